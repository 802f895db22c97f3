import javax.swing.JPanel;

/** SKELETON - to be written (issue 6). */
public class orderHist extends JPanel
{
    public orderHist(its itssvc, String id) {}
    public void updateHeight(int h) {}
}
