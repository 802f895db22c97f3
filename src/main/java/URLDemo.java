import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Broker names by firm id, read from a file of the applet's code base: UTF-16 text, one
 * `id|name` a line.
 */
public class URLDemo
{
    protected Hashtable _names = new Hashtable();

    public URLDemo() {}

    public void getFile1(String name)
    {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    new URL(Common.codeBase, name).openStream(), "Unicode"));
            String s;
            while ((s = in.readLine()) != null)
                if (s.indexOf('|') > 0)
                    _names.put(s.substring(0, s.indexOf('|')), s.substring(s.indexOf('|') + 1));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The name of the firm, or "" when the file does not hold it. */
    public String getName(String id)
    {
        String n = (String) _names.get(id);
        return n == null ? "" : n;
    }
}
