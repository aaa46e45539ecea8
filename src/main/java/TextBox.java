/*
 * A text area for one form field, placed at absolute coordinates. The constructor sets its look
 * and orientation, turns off three Ctrl shortcuts, and registers the box as its own focus, key and
 * mouse listener. A negative field id turns it into a read-only note. Gaining focus and releasing
 * the mouse both report the field to the application, and the release is also forwarded to the
 * context. processFocusEvent drops focus gains for any field other than the one the context has
 * focused. Visibility uses a hidden flag: mode 1 of setVisibleWithMode records it, and while it is
 * 1 plain setVisible can only hide.
 */
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

class TextBox extends JTextArea implements FocusListener, KeyListener,
        MouseListener {

    /**
     * Value returned unchanged by getVersion().
     */
    private int version = 80010001;
    /**
     * While this is 1, setVisible(true) leaves the box hidden.
     */
    public int hidden = 0;
    Action textAction = new NoOpAction5(this);
    private int mouseState = 0;
    private int fieldId;
    private int windowId;
    private int width;
    private int keyMode;
    private ClientContext context;

    /**
     * Only mode 1 changes the flag. The call goes straight to the superclass, so it can show the
     * box even while the flag is 1.
     */
    public void setVisibleWithMode(boolean visible, int mode) {
        if (mode == 1) {
            this.hidden = 0;
            if (!visible) {
                this.hidden = 1;
            }
        }

        super.setVisible(visible);
    }

    public void setVisible(boolean visible) {
        boolean show = false;
        if (this.hidden == 0) {
            show = visible;
        }

        super.setVisible(show);
    }

    public final int getVersion() {
        return this.version;
    }

    public TextBox(int style, int fieldId, int windowId, int width,
            ClientContext context, String text, int x, int y, int boxWidth,
            int boxHeight, int keyMode, int hiddenFlag) {
        this.fieldId = fieldId;
        this.windowId = windowId;
        this.width = width;
        this.context = context;
        // Style 4 gives a light blue-gray opaque background.
        if (style == 4) {
            this.setBackground(new Color(245, 247, 252));
            this.setOpaque(true);
        }

        // A context value of 1 lays the text out right to left, with an English locale.
        if (this.context.rightToLeft == 1) {
            this.setLocale(Locale.ENGLISH);
            this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        // Key codes 65, 72 and 90 are A, H and Z, and modifier 2 is Ctrl. Mapping them to "none"
        // stops the area's default actions for Ctrl+A, Ctrl+H and Ctrl+Z.
        this.getInputMap().put(KeyStroke.getKeyStroke(65, 2), "none");
        this.getInputMap().put(KeyStroke.getKeyStroke(72, 2), "none");
        this.getInputMap().put(KeyStroke.getKeyStroke(90, 2), "none");
        // Only the first '&' is removed, so "&Save & Exit" becomes "Save & Exit". A null text
        // throws here.
        text = text.replaceFirst("&", "");
        this.setText(text);
        this.setLocation(x, y);
        this.setSize(boxWidth, boxHeight);
        this.setBorder(null);
        this.keyMode = keyMode;
        this.addFocusListener(this);
        this.addKeyListener(this);
        this.addMouseListener(this);
        // Tab and Shift+Tab no longer move focus, so they reach the area as ordinary keystrokes.
        this.setFocusTraversalKeysEnabled(false);
        this.setFont(this.context.font);
        // Hidden through setVisible, which leaves the flag at 0, so a later setVisible(true) can
        // still show the box.
        if (hiddenFlag != 0) {
            this.setVisible(false);
        }

        // A negative field id makes a read-only, wrapped, unfocusable note. This runs last so its
        // border and font override those set above.
        if (this.fieldId < 0) {
            this.setBorder(BorderFactory.createLineBorder(
                this.context.borderColor, 1));
            this.setBackground(new Color(245, 247, 252));
            this.setOpaque(true);
            this.setLineWrap(true);
            this.setWrapStyleWord(true);
            Font font = new Font("Tahoma", Font.PLAIN, 11);
            this.setFocusable(false);
            this.setEditable(false);
            this.setFont(font);
        }

    }

    /**
     * Reports the class name, window id and field id each time focus arrives.
     */
    public final void focusGained(FocusEvent event) {
        this.context.app.notifyFocus(
            this.getClass().getName(),
            this.windowId, this.fieldId, 0, 0);
    }

    public final void focusLost(FocusEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
        this.mouseState = 0;
    }

    public final void mouseExited(MouseEvent event) {
        this.mouseState = 0;
    }

    public final void mousePressed(MouseEvent event) {
        this.mouseState = 1;
    }

    /**
     * The focus report is sent before the mouse event, and the mouse event is passed with fixed
     * placeholder arguments.
     */
    public final void mouseReleased(MouseEvent event) {
        this.mouseState = 0;
        this.context.app.notifyFocus(
            this.getClass().getName(),
            this.windowId, this.fieldId, 0, 0);
        this.context.handleMouseEvent(0, event, 0, 0, -1, -1, -1, "", 0L);
    }

    public final void keyPressed(KeyEvent event) {
    }

    public final void keyReleased(KeyEvent event) {
    }

    public final String readText() {
        return this.getText();
    }

    public final void writeText(String text) {
        this.setText(text);
    }

    public final void keyTyped(KeyEvent event) {
    }

    /**
     * These three focus overrides only delegate to the superclass. Being final, they cannot be
     * changed by subclasses.
     */
    public final boolean requestFocus(boolean temporary) {
        return super.requestFocus(temporary);
    }

    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    /**
     * For example, with the context focused on field 7, a box for field 8 ignores FOCUS_GAINED but
     * still handles FOCUS_LOST.
     */
    public void processFocusEvent(FocusEvent event) {
        // Focus events pass only for the field the context has focused, but focus loss always
        // passes, so focus can still leave the box.
        if (this.context.getFocusedFieldId() == this.fieldId || event.getID() == FocusEvent.FOCUS_LOST) {
            super.processFocusEvent(event);
        }

    }
}
