/*
 * Shows a read-only, word-wrapped disclaimer chosen by Common.lang: 1 picks the EN passage, 2 the
 * CN one and 0 the ZH one. The passages are static strings that initialize fills from three
 * resources named by a prefix plus EN.txt, CN.txt or ZH.txt, decoded with the "Unicode" charset.
 * initialize must run before a Disclaimer is built, or the text area stays empty.
 */
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Disclaimer extends JPanel {
    private JTextArea myDis;
    private static String ENpassage =new String();
    private static String CNpassage =new String();
    private static String ZHpassage =new String();
    private static InputStreamReader fd = null;

       public Disclaimer() {

            if (myDis == null) {
                myDis = new JTextArea();
            }

			myDis.setText("");
		    JScrollPane be_sp = new JScrollPane(myDis);
            myDis.setEditable(false);
            myDis.setLineWrap(true);
            myDis.setWrapStyleWord(true);
            be_sp.setSize(new Dimension(340, 250));
			be_sp.setPreferredSize(new Dimension(340, 250));
			be_sp.setMaximumSize(new Dimension(340, 250));

		// Any other lang value leaves the area empty.
		if (Common.lang == 1)
			{
        		myDis.setText(ENpassage);
            }
        if (Common.lang == 2) {
				myDis.setText(CNpassage);
            }

        if (Common.lang == 0) {
				myDis.setText(ZHpassage);
            }

            add(be_sp, BorderLayout.CENTER);
            this.setSize(new Dimension(350, 260));
        }
 public static void initialize(String ic,Component component){
        try
      {
        // Each language has its own try, so one failure does not stop the others; a missing
        // resource fails while the reader is built, before the passage is cleared, so that passage
        // keeps its previous text.
        fd = new
        		InputStreamReader(component.getClass().getResourceAsStream(ic+"EN.txt"), "Unicode");
			ENpassage="";
            readList(fd,'E');
            fd.close();

         }
        catch (Exception ex)
        {
        }
        try
        {
        	fd = new
        		InputStreamReader(component.getClass().getResourceAsStream(ic+"CN.txt"), "Unicode");
        	CNpassage="";
            readList(fd,'C');
            fd.close();


         }
        catch (Exception ex)
        {
        }
        try
        {
        	fd = new
        		InputStreamReader(component.getClass().getResourceAsStream(ic+"ZH.txt"), "Unicode");
        	ZHpassage="";
            readList(fd,'Z');
            fd.close();


         }
        catch (Exception ex)
        {
        }
  }
    public static void readList(InputStreamReader isr,char language) {


        BufferedReader br = new BufferedReader(isr);

	try {
            String nextLine;

            while (true) {
                nextLine = br.readLine();

                if (nextLine == null) {
                    break;
                }

                // Each line is appended with "\n", and the character picks which passage grows; a
                // read error stops reading but keeps the lines already read.
                if(language=='E')ENpassage= ENpassage+nextLine +"\n";
                if(language=='C')CNpassage= CNpassage+nextLine +"\n";
                if(language=='Z')ZHpassage= ZHpassage+nextLine +"\n";
            }

        } catch (Exception ex) {
		return;
        }


    }
}
