import javax.swing.JPanel;

/** SKELETON - to be written (issue 6). */
public class orderBk extends JPanel
{
    public orderBk(its itssvc, String id, String inst) {}
    public void updateHeight(int h) {}
    public void SubscribeByExch() {}
}
