/*
 * Radio button that paints its own diamond marker and label and reports clicks through its
 * ClientContext. The constructor fixes the geometry once, the marker position, the two diamonds
 * and the component width, and paint draws only from those fields. Clicks reach actionPerformed,
 * which commits the focused field's input when needed and calls app.sendRequest; key releases go
 * to group.handleKeyEvent with the text saved at key press. Visibility is gated by hiddenMode
 * through applyVisibility and setVisible, and processFocusEvent filters focus gains.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JRadioButton;

/**
 * Radio option button drawn with diamond-shaped markers.
 */
class RadioOptionButton extends JRadioButton implements ActionListener, FocusListener, KeyListener, MouseListener{
   private int version = 80010001;
   public int hiddenMode = 0;
   /**
    * Top-left corner of the 14-pixel box that holds the diamonds and the focus rectangle.
    */
   private int arrowX, arrowY;
   public int fieldId;
   private int windowId,  optionGroup, keyMode;
   /**
    * Supplies the focused field id, the right-to-left flag, the fonts and the app that receives
    * requests.
    */
   private ClientContext group;

   public final int getVersion(){
       return version;
   }
   
   /**
    * Flag 1 records a hide in hiddenMode, after which setVisible keeps the button hidden until
    * applyVisibility(true, 1) clears it; other flags change visibility only.
    */
   public void applyVisibility(boolean visible, int flag) {
       // Update hidden state
       if (flag == 1) { // 1 = set state
           this.hiddenMode = 0;
           if (!visible) {
               this.hiddenMode = 1;
           }
       }
       super.setVisible(visible);
   }

   public void setVisible(boolean v) {
       boolean shouldVisible = false;
       if (this.hiddenMode == 0) {
           shouldVisible = v;
       }
       super.setVisible(shouldVisible);
   }

   private Polygon outerShape, innerShape;
   /**
    * width is the w passed in and bounds the white background; itemWidth is the component's real
    * width and the reference for right-to-left text.
    */
   private int width, itemWidth, height;
   private int style;
   private int pressed = 0;
   /**
    * Replaces the button's painting entirely, in this order: white background for styles 1 and 5,
    * focus box, outer diamond, label, then the filled inner diamond when selected. Styles 1 and 5
    * only outline the outer diamond, other styles fill it pale gray, and a disabled button fills
    * it light gray with a black outline.
    */
   public final void paint(Graphics gr) {        
       Graphics2D g = (Graphics2D) gr;        
       if(this.style==1||this.style==5){   
           g.setColor(Color.WHITE);
           if(group.rightToLeft==1){
           g.fillRect(1, 1, width-2, height-2);
           }
           else{
               g.fillRect(1, 1, width-2, height-2);
           }
       }
       if (hasFocus()) {
           g.setColor(Color.LIGHT_GRAY);
           if(group.rightToLeft==1){
           // The x expression reduces to arrowX, so the focus box sits in the same place in both
           // directions.
           g.drawRect(itemWidth-(this.itemWidth-this.arrowX), this.arrowY+0, 14, 14);
           }else{
           g.drawRect(this.arrowX+0, this.arrowY+0, 14, 14);      
           }
       }               
       if (isEnabled()) {
           if(this.style== 1||style==5){
               g.setColor(new Color(230, 230, 230));          
               g.drawPolygon(outerShape);
               g.setColor(Color.BLACK);
           }else{
           g.setColor(new Color(230, 230, 230));
           g.fillPolygon(outerShape);
           g.drawPolygon(outerShape);
           g.setColor(Color.BLACK);
           }
       } else {
           g.setColor(Color.LIGHT_GRAY);
           g.fillPolygon(outerShape);
           g.setColor(Color.BLACK);
           g.drawPolygon(outerShape);
           g.setColor(Color.LIGHT_GRAY);
       }  
       g.setFont(this.group.app.mainFrame.labelFont);
      if(group.rightToLeft==1){
           // Right-aligns the label 20 pixels from the right edge: itemWidth 95 and a 50-pixel
           // text start at x 25.
           int a = gr.getFontMetrics().stringWidth(getText());
    	      g.drawString(getText(), itemWidth-20-a, 12);
           
      }else{
   	      g.drawString(getText(), 20, 12);
      }
      
      if (isSelected()) {
           g.setColor(Color.black);
           g.fillPolygon(innerShape);
           g.drawPolygon(innerShape);           
       }
   }
   // Focus events are only processed for the focused field, focus loss always
   public void processFocusEvent(FocusEvent e) {
       if (group.getFocusedFieldId() == this.fieldId || e.getID() == FocusEvent.FOCUS_LOST) {
           super.processFocusEvent(e);
       }
   }

   /**
    * Styles 1 and 5 take the full width w and centre the marker, e.g. w 40 puts arrowX at 13.
    * Other styles size the button from the label at 7 pixels per character plus 25, e.g. "Yes"
    * gives 46; right-to-left then puts the marker at the right end and shifts the location by
    * itemWidth - w, so with w 60 the button starts at fx + 14 and still ends at fx + 60.
    */
   public RadioOptionButton(int style, int fieldId, int windowId, int optionGroup, ClientContext owner, String label, int fx, int fy, int w, int h, int keyMode, int hidden) {
       this.fieldId = fieldId;
       this.windowId = windowId;
       this.optionGroup = optionGroup;
       group = owner;
       this.keyMode = keyMode;
       this.style = style;
       setText(label);
       itemWidth = 0; 
       int ad2 = 0;
       if(this.style==1||this.style==5){
           itemWidth=w; 
            this.arrowX = w/2-7;
       }else{
       itemWidth = 25 + (label.length() * 7);
       this.arrowX = 0;
        if(this.group.rightToLeft==1){
            this.arrowX = itemWidth-15;
            ad2 = itemWidth-w;
        }           
       }
       this.setLocation(fx-ad2, fy); 
       

       // Centres the marker box vertically, e.g. h 20 gives 3.
       this.arrowY = h / 2 - 7;
       this.outerShape = new Polygon();
       // The outer diamond spans 1 to 13 inside the box, the inner one 5 to 9.
       outerShape.addPoint(this.arrowX + 7, this.arrowY + 1);
       outerShape.addPoint(this.arrowX + 13, this.arrowY + 7);
       outerShape.addPoint(this.arrowX + 7, this.arrowY + 13);
       outerShape.addPoint(this.arrowX + 1, this.arrowY + 7);
       this.innerShape = new Polygon();
       innerShape.addPoint(this.arrowX + 7, this.arrowY +5);
       innerShape.addPoint(this.arrowX + 9, this.arrowY +7);
       innerShape.addPoint(this.arrowX + 7, this.arrowY +9);
       innerShape.addPoint(this.arrowX + 5, this.arrowY +7); 

       this.width = w;
       this.height = h;
       this.setSize(itemWidth, h);
       this.addFocusListener(this);
       this.addKeyListener(this);
       this.addActionListener(this);
       this.addMouseListener(this);
       // Lets Tab reach the key listeners instead of moving focus.
       this.setFocusTraversalKeysEnabled(false);
       this.setFont(this.group.font);
       // Non-opaque because paint fills a background only for styles 1 and 5.
       this.setOpaque(false);
       // Goes through setVisible, so hiddenMode stays 0 and a later setVisible(true) shows the
       // button.
       if (hidden != 0) {
           this.setVisible(false);
       }
   }

   /**
    * A selected button sends vl "1" through one of two paths below and then calls setGroupActive
    * with this field id.
    */
   public final void actionPerformed(ActionEvent e) {
       String vl = "0";
       if (isSelected()) {
           if(isSelected()){
              vl = "1"; 
           }
           // When this button already holds the focus id only its own id goes in the request;
           // otherwise the focused field's pending input is committed first and the request names
           // that field, its row plus one and the form.
           int f_code = group.getFocusedFieldId();
           if (this.fieldId == f_code) {
               this.group.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, this.fieldId, 0, 0, this.fieldId, 0, 0, 2, vl, "1", vl);
           } else { 
                this.group.applyFieldInput(this.group.collectFieldInput(this.group.getFocusedFieldId(), this.group.getCurrentRow(), this.group.getCurrentColumn(), 0));
                this.group.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, this.group.getFocusedFieldId(), this.group.getCurrentRow()+1, this.group.getCurrentFormId(), this.fieldId, 0, 0, 2, group.getCurrentValue(), "",vl);
           }
           this.group.setGroupActive(this.fieldId, false);
       } else {          
         // Handles a click that left the button unselected: it is selected again, the focused
         // field's input is committed and the request carries vl "0".
         setSelected(true);
         this.group.applyFieldInput(this.group.collectFieldInput(this.group.getFocusedFieldId(), this.group.getCurrentRow(), this.group.getCurrentColumn(), 0));
         this.group.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, this.group.getFocusedFieldId(), this.group.getCurrentRow() + 1, this.group.getCurrentFormId(), this.fieldId, 0, 0, 2, group.getCurrentValue(), "",vl);
       }
   }
   private String savedText;
   public final void focusGained(FocusEvent e) {
	   this.group.app.notifyFocus(this.getClass().getName(), this.windowId, this.fieldId, 0, 0);
   }
   public final void focusLost(FocusEvent e) {
   }
   public final void mouseClicked(MouseEvent e) {
	   this.group.app.notifyFocus(this.getClass().getName(), this.windowId, this.fieldId, 0, 0);
   }
   public final void mouseEntered(MouseEvent e) {
        pressed = 0;
   }
   public final void mouseExited(MouseEvent e) {
       pressed = 0;
   }
   public final void mousePressed(MouseEvent e) {
        pressed = 1;
   }
   
   public final void mouseReleased(MouseEvent e) {
        pressed = 0;
	   this.group.app.notifyFocus(this.getClass().getName(), this.windowId, this.fieldId, 0, 0);

   }

   /**
    * Saves the label before the key is handled so keyReleased can pass it as the previous text.
    */
   public final void keyPressed(KeyEvent e) {
       savedText = this.getText();
       this.group.lastKeyCode = e.getKeyCode();
   }
   
   public final boolean requestFocus(boolean arg){
       return super.requestFocus(arg);
   }
   public final boolean requestFocusInWindow(){
       return super.requestFocusInWindow();
   }

   public final void requestFocus() {
	   
	 super.requestFocus();
	   
   }

   public final void keyReleased(KeyEvent e) {
        group.handleKeyEvent(0,e,keyMode,this.fieldId, -1, -1, this.getText(), savedText);
   }
   
   public final void keyTyped(KeyEvent e) {
   }
}
