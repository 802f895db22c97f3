import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;

/**
 * Starts the stand-in servers on free ports (once per JVM) and the applet host with a properties
 * file whose server ports are replaced, and keeps the JS lines the browser stand-in prints.
 */
public class AppletFixture
{
    /**
     * Started once per JVM and never set back to null, so every later fixture reuses these servers
     * and their ports.
     */
    static StandInServers servers;
    /**
     * Every line written to standard output since the Tee went in, for the whole JVM; each fixture
     * reads from its own mark. Its monitor also guards the first start of the servers.
     */
    static final List<String> lines = new ArrayList<String>();
    private int mark;
    final AppletHost host;

    /** overrides: "KEY=value" parameters; ShowLoginDisclaimer is NO unless one says otherwise. */
    public AppletFixture(String file, String... overrides) throws Exception
    {
        // Two fixtures built at once must not both start servers or stack a second Tee on
        // System.out.
        synchronized (lines) {
            if (servers == null) {
                servers = StandInServers.start(0, 0, 0, 0, "stubs/data");
                // The PrintStream encodes as UTF-8 because Tee decodes each line as UTF-8; any
                // other charset would garble non-ASCII lines.
                System.setOut(new PrintStream(new Tee(System.out), true, "UTF-8"));
            }
            // Lines printed before this fixture, such as those of earlier tests, are never matched
            // by js().
            mark = lines.size();
        }
        Properties p = new Properties();
        p.setProperty("SPORT", "" + servers.ssmPort);
        p.setProperty("RPORT", "" + servers.ddsPort);
        p.setProperty("FPORT", "" + servers.ddsPort);
        p.setProperty("OPORT", "" + servers.itsPort);
        p.setProperty("GraphPath", "http://127.0.0.1:" + servers.graphPort + "/graph");
        p.setProperty("ShowLoginDisclaimer", "NO");
        // Overrides are set after the defaults, so they win, ports included. The split is at the
        // first '=', so a value may contain '='. An override with no '=' throws
        // StringIndexOutOfBoundsException.
        for (String o : overrides)
            p.setProperty(o.substring(0, o.indexOf('=')), o.substring(o.indexOf('=') + 1));
        host = AppletHost.open(file, p);
        // QLoader runs the applet's init() and start() on its own thread: wait until both are done.
        waitFor(() -> host.loader.appletThread != null && !host.loader.appletThread.isAlive()
                && applet()._login.isShowing(), 20000);
    }

    public QuoteApplet applet()
    {
        return (QuoteApplet) host.loader.realApplet;
    }

    /** Logs in through bglogin and waits until the market watch shows. */
    public void login(String user, String password)
    {
        applet()._login.bglogin(user, password);
        waitFor(() -> applet()._mw.isShowing(), 20000);
    }

    public void mark()
    {
        synchronized (lines) {
            mark = lines.size();
        }
    }

    /** The next JS line after the mark that starts with prefix ("JS JavaAlertMsg: ..."), or null. */
    public String js(String prefix, long ms)
    {
        long end = System.currentTimeMillis() + ms;
        // A do-while checks the lines already present at least once, even when ms is zero.
        do {
            synchronized (lines) {
                for (int i = mark; i < lines.size(); i++)
                    if (lines.get(i).startsWith(prefix)) {
                        // The mark moves past the match, and so past any unmatched lines before
                        // it. A later call, with any prefix, only sees lines after this one.
                        mark = i + 1;
                        return lines.get(i);
                    }
            }
            pause(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static void waitFor(BooleanSupplier cond, long ms)
    {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            // The condition is tested before the deadline, so it can still pass when it turns true
            // at expiry. A wait can run over by one 50 ms pause.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in " + ms + " ms");
            pause(50);
        }
    }

    public static void pause(long ms)
    {
        try {
            // The interrupt is swallowed and its flag is cleared, so callers' wait loops just keep
            // polling.
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }

    public <T> T find(Class<T> type)
    {
        List<T> all = findAll(type);
        // Returns the first in depth-first order from the content pane, or null. Windows outside
        // the applet, such as dialogs, are not searched.
        return all.isEmpty() ? null : all.get(0);
    }

    public <T> List<T> findAll(Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        collect(applet().getContentPane(), type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found)
    {
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, type, found);
    }

    public void edt(Runnable r)
    {
        try {
            // invokeAndWait throws if called on the event thread itself, so this is for the test
            // thread only. An exception from r comes out as a RuntimeException around an
            // InvocationTargetException.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void close()
    {
        host.close();
    }

    /** Passes standard output on and keeps each line. */
    static class Tee extends java.io.OutputStream
    {
        private final PrintStream out;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        Tee(PrintStream out) { this.out = out; }

        /**
         * OutputStream's array writes fall back to this method byte by byte. A multi-byte
         * character therefore gathers whole and is decoded per line. A "\r" before the "\n" stays
         * at the end of the line.
         */
        public synchronized void write(int b)
        {
            out.write(b);
            // A last line with no newline is never added to lines.
            if (b != '\n') {
                line.write(b);
                return;
            }
            synchronized (lines) {
                lines.add(new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
            }
            line.reset();
        }
    }
}
