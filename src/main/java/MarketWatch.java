import java.net.URL;
import javax.swing.JButton;
import javax.swing.JPanel;

/** SKELETON - to be written (issue 5). */
public class MarketWatch extends JPanel
{
    public MarketWatch(String inst, dds ddssvc, dds futdds, String replist, URL codeBase, String graphpath) {}
    public void setNewDimension(int height) {}
    public void subscribe() {}
    public void futSubscribe() {}
    public void checkPrivilege() {}
    public static JButton getLogutButton() { return null; }
}
