/*
 * Exercises the trading applet end to end: the fixture starts it from its properties, logs in once
 * as demo, and the tests fill Swing fields, dispatch mouse events and answer option dialogs.
 * Assertions read the lines the fixture records from page calls ("JS …") and the ITS link ("ITS<
 * …"), where f.js returns the first match logged since the last mark, or null once its wait runs
 * out. Presses are queued with invokeLater so that a modal dialog opened by a handler does not
 * block the test, and answer then finds that dialog by its label and clicks a button. The class
 * shares one applet, so orders placed by one test stay in the book and history that later tests
 * search by symbol and status.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Order entry, price check, commission, order book, history, portfolio, settlement, ITS errors
 * and the status bar, through the trading applet as the host starts it, logged in as demo,
 * against the stand-in servers.
 */
public class TradingTest
{
    /**
     * Panels are looked up once after login and shared; they are the live components the applet
     * shows.
     */
    static AppletFixture f;
    static iTraderApplet app;
    static orderEntry entry;
    static orderBk book;
    static orderHist hist;

    @BeforeClass
    public static void open() throws Exception
    {
        f = new AppletFixture("stubs/iTrader.properties");
        app = (iTraderApplet) f.applet();
        f.login("demo", "demo123");
        entry = f.find(orderEntry.class);
        book = f.find(orderBk.class);
        hist = f.find(orderHist.class);
    }

    @AfterClass
    public static void close()
    {
        f.close();
    }

    /** Fills in the order entry and presses Buy (side 0) or Sell (1), as the mouse does. */
    static void order(int side, String sym, String price, String qty, String pw)
    {
        // Marking first limits the later js checks to messages caused by this order.
        f.mark();
        f.edt(() -> {
            entry._tfsymbol.setText(sym);
            entry._tfprice.setText(price);
            entry._tfquant.setText(qty);
            entry._tradePwd.setText(pw);
        });
        press(side == 0 ? entry._buybutton : entry._sellbutton, 1);
    }

    /** A mouse press (clicks 1) or double click (2) on c, not waited for: a dialog may block. */
    static void press(Component c, int clicks)
    {
        // A clicks value of 1 sends MOUSE_PRESSED and 2 sends MOUSE_CLICKED with a click count of
        // 2, both at (1,1) with no modifiers.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, clicks == 1 ? MouseEvent.MOUSE_PRESSED
                : MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, clicks, false)));
    }

    /** In the dialog showing a label that holds msg, types text into its fields (unless null) and presses button. */
    static void answer(String msg, String text, String button)
    {
        AppletFixture.waitFor(() -> dialog(msg) != null, 5000);
        AppletFixture.pause(300); // until the option pane has reset its value on being shown
        JDialog d = dialog(msg);
        f.edt(() -> {
            // Every text field gets the same text, which suits dialogs with a single field; null
            // leaves the fields untouched.
            for (JTextField t : all(d, JTextField.class))
                if (text != null)
                    t.setText(text);
            for (AbstractButton b : all(d, AbstractButton.class))
                if (button.equals(b.getText()))
                    b.doClick();
        });
    }

    static JDialog dialog(String msg)
    {
        // Only showing JDialogs count, and the first one with a label at any depth containing msg
        // is returned.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                for (JLabel l : all(w, JLabel.class))
                    if (l.getText() != null && l.getText().contains(msg))
                        return (JDialog) w;
        return null;
    }

    /**
     * Depth-first walk that includes c itself.
     */
    static <T> List<T> all(Component c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                found.addAll(all(k, type));
        return found;
    }

    static AbstractButton button(Component c, String text)
    {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        return null;
    }

    /** The row of the newest order of sym in the table with the status shown, or -1. */
    static int row(MyTableModel m, String sym, String status)
    {
        // Returns the first match from the top; column 1's raw data holds the symbol and column
        // 5's shown value holds the status.
        for (int r = 0; r < m.getRowCount(); r++)
            if (m.getRawData(r, 1).equals(sym) && m.getValueAt(r, 5).equals(status))
                return r;
        return -1;
    }

    /** Places an order that passes the price check, confirming its commission. */
    static void place(int side, String sym, String price, String qty)
    {
        // Commission must be answered Yes before the add line appears; side, price, quantity,
        // symbol and password sit in the fields where the concatenation puts them.
        order(side, sym, price, qty, "demo123");
        answer("Commission", null, "Yes");
        assertNotNull(f.js("ITS< ORD|add|3|" + side + "|4|" + price + "|10|demo|11|" + qty + "|0|" + sym + "|510|demo123|", 5000));
    }

    @Test
    public void orderEntryAlertsAndSendsNothing()
    {
        // Each row holds the symbol, price, quantity, trading password and expected alert; each
        // case breaks exactly one field.
        String[][] cases = {
            {"", "79.25", "400", "demo123", "Please Enter Symbol."},
            {"00005", "", "400", "demo123", "Please Enter Price."},
            {"00005", "79.25", "", "demo123", "Please Enter Quantity."},
            {"00005", "79.25", "400", "", "Please Enter Trading Password."},
            {"00005", "79.25", "0", "demo123", "Zero is not allowed."},
            {"00005", "79.25", "-400", "demo123", "Negative quantity not allowed."},
            {"00005", "79.25", "400.5", "demo123", "Decimal not allowed."}};
        for (String[] c : cases) {
            order(0, c[0], c[1], c[2], c[3]);
            // The alert text doubles as the assertion message, so a failure names its case.
            assertNotNull(c[4], f.js("JS JavaAlertMsg: " + c[4], 5000));
        }
        assertTrue(entry.slocheckbox.isVisible()); // demo holds OEStopL
        f.edt(() -> entry.slocheckbox.setSelected(true));
        order(0, "00005", "79.25", "400", "demo123");
        assertNotNull(f.js("JS JavaAlertMsg: Please fill up Stop Price.", 5000));
        f.edt(() -> {
            entry.slocheckbox.setSelected(true);
            entry.slofield.setText("abc");
        });
        order(0, "00005", "79.25", "400", "demo123");
        assertNotNull(f.js("JS JavaAlertMsg: Invalid Stop Limit Price. Please enter proper numerical value", 5000));
        // This check covers only the time since the last order's mark.
        assertNull(f.js("ITS< ORD", 1000));
    }

    @Test
    public void goodTillCancelIsOnThePanelAndAskedWithTheOrder()
    {
        assertTrue(entry.gtccheckbox.isShowing());
        f.edt(() -> entry.gtccheckbox.doClick());
        order(0, "00005", "79.25", "400", "demo123");
        // With the box ticked, the calculate request sent before the commission dialog carries
        // extra fields; answering No ends the order there.
        assertNotNull(f.js("ITS< ORD|calculate|0|00005|11|400|3|0|4|79.25|10|demo|400|I|40|1048576|510|demo123|", 5000));
        answer("Commission", null, "No");
    }

    @Test
    public void ticksCrossBandsAndFollowTheSymbolsTable()
    {
        // Waits for both the applet's spread object and the loaded table.
        AppletFixture.waitFor(() -> app.mysp != null && Spread.findSpreadLevel(79.25) == 0.05, 5000);
        assertEquals("0.53", Spread.UpTick(0.49, 5)); // 2 ticks of 0.005 to 0.5, then 3 of 0.01
        assertEquals("0.249", Spread.DownTick(0.25, 1)); // the lowest band
        assertEquals("25146.0", Spread.UpTick(25146, 1)); // a futures price, above the table: unmoved
        Spread.reqSpread("SPREAD_NONE"); // a table the DDS does not have: prices stay
        assertEquals("79.25", Spread.DownTick(79.25, 2));
        Spread.reqSpread("SPREAD_SEHK_1"); // cached: served again at once
        assertEquals("79.35", Spread.UpTick(79.25, 2));
    }

    @Test
    public void priceCheckAsksAboveTheAskAndBelowTheBid()
    {
        order(0, "00700", "600", "100", "demo123");
        // No stops the order before any ORD line goes out.
        answer("greater than the current Ask Price", null, "No");
        assertNull(f.js("ITS< ORD", 1000));

        order(1, "00700", "400", "100", "demo123");
        // Yes lets the sell below the bid go on to the commission calculate.
        answer("smaller than the current Bid Price", null, "Yes");
        assertNotNull(f.js("ITS< ORD|calculate|0|00700|11|100|3|1|4|400|", 5000));
        answer("Commission", null, "No");
    }

    @Test
    public void commissionConfirmPlacesTheOrderAndDeclineSendsNothing()
    {
        order(0, "00011", "95.00", "100", "demo123");
        answer("Commission: 100.00", null, "No");
        assertNull(f.js("ITS< ORD|add", 1000));
        assertFalse(Common.ready);
        // A calculate sent straight through ordsvc, with no order entry waiting, must not pop a
        // commission dialog when its reply arrives; the pause gives the reply time to come.
        app.ordsvc.askCommission("00011", "0", "95.00", 100); // a reply the order entry did not wait for
        assertNotNull(f.js("ITS< ORD|calculate|0|00011|", 5000));
        AppletFixture.pause(1000);
        assertNull(dialog("Commission"));

        place(0, "00011", "95.00", "100");
        assertFalse(Common.ready);
        // A placed order shows in the book with status "Queu".
        AppletFixture.waitFor(() -> row(book._model, "00011", "Queu") >= 0, 5000);
    }

    @Test
    public void crossingOrderFillsMovesQuoteAndPortfolioAndShowsInHistory()
    {
        Position pos = f.find(Position.class);
        // The sell at 55.80 fills and reaches history as "Comp".
        place(1, "00941", "55.80", "500");
        AppletFixture.waitFor(() -> row(hist._model, "00941", "Comp") >= 0, 5000);
        int[] r = {-1};
        AppletFixture.waitFor(() -> {
            // Scans up for the last position row of the symbol, then waits for price 55.8 and
            // quantity 500.
            for (r[0] = pos._model.getRowCount() - 1; r[0] >= 0 && !pos._model.getValueAt(r[0], 0).equals("00941"); r[0]--);
            return r[0] >= 0 && "55.8".equals(pos._model.getValueAt(r[0], 3)) && "500".equals(pos._model.getValueAt(r[0], 1));
        }, 5000);
        // 55.80 × 500 = 27,900.00.
        assertEquals("27,900.00", pos._model.getValueAt(r[0], 4));
        assertEquals("1,725.00", pos._model.getValueAt(r[0], 5)); // (55.80 - 52.35) x 500, ShowPL=YES

        String ref = hist._model.getRawData(row(hist._model, "00941", "Comp"), 0).toString();
        f.mark();
        // Double-clicking the selected history row sends the page the session, a fixed code, the
        // order reference and 1.
        f.edt(() -> hist._table.setRowSelectionInterval(row(hist._model, "00941", "Comp"), row(hist._model, "00941", "Comp")));
        press(hist._table, 2);
        assertEquals("JS GoToTradeDetail: " + Context.getSession() + ", acme, " + ref + ", 1", f.js("JS GoToTradeDetail", 5000));
        // Print hands the page HTML titled ORDER HISTORY that includes the reference.
        press(hist._print, 1);
        String page = f.js("JS openWin", 5000);
        assertTrue(page.contains("<title>ORDER HISTORY</title>") && page.contains(ref));
    }

    @Test
    public void changeAndCancelFollowTheITS()
    {
        place(0, "00016", "83.00", "500");
        AppletFixture.waitFor(() -> row(book._model, "00016", "Queu") >= 0, 5000);
        String ref = book._model.getRawData(row(book._model, "00016", "Queu"), 0).toString();
        f.edt(() -> book._table.setRowSelectionInterval(row(book._model, "00016", "Queu"), row(book._model, "00016", "Queu")));
        // Change asks for the new price and then the trading password in two dialogs, and sends
        // one change line with the reference and 83.50.
        press(book._change, 1);
        answer("New Price", "83.50", "OK");
        answer("Password", "demo123", "OK");
        assertNotNull(f.js("ITS< ORD|change|6|" + ref + "|4|83.50|3|0|510|demo123|", 5000));
        // The book shows the new price as "83.5".
        AppletFixture.waitFor(() -> book._model.getValueAt(row(book._model, "00016", "Queu"), 4).equals("83.5"), 5000);

        // The row is still selected, so cancel asks only for the password.
        press(book._cancel, 1);
        answer("Password", "demo123", "OK");
        assertNotNull(f.js("ITS< ORD|cancel|6|" + ref + "|510|demo123|", 5000));
        // A cancelled order leaves the book and appears in history as "Canc".
        AppletFixture.waitFor(() -> row(hist._model, "00016", "Canc") >= 0 && row(book._model, "00016", "Queu") < 0, 5000);

        f.edt(() -> book._table.clearSelection());
        // With no selection, cancel alerts and sends nothing.
        press(book._cancel, 1);
        assertNotNull(f.js("JS JavaAlertMsg: Please select an order first!", 5000));
    }

    @Test
    public void settlementFormValidatesAndShowsTheReference()
    {
        settlementUI s = f.find(settlementUI.class);
        JButton next = (JButton) button(s, "NEXT");
        f.mark();
        // NEXT with no option chosen alerts.
        press(next, 1);
        assertNotNull(f.js("JS JavaAlertMsg: Please select an option first!", 5000));

        f.edt(() -> s.options[0].setSelected(true));
        press(next, 1);
        // Submitting the empty form alerts and the form opens again.
        answer("Deposit Bank", null, "Submit");
        assertNotNull(f.js("JS JavaAlertMsg: Please fill up all fields!", 5000));
        AppletFixture.waitFor(() -> dialog("Deposit Bank") != null, 5000); // opened again
        JDialog d = dialog("Deposit Bank");
        JComboBox bank = all(d, JComboBox.class).get(0);
        assertEquals(4, bank.getItemCount()); // " - " and the three banks of stubs/bank.txt
        // Index 1 is the first real bank, and text fields 1 and 2 of the dialog take the two
        // values.
        f.edt(() -> {
            ((AbstractButton) button(d, "CASH")).setSelected(true);
            bank.setSelectedIndex(1);
            all(d, JTextField.class).get(1).setText("5000");
            all(d, JTextField.class).get(2).setText("R123");
        });
        answer("Deposit Bank", null, "Submit");
        // Submit sends a sendmessage line to the ITS; the page then gets the sent alert and a
        // numeric reference.
        assertNotNull(f.js("ITS< ITS|sendmessage|161|demo|158|CD|", 5000));
        assertNotNull(f.js("JS JavaAlertMsg: Last settlement instruction has been sent!", 5000));
        assertTrue(f.js("Reference No.: ", 5000).matches("Reference No\\.: \\d+"));
    }

    @Test
    public void settlementFormsStartCleanAndKeepTheirLabels()
    {
        SettlementUIBase sd = f.find(settlementUI.class).mySD;
        List<JTextField> fields = all(sd, JTextField.class);
        // Fills every field while the CCASS form is shown, then switches forms, where getInput
        // must be non-null.
        f.edt(() -> {
            button(sd, "Deposit through CCASS").doClick();
            for (JTextField t : fields)
                t.setText("12");
            button(sd, "Delivery VS Payment").doClick();
            assertNotNull(sd.getInput());
        });
        for (JTextField t : fields) // client name and code too, for the next deposit
            assertEquals("", t.getText());

        CASHWithdrawOP cw = new CASHWithdrawOP();
        AbstractButton preRegistered = all(cw, AbstractButton.class).get(0);
        String label = preRegistered.getText();
        // translate must leave the first button's label as it was built.
        f.edt(cw::translate);
        assertEquals(label, preRegistered.getText());
    }

    @Test
    public void itsErrorsAlertAndVerifyFailureLogsOut()
    {
        f.mark();
        // The same cancel is sent with prompting off and then on, so only the flag differs between
        // the two results.
        OrderError.setPrompt(false);
        app.ordsvc.cancel("1", "wrong");
        assertNotNull(f.js("JS JavaAlertMsg: Wrong Password!", 5000)); // 123 always
        app.ordsvc.cancel("1", "demo123");
        assertNull(f.js("JS JavaAlertMsg", 1000)); // 41 only after a button press
        OrderError.setPrompt(true);
        app.ordsvc.cancel("1", "demo123");
        assertNotNull(f.js("JS JavaAlertMsg: Operation Denied", 5000));
        // A code the table does not list still alerts, with empty text.
        new OrderDispatch().process("error|39|999|"); // a code the table does not list
        assertEquals("JS JavaAlertMsg: ", f.js("JS JavaAlertMsg", 5000));

        // A failed verify alerts, hides both windows and drops the ITS link; logging out at the
        // SSM and back in gives later tests a session.
        app.ordsvc.verify("none", "none");
        assertNotNull(f.js("JS JavaAlertMsg: Verify Failed. Please login to our system again!", 5000));
        AppletFixture.waitFor(() -> !app._ow.isVisible() && !app._mw.isVisible() && !app.ordsvc._connected, 5000);
        f.edt(() -> app._login.logoutSSM()); // the session is still live at the SSM
        f.login("demo", "demo123");
    }

    @Test
    public void iconsAreReadWholeWhenTheArchiveReportsFewerBytes() throws Exception
    {
        // A packed archive's stream may report fewer bytes available than the icon holds.
        File dir = new File("target/icons");
        dir.mkdirs();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "gif", new File(dir, "icon.gif"));
        // Loads from a folder holding a 3×2 GIF and from the built classes, and every stream it
        // hands out reports one byte available.
        URLClassLoader packed = new URLClassLoader(new URL[] {dir.toURI().toURL(), new File("target/classes/").toURI().toURL()},
                ClassLoader.getPlatformClassLoader()) {
            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int available() { return 1; }
                };
            }
        };
        // NumericTextField is loaded through that loader, and an icon width of 3 shows the whole
        // image was read.
        Component c = (Component) packed.loadClass("NumericTextField").getConstructor(int.class).newInstance(5);
        assertEquals(3, new ImageIcon(Common.getImageIcon("icon.gif", c)).getIconWidth());
    }

    @Test
    public void statusBarShowsExchangeStatesAndVendorButtons()
    {
        // Buttons 1 and 3 show an exchange name and state split by a tab; button 3 has no name.
        AppletFixture.waitFor(() -> "CTS\topen".equals(((JButton) app.status.getComponent(1)).getText())
                && "\topen".equals(((JButton) app.status.getComponent(3)).getText()), 5000);
        f.mark();
        // The vendor buttons in the order window call the page, one with the user's name joined by
        // "@" and the other with the user id first.
        press(button(app._ow, "ProChart"), 1);
        assertTrue(f.js("JS GoToProChart: ", 5000).contains("demo@acme"));
        press(button(app._ow, "E-FINET"), 1);
        assertTrue(f.js("JS GoToOtherVendor: ", 5000).startsWith("JS GoToOtherVendor: demo, "));
    }

    @Test
    public void pageCallsAndShortOrderLinesReachTheITS()
    {
        // CopyPrice through the host's loader fills the symbol, price and quantity of the order
        // entry.
        f.edt(() -> f.host.loader.CopyPrice("00011", "142.3", "100"));
        assertEquals("00011", entry._tfsymbol.getText());
        assertEquals("142.3", entry._tfprice.getText());
        assertEquals("100", entry._tfquant.getText());

        // These ordsvc calls pass no password: addInac gives a book row with status "Inac", change
        // and cancel take its reference, and add queues a new order.
        app.ordsvc.addInac("00011", "0", "140", 100);
        AppletFixture.waitFor(() -> row(book._model, "00011", "Inac") >= 0, 5000);
        String ref = book._model.getRawData(row(book._model, "00011", "Inac"), 0).toString();
        app.ordsvc.change(ref, "0", "139");
        AppletFixture.waitFor(() -> book._model.getValueAt(row(book._model, "00011", "Inac"), 4).equals("139"), 5000);
        app.ordsvc.cancel(ref);
        AppletFixture.waitFor(() -> row(hist._model, "00011", "Canc") >= 0, 5000);
        app.ordsvc.add("00011", "0", "139", 100);
        AppletFixture.waitFor(() -> row(book._model, "00011", "Queu") >= 0, 5000);
    }
}
