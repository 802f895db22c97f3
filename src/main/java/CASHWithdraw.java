/*
 * Builds the withdrawal form: an amount field and four mutually exclusive radio buttons for how
 * the money is paid out, stacked in one column. getInput checks that an amount is entered and a
 * method picked, returns two labelled rows and then clears the amount. When the check fails it
 * returns null after checkAFillup's alert.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class CASHWithdraw extends SettlementUIBase implements Translate{
	private JRadioButton _cash, _cheque1, _cheque2, _tt;
	private ButtonGroup group;
	private JPanel compPanel;
	private JLabel Labelamt;
	private JTextField TFamt;
	
	public CASHWithdraw() {
		Container contentPane= this;
		this.setPreferredSize(new Dimension(370, 250));
		this.setBorder(BorderFactory.createTitledBorder("CASH Withdrawal"));

		this._cash = new JRadioButton("PRE-REGISTERED BANK A/C NO.");
		this._tt= new JRadioButton("TELEGRAPHIC TRANSFER");
		this._cheque1= new JRadioButton("CHEQUE COLLECTED IN PERSON");
		this._cheque2= new JRadioButton("CHEQUE SEND BY MAIL");
		
		this.Labelamt= new JLabel("Withdrawal Amount (HKD)");
		this.TFamt= new MaxCharTextField(10);

		this.group= new ButtonGroup();

		// The ButtonGroup keeps at most one of the four methods selected.
		group.add(_cheque1);
		group.add(_cheque2);
		group.add(_cash);
		group.add(_tt);
		
		this.compPanel= new JPanel();
		compPanel.setBounds(10, 70, 360, 130);
		// One column with zero rows requested, so each add makes a new row: the label, the amount
		// field, then the four buttons.
		GridLayout lay= new GridLayout(0, 1);
		lay.setVgap(10);
		lay.setHgap(10);
		compPanel.setLayout(lay);
		//LABEL

		compPanel.add(this.Labelamt);
		compPanel.add(this.TFamt);

		compPanel.add(_cash);
		compPanel.add(_cheque1);
		compPanel.add(_cheque2);
		compPanel.add(_tt);


		contentPane.add(compPanel);
			

		Common.addTranslateListener(this);//for change later


		//withdrawal amount listener
		this.TFamt.addKeyListener(new KeyListener(){

			// Enter in the amount field moves focus to the first method button.
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER)
					_cash.requestFocus();
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
	    	
	    });
	}
	

	public void translate() {
		this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CASH Withdrawal")));

		this._cash.setText(Common.currentres.getString("PRE-REGISTERED BANK A/C NO."));
		_tt.setText(Common.currentres.getString("TELEGRAPHIC TRANSFER"));
		_cheque1.setText(Common.currentres.getString("CHEQUE COLLECTED IN PERSON"));
		_cheque2.setText(Common.currentres.getString("CHEQUE SEND BY MAIL"));
		this.Labelamt.setText(Common.currentres.getString("Withdrawal Amount (HKD)"));

	}


	public String[] getInput(){
		String[] returnS=new String[2];
		// The row label is built before validation and reused by whichever branch matches the
		// selected button.
		String temp=new String(new Format("%-20s").form("Means of Withdrawal:"));
 
		// Row 0 carries the chosen method and row 1 the amount text as typed.
		if (this.checkAFillup()){
			if(_cash.isSelected())
				returnS[0]=temp+new String(new Format("%-20s").form("CASH"));
			else if(_cheque1.isSelected())
				returnS[0]=temp+new String(new Format("%-20s").form("CHEQUE COLLECTED IN PERSON"));
			else if(_cheque2.isSelected())
				returnS[0]=temp+new String(new Format("%-20s").form("CHEQUE SENT BY MAIL"));
			else if(_tt.isSelected())
				returnS[0]=temp+new String(new Format("%-20s").form("TELEGRAPHIC TRANSFER"));
					

			returnS[1]=new String(new Format("%-20s").form("Amount:"));
			returnS[1]+=new String(new Format("%-20s").form(this.TFamt.getText()));

			// Cleared only after the amount has been copied into the result.
			this.Clean();
		}
		else{
			returnS=null;
		}		

		return returnS;
	}
	public boolean checkAFillup(){
		// Both an amount and a selected method are required; a gap in either shows the same alert
		// and returns false.
		if(this.TFamt.getText().length()>0){
			if(_cash.isSelected()||_cheque1.isSelected()||_cheque2.isSelected()||_tt.isSelected())
				return true;
			else{
				PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
				return false;
			}		
		}
		else{
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
			return false;
		}
	}
	public void Clean(){
		// The chosen method stays selected for the next entry.
		this.TFamt.setText("");
	}
}
