/*
 * Swing action that queues command 2023 through the main frame, with the owner's window ID, the
 * editor's field ID and two zeros.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendCommandAction extends AbstractAction
{
  //----------------------

  final RtfTextPane editor;

  SendCommandAction(RtfTextPane editor)
  { this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  { editor.owner.app.mainFrame.queueCommand(2023, editor.owner.windowId, editor.fieldId, 0, 0);
  }
}
