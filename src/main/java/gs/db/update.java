package gs.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class update {

  // returns the number of rows affected
  // the values take the places of the ?s in queryString, in order
  public static int updateData(String queryString, Object... values) throws Exception {
    Connection cont = null;
    try {
      Class.forName(JDBC.driver);
      cont =
          DriverManager.getConnection(JDBC.url,JDBC.uid,JDBC.pwd);
      PreparedStatement stmt = cont.prepareStatement(queryString);
      for (int i = 0; i < values.length; i++)
        stmt.setObject(i + 1, values[i]);
      int n = stmt.executeUpdate();
      stmt.close();
      cont.close();
      return n;
    }
    catch (Exception e) {
      if (cont != null) cont.close();
      throw e;
    }
  }

}
