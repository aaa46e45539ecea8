/*
 * A password field that reports focus, mouse releases and key releases for its field to a
 * ClientContext owner. setVisibility with mode 1 records a hidden state that later setVisible
 * calls respect, and processFocusEvent lets a focus gain through only when the owner already has
 * this field as its focused field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPasswordField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

class PasswordField extends JPasswordField implements ActionListener,FocusListener,KeyListener,MouseListener
{
private int version=(80010001);

//hide/ungroup support *****
public final int getVersion()
{return version;}
public int hiddenState=0;
/**
 * Mode 1 stores the requested state in hiddenState so setVisible cannot show a field hidden here;
 * other modes change visibility once.
 */
public void setVisibility(boolean x,int mode)
 {
 if (mode==1)
  {hiddenState=0;
   if (!x) {hiddenState=1;}
  }
  super.setVisible(x);
 }

public void setVisible(boolean x)
{
boolean show=false; if (hiddenState==0) {show=x;}
super.setVisible(show);
}
//****************************
private int pressState =0;
private int fieldId; private int windowId;  private int kind;
private ClientContext owner;
 private String lastText;
private int keyMode=0;
	
 public PasswordField(int fieldId,int windowId, int kind,ClientContext owner,String s,int xcoord, int ycoord,int width,int height, int keyMode,int hidden)
 {

   this.fieldId=fieldId;
   this.windowId=windowId;
   this.kind=kind;
   this.owner=owner;
     super.setText(s);
     super.setLocation(xcoord,ycoord);
     super.setSize(width,height);
     this.keyMode=keyMode;
     this.addFocusListener(this);
     this.addKeyListener(this);
     this.addActionListener(this);
     this.addMouseListener(this);
     this.setFocusTraversalKeysEnabled(false);
     this.setFont(owner.font);
     // Two rounded 1 px lines in the owner's outer and inner colours form the border.
     LineBorder b1=new LineBorder(owner.outerBorderColor,1,true);
     LineBorder b2=new LineBorder(owner.innerBorderColor,1,true);
     CompoundBorder b = new CompoundBorder(b1, b2);
     this.setBorder(b);
     // Hiding uses setVisible with hiddenState 0, so a later setVisible(true) can still show the
     // field.
     if (hidden!=0) {setVisible(false);}

 } 

public final void actionPerformed(ActionEvent arg0) {}
public final boolean requestFocus(boolean temporary) {
	return super.requestFocus(temporary);
}
public final boolean requestFocusInWindow() {
	return super.requestFocusInWindow();
}
public final void requestFocus() {
	super.requestFocus();
}

public void processFocusEvent(FocusEvent e)
 {
 // Focus gains are dropped unless the owner already marks this field as focused, so focusGained
 // runs only then; focus losses always pass.
 if (owner.getFocusedFieldId()==fieldId || e.getID()==FocusEvent.FOCUS_LOST)
  {super.processFocusEvent(e);}
}

public final void mouseClicked(MouseEvent arg0) {}

public final void mouseEntered(MouseEvent arg0) {
  pressState=0;	

	}
public final void mouseExited(MouseEvent arg0) {
 pressState=0;	
 	
	}
public final void mousePressed(MouseEvent arg0) {
pressState=1;	  
	}
public final void mouseReleased(MouseEvent arg0) {
pressState=0;	
owner.app.notifyFocus(this.getClass().getName(),this.windowId,this.fieldId,0,0);
// Only an enabled field forwards the release, with the password text as the value.
if (isEnabled())
{
owner.handleMouseEvent(0, arg0,this.keyMode,this.fieldId,-1 ,-1,-1,new String(this.getPassword()),0L);
};
}

public final void keyPressed(KeyEvent arg0) 
	{
	// The text before the key is passed to the owner as the previous value on release.
	lastText=this.getText();
	owner.lastKeyCode=arg0.getKeyCode();
	}

public final void keyReleased(KeyEvent arg0) 
 {
  // F2 only re-applies the caret position and is not forwarded to the owner.
  if ( arg0.getKeyCode()==KeyEvent.VK_F2)
   {
   this.setCaretPosition(this.getCaretPosition());
   return;
   }
  owner.handleKeyEvent(0,arg0,this.keyMode,this.fieldId,-1,-1,this.getText(),lastText);

 }
public final void keyTyped(KeyEvent arg0) {}

public final void focusGained(FocusEvent arg0) 
  {
  owner.app.notifyFocus(this.getClass().getName(),this.windowId,this.fieldId,0,0);
	 }

public final void focusLost(FocusEvent arg0) 
 {
 	}

    
  
}
