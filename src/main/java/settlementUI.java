/*
 * Builds a settlement panel with four mutually exclusive check boxes and a NEXT button. Pressing
 * NEXT opens a modal Submit/Cancel dialog around the form for the chosen settlement kind. On
 * Submit with complete input, it passes the form's strings to the service's settleInstruct with a
 * two-letter code and a title. The four form objects are created once in the constructor, mostly
 * from class names read from configuration, and the cleaning callback clears them together. The
 * panel registers itself for translation, cleaning and "sendmessage" messages, and answers each
 * such message with an alert showing the returned reference number.
 */
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ResourceBundle;

public class settlementUI extends JPanel
    implements Translate, msgListener, Cleaner, MouseListener
{

    private JLabel descript[];
    /**
     * English labels that double as resource-bundle keys in translate; their order matches check
     * box indexes 0 to 3 and the switch cases in the NEXT handler.
     */
    private static String description[] = {
        "CASH Deposit", "CASH Withdrawal", "STOCK Deposit", "STOCK Withdrawal"
    };
    private JPanel checkPanel;
    private JButton next;
    its itssvc;
    /**
     * Index of the selected check box, or 99 when none is selected; every NEXT press resets and
     * recomputes it.
     */
    int selectCheckBox;
    /**
     * Forms for cash deposit, cash withdrawal, stock deposit and stock withdrawal; each is shown
     * as the message of a JOptionPane and read back with getInput.
     */
    SettlementUIBase myCD;
    SettlementUIBase myCW;
    SettlementUIBase mySD;
    SettlementUIBase mySW;
    /**
     * Dialog button labels; the NEXT handler overwrites both with translated text before each
     * dialog, and the Submit test compares the chosen value with element 0.
     */
    Object choices[];

    public settlementUI(its svc, URL url)
    {
        descript = new JLabel[4];
        selectCheckBox = 99;
        choices = new Object[] { "Submit", "Cancel" };
        checkPanel = new JPanel();
        checkPanel.setBounds(10, 10, 300, 100);
        // Zero rows with two columns places each check box beside its label, one pair per row.
        checkPanel.setLayout(new GridLayout(0, 2));
        checkPanel.setBackground(Common.bgColor);
        itssvc = svc;
        try
        {
            // The cash deposit form is built directly as CASHDeposit with the URL when its config
            // value is that same name; the other three are always loaded by reflection from the
            // configured class name. If any step throws, the trace is printed and the fields not
            // yet assigned stay null.
            myCD = Common.GetConfigValue("CASHDeposit").equals("CASHDeposit") ? new CASHDeposit(url) : (SettlementUIBase)Class.forName(Common.GetConfigValue("CASHDeposit")).newInstance();
            myCW = (SettlementUIBase)Class.forName(Common.GetConfigValue("CASHWithdraw")).newInstance();
            mySD = (SettlementUIBase)Class.forName(Common.GetConfigValue("STOCKDeposit")).newInstance();
            mySW = (SettlementUIBase)Class.forName(Common.GetConfigValue("STOCKWithdraw")).newInstance();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // options is already a four-element array here because field initializers run before the
        // constructor body, even though the field is declared at the end of the class.
        for(int i = 0; i < 4; i++)
        {
            options[i] = new JCheckBox();
            descript[i] = new JLabel(description[i]);
            // The panel itself listens for presses on each box, and the mutual-exclusion handler
            // further down relies on this.
            options[i].addMouseListener(this);
            checkPanel.add(options[i]);
            checkPanel.add(descript[i]);
        }

        next = new JButton("NEXT");
        next.setBounds(500, 70, 80, 20);
        next.addMouseListener(new MouseAdapter() {


            public void mousePressed(MouseEvent e)
            {
                JOptionPane pane = null;
                choices[0] = Common.currentres.getString("Submit");
                choices[1] = Common.currentres.getString("Cancel");
                // Later tests win if several boxes were checked, but the press handler normally
                // leaves at most one checked.
                selectCheckBox = 99;
                if(options[0].isSelected())
                    selectCheckBox = 0;
                if(options[1].isSelected())
                    selectCheckBox = 1;
                if(options[2].isSelected())
                    selectCheckBox = 2;
                if(options[3].isSelected())
                    selectCheckBox = 3;
                // Incomplete input on submit reopens the same dialog
                switch(selectCheckBox)
                {
                case 0:
                    // The custom choices array replaces the OK/Cancel buttons with the translated
                    // Submit and Cancel labels; show blocks until the dialog closes.
                    pane = new JOptionPane(myCD, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, choices);
                    pane.createDialog(settlementUI.this, Common.currentres.getString("CASH Deposit")).show();
                    // getValue gives null when the dialog is closed without pressing a button, so
                    // only an explicit Submit goes on.
                    Object cdChoice = pane.getValue();
                    if(cdChoice == null || !cdChoice.equals(choices[0]))
                        break;
                    String cdInput[] = myCD.getInput();
                    // A null from getInput leads to a recursive call of this same handler; passing
                    // null does no harm because the event is never read, and the call re-reads the
                    // boxes before opening the form again.
                    if(cdInput != null)
                        itssvc.settleInstruct(cdInput, "CD", "Settlement (CASH DEPOSIT)");
                    else
                        mousePressed(null);
                    break;

                case 1:
                    pane = new JOptionPane(myCW, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, choices);
                    pane.createDialog(settlementUI.this, Common.currentres.getString("CASH Withdrawal")).show();
                    Object cwChoice = pane.getValue();
                    if(cwChoice == null || !cwChoice.equals(choices[0]))
                        break;
                    String cwInput[] = myCW.getInput();
                    if(cwInput != null)
                        itssvc.settleInstruct(cwInput, "CW", "Settlement (CASH WITHDRAWAL)");
                    else
                        mousePressed(null);
                    break;

                case 2:
                    pane = new JOptionPane(mySD, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, choices);
                    pane.createDialog(settlementUI.this, Common.currentres.getString("STOCK Deposit")).show();
                    Object sdChoice = pane.getValue();
                    if(sdChoice == null || !sdChoice.equals(choices[0]))
                        break;
                    String sdInput[] = mySD.getInput();
                    if(sdInput != null)
                        itssvc.settleInstruct(sdInput, "SD", "Settlement (STOCK DEPOSIT)");
                    else
                        mousePressed(null);
                    break;

                case 3:
                    pane = new JOptionPane(mySW, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, choices);
                    pane.createDialog(settlementUI.this, Common.currentres.getString("STOCK Withdrawal")).show();
                    Object swChoice = pane.getValue();
                    if(swChoice == null || !swChoice.equals(choices[0]))
                        break;
                    String swInput[] = mySW.getInput();
                    if(swInput != null)
                        itssvc.settleInstruct(swInput, "SW", "Settlement (STOCK WITHDRAWAL)");
                    else
                        mousePressed(null);
                    break;

                // Reached when no box is checked, so no dialog opens.
                case 99:
                    PrintTable.JavaAlertMsg(Common.currentres.getString("Please select an option first!"));
                    break;
                }
            }
        }
        );
        // Children are placed with absolute bounds because the content pane, which is this panel,
        // uses a null layout.
        setPreferredSize(new Dimension(715, 115));
        contentPane.setLayout(null);
        contentPane.setBackground(Common.bgColor);
        contentPane.add(checkPanel);
        contentPane.add(next);
        Common.addTranslateListener(this);
        Common.addCleaner(this);
        // Subscribes this panel to "sendmessage" commands, which are delivered to processMsg.
        Dispatcher.Nregister("", "sendmessage", this);
    }

    public void cleaning()
    {
        // Forwards the clean callback to all four forms in construction order.
        myCD.Clean();
        myCW.Clean();
        mySD.Clean();
        mySW.Clean();
    }

    public void process(String s)
    {
    }

    public void processMsg(DDSMessage msg)
    {
        // Only the "sendmessage" command triggers the alert; the reference number shown is the
        // message value stored under key 160.
        if(msg.getCommand().compareTo("sendmessage") == 0)
            PrintTable.JavaAlertMsg(Common.currentres.getString("Last settlement instruction has been sent!") + "\n" + Common.currentres.getString("Reference No.") + ": " + msg.get(160));
    }

    public void translate()
    {
        ResourceBundle res = Common.currentres;
        // Labels are looked up by their English text, so every description entry must exist as a
        // key in the current bundle.
        for(int i = 0; i < descript.length; i++)
            descript[i].setText(res.getString(description[i]));

        next.setText(res.getString("NEXT"));
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    // Keeps the check boxes mutually exclusive
    public void mousePressed(MouseEvent e)
    {
        // Checking is left to the check box itself; this handler only clears the other three, so
        // clicking an already checked box still unchecks it.
        Object source = e.getSource();
        if(source == options[0])
        {
            options[1].setSelected(false);
            options[2].setSelected(false);
            options[3].setSelected(false);
        } else
        if(source == options[1])
        {
            options[0].setSelected(false);
            options[2].setSelected(false);
            options[3].setSelected(false);
        } else
        if(source == options[2])
        {
            options[0].setSelected(false);
            options[1].setSelected(false);
            options[3].setSelected(false);
        } else
        if(source == options[3])
        {
            options[0].setSelected(false);
            options[1].setSelected(false);
            options[2].setSelected(false);
        }
    }

    /**
     * Index i matches description[i] and case i of the switch in the NEXT handler.
     */
    JCheckBox options[] = new JCheckBox[4];
    /**
     * Alias of this panel, used as the container for the absolute layout.
     */
    protected Container contentPane = this;

}
