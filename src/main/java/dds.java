/**
 * A quote feed connection. Each subscription gets its own handle, name-n, recorded with the
 * Dispatcher so the replies reach the panel that asked.
 */
public class dds extends TCPClient
{
    /**
     * Static, so handles of all feeds share one counter.
     */
    private static int _next = 0;

    public dds(msgListener l, String name)
    {
        super(l, name);
    }

    public void send(String cmd, String inst, String id, String subj, String extra)
    {
        String handle;
        synchronized (dds.class) {
            // With name "dds" the handles run dds-1, dds-2, and so on.
            handle = _name + "-" + (++_next);
        }
        // The handle is recorded before the line goes out, so a fast reply already finds it.
        Dispatcher.addHandle(handle, inst, id, subj);
        send(cmd + "|" + handle + "|" + subj + "|" + (extra == null ? "" : extra) + "\n");
    }

    public void close(String inst, String id, String subj)
    {
        String handle = Dispatcher.findHandle(_name + "-", inst, id, subj);
        // Closing a subscription with no handle sends nothing.
        if (handle != null) {
            send("close|" + handle + "|\n");
            Dispatcher.removeHandle(handle);
        }
    }
}
