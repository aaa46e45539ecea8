/*
 * Builds a modal form dialog from a row of strings and reports what the user entered through the
 * public result string. The constructor places each item absolutely, in unit cells of the owner,
 * as a label plus a text field, check box, radio button, button or second label. It then adds OK
 * and Cancel buttons with codes 99 and 100, which handleButton treats as accept and cancel. OK
 * gathers every check box, radio button and text field into result, Cancel sets it to 0, and both
 * dispose the dialog. A RefreshThread runs while the dialog is open and is stopped in dispose.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class ControlDialog extends JDialog {

    /**
     * Stays 0 when the dialog is cancelled or closed from the window; after OK it holds 1 followed
     * by the gathered fields.
     */
    public String result = "0";
    NavigationButton[] controls;
    private int gap = 5;
    private int defaultWidth = 230;
    private int defaultHeight = 180;
    private int columns = 7;
    private MainFrame owner;
    private RefreshThread ticker = null;


    public final void  onEvent(int c){
    }

    /**
     * Codes other than 99 and 100 are ignored and leave the dialog open.
     */
    public void handleButton(int c, String text){
        if (c==99)
        {
            // Fields are joined with the character of code 1, which cannot be typed; e.g. a
            // selected check box named a and a text field named b holding xy give 1, sep, a, sep,
            // 1, sep, b, sep, xy.
            result="1";
            //als trennwert wird ein nicht darstellbares zeichen genutzt
            String trennwert="" + ((char)1);

            //hole dialog-elemente
            Component[] elemente=this.getContentPane().getComponents();
            // Components are visited in the order the constructor added them, so the field order
            // in result follows the item order in the row. The class tests are exact, so
            // subclasses of these controls are not matched.
            for (int i = 0; i < elemente.length; i++) {
                // Buttons and labels carry no input and add nothing to result.
                if (elemente[i].getClass() == NavButton.class)
                {
                }
                if (elemente[i].getClass() == CheckBoxControl.class)
                {

                    CheckBoxControl knopf=(CheckBoxControl)elemente[i];
                    result = result + trennwert + knopf.name + trennwert;
                    if (knopf.isSelected()) {
                        result=result+"1";
                    } else {
                        result=result+"0";
                    }
                }
                if (elemente[i].getClass() == SizedLabel.class)
                {
                }
                if (elemente[i].getClass() == RadioButtonControl.class)
                {
                    RadioButtonControl knopf=(RadioButtonControl)elemente[i];
                    result = result + trennwert + knopf.name + trennwert;
                    if (knopf.isSelected()) {
                        result=result+"1";
                    } else {
                        result=result+"0";
                    }
                }
                if (elemente[i].getClass() == TextFieldControl.class)
                {
                    TextFieldControl knopf=(TextFieldControl)elemente[i];
                    result=result + trennwert + knopf.name + trennwert + knopf.getText();
                }
            }
            dispose();
            return;
        };
        if (c==100) {
            result="0";
            dispose();
            return;
        };
    }

    /**
     * Runs for OK, Cancel and a window close alike, because of DISPOSE_ON_CLOSE, so the refresh
     * thread is stopped on every way out.
     */
    @Override
     public void dispose(){
        // ticker-thread beenden vor Dialog-destroy
        if (ticker!=null) ticker.running=0;
        super.dispose();
    }

    /**
     * Sets the owner session's start time to now; without an owner it does nothing.
     */
    public void touch() {
        if (owner!=null) {
            System.out.print("[M]");
            owner.session.startTime = System.currentTimeMillis();
        }
    }

    public void onPointChanged(int step,int code){
    }

    /**
     * Row layout: 6 title, 7 and 8 position in pixels, 9 and 10 size in unit cells, items from
     * 11 onward.
     */
    public ControlDialog(MainFrame owner, String[] row, String tag) {
        super(owner, row[6], true);

        this.owner=owner;

        boolean visible = true;
        // nicht groesser werden, auch wenn mal ein control height-aenderung bekommt.

        int width = Integer.parseInt(row[9]) * owner.unitWidth;
        // Width and height are given in unit cells; e.g. 10 cells of unitWidth 30 make 300 pixels.
        int height = Integer.parseInt(row[10]) * owner.unitHeight;
        int x = Integer.parseInt(row[7]);
        int y= Integer.parseInt(row[8]);

        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With no layout manager every control must be given its own position and size, which
        // their constructors take.
        setLayout(null);
        // The 25 extra pixels hold the top band where OK and Cancel sit, above the items, whose y
        // also starts at 25.
        setSize(width, height + 25);

        ImageLoaderPanel loader = null;
        if (owner!=null) {
            setLocation(x, y);
            // The refresh thread starts before any control is built and runs until dispose.
            ticker=new RefreshThread(this);
            ticker.start();

            loader=new ImageLoaderPanel(owner.imageSource);

        } else {
            setLocation(x, y);
            loader=new ImageLoaderPanel(null);
        }

        ImageIcon knopfok = null;
        ImageIcon knopfabbruch = null;
        Image imgok = loader.getImage2("images/list_5_09.png");
        Image imgabbruch = loader.getImage2("images/list_5_24.png");
        MediaTracker mtracker = new MediaTracker(this);
        mtracker.addImage(imgok, 0);
        mtracker.addImage(imgabbruch, 0);
        try {
            // Waits until both images have loaded; an interruption is printed and building goes
            // on, and a null image leaves its button without an icon.
            mtracker.waitForAll();
        } catch (InterruptedException e1) {
            System.out.print("E213: "+e1.getMessage()+"/"+e1.getStackTrace());
        }
        if (imgok!=null) knopfok=new ImageIcon(imgok);
        if (imgabbruch!=null) knopfabbruch=new ImageIcon(imgabbruch);

        int labelwidth = 130;



        // Fields fill what is left after the 130-pixel label and a 50-pixel margin; e.g. width 300
        // gives 120.
        int fieldwidth = width - labelwidth - 50;
        // Labels and fields are one unit cell high.
        int labelheight = owner.unitHeight;
        int fieldheight = owner.unitHeight;


        // hole felder...

        ButtonGroup radioButtons=new ButtonGroup();

        // Items come in groups of six (id, x, y, text, content, type), so every group
        // must be complete. A null or empty id ends the loop by pushing index past any array
        // length.
        for (int index = 11; index < row.length; index += 6) {
            // leeres feld beendet die schleife
            if (row[index + 0] == null) {
                index = 99999991;
            } else {
                if (row[index + 0].equals("")) {
                    index = 99999992;
                } else {

                    // item daten aufbereiten

                    int itemid = Integer.parseInt(row[index + 0]);

                    int itemx = owner.unitWidth * Integer.parseInt(row[index + 1]);
                    // x and y are counted in unit cells, and y gets 25 pixels extra; e.g.
                    // unitHeight 20 and y 1 give 45.
                    int itemy = 25 + owner.unitHeight * Integer.parseInt(row[index + 2]);
                    String itemtext = row[index + 3];
                    String itemcontent = row[index + 4];
                    // The type picks the control built below; types not listed add nothing.
                    int itemtype = Integer.parseInt(row[index + 5]);

                    switch (itemtype) {

                        // reines label über beide spalten
                        case 0:
                        {
                            // Type 0 is a single label across both the label and the field column.
                            SizedLabel lbl = new SizedLabel(labelwidth + fieldwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);
                            break;
                        }

                        // inputfeld und label in gleicher zeile,text
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            SizedLabel lbl = new SizedLabel(labelwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);
                            // Types 1 to 7 are a label with a text field to its right, built from
                            // the item id and content.
                            TextFieldControl field = new TextFieldControl(fieldwidth, fieldheight, itemid, itemcontent, itemx + labelwidth, itemy, this);
                            getContentPane().add(field);

                            // maskierung für zahl und whitespace bei zahl
                            // maskierung nur bei mode 0
                            switch (itemtype) {
                                case 1:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("", 0));} break;
                                case 2:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("+-0123456789 ", 0));} break;
                                case 3:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("+-.,'0123456789E ", 0));} break;
                                case 4:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("+-.,'0123456789E ", 0));} break;
                                case 5:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("U", 0));} break;
                                case 6:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("-.0123456789/: ", 0));} break;
                                case 7:if (owner.inputMode==0) {field.setDocument(new RestrictedDocument("+-0123456789 ", 0));} break;
                                default: break;
                            }
                            // The content is set after setDocument because setDocument replaces
                            // the model, which would drop any text set earlier.
                            field.setText(itemcontent);
                            break;
                        }

                        // knopf mit beschriftung auf linker seite und knopf-inhalt rechts

                        case 11:
                        {
                            SizedLabel lbl = new SizedLabel(labelwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);
                            // Type 11 puts a button showing the content to the right of the label,
                            // built with the item id.
                            NavButton field=new NavButton(itemcontent, fieldwidth, fieldheight, itemid, itemx+labelwidth, itemy, this);
                            getContentPane().add(field);
                            break;
                        }
                        case 12:
                        {

                            SizedLabel lbl = new SizedLabel(labelwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);
                            // Type 12 is a labelled check box and type 13 a labelled radio button.
                            CheckBoxControl field=new CheckBoxControl(fieldwidth, fieldheight, itemid, itemcontent, itemx+labelwidth, itemy, this);
                            getContentPane().add(field);
                            break;
                        }
                        case 13:
                        {
                            SizedLabel lbl = new SizedLabel(labelwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);
                            RadioButtonControl field=new RadioButtonControl(fieldwidth, fieldheight, itemid, itemcontent, itemx+labelwidth, itemy, this);
                            getContentPane().add(field);
                            // All radio buttons share one group, so at most one in the whole
                            // dialog is selected.
                            radioButtons.add(field);
                            break;
                        }

                        // reiner text, in 2 spalten usw..

                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 21:
                        {
                            SizedLabel lbl = new SizedLabel(labelwidth, labelheight, itemtext, itemx, itemy);
                            getContentPane().add(lbl);

                            // Types 21 to 26 show the content as a second, read-only label.
                            SizedLabel field=new SizedLabel(fieldwidth, fieldheight, itemcontent, itemx+labelwidth, itemy);
                            getContentPane().add(field);
                            break;
                        }

                        // text über alle spalten, grau hinterlegt

                        case 30:
                        {
                            // Type 30 is a gray band 20 pixels wider than both columns and shifted
                            // 10 to the left, so it overhangs 10 pixels on each side.
                            SizedLabel lbl = new SizedLabel(labelwidth + fieldwidth +10 +10, fieldheight, "  " + itemtext, itemx - 10, itemy);
                            lbl.setBackground(Color.LIGHT_GRAY);
                            lbl.setOpaque(true);
                            getContentPane().add(lbl);
                            break;
                        }



                        default:
                        {
                            break;
                        }
                    }

                }
            }
        }

        // knöpfe unterhalb

        NavButton bt_ok=new NavButton(knopfok, "OK", 25, 25, 99, 5, 5,this );
        NavButton bt_abbruch=new NavButton(knopfabbruch, "Cancel", 25, 25, 100, 35, 5, this );

        getContentPane().add(bt_ok);
        getContentPane().add(bt_abbruch);
        // The dialog is modal, so this call blocks until it is disposed, and result is final when
        // the constructor returns.
        setVisible(visible);

    }



}
