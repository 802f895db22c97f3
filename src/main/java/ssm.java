/*
 * Formats account commands as pipe-delimited lines ending in a newline and hands them to the
 * inherited send method, with each field preceded by a numeric tag. A command is sent only when
 * its required strings are non-null and non-empty; otherwise the call does nothing. When
 * Common.mid is set, login appends the second line of a local file as an extra field if that line
 * can be read, and verify sends nothing.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ssm extends SecureClient
{
    public ssm(msgListener l, String name)
    {
        super(l, name);
    }

    public void login(String user, String password)
    {
        // Nothing is sent for a null or empty user or password, and no error is reported.
        if(user != null && password != null && user.length() > 0 && password.length() > 0)
            if(!Common.mid)
                send("login|13|" + user + "|21|" + password + "|157|" + Common.DeviceName + "|\n");
            else
            {
                // Falls back to the plain login line when the file is missing, has fewer than two
                // lines or cannot be read.
                String dllLine = readDll(2);
                if(dllLine != null)
                    send("login|13|" + user + "|21|" + password + "|157|" + Common.DeviceName + "|520|" + dllLine + "|\n");
                else
                    send("login|13|" + user + "|21|" + password + "|157|" + Common.DeviceName + "|\n");
            }
    }

    public void verify(String session)
    {
        // Session checks are skipped entirely when Common.mid is set.
        if(session != null && session.length() > 0 && !Common.mid)
            send("verify|0|" + session + "|\n");
    }

    public void logout(String session, String user)
    {
        if(session != null && user != null && session.length() > 0 && user.length() > 0)
            send("logout|0|" + session + "|13|" + user + "|157|" + Common.DeviceName + "|\n");
    }

    public void changePassword(String user, String oldPassword, String newPassword)
    {
        if(user != null && oldPassword != null && newPassword != null && oldPassword.length() > 0 && newPassword.length() > 0 && user.length() > 0)
            send("password|13|" + user + "|21|" + oldPassword + "|25|" + newPassword + "|157|" + Common.DeviceName + "|\n");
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
            // Each pass reads one line and increments j before comparing. For i = 2, the first
            // read gives j = 1 and the loop continues, and the second gives j = 2 and returns that
            // line. An i of zero or less never matches and ends with null at end of file.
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
