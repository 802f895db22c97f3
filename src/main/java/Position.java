import javax.swing.JPanel;

/** SKELETON - to be written (issue 6). */
public class Position extends JPanel
{
    public Position(dds ddssvc, dds futdds, its itssvc, String id) {}
    public void updateHeight(int h) {}
    public void subscribe() {}
}
