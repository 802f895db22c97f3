/*
 * Builds a panel that shows two broker-id tables side by side, bid on the left and ask on the
 * right, each drawn by its own nested renderer. The constructor first loads three broker-name
 * lookups, one per language, then creates the tables. Each renderer keeps a reference back to this
 * panel. At paint time a renderer rounds the cell's broker number, looks up its name in the lookup
 * chosen by Common.lang, and sets the tooltip and colours from the sign marker in the cell.
 */
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

public class IDView extends JPanel
{
    /**
     * Both tables are kept so the renderers and outside code can reach them; neither one allows
     * row selection.
     */
    protected JTable _askIDt, _bidIDt;
    protected String mypath;
    /**
     * Lookups keyed by rounded broker id; the renderers use Common.lang 1 for this one, 0 for
     * myBrokerIDZH and 2 for myBrokerIDCN.
     */
    protected URLDemo myBrokerIDEN = new URLDemo();
    protected URLDemo myBrokerIDZH;
    protected URLDemo myBrokerIDCN;

    protected Color _bg;

    public IDView(QIDModel askModel, QIDModel bidModel) {

        // The lookups are loaded before the renderers exist, so the first paint already finds all
        // three through the owner reference.
        myBrokerIDEN.getFile1("brokerIDEN.txt");

         myBrokerIDZH = new URLDemo();
        myBrokerIDZH.getFile1("brokerIDZH.txt");

         myBrokerIDCN = new URLDemo();
        myBrokerIDCN.getFile1("brokerIDCN.txt");


        // One row with any number of columns, so the two tables split the width equally in the
        // order they are added.
        super.setLayout(new GridLayout(1, 0));

        super.setBackground(Common.bgColor);

        DefaultTableCellRenderer ask, bid;
        ask = new askRenderer(this);
        bid = new bidRenderer(this);
        _bidIDt = new JTable(bidModel);
        _bidIDt.setBackground(Common.lightblue);
        _bidIDt.setFont(Common.Dialog12);
        _bidIDt.setShowGrid(false);
        _bidIDt.setRowHeight(13);
        _bidIDt.setRowSelectionAllowed(false);
        // JTable picks a default renderer by column class, so this renderer draws only the columns
        // the model reports as String.
        _bidIDt.setDefaultRenderer(String.class, bid);
        // The negative horizontal spacing pulls adjacent cells together so the narrow id columns
        // sit tightly.
        _bidIDt.setIntercellSpacing(new Dimension(-3, 0));
        for (int i = 0; i < _bidIDt.getColumnCount(); i++) {
            TableColumn column =
                    _bidIDt.getColumnModel().getColumn(i);
            column.setWidth(37);
        }
        super.add(_bidIDt);


        _askIDt = new JTable(askModel);
        _askIDt.setFont(Common.Dialog12);
        _askIDt.setBackground(Color.white);
        _askIDt.setShowGrid(false);
        _askIDt.setRowHeight(13);
        _askIDt.setRowSelectionAllowed(false);
        _askIDt.setDefaultRenderer(String.class, ask);
        _askIDt.setIntercellSpacing(new Dimension(-3, 0));
        for (int i = 0; i < _askIDt.getColumnCount(); i++) {
            TableColumn column =
                    _askIDt.getColumnModel().getColumn(i);
            column.setWidth(37);
        }
        super.add(_askIDt);
    }


    /**
     * JTable reuses one renderer instance for every ask cell, so colours, tooltip and brokerName
     * persist between cells. Each branch below therefore sets all of them again.
     */
    static class askRenderer extends DefaultTableCellRenderer {

        private IDView owner;
        String brokerName;

        public askRenderer(IDView o) {
            owner = o;
            brokerName = new String();
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int col) {
            String id;
            // DefaultTableCellRenderer returns itself here, so renderer and this are the same
            // label, with its text already set to the cell value.
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)
                                                super.getTableCellRendererComponent(table, value,
                                                        isSelected, hasFocus,
                                                        row, col);
            // When parsing fails below, id keeps this original cell text, and that text is then
            // used for both the lookup and the sign checks.
            id = (String) table.getValueAt(row, col);
            // round the broker number down to its firm id, zero-padded to four digits
            try {
                id = (Integer.parseInt(id)) / 10 * 10 + "";
                // Ids below 1000 are zero-padded, so 560 becomes "0560" and 50 becomes "0050".
                if (Integer.parseInt(id) < 1000) {
                    id = String.format("%04d", Integer.parseInt(id));
                } else {
                    id = String.valueOf(Integer.parseInt(id));
                }
            } catch (NumberFormatException ex) {
            }
            // If Common.lang is outside 0 to 2, no lookup runs and brokerName still holds the name
            // from the previously painted cell.
            if (Common.lang == 1)
                brokerName = owner.myBrokerIDEN.getName(id);
            if (Common.lang == 0)
                brokerName = owner.myBrokerIDZH.getName(id);
            if (Common.lang == 2)
                brokerName = owner.myBrokerIDCN.getName(id);
            this.setHorizontalAlignment(CENTER);
            // Only the tooltip uses the rounded id; the shown text stays the raw cell value, so a
            // cell "5613" displays "5613" but its tooltip is the name found for "5610".
            if (id.indexOf("+") >= 0) {
                renderer.setToolTipText("");
                renderer.setBackground(Common.askColor);
                renderer.setForeground(Color.white);
            } else if ((id.indexOf("-") >= 0)) {
                // Overrides the text the superclass set, so a cell marked with '-' is shown with
                // '+' in the inverted ask colours.
                this.setText(id.replace('-', '+'));
                renderer.setToolTipText("");
                renderer.setBackground(Common.askColor);
                renderer.setForeground(Color.white);
            } else {
                // Ordinary ids show the broker name as a tooltip, drawn in ask colour on white.
                renderer.setToolTipText(brokerName);
                renderer.setBackground(Color.white);
                renderer.setForeground(Common.askColor);
            }
            return renderer;
        }
    }


    /**
     * Works like askRenderer on the bid side, but it checks only for '-'. A marked cell keeps its
     * text and gets bid colour with light-blue text and no tooltip.
     */
    static class bidRenderer
            extends DefaultTableCellRenderer {

        private IDView owner;
        String brokerName;

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int col) {
            String id;
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)
                                                super.getTableCellRendererComponent(table, value,
                                                        isSelected, hasFocus,
                                                        row, col);
            this.setHorizontalAlignment(CENTER);
            id = (String) table.getValueAt(row, col);
            // round the broker number down to its firm id, zero-padded to four digits
            try {
                id = (Integer.parseInt(id)) / 10 * 10 + "";
                if (Integer.parseInt(id) < 1000) {
                    id = String.format("%04d", Integer.parseInt(id));
                } else {
                    id = String.valueOf(Integer.parseInt(id));
                }
            } catch (NumberFormatException ex) {
            }
            if (Common.lang == 1)
                brokerName = owner.myBrokerIDEN.getName(id);
            if (Common.lang == 0)
                brokerName = owner.myBrokerIDZH.getName(id);
            if (Common.lang == 2)
                brokerName = owner.myBrokerIDCN.getName(id);
            if ((id.indexOf("-") >= 0)) {
                renderer.setToolTipText("");
                renderer.setBackground(Common.bidColor);
                renderer.setForeground(Common.lightblue);
            } else {
                renderer.setToolTipText(brokerName);
                renderer.setBackground(Common.lightblue);
                renderer.setForeground(Common.bidColor);
            }
            return renderer;
        }

        /**
         * The owner must be the panel whose lookups were loaded, because the rendering code
         * dereferences it on every cell.
         */
        bidRenderer(IDView o) {
            owner = o;
            brokerName = new String();
        }
    }

}
