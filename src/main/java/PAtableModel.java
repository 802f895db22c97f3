import javax.swing.table.AbstractTableModel;

/**
 * Table model of the price alerts: five rows of symbol, feed fields named by _tag, and the lower
 * and upper limits in the last two columns, which no feed field fills.
 */
public class PAtableModel extends AbstractTableModel
{
    public int maxAlert = 5;
    /**
     * Five tags for seven columns: columns from index 5 on, the two limits, have no feed field,
     * which isCellEditable relies on.
     */
    public int[] _tag = {0, 21, 3, 48, 33};
    public String[] colname = {"Symbol", "Name", "Nominal", "Change", "Time", "Lower Limit", "Upper Limit"};
    public String[] _chinName = new String[maxAlert];
    protected String[][] _data = new String[maxAlert][colname.length];
    /**
     * Row index 0 holds the 'l' flag and index 1 the 'u' flag; both start at 0 in resetRow.
     */
    protected int[][] _alert = new int[maxAlert][2];   // 'l' and 'u' flags; 1 shows the limit green

    public PAtableModel()
    {
        super();
        for (int i = 0; i < maxAlert; i++)
            resetRow(i);
    }

    public int getRowCount() { return maxAlert; }

    public int getColumnCount() { return colname.length; }

    // The English key; PriceAlert.translate looks the header up in the current bundle.
    public String getColumnName(int c) { return colname[c]; }

    public Class getColumnClass(int c) { return String.class; }

    // The symbol and the two limits are typed in; the rest come from the feed.
    public boolean isCellEditable(int r, int c) { return c == 0 || c >= _tag.length; }

    public Object getValueAt(int r, int c)
    {
        // The name column shows the Chinese name in either Chinese, when the feed gave one.
        if (c == 1 && Common.lang != 1 && _chinName[r].length() > 0)
            return _chinName[r];
        return _data[r][c];
    }

    public void setValueAt(String v, int r, int c)
    {
        _data[r][c] = v;
        fireTableCellUpdated(r, c);
    }

    /**
     * Returns the first row whose symbol equals sym, or -1. Since cleared rows hold "", an empty
     * sym finds the first free row.
     */
    public int findSym(String sym)
    {
        for (int i = 0; i < maxAlert; i++)
            if (_data[i][0].equals(sym))
                return i;
        return -1;
    }

    public void resetRow(int row)
    {
        for (int j = 0; j < colname.length; j++)
            _data[row][j] = "";
        _chinName[row] = "";
        // Both limit flags go back to 0, so a row filled again starts without colour.
        _alert[row][0] = _alert[row][1] = 0;
        fireTableRowsUpdated(row, row);
    }

    public void clearAll()
    {
        for (int i = 0; i < maxAlert; i++)
            resetRow(i);
    }

    public void refresh() { fireTableDataChanged(); }

    /**
     * Any char other than 'u' selects the lower-limit flag.
     */
    public void setAlert(char which, int row) { _alert[row][which == 'u' ? 1 : 0] = 1; }

    public void clearAlert(char which, int row) { _alert[row][which == 'u' ? 1 : 0] = 0; }

    public int getAlert(char which, int row) { return _alert[row][which == 'u' ? 1 : 0]; }
}
