/**
 * A menu item holding a fixed index. Each activation calls handleCommand on its host ContextMenu
 * with that index, whatever the action command is.
 */
class IndexedMenuItem extends javax.swing.JMenuItem implements java.awt.event.ActionListener {

	public IndexedMenuItem (ContextMenu inMenu, int inIndex, String name, ContextMenu inHost) {
	 
	 super(name);
	 menuModel = inMenu;
	 index = inIndex;
	 host = inHost;
	 
		addActionListener(this);
	}
	
	final ContextMenu menuModel;
	ContextMenu host;
	
	public int index;
		
	public final void actionPerformed(java.awt.event.ActionEvent event) {
		String parm = ""+event.getActionCommand();
	  
		host.handleCommand(index);
	}

}
