/*
 * Shows a colour picker in an internal frame: a 256x256 saturation and brightness square for one
 * hue, a hue strip, a preview of new against original colour, RGB and hex readouts, a preset
 * palette and OK and cancel buttons. The constructor reduces the start colour to a pure hue
 * (baseColor) and to ring and marker positions (selX, selY, hueY) before building both images,
 * because buildSquareImage shades from baseColor. paint passes the panel's graphics to drawPicker,
 * which redraws everything and sets selectedColor from the square pixel under the ring. The mouse,
 * drag and button handlers all receive this frame and the toolbar.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.image.MemoryImageSource;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

class ColorPickerFrame extends JInternalFrame
{
  
  JEditorPane   editorPane;
  int           selectionStart;
  int           selectionEnd;
  //
  JInternalFrame frame;
  JPanel        panel;
  //
  Image         squareImage;
  Image         stripImage;
  /**
   * One opaque ARGB value per square pixel, row-major with 256 per row; drawPicker reads entry
   * selY*256+selX, so both must stay within 0..255.
   */
  int[]         pixels;
  /**
   * Six hue segments of 43 rows of 15 pixels each, 6*645 = 3870 entries; the strip image shows
   * only the first 256 rows (3840 entries).
   */
  int[]         stripPixels;
  Color         baseColor;
  Color         selectedColor;
  Color         background;
  //
  int           selX;
  int           selY;
  int           hueY;
  //
  JLabel        rgbCodeLabel;  
  javax.swing.JLabel hashLabel;
  JFormattedTextField    hexTextField;
  JLabel        redLabel;
  JLabel        greenLabel;
  JLabel        blueLabel;
  //
  JFormattedTextField        blueField;
  JFormattedTextField        redField;
  JFormattedTextField        greenField;
  
  final RtfToolbar owner;
  //
  boolean       dragging = false;
  MouseAdapter  mouseHandler;
  Color         originalColor;
  MaskFormatter hexFormatter;
  MaskFormatter decimalFormatter;
  String        hexCode = "";
  DecimalFormat df;
  //
  JButton       okButton;
  JButton       cancelButton;
  //
  boolean       showSlider = true;
  //
  int           panelOffsetX = 308;
  int           panelOffsetY = 5;

  protected String getColorText()
  //----------------------------
  {
    return baseColor.toString();
  }
  //
  protected Color pureHueColor(Color c)
  //-----------------------------------
  {
    // Keeps the hue but forces saturation and brightness to 1, as selX and selY measure them from
    // it, so a dark input such as (64,0,0) and a pale one such as (255,128,128) become (255,0,0).
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    return Color.getHSBColor(hsb[0], 1f, 1f);
  }
  //
  public void closeDialog()
  //-----------------------
  {
    frame.hide();
    frame.dispose();
    owner.pickerOpen = false;
  }
  //
  public void setSelectionFromColor(Color c)
  //------------------------------------
  {
    int red   = c.getRed();
    int green = c.getGreen();
    int blue  = c.getBlue();
    //
    int rgb = c.getRGB();
	  int alpha = c.getAlpha();
	  int tr    = c.getTransparency();
	  int hc    = c.hashCode(); 
    //
    float[] hsb = Color.RGBtoHSB(red, green, blue, null);
    
    System.out.println(""+hsb[0]+" * "+1.0044642857142858+" = "+(hsb[0] * 1.0044642857142858)+" * 256 = "+(hsb[0] * 1.0044642857142858 * 256.0)); 
    // Hue in 0..1 becomes a strip row: hue 0.5 gives 0.5*1.005*256 = 128.6, truncated to 128; hues
    // just below 1 reach 257 and are clamped to 255.
    hueY      = (int) (hsb[0] * 1.005 * 256.0);
    if (hueY > 255)
      hueY = 255;
    
    // Saturation maps to the column and brightness to the row, inverted: pure red (s=1, b=1) gives
    // selX 255 and selY 0, while black (b=0) gives selY 255.
    selX  = (int) (hsb[1] * 255);
    selY  = (int) (255 - hsb[2] * 255);
    
    System.out.println("hsb[0] "+hsb[0]+"\thsb[1] "+hsb[1]+"\thsb[2] "+hsb[2]);
    System.out.println("rgbYSelect2 "+hueY+"\trgbXSelect1 "+selX+"\trgbYSelect1 "+selY);

    return;
  }
  //
  ColorPickerFrame(RtfToolbar t, Color cc, JEditorPane ep, int selectionStart, int selectionEnd)
  //--------------------------------------------------------------------
  {   
    super("ColorBox", false, true, false); //resizable,closable,maximizable
    owner = t;
    //
    frame  = this;
    panel  = new CanvasPanel(this, t);
    // Null layout, so every child gets explicit bounds; 268 is the framed 258-pixel square plus
    // 5-pixel margins that drawPicker paints.
    panel.setLayout(null);
    panel.setSize(493, 268);
    panel.setMaximumSize(new java.awt.Dimension(493, 268));
    panel.setMinimumSize(new java.awt.Dimension(493, 268));
    panel.setPreferredSize(new java.awt.Dimension(493, 268));
    System.out.println("new ColorBox()");
    //
    pixels            = new int[65536];
    stripPixels       = new int[3870];
    //
    originalColor     = cc;
    baseColor         = pureHueColor(cc);
    background        = frame.getBackground();
    selectedColor     = originalColor;
    editorPane        = ep;
    this.selectionStart = selectionStart;
    this.selectionEnd = selectionEnd;
    //
    selX              = 0;
    selY              = 0;
    hueY              = 0;
    setSelectionFromColor(selectedColor);
    //
    frame.setLayout(new BorderLayout());
    frame.addNotify();
    frame.setSize(640, 400);
    frame.setClosable(false);
    //
    buildSquareImage();
    buildHueStrip();
    //
    try
    {
      // "HHHHHH" takes exactly six hex digits and "###" three decimal digits; the calls below
      // narrow the allowed characters and pad unfilled hex places with '0'.
      hexFormatter     = new MaskFormatter("HHHHHH");
      decimalFormatter = new MaskFormatter("###");
    }
    catch (Exception e)
    {
      System.out.println("E50:" +e.getMessage());   //Error
	  e.printStackTrace();      
    }
    hexFormatter.setValidCharacters("0123456789abcdefABCDEF");
    hexFormatter.setPlaceholderCharacter('0');
    hexFormatter.setAllowsInvalid(false);
    //
    decimalFormatter.setValidCharacters("0123456789");
    decimalFormatter.setAllowsInvalid(false);
    // Pads channel values to three digits for the ### mask, e.g. 5 becomes "005".
    df = new java.text.DecimalFormat("000");
    //
    redLabel = new JLabel("Rot");
	  redLabel.setFocusable(false);
    redLabel.setBounds( panelOffsetX + 80, panelOffsetY + 0, 36, 20);
    panel.add(redLabel);
    redField = new JFormattedTextField(decimalFormatter);
    redField.setFocusable(false);
    redField.setEditable(false);
    redField.setBounds(panelOffsetX + 80+55,panelOffsetY+0, 45, 20);
    panel.add(redField);
    greenLabel = new JLabel("Grün");
    greenLabel.setBounds(panelOffsetX + 80, panelOffsetY+25, 40, 20);
	  greenLabel.setFocusable(false);
    panel.add(greenLabel);
    greenField = new JFormattedTextField(decimalFormatter);
    greenField.setFocusable(false);
    greenField.setEditable(false);
    greenField.setBounds(panelOffsetX + 80+55,panelOffsetY+25, 45, 20);
    panel.add(greenField);
    blueLabel = new JLabel("Blau");
	  blueLabel.setFocusable(false);
    blueLabel.setBounds(panelOffsetX + 80, panelOffsetY+50, 40, 20);
    panel.add(blueLabel);
    blueField = new JFormattedTextField(decimalFormatter);
    blueField.setEditable(false);
	  blueField.setFocusable(false);
    blueField.setBounds(panelOffsetX + 80+55,panelOffsetY+50, 45, 20);
    panel.add(blueField);
    //
    rgbCodeLabel = new JLabel("RGB Code");
	  rgbCodeLabel.setFocusable(false);
    rgbCodeLabel.setBounds(panelOffsetX + 1,panelOffsetY+75,74,20);
    panel.add(rgbCodeLabel);
    hashLabel = new javax.swing.JLabel();
	  hashLabel.setFocusable(false);
    hashLabel.setText("#");
    hashLabel.setBounds(panelOffsetX + 70,panelOffsetY+75,10,20);
    hashLabel.setBackground(java.awt.Color.red);
    panel.add(hashLabel);
    hexTextField = new JFormattedTextField(hexFormatter);
    hexTextField.setEditable(false);
    hexTextField.setBounds(panelOffsetX + 80,panelOffsetY+75, 100, 20);
    panel.add(hexTextField);
    //
    okButton = new JButton("OK");
	  okButton.setFocusable(false);
    okButton.setBounds(panelOffsetX + 0, panelOffsetY+ 237, 87, 21);
    okButton.addActionListener(new ApplyColorAction(this, t));
    panel.add(okButton);
    cancelButton = new JButton("Abbrechen");
	  cancelButton.setFocusable(false);
    cancelButton.setBounds(panelOffsetX + 93, panelOffsetY + 237, 87, 21);
    cancelButton.addActionListener(new SelectRangeAction(this, t));
    panel.add(cancelButton);
    //
    mouseHandler = new ColorPickerMouseHandler(this, t); 
    panel.addMouseListener(mouseHandler);
    panel.addMouseMotionListener(new DragMotionHandler(this, t));
    //
    frame.add(panel, BorderLayout.CENTER);
    //
    frame.pack();
    //
    System.out.println("new ColorBox() ende");
    
    repaint();
  }
  //
void buildSquareImage()
{
  // Rows are written top to bottom while y falls from 255 to 0, so image row k has grey level y =
  // 255-k at its left edge.
  int r, g, b;
  r = baseColor.getRed();
  g = baseColor.getGreen();
  b = baseColor.getBlue();
  int rr, rg, rb;
  int tr, tg, tb;
  // Each row lowers every target channel by one 256th of its value, so row k ends near
  // c*(1-k/256): a channel of 255 stays 255 at the top and drops to 1 at the bottom.
  double cy0 = -r/256d;
  double cy1 = -g/256d;
  double cy2 = -b/256d;
  int p = 0;
  for (int y=255; y>=0; y--)
  {
    tr = Math.min(255, Math.max(0, (int) Math.round(r+((255-y)*cy0))));
    tg = Math.min(255, Math.max(0, (int) Math.round(g+((255-y)*cy1))));
    tb = Math.min(255, Math.max(0, (int) Math.round(b+((255-y)*cy2))));
    // Per-column step from grey y toward the row's target, so column 0 is grey and column 255 is
    // within one step of the target; with base red the top row runs from white to (255,0,0), as
    // green and blue fall to floor(255-255*255/256) = 0.
    double cx0 = (tr-y)/256d;
    double cx1 = (tg-y)/256d;
    double cx2 = (tb-y)/256d;
    
    for (int x=0; x<=255; x++)
    {
      rr         = Math.min(255, Math.max(0, (int)Math.floor( y+(x*cx0))));
      rg         = Math.min(255, Math.max(0, (int)Math.floor( y+(x*cx1))));
      rb         = Math.min(255, Math.max(0, (int)Math.floor( y+(x*cx2))));
      
      pixels[p++] = 0xff000000 | (rr << 16) | (rg << 8) | rb;
    }
    
  }
  squareImage = createImage(new MemoryImageSource(256, 256, pixels, 0, 256));
}
//
void buildHueStrip()
{
  // The segments run red, yellow, green, cyan, blue, magenta and back toward red, each moving one
  // channel by 6 per row; together they hold 258 rows, of which the image shows 256.
  int red   = 255; 
  int green = 0; 
  int blue  = 0;
  int p = 0;
  int h = 645; // 43 rows of 15 pixels per segment
  //
  fillStripSegment(stripPixels, p, red,   green, blue, 0,  6,  0); p += h;
  fillStripSegment(stripPixels, p, 255,   255,   blue, -6, 0,  0); p += h;
  fillStripSegment(stripPixels, p, 0,     255,   blue, 0,  0,  6); p += h;
  fillStripSegment(stripPixels, p, 0,     255,   255,  0, -6,  0); p += h;
  fillStripSegment(stripPixels, p, 0,     0,     255,  6,  0,  0); p += h;
  fillStripSegment(stripPixels, p, 255,   0,     255,  0,  0, -6);  
  //
  stripImage = createImage(new MemoryImageSource(15,
                                                      256,
                                                      stripPixels,
                                                      0,
                                                      15));
}
//
void fillStripSegment(int[] pix, int p, int red, int green, int blue,
                      int rIncr, int gIncr, int bIncr)
//---------------------------------------------------------------------
{
  // i takes 0, 6, ..., 252, giving 43 rows of 15 equal pixels; a channel rises from 0 to at most
  // 252 or falls from 255 to 3, never leaving 0..255.
  for (int i =0; i<256; i+=6)
  {
    for (int j=0; j<15; j++)
    {
      pix[p++] = 0xff000000 | (red << 16) | (green << 8) | blue;
    }
    red += rIncr;
    green += gIncr;
    blue += bIncr;
  }
}
//
@Override
public void paint(Graphics g)
//---------------------------
{
  // super.paint paints the frame and its child components first; the picker is then drawn over the
  // panel through a separate context, which is disposed afterwards.
  super.paint(g);  
  Graphics panelGraphics = panel.getGraphics();
  drawPicker(panelGraphics);
  panelGraphics.dispose();
}
//
void drawPicker(Graphics g)
//------------------------
{
  // Clears the 5-pixel margins so parts of an earlier ring that stuck out past the image are
  // erased.
  g.setColor(getBackground());  
  g.fillRect(0, 0, 268, 5);  
  g.fillRect(0, 0, 5, 268);
  g.fillRect(263, 0, 5, 268);  
  g.fillRect(0, 263, 268, 5); 
  //
  g.setColor(Color.white);
  // The ring is centred at (6+selX, 6+selY), over square pixel selX,selY, since the image is drawn
  // at (6,6).
  g.drawOval(2+selX, 2+selY, 8, 8);  
  g.setColor(Color.black);
  g.drawOval(3+selX, 3+selY, 6, 6);  
  //
  g.setColor(Color.black);
  g.fillRect(278, 6+hueY, 15, 1);
  //
  if (showSlider)
  {
  // Clears both arrow gutters, then draws triangles left and right of the strip pointing at marker
  // row 6+hueY.
  g.setColor(getBackground());
  g.fillRect(269, 0, 6, 268);  
  g.fillRect(269+28, 0, 6, 268); 
  //
  g.setColor(Color.black);
  g.drawLine(269, 6+hueY-5, 269, 6+hueY+5);  
  g.drawLine(270, 6+hueY-4, 270+4, 6+hueY);  
  g.drawLine(270, 6+hueY+4, 270+4, 6+hueY);  
  //
  g.drawLine(269+32, 6+hueY-5, 269+32, 6+hueY+5);  
  g.drawLine(269+31, 6+hueY-4, 269+27, 6+hueY);  
  g.drawLine(269+31, 6+hueY+4, 269+27, 6+hueY);  
  } 
  //
  g.setColor(Color.black);
  g.drawRect(5, 5, 257, 257);  
  if (squareImage != null)
  {
    g.drawImage(squareImage, 6, 6, panel);
 }    
  //
  g.drawRect( 277, 5, 16, 257);
  if (stripImage != null)
  {
    g.drawImage(stripImage, 278, 6, panel);
  }    
  //
  // and now again the selector...
  //
  g.setColor(Color.white);
  // Drawn again because drawImage has just covered the first ring and marker inside the square and
  // strip.
  g.drawOval(2+selX, 2+selY, 8, 8);  
  g.setColor(Color.black);
  g.drawOval(3+selX, 3+selY, 6, 6);  
  //
  g.setColor(Color.black);
  g.fillRect(278, 6+hueY, 15, 1);
  //
  // draw new selected color
  //
  int rgb = pixels[selY * 256 + selX]&0xffffff;
  selectedColor = new java.awt.Color(rgb);
  //
  // and now - draw selected colors
  //
  g.setColor(Color.black);
  g.drawRect(panelOffsetX + 0 , panelOffsetY + 0, 64, 69);
  g.setColor(selectedColor);
  g.fillRect(panelOffsetX + 1, panelOffsetY + 1, 63, 34);
  g.setColor(originalColor);
  g.fillRect(panelOffsetX + 1, panelOffsetY + 35, 63, 34);
  //
  int r = 255;
  int gr = 255;
  int b = 255;
  //
  // draw text and background of textboxes for codes
  //
  g.setColor(selectedColor);
  //
  hexCode   = Integer.toHexString(rgb).toUpperCase();
  if (hexCode.length() < 6)
  {
    for (int j=hexCode.length(); j<6; j++)
    hexCode ="0"+hexCode;
  }
  //
  hexTextField.setValue(""+hexCode); 
  redField.setValue(df.format(selectedColor.getRed())); 
  greenField.setValue(df.format(selectedColor.getGreen())); 
  blueField.setValue(df.format(selectedColor.getBlue())); 

  //
  // palette of preset colors below the code fields
  //
  int centeredOffsetX = panelOffsetX;
  int centeredOffsetY = panelOffsetY;
  //
  g.setColor(Color.black);
  // Columns step 14 from offset 0 to 168 and rows from 104 to 216, giving 13 by 9 outlines of 12
  // pixels, each with a 10-pixel fill inside.
  for (int x=centeredOffsetX+0; x<=centeredOffsetX+168; x+=14)
    for (int y2=centeredOffsetY+104; y2<=centeredOffsetY+217; y2+=14)
    {
      g.drawRect(x, y2, 11, 11);
    }
  for (int x=centeredOffsetX+0; x<=centeredOffsetX+168; x+=14)
  {
    for (int y2=centeredOffsetY+104; y2<=centeredOffsetY+217; y2+=14)
    {
       // The column index picks a recipe, and each row changes the channels left by the row above,
       // so column 0 runs (255,204,204) down to (255,0,0), then (204,0,0) to (51,0,0); column 12
       // is grey from 230 down to 30.
       switch((x-centeredOffsetX)/14)
       {
         case 0:  if (gr>0&&b>0) {r=255; gr-=51; b-=51;}  else{r-=51; gr=0;b=0; }   break;
         case 1:  if (b>0) {r=255; gr-=25; b-=51;}  else{r-=51; gr-=25;b=0;}   break;
         case 2:  if (b>0) {r=255; gr=255; b-=51;}  else{r-=51; gr-=51;b=0;}   break;
         case 3:  if (b>0) {r-=25; gr=255; b-=51;}  else{r-=25; gr-=51;b=0;}   break;
         case 4:  if (r>0&&b>0) {r-=51; gr=255;b-=51; }  else{r=0; gr-=51;b=0; }   break;
         case 5:  if (r>0) {r-=51; gr=255; b-=25;}  else{r=0; gr-=51;b-=25; }   break;
         case 6:  if (r>0) {r-=51; gr=255;b=255; }  else{r=0; gr-=51;b-=51; }   break;
         case 7:  if (r>0) {r-=51; gr-=25;b=255; }  else{r=0; gr-=25;b-=51; }   break;
         case 8:  if (r>0&&gr>0) {r-=51; gr-=51;b=255; }  else{r=0; gr=0;b-=51; }   break;
         case 9:  if (gr>0) {r-=25; gr-=51;b=255; }  else{r-=25; gr=0;b-=51; }   break;
         case 10: if (gr>0) {r=255; gr-=51;b=255; }  else{r-=51; gr=0;b-=51; }   break;
         case 11: if (gr>0) {r=255; gr-=51;b-=25; }  else{r-=51; gr=0;b-=25; }   break;
         case 12: r-=25; gr-=25; b-=25;    break;
       } 
      g.setColor(new Color(r, gr, b));
      g.fillRect( x + 1, y2 + 1, 10, 10);
    }
    
    // Every column starts again from white.
    r=255; gr=255; b=255;
  }
}

}
