/*
 * Bridges the applet to JavaScript functions in its hosting browser page through static calls on
 * one shared JSObject window. init must run before any method that calls the page, since each of
 * them goes through window. setSessionId stores the session string that GoToProChart sends and
 * GoToOtherVendor parses. GoToOtherVendor derives a hex key from the user name and broker code
 * before handing it to the page, and print renders a JTable as an HTML document and passes it to
 * the page's openWin function.
 */
import javax.swing.JTable;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class PrintTable {

    /**
     * Set once by init from the hosting applet and null until then, so every page call depends on
     * init having run first.
     */
    private static JSObject window;
    /**
     * Session string kept from setSessionId; GoToProChart sends it unchanged and GoToOtherVendor
     * parses it.
     */
    private static String usersession;
    private static DDSMessage _session;

    public static void init(Applet a)
    {
        window = JSObject.getWindow(a);
    }

    public static void GoToProChart() {
        window.call("GoToProChart", new Object[] {usersession});
    }

    /**
     * Uses its own usersession parameter rather than the stored field, and appends the current
     * language code as a string.
     */
    public static void GoToTradeDetail(String usersession,String broker,String pid) {
        window.call("GoToTradeDetail", new Object[] {usersession,broker,pid,String.valueOf(Common.lang)});
    }

    public static void JavaAlertMsg(String msg) {

        window.call("JavaAlertMsg", new Object[] {msg});
    }

    public static void CopyPriceToOther(String symbol,String price) {
        window.call("CopyPriceToOther", new Object[] {symbol,price});
    }

    public static void GoToOtherVendor()
    {
        // Eight accumulators for the XOR fold; they start at zero, so each slot ends as the XOR of
        // every key character whose index equals that slot modulo 8.
        int[] n= new int[8];
        char[] h= {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        String userKey="", accountKey="";
        String lang = String.valueOf(Common.lang);
        int i,data,data2;

        _session = new DDSMessage(usersession);
        // The part of session field 13 before its first '@' becomes the user name; without an '@',
        // indexOf returns -1 and substring throws.
        String sessionKey = _session.get(13);
        String username = sessionKey.substring(0,sessionKey.indexOf("@"));
        String BrokerCode = Common.BrokerCode;

        userKey = username+"@"+BrokerCode;

        // fold the user key into 8 bytes by XOR, then hex-encode them
        for(i=0;i<=userKey.length()-1;i++) {
            // Characters at positions 0 and 8 both fold into n[0]; a key shorter than 8 characters
            // leaves the later slots at zero.
            n[i%8] = n[i%8]^userKey.charAt(i);
        }

       // Each slot becomes two hex digits, bits 4-7 then bits 0-3, so accountKey is always 16
       // characters: a slot holding 0x61 gives "61" and an unused slot gives "00". Bits above 7
       // are dropped.
       for(i=0;i<=n.length-1;i++) {
            data2 = n[i]&0x0F;
            data = (n[i]>>4)&0x0F;
            accountKey = accountKey + h[data] + h[data2];
        }

       _session = null;

       window.call("GoToOtherVendor", new Object[] {username,accountKey,BrokerCode,lang});
    }

    public static void setSessionId(String usersession)
    {
        PrintTable.usersession = usersession;
    }

    /**
     * Builds the page as one HTML string whose body calls window.print() on load, then hands it to
     * the page's openWin function.
     */
    public static void print(JTable table, String title)
    {
        String _header_note = "Note";
        int cols = table.getColumnCount();
        int rows = table.getRowCount();
        int index_col_note = -1;
        String str;

        str = "<html><head><title>" + title;
        str += "</title><style>";
        str += "table{font-size:10pt;}";
        str += "</style>";
        str += "<body onLoad='window.print()'>";
        str += "<table width=100% border=1 cellspacing=0>";
        str += "<tr>";

        for ( int col = 0 ; col < cols ; col++ )
        {
            // A column named Note is not printed as a column; its header text is kept for the note
            // line and its index recorded. With several such columns, the last one wins.
            if(table.getColumnName(col).equals("Note"))
            {
                _header_note = table.getColumnModel().getColumn(col).getHeaderValue().toString();
                index_col_note=col;
            }
            else
            {
                str += "<td nowrap><b>";
                str += table.getColumnModel().getColumn(col).getHeaderValue().toString();
                str += "</b></td>";
            }
        }

        str += "</tr>";

        for ( int row = 0 ; row < rows ; row++ )
        {
            str += "<tr>";

            if(index_col_note>-1)
            {
                // A row whose note is anything but "-" spans two table rows: the first cell uses
                // rowspan=2, and the note follows on its own row, prefixed with the note header.
                if(!table.getValueAt(row, index_col_note).toString().equals("-"))
                {
                    str += "<td rowspan=2 nowrap>";
                    str += table.getValueAt(row, 0).toString();
                    str += "</td>";
                    for ( int col = 1 ; col < cols ; col++ )
                    {
                        if(col!=index_col_note)
                        {
                            str += "<td nowrap>";
                            str += table.getValueAt(row, col).toString();
                            str += "</td>";
                        }
                    }

                    // The note row uses a fixed colspan of 12 whatever the table's column count.
                    str += "</tr><tr><td colspan=12>";
                    str += _header_note + ": " + table.getValueAt(row, index_col_note).toString();
                    str += "</td>";
                }
                else
                {
                    for ( int col = 0 ; col < cols ; col++ )
                    {
                        if(col!=index_col_note)
                        {
                            str += "<td nowrap>";
                            str += table.getValueAt(row, col).toString();
                            str += "</td>";
                        }
                    }
                }
            }
            else
            {
                // Without a Note column every cell is printed in column order.
                for ( int col = 0 ; col < cols ; col++ )
                {
                    str += "<td nowrap>";
                    str += table.getValueAt(row, col).toString();
                    str += "</td>";
                }
            }

            str += "</tr>";
        }

        str += "</table></body></html>";

        window.call("openWin", new Object[] {str});
    }
}
