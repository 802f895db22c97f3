/** SKELETON - to be written (issue 6). */
public class PriceCheck
{
    public PriceCheck(dds ddssvc) {}
    public void startChecking(int side, String price, String sym) {}
    public static void addPriceCheckListener(PriceChecker l) {}
}
