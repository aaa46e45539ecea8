/*
 * Editor pane used as a field in a client window, in two forms: kind 7000 is an editable RTF
 * field, and other kinds show read-only text. setContent switches between a StyledEditorKit (mode
 * 1) and an RtfViewKit with a font-based document (mode 2). For kind 7000, getContent writes the
 * document back out through the current editor kit. Focus, mouse and key events are reported to
 * the owning ClientContext and its app, and the main frame's rtfToolbar is told which editor has
 * focus. Focus-gained events pass only when the owner reports this field as focused.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledEditorKit;

class RtfTextPane extends JEditorPane implements FocusListener, KeyListener, MouseListener {
    private int version = 80010001;
    private int mouseDown = 0;
    /**
     * Text taken when a key goes down, handed to handleKeyEvent on release as the previous value.
     */
    private String prev;
    /**
     * 0 until the first setContent, then 1 or 2; the kit and document are replaced only when this
     * changes.
     */
    private int editMode = 0;
    public int fieldId;
    private int kind; // 7000 = editable RTF field

    private Font font;
    public ClientContext owner;

    private StyledEditorKit kit;

    /**
     * Installed as the "paste" action in the constructor; tabAction is bound to TAB only for the
     * listed fields of window 458.
     */
    Action pasteAction = new SendCommandAction(this);
    private AbstractAction tabAction = new DeleteSelectionAction(this);

    // **********************************************************
    // public methods
    // **********************************************************
    public final int getVersion() {
        return version;
    }

    public final String getContent() {

        // Kind 7000 writes the whole document from offset 0; if that fails, the error is printed
        // and "" is returned.
        if (kind == 7000) {
            try {
                //Dokument Ermitteln
                int length = getDocument().getLength();

                //Umwandlung des Dokuments in einen String
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                getEditorKit().write(byteArrayOutputStream, getDocument(), 0, length);
                // Bytes are decoded with the platform default charset.
                String returnStr = new String(byteArrayOutputStream.toByteArray());

                System.out.println("");
                System.out.println("----------------------------");
                System.out.println("Get RTF [" + fieldId + "]:");
                System.out.println("----------------------------");
                System.out.println(returnStr);
                System.out.println("----------------------------");

                return returnStr;
            } catch (Exception ex) {
                System.out.print("E3: " + ex.getMessage() + "/" + ex.getStackTrace());
            }
        } else
            return getText();

        return "";
    }

    public final void setContent(String text) {

        System.out.println("");
        System.out.println("----------------------------");
        System.out.println("Set RTF [" + fieldId + "]:");
        System.out.println("----------------------------");
        System.out.println(text);
        System.out.println("----------------------------");

        // The font is rebuilt as plain from the main frame's font on each call.
        font = new Font(owner.app.mainFrame.font.getName(), Font.PLAIN, owner.app.mainFrame.font.getSize());
        setFont(font);
        setForeground(Color.black);

        // Kind 7000 always uses mode 2; other text uses mode 2 only if it has at least 3
        // characters and starts with "{", so "{\rtf1" gives mode 2 and "ab" mode 1.
        int edit = 1;
        if (kind == 7000) {
            edit = 2;
        }
        else if (text.length() >= 3 && text.substring(0, 1).toLowerCase().equals("{")) {
            edit = 2;
        }

        if (edit != editMode) {
            if (edit == 1) {
                // Removes the first "&" only on the call that switches into mode 1, so "&Save"
                // becomes "Save"; later mode-1 calls keep it.
                text = text.replaceFirst("&", "");
                kit = new StyledEditorKit();
                setEditorKit(kit);

                editMode = 1;
            }

            if (edit == 2) {
                // Mode 2 is transparent with 2-pixel margins and gets a new DefaultStyledDocument
                // built on a FontStyleContext of the current font.
                setMargin(new Insets(2, 2, 2, 2));
                setOpaque(false);

                setEditorKit(new RtfViewKit());

                FontStyleContext ctx = new FontStyleContext(font);
                setDocument(new DefaultStyledDocument(ctx));
                // the zoom that the toolbar's zoom buttons halve, double and reset
                getDocument().putProperty("ZOOM_FACTOR", 1.0);

                editMode = 2;
            }
            // Set after the kit and document switch so the new kit reads the text.
            setText(text);
        } else {
            setText(text);
        }
        try {
            // the RTF reader keeps the last \par as a newline on top of the document's own final one
            int end = getDocument().getLength() - 1;
            if (editMode == 2 && end >= 0 && getDocument().getText(end, 1).equals("\n")) {
                getDocument().remove(end, 1);
            }
        } catch (BadLocationException ex) {
            // cannot happen: end lies inside the document
        }

        // The same window-458 field set gets TAB binding in the constructor and TAB passing in
        // keyReleased; here the caret moves to the top and the background turns orange.
        if (owner.windowId == 458 && (fieldId == 111 || fieldId == 112 || fieldId == 113 || fieldId == 142))
        {
            setCaretPosition(0);
            setBackground(Color.ORANGE);
        }
    }

    /**
     * @param fId field id
     * @param owner
     * @param text
     * @param kind 7000 for an editable RTF field
     */
    public RtfTextPane(int fId, int windowId, int type, ClientContext owner, String text, int x, int y, int w, int h, int kind, int hidden) {

        fieldId = fId;
        this.owner = owner;

        setLocation(x, y);
        setSize(w, h);

        this.kind = kind;

        // Only other kinds take the text here, shown read-only, borderless and transparent; kind
        // 7000 gets its text through setContent.
        if (this.kind != 7000) {
            setText(text);
            setEditable(false);
            setBorder(null);
            setOpaque(false);
        }

        addFocusListener(this);
        addKeyListener(this);
        addMouseListener(this);

        setFocusTraversalKeysEnabled(false);  // TAB is handled by the pane instead of moving focus

        if (owner.windowId == 458 &&
                (fieldId == 111 || fieldId == 112 || fieldId == 113 || fieldId == 142)
        ) {
            KeyStroke k = KeyStroke.getKeyStroke("TAB");
            getInputMap().put(k, this.tabAction);

        }

        // A non-zero dragEnabled installs the app's shared transfer handler and a DragStarter.
        if (owner.app.mainFrame.settings.dragEnabled != 0) {
            setTransferHandler(owner.app.transferHandler);
            addMouseListener(new DragStarter());
        }

        if (hidden != 0)
            setVisible(false);
        this.font = new Font(owner.app.mainFrame.font.getName(), Font.PLAIN, owner.app.mainFrame.font.getSize());
        setFont(font);
        setForeground(Color.black);
        //Set action
        getActionMap().put("paste", pasteAction);
    }

    @Override
    final public void focusGained(FocusEvent e) {

        // The toolbar is enabled for this editor only for kind 7000.
        owner.app.notifyFocus(getClass().getName(), owner.windowId, fieldId, 0, 0);
        owner.app.mainFrame.rtfToolbar.updateForEditor(this, kind == 7000);
    }

    @Override
    final public void focusLost(FocusEvent e) {
        // Passes false so the toolbar is disabled for this editor when focus leaves.
        owner.app.mainFrame.rtfToolbar.updateForEditor(this, false);
    }

    @Override
    final public void mouseClicked(MouseEvent event) {
    }

    @Override
    final public void mouseEntered(MouseEvent event) {
        mouseDown = 0;
    }

    @Override
    final public void mouseExited(MouseEvent event) {
        mouseDown = 0;
    }

    @Override
    final public void mousePressed(MouseEvent event) {
        mouseDown = 1;
    }

    @Override
    final public void mouseReleased(MouseEvent event) {
        mouseDown = 0;

        // Focus is reported for every kind; the mouse event is reported only for an enabled kind
        // 7000 field, with its written-out content.
        owner.app.notifyFocus(getClass().getName(), owner.windowId, fieldId, 0, 0);

        if (kind == 7000) {
            if (isEnabled()) owner.handleMouseEvent(0, event, kind, fieldId, -1, -1, -1, getContent(), 0L);
        }
    }

    @Override
    final public void keyPressed(KeyEvent e) {

        // Recorded before the key takes effect, together with the key code on the owner.
        prev = getText();
        owner.lastKeyCode = e.getKeyCode();
        if (kind == 7000) {
        }
    }

    @Override
    final public void keyReleased(KeyEvent e) {
        // For kind 7000, a plain TAB outside the allowed fields is only logged; Shift+TAB and
        // other keys send the current content and prev.
        if (kind == 7000) {
            boolean allowTab = false;
            if (owner.windowId == 458 &&
                    (fieldId == 111 || fieldId == 112 || fieldId == 113 || fieldId == 142)
            ) {
                allowTab = true;
            }

            //blocking TAB
            if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown() && !allowTab) {
                System.out.println("Unterdrücke das Tab");
            } else {
                //Text captured
                owner.handleKeyEvent(0, e, kind, fieldId, -1, -1, getContent(), prev);
            }
        }
    }

    public final boolean requestFocus(boolean temp) {
        return super.requestFocus(temp);
    }

    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    /**
     * Invoked when a key has been typed. See the class description for
     * {@link KeyEvent} for a definition of a key typed event.
     *
     * @param e
     */
    final public void keyTyped(KeyEvent e) {
        if (kind == 7000) {
        }
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    public final void processFocusEvent(FocusEvent e) {
        // A focus-gained event for a field the owner does not report as focused is dropped, so
        // focusGained and its notifications do not run; focus-lost events always pass.
        if (owner.getFocusedFieldId() == fieldId || e.getID() == FocusEvent.FOCUS_LOST)

            super.processFocusEvent(e);
    }


}//class RtfTextPane
