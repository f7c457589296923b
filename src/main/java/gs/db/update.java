package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class update {

  // returns the number of rows affected
  public static int updateData(String queryString) throws Exception {
    try {
      Class.forName(JDBC.driver);
      Connection cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      Statement stmt = cont.createStatement();
      int n = stmt.executeUpdate(queryString);
      stmt.close();
      cont.close();
      return n;
    }
    catch (Exception e) {
      throw e;
    }
  }

}
