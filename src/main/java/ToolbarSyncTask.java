/*
 * Copies the character attributes of the owner's editor pane into its toolbar controls: font size
 * and family boxes, bold, italic and underline toggles, the foreground colour button, the
 * alignment toggles and the zoom box. Each value is read from the editor kit's current character
 * attribute run, so the casts need the editor pane to hold an RTFEditorKit.
 */
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

class ToolbarSyncTask implements Runnable{
    final CaretTrackingLabel owner;

    ToolbarSyncTask(CaretTrackingLabel owner) {
        this.owner = owner;
    }

    @Override
            public void run() {
                // Raised while the boxes are set, so that their listeners leave the selection alone.
                owner.owner.suppressEvents = 1;
                // The "" + turns the size into a string, e.g. 12 becomes "12", to compare with the
                // box's items.
                owner.owner.fontSizeBox.setSelectedItem("" + StyleConstants.getFontSize(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.fontFamilyBox.setSelectedItem("" + StyleConstants.getFontFamily(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.suppressEvents = 0;

                // The toggles and colour are set outside the suppressed window.
                owner.owner.boldButton.setSelected(StyleConstants.isBold(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.italicButton.setSelected(StyleConstants.isItalic(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.underlineButton.setSelected(StyleConstants.isUnderline(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.foregroundColorButton.setColor(StyleConstants.getForeground(((StyledEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                // All three are cleared first, so at most one ends selected; an alignment other
                // than left, center or right leaves all of them cleared.
                owner.owner.alignLeftButton.setSelected(false);
                owner.owner.alignCenterButton.setSelected(false);
                owner.owner.alignRightButton.setSelected(false);
                // The flag is raised around the zoom reset to "100" as well.
                owner.owner.suppressEvents = 1;
                owner.owner.zoomBox.setSelectedItem("100");
                owner.owner.suppressEvents = 0;
                switch (StyleConstants.getAlignment(((RTFEditorKit) owner.owner.editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes())) {
                    case StyleConstants.ALIGN_LEFT:
                        owner.owner.alignLeftButton.setSelected(true);
                        break;
                    case StyleConstants.ALIGN_CENTER:
                        owner.owner.alignCenterButton.setSelected(true);
                        break;
                    case StyleConstants.ALIGN_RIGHT:
                        owner.owner.alignRightButton.setSelected(true);
                        break;
                }
            }
        }
