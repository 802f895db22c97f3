/*
 * Holds the single-row index strip as ten string cells. getValueAt turns some cells into labels
 * from the current resource bundle and others into formatted sizes. Column 0, 3 and 5 always show
 * fixed localised labels. Column 7 shows a premium or discount label chosen by the stored flag "p"
 * or "d". Columns 1, 4 and 6 pass through Common.amsSizeString. Callers feed values with set,
 * which fires a single-cell update.
 */
import javax.swing.table.AbstractTableModel;

import java.util.ResourceBundle;

public class IndexModel extends AbstractTableModel {
    protected final int[] _tag =
            {0, 3, 48, -1, 38,
             0, 3, -1, -2, -3};

    protected final String[] _subscribe =
            {"HSI", "HSIFT1"};

    protected int _cols, _rows;
    protected String[] _data;
    protected final String blank = new String();

    private ResourceBundle res;
    private final String[] name = {"HSI",
                                   "Turnover", "HSIF", "Premium", "Discount"};

    public IndexModel() {
        super();

        // The column count comes from the length of _tag, giving ten cells, and the row count is
        // fixed at one.
        _cols = _tag.length;
        _rows = 1;
        _data = new String[_cols];
        for (int i = 0; i < _cols; i++) {
            _data[i] = new String("");
        }
    }

    /**
     * Clear fires no table event, so refresh must follow for the view to repaint.
     */
    public void Clear() {
        for (int i = 0; i < _cols; i++) {
            _data[i] = new String("");
        }
    }

    public int getRowCount() {
        return _rows;
    }

    public int getColumnCount() {
        return _cols;
    }

    public String getColumnName(int c) {
        return blank;
    }

    public Object getValueAt(int r, int c) {
        // The bundle is re-read on every call, so a change to Common.currentres shows at the next
        // repaint.
        res = Common.currentres;
        if (c == 0) return res.getString(name[0]);
        else if (c == 3) return res.getString(name[1]);
        else if (c == 5) return res.getString(name[2]);
        else if (c == 7) {
            if (_data[c] == "p") {
                return res.getString(name[3]);
            } else if (_data[c] == "d") {
                return res.getString(name[4]);
            } else {
                return "";
            }
        } else if (c == 1 || c == 6) {
            return Common.amsSizeString(_data[c], true, true);
        } else if (c == 4) {
            return Common.amsSizeString(_data[c], true);
        } else {
            return _data[c];
        }
    }

    /**
     * The class is taken from the value currently shown in that column, so it follows the data and
     * bundle at the moment of the call.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int r, int c) {
        return false;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    public void set(int column, String value) {
        _data[column] = value;
        fireTableCellUpdated(0, column);
    }
}
