/*
 * Shows the user's holdings with quantity, average cost, nominal price, market value and, when
 * Common.showPL is set, profit or loss. Holding records arrive under the "position" command and
 * add or update a row by symbol. The first record of a symbol also opens it on a feed under _id,
 * so that feed's replies come back to processMsg and fill in the nominal. Either kind of update
 * ends with value recomputing the row's derived columns.
 */
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Portfolio: the user's holdings as the ITS reports them (again after every fill), each priced at
 * the nominal of its feed, with market value and, when Common.showPL, profit or loss against the
 * average cost.
 */
public class Position extends JPanel implements msgListener, Translate, Cleaner
{
	protected dds _ddssvc, _futdds;
	protected its _itssvc;
	protected String _id;
	protected DefaultTableModel _model;
	protected JTable _table;
	protected JScrollPane _scroll;

	private static DecimalFormat priceFormat = new DecimalFormat("###,###,##0.###");
	private static DecimalFormat valueFormat = new DecimalFormat("###,###,##0.00");

	public Position(dds ddssvc, dds futdds, its itssvc, String id)
	{
		_ddssvc = ddssvc;
		_futdds = futdds;
		_itssvc = itssvc;
		_id = id;
		// Five columns, or six with the profit/loss column; no cell is editable.
		_model = new DefaultTableModel(0, Common.showPL ? 6 : 5) {
			public boolean isCellEditable(int r, int c) { return false; }
		};
		_table = new JTable(_model);
		_scroll = new JScrollPane(_table);
		setLayout(null);
		setBackground(Common.bgColor);
		add(_scroll);
		updateHeight(150);
		// Registering under _id is what routes replies from the feed subscriptions opened in
		// processMsg back to this panel.
		Dispatcher.Nregister("", "position", this);
		Dispatcher.Nregister("", _id, this);
		Common.addTranslateListener(this);
		Common.addCleaner(this);
	}

	public void updateHeight(int h)
	{
		_scroll.setBounds(0, 0, 610, h - 30);
	}

	public void subscribe()
	{
		_itssvc.ITSSendDDS("open", "POSITION", "HOLDING", "both");
	}

	public void process(String s) {}

	/** Holding lines come from the ITS, prices from the feed the holding was opened on. */
	public void processMsg(DDSMessage m)
	{
		// Holding records name the symbol in field 0, while feed replies carry only their handle,
		// so the symbol is taken from the subject that handle was recorded with.
		String code = m.getCommand().compareTo("position") == 0 ? m.get(0) : Dispatcher.getSubj(m.getHandle());
		int row = -1;
		for (int i = 0; i < _model.getRowCount(); i++)
			if (_model.getValueAt(i, 0).equals(code))
				row = i;
		if (m.getCommand().compareTo("position") == 0) {
			// A symbol seen for the first time gets a row and a feed subscription: a code starting
			// with a digit is opened on _ddssvc, any other on _futdds.
			if (row < 0) {
				_model.addRow(new Object[] { code, "", "", "", "", "" });
				row = _model.getRowCount() - 1;
				(Character.isDigit(code.charAt(0)) ? _ddssvc : _futdds).send("open", "", _id, code, "mode|both|");
			}
			_model.setValueAt(m.get(4), row, 1);
			_model.setValueAt(priceFormat.format(Double.valueOf(m.get(42)).doubleValue()), row, 2);
		} else if (row >= 0 && m.get(3) != null) {
			_model.setValueAt(priceFormat.format(Double.valueOf(m.get(3)).doubleValue()), row, 3);
		}
		if (row >= 0)
			value(row);
	}

	/** Market value and profit/loss of a row once both its holding and its price are known. */
	private void value(int row)
	{
		// An empty cell, such as a nominal not yet received, makes parsing throw and leaves the
		// row's values as they were. Example: qty 2000, cost 10.5 and nominal 11.2 give 22,400.00
		// and a profit of 1,400.00.
		try {
			double qty = Double.valueOf(_model.getValueAt(row, 1).toString()).doubleValue();
			double cost = priceFormat.parse(_model.getValueAt(row, 2).toString()).doubleValue();
			double nominal = priceFormat.parse(_model.getValueAt(row, 3).toString()).doubleValue();
			_model.setValueAt(valueFormat.format(qty * nominal), row, 4);
			if (Common.showPL)
				_model.setValueAt(valueFormat.format((nominal - cost) * qty), row, 5);
		} catch (Exception e) {}
	}

	public void translate()
	{
		Vector names = new Vector();
		names.addElement(Common.currentres.getString("Symbol"));
		names.addElement(Common.currentres.getString("Qty"));
		names.addElement(Common.currentres.getString("Avg. Cost"));
		names.addElement(Common.currentres.getString("Nominal"));
		names.addElement(Common.currentres.getString("Market Value"));
		names.addElement(Common.currentres.getString("Profit/Loss"));
		// Six titles are built, and setSize drops Profit/Loss when the model has only five
		// columns.
		names.setSize(_model.getColumnCount());
		_model.setColumnIdentifiers(names);
	}

	public void cleaning()
	{
		_model.setRowCount(0);
	}
}
