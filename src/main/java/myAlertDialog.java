/*
 * Shows alert rows in a modeless dialog with a read-only, scrollable text area and a close button.
 * All the static methods share one current dialog and text area. initialize builds and shows that
 * dialog, and append adds rows to its text. Because append and close use the shared text area,
 * initialize has to run first.
 */
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class myAlertDialog extends JDialog
        implements Translate{

    private Container dialogPane;
    /**
     * Holds the most recently built dialog. Each initialize call replaces it, and isShown and
     * close act only on this one.
     */
    private static myAlertDialog dialog;
    private JButton closeButton= new JButton();
    /**
     * Two tabs separate the columns, both in the header and in each row that displayFormat builds.
     */
    protected static String blank = "\t\t";
    private static String header= "Symbol" + blank + "Current Nominal" + blank + "Time" ;
    private static String message = "";
    /**
     * Set only by the constructor. append dereferences it, so append needs an earlier initialize
     * call.
     */
    private static JTextArea mess ;

    public static void initialize(Component c, String title, String ms){
        // The header string serves as the resource key, and the looked-up text is put in front of
        // the caller's rows.
        message = Common.currentres.getString(header)+ms;

        Frame f = JOptionPane.getFrameForComponent(c);
        dialog = new myAlertDialog(f, title, message);

        dialog.setLocationRelativeTo(f);
        dialog.pack();
        dialog.show();
    }

    private myAlertDialog(Frame f, String title, String ms){
        // The false argument makes the dialog modeless, so initialize returns right after showing
        // it.
        super(f, title, false);

        dialogPane= super.getContentPane();


        closeButton.setText(Common.currentres.getString("CLOSE ")   );
        closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        mess = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(mess, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        scrollPane.setPreferredSize(new Dimension(420, 300));

        mess.setText(ms);
        mess.setEditable(false);


        dialogPane.add(scrollPane, BorderLayout.CENTER);
        dialogPane.add(closeButton, BorderLayout.SOUTH);

        // Registers for language changes, so translate relabels the button and the title.
        Common.addTranslateListener(this);
    }

    public static void append(String ap){
        // Appends to the text the area holds now, not to the message field, so earlier appends are
        // kept.
        message = mess.getText()+ ap;
        mess.setText(message);
    }
    public static boolean isShown(){
        if(dialog == null)
            return false;
        if(dialog.isShowing())
            return true;
        return false;
    }
    /**
     * For example, "A", "1.5" and "10:00" become "A\t\t1.5\t\t10:00\n".
     */
    public static String displayFormat(String sym, String cn, String t){
        return sym + blank+ cn +blank + t + "\n";
    }

    public void translate(){
        closeButton.setText(Common.currentres.getString("CLOSE "));
        dialog.setTitle(Common.currentres.getString("PRICE ALERT"));
    }
    public static void close(){
        if(dialog != null){
            dialog.dispose();
            // Resets the text to the raw header string, not to the translated text that initialize
            // used.
            mess.setText(header);
        }
    }
}
