/*
 * A dialog button, with text or an icon, that reports presses to its ControlDialog owner: a mouse
 * release or Space/Enter calls handleButton with its actionCode, Escape calls handleButton with 0,
 * and the left and right arrows call onPointChanged with -1 or 1.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class NavButton extends JButton implements KeyListener, MouseListener
{

    private ControlDialog owner;
    public int actionCode;

    public NavButton(String label, int w, int h, int actionCode, int x, int y, ControlDialog owner)
    {
        super(label);

        this.owner = owner;
        this.initLayout(w, h, actionCode, x, y);

        this.setToolTipText(label);

    }

    public NavButton(ImageIcon image, String label, int w, int h, int actionCode, int x, int y, ControlDialog owner)
    {
        super(image);

        this.owner = owner;
        this.initLayout(w, h, actionCode, x, y);

        this.setToolTipText(label);

    }

    /**
     * Shared by both constructors: fixed size and position, and the button listens to its own keys
     * and mouse.
     */
    private void initLayout(int w, int h, int actionCode, int x, int y)
    {
        this.setSize(w, h);
        this.setLocation(x, y);
        this.actionCode = actionCode;
        this.addKeyListener(this);
        this.addMouseListener(this);
    }

    public void keyPressed(KeyEvent keyEvent)
    {
    }

    /**
     * Keys act on release; each release carries one key code, so it triggers at most one owner
     * call.
     */
    public void keyReleased(KeyEvent keyEvent)
    {
        System.out.println("KEy:" + keyEvent.getKeyCode());
        if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
        {
            this.owner.onPointChanged(-1, this.actionCode);
        }

        if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            this.owner.onPointChanged(1, this.actionCode);
        }

        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            this.owner.handleButton(0, "");
        }

        if ((keyEvent.getKeyCode() == KeyEvent.VK_SPACE) || (keyEvent.getKeyCode() == KeyEvent.VK_ENTER))
        {
            this.owner.handleButton(this.actionCode, "");
        }
    }

    public void keyTyped(KeyEvent keyEvent)
    {
    }

    public void mouseClicked(MouseEvent mouseEvent)
    {
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
    }

    /**
     * Any mouse button triggers the action on release, even if the pointer has left the button
     * since the press.
     */
    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.owner.handleButton(this.actionCode, "");
    }
}
