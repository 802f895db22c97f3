/*
 * Backs the zh_TW locale with key/value pairs parsed from res_zh_TW.txt in this class's package,
 * read with the "Unicode" (UTF-16) charset. Lines are joined and split on '|', and the pairs go
 * into a hashtable that getKeys and handleGetObject read. An exception stops loading but keeps the
 * pairs stored before it.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class GUIResources_zh_TW extends ResourceBundle
{
  Hashtable table = new Hashtable();
  public GUIResources_zh_TW()
  {
    try {
      InputStreamReader isReader = new InputStreamReader(this.getClass().getResourceAsStream("res_zh_TW.txt"),"Unicode");
      BufferedReader bReader = new BufferedReader(isReader);
      String text = new String();
      String line = bReader.readLine();
      String key = new String();
      String value = new String();
      while (line != null)
      {
       text = text + line;
       line = bReader.readLine();

     }
     bReader.close();
     // the resource holds alternating key|value entries
     StringTokenizer tokenizer = new StringTokenizer(text,"|");
     // Consecutive '|' count as one delimiter, so an empty value would shift every later pair.
     while (tokenizer.hasMoreTokens())
     {
      key = tokenizer.nextToken();
      value = tokenizer.nextToken();
      table.put(key,value);
     }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
   public Enumeration getKeys()
  {
    return table.keys();
  }
   protected Object handleGetObject(String key)
   {
       return table.get(key);
   }
}
