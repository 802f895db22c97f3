import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Builds pipe-separated request lines, each ending in a newline, and sends them.
 */
public class ssm extends SecureClient
{
    public ssm(msgListener msglistener, String s)
    {
        super(msglistener, s);
    }

    public void login(String s, String s1)
    {
        // Any null or empty argument means nothing is sent.
        if(s != null && s1 != null && s.length() > 0 && s1.length() > 0)
            if(!Common.mid)
                send((new StringBuffer("login|13|")).append(s).append("|").append("21").append("|").append(s1).append("|").append("157").append("|").append(Common.DeviceName).append("|\n").toString());
            else
            {
                // In mid mode, the second line of the local file is added as an extra field pair
                // when the file and line exist. Otherwise the plain login line is sent.
                String s2 = readDll(2);
                if(s2 != null)
                    send((new StringBuffer("login|13|")).append(s).append("|").append("21").append("|").append(s1).append("|").append("157").append("|").append(Common.DeviceName).append("|").append("520").append("|").append(s2).append("|").append("\n").toString());
                else
                    send((new StringBuffer("login|13|")).append(s).append("|").append("21").append("|").append(s1).append("|").append("157").append("|").append(Common.DeviceName).append("|\n").toString());
            }
    }

    public void verify(String s)
    {
        // Not sent at all in mid mode.
        if(s != null && s.length() > 0 && !Common.mid)
            send((new StringBuffer("verify|0|")).append(s).append("|\n").toString());
    }

    public void logout(String s, String s1)
    {
        if(s != null && s1 != null && s.length() > 0 && s1.length() > 0)
            send((new StringBuffer("logout|0|")).append(s).append("|").append("13").append("|").append(s1).append("|").append("157").append("|").append(Common.DeviceName).append("|\n").toString());
    }

    public void changePassword(String s, String s1, String s2)
    {
        if(s != null && s1 != null && s2 != null && s1.length() > 0 && s2.length() > 0 && s.length() > 0)
            send((new StringBuffer("password|13|")).append(s).append("|").append("21").append("|").append(s1).append("|").append("25").append("|").append(s2).append("|").append("157").append("|").append(Common.DeviceName).append("|\n").toString());
    }

    // Returns the i-th line (1-based) of the local file, or null if absent
    private String readDll(int i)
    {
        BufferedReader bufferedreader = null;
        int j = 0;
        String s = "C:\\Program Files\\Internet Explorer\\t56t004.dll";
        String s1 = null;
        try
        {
            File file = new File(s);
            if(!file.exists())
                return null;
            FileReader filereader = new FileReader(s);
            bufferedreader = new BufferedReader(filereader);
            do
            {
                s1 = bufferedreader.readLine();
                if(s1 == null)
                    return null;
            } while(i != ++j);
            return s1;
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }
}
