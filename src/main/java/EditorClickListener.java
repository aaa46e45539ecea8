import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * The first click opens a colour picker seeded with the foreground colour of the current character
 * run and the selection bounds.
 */
class EditorClickListener implements MouseListener
{
    final RtfToolbar editor;
    EditorClickListener(RtfToolbar ed)
    {
        editor=ed;
    }

    public void mouseClicked(MouseEvent e) {
        // ready is set before building the picker, so later clicks do nothing. While editorPane is
        // null the flag stays false and a later click tries again.
        if (editor.ready==false) {
            if (editor.editorPane != null) {
                editor.ready=true;
                AttributeSet attributeSet = ((StyledEditorKit)editor.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes();
                editor.colorPalette=new ColorPickerFrame(editor,StyleConstants.getForeground(attributeSet) ,editor.editorPane, editor.editorPane.getSelectionStart(), editor.editorPane.getSelectionEnd());

                if (editor.owner.settings.layoutMode==1) {
                    // Outside layout 1 the palette goes into the toolbar.
                    editor.owner.getLayeredPane().add(editor.colorPalette);
                } else{
                    editor.toolbar.add(editor.colorPalette);
                }
                // Placed 260 px left of and 150 px above the owner's centre.
                editor.colorPalette.setLocation((int)editor.owner.getSize().getWidth()/2-260,(int)editor.owner.getSize().getHeight()/2-150);
                editor.colorPalette.setVisible(true);
            }
        }
    }

    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
}
