/*
 * Shows a read-only, word-wrapped text resource in a fixed 340 by 250 scroll pane. The constructor
 * opens the named resource relative to the class of the given component and decodes it with the
 * "Unicode" charset. It clears the static FMyMsg buffer, and readList appends each line plus a
 * newline to that buffer before it is put into the text area. Read errors are swallowed, so the
 * panel keeps whatever text was gathered.
 */
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LoginDisclaimer extends JPanel {
    private JTextArea myDis;
    private static String FMyMsg = new String();
    private static InputStreamReader fd = null;

    public LoginDisclaimer(String file, Component o) {
        if (myDis == null) {
            myDis = new JTextArea();
        }
        try {
            // If the resource is missing, the stream is null, the reader constructor throws, the
            // reset below is skipped, and FMyMsg keeps any text from an earlier instance.
            fd = new InputStreamReader(o.getClass().getResourceAsStream(file), "Unicode");
            FMyMsg = "";
            readList(fd);
            fd.close();
        } catch (Exception ex) {
        }
        JScrollPane sc = new JScrollPane(myDis);

        myDis.setEditable(false);
        myDis.setLineWrap(true);
        myDis.setWrapStyleWord(true);
        sc.setSize(new Dimension(340, 250));
        sc.setPreferredSize(new Dimension(340, 250));
        sc.setMaximumSize(new Dimension(340, 250));
        myDis.setText(FMyMsg);
        sc.getViewport().add(myDis);
        add(sc, BorderLayout.CENTER);
        this.setSize(new Dimension(350, 260));
    }

    /**
     * Appends to the shared static buffer rather than returning text, so the caller must reset
     * FMyMsg first; it reads until readLine returns null.
     */
    public static void readList(InputStreamReader fd) {
        BufferedReader br = new BufferedReader(fd);
        String szLine;
        try {
            for (; ; ) {
                szLine = br.readLine();
                if (szLine != null) {
                    FMyMsg += szLine + "\n";
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
    }
}
