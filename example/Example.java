// Adds a user (when the login is new), loads it back and prints its fields,
// then prints the quiz named by the arguments (course, quiz name) as XML.
import gs.db.dbUser;
import gs.dbxml.dbxQuiz;

import java.util.Hashtable;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class Example {
  public static void main(String[] args) throws Exception {
    String login = "example";
    if (!dbUser.existence(login)) {
      dbUser user = new dbUser();
      Hashtable fields = user.getFields();
      fields.putAll(dbUser.getEmptyFields());
      fields.put("gslogin", login);
      fields.put("firstname", "Ada");
      fields.put("lastname", "Lovelace");
      fields.put("email", "ada@example.org");
      user.add();
    }
    System.out.println(new dbUser(login).getFields());

    TransformerFactory.newInstance().newTransformer().transform(
        new DOMSource(new dbxQuiz().dbxQuiz(args[0], args[1])), new StreamResult(System.out));
    System.out.println();
  }
}
