/*
 * Table model for the order list, stored column by column. Each of the fourteen columns is a
 * Vector, and the same Vectors are kept in data, so a write through either is seen by both. addRow
 * inserts new orders at the top. update finds a row by its order reference in column 0 and writes
 * incoming tag values into mapped columns. Columns 2 and 5 hold raw codes that getValueAt
 * translates through Common and the current resource bundle, while getRawData returns the stored
 * code.
 */
import javax.swing.table.AbstractTableModel;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class MyTableModel extends AbstractTableModel {
    protected String[] columnNames =
            {"Order Ref.", "Symbol", "Buy/Sell", "Qty", "Price", "Status",
             "Filled Qty", "Queuing", "Avg. Price", "Modified Time", "Curr",
             "Created Time","Via", "Note"};

    Vector[] Columns = new Vector[columnNames.length];

    public MyTableModel() {
        for (int i = 0; i < columnNames.length; i++) {
            Columns[i] = new Vector();
            data.addElement(Columns[i]);
        }
    }

    /**
     * Field initialisers run before the constructor body, so data already exists when the
     * constructor adds the column Vectors to it.
     */
    Vector data = new Vector();
    ResourceBundle myRes;

    public int getColumnCount() {
        return data.size();
    }

    public int getRowCount() {
        // Column 0 gives the row count; addRow keeps every column the same length.
        return Columns[0].size();
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int col) {
        String status = "";
        myRes = Common.currentres;
        if (col == 5) {
            // Column 5 stores a status code, and the shown text is the bundle entry for the key
            // Common.orderStatus returns.
            status = Common.orderStatus(((Vector) data.elementAt(col)).elementAt(row).toString());
            return myRes.getString(status);
        } else if (col == 2) {
            status = Common.orderType(((Vector) data.elementAt(col)).elementAt(row).toString());
            return myRes.getString(status);
        } else {
            return ((Vector) data.elementAt(col)).elementAt(row);
        }
    }

    public Object getRawData(int r, int c) {
        return ((Vector) data.elementAt(c)).elementAt(r).toString();
    }

    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public void updateCell(Object value, int row, int col) {
        ((Vector) data.elementAt(col)).setElementAt(value, row);
        fireTableCellUpdated(row, col);
    }

    public void update(String ordno, Hashtable tags) {
        long qty;
        double price;
        Hashtable _tags = tags;
        // 9999 marks "not found". The loop does not stop at a match, so with duplicate refs the
        // last matching row is updated, and an unknown ref changes nothing.
        int index = 9999;
        for (int i = 0; i < Columns[0].size(); i++) {
            if (ordno.compareTo(Columns[0].elementAt(i).toString()) == 0) {
                index = i;
            }
        }
        if (index == 9999) {

        } else {
            // Hashtable key order is unspecified. Tags 25 and 41, and the zero-remaining branch of
            // tag 5, all write column 12, so which value stays depends on that order.
            Enumeration e = _tags.keys();

            while (e.hasMoreElements()) {
                String tag = "";
                tag = e.nextElement().toString();
                if (tag.compareTo("4") == 0) {
                    // A non-numeric value throws NumberFormatException out of update. For example,
                    // 12000 is shown as "12,000".
                    qty = new Long(_tags.get(tag).toString()).longValue();

                    updateCell(new DecimalFormat("###,###,###.###").format(qty), index, 3);

                } else if (tag.compareTo("5") == 0) {
                    // Status "1" is refined from tags 401 and 34. With 401=1000 and 34=400 the
                    // difference is 600 > 0, so the status becomes "-100". An equal pair with 401
                    // > 0 writes the note into column 12, and a negative difference changes
                    // nothing. A missing tag or bad number lands in the catch and stores "1".
                    if (_tags.get(tag).toString().compareTo("1") == 0) {
                        try {
                            int cumQty = Integer.valueOf(_tags.get("401").toString()).intValue();
                            int orderQty = Integer.valueOf(_tags.get("34").toString()).intValue();
                            int leavesQty = cumQty - orderQty;
                            if (leavesQty > 0) {
                                updateCell("-100", index, 5);
                            } else if (leavesQty == 0) {
                                if (cumQty > 0)
                                    updateCell("No more outstanding shares at Exchange. Please cancel your order!", index, 12);
                            }
                        } catch (Exception ex) {
                            updateCell("1", index, 5);
                        }

                    } else {
                        updateCell(_tags.get(tag).toString(), index, 5);
                    }
                }
                else if (tag.compareTo("34") == 0) {
                    qty = new Long(_tags.get(tag).toString()).longValue();
                    updateCell(new DecimalFormat("###,###,###.###").format(qty), index, 6);
                } else if (tag.compareTo("33") == 0) {
                    updateCell(_tags.get(tag).toString(), index, 9);
                } else if (tag.compareTo("11") == 0) {
                    updateCell(_tags.get(tag).toString(), index, 2);
                } else if (tag.compareTo("3") == 0) {
                    // Up to three decimals are kept with grouping, so 1234.5678 becomes
                    // "1,234.568".
                    price = Double.valueOf(_tags.get(tag).toString()).doubleValue();
                    updateCell(new DecimalFormat("###,###,###.###").format(price), index, 4);
                }
                else if (tag.compareTo("42") == 0) {
                    price = Double.valueOf(_tags.get(tag).toString()).doubleValue();
                    updateCell(new DecimalFormat("###,###,###.###").format(price), index, 8);
                }else if (tag.compareTo("25") == 0) {
                    updateCell(_tags.get(tag).toString(), index, 12);
                } else if (tag.compareTo("41") == 0) {
                    updateCell(_tags.get(tag).toString(), index, 12);
                }
            }
        }
    }

    public void addRow(Object[] row) {
        // A row must hold exactly two more entries than there are columns, and the two extras are
        // ignored. A row of any other length is dropped, but the change event still fires.
        if (row.length == columnNames.length + 2) {
            for (int k = 0; k < columnNames.length; k++) {
                Columns[k].insertElementAt(row[k], 0);
            }
        }
        fireTableDataChanged();
    }

    public void UpdateRow(Object[] row, int idx) {
        if (row.length == columnNames.length + 2) {
            for (int k = 0; k < columnNames.length; k++) {
                // idx must be an existing row, or setElementAt throws.
                this.Columns[k].setElementAt(row[k], idx);
            }
        }
        fireTableDataChanged();
    }

    public void refresh() {
        fireTableDataChanged();
    }

    public void clearAll() {
        // No event is fired, so refresh must be called afterwards to update the view.
        for (int j = 0; j < columnNames.length; j++) {
            ((Vector) data.elementAt(j)).removeAllElements();
        }
    }
}
