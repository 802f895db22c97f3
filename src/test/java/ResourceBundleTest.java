/*
 * Collects the key of every getString call that takes a string literal in the sources directly
 * under src/main/java, turning escaped tabs and quotes back into characters. It then loads the
 * English, traditional and simplified Chinese bundles by class name and asks each one for every
 * key, gathering each bundle and key pair that throws.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * Every language holds a text for every key a literal getString names, so switching language
 * throws no MissingResourceException.
 */
public class ResourceBundleTest
{
    @Test
    public void everyBundleHoldsEveryLiteralKey() throws Exception
    {
        Set<String> keys = new TreeSet<String>();
        // The literal may hold escaped characters, but keys built at run time are not matched.
        Pattern p = Pattern.compile("getString\\s*\\(\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)");
        // listFiles does not descend into subfolders, so only the top folder's sources count.
        for (File f : new File("src/main/java").listFiles())
        {
            Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            while (m.find())
                keys.add(m.group(1).replace("\\t", "\t").replace("\\\"", "\""));
        }
        // Requiring more than 50 keys catches a pattern that silently matches nothing.
        assertTrue(keys.size() > 50);
        Set<String> missing = new TreeSet<String>();
        for (String name : new String[] {"GUIResources_en", "GUIResources_zh_TW", "GUIResources_zh_CN"})
        {
            ResourceBundle res = (ResourceBundle) Class.forName(name).newInstance();
            for (String key : keys)
                try { res.getString(key); }
                catch (MissingResourceException e) { missing.add(name + ": " + key); }
        }
        // Comparing against an empty set makes a failure print every missing bundle and key pair.
        assertEquals(new TreeSet<String>(), missing);
    }
}
