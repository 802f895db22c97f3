/*
 * Receives error messages from Dispatcher, where it registers itself under "error" when
 * constructed. process expects "error|key|value|key|value…", builds a tag table from the pairs and
 * passes it to displayError. Tag 39 picks the outcome. Code 20 goes to the static VerifyListener,
 * which addVerifyListener must have set beforehand. Other codes are shown through ErrorManager,
 * all of them while prompt is true, and otherwise only 123. prompt is static and shared, and every
 * new instance resets it to false.
 */
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class OrderError

 implements msgListener

{

 protected String _id;

 protected its _itssvc;
 private static VerifyListener failnotice;
 private static boolean prompt;



 public OrderError(its svc, String id) {

   _id = id;

   _itssvc = svc;
   prompt = false;
   Dispatcher.register("", "error", this);

 }

 public static void setPrompt(boolean f) {
   prompt = f;
 }

 public static void addVerifyListener(VerifyListener l) {
   failnotice = l;
 }



 public void processMsg(DDSMessage msg) {



 }

 public void process(String msg) {

   int _textLen = msg.length();

   if (_textLen > 40)

     _textLen = 40;

   String text = msg.substring(0, _textLen);

   StringTokenizer _tokens

       = new StringTokenizer(msg, "|");

   int _total = _tokens.countTokens();

   String tokenName = "";

   Hashtable kv = new Hashtable();



   // A message whose first token is not "error" is ignored with no display.
   if (_total > 0) {

     tokenName = _tokens.nextToken();

     if (tokenName.compareTo("error") != 0)

       return;

     _total--;

   }

   // remaining tokens are key|value pairs
   for (int i = 0; i < _total; i++) {

     try {

       if ((tokenName = _tokens.nextToken()) != null

           && tokenName.length() > 0) {

         // Each pass reads a key and, when one remains, its value. For "error|39|20" the count is
         // 2 after the header, so key "39" gets value "20". A trailing key without a value is
         // dropped.
         if (++i < _total) {

           kv.put(tokenName, _tokens.nextToken());

         }

       }

     }

     catch (NoSuchElementException nse) {

     }

     catch (Exception e) {



       break;

     }

   }

   displayError(kv);
 }

 public void displayError(Hashtable tags) {
   // A message without tag 39 has no code, and nothing is shown.
   String ORSStatusCode = tags.containsKey("39") ? tags.get("39").toString() : "";
   if (ORSStatusCode.length() > 0) {
     // Code 20 only notifies the listener and shows no message.
     if(ORSStatusCode.equals("20")){
       failnotice.failNotice();
       return;
     }
     if(prompt)
     PrintTable.JavaAlertMsg(ErrorManager.getError(ORSStatusCode));
     else if(ORSStatusCode.equals("123"))
     PrintTable.JavaAlertMsg(ErrorManager.getError(ORSStatusCode));

   }

 }

}
