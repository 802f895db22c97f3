/*
 * A Swing form for entering a stock withdrawal, either physical or through CCASS, with the two
 * mode buttons deciding which inputs count. Choosing a mode calls makeGray, which enables or greys
 * out every control inside ccassPanel. Pressing Enter moves focus from field to field, but past
 * the quantity field only while CCASS is selected. getInput first validates through checkAFillup,
 * then builds a labelled String array sized for the mode, then calls Clean to reset the form.
 * translate replaces every caption with the string that Common.currentres returns for the English
 * caption used as its key.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class STOCKWithdraw extends SettlementUIBase implements Translate
{
	private JLabel Labelamt;
	private CommaTextField TFamt;
	private JLabel Labelsymbol;
	private JTextField TFsymbol;
	/**
	 * These two buttons share one ButtonGroup, so exactly one mode is selected once the
	 * constructor has run; getInput and checkAFillup branch on them.
	 */
	private JRadioButton _phy,_ccass;
	private ButtonGroup group,group2;
	private JLabel Labelcounter;
	private JTextField TFcounter;

	private JLabel date;
	private JTextField TFpayamt;
	private JLabel Labelpayamt;
	private JTextField TFclientName;
	private JLabel LabelclientName;
	private JTextField TFclientCode;
	private JLabel LabelclientCode;
	/**
	 * The three payment-instruction buttons share group2, so at most one can be selected; none is
	 * selected until the user picks one, and checkAFillup rejects CCASS input in that state.
	 */
	private JRadioButton dvp,fop,rdvp;
	private JLabel Labelpayin,Labeldate;
	private JTextField TFdate;
	/**
	 * Holds every CCASS-only control under a titled border; makeGray repaints it after switching
	 * their state.
	 */
	private JPanel ccassPanel;
	
	public STOCKWithdraw()
	{
		Container _stock = this;
		// With a null layout every child must be placed with setBounds, and the panel has no
		// layout manager to work out its size, hence the explicit preferred size below.
		_stock.setLayout(null);
		this.setPreferredSize(new Dimension(450, 420));
		JPanel SELECTION = new JPanel();
		SELECTION.setBounds(10, 20, 400, 30);
		JPanel NORMAL = new JPanel();
		NORMAL.setBounds(10, 60, 300, 65);
		ccassPanel = new JPanel();
		ccassPanel.setBounds(5, 140, 400, 250);
		_phy = new JRadioButton("Physical Withdrawal");
		_ccass = new JRadioButton("Withdrawal through CCASS");
		group = new ButtonGroup();
		group.add(_phy);
		group.add(_ccass);
		SELECTION.setLayout(new GridLayout(1, 0));
		SELECTION.add(_phy);
		SELECTION.add(_ccass);
		Labelsymbol = new JLabel("Symbol");
		TFsymbol = new MaxCharTextField(15);
		Labelamt = new JLabel("Quantity");
		TFamt = new CommaTextField(11);
		GridLayout withdrawAmt = new GridLayout(0,2);
		withdrawAmt.setHgap(5);
		withdrawAmt.setVgap(10);
		NORMAL.setLayout(withdrawAmt);
		NORMAL.add(Labelsymbol);
		NORMAL.add(TFsymbol);
		NORMAL.add(Labelamt);
		NORMAL.add(TFamt);
		ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
		ccassPanel.setLayout(null);
		TFcounter = new MaxCharTextField(30);
		TFcounter.setBounds(210, 20, 130, 25);
		Labelcounter = new JLabel("HKSCC ID of Counter Party");
		Labelcounter.setBounds(10, 20, 180, 25);
		TFdate = new MaxCharTextField(10);
		TFdate.setBounds(210, 50, 130, 25);
		Labeldate = new JLabel("Settlement Date (yyyy/mm/dd)");
		Labeldate.setBounds(10, 50, 180, 25);
		TFpayamt = new MaxCharTextField(10);
		TFpayamt.setBounds(210, 80, 130, 25);
		Labelpayamt = new JLabel("Transfer Amount (HKD)");
		Labelpayamt.setBounds(10, 80, 180, 25);
		TFclientName = new MaxCharTextField(30);
		TFclientName.setBounds(210, 110, 130, 25);
		LabelclientName = new JLabel("Client Name");
		LabelclientName.setBounds(10, 110, 180, 25);
		TFclientCode = new MaxCharTextField(15);
		TFclientCode.setBounds(210, 140, 130, 25);
		LabelclientCode = new JLabel("Client Code");
		LabelclientCode.setBounds(10, 140, 180, 25);
		Labelpayin = new JLabel("Payment Instruction");
		Labelpayin.setBounds(10, 170, 150, 25);
		dvp = new JRadioButton("Delivery VS Payment"); 
		dvp.setBounds(190, 170, 200, 25);
		fop = new JRadioButton("Free of Payment");
		fop.setBounds(190, 195, 200, 25);
		rdvp = new JRadioButton("Realtime Delivery VS Payment");
		rdvp.setBounds(190, 220, 200, 25);
		group2 = new ButtonGroup();
		group2.add(dvp);
		group2.add(fop);
		group2.add(rdvp);
		ccassPanel.add(Labelcounter);
		ccassPanel.add(TFcounter);
		ccassPanel.add(Labeldate);
		ccassPanel.add(TFdate);
		ccassPanel.add(Labelpayamt);
		ccassPanel.add(TFpayamt);
		ccassPanel.add(LabelclientName);
		ccassPanel.add(TFclientName);
		ccassPanel.add(LabelclientCode);
		ccassPanel.add(TFclientCode);
		ccassPanel.add(dvp);
		ccassPanel.add(fop);
		ccassPanel.add(rdvp);
		ccassPanel.add(Labelpayin);
		_stock.add(SELECTION);
		_stock.add(NORMAL);
		_stock.add(ccassPanel);
		// Registers this panel with Common so that translate() can relabel it; the English
		// captions set above remain until translate runs.
		Common.addTranslateListener(this);
		_phy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check ignores action events that leave the button unselected, so only an
				// actual switch to physical mode greys the CCASS fields.
				if (((JRadioButton) e.getSource()).isSelected())
					makeGray(false);
			}
		});
		_ccass.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JRadioButton) e.getSource()).isSelected())
					makeGray(true);
			}
		});
		// Selecting a button through code fires no ActionEvent, so the listeners above do not run
		// here; the explicit makeGray(false) gives the form its initial greyed CCASS section.
		_phy.setSelected(true);
		makeGray(false);
		
		TFsymbol.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					TFamt.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		TFamt.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					// In physical mode the CCASS fields are disabled, so Enter in the quantity
					// field leaves the focus where it is.
					if (_ccass.isSelected())
						TFcounter.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		TFcounter.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					if (_ccass.isSelected())
						TFdate.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		TFpayamt.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					if (_ccass.isSelected())
						TFclientName.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		// The focus order follows the on-screen rows rather than the order of the listeners:
		// counter, date, transfer amount, client name, client code, then the DVP button.
		TFdate.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					if (_ccass.isSelected())
						TFpayamt.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		TFclientName.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					if (_ccass.isSelected())
						TFclientCode.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
		
		TFclientCode.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
					// The chain ends on the first payment button; the user reaches FOP or RDVP
					// from there.
					if (_ccass.isSelected())
						dvp.requestFocus();
				}
			}
			public void keyReleased(KeyEvent e){}
		
		});
	}

	// Enables the CCASS-only inputs, greying them out when disabled
	public void makeGray(boolean enabled) {
		TFcounter.setEnabled(enabled);
		TFpayamt.setEnabled(enabled);
		TFdate.setEnabled(enabled);
		dvp.setEnabled(enabled);
		fop.setEnabled(enabled);
		rdvp.setEnabled(enabled);
		Labelcounter.setEnabled(enabled);
		Labelpayamt.setEnabled(enabled);
		Labeldate.setEnabled(enabled);
		Labelpayin.setEnabled(enabled);
		LabelclientName.setEnabled(enabled);
		LabelclientCode.setEnabled(enabled);
		TFclientName.setEnabled(enabled);
		TFclientCode.setEnabled(enabled);
		// Background colours are set by hand so that the enabled state is also shown by white
		// versus light grey fields, not only by the greyed labels.
		if (enabled) {
			TFcounter.setBackground(Color.white);
			TFpayamt.setBackground(Color.white);
			TFdate.setBackground(Color.white);
			TFclientName.setBackground(Color.white);
			TFclientCode.setBackground(Color.white);
		} 
		else {
			TFcounter.setBackground(Color.lightGray);
			TFpayamt.setBackground(Color.lightGray);
			TFdate.setBackground(Color.lightGray);
			TFclientName.setBackground(Color.lightGray);
			TFclientCode.setBackground(Color.lightGray);
		}
		ccassPanel.repaint();

	}

	public void translate() {
		// The outer titled border is only ever set here, so the panel has no outer title until
		// translate has been called at least once.
		this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Withdrawal")));
		_phy.setText(Common.currentres.getString("Physical Withdrawal"));
		_ccass.setText(Common.currentres.getString("Withdrawal through CCASS"));
		Labelamt.setText(Common.currentres.getString("Quantity"));
		Labelsymbol.setText(Common.currentres.getString("Symbol"));
		ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
		LabelclientName.setText(Common.currentres.getString("Client Name"));
		LabelclientCode.setText(Common.currentres.getString("Client Code"));
		Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));
		Labelpayamt.setText(Common.currentres.getString("Transfer Amount (HKD)"));
		Labeldate.setText(Common.currentres.getString("Settlement Date (yyyy/mm/dd)"));
		Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
		dvp.setText(Common.currentres.getString("Delivery VS Payment"));
		fop.setText(Common.currentres.getString("Free of Payment"));
		rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));
	}
	/**
	 * Returns null when validation fails, leaving the fields untouched so the user can correct
	 * them. Otherwise the first slot names the mode, slots 1 and 2 hold symbol and quantity, and
	 * in CCASS mode slots 3 to 8 add the counter-party, transfer amount, date, client name, client
	 * code and payment instruction. Each label and value is passed through Format with the pattern
	 * "%-20s".
	 */
	public String[] getInput() {
		String[] lines = null;
		if (checkAFillup()) {
			if (_phy.isSelected()) {
				lines = new String[3];
				lines[0] = "Physical Delivery";
			} else if (_ccass.isSelected()) {
				lines = new String[9];
				lines[0] = "Delivery through CCASS";
			}
			// Slots 1 and 2 are filled for both modes; if neither mode were selected, lines would
			// still be null here, but checkAFillup returns false in that case, so this point is
			// never reached with a null array.
			lines[1] = new Format("%-20s").form("Symbol:") + new Format("%-20s").form(TFsymbol.getText());
			
			lines[2] = new Format("%-20s").form("Amount:") + new Format("%-20s").form(TFamt.getText());

			// In CCASS mode the array has nine slots, and this block fills slots 3 to 8.
			if (_ccass.isSelected()) {
				lines[3] = new Format("%-20s").form("HKSCC ID of Counter Party:") +
						new Format("%-20s").form(TFcounter.getText());
				lines[4] = new Format("%-20s").form("Transfer Amount (HKD):") +
						new Format("%-20s").form(TFpayamt.getText());
				lines[5] = new Format("%-20s").form("Date:") + new Format("%-20s").form(TFdate.getText());
				lines[6] = new Format("%-20s").form("Client Name:") +
						new Format("%-20s").form(TFclientName.getText());
				lines[7] = new Format("%-20s").form("Client Code:") +
						new Format("%-20s").form(TFclientCode.getText());
				// checkAFillup has already required one payment button, so one branch below always
				// fills slot 8. DVP, FOP and RDVP are the codes written out.
				if (dvp.isSelected())
					lines[8] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("DVP");
				else if (fop.isSelected())
					lines[8] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("FOP");
				else if (rdvp.isSelected())
					lines[8] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("RDVP");
			}
			// The form is reset only after the array is fully built, since Clean blanks the text
			// fields that were read above.
			Clean();
		} else {
			lines = null;
		}
		return lines;
	}
	/**
	 * The test is only that each required field is not empty, so text made only of spaces passes.
	 * Physical mode needs the symbol and the quantity. CCASS mode also needs the other five text
	 * fields and a payment instruction. For example, in CCASS mode with all seven text fields
	 * filled but no payment button chosen, the prompt is shown and false is returned.
	 */
	public boolean checkAFillup() {
		if (_phy.isSelected()) {
			if (TFamt.getText().length()>0 && TFsymbol.getText().length() > 0) {
				return true;
			}
			else errorPrompt();
		} else if (_ccass.isSelected()) {	
			if (TFamt.getText().length()>0 &&TFsymbol.getText().length() > 0 && TFcounter.getText().length() > 0 && TFpayamt.getText().length() > 0
					&& TFdate.getText().length() > 0 && TFclientName.getText().length() > 0
					&& TFclientCode.getText().length() > 0) {
				if (dvp.isSelected() || fop.isSelected() || rdvp.isSelected())
					return true;
				else errorPrompt();
			}
			else errorPrompt();
		}
		else errorPrompt();
		// Each failing path has already shown the prompt once before reaching this return.
		return false;
	}

	public void errorPrompt() {
		// One generic message covers every failure, whatever field is missing.
		PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
	}
	
	/**
	 * Clears all seven text fields, but the payment-instruction buttons keep their selection. It
	 * returns the form to physical mode, and because setSelected fires no listener,
	 * makeGray(false) is called directly to grey out the CCASS section again.
	 */
	public void Clean() {
		TFdate.setText("");
		TFamt.setText("");
		TFsymbol.setText("");
		TFcounter.setText("");
		TFpayamt.setText("");
		TFclientName.setText("");
		TFclientCode.setText("");
		_phy.setSelected(true);
		makeGray(false);
	}
}
