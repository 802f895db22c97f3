/*
 * Host applet that loads another JApplet by the class name given in its appletToLoad parameter and
 * runs it inside itself. init records the code base in Common and hooks PrintTable to the page.
 * start spawns a thread whose run instantiates the named class, acts as its stub, adds it to a
 * one-cell grid and calls its init and start. stop and destroy forward to the loaded applet, halt
 * the loader thread and remove the child.
 */
import javax.swing.JApplet;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import netscape.security.PrivilegeManager;

public class QLoader extends Applet implements Runnable,
        AppletStub {
	String appletToLoad;
	Thread appletThread;
	JApplet realApplet;

	public void init() {
		try {
			// A failure to gain this privilege is printed and ignored, so loading continues.
			PrivilegeManager.enablePrivilege("UniversalConnect"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setBackground(Color.white);
			appletToLoad = getParameter("appletToLoad");
			Common.codeBase = getCodeBase();
			PrintTable.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		g.drawString("Loading " + Common.version + " ...", 100, 100);
	}

	public void run() {
		try {
			// Any failure, such as a missing class or one that is not a JApplet, is printed and
			// the loader keeps only its loading message.
			realApplet = (JApplet) Class.forName(appletToLoad).newInstance();
			realApplet.setStub(this);
			setLayout(new GridLayout(1, 0));
			add(realApplet);
			realApplet.init();
			realApplet.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Re-lays out the container after the child applet has been added.
		invalidate();
		validate();
	}

	public void start() {
		appletThread = new Thread(this);
		appletThread.start();
	}

	public void stop() {
		if (realApplet != null)
			realApplet.stop();
		appletThread.stop();
		appletThread = null;
		removeAll();
	}

	public void destroy() {
		if (realApplet != null)
			realApplet.destroy();
		if (appletThread != null) {
			appletThread.stop();
			appletThread = null;
		}
		removeAll();
	}

	/**
	 * As the loaded applet's stub, its resize requests resize this loader.
	 */
	public void appletResize(int width, int height) {
		resize(width, height);
	}

    public void CopyPrice(String code,String price,String lotsize)
    {
        // The lot size and price strings are parsed as Integer and Double; non-numeric input
        // throws NumberFormatException back to the caller.
        Common.copyBidprice(code,new Integer(lotsize),new Double(price),0);
    }
}
