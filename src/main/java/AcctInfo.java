/*
 * A Swing panel that changes the logged-in user's password. The button runs change(), which checks
 * the three fields and then connects the panel's own ssm and sends the old and new passwords for
 * Login.getUserID(). The answer line arrives later in process, which shows a success alert when
 * tag 39 is "0" and the matching ErrorManager text otherwise. The panel signs up for language
 * changes and for logout clearing, which re-label it and empty its fields.
 */
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The CHANGE A/C INFO tab: changes the user's password over its own SSM connection and shows the
 * SSM's answer.
 */
public class AcctInfo extends JPanel implements msgListener, Translate, Cleaner
{
    private String _host;
    private int _port;
    private ssm _ssm;
    private Login _login;
    private JLabel _oldLabel = new JLabel(), _newLabel = new JLabel(), _confirmLabel = new JLabel();
    private JPasswordField _old = new JPasswordField(), _new = new JPasswordField(), _confirm = new JPasswordField();
    private JButton _button = new JButton();

    public AcctInfo(String ssmHost, int ssmPort)
    {
        _host = ssmHost;
        _port = ssmPort;
        // The ssm is given this panel as its listener, which is how answers reach process.
        _ssm = new ssm(this, "SSMAcct");

        // With a null layout each setBounds is an absolute pixel position: labels at x 20, fields
        // at x 170, rows 25 pixels apart.
        setLayout(null);
        setBackground(Common.bgColor);
        _oldLabel.setBounds(20, 10, 150, 20);
        _old.setBounds(170, 10, 120, 20);
        _newLabel.setBounds(20, 35, 150, 20);
        _new.setBounds(170, 35, 120, 20);
        _confirmLabel.setBounds(20, 60, 150, 20);
        _confirm.setBounds(170, 60, 120, 20);
        _button.setBounds(170, 85, 170, 22);
        _button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { change(); }
        });
        add(_oldLabel);
        add(_old);
        add(_newLabel);
        add(_new);
        add(_confirmLabel);
        add(_confirm);
        add(_button);

        // Sets the texts now; later language switches reach translate through the listener
        // registered next.
        translate();
        Common.addTranslateListener(this);
        Common.addCleaner(this);
    }

    private void change()
    {
        // All three checks come before any connection, so an empty or mismatched entry only raises
        // an alert and nothing is sent.
        String o = new String(_old.getPassword()), n = new String(_new.getPassword()), c = new String(_confirm.getPassword());
        if (o.length() == 0 || n.length() == 0 || c.length() == 0)
            PrintTable.JavaAlertMsg(Common.currentres.getString("Please enter the old, new and confirm passwords."));
        else if (!n.equals(c))
            PrintTable.JavaAlertMsg(Common.currentres.getString("The new and confirm passwords are different."));
        else {
            _ssm.connect(_host, _port);
            _ssm.changePassword(Login.getUserID(), o, n);
            // The fields are cleared right after sending, before the answer arrives, whatever that
            // answer turns out to be.
            cleaning();
        }
    }

    /** password|ssm|39|0| when changed, else an error with its code in 39. */
    public void process(String line)
    {
        // get returns null when the line has no tag 39; "0".equals(null) is false, so that case
        // goes to the error branch.
        String code = new DDSMessage(line).get(39);
        if ("0".equals(code))
            PrintTable.JavaAlertMsg(Common.currentres.getString("Password changed."));
        else
            PrintTable.JavaAlertMsg(ErrorManager.getError(code));
    }

    public void processMsg(DDSMessage msg) {}

    public void translate()
    {
        _oldLabel.setText(Common.currentres.getString("Old Password"));
        _newLabel.setText(Common.currentres.getString("New Password"));
        _confirmLabel.setText(Common.currentres.getString("Confirm Password"));
        _button.setText(Common.currentres.getString("Change Password"));
    }

    public void cleaning()
    {
        _old.setText("");
        _new.setText("");
        _confirm.setText("");
    }

    public void setLogin(Login login)
    {
        _login = login;
    }
}
