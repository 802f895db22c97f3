/*
 * Builds a quote panel that shows one symbol at a time. The symbol field and the two shortcut
 * buttons call selectSymbol, which checks the CHART permission, validates the symbol, opens a
 * subscription through the dds service, closes the previous one and prepares the intraday graph.
 * Incoming pipe-delimited text goes to process, which filters on command and subject and hands
 * each code/value pair to processCode. processCode stores values in the QuickModel, feeds prices
 * to the graph and fills in the English and Chinese names. _lastsym links selection, message
 * filtering and titles, and cleaning resets it.
 */
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * A panel that receives quote messages, follows language changes and is reset through the cleaning
 * callback.
 */
public class Quick extends JPanel implements msgListener,Translate,Cleaner
{
  protected JTextField _symbol; 
  protected JTable _quickt;
  protected JLabel LabelSymA;
  protected JLabel LabelSymName;
  protected TableColumn _tablecol;
  protected QuickModel _quickq;
  
  protected JLabel _title;
  protected JPanel cpanel;
  /**
   * The symbol currently subscribed; empty before the first selection and after cleaning.
   * selectSymbol uses it to decide whether to reopen and what to close, and process uses it to
   * drop messages for other subjects.
   */
  protected String _lastsym;
  protected String _id;
  protected String _graphpath;

  /**
   * Paints the label columns (0 and 2) black on light blue, whatever the row or selection state.
   */
  static class NameRenderer extends DefaultTableCellRenderer
  {
      private Quick owner;
      public NameRenderer(Quick win)
      {
          super();
          owner=win;
      }
      
      public Component getTableCellRendererComponent(JTable table, 
                                           Object value, boolean isSelected, 
                                           boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, 
                                       hasFocus, row, column);
        ((JLabel) c).setBackground(Common.lightblue);
        ((JLabel) c).setForeground(Color.black);
        
        return c;
      }
     
  }

  /**
   * Paints the value columns (1 and 3) right-aligned on light grey and highlights a few fixed
   * cells by row and column.
   */
  static class ValueRenderer extends DefaultTableCellRenderer
  {
      private Quick owner;
      public ValueRenderer(Quick win)
      {
          super();
          owner=win;
      }
      
      public Component getTableCellRendererComponent(JTable table,
                                           Object value, boolean isSelected,
                                           boolean hasFocus, int row, int column) {
        JLabel  c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                       hasFocus, row, column);
        // One renderer instance is reused for every cell, so each branch below sets the foreground
        // explicitly; otherwise a colour from the previous cell would carry over.
        c.setHorizontalAlignment(JLabel.RIGHT);
        c.setBackground(Common.lightgrey);
        if (row==0&&column==1)
        {
            c.setForeground(Common.bidColor);
            c.setFont(Common.Dialog13B);
        }
        else
           if (row==0&&column==3)
           {
              c.setForeground(Common.askColor);
              c.setFont(Common.Dialog13B);
           }
           else
              if (row==2&&column==3)
              {
                 // The cell's colour follows its sign as text: a "-" anywhere gives red, a "+"
                 // gives green and anything else gives black.
                 String oldstr=c.getText();
                 if (oldstr.indexOf("-")>=0)
                     c.setForeground(Color.red);
                 else
                     if (oldstr.indexOf("+")>=0)
                           c.setForeground(Common.green);
                     else
                        c.setForeground(Color.black);
              }
              else
                  if (row==5&&column==1)
                  {
                      c.setForeground(Common.darkgreen);
                      c.setFont(Common.Dialog13B);
                  }
                  else
                      c.setForeground(Color.black);
                      
          return c;
      }
     
  }

  // declarations...

  private String ChinName="";
  /**
   * Names filled from message codes 21 (English) and 36 (Chinese). Only the first value is kept
   * until clearAll empties them.
   */
  private String EngName="";
  /**
   * Command word of the last message that had one. It persists between calls, so processCode's
   * code 0 check sees the latest "update" or "image".
   */
  private String cmd;
  
  protected validation _validate;
  protected IntradayGraph _graph;
  private ResourceBundle res;
  protected String _Instance;
  protected dds _ddssvc;
  protected JButton _his;
  protected JButton _hisf;
  protected JLabel _suggest;
   
  public Quick(String instance,dds ddsService,String id,String graphPath) 
  {
    _id=id; _graphpath=graphPath;
    _Instance=instance;
    _ddssvc=ddsService;
       
    Quick thiscol=this;
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    thiscol.setLayout(gridbag);
    
    c.fill = GridBagConstraints.HORIZONTAL;
    
    _quickq=new QuickModel();
    _validate=new validation();
    NameRenderer EnameR=new NameRenderer(this);
    ValueRenderer valueR=new ValueRenderer(this);
    
    // This null layout replaces the GridBagLayout set above, so every child is placed only by its
    // setBounds call.
    thiscol.setLayout(null);
    thiscol.setBackground(Common.bgColor);

    try {
       this._graph = new IntradayGraph();
    } catch (Exception e) {}
       
    cpanel=new JPanel();
    
    
    _title = new JLabel();
    _title.setFont(Common.Dialog11);
    _title.setForeground(Color.black);
    _title.setBackground(Common.bgColor);
    _title.setBounds(0,0,250,15);

    //set up graph;
    _graph.setSize(250,165);
    // The graph sits under the 15-pixel title inside cpanel. It stays hidden until selectSymbol
    // shows it and is hidden again by cleaning.
    _graph.setBounds(0,15,250,165);
    
    cpanel.setBounds(354,5,250,180);
    cpanel.setLayout(null);
    
    cpanel.add(_title);
    cpanel.add(_graph);
    _graph.setVisible(false);
    thiscol.add(cpanel);
  
    _his=new JButton();
    _his.setText("HSI");
    _his.setFont(Common.Dialog11);
    _his.setBounds(260,5,82,20);

    _his.addActionListener(new ActionListener(){ 
       public void actionPerformed(ActionEvent e) { 
           // Subscribes the index directly; the other shortcut button is deselected so only one
           // appears chosen.
           selectSymbol("HSI");    
           _hisf.setSelected(false);
         }
      }); 
    thiscol.add(_his);
    
    _hisf=new JButton();
    _hisf.setText("HSIF");
    _hisf.setFont(Common.Dialog11);
    _hisf.setBounds(260,27,82,20);

    _hisf.addActionListener(new ActionListener(){ 
       public void actionPerformed(ActionEvent e) { 
           // The futures shortcut subscribes the symbol "HSIFT1", which selectSymbol also
           // recognises for its names and graph hours.
           selectSymbol("HSIFT1");    
           _his.setSelected(false);
         }
      }); 
    thiscol.add(_hisf);
    
    LabelSymA=new JLabel();
    LabelSymA.setText("SYMBOL");
    LabelSymA.setToolTipText("Entering Symbol here");
    LabelSymA.setForeground(Common.darkgreen);
    LabelSymA.setFont(Common.Dialog13);
    LabelSymA.setBounds(10,5,85,18);
    thiscol.add(LabelSymA);
    
    _symbol=new MaxCharTextField(15);
    _symbol.setBounds(90,5,60,20);
    _symbol.setFont(Common.Dialog13);
    thiscol.add(_symbol);

// symbol name label

    LabelSymName=new JLabel();
    LabelSymName.setForeground(Common.darkgreen);
    LabelSymName.setFont(Common.Dialog13B);
    LabelSymName.setText("");
    LabelSymName.setBounds(10,28,250,18);
    thiscol.add(LabelSymName);

 // Add quick table
    
    _quickt=new JTable(_quickq);
    _quickt.setBackground(Common.bgColor);
    _quickt.setFont(Common.Dialog13);
    _quickt.setRowSelectionAllowed(false);
    _quickt.setRowHeight(19);
    _quickt.setShowGrid(false);
    _quickt.setDoubleBuffered(true);
    _quickt.setBounds(8,48,344,326);
    thiscol.add(_quickt);

    _tablecol=null;

    // Columns 1 and 3 hold values and share valueR; columns 0 and 2 hold labels and share EnameR.
    _tablecol=_quickt.getColumnModel().getColumn(1);
    _tablecol.setWidth(83); 
    _tablecol.setCellRenderer(valueR);
        
    _tablecol=_quickt.getColumnModel().getColumn(0);
    _tablecol.setWidth(84);
    _tablecol.setCellRenderer(EnameR);
    
    _tablecol=_quickt.getColumnModel().getColumn(3);
    _tablecol.setWidth(83);

    _tablecol.setCellRenderer(valueR);
    
    _tablecol=_quickt.getColumnModel().getColumn(2);
    _tablecol.setWidth(84);
    _tablecol.setCellRenderer(EnameR);
    
    _lastsym=new String();
// set up action listener
    _symbol.addActionListener(new ActionListener(){ 
       public void actionPerformed(ActionEvent e) { 
           // Pressing Enter in the field selects whatever text it holds; validation happens inside
           // selectSymbol.
           JTextField valsym = (JTextField)e.getSource();
           String currsym = valsym.getText();
           selectSymbol(currsym);
           _hisf.setSelected(false);
           _his.setSelected(false);
        }   
      });  
    _suggest = new JLabel();
    _suggest.setBounds(20,90,500,20);
    thiscol.add(_suggest);

 // registeration at last
    
    Dispatcher.register(_Instance,_id,this);
    // Registration comes last so that no dispatched message or language change reaches the panel
    // before its components exist.
    Common.addTranslateListener(this);
    Common.addCleaner(this);
  }
  
  /**
   * Reapplies texts from the current resource bundle. With lang 1 the English name is shown;
   * otherwise the Chinese name is shown, or the English one if no Chinese name has arrived.
   * Without SEHK or CHART, the suggestion label is either emptied (EFINET) or tells the user to
   * subscribe.
   */
  public void translate() {
        int lang=Common.lang;
        this.res=Common.currentres;
        
        if(EDSPermission.check(_Instance,"SEHK") || EDSPermission.check(_Instance,"CHART"))
        { 
            this._graph.setLanguage(lang);
            if (lang==1)
              LabelSymName.setText(this.EngName);
            else
                if (this.ChinName.length()<1)
                   LabelSymName.setText(this.EngName);
                else
                   LabelSymName.setText(this.ChinName);
            LabelSymA.setText(res.getString("SYMBOL"));
            this._title.setText(res.getString("Intraday Graph of")+" "+this._lastsym);
            this._quickq.refresh();
            
            _his.setText(res.getString("HSI"));
            _hisf.setText(res.getString("HSIF"));
        }
        else if(EDSPermission.check(_Instance,"EFINET"))
        { 
            this._suggest.setText("");
        }
        else
        {
            this._suggest.setText(res.getString("Please contact your broker to subscribe real-time streaming stock quotes!"));
        }
        //put all translate relevant component just here;
  }
  
  // if privilege not granted hide useless or sensitive components
  public void checkPrivilege()
  {
     // CHART gates the whole quote area, while SEHK and HKFE also gate the symbol field and their
     // shortcut buttons. The suggestion label is the inverse of CHART.
     boolean showQuick = EDSPermission.check(_Instance,"CHART");
     _symbol.setVisible(EDSPermission.check(_Instance, "SEHK") && showQuick);
     _quickt.setVisible(showQuick);
     cpanel.setVisible(showQuick);
     LabelSymA.setVisible(showQuick);
     LabelSymName.setVisible(showQuick);
     _title.setVisible(showQuick);
     _his.setVisible(EDSPermission.check(_Instance,"SEHK") && showQuick);
     _hisf.setVisible(EDSPermission.check(_Instance,"HKFE") && showQuick);

     _suggest.setVisible(!(EDSPermission.check(_Instance,"CHART")));
  }

   /**
    * Does nothing without CHART, or when validation returns null or an empty string. Reselecting
    * the current symbol skips resubscription but still rewrites the field and refocuses it.
    */
   public void selectSymbol(String currsymbol)
  {
     if(EDSPermission.check(_Instance,"CHART"))
     {
   // check symbolicity & send request to dds to get values
         currsymbol=_validate.checkSymbol(currsymbol);
         if(currsymbol ==null || currsymbol.length() < 1 || currsymbol.compareTo("") == 0)
            return;

         if (currsymbol.compareTo(_lastsym)!=0)
         {
            // Clears the previous symbol's values and names before new data can arrive. Fixed
            // names are then set for the two index symbols, since processCode keeps only the first
            // name it receives.
            clearAll();
             
            if(currsymbol.compareTo("HSI")==0)
            {
                EngName=Common.engres.getString("HANG SENG INDEX");
                ChinName=Common.chinres.getString("HANG SENG INDEX");
            }
            else if(currsymbol.compareTo("HSIFT1")==0)
            {
                EngName=Common.engres.getString("HANG SENG INDEX FUTURES");
                ChinName=Common.chinres.getString("HANG SENG INDEX FUTURES");
            }
            // The new subject is opened before the old one is closed. Nothing is closed when
            // _lastsym is empty, as on the first selection or after cleaning.
            _ddssvc.send("open",_Instance,this._id,currsymbol,"mode|both|");
            if (_lastsym.length()>0)
               _ddssvc.close(_Instance,this._id,_lastsym);

            _lastsym=currsymbol;
            try {
               _graph.setVisible(true);
               
               // The futures symbol gets its own four-value trading-hours array for the graph;
               // every other symbol uses the default array.
               if (currsymbol.compareTo("HSIFT1")==0)
               {
                   double tradehr[] = {9.75,12.50,14.50,16.25};
                   _graph.setMarketOpenTime (tradehr);
               }
               else
               {
                   double tradehr[] = {10.0,12.50,14.50,16.0};
                   _graph.setMarketOpenTime (tradehr);
               }
               _graph.prepare(currsymbol,this._graphpath,null);
               _graph.setLanguage(Common.lang);
               _graph.repaint();
            } catch (Exception e) {}
         } 
         
         _symbol.setText(currsymbol);
         _symbol.selectAll();
         _symbol.requestFocus();
     }
  }

  // handle inocoming message from dds
  public void processMsg(DDSMessage m)
  {
  }
  
  /**
   * Expects "cmd|subject|code|value|code|value|...". The tokenizer returns each "|" as a token, so
   * k counts separators too. Only "update" and "image" messages are used, and a subject that maps
   * to a symbol other than _lastsym is dropped.
   */
  public void process(String datain)
  {
      this.setCursor(Cursor.getDefaultCursor());
      
      int k;
      String mline;
      StringTokenizer st;
      String thesubj;

// ### check to see if the datain is valid
// a valid datain should start with "update" or "image"
      int i=datain.length();
      if (i>40)
         i=40;

      mline=datain.substring(0,i);
      
// ### parse the message body
      st = new StringTokenizer(datain,"|",true);
      k=st.countTokens();
      mline="";
      // Consumes the command and the separator after it; the separator overwrites thesubj until
      // the real subject is read below.
      if (k>0)
      {
         cmd=st.nextToken();
         thesubj=st.nextToken(); //move |
         
         if (cmd.compareTo("update")!=0&&cmd.compareTo("image")!=0)
         return;
         k=k-2;
      }

      // check subject has to be the same

      if(k>0)
      {
        thesubj=st.nextToken();
        st.nextToken();
        k=k-2;

        if (thesubj!=null&&_lastsym.length()>0)
        {
           String subj = Dispatcher.getSubj(thesubj);
           if (subj!=null&&_lastsym.compareTo(subj)!=0)
              return;
        }
      }
      
      int code;String roundleft;
      
      // Example: "image|HSI|3|16000|" gives 8 tokens. After the header and subject k is 4, so the
      // first pass reads 3, "|", "16000", calls processCode(3,"16000") and eats the last "|". The
      // i1=3 pass runs out of tokens, and the NoSuchElementException catch absorbs it.
      for (int i1=0;i1<k;i1=i1+3)
      {
        try {
          roundleft=st.nextToken();
          if (roundleft==null)
             continue;
             
          if ((roundleft.length()<=0))
           continue;
          
          code=0;
          try {
              code=Integer.parseInt(roundleft);
          } catch (Exception e) { 
             continue;
          }
          
          // A code that is the last counted token has no value after it, so it is skipped.
          if (i1+1>=k)
             continue;
          st.nextToken();
          roundleft=st.nextToken();
          // A separator where the value should be means an empty field. Only three tokens were
          // used, so no separator is consumed after it.
          if(roundleft.compareTo("|")==0)
              mline="";
          else
          {
              mline=roundleft.trim();
              processCode(code,mline);
              st.nextToken();
          }
        }
        catch (NoSuchElementException e)
        {
        }
        catch (Exception e)
        { 
            break;
        }
      }
    
    // After all fields are stored, the model is refreshed and the name and title labels are
    // rebuilt in the current language.
    _quickq.refresh();
    
    if(Common.lang==1)
    {
        if(EngName.length()>0)
           LabelSymName.setText(EngName);
     }
     else
     {
        if(ChinName.length()>0)
           LabelSymName.setText(ChinName);
        else
           LabelSymName.setText(EngName);
     }
    _title.setText(Common.currentres.getString("Intraday Graph of")+" "+_lastsym);
    _quickq.FormatString();
  }
  
 
  /**
   * Clears only for users with SEHK. Emptying the names lets the next codes 21 and 36 set them
   * again.
   */
  public void clearAll()
  {
     if(EDSPermission.check(_Instance,"SEHK"))
     {
         _quickq.clearAll();
         
         
         LabelSymName.setText("");
         _title.setText(Common.currentres.getString("Intraday Graph of"));
         
         ChinName="";
         EngName="";
     }
  }
  
  /**
   * Full reset: blanking _lastsym means the next selectSymbol reopens even the same symbol and
   * closes nothing.
   */
  public void cleaning()
  {
     this.clearAll();
     _symbol.setText("");
     _symbol.requestFocus(); 
     _graph.setVisible(false);
     _lastsym="";
  }
  
  /**
   * Routes one field by numeric code. Codes 1, 2, 16, 19, 121, 51 to 59, 61 to 69 and 110 to 114
   * are ignored. Names and the image title are handled here, and every other code is stored in the
   * model as is.
   */
  protected void processCode(int code,String thevalue)
  {
    if (code==1||code==2)
    {
        return;
    }
    if (code==121||code==19||code==16)
    {
       return;
    }
    if (code==36)
    {   
         if (ChinName.length()<1)
            ChinName=thevalue;
         return;
    }
    else if ((code>60&&code<70)||(code>50&&code<60)||(code>=110&&code<=114))
    {
         return ;
         
    }
    else if (code==0)
    {
        // Code 0 changes the graph title only in an "image" message; in an "update" it is ignored.
        if (cmd.compareTo("image")==0)
        {
             _title.setText(Common.currentres.getString("Intraday Graph of")+" "+thevalue);
             return;
        }
        return;
    }
    else if (code==21)
    {
         if (EngName.length()<1)
            EngName=thevalue;
         return;
    }
    else if (code==3)
    {
        // A new price is stored, plotted at the current wall-clock time as hh:mm:ss, and used to
        // recompute the change.
        _quickq.set(code,thevalue);
        Time now=new Time(System.currentTimeMillis());
        _graph.addPrice(now.toString(),thevalue);
       
        double pcls=_quickq.getPCls();
        double todprice=_quickq.getPrice();
        // The change is posted only when both the previous close and the price are positive.
        // Example: close 16000, price 16120.5 gives "120.5", and price 15965 gives "-35". The
        // pattern writes a minus sign for negatives but no plus sign.
        if (pcls>0&&todprice>0)
        {
           double chgvol=todprice-pcls;
           DecimalFormat nf;
           nf=new DecimalFormat("###,###.###");
           _quickq.set(-48,nf.format(chgvol));
        }
        return;
    }
    else if (code==31)
    {
        // Code 31 updates the same change value as code 3 but adds no point to the graph.
        _quickq.set(code,thevalue);
        double pcls=_quickq.getPCls();
        double todprice=_quickq.getPrice();
        if (pcls>0&&todprice>0)
        {
           double chgvol=todprice-pcls;
           DecimalFormat nf;
           nf=new DecimalFormat("###,###.###");
           _quickq.set(-48,nf.format(chgvol));
        }
        return;
    }
    _quickq.set(code,thevalue);
  }
}
