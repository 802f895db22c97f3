import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rankings, pages, news and price alerts, through the market watch of the quote applet as the
 * host starts it, against the stand-in servers; with the rules of their models.
 */
public class MarketListsTest
{
    static AppletFixture f;
    static MarketWatch mw;

    @BeforeClass
    public static void open() throws Exception
    {
        f = new AppletFixture("stubs/Quote.properties");
        f.login("demo", "demo123");
        mw = f.applet()._mw;
        // The translation after login subscribes the first ranking list.
        AppletFixture.waitFor(() -> mw._rep._lastsym.equals("TOPGAIN"), 10000);
    }

    @AfterClass
    public static void close()
    {
        f.close();
    }

    static void language(int lang)
    {
        // Index 0 switches to Chinese and 1 to English, as the ranking titles in the first test
        // show.
        f.edt(() -> mw._langs[lang].doClick());
    }

    static String valueHeader()
    {
        // Column 4 of the ranking table carries the value title, such as % Gain or % Loss.
        TableColumn c = mw._rep.tt.getColumnModel().getColumn(4);
        return c.getHeaderValue().toString();
    }

    // 4. Rankings

    @Test
    public void rankingChosenShowsItsRowsUnderItsValueTitle()
    {
        RepTableView rep = mw._rep;
        // Four lists; item 1 is the losers list, whose symbol is TOPLOSE.
        assertEquals(4, rep.cb.getItemCount());
        f.edt(() -> rep.cb.setSelectedIndex(1));
        AppletFixture.waitFor(() -> "00700".equals(rep._rep.getValueAt(0, 1)), 5000);
        assertEquals("TOPLOSE", rep._lastsym);
        assertEquals("% Loss", valueHeader());
        assertEquals("", rep._rep.getValueAt(3, 1));   // only three stocks are down

        language(0);
        assertEquals("十大跌幅股票", rep.cb.getItemAt(1));
        language(1);
        assertEquals("Top 10 Losers", rep.cb.getItemAt(1));
        assertEquals("% Gain", valueHeader());   // a language switch goes back to the first list
    }

    @Test
    public void rankingUpdateAfterATradeRefillsTheRows() throws Exception
    {
        RepTableView rep = mw._rep;
        f.edt(() -> rep.cb.setSelectedIndex(1));
        AppletFixture.waitFor(() -> "00700".equals(rep._rep.getValueAt(0, 1)), 5000);
        // Before the trade 00011 is the third row; after the update its column 5 must read 95.900
        // while the first two rows keep their codes.
        assertEquals("00011", rep._rep.getValueAt(2, 1));
        // 00011 bought up to 95.90: the update brings the three rows again.
        trade("00011", 0, "95.90", 10000);
        AppletFixture.waitFor(() -> "95.900".equals(rep._rep.getValueAt(2, 5)), 5000);
        assertEquals("00700", rep._rep.getValueAt(0, 1));
        assertEquals("00002", rep._rep.getValueAt(1, 1));
    }

    // 5. Pages

    static String page(String typed)
    {
        f.edt(() -> {
            mw._page.tf.setText(typed);
            mw._page.tf.postActionEvent();
        });
        // Waits for any text at all, so a page with no text would time out here.
        AppletFixture.waitFor(() -> mw._page._page.getText().length() > 0, 5000);
        return mw._page._page.getText();
    }

    @Test
    public void pageNumberShowsItsLinesAndIndexShowsTheIndex()
    {
        assertTrue(page("100").startsWith("TRADING HOURS"));
        // The typed 100 is shown back padded to five digits.
        assertEquals("00100", mw._page.tf.getText());

        f.edt(() -> mw._page.index.doClick());
        AppletFixture.waitFor(() -> mw._page._page.getText().startsWith("SEHK PAGE INDEX"), 5000);
        // The index button asks for page 09999.
        assertEquals("09999", mw._page.tf.getText());
    }

    @Test
    public void unknownPageShowsTheStandInsAnswer()
    {
        assertEquals("Page 00777 is not available.\n", page("777"));
    }

    /** Where the view is after the user scrolls it from the top 10 pixels down. */
    static int scrolled(JViewport v)
    {
        // Moving to the top first makes the result not depend on where the view was; a view that
        // refuses the second move reports 0.
        v.setViewPosition(new Point(0, 0));
        v.setViewPosition(new Point(0, 10));
        return v.getViewPosition().y;
    }

    @Test
    public void pageScrollsOnceTheUserTouchesTheScrollBarOrThePage()
    {
        RepPageView p = mw._page;
        JViewport v = p._panel.getViewport();
        // Two images fill the page before scrolling is tried; scrolled gives 10 only if the view
        // now accepts the move.
        p.processMsg(new DDSMessage("image|PAGE|200|FIRST|"));
        p.processMsg(new DDSMessage("image|PAGE|200|SECOND|"));
        int[] y = new int[1];
        f.edt(() -> {
            JScrollBar b = p._panel.getVerticalScrollBar();
            // A press on the vertical scroll bar, sent on the event thread, counts as the user
            // touching it.
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            y[0] = scrolled(v);
        });
        assertEquals(10, y[0]);

        // The mouse wheel scrolls the page the pointer is on.
        p.processMsg(new DDSMessage("image|PAGE|200|THIRD|"));
        f.edt(() -> {
            // Entering the page with the mouse is the second way, after a new image, to let the
            // view scroll.
            p._page.dispatchEvent(new MouseEvent(p._page, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            y[0] = scrolled(v);
        });
        assertEquals(10, y[0]);
    }

    // 6. News

    static int indexOf(newsModel m, String code)
    {
        // -1 when the code is missing; a second match fails the test, so each code must appear at
        // most once.
        int at = -1;
        for (int i = 0; i < m.getSize(); i++)
            if (((newsData_t) m.getElementAt(i)).getKey().equals(code)) {
                assertEquals("listed once: " + code, -1, at);
                at = i;
            }
        return at;
    }

    static void doubleClick(int index)
    {
        f.edt(() -> {
            // The click lands 5 pixels inside the cell's bounds with a click count of 2, which the
            // list takes as a double click.
            Rectangle r = mw._news._listUI.getCellBounds(index, index);
            mw._news._listUI.dispatchEvent(new MouseEvent(mw._news._listUI, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    public void headlinesArriveNewestFirstAndDoubleClickOpensTheStory()
    {
        newsModel m = mw._news.mymodel;
        // N1005 is published 20 s after the servers start, as an update of the list.
        AppletFixture.waitFor(() -> indexOf(m, "N1005") >= 0, 30000);
        // Newer headlines sit at lower indexes: N1005, then N1004, then N1002, then N1001.
        assertTrue(indexOf(m, "N1005") < indexOf(m, "N1004"));
        assertTrue(indexOf(m, "N1004") < indexOf(m, "N1002"));
        assertTrue(indexOf(m, "N1002") < indexOf(m, "N1001"));
        assertEquals(-1, indexOf(m, "N1003"));   // an ENAFX copy is left out
        assertTrue(indexOf(m, "A2001") >= 0);     // the AFX lists of a user with AFXL and AFXI

        // Each story's text must start with its title; the second one is in Chinese.
        String[][] stories = {{"N1004", "Hong Kong Exchanges and Clearing (00388)"},
                              {"N1002", "騰訊控股（00700）"}};
        for (String[] s : stories) {
            doubleClick(indexOf(m, s[0]));
            AppletFixture.waitFor(() -> mw._news.TAscrollPane.isShowing(), 5000);
            assertTrue(mw._news.newsPanel.getText().startsWith(s[1]));
            // The shown story scrolls by wheel or keys too, not only by its scroll bar.
            int[] y = new int[1];
            f.edt(() -> y[0] = scrolled(mw._news.TAscrollPane.getViewport()));
            assertEquals(10, y[0]);
            // Hiding the story's window makes the next double click start from a closed view.
            f.edt(() -> SwingUtilities.getWindowAncestor(mw._news.TAscrollPane).setVisible(false));
            AppletFixture.waitFor(() -> !mw._news.TAscrollPane.isShowing(), 5000);
        }

        // A headline without its language leaves the list with its default cursor.
        mw._news.processMsg(new DDSMessage("image|NEWS_9|0|N9001|25|NO LANGUAGE|33|12-dec 09:00|150|9|"));
        // The cursor is read right after processMsg, from the test thread.
        assertEquals(Cursor.DEFAULT_CURSOR, mw._news._panel.getCursor().getType());
    }

    @Test
    public void newsViewShowsItsTextAndClosesByItsButton()
    {
        f.edt(() -> {
            NewsView.initialize(mw._news._panel, "News Content");
            NewsView.showDialog(mw._news._panel, "STORY TEXT");
        });
        NewsView[] v = new NewsView[1];
        for (Window w : Window.getWindows())
            if (w instanceof NewsView && w.isShowing())
                v[0] = (NewsView) w;
        // Component 0 of the content pane is the scroll pane around the text area, component 1 the
        // close button.
        JScrollPane text = (JScrollPane) v[0].getContentPane().getComponent(0);
        assertEquals("STORY TEXT", ((JTextArea) text.getViewport().getView()).getText());
        f.edt(() -> ((JButton) v[0].getContentPane().getComponent(1)).doClick());
        assertFalse(v[0].isShowing());
    }

    @Test
    public void newsModelKeepsNewestFirstAndReplacesAHeadlineOfTheSameStory()
    {
        newsModel m = new newsModel();
        // insertHL puts the newest at index 0; toString is the time, two spaces, then the
        // headline.
        m.insertHL("N1", "FIRST", 'e', "12-DEC 09:00", "1");
        m.insertHL("N2", "SECOND", 'c', "12-DEC 09:10", "2");
        assertEquals("12-DEC 09:10  SECOND", m.getElementAt(0).toString());

        // updateHL with a key already listed replaces that headline in place, so size stays 2 and
        // N1 stays at index 1; the unknown key N3 below is inserted at the top.
        m.updateHL("N1", "FIRST CORRECTED", "1", 'e', "12-DEC 09:20");
        assertEquals(2, m.getSize());
        assertEquals("12-DEC 09:20  FIRST CORRECTED", m.getElementAt(1).toString());

        m.updateHL("N3", "THIRD", "3", 'e', "12-DEC 09:30");
        assertEquals("N3", ((newsData_t) m.getElementAt(0)).getKey());
    }

    // 7. Price alerts

    static void edit(int row, int col, String text)
    {
        edit(mw._alert, row, col, text);
    }

    static void edit(PriceAlert pa, int row, int col, String text)
    {
        f.edt(() -> {
            // editCellAt opens the cell editor and stopCellEditing commits the typed text to the
            // model, as a user edit would.
            pa._table.editCellAt(row, col);
            ((JTextField) pa._table.getEditorComponent()).setText(text);
            pa._table.getCellEditor().stopCellEditing();
        });
    }

    /** Another client buys or sells at the ITS, moving the stand-in's price. */
    static void trade(String code, int side, String price, long qty) throws Exception
    {
        String vid;
        // Logs basic in on its own socket only to read field 191 of the reply, which the order
        // then carries under tag 191.
        try (Socket s = new Socket("127.0.0.1", AppletFixture.servers.ssmPort)) {
            s.getOutputStream().write("login|13|basic|21|basic123|157|Internet|\n".getBytes());
            vid = new DDSMessage(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine()).get(191);
        }
        try (Socket s = new Socket("127.0.0.1", AppletFixture.servers.itsPort)) {
            // The side goes under tag 3, the price under 4, the user under 10, the quantity under
            // 11 and the code under 0; the socket closes without reading the ITS answer.
            s.getOutputStream().write(("ORD|add|3|" + side + "|4|" + price + "|10|basic|11|" + qty + "|0|" + code
                    + "|400|I|191|" + vid + "|\n").getBytes());
        }
    }

    @Test
    public void alertSymbolFillsItsRowAndReachingTheLimitFlagsIt() throws Exception
    {
        PriceAlert pa = mw._alert;
        PAtableModel m = pa._model;
        // Typing 5 in the symbol column must fill code 00005, its name and its price of 79.25.
        edit(0, 0, "5");
        AppletFixture.waitFor(() -> "79.25".equals(m.getValueAt(0, 2)), 5000);
        assertEquals("00005", m.getValueAt(0, 0));
        assertEquals("HSBC HOLDINGS", m.getValueAt(0, 1));

        // Column 6 is the upper limit; the u flag of row 0 stays 0 until the price passes 79.28.
        edit(0, 6, "79.28");
        assertEquals(0, m.getAlert('u', 0));
        // 40000 shares take the 32000 at 79.25 and the rest at 79.30.
        trade("00005", 0, "79.50", 40000);
        AppletFixture.waitFor(() -> m.getAlert('u', 0) == 1, 5000);
        // The last price 79.3 is above the 79.28 limit, so the u flag is 1 and the alert dialog
        // shows.
        assertEquals("79.3", m.getValueAt(0, 2));
        assertTrue(myAlertDialog.isShown());
        Component[] cell = new Component[1];
        f.edt(() -> cell[0] = pa._table.prepareRenderer(pa._table.getCellRenderer(0, 6), 0, 6));
        // The flagged upper limit cell is drawn in Common.darkgreen.
        assertEquals(Common.darkgreen, cell[0].getBackground());
        // A flagged limit alerts once: a later price beyond it opens no new alert.
        f.edt(() -> myAlertDialog.close());
        // Compare at 79.35 after the dialog was closed must not reopen it, since the flag is
        // already set.
        f.edt(() -> pa.Compare("00005", 79.35, 0, ""));
        assertFalse(myAlertDialog.isShown());

        f.edt(() -> pa.ButclearAll.dispatchEvent(new MouseEvent(pa.ButclearAll, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        // Clearing empties the row, resets the flag, closes the dialog, and leaves no handle for
        // 00005 in Dispatcher.
        assertEquals(-1, m.findSym("00005"));
        assertEquals("", m.getValueAt(0, 6));
        assertEquals(0, m.getAlert('u', 0));
        assertFalse(myAlertDialog.isShown());
        assertNull(Dispatcher.findHandle("DDS" + pa._Instance + "-", pa._Instance, pa._id, "00005"));
    }

    @Test
    public void alertPanelOnOneFeedTakesASymbol()
    {
        // A second panel on the same instance and feed as the main one, under its own id
        // PriceAlert9.
        PriceAlert one = new PriceAlert(mw._alert._Instance, mw._alert._dds, "PriceAlert9");
        edit(one, 1, 0, "941");
        AppletFixture.waitFor(() -> one._model.getValueAt(1, 2).toString().length() > 0, 5000);
        assertEquals("00941", one._model.getValueAt(1, 0));
    }

    @Test
    public void upperLimitNotAboveTheLowerIsRefusedWithItsAlert()
    {
        PAtableModel m = mw._alert._model;
        // Lower limit 60 first, then an upper limit equal to it: the upper is refused with an
        // alert and left empty, while the lower is kept.
        edit(4, 5, "60");
        f.mark();
        edit(4, 6, "60");
        assertEquals("JS JavaAlertMsg: Invalid price alert upper limit input", f.js("JS JavaAlertMsg", 3000));
        assertEquals("", m.getValueAt(4, 6));
        assertEquals("60", m.getValueAt(4, 5));
        // resetRow clears row 4, so the shared alert panel is left as this test found it.
        f.edt(() -> m.resetRow(4));
    }

    @Test
    public void alertModelFlagsEachLimitAndFindsItsSymbols()
    {
        PAtableModel m = new PAtableModel();
        // Setting column 0 sets the row's symbol, which findSym then finds at row 2.
        m.setValueAt("00941", 2, 0);
        assertEquals(2, m.findSym("00941"));
        assertEquals(-1, m.findSym("00005"));

        // The name column shows the Chinese name in either Chinese.
        m.setValueAt("CHINA MOBILE", 2, 1);
        m._chinName[2] = "中國移動";
        // Common.lang 2 gives the Chinese name and 1 the English one; lang ends at 1 again for the
        // other tests.
        Common.lang = 2;
        assertEquals("中國移動", m.getValueAt(2, 1));
        Common.lang = 1;
        assertEquals("CHINA MOBILE", m.getValueAt(2, 1));

        // Each row keeps its l and u flags apart: setting one leaves the other at 0, and
        // clearAlert clears only its own.
        m.setAlert('l', 2);
        assertEquals(1, m.getAlert('l', 2));
        assertEquals(0, m.getAlert('u', 2));
        m.setAlert('u', 2);
        m.clearAlert('l', 2);
        assertEquals(0, m.getAlert('l', 2));
        assertEquals(1, m.getAlert('u', 2));

        // resetRow drops both the flags and the symbol.
        m.resetRow(2);
        assertEquals(0, m.getAlert('u', 2));
        assertEquals(-1, m.findSym("00941"));

        // Only the symbol and the two limits are typed in.
        assertTrue(m.isCellEditable(0, 0) && m.isCellEditable(0, 5) && m.isCellEditable(0, 6));
        // Column 2, the price, is filled from the feed and cannot be typed in.
        assertFalse(m.isCellEditable(0, 2));
    }
}
