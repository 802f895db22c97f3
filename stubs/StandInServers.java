/*
 * Stand-in for the broker's servers, which can't be had: the SSM login server, the DDS quote, news
 * and page feed, and the ITS order server, plus the small HTTP server the intraday graph reads.
 * One program serves them on loopback ports (defaults SSM 9090, DDS 9001, ITS 9099, graph 9080),
 * sharing one state read from the data files of stubs/data:
 *   users.txt        user|password|permissions|broker|holdings (code:quantity:average cost,...)
 *   instruments.txt  the DDS records, tag|value|... (its top lists every tag the stand-in sends)
 *   its.txt          commission rate and minimum, first order and settlement reference numbers
 *   pages.txt        the SEHK text pages (09999 the index);  news.txt  news lists and stories
 * The ranking subjects, computed from the stocks, are TOPGAIN and TOPLOSE (by % change), TOPTURN
 * (by turnover) and TOPVOL (by volume). Every line received is printed (SSM< DDS< ITS< GRAPH<).
 *   java --limit-modules java.se -cp <classes> StandInServers [ssm dds its graph] [data dir]
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServers
{
    public int ssmPort, ddsPort, itsPort, graphPort;

    static final String[] RANKS = {"TOPGAIN", "TOPLOSE", "TOPTURN", "TOPVOL"};
    static final int[] RANKTAG = {49, 49, 38, 17};
    // Per side (0 bid, 1 ask) and level: price, size and order-count tags; broker queue tag.
    static final int[][] PX = {{22, 81, 82, 83, 84}, {23, 91, 92, 93, 94}};
    static final int[][] SZ = {{16, 51, 52, 53, 54}, {19, 61, 62, 63, 64}};
    static final int[][] NO = {{55, 56, 57, 58, 59}, {65, 66, 67, 68, 69}};
    static final int[] BQ = {110, 111};
    static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

    static class User { String name, pw, perms, broker; Map<String, double[]> hold = new LinkedHashMap<>(); }
    static class Session { String token, passport, vid; User user; boolean live = true; }
    static class Order { String ref, code, exch, note = "", time; User user; int side, status; long qty, filled; double price, value; }
    static class Inst { String code; boolean fut; double[][] px = new double[2][5]; long[][] sz = new long[2][5]; int[][] no = new int[2][5]; String[][] bq = new String[2][5]; }

    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Conn> conns = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();          // token -> session
    private final Map<String, Map<Integer, String>> recs = new TreeMap<>();  // subject -> record
    private final Map<String, Inst> insts = new TreeMap<>();                 // instruments with a market
    private final Map<String, Order> orders = new TreeMap<>();               // ref -> order
    private final Map<String, TreeSet<Integer>> dirty = new TreeMap<>();     // subject -> changed tags
    private final Map<String, List<String>> pages = new HashMap<>(), stories = new HashMap<>(), points = new HashMap<>();
    private final Map<String, List<String[]>> news = new HashMap<>();       // list -> {code, headline, date, stamp, language}
    private final Timer timer = new Timer(true);
    private final SecureRandom random = new SecureRandom();
    private double rate, minimum;
    private long orderRef, msgRef;

    /** One client connection: a line reader for SSM, DDS and ITS, one request for the graph. */
    class Conn implements Runnable
    {
        final Socket s;
        final String kind;
        final PrintWriter out;
        String token;                                          // session verified on this connection
        boolean positions;                                     // ITS: position requested
        final Map<String, String> subs = new LinkedHashMap<>(); // DDS: open handle -> subject or list

        Conn(Socket s, String kind) throws IOException
        {
            this.s = s;
            this.kind = kind;
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8));
        }

        void send(String line)
        {
            out.print(line + "\n");
            out.flush();
        }

        public void run()
        {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                if (kind.equals("GRAPH"))
                    graph(this, in);
                else
                    for (String line; (line = in.readLine()) != null; ) {
                        System.out.println(kind + "< " + line);
                        synchronized (StandInServers.this) {
                            try {
                                handle(this, fields(line));
                                flush();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            } catch (IOException e) {
            } finally {
                synchronized (StandInServers.this) {
                    conns.remove(this);
                }
                close(s);
            }
        }
    }

    public static StandInServers start(int ssm, int dds, int its, int graph, String dataDir) throws IOException
    {
        StandInServers st = new StandInServers(Paths.get(dataDir));
        st.ssmPort = st.listen(ssm, "SSM");
        st.ddsPort = st.listen(dds, "DDS");
        st.itsPort = st.listen(its, "ITS");
        st.graphPort = st.listen(graph, "GRAPH");
        return st;
    }

    public static void main(String[] args) throws Exception
    {
        int[] port = {9090, 9001, 9099, 9080};
        String dir = "stubs/data";
        for (int i = 0, n = 0; i < args.length; i++)
            if (args[i].matches("\\d+") && n < 4)
                port[n++] = Integer.parseInt(args[i]);
            else
                dir = args[i];
        StandInServers st = start(port[0], port[1], port[2], port[3], dir);
        System.out.println("StandInServers: SSM " + st.ssmPort + ", DDS " + st.ddsPort + ", ITS " + st.itsPort
                + ", graph http://127.0.0.1:" + st.graphPort + "/graph, data " + dir);
        Thread.sleep(Long.MAX_VALUE);
    }

    public void stop()
    {
        timer.cancel();
        for (ServerSocket ss : servers)
            close(ss);
        synchronized (this) {
            for (Conn c : new ArrayList<>(conns))
                close(c.s);
        }
    }

    private int listen(int port, String kind) throws IOException
    {
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", port));
        servers.add(ss);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Conn c = new Conn(ss.accept(), kind);
                    synchronized (this) {
                        conns.add(c);
                    }
                    Thread r = new Thread(c, kind + "-conn");
                    r.setDaemon(true);
                    r.start();
                }
            } catch (IOException e) {
            }
        }, kind + "-accept");
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    // ---------------------------------------------------------------- data files

    private StandInServers(Path dir) throws IOException
    {
        for (String[] f : records(dir, "users.txt")) {
            User u = new User();
            u.name = f[0]; u.pw = f[1]; u.perms = f[2]; u.broker = f[3];
            if (f.length > 4)
                for (String h : f[4].split(",")) {
                    String[] x = h.split(":");
                    u.hold.put(x[0], new double[] {Double.parseDouble(x[1]), Double.parseDouble(x[2])});
                }
            users.put(u.name, u);
        }
        for (String[] f : records(dir, "its.txt")) {
            if (f[0].equals("commission")) { rate = Double.parseDouble(f[1]); minimum = Double.parseDouble(f[2]); }
            if (f[0].equals("orderref")) orderRef = Long.parseLong(f[1]);
            if (f[0].equals("msgref")) msgRef = Long.parseLong(f[1]);
        }
        for (String[] f : records(dir, "instruments.txt")) {
            Map<Integer, String> r = new TreeMap<>();
            for (int i = 0; i + 1 < f.length; i += 2)
                r.put(Integer.parseInt(f[i]), f[i + 1]);
            recs.put(r.get(0), r);
        }
        String now = time();
        for (Map<Integer, String> r : new ArrayList<>(recs.values())) {
            String code = r.get(0);
            if (r.containsKey(22) && r.containsKey(23))
                market(r);
            if (r.containsKey(3) && r.containsKey(31)) {
                double pc = num(r.get(31)), p = num(r.get(3));
                List<String> pts = new ArrayList<>();
                // a few earlier prices, from the previous close to the nominal, so the graph has a line
                for (int i = 0; i < 5; i++) {
                    double x = pc + (p - pc) * i / 4 + (i % 2) * (p - pc) / 8;
                    double tick = insts.containsKey(code) ? tick(insts.get(code), 0, x) : 0.01;
                    pts.add(String.format("%02d:%02d:00 ", 10 + i / 2, i % 2 * 30) + fmt(code, Math.round(x / tick) * tick));
                }
                points.put(code, pts);
                if (insts.containsKey(code))
                    set(code, 33, now);
                moved(code);
            }
        }
        for (List<String> b : blocks(dir, "pages.txt"))
            pages.put(b.get(0), b.subList(1, b.size()));
        for (List<String> b : blocks(dir, "news.txt")) {
            final String[] h = b.get(0).split("\\|");
            if (b.size() > 2)
                stories.put(h[1], b.subList(2, b.size()));
            news.putIfAbsent(h[0], new ArrayList<>());
            final String headline = b.size() > 1 ? b.get(1) : h[1];
            if (h.length > 4)
                timer.schedule(new TimerTask() {
                    public void run() { publish(h[0], h[1], headline, new SimpleDateFormat("HH:mm").format(new Date()), h[2]); }
                }, Long.parseLong(h[4]) * 1000);
            else
                news.get(h[0]).add(item(h[1], headline, h[3], h[2]));
        }
        ranks();
        dirty.clear();
    }

    /** The lines of a data file split on '|', leaving out comments and blank lines. */
    private static List<String[]> records(Path dir, String name) throws IOException
    {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(dir.resolve(name), UTF_8))
            if (!l.startsWith("#") && l.trim().length() > 0)
                out.add(fields(l));
        return out;
    }

    /** Blocks of a data file: each starts with a line @header (the header first) and runs to the next. */
    private static List<List<String>> blocks(Path dir, String name) throws IOException
    {
        List<List<String>> out = new ArrayList<>();
        for (String l : Files.readAllLines(dir.resolve(name), UTF_8))
            if (l.startsWith("@"))
                out.add(new ArrayList<>(List.of(l.substring(1))));
            else if (!l.startsWith("#") && !out.isEmpty())
                out.get(out.size() - 1).add(l);
        return out;
    }

    /** The five levels each side of a record with a market, filling in prices the file leaves out. */
    private void market(Map<Integer, String> r)
    {
        Inst in = new Inst();
        in.code = r.get(0);
        in.fut = "HKFE".equals(r.get(20));
        insts.put(in.code, in);
        for (int s = 0; s < 2; s++) {
            String[] q = r.getOrDefault(BQ[s], "").split(",");
            int level = 0;
            for (int i = 0; i < 5; i++) {
                in.px[s][i] = r.containsKey(PX[s][i]) ? num(r.get(PX[s][i])) : worse(in, s, in.px[s][i - 1]);
                in.sz[s][i] = Long.parseLong(r.getOrDefault(SZ[s][i], "0"));
                in.no[s][i] = Integer.parseInt(r.getOrDefault(NO[s][i], "0"));
                in.bq[s][i] = "";
            }
            for (String b : q)
                if (b.endsWith("s"))
                    level = Math.min(Integer.parseInt(b.substring(1, b.length() - 1)), 4);
                else if (b.length() > 0)
                    in.bq[s][level] += (in.bq[s][level].isEmpty() ? "" : ",") + b;
        }
        depth(in);
    }

    // ---------------------------------------------------------------- requests

    static String[] fields(String line)
    {
        String[] f = line.split("\\|", -1);
        int n = f.length;
        while (n > 0 && f[n - 1].isEmpty())
            n--;
        String[] out = new String[n];
        System.arraycopy(f, 0, out, 0, n);
        return out;
    }

    static Map<String, String> tags(String[] f, int from)
    {
        Map<String, String> t = new HashMap<>();
        for (int i = from; i + 1 < f.length; i += 2)
            t.putIfAbsent(f[i], f[i + 1]);
        return t;
    }

    private void handle(Conn c, String[] f)
    {
        if (f.length == 0)
            return;
        if (c.kind.equals("SSM"))
            ssm(c, f[0], tags(f, 1));
        else if (c.kind.equals("DDS"))
            dds(c, f);
        else
            its(c, f);
    }

    private Session live(String token)
    {
        Session s = token == null ? null : sessions.get(token);
        return s != null && s.live ? s : null;
    }

    private void ssm(Conn c, String cmd, Map<String, String> t)
    {
        User u = users.get(t.get("13"));
        Session s = live(t.get("0"));
        if (cmd.equals("login")) {
            if (u == null) { c.send("error|ssm|39|10|"); return; }
            if (!u.pw.equals(t.get("21"))) { c.send("error|ssm|39|123|"); return; }
            for (Session old : sessions.values())
                if (old.live && old.user == u)
                    end(old);
            s = new Session();
            s.user = u; s.token = hex(); s.passport = hex(); s.vid = hex();
            sessions.put(s.token, s);
            c.send("login|ssm|" + sessionFields(s));
        } else if (cmd.equals("verify"))
            c.send(s == null ? "error|ssm|39|-3|" : "verified|ssm|" + sessionFields(s));
        else if (cmd.equals("logout")) {
            if (s == null) { c.send("error|ssm|39|-3|"); return; }
            s.live = false;
            c.send("logout|ssm|0|" + s.token + "|");
        } else if (cmd.equals("password")) {
            if (u == null) c.send("error|ssm|39|10|");
            else if (!u.pw.equals(t.get("21")) || t.get("25") == null) c.send("error|ssm|39|123|");
            else { u.pw = t.get("25"); c.send("password|ssm|39|0|"); }
        } else
            c.send("error|ssm|39|110|");
    }

    private static String sessionFields(Session s)
    {
        return "0|" + s.token + "|1|" + s.passport + "|191|" + s.vid + "|13|" + s.user.name + "|2|" + s.user.perms + "|14|" + s.user.broker + "|";
    }

    /** Ends a session that a second login replaces, telling the feed and order connections verified with it. */
    private void end(Session old)
    {
        old.live = false;
        for (Conn c : conns)
            if (old.token.equals(c.token) && c.kind.equals("DDS"))
                c.send("error|system|39|52|58|Session is disconnected|");
            else if (old.token.equals(c.token) && c.kind.equals("ITS"))
                c.send("disconnect|0|" + old.token + "|");
    }

    private void dds(Conn c, String[] f)
    {
        String cmd = f[0], h = f.length > 1 ? f[1] : "", subj = f.length > 2 ? f[2] : "";
        boolean both = "both".equals(tags(f, 3).get("mode"));
        if (cmd.equals("session")) {
            Session s = live(tags(f, 2).get("0"));
            if (s != null)
                c.token = s.token;
            c.send(s == null ? "error|system|39|-3|" : "verified|system|");
        } else if (cmd.equals("close"))
            c.subs.remove(h);
        else if (cmd.equals("list")) {
            List<String[]> items = news.get(subj);
            if (items == null) { c.send("error|" + h + "|39|-2|"); return; }
            for (int i = 0; i < items.size(); i++)
                c.send("image|" + h + "_" + (i + 1) + "|" + join(items.get(i)));
            if (both)
                c.subs.put(h, subj);
        } else if (cmd.equals("image") && (subj.equals("NVDOC") || subj.equals("NVDOCC"))) {
            List<String> story = stories.get(f.length > 3 ? f[3] : "");
            c.send(story == null ? "error|" + h + "|39|-2|" : "image|" + h + "|" + lines(story));
        } else if (subj.startsWith("PAGESEHK") && (cmd.equals("open") || cmd.equals("image"))) {
            List<String> page = pages.get(subj.substring(8));
            c.send("image|" + h + "|" + lines(page != null ? page : List.of("Page " + subj.substring(8) + " is not available.")));
        } else if (cmd.equals("open") || cmd.equals("image")) {
            Map<Integer, String> r = recs.get(subj);
            if (r == null) { c.send("error|" + h + "|39|-2|"); return; }
            c.send("image|" + h + "|" + join(r, false));
            if (both && cmd.equals("open"))
                c.subs.put(h, subj);
        } else
            c.send("error|" + h + "|39|110|");
    }

    private void its(Conn c, String[] f)
    {
        String op = f[0] + "|" + (f.length > 1 ? f[1] : "");
        if (op.equals("ITS|verify")) {
            Map<String, String> t = tags(f, 2);
            Session s = live(t.get("0"));
            if (s != null && s.passport.equals(t.get("13"))) {
                c.token = s.token;
                c.send("session|0|" + s.token + "|13|" + s.user.name + "|");
            } else
                c.send("error|39|20|");
            return;
        }
        if (op.equals("ITS|time")) {
            c.send("time|0|" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "|");
            return;
        }
        Map<String, String> t = tags(f, f[0].equals("DDS") ? 4 : 2);
        Session s = null;
        for (Session x : sessions.values())
            if (x.live && x.vid.equals(t.get("191")))
                s = x;
        if (s == null)
            s = live(c.token);
        if (s == null) { c.send("error|39|-3|"); return; }
        User u = s.user;
        String pin = t.get("510");
        if (pin != null && !pin.equals("*") && !pin.equals(u.pw)) { c.send("error|39|123|"); return; }
        if (op.equals("ITS|sendmessage"))
            c.send("sendmessage|ITS|160|" + (msgRef++) + "|");
        else if (op.equals("DDS|close") && f.length > 2 && f[2].equals("POSITION"))
            c.positions = false;
        else if (op.equals("DDS|open") && f.length > 2 && f[2].equals("POSITION")) {
            c.positions = true;
            positions(c, u);
        } else if (op.equals("DDS|open") && f.length > 2 && recs.containsKey(f[2]) && recs.get(f[2]).containsKey(5)) {
            c.send("image|" + f[2] + "|" + join(recs.get(f[2]), true));
            for (Order o : orders.values())
                if (o.user == u && o.exch.equals(f[2]))
                    c.send(record(o));
        } else if (op.equals("ORD|calculate") || op.equals("ORD|add")) {
            Inst in = insts.get(t.get("0"));
            if (in == null) { c.send("error|39|-2|"); return; }
            Order o = new Order();
            try {
                o.side = Integer.parseInt(t.get("3"));
                o.price = num(t.get("4"));
                o.qty = Long.parseLong(t.get("11"));
            } catch (RuntimeException e) {
                o.qty = 0;
            }
            if (o.qty <= 0 || o.price <= 0 || (o.side != 0 && o.side != 1)) { c.send("error|39|111|"); return; }
            if (op.equals("ORD|calculate")) {
                c.send("calculate|ITS|0|" + in.code + "|11|" + o.side + "|3|" + t.get("4") + "|4|" + o.qty + "|"
                        + opt(t, "40") + opt(t, "41") + "70|" + new DecimalFormat("0.00", US).format(Math.max(rate * o.price * o.qty, minimum)) + "|");
                return;
            }
            o.ref = String.valueOf(orderRef++);
            o.user = u;
            o.code = in.code;
            o.exch = in.fut ? "HKFE" : "SEHK";
            o.note = t.getOrDefault("41", "");
            o.time = time();
            o.status = "5".equals(t.get("5")) ? 5 : 1;
            orders.put(o.ref, o);
            if (o.status == 5)
                tell(o);
            else
                place(o, in);
        } else if (op.equals("ORD|cancel") || op.equals("ORD|change")) {
            Order o = orders.get(t.get("6"));
            if (o == null || o.user != u || (o.status != 1 && o.status != 2 && o.status != 5)) { c.send("error|39|41|"); return; }
            Inst in = insts.get(o.code);
            double price = o.price;
            try {
                if (op.equals("ORD|change"))
                    price = num(t.get("4"));
            } catch (RuntimeException e) {
                price = 0;
            }
            if (price <= 0) { c.send("error|39|111|"); return; }
            if (o.status != 5)
                leave(in, o.side, o.price, o.qty - o.filled);
            o.time = time();
            if (op.equals("ORD|cancel")) {
                o.status = 4;
                depth(in);
                tell(o);
                return;
            }
            o.price = price;
            o.note = t.getOrDefault("41", o.note);
            if (o.status == 5)
                tell(o);
            else
                place(o, in);
        } else
            c.send("error|39|111|");
    }

    private static String opt(Map<String, String> t, String tag)
    {
        return t.containsKey(tag) ? tag + "|" + t.get(tag) + "|" : "";
    }

    // ---------------------------------------------------------------- the market

    /** Fills what the order crosses (buy at or above the best ask, sell at or below the best bid), then books the rest. */
    private void place(Order o, Inst in)
    {
        int s = o.side, x = 1 - s;
        while (o.filled < o.qty && in.sz[x][0] > 0 && (s == 0 ? o.price >= in.px[x][0] - 1e-9 : o.price <= in.px[x][0] + 1e-9)) {
            double p = in.px[x][0];
            long q = Math.min(o.qty - o.filled, in.sz[x][0]);
            // orders booked here earlier wait behind the size that was at the level before them
            long resting = 0;
            for (Order r : orders.values())
                if (resting(r, in.code, x, p))
                    resting += r.qty - r.filled;
            long theirs = q - (in.sz[x][0] - resting);
            for (Order r : orders.values())
                if (theirs > 0 && r != o && resting(r, in.code, x, p)) {
                    long k = Math.min(theirs, r.qty - r.filled);
                    fill(r, k, p);
                    theirs -= k;
                    tell(r);
                }
            fill(o, q, p);
            if ((in.sz[x][0] -= q) <= 0)
                drop(in, x, 0);
            trade(in, p, q);
        }
        if (o.filled < o.qty)
            join(in, s, o.price, o.qty - o.filled);
        depth(in);
        tell(o);
    }

    private static boolean resting(Order r, String code, int side, double p)
    {
        return (r.status == 1 || r.status == 2) && r.side == side && r.code.equals(code) && Math.abs(r.price - p) < 1e-9;
    }

    /** A fill of q at p: the order's filled quantity and average, and its user's position. */
    private void fill(Order o, long q, double p)
    {
        o.filled += q;
        o.value += q * p;
        o.status = o.filled == o.qty ? 3 : 2;
        o.time = time();
        double[] h = o.user.hold.computeIfAbsent(o.code, k -> new double[2]);
        if (o.side == 0)
            h[1] = (h[0] * h[1] + q * p) / (h[0] + q);
        h[0] += o.side == 0 ? q : -q;
        for (Conn c : conns)
            if (c.positions && live(c.token) != null && live(c.token).user == o.user)
                positions(c, o.user);
    }

    /** A trade moves the nominal price, high, low, volume and turnover, and goes on the graph. */
    private void trade(Inst in, double p, long q)
    {
        Map<Integer, String> r = recs.get(in.code);
        String code = in.code;
        set(code, 3, fmt(code, p));
        set(code, 17, String.valueOf(Long.parseLong(r.getOrDefault(17, "0")) + q));
        set(code, 38, String.valueOf(Math.round(num(r.getOrDefault(38, "0")) + p * q)));
        set(code, 32, fmt(code, Math.max(p, num(r.getOrDefault(32, "0")))));
        set(code, 35, fmt(code, r.containsKey(35) ? Math.min(p, num(r.get(35))) : p));
        set(code, 33, time());
        moved(code);
        points.computeIfAbsent(code, k -> new ArrayList<>()).add(time() + " " + fmt(code, p));
    }

    /** Net and % change from the nominal price and the previous close. */
    private void moved(String code)
    {
        Map<Integer, String> r = recs.get(code);
        double p = num(r.get(3)), pc = num(r.get(31));
        set(code, 48, new DecimalFormat("+0.00;-0.00", US).format(p - pc));
        set(code, 49, new DecimalFormat("+0.00;-0.00", US).format(pc > 0 ? (p - pc) * 100 / pc : 0));
    }

    /** Adds q at p to a side: to the level at that price, else as a new level where it ranks. */
    private void join(Inst in, int s, double p, long q)
    {
        for (int i = 0; i < 5; i++) {
            if (in.sz[s][i] > 0 && Math.abs(in.px[s][i] - p) < 1e-9) {
                in.sz[s][i] += q;
                in.no[s][i]++;
                return;
            }
            if (in.sz[s][i] <= 0 || (s == 0 ? p > in.px[s][i] : p < in.px[s][i])) {
                for (int k = 4; k > i; k--)
                    level(in, s, k, in.px[s][k - 1], in.sz[s][k - 1], in.no[s][k - 1], in.bq[s][k - 1]);
                level(in, s, i, p, q, 1, "");
                return;
            }
        }
    }

    /** Takes q at p off a side (a cancel, or the old price of a change). */
    private void leave(Inst in, int s, double p, long q)
    {
        for (int i = 0; i < 5; i++)
            if (in.sz[s][i] > 0 && Math.abs(in.px[s][i] - p) < 1e-9) {
                in.sz[s][i] -= q;
                if (--in.no[s][i] <= 0 || in.sz[s][i] <= 0)
                    drop(in, s, i);
                return;
            }
    }

    /** Removes a level; the ones behind move up and a new last level opens one spread further. */
    private void drop(Inst in, int s, int i)
    {
        long size = in.sz[s][4];
        int n = in.no[s][4];
        String b = in.bq[s][i];
        for (int k = i; k < 4; k++)
            level(in, s, k, in.px[s][k + 1], in.sz[s][k + 1], in.no[s][k + 1], in.bq[s][k + 1]);
        level(in, s, 4, worse(in, s, in.px[s][3]), Math.max(size, 1000), Math.max(n, 1), b);
    }

    private static void level(Inst in, int s, int i, double p, long q, int n, String b)
    {
        in.px[s][i] = p; in.sz[s][i] = q; in.no[s][i] = n; in.bq[s][i] = b;
    }

    /** Writes the levels into the record: prices, sizes, counts and the broker queues. */
    private void depth(Inst in)
    {
        for (int s = 0; s < 2; s++) {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                set(in.code, PX[s][i], fmt(in.code, in.px[s][i]));
                set(in.code, SZ[s][i], String.valueOf(Math.max(in.sz[s][i], 0)));
                set(in.code, NO[s][i], String.valueOf(in.no[s][i]));
                if (i > 0 && !in.bq[s][i].isEmpty())
                    q.append(q.length() > 0 ? "," : "").append(s == 0 ? "-" : "+").append(i).append('s');
                if (!in.bq[s][i].isEmpty())
                    q.append(q.length() > 0 ? "," : "").append(in.bq[s][i]);
            }
            if (q.length() > 0 || recs.get(in.code).containsKey(BQ[s]))
                set(in.code, BQ[s], q.toString());
        }
    }

    /** The spread below p (s 0) or above it (s 1): the spread table's, futures 1. */
    private double tick(Inst in, int s, double p)
    {
        double tick = 1;
        if (!in.fut) {
            String[] t = recs.get("SPREAD_SEHK_1").get(73).split(",");
            tick = num(t[t.length - 1]);
            for (int i = t.length - 2; i >= 0; i -= 2)
                if (s == 0 ? p <= num(t[i]) + 1e-9 : p < num(t[i]) - 1e-9)
                    tick = num(t[i + 1]);
        }
        return tick;
    }

    /** One spread worse than p on a side: below for the bid, above for the ask. */
    private double worse(Inst in, int s, double p)
    {
        return Math.round((s == 0 ? p - tick(in, s, p) : p + tick(in, s, p)) * 1000) / 1000.0;
    }

    // ---------------------------------------------------------------- pushing changes

    private void set(String subj, int tag, String v)
    {
        if (!v.equals(recs.get(subj).put(tag, v)))
            dirty.computeIfAbsent(subj, k -> new TreeSet<>()).add(tag);
    }

    /** Sends the changed tags of every record as an update to each handle open on it. */
    private void flush()
    {
        boolean traded = false;
        for (String subj : dirty.keySet())
            traded |= insts.containsKey(subj);
        if (traded)
            ranks();
        for (Map.Entry<String, TreeSet<Integer>> e : dirty.entrySet()) {
            StringBuilder b = new StringBuilder();
            for (int tag : e.getValue())
                b.append(tag).append('|').append(recs.get(e.getKey()).get(tag)).append('|');
            for (Conn c : conns)
                for (Map.Entry<String, String> sub : c.subs.entrySet())
                    if (sub.getValue().equals(e.getKey()))
                        c.send("update|" + sub.getKey() + "|" + b);
        }
        dirty.clear();
    }

    /** The ranking records: the top ten stocks, rows sid;ename;cname;value;nominal in tags 200-209. */
    private void ranks()
    {
        for (int k = 0; k < RANKS.length; k++) {
            final int tag = RANKTAG[k], sign = k == 1 ? 1 : -1;
            List<Map<Integer, String>> st = new ArrayList<>();
            for (Inst in : insts.values()) {
                double v = num(recs.get(in.code).getOrDefault(tag, "0"));
                if (!in.fut && (k == 1 ? v < 0 : v > 0))
                    st.add(recs.get(in.code));
            }
            st.sort((a, b) -> sign * Double.compare(num(a.get(tag)), num(b.get(tag))));
            Map<Integer, String> r = recs.computeIfAbsent(RANKS[k], x -> new TreeMap<>());
            StringBuilder old = new StringBuilder(), now = new StringBuilder();
            for (int i = 200; i < 210; i++)
                old.append(r.remove(i)).append('\n');
            r.put(0, RANKS[k]);
            for (int i = 0; i < 10 && i < st.size(); i++) {
                Map<Integer, String> x = st.get(i);
                r.put(200 + i, x.get(0) + ";" + x.get(21) + ";" + x.getOrDefault(36, "") + ";" + x.get(tag) + ";" + x.get(3));
            }
            for (int i = 200; i < 210; i++)
                now.append(r.get(i)).append('\n');
            if (!old.toString().equals(now.toString()))
                dirty.put(RANKS[k], new TreeSet<>(r.keySet()));
        }
    }

    /** A news item published after the start: added to its list and sent to the handles open on the list. */
    private synchronized void publish(String list, String code, String headline, String hhmm, String lang)
    {
        List<String[]> items = news.get(list);
        items.add(item(code, headline, hhmm, lang));
        for (Conn c : conns)
            for (Map.Entry<String, String> sub : c.subs.entrySet())
                if (sub.getValue().equals(list))
                    c.send("update|" + sub.getKey() + "_" + items.size() + "|" + join(items.get(items.size() - 1)));
    }

    private static String[] item(String code, String headline, String hhmm, String lang)
    {
        Date d = new Date();
        return new String[] {code, headline, new SimpleDateFormat("dd-MMM", Locale.US).format(d).toUpperCase() + " " + hhmm,
                new SimpleDateFormat("yyyyMMdd").format(d) + hhmm.replace(":", "") + "00", lang};
    }

    private void positions(Conn c, User u)
    {
        for (Map.Entry<String, double[]> h : u.hold.entrySet())
            c.send("position|ITS|0|" + h.getKey() + "|4|" + (long) h.getValue()[0] + "|42|" + new DecimalFormat("0.00##", US).format(h.getValue()[1]) + "|");
    }

    /** Sends an order's record to every order connection of its user. */
    private void tell(Order o)
    {
        for (Conn c : conns)
            if (c.kind.equals("ITS") && live(c.token) != null && live(c.token).user == o.user)
                c.send(record(o));
    }

    private String record(Order o)
    {
        return "order|ITS|6|" + o.ref + "|0|" + o.code + "|11|" + o.side + "|3|" + fmt(o.code, o.price) + "|4|" + o.qty
                + "|5|" + o.status + "|34|" + o.filled + "|401|" + (o.status == 5 ? 0 : o.qty)
                + "|42|" + fmt(o.code, o.filled > 0 ? o.value / o.filled : 0) + "|33|" + o.time + "|25|Internet|"
                + (o.note.isEmpty() ? "" : "41|" + o.note + "|") + "20|" + o.exch + "|";
    }

    // ---------------------------------------------------------------- graph

    /** GET /graph?sym=X: the prices recorded for X today, one "HH:mm:ss price" a line. */
    private void graph(Conn c, BufferedReader in) throws IOException
    {
        String req = in.readLine();
        if (req == null)
            return;
        System.out.println("GRAPH< " + req);
        for (String l; (l = in.readLine()) != null && !l.isEmpty(); )
            ;
        int at = req.indexOf("sym=");
        String sym = at < 0 ? "" : URLDecoder.decode(req.substring(at + 4).split("[ &]")[0], UTF_8);
        String body = null;
        synchronized (this) {
            if (points.containsKey(sym))
                body = String.join("\n", points.get(sym)) + "\n";
        }
        byte[] b = (body == null ? "no such symbol\n" : body).getBytes(UTF_8);
        OutputStream os = c.s.getOutputStream();
        os.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + b.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
        os.write(b);
        os.flush();
    }

    // ---------------------------------------------------------------- small helpers

    private static String join(Map<Integer, String> r, boolean skipCode)
    {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Integer, String> e : r.entrySet())
            if (!(skipCode && e.getKey() == 0))
                b.append(e.getKey()).append('|').append(e.getValue()).append('|');
        return b.toString();
    }

    /** A news list item: 0 story code, 25 headline, 33 date and time, 150 stamp, 151 language. */
    private static String join(String[] it)
    {
        return "0|" + it[0] + "|25|" + it[1] + "|33|" + it[2] + "|150|" + it[3] + "|151|" + it[4] + "|";
    }

    /** Text lines in tags 200, 201, ...; a blank line goes as one space. */
    private static String lines(List<String> l)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.size(); i++)
            b.append(200 + i).append('|').append(l.get(i).isEmpty() ? " " : l.get(i)).append('|');
        return b.toString();
    }

    private String fmt(String code, double p)
    {
        Inst in = insts.get(code);
        return new DecimalFormat(in != null && in.fut ? "0" : "0.00#", US).format(p);
    }

    private static double num(String s)
    {
        return Double.parseDouble(s.replace(",", ""));
    }

    private static String time()
    {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    private String hex()
    {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE).toUpperCase();
    }

    private static void close(Closeable c)
    {
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
