import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Spread implements msgListener
{

	/**
	 * All fields are static, so a new Spread instance resets the tables that every other instance
	 * and static caller shares.
	 */
	protected static String _Instance;
	protected static String _spSymbol = "SPREAD_SEHK_1";	
	protected static dds _ddssvc;
	protected static String _id;
	protected static Vector Price;
	protected static Vector Spread;
	protected static Hashtable SpreadCollection;
	protected static Hashtable PriceCollection;
 	protected static String CurrentSpread;
	
	public Spread(String instance,dds localdds,String id)
    {
		Price = new Vector();
		Spread = new Vector();
		SpreadCollection = new Hashtable();
		PriceCollection = new Hashtable();
		_ddssvc = localdds;
		_Instance = instance;
		_id = id;
		Dispatcher.Nregister(_Instance,_id,this);
		CurrentSpread = _spSymbol;
		// Opens the default symbol; the reply reaches processMsg through the Dispatcher
		// registration made above.
		reqSpread(CurrentSpread);
	}
	
	public static void reqSpread()
	{
		_ddssvc.send("open",_Instance,_id,_spSymbol,"mode|both|");
	}
	
	/**
	 * A symbol already cached is served from the tables with no request; otherwise the reply is
	 * stored under CurrentSpread. Either way CurrentSpread is set here.
	 */
	public static void reqSpread(String symbol)
	{
		if (!SpreadCollection.containsKey(symbol))
		{
			_ddssvc.send("open",_Instance,_id,symbol,"mode|both|");	
			CurrentSpread = symbol;
		}
		else
		{
			CurrentSpread = symbol;
			Spread = (Vector)SpreadCollection.get(symbol);
			Price = (Vector)PriceCollection.get(symbol);
		}
	}
	
	public void processMsg(DDSMessage msg)
	{
		String cmd = msg.getCommand();
		if (cmd.compareTo("error")!=0)
		{
			
			// Field 73 holds comma-separated pairs of price level and spread, e.g.
			// "0.25,0.001,0.5,0.005" gives levels 0.25 and 0.5.
			String strSpreadTable = msg.get(73);
			if (strSpreadTable.length() > 0)
			{
				StringTokenizer st = new StringTokenizer(strSpreadTable,",");
				/* Per Symbol storage */
				if (!SpreadCollection.containsKey(CurrentSpread))
				{
					Spread = new Vector();
					Price = new Vector();
					SpreadCollection.put(CurrentSpread,Spread);
					PriceCollection.put(CurrentSpread,Price);
				}
				while(st.hasMoreTokens())
				{
					String p = st.nextToken();
					// An odd token count makes this call throw NoSuchElementException.
					String v = st.nextToken();
					Price.addElement(p);
					Spread.addElement(v);
				}
			}
		}
	}
	
	public void process(String msg)
	{
	
	}
	
	public static double findSpreadLevel(double price)
	{
		double thisSpread = 0.0;
		double thisPrice = 0.0;
		int i = 0;
		// The tables are looked up again for CurrentSpread on each call, so the result follows
		// whichever symbol was opened or switched to last.
		Spread = (Vector)SpreadCollection.get(CurrentSpread);
		Price = (Vector)PriceCollection.get(CurrentSpread);
		if (price > 0)
		{
			String strSpread = null;
			String strPrice = null;
			if (Price!= null && Price.size() > 0)
			{
				// falls back to the first level when no price level matches
				for (int j = 0; j < Price.size(); j ++)
				{
					strPrice = Price.elementAt(j).toString();
					if (strPrice == null || strPrice.length() <= 0)
						continue;
					thisPrice = Double.valueOf(strPrice).doubleValue();
					// The first level at or above the price (within 0.00001) decides the spread;
					// with levels 0.25 and 0.5, price 0.3 takes the spread of 0.5.
					if (price-thisPrice > 0.00001)
					{
						continue;
					}
					else
					{
						i = j;
						break;
					}
				}
				strSpread = Spread.elementAt(i).toString();
				return Double.valueOf(strSpread).doubleValue();
			}
		}
		// Returns 0.0 when the price is not positive or the symbol has no table.
		return thisSpread;
	}
	
	public static String DownTick(double p,int t)
	{
		double str_sp = 0.0;
		double str_pri_up = 0.0;
		double str_pri_down = 0.0;
		int count = -1;
		int tick = 0;
		double new_price = 0.0;
		double input_price = p;
		Spread = (Vector)SpreadCollection.get(CurrentSpread);
		Price = (Vector)PriceCollection.get(CurrentSpread);
		if (p>0 && Price != null)
		{
			// A price above the last level leaves count at -1, so it is returned unmoved.
			for (int i=0; i<Price.size();i++)
			{
				new_price = Double.valueOf(Price.elementAt(i).toString()).doubleValue();
				if (input_price-new_price > 0.00001)
				{
					continue;
				}
				else
				{
					count = i;
					break;
				}
			}
			// Each pass either finishes inside the current band or steps down to the band's lower
			// edge (0 for the lowest band), paying the ticks needed to reach it.
			while(count>=0 && t > 0)
			{
				str_sp = Double.valueOf(Spread.elementAt(count).toString()).doubleValue();
				str_pri_up = count > 0 ? Double.valueOf(Price.elementAt(count-1).toString()).doubleValue() : 0.0;
				str_pri_down=new_price;
				if (input_price-str_sp*t-str_pri_up < -0.00001)
				{
					count = count - 1;
					// Ticks spent reaching the lower edge; e.g. 0.26 to 0.25 at spread 0.005 costs
					// 2.
					t = t - (int)Math.round((input_price - str_pri_up)/str_sp);
					input_price = str_pri_up;
				}
				else
				{
					input_price = input_price - t * str_sp;
					t = 0;
				}
			}
		}
		// Rounds to three decimals to hide floating error from the repeated arithmetic.
		input_price = Math.round(input_price*1000)/1000.0;
		return Double.toString(input_price);
	}
	
	public static String UpTick(double p,int t)
	{
		
		double str_sp = 0.0;
		double str_pri_up = 0.0;
		double str_pri_down = 0.0;
		int count = 0;
		int tick = 0;
		double new_price = 0.0;
		double input_price = p;
		Spread = (Vector)SpreadCollection.get(CurrentSpread);
		Price = (Vector)PriceCollection.get(CurrentSpread);
		if (p>0 && Price != null)
		{
			// A price above the last level leaves count at Price.size(), so it is returned unmoved.
			count = Price.size();
			for (int i=0; i<Price.size();i++)
			{
				new_price = Double.valueOf(Price.elementAt(i).toString()).doubleValue();
				if (input_price-new_price > 0.00001)
				{
					continue;
				}
				else
				{
					count = i;
					break;
				}
			}
			// Past the last level the loop ends, so any ticks left over are not applied.
			while(count<Price.size() && t > 0)
			{
				str_sp = Double.valueOf(Spread.elementAt(count).toString()).doubleValue();
				if (count > 0)
					str_pri_up=Double.valueOf(Price.elementAt(count-1).toString()).doubleValue();
				str_pri_down=Double.valueOf(Price.elementAt(count).toString()).doubleValue();
			
				// str_pri_down is the upper edge of the current band, so each pass that crosses it
				// moves on to the next band with the ticks left.
				if (input_price+str_sp*t-str_pri_down > 0.00001)
				{
					t = t - (int)Math.round((str_pri_down - input_price)/str_sp);
					input_price = str_pri_down;
					count = count + 1;
				}
				else
				{
					input_price = input_price + t * str_sp;
					t = 0;
				}
			}
		}
		input_price = Math.round(input_price*1000)/1000.0;
		return Double.toString(input_price);
	}
}
