/*
 * Shows one text page fetched by page number and keeps it scrolled to the top until the user takes
 * over. A page number typed in the field, or the fixed index page from the button, is sent by
 * SelectPage as an "open" request through the dds service, tagged with this panel's instance and
 * id. The reply arrives in processMsg, which fills the read-only text area and attaches a viewport
 * listener that snaps the view back to the top. ScrollMouseAdapter detaches that listener once the
 * mouse touches the scroll bar or the page. Translate, cleaning and checkPrivilege tie the panel
 * to the shared language, logout and permission handling in Common and EDSPermission.
 */
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

public class RepPageView extends JPanel
			 implements msgListener,Translate,ChangeListener,Cleaner
{ 

  protected String        _id;
  protected dds           _ddssvc;
  protected JTextArea     _page;
  protected validation    _validate;
  protected JScrollPane   _panel;
  protected JLabel        pagenum;
  protected String        _Instance;
  protected JButton	index;
  protected JTextField    tf;
  protected JLabel        _suggest;

/**
 * Registers itself with Dispatcher under the same Instance and id pair that SelectPage sends with
 * each request, and joins Common's translate and cleaner lists.
 */
public RepPageView(String Instance, dds ddsService, String id )
{

  _ddssvc = ddsService;
  _id     = id;
  _Instance = Instance; 

  tf          =  new MaxCharTextField(10);
  pagenum     =  new JLabel();
  pagenum.setToolTipText("Entering Page Number here");
  pagenum.setForeground(Common.darkgreen);
  pagenum.setFont(Common.Dialog12);

  _validate       = new validation();
  _page           =  new JTextArea();	  
  _page.setEditable(false);
  _page.setFont(Common.Courier11);
  
  _panel = new JScrollPane(_page);
  // both scroll bars shown as needed
  _panel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  _panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  _panel.getViewport().setViewPosition(new Point(0,0));
  _panel.setPreferredSize(new Dimension(600,150));
  _panel.setMinimumSize(new Dimension(600,150));
  _panel.getVerticalScrollBar().addMouseListener( 
	new ScrollMouseAdapter( this, this));
  _page.addMouseListener(new ScrollMouseAdapter( this, this));
  tf.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
	           JTextField tf = (JTextField)evt.getSource();
	   _page.setText("");
             String pageNum = tf.getText();
	     // The typed number is passed through checkSymbol before the request and written back to
	     // the field, so the field shows the value that was actually requested.
	     pageNum = _validate.checkSymbol(pageNum);
	     SelectPage(pageNum);
	     tf.setText(pageNum);
             tf.selectAll();
             tf.requestFocus();
           }
  });

  index   = new JButton();
  index.setBounds(450,5,100,20);
  index.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
		   // The wait cursor set here is reset only at the start of processMsg, so it stays on
		   // until a reply arrives.
		   RepPageView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	           JButton btn = (JButton)evt.getSource();
	   	    String pageNum = new String("09999");
	   	    SelectPage(pageNum);
		    tf.setText(pageNum);
		    tf.requestFocus();
           }
  });
  this.setLayout(null);
  tf.setBounds(125,5,60,20);
  _panel.setBounds(10,30,590,150);
  pagenum.setBounds(10,5,100,20);
  _suggest = new JLabel();
  _suggest.setBounds(20,90,500,20);
  this.setBackground(Common.bgColor);
  this.add(tf);
  this.add(_panel);
  this.add(pagenum);
  this.add(index);
  this.add(_suggest);
  Dispatcher.Nregister(_Instance,_id,this);
  Common.addTranslateListener(this);
  Common.addCleaner(this);

}

/**
 * All of the page controls follow the SEHK permission together; _suggest is left untouched here
 * and is handled in translate.
 */
public void checkPrivilege()
{
  boolean havePermission = EDSPermission.check(_Instance,"SEHK");
  _page.setVisible(havePermission);
  _panel.setVisible(havePermission);
  pagenum.setVisible(havePermission);
  index.setVisible(havePermission);
  tf.setVisible(havePermission);
}

public void cleaning() {
   _page.setText("");
   tf.setText("");
}
/**
 * With SEHK the labels get their texts; otherwise the labels stay empty and _suggest is cleared
 * for EFINET or else set to a subscription prompt.
 */
public void translate() {
       ResourceBundle res = Common.currentres;
       if (EDSPermission.check(_Instance,"SEHK"))
       {
	       pagenum.setText(res.getString("Page Number"));
	       index.setText(res.getString("Index"));
       }
       else if (EDSPermission.check(_Instance,"EFINET"))
           _suggest.setText("");
       else
           _suggest.setText(res.getString("Please contact your broker to subscribe real-time streaming stock quotes!"));
}

public void processMsg(DDSMessage message)
{
  setCursor(Cursor.getDefaultCursor());

  // page lines start at field 200
  String data = new String();
  // Fields are read from 200 to 200+size-1 and null ones are skipped; for example, size 3 with
  // field 201 missing gives two lines.
  for (int i = 0; i < message.size(); i++)
  {
    String msg  = message.get(200 + i);
    if (msg != null)
      data += msg + "\n";
  }
  _page.setText(data);
  // After each page the viewport snaps back to the top on every change until the user touches the
  // scroll bar or the page; it is registered once.
  _panel.getViewport().removeChangeListener(this);
  _panel.getViewport().addChangeListener(this);

}

public void process(String disStr)
{
}

/**
 * Without SEHK permission nothing is sent, and the text area keeps whatever the caller left in it.
 * Page "09999" becomes the key "PAGESEHK09999".
 */
void SelectPage(String pageNum) 
{
   if (EDSPermission.check(_Instance,"SEHK"))
   {
  	_ddssvc.send("open", _Instance, _id,
      	                    "PAGESEHK" + pageNum,"mode|image|");
   }
}

/**
 * Entering, clicking or pressing on the scroll bar or the page removes the snap-to-top listener,
 * so the user's scrolling is not undone until the next page arrives.
 */
static class ScrollMouseAdapter extends MouseAdapter {
	private RepPageView owner;
	ChangeListener cL;
	ScrollMouseAdapter( RepPageView o, ChangeListener cl){
		owner = o;
		owner = o;
		cL = cl;
	}

	public void mouseEntered(MouseEvent e) {
		owner._panel.getViewport().removeChangeListener(cL);
	}

	public void mouseClicked(MouseEvent e) {
		owner._panel.getViewport().removeChangeListener(cL);
	}

	public void mousePressed(MouseEvent e) {
		owner._panel.getViewport().removeChangeListener(cL);	 
	}


}
/**
 * While attached, every viewport change resets the view position to the origin.
 */
public void stateChanged(ChangeEvent e) 
{
  _panel.getViewport().setViewPosition(new Point(0,0));
}

}
