import java.awt.Canvas;

/** SKELETON - to be written (issue 5). */
public class IntradayGraph extends Canvas
{
    public IntradayGraph() {}
    public void prepare(String sym, String graphPath, Object unused) {}
    public void setMarketOpenTime(double[] hours) {}
    public void setLanguage(int lang) {}
    public void addPrice(String time, String price) {}
}
