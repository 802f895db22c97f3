/*
** Table model for the bid queue.
** Each entry of _code is mapped to a cell by _loc;
** values for the second half of _code are shown in brackets.
*/

public class BidQModel extends PxQModel
{
protected double currBid;
protected String _sym;

protected int[] _code =      {16,51,52,53,54,    55,56,57,58,59};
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
        // Entries from the middle of _code onward (e.g. code 55 at index 5 of 10) are the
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

public void setBid(double bid)
{
    currBid = bid;
}

public void setSym(String s)
{
    _sym = s;
}

public double getBid()
{
    return currBid;
}

public String getSym()
{
    return _sym;
}

public void clearAll()
{
  super.clearAll();
  setBid(0);
  setSym("");
}

public BidQModel()
{
    super();
     _sym ="";
}

}
