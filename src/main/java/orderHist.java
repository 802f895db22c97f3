/*
 * Keeps finished orders. Each "order" record goes to orderBk.follow, which adds a row only when
 * the status is 3, 4 or -1 and otherwise only updates a row already listed. The table and its
 * headers come from orderBk's tableOf and relabel, and column 0 holds the order reference used to
 * open the trade detail page.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Order history: the user's completed, cancelled and rejected orders. A double click opens the
 * trade detail page of the order; Print prints the table.
 */
public class orderHist extends JPanel implements msgListener, Translate, Cleaner
{
	protected its _itssvc;
	protected String _id;
	protected MyTableModel _model;
	protected JTable _table;
	protected JScrollPane _scroll;
	protected JButton _print;

	public orderHist(its itssvc, String id)
	{
		_itssvc = itssvc;
		_id = id;
		_model = new MyTableModel();
		_table = orderBk.tableOf(_model);
		_table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = _table.getSelectedRow();
				// Only a double click with a row selected opens the detail page.
				if (e.getClickCount() == 2 && row >= 0)
					PrintTable.GoToTradeDetail(Context.getSession(), Common.BrokerCode, _model.getRawData(row, 0).toString());
			}
		});
		_scroll = new JScrollPane(_table);
		_print = new JButton(Common.currentres.getString("Print"));
		_print.setBounds(615, 5, 100, 20);
		_print.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				PrintTable.print(_table, Common.currentres.getString("ORDER HISTORY"));
			}
		});
		setLayout(null);
		setBackground(Common.bgColor);
		add(_scroll);
		add(_print);
		updateHeight(150);
		Dispatcher.Nregister("", "order", this);
		Common.addTranslateListener(this);
		Common.addCleaner(this);
	}

	public void updateHeight(int h)
	{
		_scroll.setBounds(0, 0, 610, h - 30);
	}

	public void process(String s) {}

	public void processMsg(DDSMessage m)
	{
		// Example: a status "1" record for an order not yet listed returns -1 and adds nothing,
		// while a later status "3" record for the same order adds the row.
		orderBk.follow(_model, m, m.get(5).equals("3") || m.get(5).equals("4") || m.get(5).equals("-1"));
	}

	public void translate()
	{
		_print.setText(Common.currentres.getString("Print"));
		orderBk.relabel(_table, _model);
	}

	public void cleaning()
	{
		_model.clearAll();
		_model.refresh();
	}
}
