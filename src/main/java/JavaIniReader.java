/*
 * Loads a class-path ini resource once, in the constructor, into one table keyed "section|key";
 * getPropertyString looks up a value there and falls back to def. Keys placed before any header
 * use section "".
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Reads an ini file from the class path: [SECTION] headers, key=value lines, ; or # comments.
 */
public class JavaIniReader
{
    private Hashtable _values = new Hashtable();

    public JavaIniReader(String file) throws IOException
    {
        InputStream in = JavaIniReader.class.getResourceAsStream(file);
        if (in == null)
            throw new IOException(file + " not found");
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String section = "", line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            // Lines are trimmed first, so indented headers and comments still match. A line with
            // '=' at index 0 is skipped, the value is everything after the first '=', and a
            // repeated key keeps its last value.
            if (line.startsWith("[") && line.endsWith("]"))
                section = line.substring(1, line.length() - 1).trim();
            else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#"))
                _values.put(section + "|" + line.substring(0, line.indexOf('=')).trim(),
                            line.substring(line.indexOf('=') + 1).trim());
        }
        r.close();
    }

    public String getPropertyString(String section, String key, String def)
    {
        String v = (String) _values.get(section + "|" + key);
        // A stored empty value is returned as "", not replaced by def.
        return v == null ? def : v;
    }
}
