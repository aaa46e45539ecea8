/*
 * Swing action that deletes the editor's selected text by replacing it with an empty string.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteSelectionAction extends AbstractAction
{
  //-----------------------------

  final RtfTextPane editor;

  DeleteSelectionAction(RtfTextPane editor)
  { this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  { editor.replaceSelection("");
  }
}
