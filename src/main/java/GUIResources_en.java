import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * English bundle: the program's texts are English already, so each key is its own text.
 */
public class GUIResources_en extends ResourceBundle
{
   public Enumeration getKeys()
   {
       // No keys are listed; handleGetObject answers every key with the key itself.
       return new Vector().elements();
   }
   protected Object handleGetObject(String key)
   {
       // So getString never throws MissingResourceException for this bundle.
       return key;
   }
}
