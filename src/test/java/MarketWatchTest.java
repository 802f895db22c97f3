/*
 * Drives one market watch, built by the quote applet and shared by the whole class, by typing
 * symbols and clicking buttons on the Swing event thread and then polling its table models until
 * the expected text appears. The fixture is opened once and logs in as demo. Before each test the
 * session is restored if a logout left the login id empty, and the test waits until the index bar
 * has data. Tests share the applet's symbol, language and login, so each one starts from whatever
 * the previous test left.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JComponent;
import javax.swing.JTable;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The market watch as QuoteApplet builds it, logged in as demo against the stand-in servers:
 * quote, queues, index bar, spread ticks and language switch, with the model rules they rest on.
 */
public class MarketWatchTest
{
    /**
     * One applet and one market watch serve every test, so state carries over from test to test.
     */
    static AppletFixture f;
    static MarketWatch mw;

    @BeforeClass
    public static void open() throws Exception
    {
        f = new AppletFixture("stubs/Quote.properties");
        mw = f.applet()._mw;
    }

    @AfterClass
    public static void close()
    {
        f.close();
    }

    @Before
    public void loggedIn()
    {
        // An empty id means no live session, at start or after the language test's logout, so
        // logging in only then never stacks a second login on a live one.
        if (Login.getID().length() == 0)
            f.login("demo", "demo123");
        // A non-empty second entry in the index model's data shows that the feed is flowing before
        // any test reads quotes.
        AppletFixture.waitFor(() -> mw._hsi._indexmodel._data[1].length() > 0, 5000);
    }

    /**
     * Sets the text and fires the field's action on the event thread, then polls the name label
     * for up to five seconds; the typed text may be reformatted, as "5" becomes "00005".
     */
    static void symbol(String typed, String shown)
    {
        f.edt(() -> {
            mw._quick._symbol.setText(typed);
            mw._quick._symbol.postActionEvent();
        });
        AppletFixture.waitFor(() -> shown.equals(mw._quick.LabelSymName.getText()), 5000);
    }

    /**
     * Reads the model directly, off the event thread, so callers wrap reads in waitFor rather than
     * trusting a single read.
     */
    static Object cell(int row, int col)
    {
        return mw._quick._quickq.getValueAt(row, col);
    }

    @Test
    public void quickQuoteFillsTableNameAndGraphAndFollowsFills() throws Exception
    {
        symbol("5", "HSBC HOLDINGS");
        assertEquals("00005", mw._quick._symbol.getText());
        // The nominal at (1,1) arriving marks the quote image as in, after which (0,1), (2,3) and
        // (5,3) are read at once.
        AppletFixture.waitFor(() -> "79.25".equals(cell(1, 1)), 5000);
        assertEquals("79.20", cell(0, 1));
        assertEquals("+0.75", cell(2, 3));
        assertEquals("1.47B", cell(5, 3));
        // The point count before the fill is kept so that the graph can be shown to grow.
        int points = mw._quick._graph._prices.size();
        assertTrue(points >= 5);

        // A fill at the bid moves the nominal price, the change and the graph.
        final boolean[] verified = {false};
        // The listener flips verified when the second connection's verify completes, and add is
        // sent only after that.
        its.addVerifyListener(new VerifyListener() {
            public void afterVerify() { verified[0] = true; }
            public void failNotice() {}
        });
        // A second connection with its own dispatcher logs in with the demo id and the applet's
        // passport, then trades 400 at 79.20, the price read at (0,1).
        its trade = new its(new OrderDispatch(), "ITS9");
        trade.connect("127.0.0.1", AppletFixture.servers.itsPort);
        trade.verify(Login.getID(), f.applet()._login.getPassport());
        AppletFixture.waitFor(() -> verified[0], 5000);
        trade.add("00005", "1", "79.20", 400, "demo123", 0, "", 0, "");
        // The nominal moves from 79.25 to 79.20 and the change from +0.75 to +0.7: 0.75 − 0.05 =
        // 0.70, shown with the trailing zero dropped.
        AppletFixture.waitFor(() -> "79.20".equals(cell(1, 1)), 5000);
        assertEquals("+0.7", cell(2, 3));
        assertTrue(mw._quick._graph._prices.size() > points);
        assertTrue(mw._quick._graph._prices.contains(new Double(79.2)));
        trade.disconnect();

        // The index button swaps the quick quote to the index, so the name and then the nominal
        // must follow.
        f.edt(() -> mw._quick._his.doClick());
        AppletFixture.waitFor(() -> "HANG SENG INDEX".equals(mw._quick.LabelSymName.getText()), 5000);
        AppletFixture.waitFor(() -> "25130.56".equals(cell(1, 1)), 5000);

        // A symbol holding "|" is refused with its alert.
        f.mark();
        // The mark set just before makes js see only host messages logged after it, so an older
        // alert cannot pass the assertion.
        f.edt(() -> {
            mw._quick._symbol.setText("5|3");
            mw._quick._symbol.postActionEvent();
        });
        assertEquals("JS JavaAlertMsg: Symbol input is not valid", f.js("JS JavaAlertMsg", 3000));
        // The last symbol is still the index chosen before, so the refused input changed nothing.
        assertEquals("HSI", mw._quick._lastsym);

        // The change gets a "+" only when it is a rise, once.
        QuickModel m = new QuickModel();
        // The value set under -48 is the one read back at (2,3); a negative change keeps its own
        // sign.
        m.set(-48, "-0.3");
        m.FormatString();
        assertEquals("-0.3", m.getValueAt(2, 3));
        m.set(-48, "0.25");
        // Formatting twice checks that the sign is added once: "0.25" becomes "+0.25", not
        // "++0.25".
        m.FormatString();
        m.FormatString();
        assertEquals("+0.25", m.getValueAt(2, 3));
    }

    @Test
    public void queuesFollowTheQuotedStockAndTheFutures()
    {
        // Waiting on the bid quantity "15K" means the stock's queue image has arrived.
        symbol("1", "CKH HOLDINGS");
        AppletFixture.waitFor(() -> "15K".equals(mw._bidq.getValueAt(0, 0)), 5000);
        assertEquals("(3)", mw._bidq.getValueAt(0, 1));
        assertEquals("9.5K", mw._askq.getValueAt(0, 0));
        assertEquals("1799", mw._bidid.getValueAt(0, 0));
        assertEquals("-1s", mw._bidid.getValueAt(0, 2));
        assertEquals("+1s", mw._askid.getValueAt(0, 1));
        // Broker names from the code base's brokerID files are the tooltips.
        IDView v = f.find(IDView.class);
        // Renderer components are built on the event thread; the tooltip comes from the broker
        // name file under the code base.
        f.edt(() -> {
            JComponent c = (JComponent) v._bidIDt.getCellRenderer(0, 0)
                    .getTableCellRendererComponent(v._bidIDt, "1799", false, false, 0, 0);
            assertEquals("Harbour Securities", c.getToolTipText());
        });
        // A broker below 100 is looked up under its four-digit firm id too.
        v.myBrokerIDEN._names.put("0050", "Small Firm");
        // A model of its own, with "55" set under 110, feeds the renderer a two-digit broker, and
        // the expected tooltip is the name put under "0050".
        QIDModel few = new QIDModel(110);
        few.set(110, "55");
        f.edt(() -> {
            JComponent c = (JComponent) v._bidIDt.getCellRenderer(0, 0)
                    .getTableCellRendererComponent(new JTable(few), "55", false, false, 0, 0);
            assertEquals("Small Firm", c.getToolTipText());
        });

        // The futures queue shows its own contract, and its symbol appearing marks its image as
        // in.
        AppletFixture.waitFor(() -> "HSIFT1".equals(mw._futbid.getSym()), 5000);
        assertEquals(12, mw._futbid.getQuant());
        // getBid and getAsk take a level index: level 0 bid is 25144, level 2 is 25142, and level
        // 4 ask is 25149.
        assertEquals(25144, mw._futbid.getBid(0), 0);
        assertEquals(25142, mw._futbid.getBid(2), 0);
        assertEquals(25149, mw._futask.getAsk(4), 0);

        // Another symbol empties the queues until its own image comes.
        f.edt(() -> mw._quick._his.doClick());
        // Changing symbol blanks the queue cells at once instead of leaving the old stock's
        // values.
        AppletFixture.waitFor(() -> "".equals(mw._bidid.getValueAt(0, 0)), 5000);
        assertEquals("", mw._bidq.getValueAt(0, 1));

        // A count of zero shows blank, not "()".
        BidQModel q = new BidQModel();
        // A fresh model is enough: the value set under 55 lands in the count cell at (0,1).
        q.set(55, "0");
        assertEquals("", q.getValueAt(0, 1));
    }

    @Test
    public void indexBarShowsIndexFuturesAndCorrectedClock()
    {
        IndexModel m = mw._hsi._indexmodel;
        // The test waits on column 8 before reading the other columns of the same row.
        AppletFixture.waitFor(() -> "14.44".equals(m.getValueAt(0, 8)), 5000);
        // Prices get thousands separators: 25130.56 becomes "25,130.56" and 25145 becomes
        // "25,145".
        assertEquals("25,130.56", m.getValueAt(0, 1));
        assertEquals("85B", m.getValueAt(0, 4));
        assertEquals("25,145", m.getValueAt(0, 6));
        assertTrue(((String) m.getValueAt(0, 9)).matches("\\d\\d:\\d\\d:\\d\\dHKT"));

        // The ITS time reply sets the clock an hour ahead of the machine's.
        SimpleDateFormat hms = new SimpleDateFormat("HHmmss"), hm = new SimpleDateFormat("HH:mm");
        // A time one hour ahead, passed as HHmmss after a date prefix following SetClockB4Adjust,
        // must come back as the clock's HH:mm.
        Date later = new Date(System.currentTimeMillis() + 3600000);
        Hsi.SetClockB4Adjust();
        Hsi.SetClockDelta("20260101" + hms.format(later));
        assertEquals(hm.format(later), ((String) m.getValueAt(0, 9)).substring(0, 5));
        // Passing the current time brings the delta back near zero, so later tests see the
        // machine's clock.
        Hsi.SetClockB4Adjust();
        Hsi.SetClockDelta("20260101" + hms.format(new Date()));

        // A new index panel's clock ends the one before.
        f.edt(() -> new Hsi(mw._hsi._Instance, null, "HSI9"));
        AppletFixture.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof Hsi.ThreadClock).count() == 1, 3000);
    }

    @Test
    public void futuresRowCopiesPriceMovedBySpreadTicks()
    {
        // The spread table loads asynchronously, and 0.05 for 79.25 shows it is in; two ticks up
        // give 79.25 + 2 × 0.05 = 79.35, and one tick down from 10.0 gives 9.99.
        AppletFixture.waitFor(() -> Spread.findSpreadLevel(79.25) == 0.05, 5000);
        assertEquals("79.35", Spread.UpTick(79.25, 2));
        assertEquals("9.99", Spread.DownTick(10.0, 1));

        AppletFixture.waitFor(() -> "HSIFT1".equals(mw._futbid.getSym()), 5000);
        FutOrdQView v = f.find(FutOrdQView.class);
        f.mark();
        // The press at y 35 is expected to hit the row of level 2 (25142), and the page gets the
        // contract and that price moved down two ticks.
        f.edt(() -> v._bidpqt.dispatchEvent(
                new MouseEvent(v._bidpqt, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                               5, 35, 1, false, MouseEvent.BUTTON1)));
        assertEquals("JS CopyPriceToOther: HSIFT1, " + Spread.DownTick(25142, 2),
                     f.js("JS CopyPriceToOther", 3000));
    }

    @Test
    public void languageButtonsRelabelAndLogoutRestoresDefault()
    {
        symbol("941", "CHINA MOBILE");
        // _langs[0] switches to lang 0 with chinres, relabelling the tabs, the table, the symbol
        // name and the graph's bundle; _langs[2] then selects chinresCN.
        f.edt(() -> mw._langs[0].doClick());
        assertEquals(0, Common.lang);
        assertEquals(Common.chinres.getString("QUOTE"), mw._tabs.getTitleAt(0));
        assertEquals(Common.chinres.getString("Bid"), cell(0, 0));
        assertEquals("中國移動", mw._quick.LabelSymName.getText());
        assertSame(Common.chinres, mw._quick._graph._res);
        f.edt(() -> mw._langs[2].doClick());
        assertEquals(Common.chinresCN.getString("PRICE ALERT"), mw._tabs.getTitleAt(4));
        assertSame(Common.chinresCN, mw._quick._graph._res);

        // Logging out returns to the login panel and restores lang 1 with the English bundle, the
        // state the next login starts from.
        f.edt(() -> MarketWatch.getLogutButton().doClick());
        AppletFixture.waitFor(() -> f.applet()._login.isShowing(), 5000);
        assertEquals(1, Common.lang);
        assertSame(Common.engres, Common.currentres);
    }
}
