/**
 * Relabels a component after Common.currentres changes.
 */
public interface Translate {
/**
 * Reads every label again from Common.currentres; nothing is passed in.
 */
public void translate();
}
