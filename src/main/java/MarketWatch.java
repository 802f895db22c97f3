import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;

/**
 * The market panel: the index bar on top, then tabs for the quote (with the quoted stock's bid,
 * ask and broker queues and the index futures queue), the rankings, the pages, the news and the
 * price alerts. The language buttons and the logout button sit on the row of the tab titles.
 */
public class MarketWatch extends JPanel implements msgListener, Translate
{
    protected static JButton _logout;
    protected String _Instance;
    protected dds _futdds;
    protected Hsi _hsi;
    protected Quick _quick;
    protected RepTableView _rep;
    protected RepPageView _page;
    protected myList _news;
    protected PriceAlert _alert;
    protected JTabbedPane _tabs;
    protected JPanel _queue;
    protected IDView _brokers;
    protected FutOrdQView _fut;
    protected JButton[] _langs = new JButton[3];   // indexed by Common.lang
    protected Common myCommon = new Common();
    protected BidQModel _bidq = new BidQModel();
    protected AskQModel _askq = new AskQModel();
    protected QIDModel _bidid = new QIDModel(110);
    protected QIDModel _askid = new QIDModel(111);
    protected FutBidQModel _futbid = new FutBidQModel();
    protected FutAskQModel _futask = new FutAskQModel();

    public MarketWatch(String inst, dds ddssvc, dds futdds, String replist, URL codeBase, String graphpath)
    {
        _Instance = inst;
        _futdds = futdds;
        setLayout(null);
        setBackground(Common.bgColor);

        // The index bar from the left edge; its clock needs more room than its labels.
        _hsi = new Hsi(inst, ddssvc, "Hsi1");
        _hsi.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
        // One width per column, ten in all, 605 of the bar's 615; a table with fewer columns makes
        // getColumn throw.
        int[] w = {45, 70, 60, 70, 50, 45, 60, 60, 60, 85};
        for (int i = 0; i < w.length; i++)
            _hsi._indext.getColumnModel().getColumn(i).setPreferredWidth(w[i]);
        _hsi.setBounds(0, 0, 615, 18);

        // The queues follow the symbol Quick shows: they take the fields Quick leaves to them.
        // A reply read while a new symbol is being opened waits until Quick has taken the symbol
        // as the one shown; it would be dropped as another symbol's otherwise.
        _quick = new Quick(inst, ddssvc, "Quick1", graphpath) {
            // Both overrides lock the same Quick object, so a line waits while a symbol is being
            // selected.
            public synchronized void selectSymbol(String s) {
                super.selectSymbol(s);
            }
            public synchronized void process(String line) {
                super.process(line);
            }
            // Every code reaches the four queue models before Quick handles it.
            protected void processCode(int code, String value) {
                _bidq.set(code, value);
                _askq.set(code, value);
                _bidid.set(code, value);
                _askid.set(code, value);
                super.processCode(code, value);
            }
            // The queue models are emptied too, so a new symbol never shows the last one's queues.
            public void clearAll() {
                super.clearAll();
                _bidq.clearAll();
                _askq.clearAll();
                _bidid.clearAll();
                _askid.clearAll();
            }
        };
        // 19 pixels per row.
        _quick._quickt.setSize(344, _quick._quickt.getRowCount() * 19);
        _queue = new JPanel(new GridLayout(1, 0));
        _queue.add(queueTable(_bidq, Common.bidColor, Common.lightblue));
        _queue.add(queueTable(_askq, Common.askColor, Color.white));
        _queue.setBounds(8, 162, 150, 65);
        _quick.add(_queue);
        _brokers = new IDView(_askid, _bidid);
        _brokers.setBounds(354, 188, 250, 39);
        _quick.add(_brokers);
        _fut = new FutOrdQView(_futask, _futbid);
        _fut.setBounds(162, 162, 190, 75);
        _quick.add(_fut);
        // Futures lines arrive under (inst, "FutQ1"), the id that futSubscribe opens.
        Dispatcher.register(inst, "FutQ1", this);

        _rep = new RepTableView(inst, ddssvc, "RepTable1", this);
        _page = new RepPageView(inst, ddssvc, "RepPage1");
        _news = new myList(inst, "News1", ddssvc);
        _alert = new PriceAlert(inst, ddssvc, futdds, "PriceAlert1");

        // The tab order fixes the indices that translate() relies on.
        _tabs = new JTabbedPane();
        _tabs.setFont(Common.Dialog11);
        _tabs.setBackground(Common.bgColor);
        _tabs.add("QUOTE", _quick);
        _tabs.add("RANKING", _rep);
        _tabs.add("PAGES", _page);
        _tabs.add("NEWS", _news.getPane());
        _tabs.add("PRICE ALERT", _alert);
        // Needs _tabs, so it comes after the tabs are built.
        setNewDimension(280);

        ActionListener language = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < 3; i++)
                    if (e.getSource() == _langs[i])
                        Common.lang = i;
                // currentres is set before Translate runs, since the panels read it in
                // translate().
                Common.currentres = Common.lang == 1 ? Common.engres
                                    : Common.lang == 0 ? Common.chinres : Common.chinresCN;
                myCommon.Translate();
            }
        };
        int[] x = {425, 345, 505};   // by Common.lang: English first, then Traditional, Simplified
        for (int i = 0; i < 3; i++) {
            _langs[i] = new JButton();
            _langs[i].setFont(Common.Dialog11);
            _langs[i].setMargin(new Insets(0, 2, 0, 2));
            _langs[i].setBounds(x[i], 19, 78, 18);
            _langs[i].addActionListener(language);
            add(_langs[i]);
        }
        // Static, so getLogutButton returns the button of the latest MarketWatch.
        _logout = new JButton("X");
        _logout.setMargin(new Insets(0, 0, 0, 0));
        _logout.setBounds(590, 18, 20, 20);
        _logout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Logs out the login of this instance.
                Context.getLogin(_Instance).logoutSSM();
            }
        });
        add(_logout);

        // The buttons are added before the tabs so they stay in front of the title row.
        add(_hsi);
        add(_tabs);
        translate();
        Common.addTranslateListener(this);
    }

    protected JTable queueTable(PxQModel model, Color fg, Color bg)
    {
        JTable t = new JTable(model);
        t.setFont(Common.Dialog11);
        t.setShowGrid(false);
        t.setRowSelectionAllowed(false);
        t.setRowHeight(13);
        t.setForeground(fg);
        t.setBackground(bg);
        return t;
    }

    public void setNewDimension(int height)
    {
        // The tabs start at y 18, under the 18-pixel index bar.
        _tabs.setBounds(0, 18, 615, height - 18);
    }

    public void subscribe()
    {
        _hsi.subscribe();
        _news.subscribe();
    }

    /** The futures queue shows HSIFT1 from the futures feed. */
    public void futSubscribe()
    {
        _futdds.send("open", _Instance, "FutQ1", "HSIFT1", "mode|both|");
    }

    public void checkPrivilege()
    {
        _quick.checkPrivilege();
        // The stock queues and brokers need CHART, the futures queue HKFE; the check is made on
        // each call.
        _queue.setVisible(EDSPermission.check(_Instance, "CHART"));
        _brokers.setVisible(EDSPermission.check(_Instance, "CHART"));
        _fut.setVisible(EDSPermission.check(_Instance, "HKFE"));
        _rep.checkPrivilege();
        _page.checkPrivilege();
        _alert.checkPrivilege();
    }

    public static JButton getLogutButton()
    {
        return _logout;
    }

    public void processMsg(DDSMessage m) {}

    /** Lines of the futures queue: pairs of tag and value after the command and the handle. */
    public void process(String line)
    {
        // Expects a handle in field 1. "update|h|16|120|22|23000|" puts size 120 and price 23000
        // in bid row 0. Each model fills only its own codes, and a tag that is not a number
        // throws.
        String[] f = line.split("\\|");
        for (int i = 2; i + 1 < f.length; i += 2) {
            _futbid.set(Integer.parseInt(f[i]), f[i + 1]);
            _futask.set(Integer.parseInt(f[i]), f[i + 1]);
        }
    }

    public void translate()
    {
        ResourceBundle res = Common.currentres;
        // The indices follow the order the tabs were added in.
        _tabs.setTitleAt(0, res.getString("QUOTE"));
        _tabs.setTitleAt(1, res.getString("RANKING"));
        _tabs.setTitleAt(2, res.getString("PAGES"));
        _tabs.setTitleAt(3, res.getString("NEWS"));
        _tabs.setTitleAt(4, res.getString("PRICE ALERT"));
        // Index 1 is English, 0 Traditional, 2 Simplified, matching the x positions above.
        _langs[1].setText(res.getString("English"));
        _langs[0].setText(res.getString("Traditional"));
        _langs[2].setText(res.getString("Simplified"));
        _logout.setToolTipText(res.getString("Logout"));
    }
}
