import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The login screen and the session of one applet instance. It logs in over its own SSM
 * connection, keeps the session's token, passport, verified id, user and password, hands the
 * permissions to EDSPermission and tells the applet "login" or "logout".
 */
public class Login extends JPanel implements msgListener, Translate, Cleaner
{
    /**
     * Static, so these hold the latest login of any instance; _passport and _tryPassword belong to
     * each instance.
     */
    private static String _id = "", _password = "", _userID = "", _verifiedID = "";
    private String _passport = "", _tryPassword = "";
    private String _host;
    private int _port;
    private msgListener _applet;
    private ssm _ssm;
    private JLabel _userLabel = new JLabel(), _pwLabel = new JLabel();
    private JTextField _user = new JTextField();
    private JPasswordField _pw = new JPasswordField();
    private JButton _button = new JButton();
    private Disclaimer _dis;

    public Login(String host, int port, msgListener applet, Disconnected dis)
    {
        _host = host;
        _port = port;
        _applet = applet;
        _ssm = new ssm(this, "SSM");
        _ssm.AddOnDisconnect(dis);

        setLayout(null);
        setBackground(Common.bgColor);
        _userLabel.setBounds(20, 40, 80, 22);
        _user.setBounds(100, 40, 140, 22);
        _pwLabel.setBounds(20, 70, 80, 22);
        _pw.setBounds(100, 70, 140, 22);
        _button.setBounds(100, 100, 100, 24);
        ActionListener go = new ActionListener() {
            public void actionPerformed(ActionEvent e) { submit(); }
        };
        _button.addActionListener(go);
        // Enter in the password field submits too.
        _pw.addActionListener(go);
        add(_userLabel);
        add(_user);
        add(_pwLabel);
        add(_pw);
        add(_button);

        Disclaimer.initialize("Disclaimer", this);
        Common.addCleaner(this);
    }

    /** The Login button: both fields are needed, and the login disclaimer when it is on. */
    private void submit()
    {
        String user = _user.getText(), pw = new String(_pw.getPassword());
        if (user.length() == 0 || pw.length() == 0) {
            PrintTable.JavaAlertMsg(Common.currentres.getString("Please enter User ID and Password."));
            return;
        }
        if (Common.ShowLoginDisclaimer) {
            // Language 1 takes the English text, 2 the Simplified one, any other the Traditional
            // one.
            String file = Common.lang == 1 ? "LoginDisclaimerEN.txt" : Common.lang == 2 ? "LoginDisclaimerCN.txt" : "LoginDisclaimerZH.txt";
            Object[] options = {Common.currentres.getString("Accept"), Common.currentres.getString("Decline")};
            // Only Accept (0) goes on; Decline and closing the dialog (-1) stop. Decline is the
            // default button.
            if (JOptionPane.showOptionDialog(this, new LoginDisclaimer(file, this), Common.currentres.getString("Disclaimer"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[1]) != 0)
                return;
        }
        bglogin(user, pw);
    }

    public void bglogin(String user, String password)
    {
        // Kept until a reply comes; a failed login leaves the previous password in place.
        _tryPassword = password;
        _ssm.connect(_host, _port);
        _ssm.login(user, password);
    }

    /** A session opened elsewhere: the SSM's verified reply brings its user and permissions. */
    public void alreadyLogin(String session)
    {
        // No password is known for a session opened elsewhere, so hasUsrInfo turns false once it
        // is verified.
        _tryPassword = "";
        _ssm.connect(_host, _port);
        _ssm.verify(session);
    }

    public boolean hasUsrInfo()
    {
        return _userID.length() > 0 && _password.length() > 0;
    }

    public void autoLogin()
    {
        bglogin(_userID, _password);
    }

    public synchronized void process(String line)
    {
        DDSMessage m = new DDSMessage(line);
        String cmd = m.getCommand();
        // Both replies carry the same fields. A login reply is followed by verify, whose reply
        // passes here again and only then tells the applet.
        if (cmd.equals("login") || cmd.equals("verified")) {
            _id = m.get(0);
            _passport = m.get(1);
            _verifiedID = m.get(191);
            _userID = m.get(13);
            // After alreadyLogin this is "", so the stored password is dropped.
            _password = _tryPassword;
            _pw.setText("");
            EDSPermission.set(this, m.get(2));
            // Id "77", user "u1" and tag 14 "HK" give "session|system|0|77|13|u1@HK|".
            String session = "session|system|0|" + _id + "|13|" + _userID + "@" + m.get(14) + "|";
            Context.setSession(session);
            PrintTable.setSessionId(session);
            // ssm.verify sends nothing in MID mode, so the login goes on at once there.
            if (cmd.equals("login") && !Common.mid)
                _ssm.verify(_id);
            else
                _applet.process("login");
        } else if (cmd.equals("disconnect") || line.indexOf("Session is disconnected") > 0) {
            // Put out by a login elsewhere, by the ITS and the DDS at once (process is synchronized,
            // so once): the session is over, so it is not logged out at the SSM, and the password
            // is dropped so that start() does not log in again.
            if (_id.length() > 0) {
                PrintTable.JavaAlertMsg(ErrorManager.getError("52"));
                _password = "";
                logout();
            }
        } else if (cmd.equals("error"))
            PrintTable.JavaAlertMsg(ErrorManager.getError(m.get(39)));
    }

    public void processMsg(DDSMessage msg) {}

    /** Ends the session at the SSM; the user info stays for autoLogin. */
    public void logoutSSM()
    {
        // With no session nothing is sent and the applet is not told.
        if (_id.length() > 0) {
            _ssm.logout(_id, _userID);
            logout();
        }
    }

    private void logout()
    {
        // Clearing the id lets setVisible() show the screen again.
        _id = "";
        _applet.process("logout");
    }

    /** Logging out, or a broken connection: the session is over, so setVisible() shows the screen. */
    public void cleaning()
    {
        // Unlike logout(), this does not tell the applet.
        _id = "";
        EDSPermission.set(this, null);
    }

    public void translate()
    {
        _userLabel.setText(Common.currentres.getString("User ID"));
        _pwLabel.setText(Common.currentres.getString("Password"));
        _button.setText(Common.currentres.getString("Login"));
        // The disclaimer is rebuilt so that it takes the new language; the old one goes first so
        // only one is shown.
        if (_dis != null)
            remove(_dis);
        _dis = new Disclaimer();
        _dis.setBounds(255, 20, 350, 260);
        add(_dis);
        validate();
        repaint();
    }

    /** Shows the login screen unless the user is logged in. */
    public void setVisible()
    {
        // The no-argument setVisible(); setVisible(boolean) is the Component method.
        setVisible(_id.length() == 0);
    }

    public String getPassport() { return _passport; }
    public static String getID() { return _id; }
    public static String getPassword() { return _password; }
    public static String getUserID() { return _userID; }
    public static String getVerifiedID() { return _verifiedID; }
}
