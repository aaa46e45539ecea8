/*
 * Draws either a header bar or a framed box with an icon and a title, and reports clicks on a
 * header that carries flag 4 to the application. Style 1 draws a gray bar with the icon, the title
 * and, under flag 4, a marker whose shape follows iconstate. Other styles draw a sunken box or a
 * divider line, with the title cut into the top edge. The icon is loaded once in the constructor,
 * rightToLeft on the ClientContext mirrors icon and title, and the hidden field lets
 * applyVisibility keep the panel hidden against later setVisible calls.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class ItemPanel  extends JPanel {


    /**
     * While nonzero, setVisible always hides the panel; only applyVisibility with target 1 changes
     * it. The constructor's hidden argument hides the panel once but does not set this field.
     */
    public int hidden =0;

    private int width=0;
    private int height=0;
    private int style;
    private Image icon;

    private int version=80010001; // vorgabe-wert
    private int windowId=0;
    private int fieldId;
    private int flags=0;
    private int iconstate=0;
    /**
     * Code 4 selects shape 0 and 36 selects shape 1; any other code keeps the current shape but
     * still repaints.
     */
    public void setIconState(int newstate) {
        if (newstate==4) {iconstate=0;}
        if (newstate==36) {iconstate=1;}

        repaint();
    }

    private String text;
    private ClientContext parent;
    public final int getVersion() {	return version;}

    /**
     * Target 1 records vx in hidden; in every case vx is applied directly, past the check in
     * setVisible. E.g. applyVisibility(false, 1) followed by setVisible(true) leaves the panel
     * hidden.
     */
    public void applyVisibility(boolean vx, int target) {
        if (target==1) {
            hidden=0;
            if (vx==false) hidden=1;
        }
        super.setVisible(vx);
    }

    public void setVisible(boolean n) {
        boolean flag=false;
        if (hidden==0) flag=n;
        super.setVisible(flag);
    }

    public int getIndex() {
        return 0;
    }

    public final void setLayoutHint(int index) {}

    public ItemPanel(int fieldId, int windowId, int unused, ClientContext parent, String text, int x, int y, int width, int height, int keyMode, int hidden, int flags, int style, String iconname) {

        // With no UI delegate, all drawing comes from paint below.
        super.setUI(null);

        this.windowId=windowId;
        this.fieldId=fieldId;
        this.flags=flags;


        // Flag 32 starts the marker in shape 1, as setIconState(36) would.
        if ((flags&32)==32) {iconstate=1;}


        this.parent = parent;


        ImageLoaderPanel scr=new ImageLoaderPanel(parent.app.mainFrame.imageSource);

        // iconname must be a whole number or parsing throws; it is one above the image number,
        // e.g. 10 loads images/list_5_9.png.
        int idx=Integer.parseInt(iconname);

        icon = scr.getImage2("images/list_5_"+(idx-1)+".png");

        MediaTracker mtracker = new MediaTracker(this);
        mtracker.addImage(icon, 0);
        try {
            // Waits for the icon to load so paint can draw it; an interruption is printed and
            // construction goes on.
            mtracker.waitForAll();
        } catch (InterruptedException e1) {
            System.out.println("E6:"+e1.getMessage());
        }        this.style = style;
        this.width = width;
        this.height = height;
        this.text = text.trim();
        setLocation(x, y);
        // The panel is at least 15 pixels high, but the fields keep the height as given, and paint
        // tests those.
        if (height < 15) setSize(width, 15);
        else setSize(width, height);
        setFont(this.parent.font);
        if (hidden != 0) setVisible(false);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setOpaque(false);
        setEnabled(false);
    }

    public final boolean requestFocus(boolean temp) { return super.requestFocus(temp); }

    public final boolean requestFocusInWindow() { return super.requestFocusInWindow(); }

    public final void requestFocus() {super.requestFocus(); }

    /**
     * Preferred width is twice the given width; minimum width is the given width.
     */
    public final Dimension getPreferredSize() {
        return new Dimension(2 * width, height);
    }

    public final Dimension getMinimumSize() {
        return new Dimension(1 * width, height);
    }

    public final boolean isFocusable() { return super.isFocusable(); }

    public final String getSuffix() { return ""; }

    public final void paint(Graphics g) {


        // buttons
        if (style==1) {
            g.setColor(new Color(230,230,230));
            // The bar is 18 pixels high, starting 2 down; the icon goes 3 pixels from the left, or
            // 20 from the right when rightToLeft is 1.
            g.fillRect(0,2,getWidth(), 18);

        if (icon!=null) {
            if (parent.rightToLeft==1) {
                g.drawImage(icon, getWidth()-20, 0, parent.app.mainFrame);
             } else {
                g.drawImage(icon, 3, 0, parent.app.mainFrame);
            }
        }

        // Flag 4 adds a marker 18 pixels in from the right edge, drawn in one of three line shapes
        // for iconstate 0, 1 and 2.
        if ((flags&4)==4) {
            int left=getWidth()-18;
            int top=5;
            g.setColor(new Color(86,125,177));

            if (iconstate==0) {
                left+=2; g.drawLine(left+1-0,top, left+1+5-0, top); g.drawLine(left+1-0, top, left+1-0, top+6);
                // right line
                g.drawLine(left+1+5-0, top, left+1+5-0, top+6);
                g.drawLine(left+1+5-1, top, left+1+5-1, top+6);
                g.drawLine(left+1-1, top+6, left+1+5+1, top+6);
                g.drawLine(left+1+3, top+6, left+1+3, top+6+3);
            }
            if (iconstate==1) {
                top+=2;
                g.drawLine(left+3+6, top+1, left+3+6, top+1+5);
                g.drawLine(left+3+6, top+1, left+3, top+1);
                g.drawLine(left+3+6, top+1+5-1, left+3, top+1+5-1);
                g.drawLine(left+3+6, top+1+5, left+3, top+1+5);
                // left line
                g.drawLine(left+3, top, left+3, top+1+5+1);
                // horizontal
                g.drawLine(left, top+1+3, left+3, top+1+3);
            }
            if (iconstate==2) {
                g.drawLine(left, top, left+11, top);
                g.drawLine(left, top+1, left+11, top+1);
                g.drawLine(left, top, left, top+9);
                g.drawLine(left+11, top, left+11, top+9);
                g.drawLine(left, top+9, left+11, top+9);
            }



        }



        } else {
            // The given width and height choose the frame: above 10 in both, a box with dark top
            // and left edges and white bottom and right edges; width above 10 but height 10 or
            // less, a top line only; width 10 or less, a vertical line.
            if (width>10) {
                if (height>10)
                {
                g.setColor(new Color(132, 132, 132));

                    int top=5;

                    g.drawLine(0, top, getWidth()-1-1, top);

                    g.drawLine(0, top, 0, getHeight()-1-top+2);

                    g.setColor(new Color(255, 255, 255));

                    g.drawLine(1, getHeight()-1-top+2, getWidth()-1, getHeight()-1-top+2);
                    g.drawLine(getWidth()-1, top, getWidth()-1, getHeight()-1-top+2);

                } else {
                    g.setColor(new Color(132, 132, 132));
                    int top=5;
                    g.drawLine(0, top, getWidth()-1-1, top);
                }
            } else {
                // kleine teiler, keine grosse trennlinie
                g.setColor(new Color(132, 132, 132));
                g.drawLine(0,5,0,getHeight()-1);
            }

        }

        // The title is trimmed in the constructor, so a blank title draws nothing.
        if (!text.equals("")) {
            g.setFont(parent.font);
            int width2 = 0;
            int width3 = g.getFontMetrics(g.getFont()).stringWidth(text);
            if (style==1) {
                g.setColor(new Color(0,0,0));
                int p1=23;

                // rechts..
                if (parent.rightToLeft==1) {
                    // The title starts 23 pixels in from the side holding the icon; e.g. width 200
                    // and a 50-pixel title give x 127 in right-to-left.
                    p1=getWidth()-23-width3;
                 }

                g.drawString(text, p1, 13);
            } else {
                // Two white lines at y 2 and 5 clear the frame's top line behind the title before
                // it is drawn in black, 2 pixels right of p1.
                g.setColor(new Color(255,255,255));

                int p1;

                // rechts..
                if (parent.rightToLeft==1) {
                    p1=getWidth()-13-width3;
                    g.drawLine(p1, 5, p1+width3+2, 5);
                    g.drawLine(p1, 2, p1+width3+2, 2);
                } else {
                    // links
                    p1=10;
                    g.drawLine(5, 5, p1+width3, 5);
                    g.drawLine(5, 2, p1+width3, 2);
                }

                g.setColor(new Color(0,0,0));
                g.drawString(text, p1+2, 12);



            }
        }


    }

    // @OVERRIDE
    protected final void processComponentEvent(final ComponentEvent e) {
        super.processComponentEvent(e);
    }

    // @OVERRIDE
    protected final void processMouseEvent(MouseEvent event) {
        // maus losgelassen im kopfbereich eines aufklappbaren panels
        if (event.getID() == MouseEvent.MOUSE_RELEASED) {
            if ((flags&4)==4) {
                // Only releases in the top 22 pixels, the 18-pixel bar plus a margin, count; the
                // request carries this panel's window and field ids with the focused field, the
                // current row plus one, the form and the collected input.
                if (event.getY()<=18+4) {
                    parent.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, parent.getFocusedFieldId(), parent.getCurrentRow() + 1, parent.getCurrentFormId(), fieldId, 0, 0, 7, parent.collectFieldInput(parent.getFocusedFieldId(), parent.getCurrentRow(), parent.getCurrentColumn(), 0), "", "");
                }
            }
        }


        // The event is passed on in every case, so listeners still see it.
        super.processMouseEvent(event);
    }

    // @OVERRIDE
    protected final void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
    }

    // @OVERRIDE
    protected final void processKeyEvent(KeyEvent e) {

        super.processKeyEvent(e);
    }


}//class ItemPanel
