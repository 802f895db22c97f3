/**
 * Callbacks for a connection being lost, restored or needing a new login.
 */
public interface Disconnected {
public void relogin();
public void OnDisconnect(String message);
public void OnConnect(String message);
}
