package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser page that hosts the applet. The page's functions (JavaAlertMsg,
 * openWin, GoToProChart, GoToTradeDetail, GoToOtherVendor, CopyPriceToOther) are not here: each
 * call prints one line "JS name: args" on standard output instead.
 */
public class JSObject
{
    public static JSObject getWindow(Applet a)
    {
        return new JSObject();
    }

    public Object call(String name, Object[] args)
    {
        StringBuffer line = new StringBuffer("JS ").append(name).append(":");
        for (int i = 0; args != null && i < args.length; i++)
            line.append(i == 0 ? " " : ", ").append(args[i]);
        System.out.println(line);
        System.out.flush();
        // Always null; browsers return the function's result.
        return null;
    }
}
