/**
 * The connection the login and order servers use.
 */
public class SecureClient extends TCPClient
{
    public SecureClient(msgListener l, String name)
    {
        // Adds nothing to TCPClient; the listener and name pass straight through.
        super(l, name);
    }
}
