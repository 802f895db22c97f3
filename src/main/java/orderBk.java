import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

/**
 * Order book: the user's open orders as the ITS reports them, with Cancel, Change price and Print.
 * It also asks the ITS for each exchange's orders and state, and places an order once its
 * commission is confirmed.
 */
public class orderBk extends JPanel implements msgListener, Translate, Cleaner
{
	protected its _itssvc;
	protected String _id;
	protected String _inst;
	protected MyTableModel _model;
	protected JTable _table;
	protected JScrollPane _scroll;
	protected JButton _cancel, _change, _print;
	protected validation _validate = new validation();

	/** Order record tags MyTableModel.update reads. */
	private static final int[] _tags = { 3, 4, 5, 11, 25, 33, 34, 41, 42, 401 };

	public orderBk(its itssvc, String id, String inst)
	{
		_itssvc = itssvc;
		_id = id;
		_inst = inst;
		_model = new MyTableModel();
		_table = tableOf(_model);
		_scroll = new JScrollPane(_table);
		_cancel = button("Cancel", 5);
		_change = button("Change price", 30);
		_print = button("Print", 55);
		_cancel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = selected();
				// The password is asked for only when a row is selected.
				String pin = row < 0 ? null : pin();
				if (pin != null)
					_itssvc.cancel(_model.getRawData(row, 0).toString(), pin);
			}
		});
		_change.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = selected();
				if (row < 0)
					return;
				String price = JOptionPane.showInputDialog(orderBk.this, Common.currentres.getString("New Price"), _model.getRawData(row, 4));
				// Cancelling the dialog gives "", as does a price checkPrice refuses; either way
				// no password is asked and nothing is sent.
				price = price == null ? "" : _validate.checkPrice(Common.removeComma(price));
				String pin = price.length() == 0 ? null : pin();
				if (pin != null)
					_itssvc.change(_model.getRawData(row, 0).toString(), _model.getRawData(row, 2).toString(), price, "Nil", pin);
			}
		});
		_print.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				PrintTable.print(_table, Common.currentres.getString("ORDER BOOK"));
			}
		});
		setLayout(null);
		setBackground(Common.bgColor);
		add(_scroll);
		add(_cancel);
		add(_change);
		add(_print);
		updateHeight(150);
		Dispatcher.Nregister("", "order", this);
		Dispatcher.Nregister("", "calculate", this);
		Dispatcher.Nregister("", "SEHK", this);
		Dispatcher.Nregister("", "HKFE", this);
		Common.addTranslateListener(this);
		Common.addCleaner(this);
	}

	/** Order table as the book and the history show it. */
	static JTable tableOf(MyTableModel model)
	{
		JTable t = new JTable(model);
		t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		t.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		return t;
	}

	private JButton button(String text, int y)
	{
		JButton b = new JButton(Common.currentres.getString(text));
		b.setBounds(615, y, 100, 20);
		b.setMargin(new Insets(0, 0, 0, 0));
		return b;
	}

	/** The selected row, or -1 after telling the user to pick one. */
	private int selected()
	{
		OrderError.setPrompt(true);
		int row = _table.getSelectedRow();
		if (row < 0)
			PrintTable.JavaAlertMsg(Common.currentres.getString("Please select an order first!"));
		return row;
	}

	/** The trading password, "" when none is used, or null when the user gives up. */
	private String pin()
	{
		if (Common.NoTradePasswd)
			return "";
		JPasswordField pw = new JPasswordField(15);
		int a = JOptionPane.showConfirmDialog(this, new Object[] { Common.currentres.getString("Password"), pw }, Common.currentres.getString("Trading Password"), JOptionPane.OK_CANCEL_OPTION);
		// An empty password counts as giving up.
		return a == JOptionPane.OK_OPTION && pw.getPassword().length > 0 ? new String(pw.getPassword()) : null;
	}

	public void updateHeight(int h)
	{
		_scroll.setBounds(0, 0, 610, h - 30);
	}

	public void SubscribeByExch()
	{
		_itssvc.ITSSendDDS("open", "SEHK", "ORDER", "both");
		_itssvc.ITSSendDDS("open", "HKFE", "ORDER", "both");
	}

	public void process(String s) {}

	public void processMsg(DDSMessage m)
	{
		String command = m.getCommand();
		if (command.compareTo("order") == 0) {
			// Completed, cancelled and rejected orders leave the book for the history.
			boolean done = m.get(5).equals("3") || m.get(5).equals("4") || m.get(5).equals("-1");
			// Finished orders are never added to the book; one already listed is updated, then
			// removed.
			int row = follow(_model, m, !done);
			if (row >= 0 && done) {
				for (int k = 0; k < _model.columnNames.length; k++)
					_model.Columns[k].removeElementAt(row);
				_model.refresh();
			}
		} else if (command.compareTo("calculate") == 0) {
			// Common.ready false drops the reply without a dialog.
			if (Common.ready)
				confirm(m);
		} else {
			// Everything else here arrives under the SEHK or HKFE registrations.
			Exchstatus.updateStatus(m);
		}
	}

	/**
	 * Brings the row of an order record up to date, adding it first when add is true. Returns the
	 * row, or -1 when the order is not in the table.
	 */
	static int follow(MyTableModel model, DDSMessage m, boolean add)
	{
		// Field 6 is the order reference kept in column 0; the last matching row wins.
		String ref = m.get(6);
		int row = -1;
		for (int i = 0; i < model.getRowCount(); i++)
			if (model.getRawData(i, 0).equals(ref))
				row = i;
		if (row < 0 && !add)
			return -1;
		if (row < 0) {
			// Absent fields 5, 25, 41 and 20 show as "-".
			model.addRow(new Object[] { ref, m.get(0), m.get(11), "", "", or(m.get(5)), "", "", "", "", "HKD",
				m.get(33), or(m.get(25)), or(m.get(41)), or(m.get(20)), "" });
			row = 0;
		}
		Hashtable tags = new Hashtable();
		for (int i = 0; i < _tags.length; i++)
			if (m.get(_tags[i]) != null)
				tags.put(String.valueOf(_tags[i]), m.get(_tags[i]));
		model.update(ref, tags);
		try {
			// Field 401 minus field 34, shown only for status 1 or 2, else 0: 5000 and 2000 give
			// 3000. A missing or non-numeric field leaves column 7 as it was.
			long queuing = Long.parseLong(m.get(401)) - Long.parseLong(m.get(34));
			model.updateCell(String.valueOf(m.get(5).equals("1") || m.get(5).equals("2") ? queuing : 0), row, 7);
		} catch (Exception e) {}
		return row;
	}

	/** Sets the column titles of an order table in the current language. */
	static void relabel(JTable table, MyTableModel model)
	{
		for (int i = 0; i < model.getColumnCount(); i++)
			table.getColumnModel().getColumn(i).setHeaderValue(Common.currentres.getString(model.getColumnName(i)));
		table.getTableHeader().repaint();
	}

	private static String or(String s)
	{
		return s == null ? "-" : s;
	}

	/** Asks to place the order whose commission the ITS has worked out. */
	private void confirm(DDSMessage m)
	{
		// Cleared before the dialog, so a second reply while it is open is ignored.
		Common.ready = false;
		String msg = Common.currentres.getString(Common.orderType(m.get(11))) + " " + m.get(0) + " " + m.get(4) + " @ " + m.get(3)
			+ "\n" + Common.currentres.getString("Commission") + ": " + m.get(70)
			+ "\n" + Common.currentres.getString("Place this order?");
		if (JOptionPane.showConfirmDialog(null, msg, Common.currentres.getString("Order Confirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// Bit 20 (1048576) of field 40 becomes the 0/1 argument; a missing field counts as 0.
		int bits = m.get(40) == null ? 0 : Integer.parseInt(m.get(40));
		// With field 41 present its text is sent with flag 1, otherwise "" with 0.
		String instr = m.get(41);
		// The order goes out with Common.tradingPassword; pin() is not asked here.
		_itssvc.add(m.get(0), m.get(11), m.get(3), Integer.parseInt(m.get(4)), Common.tradingPassword,
			(bits & 1048576) != 0 ? 1 : 0, "Nil", instr == null ? 0 : 1, instr == null ? "" : instr);
	}

	public void translate()
	{
		_cancel.setText(Common.currentres.getString("Cancel"));
		_change.setText(Common.currentres.getString("Change price"));
		_print.setText(Common.currentres.getString("Print"));
		relabel(_table, _model);
	}

	public void cleaning()
	{
		_model.clearAll();
		_model.refresh();
	}
}
