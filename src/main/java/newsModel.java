import javax.swing.AbstractListModel;

/** SKELETON - to be written (issue 5). */
public class newsModel extends AbstractListModel
{
    public int getSize() { return 0; }
    public Object getElementAt(int i) { return null; }
    public void insertHL(String code, String text, char lang, String date, String handle) {}
    public void updateHL(String code, String text, String handle, char lang, String date) {}
    public void translate() {}
    public void clearAll() {}
}
