/*
 * Plots one symbol's prices across the trading day. prepare empties the series and reads "HH:mm:ss
 * price" lines from graphPath?sym=sym, passing each one to addPrice. addPrice keeps _times sorted,
 * with _prices at matching indices, and repaints. paintComponent places each point with traded(),
 * which removes the midday break from the x axis, and scales y between the lowest and highest
 * price. The two vectors are shared state, and every reader and writer synchronizes on this.
 */
import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Prices of one symbol against the time of day. The x axis runs over the trading hours only
 * (morning open to close, then afternoon open to close); a time outside them sits at the nearest
 * end. The y axis spans the lowest to the highest price shown.
 */
public class IntradayGraph extends JPanel
{
    protected double[] _hours = {10.0, 12.5, 14.5, 16.0};
    /**
     * _times and _prices are parallel: index i of each belongs to the same point.
     */
    protected Vector _times = new Vector();   // hours of the day, in order
    protected Vector _prices = new Vector();
    protected ResourceBundle _res = Common.engres;

    public IntradayGraph()
    {
        setBackground(Color.white);
    }

    /** Forgets the prices shown and loads the day's earlier prices of sym, lines "HH:mm:ss price". */
    public void prepare(String sym, String graphPath, Object unused)
    {
        synchronized (this) {
            _times.removeAllElements();
            _prices.removeAllElements();
        }
        try {
            // The network read runs outside the lock, because each addPrice takes it itself. Any
            // exception, such as a bad URL or an unparsable line, stops loading but keeps the
            // points already added.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    new URL(graphPath + "?sym=" + sym).openStream()));
            String s;
            while ((s = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(s, " ");
                // Lines that do not have exactly two space-separated tokens are skipped.
                if (st.countTokens() == 2)
                    addPrice(st.nextToken(), st.nextToken());
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** hours: morning open, morning close, afternoon open, afternoon close. */
    public void setMarketOpenTime(double[] hours)
    {
        _hours = hours;
    }

    public void setLanguage(int lang)
    {
        // 1 selects English and 0 chinres; any other value falls through to chinresCN.
        _res = lang == 1 ? Common.engres : lang == 0 ? Common.chinres : Common.chinresCN;
        repaint();
    }

    public synchronized void addPrice(String time, String price)
    {
        StringTokenizer st = new StringTokenizer(time, ":");
        // For example "13:45:30" gives 13 + 0.75 + 0.0083 = 13.7583. A time with fewer than three
        // fields throws NoSuchElementException.
        double h = Integer.parseInt(st.nextToken()) + Integer.parseInt(st.nextToken()) / 60.0
                   + Integer.parseInt(st.nextToken()) / 3600.0;
        int i = _times.size();
        // Insertion scans back from the end, so in-order data costs one comparison, and equal
        // times keep their arrival order.
        while (i > 0 && ((Double) _times.elementAt(i - 1)).doubleValue() > h)
            i--;
        _times.insertElementAt(new Double(h), i);
        _prices.insertElementAt(Double.valueOf(Common.removeComma(price)), i);
        repaint();
    }

    /** Trading hours from the open up to time h. */
    protected double traded(double h)
    {
        // Clamps h into each session and sums the two parts. With the defaults, h = 13.0 gives 2.5
        // + 0 = 2.5, h = 15.0 gives 2.5 + 0.5 = 3.0, and the close 16.0 gives 4.0.
        return Math.min(Math.max(h, _hours[0]), _hours[1]) - _hours[0]
               + Math.min(Math.max(h, _hours[2]), _hours[3]) - _hours[2];
    }

    protected String hhmm(double h)
    {
        // Rounds to whole minutes: 12.5 becomes 750, shown as "12:30".
        int m = (int) Math.round(h * 60);
        return m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60;
    }

    protected synchronized void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int left = 50, top = 15, w = getWidth() - left - 8, h = getHeight() - top - 28;
        g.setFont(Common.Dialog10);
        g.setColor(Color.black);
        g.drawRect(left, top, w, h);
        g.drawString(_res.getString("Price"), 2, 10);
        g.drawString(_res.getString("Time"), left + w - 25, top + h + 24);
        double total = traded(_hours[3]);
        // With the defaults the break line sits at 2.5/4 of the width.
        int noon = left + (int) (w * traded(_hours[1]) / total);
        g.drawString(hhmm(_hours[0]), left - 12, top + h + 12);
        g.drawString(hhmm(_hours[1]) + "/" + hhmm(_hours[2]), noon - 35, top + h + 12);
        g.drawString(hhmm(_hours[3]), left + w - 25, top + h + 12);
        g.setColor(Color.lightGray);
        g.drawLine(noon, top + 1, noon, top + h - 1);
        if (_prices.size() < 1)
            return;
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (int i = 0; i < _prices.size(); i++) {
            lo = Math.min(lo, ((Double) _prices.elementAt(i)).doubleValue());
            hi = Math.max(hi, ((Double) _prices.elementAt(i)).doubleValue());
        }
        // A flat series is widened by 0.5 either way, so hi - lo is never near zero and the line
        // is drawn at mid-height.
        if (hi - lo < 0.0001) {
            hi = hi + 0.5;
            lo = lo - 0.5;
        }
        g.setColor(Color.black);
        g.drawString(Common.amsSizeString(String.valueOf(hi), true, false), 2, top + 8);
        g.drawString(Common.amsSizeString(String.valueOf(lo), true, false), 2, top + h);
        g.setColor(Common.bidColor);
        int px = 0, py = 0;
        for (int i = 0; i < _prices.size(); i++) {
            int x = left + (int) (w * traded(((Double) _times.elementAt(i)).doubleValue()) / total);
            // Screen y grows downward, so lo maps to the bottom edge top + h and hi to top.
            int y = top + h - (int) (h * (((Double) _prices.elementAt(i)).doubleValue() - lo) / (hi - lo));
            if (i > 0)
                g.drawLine(px, py, x, y);
            px = x;
            py = y;
        }
    }
}
