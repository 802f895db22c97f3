/*
 * Maps server error codes to English messages in a static table that the first ErrorManager built
 * fills in once. getError looks up the code and passes the English text through Common.currentres,
 * so an instance must exist before getError is called.
 */
import java.util.Hashtable;

public class ErrorManager {
	static Hashtable errorCode;
	public ErrorManager() {
		// The table is shared, so later instances find it filled and skip reloading.
		if(errorCode ==null){
			errorCode = new Hashtable();
			addDefineMess();
		}
	}
	public void addDefineMess(){
		errorCode.put ("-1" ,"Permission Denied");
	    errorCode.put ("-2","N/A");
	    errorCode.put ("-3", "Session Failed");
	    errorCode.put ("10","Login Failed");
	    errorCode.put ("12","Password Expired");
	    errorCode.put ("13","User Being Suspended");
	    errorCode.put ("20","Verify Failed");
	    errorCode.put ("30","Login Timeout");
	    errorCode.put ("40","Logout Failed");
	    errorCode.put ("41","Operation Denied");
	    errorCode.put ("50","Someone else is using your account.");
	    errorCode.put ("51","Your session has expired");
	    errorCode.put ("52","Your session has been terminated");
	    errorCode.put ("110","Command Unknown");
	    errorCode.put ("111","Invalid ITS Command");
	    errorCode.put ("113","Cipher Key Not Set");
	    errorCode.put ("120","Account invalid");
	    errorCode.put ("121","Invalid number of days for querying history");
	    errorCode.put ("122","Cipher Key Invalid");
	    errorCode.put ("130","Records not founded");
	    errorCode.put ("131","Settlement Instruction Failed");
	    errorCode.put ("132","Stock Exchange Closed");
	    // Keys are strings, so callers must pass the code as text, e.g. "123" rather than the
	    // number 123.
	    errorCode.put ("123","Wrong Password!");
	   
	}
	/**
	 * The code is looked up and its English text then translated. An unknown code, like a missing
	 * one, gives an empty text.
	 */
	public static String getError(String eIndex){
		if(eIndex != null){
			String temp = (String)errorCode.get(eIndex);
			
			// A message missing from the bundle makes getString throw MissingResourceException
			// instead of returning null.
			String str = temp == null ? null : Common.currentres.getString(temp);
			if(str != null){
				return str;
			}else{
				return "";
			}
		}else{
			return "";
		}
	}
}
