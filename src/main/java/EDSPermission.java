/** SKELETON - to be written (issue 4). */
public class EDSPermission
{
    public static boolean check(String inst, String product) { return false; }
}
