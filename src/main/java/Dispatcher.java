import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes the lines of the quote feeds to the panels. A panel registers under (instance, id); each
 * subscription handle that dds makes is recorded with the panel and subject it serves.
 */
public class Dispatcher implements msgListener
{
    private static Hashtable _listeners = new Hashtable(); // inst|id -> Vector of {listener, parsed}
    private static Hashtable _handles = new Hashtable();   // handle -> {inst, id, subj}

    public Dispatcher() {}

    public static void register(String inst, String id, msgListener l)
    {
        add(inst, id, l, Boolean.FALSE);
    }

    /** Like register, but the listener gets processMsg with the parsed line. */
    public static void Nregister(String inst, String id, msgListener l)
    {
        add(inst, id, l, Boolean.TRUE);
    }

    private static synchronized void add(String inst, String id, msgListener l, Boolean parsed)
    {
        // inst must hold no '|', since deliverToId splits this key at its first bar.
        Vector v = (Vector) _listeners.get(inst + "|" + id);
        if (v == null)
            _listeners.put(inst + "|" + id, v = new Vector());
        // A listener already under this key is kept once, with the flag of its first registration.
        for (int i = 0; i < v.size(); i++)
            if (((Object[]) v.elementAt(i))[0] == l)
                return;
        v.addElement(new Object[] {l, parsed});
    }

    static synchronized void addHandle(String handle, String inst, String id, String subj)
    {
        // Recording a handle again replaces its record.
        _handles.put(handle, new String[] {inst, id, subj});
    }

    static synchronized void removeHandle(String handle)
    {
        _handles.remove(handle);
    }

    /** The recorded handle of (inst, id, subj) among those starting with prefix, or null. */
    static synchronized String findHandle(String prefix, String inst, String id, String subj)
    {
        String found = null;
        long first = Long.MAX_VALUE;
        for (java.util.Enumeration e = _handles.keys(); e.hasMoreElements();) {
            String h = (String) e.nextElement();
            String[] r = (String[]) _handles.get(h);
            if (h.startsWith(prefix) && r[0].equals(inst) && r[1].equals(id) && r[2].equals(subj)) {
                // The part after prefix must be a number, or parseLong throws. It compares as a
                // number: with prefix "h", h3 beats h12.
                long n = Long.parseLong(h.substring(prefix.length()));
                if (n < first) {
                    first = n;
                    found = h;
                }
            }
        }
        return found;
    }

    public static synchronized String getSubj(String handle)
    {
        String[] r = record(handle);
        return r == null ? null : r[2];
    }

    /**
     * Callers hold the Dispatcher lock.
     */
    private static String[] record(String handle)
    {
        if (handle == null)
            return null;
        String[] r = (String[]) _handles.get(handle);
        // "a_b_2" falls back to "a_b"; only the last suffix is dropped, and bar > 0 keeps a
        // leading '_' from giving "".
        int bar = handle.lastIndexOf('_');
        if (r == null && bar > 0)
            r = (String[]) _handles.get(handle.substring(0, bar));
        return r;
    }

    /** Hands line to every listener of (inst, id); false when there is none. */
    static boolean deliver(String inst, String id, String line)
    {
        Vector v;
        synchronized (Dispatcher.class) {
            v = (Vector) _listeners.get(inst + "|" + id);
            if (v == null)
                return false;
            // A copy is taken under the lock and used outside it, so listeners run unlocked and a
            // listener added meanwhile waits for the next line.
            v = (Vector) v.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.elementAt(i);
            try {
                if (l[1] == Boolean.TRUE)
                    ((msgListener) l[0]).processMsg(new DDSMessage(line));
                else
                    ((msgListener) l[0]).process(line);
            } catch (Exception e) {
                // One failing listener does not stop the others.
                e.printStackTrace();
            }
        }
        return true;
    }

    /** Hands line to the listeners of id under any instance. */
    static void deliverToId(String id, String line)
    {
        Vector keys;
        synchronized (Dispatcher.class) {
            // A copy of the keys, so registrations during delivery do not disturb the walk.
            keys = new Vector(_listeners.keySet());
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            if (key.substring(key.indexOf('|') + 1).equals(id))
                deliver(key.substring(0, key.indexOf('|')), id, line);
        }
    }

    public void processMsg(DDSMessage msg) {}

    public void process(String line)
    {
        String handle = new DDSMessage(line).getHandle();
        String[] r;
        synchronized (Dispatcher.class) {
            r = record(handle);
        }
        // An unrecorded handle is taken as a panel id and goes to that id under every instance; a
        // line with no handle goes nowhere.
        if (r != null)
            deliver(r[0], r[1], line);
        else if (handle != null)
            deliverToId(handle, line);
    }
}
