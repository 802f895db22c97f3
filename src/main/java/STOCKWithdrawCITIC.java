/*
 * Builds a Swing form for a stock withdrawal request in one of two modes, physical or through
 * CCASS, and turns the filled form into text lines. The constructor lays out three sub-panels with
 * absolute bounds and wires the mode buttons to makeGray, which enables or greys out the
 * CCASS-only fields. A caller reads the form through getInput, which first runs checkAFillup, then
 * builds the lines and calls Clean to reset the form. translate relabels every caption from
 * Common.currentres, and Enter-key listeners move focus through the fields in a fixed order.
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

/**
 * Panel for one stock withdrawal, built on SettlementUIBase and implementing Translate so that its
 * captions can be swapped at runtime.
 */
public class STOCKWithdrawCITIC extends SettlementUIBase implements Translate {

    private JLabel Labelamt;
    /**
     * Quantity field; both modes need it to be non-empty before getInput returns anything.
     */
    private CommaTextField TFamt;

    private JLabel Labelsymbol;
    private JTextField TFsymbol;

    /**
     * Withdrawal mode buttons; withdrawGroup keeps them exclusive, and the selected one decides
     * which checks and output lines apply.
     */
    private JRadioButton _phy, _ccass;
    private ButtonGroup withdrawGroup;

    /**
     * Holds dvp, fop and rdvp; in CCASS mode one of them must be selected to pass checkAFillup.
     */
    private ButtonGroup paymentGroup;
    private JLabel Labelcounter;
    private JTextField TFcounter;
    private JTextField TFpayamt;
    private JLabel Labelpayamt;
    private JRadioButton dvp, fop, rdvp;
    private JLabel Labelpayin;

    private JLabel LabelCounterName;
    private JTextField TFCounterName;

    /**
     * Kept as a field, unlike the other two sub-panels, because makeGray repaints it and translate
     * retitles its border.
     */
    private JPanel ccassPanel;

    private JTextField TFclientName;
    private JLabel LabelclientName;
    private JTextField TFclientCode;
    private JLabel LabelclientCode;

    private JTextField TFContactCounter;
    private JLabel LabelContactCounter;

    private JTextField TFContactCounterNum;
    private JLabel LabelContactCounterNum;

    private JTextField TFClientContactNum;
    private JLabel LabelClientContactNum;

    public STOCKWithdrawCITIC() {

        // A null layout means every child is placed by its setBounds call; moving or resizing a
        // component requires changing those bounds by hand.
        setLayout(null);
        setPreferredSize(new Dimension(450, 450));
        setBorder(BorderFactory.createTitledBorder("STOCK Withdrawal"));
        JPanel withdrawtypePanel = new JPanel();
        withdrawtypePanel.setBounds(10, 20, 400, 30);
        JPanel stockinfoPanel = new JPanel();
        stockinfoPanel.setBounds(10, 50, 400, 40);
        ccassPanel = new JPanel();
        // Starts at y=110 and is 330 high, so it ends at 440, inside the 450-pixel preferred
        // height.
        ccassPanel.setBounds(5, 110, 400, 330);

        _phy = new JRadioButton("Physical Withdrawal");
        _ccass = new JRadioButton("Withdrawal through CCASS");
        withdrawGroup = new ButtonGroup();
        withdrawGroup.add(_phy);
        withdrawGroup.add(_ccass);
        withdrawtypePanel.setLayout(new GridLayout(1, 0));
        withdrawtypePanel.add(_phy);
        withdrawtypePanel.add(_ccass);

        Labelsymbol = new JLabel("Stock Code");
        TFsymbol = new NumericTextField(15);

        Labelamt = new JLabel("Quantity");
        TFamt = new CommaTextField(11);

        GridLayout stockinfoLayout = new GridLayout(0, 2);
        stockinfoLayout.setHgap(5);
        stockinfoLayout.setVgap(5);
        stockinfoPanel.setLayout(stockinfoLayout);
        stockinfoPanel.add(Labelsymbol);
        stockinfoPanel.add(TFsymbol);
        stockinfoPanel.add(Labelamt);
        stockinfoPanel.add(TFamt);

        ccassPanel.setBorder(BorderFactory.createTitledBorder("CCASS ONLY"));
        ccassPanel.setLayout(null);

        // CCASS rows sit 30 pixels apart, from y=20 to y=260, with labels in a 200-wide column at
        // x=10 and fields in a 130-wide column at x=210.
        Labelcounter = new JLabel("HKSCC ID of Counter Party");
        Labelcounter.setBounds(10, 20, 200, 20);
        TFcounter = new MaxCharTextField(10);
        TFcounter.setBounds(210, 20, 130, 20);

        LabelCounterName = new JLabel("Name of Counter Party");
        LabelCounterName.setBounds(10, 50, 200, 20);
        TFCounterName = new MaxCharTextField(20);
        TFCounterName.setBounds(210, 50, 130, 20);

        LabelContactCounter = new JLabel("Contact Person of Counter Party");
        LabelContactCounter.setBounds(10, 80, 200, 20);
        TFContactCounter = new MaxCharTextField(15);
        TFContactCounter.setBounds(210, 80, 130, 20);

        LabelContactCounterNum = new JLabel("Counter Party Contact Number");
        LabelContactCounterNum.setBounds(10, 110, 200, 20);
        TFContactCounterNum = new MaxCharTextField(15);
        TFContactCounterNum.setBounds(210, 110, 130, 20);

        Labelpayamt = new JLabel("Transfer Amount (HKD)");
        Labelpayamt.setBounds(10, 140, 200, 20);
        // The transfer amount label and field start disabled, and makeGray never enables them, so
        // they stay disabled in both modes.
        Labelpayamt.setEnabled(false);
        TFpayamt = new MaxCharTextField(10);
        TFpayamt.setBounds(210, 140, 130, 20);
        TFpayamt.setEnabled(false);

        LabelclientName = new JLabel("Client Name");
        LabelclientName.setBounds(10, 170, 200, 20);
        TFclientName = new MaxCharTextField(30);
        TFclientName.setBounds(210, 170, 130, 20);

        LabelclientCode = new JLabel("Client Code");
        LabelclientCode.setBounds(10, 200, 200, 20);
        TFclientCode = new MaxCharTextField(20);
        TFclientCode.setBounds(210, 200, 130, 20);

        LabelClientContactNum = new JLabel("Client Contact Number");
        LabelClientContactNum.setBounds(10, 230, 200, 20);
        TFClientContactNum = new MaxCharTextField(15);
        TFClientContactNum.setBounds(210, 230, 130, 20);

        Labelpayin = new JLabel("Payment Instruction");
        Labelpayin.setBounds(10, 260, 200, 20);
        dvp = new JRadioButton("Delivery VS Payment");
        dvp.setBounds(210, 260, 200, 20);
        fop = new JRadioButton("Free of Payment");
        fop.setBounds(210, 280, 200, 20);
        rdvp = new JRadioButton("Realtime Delivery VS Payment");
        // Hidden, so a user can't click it, yet it stays in paymentGroup and is enabled by
        // makeGray(true); checkAFillup and getInput still accept it if it is selected in code.
        rdvp.setVisible(false);
        rdvp.setBounds(210, 300, 200, 20);

        paymentGroup = new ButtonGroup();
        paymentGroup.add(dvp);
        paymentGroup.add(fop);
        paymentGroup.add(rdvp);

        ccassPanel.add(Labelcounter);
        ccassPanel.add(TFcounter);

        ccassPanel.add(LabelCounterName);
        ccassPanel.add(TFCounterName);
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

        ccassPanel.add(TFContactCounter);
        ccassPanel.add(LabelContactCounter);

        ccassPanel.add(TFContactCounterNum);
        ccassPanel.add(LabelContactCounterNum);

        ccassPanel.add(TFClientContactNum);
        ccassPanel.add(LabelClientContactNum);

        add(withdrawtypePanel);
        add(stockinfoPanel);
        add(ccassPanel);

        // Registers this panel with Common's translate listeners; translate() is the method this
        // class supplies for the Translate interface.
        Common.addTranslateListener(this);

        _phy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Clicking a radio button that is already selected also fires an action, so the
                // state is read from the source button before makeGray runs.
                if (((JRadioButton) ae.getSource()).isSelected()) {
                    makeGray(false);

                }
            }
        });

        _ccass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (((JRadioButton) ae.getSource()).isSelected()) {
                    makeGray(true);
                }
            }
        });

        // setSelected fires no ActionEvent, so the listener above never runs here. makeGray(false)
        // is called directly so that the form opens in physical mode with the CCASS fields greyed
        // out.
        _phy.setSelected(true);
        makeGray(false);

        // Enter moves focus to the next field; CCASS fields only when CCASS is selected
        TFsymbol.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    TFamt.requestFocus();
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });
        TFamt.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                // In physical mode Enter in the quantity field does nothing, because the next
                // field in the chain is the CCASS counterparty ID.
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        // Focus order in CCASS mode runs counterparty ID, counterparty name,
                        // counterparty contact person, counterparty contact number, client name,
                        // client code, client contact number, then the DVP button.
                        TFcounter.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFcounter.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFCounterName.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFCounterName.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFContactCounter.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFContactCounter.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFContactCounterNum.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFContactCounterNum.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFclientName.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFclientName.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFclientCode.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFclientCode.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        TFClientContactNum.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        TFClientContactNum.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (_ccass.isSelected()) {
                        // Ends the chain on the DVP radio button. Enter there has no listener, so
                        // choosing the payment instruction is left to the user.
                        dvp.requestFocus();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });

    }

    /**
     * Enables the CCASS fields, their labels and the payment buttons when b is true and disables
     * them when it is false. The edit fields also get a white background when enabled and a light
     * grey one when disabled. Values already typed are not cleared, so they remain in the fields
     * while greyed out.
     */
    public void makeGray(boolean b) {
        TFcounter.setEnabled(b);
        // The transfer amount field is set light grey on every call, whatever b is.
        TFpayamt.setBackground(Color.lightGray);
        TFCounterName.setEnabled(b);
        Labelcounter.setEnabled(b);
        LabelCounterName.setEnabled(b);
        Labelpayin.setEnabled(b);
        dvp.setEnabled(b);
        fop.setEnabled(b);
        rdvp.setEnabled(b);

        LabelclientName.setEnabled(b);
        LabelclientCode.setEnabled(b);
        TFclientName.setEnabled(b);
        TFclientCode.setEnabled(b);
        LabelContactCounter.setEnabled(b);
        TFContactCounter.setEnabled(b);
        LabelContactCounterNum.setEnabled(b);
        TFContactCounterNum.setEnabled(b);
        LabelClientContactNum.setEnabled(b);
        TFClientContactNum.setEnabled(b);

        if (b == true) {
            TFcounter.setBackground(Color.white);
            TFCounterName.setBackground(Color.white);
            TFclientName.setBackground(Color.white);
            TFclientCode.setBackground(Color.white);
            TFContactCounter.setBackground(Color.white);
            TFContactCounterNum.setBackground(Color.white);
            TFClientContactNum.setBackground(Color.white);
        } else {
            TFcounter.setBackground(Color.lightGray);
            TFCounterName.setBackground(Color.lightGray);
            TFclientName.setBackground(Color.lightGray);
            TFclientCode.setBackground(Color.lightGray);
            TFContactCounter.setBackground(Color.lightGray);
            TFContactCounterNum.setBackground(Color.lightGray);
            TFClientContactNum.setBackground(Color.lightGray);
        }

        // Repaints only ccassPanel, because every component changed here is its child.
        ccassPanel.repaint();

    }

    /**
     * Reads every caption again from Common.currentres under its English text as the key,
     * including both titled borders, which are rebuilt rather than edited.
     */
    public void translate() {
        setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("STOCK Withdrawal")));
        _phy.setText(Common.currentres.getString("Physical Withdrawal"));
        _ccass.setText(Common.currentres.getString("Withdrawal through CCASS"));
        Labelamt.setText(Common.currentres.getString("Quantity"));

        Labelsymbol.setText(Common.currentres.getString("Stock Code"));
        LabelclientName.setText(Common.currentres.getString("Client Name"));
        LabelclientCode.setText(Common.currentres.getString("Client Code"));
        ccassPanel.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CCASS ONLY")));
        Labelcounter.setText(Common.currentres.getString("HKSCC ID of Counter Party"));

        Labelpayamt.setText(Common.currentres.getString("Transfer Amount (HKD)"));
        LabelCounterName.setText(Common.currentres.getString("Name of Counter Party"));
        Labelpayin.setText(Common.currentres.getString("Payment Instruction"));
        dvp.setText(Common.currentres.getString("Delivery VS Payment"));
        fop.setText(Common.currentres.getString("Free of Payment"));
        rdvp.setText(Common.currentres.getString("Realtime Delivery VS Payment"));
        LabelContactCounter.setText(Common.currentres.getString("Contact Person of Counter Party"));
        LabelContactCounterNum.setText(Common.currentres.getString("Counter Party Contact Number"));
        LabelClientContactNum.setText(Common.currentres.getString("Client Contact Number"));
        // Each call also writes Login.getUserID() into the client code field, replacing anything
        // the user typed there.
        TFclientCode.setText(Login.getUserID());

    }

    /**
     * Returns null when validation fails; checkAFillup has already shown the error prompt by then.
     * Otherwise, physical mode gives 3 lines: a heading, symbol and amount. CCASS mode allocates
     * 12 slots, fills indices 0 to 10 with the heading, the nine field lines and the payment
     * instruction, and leaves index 11 unset. Each detail line joins a caption and a value, each
     * formatted with the %-20s pattern.
     */
    public String[] getInput() {
        String[] r = null;
        if (checkAFillup()) {
            if (_phy.isSelected()) {
                r = new String[3];
                r[0] = "Physical Delivery";
                // Uses the raw text of the quantity field exactly as it is displayed.
                r[1] = (new Format("%-20s").form("Symbol:")) + (new Format("%-20s").form(TFsymbol.getText()));
                r[2] = (new Format("%-20s").form("Amount:")) + (new Format("%-20s").form(TFamt.getText()));
            } else if (_ccass.isSelected()) {
                r = new String[12];
                r[0] = "Delivery through CCASS (Withdraw)";
                r[1] = (new Format("%-20s").form("Symbol:")) + (new Format("%-20s").form(TFsymbol.getText()));
                r[2] = (new Format("%-20s").form("Amount:")) + (new Format("%-20s").form(TFamt.getText()));
                r[3] = (new Format("%-20s").form("HKSCC ID of Counter Party:")) + (new Format("%-20s").form(TFcounter.getText()));
                r[4] = (new Format("%-20s").form("Name of Counter Party:")) + (new Format("%-20s").form(TFCounterName.getText()));
                r[5] = (new Format("%-20s").form("Contact Person of Counter:")) + (new Format("%-20s").form(TFContactCounter.getText()));
                r[6] = (new Format("%-20s").form("Contact Number of Counter:")) + (new Format("%-20s").form(TFContactCounterNum.getText()));

                r[7] = (new Format("%-20s").form("Client Name:")) + (new Format("%-20s").form(TFclientName.getText()));
                r[8] = (new Format("%-20s").form("Client Code:")) + (new Format("%-20s").form(TFclientCode.getText()));
                r[9] = (new Format("%-20s").form("Client Contact Number:")) + (new Format("%-20s").form(TFClientContactNum.getText()));
                // checkAFillup has already required one payment button, so exactly one of these
                // branches sets r[10].
                if (dvp.isSelected()) {
                    r[10] = (new Format("%-20s").form("Payment Instruction:")) + (new Format("%-20s").form("DVP"));
                } else if (fop.isSelected()) {
                    r[10] = (new Format("%-20s").form("Payment Instruction:")) + (new Format("%-20s").form("FOP"));
                } else if (rdvp.isSelected()) {
                    r[10] = (new Format("%-20s").form("Payment Instruction:")) + (new Format("%-20s").form("RDVP"));
                }
            }
            // Runs only after the lines are built, because it clears the fields they are read from
            // and switches the form back to physical mode.
            Clean();
        } else {
            r = null;
            return null;
        }
        return r;
    }

    /**
     * Returns true only when every field the selected mode needs has at least one character, and
     * in CCASS mode one payment button is also selected. Any failure shows the single errorPrompt
     * message and returns false. For example, in CCASS mode with the counterparty and client
     * fields filled but no payment button chosen, the inner check fails, so the user sees the
     * prompt and gets false.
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
            // Both contact-person and contact-number fields are not checked here, so they may be
            // left empty. The length tests treat spaces as content.
            if (TFamt.getText().length() > 0 && TFsymbol.getText().length() > 0 && TFcounter.getText().length() > 0 && TFCounterName.getText().length() > 0
                    && TFclientName.getText().length() > 0 && TFclientCode.getText().length() > 0) {
                if (dvp.isSelected() || fop.isSelected() || rdvp.isSelected()) {
                    return true;
                } else {
                    errorPrompt();
                    return false;
                }
            } else {
                errorPrompt();
                return false;
            }
        } else {
            // Reached only if neither mode button is selected. The constructor selects physical
            // mode, so the user normally can't reach this branch.
            errorPrompt();
            return false;
        }

    }

    /**
     * Shows one generic message, looked up in the current resource bundle, for every validation
     * failure.
     */
    public void errorPrompt() {
        PrintTable.JavaAlertMsg(Common.currentres.getString("Please fill up all fields!"));
    }

    /**
     * Clears only the counterparty name, quantity, stock code and counterparty ID fields. Client
     * name, client code, contact fields and the payment choice keep their values. It then selects
     * physical mode and calls makeGray(false) directly, because setSelected does not fire the mode
     * listeners.
     */
    public void Clean() {
        TFCounterName.setText("");
        TFamt.setText("");
        TFsymbol.setText("");
        TFcounter.setText("");
        _phy.setSelected(true);
        makeGray(false);
    }

}
