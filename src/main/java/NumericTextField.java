import javax.swing.JTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * An implementation of <code>JTextField</code> that accepts numeric characters
 * only.
 */

public class NumericTextField extends JTextField {
  /**
   * Construction method. Initializes the <code>NumericTextField</code> with an
   * empty string.
   * 
   * @param columns the number of columns of the displayed text.
   */
  public NumericTextField(int columns) {
    this("", columns);
  }

  /**
   * Construction method. Initializes the <code>NumericTextField</code> with the
   * given string.
   * 
   * @param text the string to be displayed initially.
   * @param columns the number of columns of the displayed text.
   */
  public NumericTextField(String text, int columns) {
    super(text, columns);

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent keyEvent) {
        char key = keyEvent.getKeyChar();
        // Control characters such as backspace and delete are let through so editing still works.
        if (Character.isISOControl(key)) {
          // control characters pass through

        } else if (Character.isDigit(key)) {
          // digits pass through

        } else {
          // Consuming the event stops the character from being inserted; pasted text is not
          // filtered by this listener.
          keyEvent.consume();
        }
      }
    });
  }
}
