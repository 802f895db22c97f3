/**
 * Called when the DDS has accepted the session, so subscriptions may start.
 */
public interface Verified {
/**
 * Subscriptions start here, not before.
 */
public void startSubscribe();
}
