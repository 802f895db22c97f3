/**
 * Stand-in for the printf-style Format class of the Core Java utility library, which no package
 * registry serves: new Format(spec).form(s) formats one string by a spec such as "%-20s".
 * The formatting itself is handed to java.util.Formatter.
 */
public class Format
{
    private String _spec;

    public Format(String spec)
    {
        _spec = spec;
    }

    public String form(String s)
    {
        return String.format(_spec, s);
    }
}
