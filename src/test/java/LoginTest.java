/*
 * Runs one trading applet host for the whole class and checks login, permissions, logout, being
 * put out and password change through its screens. Tests either type into the login fields or call
 * bglogin through AppletFixture.login, then poll isShowing on the login, market watch and order
 * windows and read alerts as JS JavaAlertMsg lines printed after a mark. After each test loggedOut
 * turns the disclaimer off and logs out at the SSM, so the next test starts at the login screen
 * with no permissions. The SSM is also reached directly over a socket to act as a second browser.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login, session, permissions, logout, being put out and password change, through the trading
 * applet as the host starts it, against the stand-in servers.
 */
public class LoginTest
{
    /**
     * Shared by every test, so each test relies on loggedOut having brought the applet back to the
     * login screen.
     */
    static AppletFixture f;
    static String inst;

    @BeforeClass
    public static void open() throws Exception
    {
        f = new AppletFixture("stubs/iTrader.properties");
        // The applet's instance id, the key under which EDSPermission.check looks up this applet's
        // permissions.
        inst = f.applet()._myInstance;
    }

    @AfterClass
    public static void close()
    {
        f.close();
    }

    @After
    public void loggedOut()
    {
        // Reset first because the disclaimer test turns it on, and a shown disclaimer dialog would
        // hold up the next typed login.
        Common.ShowLoginDisclaimer = false;
        // Waiting for the login screen afterwards means the next test starts logged out, even when
        // this one never logged in.
        f.edt(() -> f.applet()._login.logoutSSM());
        AppletFixture.waitFor(() -> f.applet()._login.isShowing(), 5000);
    }

    /** Types into the login screen and presses Login; not waited for (a dialog may block). */
    static void type(String user, String password)
    {
        f.mark();
        // The text is set inside invokeAndWait, so both fields are filled before the click is
        // queued.
        f.edt(() -> {
            List<JTextField> t = fields(f.applet()._login);
            t.get(0).setText(user);
            t.get(1).setText(password);
        });
        // invokeLater rather than edt: if the click opens a modal dialog, invokeAndWait would not
        // return.
        SwingUtilities.invokeLater(() -> button(f.applet()._login, "Login").doClick());
    }

    /**
     * Only direct children are searched, in component order, so index 0 is the first field of the
     * panel and index 1 the next.
     */
    static List<JTextField> fields(Container c)
    {
        List<JTextField> all = new java.util.ArrayList<JTextField>();
        for (Component k : c.getComponents())
            if (k instanceof JTextField)
                all.add((JTextField) k);
        return all;
    }

    /**
     * Depth-first search by button text; a match inside a child container is found by calling
     * again with the same arguments; null when no button has that text.
     */
    static AbstractButton button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container && button((Container) k, text) != null)
                return button((Container) k, text);
        }
        return null;
    }

    /** Logs user in at the SSM over a socket of its own, as another browser would; the token. */
    static String loginElsewhere(String user, String password) throws Exception
    {
        try (Socket s = new Socket("127.0.0.1", AppletFixture.servers.ssmPort)) {
            PrintWriter out = new PrintWriter(s.getOutputStream());
            // The user goes under tag 13 and the password under tag 21; only the first reply line
            // is read, and its field 0 is returned.
            out.print("login|13|" + user + "|21|" + password + "|157|Internet|\n");
            out.flush();
            return new DDSMessage(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine()).get(0);
        }
    }

    void waitLoggedIn()
    {
        // All three must hold: the market watch and the order window both show and the login
        // screen is gone.
        AppletFixture.waitFor(() -> f.applet()._mw.isShowing() && ((iTraderApplet) f.applet())._ow.isShowing()
                && !f.applet()._login.isShowing(), 20000);
    }

    @Test
    public void typedLoginShowsMarketWatchAndSetsPermissions()
    {
        // No permission before login, so the checks after it prove that login set them.
        assertFalse(EDSPermission.check(inst, "SEHK"));
        type("demo", "demo123");
        waitLoggedIn();
        for (String p : new String[] {"SEHK", "HKFE", "CHART", "AFXL", "AFXI", "EFINET", "TSCI", "OEStopL"})
            assertTrue(p, EDSPermission.check(inst, p));
        assertEquals("demo", Login.getUserID());
        assertEquals("demo123", Login.getPassword());
        assertTrue(Login.getVerifiedID().length() > 0);
        // Context keeps a session line built from the same token Login.getID returns.
        assertEquals("session|system|0|" + Login.getID() + "|13|demo@acme|", Context.getSession());
    }

    @Test
    public void wrongPasswordAndEmptyFieldKeepTheLoginScreen()
    {
        type("demo", "nope");
        assertEquals("JS JavaAlertMsg: Wrong Password!", f.js("JS JavaAlertMsg", 5000));
        // An empty password is refused with its own alert, different from the wrong password one.
        type("demo", "");
        assertEquals("JS JavaAlertMsg: Please enter User ID and Password.", f.js("JS JavaAlertMsg", 5000));
        AppletFixture.pause(500);
        assertTrue(f.applet()._login.isShowing());
        assertFalse(f.applet()._mw.isShowing());
        // After the failed attempts no token is held and no permission is set.
        assertEquals("", Login.getID());
        assertFalse(EDSPermission.check(inst, "SEHK"));
    }

    @Test
    public void loginGoesOnOnlyAfterTheDisclaimerIsAccepted()
    {
        Common.ShowLoginDisclaimer = true;
        // Declining must close the dialog and keep the login screen; only the second round, with
        // Accept, leads on to waitLoggedIn.
        for (String answer : new String[] {"Decline", "Accept"}) {
            type("demo", "demo123");
            AppletFixture.waitFor(() -> dialog() != null, 5000);
            JDialog d = dialog();
            SwingUtilities.invokeLater(() -> button(d, answer).doClick());
            AppletFixture.waitFor(() -> !d.isShowing(), 5000);
        }
        waitLoggedIn();
    }

    static JDialog dialog()
    {
        // Returns the first showing JDialog among all windows of the JVM.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    @Test
    public void bgloginGivesTheUsersOwnPermissionsAndStartLogsInAgain()
    {
        // basic has SEHK and CHART but not HKFE, unlike demo, so the permissions come from the
        // user who logged in.
        f.login("basic", "basic123");
        assertTrue(EDSPermission.check(inst, "SEHK"));
        assertTrue(EDSPermission.check(inst, "CHART"));
        assertFalse(EDSPermission.check(inst, "HKFE"));

        // stop() logs out; start() logs the same user in again without typing.
        f.edt(() -> f.applet().stop());
        // Checked as soon as stop returns on the event thread, so stop itself must clear the
        // permissions.
        assertFalse(EDSPermission.check(inst, "SEHK"));
        f.edt(() -> f.applet().start());
        waitLoggedIn();
        assertEquals("basic", Login.getUserID());
    }

    @Test
    public void alreadyLoginTakesOverASessionOpenedElsewhere() throws Exception
    {
        String token = loginElsewhere("basic", "basic123");
        // The token from a separate SSM login is handed to alreadyLogin, which must log the applet
        // in as that session without a password.
        f.applet()._login.alreadyLogin(token);
        waitLoggedIn();
        assertEquals(token, Login.getID());
        assertEquals("basic", Login.getUserID());
        assertTrue(EDSPermission.check(inst, "SEHK"));
    }

    @Test
    public void logoutButtonEndsTheSessionAndClearsPermissions()
    {
        f.login("demo", "demo123");
        Quick quick = f.applet()._mw._quick;
        f.edt(() -> {
            // Typing 941 and firing the action loads a quote, so the end of the test can show that
            // logout cleared it.
            quick._symbol.setText("941");
            quick._symbol.postActionEvent();
        });
        AppletFixture.waitFor(() -> "CHINA MOBILE".equals(quick.LabelSymName.getText()), 5000);
        String token = Login.getID();
        // Logout is pressed on the first orderEntry found in the applet's content pane.
        f.edt(() -> f.find(orderEntry.class).myLogout.doClick());
        AppletFixture.waitFor(() -> f.applet()._login.isShowing(), 5000);
        assertFalse(f.applet()._mw.isShowing());
        assertFalse(EDSPermission.check(inst, "SEHK"));

        // The SSM no longer knows the session.
        f.mark();
        // Using the old token after logout must fail with Session Failed and keep the login
        // screen.
        f.applet()._login.alreadyLogin(token);
        assertEquals("JS JavaAlertMsg: Session Failed", f.js("JS JavaAlertMsg", 5000));
        assertTrue(f.applet()._login.isShowing());

        // The next user sees nothing of the last one's quote.
        f.login("demo", "demo123");
        // The quick quote keeps the same Quick object across sessions; its name label and row 1,
        // column 1 of its table must be empty again.
        assertEquals("", quick.LabelSymName.getText());
        assertEquals("", quick._quickq.getValueAt(1, 1));
    }

    @Test
    public void aLoginElsewherePutsTheUserOut() throws Exception
    {
        f.login("demo", "demo123");
        f.mark();
        // A second SSM login for the same user must put the applet out: login screen back,
        // permissions cleared, an alert, and no stored user info.
        loginElsewhere("demo", "demo123");
        AppletFixture.waitFor(() -> f.applet()._login.isShowing(), 5000);
        assertFalse(EDSPermission.check(inst, "SEHK"));
        assertEquals("JS JavaAlertMsg: Your session has been terminated", f.js("JS JavaAlertMsg", 5000));
        assertFalse(f.applet()._login.hasUsrInfo());
    }

    @Test
    public void theItsDisconnectLineLogsOut()
    {
        f.login("demo", "demo123");
        // The ITS disconnect line carrying the current token, fed straight into a new
        // OrderDispatch, must log the applet out.
        new OrderDispatch().process("disconnect|0|" + Login.getID() + "|");
        AppletFixture.waitFor(() -> f.applet()._login.isShowing(), 5000);
        assertFalse(EDSPermission.check(inst, "SEHK"));
    }

    @Test
    public void passwordChangeTakesEffectAndADifferingConfirmSendsNothing()
    {
        f.login("basic", "basic123");
        AcctInfo acct = f.find(AcctInfo.class);
        // A differing confirm alerts and sends nothing, so no second alert may follow within a
        // second.
        change(acct, "basic123", "basic456", "basic789");
        assertEquals("JS JavaAlertMsg: The new and confirm passwords are different.", f.js("JS JavaAlertMsg", 5000));
        assertNull(f.js("JS JavaAlertMsg", 1000));

        change(acct, "wrong", "basic456", "basic456");
        assertEquals("JS JavaAlertMsg: Wrong Password!", f.js("JS JavaAlertMsg", 5000));

        change(acct, "basic123", "basic456", "basic456");
        assertEquals("JS JavaAlertMsg: Password changed.", f.js("JS JavaAlertMsg", 5000));
        // loggedOut is called here by hand so the new password can be tried at the login screen,
        // where the old one now fails.
        loggedOut();
        type("basic", "basic123");
        assertEquals("JS JavaAlertMsg: Wrong Password!", f.js("JS JavaAlertMsg", 5000));
        f.login("basic", "basic456");

        // The password is set back to basic123 because other tests log in as basic with it.
        change(acct, "basic456", "basic123", "basic123");
        assertEquals("JS JavaAlertMsg: Password changed.", f.js("JS JavaAlertMsg", 5000));
    }

    static void change(AcctInfo acct, String old, String nw, String confirm)
    {
        f.mark();
        f.edt(() -> {
            // The fields are the old, new and confirm entries, in the panel's component order.
            List<JTextField> t = fields(acct);
            t.get(0).setText(old);
            t.get(1).setText(nw);
            t.get(2).setText(confirm);
            button(acct, "Change Password").doClick();
        });
    }
}
