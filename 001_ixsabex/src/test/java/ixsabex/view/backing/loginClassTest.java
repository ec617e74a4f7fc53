/*
 * Runs loginClass against an H2 server that startDatabase starts once for the whole class on port
 * 1521, in a temporary folder, with the tables from schema.sql, two users and one employee linked
 * to user 7. Every test logs in through the overLogin helper, which puts the strings into input
 * fields as a page would, and then reads back the shared UserInfo. Because the database outlives
 * each test, the checks compare values read before and after a login instead of fixed numbers.
 * sezeni() counts the server's open sessions, so a test can check that a login leaves none behind.
 */
package ixsabex.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ixsabex.view.UserInfo;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.adf.view.rich.component.rich.input.RichInputText;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Logs in against an H2 TCP server on the port of loginClass's URL, through the stand-in driver. */
public class loginClassTest {

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();
    private static Server server;
    private static Connection db;

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty UserInfo and a
     * new bean, while server and db are shared by all tests.
     */
    private final UserInfo user = new UserInfo();
    private final loginClass login = new loginClass();

    @BeforeClass
    public static void startDatabase() throws Exception {
        // -ifNotExists lets the first connection create the database xe under the temporary
        // folder; port 1521 must be free for start() to succeed.
        server = Server.createTcpServer("-tcpPort", "1521", "-baseDir", DIR.getRoot().getPath(), "-ifNotExists").start();
        db = DriverManager.getConnection("jdbc:h2:tcp://localhost:1521/xe", "<db-user>", "<db-password>");
        // schema.sql is opened relative to the working directory, so the tests must run from a
        // directory that holds it.
        RunScript.execute(db, new FileReader("schema.sql"));
        Statement st = db.createStatement();
        st.executeUpdate("INSERT INTO UZIVATELE (ID, EMAIL, HESLO) VALUES (7, 'jana@firma.cz', 'tajne')");
        st.executeUpdate("INSERT INTO UZIVATELE (ID, EMAIL, HESLO) VALUES (3, 'petr@firma.cz', 'jine')");
        // The employee's own ID is 3, the same number as the other user, but it links to user 7;
        // checking both that the id is "3" and that only row 7's count rises keeps the employee id
        // and the user id apart.
        st.executeUpdate("INSERT INTO ZAMESTNANCI (ID, JMENO, UZIVATELE_ID) VALUES (3, 'Jana Nováková', 7)");
    }

    @AfterClass
    public static void stopDatabase() throws Exception {
        db.close();
        server.stop();
    }

    /**
     * Each call binds the shared UserInfo again and gives the bean new fields, so one bean can log
     * in several times, as the loop in the failure test does.
     */
    private String overLogin(String email, String heslo) throws Exception {
        login.setUserInfo(user);
        RichInputText emailField = new RichInputText();
        emailField.setValue(email);
        RichInputText hesloField = new RichInputText();
        hesloField.setValue(heslo);
        login.setEmail(emailField);
        login.setHeslo(hesloField);
        return login.overLogin();
    }

    /**
     * rs.next() moves onto the single matching row; for an id with no row the cursor is left past
     * the end and the getters throw SQLException.
     */
    private ResultSet uzivatel(int id) throws Exception {
        ResultSet rs = db.createStatement().executeQuery(
            "SELECT POCET_PRIHLASENI, POSLEDNI_PRIHLASENI FROM UZIVATELE WHERE ID = " + id);
        rs.next();
        return rs;
    }

    private int sezeni() throws Exception {
        // Counts every open session on the server, this class's own db connection included, so the
        // number only has to stay equal across a login.
        ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void goodLoginFillsTheUserAndCountsOnItsOwnRow() throws Exception {
        int pocet = uzivatel(7).getInt(1);
        int sezeni = sezeni();

        assertEquals("ok", overLogin("jana@firma.cz", "tajne"));
        assertEquals("3", user.getId());
        assertEquals("jana@firma.cz", user.getEmail());
        assertEquals("Jana Nováková", user.getJmeno());
        assertNull(user.getChyba());
        ResultSet jana = uzivatel(7);
        assertEquals(pocet + 1, jana.getInt(1));
        assertNotNull(jana.getTimestamp(2));
        // User 3 never logged in, so its count stays 0, which shows that the update reached only
        // row 7; getInt also gives 0 for NULL.
        assertEquals(0, uzivatel(3).getInt(1));
        assertEquals(sezeni, sezeni());

        // logout is expected to return null and clear the id, email and name; the error text is
        // not checked.
        assertNull(login.logout());
        assertNull(user.getId());
        assertNull(user.getEmail());
        assertNull(user.getJmeno());
    }

    @Test
    public void wrongPasswordOrEmptyEmailLeavesNoUser() throws Exception {
        int sezeni = sezeni();
        // Two failing inputs: a wrong password, and a null email; the name is set before each one
        // so the test can see that a failed login clears it.
        for (String[] udaje : new String[][] { { "jana@firma.cz", "spatne" }, { null, "tajne" } }) {
            user.setJmeno("Jana Nováková");
            assertNull(overLogin(udaje[0], udaje[1]));
            assertNull(user.getId());
            assertNull(user.getJmeno());
            assertEquals("Neplatné přihlašovací údaje!", user.getChyba());
            assertEquals(sezeni, sezeni());
        }
    }
}
