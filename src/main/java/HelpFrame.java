/*
 * Shows online help in an internal frame: a search field with its button, back, home and forward
 * buttons, a scrolled topic tree and a scrolled content pane, all placed by absolute coordinates
 * whenever the frame is resized. Tree selections and the home button build help URLs from baseUrl,
 * "help/", the language and a page path, and pass them to navigate. navigate keeps a circular
 * history in history and historyIndex and does nothing until helpReady is 1. A search, by button
 * or by Enter in the field, sends a request through the owner's appContext instead of loading a
 * page.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This Class is responsable for showing a help frame. A Serachfield and search button will allow to find
 * the involved help page.
 */
public class HelpFrame extends JInternalFrame implements ActionListener, ComponentListener, KeyListener, TreeSelectionListener
{
    /**
     * Set from SessionState.language in the constructor and used as the folder between "help/" and
     * the page path.
     */
    String language = "0";

    /** The standart Client URL. */
    public String baseUrl = "";

    /** The search field. */
    public JTextField searchField;

    /** The search button. */
    public JButton searchButton;

    public JButton homeButton;

    public JButton backButton;

    public JButton forwardButton;

    public JScrollPane contentScroll;

    public HtmlPane2 helpPane;

    public MainFrame owner;

    public JScrollPane treeScroll;

	/**
	 * Circular buffer of visited URLs; it must be allocated and hold no null entries before
	 * navigate runs, because navigate reads its length and calls length() on its entries.
	 */
	public String[] history;

	/**
	 * Slot of the page now shown; it wraps in both directions.
	 */
	public int historyIndex = 0;

	public int helpReady = 0;

    @Override
	public void valueChanged(TreeSelectionEvent e)
    {
    	TreePath path=e.getNewLeadSelectionPath();
        System.out.println(path);
        if (path != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            HelpNode topic = (HelpNode) node.getUserObject();
            System.out.println(topic.getPath());
            this.navigate(baseUrl + "help/" + language + "/" + topic.getPath(), 0);
        }
    }

    @Override
	public void componentHidden(ComponentEvent e)
    {
    }

    @Override
	public void componentMoved(ComponentEvent e)
    {
    }

    @Override
	public void componentResized(ComponentEvent e)
    {
        this.layoutComponents();
        this.revalidate();
    }

    @Override
	public void componentShown(ComponentEvent e)
    {
    }

    public void layoutComponents()
    {
        // homeButton is not part of this null check but is sized below, so it must be set whenever
        // the other four are.
        if (this.searchField != null && this.searchButton != null && backButton != null && forwardButton != null)
        {
            this.searchField.setSize(245 + 20, 25);
            this.searchField.setLocation(5, 5);

            this.searchButton.setSize(25, 25);
            this.searchButton.setLocation(275, 5);

            this.backButton.setSize(25, 25);
            this.backButton.setLocation(315, 8);

            this.homeButton.setSize(25, 25);
            this.homeButton.setLocation(345, 8);

            this.forwardButton.setSize(25, 25);
            // The forward button is pinned 35 px from the right edge, so it follows the frame
            // width while the other controls stay put.
            this.forwardButton.setLocation(this.getContentPane().getWidth() - 10 - 25, 8);
            
            backButton.setBorderPainted(false);
            forwardButton.setBorderPainted(false);
            homeButton.setBorderPainted(false);

            if (this.treeScroll != null)
            {
                // The tree is 300 px wide and both scroll panes start at y 35, below the toolbar
                // row, leaving a 10 px bottom margin.
                this.treeScroll.setSize(300, this.getContentPane().getHeight() - 35 - 10);
                this.treeScroll.setLocation(5, 35);
            } else
            {
                System.out.println("JSB is null");
            }

            if (this.contentScroll != null)
            {
                // The content pane takes the width left of the tree and three 5 px gaps, for
                // example 900 - 315 = 585 px.
                this.contentScroll.setSize(this.getContentPane().getWidth() - 300 - 5 - 5 - 5, this.getContentPane().getHeight() - 35 - 10);
                this.contentScroll.setLocation(310, 35);
            } else
            {
                System.out.println("JSP is null");
            }
        }

    }// layoutComponents()

    /**
     * Instantiates a new help frame.
     * @param owner the owner of the frame
     * @param baseUrl the base URL
     */
    public HelpFrame(MainFrame owner, String baseUrl)
    {
        super("Hilfe");
        
        this.language = "" + SessionState.language;
        this.baseUrl = baseUrl;
        this.owner = owner;
        
        // Closing only hides the frame, so its history and components survive for the next
        // opening.
        this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        
        new HelpPanelInitializer(this).start();
    }

    public void navigate(String url, int updown)
    {
        try
        {
        	if(helpReady!=1)
        	{
        		System.out.println("Sorry! Help File not Ready!");
        		return;
        	}
			
			// updown 0 stores a new page in the next slot, -1 steps back and 1 steps forward; for
			// a history of length 10 at index 9, a new page wraps to slot 0 and overwrites the
			// oldest entry.
			if(updown==0) // neue Url
			{
				historyIndex++;
				if (historyIndex >= history.length) historyIndex=0;
				history[historyIndex]=url;
			}
			if(updown==-1) // Back
			{
				historyIndex--;
				if (historyIndex < 0) historyIndex=history.length - 1;
				url=history[historyIndex];
			}
			if(updown==1) // Forward
			{
				historyIndex++;
                if (historyIndex >= history.length) historyIndex=0;
				url=history[historyIndex];
			}
			
			// The slots on either side decide the buttons: an entry of one character or less
			// disables that button, so a fresh, empty history leaves both disabled.
			int histBack=historyIndex-1;
			int histForward=historyIndex+1;

            if (histForward >= history.length) histForward=0;
            if (histBack < 0) histBack=history.length - 1;
            
            if(history[histBack].length()>1) backButton.setEnabled(true); else backButton.setEnabled(false);
			if(history[histForward].length()>1) forwardButton.setEnabled(true); else forwardButton.setEnabled(false);


                // Back and forward are called with "" but take their URL from history, so only an
                // empty or one-character slot skips loading.
                if (url.length() > 1)
                {
                    String corrstr=url;

                    // Turns the HTML entity names for German umlauts and sharp s into the actual
                    // characters before the page is loaded.
                    corrstr=corrstr.replaceAll("&auml;", "\u00E4");
          		  corrstr=corrstr.replaceAll("&Auml;", "\u00C4");
          		  corrstr=corrstr.replaceAll("&ouml;", "\u00F6");
          		  corrstr=corrstr.replaceAll("&Ouml;", "\u00D6");
          		  corrstr=corrstr.replaceAll("&uuml;", "\u00FC");
          		  corrstr=corrstr.replaceAll("&Uuml;", "\u00DC");
          		  corrstr=corrstr.replaceAll("&uuml;", "\u00FC");
          		  corrstr=corrstr.replaceAll("&szlig;", "\u00DF");
                    this.helpPane.setPage(corrstr);
                }
            
        } catch (Exception e)
        {
            // Any failure, including a page that cannot be loaded, is only logged; the history
            // index has already moved by then.
            System.out.println("Browser failed / " + e.getMessage());
        }
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(this.searchButton))
        {
            System.out.println("TB");           
            search();
        }
        
        if (e.getSource().equals(this.backButton))
        {
            System.out.println("TBL");        
            navigate("", -1);
        }

        if (e.getSource().equals(this.forwardButton))
        {
            System.out.println("TBR");        
                       navigate("", 1);
        }

        if (e.getSource().equals(this.homeButton))
        {
            System.out.println("TH");        
                       navigate(baseUrl + "help/" + language + "/cwl.htm", 0);
        }
    }

	private void search() {
		char sep = (char) (1);

		String text = "" + this.searchField.getText().trim();

		// Request 2021: session id, seven zero fields, then the trimmed search text twice, each
		// field ended by the character 1.
		String request = "" + 2021 + sep + SessionState.sessionId + sep + 0 + sep + 0 + sep + 0 + sep + 0 + sep
				+ 0 + sep + 0 + sep + 0 + sep + text+sep + text+sep;
		
		// The search reaches the server through appContext like other requests; nothing is loaded
		// into helpPane here.
		owner.appContext.sendRequest(0, 0, 0, 0, null, 0, 1, request, 0, 0, 0, 0, 0, 0, 0, 156, "", "",
				"");
	}
    
	@Override
	public void keyPressed(KeyEvent e) {
	}


	@Override
	public void keyReleased(KeyEvent e) {
		// Enter released in the search field runs the same search as the search button.
		if (e.getSource().equals(this.searchField)) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				search();
			}
		}
	}


	@Override
	public void keyTyped(KeyEvent e) {
	}
}
