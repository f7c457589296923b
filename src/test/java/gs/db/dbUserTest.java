package gs.db;

import static org.junit.Assert.*;

import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;

public class dbUserTest {

  @After
  public void cleanUp() throws Exception {
    update.updateData("DELETE FROM users WHERE gslogin LIKE 'junit%'");
    update.updateData("DELETE FROM courses WHERE title LIKE 'junit%'");
  }

  static dbUser addUser(String login, int privilige, String acl, String first, String last) throws Exception {
    dbUser u = new dbUser();
    Hashtable f = u.getFields();
    f.putAll(dbUser.getEmptyFields());
    f.put("gslogin", login);
    f.put("gspwd", "pw-" + login);
    f.put("idnum", "id-" + login);
    f.put("privilige", "" + privilige);
    f.put("ACL", acl);
    f.put("firstname", first);
    f.put("midname", "M");
    f.put("lastname", last);
    f.put("email", login + "@mail");
    f.put("url", "u-" + login);
    f.put("picurl", "p-" + login);
    f.put("comments", "c-" + login);
    u.add();
    return u;
  }

  @Test
  public void loadsAllFieldsOfAUser() throws Exception {
    dbUser added = addUser("junit'1", 5, "A", "Ann", "O'Brien");
    dbUser loaded = new dbUser("junit'1");
    assertEquals(added.getFields(), loaded.getFields());
    assertEquals(17, loaded.getFields().size());
    assertEquals("junit'1", loaded.gslogin);
    assertEquals("pw-junit'1", loaded.gspwd);
    assertEquals("id-junit'1", loaded.idnum);
    assertEquals(added.getFields(), dbUser.getFields("junit'1"));
    try {
      new dbUser("junitNone");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains(":UserNotFound:"));
    }
  }

  @Test
  public void findsUsersByIdnumAndLogin() throws Exception {
    addUser("junit'1", 5, "A", "Ann", "Alpha");
    assertEquals("junit'1", dbUser.checkUserID("id-junit'1"));
    assertNull(dbUser.checkUserID("id-junitNone"));
    assertTrue(dbUser.existence("junit'1"));
    assertFalse(dbUser.existence("junitNone"));
  }

  @Test
  public void postOfficeListsEveryoneButSupervisors() throws Exception {
    addUser("junit1", U.SUPERVISOR, "junit'acl", "Sue", "Boss");
    addUser("junit2", U.TA, "x,junit'acl", "Tim", "Zeta");
    addUser("junit3", 5, "junit'acl", "Fay", "Alpha");
    addUser("junit4", 5, "other", "Oz", "Beta");
    addUser("junit5", U.SYSTEM, "junit'acl", "Sy", "O'Brien");
    assertEquals("recipient[n++] = new Recipient('Fay M Alpha' ,'Faculty','u-junit3','p-junit3','junit3@mail');"
               + "recipient[n++] = new Recipient('Sy M O\\u0027Brien' ,'','u-junit5','p-junit5','junit5@mail');"
               + "recipient[n++] = new Recipient('Tim M Zeta' ,'TAs','u-junit2','p-junit2','junit2@mail');",
                 new dbUser().postOffice("junit'acl"));
  }

  @Test
  public void findRestrictedListOffersCoursesNotInTheList() throws Exception {
    insert.insertData("INSERT INTO courses (title) VALUES ('junitA')");
    insert.insertData("INSERT INTO courses (title) VALUES ('junitB')");
    String s = dbUser.findRestrictedList("junitA");
    assertTrue(s.contains("<OPTION>junitB"));
    assertFalse(s.contains("<OPTION>junitA"));
  }

  @Test
  public void addsChangesAndRemovesUsers() throws Exception {
    addUser("junit1", 5, "A", "Ann", "Alpha");
    dbUser u = new dbUser("junit1");
    u.getFields().put("oldgslogin", "junit1");
    u.getFields().put("gslogin", "junit'2");
    u.getFields().put("email", "new@mail");
    u.setidnum("id-new");
    u.update();
    assertFalse(dbUser.existence("junit1"));
    assertEquals("junit'2", dbUser.checkUserID("id-new"));
    assertEquals("new@mail", dbUser.getFields("junit'2").get("email"));

    dbUser.delete("junit'2");
    assertFalse(dbUser.existence("junit'2"));

    addUser("junit3", 5, "A", "Ann", "Alpha");
    assertEquals(1, update.updateData(new dbUser("junit3").deleteSQL()));
    assertFalse(dbUser.existence("junit3"));
  }
}
