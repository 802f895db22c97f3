/*
 * Holds one line-based UTF-8 socket connection. connect opens the socket, starts a daemon reader
 * thread that passes each line to the listener, then calls OnConnect on this client's listeners.
 * When the stream ends without disconnect(), the reader closes the client and calls OnDisconnect
 * on this client's listeners and relogin on the listeners shared by all clients.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

/**
 * One text-line connection to a server. A reader thread hands each line to the listener; a
 * connection that drops without disconnect() tells every relogin listener.
 */
public class TCPClient
{
    public boolean _connected = false;
    protected String _name;
    protected msgListener _listener;
    private Socket _socket;
    private PrintWriter _out;
    private Vector _onDisconnect = new Vector();
    /**
     * Static, so a drop on any connection calls relogin on every listener added here.
     */
    private static Vector _disListener = new Vector();

    public TCPClient(msgListener l, String name)
    {
        _listener = l;
        _name = name;
    }

    public static void addDisListener(Disconnected d)
    {
        _disListener.addElement(d);
    }

    public void AddOnDisconnect(Disconnected d)
    {
        _onDisconnect.addElement(d);
    }

    public synchronized void connect(String host, int port)
    {
        // A second connect while connected does nothing.
        if (_connected)
            return;
        try {
            // The reader thread gets this exact socket, which read() compares with _socket once
            // the stream ends.
            final Socket s = new Socket(host, port);
            _socket = s;
            _out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
            _connected = true;
            Thread reader = new Thread(new Runnable() {
                public void run() { read(s); }
            }, _name);
            reader.setDaemon(true);
            reader.start();
            for (int i = 0; i < _onDisconnect.size(); i++)
                ((Disconnected) _onDisconnect.elementAt(i)).OnConnect(_name);
        } catch (Exception e) {
            _connected = false;
            System.err.println(_name + ": cannot connect to " + host + ":" + port);
        }
    }

    public synchronized void send(String line)
    {
        // Lines sent before connecting or after disconnect are dropped.
        if (_out == null)
            return;
        // A missing newline is added, so "close|x|" goes out as "close|x|\n", and a line that
        // already ends in one is sent unchanged.
        _out.print(line.endsWith("\n") ? line : line + "\n");
        _out.flush();
    }

    public synchronized void disconnect()
    {
        Socket s = _socket;
        // The fields are cleared before the socket is closed, so the reader that wakes on the
        // closed socket finds _socket changed and sends no drop notices.
        _socket = null;
        _out = null;
        _connected = false;
        try {
            if (s != null)
                s.close();
        } catch (Exception e) {}
    }

    private void read(Socket s)
    {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    _listener.process(line);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Exception e) {}
        synchronized (this) {
            // disconnect() has already let go of this socket: a closing asked for, not a drop.
            if (_socket != s)
                return;
            disconnect();
        }
        // These listeners run after the lock is released.
        for (int i = 0; i < _onDisconnect.size(); i++)
            ((Disconnected) _onDisconnect.elementAt(i)).OnDisconnect(_name);
        for (int i = 0; i < _disListener.size(); i++)
            ((Disconnected) _disListener.elementAt(i)).relogin();
    }
}
