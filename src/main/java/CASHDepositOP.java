/*
 * Builds the deposit form panel: radio buttons for the means of deposit, a combo of deposit banks
 * filled from the text resource at Common.staticurl, and fields for date, time, amount and
 * reference. The constructor lays everything out, registers the panel with Common for relabelling,
 * loads the bank list, and wires the Enter-key focus moves and the button listeners. getInput
 * validates through checkAFillup, packs the entries into five labelled rows, then resets the
 * fields through Clean, so the caller receives either a full array or null.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CASHDepositOP extends SettlementUIBase implements Translate{
	private Container contentPane;
	private JRadioButton _cash, _cheque, _transfer;
	private JLabel LabelTransfer;
	private JComboBox transferList;
	private JLabel LabelBank;
	private JComboBox bankList;
	private JLabel Labeldate;
	private JTextField TFdate;
	private JLabel LabelTime;
	private JTextField TFTime;
	private JLabel Labelamt;
	private CommaTextField TFamt;
	private JLabel Labelref;
	private JTextField TFref;
	private ButtonGroup group;
	private JPanel compPanel;
	/**
	 * Source of the bank list; it stays null if Common.staticurl cannot be parsed as a URL.
	 */
	private URL bank;

	
	public CASHDepositOP() {
		this.setBorder(BorderFactory.createTitledBorder("CASH Deposit"));
		this._cash = new JRadioButton("CASH");
		_cash.setBounds(10, 20, 100, 20);
		this._cheque = new JRadioButton("CHEQUE");
		_cheque.setBounds(120, 20, 100, 20);
		this._transfer= new JRadioButton("TRANSFER");
		_transfer.setBounds(220, 20, 100, 20);
		this.group= new ButtonGroup();
		group.add(_cheque);
		group.add(_cash);
		group.add(_transfer);
		this.compPanel= new JPanel();
		compPanel.setBounds(10, 70, 350, 160);
		GridLayout lay= new GridLayout(0, 2);
		lay.setVgap(10);
		lay.setHgap(10);
		compPanel.setLayout(lay);
		//LABEL
		this.LabelTransfer= new JLabel("Transfer");
		this.transferList= new JComboBox();
		transferList.addItem("Transfer");
		transferList.addItem("ATM");
		transferList.addItem("Internet");
		transferList.setEnabled(false);
		this.LabelBank= new JLabel("Deposit Bank");
		
		// Starts empty; addBankItem puts the " - " placeholder at index 0 ahead of the fetched
		// names, and checkAFillup relies on that position.
		this.bankList= new JComboBox();
		this.Labeldate= new JLabel("Deposit Date (yyyy/mm/dd)");
		this.TFdate= new MaxCharTextField(10);
		// Prefilled with today's date; the yyyy/MM/dd pattern is ten characters, matching the 10
		// passed to MaxCharTextField.
		TFdate.setText(getDate());
		this.LabelTime= new JLabel("Deposit Time (hh:mm:ss)");
		this.TFTime= new MaxCharTextField(15);
		this.Labelamt= new JLabel("Deposit Amount (HKD)");
		this.TFamt= new CommaTextField(10);
		this.Labelref= new JLabel("Bank Reference No.");
		this.TFref= new MaxCharTextField(30);
		// GridLayout(0, 2) fills row by row, so each label must be added immediately before its
		// input to sit beside it.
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
		this.setPreferredSize(new Dimension(400, 280));
		contentPane= this;
	    // With a null layout the setBounds calls above decide where the radio buttons and
	    // compPanel appear; the 400x280 preferred size covers compPanel's area of 10..360 across
	    // by 70..230 down.
	    contentPane.setLayout(null);
	    contentPane.add(_cheque);
	    contentPane.add(_cash);
	    contentPane.add(_transfer);
	    contentPane.add(compPanel);	 
		Common.addTranslateListener(this);
		try{
			bank= new URL(Common.staticurl);			
		}
		catch(Exception e){
		}
		// If the URL could not be built, bank is null, the call fails inside addBankItem's try
		// block, and the list keeps only the placeholder.
		this.addBankItem(bank);

	    //deposit date listener
	    this.TFdate.addKeyListener(new KeyListener(){

			// Enter in the date field jumps to the amount field, skipping the time field; the
			// amount field in turn forwards to the reference.
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER)
					TFamt.requestFocus();
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
	    	
	    });	    
	    
	    
	    //deposit amount listener
	    this.TFamt.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER)
					TFref.requestFocus();
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
	    	
	    });	    	    
	    
	    
	    
	    
	    
	    // Each listener enables the transfer combo only when TRANSFER becomes the selected button,
	    // and disables it when CASH or CHEQUE is chosen.
	    this._transfer.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				JRadioButton temp= (JRadioButton)ev.getSource();
				if(temp.isSelected()){
					_cash.setSelected(false);
					_cheque.setSelected(false);
					transferList.setEnabled(true);
				}
			}
	    });
	    this._cash.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				JRadioButton temp= (JRadioButton)ev.getSource();
				if(temp.isSelected()){
					_cheque.setSelected(false);
					_transfer.setSelected(false);
					transferList.setEnabled(false);
				}
			}
	    });
	    this._cheque.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				JRadioButton temp= (JRadioButton)ev.getSource();
				if(temp.isSelected()){
					_cash.setSelected(false);
					_transfer.setSelected(false);
					transferList.setEnabled(false);
				}
			}
	    });		
	}
	public String getDate(){
	    Calendar cal = Calendar.getInstance (TimeZone.getDefault());
	    SimpleDateFormat sdf= new SimpleDateFormat("yyyy/MM/dd");
	    sdf.setTimeZone(TimeZone.getDefault());
	    String dateS=sdf.format(cal.getTime());
	    return dateS;	
	}

	public void addBankItem(URL bank){
		// The placeholder is added first on every call, so the combo has a 'nothing chosen' entry
		// even when loading fails.
		bankList.addItem(" - ");

		// Any failure to connect or read is swallowed here, so a network problem shows up only as
		// a list with fewer entries.
		try{		
			// create a URL connection object to it
			URLConnection urlConnection = bank.openConnection();
		
			// read the bank list from the connection's input stream
			InputStreamReader list = new InputStreamReader(urlConnection.getInputStream());
			this.readList(list);
			list.close();
		}
		catch(Exception e){
			
		}

	}


	public void translate() {
		// Each caption is looked up in Common.currentres using the English text from the
		// constructor as its key, so those texts must match entries in the resources.
		this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CASH Deposit")));
		_cash.setText(Common.currentres.getString("CASH"));
		_cheque.setText(Common.currentres.getString("CHEQUE"));
		_transfer.setText(Common.currentres.getString("TRANSFER"));
		LabelTransfer.setText(Common.currentres.getString("Transfer"));
		LabelBank.setText(Common.currentres.getString("Deposit Bank"));
		Labeldate.setText(Common.currentres.getString("Deposit Date (yyyy/mm/dd)"));
		LabelTime.setText(Common.currentres.getString("Deposit Time (hh:mm:ss)"));
		Labelamt.setText(Common.currentres.getString("Deposit Amount (HKD)"));
		Labelref.setText(Common.currentres.getString("Bank Reference No."));
	}
		
	public String[] getInput(){
		// Five rows: means of deposit, date, amount, reference number and bank. Each row joins a
		// label and a value, both run through the same "%-20s" Format. Returns null when
		// checkAFillup rejects the input, after its alert has been shown.
		String[] returnS=new String[5];
		if (this.checkAFillup()){
			if(_cash.isSelected()){
				returnS[0]=new String(new Format("%-20s").form("Means of Deposit:"));
				returnS[0]+=new String(new Format("%-20s").form("CASH"));			
			}
			else{
				returnS[0]=new String(new Format("%-20s").form("Means of Deposit:"));
				returnS[0]+=new String(new Format("%-20s").form("CHEQUE"));
			}
			returnS[1]=new String(new Format("%-20s").form("Date(yyyy/mm/dd):"));
			returnS[1]+=new String(new Format("%-20s").form(this.TFdate.getText()));
			returnS[2]= new String(new Format("%-20s").form("Amount(HKD):"));
			returnS[2]+=new String(new Format("%-20s").form(this.TFamt.getText()));
			returnS[3]= new String(new Format("%-20s").form("Reference no.:"));
			returnS[3]+=new String(new Format("%-20s").form(this.TFref.getText()));		
			returnS[4]= new String(new Format("%-20s").form("Deposit Bank:"));
			returnS[4]+=new String(new Format("%-20s").form(bankList.getSelectedItem().toString()));
			// The reset comes only after every value has been read into the array, because Clean
			// overwrites the fields read above.
			Clean();
		}
		else{
			returnS=null;
		}	

		
		return returnS;
	}
	public boolean checkAFillup(){
		if(!(_cash.isSelected()||_cheque.isSelected()||_transfer.isSelected())){
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
			return false;
		}
		else{
			// Index 0 is the " - " placeholder, so a bank counts as chosen only at index 1 or
			// above; the time field is not part of this check.
			if(!(this.TFdate.getText().length()>0&&this.TFamt.getText().length()>0&&this.TFref.getText().length()>0&&this.bankList.getSelectedIndex()>0)){
				PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
				return false;
			}
			else
				return true;
		}
	}
	public void Clean(){
		// The radio selection and the transfer combo are left as they were.
		this.TFdate.setText(getDate());
		this.TFamt.setText("");
		this.TFref.setText("");
		this.bankList.setSelectedIndex(0);
	}	
	public void readList(InputStreamReader Bank){
		//one bank per line
		BufferedReader inputReader = new BufferedReader(Bank);
		// Lines are added in order after the placeholder, one combo item per line, blank lines
		// included. A null from readLine ends the list, and an exception stops reading but keeps
		// the items added so far.
		while(true){
			String tempS;
			try {
			    tempS=inputReader.readLine();
			    if(tempS == null) return;
			    else{
			    	bankList.addItem(tempS);
			    }
			} catch (Exception e) {
				break;
			}//try
		}//while

		return;
	}//get List
}
