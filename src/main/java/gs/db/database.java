package gs.db;

import java.sql.ResultSet;
import java.util.Hashtable;

// A table's row as a Hashtable of its fields, and the SQL that reads and writes it.
public abstract class database {

  public Hashtable fields = new Hashtable();

  public abstract String getTableName();
  public abstract String getFieldNames();
  public abstract String getFieldValues();
  public abstract String getSetValues();

  public Hashtable getFields() {return fields;}

  public String insertSQL() {
    return "INSERT INTO " + getTableName() + " (" + getFieldNames() +
           ") VALUES (" + getFieldValues() + ")";
  }

  public String updateSQL(String where) {
    return updateFieldsSQL(getSetValues(), where);
  }

  public String updateFieldsSQL(String set, String where) {
    return "UPDATE " + getTableName() + " SET " + set + " WHERE " + where;
  }

  public String deleteSQL(String where) {
    return "DELETE FROM " + getTableName() + " WHERE " + where;
  }

  public ResultSet records(String fields, String where, String orderBy) throws Exception {
    return query.queryData("SELECT " + fields + " FROM " + getTableName() +
                           " WHERE " + where + " ORDER BY " + orderBy);
  }

}
