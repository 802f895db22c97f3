/*
** Table model for the futures ask queue: five levels, size in column 0 and price in column 1.
** Each entry of _code is mapped to a cell by its place: the first five are sizes, the rest prices.
*/

public class FutAskQModel extends PxQModel
{
protected String _sym = "";

/**
 * Index i fills row i % _rows, column i / _rows: with five rows, 92 (index 8) is the row 3 price.
 */
protected int[] _code = {19,61,62,63,64,    23,91,92,93,94};

public void set(int code, String p)
{
    // Code 0 is the symbol only; no entry of _code is 0.
    if (code == 0)
        _sym = p;
    for (int i=0; i < _length; i++)
        if (_code[i] == code)
            _data[i % _rows][i / _rows] = p;
    fireTableDataChanged();
}

public String getSym()
{
    return _sym;
}

public int getQuant()
{
    // Throws when the top size is not a plain whole number.
    return Integer.parseInt(_data[0][0]);
}

public double getAsk(int row)
{
    return Double.valueOf(_data[row][1]).doubleValue();
}
}
