/*
 * Lays out a bid depth table and an ask depth table side by side and copies a clicked level's
 * price through Common. A press on row 0 passes the model's quantity with the top price. A press
 * on any other row passes quantity 0 with that row's price and index. The click handlers cast the
 * table models to FutBidQModel and FutAskQModel, so the PxQModel arguments must be of those types.
 */
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FutOrdQView extends JPanel
{

 protected JTable _bidpqt;
 protected JTable _askpqt;
 final protected Common myCommon;

  public FutOrdQView(PxQModel askModel, PxQModel bidModel)
  {

    // One row whose columns are added as needed, so bid sits left of ask in add order.
    this.setLayout(new GridLayout(1,0,0,0));

    this.setBackground(Common.bgColor);

    myCommon = new Common();
    _bidpqt = new JTable(bidModel);

    // Negative spacing pulls the cells together, by 3 px across and 1 px down.
    _bidpqt.setIntercellSpacing(new Dimension(-3,-1));
    _bidpqt.setFont(Common.Dialog11);
    _bidpqt.setShowGrid(false);
    _bidpqt.setRowSelectionAllowed(false);
    _bidpqt.setForeground(Common.bidColor);
    _bidpqt.setBackground(Common.lightblue);

    _bidpqt.getColumnModel().getColumn(0).setWidth(50);
    _bidpqt.getColumnModel().getColumn(1).setWidth(80);
    _bidpqt.setRowHeight(15);
    _bidpqt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.add(_bidpqt);

    _bidpqt.addMouseListener(new MouseAdapter()
    {
	   public void mousePressed(MouseEvent evt)
           {
             JTable tab = (JTable) evt.getSource();
             int row = tab.getSelectedRow();
             FutBidQModel model = (FutBidQModel) tab.getModel();
             if (row == 0) {
               try {
                 Common.copyBidprice(model.getSym(),model.getQuant(),model.getBid(0),0);
               } catch (NumberFormatException nfe) {
                 // If the top level cannot be parsed, the copied bid is cleared with an empty
                 // symbol and -1 markers before returning.
                 Common.copyBidprice("",-1,0.0,-1);
                 return;
               }
             }
             else {
               Common.copyBidprice(model.getSym(),0,model.getBid(row),row);
             }
         }
	 }
	 );

    _askpqt = new JTable(askModel);
    _askpqt.setShowGrid(false);

    _askpqt.setIntercellSpacing(new Dimension(-3,-1));
    _askpqt.setFont(Common.Dialog11);
    _askpqt.setRowSelectionAllowed(false);
    _askpqt.setForeground(Common.askColor);
    _askpqt.setBackground(Color.white);

    _askpqt.getColumnModel().getColumn(0).setWidth(50);
    _askpqt.getColumnModel().getColumn(1).setWidth(80);
    _askpqt.setRowHeight(15);
    _askpqt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.add(_askpqt);

    _askpqt.addMouseListener(new MouseAdapter()
    {
	   public void mousePressed(MouseEvent evt)
           {
             JTable tab = (JTable) evt.getSource();
             int row = tab.getSelectedRow();
             FutAskQModel model = (FutAskQModel) tab.getModel();
             if (row == 0) {
               try {
                 Common.copyAskprice(model.getSym(),model.getQuant(),model.getAsk(0),0);
               } catch (NumberFormatException nfe) {
                 // Unlike the bid side, a failed parse leaves the previously copied ask untouched.
                 return;
               }
             }
             else {
               Common.copyAskprice(model.getSym(),0,model.getAsk(row),row);
             }
         }
	 }
	 );

 }
}
