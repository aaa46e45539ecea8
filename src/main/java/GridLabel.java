/*
 * Shows a static text label in a client window, aligned from an align code, a render kind and the
 * window's right-to-left flag, with its colour and border from a color code and the field id. The
 * hidden field lets setVisibleMode pin the label hidden, which setVisible then obeys. Focus gains
 * and mouse releases are reported to panel.app, and right clicks are passed to the panel's mouse
 * handler; processFocusEvent filters which focus events get that far.
 */
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class GridLabel extends JLabel implements FocusListener, KeyListener, MouseListener
{

    private int version = 80010001;

    /**
     * 1 pins the label hidden: setVisible then always hides. Only setVisibleMode with signature 1
     * changes it.
     */
    public int hidden = 0;  //initially visible

    Action noneAction = new NoOpAction(this);

    private int pressState = 0;

    private int fieldId;
    private int windowId;

    private ClientContext panel;

    /**
     * With signature 1 the request is also recorded in hidden; any other signature applies c once,
     * so it can show a pinned label until the next setVisible call.
     */
    public void setVisibleMode(boolean c, int signature)
    {
        if (signature == 1)
        {
            this.hidden = 0;
            if (!c) this.hidden = 1;
        }
        super.setVisible(c);
    }

    public void setVisible(boolean c)
    {
        boolean b = false;
        if (this.hidden == 0) b = c;
        super.setVisible(b);

    }

    public final int getVersion()
    {
        return this.version;
    }

    /**
     * Builds the label in order: key bindings, alignment, colour, bounds, listeners, font,
     * visibility, border and fill, then text; later steps override earlier ones where they touch
     * the same property.
     */
    public GridLabel(int renderKind, int color, int fieldId, int windowId, int unused, ClientContext panel, String label, int x, int y, int width, int height, int code, int hidden, String align)
    {

        this.fieldId = fieldId;
        this.windowId = windowId;
        this.panel = panel;

        // Ctrl+A, Ctrl+H and Ctrl+Z are bound to the action name none in the label's input map.
        this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "none");
        this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "none");
        this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "none");


        // Field ids at or below 0 align to the start of the layout: right when the window is
        // right-to-left (rightToLeft 1), otherwise left.
        if (this.fieldId <= 0)
        {
            if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
            else this.setHorizontalAlignment(SwingConstants.LEFT);
        }
        else
        {
            // Prefixing 0 lets an empty code parse as 0, and only the low two bits count.
            // Examples: 12 gives 0, 3 gives center, 2 matches no branch and keeps the current
            // alignment. A non-numeric code throws NumberFormatException.
            int alignMode = Integer.parseInt("0" + align) & (1 | 2);
            if (this.panel.rightToLeft == 1)
            {
                // Right-to-left mirrors the mapping: 0 is right, 1 is left and 3 is center.
                if (alignMode == 0) this.setHorizontalAlignment(SwingConstants.RIGHT);
                if (alignMode == (1 | 2)) this.setHorizontalAlignment(SwingConstants.CENTER);
                if (alignMode == 1) this.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else
            {
                if (alignMode == 0) this.setHorizontalAlignment(SwingConstants.LEFT);
                if (alignMode == (1 | 2)) this.setHorizontalAlignment(SwingConstants.CENTER);
                if (alignMode == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
            }

            // Kinds 21 to 26 and 29 override the align code. 22 to 24 always go to the trailing
            // side. 21, 25, 26 and 29 change the alignment only when the window is right-to-left.
            switch (renderKind - 20)
            {

                case 1:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 2:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.LEFT);
                    else this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 3:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.LEFT);
                    else this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 4:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.LEFT);
                    else this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 5:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 6:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 9:
                    if (this.panel.rightToLeft == 1) this.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;

            }

        }
        if (color == 4)
        {
            this.setBackground(new Color(245, 247, 252));
            this.setOpaque(true);
        }

        if (color == 5)
        {
            this.setBackground(new Color(245, 247, 252));
            this.setOpaque(true);
        }

        // Color code 0 switches to white text on a dark window background: the integer mean of
        // red, green and blue must be below 128, e.g. 40, 40, 60 gives 46.
        if (color == 0)
        {
            Color background;
            background = this.panel.getBackground();
            if (((background.getRed() + background.getGreen() + background.getBlue()) / 3) < 128)
            {
                this.setForeground(Color.WHITE);
            }
        }
        this.setLocation(x, y);
        this.setSize(width, height);
        this.setBorder(null);

        this.addFocusListener(this);

        this.addKeyListener(this);

        this.addMouseListener(this);

        // Tab and Shift+Tab then reach the component as key events instead of moving focus.
        this.setFocusTraversalKeysEnabled(false);

        this.setFont(this.panel.font);

        // The hidden field is not set here, so a later setVisible(true) shows the label again.
        if (hidden != 0) this.setVisible(false);

        // Only field ids below 0 get this border, not field 0. For codes 4 and 5 this fill replaces the
        // background set above.
        if ((this.fieldId < 0) || (color == 4) || (color == 5))
        {
            this.setBorder(BorderFactory.createLineBorder(this.panel.borderColor, 1));
            this.setBackground(this.panel.fillColor);
            this.setOpaque(true);
        }
        // Code 41 shows no text; only the label WHITEBACKGROUND also makes it an opaque white bar.
        // Other codes show the label with its first & removed, e.g. &File becomes File and A&B&C
        // becomes AB&C.
        if (code == 41)   //Code 41: weisser Balken ohne Text
        {
            if (label.equals("WHITEBACKGROUND"))
            {
                this.setBackground(Color.white);
                this.setOpaque(true);
            }
            this.setText("");
        }
        else this.setText(label.replaceFirst("&", ""));
    }

    /**
     * Reports the class name, window id and field id to the application; reaching here already
     * passed the filter in processFocusEvent.
     */
    public final void focusGained(FocusEvent focusEvent)
    {
        this.panel.app.notifyFocus(this.getClass().getName(), windowId, fieldId, 0, 0);
    }

    public final void focusLost(FocusEvent focusEvent)
    {
    }

    public final void mouseClicked(MouseEvent mouseEvent)
    {
    }

    public final void mouseEntered(MouseEvent mouseEvent)
    {
        this.pressState = 0;
    }

    public final void mouseExited(MouseEvent mouseEvent)
    {
        this.pressState = 0;
    }

    public final void mousePressed(MouseEvent mouseEvent)
    {
        this.pressState = 1;
    }

    /**
     * Any button release reports focus to the application the same way as focusGained; only the
     * right button is also forwarded to the panel's mouse handler with fixed arguments.
     */
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        this.pressState = 0;
        this.panel.app.notifyFocus(this.getClass().getName(), windowId, fieldId, 0, 0);
        if (SwingUtilities.isRightMouseButton(mouseEvent))
            this.panel.handleMouseEvent(0, mouseEvent, 0, 0, -1, -1, -1, "", 0L);
    }


    public final void keyPressed(KeyEvent e)
    {
    }

    public final void keyReleased(KeyEvent e)
    {
    }

    public final boolean requestFocus(boolean temporary)
    {
        return super.requestFocus(temporary);

    }

    public final boolean requestFocusInWindow()
    {
        return super.requestFocusInWindow();

    }

    public final void requestFocus()
    {
        super.requestFocus();

    }

    public final String getLabelText()
    {
        return this.getText();
    }

    public final void setLabelText(String s)
    {
        this.setText(s);
    }

    public final void keyTyped(KeyEvent e)
    {
    }

    /**
     * Focus events reach listeners only when this field is the focused field, so focusGained
     * records only then. Focus loss always passes.
     */
    public final void processFocusEvent(FocusEvent fe)
    {

        if ((this.panel.getFocusedFieldId() == this.fieldId) || (fe.getID() == FocusEvent.FOCUS_LOST))
        {
            super.processFocusEvent(fe);
        }

        return;
    }
}
