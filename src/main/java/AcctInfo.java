import javax.swing.JPanel;

/** SKELETON - to be written (issue 4). */
public class AcctInfo extends JPanel
{
    public AcctInfo(String ssmHost, int ssmPort) {}
    public void setLogin(Login login) {}
}
