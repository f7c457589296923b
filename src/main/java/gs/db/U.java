package gs.db;

// Privilege levels of users.privilige
public class U {
  public static final int SUPERVISOR = 1;
  public static final int SYSTEM = 2;
  public static final int TA = 3;
}
