/*
 * Builds a closable internal frame holding one empty label for messages, fixed at 290 by 150 at
 * (30,30); setResizable(false) overrides the resizable flag passed to the superclass.
 */
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class MessageFrame2 extends JInternalFrame
{
	public MainFrame owner;
	public JLabel messageLabel;

	public MessageFrame2(String s, MainFrame mf)		     	 	//constructor with window-title
	{
		super(s, true, true); //title, resizable, closable
		
		owner=mf;
		
		this.setIconifiable(false);
		setMaximizable(false);
		setResizable(false);
		
		messageLabel = new JLabel("");
		getContentPane().add(messageLabel);
		
		
		setSize(290, 150);
		setLocation(30,30);
	}	
}
