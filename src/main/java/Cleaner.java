/**
 * Clears a component's data when the user logs out.
 */
public interface Cleaner {
/**
 * Called on logout; it should drop what the user entered or received.
 */
public void cleaning();
}
