/**
 * Routes the lines of the order server: to the listener registered under ("", command), else to
 * the one under ("", handle), which is how replies to its.ITSSendDDS come back.
 */
public class OrderDispatch implements msgListener
{
    public OrderDispatch() {}

    public void processMsg(DDSMessage msg) {}

    public void process(String line)
    {
        DDSMessage m = new DDSMessage(line);
        // The handle is tried only when delivery by command reports false and the line carries a
        // handle.
        if (!Dispatcher.deliver("", m.getCommand(), line) && m.getHandle() != null)
            Dispatcher.deliver("", m.getHandle(), line);
    }
}
