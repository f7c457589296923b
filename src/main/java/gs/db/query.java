/*
 * Runs reads in two modes. queryData opens a connection per call and binds values to the ?s. Open
 * and Close share one static connection, with the open counter tracking nested use. queryDataOpen
 * runs plain statements on that shared connection and reopens it through OpenAgain when it is
 * missing or a query fails. Each Open needs a matching Close; closeAll drops the connection
 * whatever the count.
 */
package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class query {
  private static Connection cont;
  private static int open=0;

  // the values take the places of the ?s in queryString, in order
  public static ResultSet queryData(String queryString, Object... values) throws Exception {
    try {
      Class.forName(JDBC.driver);
      // This local shadows the static field, so per-call connections never touch the shared one.
      Connection cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      PreparedStatement stmt = cont.prepareStatement(queryString);
      for (int i = 0; i < values.length; i++)
        stmt.setObject(i + 1, values[i]);
      ResultSet result = stmt.executeQuery();
      stmt.close();
      cont.close();
      return result;
    }
    catch (Exception e) {
      throw e;
    }
  }

  public static synchronized void Open() throws Exception {
    if (open == 0) {
      Class.forName(JDBC.driver);
      cont = DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
    }
    open++;
  }

  /**
   * Forces Open to make a new connection by zeroing the count, then restores the larger of the old
   * count and the new one: n=3 stays 3, n=0 becomes 1.
   */
  public static synchronized void OpenAgain() throws Exception {
     int n = open;
     open = 0;
     Open();
     open = Math.max(n, open);   // keeps the count of nested Open()s
  }

  public static synchronized ResultSet queryDataOpen(String queryString) throws Exception {
    ResultSet result;
    // A count of zero means no shared connection is in use.
    if (open == 0)
      result = queryData(queryString);   //  makes its own connection
    else {
      if (cont == null)
        OpenAgain();
      try {
        Statement stmt = cont.createStatement();
        result = stmt.executeQuery(queryString);
        stmt.close();
      }
      catch (Exception e) {         //  retry once on a fresh connection
        OpenAgain();
        Statement stmt = cont.createStatement();
        result = stmt.executeQuery(queryString);
        stmt.close();
      }
    }
    return result;
  }

  public static synchronized void Close() throws Exception {
    open--;
    // Closes once the count reaches zero; extra Close calls drive it below zero.
    if (open <=0) {
      try {cont.close();}
      catch (Exception e) {}  // close failures are ignored
    }
  }

  public static synchronized void closeAll() {
    try {cont.close();open=0;}
    catch (Exception e) {};  // close failures are ignored
  }

}
