/** SKELETON - to be written (issue 5). */
public class URLDemo
{
    public URLDemo() {}
    public void getFile1(String name) {}
    public String getName(String id) { return ""; }
}
