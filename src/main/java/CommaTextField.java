/*
 * A text field that rewrites its whole content with the default-locale number format on every
 * insert and every removal, so digits gain grouping separators as they are typed. The field
 * installs CommaDocument as its model, and the document reads the owner's format and column limit
 * and moves the owner's caret after each rewrite. getText reverses the grouping by parsing the
 * shown text back into a number.
 */
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import java.text.NumberFormat;
import java.text.ParseException;

class CommaTextField extends JTextField {

	  static class CommaDocument extends PlainDocument
	{
	private CommaTextField owner;
	public void  insertString  (int  offs,  String  str,  AttributeSet a)
	  	 throws  BadLocationException
	  	 {
	  		 if  (str  ==  null)
	  	    		 return;
	  		 // The limit counts separators already shown, e.g. with 10 columns "1,234,567" (9
	  		 // characters) accepts one more digit but not two.
	  		 if  (str.length()  +  getLength()  >  owner.maxCols)
	  		 return;
	  		 int  oldLen  =  getLength();
	  		 String  origString  =  super.getText(0,  oldLen);
	  		 str  =  origString.substring  (0,  offs)  +  str  +
	  		 origString.substring  (offs,  oldLen);
	  		 String  newString;
	  		 try  {
	  		 // Example: "5" typed after "1,234" gives "1,2345", which parses to 12345 and is shown
	  		 // as "12,345"; text that fails to parse keeps the old content.
	  		 newString  =  owner.nf.format(owner.nf.parse(str));
	  		 }  catch  (ParseException  pEx)  {  
	  		 newString  =  origString;
	  		 }
	  		 try  {
	  		 super.remove(0,  getLength());
	  		 super.insertString(0,  newString,  null);
	  		 }  catch  (BadLocationException  ble)  {  throw  ble;  
	  		 }
	  		 // The caret moves by the change in length, so it lands after the typed text even when
	  		 // a separator appears: inserting at 5 into "1,234" gives "12,345" and caret 5+6-5 =
	  		 // 6.
	  		 owner.setCaretPosition(offs  +  newString.length()  -  origString.length());  }
	  	 public  void  remove(int  offs,  int  len)  throws  BadLocationException
	  	 {
	  		 int  oldLen  =  getLength();
	  		 String  origString  =  super.getText(0,  oldLen);
	  		 
	  		 String  str  =  origString.substring  (0,  offs)  +
	  		 origString.substring  (offs  +  len,  oldLen);
	  		 String  newString  =  str;
	  		 // Removing everything leaves empty text instead of parsing "", which would fail and
	  		 // restore the old content.
	  		 if  (!str.equals(""))  {
	  		 try  {
	  		 newString  =  owner.nf.format(owner.nf.parse(str));
	  		 }  catch  (ParseException  pEx)  {
	  		 newString  =  origString;
	  		 }
	  		 }
	  		 
	  		 try  {
	  		 super.remove(0,  oldLen);
	  		 super.insertString(0,  newString,  null);
	  		 }  catch  (BadLocationException  ble)  {  throw  ble;  
	  		 }
	  		 
	  		 // Backspace at the end of "12,345" (offs 5, len 1) gives "1,234" and caret 5+1+5-6 =
	  		 // 5, the end of the text.
	  		 owner.setCaretPosition(offs  +  len  +  newString.length()  -  origString.length());
	  	 }
	  	 
	  	 CommaDocument(CommaTextField a_owner)  {
	  		 super();
	  		 owner  =  a_owner;
	  		 owner  =  a_owner;
	  	 }
	  }
	protected  Document  createDefaultModel()
	{
	// This runs inside the JTextField constructor, before nf and maxCols are assigned, so the
	// document must read them from the owner only when text changes.
	return  new  CommaDocument(this);
	}
	    private NumberFormat nf = NumberFormat.getInstance();

	    public CommaTextField(int cols) {
	        super(cols);
	        maxCols = cols;
	    }

	    public String getText() {
	    	String str  =  super.getText();
	    	try  {
	    		 // Separators are dropped by parsing; text that does not parse, including empty
	    		 // text, is returned unchanged.
	    		 str  =  nf.parse(str).toString();
	    	 }  catch  (Exception ex) {
	    	 }
	    	return  str;
	    }
	    private  int  maxCols;
	}
