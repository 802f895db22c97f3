/*
 * A stock withdrawal request form. The user picks physical withdrawal or withdrawal through CCASS,
 * and the CCASS-only fields are enabled or greyed out to match. getInput first calls checkAFillup.
 * If the fields pass, it turns them into an array of label/value lines, then calls Clean to reset
 * the form. translate re-labels every caption from Common.currentres, and a chain of key listeners
 * moves focus through the fields when Enter is pressed.
 */
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The panel overrides getInput and Clean from SettlementUIBase, widening both to public. It
 * implements Translate through translate(), which is registered with Common in the constructor.
 */
public class STOCKWithdrawOP extends SettlementUIBase implements Translate{
	private JLabel Labelamt,Labelsymbol;
	/**
	 * Quantity input; its value is copied as text into the "Amount:" line of getInput.
	 */
	private CommaTextField TFamt;
	/**
	 * Stock code input; it is created as a NumericTextField and is held through its JTextField
	 * type.
	 */
	private JTextField TFsymbol;

    /**
     * Mode selector: _phy and _ccass share group, so exactly one is on after the constructor sets
     * _phy.
     */
    private JRadioButton _phy ,_ccass;
    /**
     * group holds the two withdrawal modes; group2 holds the three payment instructions, so
     * selecting one clears the others.
     */
    private ButtonGroup group ,group2;
    
	private JLabel Labelcounter;
	private JTextField TFcounter;

    /**
     * rdvp is hidden and shares fop's bounds, so only dvp and fop can be clicked. checkAFillup and
     * getInput still accept rdvp if it is selected in code.
     */
    private JRadioButton dvp,fop,rdvp;
    private JLabel Labelpayin,LabelPerson,LabelCounterFax;
	private JTextField TFCounterFax;
	private JLabel LabelCounterName;
	private JTextField TFCounterName;

    /**
     * Kept as a field because makeGray repaints it and translate replaces its titled border.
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
    
    public STOCKWithdrawOP(){
        // The components below are added through c, which is this panel itself.
        Container c=this;

		JPanel typePanel=new JPanel();
		JPanel inputPanel=new JPanel();
		
		// With a null layout every child needs explicit bounds. The preferred size on the next
		// line is what lets an enclosing layout give this panel room.
		setLayout(null);
        setPreferredSize(new Dimension(450,460));
        setBorder(BorderFactory.createTitledBorder("STOCK Withdrawal"));

		// The three areas stack vertically inside the 450x460 panel: mode row at y 20,
		// code/quantity at y 50, CCASS box from y 100 to 450.
		typePanel.setBounds(10,20,400,30);
		inputPanel.setBounds(10,50,400,40);
		ccassPanel=new JPanel();
		ccassPanel.setBounds(5,100,430,350);
        
        _phy=new JRadioButton("Physical Withdrawal");
		_ccass=new JRadioButton("Withdrawal through CCASS");
        group=new ButtonGroup();
        group.add(_phy);
        group.add(_ccass);
        
        
        // One row with as many columns as needed, so the two mode buttons sit side by side with
        // equal widths.
        typePanel.setLayout(new GridLayout(1,0));
        typePanel.add(_phy);
        typePanel.add(_ccass);

        Labelsymbol=new JLabel("Stock Code");
        TFsymbol=new NumericTextField(15); 
		
        Labelamt=new JLabel("Quantity");
        TFamt=new CommaTextField(11); 

        // Two columns with rows added as needed, so the four components form two label/field rows
        // with 5-pixel gaps.
        GridLayout gridLayout=new GridLayout(0,2);
		gridLayout.setHgap(5);
		gridLayout.setVgap(5);
		inputPanel.setLayout(gridLayout);
        inputPanel.add(Labelsymbol);
        inputPanel.add(TFsymbol);
        inputPanel.add(Labelamt);
        inputPanel.add(TFamt);

        ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
		// The CCASS box also uses absolute positioning. Labels sit at x 10 (x 20 for the indented
		// contact rows) and fields at x 210 or 220, one row every 30 pixels.
		ccassPanel.setLayout(null);

		Labelcounter=new JLabel("HKSCC ID of Counter Party");
        Labelcounter.setBounds(10,20,200,20);
		TFcounter=new MaxCharTextField(10);
        TFcounter.setBounds(210,20,130,20);

		LabelCounterName=new JLabel("HKSCC Name of Counter Party");
        LabelCounterName.setBounds(10,50,200,20);
		TFCounterName=new MaxCharTextField(20);
        TFCounterName.setBounds(210,50,130,20);

		LabelclientName=new JLabel("Client Name");
        LabelclientName.setBounds(10,80,200,20);
		TFclientName=new MaxCharTextField(30);
        TFclientName.setBounds(210,80,130,20);

		LabelclientCode=new JLabel("Client Code");
        LabelclientCode.setBounds(10,110,200,20);
		TFclientCode=new MaxCharTextField(20);
        TFclientCode.setBounds(210,110,130,20);

		LabelClientContactNum=new JLabel("Client Contact Number");
        LabelClientContactNum.setBounds(10,140,200,20);
		TFClientContactNum=new MaxCharTextField(15);
        TFClientContactNum.setBounds(210,140,130,20);

		Labelpayin=new JLabel("Payment Instruction");
        Labelpayin.setBounds(10,170,200,20);
		dvp=new JRadioButton("Delivery VS Payment");
		dvp.setBounds(210,170,200,20);
		fop=new JRadioButton("Free of Payment");
		fop.setBounds(210,200,200,20);
        // Built with the same bounds as fop (210,200) but hidden, so it never overlaps fop on
        // screen.
        rdvp=new JRadioButton("Realtime Delivery VS Payment");
        rdvp.setVisible(false);
        rdvp.setBounds(210,200,200,20);
        
		group2=new ButtonGroup();
		group2.add(dvp);
		group2.add(fop);
        group2.add(rdvp);

	    // A heading only, indented under by the three counterparty contact rows below it.
	    LabelPerson=new JLabel("Person to be contacted with regard to Settlement Arrangements");
        LabelPerson.setBounds(10,230,370,20);
		LabelContactCounter=new JLabel("Contact Person of Counter Party");
        LabelContactCounter.setBounds(20,260,200,20);
		TFContactCounter=new MaxCharTextField(15);
        TFContactCounter.setBounds(220,260,130,20);

        LabelContactCounterNum=new JLabel("Counter Party Contact Number");
        LabelContactCounterNum.setBounds(20,290,200,20);
        TFContactCounterNum=new MaxCharTextField(15);
        TFContactCounterNum.setBounds(220,290,130,20);
        
		LabelCounterFax=new JLabel("Counter Party Fax Number");
        LabelCounterFax.setBounds(20,320,200,20);
		TFCounterFax=new MaxCharTextField(15);
        TFCounterFax.setBounds(220,320,130,20);

        ccassPanel.add(Labelcounter);
        ccassPanel.add(TFcounter);
        ccassPanel.add(LabelCounterName);
        ccassPanel.add(TFCounterName);
        ccassPanel.add(LabelclientName);
        ccassPanel.add(TFclientName);
        ccassPanel.add(LabelclientCode);
        ccassPanel.add(TFclientCode);
        ccassPanel.add(dvp);
        ccassPanel.add(fop);
        ccassPanel.add(rdvp);
        ccassPanel.add(Labelpayin);

		ccassPanel.add(TFCounterFax);
		ccassPanel.add(LabelCounterFax);
		
		ccassPanel.add(LabelPerson);
		ccassPanel.add(TFContactCounter);
		ccassPanel.add(LabelContactCounter);
		ccassPanel.add(TFContactCounterNum);
		ccassPanel.add(LabelContactCounterNum);
		ccassPanel.add(TFClientContactNum);
		ccassPanel.add(LabelClientContactNum);
		
		c.add(typePanel);
		c.add(inputPanel);
		c.add(ccassPanel);
		
		// Registers this panel with Common so that translate() can be invoked when the language
		// resource changes.
		Common.addTranslateListener(this);
		
        // The isSelected check is true for any click on a button in group, since clicking an
        // already selected radio button keeps it selected; re-clicking just reapplies the same
        // state.
        _phy.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JRadioButton)e.getSource()).isSelected()){
                    makeGray(false);
                }
            }
        });
        
        _ccass.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JRadioButton)e.getSource()).isSelected()){
                    makeGray(true);
                }
            }
        });
        
        // JRadioButton.setSelected does not fire ActionListeners, so the listeners above never run
        // here. makeGray(false) must be called directly to grey out the CCASS box at start.
        _phy.setSelected(true);
        makeGray(false);
        
        // Enter moves focus to the next field (CCASS fields only when CCASS is selected)
        TFsymbol.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() ==  KeyEvent.VK_ENTER){
                    TFamt.requestFocus();
                }
            }
            
            public void keyReleased(KeyEvent e){
            }
            
            public void keyTyped(KeyEvent e){
            }
        });
        
        
        // Enter in the quantity field only moves on when CCASS is selected; in physical mode the
        // two top fields are the whole form and focus stays put.
        TFamt.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() ==  KeyEvent.VK_ENTER &&  _ccass.isSelected()){
                    TFcounter.requestFocus();
                }
            }
            
            public void keyReleased(KeyEvent e){
            }
            
            public void keyTyped(KeyEvent e){
            }
        });
        
        
        // From here the Enter chain goes: counterparty ID, counterparty name, contact person,
        // contact number, client name, client code, client contact number, then the DVP button.
        // The fax field is not part of the chain.
        TFcounter.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode()==KeyEvent.VK_ENTER &&  _ccass.isSelected() ){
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
                if(e.getKeyCode()==KeyEvent.VK_ENTER &&  _ccass.isSelected()){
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
                if(e.getKeyCode()==KeyEvent.VK_ENTER &&  _ccass.isSelected()){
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
                if(e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()){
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
                if(e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()){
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
                if(e.getKeyCode()==KeyEvent.VK_ENTER && _ccass.isSelected()){
                    TFClientContactNum.requestFocus();
                }
            }
            
            public void keyReleased(KeyEvent e){
            }
            
            public void keyTyped(KeyEvent e){
            }
        });
        
        
        // The last field in the chain hands focus to dvp so the payment instruction can be chosen
        // next.
        TFClientContactNum.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode()==KeyEvent.VK_ENTER &&  _ccass.isSelected()){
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
     * b true enables the CCASS box, b false disables it. Labels, payment buttons and text fields
     * all get setEnabled(b). Only the eight text fields also get a white or light grey background,
     * so the greyed state shows even where the look and feel would not tint them. Disabling does
     * not clear text or the payment selection; those survive a switch back to physical mode.
     */
    public void makeGray(boolean b){
        TFcounter.setEnabled(b);
        TFCounterName.setEnabled(b);
        Labelcounter.setEnabled(b);
        LabelCounterName.setEnabled(b);
        Labelpayin.setEnabled(b);
        dvp.setEnabled(b);
        fop.setEnabled(b);
        rdvp.setEnabled(b);
        LabelclientName.setEnabled(b);
        LabelclientCode.setEnabled(b);
        TFclientName.setEnabled(b);
        TFclientCode.setEnabled(b);
        TFCounterFax.setEnabled(b);
        LabelCounterFax.setEnabled(b);
        LabelPerson.setEnabled(b);
        TFContactCounter.setEnabled(b);
        LabelContactCounter.setEnabled(b);
        TFContactCounterNum.setEnabled(b);
        LabelContactCounterNum.setEnabled(b);
        TFClientContactNum.setEnabled(b);
        LabelClientContactNum.setEnabled(b);
        
        // Each branch colours the same eight text fields, only in a different order.
        if(b){
            TFcounter.setBackground(Color.white);
            TFCounterName.setBackground(Color.white);
            TFclientName.setBackground(Color.white);
            TFclientCode.setBackground(Color.white);
            TFCounterFax.setBackground(Color.white);
            TFContactCounter.setBackground(Color.white);
            TFContactCounterNum.setBackground(Color.white);
            TFClientContactNum.setBackground(Color.white);
        }else{
            TFcounter.setBackground(Color.lightGray);
            TFCounterName.setBackground(Color.lightGray);
            TFclientName.setBackground(Color.lightGray);
            TFclientCode.setBackground(Color.lightGray);            
            TFClientContactNum.setBackground(Color.lightGray);
            TFContactCounterNum.setBackground(Color.lightGray);
            TFContactCounter.setBackground(Color.lightGray);
            TFCounterFax.setBackground(Color.lightGray);
        }
        // Repaint the whole box at once after all the enable and colour changes.
        ccassPanel.repaint();
    }
    
    /**
     * Each caption is looked up in Common.currentres, using its English text as the key, so a key
     * missing from the resource fails the lookup. Borders are rebuilt because a titled border's
     * text is fixed when it is created.
     */
    public void translate(){
    	setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Withdrawal")));
		_phy.setText(Common.currentres.getString("Physical Withdrawal"));
		_ccass.setText(Common.currentres.getString("Withdrawal through CCASS"));
		Labelamt.setText(Common.currentres.getString("Quantity"));
		Labelsymbol.setText(Common.currentres.getString("Stock Code"));
		LabelclientName.setText(Common.currentres.getString("Client Name"));
		LabelclientCode.setText(Common.currentres.getString("Client Code"));
		ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
		Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));
		LabelCounterName.setText(Common.currentres.getString("HKSCC Name of Counter Party"));
		Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
        LabelPerson.setText(Common.currentres.getString("Person to be contacted with regard to Settlement Arrangements"));
		LabelCounterFax.setText(Common.currentres.getString("Counter Party Fax Number"));
		dvp.setText(Common.currentres.getString("Delivery VS Payment"));
		fop.setText(Common.currentres.getString("Free of Payment"));
		rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));
		LabelContactCounter.setText(Common.currentres.getString("Contact Person of Counter Party"));
		LabelContactCounterNum.setText(Common.currentres.getString("Counter Party Contact Number"));
		LabelClientContactNum.setText(Common.currentres.getString("Client Contact Number"));
        // The client code field is overwritten with Login.getUserID() on every translate,
        // replacing anything typed there.
        TFclientCode.setText(Login.getUserID());
    }
    
    /**
     * Returns null when validation fails, in which case checkAFillup has already shown the alert
     * and the fields are kept. On success it returns a heading string followed by label/value
     * lines, each part passed through Format with "%-20s". Physical mode yields 3 entries and
     * CCASS mode 12.
     */
    public String[] getInput(){
        String[] res=null;
        
        // When this is true, one of the two modes is selected, so the trailing else that sets null
        // cannot be reached on this path.
        if(checkAFillup()==true){
            if(_phy.isSelected()){
                String[] tmp={"Physical Delivery",
                              new Format("%-20s").form("Symbol:")+new Format("%-20s").form(TFsymbol.getText()),
                              new Format("%-20s").form("Amount:")+new Format("%-20s").form(TFamt.getText())
                              };
                res=tmp;
            }
            else if(_ccass.isSelected()){
                // Index 10 starts as null. Because checkAFillup only passes CCASS input when dvp,
                // fop or rdvp is selected, one of the branches below always fills it.
                String[] tmp={"Delivery through CCASS (Withdraw)",
                              new Format("%-20s").form("Symbol:")+new Format("%-20s").form(TFsymbol.getText()),
                              new Format("%-20s").form("Amount:")+new Format("%-20s").form(TFamt.getText()),
							  new Format("%-20s").form("HKSCC ID of Counter Party:")+new Format("%-20s").form(TFcounter.getText()),
                              new Format("%-20s").form("HKSCC Name of Counter Party:")+new Format("%-20s").form(TFCounterName.getText()),
                              new Format("%-20s").form("Contact Person of Counter:")+new Format("%-20s").form(TFContactCounter.getText()),
                              new Format("%-20s").form("Contact Number of Counter:")+new Format("%-20s").form(TFContactCounterNum.getText()),
                              new Format("%-20s").form("Client Name:")+new Format("%-20s").form(TFclientName.getText()),
                              new Format("%-20s").form("Client Code:")+new Format("%-20s").form(TFclientCode.getText()),
                              new Format("%-20s").form("Client Contact Number:")+new Format("%-20s").form(TFClientContactNum.getText()),
                              null,
                              new Format("%-20s").form("Counter Party Fax Number:")+new Format("%-20s").form(TFCounterFax.getText())};
                
                // Slot 10 holds the selected payment instruction
                if(dvp.isSelected()){
                    // For example, with DVP selected, index 10 becomes the formatted "Payment
                    // Instruction:" label followed by the formatted "DVP".
                    tmp[10]=new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("DVP");
                }
                else if(fop.isSelected()){
                    tmp[10]=new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("FOP");
                }
                else if(rdvp.isSelected()){
                    tmp[10]=new Format("%-20s").form("Payment Instruction:")+new Format("%-20s").form("RDVP");
                }
                
                res=tmp;
            }
            else
                res=null;
            // The form is reset only after a successful build, so every returned request starts
            // the next entry from physical mode.
            Clean();
        }
        else
            res=null;
        
        return res;
    }
    
    /**
     * Checks only that the required fields have length above zero, so a value of spaces passes.
     * Physical mode needs quantity and stock code. CCASS mode also needs counterparty ID and name,
     * client name and code, and fax, plus one payment instruction. Every false return shows the
     * alert first.
     */
    public boolean checkAFillup(){
        if(_phy.isSelected()){
            if( (TFamt.getText().length()>0)
               && (TFsymbol.getText().length()>0)
                ){
                return true;
            }
            else{
                errorPrompt();
                return false;
            }
        }
        if(_ccass.isSelected()){
            // The contact person, both contact numbers and the client contact number are not among
            // these required fields, so they may be empty in a valid CCASS request.
            if(
               (TFamt.getText().length()>0)
               && (TFsymbol.getText().length()>0 )
               && (TFcounter.getText().length()>0)
               && (TFCounterName.getText().length()>0)
               && (TFclientName.getText().length()>0)
               && (TFclientCode.getText().length()>0)
               && (TFCounterFax.getText().length()>0)
               ){
                // Needed because group2 starts with nothing selected, and fields alone can pass
                // while no payment instruction has been picked.
                if( dvp.isSelected()
                   || fop.isSelected()
                   || rdvp.isSelected()
                    ){
                    return true;
                }
                else{
                    errorPrompt();
                    return false;
                }
            }
            else{
                errorPrompt();
                return false;
            }
        }
        // Reached only when neither mode button is selected.
        errorPrompt();
        return false;
    }
    
    /**
     * Shows the localized "Please fill up all fields!" message through PrintTable.JavaAlertMsg.
     */
    public void errorPrompt(){
		PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
    }
	
	/**
	 * Clears stock code, quantity, counterparty ID, counterparty name and fax. The client fields,
	 * contact fields and the payment selection keep their values.
	 */
	public void Clean(){
		TFCounterName.setText("");
		TFamt.setText("");
		TFsymbol.setText("");
		TFcounter.setText("");
		TFCounterFax.setText("");
		// As in the constructor, setSelected fires no action event, so makeGray(false) is called
		// to grey the CCASS box again.
		_phy.setSelected(true);
		makeGray(false);
	}
    
    
}
