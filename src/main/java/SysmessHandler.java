/*
 * Turns system text messages into subscription starts and user alerts. The constructor registers
 * with Dispatcher and with Common's cleaners. process passes any message containing "verified" to
 * every Verified listener's startSubscribe. It passes messages containing "error" to parse, which
 * raises the shared disconnPrompt flag; cleaning and resetDisConnPrompt lower that flag again.
 */
import java.util.Vector;

public class SysmessHandler implements msgListener,Cleaner
{
	private static boolean disconnPrompt=false;

	private static Vector _ddsVerifyListener = new Vector();

	public static void addVerifyListener(Verified c)
	{
		_ddsVerifyListener.addElement(c);
	}

	public void startSubscribe()
	{
		for(int i=0;i<_ddsVerifyListener.size();i++)
		{
			Verified listener = (Verified)_ddsVerifyListener.elementAt(i);
			// A listener that throws is skipped, so the remaining listeners still start
			// subscribing.
			try
			{
				listener.startSubscribe();
			}
			catch(Exception e)
			{}
		}
	}

	public void cleaning()
	{
		disconnPrompt=false;
	}
	
	
	public SysmessHandler(String instance, String id)
	{
		Dispatcher.register(instance,id,this);
		Common.addCleaner(this);
	}

	public void processMsg(DDSMessage msg)
	{

	}

	public void process(String s)
	{
		if (s.indexOf("verified")>=0)
		{
			startSubscribe();
			return;
		}
		if (s.indexOf("error")>=0)
			parse(s);
	}
	
	public void parse(String s)
	{
		DDSMessage msg = new DDSMessage(s);
		String errNum = msg.get(39);
		disconnPrompt=true;
		if (errNum.equals("-3"))
		{
			PrintTable.JavaAlertMsg("Someone else is using your account. Please login to our system again!");
		}
		else if (errNum.equals("123"))
			PrintTable.JavaAlertMsg("Wrong Password!");
		else
		{
			String t = ErrorManager.getError(errNum);
			if (t ==null )
			{
					t = "Being Disconnected from DDS.";
			}
			
			// The disconnect branch needs setLoginHook to have been called first, and it matches
			// only when the text occurs after index 0.
			if ( s.indexOf("Session is disconnected") > 0 )
			{//disconnect
				_login.process(s); 	
			}
			else
				PrintTable.JavaAlertMsg(t);
		}
	}
	public static boolean hasDisConnPrompt ()
	{
		return disconnPrompt;
	}

	public static void setDisConnPrompt ()
	{
		disconnPrompt=true;
	}

	public static void resetDisConnPrompt ()
	{
		disconnPrompt=false;
	}

	private Login _login;

	public void setLoginHook (Login l )
	{
		_login = l;	
	}
}
