/*
 * Builds a Swing order-entry panel with absolutely positioned fields for symbol, price, quantity,
 * stop price and trading password, plus image-based Buy and Sell buttons. A mouse press on a
 * button records the good-till-cancel and stop flags, then BuySellClick validates the inputs,
 * keeps them in fields and starts a PriceCheck for the side, price and symbol. checkprice later
 * reads those same fields to confirm with the user and send askCommission through the its service,
 * so the stored order data is shared state between the click and that call. translate swaps button
 * icons and label texts by Common.lang and shows the stop controls only when the instance set by
 * setInstance has the stop permission.
 */
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

/**
 *  Panel for Order Entry
 */
public class orderEntry extends JPanel
                        implements MouseListener,
														        KeyListener,
														        Translate, PriceChecker, Cleaner{

  //GUI componenet
	protected JTextField _tfprice;
	/**
	 * Created as a CommaTextField with 11 columns, unlike the other entry fields, which are
	 * MaxCharTextField.
	 */
	protected CommaTextField _tfquant;
	protected JTextField _tfsymbol;
	protected JLabel _ltradePwd;
	protected JPasswordField _tradePwd;
  protected JLabel _lprice;
  protected JLabel _lquant;
  protected JLabel _lsymbol;
	protected JButton _buybutton;
	protected JButton _sellbutton;

  //input validator
  protected validation _validate;

  //object
	protected its _itssvc;
	protected dds _ddssvc;
	protected String _id;
	/**
	 * Nothing in this panel reads or writes this field.
	 */
	protected int type;

  private ImageIcon buy;
  private ImageIcon buyover;
  private ImageIcon buypress;
  private ImageIcon sell;
  private ImageIcon sellover;
  private ImageIcon sellpress;

  private ImageIcon Chinbuy_ZH;
  private ImageIcon Chinbuyover_ZH;
  private ImageIcon Chinbuypress_ZH;
  private ImageIcon Chinsell_ZH;
  private ImageIcon Chinsellover_ZH;
  private ImageIcon Chinsellpress_ZH;
  private ImageIcon Chinbuy_CN;
  private ImageIcon Chinbuyover_CN;
  private ImageIcon Chinbuypress_CN;
  private ImageIcon Chinsell_CN;
  private ImageIcon Chinsellover_CN;
  private ImageIcon Chinsellpress_CN;


	//price checker
	private PriceCheck mychecker;

	//GTC
	protected JCheckBox gtccheckbox;
	protected JCheckBox slocheckbox;
	protected JLabel slolabel;
	/**
	 * Set in mousePressed: 1 when the GTC box is ticked, 0 otherwise; passed unchanged to
	 * askCommission.
	 */
	protected int gtcflag;
	/**
	 * Set in mousePressed: 1 when the stop box is ticked, 0 otherwise; while it is 1, BuySellClick
	 * requires a usable sloprice.
	 */
	protected int sloflag;
	/**
	 * Result of checksloPrice on the stop field, or "" when no stop order; the value "invalid"
	 * makes BuySellClick skip the price check.
	 */
	protected String sloprice;
	protected JTextField slofield;
	//GTDate
	protected String gtcdate;
	/**
	 * These four hold the last submitted order between BuySellClick and checkprice, because the
	 * input fields are cleared before the price check finishes.
	 */
	private String sym;
	private String price;
	private String quant;
	private String tradingPwd;

	//logout button
	protected JButton myLogout;

	protected String _inst;

  /**
   * Constructor
   * Initialize the JLabel and JTextfield's attributes
   * @param ddsService ddsService
   * @param itsService itsService
   * @param id id
   */
  public orderEntry(dds ddsService, its itsService, String id){
    //set private variables
		_itssvc = itsService;
		_ddssvc = ddsService;
		_id = id;
		_validate = new validation();

		//initialize symbol JLable and JTextField
		_lsymbol = new JLabel();
		_lsymbol.setBounds(5,5,60,15);
		_tfsymbol = new MaxCharTextField(15);
		_tfsymbol.setBounds(5,18,80,20);

		//initialize price JLable and JTextField
		_lprice = new JLabel();
		_lprice.setBounds(5,40,60,15);
		_tfprice = new MaxCharTextField(10);
		_tfprice.setBounds(5,53,80,20);
		// Enter in the price field moves focus to quantity, which, with the symbol field's
		// listener, gives a symbol to price to quantity Enter chain.
		_tfprice.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent ke) {
         if (ke.getKeyCode() == KeyEvent.VK_ENTER)
            _tfquant.requestFocus();
      }
      public void keyReleased(KeyEvent ke) {}
      public void keyTyped(KeyEvent ke)    {}
    });
		//initialize quant JLable and JTextField
		_lquant = new JLabel();
		_lquant.setBounds(5,75,60,15);
		_tfquant = new CommaTextField(11);
		_tfquant.setBounds(5,88,80,20);

		//GTC JCheckbox
		gtccheckbox = new JCheckBox(Common.currentres.getString("G.T. CANCEL"));
		// Both checkboxes start unticked and BuySellClick unticks them again after each
		// submission, so flags never carry over visibly.
		gtccheckbox.setSelected(false);
		gtccheckbox.setBounds(5,110,100,20);

		//STOP ORDER CheckBox
		slocheckbox = new JCheckBox(Common.currentres.getString("Stop Order:"));
		slocheckbox.setSelected(false);
		slocheckbox.setBounds(5,130,80,20);
		//Stop price label
		slolabel = new JLabel(Common.currentres.getString("Stop Price:"));
		slolabel.setBounds(5,150,90,15);
		//stop price textfield
		slofield = new MaxCharTextField(10);
		slofield.setBounds(5,163,80,20);

		//Trading password label
		_ltradePwd = new JLabel(Common.currentres.getString("Password"));
		_ltradePwd.setBounds(5,190,80,15);
		// The same flag decides in BuySellClick whether an empty password blocks the order.
		_ltradePwd.setVisible(!Common.NoTradePasswd); // hide when NoTradePasswd is true
		_tradePwd = new JPasswordField("", 15);
		_tradePwd.setBounds(5,205,80,20);
		_tradePwd.setVisible(!Common.NoTradePasswd); // hide when NoTradePasswd is true

		// Enter in the symbol field jumps to the price field.
		_tfsymbol.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER)
            _tfprice.requestFocus();
      }
      public void keyReleased(KeyEvent ke) {}
      public void keyTyped(KeyEvent ke)    {}
    });

		//initialize Buy button
		_buybutton = new JButton();
		_buybutton.setBounds(5,235,50,34);
		// The panel itself handles both mouse and key events for the two buttons; mousePressed and
		// keyPressed tell them apart by event source.
		_buybutton.addMouseListener(this);
		_buybutton.addKeyListener(this);
		_buybutton.setBorderPainted(false);

		//initialize Sell button
		_sellbutton = new JButton();
		_sellbutton.setBounds(60,235,50,34);
		_sellbutton.addMouseListener(this);
		_sellbutton.addKeyListener(this);
		_sellbutton.setBorderPainted(false);

    // Three icon sets are loaded up front (default, _ZH and _CN) so translate only has to swap
    // references.
    buy = new ImageIcon(Common.getImageIcon("image/buy.gif",this));
    buyover = new ImageIcon(Common.getImageIcon("image/buy_over.gif",this));
    buypress = new ImageIcon(Common.getImageIcon("image/buy_press.gif",this));
    sell = new ImageIcon(Common.getImageIcon("image/sell.gif",this));
    sellover = new ImageIcon(Common.getImageIcon("image/sell_over.gif",this));
    sellpress = new ImageIcon(Common.getImageIcon("image/sell_press.gif",this));

    Chinbuy_ZH = new ImageIcon(Common.getImageIcon("image/Chinbuy_ZH.gif",this));
    Chinbuyover_ZH = new ImageIcon(Common.getImageIcon("image/Chinbuy_over_ZH.gif",this));
    Chinbuypress_ZH = new ImageIcon(Common.getImageIcon("image/Chinbuy_press_ZH.gif",this));
    Chinsell_ZH = new ImageIcon(Common.getImageIcon("image/Chinsell_ZH.gif",this));
    Chinsellover_ZH= new ImageIcon(Common.getImageIcon("image/Chinsell_over_ZH.gif",this));
    Chinsellpress_ZH = new ImageIcon(Common.getImageIcon("image/Chinsell_press_ZH.gif",this));

    Chinbuy_CN = new ImageIcon(Common.getImageIcon("image/Chinbuy_CN.gif",this));
    Chinbuyover_CN = new ImageIcon(Common.getImageIcon("image/Chinbuy_over_CN.gif",this));
    Chinbuypress_CN = new ImageIcon(Common.getImageIcon("image/Chinbuy_press_CN.gif",this));
    Chinsell_CN = new ImageIcon(Common.getImageIcon("image/Chinsell_CN.gif",this));
    Chinsellover_CN= new ImageIcon(Common.getImageIcon("image/Chinsell_over_CN.gif",this));
    Chinsellpress_CN = new ImageIcon(Common.getImageIcon("image/Chinsell_press_CN.gif",this));

    _sellbutton.setIcon(sell);
    _sellbutton.setRolloverIcon(sellover);
    _sellbutton.setPressedIcon(sellpress);
    // The selected icon equals the pressed icon; BuySellClick clears the selected state on both
    // buttons first thing.
    _sellbutton.setSelectedIcon(sellpress);

    _buybutton.setIcon(buy);
    _buybutton.setRolloverIcon(buyover);
    _buybutton.setPressedIcon(buypress);
    _buybutton.setSelectedIcon(buypress);

		//price checker
		mychecker = new PriceCheck(_ddssvc);

		// tradingPwd is not initialised here and stays null until the first click reaches the
		// password read.
		sym = "";
		price = "";
		quant = "";

		setBackground(Common.bgColor);
		// Null layout means every setBounds call above fixes the component's on-screen position
		// and size.
		setLayout(null);
		add(_lsymbol);
		add(_lprice);
		add(_lquant);
		add(_tfsymbol);
		add(_tfprice);
		add(_tfquant);
		add(_ltradePwd);
		add(_tradePwd);
		add(_sellbutton);
		add(_buybutton);
		add(gtccheckbox);
		//add STOP order componenet
		add(slocheckbox);
		add(slolabel);
		add(slofield);

		//add logout button
		myLogout = MarketWatch.getLogutButton();
		// Initial x of 90; resetButtonLocation moves it later along the top edge.
		myLogout.setBounds(90,0,20,20);
		this.add(myLogout);

		//register listeners for translation, input and cleanup
		Common.addTranslateListener(this);
		Common.addSymbolListener(_tfsymbol);
		Common.addPriceListener(_tfprice);
		Common.addQuantListener(_tfquant);
		PriceCheck.addPriceCheckListener(this);
		// The registrations make this panel react to global translation, price-check results and
		// cleanup requests.
		Common.addCleaner(this);
	}

	/**
	 * Clears only symbol, price and quantity; the password, stop field and checkboxes keep their
	 * state.
	 */
	public void cleaning(){
		_tfsymbol.setText("");
		_tfprice.setText("");
		_tfquant.setText("");
	}

	/***
	* resetButtonLocation(x)
	* it's used for resetting the logout button position
	* when resizeing the marketwatch window
	*/
	public void resetButtonLocation(int xlocation){
		// Only x changes; y stays 0 and the size stays 20 by 20.
		myLogout.setBounds(xlocation,0,20,20);
	}


	/***
	* translate()
	* it is called when translation required
	*/
  public void translate(){
    // 1 selects the default icons, 0 the _ZH set, 2 the _CN set; any other value leaves the
    // current icons in place.
    int lag = Common.lang;
    // set button icon
    if(lag == 1){
      _sellbutton.setIcon(sell);
      _sellbutton.setRolloverIcon(sellover);
      _sellbutton.setPressedIcon(sellpress);
      _sellbutton.setSelectedIcon(sellpress);
      _buybutton.setIcon(buy);
      _buybutton.setRolloverIcon(buyover);
      _buybutton.setPressedIcon(buypress);
      _buybutton.setSelectedIcon(buypress);
    }

    if(lag == 0){
      _sellbutton.setIcon(Chinsell_ZH);
      _sellbutton.setRolloverIcon(Chinsellover_ZH);
      _sellbutton.setPressedIcon(Chinsellpress_ZH);
      _sellbutton.setSelectedIcon(Chinsellpress_ZH);
      _buybutton.setIcon(Chinbuy_ZH);
      _buybutton.setRolloverIcon(Chinbuyover_ZH);
      _buybutton.setPressedIcon(Chinbuypress_ZH);
      _buybutton.setSelectedIcon(Chinbuypress_ZH);
    }

    if(lag == 2){
      _sellbutton.setIcon(Chinsell_CN);
      _sellbutton.setRolloverIcon(Chinsellover_CN);
      _sellbutton.setPressedIcon(Chinsellpress_CN);
      _sellbutton.setSelectedIcon(Chinsellpress_CN);
      _buybutton.setIcon(Chinbuy_CN);
      _buybutton.setRolloverIcon(Chinbuyover_CN);
      _buybutton.setPressedIcon(Chinbuypress_CN);
      _buybutton.setSelectedIcon(Chinbuypress_CN);
    }


    // Labels are re-read from the current bundle each call so a language switch takes effect
    // immediately.
    ResourceBundle res = Common.currentres;

    _lsymbol.setText(res.getString("SYMBOL"));
    _lprice.setText(res.getString("PRICE"));
    _lquant.setText(res.getString("QUANTITY"));
    _ltradePwd.setText(res.getString("Password"));
    gtccheckbox.setText(res.getString("G.T. CANCEL"));
    slocheckbox.setText(res.getString("STOP ORDER"));
    // The three stop controls share one permission check on _inst, so setInstance must run before
    // translate for the instance to count.
    slocheckbox.setVisible(EDSPermission.check(_inst,"OEStopL"));
		slolabel.setText(res.getString("STOP PRICE"));
		slolabel.setVisible(EDSPermission.check(_inst,"OEStopL"));
    slofield.setVisible(EDSPermission.check(_inst,"OEStopL"));
  }

  public void setInstance(String inst) { _inst = inst; }

  /** price check
   *  @param needConfirm need comfirm when erroneous price = true
   *  @param side is Buy or Sell
   */
  public void checkprice(boolean needConfirm, int side){
  	// needConfirm true means a questionable price: side 0 (buy) above the ask, side 1 (sell) below
  	// the bid.
  	gtcdate = "Nil";

    if(needConfirm) {  //price error
			int answer = -1;
      if(side == 0)  {
        answer = JOptionPane.showConfirmDialog(null, Common.currentres.getString("Your order price is greater than the current Ask Price. Continue?"), "Price Check", JOptionPane.YES_NO_OPTION);
      } else {
        answer = JOptionPane.showConfirmDialog(null, Common.currentres.getString("Your order price is smaller than the current Bid Price. Continue?"), "Price Check", JOptionPane.YES_NO_OPTION);
      }
      // Only an explicit Yes sends the order; No or closing the dialog drops it with no message.
      if ( answer == JOptionPane.YES_OPTION ) {
        //send the commission submission request
        Common.ready = true;
        // quant is parsed with Integer.parseInt, so a value such as "1.5" or one over the int
        // range would throw NumberFormatException here.
        _itssvc.askCommission(sym,String.valueOf(side),price,Integer.parseInt(quant),gtcflag,gtcdate,sloflag,sloprice,tradingPwd);
      }
    } else { //good price
      //send the commission submission request
      Common.ready = true;
      _itssvc.askCommission(sym,String.valueOf(side),price,Integer.parseInt(quant),gtcflag,gtcdate,sloflag,sloprice,tradingPwd);
    }
  }

	/** BUY SELL button click
	 */
	public void BuySellClick(int side){
		//set both button containing selected state false
		_sellbutton.setSelected(false);
		_buybutton.setSelected(false);

    //get texts from JTextFields
    sym = _tfsymbol.getText();
		if(sym.length()==0) { //not checking the format, checking null symbol only
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please Enter Symbol."));
			return;
		}
    price = _tfprice.getText();
    // Commas are removed before the empty test, so price and quantity are checked on their
    // stripped form.
    price = Common.removeComma(price);
		if(price.length()==0) { //not checking the format, checking null price only
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please Enter Price."));
			return;
		}
    quant = _tfquant.getText();
    //sanity check
    quant = Common.removeComma(quant);
		if(quant.length()==0){  //not checking the format, checking null quant only
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please Enter Quantity."));
			return;
		}
		tradingPwd = _tradePwd.getText();
		// A blank password blocks the order only when trading passwords are in use.
		if( (tradingPwd.length()==0) && !Common.NoTradePasswd){
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please Enter Trading Password."));
			return;
		}

    if(sym.length() > 0 && price.length() > 0 && quant.length() > 0) {  //all texfield is not empty
      //check format of each field
      sym   = _validate.checkSymbol(sym);
      price = _validate.checkPrice(price);
      quant = _validate.checkQuant(quant);
			//store trading password
			Common.tradingPassword = tradingPwd;

      if( sym.length() > 0 && price.length() > 0 && quant.length() > 0 ) {  //all input pass format checking process
				//check stop price, then price
				if(sloflag==1 && sloprice.length()==0){
					PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up Stop Price."));
				} else {
					if(sloflag==1 && sloprice.equals("invalid")){
						slofield.setText("");
					}else{
					  // This starts the asynchronous path; the order is not sent here but later
					  // from checkprice using the fields set above.
					  mychecker.startChecking(side, price, sym);
					}
				}
      }
    } else {
      PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
    }
    //set price, quantity, symbol and password fields to empty
    _tfprice.setText("");
    _tfquant.setText("");
    _tfsymbol.setText("");
		_tradePwd.setText("");
		//set slotextfield to null
		slofield.setText("");
		//set both checkbox no selected
		slocheckbox.setSelected(false);
		gtccheckbox.setSelected(false);
	}

	/** implements of MouseListener
	 */
	public void mouseClicked(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	/**
	 * Only the mouse path refreshes gtcflag, sloflag and sloprice from the checkboxes before
	 * submitting.
	 */
	public void mousePressed(MouseEvent e){
		OrderError.setPrompt(true);
		Object c = e.getSource();
		//check GTC/GTD flag
		if(gtccheckbox.isSelected()){
			gtcflag = 1; // good till cancel
		} else {
			gtcflag = 0; // good for day
		}
		//check STOP & stop price
		if(slocheckbox.isSelected()){
			sloflag = 1;  //use SL order
			sloprice = _validate.checksloPrice(slofield.getText());  //get price from textfield
		} else {
			sloflag = 0;
			sloprice = "";
		}
		// Buy maps to side 0 and Sell to side 1, the same values checkprice uses to pick its
		// dialog text.
		if(c == _buybutton) {
			BuySellClick(0);
		} else if(c == _sellbutton) {
			BuySellClick(1);
		}
	}

	/** implements of KeyListener
	 */
	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	/**
	 * Enter or Space on a focused button submits like a click but does not re-read the checkboxes,
	 * so it uses the flags from the last mouse press.
	 */
	public void keyPressed(KeyEvent e){
    Object c = e.getSource();
		if ( (e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_SPACE) ){
			if(c == _buybutton) BuySellClick(0);
			if(c == _sellbutton) BuySellClick(1);
		}
	}

}
