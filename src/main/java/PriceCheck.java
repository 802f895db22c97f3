import java.util.Vector;

/**
 * Checks an order price against the market before the commission is asked: the symbol is opened
 * on the feed, and a buy above the best ask (23) or a sell below the best bid (22) needs the
 * user's confirmation. Every PriceChecker is then told with checkprice(needConfirm, side).
 */
public class PriceCheck implements msgListener
{
	/**
	 * Static: every PriceCheck tells the same listeners.
	 */
	private static Vector _listener = new Vector();
	private dds _ddssvc;
	private int _side;
	private String _price;
	private String _sym;

	public PriceCheck(dds ddssvc)
	{
		_ddssvc = ddssvc;
		Dispatcher.Nregister("", "PriceCheck", this);
	}

	public static void addPriceCheckListener(PriceChecker l)
	{
		_listener.addElement(l);
	}

	public void startChecking(int side, String price, String sym)
	{
		_side = side;
		_price = price;
		_sym = sym;
		// One check at a time: a second call before the reply overwrites side, price and symbol.
		_ddssvc.send("open", "", "PriceCheck", sym, "mode|both|");
	}

	public void process(String s) {}

	/**
	 * Only the first reply counts; an unknown symbol or an empty side of the queue needs no
	 * confirmation.
	 */
	public void processMsg(DDSMessage m)
	{
		if (m.getCommand().compareTo("image") != 0 && m.getCommand().compareTo("error") != 0)
			return;
		// The subscription is closed on the first image or error, so later lines for it do not
		// reach here.
		_ddssvc.close("", "PriceCheck", _sym);
		boolean needConfirm = false;
		try {
			double price = Double.valueOf(_price).doubleValue();
			// Side 0 compares with the ask, any other side with the bid. Example: a buy at 10.2
			// with ask 10.1 needs confirmation. A missing or non-numeric field leaves needConfirm
			// false.
			double best = Double.valueOf(m.get(_side == 0 ? 23 : 22)).doubleValue();
			needConfirm = best > 0 && (_side == 0 ? price > best : price < best);
		} catch (Exception e) {}
		for (int i = 0; i < _listener.size(); i++)
			((PriceChecker) _listener.elementAt(i)).checkprice(needConfirm, _side);
	}
}
