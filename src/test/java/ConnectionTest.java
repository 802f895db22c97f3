import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connections and the routing of their lines, through the client classes against the
 * stand-in servers.
 */
public class ConnectionTest
{
    static StandInServers servers;

    /** Keeps what reaches it. */
    static class Panel implements msgListener, Disconnected
    {
        /**
         * Vector is synchronized, so the client threads that add here do not race the test thread
         * that polls size() in waitFor.
         */
        final List<String> lines = new Vector<String>();
        final List<DDSMessage> msgs = new Vector<DDSMessage>();
        /**
         * Counts relogin calls: the drop test expects 0 after an asked-for disconnect and exactly
         * 1 after the peer closes.
         */
        int relogins;
        public void process(String line) { lines.add(line); }
        public void processMsg(DDSMessage m) { msgs.add(m); }
        public void relogin() { relogins++; }
        public void OnDisconnect(String s) {}
        public void OnConnect(String s) {}
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 for each server lets the system pick a free port, and the data comes from
        // stubs/data; LoadConfig fills Common from iTrader.ini before any test builds a client.
        servers = StandInServers.start(0, 0, 0, 0, "stubs/data");
        new Common().LoadConfig("iTrader.ini");
    }

    @AfterClass
    public static void stop()
    {
        servers.stop();
    }

    @Test
    public void subscriptionGetsImageAndUpdatesUntilClosed() throws Exception
    {
        Panel quote = new Panel();
        // Nregister makes the quote listener receive parsed DDSMessage objects through processMsg,
        // which is why the test reads quote.msgs and not quote.lines.
        Dispatcher.Nregister("9", "quote", quote);
        dds feed = new dds(new Dispatcher(), "DDS9");
        feed.connect("127.0.0.1", servers.ddsPort);
        assertTrue(feed._connected);
        // Opens symbol 00005 for instance 9 and name quote; the first message back must be an
        // image whose handle Dispatcher.getSubj maps back to 00005.
        feed.send("open", "9", "quote", "00005", "mode|both|");
        AppletFixture.waitFor(() -> quote.msgs.size() > 0, 5000);
        DDSMessage image = quote.msgs.get(0);
        assertEquals("image", image.getCommand());
        assertEquals("00005", Dispatcher.getSubj(image.getHandle()));
        assertNotNull(image.get(3));

        // An order that crosses the market moves the price: the feed pushes an update.
        Panel orders = new Panel();
        Dispatcher.register("", "order", orders);
        String ask = image.get(23);
        its trade = login(orders);
        trade.add("00005", "0", ask, 400, "demo123", 0, "", 0, "");
        AppletFixture.waitFor(() -> quote.msgs.size() > 1, 5000);
        assertEquals("update", quote.msgs.get(1).getCommand());

        feed.close("9", "quote", "00005");
        AppletFixture.pause(300);
        int seen = quote.msgs.size();
        trade.add("00005", "0", ask, 400, "demo123", 0, "", 0, "");
        // Two order lines mean the second order has been answered, and the extra 500 ms gives any
        // stray update time to arrive before the count is compared.
        AppletFixture.waitFor(() -> orders.lines.size() >= 2, 5000);
        AppletFixture.pause(500);
        assertEquals(seen, quote.msgs.size());
        feed.disconnect();
        trade.disconnect();
    }

    /** Logs demo in at the SSM and verifies at the ITS, as Login and iTraderApplet do. */
    private its login(Panel orders) throws Exception
    {
        Panel session = new Panel();
        ssm s = new ssm(session, "SSM9");
        s.connect("127.0.0.1", servers.ssmPort);
        s.login("demo", "demo123");
        AppletFixture.waitFor(() -> session.lines.size() > 0, 5000);
        // Fields 0 and 1 of the SSM reply are what verify sends to the ITS below.
        DDSMessage reply = new DDSMessage(session.lines.get(0));
        s.disconnect();
        Panel verified = new Panel();
        // The session listener is what the helper waits on: it returns the connection only after
        // the ITS has answered verify.
        Dispatcher.register("", "session", verified);
        its trade = new its(new OrderDispatch(), "ITS9");
        // An empty listener: this helper waits on the session line, not on these callbacks.
        its.addVerifyListener(new VerifyListener() {
            public void afterVerify() {}
            public void failNotice() {}
        });
        trade.connect("127.0.0.1", servers.itsPort);
        trade.verify(reply.get(0), reply.get(1));
        AppletFixture.waitFor(() -> verified.lines.size() > 0, 5000);
        return trade;
    }

    @Test
    public void messageReadsLinesWithAndWithoutHandle()
    {
        // The line reads as command, handle, then tag and value pairs, so tag 3 gives 12.5, tag 21
        // gives HSBC, size is 2, and a tag not present gives null.
        DDSMessage m = new DDSMessage("update|DDS1-7|3|12.5|21|HSBC|\n");
        assertEquals("update", m.getCommand());
        assertEquals("DDS1-7", m.getHandle());
        assertEquals("12.5", m.get(3));
        assertEquals("HSBC", m.get(21));
        assertNull(m.get(36));
        assertEquals(2, m.size());

        // Here there is no handle: 39 and 20 form the only pair, so getHandle is null and size is
        // 1.
        DDSMessage e = new DDSMessage("error|39|20|");
        assertEquals("error", e.getCommand());
        assertNull(e.getHandle());
        assertEquals("20", e.get(39));
        assertEquals(1, e.size());
    }

    @Test
    public void listItemsAndUnknownHandlesFindTheirListener() throws Exception
    {
        Panel news = new Panel(), system = new Panel();
        // News goes in with Nregister and so receives list items as parsed messages, while system
        // goes in with register and so receives raw lines.
        Dispatcher.Nregister("8", "news", news);
        Dispatcher.register("8", "system", system);
        dds feed = new dds(new Dispatcher(), "DDS8");
        feed.connect("127.0.0.1", servers.ddsPort);
        feed.send("list", "8", "news", "NEWSLIST", "mode|both|");
        AppletFixture.waitFor(() -> news.msgs.size() > 1, 5000);
        // List items come on handles of the form DDS8-n_m, and getSubj still resolves such a
        // handle to the list name NEWSLIST.
        assertTrue(news.msgs.get(1).getHandle().matches("DDS8-\\d+_\\d+"));
        assertEquals("NEWSLIST", Dispatcher.getSubj(news.msgs.get(1).getHandle()));

        // A session line the DDS does not know comes back on handle "system".
        feed.send("session|system|0|nosuchtoken|13|demo@acme|");
        AppletFixture.waitFor(() -> system.lines.size() > 0, 5000);
        // The reply for the unknown token carries -3 under tag 39.
        assertEquals("-3", new DDSMessage(system.lines.get(0)).get(39));
        feed.disconnect();
    }

    @Test
    public void itsLinesGoByCommandThenByHandle()
    {
        Panel errors = new Panel(), sehk = new Panel();
        Dispatcher.register("", "error", errors);
        Dispatcher.Nregister("", "SEHK", sehk);
        OrderDispatch d = new OrderDispatch();
        // OrderDispatch routes error by its command to the listener registered as error, as the
        // raw line; the image with handle SEHK goes to the Nregister listener only as a parsed
        // message, so sehk.lines stays empty.
        d.process("error|39|123|");
        d.process("image|SEHK|20|SEHK|5|1|");
        assertEquals("error|39|123|", errors.lines.get(0));
        assertEquals("1", sehk.msgs.get(0).get(5));
        assertTrue(sehk.lines.isEmpty());
    }

    @Test
    public void droppedConnectionCallsReloginButDisconnectDoesNot() throws Exception
    {
        Panel applet = new Panel();
        // The listener is added on the TCPClient class, not on the client c built below.
        TCPClient.addDisListener(applet);
        ServerSocket server = new ServerSocket(0);
        TCPClient c = new TCPClient(new Panel(), "DDS7");
        c.connect("127.0.0.1", server.getLocalPort());
        Socket peer = server.accept();
        // A disconnect the client asks for must not count as a drop: 300 ms later relogins is
        // still 0.
        c.disconnect();
        AppletFixture.pause(300);
        assertEquals(0, applet.relogins);

        c.connect("127.0.0.1", server.getLocalPort());
        peer = server.accept();
        // The peer sends one line and then closes, so the client meets the end of the stream and
        // is expected to call relogin once and clear _connected.
        new PrintWriter(peer.getOutputStream(), true).println("update|x|3|1|");
        peer.close();
        AppletFixture.waitFor(() -> applet.relogins == 1, 5000);
        assertFalse(c._connected);
        server.close();
    }

    @Test
    public void droppedOrderConnectionShowsInTheStatusBar() throws Exception
    {
        // The applet gets only a status bar; AddOnDisconnect ties this client's drop to it, and
        // slot 4 of the bar must read Disconnected once the server closes the accepted socket.
        iTraderApplet applet = new iTraderApplet();
        applet.status = new Exchstatus();
        ServerSocket server = new ServerSocket(0);
        TCPClient c = new TCPClient(new Panel(), "ITS7");
        c.AddOnDisconnect(applet);
        c.connect("127.0.0.1", server.getLocalPort());
        JButton slot = (JButton) applet.status.getComponent(4);
        server.accept().close();
        AppletFixture.waitFor(() -> "Disconnected".equals(slot.getText()), 5000);
        server.close();
    }

    @Test
    public void serverGoneShowsBrokenConnectionAlertAndLoginScreen() throws Exception
    {
        AppletFixture f = new AppletFixture("stubs/iTrader.properties");
        // stop() holds the alert back for its own logout only: the next session still alerts.
        f.edt(() -> f.applet().stop());
        f.login("demo", "demo123");
        AppletFixture.waitFor(() -> ((iTraderApplet) f.applet())._ow.isShowing(), 5000);
        // Marking after login means js only sees alerts raised by the drop.
        f.mark();
        AppletFixture.servers.stop();
        assertNotNull(f.js("JS JavaAlertMsg: Connection with server has been broken", 5000));
        // Each of the three connections drops, but the alert shows once.
        assertNull(f.js("JS JavaAlertMsg", 1000));
        AppletFixture.waitFor(() -> f.applet()._login.isShowing() && !f.applet()._mw.isShowing(), 5000);
        f.close();
    }
}
