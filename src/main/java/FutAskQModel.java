/** SKELETON - to be written (issue 5). */
public class FutAskQModel extends PxQModel
{
    public void set(int code, String value) {}
    public String getSym() { return ""; }
    public int getQuant() { return 0; }
    public double getAsk(int row) { return 0; }
}
