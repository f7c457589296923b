package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class insert {

  public static void insertData(String queryString) throws Exception {
    try {
      Class.forName(JDBC.driver);
      Connection cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      Statement stmt = cont.createStatement();
      stmt.executeUpdate(queryString);
      stmt.close();
      cont.close();
    }
    catch (Exception e) {
      throw e;
    }
  }

}
