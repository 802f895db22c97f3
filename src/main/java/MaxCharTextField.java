import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most maxChars characters; input that would pass the cap is refused.
 */
class MaxCharTextField extends JTextField {
	private int maxChars;

	public MaxCharTextField(int maxChars) {
		super(maxChars);
		this.maxChars = maxChars;
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// The whole insert is refused, not cut short: with maxChars 10 and 8 characters
				// held, a 3-character paste adds nothing.
				if (str != null && str.length() + getLength() <= maxChars)
					super.insertString(offs, str, a);
			}
		};
	}
}
