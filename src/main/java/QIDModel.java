import javax.swing.table.AbstractTableModel;

/** SKELETON - to be written (issue 5). */
public class QIDModel extends AbstractTableModel
{
    public int getRowCount() { return 0; }
    public int getColumnCount() { return 0; }
    public Object getValueAt(int r, int c) { return ""; }
}
