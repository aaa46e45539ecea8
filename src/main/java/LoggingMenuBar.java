/*
 * Menu bar that prints a line to standard output for each focus, key and action event it receives.
 * It registers itself as its own key and focus listener, and it paints a flat light gray fill over
 * the background set in the constructor.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuBar;

public class  LoggingMenuBar extends JMenuBar implements ActionListener, FocusListener, KeyListener {
 @Override
 public final void focusGained(FocusEvent event) {
	 System.out.println("public final void focusGained(FocusEvent event)");
 }
	protected void paintComponent( Graphics g) {
		  // The fill runs after the default painting, so it covers that background except for the
		  // last pixel column and row.
		  super.paintComponent( g );
		  Graphics2D g2 = (Graphics2D) (g);
		  	g2.setColor(new Color(240, 240, 240));
		    g2.fillRect(0,0,getWidth()-1,getHeight()-1);
	}	
	public void setSelected(Component sel) {
	}
	
	public final void actionPerformed(ActionEvent event)
	{
            System.out.println("public final void actionPerformed(ActionEvent event)");
	}
	public final void focusLost(FocusEvent event)
	{
            System.out.println("public final void focusLost(FocusEvent event)");
	};
	
	private MainFrame owner;

	/**
	 * Only the owner is stored, and the listener registrations here are what make the key and
	 * focus logging fire.
	 */
	public LoggingMenuBar(MainFrame owner)	
	{
		this.addKeyListener(this);
		this.addFocusListener(this);
                this.setBackground(new Color(202,222,255));
		this.owner = owner;
	};
	
	
	public final void keyPressed(KeyEvent event) {
		System.out.println("keyPressed(KeyEvent event) "+event.getKeyCode());
	}	
	public final void keyReleased(KeyEvent event) {
		System.out.println("!! keyReleased(KeyEvent event) "+event.getKeyCode());
		switch (event.getKeyCode()) {

		}
	}
	public final void keyTyped(KeyEvent event) {
		  System.out.println("keyTyped(KeyEvent event) "+event.getKeyCode());
	}

}
