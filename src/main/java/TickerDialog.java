/*
 * A modal dialog that shows progress text, a bouncing clock icon, a progress bar and an abort
 * button, placed by hand in a content pane with no layout manager. The constructor builds every
 * component, hides the dialog and centers it on app.mainFrame. applyLayout then picks which
 * components show, and where, for layout 0, 100 or 101. animateClock and moveIcon advance clockX
 * and iconX, which paintContent reads when it draws the visible items as text and boxes with the
 * fonts of app.mainFrame. closeDialog hides the dialog and resets app.dialogState.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

class TickerDialog extends JDialog implements KeyListener, MouseListener {
    public JLabel headerLabel;
    public JLabel extraLabel1;
    public JLabel extraLabel2;
    public JLabel clockLabel;
    public JLabel movingIcon;
    public JLabel statusLabel;
    public JProgressBar progressBar;
    /**
     * progressValue and maxValue are raw counts; setProgressValue turns them into the 0 to 100
     * range the bar was created with.
     */
    public int progressValue;
    public int maxValue;
    /**
     * Running y position used while stacking rows; the constructor and applyLayout both start it
     * at 5 and add 20 per row.
     */
    private int rowY = 5;
    public int contentWidth = 230;
    public int contentHeight = 180;
    private int margin = 7;
    /**
     * clockX bounces between 0 and 10; clockDirection is 1 while it grows and 0 while it shrinks.
     */
    public int clockX = 0;
    public int clockDirection = 1;
    public AppContext2 app;
    int iconX;
    int iconStep = 10;
    public PingButton abortButton;

    public FrameShowThread showThread;
    public String text = "";
    /**
     * Set from the constructor's style; 1 shows the abort button, 0 hides it.
     */
    int mode = 0;
    int clickCount=1;

    public void startTicker(){
        // Each call creates and starts a new FrameShowThread for this dialog and replaces the
        // reference to any earlier one.
        this.showThread = new FrameShowThread();
        this.showThread.setFrame(this);
        this.showThread.start();
    }
    public void setMessage(String string) {
        // Only stores the string; no label is updated.
        this.text = string;

    }

    public void printPointer() {
        Point pointerPos = MouseInfo.getPointerInfo().getLocation();
        System.out.println("M->x=" + pointerPos.x + "/y=" + pointerPos.y);
        getContentPane().update(getContentPane().getGraphics());
    }

    public final void keyTyped(KeyEvent e) {
    }

    public final void keyPressed(KeyEvent e) {
    }

    public final void setMaxValue(String string) {
        // Throws NumberFormatException for non-numeric text; call before setProgressValue, which
        // divides by this value.
        this.maxValue = Integer.parseInt(string);
    }

    public final void animateClock() {
        // Moves 2 px per call and clamps at the ends, so from 0 successive calls give 2, 4, 6, 8,
        // 10, 10, 8, 6, 4, 2, 0, 0, 2; the step past a limit is pulled back, which repeats each
        // end value once.
        if (this.clockDirection == 1) {
            this.clockX += 2;
        } else {
            this.clockX -= 2;
        }
        if (this.clockX < 0) {
            this.clockX = 0;
            this.clockDirection = 1;
        }
        if (this.clockX > 10) {
            this.clockX = 10;
            this.clockDirection = 0;
        }
    }

    public void moveIcon() {
        // Moves 10 px per call between 30 and width - 50. At dialog width 254 the limit is 204:
        // from 200 the step gives 210, which reverses the step and lands back on 200, then 190 and
        // down to 30; from 30 the next call gives 20, which turns it back to 30.
        this.iconX += this.iconStep;
        if (this.iconX > getWidth()-50) {
            this.iconStep = -10;
            this.iconX += this.iconStep;
        }
        if (this.iconX < 30) {
            this.iconStep = 10;
            this.iconX += this.iconStep;
        }
        this.movingIcon.setLocation(this.iconX, this.movingIcon.getY());
    }

    public final void applyLayout(int layout) {
        // Layout 0 shows a large header with an etched border and the clock label beside it, and
        // hides everything else; the dialog becomes 260 + 2 * 7 + 10 = 284 by 165 px.
        if (layout == 0) {
            this.contentWidth = 260;
            this.contentHeight = 150;
            this.headerLabel.setVisible(true);
            this.clockLabel.setVisible(true);
            this.extraLabel1.setVisible(false);
            this.extraLabel2.setVisible(false);
            this.statusLabel.setVisible(false);
            this.progressBar.setVisible(false);
            this.abortButton.setVisible(false);

            rowY = 5;
            // The clock sits clockX pixels right of the margin, so calling applyLayout(0) after
            // animateClock moves it.
            this.clockLabel.setLocation(this.margin + this.clockX, rowY + 40);
            this.clockLabel.setSize(25, 25);

            rowY = 5;
            this.headerLabel.setLocation(this.margin + 40, rowY);
            this.headerLabel.setSize(this.contentWidth - 40, 100);
            this.headerLabel.setBorder(BorderFactory.createEtchedBorder());

            setSize(this.contentWidth + 2 * this.margin + 10, this.contentHeight + 15);

        }

        // Layout 100 puts the header, both extra labels and the status label in 20 px rows at y 5,
        // 25, 45 and 65, and the abort button at 85; the dialog becomes 254 by 195 px.
        if (layout == 100) {
            this.contentWidth = 230;
            this.contentHeight = 180;

            this.headerLabel.setVisible(true);
            this.clockLabel.setVisible(false);
            this.extraLabel1.setVisible(true);
            this.extraLabel2.setVisible(true);
            this.statusLabel.setVisible(true);
            this.progressBar.setVisible(false);
            // The abort button is only shown here, never hidden, so in a mode other than 1 it
            // keeps its current visibility.
            if (this.mode == 1) {
                this.abortButton.setVisible(true);
            }

            rowY = 5;
            this.headerLabel.setLocation(this.margin, rowY);
            this.headerLabel.setSize(this.contentWidth, 20);
            rowY += 20;

            this.extraLabel1.setLocation(this.margin, rowY);
            this.extraLabel1.setSize(this.contentWidth, 20);
            rowY += 20;

            this.extraLabel2.setLocation(this.margin, rowY);
            this.extraLabel2.setSize(this.contentWidth, 20);
            rowY += 20;

            this.statusLabel.setLocation(this.margin, rowY);
            this.statusLabel.setSize(this.contentWidth, 20);
            rowY += 20;

            this.abortButton.setLocation(this.margin + 75, rowY);
            this.abortButton.setSize(this.contentWidth - 130, 25);


            this.headerLabel.setBorder(null);



            setSize(this.contentWidth + 2 * this.margin + 10, this.contentHeight + 15);

        }

        // Layout 101 matches layout 100 but puts the 15 px progress bar in the status label's row.
        // Other layout values change nothing.
        if (layout == 101) {
            this.contentWidth = 230;
            this.contentHeight = 180;

            this.headerLabel.setVisible(true);
            this.clockLabel.setVisible(false);
            this.extraLabel1.setVisible(true);
            this.extraLabel2.setVisible(true);
            this.statusLabel.setVisible(false);
            this.progressBar.setVisible(true);
            if (this.mode == 1) {
                this.abortButton.setVisible(true);
            }

            rowY = 5;
            this.headerLabel.setLocation(this.margin, rowY);
            this.headerLabel.setSize(this.contentWidth, 20);
            rowY += 20;

            this.extraLabel1.setLocation(this.margin, rowY);
            this.extraLabel1.setSize(this.contentWidth, 20);
            rowY += 20;

            this.extraLabel2.setLocation(this.margin, rowY);
            this.extraLabel2.setSize(this.contentWidth, 20);
            rowY += 20;

            this.progressBar.setLocation(this.margin, rowY);
            this.progressBar.setSize(this.contentWidth, 15);
            rowY += 20;

            this.abortButton.setLocation(this.margin + 75, rowY);
            this.abortButton.setSize(this.contentWidth - 130, 25);

            this.headerLabel.setBorder(null);

            setSize(this.contentWidth + 2 * this.margin + 10, this.contentHeight + 15);

        }

    }

    public final void setProgressValue(String string) {
        // The bar shows progressValue as a percent of maxValue, truncated to int: 30 of 120 gives
        // 25. With maxValue 0 the value is stored but the bar keeps its old value.
        this.progressValue = Integer.parseInt(string);
        float percentProgress = 0;
        if (this.maxValue != 0) {
            percentProgress = this.progressValue * 100.0F / this.maxValue;
            this.progressBar.setValue((int) percentProgress);
            this.progressBar.repaint();
        }
    }

    /**
     * Each call starts a new TickerCloseThread that gets this dialog for both arguments.
     */
    public void startCloseThread() {
        new TickerCloseThread(this,this).start();
    }

    public void closeDialog() {
        // Hides rather than disposes, so the dialog can be shown again; for this modal dialog,
        // hiding also returns control to the code that showed it.
        app.dialogState=0;
        setVisible(false);
        System.out.println("<DLKK1>!");
        System.out.println("<DLKKL>!");
    }

    public final void keyReleased(KeyEvent e) {
    }

    public final void paintContent(Graphics g1) {
        Graphics2D g = (Graphics2D)g1;

        // Define the screen background colors
        Color screenBackgroundLight = new Color(240, 240, 240);

        Color screenBackgroundBorder = new Color(210, 210, 210);

        Color screenBox1 = new Color(157,157,161);
        Color screenBox2 = new Color(224,223,227);

        Color screenBoxHeader1 = new Color(90, 90, 90);


        int screenX = 0;
        int screenY = 0;
        int screenWidth = this.contentWidth+100;
        int screenHeight = this.contentHeight+20;
        // Centers a box of (contentWidth + 100) by (contentHeight + 20) on this dialog's size;
        // with contentWidth 230 on a 254 px wide dialog, screenX = 127 - 165 = -38.
        screenX = this.getWidth() / 2 - screenWidth / 2;
        screenY = this.getHeight() / 2 - screenHeight / 2;
        int screenBorderThickness = 3;

        int row1Y;
        row1Y =screenY+20;

        // Draw the screen background
        g.setColor(screenBackgroundLight);
        g.fillRect(screenX, screenY, screenWidth, screenHeight);
        g.setColor(screenBackgroundBorder);
        g.drawRect(screenX+screenBorderThickness, screenY+screenBorderThickness, screenWidth - 2*screenBorderThickness, screenHeight - 2*screenBorderThickness);



        int contentX=screenX+20;
        int contentY=row1Y;
        g.setColor(screenBoxHeader1);
        // Needs app.mainFrame and its fonts to be set.
        g.setFont(this.app.mainFrame.headerFont);
        // The first line shows the current time in milliseconds, so each call draws a different
        // value; drawString positions text by its baseline, 20 px below the box top.
        g.drawString("Ticker -> "+System.currentTimeMillis(), contentX, contentY);
        contentY+=20;



        g.setColor(screenBoxHeader1);

        // Each visible component adds one 20 px row in a fixed order, whatever its place in the
        // dialog, so hidden ones leave no gap.
        if (this.headerLabel.isVisible()) {
            g.setFont(this.app.mainFrame.headerFont);
            g.drawString(this.headerLabel.getText(), contentX, contentY);
            contentY+=20;
        }

        if (this.extraLabel1.isVisible()) {
            g.setFont(this.app.mainFrame.textFont);
            g.drawString(this.extraLabel1.getText(), contentX, contentY);
            contentY+=20;
        }

        if (this.extraLabel2.isVisible()) {
            g.setFont(this.app.mainFrame.textFont);
            g.drawString(this.extraLabel2.getText(), contentX, contentY);
            contentY+=20;
        }

        if (this.clockLabel.isVisible()) {
            // The clock and the moving icon are drawn as 10 px squares offset by clockX and iconX.
            g.fillRect(contentX + this.clockX, contentY, 10,10) ;
            contentY+=20;
        }

        if (this.movingIcon.isVisible()) {
            g.fillRect(contentX+this.iconX, contentY, 10,10) ;
            contentY+=20;
        }

        if (this.statusLabel.isVisible()) {
            g.setFont(this.app.mainFrame.textFont);
            g.drawString(this.statusLabel.getText(), contentX, contentY);
            contentY+=20;
        }

        if (this.progressBar.isVisible()) {
            // The bar's length in pixels equals its value, 0 to 100, and it starts iconX pixels
            // in, like the moving icon's square.
            g.fillRect(contentX+this.iconX, contentY, this.progressBar.getValue(), 10) ;
            contentY+=20;
        }

    }

    public TickerDialog(MainFrame owner, int style) {
        super(owner);
        this.mode = style;
        // app comes from the owner; app.mainFrame must be set, since the position below and
        // paintContent read it.
        this.app=owner.appContext;
        Container contentPane = null;
        this.iconX = 30;

        ImageLoaderPanel loadImagePanel=new ImageLoaderPanel(owner.imageSource);
        ImageIcon imageIcon;
//Try to load an image
        String imageFileName="images/list_5_518.png";
        Image image =loadImagePanel.getImage2(imageFileName);
        if (image!=null) {
            imageIcon=new ImageIcon(image);
        }else {
            System.out.println("Err. b2: Image"+imageFileName+" konnte nicht geladen werden");
        }
//End Try to load an image



        int dialogWidth;
        int dialogHeight;
        dialogHeight = 190;
        // 254 px for the default contentWidth 230; the dialog is centered on app.mainFrame using
        // this width and a height of 190, then sized 200 px high.
        dialogWidth = this.contentWidth + 2*this.margin + 10;
        setLocation(app.mainFrame.getX() +  app.mainFrame.getWidth() / 2 - dialogWidth / 2,
                app.mainFrame.getY() + app.mainFrame.getHeight() / 2 - dialogHeight / 2);
        setSize(this.contentWidth + 2 * this.margin + 10, dialogHeight + 10);
        contentPane = getContentPane();
        // With no layout manager, every child needs the explicit location and size set below.
        contentPane.setLayout(null);



        //Uhr
        //Try to load an image
        imageFileName = "images/list_5_77.png";
        image = loadImagePanel.getImage2(imageFileName);
        if (image != null) {
            imageIcon = new ImageIcon(image);
            this.clockLabel = new JLabel(imageIcon);
        } else {
            clockLabel = new JLabel("Uhr");
        }
        //End Try to load an image

        this.clockLabel.setLocation(this.margin, rowY);
        this.clockLabel.setSize(25, 25);
        this.clockLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.clockLabel.setVerticalAlignment(SwingConstants.CENTER);
        this.clockLabel.addKeyListener(this);
        contentPane.add(this.clockLabel);


        this.headerLabel = new JLabel("Fenstertext");
        this.headerLabel.setLocation(this.margin + 25, rowY);
        this.headerLabel.setSize(this.contentWidth, 20);
        this.headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.headerLabel.setVerticalAlignment(SwingConstants.CENTER);
        this.headerLabel.addKeyListener(this);
        contentPane.add(this.headerLabel);

        rowY += 20;

        this.extraLabel1 = new JLabel("Zusatztext1");
        this.extraLabel1.setLocation(this.margin, rowY);
        this.extraLabel1.setSize(this.contentWidth, 20);
        this.extraLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        this.extraLabel1.addKeyListener(this);
        contentPane.add(this.extraLabel1);

        rowY += 20;

        this.extraLabel2 = new JLabel("Zusatztext2");
        this.extraLabel2.setLocation(this.margin, rowY);
        this.extraLabel2.setSize(this.contentWidth, 20);
        this.extraLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        this.extraLabel2.addKeyListener(this);
        contentPane.add(this.extraLabel2);

        rowY += 20;

        this.statusLabel = new JLabel("");
        this.statusLabel.setLocation(this.margin, rowY);
        this.statusLabel.setSize(this.contentWidth, 20);
        this.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.statusLabel.addKeyListener(this);
        contentPane.add(this.statusLabel);

        rowY += 20;

        this.progressBar = new JProgressBar(0, 100);
        this.progressBar.setLocation(this.margin, rowY);
        this.progressBar.setSize(this.contentWidth, 15);
        this.progressBar.setValue(0);
        contentPane.add(this.progressBar);

        rowY += 20;

        this.abortButton = new PingButton("Abbruch", this);
        this.abortButton.setLocation(this.margin + 75, rowY);
        this.abortButton.setSize(this.contentWidth - 130, 25);
        this.abortButton.setHorizontalAlignment(SwingConstants.CENTER);
        // Style 0 hides the abort button; any other style shows it.
        if (this.mode == 0) {
            this.abortButton.setVisible(false);
        } else {
            this.abortButton.setVisible(true);
        }
        contentPane.add(this.abortButton);

        this.setVisible(false);

        rowY += 20;

        //Try to load an image
        imageFileName = "images/list_5_77.png";
        image = loadImagePanel.getImage2(imageFileName);
        if (image != null) {
            imageIcon = new ImageIcon(image);
            this.movingIcon = new JLabel(imageIcon);
        } else {
            this.movingIcon = new JLabel("Uhr");
        }
        //End Try to load an image

        this.movingIcon.setLocation(this.iconX, rowY);
        this.movingIcon.setSize(25, 25);
        this.movingIcon.setHorizontalAlignment(SwingConstants.CENTER);
        this.movingIcon.setVerticalAlignment(SwingConstants.CENTER);
        this.movingIcon.addKeyListener(this);
        contentPane.add(this.movingIcon);

        addMouseListener(this);

        // As a modal dialog, making it visible blocks the caller until it is hidden, for example
        // by closeDialog.
        setModal(true);

    }

    public final void keepOnTop() {
        setAlwaysOnTop(true);
    }


    public void mouseClicked(MouseEvent e) {
        this.clickCount++;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
