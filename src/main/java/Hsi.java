/*
 * Displays index quotes for a spot subject and a futures subject in one table row, together with
 * their spread and a ticking clock. The constructor registers the panel with Dispatcher and the
 * translate and cleaner lists, and may start a shared clock thread; subscribe then opens every
 * subject in _indexmodel._subscribe. processMsg keeps the last spot and futures prices in _hsi and
 * _hsif and rewrites the spread from both. It also copies fields named by _tag into the spot
 * columns 1 to 4 or the futures columns from 6. The clock writes column 9 each second, shifted by
 * the delta that SetClockB4Adjust and SetClockDelta derive from host time.
 */
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Calendar;

public class Hsi extends JPanel implements msgListener, Translate, Cleaner
{

  protected JTable _indext;
  protected IndexModel _indexmodel;
  protected dds _ddssvc;
  protected String _Instance;
  /**
   * Last parsed spot and futures prices; each is zero until a value arrives, and the spread waits
   * until both are positive.
   */
  protected float _hsi;
  protected float _hsif;
  protected JLabel _clock;
  /**
   * Static clock state shared by all instances; the thread is only created when ShowClock is
   * "true", and a new panel's thread replaces the one before.
   */
  private static ThreadClock FMyTimeThread;
  /**
   * Local time sampled by SetClockB4Adjust; it must be set before SetClockDelta reads it.
   */
  private static Calendar FMyHostTime;

  public Hsi(String instance, dds ddssvc, String id)
  {
    _id = id;
    _ddssvc = ddssvc;
    _Instance = instance;

    cellRenderer renderer = new cellRenderer(this);
    _indexmodel = new IndexModel();
    _indext = new JTable(_indexmodel);
    _indext.setShowGrid(false);
    _indext.setBackground(Common.bgColor);
    _indext.setRowSelectionAllowed(false);
    _indext.setFont(Common.Dialog12);
    _indext.setIntercellSpacing(new Dimension(-3,0));
    _indext.setDefaultRenderer(String.class,renderer);
    _clock = new JLabel();
    _clock.setBounds(450,0,50,20);

    this.add(_indext);
    this.add(_clock);

    TableColumn aColumn = null;
    // Widths by column index: 1, 3 and 9 get 70, 4 gets 50, and the rest get 60.
    for (int i = 0; i < _indext.getColumnCount(); i++)
    {
        aColumn = _indext.getColumnModel().getColumn(i);
        if (i == 1 || i == 3)
            aColumn.setWidth(70);
        else if (i == 0 || i == 5 || i == 8)
            aColumn.setWidth(60);
        else if (i == 2)
            aColumn.setWidth(60);
        else if (i == 4)
            aColumn.setWidth(50);
        else if (i == 9)
            aColumn.setWidth(70);
        else aColumn.setWidth(60);
    }

    Dispatcher.Nregister(_Instance,id,this);
    Common.addTranslateListener(this);
    Common.addCleaner(this);
    if (Common.GetConfigValue("ShowClock").equalsIgnoreCase("true"))
    {
      // Interrupting the previous clock ends its loop at its next sleep, so the older clock stops
      // after at most one more update.
      if (FMyTimeThread != null) FMyTimeThread.interrupt();
      FMyTimeThread = new ThreadClock(this, 0);
      // The model must be set before start, since each tick writes to it.
      FMyTimeThread.SetGUI(_indexmodel);
      FMyTimeThread.start();
    }
  }

  public void cleaning()
  {
    _indexmodel.Clear();
  }

  public void subscribe()
  {
    // A single SEHK permission check gates every subject.
    if (!EDSPermission.check(_Instance,"SEHK"))
      return;
      for (int i = 0; i < _indexmodel._subscribe.length; i++)
        _ddssvc.send("open", _Instance, _id, _indexmodel._subscribe[i],"mode|both|");
   }

  public void processMsg(DDSMessage m)
  {
    String l;
    String subj = Dispatcher.getSubj(m.getHandle());

    if (subj.compareTo(_indexmodel._subscribe[0]) == 0)
    {
      l = m.get(3);
      if (l != null)
      {
        try
        {
          // An unparsable price keeps the previous value, and the spread below is still recomputed
          // from it.
          _hsi = (Float.valueOf(l)).floatValue();
        }
        catch (NumberFormatException ex) {}
        if(_hsi > 0.0f && _hsif > 0.0f)
        {
          // Futures minus spot, rounded to two decimals: 22150.5 - 22100.25 = 50.25, which times
          // 100 rounds to 5025 and divides back to 50.25.
          float spread = (float)Math.round((_hsif - _hsi)*100)/100;
          _indexmodel.set((_indexmodel._tag.length - 2),String.valueOf(spread));
          // A zero spread is marked "d", like a negative one.
          if (spread > 0)
          {
            _indexmodel.set((_indexmodel._tag.length -3),"p");
          }
          else
          {
            _indexmodel.set((_indexmodel._tag.length -3),"d");
          }
        }
      }
      // Column 1 takes the stored spot price; columns 2 to 4 copy the message field numbered by
      // _tag, skipping tags of zero or less and absent fields.
      for (int i=1; i < 5; i++) {
          if (_indexmodel._tag[i] > 0) {
             if (i==1)
               _indexmodel.set(1,String.valueOf(_hsi));
             else {
               String str = m.get(_indexmodel._tag[i]);
               if (str != null) {
                 _indexmodel.set(i,str);
              }
           }
        }
      }
    }
    else if (subj.compareTo(_indexmodel._subscribe[1]) == 0)
    {
      l = m.get(3);
      if (l != null)
      {
        try
        {
          _hsif = (Float.valueOf(l)).floatValue();
        }
        catch (NumberFormatException ex) {}
        if(_hsi > 0.0f && _hsif > 0.0f)
        {
          float spread = (float)Math.round((_hsif - _hsi)*100)/100;
          _indexmodel.set((_indexmodel._tag.length - 2),String.valueOf(spread));
          if (spread > 0)
          {
            _indexmodel.set((_indexmodel._tag.length -3),"p");
          }
          else
          {
            _indexmodel.set((_indexmodel._tag.length -3),"d");
          }
        }
      }
      // Column 6 takes the stored futures price; later columns copy their tagged field whenever
      // the message has it, with no check that the tag is positive.
      for (int i=6; i < _indexmodel._tag.length; i++) {
        if (i==6) {
          _indexmodel.set(i,String.valueOf(_hsif));
        }
        else {
          String str = m.get(_indexmodel._tag[i]);
          if (str != null) {
            _indexmodel.set(i,str);
          }
        }
      }
    }
  }

 public void process(String line)
 {
   return;
 }

  public void translate()
  {
    _indexmodel.refresh();
  }

  protected String _id;

  static class cellRenderer extends DefaultTableCellRenderer
  {
    private Hsi outer;
    public cellRenderer(Hsi myParent)
    {
      outer = myParent;
    }

    /**
     * Colors by content: a '-' makes the cell red, otherwise '+' makes it green, otherwise columns
     * 0 and 5 get the bid color and the rest black. Column 8 is then forced to red on '-' and
     * green otherwise.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
      JLabel tf = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      String str = (String) table.getValueAt(row, col);
      if (str.indexOf("-") >= 0) tf.setForeground(Color.red);
      else if (str.indexOf("+") >= 0) tf.setForeground(Common.green);
      else if (col == 0 || col == 5) tf.setForeground(Common.bidColor);
      else tf.setForeground(Color.black);
      if (col == 8)
      {
        if (str.indexOf("-") >= 0)
          tf.setForeground(Color.red);
        else
          tf.setForeground(Common.green);
      }
      return tf;
    }
  }

  /**
   * Seconds from local to host time: host 093015 against a 09:29:50 sample gives (15-50) +
   * (30-29)*60 = 25. The delta reaches the clock only when ShowClock is "true", which also
   * requires a clock thread to exist.
   */
  public static void SetClockDelta(String aData)
  {
   // aData carries the host time as HHmmss at offsets 8 to 14
   int TempDelta = 0;
   TempDelta += Integer.parseInt(aData.substring(12, 14)) - FMyHostTime.get(Calendar.SECOND);
   TempDelta += (Integer.parseInt(aData.substring(10, 12)) - FMyHostTime.get(Calendar.MINUTE)) * 60;
   TempDelta += (Integer.parseInt(aData.substring(8, 10)) - FMyHostTime.get(Calendar.HOUR_OF_DAY)) * 3600;
   if (Common.GetConfigValue("ShowClock").equalsIgnoreCase("true"))
     FMyTimeThread.SetDelta(TempDelta);
  }

  public static void SetClockB4Adjust()
  {
    FMyHostTime = Calendar.getInstance();
  }

  static class ThreadClock extends Thread
  {
    private Hsi outer;

    private Calendar FMyCurTime;
    protected int FMyDelta;
    protected IndexModel FMyGUI;

    public ThreadClock(Hsi myParent, int aDelta)
    {
      outer = myParent;
      FMyCurTime = Calendar.getInstance();
      FMyDelta = aDelta;
    }

    /**
     * Refreshes the clock cell each second until interrupted, which a newer index panel does.
     */
    public void run()
    {
      while (true)
      {
        UpdateClock();
        try
        {
          sleep(1000);
        }
        catch (InterruptedException ex)
        {
          return;
        }
      }
    }

    /**
     * Local time is shifted by the delta through Calendar.add, so the fields carry over correctly.
     * Each field is zero-padded and followed by HKT, e.g. 09:05:03HKT.
     */
    protected String GetCurTime()
    {
      String str = "";
      FMyCurTime = Calendar.getInstance();
      FMyCurTime.add(FMyCurTime.SECOND, FMyDelta);

      if (FMyCurTime.get(FMyCurTime.HOUR_OF_DAY) < 10)
      {
           str += "0" + FMyCurTime.get(FMyCurTime.HOUR_OF_DAY) + ":";
      }
      else
      {
           str += FMyCurTime.get(FMyCurTime.HOUR_OF_DAY) + ":";
      }
      if (FMyCurTime.get(FMyCurTime.MINUTE) < 10)
      {
           str += "0" + FMyCurTime.get(FMyCurTime.MINUTE) + ":";
      }
      else
      {
           str += FMyCurTime.get(FMyCurTime.MINUTE) + ":";
      }
      if (FMyCurTime.get(FMyCurTime.SECOND) < 10)
      {
           str += "0" + FMyCurTime.get(FMyCurTime.SECOND);
      }
      else
      {
        str += FMyCurTime.get(FMyCurTime.SECOND);
      }

      str += "HKT";
      return str;
    }

    /**
     * Updates the display at once instead of waiting for the next tick.
     */
    public void SetDelta(int aDelta)
    {
      FMyDelta = aDelta;
      UpdateClock();
    }

    public void UpdateClock()
    {
      FMyGUI.set(9, GetCurTime());
    }

    public void SetGUI(IndexModel aGUI)
    {
      FMyGUI = aGUI;
    }
  }
}
