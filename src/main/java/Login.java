import javax.swing.JPanel;

/** SKELETON - to be written (issue 4). */
public class Login extends JPanel implements msgListener, Translate
{
    public Login(String host, int port, msgListener applet, Disconnected dis) {}
    public void alreadyLogin(String session) {}
    public void autoLogin() {}
    public void bglogin(String user, String password) {}
    public boolean hasUsrInfo() { return false; }
    public String getPassport() { return ""; }
    public void logoutSSM() {}
    public void process(String line) {}
    public void processMsg(DDSMessage msg) {}
    public void translate() {}
    public void setVisible() {}
    public static String getID() { return ""; }
    public static String getPassword() { return ""; }
    public static String getUserID() { return ""; }
    public static String getVerifiedID() { return ""; }
}
