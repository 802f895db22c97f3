/*
 * Client for the order server. Each method formats one pipe-delimited command and passes it to
 * SecureClient's send, and the order commands end with tag 191 carrying Login.getVerifiedID() and
 * a newline. verify has to run before the order methods, because it fills in userid and the
 * default limit order flag they use. Replies routed by Dispatcher reach process: a session reply
 * calls the registered VerifyListener and asks for the server time, a time reply sets the clock
 * delta, and a disconnect reply goes to the Login given to setLogin.
 */
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class its extends SecureClient implements msgListener
{
        /*
         * ITS Protocol Stuff
         */
        private String _id="", userid="";
        private Login _login;
        private PrintWriter itsSocketOut;
        private BufferedReader itsSocketIn;
        /**
         * Static and single-valued, so each addVerifyListener call replaces the previous listener.
         */
        private static VerifyListener  listener = null;
		
		private int instno;
		private String instring;
		
        /**
         * Set only by verify, when the ELOInstruct setting exists; its value is then sent as tag
         * 40.
         */
        private boolean IsDefaultLimitOrder=false;
        private int DefaultLimitOrderFlag;
	
	its(msgListener l,String name)
	{
		super(l,name);
                // Registers under an empty instance, so replies of these types are delivered to
                // process.
                Dispatcher.register("","session",this);
		Dispatcher.register("","disconnect",this);
		Dispatcher.register("","time",this);
                Dispatcher.register("","reset",this);
	}
	
	public static void addVerifyListener(VerifyListener l)
	{
		listener = l;
	}
	
	public void setLogin(Login a)
	{
		_login = a;
	}

	public void processMsg(DDSMessage m)
	{
	}
	
	public void add(String code, String type,String price,int quantity)
	{
		String result = "";
		if(IsDefaultLimitOrder)
		{
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|40|"+DefaultLimitOrderFlag+"|400|I|";
		}
		else
		{
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|400|I|";
		}
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}

	// Include more order info in the parameter e.g. instruction // time orders
	public void add(String code, String type, String price, int quantity, String pin, int Good, String GoodToDate, int dayOrderFlag, String am_instruction)
	{
		// Tag 40 is a sum of flags: Good adds 1048576, a day order adds 2048, and the default
		// limit flag is added last. With Good and a day order, instno is 1050624 and instring
		// becomes "|41|<instruction>|40|1050624|". With neither flag and no default flag, tag 40
		// is left out and instring is just "|".
		instno = 0;
		instring = "";
		
		if (Good == 1) // Good
		{
			instno += 1048576;
		}
		if(dayOrderFlag == 1)
		{	
				instring = "|41|" + am_instruction + "|";
				instno += 2048;
		}
		else
		{
				// The leading pipe closes the "400|I" field, which is written below without a
				// trailing pipe.
				instring = "|";
		}
		
		if (IsDefaultLimitOrder)
			instno += DefaultLimitOrderFlag;
		
		if (instno > 0)
			instring = instring + "40|"+ Integer.toString(instno)+"|";
		
		String result = "";
		// When Common.NoTradePasswd is set, the pin is replaced by "*".
		if (Common.NoTradePasswd)
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|510|*|400|I"+instring;		  
		else
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|510|"+pin+"|400|I"+instring; 
		
		// clear them up
		instring = "";
		instno = 0;
	
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}
	
	public void addInac(String code, String type,String price,int quantity){
		
		String result = "";
		if(IsDefaultLimitOrder)
		{
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|40|"+DefaultLimitOrderFlag+"|400|I|5|5|";
		}
		else
		{
			result = "ORD|add|3|"+type+"|4|"+price+"|10|"+userid+"|11|"+quantity+"|0|"+code+"|400|I|5|5|";
		}
		String token = Login.getVerifiedID();	
		
		result+="191|"+token+"|\n";
		send(result);
		
	}
	
	public void cancel(String orderid)
	{
		String result = "ORD|cancel|6|"+orderid+"|";
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}
	
	public void cancel(String orderid, String pin)
	{
		String result = "";
		if (Common.NoTradePasswd)
			result = "ORD|cancel|6|"+orderid+"|510|*|";
		else
			result = "ORD|cancel|6|"+orderid+"|510|"+pin+"|";
		
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);		
	}
	
	public void change(String orderid,String type,String price)
	{
		String result = "";
		result = "ORD|change|6|"+orderid+"|4|"+price+"|3|"+type+"|";
		
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}
	public void change(String orderid,String type,String price,String instruction, String td_pin)
	{
		String result = "";
		if (Common.NoTradePasswd)
			result = "ORD|change|6|"+orderid+"|4|"+price+"|3|"+type+"|510|*|";
		else
			result = "ORD|change|6|"+orderid+"|4|"+price+"|3|"+type+"|510|"+td_pin+"|";
		
		
		// An instruction containing "Nil" is not sent, so tag 41 is left out.
		String tmpinst = instruction.trim();
		if ( tmpinst.indexOf("Nil") < 0)
			result = result+"41|"+tmpinst+"|";
		
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}
	
	public void askCommission(String code, String type,String price,int quantity)
	{
		String result = "";
		if(IsDefaultLimitOrder)
		{
			result = "ORD|calculate|0|"+code+"|11|"+quantity+"|3|"+type+"|4|"+price+"|10|"+userid+"|40|"+DefaultLimitOrderFlag+"|400|I|";
		}
		else
		{
			result = "ORD|calculate|0|"+code+"|11|"+quantity+"|3|"+type+"|4|"+price+"|10|"+userid+"|400|I|";
		}
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);  
	}
	
	public void ITSSendDDS(String mode1,String mode2,String code,String priv)
	{
		String result = "";
		result = "DDS|"+mode1+"|"+mode2+"|"+code+"|mode|"+priv+"|";
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);
	}

	public void askCommission(String code, String type, String price, int quantity, int Good, String GoodToDate, int dayOrderFlag, String am_instruction, String pin)
	{
		// This uses the same flag sum as add, but here instring has no leading pipe because
		// "400|I|" already ends with one, and tag 510 is always appended.
		instno = 0;
		instring = "";
		
		if (Good == 1) //Good
		{
			instno += 1048576;// Good map bit 20  
		}
		
		if(dayOrderFlag == 1) // Time Order 
		{	
			instring = "41|"+am_instruction+"|";    // tag 41 for instruction
			instno = instno +  2048;				// map bit  11 for time order
		}
		
		if(IsDefaultLimitOrder) // Default FA 
			instno = instno + DefaultLimitOrderFlag;
		
		if (instno > 0)
			instring = instring + "40|"+Integer.toString(instno)+"|"; 
		if (Common.NoTradePasswd)
			instring = instring + "510|*|";
		else
			instring = instring + "510|"+pin+"|";
		
		String result = "ORD|calculate|0|"+code+"|11|"+quantity+"|3|"+type+"|4|"+price+"|10|"+userid+"|400|I|"+instring;
		String token = Login.getVerifiedID();
		result+="191|"+token+"|\n";
		send(result);;
	}
	
	
	/**
	 * A null array sends nothing. Entries get consecutive tags starting at 200, so two entries
	 * give "200|a|201|b|", followed by tag 163 with finishFlag. Unlike the order commands, no 191
	 * token is added.
	 */
	public void settleInstruct(String[] s,String Serialno,String finishFlag)
	{
		if (s!=null)
		{
            StringBuffer result= new StringBuffer ("ITS|sendmessage|161|");
			result.append(userid)
                  .append("|158|")
                  .append(Serialno)
                  .append("|");
            
			for (int i=0;i<s.length;i++)
			{
                result.append(i+200)
                      .append("|")
                      .append(s[i])
                      .append("|");
			}
			result.append ("163|")
                  .append(finishFlag)
                  .append("|\n");                
			send(result.toString());
		}
	}
	
	public void process(String what)
	{
		StringTokenizer st = new StringTokenizer(what,"|");
		if (st.countTokens()>0)
		{
			String t = st.nextToken();
			if (t.compareTo("session")==0)
                        {
				// Requires addVerifyListener to have been called first, since listener starts as
				// null.
				listener.afterVerify();
				Hsi.SetClockB4Adjust();
				send("ITS|time|\n");
                        }
			
			if (t.compareTo("disconnect")==0)
				_login.process(what);
			if (t.compareTo("time")==0)
			{
				// The time reply's second token is skipped, and the third is passed to
				// Hsi.SetClockDelta.
				t=st.nextToken();
				Hsi.SetClockDelta(st.nextToken());
			}
		}
	       
	}

	public void verify(String token,String UserPW)
	{
        	String eloInstruct=null;
		// userid is read here and reused by the add, commission and settlement commands.
		userid = Login.getUserID();
		if ((eloInstruct=Common.GetConfigValue("ELOInstruct"))!=null)
		{
			IsDefaultLimitOrder=true;
			DefaultLimitOrderFlag=Integer.parseInt(eloInstruct);
		}

		String result = "ITS|verify|13|"+UserPW+"|0|"+token+"|\n";
		send(result);
	}

	public void close(String id, String password) 
	{
		
	}
  	
  	public String getuserID()
  	{
  		return userid;
  	}

}
