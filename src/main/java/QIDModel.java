import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/*
** Table model for one side of the broker queue: the broker numbers of the tag's value
** (comma separated, "-n" marking n spreads away) fill the cells row by row.
*/

public class QIDModel extends AbstractTableModel
{
protected int _tag;
protected int _rows = 3;
protected int _cols = 3;
/**
 * Nine cells in a 3-by-3 grid; tokens past the ninth are dropped, missing ones become "".
 */
protected String _data[] = new String[_rows * _cols];

public QIDModel(int tag)
{
    _tag = tag;
    clearAll();
}

public void set(int code, String p)
{
    // Values of other tags are ignored, so one update can be offered to both sides' models.
    if (code != _tag)
        return;
    StringTokenizer st = new StringTokenizer(p, ",");
    for (int i = 0; i < _data.length; i++)
        _data[i] = st.hasMoreTokens() ? st.nextToken().trim() : "";
    fireTableDataChanged();
}

public void clearAll()
{
    set(_tag, "");
}

public int getRowCount() { return _rows; }
public int getColumnCount() { return _cols; }
public String getColumnName(int c) { return ""; }
public Class getColumnClass(int c) { return String.class; }
/**
 * Row-major: cell (1,2) is index 5.
 */
public Object getValueAt(int r, int c) { return _data[r * _cols + c]; }
}
