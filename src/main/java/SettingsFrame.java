/*
 * Opens an internal settings window containing one labeled text field for each name in the main
 * frame's paramNames. It fills the fields from paramValues, and its save button writes them back.
 * Saving stores the values joined with "###" in the PARAMS cookie, applies them through the
 * parameter handler and then closes the window; the close button only disposes it. The constructor
 * adds the frame to the desktop and loads the values only after all fields exist.
 */
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class SettingsFrame extends JInternalFrame implements ActionListener {
    int mode                = 1;

    private JButton save,close;
    private JButton confirm,cancel;
    private JTextField[] values = null;
    private MainFrame app;
    private int panelWidth      = 230;
    private int panelHeight     = 480;

    /**
     * Saving always comes before disposing, so the fields are read while the frame still exists.
     */
    void saveAndClose(){
        saveValues();
        this.dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent ae){
        if(ae.getSource() == save || ae.getSource() == confirm){
            this.saveAndClose();
        }
        if(ae.getSource() == close || ae.getSource() == cancel){
            this.dispose();
        }
    }

    /**
     * Builds a slash-separated record and stores it under the given cookie type; with pos "1" and
     * name "A", the text starts "/1/A/" and always ends with "/0/0/0/0/".
     */
    private void storeEntry(String type, String pos,String name, String image,String groupnumber,String groupname,String groupdev){
        String ret = "";
        ret += "/"+pos;
        ret += "/"+name;
        ret += "/"+image;
        ret += "/"+groupnumber;
        ret += "/"+groupname;
        ret += "/"+groupdev;
        ret += "/0/0/0/0/";
        this.app.logConnection.setCookie2(type,ret);
    }

    public SettingsFrame(MainFrame owner ){
        super("EWL Einstellungen");

        this.app = owner;
        ImageLoaderPanel imageLoader;
        String path = "";
        Image img;
        imageLoader = new ImageLoaderPanel( this.app.imageSource );

        path = "images/list_5_34.png";
        img = imageLoader.getImage2( path );
        // A missing icon is only reported on the console; the frame opens with its default icon.
        if( img!=null ){
            this.setFrameIcon(new ImageIcon(img));
        }else{
            System.out.println("Err. b30: Image"+path+" konnte nicht geladen werden");
        }

        panelWidth = 230;
        this.panelHeight = 480;
        Container cPane = this.getContentPane();
        cPane.setLayout(null);
        this.setOpaque(true);

        JPanel canvas                       = new JPanel();
        JTabbedPane pan                     = new JTabbedPane( );
        JLabel label;

        int initx = 15;
        int inity = 5;
        canvas.setLayout(null);
        pan.addTab("Einstellungen",canvas);

        // The tab-count guard keeps setEnabledAt from being called with an index that the pane
        // does not have.
        if( this.app.serverAccess == 0 ) {
            if( pan.getTabCount() > 1 ) {
                pan.setEnabledAt(1, false);
            }
            pan.setSelectedIndex(0);
        }


        //
        // Die Buttons
        //
        initx = 15;
        inity = 5;
        img = imageLoader.getImage2( "images/list_5_24.png" );
        // Each button is created only when its image loads; otherwise that field stays null and
        // actionPerformed never matches it.
        if( img!=null ){
            close = new JButton(new ImageIcon(img));
            close.setLocation(initx,inity);
            close.setSize(25,25);
            close.setHorizontalAlignment(SwingConstants.CENTER);
            close.setVerticalAlignment(SwingConstants.CENTER);
            close.addActionListener(this);
            cPane.add(close);
        }
        initx += 30;

        img = imageLoader.getImage2( "images/list_5_25.png" );
        if( img!=null ){
            save = new JButton(new ImageIcon(img));
            save.setLocation(initx,inity);
            save.setSize(25,25);
            save.setHorizontalAlignment(SwingConstants.CENTER);
            save.setVerticalAlignment(SwingConstants.CENTER);
            save.addActionListener(this);
            cPane.add(save);
        }
        initx = 5;
        inity += 10;
        // Fields start at y 15 and are stacked 25 pixels apart, label first, with the field at x
        // 175; the third parameter sits at y 65.
        values = new JTextField[app.paramNames.length];
        for( int i=0; i<app.paramNames.length; i++ ) {
            label = new JLabel(""+app.paramNames[i]);
            label.setLocation(initx,inity);
            label.setSize(160,20);
            label.setVisible(true);
            canvas.add(label);
            
            
            values[i] = new JTextField();
            values[i].setLocation(initx+160+10,inity);
            values[i].setSize(90, 20);
            values[i].setVisible(true);   
            canvas.add(values[i]);
 
            inity+=25;
        }
        
        //
        //   POSITION
        //
        this.setSize(400,495);

        this.setLocation(150,150);
        pan.setLocation(5,35);
        pan.setSize(375,425);

        cPane.add(pan);
        this.setVisible(true);
        this.app.desktop.add(this);
        this.toFront();

        // Runs last because it needs every field created; paramValues must be at least as long as
        // paramNames.
        this.loadValues();

    }
    /**
     * Copies each stored value into its field by index.
     */
    private void loadValues(){
        for( int i=0; i<app.paramNames.length; i++ ){
            values[i].setText(app.paramValues[i]);
        }
        
    }
    /**
     * Values are written back into paramValues in order and joined with a trailing "###" each, so
     * "a" and "b" are stored as "a###b###".
     */
    private void saveValues(){
        String stored = "";
        for( int i=0; i<app.paramNames.length; i++ ){
            app.paramValues[i] = values[i].getText();
            stored += app.paramValues[i]+"###";
        }
        
        app.logConnection.setCookie2("PARAMS", stored);

        // An error while applying is shown to the user; the values stay stored and the window
        // still closes.
        try {
          this.app.parameterHandler.apply();
        }catch (Exception e ){ new DialogThread(app.session, "Einstellungen: " + e.getMessage(), 0).start(); }
    }

}
