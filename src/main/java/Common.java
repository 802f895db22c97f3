/*
 * Holds application-wide static state: colors, fonts, protocol code constants, language bundles
 * and registries of listeners. Panels register through addTranslateListener or addCleaner, and the
 * instance methods Translate and CleanUp walk those lists, calling each entry and skipping any
 * that throws. Order-entry fields are registered through the add...Listener setters; copyBidprice
 * and copyAskprice then fill them from a quote and pass the tick-adjusted price to PrintTable.
 * Formatting helpers for status codes and quantities complete it, and LoadConfig must succeed
 * before GetConfigValue returns anything but "".
 */
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class Common {
	public static boolean IsEncrypt = true;
	public static String staticurl;

	public static String tradingPassword = "";
	public static String version = "1.4.5";
	public static String CompanyName = "Acme Trading Ltd.";
	public static String BrokerCode = "acme";
	public static String DeviceName = "Internet";
	public static Color bidColor = new Color(45, 45, 140);
	public static Color askColor = new Color(180, 60, 60);
	public static Color bgColor = new Color(220, 220, 220);
	public static Color darkgreen = new Color(
		0, 70, 60);
	public static Color lightblue = new Color(
		160, 200, 240
	);
	public static Color lightred = new Color(
		240, 200, 240
	);
	public static Color lightgrey = new Color(
		240, 240, 240
	);
	public static Color lightblue2 = new Color(
		200, 230, 250
	);
	public static Color green = new Color(
		0, 130, 0);

	public static final String blank = new String();
	public static Font Courier11 = new Font("Courier", Font.PLAIN, 11);
	public static Font Courier12 = new Font("Courier", Font.PLAIN, 12);
	public static Font Dialog10 = new Font("Dialog", Font.PLAIN, 10);

	public static Font Dialog11 = new Font("Dialog", Font.PLAIN, 11);
	public static final int pwidth =  600;
	public static final int pheight = 150;
	public static Font Dialog11B = new Font("Dialog", Font.BOLD, 11);

	public static Font Dialog13 = new Font("Dialog", Font.PLAIN, 13);
	public static Font Dialog13B = new Font("Dialog", Font.BOLD, 13);


	public static Font Dialog14 = new Font("Dialog", Font.PLAIN, 14);
	public static Font Dialog14B = new Font("Dialog", Font.BOLD, 14);

	public static Font Dialog12 = new Font("Dialog", Font.PLAIN, 12);
	public static Font Dialog12B = new Font("Dialog", Font.BOLD, 12);

	public static final int newswidth = 600;
	public static final int newsheight = 300;
	public static final int OHRange[] = { 1, 2 };

	public static boolean NoTradePasswd = false;

	public static ResourceBundle engres = null;
	public static ResourceBundle chinres = null;
	public static ResourceBundle chinresCN = null;
	/**
	 * currentres is copied from engres at class load, while engres is still null; setting engres
	 * later does not change currentres, so it must be assigned on its own.
	 */
	public static ResourceBundle currentres = engres;
	public static int lang = 1; //default English

	public final static int OC_PUBKEY_REQUEST      =100;
	public final static int OC_PUBKEY_REPLY        =101;
	public final static int OC_CIPHERKEY_SET       =110;
	public final static int OC_CIPHERKEY_OK        =111;
	public final static int OC_SECURITY_OFF        =112;
	public final static int OC_ENCRYPTED_MSG       =120;

	public final static int FID_PUBKEY_N           =  10;
	public final static int FID_PUBKEY_E           =  11;
	public final static int FID_CIPHER_ID          =  20;
	public final static int FID_ENCRYPTED_CIPHERKEY=  21;
	public final static int FID_ENCRYPTED_MSG      =  22;

	public static boolean ready = false;

	public static URL codeBase;

	private static Vector _listener = new Vector();

	public static void addTranslateListener(Translate listener) {
		_listener.addElement(listener);
	}
	public static void removeTranslateListener(Translate listener) {
		_listener.removeElement(listener);
	}
	/**
	 * Only static state is read, so any instance can relay the change; an exception from one
	 * listener is swallowed and the rest still run.
	 */
	public void Translate() {
		int i;
		for (i = 0; i < _listener.size(); i++) {
			Translate tmp = (Translate) _listener.elementAt(i);
			try {
				tmp.translate();

			} catch (Exception e) {
				continue;
			}
		}
	}

	private static Vector _cleaner = new Vector();

	public static void addCleaner(Cleaner cleaner) {
		_cleaner.addElement(cleaner);
	}
	public static void removeCleaner(Cleaner cleaner) {
		_cleaner.removeElement(cleaner);
	}
	/**
	 * Follows the same pattern as Translate: each cleaner is called in registration order and a
	 * failing one is skipped.
	 */
	public void CleanUp() {
		int i;
		for (i = 0; i < _cleaner.size(); i++) {
			Cleaner tmp = (Cleaner) _cleaner.elementAt(i);
			try {
				tmp.cleaning();

			} catch (Exception e) {
				continue;
			}
		}
	}

	/**
	 * Unknown codes come back unchanged, e.g. "6" stays "6", and "0" becomes empty text.
	 */
	public static String orderStatus(String str) {
		if (str.equals("1"))
			str = "Pend";
		else if (str.equals("2"))
			str = "Part";
		else if (str.equals("3"))
			str = "Comp";
		else if (str.equals("4"))
			str = "Canc";
		else if (str.equals("5"))
			str = "Inac";
		else if (str.equals("7"))
			str = "Conf";
		else if (str.equals("-1"))
			str = "Reje";
		else if (str.equals("0"))
			str = "";
		else if (str.equals("-100"))
			str = "Queu";
		return str;
	}

	/**
	 * "0" gives "Buy", "1" gives "Sell" and any other code "-".
	 */
	public static String orderType(String buyOrSell) {
		String otype = new String("-");

		if (buyOrSell.compareTo("0") == 0) {
			otype = "Buy";
		} else if (buyOrSell.compareTo("1") == 0) {
			otype = "Sell";
		}

		return otype;
	}

	/**
	 * Reads the whole resource and closes it. Returns null and logs a numbered error when the file
	 * is missing or cannot be read.
	 */
	public static Image getImageIcon(String ico, Component component)

	{
		InputStream in = null;
		byte[] im = null;
		in = component.getClass().getResourceAsStream(ico);
		if (in == null) {
			System.err.println("001: Error. " + ico + " file missing");
			return null;
		}
		try {
			// This array is replaced by readAllBytes below, so this step matters only for the
			// size-error message.
			im = new byte[in.available()];
		} catch (IOException e) {
			System.err.println("002: Error. " + ico + " size count error");
			return null;
		}
		try {
			im = in.readAllBytes();
			in.close();
		} catch (Exception e) {
			System.err.println("003: Error. " + ico + " read error");
			return null;
		}

		return Toolkit.getDefaultToolkit().createImage(im);

	}

	/**
	 * Any numeric text equal to zero gives "", e.g. "0.00" or "-0"; other numbers and non-numbers
	 * come back as given.
	 */
	public static String chopZero(String s) {

		double number = 0;
		String value = s;
		try {
			number = Double.valueOf(value).doubleValue();
			if (number == 0) {
				return "";
			} else {
				return value;
			}
		} catch (NumberFormatException e) {
			return value;
		}
	}

	// Number of digits after the decimal point, or -1 if there is none.
	public static int searchDecimal(String s) {
		int pos = 0;

		pos = s.indexOf(".");

		// A point in the first position leaves pos at 0, e.g. ".25" gives 0, while "12.345" gives
		// 6-2-1 = 3.
		if(pos >0)
		{
			pos = s.length() - pos -1;
		}
    	return pos;
	}

	/**
	 * Zero becomes blank only when both flags are true; otherwise the amount is grouped with up to
	 * three decimals, e.g. "1234567.5" gives "1,234,567.5". Empty text is returned as is, and a
	 * non-number throws NumberFormatException.
	 */
	public static String amsSizeString(String str, boolean cp, boolean BlankIfZ) {
		String tempString = str;
		if (!tempString.equals("")) {
			double amount = Double.valueOf(str).doubleValue();
			if (BlankIfZ && cp) {
				if (amount == 0) {
					tempString = "";
				} else {
					tempString =
						new java.text.DecimalFormat("###,###,##0.###").format(amount);
				}
			} else {
				tempString =
					new java.text.DecimalFormat("###,###,##0.###").format(amount);
			}
		}
		return tempString;
	}

	/**
	 * Scales by thousands into K, M or B, e.g. "2500" becomes 2.5 and then "2.5K"; "25000" becomes
	 * "25K" with cp and "25.0K" without. Negative values are not scaled, zero gives "", and a
	 * non-number is returned unchanged.
	 */
	public static String amsSizeString(String str, boolean cp) {
		String qty = str;
		if (qty.length() > 0) {
			double amount = 0;
			try {
				amount = java.lang.Double.valueOf(qty).doubleValue();
			} catch (NumberFormatException e) {
				return qty;
			}
			String f = "";
			if (amount >= 1000 && amount < 1000000) {
				f = "K";
				amount = amount / 1000;
			} else if (amount >= 1000000 && amount < 1000000000) {
				f = "M";
				amount = amount / 1000000;
			} else if (amount >= 1000000000) {
				f = "B";
				amount = amount / 1000000000;
			}

			if (amount > 0 && amount < 10) {
				if (cp) {
					qty = new java.text.DecimalFormat("##,##0.##").format(amount);
				} else {
					qty = new java.text.DecimalFormat("##,##0.0##").format(amount);
				}
			} else if (amount == 0) {
				qty = "";
			} else {
				if (cp) {
					qty =
						new java.text.DecimalFormat("###,###,###").format(amount);
				} else {
					qty =
						new java.text.DecimalFormat("###,###,###.0##").format(
							amount);
				}
			}
			return qty + f;
		} else {
			return "";
		}
	}

	/**
	 * Every comma is dropped, e.g. "1,234,567" becomes "1234567".
	 */
	public static String removeComma(String str) {
		StringTokenizer st = new StringTokenizer(str, ",");
		StringBuffer joined = new StringBuffer();
		while (st.hasMoreTokens()) {
			joined.append(st.nextToken());
		}
		return joined.toString();
	}

	/**
	 * Each setter replaces the field stored before it, so only the most recently registered field
	 * of each kind receives copied quotes.
	 */
	private static JTextField _price;
	private static JTextField _symbol;
	private static JTextField _quant;

	public static void addPriceListener(JTextField field) {
		_price = field;
	}
	public static void addSymbolListener(JTextField field) {
		_symbol = field;
	}
	public static void addQuantListener(JTextField field) {
		_quant = field;
	}

	/**
	 * Fields are touched only when a symbol field is registered: negative size and tick with an
	 * empty symbol copy the raw price, negative size alone copies the price moved down by tick,
	 * and otherwise price and size are copied, with a non-positive price or zero size clearing the
	 * field.
	 */
	public static void copyBidprice(
		String symbolName,
		int size,
		double price,
		int tick) {
			System.out.println("bid:"+symbolName+":"+size+":"+price+":"+tick);
			if (_symbol != null) {
				System.out.println("inside bid 1");
				if (size < 0 && tick < 0 && symbolName.length()<1) {
					_price.setText(String.valueOf(price));
				} else if (size < 0) {
					if (_price != null) {
						_price.setText(Spread.DownTick(price,tick));
					}

				} else {
					if (_price != null && price > 0) {
						_price.setText(new DecimalFormat("0.###").format(price));
					}else if(_price != null && price <= 0){
						_price.setText("");
					}
					if (_quant != null && size > 0) {
						_quant.setText(String.valueOf(size));
					}else if(_quant != null && size == 0){
						_quant.setText("");
					}
				}
				if (_symbol != null) {

					// Here the symbol is written even when empty, whereas copyAskprice skips an
					// empty one.
					_symbol.setText(String.valueOf(symbolName));
				}

				_quant.selectAll();				
				_quant.requestFocus();
				
			}
			// PrintTable gets the down-ticked price whether or not any fields are registered.
			PrintTable.CopyPriceToOther(String.valueOf(symbolName),Spread.DownTick(price,tick));
	}

	/**
	 * Mirrors copyBidprice, using Spread.UpTick, which is applied only to a positive price.
	 */
	public static void copyAskprice(
		String symbolName,
		int size,
		double price,
		int tick) {
			System.out.println("Ask:"+symbolName+":"+size+":"+price+":"+tick);
		if (_symbol != null) {
			System.out.println("inside ask 1");
			if (size < 0 && tick < 0 && symbolName.length() <1) {
				_price.setText(String.valueOf(price));
			} else if (size < 0) {
				if (_price != null  && price > 0) {
					_price.setText(Spread.UpTick(price,tick));
				}

			} else {
				if (_price != null && price > 0) {
					_price.setText(new DecimalFormat("0.###").format(price));
				} else if(_price != null && price <= 0){
					_price.setText("");
				} 
				if (_quant != null && size > 0) {
					_quant.setText(String.valueOf(size));
				}else if(_quant != null && size == 0){
					_quant.setText("");
				}
			}
			if (_symbol != null && symbolName.length() > 0) {
				_symbol.setText(String.valueOf(symbolName));
			}
			_quant.selectAll();				
			_quant.requestFocus();
			
		}
		// PrintTable gets the up-ticked price whether or not any fields are registered.
		PrintTable.CopyPriceToOther(String.valueOf(symbolName),Spread.UpTick(price,tick));
	}
	
	/**
	 * Null until LoadConfig succeeds.
	 */
	private static JavaIniReader ConfigIniFile = null;

	/**
	 * A load failure is only printed; GetConfigValue then gives "" for every key, as for a key the
	 * file does not hold.
	 */
	public void LoadConfig(String File){
	
		try {
			ConfigIniFile = new JavaIniReader(File);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public static String GetConfigValue(String Key) {
		
		
		// Values are read from the "CONFIG" section, with "" as the default.
		return ConfigIniFile == null ? "" : ConfigIniFile.getPropertyString("CONFIG",Key,"");
	
	}
	public static boolean mid = false;
	public static boolean showPL = false;
	public static boolean ShowLoginDisclaimer =  false ;
}
