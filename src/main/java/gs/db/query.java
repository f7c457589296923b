package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class query {
  private static Connection cont;
  private static int open=0;

  public static ResultSet queryData(String queryString) throws Exception {
    try {
      Class.forName(JDBC.driver);
      Connection cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      Statement stmt = cont.createStatement();
      ResultSet result = stmt.executeQuery(queryString);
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

  public static synchronized void OpenAgain() throws Exception {
     open = 0;
     Open();
  }

  public static synchronized ResultSet queryDataOpen(String queryString) throws Exception {
    ResultSet result;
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
