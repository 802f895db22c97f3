import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.UIManager;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ResourceBundle;

/**
 * Applet that reads its settings, opens the quote feed connections and swaps between the login
 * window and the market watch panel as login state changes.
 */
public class QuoteApplet extends JApplet implements msgListener,Disconnected,Verified{
    String rhost;
    String rportName;
    int rport ;

    String ssmhost;
    String ssmportName;
    int ssmport ;

    String futhost;
    String futportName;
    int futport ;

    String SUI;
    String PWD;
    String sessionID;

    dds ddssvc;
    dds futdds;


    int dblevel;
    String dbStr;
    String graphpath;
    String replistName;
    Boolean entitlement;
    Boolean Futentitlement;

    Container contentPane;
    String country;
    String language;
    Integer defaultLang;

    int appHeight;
    int appWidth;
    Boolean ActiveDesktop;

    boolean IsSameDDS;

    Common myCommon;
    MarketWatch _mw;
    Login _login;
    String _myInstance;

    SysmessHandler myddsHandler;

    Spread mysp;


public void init()
{

        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    /* Read the ini file */
    myCommon = new Common();
    // Config is loaded before the applet parameters are read, so parameters given in the page are
    // applied after it.
    myCommon.LoadConfig("iTrader.ini");

    // Defaults must be set before updateParameter, which only overwrites fields whose parameter is
    // present.
    defaultParameter();

    updateParameter();

    // Any DefaultLang value other than 0, 1 or 2 leaves the current resource bundle unchanged.
    if (defaultLang.intValue() == 0) {
        Common.lang = 0;
        Common.currentres = Common.chinres;
    }
    if (defaultLang.intValue() == 1) {
        Common.lang = 1;
        Common.currentres = Common.engres;
    }
    if (defaultLang.intValue() == 2) {
        Common.lang = 2;
        Common.currentres = Common.chinresCN;
    }



    contentPane = this.getContentPane();
    contentPane.removeAll();

    _myInstance = Context.getNextInstanceNum();

    Dispatcher dispatcher = new Dispatcher();

    /* If the Real-Time & Future port are in the same mars, make a connection
     * instead of establish two connections.
     */
    IsSameDDS = false;

    // When both feeds name the same host and port, one dds object serves both, and IsSameDDS stops
    // it being connected or disconnected twice.
    if (rhost.equals(futhost) && rport == futport) {
        ddssvc = new dds(dispatcher,"DDS" + _myInstance);
        futdds = ddssvc;
        IsSameDDS = true;
    } else {
        ddssvc = new dds(dispatcher,"DDS" + _myInstance);
        futdds = new dds(dispatcher,"FUTDS" + _myInstance);
    }

    URL codeBase = this.getCodeBase();

    // Create the MarketWatch panel, and Login Window
    if (ActiveDesktop.booleanValue()) {
        _mw = new MarketWatch(_myInstance, ddssvc, futdds,replistName,codeBase,graphpath);
        _mw.setNewDimension(appHeight);

        // Width stays fixed at 615; only the height follows the appHeight parameter.
        _mw.setBounds(0,0,615,appHeight);
    } else {
        _mw = new MarketWatch(_myInstance, ddssvc, futdds,replistName,codeBase,graphpath);
        _mw.setBounds(0,0,615,280);
    }

    _login = new Login(ssmhost,ssmport,this,this);
    _login.setBounds(0,0,appWidth,appHeight);
    _login.translate();

    // Registered under this instance number so other components can look up this login window.
    Context.addLoginContext(_myInstance,_login);

    // ddshandler
    myddsHandler = new SysmessHandler(_myInstance,"system");
    myddsHandler.setLoginHook(_login);

    // Create an ErrorHandler to turn SysmessHandler into Dialogbox.
    new ErrorManager();

    // Adding DIS & VERIFIED listener to check if connected to Server.
    TCPClient.addDisListener(this);
    // Both listeners are static registrations, so their callbacks reach this applet through
    // process.
    SysmessHandler.addVerifyListener(this);

    // Null layout, so every child needs explicit bounds; the login window is added last so it sits
    // over the market watch panel.
    contentPane.setLayout(null);

    contentPane.add(_mw);

    // Display Login in the front
    contentPane.add(_login);

    this.invalidate();
    this.validate();

}

public String getInstance(){return _myInstance;}

/**
 * Read each parameter and assign the values to internal variables.
 */
public void updateParameter()
{
    String it_buffer=null;

    it_buffer = getParameter("DBUGLEVEL");
    // A non-numeric DBUGLEVEL throws here, while the port parameters below fall back to a default.
    if (it_buffer!=null)
        dblevel = Integer.parseInt(it_buffer);

    it_buffer = getParameter("RHOST");
    if (it_buffer!=null)
        rhost= it_buffer;

    it_buffer = getParameter("RPORT");
    if (it_buffer!=null) {
        rportName = it_buffer;
        try{
            rport =  Integer.parseInt(rportName);
        }catch(Exception excp){
            // An unparsable port gives 9001, but rportName keeps the bad text.
            rport = 9001;
        }
    }


    it_buffer = getParameter("FHOST");
    if (it_buffer!=null)
        futhost= it_buffer;

    it_buffer = getParameter("FPORT");
    if (it_buffer!=null) {
        futportName = it_buffer;
        try{
            futport =  Integer.parseInt(futportName);
        }catch(Exception excp){
            futport = 9001;
        }
    }

    it_buffer = getParameter("SHOST");
    if (it_buffer!=null)
        ssmhost= it_buffer;

    it_buffer = getParameter("SPORT");
    if (it_buffer!=null) {
        ssmportName = it_buffer;
        try {
            ssmport= Integer.parseInt(ssmportName);
        }catch(Exception excp){
            ssmport = 9090;
        }
    }

    it_buffer = getParameter("REPLIST");
    if (it_buffer!=null)
        replistName = it_buffer;

    it_buffer = getParameter("GraphPath");
    if (it_buffer!=null)
        graphpath = it_buffer;

    it_buffer = getParameter("ENTITLEMENT");
    if (it_buffer!=null)
        entitlement = new Boolean(it_buffer);

    it_buffer = getParameter("FUTENTITLEMENT");
    if (it_buffer!=null)
        Futentitlement = new Boolean(it_buffer);

    it_buffer = getParameter("SUI");
    if (it_buffer!=null)
        SUI = it_buffer;

    it_buffer = getParameter("PWD");
    if (it_buffer!=null)
        PWD = it_buffer;

    it_buffer = getParameter("SessionID");
    if (it_buffer!=null)
        sessionID = it_buffer;

    it_buffer = getParameter("appHeight");
    // Height and width are parsed without a fallback, so a non-numeric value throws out of init.
    if (it_buffer!=null)
        appHeight = Integer.parseInt(it_buffer);

    it_buffer = getParameter("appWidth");
    if (it_buffer!=null)
        appWidth = Integer.parseInt(it_buffer);

    it_buffer = getParameter("AD");
    if (it_buffer!=null)
        ActiveDesktop = new Boolean (it_buffer);

    it_buffer = getParameter("Country");
    if (it_buffer!=null)
        country = it_buffer;

    it_buffer = getParameter("Language");
    if (it_buffer!=null)
        language = it_buffer;

    /* Passing Default Language Resource Bundle. */
    it_buffer = getParameter("DefaultLang");
    // Parsed without a fallback as well; a non-numeric value throws here.
    if (it_buffer!=null) defaultLang = new Integer(it_buffer);

    it_buffer = getParameter("CompanyName");
    if (it_buffer!=null) Common.CompanyName = it_buffer;

    it_buffer = getParameter("DeviceName");
    if (it_buffer!=null) Common.DeviceName = it_buffer;

    try {

        // Bundles are created by class name; if one fails the rest are skipped and the failure is
        // only printed.
        Common.engres = (ResourceBundle) Class.forName("GUIResources_en").newInstance();
        Common.chinres = (ResourceBundle) Class.forName("GUIResources_zh_TW").newInstance();
        Common.chinresCN = (ResourceBundle) Class.forName("GUIResources_zh_CN").newInstance();

    } catch (Exception excp) {
        excp.printStackTrace();
    }

    // Read the choice about whether display market ID in front of
    // the Stock Symbol.
    Common.mid = false;
    it_buffer = getParameter("MID");
    // Only the exact word YES, ignoring case and surrounding spaces, turns on market IDs; a
    // missing parameter leaves them off.
    if (it_buffer!=null && it_buffer.trim().toUpperCase().equals("YES")) {
        Common.mid = true;
    }

    it_buffer = getParameter("NoTradePasswd");
    if (it_buffer != null) {
        // These flags change only when the parameter is present, and unlike MID the value is not
        // trimmed.
        if (it_buffer.toUpperCase().equals("YES")) {
            Common.NoTradePasswd = true;
        } else Common.NoTradePasswd = false;
    }

    it_buffer = getParameter("ShowPL");
    if (it_buffer != null) {
        if (it_buffer.toUpperCase().equals("YES")) {
            Common.showPL = true;
        } else Common.showPL = false;
    }

    // Option to disable disclaimer when login.
    it_buffer = getParameter("ShowLoginDisclaimer");
    if (it_buffer != null) {
        if (it_buffer.toUpperCase().equals("YES")) {
            Common.ShowLoginDisclaimer = true;
        } else Common.ShowLoginDisclaimer = false;
    }

    // Added to take in the broker code of the client
    it_buffer = getParameter("BrokerCode");
    if (it_buffer!=null)
        Common.BrokerCode = it_buffer;

}

/* Ensure the parameter will get a value even if some of
     the parameter are not given in applet parameter. */

public void defaultParameter()
{
    dblevel = -5;
    rhost= "203.0.113.36";
    rportName = "9001";
    rport = 9001;
    ssmhost= "203.0.113.34";
    ssmportName ="9090";
    ssmport = 9090;

    replistName ="REPTABLE.txt";
    graphpath = "http://graph.example/shares/Historical/price/HistCGI.dll";

    entitlement = new Boolean("true");
    Futentitlement = new Boolean("false");
    ActiveDesktop = new Boolean("false");

    PWD = null;
    SUI = null;

    /* Future Default Parameter */
    futhost = "";
    futportName = "9001";
    futport = 9001;

    /* Applet dimension. */
    appHeight = 500;
    appWidth = 730;

    /* Default Country & Language */
    country = "TW";
    language = "zh";

    /* Default Language -- English */
    defaultLang = new Integer(1);
}

public void processMsg(DDSMessage msg) {
}

/* Trading SysMsg is intercepted here to differentiate
 * between login / logout status.
 */

public void process(String disStr) {
    /* Login */
    if (disStr != null) {
        // Only the exact strings "login" and "logout" have an effect; any other message is
        // ignored.
        if (disStr.compareTo("login") == 0) {
            /*  Init ALL Components */

            afterLogin();

            /* When Login, automatically repaint Applet. */
            this.repaint();
        } else if (disStr.compareTo("logout") == 0) {
            beforeLogout();
        }
    }
}

/**
 * Puts the default language back, shows the login window and closes the feed connections.
 */
protected void beforeLogout() {

    /* Restore the default language (SC, TC or English). */
    Common.lang = defaultLang.intValue();

    if (Common.lang == 1) {
        Common.currentres = Common.engres;
    } else if (Common.lang == 0) {
        Common.currentres = Common.chinres;
    } else if (Common.lang == 2) {
        Common.currentres = Common.chinresCN;
    }

    _login.translate();
    _mw.setVisible(false);
    _login.setVisible(true);
    myCommon.CleanUp();

    /* Disconnect DDS */
    ddssvc.disconnect();

    // A shared connection was already closed through ddssvc.
    if (!IsSameDDS) {
        futdds.disconnect();
    }

    _login.setVisible();
}

public synchronized void relogin() {

    // Each connection that drops calls this: only the first, while logged in, logs out and alerts.
    if (Login.getID().length() == 0)
        return;

    beforeLogout();

    if (! SysmessHandler.hasDisConnPrompt()) {
        SysmessHandler.setDisConnPrompt();
        PrintTable.JavaAlertMsg(Common.currentres.getString("Connection with server has been broken. Please login again."));
    }
}

protected void afterLogin() {

    // Privileges are checked before the panel is shown and before subscribing.
    checkPrivilege();

    _login.setVisible(false);

    _mw.setVisible(true);

    Common.tradingPassword = Login.getPassword();

    ddssvc.connect(rhost,rport);

    /* Check whether it is connected to server */
    if (ddssvc._connected) {
        // Subscriptions start only once connect has set _connected.
        startSubscribe();
        // only subscribe to user entitlement if used in trading acct
        if (entitlement) {
            String session = Context.getSession();
            // An empty session is not sent.
            if (session.length()>0)
                ddssvc.send(session);

        }
    }

    if (futhost.length() > 0) {
        // With a shared connection futdds is ddssvc, already connected above.
        if (! IsSameDDS) {
            futdds.connect(futhost,futport);
        }
        // only subscribe to future if connected to server
        if (futdds._connected) {
            _mw.futSubscribe();
            // Future users only !!!
            if (Futentitlement && !IsSameDDS) {
                String session = Context.getSession();
                if (session.length()>0)
                    futdds.send(session);
            }
        }
    }

    /* Translate after Login. */
    myCommon.Translate();
    _login.setVisible();

    // Create Spread
    mysp = new Spread(_myInstance,ddssvc,"spread");
}

/* Collect MarketWatch Subscription together. */
public void startSubscribe() {
    _mw.subscribe();
}

/* Collect MarketWatch Authorization together. */
public void checkPrivilege() {
    _mw.checkPrivilege();
}

/**
 * Login is tried in this order: stored user info, then SUI and PWD, then SessionID; with none of
 * these the market panel is hidden.
 */
public void start()
{
    /* If a user has stored login information */
    /* If the applet is invoked with account information,
     * make the transaction without any interaction.
     */

    if (_login.hasUsrInfo()) _login.autoLogin();
    else {
        if (SUI != null && PWD != null && SUI.length() > 0 && PWD.length() > 0) // Background Login
        _login.bglogin(SUI,PWD);
        else {
            if (sessionID != null && sessionID.length() > 0)
                _login.alreadyLogin(sessionID);
            else {
                if (_mw.isVisible()) _mw.setVisible(false);
            }
        }
    }

    // Display Login Window
    if (!_login.isVisible()) _login.setVisible(true);
}

public void stop()
{
    // The prompt flag is set before logging out, so the logout does not raise the
    // broken-connection alert.
    SysmessHandler.setDisConnPrompt();
    _login.logoutSSM();
}

public void destroy()
{
    SysmessHandler.setDisConnPrompt();
    _login.logoutSSM();

    ddssvc = null;
    futdds = null;
    _mw = null;

    _login = null;
}

public void OnDisconnect(String s) {}
public void OnConnect(String s) {}

}
