/*
 * Builds an order-management panel that puts five tabbed sub-panels (order book, order history,
 * portfolio, account info, settlement) and two link buttons on an absolute layout. The constructor
 * creates every sub-panel from the services passed in, then registers the panel with Common as a
 * Translate and Cleaner listener. Later calls fan out to the sub-panels: updateHeight resizes the
 * tab pane and three of its tabs, and subscribe starts the portfolio and order-book feeds.
 * checkPrivilege shows each button only when the stored instance holds its permission. translate
 * relies on the tab order fixed in the constructor.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ResourceBundle;

public class OrderWatch extends JPanel implements Translate,Cleaner {

        String rhost;
        String rportName;
        int rport;
        its itssvc;
        dds ddssvc;
        String dbStr;
        JTabbedPane ebsOrder;
        private JButton ProChart, OtherVendor;    
        orderBk myOrderbk;
        orderHist myOrder;
        Position myPost;
        OrderError errorHandler;
        AcctInfo myAcctInfo;
        settlementUI mySettle;
        private String _inst;
        
        public OrderWatch(dds ddssvr,dds futdds, its itsServer, String ssmHost, 
                    int ssmPort,
                    String sURL, String inst){
            ddssvc=ddssvr;
            itssvc=itsServer;
            setInstance(inst);

             // If sURL cannot be parsed, the exception is swallowed and settlementUI receives a
             // null URL.
             URL mySUrl = null;
			try {
				mySUrl = new URL(sURL);
			} catch (Exception e) {}		
            
			myOrder=new orderHist(itsServer,"ORDHist1");				
			myOrderbk=new orderBk(itsServer,"ORDBk1",inst);
            myPost = new Position(this.ddssvc, futdds, this.itssvc, "Position1");
			myAcctInfo=new AcctInfo(ssmHost, ssmPort);

			mySettle=new settlementUI(itsServer,mySUrl);

			errorHandler=new OrderError(itsServer,"OrdError1");

			//OrderBook pane Setup
			ebsOrder=new JTabbedPane();					
			ebsOrder.setBackground(Common.bgColor);
			ebsOrder.setBounds(0,0,728,150);				                    
                    
			// The order of these adds fixes the tab indices 0 to 4 that translate uses with
			// setTitleAt, so any reordering must be made there as well.
			ebsOrder.add("ORDER BOOK",myOrderbk);
			ebsOrder.add("ORDER HISTORY", myOrder);
			ebsOrder.add("PORTFOLIO", myPost);        
			ebsOrder.add("CHANGE A/C INFO", myAcctInfo);
			ebsOrder.add("SETTLEMENT", mySettle);

            // With a null layout, each child is placed only by its own setBounds call, and both
            // buttons share the top 20-pixel strip with the tab pane.
            setLayout(null);
            setBackground(Common.bgColor);            
                      
            ProChart = new JButton();
            ProChart.setOpaque(true);
            ProChart.setText(Common.currentres.getString("ProChart"));
            ProChart.setBounds(450, 0, 80, 20);
            ProChart.setBackground(Common.lightblue);
            ProChart.addMouseListener(new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    PrintTable.GoToProChart();
                }
            }); 
            
            OtherVendor = new JButton();
            OtherVendor.setOpaque(true);
            OtherVendor.setText(Common.currentres.getString("E-FINET"));
            OtherVendor.setBounds(550, 0, 80, 20);
            OtherVendor.setBackground(Common.lightblue);
            OtherVendor.addMouseListener(new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    PrintTable.GoToOtherVendor();
                }
            }); 
                
            add(ProChart);    
            add(OtherVendor);    

			add(ebsOrder);

            // These registrations come after every component exists, because translate and
            // cleaning both use the tab pane and the buttons.
            Common.addTranslateListener(this);             
            Common.addCleaner(this);             
    }
	
	/**
	 * Width stays fixed at 728 pixels. Only order history, order book and position receive the new
	 * height, while account info and settlement keep their size.
	 */
	public void updateHeight(int h){
		ebsOrder.setBounds(0,0,728,h);                                    
        myOrder.updateHeight(h);
        myOrderbk.updateHeight(h);
        myPost.updateHeight(h);                		
	}
    
    public void cleaning(){
        // Returns the view to tab 0, the order book.
        ebsOrder.setSelectedIndex(0);
    } 
    
    public void subscribe(){
        myPost.subscribe();        
        myOrderbk.SubscribeByExch();
    }
    
    public void translate(){
        ResourceBundle currentres = Common.currentres;
        ebsOrder.setTitleAt(0, currentres.getString("ORDER BOOK"));
        ebsOrder.setTitleAt(1, currentres.getString("ORDER HISTORY"));
        ebsOrder.setTitleAt(2, currentres.getString("PORTFOLIO"));
        ebsOrder.setTitleAt(3, currentres.getString("CHANGE A/C INFO"));
        ebsOrder.setTitleAt(4, currentres.getString("SETTLEMENT"));  
        ProChart.setText(currentres.getString("ProChart"));
        OtherVendor.setText(currentres.getString("E-FINET"));

        ebsOrder.repaint();        
    }
    
    public void setInstance(String inst) {
        _inst=inst;
    }

    /**
     * Reads the instance stored by setInstance in the constructor. Each button is hidden whenever
     * its permission check fails, so repeated calls follow permission changes.
     */
    public void checkPrivilege() {
        OtherVendor.setVisible(EDSPermission.check(_inst, "EFINET"));

        ProChart.setVisible(EDSPermission.check(_inst, "TSCI"));
    }
    
    /**
     * Passes the login through to the account-info tab.
     */
    public void setLoginHook(Login login) {
        myAcctInfo.setLogin(login);
    }
}
