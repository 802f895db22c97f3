import javax.swing.JDialog;
import javax.swing.JLabel;

public class validation
{
    protected int _symMaxlen;

    public validation()
    {
        _symMaxlen = 5;
        myDialog = null;
        test = new JLabel();
    }

    // Numeric symbols are zero-padded to five digits
    public String checkSymbol(String s)
    {
        // A pipe or newline would break the pipe/newline-delimited request format, so such input
        // is rejected as an empty string.
        String s1 = s.trim();
        if(s1.indexOf("|") >= 0 || s1.indexOf("\n") >= 0)
        {
            showError("Symbol input is not valid");
            s1 = "";
        } else
        {
            s1 = s1.toUpperCase();
            try
            {
                // Only symbols that parse as integers are padded, e.g. "12" becomes "00012".
                // Longer numbers and non-numeric symbols are only uppercased. The pad width is the
                // literal 5, not _symMaxlen.
                Integer.valueOf(s1);
                while(s1.length() < 5)
                    s1 = (new StringBuffer("0")).append(s1).toString();
            }
            catch(NumberFormatException numberformatexception) { }
        }
        return s1;
    }

    public String checkPrice(String s)
    {
        String s1 = s.trim();
        // Blank input passes through as an empty string without an error.
        if(s1.length() > 0)
            try
            {
                new Double(s1);
            }
            catch(NumberFormatException numberformatexception)
            {
                s1 = "";
                showError("Invalid Price. Please enter proper numerical value");
            }
        return s1;
    }

    public String checksloPrice(String s)
    {
        String s1 = s.trim();
        if(s1.length() > 0)
            try
            {
                new Double(s1);
            }
            catch(NumberFormatException numberformatexception)
            {
                // Returns "invalid" rather than an empty string, so callers can tell bad input
                // from blank input.
                s1 = "invalid";
                showError("Invalid Stop Limit Price. Please enter proper numerical value");
            }
        return s1;
    }

    public String checkQuant(String s)
    {
        String s1 = s.trim();
        try
        {
            // Blank input fails to parse and is rejected. "1.0" is rejected by the decimal check,
            // but "1e3" parses to 1000, has no dot, and is returned unchanged.
            double d = Double.valueOf(s1).doubleValue();
            if(d == 0.0D)
            {
                s1 = "";
                showError("Zero is not allowed.");
            } else
            if(d < 0.0D)
            {
                s1 = "";
                showError("Negative quantity not allowed.");
            } else
            if(s1.indexOf(".") >= 0)
            {
                s1 = "";
                showError("Decimal not allowed.");
            }
        }
        catch(NumberFormatException numberformatexception)
        {
            s1 = "";
            showError("Invalid quantity. Please enter proper numerical value");
        }
        return s1;
    }

    public void showError(String s)
    {
        String s1 = Common.currentres.getString(s);
        // Falls back to the untranslated text when the bundle maps the key to an empty string.
        if(s1.length() > 0)
            PrintTable.JavaAlertMsg(s1);
        else
            PrintTable.JavaAlertMsg(s);
    }

    protected JDialog myDialog;
    protected JLabel test;
}
