/*
 * Draws a combo-box-style field and handles its input: three absolutely placed labels (icon, text,
 * arrow) show the current item, arrow keys step through the parallel values and descriptions
 * arrays, and a mouse release near the right edge opens a ListFrame popup over the desktop.
 * selectItem and selectAndCommit change the shown item and icon; with flag 1 they also push the
 * owner's field input and send the choice through owner.app. setDisplayMode switches from normal
 * Swing painting to custom painting of an icon with one or two text lines. setVisibility with mode
 * 1 records a hide state that later setVisible calls respect.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class ComboPanel extends JPanel implements FocusListener,KeyListener,MouseListener,MouseWheelListener
{
private int pressState=0;
private int rowY;
public int fieldId;
public int windowId;
public int groupId;
private int anchor;
private int keyMode;
private int maxLength;
public ClientContext owner;
private LineBorder border;
/**
 * 1 after setVisibility(false, 1); while it is 1, setVisible(true) cannot show the panel.
 */
public int hideFlag=0;
ListFrame popup;
private String prevText;
private final int arrowWidth=13;
private final int iconWidth=25;
public int tag;
private JLabel iconLabel;
private JLabel textLabel;
private JLabel arrowLabel;
/**
 * Parallel to descriptions and replaced only by setItems, which keeps at least one entry, so index
 * 0 stays valid.
 */
private String[] values = {""};
private String[] descriptions = {""};
private int selectedIndex;
private boolean focused;
/**
 * -1 leaves painting to Swing; 0 draws the icon over two centred text lines, 1 draws the icon
 * beside one line, and 2 draws the icon only.
 */
public int displayMode=-1;
String primaryText="";
String secondaryText="";
int maxWidth=0; //width of wider of the 2 lines
int primaryWidth=0;
int secondaryWidth=0;
int baseWidth=0;
private int hovered=0;
String iconPath; //used to determine loading status. If equal to image filename image already in memory
/**
 * Path of the image now held in image; paint reloads only when iconPath differs from it.
 */
String loadedPath="";
private Image image;
private int offsetX=0;
private int offsetY=0;
/**
 * Text colour for custom painting; the constructor sets all three channels to 30.
 */
private int red;
private int green;
private int blue;
public int spare=0;
int dimRed; int dimGreen; int dimBlue;
String text="";
public int kind;
/**
 * Mode 1 stores the requested state in hideFlag so a panel hidden here stays hidden through plain
 * setVisible calls; other modes change visibility once and leave hideFlag as it is.
 */
public void setVisibility(boolean x, int mode)
 {
 if (mode==1)
  {hideFlag=0;
   if (!x) hideFlag=1;
  }
 super.setVisible(x);
 }

/**
 * Hiding always takes effect; showing takes effect only while hideFlag is 0.
 */
public void setVisible(boolean x)
{
boolean show=false;
if (hideFlag==0) {show=x;}
super.setVisible(show);
}

public final void focusGained(FocusEvent e) 
{
owner.app.notifyFocus(this.getClass().getName(),this.windowId,this.fieldId,0,0);
focused=true;
repaint();
}

/**
 * Splits the current text into primaryText and secondaryText for the chosen mode, measures both
 * with the main frame's font metrics, then resizes the panel to fit.
 */
public void setDisplayMode(int x)
{ displayMode=x;
  String s=this.text;
  if (displayMode==0) //2 line layout
  {primaryText="";
   secondaryText ="";
   // Ampersands are removed before the text is split on single spaces; one word goes to the first
   // line, and two words give one word per line.
   String[] list=s.replaceAll("&","").split(" ");
   int c=0;
   int length=s.length();
   if (list.length==1)
   {primaryText=list[0];
   }
  else
  {if (list.length==2)
    {primaryText=list[0];
	 secondaryText=list[1];
	}
   else
     {
     // Words go to the first line until the running character count passes half the text length.
     // For example, "Open File Now" has length 13, so the limit is 6: "Open" (count 0) and "File"
     // (count 4) go first, then "Now" (count 8) goes second.
     for (int i=0;i<list.length;i++)
       {
	   if (c>(length/2)  && i!=0) {secondaryText=secondaryText+list[i]+" ";}
       else {primaryText=primaryText+list[i]+" "; }
	   c=c+list[i].length();
	   }

	 }
   }
  primaryText=primaryText.trim();
  secondaryText=secondaryText.trim();
 }
  else {primaryText=s.replaceAll("&","");
        secondaryText ="";
 }

FontMetrics fm;
// Widths are measured only for non-empty text; with empty text the widths from the previous call
// stay.
if (s.length()>0)
{fm=owner.app.mainFrame.getGraphics().getFontMetrics();
 primaryWidth=fm.stringWidth(primaryText);
 secondaryWidth=fm.stringWidth(secondaryText);
 if (secondaryWidth>primaryWidth) {maxWidth=secondaryWidth;} else {maxWidth=primaryWidth;}
 }
 // Mode 0 is 66 high and max(text width, 32)+8 wide, so a 50 px line gives a 58x66 panel.
 if (displayMode==0) { baseWidth=32; if (maxWidth>baseWidth) {setSize(maxWidth+8,66);} else {setSize(baseWidth+8,66);}}
 // Mode 1 is 22 high and 16+12+text width wide; mode 2 is a fixed 24x22.
 if (displayMode==1) {baseWidth=(16); setSize(baseWidth+12+maxWidth,22);}
 if (displayMode==2) {baseWidth=16; setSize(baseWidth+8,22);}
 }

/**
 * In custom modes super.paint is not called, so the child labels are not drawn; the panel draws
 * the hover fill, the icon, up to two text lines and a small arrow itself.
 */
public final void paint(Graphics g)
 {
 if (displayMode==-1)
   {super.paint(g);
    return;
   }
 boolean useDefault=false;
 int gap=0;
 Graphics2D g2d = (Graphics2D) g;
 int iconX=5;
 int iconY=21;
 int primaryX=-1;
 int secondaryX=-1;
 int textY=-1;
 if (displayMode!=-1)
 {
 // The hover highlight is drawn only for an enabled panel, on the hovered flag set by
 // mouseEntered.
 if (hovered==1 && isEnabled())
   {g2d.setColor(new Color(255,241,194));
    g2d.fillRect(0,0,getWidth()-1,getHeight()-1);
	g2d.setColor(new Color(235,221,174));
	g2d.drawRect(0,0,getWidth()-1,getHeight()-1);
   }
 // Without an imageName no icon is drawn, and in mode 1 the text moves left to x 3.
 if (imageName==null) {useDefault=true;}

  // Mode 0 centres each line on its own width; the second line is drawn 12 px below textY.
  if (displayMode==0) {primaryX=(getWidth()/2)-(primaryWidth/2); secondaryX=(getWidth()/2)-(secondaryWidth/2); textY=49;}

  if (displayMode==1) {primaryX=25; secondaryX=-1 ; textY=16;  if (useDefault==true) {primaryX=3;secondaryX=-1 ;}}

  if (displayMode==2)   {primaryX=-1;  secondaryX=-1 ; textY=-1;  } // icon only

  ImageLoaderPanel loader=new ImageLoaderPanel(owner.app.mainFrame.imageSource);

  iconPath=imageName; //same as image filename
  // Mode 0 uses the larger variant of the icon, e.g. "images/a.png" becomes "images/axl.png".
  if (displayMode==0 && iconPath!=null) {iconPath=iconPath.replace(".png","xl.png");} //use a larger image for this

  if (useDefault==false)
  {
  // The image is loaded only when the path changed. Colons and commas in the name become
  // underscores, and MediaTracker blocks until the image is ready so its width is known for
  // centring.
  if (loadedPath!=iconPath)
   {image=loader.getImage2(iconPath.replaceAll(":","_").replaceAll(",","_"));
   MediaTracker tracker = new MediaTracker(this);
   tracker.addImage(image, 0 ); // id = 0

        try
        {
      	  tracker.waitForAll();
        }
        catch(InterruptedException ie)
        {System.out.println("E7:"+ie.getMessage());}
    loadedPath=iconPath;}

  if (image!=null)
   {
   // A disabled panel draws the icon at 30% opacity.
   if (isEnabled()==false) {g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));}
   iconX=gap+offsetX;
   iconY=gap+offsetY;
   // Mode 0 centres the icon horizontally; other modes place it at offsetX and offsetY, both 0.
   if (displayMode==0) { iconX=(getWidth()/2)-(image.getWidth(this)/2);}
   g2d.drawImage(image, iconX, iconY, null);
   }
  }
 if (primaryText.equals("")==false && primaryX!=-1 && textY!=-1)
 {

  // Disabled text is lightened by 100 per channel and capped at 255, so the default 30 gives 130.
  if (isEnabled()==true) {g2d.setColor(new Color(red,green,blue));} else
   {dimRed=red+100; dimGreen=green+100;dimBlue=blue+100;
    if (dimRed>255) {dimRed=255;}
    if (dimGreen>255) {dimGreen=255;}
    if (dimBlue>255) {dimBlue=255;}
    g2d.setColor(new Color(dimRed,dimRed,dimRed));
    }
  g2d.setFont(owner.app.mainFrame.font);
  g2d.drawString(primaryText, primaryX, textY );
  }


 if (secondaryText.equals("")==false && secondaryX!=-1 && textY!=-1)
 {
  if (isEnabled()==true)
   {g2d.setColor(new Color(red,green,blue));} else    //dull text colour
    {dimRed=red+100; dimGreen=green+100;dimBlue=blue+100;
    if (dimRed>255) {dimRed=255;}
    if (dimGreen>255) {dimGreen=255;}
    if (dimBlue>255) {dimBlue=255;}
    g2d.setColor(new Color(dimRed,dimRed,dimRed));
    }
  g2d.setFont(owner.app.mainFrame.font);
  g2d.drawString(secondaryText, secondaryX, textY+12);
  }
  // A filled triangle whose apex is 10 px from the right edge and 10 px down, with a 6 px base at
  // y 4, forms a downward arrow.
  Polygon p = new Polygon();
  p.addPoint(getWidth()-10, 10); //apex
  p.addPoint(getWidth()-10-3, 4);
  p.addPoint(getWidth()-10+3, 4);
    g2d.setColor(Color.BLACK);
    g2d.fillPolygon(p);
    g2d.drawPolygon(p);

 }

 }



public final void focusLost(FocusEvent e) 
{focused=false;
repaint();
 }


public final void mouseClicked(MouseEvent arg0) {}


/**
 * Entering shows the light-grey border and sets hovered for the custom highlight.
 */
public final void mouseEntered(MouseEvent arg0) 
    {
	pressState=0;	  	
	
     setBorder(border);
	   hovered=1;
	}
public final void mouseExited(MouseEvent arg0) 
	{
	hovered=0;
	 pressState=0;
	setBorder(null);

	}
public final void mousePressed(MouseEvent arg0) {
pressState=1;
 	}


/**
 * Focus is reported on every release. If the panel is enabled, a release within the right strip
 * (13 px, or 26 px in custom modes) opens the popup unless Shift or Meta is held; a release
 * elsewhere re-commits the current item through selectItem with flag 1.
 */
public final void mouseReleased(MouseEvent arg0) 
 {
	pressState=0;
	owner.app.notifyFocus(this.getClass().getName(),this.windowId,this.fieldId,0,0);

 if (this.isEnabled())
 {
	int x=arg0.getX();
	int y=arg0.getY();
    int w=arrowWidth;
    if (displayMode!=-1) {w=(arrowWidth*2);}
	if (x>getWidth()-w)
	{if ((arg0.isShiftDown()==true || arg0.isMetaDown()==true)) {;} else
	{
	Point p=this.getLocationOnScreen();
	Point p2=owner.app.mainFrame.desktop.getLocationOnScreen();
	// The popup opens at the index of the shown text, which is 0 when nothing matches.
	int index=indexOfValue(this.textLabel.getText());
	popup=new ListFrame(index,getWidth(),values,descriptions,this,maxLength);
    // If the panel's bottom lies above the desktop's top, the popup goes into the main frame's
    // layered pane at layer 900000, 60 px below the panel's top. Otherwise it goes onto the
    // desktop directly under the panel, overlapping it by 1 px.
    if (p.y-p2.y+this.getHeight()-1<0)
     {y=this.getLocationOnScreen().y- owner.app.mainFrame.getLayeredPane().getLocationOnScreen().y+60;
      popup.setLocation(p.x-p2.x ,y) ;
      owner.app.mainFrame.getLayeredPane().add(popup,new Integer(900000));
     }
      else 
       {popup.setLocation(p.x-p2.x, p.y-p2.y+this.getHeight()-1);
       owner.app.mainFrame.desktop.add(popup);
       }

    popup.toFront();
    popup.requestFocus();
	}
    } else
   { selectItem(selectedIndex, 1);
    }
	}
 }
public final boolean requestFocus(boolean temporary) {
	return super.requestFocus(temporary);
}
public final boolean requestFocusInWindow() {
	return super.requestFocusInWindow();
}
public final void requestFocus() {
	super.requestFocus();
}

public final void keyPressed(KeyEvent arg0) 
{
// Saves the text before the key, which keyReleased passes to the owner as the previous value.
prevText=this.getValue();
owner.lastKeyCode=arg0.getKeyCode();
}

public final void keyReleased(KeyEvent arg0) 
	{
	   char c=arg0.getKeyChar();
	   // A release is dropped when the last pressed key was Escape and this release is for a
	   // different key.
	   if (owner.lastKeyCode!=arg0.getKeyCode() && owner.lastKeyCode==KeyEvent.VK_ESCAPE) {System.out.println("ESC Skipped");return;}
	
	String displayedText;
	switch(arg0.getKeyCode())
	 {
     // With a popup open, Up and Down move its highlight. Without one, they step the shown item by
     // one, stopping at the first or last item, and show the value and description joined by a
     // space with trailing space removed.
     case KeyEvent.VK_UP:
  	    if (popup != null)
	    {
	    popup.moveUp();
	    }
	  else
	   {
	    // indexOfValue returns 0 for unmatched text, so stepping then starts from item 0.
	    int index=indexOfValue(this.textLabel.getText());
	    if (index>0) {index--;}
        this.textLabel.setText((values[index]+" "+descriptions[index]).stripTrailing());
        text=(values[index]+" "+descriptions[index]).stripTrailing();
		 this.repaint();
		}

	  break;

	case KeyEvent.VK_DOWN:

	  if (popup != null)
	    {
	  popup.moveDown();
	    }
	  else 
	   {
	    int index=indexOfValue(this.textLabel.getText());
	    if (index<values.length-1) {index++;}
        this.textLabel.setText((values[index]+" "+descriptions[index]).stripTrailing());
        text=(values[index]+" "+descriptions[index]).stripTrailing();
		 this.repaint();
		}
	break;

	case KeyEvent.VK_ESCAPE:
	   // Escape only closes an open popup; it is not forwarded to the owner.
	   if (popup!=null) {popup.dispose(); popup=null;}

	   break;


	case KeyEvent.VK_ENTER:

	   break;


	 default:
	  if (arg0.getKeyCode()>32)  {
	  }
	  // Every key other than Up, Down, Escape and Enter goes to the owner with the current and
	  // previous value.
	  owner.handleKeyEvent(0, arg0, keyMode,fieldId,-1,-1,getValue(),prevText);
	 }


    displayedText=this.textLabel.getText();
	// Autocomplete runs only for text shorter than maxLength and key codes above 32, and only when
	// exactly one value starts with the shown text.
	if (displayedText.length()<maxLength && arg0.getKeyCode()>32)
    {  //only autocomplete if there is no highlighted text
	int index=findUniqueIndex(displayedText);
	if (index!=-1)
     {this.textLabel.setText(values[index]+" "+descriptions[index]);
     text=values[index]+" "+descriptions[index];
      this.repaint();

     }

	}

    	this.repaint();
	}
public final void keyTyped(KeyEvent arg0) {}
/**
 * Only the text label takes the colour. The null check covers calls made before the constructor
 * creates textLabel.
 */
public final void setBackground(Color c0)
{
if (textLabel!=null)
{textLabel.setBackground(c0); textLabel.repaint();}
}

/**
 * A value whose first space is past position 0, e.g. "A1 Foo", shows " Foo" (leading space kept)
 * and loads "images/A1.png", with colons and commas turned into underscores. Any other value is
 * shown whole and uses "images/LIST_0_0.png". The icon and imageName change only when the image
 * loads.
 */
public final void selectItem(int index, int flag)
{
selectedIndex=index;

int i=values[selectedIndex].indexOf(" ");
String lookup;

if (i>0)
{textLabel.setText(values[selectedIndex].substring(i));
 text=values[selectedIndex].substring(i);

 lookup=values[selectedIndex].substring(0,i);
 lookup=lookup.replace(":","_");
 lookup=lookup.replace(",","_");
}
 else
 {
  textLabel.setText(values[selectedIndex]);
  text=values[selectedIndex];
  lookup="LIST_0_0";
 }
 lookup="images/"+lookup+".png";
 System.out.println(lookup);
 ImageLoaderPanel loader=new ImageLoaderPanel(owner.app.mainFrame.imageSource);

 Image image2=loader.getImage2(lookup);
 if (image2!=null)
 {ImageIcon ii = new ImageIcon(image2);
   this.imageName=lookup;
  this.iconLabel.setIcon(ii);
 }

// Flag 1 applies the owner's state and sends the choice, with getCurrentRow()+1.
if (flag==1)
 {
 owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId() , owner.getCurrentRow() , owner.getCurrentColumn() , 0));

 owner.app.sendRequest(0,0,0,0,null,0,1,"" ,owner.windowId,owner.getFocusedFieldId(),owner.getCurrentRow()+1,owner.getCurrentFormId(),this.fieldId,-1,-1,2,owner.getCurrentValue(),"",""+selectedIndex);
 }
repaint();
}


/**
 * Only the label and text change; primaryText and secondaryText keep the values from the last
 * setDisplayMode call, so custom painting still draws the old split.
 */
public final void setText(String text)
{
text=text.replace("&","");
this.text=text;
textLabel.setText(text);
this.repaint();
}

/**
 * Null means custom painting draws no icon.
 */
private String imageName;
public final void setImage(String filename)
{
imageName=filename;
repaint();
}

/**
 * maxLength is private and is assigned only here, where it ends up 0. One "images/combo.png"
 * image, loaded synchronously, serves both the icon and the arrow label. The panel and its labels
 * are not focusable.
 */
public ComboPanel(int kind,int fieldId,int windowId,int groupId,ClientContext owner,String s,int xcoord,int ycoord,int width,int height,int keyMode,int hidden, int maxLength)
 {
        super(null, false);
	    
 		this.fieldId=fieldId;
 		this.windowId=windowId;
 		// The groupId argument is stored as groupId and as anchor.
 		this.groupId=groupId;
		this.anchor=groupId;
		this.owner=owner;
		this.kind=kind;
		this.rowY=ycoord;
		this.maxLength=maxLength;

		this.maxLength=0; //not in use
		red=30; //default non focus colour of combobox
		green=30;blue=30;

		setLocation(xcoord,ycoord);

	  border=new LineBorder(Color.LIGHT_GRAY,1);


	  setFocusable(false);
	  this.setOpaque(false);

	  // Drag support is installed only when the main frame settings enable it.
	  if (owner.app.mainFrame.settings.dragEnabled!=0)
               {
               	this.setTransferHandler(owner.app.transferHandler);
               	this.addMouseListener(new DragStarter());
                }

	  final Image image = new ImageLoaderPanel(owner.app.mainFrame.imageSource).getImage2("images/combo.png");

      MediaTracker tracker = new MediaTracker(this);
           	  tracker.addImage(image, 0 );

           	     try
           	     {
           	   	  tracker.waitForAll();
           	     }

           	     catch(InterruptedException ie)
           	     {System.out.println("E21:"+ie.getMessage());
           	     }
textLabel=new JLabel("");
if (image!=null)
{
	       ImageIcon ii = new ImageIcon(image);
	       iconLabel=new JLabel(ii);
	       arrowLabel=new JLabel(ii);
}
  else
    {iconLabel=new JLabel();
     arrowLabel=new JLabel();
    }
// Layout: the icon is 25 px wide at the left, text starts at x 25, and the arrow is 13 px wide at
// the right edge, inset 1 px top and bottom.
iconLabel.setLocation(0,0);
iconLabel.setSize(iconWidth,height);
iconLabel.setOpaque(false);
iconLabel.setFocusTraversalKeysEnabled(false);
iconLabel.addFocusListener(this);
iconLabel.addKeyListener(this);
iconLabel.addMouseWheelListener(this);
iconLabel.setFocusable(false);

textLabel.setLocation(iconWidth, 0);
textLabel.setSize(width-arrowWidth,height);
textLabel.setFocusTraversalKeysEnabled(false);
textLabel.setOpaque(false);
textLabel.addFocusListener(this);
textLabel.addKeyListener(this);
textLabel.setFocusable(false);

arrowLabel.setLocation(width-arrowWidth, 1);
arrowLabel.setSize(arrowWidth, height-2);
arrowLabel.setFocusTraversalKeysEnabled(false);
arrowLabel.addFocusListener(this);
arrowLabel.addKeyListener(this);
arrowLabel.setFocusable(false);


this.add(iconLabel);
this.add(textLabel);
this.add(arrowLabel);

setSize(width,height);
this.keyMode=keyMode;

textLabel.setText(s);
this.text=s;
selectedIndex=0;
this.addFocusListener(this);
this.addKeyListener(this);
this.addMouseListener(this);
this.setFocusTraversalKeysEnabled(false);
textLabel.setFont(owner.font);
 // Hiding goes through setVisible and leaves hideFlag at 0, so a later setVisible(true) can show
 // the panel.
 if (hidden!=0)
	{setVisible(false);}
 }	

public void mouseWheelMoved(MouseWheelEvent e)
{
	// Negative rotation scrolls the popup up by the number of notches; without a popup the wheel
	// does nothing.
	int notches = e.getWheelRotation();
	if (notches<0)
	{
	if (popup!=null) {popup.scrollUp(notches*-1);}
	}
	else
	{
	if (popup!=null) {popup.scrollDown(notches);}
	}  
}

public final void refresh() {}
	public final void focusText() 
	{
		textLabel.requestFocus();
		textLabel.repaint();
	}

	/**
	 * Changes only the index that selectItem and mouseReleased use; the shown text stays.
	 */
	public final void setSelectedIndex(int index)
	{selectedIndex=index; //use selectItem to change displayed text
	}
	public final void setItems(String[] items)
	{
// An empty list keeps one empty item, as before the first call, so selectItem(0, ...) works.
if (items.length==0) {items=new String[] {""};}
String[] sp0 = new String[items.length];
String[] sp1 = new String[items.length];
for (int i=0;i<items.length;i++)
{
// With maxLength 0 each item is a whole value with an empty description. With maxLength 3, "ABC
// Foo" splits into "ABC" and "Foo", skipping the one character after the cut.
if (maxLength==0 || items[i].length()<=maxLength)  //normal split
	{sp0[i]=items[i].replace("&","");
	sp1[i]="";
	}
	else
	{sp0[i]=items[i].replace("&","").substring(0,maxLength);
	sp1[i]=items[i].replace("&","").substring(maxLength+1);
	
	}
}
values=sp0;
descriptions=sp1;
// The first item is shown without committing it to the owner.
selectItem(0,0); //automatically set the first item as the selected one.
	}

	/**
	 * Returns an index only when exactly one value starts with s. An empty s matches every value,
	 * so it yields an index only for a one-item list.
	 */
	private final int findUniqueIndex(String s)
	{
		int i;
	 int hits=0; //number of matches
	 int index=-1;
	for (i=0;i<values.length;i++)
	{
	if (values[i].startsWith(s)) {index=i; hits++;}
	}
	if (hits==1) {
		if (index==-1) {return -1;}
	return index;
	}

	return -1;
	}

    private final int indexOfValue(String s)
    {int i;
	String query="";
    // The query is cut to maxLength when maxLength is non-zero and the text is at least that long;
    // a value with no space is compared whole in both tests below.
    if (maxLength==0) {query=""+s;}
    else if (maxLength>s.length()) {query=""+s;}
    else {query=""+s.substring(0,maxLength);}
	for (i=0;i< values.length;i++)
	 {
	  // The text that selectItem shows counts too: " Foo" for the value "A1 Foo".
	  if (values[i].equals(query) || values[i].substring(Math.max(values[i].indexOf(" "),0)).equals(query)) {return i;}
	 }
	return 0;
	} //default value
	public final boolean isFocusable()
	{
return super.isFocusable();
	}

/**
 * With non-zero maxLength, longer text is cut, so maxLength 3 turns "ABCD" into "ABC"; with 0 the
 * full label text is returned.
 */
public final String getValue()
{String result="";
	result=textLabel.getText();
    if (result.length()==0) {return "";}
    if (maxLength==0) {return result;}//default
   else
   { if (maxLength>result.length()) {return result;}
     result=result.substring(0,maxLength);
     return result;
   }
}


public final String getTruncatedText()
{String result="";
 result=textLabel.getText();
   // With maxLength 0 the full label text is returned, as in getValue.
   if (maxLength!=0) {return result.substring(0,maxLength);}
   else {return result;}
}


public final void closePopup()
{
if (popup!=null) {popup.dispose(); popup=null;}
}

/**
 * Unlike selectItem with flag 1, this also closes the popup after committing.
 */
public final void selectAndCommit(int index, int flag)
{selectItem(index, 0);
 if (flag==1)
  {
 owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId() , owner.getCurrentRow() , owner.getCurrentColumn() , 0));
 owner.app.sendRequest(0,0,0,0,null,0,1,"" ,owner.windowId,owner.getFocusedFieldId(),owner.getCurrentRow()+1,owner.getCurrentFormId(),this.fieldId,-1,-1,2,owner.getCurrentValue(),"",""+this.selectedIndex);
  }
 closePopup();
 repaint();
 }


 /**
  * Unlike setText, ampersands are kept and no repaint is requested.
  */
 public final void setDisplayText(String s)
{
textLabel.setText(s);
this.text=s;
}


}
