package gs.dbxml;

import static org.junit.Assert.*;

import gs.db.insert;
import gs.db.query;
import gs.db.update;
import java.sql.ResultSet;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class dbxQuizTest {

  static final String[] tables = {"quizzes", "answers", "grades", "performances"};

  @After
  public void cleanUp() throws Exception {
    for (String t : tables)
      update.updateData("DELETE FROM " + t + " WHERE course LIKE 'junit%'");
  }

  static dbxQuiz addRow(String accesscode, String course, String first, String last,
                        String email, String systemslogin) throws Exception {
    dbxQuiz q = new dbxQuiz(course);
    Hashtable f = q.getFields();
    f.putAll(dbxQuiz.getEmptyFields());
    f.put("accesscode", accesscode);
    f.put("gspwd", "pw-" + accesscode);
    f.put("course", course);
    f.put("firstname", first);
    f.put("midname", "M");
    f.put("lastname", last);
    f.put("email", email);
    f.put("url", "u-" + accesscode);
    f.put("picurl", "p-" + accesscode);
    f.put("systemslogin", systemslogin);
    f.put("systemspwd", "sp-" + accesscode);
    q.add();
    return q;
  }

  static int count(String table, String accesscode, String course) throws Exception {
    ResultSet rs = query.queryData("SELECT COUNT(*) FROM " + table + " WHERE accesscode=? AND course=?",
                                   accesscode, course);
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void givesAQuizAsXml() throws Exception {
    insert.insertData("INSERT INTO quizzes (course,quizname,duration,points,settingsI,settingsII,settingsIII)"
                      + " VALUES ('junitC','Q''1',30,10,'s1','s2','s3')");
    Document d = new dbxQuiz().dbxQuiz("junitC", "Q'1");
    Element course = d.getDocumentElement();
    assertEquals("course", course.getTagName());
    assertEquals("junitC", course.getElementsByTagName("coursename").item(0).getTextContent());
    Element quiz = (Element) course.getElementsByTagName("quiz").item(0);
    String[][] expected = {{"quizname", "Q'1"}, {"duration", "30"}, {"points", "10"},
                           {"settingsI", "s1"}, {"settingsII", "s2"}, {"settingsIII", "s3"}};
    for (String[] e : expected)
      assertEquals(e[1], quiz.getElementsByTagName(e[0]).item(0).getTextContent());
    try {
      new dbxQuiz().dbxQuiz("junitC", "Q2");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains("QuizNotFound"));
    }
  }

  @Test
  public void storesAndFindsTheIdNumber() throws Exception {
    addRow("junitA'1", "junitC", "Ann", "Alpha", "a@mail", "ann");
    dbxQuiz q = new dbxQuiz("junitC");
    q.accesscode = "junitA'1";
    q.idnum = "a'bc";
    q.expire = 123;
    q.makeIDHardCopy();
    assertEquals("junitA'1", dbxQuiz.checkQuizID("a'bcZ123"));
    assertNull(dbxQuiz.checkQuizID("a'bc"));
    assertEquals("junitA'1", dbxQuiz.findbyIdNumber("a'bcZ123").accesscode);
    assertTrue(dbxQuiz.existence("junitA'1"));
    assertFalse(dbxQuiz.existence("junitA2"));
  }

  @Test
  public void uniquenessTellsWhereTheAccessCodeIsUsed() throws Exception {
    String[] pw = {"none", "none"};
    dbxQuiz q = new dbxQuiz("junitC1");
    q.accesscode = "junitA'1";
    assertTrue(q.uniqueness(pw));
    assertArrayEquals(new String[] {"none", "none"}, pw);

    addRow("junitA'1", "junitC2", "Ann", "Alpha", "a@mail", "ann");
    assertFalse(q.uniqueness(pw));
    assertArrayEquals(new String[] {"pw-junitA'1", "junitC2"}, pw);

    addRow("junitA'1", "junitC1", "Ann", "Alpha", "a@mail", "ann");
    addRow("junitA'1", "junitC3", "Ann", "Alpha", "a@mail", "ann");
    assertFalse(q.uniqueness(pw));
    assertEquals("junitC1", pw[1]);
  }

  @Test
  public void listsTheCourse() throws Exception {
    addRow("junitA1", "junit'C", "Zed", "O'Zulu", "z@mail", "zed");
    addRow("junitA2", "junit'C", "Ann", "Alpha", "a@mail", "ann");
    addRow("junitA3", "junitD", "Bob", "Beta", "b@mail", "bob");
    dbxQuiz q = new dbxQuiz("junit'C");
    Object[][] lists = {{q.listQuizs(false), q.listQuizsFields(false)},
                        {q.listQuizs(true), q.listQuizsFields(true)},
                        {q.classList("junit'C"), q.classListFields("junit'C")},
                        {q.classPasswordList("junit'C"), q.classPasswordListFields("junit'C")}};
    for (Object[] l : lists) {
      ResultSet rs = (ResultSet) l[0];
      String[] names = ((String) l[1]).split(",");
      for (int i = 0; i < names.length; i++)
        assertEquals(names[i], rs.getMetaData().getColumnLabel(i + 1));
      assertTrue(rs.next());
      assertEquals("Alpha", rs.getString("lastname"));
      assertTrue(rs.next());
      assertEquals("O'Zulu", rs.getString("lastname"));
      assertFalse(rs.next());
    }
    assertEquals("recipient[n++] = new Recipient('Alpha, Ann M' ,'Quizs','u-junitA2','p-junitA2','a@mail');"
               + "recipient[n++] = new Recipient('O\\u0027Zulu, Zed M' ,'Quizs','u-junitA1','p-junitA1','z@mail');",
                 q.postOffice("junit'C"));
  }

  @Test
  public void majordomoListSortsByLoginAndEmail() throws Exception {
    addRow("junitA1", "junitC", "Ann", "Alpha", "a@mail", "ann");
    addRow("junitA2", "junitC", "Bob", "Beta", "b@mail", "");
    addRow("junitA3", "junitC", "Cy", "Gamma", "", "cy");
    addRow("junitA4", "junitC", "Di", "Delta", "d@mail", "di");
    String[] lists = new String[3];
    assertEquals("junitC", new dbxQuiz().majordomoList("junitC", lists));
    assertEquals("a@mail,\nd@mail,\n", lists[0]);
    assertEquals("Bob M Beta<br>", lists[1]);
    assertEquals("Cy M Gamma<br>", lists[2]);
  }

  @Test
  public void addsChangesAndRemovesRows() throws Exception {
    dbxQuiz q = addRow("junitA'1", "junitC", "Ann", "Alpha", "a@mail", "ann");
    q.changePassword("junitA'1", "junitC", "newlogin", "newpwd");
    ResultSet rs = q.records("systemslogin,systemspwd", "accesscode=?", "course", "junitA'1");
    assertTrue(rs.next());
    assertEquals("newlogin", rs.getString(1));
    assertEquals("newpwd", rs.getString(2));

    for (String t : tables)
      if (!t.equals("quizzes"))
        insert.insertData("INSERT INTO " + t + " (accesscode,course) VALUES ('junitA''1','junitC')");
    q.getFields().put("oldaccesscode", "junitA'1");
    q.getFields().put("accesscode", "junitA2");
    q.accesscode = "junitA2";
    q.update();
    for (String t : tables) {
      assertEquals(t, 0, count(t, "junitA'1", "junitC"));
      assertEquals(t, 1, count(t, "junitA2", "junitC"));
    }

    dbxQuiz.delete("junitA2", "junitC");
    for (String t : tables)
      assertEquals(t, 0, count(t, "junitA2", "junitC"));
  }
}
