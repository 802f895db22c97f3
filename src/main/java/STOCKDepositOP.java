/*
 * A Swing form for a stock deposit request, either a physical deposit or a deposit through CCASS.
 * The constructor lays out three panels by absolute position, selects the physical option, and
 * wires the radio buttons to makeGray, which enables or greys out every component in the
 * CCASS-only panel. Enter in a field moves focus along a fixed chain. translate relabels the
 * components from Common.currentres and refills the client code from Login. getInput validates
 * through checkAFillup, turns the fields into padded text lines, then resets the form with Clean;
 * on missing input it returns null after errorPrompt has already alerted the user.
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
 * Implements Translate so that the constructor can register it through
 * Common.addTranslateListener; translate then rewrites every visible caption.
 */
public class STOCKDepositOP 
  extends SettlementUIBase
  implements Translate
{
  private JLabel Labelamt;
  /**
   * Quantity input, read back raw with getText in getInput, so whatever text the CommaTextField
   * holds goes into the message as typed or formatted.
   */
  private CommaTextField TFamt;
  
  private JLabel Labelsymbol;
  private JTextField TFsymbol;
  
  /**
   * Hidden by setVisible(false), yet it is the default selection and the one Clean selects again;
   * only code can select it, never a click.
   */
  private JRadioButton _phy;
  private JRadioButton _ccass;
  private ButtonGroup group;
  
  /**
   * Holds the payment-instruction buttons. No button in it is selected at start, so a CCASS
   * request fails checkAFillup until the user picks one.
   */
  private ButtonGroup group2;
  
  private JLabel Labelcounter;
  private JTextField TFcounter;
  
  private JRadioButton dvp;
  private JRadioButton fop;
  /**
   * Hidden like _phy, but it is still in group2 and still checked by checkAFillup and getInput.
   */
  private JRadioButton rdvp;
  

  private JLabel Labelpayin;
  private JLabel LabelPerson;
  
  private JLabel LabelCounterFax;
  private JTextField TFCounterFax;
  
  private JLabel LabelCounterName;
  private JTextField TFCounterName;
  /**
   * Kept as a field so that makeGray can repaint it and translate can replace its titled border.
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

  public STOCKDepositOP()
  {
    Container c = this;
    // With a null layout every child needs setBounds, or it gets zero size and does not show; the
    // preferred size must therefore cover the lowest panel by hand.
    c.setLayout(null);
    setPreferredSize(new Dimension(450, 460));
    setBorder(BorderFactory.createTitledBorder("STOCK Deposit"));
    
    JPanel typePanel = new JPanel();
    typePanel.setBounds(10, 20, 400, 30);
    
    JPanel inputPanel = new JPanel();
    inputPanel.setBounds(10, 50, 400, 40);
    
    this.ccassPanel = new JPanel();
    // Spans y 100 to 450, which fits inside the 460-pixel preferred height set above.
    this.ccassPanel.setBounds(5, 100, 430, 350);
    
    this._phy = new JRadioButton("Physical Deposit");
    this._phy.setVisible(false);
    this._ccass = new JRadioButton("Deposit through CCASS");
    
    this.group = new ButtonGroup();
    this.group.add(this._phy);
    this.group.add(this._ccass);
    
    typePanel.setLayout(new GridLayout(1, 0));
    typePanel.add(this._phy);
    typePanel.add(this._ccass);
    
    this.Labelsymbol = new JLabel("Stock Code");
    this.TFsymbol = new NumericTextField(15);
    this.Labelamt = new JLabel("Quantity");
    this.TFamt = new CommaTextField(11);
    
    // Zero rows means the row count grows with the components added; the four added here give two
    // label/field rows.
    GridLayout gridLayout = new GridLayout(0, 2);
    gridLayout.setHgap(5);
    gridLayout.setVgap(5);
    inputPanel.setLayout(gridLayout);
    inputPanel.add(this.Labelsymbol);
    inputPanel.add(this.TFsymbol);
    inputPanel.add(this.Labelamt);
    inputPanel.add(this.TFamt);
    
    this.ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
    
    // Absolute positions inside the panel: labels sit at x 10 or 20 and fields at x 210 or 220,
    // one row every 30 pixels.
    this.ccassPanel.setLayout(null);
    
    this.Labelcounter = new JLabel("HKSCC ID of Counter Party");
    this.Labelcounter.setBounds(10, 20, 200, 20);
    
    this.TFcounter = new MaxCharTextField(10);
    this.TFcounter.setBounds(210, 20, 130, 20);
    
    this.LabelCounterName = new JLabel("HKSCC Name of Counter Party");
    this.LabelCounterName.setBounds(10, 50, 200, 20);
    
    this.TFCounterName = new MaxCharTextField(20);
    this.TFCounterName.setBounds(210, 50, 130, 20);
    
    this.LabelclientName = new JLabel("Client Name");
    this.LabelclientName.setBounds(10, 80, 200, 20);
    
    this.TFclientName = new MaxCharTextField(30);
    this.TFclientName.setBounds(210, 80, 130, 20);
    
    this.LabelclientCode = new JLabel("Client Code");
    this.LabelclientCode.setBounds(10, 110, 200, 20);
    
    this.TFclientCode = new MaxCharTextField(20);
    this.TFclientCode.setBounds(210, 110, 130, 20);
    
    this.LabelClientContactNum = new JLabel("Client Contact Number");
    this.LabelClientContactNum.setBounds(10, 140, 200, 20);
    
    this.TFClientContactNum = new MaxCharTextField(15);
    this.TFClientContactNum.setBounds(210, 140, 130, 20);
    
    this.Labelpayin = new JLabel("Payment Instruction");
    this.Labelpayin.setBounds(10, 170, 200, 20);
    
    this.dvp = new JRadioButton("Delivery VS Payment");
    this.dvp.setBounds(210, 170, 200, 20);
    
    this.fop = new JRadioButton("Free of Payment");
    this.fop.setBounds(210, 200, 200, 20);
    
    this.rdvp = new JRadioButton("Realtime Delivery VS Payment");
    this.rdvp.setVisible(false);
    this.rdvp.setBounds(210, 300, 200, 20);
    
    // Grouping makes the three payment buttons mutually exclusive, so at most one of the
    // dvp/fop/rdvp branches in getInput can match.
    this.group2 = new ButtonGroup();
    this.group2.add(this.dvp);
    this.group2.add(this.fop);
    this.group2.add(this.rdvp);
    
    this.LabelPerson = new JLabel("Person to be contacted with regard to Settlement Arrangements");
    this.LabelPerson.setBounds(10, 230, 370, 20);
    
    this.LabelContactCounter = new JLabel("Contact Person of Counter Party");
    this.LabelContactCounter.setBounds(20, 260, 200, 20);
    
    this.TFContactCounter = new MaxCharTextField(15);
    this.TFContactCounter.setBounds(220, 260, 130, 20);
    
    this.LabelContactCounterNum = new JLabel("Counter Party Contact Number");
    this.LabelContactCounterNum.setBounds(20, 290, 200, 20);
    
    this.TFContactCounterNum = new MaxCharTextField(15);
    this.TFContactCounterNum.setBounds(220, 290, 130, 20);
    
    this.LabelCounterFax = new JLabel("Counter Party Fax Number");
    this.LabelCounterFax.setBounds(20, 320, 200, 20);
    
    this.TFCounterFax = new MaxCharTextField(15);
    this.TFCounterFax.setBounds(220, 320, 130, 20);
    
    this.ccassPanel.add(this.Labelcounter);
    this.ccassPanel.add(this.TFcounter);
    this.ccassPanel.add(this.LabelCounterName);
    this.ccassPanel.add(this.TFCounterName);
    this.ccassPanel.add(this.LabelclientName);
    this.ccassPanel.add(this.TFclientName);
    this.ccassPanel.add(this.LabelclientCode);
    this.ccassPanel.add(this.TFclientCode);
    this.ccassPanel.add(this.dvp);
    this.ccassPanel.add(this.fop);
    this.ccassPanel.add(this.rdvp);
    
    this.ccassPanel.add(this.Labelpayin);
    this.ccassPanel.add(this.TFCounterFax);
    this.ccassPanel.add(this.LabelCounterFax);
    this.ccassPanel.add(this.LabelPerson);
    this.ccassPanel.add(this.TFContactCounter);
    this.ccassPanel.add(this.LabelContactCounter);
    this.ccassPanel.add(this.TFContactCounterNum);
    this.ccassPanel.add(this.LabelContactCounterNum);
    this.ccassPanel.add(this.TFClientContactNum);
    this.ccassPanel.add(this.LabelClientContactNum);
    
    c.add(typePanel);
    c.add(inputPanel);
    c.add(this.ccassPanel);
    
    Common.addTranslateListener(this);
    
    // Acts only when the event source ends up selected, so a stray event on an unselected button
    // leaves the enabled state unchanged.
    this._phy.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (((JRadioButton)e.getSource()).isSelected()) {
          STOCKDepositOP.this.makeGray(false);
        }
      }
    });
    this._ccass.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (((JRadioButton)e.getSource()).isSelected()) {
          STOCKDepositOP.this.makeGray(true);
        }
      }
    });
    // setSelected does not fire ActionEvents, so the listener above does not run here; the
    // explicit makeGray(false) applies the greyed start state.
    this._phy.setSelected(true);
    makeGray(false);
    
    // Enter moves focus to the next field (CCASS fields only when CCASS is selected)
    this.TFsymbol.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          STOCKDepositOP.this.TFamt.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    // When the physical option is selected, Enter here does nothing, because every field after
    // this one in the chain is disabled.
    this.TFamt.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFcounter.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFcounter.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFCounterName.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFCounterName.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          // The chain does not follow the screen order: it jumps from the counter-party name down
          // to the contact fields, then back up to the client fields. The fax field is never
          // reached by Enter.
          STOCKDepositOP.this.TFContactCounter.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFContactCounter.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFContactCounterNum.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFContactCounterNum.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFclientName.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFclientName.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFclientCode.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFclientCode.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          STOCKDepositOP.this.TFClientContactNum.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
    this.TFClientContactNum.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && 
          (STOCKDepositOP.this._ccass.isSelected())) {
          // Ends the chain on the DVP button. Pressing Enter there is not handled by this class.
          STOCKDepositOP.this.dvp.requestFocus();
        }
      }
      
      public void keyReleased(KeyEvent e) {}
      
      public void keyTyped(KeyEvent e) {}
    });
  }
  
  /**
   * True enables every component of the CCASS panel and gives its text fields a white background;
   * false disables them and paints them light grey. The stock code and quantity fields are never
   * touched, so they stay editable in both modes.
   */
  public void makeGray(boolean enabled)
  {
    this.TFcounter.setEnabled(enabled);
    this.TFCounterName.setEnabled(enabled);
    this.Labelcounter.setEnabled(enabled);
    this.LabelCounterName.setEnabled(enabled);
    
    this.Labelpayin.setEnabled(enabled);
    this.dvp.setEnabled(enabled);
    this.fop.setEnabled(enabled);
    this.rdvp.setEnabled(enabled);
    
    this.LabelclientName.setEnabled(enabled);
    this.LabelclientCode.setEnabled(enabled);
    
    this.TFclientName.setEnabled(enabled);
    this.TFclientCode.setEnabled(enabled);
    
    
    this.LabelClientContactNum.setEnabled(enabled);
    this.TFClientContactNum.setEnabled(enabled);
    
    
    this.LabelPerson.setEnabled(enabled);
    this.LabelContactCounter.setEnabled(enabled);
    this.TFContactCounter.setEnabled(enabled);
    this.LabelContactCounterNum.setEnabled(enabled);
    this.TFContactCounterNum.setEnabled(enabled);
    this.LabelCounterFax.setEnabled(enabled);
    this.TFCounterFax.setEnabled(enabled);
    if (enabled)
    {
      this.TFcounter.setBackground(Color.white);
      this.TFCounterName.setBackground(Color.white);
      this.TFclientName.setBackground(Color.white);
      this.TFclientCode.setBackground(Color.white);
      this.TFCounterFax.setBackground(Color.white);
      
      this.TFContactCounter.setBackground(Color.white);
      this.TFContactCounterNum.setBackground(Color.white);
      this.TFClientContactNum.setBackground(Color.white);
    }
    else
    {
      this.TFcounter.setBackground(Color.lightGray);
      this.TFCounterName.setBackground(Color.lightGray);
      this.TFclientName.setBackground(Color.lightGray);
      this.TFclientCode.setBackground(Color.lightGray);
      
      this.TFClientContactNum.setBackground(Color.lightGray);
      
      this.TFContactCounterNum.setBackground(Color.lightGray);
      this.TFContactCounter.setBackground(Color.lightGray);
      this.TFCounterFax.setBackground(Color.lightGray);
    }
    // Only the CCASS panel is repainted, since nothing outside it changed.
    this.ccassPanel.repaint();
  }
  
  /**
   * Each lookup uses the English caption as the resource key, so the keys must match the strings
   * used in the constructor exactly.
   */
  public void translate()
  {
    setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Deposit")));
    this._phy.setText(Common.currentres.getString("Physical Deposit"));
    this._ccass.setText(Common.currentres.getString("Deposit through CCASS"));
    this.Labelamt.setText(Common.currentres.getString("Quantity"));
    this.Labelsymbol.setText(Common.currentres.getString("Stock Code"));
    this.LabelclientName.setText(Common.currentres.getString("Client Name"));
    this.LabelclientCode.setText(Common.currentres.getString("Client Code"));
    
    this.ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
    this.Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));
    this.LabelCounterName.setText(Common.currentres.getString("HKSCC Name of Counter Party"));
    
    this.Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
    this.dvp.setText(Common.currentres.getString("Delivery VS Payment"));
    this.fop.setText(Common.currentres.getString("Free of Payment"));
    this.rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));
    
    this.LabelPerson.setText(Common.currentres.getString("Person to be contacted with regard to Settlement Arrangements"));
    this.LabelCounterFax.setText(Common.currentres.getString("Counter Party Fax Number"));
    
    this.LabelContactCounter.setText(Common.currentres.getString("Contact Person of Counter Party"));
    this.LabelContactCounterNum.setText(Common.currentres.getString("Counter Party Contact Number"));
    this.LabelClientContactNum.setText(Common.currentres.getString("Client Contact Number"));
    
    // Overwrites whatever is in the client code field with the logged-in user ID on every
    // translation pass; Clean does not clear this field, so the value stays between requests.
    this.TFclientCode.setText(Login.getUserID());
  }
  
  /**
   * Returns 3 lines for a physical deposit and 12 for CCASS, or null when validation fails. Each
   * line is a label and a value, each passed through a left-justified width-20 pattern; for
   * example symbol 5 and quantity 1,000 give the lines "Symbol:" and "Amount:" padded to 20
   * characters and then followed by those values. The headings and labels are fixed English text,
   * not translated.
   */
  public String[] getInput()
  {
    String[] msg = null;
    if (checkAFillup())
    {
      if (this._phy.isSelected())
      {
        msg = new String[3];
        msg[0] = "Physical Delivery";
        msg[1] = new Format("%-20s").form("Symbol:") + new Format("%-20s").form(this.TFsymbol.getText());
        msg[2] = new Format("%-20s").form("Amount:") + new Format("%-20s").form(this.TFamt.getText());
      }
      else if (this._ccass.isSelected())
      {
        // The contact person, both contact numbers and the client contact number are included even
        // though checkAFillup does not require them, so those lines may carry empty values.
        msg = new String[12];
        msg[0] = "Delivery through CCASS (Deposit)";
        msg[1] = new Format("%-20s").form("Symbol:") + new Format("%-20s").form(this.TFsymbol.getText());
        msg[2] = new Format("%-20s").form("Amount:") + new Format("%-20s").form(this.TFamt.getText());
        msg[3] = new Format("%-20s").form("HKSCC ID of Counter Party:") + new Format("%-20s").form(this.TFcounter.getText());
        msg[4] = new Format("%-20s").form("HKSCC Name of Counter Party") + new Format("%-20s").form(this.TFCounterName.getText());
        
        msg[5] = new Format("%-20s").form("Contact Person of Counter:") + new Format("%-20s").form(this.TFContactCounter.getText());
        msg[6] = new Format("%-20s").form("Contact Number of Counter:") + new Format("%-20s").form(this.TFContactCounterNum.getText());
        
        msg[7] = new Format("%-20s").form("Client Name:") + new Format("%-20s").form(this.TFclientName.getText());
        msg[8] = new Format("%-20s").form("Client Code:") + new Format("%-20s").form(this.TFclientCode.getText());
        msg[9] = new Format("%-20s").form("Client Contact Number:") + new Format("%-20s").form(this.TFClientContactNum.getText());
        
        // checkAFillup has already required one payment button, so one of these branches always
        // sets msg[10].
        if (this.dvp.isSelected()) {
          msg[10] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("DVP");
        } else if (this.fop.isSelected()) {
          msg[10] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("FOP");
        } else if (this.rdvp.isSelected()) {
          msg[10] = new Format("%-20s").form("Payment Instruction:") + new Format("%-20s").form("RDVP");
        }
        msg[11] = new Format("%-20s").form("Counter Party Fax Number:") + new Format("%-20s").form(this.TFCounterFax.getText());
      }
      // Runs only after a successful build, so a failed validation leaves everything the user
      // typed in place.
      Clean();
    }
    else
    {
      msg = null;
    }
    return msg;
  }
  
  /**
   * An empty string fails the check, but a field holding only spaces passes, because only length
   * is tested. Every false return first shows the alert, so callers need not prompt again.
   */
  public boolean checkAFillup()
  {
    if (this._phy.isSelected())
    {
      if ((this.TFamt.getText().length() > 0) && 
        (this.TFsymbol.getText().length() > 0)) {
        return true;
      }
      errorPrompt();
      return false;
    }
    if (this._ccass.isSelected())
    {
      // Required for CCASS are quantity, stock code, counter-party ID and name, client name and
      // code, and the fax number, plus one payment instruction.
      if ((this.TFamt.getText().length() > 0) && 
        (this.TFsymbol.getText().length() > 0) && 
        (this.TFcounter.getText().length() > 0) && 
        (this.TFCounterName.getText().length() > 0) && 
        (this.TFclientName.getText().length() > 0) && 
        (this.TFclientCode.getText().length() > 0) && 
        (this.TFCounterFax.getText().length() > 0)) {
        if ((this.dvp.isSelected()) || (this.fop.isSelected()) || (this.rdvp.isSelected())) {
          return true;
        }
      }
      errorPrompt();
      return false;
    }
    // Reached only if neither deposit type is selected, which the UI alone cannot cause, because
    // _phy starts selected and a ButtonGroup keeps one choice.
    errorPrompt();
    return false;
  }
  
  public void errorPrompt()
  {
    // The English message doubles as the resource key, in the same way as in translate.
    PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
  }
  
  /**
   * Clears only the stock code, quantity, counter-party ID, counter-party name and fax. The client
   * fields, the contact fields and the payment choice keep their values for the next request.
   */
  public void Clean()
  {
    this.TFCounterName.setText("");
    this.TFamt.setText("");
    this.TFsymbol.setText("");
    this.TFcounter.setText("");
    this.TFCounterFax.setText("");
    // setSelected fires no ActionEvent, so the next line applies the greyed state itself, just as
    // in the constructor.
    this._phy.setSelected(true);
    makeGray(false);
  }
}
