/** SKELETON - to be written (issue 5). */
public class newsData_t
{
    public String _lang = "";
    public String getKey() { return ""; }
}
