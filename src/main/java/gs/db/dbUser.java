/*
 * Reads and writes rows of the users table, keyed by login. The login constructor loads one row
 * into the inherited fields table through a bound query, then setIdentification copies login,
 * password and id number into public fields. Static helpers look up logins and id numbers;
 * postOffice and findRestrictedList turn query results into JavaScript and HTML option text.
 * getFieldNames, getFieldValues and getSetValues render the fields table as SQL text for the
 * inherited statement builders. update reads the row key from the "oldgslogin" entry, so a caller
 * must put that entry in fields before calling it.
 */
package gs.db;

import java.sql.ResultSet;
import java.util.Hashtable;

public class dbUser extends database       {

  /**
   * These mirror the gslogin, gspwd and idnum entries of fields. Only setIdentification sets them,
   * and setidnum sets idnum, so they stay null after the no-argument constructor until one of
   * those runs.
   */
  public String gslogin, gspwd, idnum;

  /**
   * Static so the static lookups can build their SQL without an instance; getTableName returns the
   * same value.
   */
  static String tablename = "users";

  /**
   * Leaves fields as the inherited default; delete uses such an instance only to reach the
   * deleteSQL builder.
   */
  public dbUser() {};

  /**
   * The login is bound to the ? rather than pasted into the text. If several rows match, only the
   * first is read; if none match, the ":UserNotFound:" exception reaches the caller unchanged
   * through the catch below.
   */
  public dbUser(String gslogin) throws Exception {
    String  queryString = "SELECT * from " + getTableName() +
                          " WHERE gslogin =?";
    try {
      ResultSet rs = query.queryData(queryString, gslogin);
      if (rs.next())   {
        // Each of the 17 columns is stored under a key equal to its column name, which is how
        // getFieldValues and getSetValues find them again.
        fields.put("gslogin", rs.getString("gslogin"));
        fields.put("gspwd", rs.getString("gspwd"));
        fields.put("idnum", rs.getString("idnum"));
        fields.put("ACL", rs.getString("ACL"));
        fields.put("privilige", rs.getString("privilige"));
        fields.put("firstname", rs.getString("firstname"));
        fields.put("midname", rs.getString("midname"));
        fields.put("lastname", rs.getString("lastname"));
        fields.put("email", rs.getString("email"));
        fields.put("dept", rs.getString("dept"));
        fields.put("url", rs.getString("url"));
        fields.put("picurl", rs.getString("picurl"));
        fields.put("phone", rs.getString("phone"));
        fields.put("room", rs.getString("room"));
        fields.put("systemslogin", rs.getString("systemslogin"));
        fields.put("comments", rs.getString("comments"));
        fields.put("reserved", rs.getString("reserved"));
        // Has to come after the puts, or the public fields would copy stale or missing entries.
        setIdentification();
        }
      else
        throw new Exception(":UserNotFound: User is not a valid user in the current DataBase!.");
    }
    catch(Exception e) {throw e;}
  };

  // ------------  Identification
  public void setIdentification() {
    // A missing key gives null here rather than an exception.
    gslogin = (String) fields.get("gslogin");
    gspwd = (String) fields.get("gspwd");
    idnum = (String) fields.get("idnum");
  };

  /**
   * Writes both places so the SQL builders, which read fields, and code reading the public idnum
   * see the same value.
   */
  public void setidnum(String idnum) {
    fields.put("idnum", idnum);
    this.idnum = idnum;
  };

  /**
   * Reverse lookup: returns the login of the first row whose idnum matches, or null when no row
   * does.
   */
  public static String checkUserID(String idnum) throws Exception {
    String  queryString = "SELECT gslogin from " + tablename +
                          " WHERE idnum =?";
    try {
      ResultSet rs = query.queryData(queryString, idnum);
      if (rs.next())
        return rs.getString("gslogin");
      else
        return null;
    }
    catch(Exception e) {throw e;}
  };

  /**
   * True as soon as one row has that login; duplicates make no difference.
   */
  public static boolean existence(String gslogin) throws Exception {
    String  queryString = "SELECT gslogin from " + tablename +
                          " WHERE gslogin =?";
    ResultSet rs = query.queryData(queryString, gslogin);
    if (rs.next())
      return true;
    else
      return false;
  };

  // ---------------  Database Access
  // --------------------------------------------------------------------------

  public String postOffice(String acl) throws Exception {
    // The % signs added to the bound value make the LIKE a substring test, so acl "cs101" matches
    // an ACL of "cs101,cs102". Rows come sorted by last name, then first name.
    String  queryString = "SELECT firstname, midname, lastname,email,url,picurl, "+
                          "privilige from " + tablename +
                          " WHERE ACL like ? ORDER BY lastname,firstname";
    // Gets one JavaScript statement appended per listed row; the result is the empty string when
    // nothing matches.
    String s = "";
    int i;
    try {
      ResultSet rs = query.queryData(queryString, "%" + acl + "%");
      while (rs.next()) {
        i = rs.getInt("privilige");
        // Rows whose privilige equals U.SUPERVISOR add nothing to the output.
        if (i != U.SUPERVISOR) {
          s += "recipient[n++] = new Recipient('"+
          jsString(rs.getString("firstname")) + " " +
          jsString(rs.getString("midname")) + " " +
          jsString(rs.getString("lastname")) + "' ";
          // Picks the group label: 'TAs' for U.TA, an empty label for U.SYSTEM, and 'Faculty' for
          // every other value.
          if (i == U.TA)
             s += ",'TAs','";
          else if (i != U.SYSTEM)
            s += ",'Faculty','";
          else
            s += ",'','";
          // Closes the Recipient call; a row yields, for example, recipient[n++] = new
          // Recipient('Ann B Cole' ,'Faculty','u','p','e');
          s += jsString(rs.getString("url")) + "','" +
          jsString(rs.getString("picurl")) + "','" +
          jsString(rs.getString("email")) + "');";
        }
      }
      return s;
    }
    catch(Exception e) {throw e;}
  };



  /**
   * Returns an <OPTION> tag for each course title in title order that does not occur in
   * userCourseList.
   */
  public static String findRestrictedList(String userCourseList) throws Exception {
    ResultSet rs = query.queryData("SELECT title FROM courses ORDER BY title");
    String s = "", t;
    while (rs.next()) {
      t = rs.getString("title");
      // A plain substring test, so a title is also left out when it appears inside a longer title
      // in the list text.
      if (userCourseList.indexOf(t) < 0)
        s += "<OPTION>" + t;
    }
    return s;
  };


  /* --------------------------------------------------------------------------

             Standard items for dbUser

  --------------------------------------------------------------------------    */

  public static Hashtable getFields(String gslogin) throws Exception {
    // Builds a full instance, so an unknown login throws the UserNotFound exception from the
    // constructor.
    return new dbUser(gslogin).getFields();
  }

  /**
   * Same 17 keys the constructor loads, all empty except privilige, which starts as "5".
   */
  public static Hashtable getEmptyFields() throws Exception {
    Hashtable fields = new Hashtable();
    fields.put("gslogin", "");
    fields.put("gspwd", "");
    fields.put("idnum", "");
    fields.put("privilige", "5");
    fields.put("ACL", "");
    fields.put("firstname", "");
    fields.put("midname","");
    fields.put("lastname", "");
    fields.put("email", "");
    fields.put("dept", "");
    fields.put("url", "");
    fields.put("picurl", "");
    fields.put("phone", "");
    fields.put("room", "");
    fields.put("systemslogin", "");
    fields.put("comments", "");
    fields.put("reserved", "");
    return fields;
  }

  public String getTableName() {return tablename;}

  /**
   * Column order must match the value order of getFieldValues for the two lists to pair up.
   */
  public String getFieldNames() {return
                                 "gslogin,gspwd,idnum,privilige,ACL,"+
                                 "firstname,midname,lastname,email,dept,"+
                                 "url,picurl,phone,room,systemslogin,"+
                                "comments,reserved";  };

  /**
   * Each value is wrapped in single quotes and inserted as is, in getFieldNames order; a null
   * entry becomes the text 'null'.
   */
  public String getFieldValues() {
    return "'" +
    ((String) fields.get("gslogin")) + "','" +
    ((String) fields.get("gspwd")) + "','" +
    ((String) fields.get("idnum")) + "','" +
    ((String) fields.get("privilige")) + "','" +
    ((String) fields.get("ACL")) + "','" +
    ((String) fields.get("firstname")) + "','"+
    ((String) fields.get("midname")) + "','"+
    ((String) fields.get("lastname")) + "','" +
    ((String) fields.get("email")) + "','" +
    ((String) fields.get("dept")) + "','" +
    ((String) fields.get("url")) + "','" +
    ((String) fields.get("picurl")) + "','" +
    ((String) fields.get("phone")) + "','"+
    ((String) fields.get("room")) + "','" +
    ((String) fields.get("systemslogin"))+"','" +
    ((String) fields.get("comments")) + "','" +
    ((String) fields.get("reserved")) + "'";
  }

  /**
   * Produces column='value' pairs for a SET clause, with values quoted as in getFieldValues.
   */
  public String getSetValues() {
    return "gslogin='"      +  ((String) fields.get("gslogin")) + "',"+
           "gspwd='"        +  ((String) fields.get("gspwd")) + "'," +
           "idnum='"        +  ((String) fields.get("idnum")) + "'," +
           "privilige='"    +  ((String) fields.get("privilige")) + "',"+
           "ACL='"          +  ((String) fields.get("ACL")) + "'," +
           "firstname='"    +  ((String) fields.get("firstname")) + "',"+
           "midname='"      +  ((String) fields.get("midname")) + "'," +
           "lastname='"     +  ((String) fields.get("lastname")) + "',"+
           "email='"        +  ((String) fields.get("email")) + "',"   +
           "dept='"         +  ((String) fields.get("dept")) + "',"    +
           "url='"          +  ((String) fields.get("url")) + "',"     +
           "picurl='"       +  ((String) fields.get("picurl")) + "'," +
           "phone='"        +  ((String) fields.get("phone")) + "',"  +
           "room='"         +  ((String) fields.get("room")) + "',"   +
           "systemslogin='" +  ((String) fields.get("systemslogin"))+"',"+
           "comments='"     +  ((String) fields.get("comments")) + "'," +
           "reserved='"     +  ((String) fields.get("reserved")) + "'";
  }

  /**
   * The login in the WHERE clause stays a placeholder; update binds it.
   */
  public String updateSQL() {
    return updateSQL("gslogin=?");
  };

  public void update() throws Exception {
    // The old login keys the row, so the row can be found even when gslogin itself is being
    // renamed.
    String oldgslogin = (String) fields.get("oldgslogin");
    update.updateData(updateSQL(), getValues(oldgslogin));
  };
  
  public static void delete(String gslogin) throws Exception {
    // A throwaway instance reaches the inherited deleteSQL builder; the login is bound to its ?.
    update.updateData(new dbUser().deleteSQL("gslogin=?"), gslogin);
  };

  public String deleteSQL() {
    // Uses the public gslogin, which is null unless a row was loaded or setIdentification ran.
    return deleteSQL("gslogin='"+gslogin+"'");
  };
  
  public void add() throws Exception {
    // Both the statement and its bound values come from the inherited insertSQL and getValues.
    update.updateData(insertSQL(), getValues());
  }

}
