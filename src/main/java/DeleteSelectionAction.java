import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteSelectionAction extends AbstractAction
{
  //-----------------------------

  final RtfTextPane editor;

  DeleteSelectionAction(RtfTextPane editor1)
  { editor = editor1;
  }

  /**
   * Replacing the selection with an empty string deletes it; without a selection nothing changes.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  { editor.replaceSelection("");
  }
}
