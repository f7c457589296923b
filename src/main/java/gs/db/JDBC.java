package gs.db;

// Connection settings of query, insert and update; each can be set by a system property.
public class JDBC {
  public static String driver = System.getProperty("gs.db.driver", "org.mariadb.jdbc.Driver");
  public static String url = System.getProperty("gs.db.url", "jdbc:mariadb://localhost:3306/gs");
  public static String uid = System.getProperty("gs.db.uid", "gs");
  public static String pwd = System.getProperty("gs.db.pwd", "gs");
}
