/*
 * Builds a fixed-position Swing form for entering a stock deposit either as a physical deposit or
 * through CCASS, and turns what was entered into labelled text lines. The constructor lays out the
 * widgets, wires the two deposit-type radio buttons to makeGray, which enables or greys the
 * CCASS-only fields, and chains Enter-key focus moves through the text fields. translate refreshes
 * every caption from Common.currentres whenever the listener registered with Common fires. A
 * caller reads the form through getInput, which first runs checkAFillup; on success it returns the
 * lines and calls Clean to reset the form to physical mode, and on failure it shows an alert and
 * returns null.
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
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Panel holding the deposit form; it registers itself with Common as a Translate listener inside
 * its own constructor.
 */
public class STOCKDepositCITIC extends SettlementUIBase implements Translate{
    private JLabel Labelamt;
    private CommaTextField TFamt;
    private JLabel Labelsymbol;
    private JTextField TFsymbol;
    /**
     * Hidden right after creation, yet selected by the constructor and by Clean, so physical mode
     * is the default even though the user can only click the CCASS option; once CCASS is picked,
     * only Clean brings physical mode back.
     */
    private JRadioButton _phy;
    private JRadioButton  _ccass;
    /**
     * Makes _phy and _ccass mutually exclusive, which checkAFillup and getInput rely on when they
     * test one and then the other.
     */
    private ButtonGroup group;
    /**
     * Keeps dvp, fop and rdvp exclusive, so getInput writes a single payment instruction line.
     */
    private ButtonGroup group2;
    private JLabel Labelcounter;
    private JTextField TFcounter;
    /**
     * Disabled at construction, and makeGray paints it light grey in both branches without ever
     * enabling it.
     */
    private JTextField TFpayamt;
    private JLabel Labelpayamt;
    private JRadioButton dvp,fop,rdvp;
    private JLabel Labelpayin;
    private JLabel LabelCounterName;
    private JTextField TFCounterName;
    /**
     * Held as a field because translate re-titles it and makeGray repaints it.
     */
    private JPanel ccassPanel;
    private JTextField TFclientName;
    private JLabel LabelclientName;
    private JTextField TFclientCode;
    private JLabel LabelclientCode;

	private JTextField TFContactCounter;
	private JLabel LabelContactCounter;

	private JTextField TFContactCounterNum;
	private JLabel LabelContactCounterNum;

    private JTextField TFClientContactNum;
	private JLabel LabelClientContactNum;

public STOCKDepositCITIC () {
		Container container = this;
        // With a null layout every child is placed by setBounds, so moving a widget means editing
        // its coordinates; the CCASS panel spans y 110 to 440, inside the 450 by 450 preferred
        // size.
        container.setLayout(null);
		this.setPreferredSize(new Dimension(450, 450));
        this.setBorder(BorderFactory.createTitledBorder("STOCK Deposit"));
		JPanel deposittypePanel=new JPanel();
        deposittypePanel.setBounds (10, 20,400, 30);
        JPanel stockinfoPanel=new JPanel();
        stockinfoPanel.setBounds (10, 50,400, 40);
        ccassPanel=new JPanel();
        ccassPanel.setBounds (5, 110, 400, 330);
        _phy=new JRadioButton("Physical Deposit");
        _phy.setVisible(false);
        _ccass=new JRadioButton("Deposit through CCASS");
        group =new ButtonGroup();
        group.add(_phy);
        group.add(_ccass);
        // GridLayout(1,0) puts both options in one row of equal-width cells.
        deposittypePanel.setLayout(new GridLayout(1,0));
        deposittypePanel.add(_phy);
        deposittypePanel.add(_ccass);

        Labelsymbol=new JLabel("Stock Code");
        TFsymbol=new NumericTextField(15);
        Labelamt=new JLabel("Quantity");
        TFamt=new CommaTextField(11);
        GridLayout stockinfoLayout=new GridLayout(0,2);
          stockinfoLayout.setHgap(5);
		  stockinfoLayout.setVgap(5);
        stockinfoPanel.setLayout(stockinfoLayout);
        stockinfoPanel.add(Labelsymbol);
        stockinfoPanel.add(TFsymbol);
        stockinfoPanel.add(Labelamt);
        stockinfoPanel.add(TFamt);
        ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
        // Inside the CCASS panel rows are 30 pixels apart starting at y 20, labels at x 10 and
        // fields at x 210; the payment buttons stack 20 pixels apart from y 260.
        ccassPanel.setLayout(null);
        Labelcounter=new JLabel("HKSCC ID of Counter Party");
		Labelcounter.setBounds(10, 20, 200, 20);
        TFcounter=new MaxCharTextField(10);
		TFcounter.setBounds(210, 20, 130, 20);
        LabelCounterName=new JLabel("Name of Counter Party");
        LabelCounterName.setBounds(10, 50, 200, 20);
		TFCounterName=new MaxCharTextField(20);
		TFCounterName.setBounds(210, 50, 130, 20);

		LabelContactCounter=new JLabel("Contact Person of Counter Party");
        LabelContactCounter.setBounds(10, 80, 200, 20);
		TFContactCounter=new MaxCharTextField(15);
		TFContactCounter.setBounds(210, 80, 130, 20);

		LabelContactCounterNum=new JLabel("Counter Party Contact Number");
        LabelContactCounterNum.setBounds(10, 110, 200, 20);
		TFContactCounterNum=new MaxCharTextField(15);
		TFContactCounterNum.setBounds(210, 110, 130, 20);

		Labelpayamt=new JLabel("Transfer Amount (HKD)");
		Labelpayamt.setBounds(10, 140, 200, 20);
		Labelpayamt.setEnabled(false);
        TFpayamt=new MaxCharTextField(10);
		TFpayamt.setBounds(210, 140, 130, 20);
        TFpayamt.setEnabled(false);

		LabelclientName=new JLabel("Client Name");
        LabelclientName.setBounds(10, 170, 200, 20);
		TFclientName=new MaxCharTextField(30);
		TFclientName.setBounds(210, 170, 130, 20);

		LabelclientCode=new JLabel("Client Code");
        LabelclientCode.setBounds(10, 200, 200, 20);
		TFclientCode=new MaxCharTextField(20);
		TFclientCode.setBounds(210, 200, 130, 20);

		LabelClientContactNum=new JLabel("Client Contact Number");
		LabelClientContactNum.setBounds(10, 230, 200, 20);
		TFClientContactNum=new MaxCharTextField(15);
		TFClientContactNum.setBounds(210, 230, 130, 20);

		Labelpayin=new JLabel("Payment Instruction");
		Labelpayin.setBounds(10, 260, 200, 20); 
        dvp=new JRadioButton("Delivery VS Payment");
        dvp.setBounds(210, 260, 200, 20);
        fop=new JRadioButton("Free of Payment");
        fop.setBounds(210, 280, 200, 20);
        rdvp=new JRadioButton("Realtime Delivery VS Payment");
        // Hidden, but still in group2, still toggled by makeGray and still accepted by
        // checkAFillup and getInput.
        rdvp.setVisible(false);
        rdvp.setBounds(210, 300, 200, 20);
        group2 =new ButtonGroup();
        group2.add(dvp);
        group2.add(fop);
        group2.add(rdvp);
        
        ccassPanel.add(Labelcounter);
        ccassPanel.add(TFcounter);
        ccassPanel.add(LabelCounterName);
        ccassPanel.add(TFCounterName);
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
        ccassPanel.add(TFContactCounter);
        ccassPanel.add(LabelContactCounter);
        ccassPanel.add(TFContactCounterNum);
        ccassPanel.add(LabelContactCounterNum);
        ccassPanel.add(TFClientContactNum);
        ccassPanel.add(LabelClientContactNum);

		container.add(deposittypePanel);
		container.add(stockinfoPanel);
        container.add(ccassPanel);
		// Registers for language changes; translate then rewrites each caption set up above.
		Common.addTranslateListener(this);

		// Clicking a deposit-type option switches the CCASS-only fields on or off through
		// makeGray.
		_phy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JRadioButton cb = (JRadioButton)evt.getSource();
				if (cb.isSelected())
				makeGray(false);
			}
		}
		);
		
		_ccass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JRadioButton cb = (JRadioButton)evt.getSource();
				if (cb.isSelected())
				makeGray(true);
			}
		}
		);

        // Programmatic setSelected fires no ActionEvent, so the listener above does not run and
        // makeGray must be called directly to grey the CCASS panel at start.
        _phy.setSelected(true);
        makeGray(false);

        /* for enter buttons */

       TFsymbol.addKeyListener(new KeyListener(){
            // Enter in the stock code moves to quantity in either mode.
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER)
                    TFamt.requestFocus();
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

        TFamt.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                // From quantity onward Enter advances only in CCASS mode, because in physical mode
                // every later field is disabled.
                if (e.getKeyCode()==KeyEvent.VK_ENTER  && _ccass.isSelected()) {
                    TFcounter.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });


       // The chain follows the on-screen order: counter ID, counter name, contact person, contact
       // number, client name, client code, client contact number, then the DVP button, skipping
       // the greyed transfer amount.
       TFcounter.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFCounterName.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

	   TFCounterName.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFContactCounter.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

		TFContactCounter.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFContactCounterNum.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

        TFContactCounterNum.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFclientName.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

        TFclientName.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFclientCode.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

		TFclientCode.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    TFClientContactNum.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

		TFClientContactNum.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()) {
                    // Ends the chain on the DVP button; it only receives focus, and the Enter
                    // press does not select it.
                    dvp.requestFocus();
                }
            }
            public void keyReleased(KeyEvent e){
            }

            public void keyTyped(KeyEvent e){
            }
        });

	}
/**
 * Switches the CCASS-only widgets between editable (set true) and greyed (set false): each label,
 * field and payment button is enabled or disabled, and each text field's background becomes white
 * or light grey. Field contents and the payment selection are left untouched, so text typed in
 * CCASS mode survives a switch back to physical mode until Clean runs.
 */
public void makeGray(boolean set) {
		if (set) {
			TFcounter.setEnabled(true);
			TFpayamt.setBackground(Color.lightGray);
			TFCounterName.setEnabled(true);
			Labelcounter.setEnabled(true);
			LabelCounterName.setEnabled(true);

			Labelpayin.setEnabled(true);
			dvp.setEnabled(true);
			fop.setEnabled(true);
            rdvp.setEnabled(true);

			LabelclientName.setEnabled(true);
			LabelclientCode.setEnabled(true);
			TFclientName.setEnabled(true);
			TFclientCode.setEnabled(true);

			LabelContactCounter.setEnabled(true);
			TFContactCounter.setEnabled(true);
			LabelContactCounterNum.setEnabled(true);
			TFContactCounterNum.setEnabled(true);
			LabelClientContactNum.setEnabled(true);
			TFClientContactNum.setEnabled(true);

			TFcounter.setBackground(Color.white);
			TFCounterName.setBackground(Color.white);
			TFclientName.setBackground(Color.white);
			TFclientCode.setBackground(Color.white);
			TFContactCounter.setBackground(Color.white);
			TFContactCounterNum.setBackground(Color.white);
			TFClientContactNum.setBackground(Color.white);
			
		} else {
			TFcounter.setEnabled(false);
			TFCounterName.setEnabled(false);
			Labelcounter.setEnabled(false);
			LabelCounterName.setEnabled(false);
			
			Labelpayin.setEnabled(false);
			dvp.setEnabled(false);
			fop.setEnabled(false);
            rdvp.setEnabled(false);

			LabelclientName.setEnabled(false);
			LabelclientCode.setEnabled(false);
			TFclientName.setEnabled(false);
			TFclientCode.setEnabled(false);

			LabelContactCounter.setEnabled(false);
			LabelContactCounterNum.setEnabled(false);
			LabelClientContactNum.setEnabled(false);
			TFContactCounter.setEnabled(false);
			TFContactCounterNum.setEnabled(false);
			TFClientContactNum.setEnabled(false);

			TFcounter.setBackground(Color.lightGray);
			TFpayamt.setBackground(Color.lightGray);
			TFCounterName.setBackground(Color.lightGray);
			TFclientName.setBackground(Color.lightGray);
			TFclientCode.setBackground(Color.lightGray);
			TFContactCounter.setBackground(Color.lightGray);
			TFContactCounterNum.setBackground(Color.lightGray);
			TFClientContactNum.setBackground(Color.lightGray);

		}
		// Repaint so the changed backgrounds show at once.
		ccassPanel.repaint();
    }

/**
 * Looks up each caption again in Common.currentres, using the English text as the key, so keys
 * added here must match the resource entries. It also overwrites the client code field with
 * Login.getUserID() on every call, replacing whatever was typed there.
 */
public void translate() {
		 // A new titled border is created rather than retitling the old one.
		 this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Deposit")));
         _phy.setText(Common.currentres.getString("Physical Deposit"));
		 _ccass.setText(Common.currentres.getString("Deposit through CCASS"));
         Labelamt.setText(Common.currentres.getString("Quantity"));
		 Labelsymbol.setText(Common.currentres.getString("Stock Code"));
		 LabelclientName.setText(Common.currentres.getString("Client Name"));
		 LabelclientCode.setText(Common.currentres.getString("Client Code"));

		 ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
         Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));
         Labelpayamt.setText(Common.currentres.getString("Transfer Amount (HKD)"));
         LabelCounterName.setText(Common.currentres.getString("Name of Counter Party"));

         Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
         dvp.setText(Common.currentres.getString("Delivery VS Payment"));
		 fop.setText(Common.currentres.getString("Free of Payment"));
         rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));

         LabelContactCounter.setText(Common.currentres.getString("Contact Person of Counter Party"));
         LabelContactCounterNum.setText(Common.currentres.getString("Counter Party Contact Number"));
         LabelClientContactNum.setText(Common.currentres.getString("Client Contact Number"));


         TFclientCode.setText(Login.getUserID());
    }

/**
 * Returns null when checkAFillup fails, after its alert; otherwise each line joins a formatted
 * label with the formatted field text, and Clean then empties the form, so each entry can be read
 * only once. Physical mode yields three lines: the title, symbol and amount.
 */
public String[] getInput() {
         String[] input=null;
        if (this.checkAFillup()) {
		if (_phy.isSelected()) {
					input =new String[3];
					input[0] = "Physical Delivery";
                    input[1] = new Format("%-20s").form("Symbol:")+ new Format("%-20s").form(TFsymbol.getText());
                    input[2] = new Format("%-20s").form("Amount:")+ new Format("%-20s").form(TFamt.getText());
		} else if (_ccass.isSelected()) {
            // Twelve slots are allocated and entries 0 to 10 are filled below; entry 10 is always
            // set, because checkAFillup has already required one payment button.
            input =new String[12];
			input[0] = "Delivery through CCASS (Deposit)";
            input[1] = new Format("%-20s").form("Symbol:")+ new Format("%-20s").form(TFsymbol.getText());
            input[2] = new Format("%-20s").form("Amount:")+new Format("%-20s").form(TFamt.getText());
            input[3] = new Format("%-20s").form("HKSCC ID of Counter Party:")+new Format("%-20s").form(TFcounter.getText());
            input[4] = new Format("%-20s").form("Name of Counter Party")+new Format("%-20s").form(TFCounterName.getText());
			input[5] = new Format("%-20s").form("Contact Person of Counter:")+new Format("%-20s").form(TFContactCounter.getText());
			input[6] = new Format("%-20s").form("Contact Number of Counter:")+new Format("%-20s").form(TFContactCounterNum.getText());
			input[7] = new Format("%-20s").form("Client Name:")+new Format("%-20s").form(TFclientName.getText());
            input[8] = new Format("%-20s").form("Client Code:")+new Format("%-20s").form(TFclientCode.getText());
			input[9] = new Format("%-20s").form("Client Contact Number:")+new Format("%-20s").form(TFClientContactNum.getText());
            if (dvp.isSelected()) {
                input[10] = new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("DVP");
            } else if (fop.isSelected()){
                input[10] = new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("FOP");
            } else if (rdvp.isSelected()){
                input[10] = new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("RDVP");
            }
						}
             // Clean runs only after a successful read, so after a failed check the user's entries
             // stay in place for correction.
             this.Clean();
            } else {
               input =null;
        }
        return input;
    }
  /**
   * Physical mode needs non-empty quantity and stock code. CCASS mode also needs counter party ID
   * and name, client name, client code and one selected payment button; the contact person and
   * both contact-number fields are not checked. Emptiness means zero-length text, so a field
   * holding only spaces passes. Each failure path calls errorPrompt before returning false,
   * including the case where neither mode is selected.
   */
  public boolean checkAFillup() {
	if (_phy.isSelected()) {
		if (TFamt.getText().length()>0 && TFsymbol.getText().length()>0) {
                return true;
        } else
                errorPrompt();
               // Reached only when the if above did not return, so it always follows errorPrompt
               // despite its indentation.
               return false;
	} else if (_ccass.isSelected()) {
		if (TFamt.getText().length()>0
                && TFsymbol.getText().length()>0
				&& TFcounter.getText().length()>0
				&& TFCounterName.getText().length()>0
				&& TFclientName.getText().length()>0
				&& TFclientCode.getText().length()>0 ) {
            // The text fields passed, so the only remaining requirement is a payment instruction.
            if (dvp.isSelected() || fop.isSelected() || rdvp.isSelected()) {
                return true;
            } else
                errorPrompt();
                return false ;
        } else
                errorPrompt();
               return false;
	} else
			errorPrompt();
			return false;

  }
  /**
   * Shows one generic alert through PrintTable; the message is looked up in the current resource
   * set, so it follows the selected language.
   */
  public void errorPrompt() {
            PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
  }
  /**
   * Resets the form after a successful getInput: clears stock code, quantity, counter party ID and
   * name, reselects physical mode and greys the CCASS panel. Client name, client code, the contact
   * fields and the payment choice are not cleared, so they carry over into the next CCASS entry.
   */
  public void Clean() {
	  TFCounterName.setText("");
  	  TFamt.setText("");
      TFsymbol.setText("");
      TFcounter.setText("");
	  _phy.setSelected(true);
	  // As in the constructor, setSelected raises no ActionEvent, so the greying is applied
	  // explicitly.
	  this.makeGray(false);
  }
}
