import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The permissions each login received (SEHK, HKFE, CHART, ...), asked for by the instance whose
 * login it is.
 */
public class EDSPermission
{
    /**
     * Keyed by the Login object, so each instance's permissions stay apart.
     */
    private static Hashtable _perms = new Hashtable(); // Login -> Vector of names

    /** A null list takes the login's permissions away. */
    static void set(Login login, String list)
    {
        if (list == null) {
            _perms.remove(login);
            return;
        }
        Vector v = new Vector();
        // Empty tokens are skipped and none is trimmed: "SEHK, HKFE" holds " HKFE", so checking
        // for "HKFE" fails.
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        _perms.put(login, v);
    }

    public static boolean check(String inst, String product)
    {
        Login login = Context.getLogin(inst);
        Vector v = login == null ? null : (Vector) _perms.get(login);
        // False when the instance has no login or its login has no list.
        return v != null && v.contains(product);
    }
}
