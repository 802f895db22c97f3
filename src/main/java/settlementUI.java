import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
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

/**
 * Panel for picking one of four settlement types; NEXT opens the matching input dialog and hands
 * its input to itssvc.settleInstruct.
 */
public class settlementUI extends JPanel
    implements Translate, msgListener, Cleaner, MouseListener
{

    private JLabel descript[];
    private static String description[] = {
        "CASH Deposit", "CASH Withdrawal", "STOCK Deposit", "STOCK Withdrawal"
    };
    private JPanel checkPanel;
    private JButton next;
    its itssvc;
    int selectCheckBox;
    SettlementUIBase myCD;
    SettlementUIBase myCW;
    SettlementUIBase mySD;
    SettlementUIBase mySW;
    Object choices[];

    public settlementUI(its its1, URL url)
    {
        descript = new JLabel[4];
        // 99 means "nothing selected"; the NEXT handler shows an alert in that case.
        selectCheckBox = 99;
        choices = new Object[] { "Submit", "Cancel" };
        checkPanel = new JPanel();
        checkPanel.setBounds(10, 10, 300, 100);
        checkPanel.setLayout(new GridLayout(0, 2));
        checkPanel.setBackground(Common.bgColor);
        itssvc = its1;
        try
        {
            // Each form class is named in config. If one fails to load, the exception is only
            // printed and it and any later fields stay null.
            myCD = Common.GetConfigValue("CASHDeposit").equals("CASHDeposit") ? new CASHDeposit(url) : (SettlementUIBase)Class.forName(Common.GetConfigValue("CASHDeposit")).newInstance();
            myCW = (SettlementUIBase)Class.forName(Common.GetConfigValue("CASHWithdraw")).newInstance();
            mySD = (SettlementUIBase)Class.forName(Common.GetConfigValue("STOCKDeposit")).newInstance();
            mySW = (SettlementUIBase)Class.forName(Common.GetConfigValue("STOCKWithdraw")).newInstance();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Each check box is followed by its label, so the two-column grid gives one row per
        // settlement type.
        for(int i = 0; i < 4; i++)
        {
            options[i] = new JCheckBox();
            descript[i] = new JLabel(description[i]);
            options[i].addMouseListener(this);
            checkPanel.add(options[i]);
            checkPanel.add(descript[i]);
        }

        next = new JButton("NEXT");
        next.setBounds(500, 70, 80, 20);
        next.addMouseListener(new MouseAdapter() {


            public void mousePressed(MouseEvent mouseevent)
            {
                JOptionPane joptionpane = null;
                // Button labels are re-read on every press so the dialog follows the current
                // language. The Submit check below compares against this same object.
                choices[0] = Common.currentres.getString("Submit");
                choices[1] = Common.currentres.getString("Cancel");
                // Reset before every press. If several boxes were ticked, the highest index would
                // win because later checks overwrite earlier ones.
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
                    joptionpane = new JOptionPane(myCD, 3, 2, null, choices);
                    JDialog jdialog3 = joptionpane.createDialog(settlementUI.this, Common.currentres.getString("CASH Deposit"));
                    jdialog3.show();
                    Object obj2 = joptionpane.getValue();
                    // A closed dialog gives null and Cancel gives the other choice; in both cases
                    // nothing is sent.
                    if(obj2 == null || !obj2.equals(choices[0]))
                        break;
                    String as[] = myCD.getInput();
                    if(as != null)
                        itssvc.settleInstruct(as, "CD", "Settlement (CASH DEPOSIT)");
                    else
                        mousePressed(null);
                    break;

                case 1:
                    joptionpane = new JOptionPane(myCW, 3, 2, null, choices);
                    JDialog jdialog1 = joptionpane.createDialog(settlementUI.this, Common.currentres.getString("CASH Withdrawal"));
                    jdialog1.show();
                    Object obj1 = joptionpane.getValue();
                    if(obj1 == null || !obj1.equals(choices[0]))
                        break;
                    String as1[] = myCW.getInput();
                    if(as1 != null)
                        itssvc.settleInstruct(as1, "CW", "Settlement (CASH WITHDRAWAL)");
                    else
                        mousePressed(null);
                    break;

                case 2:
                    joptionpane = new JOptionPane(mySD, 3, 2, null, choices);
                    JDialog jdialog2 = joptionpane.createDialog(settlementUI.this, Common.currentres.getString("STOCK Deposit"));
                    jdialog2.show();
                    Object obj3 = joptionpane.getValue();
                    if(obj3 == null || !obj3.equals(choices[0]))
                        break;
                    String as2[] = mySD.getInput();
                    if(as2 != null)
                        itssvc.settleInstruct(as2, "SD", "Settlement (STOCK DEPOSIT)");
                    else
                        mousePressed(null);
                    break;

                case 3:
                    joptionpane = new JOptionPane(mySW, 3, 2, null, choices);
                    JDialog jdialog4 = joptionpane.createDialog(settlementUI.this, Common.currentres.getString("STOCK Withdrawal"));
                    jdialog4.show();
                    Object obj4 = joptionpane.getValue();
                    if(obj4 == null || !obj4.equals(choices[0]))
                        break;
                    String as3[] = mySW.getInput();
                    if(as3 != null)
                        itssvc.settleInstruct(as3, "SW", "Settlement (STOCK WITHDRAWAL)");
                    else
                        mousePressed(null);
                    break;

                case 99:
                    PrintTable.JavaAlertMsg(Common.currentres.getString("Please select an option first!"));
                    break;
                }
                joptionpane = null;
            }
        }
        );
        setPreferredSize(new Dimension(715, 115));
        // The null layout makes the setBounds positions of checkPanel and next take effect.
        contentPane.setLayout(null);
        contentPane.setBackground(Common.bgColor);
        contentPane.add(checkPanel);
        contentPane.add(next);
        Common.addTranslateListener(this);
        Common.addCleaner(this);
        // Registers for "sendmessage" replies, which processMsg turns into a confirmation alert.
        Dispatcher.Nregister("", "sendmessage", this);
    }

    public void cleaning()
    {
        myCD.Clean();
        myCW.Clean();
        mySD.Clean();
        mySW.Clean();
    }

    public void process(String s)
    {
    }

    public void processMsg(DDSMessage ddsmessage)
    {
        // Field 160 of the reply is shown as the reference number.
        if(ddsmessage.getCommand().compareTo("sendmessage") == 0)
            PrintTable.JavaAlertMsg((new StringBuffer(String.valueOf(Common.currentres.getString("Last settlement instruction has been sent!")))).append("\n").append(Common.currentres.getString("Reference No.")).append(": ").append(ddsmessage.get(160)).toString());
    }

    public void translate()
    {
        ResourceBundle resourcebundle = Common.currentres;
        // The English description strings double as resource keys, so they must match the bundle
        // entries.
        for(int i = 0; i < descript.length; i++)
            descript[i].setText(resourcebundle.getString(description[i]));

        next.setText(resourcebundle.getString("NEXT"));
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    // Keeps the check boxes mutually exclusive
    public void mousePressed(MouseEvent mouseevent)
    {
        Object obj = mouseevent.getSource();
        if(obj == options[0])
        {
            options[1].setSelected(false);
            options[2].setSelected(false);
            options[3].setSelected(false);
        } else
        if(obj == options[1])
        {
            options[0].setSelected(false);
            options[2].setSelected(false);
            options[3].setSelected(false);
        } else
        if(obj == options[2])
        {
            options[0].setSelected(false);
            options[1].setSelected(false);
            options[3].setSelected(false);
        } else
        if(obj == options[3])
        {
            options[0].setSelected(false);
            options[1].setSelected(false);
            options[2].setSelected(false);
        }
    }

    /**
     * Field initializers run before the constructor body, so this array exists by the time the
     * constructor loop fills it.
     */
    JCheckBox options[] = new JCheckBox[4];
    /**
     * All layout calls go through this alias of the panel itself.
     */
    protected Container contentPane = this;

}
