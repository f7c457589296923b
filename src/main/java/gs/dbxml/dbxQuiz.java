/*
 * Maps rows of the quizzes table, which most statements here pick out by accesscode and course.
 * The method named dbxQuiz(course, quizName) reads one row and builds a DOM document with a course
 * root holding coursename and quiz elements. Listing methods query through the inherited records
 * helper, and the postOffice and majordomo methods turn rows into JavaScript or HTML text. The
 * field builders render the inherited fields table as SQL text. update renames an accesscode in
 * answers, grades and performances before rewriting the quiz row, and delete removes matching rows
 * from all four tables. Instance methods rely on the caller having set the public course and
 * accesscode.
 */
package gs.dbxml;

import com.ibm.xml.parser.TXDocument;

import gs.db.database;
import gs.db.query;
import gs.db.update;

import java.sql.ResultSet;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class dbxQuiz extends database
{

    /**
     * course and accesscode supply the WHERE values for makeIDHardCopy, update and the
     * course-based lists; only the one-argument constructor sets course here.
     */
    public String course,quizname,accesscode;

    public String idnum;

    /**
     * makeIDHardCopy appends this after a 'Z' to idnum; it stays 0 unless a caller sets it.
     */
    public long   expire;

    static String tablename = "quizzes";

    public dbxQuiz()
    {};

    /**
     * Sets only course; nothing is loaded into fields.
     */
    public dbxQuiz(String course)
    {
        this.course = course;
    };


    /**
     * Although it shares the class name, this has a return type, so it is an ordinary method: it
     * returns a new document and does not change this instance.
     */
    public Document dbxQuiz(String course,String quizName) throws Exception
    {
		String 	queryString=
		"SELECT * from "+getTableName() + " WHERE  quizname=?" +
		 " AND course=?";
    	// Create the document so we can add elements

        Document quizXMLdocument = (Document) new TXDocument();


    	// Create the course element
    	Node courseNode = quizXMLdocument.createElement("course");

    	// Create and add the course title
    	Node courseTitleNode = quizXMLdocument.createElement("coursename");
    	// The course element is built before the query, but it joins the document only in the
    	// found branch below.
    	courseTitleNode.appendChild(quizXMLdocument.createTextNode(course));
    	courseNode.appendChild(courseTitleNode);


        String duration,points,settingsI,settingsII,settingsIII,qn;
        try
        {
            // The values bind in ? order: quiz name first, then course.
            ResultSet rs = query.queryData(queryString, quizName, course);
			// Prints the SQL with its placeholders, not the bound values.
			System.out.println("dbxQuiz:queryString:"+queryString);
            if (rs.next())
            {
			System.out.println("queryString: FOUND");
			qn = rs.getString("quizname");
			rs.getString("starttime");
			rs.getString("endtime");
			duration = rs.getString("duration");
			points = rs.getString("points");
			settingsI = rs.getString("settingsI");
			settingsII = rs.getString("settingsII");
			settingsIII = rs.getString("settingsIII");

			 // create the quiz node
			 Node quizNode = quizXMLdocument.createElement("quiz");

			 // create and add the quiz name node
			 Node quizNameNode = quizXMLdocument.createElement("quizname");
			 Text quizNameText = quizXMLdocument.createTextNode(qn);
			 System.out.println("quizname -->"+qn);
			 quizNameNode.appendChild(quizNameText);
			 quizNode.appendChild(quizNameNode);
			 // Because quizNode is already linked into courseNode, the duration, points and
			 // settings children added later still end up in the document.
			 courseNode.appendChild(quizNode);
			 // The document gets its only root element here; on the not-found path it never gets
			 // one.
			 quizXMLdocument.appendChild(courseNode);


			 // create and add the quiz duration node
			 Node quizDurationNode = quizXMLdocument.createElement("duration");
			 quizDurationNode.appendChild(quizXMLdocument.createTextNode(duration));
			 quizNode.appendChild(quizDurationNode);
			 System.out.println("duration -->"+duration);

			 // create and add the quiz points node
			 Node quizPointsNode = quizXMLdocument.createElement("points");
			 quizPointsNode.appendChild(quizXMLdocument.createTextNode(points));
			 quizNode.appendChild(quizPointsNode);

			 // create and add the quiz settigns I node
			 Node quizSettingsINode = quizXMLdocument.createElement("settingsI");
			 quizSettingsINode.appendChild(quizXMLdocument.createTextNode(settingsI));
			 quizNode.appendChild(quizSettingsINode);

			 // create and add the quiz settigns II node
			 Node quizSettingsIInode = quizXMLdocument.createElement("settingsII");
			 quizSettingsIInode.appendChild(quizXMLdocument.createTextNode(settingsII));
			 quizNode.appendChild(quizSettingsIInode);

			 // create and add the quiz settigns III node
			 Node quizSettingsIIInode = quizXMLdocument.createElement("settingsIII");
			 quizSettingsIIInode.appendChild(quizXMLdocument.createTextNode(settingsIII));
			 quizNode.appendChild(quizSettingsIIInode);
            }
            else
            {
				// Caught just below, printed and rethrown, so callers receive this message.
				throw new Exception("GS:dbxQuiz:QuizNotFound: Quiz could not be found.(dbxQuiz)");
            }

        }
        catch(Exception e)
        {
			// Every failure, including not found, is printed to standard error before being
			// rethrown unchanged.
			e.printStackTrace();
            throw e;
        }

		// return the resulst as an xml node
		return quizXMLdocument;
    };


    // ------------  Identification
    public void setIdentification()
    {

        // The idnum entry must be present; a null here makes indexOf throw a NullPointerException.
        String s = (String) fields.get("idnum");
        // Looks for the 'Z' that makeIDHardCopy puts between the id and the expiry value.
        int i = s.indexOf('Z');

        if (i >= 0)
            s.substring(i+1);

    };

    /**
     * Unlike the dbUser version, only the fields table changes; the public idnum is not touched.
     */
    public void setidnum(String idnum)
    {
        fields.put("idnum", idnum);
    };

    /**
     * Returns the accesscode of the first row whose stored idnum equals the argument exactly, or
     * null.
     */
    public static String checkQuizID(String idnum) throws Exception
    {
        String queryString = "SELECT accesscode from " + tablename +" WHERE idnum =?";
        try
        {
            ResultSet rs = query.queryData(queryString, idnum);
            if (rs.next())
                return rs.getString("accesscode");
            else
                return null;
        }
        catch(Exception e)
        {
            throw e;
        }
    };

    public void makeIDHardCopy() throws Exception
    {
        // Stores idnum, 'Z' and expire as one string, for example idnum "4711" with expire 1000
        // gives "4711Z1000", in every row matching accesscode and course.
        update.updateData("UPDATE "+getTableName()+" SET "
                          + " idnum=?"
                          + " WHERE accesscode=? AND course=?",
                          idnum+"Z"+Long.toString(expire), accesscode, course);
    };

    /**
     * The returned quiz has only accesscode set, which is null when no row matches; course and
     * fields stay unset.
     */
    public static dbxQuiz findbyIdNumber(String id) throws Exception
    {
        dbxQuiz quiz = new dbxQuiz();
        quiz.accesscode = checkQuizID(id);
        return quiz;
    };


    //---------------  Database Access
    //--------------------------------------------------------------------------

    public boolean uniqueness(String [] pw) throws Exception
    {
        // true if no row has this accesscode; pw gets the password and course of the last match
        ResultSet rs = query.queryData("SELECT accesscode,gspwd,course from " + tablename
                                       + " WHERE accesscode=?", accesscode);
        // result turns false on the first matching row. sameCourse records whether any matching
        // row belongs to this.course.
        boolean result = true, sameCourse = false;
        String c;
        while (rs.next())
        {
            result = false;
            c = rs.getString("course");
            if (course.equals(c))
            {
                sameCourse = true;
            }
            // pw must hold at least two elements. Both are overwritten on each row, so the last
            // row's values remain.
            pw[0] = rs.getString("gspwd");
            pw[1] = rs.getString("course");
        }

        // If any match was in this course, pw[1] becomes that course, whichever row came last;
        // with no matching rows, pw is left untouched.
        if (sameCourse) pw[1] = course;

        return result;
    };

    public static boolean existence(String accesscode) throws Exception
    {
        String queryString = "SELECT accesscode from " + tablename +
                             " WHERE accesscode=?";
        // True when at least one row has the accesscode, in any course.
        ResultSet rs = query.queryData(queryString, accesscode);
        if (rs.next())
            return true;
        else
            return false;
    };

    /**
     * full=true selects every column; otherwise five name and link columns. The public course is
     * bound to the ?, and rows are sorted by last name, then first name.
     */
    public ResultSet listQuizs(boolean full) throws Exception
    {
        String fields = "accesscode,firstname,midname,lastname,url";
        if (full)
            fields = "*";
        return records(fields, "course=?",
                       "lastname,firstname", course);
    };

    /**
     * Returns the same column list listQuizs selects for the same flag, so callers can label the
     * result columns.
     */
    public String listQuizsFields(boolean full) throws Exception
    {
        if (full)
            return getFieldNames();
        return "accesscode,firstname,midname,lastname,url";
    };

    public ResultSet classList(String course) throws Exception
    {
        // Binds the parameter course, not the public field.
        ResultSet rs = records("firstname,midname,lastname,email,url,picurl",
                               "course=?",
                               "lastname,firstname", course);
        return rs;
    };

    public String classListFields(String course) throws Exception
    {
        // Ignores its argument; the list matches the columns classList selects.
        return "firstname,midname,lastname,email,url,picurl";
    };

    public ResultSet classPasswordList(String course) throws Exception
    {
        // Same filter and order as classList, but adds the access code and system login columns.
        ResultSet rs = records("accesscode,firstname,midname,lastname,email,url,systemslogin,systemspwd",
                               "course=?",
                               "lastname,firstname", course);
        return rs;
    };

    public String classPasswordListFields(String course) throws Exception
    {
        // Matches the columns classPasswordList selects.
        return "accesscode,firstname,midname,lastname,email,url,systemslogin,systemspwd";
    };

    /**
     * lists needs at least three elements, reset to "" first. A row with an empty systemslogin
     * goes to lists[1] as a name plus <br>. A row with a login but an empty email goes to lists[2]
     * the same way. Any other row adds its email and ",\n" to lists[0]. The return value is just
     * the course argument.
     */
    public String majordomoList(String course, String lists[]) throws Exception
    {
        lists[0] = ""; lists[1] = ""; lists[2] = "";
        ResultSet rs = records("firstname,midname,lastname,email,systemslogin",
                               "course=?", "lastname,firstname", course);
        while (rs.next())
        {
            // Calling equals on a null column value throws a NullPointerException, so null
            // systemslogin or email values stop the loop.
            if (rs.getString("systemslogin").equals(""))
                lists[1] = lists[1]+rs.getString("firstname")+" "+
                           rs.getString("midname")+" "+rs.getString("lastname")+"<br>";
            else if (rs.getString("email").equals(""))
                lists[2] = lists[2] + rs.getString("firstname") + " " +
                           rs.getString("midname") + " " + rs.getString("lastname") + "<br>";
            else
                lists[0] = lists[0] + rs.getString("email") + ",\n";
        }
        return course;
    };
    public String majordomoListFields(String course) throws Exception
    {
        // Returns the same list as classPasswordListFields, not the columns majordomoList reads.
        return "accesscode,firstname,midname,lastname,email,url,systemslogin,systemspwd";
    };

    public String postOffice(String course) throws Exception
    {
        String queryString = "SELECT firstname, midname, lastname,email,url,picurl  from "+tablename +
                             " WHERE course = ? ORDER BY lastname,firstname";
        String s = "";
        try
        {
            ResultSet rs = query.queryData(queryString, course);
            String picurl, url, name;
            while (rs.next())
            {
                picurl = rs.getString("picurl");
                url = rs.getString("url");
                // Names are written as "last, first middle", for example "Doe, Jane Q".
                name = rs.getString("lastname") + ", " +
                       rs.getString("firstname")+" "+
                       rs.getString("midname");
                s += "recipient[n++] = new Recipient('"+jsString(name) +"' ";
                // Every row gets the same fixed group label.
                s += ",'Quizs'";
                s += ",'"+jsString(url)+"'";
                s += ",'"+jsString(picurl)+"'";
                s += ",'" + jsString(rs.getString("email"))  + "');";
            }
            return s;
        }
        catch(Exception e)
        {
            throw e;
        }
    };

    /* --------------------------------------------------------------------------

               Standard items for dbxQuiz

    --------------------------------------------------------------------------    */


    public static Hashtable getFields(String course) throws Exception
    {
        // Returns the inherited getFields of an instance with only course set; nothing here loads
        // a row into it.
        return new dbxQuiz(course).getFields();
    };

    public static Hashtable getEmptyFields() throws Exception
    {
        // Same 15 keys as getFieldNames, all empty except Quizid, which starts as "5".
        Hashtable fields = new Hashtable();
        fields.put("accesscode", "");
        fields.put("gspwd", "");
        fields.put("course", "");
        fields.put("Quizid", "5");
        fields.put("idnum","");
        fields.put("firstname", "");
        fields.put("midname","");
        fields.put("lastname", "");
        fields.put("email", "");
        fields.put("dept", "");
        fields.put("url", "");
        fields.put("picurl", "");
        fields.put("class", "");
        fields.put("systemslogin","");
        fields.put("systemspwd","");
        return fields;
    };

    public String getTableName()
    {
        return tablename;
    };

    public String getFieldNames()
    {
        // Order must match getFieldValues so names and values pair up.
        return "accesscode,gspwd,course,"+
               "Quizid,idnum,firstname,midname,"+
               "lastname,email,dept,"+
               "url,picurl,class,systemslogin,"+
               "systemspwd";
    };

    public String getFieldValues()
    {
        // Values are quoted and inserted as is; a null entry becomes the text 'null'.
        return "'" +
               ((String) fields.get("accesscode")) + "','" +
               ((String) fields.get("gspwd")) + "','" +
               ((String) fields.get("course")) + "','" +
               ((String) fields.get("Quizid")) + "','" +
               ((String) fields.get("idnum")) + "','" +
               ((String) fields.get("firstname")) + "','"+
               ((String) fields.get("midname")) + "','"+
               ((String) fields.get("lastname")) + "','" +
               ((String) fields.get("email")) + "','" +
               ((String) fields.get("dept")) + "','" +
               ((String) fields.get("url")) + "','" +
               ((String) fields.get("picurl")) + "','" +
               ((String) fields.get("class")) + "','" +
               ((String) fields.get("systemslogin")) + "','" +
               ((String) fields.get("systemspwd")) + "'";
    };

    public String getSetValues()
    {
        // Same values as getFieldValues, rendered as column='value' pairs for a SET clause.
        return "accesscode='"  +  ((String) fields.get("accesscode")) + "',gspwd='" +
               ((String) fields.get("gspwd")) + "'," +
               "course='"      +  ((String) fields.get("course")) + "'," +
               "Quizid='"      +  ((String) fields.get("Quizid"))  + "'," +
               "idnum='"        +  ((String) fields.get("idnum")) + "'," +
               "firstname='"    +  ((String) fields.get("firstname")) + "'," +
               "midname='"      +  ((String) fields.get("midname")) + "'," +
               "lastname='"     +  ((String) fields.get("lastname")) + "'," +
               "email='"        +  ((String) fields.get("email")) + "',"   +
               "dept='"         +  ((String) fields.get("dept")) + "',"   +
               "url='"          +  ((String) fields.get("url")) + "',"    +
               "picurl='"       +  ((String) fields.get("picurl")) + "'," +
               "class='"        +  ((String) fields.get("class")) + "'," +
               "systemslogin='" +  ((String) fields.get("systemslogin")) + "'," +
               "systemspwd='"   +  ((String) fields.get("systemspwd")) + "'";
    };

    public void changePassword(String accesscode, String course,
                               String systemslogin, String systemspwd) throws Exception
    {
        // Uses only its arguments, not instance state. The four values bind in order: the two new
        // values first, then accesscode and course for the WHERE.
        update.updateData(updateFieldsSQL("systemslogin=?,systemspwd=?",
                                          "accesscode=? AND course=?"),
                          systemslogin, systemspwd, accesscode, course);
    };


    public String updateSQL() throws Exception
    {
        // oldaccesscode must already be in fields; if it is missing, equals throws before anything
        // is written.
        String oldaccesscode = (String) fields.get("oldaccesscode");
        if (!oldaccesscode.equals(accesscode))       // accesscode changed
        {
            // Each of the three tables is updated in a separate call on its own connection. A
            // failure in a later table leaves the earlier tables already changed.
            String s = " SET accesscode=?" +
                       " WHERE accesscode =? AND course=?";

			// answers table
			update.updateData("UPDATE answers "+ s, accesscode, oldaccesscode, course);

            // grades table
			update.updateData("UPDATE grades " + s, accesscode, oldaccesscode, course);

            // performance table
			update.updateData("UPDATE performances " + s, accesscode, oldaccesscode, course);
        }
        // Two placeholders remain, and update binds them to the old accesscode and the course.
        return updateSQL("accesscode=? AND course=?");
    };

    public void update() throws Exception
    {
        // updateSQL runs first, so dependent tables are renamed before the quiz row itself.
        update.updateData(updateSQL(), getValues(fields.get("oldaccesscode"), course));
    };

    public static void delete(String accesscode, String course) throws Exception
    {
        // Each delete runs on its own connection in the order shown. An exception stops the
        // remaining deletes, and the earlier ones stay done.
        String s = "accesscode=? AND course=?";
        // Quiz table
        update.updateData("DELETE FROM "+tablename+" WHERE "+s, accesscode, course);

        // answers table
        update.updateData("DELETE FROM answers WHERE "+s, accesscode, course);

        // grades table
        update.updateData("DELETE FROM grades WHERE "+s, accesscode, course);

        // performance table
        update.updateData("DELETE FROM performances WHERE "+s, accesscode, course);
    };

    public void add() throws Exception
    {
        // The statement and its bound values come from the inherited insertSQL and getValues.
        update.updateData(insertSQL(), getValues());
    }

};
