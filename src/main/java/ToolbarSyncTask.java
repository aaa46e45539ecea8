import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Copies the character attributes of the current run into the toolbar controls. The editor kit
 * must be an RTFEditorKit; any other kit throws ClassCastException.
 */
class ToolbarSyncTask implements Runnable{
    final CaretTrackingLabel owner;

    ToolbarSyncTask(CaretTrackingLabel owner) {
        this.owner = owner;
    }

    @Override
            public void run() {
                owner.owner.fontSizeBox.setSelectedItem("" + StyleConstants.getFontSize(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.fontFamilyBox.setSelectedItem("" + StyleConstants.getFontFamily(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));

                owner.owner.boldButton.setPressed(StyleConstants.isBold(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.italicButton.setPressed(StyleConstants.isItalic(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.underlineButton.setPressed(StyleConstants.isUnderline(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                owner.owner.colorButton.showColor(StyleConstants.getForeground(((StyledEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
                // All three alignment buttons are cleared first so at most one ends pressed;
                // values other than 0–2, such as justified (3), leave all of them released.
                owner.owner.alignLeftButton.setPressed(false);
                owner.owner.alignCenterButton.setPressed(false);
                owner.owner.alignRightButton.setPressed(false);
                // The flag is raised only around the zoom reset to "100".
                owner.owner.updatingControls = 1;
                owner.owner.zoomBox.setSelectedItem("100");
                owner.owner.updatingControls = 0;
                switch (StyleConstants.getAlignment(((RTFEditorKit) owner.owner.textPane.getEditorKit()).getCharacterAttributeRun().getAttributes())) {
                    case 0:
                        owner.owner.alignLeftButton.setPressed(true);
                        break;
                    case 1:
                        owner.owner.alignCenterButton.setPressed(true);
                        break;
                    case 2:
                        owner.owner.alignRightButton.setPressed(true);
                        break;
                }
            }
        }
