/*
 * Builds a panel for entering a withdrawal amount and choosing one means of withdrawal, then hands
 * both back as formatted text. The constructor stacks the amount field and three radio options in
 * one column and registers the panel for language changes. Pressing Enter in the amount field
 * moves focus to the first option. getInput checks the input through checkAFillup, builds two
 * formatted strings and then clears the amount; a failed check shows an alert and yields null.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class CASHWithdrawOP  extends SettlementUIBase implements Translate  {
private JLabel Labelamt;
private JPanel compPanel;
private JRadioButton _tt;
private JRadioButton _cheque1;
private JRadioButton _cheque2;
private JRadioButton _cash;
private CommaTextField TFamt;
private ButtonGroup group;

public CASHWithdrawOP() {
    super();

    this.setPreferredSize(new Dimension(370,250));
    this.setBorder(BorderFactory.createTitledBorder("CASH Withdrawal"));

    _cash = new JRadioButton("PRE-REGISTERED BANK A/C NO.");
    _tt = new JRadioButton("TELEGRAPHIC TRANSFER (SERVICE CHARGE REQUIRED)");
    _cheque1 = new JRadioButton("CHEQUE COLLECTED IN PERSON");
    _cheque2 = new JRadioButton("CHATS (SERVICE CHARGE REQUIRED)");
    Labelamt = new JLabel("Withdrawal Amount (HKD)");
    TFamt = new CommaTextField(10);

    // Grouping lets at most one of the grouped options be selected at a time.
    group = new ButtonGroup();
    group.add(_cheque1);
    group.add(_cash);
    group.add(_tt);

    compPanel = new JPanel();
    compPanel.setBounds(10,70,340,120);
    // Zero rows with one column gives one row per component added, so the label, the field and the
    // options stack vertically with 10-pixel gaps.
    GridLayout compLayout = new GridLayout(0,1);
    compLayout.setVgap(10);
    compLayout.setHgap(15);
    compPanel.setLayout(compLayout);
    
    compPanel.add(Labelamt);
    compPanel.add(TFamt);
    compPanel.add(_cash);
    compPanel.add(_cheque1);
    compPanel.add(_tt);
    
    this.add(compPanel);
    
    // Common keeps this panel in its static listener list, so translate() runs whenever Common
    // relays a language change.
    Common.addTranslateListener(this);
    
    TFamt.addKeyListener(new KeyListener() {
   	 public void keyPressed(KeyEvent evt) {
   	 	int key = evt.getKeyCode();
   	 	// Only Enter is handled; other keys reach the field as usual.
   	 	if(key ==KeyEvent.VK_ENTER) {
   	 		_cash.requestFocus();
   	 	}
   	 }
   	 public void keyReleased(KeyEvent evt) {}
   	 public void keyTyped(KeyEvent evt) {}
   });
}
public void translate() {
    // The English captions double as keys into Common.currentres, which starts out null in Common
    // and must be set before this runs.
    this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CASH Withdrawal")));
    _cash.setText(Common.currentres.getString("PRE-REGISTERED BANK A/C NO."));
    _tt.setText(Common.currentres.getString("TELEGRAPHIC TRANSFER (SERVICE CHARGE REQUIRED)"));
    _cheque1.setText(Common.currentres.getString("CHEQUE COLLECTED IN PERSON"));
    Labelamt.setText(Common.currentres.getString( "Withdrawal Amount (HKD)"));
}
public String[] getInput() {
	String[] value = new String[2];
	Format f = new Format("%-20s");
	// Every label and value goes through the same formatter f, so all parts share one pattern.
	value[0] = new String(f.form("Means of Withdrawal:"));
	if(checkAFillup()) {
	 if(_cash.isSelected()) {
	     // The pre-registered account option is reported as "CASH", not by its caption.
	     value[0] = value[0] + f.form("CASH");
	 }
	 else if(_cheque1.isSelected()) {
		 value[0] = value[0] + f.form("CHEQUE COLLECTED IN PERSON");
	 }else if(_tt.isSelected()) {
		 value[0] = value[0] + f.form("TELEGRAPHIC TRANSFER");
	 }
	 // TFamt.getText parses the shown text, so grouping commas are dropped in the default locale,
	 // e.g. "12,500" is reported as "12500".
	 value[1] = f.form("Amount:") + f.form(TFamt.getText()); 
	 // The amount is cleared only after both lines are built; the selected option is left as it
	 // is.
	 Clean();
   } else {
  	// Null tells the caller the check failed; the alert has already been shown.
  	value = null;
   }
 return value;
}
public boolean checkAFillup() {
		// An amount and one of the three grouped options are both required; either gap gives the
		// same alert.
		if(TFamt.getText().length() > 0) {
		    if(_cash.isSelected() || _cheque1.isSelected() || _tt.isSelected()) {
		 	    return true;
		    } else {
		        PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
		        return false;
		    }
		} else {
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
			return false;
		}
}
  public void Clean() {
		TFamt.setText("");
  }
}
