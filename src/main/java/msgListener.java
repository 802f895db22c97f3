/**
 * Receives the lines of a connection: process takes the raw line, processMsg the parsed message.
 */
public interface msgListener {
/**
 * Implementations here leave one of the two methods empty.
 */
public void process(String line);
public void processMsg(DDSMessage msg);
}
