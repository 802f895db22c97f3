/**
 * Told by PriceCheck whether an order price needs the user's confirmation.
 */
public interface PriceChecker {
/**
 * side is the value given to startChecking, 0 for a buy.
 */
public void checkprice(boolean needConfirm, int side);
}
