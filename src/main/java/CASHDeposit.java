/*
 * Builds a Swing form for recording a cash or cheque deposit: two radio buttons, a bank drop-down
 * filled from lines read at a URL, and text fields for date, amount and reference. The constructor
 * lays the parts out, registers the form for translation and makes Enter step focus from date to
 * amount to reference. getInput validates through checkAFillup and, when that passes, returns five
 * labelled lines describing the deposit and then resets the fields through Clean; otherwise it
 * returns null. Index 0 of the bank list is a " - " placeholder that validation treats as no
 * choice.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CASHDeposit extends SettlementUIBase implements Translate {

  private Container contentPane;
  private JRadioButton _cash, _cheque;
  private ButtonGroup group;
  private JLabel LabelBank;
  private JComboBox bankList;
  private JLabel Labeldate;
  private JTextField TFdate;
  private JLabel Labelamt;
  private JTextField TFamt;
  private JLabel Labelref;
  private JTextField TFref;
  private JPanel compPanel;

  public CASHDeposit(URL url) {
    super();
    setBorder (BorderFactory.createTitledBorder("CASH Deposit"));
    _cash = new JRadioButton ("CASH");
    _cash.setBounds(10, 20, 100, 20);
    _cheque = new JRadioButton ("CHEQUE");
    _cheque .setBounds(120, 20, 100, 20);
    // The group makes the two buttons exclusive; neither starts selected, so checkAFillup rejects
    // the form until the user picks one.
    group = new ButtonGroup();
    group.add(_cheque);
    group.add(_cash);

    compPanel = new JPanel();
    compPanel.setBounds(10, 70, 350, 130);
    // Zero rows with two columns lets the grid add a row for each label and field pair, so the
    // order of the add calls below decides which label sits beside which field.
    GridLayout gl = new GridLayout(0, 2);
    gl.setVgap(10);
    gl.setHgap(10);
    compPanel.setLayout(gl);

    LabelBank = new JLabel ("Deposit Bank");
    bankList = new JComboBox ();
    Labeldate = new JLabel ("Deposit Date (yyyy/mm/dd)");
    TFdate = new MaxCharTextField(10);
    // The date starts as today's date from getDate, and Clean refills it the same way after each
    // accepted entry.
    TFdate.setText(getDate());
    Labelamt = new JLabel ("Deposit Amount (HKD)");
    TFamt = new MaxCharTextField(10);
    Labelref = new JLabel ("Reference No.");
    TFref = new MaxCharTextField(30);
    compPanel.add(LabelBank);
    compPanel.add(bankList);
    compPanel.add(Labeldate);
    compPanel.add(TFdate);
    compPanel.add(Labelamt);
    compPanel.add(TFamt);
    compPanel.add(Labelref);
    compPanel.add(TFref);
    setPreferredSize(new Dimension(400,250));
    contentPane = this;
    // With no layout manager, the radio buttons and the panel are placed only by their setBounds
    // calls, inside the 400 by 250 preferred size.
    contentPane.setLayout(null);
    contentPane.add(_cheque);
    contentPane.add(_cash);
    contentPane.add(compPanel);
    // Registering lets translate relabel the form when the language changes.
    Common.addTranslateListener(this);

    // This runs after bankList exists and adds the placeholder first, so the placeholder stays at
    // index 0 ahead of every bank read from the URL.
    addBankItem(url);
            // Pressing Enter in the date field moves focus to the amount field, and the amount
            // listener below moves it on to the reference field.
            TFdate.addKeyListener(new KeyListener() {
                 public void keyPressed(KeyEvent e) {
                   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                     TFamt.requestFocus();
                   }
                 }
                 public void keyReleased(KeyEvent e) { }
                 public void keyTyped(KeyEvent e) { }
              });

            TFamt.addKeyListener(new KeyListener() {
                 public void keyPressed(KeyEvent e) {
                   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                     TFref.requestFocus();
                   }
                 }
                 public void keyReleased(KeyEvent e) { }
                 public void keyTyped(KeyEvent e) { }
              });
  }

  /**
   * Formats the current time in the default time zone with the yyyy/MM/dd pattern, giving a
   * four-digit year, two-digit month and two-digit day joined by slashes, as the date label asks.
   */
  public String getDate() {
    Calendar cal;
    String LS_DATE;
    DateFormat dateFormat;
    cal=Calendar.getInstance(TimeZone.getDefault());
    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    dateFormat.setTimeZone(TimeZone.getDefault());
    LS_DATE=dateFormat.format(cal.getTime());
    return LS_DATE;
  }

  /**
   * Any failure in opening the connection or reading it is swallowed, leaving only the placeholder
   * plus whatever lines were read, and a placeholder-only list can never pass validation.
   */
  public void addBankItem(URL url) {
    bankList.addItem(" - ");
    try {
      URLConnection  cn = url.openConnection();
      readList(new InputStreamReader(cn.getInputStream()));
    }
    catch (Exception e) {
    }
  }

  /**
   * Each English text set in the constructor also serves as the key into Common.currentres.
   */
  public void translate() {
    setBorder (BorderFactory.createTitledBorder(Common.currentres.getString("CASH Deposit")));
    _cash.setText(Common.currentres.getString("CASH"));
    _cheque.setText(Common.currentres.getString("CHEQUE"));
    LabelBank.setText (Common.currentres.getString("Deposit Bank"));
    Labeldate.setText(Common.currentres.getString("Deposit Date (yyyy/mm/dd)"));
    Labelamt.setText(Common.currentres.getString("Deposit Amount (HKD)"));
    Labelref.setText(Common.currentres.getString("Reference No."));
  }

  public String[] getInput() {
    String[] s = new String[5];

    // For example, with CASH chosen, the three text fields filled and bank index 2 selected, five
    // lines are built; with the bank left at index 0, an alert is shown and null is returned.
    if (checkAFillup()) {

      if (_cash.isSelected()) {
        s[0] = new Format("%-20s").form("Means of Deposit:")+new Format("%-20s").form("CASH");
      }
      else {
        s[0] = new Format("%-20s").form("Means of Deposit:")+new Format("%-20s").form("CHEQUE");
      }
      s[1] = new Format("%-20s").form("Date(yyyy/mm/dd):") + new Format("%-20s").form(TFdate.getText());
      s[2] = new Format("%-20s").form("Amount(HKD):") + new Format("%-20s").form(TFamt.getText());
      s[3] = new Format("%-20s").form("Reference no.:") + new Format("%-20s").form(TFref.getText());
      s[4] = new Format("%-20s").form("Deposit Bank:") + new Format("%-20s").form(bankList.getSelectedItem().toString());
      // Clean runs only after all five values have been read, since it clears the fields they come
      // from.
      Clean();
    }
    else s = null;
    return s;
  }

  public boolean checkAFillup(){
    boolean ls;

    // Both checks show the same alert; the second rejects any empty text field and a bank index of
    // 0 (the placeholder) or -1 (no selection), and checks only that text is present, not its
    // format.
    if (!_cash.isSelected() && !_cheque.isSelected()) {
      PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
      ls = false;
    }
    else if ((TFdate.getText().length()<=0) || (TFamt.getText().length()<=0) || (TFref.getText().length()<=0)|| (bankList.getSelectedIndex()<=0))
    {
      PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
      ls = false;
    }
    else ls = true;
    return ls;
  }

  public void Clean() {
    TFdate.setText(getDate());
    TFamt.setText("");
    TFref.setText("");
    bankList.setSelectedIndex(0);
  }

  /**
   * The try-with-resources on br closes the reader when done; each line becomes one item after the
   * placeholder in read order, and an error partway keeps the items already added.
   */
  public void readList(InputStreamReader is) {
    BufferedReader br = new BufferedReader(is);
    String s = null;
    try (br) {
      while ((s = br.readLine()) != null) {
        bankList.addItem(s);
      }
    } catch(Exception e) {

    }
  }
}
