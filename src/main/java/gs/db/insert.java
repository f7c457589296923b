/*
 * Runs one complete SQL statement, given as text, on a new connection, and closes that connection
 * both on success and before rethrowing a failure.
 */
package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class insert {

  public static void insertData(String queryString) throws Exception {
    Connection cont = null;
    try {
      Class.forName(JDBC.driver);
      cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      Statement stmt = cont.createStatement();
      stmt.executeUpdate(queryString);
      stmt.close();
      cont.close();
    }
    catch (Exception e) {
      if (cont != null) cont.close();
      throw e;
    }
  }

}
