import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the browser page and plug-in that host the applet: reads the parameters of the
 * page's applet tag from a properties file, gives QLoader its AppletStub, puts it in a Frame of
 * appWidth x appHeight, calls init() and start(), and stop() and destroy() when the window closes.
 * The code base is the folder of the properties file.
 *
 *   java --limit-modules java.se -cp target/classes AppletHost stubs/iTrader.properties
 */
public class AppletHost implements AppletStub
{
    final Properties params;
    final URL base;
    final QLoader loader = new QLoader();
    final Frame frame = new Frame("Applet");

    public static void main(String[] args) throws IOException
    {
        open(args[0], new Properties());
    }

    /** Opens the applet of the properties file; overrides replace single parameters. */
    public static AppletHost open(String file, Properties overrides) throws IOException
    {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        p.load(in);
        in.close();
        p.putAll(overrides);
        return new AppletHost(p, new File(file).getAbsoluteFile().getParentFile().toURI().toURL());
    }

    AppletHost(Properties params, URL base)
    {
        this.params = params;
        this.base = base;
        loader.setStub(this);
        frame.add(loader);
        frame.setSize(Integer.parseInt(params.getProperty("appWidth", "730")),
                      Integer.parseInt(params.getProperty("appHeight", "500")) + 30);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        loader.init();
        loader.start();
    }

    public void close()
    {
        loader.stop();
        loader.destroy();
        frame.dispose();
    }

    /**
     * Unlike a browser, where an applet is active only from start() to stop(), this is true from
     * setVisible, before init(), until dispose, after destroy().
     */
    public boolean isActive() { return frame.isDisplayable(); }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.getProperty(name); }
    /**
     * A browser gives the applet a context; this stub gives null.
     */
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { loader.setSize(width, height); }
}
