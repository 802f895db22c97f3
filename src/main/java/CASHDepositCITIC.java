/*
 * Builds a deposit form like CASHDeposit but with a third TRANSFER choice, a drop-down for the
 * kind of transfer, and a field for the deposit time. It reads the bank list from a URL made from
 * Common.staticurl. Listeners on the radio buttons keep one selected and enable the transfer
 * drop-down only while TRANSFER is chosen. getInput validates through checkAFillup and, when that
 * passes, returns five labelled lines and then resets the fields through Clean; otherwise it
 * returns null.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class CASHDepositCITIC extends SettlementUIBase implements Translate {

  private Container contentPane;
  private JRadioButton _cash, _cheque, _transfer;
  private ButtonGroup group;
  private JLabel LabelBank;
  private JComboBox bankList;
  private JLabel LabelTransfer;
  private JComboBox transferList;
  private JLabel Labeldate;
  private JTextField TFdate;
  private JLabel LabelTime;
  private JTextField TFTime;
  private JLabel Labelamt;
  private CommaTextField TFamt;
  private JLabel Labelref;
  private JTextField TFref;
  private JPanel compPanel;
  /**
   * Set in the constructor from Common.staticurl and left null if that text cannot be parsed as a
   * URL.
   */
  private URL bank;
  public CASHDepositCITIC() {
    super();
    setBorder (BorderFactory.createTitledBorder("CASH Deposit"));
    _cash = new JRadioButton ("CASH");
    _cash.setBounds(10, 20, 100, 20);
    _cheque = new JRadioButton ("CHEQUE");
    _cheque .setBounds(120, 20, 100, 20);
    _transfer = new JRadioButton ("TRANSFER");
    _transfer .setBounds(220, 20, 100, 20);
    group = new ButtonGroup();
    group.add(_cheque);
    group.add(_cash);
    group.add(_transfer);

    compPanel = new JPanel();
    // The panel is taller than in CASHDeposit to hold six label and field pairs; its grid grows
    // one row per pair in add order.
    compPanel.setBounds(10, 70, 350, 160);
    GridLayout gl = new GridLayout(0, 2);
    gl.setVgap(10);
    gl.setHgap(10);
    compPanel.setLayout(gl);

    LabelTransfer = new JLabel ("Transfer");
    transferList = new JComboBox ();
    transferList.addItem ("Transfer");
    transferList.addItem ("ATM");
    transferList.addItem ("Internet");
    // Starts disabled and is enabled only by the TRANSFER listener below; its three items are
    // fixed here, not loaded from the URL.
    transferList.setEnabled (false);

    LabelBank = new JLabel ("Deposit Bank");
    bankList = new JComboBox ();
    Labeldate = new JLabel ("Deposit Date (yyyy/mm/dd)");
    TFdate = new MaxCharTextField(10);
    TFdate.setText(getDate());
    LabelTime = new JLabel ("Deposit Time (hh:mm:ss)");
    TFTime = new MaxCharTextField(15);
    Labelamt = new JLabel ("Deposit Amount (HKD)");
    TFamt = new CommaTextField(10);
    Labelref = new JLabel ("Bank Reference No.");
    TFref = new MaxCharTextField(30);
    compPanel.add(LabelTransfer);
    compPanel.add(transferList);
    compPanel.add(LabelBank);
    compPanel.add(bankList);
    compPanel.add(Labeldate);
    compPanel.add(TFdate);
    compPanel.add(LabelTime);
    compPanel.add(TFTime);
    compPanel.add(Labelamt);
    compPanel.add(TFamt);
    compPanel.add(Labelref);
    compPanel.add(TFref);

    // With no layout manager, the three radio buttons and the panel are placed only by their
    // setBounds calls.
    setPreferredSize(new Dimension(400,280));
    contentPane = this;
    contentPane.setLayout(null);
    contentPane.add(_cheque);
    contentPane.add(_cash);
    contentPane.add(_transfer);
    contentPane.add(compPanel);

    Common.addTranslateListener(this);

            // A malformed Common.staticurl leaves bank null, and the call on it then fails inside
            // addBankItem's own try, so the list keeps just the placeholder.
            try {
          bank= new URL(Common.staticurl);
    } catch (Exception e) {
      }
    addBankItem(bank);
            // Pressing Enter in the date field moves focus to the amount field, and the amount
            // listener then moves it to the reference field.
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

    // Each radio listener acts only when its button ends up selected; TRANSFER enables
    // transferList and CASH or CHEQUE disable it, so the drop-down's state follows the last means
    // chosen.
    _transfer.addActionListener(
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
          if (((JRadioButton)e.getSource()).isSelected()) {
          _cash.setSelected(false);
          _cheque.setSelected(false);
          transferList.setEnabled (true);
          }
        }
      }
    );
    _cash.addActionListener(
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
          if (((JRadioButton)e.getSource()).isSelected()) {
          _cheque.setSelected(false);
          _transfer.setSelected(false);
          transferList.setEnabled (false);
          }
        }
      }
    );
    _cheque.addActionListener(
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
          if (((JRadioButton)e.getSource()).isSelected()) {
          _cash.setSelected(false);
          _transfer.setSelected(false);
          transferList.setEnabled (false);
          }
        }
      }
    );

  }

  /**
   * Formats the current time in the default time zone with the yyyy/MM/dd pattern, giving the
   * four-digit year, month and day joined by slashes.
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
   * The placeholder goes in first so it stays at index 0; any failure in connecting or reading is
   * swallowed, leaving whatever items were added before it.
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
    _transfer.setText(Common.currentres.getString("TRANSFER"));
    LabelTransfer.setText (Common.currentres.getString("Transfer"));
    LabelBank.setText (Common.currentres.getString("Deposit Bank"));
    Labeldate.setText(Common.currentres.getString("Deposit Date (yyyy/mm/dd)"));
    LabelTime.setText (Common.currentres.getString("Deposit Time (hh:mm:ss)")); 
    Labelamt.setText(Common.currentres.getString("Deposit Amount (HKD)"));
    Labelref.setText(Common.currentres.getString("Bank Reference No."));
  }

  public String[] getInput() {
    String[] s = new String[5];


    // For example, a filled form with a bank at index 1 gives five lines and is then cleared; a
    // bank left at index 0 shows an alert and gives null.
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

    // Any one of the three buttons passes the first check; the second rejects an empty date,
    // amount or reference and a bank index of 0 (placeholder) or -1 (no selection), with the same
    // alert for both.
    if (!_cash.isSelected() && !_cheque.isSelected() && !_transfer.isSelected()) {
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

  /**
   * Resets the date to today and clears amount, reference and bank choice; the radio selection,
   * the time field and the transfer kind are left as they were.
   */
  public void Clean() {
    TFdate.setText(getDate());
    TFamt.setText("");
    TFref.setText("");
    bankList.setSelectedIndex(0);
  }

  /**
   * The try-with-resources on br closes the reader; each line becomes one bank item after the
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
