import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class FontFamilyListener implements ActionListener
{
    final RtfToolbar root;
    FontFamilyListener(RtfToolbar root)
    {
        this.root=root;
    }

    /**
     * Applies the chosen font family through the toolbar's applyCharacterAttributes.
     */
    public void actionPerformed(ActionEvent e)
    {
        String fontName="";
        try{
            fontName=(String)root.fontFamilyBox.getSelectedItem();
        }catch(NumberFormatException nfe)
        {
            System.out.println("E44:"+nfe.getMessage());
            return;
        }

        // Does nothing without an editor pane or while the toolbar sets the box itself. A null
        // name triggers the look and feel's error feedback instead.
        if (root.editorPane != null && root.suppressEvents == 0)
        {
            if (fontName != null)
            {
                SimpleAttributeSet attributeSet = new SimpleAttributeSet();
                StyleConstants.setFontFamily(attributeSet, fontName);
                root.applyCharacterAttributes( root.editorPane, attributeSet, false );
            }else
                UIManager.getLookAndFeel().provideErrorFeedback( root.editorPane );
        }
    }
}
