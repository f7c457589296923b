/*
 * Tests the query helpers against a live database: rows inserted and updated in courses are read
 * back in order, and the server's connection id shows whether queries reuse one connection. Two
 * Open calls share one connection that survives one Close, a killed connection is replaced on the
 * next query, and after closeAll each query gets its own.
 */
package gs.db;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import org.junit.After;
import org.junit.Test;

public class queryTest {

  @After
  public void cleanUp() throws Exception {
    // closeAll runs before the delete, so a connection left open by a failed test is released.
    query.closeAll();
    update.updateData("DELETE FROM courses WHERE title LIKE 'junit%'");
  }

  @Test
  public void insertUpdateAndQueryData() throws Exception {
    insert.insertData("INSERT INTO courses (title) VALUES ('junitA')");
    insert.insertData("INSERT INTO courses (title) VALUES ('junitB')");
    // Both junit rows match, so two rows change; appending x gives junitAx and junitBx.
    assertEquals(2, update.updateData("UPDATE courses SET title=CONCAT(title,'x') WHERE title LIKE 'junit%'"));
    ResultSet rs = query.queryData("SELECT title FROM courses WHERE title LIKE 'junit%' ORDER BY title");
    assertTrue(rs.next());
    assertEquals("junitAx", rs.getString("title"));
    assertTrue(rs.next());
    assertEquals("junitBx", rs.getString("title"));
    assertFalse(rs.next());
  }

  @Test
  public void openConnectionIsSharedAndRetriedWhenLost() throws Exception {
    query.Open();
    query.Open();
    String id = connectionId();
    query.Close();
    assertEquals(id, connectionId());          // still open after one of two Close()
    update.updateData("KILL CONNECTION " + id);
    String again = connectionId();             // retried on a fresh connection
    assertNotEquals(id, again);
    query.Close();
    query.closeAll();
    assertNotEquals(again, connectionId());    // closed: each query makes its own
  }

  /**
   * Same id from two calls means both queries ran on one connection.
   */
  private static String connectionId() throws Exception {
    ResultSet rs = query.queryDataOpen("SELECT CONNECTION_ID()");
    rs.next();
    return rs.getString(1);
  }
}
