import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * The first click opens a colour picker seeded with the foreground colour of the current character
 * run and the selection bounds.
 */
class ColorButtonListener implements MouseListener
{
    final RtfToolbar root;
    ColorButtonListener(RtfToolbar root)
    {
        this.root=root;
    }

    public void mouseClicked(MouseEvent e) {
        // pickerOpen is set before building the picker, so later clicks do nothing. While editorPane is
        // null the flag stays false and a later click tries again.
        if (root.pickerOpen==false) {
            if (root.editorPane != null) {
                root.pickerOpen=true;
                AttributeSet attributeSet = ((StyledEditorKit)root.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes();
                root.colorPalette=new ColorPickerFrame(root,StyleConstants.getForeground(attributeSet) ,root.editorPane, root.editorPane.getSelectionStart(), root.editorPane.getSelectionEnd());

                if (root.owner.settings.layoutMode==1) {
                    // Outside layout 1 the palette goes into the toolbar.
                    root.owner.getLayeredPane().add(root.colorPalette);
                } else{
                    root.toolbar.add(root.colorPalette);
                }
                // Placed 260 px left of and 150 px above the owner's centre.
                root.colorPalette.setLocation((int)root.owner.getSize().getWidth()/2-260,(int)root.owner.getSize().getHeight()/2-150);
                root.colorPalette.setVisible(true);
            }
        }
    }

    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
}
