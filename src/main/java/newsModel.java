import javax.swing.AbstractListModel;

import java.util.Vector;

/**
 * Headlines for the news list, newest first, one entry a story: a headline of a story already
 * listed (an update, or the image again when the list is subscribed again) replaces its entry.
 */
public class newsModel extends AbstractListModel
{
    protected Vector _items = new Vector();

    public int getSize() { return _items.size(); }

    public Object getElementAt(int i) { return _items.elementAt(i); }

    public void insertHL(String code, String text, char lang, String date, String handle)
    {
        newsData_t d = new newsData_t(code, text, lang, date, handle);
        // A story already listed is replaced in place, so an update does not move it to the top.
        for (int i = 0; i < _items.size(); i++)
            if (((newsData_t) _items.elementAt(i)).getKey().equals(code)) {
                _items.setElementAt(d, i);
                fireContentsChanged(this, i, i);
                return;
            }
        // New stories go to index 0, newest first.
        _items.insertElementAt(d, 0);
        fireIntervalAdded(this, 0, 0);
    }

    public void updateHL(String code, String text, String handle, char lang, String date)
    {
        // Note the order: handle comes before lang here, after it in insertHL.
        insertHL(code, text, lang, date, handle);
    }

    public void translate() { fireContentsChanged(this, 0, _items.size() - 1); }

    public void clearAll()
    {
        int n = _items.size();
        _items.removeAllElements();
        // No event is fired when the list was already empty.
        if (n > 0)
            fireIntervalRemoved(this, 0, n - 1);
    }
}
