/*
** Table model for the ask queue.
** Each entry of _code is mapped to a cell by _loc;
** values for the second half of _code are shown in brackets.
*/

public class AskQModel extends PxQModel
{
protected double currAsk;
protected String _sym;

protected int[] _code =      {19,61,62,63,64,    65,66,67,68,69};
protected int[][] _loc       =               {{0,0},{1,0},{2,0},{3,0},{4,0},
                                                            {0,1},{1,1},{2,1},{3,1},{4,1}};

public void set(int code, String p)
{
    int row;
    int col;

    // Scans every entry rather than stopping at the first match, so a code listed more than once
    // updates each mapped cell.
    for (int i=0; i < _length; i=i+1) {
            if (_code[i] == code) {
        row = _loc[i][0];
        col = _loc[i][1];
        // Entries from the middle of _code onward (e.g. code 65 at index 5 of 10) are the
        // bracketed half; the others are stored as given.
        if (i >= (_code.length)/2) {
          String chopped = Common.chopZero(p);
          // An empty result is stored bare, so a cleared cell never shows "()".
          if (chopped.length()>0) {
            _data[row][col] = "("+chopped+")";
          } else {
            _data[row][col] = chopped;
          }
        } else {
          _data[row][col] = p;
        }
      }
    }
    fireTableDataChanged();
}

public void setAsk(double ask)
{
    currAsk = ask;
}

public void setSym(String s)
{
    _sym = s;
}

public double getAsk()
{
    return currAsk;
}

public String getSym()
{
    return _sym;
}

public void clearAll()
{
  super.clearAll();
  setAsk(0);
  setSym("");
}
public AskQModel()
{
    super();
    _sym ="";
}

}
