import javax.swing.table.AbstractTableModel;

/** SKELETON - to be written (issue 5). */
public class QuickModel extends AbstractTableModel
{
    public int getRowCount() { return 0; }
    public int getColumnCount() { return 0; }
    public Object getValueAt(int r, int c) { return ""; }
    public void set(int code, String value) {}
    public double getPCls() { return 0; }
    public double getPrice() { return 0; }
    public void clearAll() {}
    public void refresh() {}
    public void FormatString() {}
}
