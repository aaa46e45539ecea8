/*
 * Shows an HTML page in a read-only, borderless, transparent editor pane at fixed bounds, and
 * loads the page only when showPage is called. The constructor stores the ids and the owning
 * ClientContext, sets position and size, and installs the application's transfer handler and a
 * DragStarter when drag is enabled in the main frame's settings.
 */
import javax.swing.JEditorPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyledEditorKit;

class HtmlPane extends JEditorPane {

    private int version = 80010001;
    private String pageUrl;
    private int paneFlag = 0;
    private int paneState = 0;
    public int paneId;
    private int windowId;
    private int paneType;
    private int paneMode;
    public ClientContext owner;
    
    private StyledEditorKit styledKit;
    private DefaultEditorKit plainKit;
    
    public final int getVersion() {
        return version;
    }

    public final void showPage(final String url) {
        try {
            // Any exception from loading the URL is caught and printed, so callers never see a
            // failure.
            setPage(url);
        } catch (Exception e) {
        	System.out.print("E3: "+e.getMessage()+"/"+e.getStackTrace());
        	System.out.println("Can't build HTML pane");
        }
    }

    public HtmlPane(final int paneId,
                    final int windowId, final int paneType, ClientContext owner, String url,
                    final int x, final int y, final int width, final int height, final int paneMode,
                    final int hidden) {
        this.paneId = paneId;
        this.windowId = windowId;
        this.paneType = paneType;
        this.owner = owner;
        setLocation(x,y);
        setSize(width,height);
        this.paneMode = paneMode;

        setEditable(false);
        setBorder(null);
        setOpaque(false);                            // ueber Viewport regeln

        // Drag and Drop nur wenn es konfiguriert ist
        if (this.owner.app.mainFrame.settings.dragEnabled != 0) {
        // Drop support and drag start both come from the owner's application; with dragEnabled at
        // 0 neither is installed.
        setTransferHandler(this.owner.app.transferHandler);
        addMouseListener(new DragStarter());
        }
        
        // Tab keys stay in the pane instead of moving focus. A non-zero hidden makes the pane
        // start hidden.
        setFocusTraversalKeysEnabled(false);
        if (hidden != 0) {
            setVisible(false);
        }
    }
}
