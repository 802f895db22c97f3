/*
 * Shows text in one shared, non-modal dialog. initialize must run first to build the dialog for
 * the parent's frame. Until it has, showDialog does nothing. showDialog swaps in new text, centres
 * the dialog on the given component and shows it. The close button only hides it, so the same
 * instance is reused for every later call.
 */
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NewsView
        extends JDialog {
  private static NewsView _dialog;

  private JTextArea _text;
  private String _value;

  public static void initialize(Component parent, String title) {
    Frame frame = JOptionPane.getFrameForComponent(parent);
    _dialog = new NewsView(frame, title);
  }

  public static void showDialog(Component parent, String value) {

    if (_dialog != null) {
      _dialog.setValue(value);
      _dialog.setLocationRelativeTo(parent);
      _dialog.setVisible(true);
    }
  }

  private void setValue(String value) {
    // Replaces the characters of the previously set value, starting at offset 0, then records the
    // new value so the next call knows how much to replace.
    _text.replaceRange(value, 0, _value.length());
    _value = value;
  }

  private NewsView(Frame owner, String title) {
    super(owner, title, false);

    JButton close = new JButton("CLOSE");

    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        _dialog.setVisible(false);
      }
    });

    // Making close the default button lets Enter hide the dialog.
    this.getRootPane().setDefaultButton(close);

    _value = "Please wait.....";
    _text = new JTextArea(_value, 10, 10);
    _text.setLineWrap(true);
    JScrollPane scrollPane = new JScrollPane(_text);
    scrollPane.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(close, BorderLayout.SOUTH);
    // The size comes from the ten-by-ten text area and the button, since pack runs once at
    // construction.
    pack();
  }
}
