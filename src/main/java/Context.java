import java.util.Hashtable;

/**
 * Shared state across the applet's parts: instance numbers, the login of each instance, and the
 * session line that the login stores for the quote feeds.
 */
public class Context
{
    private static int _instances = 0;
    private static Hashtable _logins = new Hashtable();
    private static String _session = "";

    /**
     * Synchronized so that two instances starting at once never share a number; the first is "1".
     */
    public static synchronized String getNextInstanceNum()
    {
        return String.valueOf(++_instances);
    }

    public static void addLoginContext(String inst, Login login)
    {
        _logins.put(inst, login);
    }

    public static Login getLogin(String inst)
    {
        return (Login) _logins.get(inst);
    }

    public static String getSession()
    {
        return _session;
    }

    public static void setSession(String session)
    {
        // Null is stored as "", so getSession never returns null.
        _session = session == null ? "" : session;
    }
}
