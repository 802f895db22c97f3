/*
 * Shows a two-row scrollable list of news headlines and opens an article when a headline is
 * double-clicked. Headline messages for the list id reach processMsg, which inserts or updates
 * entries in the newsModel. A double-click sends an "image" request under the id plus "C". The
 * reply goes to NewsContent, which fills the text area and shows it in a message dialog. subscribe
 * has to be called to request the lists this instance is permitted for.
 */
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

public class myList implements msgListener , Translate, Cleaner
{
	protected JScrollPane _panel;
	protected JList _listUI;
	protected String _id;
	protected dds _ddssvc;


	protected NewsContent _nvcntrl;

    protected JTextArea           newsPanel;
    protected JScrollPane         TAscrollPane;

	protected newsModel mymodel;
	protected String _Instance;

    /**
     * Receives article replies, turns their numbered fields into lines of text, and keeps the
     * article view at the top while it lays out.
     */
    static class NewsContent implements msgListener , ChangeListener
  	{
  	    private myList list;

        // Stops forcing the view to the top once the user touches the scroll bar
        static class ScrollMouseAdapter extends MouseAdapter{
            private NewsContent content;
            ChangeListener changeListener;
            ScrollMouseAdapter(NewsContent content, ChangeListener changeListener){
                this.content = content;
                this.changeListener = changeListener;
            }
            /**
             * Entering, clicking or pressing on the scroll bar all remove the pinning listener.
             * Removing a listener that is not registered has no effect.
             */
            public void mouseEntered(MouseEvent e){
                content.list.TAscrollPane.getViewport().removeChangeListener(changeListener);
            }
            public void mouseClicked(MouseEvent e){
                content.list.TAscrollPane.getViewport().removeChangeListener(changeListener);
            }
            public void mousePressed(MouseEvent e){
                content.list.TAscrollPane.getViewport().removeChangeListener(changeListener);
            }
        }

  		public NewsContent(myList list)
  		{
            this.list = list;
  			this.list = list;
            // Listens on the vertical scroll bar only, so actions on the text itself leave the pin
            // in place.
            list.TAscrollPane.getVerticalScrollBar().addMouseListener(new ScrollMouseAdapter(this, this));
  		}

        public void stateChanged(ChangeEvent e){
            // Pins the viewport at the top while the dialog lays out its content, so a new article
            // opens at its first line; once the dialog shows, the user scrolls it freely.
            if (!list.TAscrollPane.isShowing())
                list.TAscrollPane.getViewport().setViewPosition(new Point(0, 0));

        }

 		public void processMsg(DDSMessage msg)
 		{
 			String command = msg.getCommand();
 			String handle = msg.getHandle();

 			String message = "";


 			int i=0;
 			// Reads fields 200 onward, one per message entry, as article lines. A missing field
 			// still adds an empty line, so size 3 with field 201 absent gives "a\n\nc\n".
 			while (i < msg.size())
 			{
 				String line = msg.get(200+i);

 				if (line != null)
 					message = message + line + "\n";
 				else
 					message = message + "\n";

 				i++;
 			}

 			// With size 0 the text stays empty and no dialog opens, but the cursor is still reset
 			// below.
 			if (message != null && message.length() > 0 && command.compareTo("image") == 0)
 			{
 				list.newsPanel.setText(message);
                // Registered once for each article; the mouse adapter removes it once the user
                // touches the scroll bar.
                list.TAscrollPane.getViewport().removeChangeListener(this);
                // Removing the listener first keeps a second article from registering it twice.
                list.TAscrollPane.getViewport().addChangeListener(this);
                // showMessageDialog is modal, so this call blocks until the user closes the
                // article, and the cursor reset below runs after that.
                JOptionPane.showMessageDialog(list._panel, list.TAscrollPane,
                                              Common.currentres.getString("NEWS CONTENT"),
                                              JOptionPane.INFORMATION_MESSAGE);
 			}

 			// Clears the wait cursor that the double-click handler set when it sent the request.
 			list._panel.setCursor(Cursor.getDefaultCursor());
 		}

 		public void process(String msg){}
	}

	public myList(String instance, String aopid, dds svc)
  	{
  		_Instance = instance;
		mymodel = new newsModel();
		_id = aopid;
		_ddssvc = svc;

		_listUI = new JList(mymodel);

		_listUI.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Two rows of 16 pixels each; the 36-pixel height set below leaves a little room beyond
		// the rows.
		_listUI.setVisibleRowCount(2);	// 2 line
		_listUI.setFixedCellWidth(490);
		_listUI.setFixedCellHeight(16);
		_listUI.setSize(490, 36);

		_listUI.addMouseListener(new MouseAdapter()
        	{
              	public void mouseClicked(MouseEvent evt)
              	{
                 		int index = _listUI.locationToIndex(evt.getPoint());

                 		// Only a left-button double-click on a row sends a request;
                 		// locationToIndex gives -1 on an empty list.
                 		if (SwingUtilities.isLeftMouseButton(evt) == true && evt.getClickCount() == 2)
                 		{
					if (index >= 0)
					{
                        		newsData_t aListItem = (newsData_t)_listUI.getModel().getElementAt(index);
                        		String lang = aListItem._lang;
						// Any language value other than "e" is sent to the NVDOCC service.
						if (lang.compareTo("e") == 0)	//English news
						{
							String key = aListItem.getKey();
                         			//Request image
							_panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// The key goes out with a trailing "|", and the reply comes back under
							// the id plus "C".
							_ddssvc.send("image", _Instance, _id+"C", "NVDOC", key+"|");
						}
						else //Chinese news
						{
							String key = aListItem.getKey();
							//Request image
							_panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							_ddssvc.send("image", _Instance, _id+"C", "NVDOCC", key+"|");
						}
					}
				}
               	}
        	});

		//Setting Look and scroll
		_panel = new JScrollPane(_listUI, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ,
					        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        newsPanel = new JTextArea();
        newsPanel.setFont(Common.Dialog12);
        newsPanel.setEditable(false);

        newsPanel.setLineWrap(true);
        newsPanel.setWrapStyleWord(true);

        TAscrollPane = new JScrollPane(newsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        TAscrollPane.setPreferredSize(new Dimension(600, 300));
        TAscrollPane.setMinimumSize(new Dimension(600, 300));

        NewsView.initialize(_panel, "News Content");

		// Must come after TAscrollPane is built, because the NewsContent constructor adds a
		// listener to its scroll bar.
		_nvcntrl = new NewsContent(this);

		//dispatcher reg
		Dispatcher.Nregister(_Instance, _id, this);

		// The "C" suffix matches the double-click requests, so article replies reach NewsContent
		// instead of this headline handler.
		Dispatcher.Nregister(_Instance, _id+"C", _nvcntrl);
        Common.addTranslateListener(this);
        Common.addCleaner(this);
    }

	public void subscribe()
	{
		// Subscribe to the news lists this instance is permitted for
		if( EDSPermission.check(_Instance, "SEHK") )
		    _ddssvc.send("list", _Instance, _id, "NEWSLIST", "mode|both|");
		// Each permission check sends its own list requests: one for SEHK and two each for AFXL
		// and AFXI, up to five in all.
		if( EDSPermission.check(_Instance, "AFXL") ){
		    _ddssvc.send("list", _Instance, _id, "NEWSLIST_CAFXL", "mode|both|");
		    _ddssvc.send("list", _Instance, _id, "NEWSLIST_EAFXL", "mode|both|");
		}
		if( EDSPermission.check(_Instance, "AFXI") ){
		    _ddssvc.send("list", _Instance, _id, "NEWSLIST_CAFXI", "mode|both|");
		    _ddssvc.send("list", _Instance, _id, "NEWSLIST_EAFXI", "mode|both|");
		}
	}

	public void setVisibleRow(int r)
	{
		_listUI.setVisibleRowCount(r);
	}

	public JScrollPane getPane()
	{
		return _panel;
	}

    public void translate(){
        mymodel.translate();
    }

    public void cleaning(){
        mymodel.clearAll();
    }
	public void processMsg(DDSMessage msg)
	{
 		// Shows a wait cursor while a headline is handled; every path below resets it.
 		_panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The last "_"-separated token of the handle is stored with the headline as its page
		// number.
		String handle = getPageNum(msg.getHandle());
        String code = msg.get(0);
		String content = msg.get(25);
		String date = msg.get(33).toUpperCase();
		String stamp = msg.get(150);
		String lang = msg.get(151);

		// Headlines tagged ENAFX or CNAFX are dropped here, before any model change.
		if (lang != null && (lang.compareTo("ENAFX") == 0 ||  lang.compareTo("CNAFX") == 0))
		{
			_panel.setCursor(Cursor.getDefaultCursor());
			return;
		}

        // An empty or missing headline text falls back to the code, so such an entry shows its
        // code.
        if(content == null || content.length() < 1 )
            content = code;

		if (code != null && content != null && lang != null)
		{
			String command = msg.getCommand();

			// An "image" command inserts a headline and an "update" command updates one. EN maps
			// to 'e' and CN to 'c', and any other language is ignored.
			if (command != null){
				if (command.compareTo("image") == 0)
				{
					//insert data
					if (lang.compareTo("EN") == 0)
						mymodel.insertHL(code, content,'e', date, handle);
					else if (lang.compareTo("CN") == 0)
						mymodel.insertHL(code, content,'c', date, handle);
				}
				else if (command.compareTo("update") == 0)
				{
					if (lang.compareTo("EN") == 0)
						mymodel.updateHL(code, content, handle, 'e', date);
					else if (lang.compareTo("CN") == 0)
						mymodel.updateHL(code, content, handle, 'c', date);
				}
			}
		}
		_panel.setCursor(Cursor.getDefaultCursor());
	}

	public void process(String msg) {}

	// Returns the last "_"-separated token, e.g. ListNews_EPGSTNEWS_1 -> 1
	protected String getPageNum(String in)
	{
		StringTokenizer st = new StringTokenizer(in , "_");
		String out = null;
		int noToken = st.countTokens();
		// StringTokenizer skips empty tokens, so "A__B_" gives "B", and an input made only of
		// underscores gives null.
		for (int i = 0; i < noToken; i++)
			out = st.nextToken();

		return out;
	}
}
