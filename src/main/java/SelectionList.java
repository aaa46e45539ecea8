/*
 * Reports choices from a list to a ProgressDialog through setResult(index, value, flag). Enter or
 * a double click sends the selected entry with flag 1, a single click sends it with flag 0, and
 * Escape sends 100 with an empty text and flag 0.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

class SelectionList extends JList implements KeyListener,MouseListener {
   private ProgressDialog handler;   
   private int listId;
   public SelectionList(int listId,String[] listText,String caption,ProgressDialog handler) {
      super(listText);
      this.handler=handler;   
      this.listId=listId;
      addKeyListener(this);
      addMouseListener(this);
      
   }
   public void keyPressed(KeyEvent e) {
   }
   public void keyReleased(KeyEvent e) {
      if (e.getKeyCode()==KeyEvent.VK_ENTER) {
         // With nothing selected this sends index -1 and a null value.
         handler.setResult(this.getSelectedIndex(),(String)this.getSelectedValue(),1);
      }
      if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
         handler.setResult(100,"",0);
      }
   }
   public void keyTyped(KeyEvent e)  {
   }

   public void mouseClicked(MouseEvent e) {
      // Each click of a double click arrives here, so the first click has already sent the entry
      // with flag 0.
      if (e.getClickCount()>1) {
         handler.setResult(this.getSelectedIndex(),(String)this.getSelectedValue(),1);
      } else
      handler.setResult(this.getSelectedIndex(),(String)this.getSelectedValue(),0);
   }
   public void mouseEntered(MouseEvent e)  {
   }
   public void mouseExited(MouseEvent e)  {
   }
   public void mouseReleased(MouseEvent e)  {
   }   
   public void mousePressed(MouseEvent e)  {
   }
   
   
}
