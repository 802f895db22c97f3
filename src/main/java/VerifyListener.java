/**
 * Told whether the order server accepted or refused the session.
 */
public interface VerifyListener {
/**
 * afterVerify is called on acceptance, failNotice on refusal.
 */
public void afterVerify();
public void failNotice();
}
