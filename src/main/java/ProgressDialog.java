/*
 * Builds a dialog whose controls depend on mode: 1 a row of buttons, 2 a text field, 3 a choice
 * field, 13 a list with Ok and Cancel, and 4 a progress panel of labels, bar and an Abbruch
 * button. Controls are created with this dialog, and setResult records a code and text in the
 * public result fields and closes the dialog, except for a mode 13 call with act 0. In mode 4,
 * applyLayout chooses which parts show, setTotal and setProgress drive the bar, and stepSlide
 * moves the icon offset that layout 0 uses. With an owner a PollingThread is started, and dispose
 * sets its running flag to 0.
 */
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ProgressDialog extends JDialog 
{               
  /**
   * Code and text of the last setResult call; 99 and 100 match the ids of the mode 13 Ok and
   * Cancel buttons.
   */
  public int     result = 0;
  public String  resultText = "";    
  /**
   * Fixed by the constructor; decides which controls exist and how setResult and moveFocus behave.
   */
  private int    mode;

  /**
   * Only modes 1 and 4 create this array; in mode 4 it holds just the Abbruch button.
   */
  NavigationButton buttons[];
  public  JLabel   titleLabel;
  public  JLabel   messageLabel;
  public  JLabel   detailLabel;
  public  JLabel   iconLabel;
  public  JLabel   statusLabel;
  public  JProgressBar     progressBar; 
  /**
   * While progressMax is 0, setProgress leaves the bar untouched.
   */
  public  int      progressValue;
  public  int      progressMax;
      
  /**
   * Mode 4 geometry: layoutY is the top of the next row, moving down 20 per row and reset to 5 by
   * applyLayout.
   */
  private int    layoutY        = 5;
  private int    layoutWidth    = 230;
  private int    layoutHeight   = 180;
  private int    layoutMargin   = 7;
       
  /**
   * slideDirection 1 makes stepSlide grow the offset, any other value shrink it.
   */
  public   int       slideOffset    = 0;
  public   int       slideDirection = 1;

  private SelectionList itemList;
  private MainFrame  owner;
  private PollingThread idleWatcher = null;
  
  /**
   * Code 99 closes the dialog and, in mode 13, takes the list's selected value as text; code 100
   * closes with null text. In mode 13 a call with act 0 only records code and text, leaving the
   * dialog open; every other call records and closes.
   */
  public void setResult(int code,String text,int act) 
  {    
    if (code ==99) 
    { 
      result = 99;
      if (mode == 13)
	  {
        resultText = (String)itemList.getSelectedValue();
      }
      this.dispose();
      return;
    }

    if (code ==100) 
    { 
      result = 100;
      resultText = null;
      this.dispose();
      return;
    }

    if ((mode==13) && (act==0))
    { /*select ..*/
      result = code;
      resultText = text;
    }
    else
    {
      result = code;
      resultText = text;
      this.dispose();      
    }
  }

  /**
   * Window closing under DISPOSE_ON_CLOSE also ends here, so the watcher's running flag is cleared
   * on that path as well.
   */
  public void dispose()
  {
    if (idleWatcher!=null)
    {
      idleWatcher.running=0;
    }
    super.dispose();
  }
  
  /**
   * Sets owner.session.startTime to now and prints [W]; without an owner it does nothing.
   */
  public void touchIdleTimer()
  {
    if (owner!=null)
    {
      System.out.print("[W]");      
      owner.session.startTime = System.currentTimeMillis();
    }
  }
 
  /**
   * Only mode 1 moves focus; index+i is clamped to the button range, so with three buttons, index
   * 2 and i 1 the target is 3, clamped to 2, and focus is requested only if that button lacks it.
   */
  public void moveFocus(int i,int index)
  {
    if (mode==1)
    {
      int next = index+i;
      if (next<0)
      {
        next=0;
      }
      if (next>=buttons.length)
      {
        next=buttons.length-1;
      }
      if (buttons[next].isFocusOwner())
      {
        System.out.println("###1ok isFocusOwner()");
      }
      else
      {
        System.out.println("###1set requestFocus()");
        buttons[next].requestFocus();          
      }
    }
  }
  
  public ProgressDialog(int mode,String title,MainFrame owner,boolean makeModal,boolean visible,String[] values,String value,String message,String iconname)
  {
    super(owner,title,makeModal);

    this.owner = owner;
    this.mode = mode;
	  // Mode 1 widens by 50 px per value, so three values give 330; mode 13 fixes 325 by 135
	  // below, and the window gets 25 px extra height in every mode.
	  int   valueCount = 0;
	  int   width = 210;    
    if (values!=null)
	{
      valueCount = values.length;
      if (this.mode == 1)
	  {
        width = 180+valueCount*50;
      }
    }
    int height   = 160;
    
    int gap      = 15;    
    int iconSize = 25;
    int x = gap;

    if (this.mode == 13)
    {
      width = 325;
      height = 135;
    }
    
    setResizable(false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLayout(null);
    setSize(width,height+25);
    ImageLoaderPanel loader;
       
    // With an owner the dialog is centred over it and images come from its imageSource; without
    // one it sits at 10,10.
    if (this.owner!=null)
	{
      /* try to touch the Idle- Timer */
      idleWatcher = new PollingThread(this);
      // Runs until dispose sets its running flag to 0.
      idleWatcher.start();

      setLocation(
        owner.getX()+owner.getWidth()/2-width/2,
        owner.getY()+owner.getHeight()/2-height/2); 
      loader = new ImageLoaderPanel(this.owner.imageSource);
    }
	else
    {
      setLocation(10,10); 
      loader = new ImageLoaderPanel(null);
    }
    
    // A missing image is shown as a text label naming the file.
    Image img = loader.getImage2("images/"+iconname);    
    
    JLabel icon;
    if (img!=null)
	{   
      icon = new JLabel(new ImageIcon(img));
    }
	else
    {
      icon = new JLabel("Icon "+iconname+" not found!");
    }
    icon.setSize(iconSize,iconSize);
    icon.setLocation(gap,gap);
        
    JTextArea messageArea = new JTextArea();
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    if (owner!=null)
    {
      messageArea.setFont(owner.dialogFont);
    }
    messageArea.setText(message);
    messageArea.setEditable(false);
    messageArea.setOpaque(false);
    messageArea.setFocusable(false);

    // At the default size the message pane is 145 by 75 at x 47, just right of the icon.
    JScrollPane scrollPane = new JScrollPane(messageArea);
    scrollPane.setBorder(null);
    scrollPane.setFocusable(false);
    scrollPane.setSize(width-3*gap-iconSize+5,height/2-5);
    scrollPane.setLocation(gap+iconSize+gap/2,gap);

	// Modes 13 and 4 lay out their own contents without the icon and message.
	if (this.mode!=13 && this.mode!=4)
	{
      getContentPane().add(icon);
      getContentPane().add(scrollPane);
    }
    
    if (this.mode==1)
	{
      // Modes 1, 3 and 13 need at least one value, since they read values[0] or buttons[0].
      buttons = new NavigationButton[valueCount];
    
      for(int i=0;i<valueCount;i++)
	  {
        // Each button gets an equal slot less a gap: width 330 with three values gives slots of
        // 100, buttons 85 wide at x 15, 115 and 215, all at y 95.
        int w = (width-2*gap)/valueCount;
        int buttonWidth = w-gap;
        x = w*i+gap;
        buttons[i] = new NavigationButton(i,values[i],x,height/2+gap,this,buttonWidth,25);
        getContentPane().add(buttons[i]);
      }    
      this.setVisible(visible);
      if (buttons[0].isFocusOwner())
      {
        System.out.println("###2ok isFocusOwner()");
      }
      else
      {
        System.out.println("###2set requestFocus()");
        buttons[0].requestFocus();          
      }
    }
    
    if (this.mode==2)
	{
	  // x is still gap here, so the field spans width-30 from x 15.
	  TextInputField input = new TextInputField(0,value,x,height/2+gap,this,width-2*gap,30);
      getContentPane().add(input);
      // Selecting the preset value lets typing replace it.
      input.selectAll();
      this.setVisible(visible);
      if (input.isFocusOwner())
      {
        System.out.println("###3ok isFocusOwner()");
      }
      else
      {
        System.out.println("###3set requestFocus()");
        input.requestFocus();          
      }
    }
    
    if (this.mode==3)
	{
      ChoiceField choices = new ChoiceField(0,values,values[0],x,height/2+gap,this,width-2*gap,30);
      getContentPane().add(choices);
      this.setVisible(visible);
      if (choices.isFocusOwner())
      {
        System.out.println("###4ok isFocusOwner()");
      }
      else
      {
        System.out.println("###4set requestFocus()");
        choices.requestFocus();          
      }
    }

    if (this.mode==13)
	{
      /* Liste mit Action 13 */
      int   w = width-2*gap;
      this.itemList = new SelectionList(0,values,values[0],this);
      this.itemList.setLocation(10,10);
      this.itemList.setSize(w,100);
      JScrollPane jsp = new JScrollPane(this.itemList);
      jsp.setLocation(10,15);
      jsp.setSize(220,100);
      jsp.setVisible(true);

      int  buttonWidth = 70;
      // Ids 99 and 100 are the codes setResult handles as Ok and Cancel.
      NavigationButton  ok = new NavigationButton(99,"Ok",240,15,this,buttonWidth,25);
      NavigationButton  cancel = new NavigationButton(100,"Cancel",240,50,this,buttonWidth,25);
      
      getContentPane().add(jsp);    
      getContentPane().add(ok);    
      getContentPane().add(cancel);    
      this.setVisible(visible);
      if (itemList.isFocusOwner())
      {
        System.out.println("###4ok isFocusOwner()");
      }
      else
      {
        System.out.println("###4set requestFocus()");
        itemList.requestFocus();          
      }
    }

    if (this.mode==4)
	{
      // Rows stack 20 px apart from y 5: title (25 px right, past the icon), message at 25, detail
      // at 45, status at 65, bar at 85 and the button at 105; all but the button stay hidden until
      // applyLayout.
      int  rowWidth = width-2*gap;
      Image icon_image = loader.getImage2("images/list_5_77.png");
      
      if (icon_image!=null)
	  {
        iconLabel = new JLabel(new ImageIcon(icon_image));
      }
      else
      {
        iconLabel = new JLabel("Uhr");
      }
      iconLabel.setLocation(layoutMargin,layoutY);
      iconLabel.setSize(25,25);
      iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
      iconLabel.setVerticalAlignment(SwingConstants.CENTER);
      iconLabel.setVisible(false);
      getContentPane().add(iconLabel);
            
      /* Es folgen die veränderbaren Labels */
      titleLabel = new JLabel("Fenstertext");
      titleLabel.setLocation(layoutMargin+25,layoutY);
      titleLabel.setSize(rowWidth,20);
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setVerticalAlignment(SwingConstants.CENTER);
      titleLabel.setVisible(false);
      getContentPane().add(titleLabel);      
      layoutY = layoutY + 20;

      /* Es folgen die veränderbaren Labels */
      messageLabel = new JLabel("Zusatztext1");
      messageLabel.setLocation(layoutMargin,layoutY);
      messageLabel.setSize(rowWidth,20);
      messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
      messageLabel.setVisible(false);
      getContentPane().add(messageLabel);      
      layoutY = layoutY + 20;
      
      /* Es folgen die veränderbaren Labels */
      detailLabel = new JLabel("Zusatztext2");
      detailLabel.setLocation(layoutMargin,layoutY);
      detailLabel.setSize(rowWidth,20);
      detailLabel.setHorizontalAlignment(SwingConstants.CENTER);
      detailLabel.setVisible(false);
      getContentPane().add(detailLabel);      
      layoutY = layoutY + 20;
      
      /* Es folgen die veränderbaren Labels */
      statusLabel = new JLabel("..");
      statusLabel.setLocation(layoutMargin,layoutY);
      statusLabel.setSize(rowWidth,20);
      statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
      statusLabel.setVisible(false);
      getContentPane().add(statusLabel);      
      layoutY = layoutY + 20;

      progressBar = new JProgressBar(0,100);
      progressBar.setLocation(layoutMargin,layoutY);
      progressBar.setSize(rowWidth,15);
      progressBar.setValue(0);
      progressBar.setVisible(false);
      getContentPane().add(progressBar);      
      layoutY = layoutY + 20;
       
      buttons = new NavigationButton[1];
      // With the default width 210, rowWidth is 180, so this button is 50 px wide at x 82.
      buttons[0] = new NavigationButton(0,"Abbruch",layoutMargin+75,layoutY,this,rowWidth-130,25);
      getContentPane().add(buttons[0]);
      this.setVisible(visible);
      if (buttons[0].isFocusOwner())
      {
        System.out.println("###5ok isFocusOwner()");
      }
      else
      {
        System.out.println("###5set requestFocus()");
        buttons[0].requestFocus();          
      }
    }

  }
  
  public final void setTotal(String t) 
  {
    // Integer.parseInt throws NumberFormatException for text that is not an integer.
    progressMax = Integer.parseInt(t);
  }
  
  /**
   * Only mode 4 creates these labels and the bar, so this is only for that mode. Layout 0 shows
   * the title in a 220 by 100 etched box beside the icon; 100 shows four text rows and the button;
   * 101 swaps the status row for the bar; other values change nothing. Width is layoutWidth+24:
   * 284 for layout 0, 254 otherwise.
   */
  public final void applyLayout(int layout) 
  {    
    if (layout == 0)
    {
      layoutWidth = 260;
      layoutHeight = 150;
      titleLabel.setVisible(true);
      iconLabel.setVisible(true);
      messageLabel.setVisible(false);
      detailLabel.setVisible(false);
      statusLabel.setVisible(false);
      progressBar.setVisible(false);
      buttons[0].setVisible(false);
      layoutY = 5 ;      
      // The icon sits at y 45, shifted right by slideOffset from x 7.
      iconLabel.setLocation(layoutMargin+slideOffset,layoutY+40);
      iconLabel.setSize(25,25); 
      layoutY = 5 ;
      titleLabel.setLocation(layoutMargin+40,layoutY);
      titleLabel.setSize(layoutWidth-40,100);
      titleLabel.setBorder(BorderFactory.createEtchedBorder());      
      setSize(layoutWidth+2*layoutMargin+10,layoutHeight);
    }
    
    if (layout == 100)
    {
      layoutWidth = 230;
      layoutHeight = 180;
      titleLabel.setVisible(true);
      iconLabel.setVisible(false);
      messageLabel.setVisible(true);
      detailLabel.setVisible(true);
      statusLabel.setVisible(true);  
      progressBar.setVisible(false);
      buttons[0].setVisible(true);
      layoutY = 5 ;      
      titleLabel.setLocation(layoutMargin,layoutY);
      titleLabel.setSize(layoutWidth,20);
      layoutY = layoutY + 20 ;
     
      messageLabel.setLocation(layoutMargin,layoutY);
      messageLabel.setSize(layoutWidth,20);
      layoutY = layoutY + 20 ;

      detailLabel.setLocation(layoutMargin,layoutY);
      detailLabel.setSize(layoutWidth,20);  
      layoutY = layoutY + 20 ;

      statusLabel.setLocation(layoutMargin,layoutY);
      statusLabel.setSize(layoutWidth,20);
      layoutY = layoutY + 20 ;

      // The button is 100 wide at x 82, y 85, below the four rows.
      buttons[0].setLocation(layoutMargin+75,layoutY);
      buttons[0].setSize(layoutWidth-130,25);
      titleLabel.setBorder(null);      
      setSize(layoutWidth+2*layoutMargin+10,layoutHeight);
    }
    
    if (layout == 101)
    {
      layoutWidth = 230;
      layoutHeight = 180;
      titleLabel.setVisible(true);
      iconLabel.setVisible(false);
      messageLabel.setVisible(true);
      detailLabel.setVisible(true);
      statusLabel.setVisible(false);  
      progressBar.setVisible(true);
      buttons[0].setVisible(true);
      layoutY = 5 ;      
      titleLabel.setLocation(layoutMargin,layoutY);
      titleLabel.setSize(layoutWidth,20);
      layoutY = layoutY + 20 ;
     
      messageLabel.setLocation(layoutMargin,layoutY);
      messageLabel.setSize(layoutWidth,20);
      layoutY = layoutY + 20 ;

      detailLabel.setLocation(layoutMargin,layoutY);
      detailLabel.setSize(layoutWidth,20);  
      layoutY = layoutY + 20 ;

      progressBar.setLocation(layoutMargin,layoutY);
      progressBar.setSize(layoutWidth,15);
      layoutY = layoutY + 20 ;

      buttons[0].setLocation(layoutMargin+75,layoutY);
      buttons[0].setSize(layoutWidth-130,25);      
      titleLabel.setBorder(null);      
      setSize(layoutWidth+2*layoutMargin+10,layoutHeight);
    }
  }

  public final void setProgress(String t) 
  {
    // Percent of progressMax, truncated: 50 of 200 gives 25 and 1 of 3 gives 33.
    progressValue = Integer.parseInt(t);
    float percent = 0;
    if (progressMax!=0)
	{ 
      percent = ((float)progressValue*100)/progressMax;
      progressBar.setValue((int)percent);
      progressBar.repaint();
    }
  }

  /**
   * Bounces the offset between 0 and 10 in steps of 2; overshooting an end clamps and reverses, so
   * from 0 it runs 2, 4, 6, 8, 10, 10, 8, 6, 4, 2, 0, 0, 2, holding each end for two steps. The
   * icon moves only when applyLayout(0) next reads the offset.
   */
  public final void stepSlide()
  {
    if (slideDirection == 1)
    {
      slideOffset = slideOffset + 2;
    }
    else
    {
      slideOffset = slideOffset - 2;
    }
    if (slideOffset < 0)
    {
      slideOffset   = 0; 
      slideDirection=1;
    }
    if (slideOffset > 10)
    {
      slideOffset   = 10; 
      slideDirection = 0;
    }
  }
}
