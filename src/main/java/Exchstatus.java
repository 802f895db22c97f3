/*
 * Shows a one-row status strip of five borderless buttons. Slots 0 and 2 hold tags, slots 1 and 3
 * hold each market's state text, and slot 4 holds the link state. The static updateStatus turns
 * field 5 of an image or error message into a state word and routes it to slot 1 or 3 by field 20.
 * SetStatus and cleaning write the other texts. Because the button array is static and refilled by
 * each constructor, every write reaches the most recently built panel, so one must be built before
 * any static call.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import java.awt.Insets;

public class Exchstatus extends JPanel implements Cleaner
{

  /**
   * Static so updateStatus can reach the buttons without an instance; the entries stay null until
   * a panel is constructed.
   */
  private static JButton[] status = new JButton[5];
  private int[] aColWidthList = { 45, 140, 45, 140, 80 };
  protected JTable _Status;

  public Exchstatus()
  {



    this.setBackground(Common.bgColor);
    // Positions are absolute, and each button starts 3 px before the previous one ends: -3 + 45 =
    // 42, so slot 1 starts at 39.
    this.setLayout(null);
    int totWidth = 0;
    for (int i = 0; i <= status.length - 1; i++) {
      status[i] = new JButton("-");
      status[i].setBorderPainted(false);
      status[i].setFont(Common.Dialog12B);
      status[i].setMargin(new Insets(0,0,0,0));
      this.add(status[i]);
      totWidth += aColWidthList[i];
    }
    status[0].setBounds(-3,0,aColWidthList[0],20);
    status[1].setBounds(39,0,aColWidthList[1],20);
    status[2].setBounds(176,0,aColWidthList[2],20);
    status[3].setBounds(218,0,aColWidthList[3],20);
    status[4].setBounds(355,0,aColWidthList[4],20);

    status[0].setText("SEHK");
    status[2].setText("HKFE");
    status[4].setText("Connected");

    status[0].setForeground(Common.darkgreen);
    status[2].setForeground(Common.darkgreen);
    status[4].setForeground(Common.green);
    status[1].setForeground(Common.askColor);
    status[3].setForeground(Common.askColor);

  }

  /**
   * Resets the state slots to the market names and the link slot to dashes; the tags in slots 0
   * and 2 are left as they are.
   */
  public void cleaning()
  {
    status[1].setText("SEHK");
    status[3].setText("HKFE");
    status[4].setText("---");
  }

  public static void updateStatus(DDSMessage m)
  {

    String command = m.getCommand();
    int ddsstatus = 0;
    String nestatus = "";
    String tpurge = "";
    String ID;

    ID = m.getHandle();
    nestatus = "";
    tpurge = "";
    if (command.compareTo("image") == 0 || command.compareTo("error") == 0) {
      String mstatus = m.get(5);
      if (mstatus != null && mstatus.length() > 0) {
        ddsstatus = Integer.parseInt(mstatus);
        // Codes outside -1 to 10 leave the text empty, and that empty text is still written.
        if ( ddsstatus == -1 ) nestatus = "\tnot connected";
        else if ( ddsstatus == 0) nestatus = "\tconnected";
        else if ( ddsstatus == 1) nestatus = "\topen";
        else if ( ddsstatus == 2) nestatus = "\tday closed";
        else if ( ddsstatus == 3) nestatus = "\tlocked";
        else if ( ddsstatus == 4) nestatus = "\tpreopen";
        else if ( ddsstatus == 5) nestatus = "\topen allocation";
        else if ( ddsstatus == 6) nestatus = "\tdelay";
        else if ( ddsstatus == 7) nestatus = "\tmanual delay";
        else if ( ddsstatus == 8) nestatus = "\tpause";
        else if ( ddsstatus == 9) nestatus = "\tpreopen allocation";
        else if ( ddsstatus == 10) nestatus = "\tsuspend";
        String hdl = m.get(20);
        if (hdl != null && hdl.length() > 0) {
          // SEHK text is prefixed by field 75 when present: field 75 "A" with code 1 gives
          // "A\topen".
          if (hdl.compareTo("SEHK") == 0) {
            if (m.get(75) != null) {
              status[1].setText(m.get(75)+nestatus);
            }
            else status[1].setText(nestatus);
          }
          else if (hdl.compareTo("HKFE") == 0) {
            status[3].setText(nestatus);
          }
        }
      }
    }
  }

  /**
   * Only link == 2 changes the connection slot; other values are ignored.
   */
  public void SetStatus(String text, int link)
  {
    if (link == 2)
      status[4].setText(text);
  }
}
