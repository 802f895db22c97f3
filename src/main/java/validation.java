/*
 * Cleans up user-typed order fields and reports problems through localized alerts. Each check
 * trims its input and returns either the usable value or a rejection marker after calling
 * showError. The marker is an empty string for symbols, prices and quantities, and the word
 * invalid for stop-limit prices.
 */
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
    public String checkSymbol(String input)
    {
        String symbol = input.trim();
        // Pipe and newline are refused because they are the same characters that separate fields
        // and commands in the strings ssm sends.
        if(symbol.indexOf("|") >= 0 || symbol.indexOf("\n") >= 0)
        {
            showError("Symbol input is not valid");
            symbol = "";
        } else
        {
            symbol = symbol.toUpperCase();
            try
            {
                // Only values that parse as an int are padded, so " 12 " becomes "00012", while
                // "abc" comes back as "ABC" and a number too large for int stays unpadded.
                Integer.valueOf(symbol);
                while(symbol.length() < 5)
                    symbol = "0" + symbol;
            }
            catch(NumberFormatException e) { }
        }
        return symbol;
    }

    public String checkPrice(String input)
    {
        String price = input.trim();
        // Empty input is returned as is with no error, leaving the price blank rather than
        // invalid.
        if(price.length() > 0)
            try
            {
                new Double(price);
            }
            catch(NumberFormatException e)
            {
                price = "";
                showError("Invalid Price. Please enter proper numerical value");
            }
        return price;
    }

    public String checksloPrice(String input)
    {
        String price = input.trim();
        if(price.length() > 0)
            try
            {
                new Double(price);
            }
            catch(NumberFormatException e)
            {
                // Unlike checkPrice, a bad value becomes "invalid", so callers can tell it apart
                // from an empty, omitted stop-limit price.
                price = "invalid";
                showError("Invalid Stop Limit Price. Please enter proper numerical value");
            }
        return price;
    }

    public String checkQuant(String input)
    {
        String quantity = input.trim();
        try
        {
            // Empty input fails parsing and gets the invalid-quantity message; "-0" compares equal
            // to 0.0 and is reported as zero.
            double d = Double.valueOf(quantity).doubleValue();
            if(d == 0.0)
            {
                quantity = "";
                showError("Zero is not allowed.");
            } else
            if(d < 0.0)
            {
                quantity = "";
                showError("Negative quantity not allowed.");
            } else
            if(quantity.indexOf(".") >= 0)
            {
                quantity = "";
                showError("Decimal not allowed.");
            }
        }
        catch(NumberFormatException e)
        {
            quantity = "";
            showError("Invalid quantity. Please enter proper numerical value");
        }
        return quantity;
    }

    public void showError(String message)
    {
        // The message doubles as the resource key; an empty translation falls back to the English
        // text.
        String text = Common.currentres.getString(message);
        if(text.length() > 0)
            PrintTable.JavaAlertMsg(text);
        else
            PrintTable.JavaAlertMsg(message);
    }

    protected JDialog myDialog;
    protected JLabel test;
}
