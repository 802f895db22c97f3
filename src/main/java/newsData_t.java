/**
 * One headline of the news list: its story code, text, language ("e" or "c"), date and the list
 * item it came on.
 */
public class newsData_t
{
    public String _code;
    public String _text;
    public String _lang;
    public String _date;
    public String _handle;

    public newsData_t(String code, String text, char lang, String date, String handle)
    {
        _code = code;
        _text = text;
        // Kept as a one-character string: 'e' becomes "e".
        _lang = String.valueOf(lang);
        _date = date;
        _handle = handle;
    }

    // The story is asked for under the headline's code.
    public String getKey() { return _code; }

    /**
     * The list shows the date, two spaces, then the text.
     */
    public String toString() { return _date + "  " + _text; }
}
