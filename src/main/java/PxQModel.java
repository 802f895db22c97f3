/*
 * Base table model holding a fixed 5-by-2 grid of strings that subclasses fill through set and the
 * shared _data array. Column 0 values pass through Common.amsSizeString when read, other columns
 * are returned raw, and no cell is editable. clearAll resets every cell to an empty string, or to
 * "0" when the IsZeroK config value is "true", and notifies listeners.
 */
import javax.swing.table.AbstractTableModel;

public abstract class PxQModel extends AbstractTableModel
{
    protected int _length;

    protected int _cols;

    protected int _rows;

    protected String _data[][];     // data for our table

    protected final String blank = new String();

    private boolean isZeroK;

    public PxQModel()
    {
        _length = 10;

        _cols = 2;

        _rows = 5;

        // The grid starts with empty strings even when IsZeroK is set; only clearAll applies the
        // "0" filler.
        _data = new String[_rows][_cols];

        for (int i=0; i<_rows; i++)
        {
            for (int j=0; j<_cols; j++)
            {
                _data[i][j] = new String("");
            }
        }
        // Read once at construction and compared case-insensitively, so later config changes do
        // not affect clearAll.
        isZeroK = Common.GetConfigValue("IsZeroK").equalsIgnoreCase("true");
    }
      public void clearAll()
      {
        String s = new String("");
        if (isZeroK)
            s = "0";
        for (int i=0; i<_rows; i++)
        {
            for (int j=0; j<_cols; j++)
            {
                _data[i][j] = s;
            }
        }
        fireTableDataChanged();
    }
    abstract public void set(int code, String value);

    // ABSTRACTTABLEMODEL

    public int getRowCount()
    {
        return _rows;
    }

    public int getColumnCount()
    {
        return _cols;
    }

    public String getColumnName(int column)
    {
        return blank;
    }

    public String getRawData(int row, int col)
    {
        return _data[row][col];
    }

    /**
     * Column 0 is formatted for rows in range; columns 1 to _cols-1 return the stored text; any
     * other cell, including a negative index, yields blank.
     */
    public Object getValueAt(int row, int col)
    {
        if ( row >= 0 && row < _rows && col == 0 )
        {
            return Common.amsSizeString(_data[row][col], true);
        }
        else if ( row >= 0 && col < _cols && col > 0 )
        {
            return _data[row][col];
        }
        else
            return blank;
    }

    /**
     * The class comes from the value in row 0, so it is whatever type getValueAt returns there.
     */
    public Class getColumnClass(int column)
    {
        return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
