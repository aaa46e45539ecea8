/*
 * Builds a demo window with absolute positioning: a caption label, a FocusableMenuPanel along the
 * left edge, a hidden DigitDisplayPanel and three internal frames. showMenu(1) makes the panel
 * visible and animates it with a SlideThread; any other value starts a FadeOutThread on it. main
 * goes through the String[] constructor, which builds a second frame with the no-argument
 * constructor and gives that frame its location, size and visibility.
 */
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class MenuBlockDemoFrame extends JFrame
{
  DigitDisplayPanel menu;


  public MenuBlockDemoFrame()
  {
    super("C_Menue_Block_NGU Demo");
    // With a null layout, each child must be given its own size and location; the label gets its
    // preferred size for this reason, since otherwise it would stay zero-sized.
    getContentPane().setLayout(null);

    JLabel label = new JLabel("Muster3");
    label.setSize(label.getPreferredSize());
    getContentPane().add(label);
    
    FocusableMenuPanel focusableMenuPanel = new FocusableMenuPanel(9,1.0f,this);
    
    focusableMenuPanel.setLocation(0,20);
    focusableMenuPanel.setSize(55,600);
    getContentPane().add(focusableMenuPanel);

    // the menu block that a click on the module menu slides in and fades out
    menu = new DigitDisplayPanel(0);
    menu.setSize(400, 600);
    menu.setVisible(false);
    getContentPane().add(menu);
    
    
    
    JInternalFrame jif1 = new JInternalFrame("Test1");
    addFrame(jif1, 200, 200);

    JInternalFrame jif2 = new JInternalFrame("Test2");
    addFrame(jif2, 250, 250);

    JInternalFrame jif3 = new JInternalFrame("Test3");
    addFrame(jif3, 300, 300);
  }

  /**
   * Each frame is 200 by 150 pixels at the given position, and closing it disposes it.
   */
  public final void addFrame(JInternalFrame f, int x, int y)
  {
    f.setLocation(x, y);
    f.setSize(200, 150);
    f.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.getContentPane().add(f);
    f.setVisible(true);
  }


  public final void showMenu(int aufzu)
  {
    // Only 1 opens the panel; 0 and every other value start the fade-out.
    if (aufzu == 1)
    {
     // Aufklappen
      menu.setVisible(true); 
      // Animation
      new SlideThread(menu).start();
    }
    else
    {
      // Zuklappen
      // Animation      
      new FadeOutThread(menu).start();
    }
  } // showMenu

  
  public MenuBlockDemoFrame(String[] args)
  {
    MenuBlockDemoFrame jf = new MenuBlockDemoFrame();
    jf.setLocation(100, 100);
    jf.setSize(800, 800);
    jf.setVisible(true);
  }

// Testprogramm
  public static void main(String[] args)
  {
    new MenuBlockDemoFrame(args);
  }
}
