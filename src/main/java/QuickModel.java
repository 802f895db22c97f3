import javax.swing.table.AbstractTableModel;

/*
** Table model for the quote: each row holds a name and a value twice.
** Each entry of _code is mapped to a value cell in order, two a row (columns 1 and 3), and is
** named by the entry of name at the same place (columns 0 and 2). The change (-48) is computed
** by Quick from the nominal price and the previous close. Quick's ValueRenderer colours cells by
** this layout: bid (0,1), ask (0,3), change (2,3), lot size (5,1).
*/

public class QuickModel extends AbstractTableModel
{
/**
 * The order is the layout: index i sits at row i/2, value column 1 or 3, so Nominal (index 2) is
 * at (1,1). Reordering moves the renderer's colours onto other cells.
 */
protected int[] _code =       {22, 23, 3, 31, 32, -48, 35, 49, 37, 17, 24, 38};
protected final String[] name = {"Bid", "Ask", "Nominal", "Prev. Close", "High", "Change",
                                 "Low", "% Change", "Open", "Volume", "Lot Size", "Turnover"};
protected String[] _data = new String[_code.length];

public QuickModel()
{
    clearAll();
}

public void set(int code, String value)
{
    for (int i = 0; i < _code.length; i++)
        if (_code[i] == code)
            _data[i] = value;
}

protected double number(int code)
{
    for (int i = 0; i < _code.length; i++)
        if (_code[i] == code)
            try {
                // Commas are removed first, so "1,234.5" reads as 1234.5; an empty or non-numeric
                // cell, or an unlisted code, gives 0.
                return Double.valueOf(Common.removeComma(_data[i])).doubleValue();
            } catch (NumberFormatException e) {}
    return 0;
}

public double getPCls()
{
    return number(31);
}

public double getPrice()
{
    return number(3);
}

/** A rise gets its "+", which the renderer's colour follows; volume and turnover are shortened. */
public void FormatString()
{
    for (int i = 0; i < _code.length; i++) {
        // The startsWith test keeps a second call from adding another "+"; zero and falls get
        // none.
        if (_code[i] == -48 && number(-48) > 0 && !_data[i].startsWith("+"))
            _data[i] = "+" + _data[i];
        if (_code[i] == 38 || _code[i] == 17)
            _data[i] = Common.amsSizeString(_data[i], true);
    }
    refresh();
}

public void clearAll()
{
    for (int i = 0; i < _data.length; i++)
        _data[i] = "";
    refresh();
}

public void refresh()
{
    fireTableDataChanged();
}

public int getRowCount() { return _code.length / 2; }
public int getColumnCount() { return 4; }
public String getColumnName(int c) { return ""; }

public Object getValueAt(int r, int c)
{
    int i = r * 2 + c / 2;
    // The label is looked up in the current bundle on every paint, so a language change needs only
    // a refresh.
    return c % 2 == 0 ? Common.currentres.getString(name[i]) : _data[i];
}
}
