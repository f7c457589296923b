package gs.db;

import java.sql.ResultSet;
import java.util.Hashtable;

// A table's row as a Hashtable of its fields, and the SQL that reads and writes it;
// insertSQL and updateSQL take the fields' values as parameters, given by getValues.
public abstract class database {

  public Hashtable fields = new Hashtable();

  public abstract String getTableName();
  public abstract String getFieldNames();

  public Hashtable getFields() {return fields;}

  public String insertSQL() {
    return "INSERT INTO " + getTableName() + " (" + getFieldNames() +
           ") VALUES (" + getFieldNames().replaceAll("[^,]+", "?") + ")";
  }

  public String updateSQL(String where) {
    return updateFieldsSQL(getFieldNames().replaceAll("[^,]+", "$0=?"), where);
  }

  // the fields' values in the order of getFieldNames(), then those given
  public Object[] getValues(Object... more) {
    String[] names = getFieldNames().split(",");
    Object[] values = new Object[names.length + more.length];
    for (int i = 0; i < names.length; i++)
      values[i] = fields.get(names[i]);
    System.arraycopy(more, 0, values, names.length, more.length);
    return values;
  }

  public String updateFieldsSQL(String set, String where) {
    return "UPDATE " + getTableName() + " SET " + set + " WHERE " + where;
  }

  public String deleteSQL(String where) {
    return "DELETE FROM " + getTableName() + " WHERE " + where;
  }

  public ResultSet records(String fields, String where, String orderBy, Object... values) throws Exception {
    return query.queryData("SELECT " + fields + " FROM " + getTableName() +
                           " WHERE " + where + " ORDER BY " + orderBy, values);
  }

  // a value made safe to stand in a quoted string of page script
  public static String jsString(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : String.valueOf(s).toCharArray())
      if (Character.isLetterOrDigit(c) || " .,@:/-_".indexOf(c) >= 0)
        b.append(c);
      else
        b.append(String.format("\\u%04x", (int) c));
    return b.toString();
  }

}
