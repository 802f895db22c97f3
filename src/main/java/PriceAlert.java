/*
 * Implements a price alert panel. The constructor builds the table, Clear button, hint labels,
 * custom editor and renderer, then registers with Dispatcher for feed messages and with Common for
 * translation and cleanup. Editing a symbol cell through myCellEditor closes the row's old
 * subscription on one or two dds services and opens the new one. processMsg then fills that row
 * from image and update messages and calls Compare, which raises alerts and sets flags in the
 * model. myCellRenderer reads those flags to colour the limit cells, and editing a limit clears
 * its flag again.
 */
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

/**
 * Price alert table. Each row holds a subscribed symbol, market fields copied from feed messages,
 * and two limit columns at TBcol-2 and TBcol-1. When the last price reaches a limit, an alert
 * dialog appears and that cell turns green; the limit alerts again only after it is edited.
 */
public class PriceAlert extends JPanel implements msgListener, Translate,Cleaner{

	protected dds _dds;
    protected String _id;
    protected String _Instance;

	protected JLabel warning;
	protected JButton ButclearAll;
	protected JScrollPane scrollPane;
	protected PAtableModel _model;
	protected JTable _table;
	protected validation _validate;
	protected TableColumn _tablecol;
	protected int index;
	/**
	 * Scratch value written by myCellEditor.editingStopped: first the raw edit, then its validated
	 * and formatted form.
	 */
	protected String request;
    protected JLabel _suggest;
	/**
	 * Read once from the model in the constructor. The editor copies them when editing starts, and
	 * Compare and the renderer locate the limit columns as TBcol-2 and TBcol-1.
	 */
	private int TBrow, TBcol;
    /**
     * Holds the symbol last opened for each row index, in five slots, so a later edit can close it
     * before opening a replacement.
     */
    protected String[] _MyAlertList;
    /**
     * Second feed service. It stays null with the three-argument constructor, and also when the
     * four-argument one receives the same object twice.
     */
    protected dds _futdds;

	public PriceAlert (String instance,dds primary_dds,String id){
		_id=id;
		_dds=primary_dds;
		_Instance=instance;
		_MyAlertList = new String[5];
		_model=new PAtableModel();
		_validate = new validation();
		_table=new JTable(_model);
		_table.setRowSelectionAllowed(false);
		_table.setRowHeight(18);
		
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane=new JScrollPane(_table);
		scrollPane.setBounds(10,40,565,100);

		TableColumn acolumn = null;
		// Column and row counts are cached here and never refreshed afterwards.
		TBcol = _table.getColumnCount();
		TBrow = _table.getRowCount();
		for (int i = 0; i < TBcol; i++) 
      {
			acolumn = _table.getColumnModel().getColumn(i);
			// Column 1 gets 133 pixels, and every other column gets 70.
			if(i==1) acolumn.setWidth(133);
			else acolumn.setWidth(70);
		}
		
		request=new String();
		
		ButclearAll= new JButton("Clear");
		ButclearAll.setBounds(10,150,120,20);
		ButclearAll.addMouseListener(new MouseListener(){
								   public void mousePressed(MouseEvent e){
								  
								   // For each of maxAlert rows, any non-empty symbol is closed on
								   // whichever services exist and the symbol cell is blanked. The
								   // whole model is then wiped and the alert dialog closed.
								   int i = 0;
                                   for (; i<_model.maxAlert; i++)
                                   {
                                        String subj = _model.getValueAt(i, 0).toString();
                                        
                                        if (subj.length()>0 && subj != null)
                                        {
                                           if(_dds != null)
		                                      _dds.close(_Instance, _id, subj);
                                           if(_futdds != null)
		                                      _futdds.close(_Instance, _id, subj);
		                                }
		                                _model.setValueAt("",i, 0);
		                           }
								   _model.clearAll();
								   _table.requestFocus();
                                   myAlertDialog.close();
        					 	   }
				                   public void mouseEntered(MouseEvent e){
				                   }
                                   public void mouseExited(MouseEvent e){
				                   }
                                   public void mouseClicked(MouseEvent e){
				                   }
                                   public void mouseReleased(MouseEvent e){
				                   }
								});

		// Applies only to String columns; the editor's constructor makes editing start on a
		// double-click.
		myCellEditor customEditor=new myCellEditor(this,new JTextField());

		_table.setDefaultEditor(String.class, customEditor);

		warning=new JLabel();
		warning.setText("Please double-click to edit the symbol and target price.");
		warning.setFont(Common.Dialog11);
		warning.setForeground(Color.black);
		warning.setBounds(10,15,600,15);
		
		setLayout(null);
		add(warning);
		add(scrollPane);
		add(ButclearAll);

        _suggest = new JLabel();
        _suggest.setBounds(20,90,500,20);
        add(_suggest);
			
		// Messages for this instance and id are routed to processMsg.
		Dispatcher.Nregister(_Instance, _id, this);
        
        Common.addTranslateListener(this);
        Common.addCleaner(this);

		// Installed last; it reads TBcol, which is already set above.
		myCellRenderer customcol0renderer=new myCellRenderer(this);
		_table.setDefaultRenderer(String.class, customcol0renderer);
	}

	/**
	 * The second service is kept only when it is a distinct object, so passing the same dds twice
	 * never opens or closes a symbol twice.
	 */
	public PriceAlert (String instance, dds primary_dds, dds secondary_dds, String id) {

      this(instance, primary_dds,id);

      if (primary_dds == secondary_dds)
      {
        _futdds = null;
      }
      else
      {
        _futdds = secondary_dds;
      }
   }
   
   /**
    * The table, the Clear button and the hint are shown with SEHK or HKFE permission. Otherwise
    * only _suggest is shown, and translate supplies its text.
    */
   public void checkPrivilege() {
       boolean havePermission=EDSPermission.check(_Instance, "SEHK") ||
								EDSPermission.check(_Instance, "HKFE");
       scrollPane.setVisible(havePermission);				
       _table.setVisible(havePermission);		
		ButclearAll.setVisible(havePermission);				 				
		warning.setVisible(havePermission);							
		_suggest.setVisible(!havePermission);				 						
   }
	
	public void processMsg(DDSMessage message){

		String status;

		// Restores the cursor that the editor switched to WAIT when it opened a symbol.
		this.setCursor(Cursor.getDefaultCursor());

		status=message.getCommand();
		String pchn=message.getHandle();
		// The handle maps back to the subscribed symbol, and findSym gives its row, or a negative
		// value when no row holds it.
		String PCSymbol=Dispatcher.getSubj(pchn);

		int index=_model.findSym(PCSymbol);

		if(status.compareTo("image")==0 || status.compareTo("update")==0){

			if(index >=0){
				String tproduct="";
				String localSymbol="";
        double lastPriceNum=0.0;

				// Column 0 holds the symbol, so fields start at 1. A numeric value is shown with
				// thousands separators and up to three decimals, for example 12345.6789 becomes
				// 12,345.679. Non-numeric text is stored as received.
				for(int i=1;i<_model._tag.length;i++){
          String data=message.get(_model._tag[i]);
					if (data !=null){
            try {
                lastPriceNum =  Double.valueOf(data).doubleValue();
                NumberFormat formatter = new DecimalFormat("###,###,##0.###");
	              data = formatter.format(lastPriceNum);
            }
            catch(NumberFormatException e){}

						_model.setValueAt(data,index,i);
					}
					else if(_model.getValueAt(index, i).toString().length()<=0) 
					{
          	    	          _model.setValueAt("-",index,i);
					}						
				}  

        // Field 36 goes into the model's per-row _chinName array, not into a table column.
        String data=message.get(36);
            if(data!=null){
				      	_model._chinName[index]=data;
		       } 

				String exchflag="";
        // Field 33, when present, is appended to the alert text as exchflag.
        data=message.get(33);

						if (data!=null)exchflag=data;

						// The alert check runs only when field 3 is present and numeric, using its
						// unformatted value.
						if(message.get(3)!=null){
            try {
              lastPriceNum =  Double.valueOf(message.get(3)).doubleValue();
							Compare(PCSymbol,lastPriceNum,index,exchflag);
            }
            catch(NumberFormatException e){}
						}
			}
			else{
            // A message for a symbol that no table row holds closes that subscription on the
            // primary service.
            _dds.close(_Instance, _id, PCSymbol);
          
			}
    	}
		else if(status.compareTo("error")==0){

		   // An error on a handle containing FUTDS fills columns 1 to TBcol-3 with "--" and leaves
		   // both limits intact. An error on a DDS handle retries the symbol on the secondary
		   // service, if a distinct one exists.
		   if(pchn.indexOf("FUTDS") >= 0 )
      {
         for(int i=1; i<TBcol-2; i++)  
         {
       			_model.setValueAt("--",index,i);
         }
      }
      else if((pchn.indexOf("DDS") >= 0) && (_futdds != null) && (_futdds != _dds))
      {
           	_futdds.send("open", _Instance, _id, PCSymbol, "mode|both|");
      }
		}
		// Runs for every command, including ones that none of the branches above handle.
		_model.refresh();		
	}	
	
  public void process(String msgtxt){}

	/**
	 * The column TBcol-2 limit triggers when price falls to or below it, and the TBcol-1 limit
	 * when price rises to or above it. For example, with limits 10 and 12, price 9.5 alerts on the
	 * first. After that first alert the method returns, so one message produces at most one alert.
	 * A price of zero or less never alerts, nor does a limit whose alert flag is already set.
	 */
	public void Compare(String PChnSym,double lastPriceNum,int Pindex, String exchflag){

		double upLimit=0.0,lowLimit=0.0;

   String AlertMes = ""; 

		// Limits are read from the displayed cells with commas removed, so "1,234.5" parses as
		// 1234.5.
		String lowLimitStr=Common.removeComma(_model.getValueAt(Pindex,TBcol-2).toString());
		String upLimitStr=Common.removeComma(_model.getValueAt(Pindex,TBcol-1).toString());

		if(lowLimitStr!=null && lowLimitStr.length()>0){
			try{
         lowLimit=(Double.valueOf(lowLimitStr)).doubleValue();		
				if(lastPriceNum<=lowLimit && lastPriceNum > 0 && _model.getAlert('l',Pindex) == 0)
        {
          NumberFormat formatter = new DecimalFormat("###,###,##0.###");
          AlertMes = "\n" + PChnSym + myAlertDialog.blank + formatter.format(lastPriceNum) + myAlertDialog.blank + exchflag;
          // If the dialog is already visible, the new line is appended to it, so several alerts
          // collect in one dialog.
          if(myAlertDialog.isShown()){
            myAlertDialog.append(AlertMes);
          }
          else{
            myAlertDialog.initialize(warning, Common.currentres.getString("PRICE ALERT"), AlertMes);
          }
          
					_model.setAlert('l',Pindex);
        
             return;
        }
      }
      catch(NumberFormatException e){
        // An unparsable lower limit returns here before the upper limit is ever checked.
        return;
      }
		}

      if(upLimitStr!=null && upLimitStr.length()>0){
        try{ 

        upLimit=(Double.valueOf(upLimitStr)).doubleValue();

		    if(lastPriceNum>=upLimit && lastPriceNum > 0 && _model.getAlert('u',Pindex) == 0){
          NumberFormat formatter = new DecimalFormat("###,###,##0.###");
          AlertMes = "\n" + PChnSym + myAlertDialog.blank + formatter.format(lastPriceNum) + myAlertDialog.blank + exchflag;
          if(myAlertDialog.isShown()){
            myAlertDialog.append(AlertMes);
          }
          else{
            myAlertDialog.initialize(warning, Common.currentres.getString("PRICE ALERT"), AlertMes);
          } 
					_model.setAlert('u',Pindex);				
				}
      } 
      catch(NumberFormatException e){
        return;
      }
		}
	 	return;	
	}
	
	/**
	 * Unlike Clear, this wipes the model without closing any subscription or the alert dialog.
	 */
	public void cleaning(){
        _model.clearAll();
        _table.requestFocus();
    }
    public void translate() 
    {      
    	ResourceBundle currentres = Common.currentres;
        // Column headers are translated using each column's current name as the resource key.
        // Without SEHK or HKFE permission, _suggest is blanked for EFINET holders; for everyone
        // else it asks the user to contact a broker.
        if(EDSPermission.check(_Instance, "SEHK") ||
    	   EDSPermission.check(_Instance, "HKFE")){
        	ButclearAll.setText(currentres.getString("Clear"));
            warning.setText(currentres.getString("Please double-click to edit the symbol and target price."));
			for (int i = 0; i < _model.colname.length; i++) {
          		_table.getColumnModel().getColumn(i).setHeaderValue(Common.currentres.getString(_table.getColumnName(i)));
  			}
			_table.getTableHeader().repaint();
			_model.refresh();
        }else if(EDSPermission.check(_Instance, "EFINET")){
        	_suggest.setText("");
        }else{
        	_suggest.setText(currentres.getString("Please contact your broker to subscribe real-time streaming stock quotes!"));
        }
    }

		 
// Cell Editor is defined in this inner class.
static class myCellEditor extends DefaultCellEditor implements CellEditorListener{
	/**
	 * _row and _col are captured when editing starts and read when it stops; tbCol mirrors
	 * owner.TBcol.
	 */
	int _row;
	int _col;
	int tbRow, tbCol;
	JTextField mytf;
	private PriceAlert owner;
	public myCellEditor (PriceAlert     _owner, JTextField jtf){
		super(jtf);
		owner=_owner;
	
		addCellEditorListener(this);
		setClickCountToStart(2);	//set cell edit <click count> to start
		}

	/**
	 * Cancelling leaves the cell and every subscription untouched.
	 */
	public void editingCanceled(ChangeEvent e){
			
		}

	public void editingStopped(ChangeEvent e){
						
			// The edited text is held in owner.request so that its validated form can be stored
			// and subscribed.
			owner.request=(String)getCellEditorValue(); 
			if(_col==0){
				// checkSymbol normalises the text, and findSym then reports whether any row
				// already holds that symbol, returning -1 when none does.
				owner.request=owner._validate.checkSymbol(owner.request);
					int number=owner._model.findSym(owner.request);
                    boolean perm = EDSPermission.check(owner._Instance, "SEHK") ||
							 EDSPermission.check(owner._Instance, "HKFE");
				// For a new symbol with permission, the row is reset and the symbol written. On
				// each distinct service the row's previous symbol is closed before the new one is
				// opened, and the WAIT cursor lasts until processMsg receives a reply. Without
				// permission nothing changes.
				if(number==-1){
                    if(perm){
						owner._model.resetRow(_row);
						owner._model.setValueAt(owner.request,_row,0);							
                        
                        if(owner._dds != null){
                      		owner._dds.close(owner._Instance, owner._id, owner._MyAlertList[_row]);
          					owner._dds.send("open", owner._Instance, owner._id, owner.request, "mode|both|");
                        }
                        
                        if(owner._futdds != null && owner._futdds != owner._dds){
                      		owner._futdds.close(owner._Instance, owner._id, owner._MyAlertList[_row]);
          					owner._futdds.send("open", owner._Instance, owner._id, owner.request, "mode|both|");				 
                        }
                          	
                          	// An empty result is not recorded, so the previous symbol stays in the
                          	// list for the next close.
                          	if(owner.request.length()>0)
                                owner._MyAlertList[_row] = owner.request;
                                
                          	owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));													
						}						
					}

				else {	//valid symbol input			
                    // For a symbol already in the table, the subscription is reopened anyway. If
                    // that symbol sits in another row, this row is reset; if it is this row, the
                    // row keeps its data.
                    if(perm){  
                        
                        if(owner._dds != null){
                      		owner._dds.close(owner._Instance, owner._id, owner._MyAlertList[_row]);
          					owner._dds.send("open", owner._Instance, owner._id, owner.request, "mode|both|");
                        }
                        
                        if(owner._futdds != null && owner._futdds != owner._dds){
                      		owner._futdds.close(owner._Instance, owner._id, owner._MyAlertList[_row]);
          					owner._futdds.send("open", owner._Instance, owner._id, owner.request, "mode|both|");				
                        }
                            
                            if(owner.request.length()>0)
                                owner._MyAlertList[_row] = owner.request;
 
 						if(number!=_row){
 							owner._model.resetRow(_row);	//empty all textfiled
 						}
 					}
				}	
			}
			else if(_col==(tbCol-1)){
				// An empty checkPrice result clears the cell. Otherwise the value is reformatted
				// and must be strictly above the lower limit: upper 10 with lower 10 is rejected
				// with a message and nothing is stored.
				owner.request=owner._validate.checkPrice(owner.request);
				if(owner.request.length()>0){
                 double upLimit =  Double.valueOf(owner.request).doubleValue();

                 NumberFormat formatter = new DecimalFormat("###,###,##0.###");
				       
                 owner.request = formatter.format(upLimit);
				       
                 String lowLimitStr=Common.removeComma(owner._model.getValueAt(_row,tbCol-2).toString());
				       
                 if(lowLimitStr!=null && lowLimitStr.length()>0)
                 {
                      if(upLimit <= (Double.valueOf(lowLimitStr)).doubleValue()) 
                      { 
											  PrintTable.JavaAlertMsg(Common.currentres.getString("Invalid price alert upper limit input"));  
                        return;
                      }
						      }
          
                }
					owner._model.setValueAt(owner.request,_row,_col);
				
                // Storing a limit clears the upper alert flag, so Compare can fire once more for
                // the new value.
                owner._model.clearAlert('u',_row);
            
                            
			}
			else if(_col==(tbCol-2)){
				// Mirrors the upper-limit branch, except that the lower limit must be strictly
				// below the upper one: lower 12 with upper 12 is rejected.
				owner.request=owner._validate.checkPrice(owner.request);
         
				if(owner.request.length()>0){
                  double lowLimit =  Double.valueOf(owner.request).doubleValue();
                  NumberFormat formatter = new DecimalFormat("###,###,##0.###");
				  owner.request = formatter.format(lowLimit);
				
                  String upLimitStr=Common.removeComma(owner._model.getValueAt(_row,tbCol-1).toString());
					if(upLimitStr!=null && upLimitStr.length()>0){
							if(lowLimit >= (Double.valueOf(upLimitStr)).doubleValue()){
								PrintTable.JavaAlertMsg(Common.currentres.getString("Invalid price alert lower limit input"));  
                                return;					  				
							}
					}
				}
                  
                  owner._model.setValueAt(owner.request,_row,_col);
		       
             // Clearing the lower flag re-arms this limit and returns its cell to black on white.
             owner._model.clearAlert('l',_row);
              
			}
			owner._table.requestFocus();	//make table gains focus
    }

	public Component getTableCellEditorComponent(JTable table,Object value,
                                                    boolean isSelected,
                                                    int row,
                                                    int column) {
			// Row and column are recorded here because editingStopped receives only a ChangeEvent.
			_row=row;																					
			_col=column;
            tbRow=owner.TBrow;
            tbCol=owner.TBcol;
								
		return ((JTextField)super.getTableCellEditorComponent(table,value,isSelected,row,column));
	}		

 }

// Cell Renderer is defined in this inner class.
static class myCellRenderer extends DefaultTableCellRenderer{
        /**
         * Only a non-empty limit cell whose alert flag is 1 is drawn white on dark green. Every
         * other cell is reset to black on white, which matters because one renderer component is
         * reused for all cells.
         */
        private PriceAlert owner;
        public Component getTableCellRendererComponent(JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row, int column) 
        {
            JLabel viewer = (JLabel) super.getTableCellRendererComponent(table,
                                                    value,
                                                    isSelected,
                                                    hasFocus, row, column);


            if(column == owner.TBcol - 1 && value != null && value.toString().length() > 0)
            {
                if(owner._model.getAlert('u',row) == 1)
                {
                    viewer.setForeground(Color.white);
                    viewer.setBackground(Common.darkgreen);                
                }
                else
                {
                    viewer.setForeground(Color.black);
                    viewer.setBackground(Color.white); 
                }
                
            
             }
              else if(column == owner.TBcol - 2 && value != null && value.toString().length() > 0)
              {
                if(owner._model.getAlert('l',row) == 1)
                {                
                    viewer.setForeground(Color.white);
                    viewer.setBackground(Common.darkgreen);       
                }
                else
                {
                    viewer.setForeground(Color.black);
                    viewer.setBackground(Color.white); 
                }
            
             }
             else 
             {
               viewer.setBackground(Color.white);  
               viewer.setForeground(Color.black);
             }
             
            return viewer;
        }               
        /**
         * Keeps the owning panel so the renderer can read its TBcol and alert flags.
         */
        myCellRenderer(PriceAlert _owner){
            owner = _owner;
        }        
}

}
