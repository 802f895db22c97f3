/*
 * Extends the quote applet with an order server connection, an order entry panel, an order list
 * and a connection status bar. init builds these and registers the applet for disconnect and
 * verify callbacks. afterLogin connects to the order server and verifies against it. Only the
 * success callback, afterVerify, runs the parent's post-login steps, shows the panels and
 * subscribes the order list. beforeLogout, stop and destroy each disconnect the order server.
 */
import javax.swing.JApplet;
import javax.swing.JComponent;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;

public class iTraderApplet extends QuoteApplet implements VerifyListener,Disconnected
{
        
        String ohost,oportName,bankList;
        int oport;
        its ordsvc;
        Container contentPane;
        orderEntry myOrder;
        OrderWatch _ow ;
        Exchstatus status;
        
        public void init ()
        {
		super.init();
		
	
		OrderDispatch  ordDispatch = new OrderDispatch();
		ordsvc=new its (ordDispatch,"ITS1");
		ordsvc.AddOnDisconnect(this);
		// The futures service is registered separately only when it is a different object from the
		// quote service, so the same service is not handed this applet twice.
		if (!super.IsSameDDS) 
			super.futdds.AddOnDisconnect(this); 
		super.ddssvc.AddOnDisconnect(this);

		ordsvc.setLogin(super._login);
		// Defaults are set first so that any OHOST, OPORT or bank applet parameter read next
		// overrides them.
		getdefaultParameter();
		getupdateParameter();
		
		// The rows stack to the full applet height. With appHeight 600, the order entry takes 0 to
		// 280, the order list 280 to 580 (lefth 300) and the status bar 580 to 600.
		int lefth=super.appHeight-300; 
		contentPane=getContentPane();   
		
		if (!super.ActiveDesktop)
		{                        
			myOrder=new orderEntry(super.ddssvc,ordsvc,"ORDEntry1");                
			myOrder.setBounds(615,0,super.appWidth-615,280);
			myOrder.resetButtonLocation(super.appWidth-635);
			myOrder.setInstance(super._myInstance);
			contentPane.add(myOrder);
	
			_ow=new OrderWatch (super.ddssvc,super.futdds,ordsvc,super.ssmhost,super.ssmport,bankList,super._myInstance);
			_ow.setBounds(0,280,super.appWidth,lefth);
			_ow.setLoginHook(super._login);
			_ow.updateHeight(lefth);
			contentPane.add(_ow);
		}
		status=new Exchstatus();
		status.setBounds(0,280+lefth,super.appWidth,20);
		contentPane.add(status);
		
		its.addVerifyListener(this);
		OrderError.addVerifyListener(this);//have to call afterverify when verify completed
		contentPane.setBackground(Common.bgColor);
		validate();
        }
		
	protected void beforeLogout()
	{
		if (_ow!=null)
			_ow.setVisible(false);
		if (myOrder!=null)
			myOrder.setVisible(false);
		ordsvc.disconnect();
		Common.ready=false;
		super.beforeLogout();
	}
	
	protected void afterLogin()
	{
		ordsvc.connect(ohost,oport);
		// When the connection fails, the login dialog is shown again instead of verifying.
		if (ordsvc._connected)
			ordsvc.verify(Login.getID(),super._login.getPassport());
		else
			super._login.setVisible();
	}
        
	public void afterVerify()
	{
		super.afterLogin();
		if (_ow!=null)
			_ow.setVisible(true);
		if (myOrder!=null)
			myOrder.setVisible(true);
		if (_ow!=null)
			_ow.subscribe();
		repaint();
	}
	
	public void failNotice()
	{
		PrintTable.JavaAlertMsg(Common.currentres.getString("Verify Failed. Please login to our system again!"));
		ordsvc.disconnect();
		// beforeLogout hides the panels, marks Common not ready and then runs the parent's logout
		// steps.
		beforeLogout();
	}
	
	public void getupdateParameter()
	{
		String tempHost=null;
		if ((tempHost=super.getParameter("OHOST"))!=null)
			ohost=tempHost;
		
		String tempPort=null;
		if ((tempPort=super.getParameter("OPORT"))!=null)
			oport=Integer.parseInt(tempPort);
			
		String bank=null;
		if ((bank=super.getParameter("bank"))!=null)
		{
			bankList=bank;
			Common.staticurl=bank;
		}
	       
	}
	
	public void getdefaultParameter()
	{
		
		ohost="203.0.113.34";
		oport=9099;
		oportName="9099";
		bankList="bank.txt";
	}
        
	public void start ()
	{
		super.start();	
		
		if (!super._login.hasUsrInfo())
		{
			if (_ow!=null )
				_ow.setVisible(false);
			if (myOrder!=null)
				myOrder.setVisible(false);
		}
	}
	
	public void checkPrivilege()
	{
		super.checkPrivilege();
		
		if (_ow!=null)
			_ow.checkPrivilege();
	}

	public void stop ()
	{
		ordsvc.disconnect();
		super.stop();
	}

	public void destroy ()
	{
		ordsvc.disconnect();
		super.destroy();
	}

	public void OnDisconnect (String name)
	{
		// Each check is a substring test, so one name can update several status slots: 0 for names
		// containing DDS, 1 for FUTDS and 2 for ITS.
		if(name.indexOf("ITS")>=0)
			status.SetStatus("Disconnected",2);
		if(name.indexOf("DDS")>=0)
			status.SetStatus("Disconnected",0);
		if(name.indexOf("FUTDS")>=0)
			status.SetStatus("Disconnected",1);
	}

	public void OnConnect (String name)
	{
		if(name.indexOf("ITS")>=0)
			status.SetStatus("Connected",2);
		if(name.indexOf("DDS")>=0)
			status.SetStatus("Connected",0);
		if(name.indexOf("FUTDS")>=0)
			status.SetStatus("Connected",1);
	}
}
