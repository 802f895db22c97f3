import static org.junit.Assert.*;

import org.junit.Test;

/** AD=true: the trading applet shows the market watch at the applet's full height and no order panels. */
public class MarketWatchDesktopTest
{
    @Test
    public void activeDesktopShowsMarketWatchAtFullHeightOnly() throws Exception
    {
        AppletFixture f = new AppletFixture("stubs/iTrader.properties", "AD=true");
        iTraderApplet a = (iTraderApplet) f.applet();
        // The watch being hidden is the sign that start() has run, so the login below finds the
        // applet ready.
        AppletFixture.waitFor(() -> !a._mw.isVisible(), 5000);   // start() has run
        f.login("demo", "demo123");
        assertNull(a.myOrder);
        assertNull(a._ow);
        // With no order panels the watch takes the applet's full 580 pixels, and its tabs take all
        // of that but 18.
        assertEquals(580, a._mw.getHeight());
        assertEquals(580 - 18, a._mw._tabs.getHeight());
        // With no order window, the logout button sits on the market watch itself.
        assertSame(a._mw, MarketWatch.getLogutButton().getParent());
        f.close();
    }
}
