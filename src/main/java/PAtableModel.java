import javax.swing.table.AbstractTableModel;

/** SKELETON - to be written (issue 5). */
public class PAtableModel extends AbstractTableModel
{
    public int maxAlert = 5;
    public int[] _tag = new int[0];
    public String[] colname = new String[0];
    public String[] _chinName = new String[5];
    public int getRowCount() { return 0; }
    public int getColumnCount() { return 0; }
    public Object getValueAt(int r, int c) { return ""; }
    public void setValueAt(String v, int r, int c) {}
    public int findSym(String sym) { return -1; }
    public void resetRow(int row) {}
    public void clearAll() {}
    public void refresh() {}
    public void setAlert(char which, int row) {}
    public void clearAlert(char which, int row) {}
    public int getAlert(char which, int row) { return 0; }
}
