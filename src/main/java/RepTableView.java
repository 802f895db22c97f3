/*
 * A Swing panel that shows a ranked table of up to ten securities for one list chosen from a combo
 * box. The lists come from two bundled resource files, which RepList parses into parallel vectors.
 * Choosing a list makes SelectPage close the previous symbol on the dds service and open the new
 * one. Dispatcher then hands messages to processMsg, which rebuilds the RepTable model from them.
 * translate() refills the combo and the headers for the current language and reopens list 0, and
 * the _changing flag keeps combo events from acting while that refill runs.
 */
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class RepTableView extends JPanel implements msgListener, Translate
{
	/**
	 * Parsed list definitions; combo index i is used as index i into every vector here, so the
	 * combo must be filled in file order.
	 */
	protected RepList _data;
	protected String _id;
	protected dds _ddssvc;
	protected RepTable _rep;
	protected JComboBox cb;
	protected JTable tt;
	protected String _Instance;
	/**
	 * Symbol currently opened on the service; empty means nothing is open yet. processMsg drops
	 * messages for any other subject.
	 */
	protected String _lastsym;
	/**
	 * Starts true so the action events fired while the combo is built or refilled do not open
	 * subscriptions; translate() clears it after refilling.
	 */
	private boolean _changing = true;
	 protected JScrollPane scrollPane;
         protected JLabel    _suggest;
	/**
	 * Shared empty string returned for blank cells and used as the default for missing row fields.
	 */
	private static String nothing = new String("");
	
	public RepTableView(String Inst, dds setdds, String sID, Component cp)
	{
		super();
		_Instance = Inst;
		_ddssvc = setdds;
		_id = sID;
		_data = new RepList(sID, cp);
		_lastsym = "";		
		setBackground(Common.bgColor);
		
		// Filled with the English titles at first; translate() replaces them with the titles for
		// the current language.
		cb = new JComboBox (new Vector(_data._title));
		cb.setFont(Common.Dialog12);
		_rep = new RepTable(this);
		myCellRenderer mr = new myCellRenderer(this);
		tt = new JTable (_rep);
		tt.setFont(Common.Dialog11);
		tt.setShowGrid(false);
		tt.setRowSelectionAllowed(false);
		tt.setDoubleBuffered(true);
		tt.setRowHeight(15);
		tt.setBackground(Common.bgColor);
		
		tt.setDefaultRenderer(String.class, mr);
		tt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Each column's identifier is its model index, so ChangeColName and translate() can find a
		// column by identity even if the user drags columns. With auto-resize off, the first two
		// columns are 55 px wide and the rest 109 px.
		for (int i=0; i<_rep.getColumnCount();i++)
		{
			TableColumn tn = tt.getColumnModel().getColumn(i);
			tn.setIdentifier(new Integer(i));
			if (i == 0 || i == 1) 
			tn.setWidth(55);
			else tn.setWidth(109);
		}

		cb.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt)
		{
			JComboBox cb = (JComboBox)evt.getSource();
			// The wait cursor set here is reset to the default in processMsg when the next message
			// arrives.
			RepTableView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			int i = cb.getSelectedIndex();
			if (_changing == false)
			{
				SelectPage(i);
				ChangeColName(i);
			}
		}
		});
		
		scrollPane = new JScrollPane(tt);
		
		// Absolute positioning; _suggest lies inside the scroll pane's area, and checkPrivilege
		// shows either the label or the table, not both.
		this.setLayout(null);
		
		cb.setBounds(10, 5, 450, 25);
		scrollPane.setBounds(10, 35, 570, 150);
		
		this.add(cb);
		this.add(scrollPane);
                
                _suggest = new JLabel();
                _suggest.setBounds(20, 90, 500, 20);
                this.add(_suggest);
                
		Dispatcher.Nregister(_Instance, _id, this);
		Common.addTranslateListener(this);
	}
        
        public void checkPrivilege()
        {
            // One permission check decides between showing the quote table and combo or showing
            // the suggestion label.
            boolean valid = EDSPermission.check(_Instance, "SEHK");
            cb.setVisible(valid);
            scrollPane.setVisible(valid);
            tt.setVisible(valid);
            _suggest.setVisible(!valid);
        }
        public void ChangeColName(int i)
       	{
		for (int j=0; j<tt.getColumnCount(); j++)
		{
			TableColumn tn = tt.getColumnModel().getColumn(j);
			if ( (( Integer)tn.getIdentifier()).intValue() == 4) //the value column is titled per selected list
			{
				if (Common.lang == 1)
				tn.setHeaderValue(_data._engValue.elementAt(i).toString());
				if (Common.lang == 0)
				tn.setHeaderValue(_data._chinValue.elementAt(i).toString());
				if (Common.lang == 2)
				tn.setHeaderValue(_data._chinValueCN.elementAt(i).toString());
			}
		}
		tt.getTableHeader().repaint();
	}
	public void process(String s) {}
	
	/**
	 * The message is rejected only when its subject is known and differs from _lastsym; a null
	 * subject is accepted.
	 */
	public void processMsg(DDSMessage ddsMsg)
	{
		String command = ddsMsg.getCommand();
		String sid = Dispatcher.getSubj(ddsMsg.getHandle());
		this.setCursor(Cursor.getDefaultCursor());
		if (sid != null)                         
			if (_lastsym.compareTo(sid) != 0) 
				return;
		
		// Every accepted message replaces the whole table. Fields 200 to 209 are read in order,
		// stopping at the first missing or empty one, so there are at most ten rows.
		_rep.clear();		
		for (int i=200; i< 210; i++)
		{
			String sData = ddsMsg.get(i);
			if (sData != null && sData.length() > 0)
			{
				processRow(sData, i, command);
			}
			else break;
		}	
		_rep.repaint();
	}
	
	/**
	 * The tokenizer returns the ';' separators as tokens, so a field with text uses two tokens and
	 * an empty field uses one. For example, "0005;HSBC;;98.5;0.12" gives eight tokens: sid 0005,
	 * ename HSBC, cname falls back to HSBC because its token is a bare ';', cprice 98.5, then
	 * cChange 0.12 with the count at zero.
	 */
	void processRow (String rowData, int field, String command)
	{
		// fields are ';'-separated; an empty name appears as a bare separator
		StringTokenizer st = new StringTokenizer(rowData, ";", true);
		int tokentot = st.countTokens(); 

		String sid = nothing;
		String ename = nothing;
		String cname = nothing;
		String cprice = nothing;
		String cChange = nothing;
		String cChangePercent = nothing;

	
		// A symbol is assumed always present, so its value and the separator after it are taken
		// together.
		if (tokentot > 0) {sid = st.nextToken(); st.nextToken(); tokentot=tokentot-2;}
		if (tokentot > 0) 
		{
			ename = st.nextToken();
			if (ename.compareTo(";") == 0) {ename = ""; tokentot=tokentot-1;}
			else {st.nextToken(); tokentot= tokentot-2;}
		}
		if (tokentot > 0) 
		{
			cname = st.nextToken();
			if (cname.compareTo(";") == 0) {cname = ename; tokentot=tokentot-1;}
			else {st.nextToken(); tokentot= tokentot-2;}
		}
		if (tokentot > 0) {cprice = st.nextToken(); st.nextToken(); tokentot = tokentot-2;}
		if (tokentot > 0) {cChange = st.nextToken(); tokentot = tokentot-1;}
	
		// Commands other than "image" and "update" add no row, which leaves the table empty after
		// the clear in processMsg.
		if (command.compareTo("image") ==0) _rep.add(sid, ename, cname, cprice, cChange);
		else if (command.compareTo("update") == 0)
		{
			// An update carries every row again, and processMsg has cleared the table.
			_rep.add(sid, ename, cname, cprice, cChange);
		}
	}


	/**
	 * Does nothing without the permission. Otherwise it closes the previous symbol, if there is
	 * one, before opening the new one, then records the new one so processMsg accepts its
	 * messages.
	 */
	void SelectPage(int i)
	{
            if (EDSPermission.check(_Instance, "SEHK"))
            {
		String cRic = (String)_data._symbols.elementAt(i);
		if (_lastsym.length() > 0)
			_ddssvc.close(_Instance, _id, _lastsym);
		_ddssvc.send("open", _Instance, _id, cRic, "mode|both|");
		_lastsym = cRic;
             }
	}
		
	/**
	 * Without the permission it only sets the suggestion text. With it, the combo and the fixed
	 * headers are rebuilt for Common.lang (0, 1 or 2), then list 0 is opened and the value column
	 * is renamed for it.
	 */
	public void translate()
	{
            if (EDSPermission.check(_Instance, "SEHK"))
            {
                int lang = Common.lang;                		
		_changing = true;
		cb.removeAllItems();
		if (lang == 0)
		{
			for (int j=0; j<_data._chin.size(); j++)
				{
					cb.insertItemAt(_data._chin.elementAt(j),j);
				}
			for (int k=0; k<_rep.columnNames.length; k++)
			{	
				TableColumn tn = tt.getColumnModel().getColumn(k);
				// Header keys are looked up through the column identifier, so the right text lands
				// on a moved column.
				tn.setHeaderValue(Common.currentres.getString(_rep.columnNames[((Integer)tn.getIdentifier()).intValue()]));
			}
		}
		if (lang == 1)
		{
			for (int j=0; j<_data._title.size(); j++)
				{
					cb.insertItemAt(_data._title.elementAt(j),j);
				}
			for (int k=0; k<_rep.columnNames.length; k++)
			{	
				TableColumn tn = tt.getColumnModel().getColumn(k);
				tn.setHeaderValue(Common.currentres.getString(_rep.columnNames[((Integer)tn.getIdentifier()).intValue()]));
			}
		}
		if (lang == 2)
		{
			for (int j=0; j<_data._chinCN.size(); j++)
				{
					cb.insertItemAt(_data._chinCN.elementAt(j),j);
				}
			for (int k=0; k<_rep.columnNames.length; k++)
			{	
				TableColumn tn = tt.getColumnModel().getColumn(k);
				tn.setHeaderValue(Common.currentres.getString(_rep.columnNames[((Integer)tn.getIdentifier()).intValue()]));
			}
		}
		
		_changing = false;
		SelectPage(0);
		ChangeColName(0);
            }
            else if (EDSPermission.check(_Instance, "EFINET"))
            {
                _suggest.setText("");
            }
            else
            {
                _suggest.setText(Common.currentres.getString("Please contact your broker to subscribe real-time streaming stock quotes!"));
            }
	}
	
	/**
	 * Each line of a resource file is '|'-separated: symbol, title, Chinese title, English value
	 * header, Chinese value header. The ZH file fills most vectors and the CN file fills the
	 * simplified-Chinese ones. Read errors are swallowed, so the lists may be empty or partial.
	 */
	class RepList
	{
		String _id;
		Vector _symbols;
		Vector _title;
		Vector _chin;
		Vector _engValue = new Vector();
		Vector _chinValue = new Vector();
		
		Vector _titleCN;
		Vector _chinCN;
		Vector _engValueCN = new Vector();
		Vector _chinValueCN = new Vector();
				
		public  RepList(String sid, Component cp)
		{
			_id = sid;
			_symbols = new Vector();
			_title = new Vector();
			_chin = new Vector();
			_titleCN = new Vector();
			_chinCN = new Vector();
			readList(cp);
		}
		
		public void readList(Component cp)
		{
			InputStreamReader isr= null;
			try
			{
				 // "Unicode" is Java's UTF-16 charset, which reads the byte order mark to pick the
				 // byte order.
				 isr = new InputStreamReader(cp.getClass().getResourceAsStream("reptableZH.txt"),"Unicode");
			}
			catch (Exception e)
			{
			}
			BufferedReader in = new BufferedReader(isr);
			String d = "";
			try
				{
					d = in.readLine();
					while (d != null)
					{
						add(d);
						d = in.readLine();
					}
					in.close();
				}
				catch (Exception e) {}
			
			InputStreamReader isrcn= null;
			try
			{
				 isrcn = new InputStreamReader(cp.getClass().getResourceAsStream("reptableCN.txt"),"Unicode");
			}
			catch (Exception e)
			{
			}
			in = new BufferedReader(isrcn);		
			try
				{
					d = in.readLine();
					while (d != null)
					{
						addCN(d);
						d = in.readLine();
					}
					in.close();
				}
				catch (Exception e) {}
		}
		
		void add(String s)
		{
			StringTokenizer st = new StringTokenizer(s, "|");
			// Lines with fewer than two fields, such as blank lines, are skipped.
			if (st.countTokens() > 1)
			{
				s = st.nextToken();
				_symbols.addElement(s);
				s = st.nextToken();
				_title.addElement(s);
				s = st.nextToken();
				_chin.addElement(s);
				s = st.nextToken();
				_engValue.addElement(s);
				s = st.nextToken();
				_chinValue.addElement(s);
				}		
		}
		
		void addCN(String s)
		{
			StringTokenizer st = new StringTokenizer(s, "|");
			if (st.countTokens() > 1)
			{
				s = st.nextToken(); //the id is not used
				s = st.nextToken();
				_titleCN.addElement(s);
				s = st.nextToken();
				_chinCN.addElement(s);
				// The fourth field is discarded; the fifth becomes the value header that
				// ChangeColName uses when the language is 2.
				s = st.nextToken();
				s = st.nextToken();
				_chinValueCN.addElement(s);
			}
		}
		
	}

	/**
	 * Five parallel vectors, one element per row, which add() keeps the same length.
	 */
	public static class RepTable extends AbstractTableModel
	{	
		private RepTableView _obj;			
		final String[] columnNames = {"Rank", "Symbol", "Security Name", "Chinese Name", "Percentage", "Nominal"};
		Vector _symbols, _ENames, _CNames, _Prices, _Chgs;

		public RepTable(RepTableView obj)
		{
			super();
			_obj = obj;
			_symbols = new Vector();
			_ENames = new Vector();
			_CNames = new Vector();
			_Prices = new Vector();
			_Chgs = new Vector();
		}
		
		public void clear()
		{
			if (_symbols!=null) _symbols.removeAllElements();
			if (_ENames!= null) _ENames.removeAllElements();
			if (_CNames != null) _CNames.removeAllElements();
			if (_Prices != null) _Prices.removeAllElements();
			if (_Chgs != null) _Chgs.removeAllElements();
		}
		
		/**
		 * At least ten rows are always reported, so the grid keeps ten striped rows; rows past the
		 * data show empty strings.
		 */
		public int getRowCount()
		  {
		   int size = _symbols.size();
			if (size < 10) size = 10;
			return size; 
		  }
		public int getColumnCount() 
		  { return columnNames.length; }
		  public String getColumnName(int col)  
		  { return Common.currentres.getString(columnNames[col]);  }
		  /**
		   * Column 0 is the 1-based rank. Column 4 is formatted by Common.amsSizeString. Column 5
		   * is parsed as a double and shown with grouping and three decimals, e.g. "1234.5"
		   * becomes "1,234.500"; text that does not parse is shown unchanged.
		   */
		  public Object getValueAt(int row, int col)
		  {
		   Object o = null; 
		    if ( _symbols.size() == 0)
			   return nothing;
			int i = row;
		  	if (_symbols.size() > i )
			  {
				 switch(col)
		          {
                    case 0:
						if (_symbols.size() > i)
							o= new Integer(i+1).toString();
		          		break; 
		            case 1:
						if (_symbols.size() > i)   
						o=_symbols.elementAt(i);
		                break; 
		            case 2: 
						if (_ENames.size() > i)   
						o=_ENames.elementAt(i);
		                break;
		            case 3: 
						if (_CNames.size() > i)   
						o=_CNames.elementAt(i);
		                break;
		            case 4: 
						if (_Prices.size() > i)   
						o= Common.amsSizeString(_Prices.elementAt(i).toString(), true);
		                break;
		            case 5: 
						if (_Chgs.size() > i)
						{
							try
							{
								double ddb = Double.valueOf(_Chgs.elementAt(i).toString()).doubleValue();
								o=new DecimalFormat( "###,###,##0.000" ).format( ddb );
							}
							catch (NumberFormatException e)
							{
								o=_Chgs.elementAt(i);
							}
						}
		                break;
            		} 
					if (o==null) o = nothing;
					return o;
			  }
				return nothing;
            }
			
		  /**
		   * Every value getValueAt can return is a String, so each column reports String.class and
		   * picks up the renderer registered for String in the constructor.
		   */
		  public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
		  public boolean isCellEditable(int row, int col){ return false; }
		  public void add(String symbol, String eName, String cName, String price, String change)
                  {
                      _symbols.addElement(symbol);
                      _ENames.addElement(eName);
                      _CNames.addElement(cName);
                      _Prices.addElement(price);
                      _Chgs.addElement(change);
                  }
		  /**
		   * Replaces row i in place; i must already be below the current row count.
		   */
		  public void add(String symbol, String eName, String cName, String price, String change, int i)
                  {
                      _symbols.setElementAt(symbol,i);
                      _ENames.setElementAt(eName,i);
                      _CNames.setElementAt(cName,i);
                      _Prices.setElementAt(price,i);
                      _Chgs.setElementAt(change,i);
                  }
		  /**
		   * Tells the JTable to re-read all rows and values; processMsg calls it after each
		   * rebuild.
		   */
		  public void repaint() {fireTableDataChanged();}
	}
/**
 * Right-aligns the last two columns by view position and stripes rows white and light blue by row
 * parity.
 */
static class myCellRenderer extends DefaultTableCellRenderer
{
		private RepTableView obj;
		public myCellRenderer(RepTableView ob) {obj = ob;}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (column == obj._rep.getColumnCount() - 2 || column == obj._rep.getColumnCount() - 1)
			l.setHorizontalAlignment(JLabel.RIGHT);
			else l.setHorizontalAlignment(JLabel.LEFT);
			if (row%2 ==0)
			l.setBackground(Color.white);
			else
			l.setBackground(Common.lightblue);
			return l;
		}
}
}
