import java.util.Vector;

/**
 * One server line, command|handle|tag|value|...|. A line whose second field is a tag number has
 * no handle, and its pairs start right after the command.
 */
public class DDSMessage
{
    private String _command = "";
    private String _handle = null;
    private Vector _fields = new Vector();
    private int _first;

    public DDSMessage(String line)
    {
        // Only one trailing "\n" is dropped; a "\r" before it stays in the last field.
        String s = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
        int start = 0, bar;
        while ((bar = s.indexOf('|', start)) >= 0) {
            _fields.addElement(s.substring(start, bar));
            start = bar + 1;
        }
        // Text after the last bar is a field, and a trailing bar adds none: "a|b|" and "a|b" both
        // give a and b.
        if (start < s.length())
            _fields.addElement(s.substring(start));
        if (_fields.size() > 0)
            _command = (String) _fields.elementAt(0);
        _first = 1;
        // Any int, negative ones included, counts as a tag: "login|0|x|" has no handle and pairs
        // from field 1.
        if (_fields.size() > 1 && !isTag((String) _fields.elementAt(1))) {
            _handle = (String) _fields.elementAt(1);
            _first = 2;
        }
    }

    private static boolean isTag(String s)
    {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getCommand() { return _command; }

    public String getHandle() { return _handle; }

    /** The value after the first such tag, or null. */
    public String get(int tag)
    {
        String t = String.valueOf(tag);
        // i + 1 < size skips a last tag with no value after it.
        for (int i = _first; i + 1 < _fields.size(); i += 2)
            if (t.equals(_fields.elementAt(i)))
                return (String) _fields.elementAt(i + 1);
        return null;
    }

    /**
     * Counts whole pairs only; an odd field left over is not counted.
     */
    public int size() { return (_fields.size() - _first) / 2; }
}
