/*
 * Builds a Swing form for entering a stock deposit, either as a physical deposit or through CCASS,
 * and turns a completed form into a list of formatted text lines. The constructor lays out three
 * panels and wires the two mode buttons to makeGray, so that choosing CCASS enables the extra
 * CCASS fields. It also chains Enter presses from field to field. getInput first runs
 * checkAFillup, and only if that passes does it build a 3-line or 9-line array, after which Clean
 * resets the form to physical mode. translate re-reads every visible caption from
 * Common.currentres; the constructor registers the panel through Common.addTranslateListener.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class STOCKDeposit extends SettlementUIBase implements Translate {
    private JLabel Labelamt;
    private CommaTextField TFamt;
    private JLabel Labelsymbol;
    private JTextField TFsymbol;
    /**
     * Both mode buttons share group, so at most one is selected. The constructor and Clean both
     * select _phy, which makes physical mode the default.
     */
    private JRadioButton _phy;
    private JRadioButton _ccass;
    private ButtonGroup group;
    private ButtonGroup group2;
    private JLabel Labelcounter;
    private JTextField TFcounter;
    private JLabel Labeldate;
    private JTextField TFpayamt;
    private JLabel Labelpayamt;
    /**
     * The three payment buttons share group2, and none of them is selected at first. Clean does
     * not touch group2, so a payment choice stays selected into the next entry.
     */
    private JRadioButton dvp;
    private JRadioButton fop;
    private JRadioButton rdvp;
    private JLabel Labelpayin;
    private JLabel date;
    private JTextField TFdate;
    private JPanel ccassPanel;
    private JTextField TFclientName;
    private JLabel LabelclientName;
    private JTextField TFclientCode;
    private JLabel LabelclientCode;

    public STOCKDeposit() {
        // With a null layout each child is placed only by its setBounds call. A child added
        // without bounds would have zero size and would not show.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(450, 400));
        this.setBorder(BorderFactory.createTitledBorder("STOCK Deposit"));

        JPanel typePanel = new JPanel();
        typePanel.setBounds(10, 20, 400, 30);
        JPanel inputPanel = new JPanel();
        inputPanel.setBounds(10, 60, 300, 65);
        // ccassPanel is a field, unlike the other two panels, because makeGray repaints it and
        // translate replaces its border.
        ccassPanel = new JPanel();
        // Starts at y=140, just below inputPanel, which ends at y=125 (60 + 65).
        ccassPanel.setBounds(5, 140, 400, 250);

        _phy = new JRadioButton("Physical Deposit");
        _ccass = new JRadioButton("Deposit through CCASS");
        group = new ButtonGroup();
        group.add(_phy);
        group.add(_ccass);
        // GridLayout(1, 0) puts both radio buttons in a single row and sizes the column count to
        // the number added.
        typePanel.setLayout(new GridLayout(1, 0));
        typePanel.add(_phy);
        typePanel.add(_ccass);

        Labelsymbol = new JLabel("Symbol");
        TFsymbol = new MaxCharTextField(15);
        Labelamt = new JLabel("Quantity");
        TFamt = new CommaTextField(11);
        // Two columns are filled row by row, so each label must be added just before its field to
        // keep the pairs aligned.
        GridLayout glayout = new GridLayout(0, 2);
        glayout.setHgap(5);
        glayout.setVgap(10);
        inputPanel.setLayout(glayout);
        inputPanel.add(Labelsymbol);
        inputPanel.add(TFsymbol);
        inputPanel.add(Labelamt);
        inputPanel.add(TFamt);

        ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
        // Fields sit in rows at y = 20, 50, 80, 110 and 140, each 30 apart. The payment buttons
        // sit at 170, 195 and 220, so the last one ends at 245, inside the panel's height of 250.
        ccassPanel.setLayout(null);
        TFcounter = new MaxCharTextField(30);
        TFcounter.setBounds(210, 20, 130, 25);
        Labelcounter = new JLabel("HKSCC ID of Counter Party");
        Labelcounter.setBounds(10, 20, 180, 25);
        TFdate = new MaxCharTextField(10);
        TFdate.setBounds(210, 50, 130, 25);
        Labeldate = new JLabel("Settlement Date (yyyy/mm/dd)");
        Labeldate.setBounds(10, 50, 180, 25);
        TFpayamt = new MaxCharTextField(10);
        TFpayamt.setBounds(210, 80, 130, 25);
        Labelpayamt = new JLabel("Transfer Amount (HKD)");
        Labelpayamt.setBounds(10, 80, 180, 25);
        TFclientName = new MaxCharTextField(30);
        TFclientName.setBounds(210, 110, 130, 25);
        LabelclientName = new JLabel("Client Name");
        LabelclientName.setBounds(10, 110, 180, 25);
        TFclientCode = new MaxCharTextField(15);
        TFclientCode.setBounds(210, 140, 130, 25);
        LabelclientCode = new JLabel("Client Code");
        LabelclientCode.setBounds(10, 140, 180, 25);
        Labelpayin = new JLabel("Payment Instruction");
        Labelpayin.setBounds(10, 170, 150, 25);
        dvp = new JRadioButton("Delivery VS Payment");
        dvp.setBounds(190, 170, 200, 25);
        fop = new JRadioButton("Free of Payment");
        fop.setBounds(190, 195, 200, 25);
        rdvp = new JRadioButton("Realtime Delivery VS Payment");
        rdvp.setBounds(190, 220, 200, 25);
        group2 = new ButtonGroup();
        group2.add(dvp);
        group2.add(fop);
        group2.add(rdvp);

        ccassPanel.add(Labelcounter);
        ccassPanel.add(TFcounter);
        ccassPanel.add(Labeldate);
        ccassPanel.add(TFdate);
        ccassPanel.add(Labelpayamt);
        ccassPanel.add(TFpayamt);
        ccassPanel.add(LabelclientName);
        ccassPanel.add(TFclientName);
        ccassPanel.add(LabelclientCode);
        ccassPanel.add(TFclientCode);
        ccassPanel.add(dvp);
        ccassPanel.add(fop);
        ccassPanel.add(rdvp);
        ccassPanel.add(Labelpayin);

        this.add(typePanel);
        this.add(inputPanel);
        this.add(ccassPanel);

        // Registers this panel with Common so that its translate method can be invoked when the
        // language resource changes.
        Common.addTranslateListener(this);

        _phy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The isSelected check makes sure that only a button that ends up selected changes
                // the enabled state.
                if (((JRadioButton) e.getSource()).isSelected()) {
                    makeGray(false);
                }
            }
        });
        _ccass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JRadioButton) e.getSource()).isSelected()) {
                    makeGray(true);
                }
            }
        });
        // Calling setSelected from code does not fire ActionListeners, so makeGray(false) has to
        // be called directly to grey out the CCASS fields at start.
        _phy.setSelected(true);
        makeGray(false);

        // Enter moves focus to the next field; CCASS fields only when CCASS is chosen
        TFsymbol.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    TFamt.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        // In physical mode there is no next field, so Enter here leaves the focus where it is.
        TFamt.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    TFcounter.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        // The Enter chain runs counter, date, transfer amount, client name, client code and then
        // the DVP button, which matches the on-screen order rather than the order these listeners
        // are registered.
        TFcounter.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    TFdate.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        TFpayamt.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    TFclientName.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        TFdate.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    TFpayamt.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        TFclientName.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    TFclientCode.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
        TFclientCode.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _ccass.isSelected())
                    dvp.requestFocus();
            }
            public void keyReleased(KeyEvent e) {}
        });
    }

    // Enables or greys out the CCASS-only inputs
    public void makeGray(boolean choice) {
        // Labels and radio buttons only have their enabled state switched. The five text fields
        // also get a background colour below.
        TFcounter.setEnabled(choice);
        TFpayamt.setEnabled(choice);
        TFdate.setEnabled(choice);
        Labelcounter.setEnabled(choice);
        Labelpayamt.setEnabled(choice);
        Labeldate.setEnabled(choice);
        Labelpayin.setEnabled(choice);
        dvp.setEnabled(choice);
        fop.setEnabled(choice);
        rdvp.setEnabled(choice);
        LabelclientName.setEnabled(choice);
        LabelclientCode.setEnabled(choice);
        TFclientName.setEnabled(choice);
        TFclientCode.setEnabled(choice);
        // White marks the fields as editable and light grey as disabled. Without this step each
        // field's background would keep whatever colour it had, whatever the mode.
        if (choice) {
            TFcounter.setBackground(Color.white);
            TFpayamt.setBackground(Color.white);
            TFdate.setBackground(Color.white);
            TFclientName.setBackground(Color.white);
            TFclientCode.setBackground(Color.white);
        } else {
            TFcounter.setBackground(Color.lightGray);
            TFpayamt.setBackground(Color.lightGray);
            TFdate.setBackground(Color.lightGray);
            TFclientName.setBackground(Color.lightGray);
            TFclientCode.setBackground(Color.lightGray);
        }
        // Repaints the whole CCASS panel so that every changed component is redrawn together.
        ccassPanel.repaint();
    }

    public void translate() {
        // Each resource key is the English caption itself, the same text the constructor uses. A
        // key added here must therefore also exist in the resource bundle.
        this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Deposit")));
        _phy.setText(Common.currentres.getString("Physical Deposit"));
        _ccass.setText(Common.currentres.getString("Deposit through CCASS"));
        Labelamt.setText(Common.currentres.getString("Quantity"));
        Labelsymbol.setText(Common.currentres.getString("Symbol"));
        LabelclientName.setText(Common.currentres.getString("Client Name"));
        LabelclientCode.setText(Common.currentres.getString("Client Code"));
        // A new titled border replaces the old one, because the constructor's border holds the
        // untranslated title.
        ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
        Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));
        Labelpayamt.setText(Common.currentres.getString("Transfer Amount (HKD)"));
        Labeldate.setText(Common.currentres.getString("Settlement Date (yyyy/mm/dd)"));
        Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
        dvp.setText(Common.currentres.getString("Delivery VS Payment"));
        fop.setText(Common.currentres.getString("Free of Payment"));
        rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));
    }

    /**
     * Returns null when validation fails, and checkAFillup has already shown the alert by then. On
     * success the form is cleared, so calling this twice in a row gives null the second time and
     * shows the alert again.
     */
    public String[] getInput() {
        String[] str = null;
        if (checkAFillup()) {
            if (_phy.isSelected()) {
                // Physical mode gives three lines: a header, then label/value rows for symbol and
                // quantity.
                str = new String[3];
                str[0] = "Physical Delivery";
                // The label and the value are each passed through a Format built with the pattern
                // %-20s and then joined.
                str[1] = (new Format("%-20s")).form("Symbol:")
                                + (new Format("%-20s")).form(TFsymbol.getText());
                str[2] = (new Format("%-20s")).form("Amount:")
                                + (new Format("%-20s")).form(TFamt.getText());
            } else if (_ccass.isSelected()) {
                // CCASS mode gives nine lines: a header, symbol, amount, counterparty, transfer
                // amount, date, client name, client code, then the payment instruction. Note that
                // the date appears after the amount here, not in its on-screen position.
                str = new String[9];
                str[0] = "Delivery through CCASS";
                str[1] = (new Format("%-20s")).form("Symbol:")
                                + (new Format("%-20s")).form(TFsymbol.getText());
                str[2] = (new Format("%-20s")).form("Amount:")
                                + (new Format("%-20s")).form(TFamt.getText());
                str[3] = (new Format("%-20s")).form("HKSCC ID of Counter Party:")
                                + (new Format("%-20s")).form(TFcounter.getText());
                str[4] = (new Format("%-20s")).form("Transfer Amount (HKD):")
                                + (new Format("%-20s")).form(TFpayamt.getText());
                str[5] = (new Format("%-20s")).form("Date:")
                                + (new Format("%-20s")).form(TFdate.getText());
                str[6] = (new Format("%-20s")).form("Client Name:")
                                + (new Format("%-20s")).form(TFclientName.getText());
                str[7] = (new Format("%-20s")).form("Client Code:")
                                + (new Format("%-20s")).form(TFclientCode.getText());
                // checkAFillup has already required one of the three payment buttons to be
                // selected, so one of these branches always fills str[8].
                if (dvp.isSelected())
                    str[8] = (new Format("%-20s")).form("Payment Instruction:")
                                    + (new Format("%-20s")).form("DVP");
                else if (fop.isSelected())
                    str[8] = (new Format("%-20s")).form("Payment Instruction:")
                                    + (new Format("%-20s")).form("FOP");
                else if (rdvp.isSelected())
                    str[8] = (new Format("%-20s")).form("Payment Instruction:")
                                    + (new Format("%-20s")).form("RDVP");
            }
            // The entered values are already copied into str, so clearing the fields now loses
            // nothing that is returned.
            Clean();
        } else
            str = null;
        return str;
    }

    /**
     * Each check only tests that the text is not empty. A field holding just spaces passes, and
     * the date and amounts are not checked for format.
     */
    public boolean checkAFillup() {
        if (_phy.isSelected()) {
            if (TFamt.getText().length() > 0 && TFsymbol.getText().length() > 0) {
                return true;
            } else {
                errorPrompt();
                return false;
            }
        } else if (_ccass.isSelected()) {
            // In CCASS mode all seven text fields must be non-empty, and then a payment
            // instruction must also be chosen.
            if (TFamt.getText().length() > 0 && TFsymbol.getText().length() > 0
                    && TFcounter.getText().length() > 0 && TFpayamt.getText().length() > 0
                    && TFdate.getText().length() > 0 && TFclientName.getText().length() > 0
                    && TFclientCode.getText().length() > 0) {
                if (dvp.isSelected() || fop.isSelected() || rdvp.isSelected())
                    return true;
                else {
                    errorPrompt();
                    return false;
                }
            } else {
                errorPrompt();
                return false;
            }
        } else {
            // This branch runs only if neither mode button is selected; every failing path shows
            // the same alert.
            errorPrompt();
            return false;
        }
    }

    public void errorPrompt() {
        // The alert text is looked up in the current resource, so it follows the active language.
        PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
    }

    /**
     * Empties all seven text fields and returns to physical mode.
     */
    public void Clean() {
        TFdate.setText("");
        TFamt.setText("");
        TFsymbol.setText("");
        TFcounter.setText("");
        TFpayamt.setText("");
        TFclientName.setText("");
        TFclientCode.setText("");
        // As in the constructor, setSelected does not fire the action listener, so makeGray(false)
        // must follow to grey out the CCASS fields again.
        _phy.setSelected(true);
        makeGray(false);
    }
}
