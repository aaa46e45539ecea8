/*
 * Acts as a print button: a left-button release that follows a press, with no pointer exit in
 * between, collects the names of all print services. It then opens a printer settings dialog with
 * the stored or system default printer preselected. Any dialog the owner already holds is disposed
 * first, and the new one is kept on the owner so the next click can replace it.
 */
import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.Icon;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class PrinterLabel extends JLabel {
   /**
    * Set to 1 by a press; entering or leaving the label resets it to 0, so a release only acts
    * when the press happened inside and the pointer stayed there.
    */
   private int state=0;
   private MainFrame owner;

   public PrinterLabel(Icon img,MainFrame owner) {
      super(img);
      this.owner = owner;
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
   }
   @Override
   protected final void processMouseEvent(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_ENTERED) {
         state=0;
      }

      if (e.getID() == MouseEvent.MOUSE_EXITED) {
         state=0;
      }
      if (e.getID() == MouseEvent.MOUSE_CLICKED) {
      }
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            state=1;
      }

      if (e.getID() == MouseEvent.MOUSE_RELEASED  && state!=0 && e.getButton()==MouseEvent.BUTTON1) {
          state=0;

          PrinterJob job = PrinterJob.getPrinterJob();
          job.defaultPage();
          int f = 0;
          // Counts the services to size the name array.
          for (PrintService ps : PrinterJob.lookupPrintServices()) {
             f++;
          }
          Object[] printers = new Object[f];
          f = 0;
          PrintService services[] = PrinterJob.lookupPrintServices();
          int initialId = 0;
          int printerRow = 0;

          int pageCount = 1;
          int portrait = 0;
          // An empty stored name falls back to the default service, if there is one. If no name
          // matches, the first printer is preselected.
          String pname = owner.getDefaultPrinter();
          if (pname.equals("") && job.getPrintService() != null) {
             pname = job.getPrintService().getName();
          }
          for (PrintService printService : services) {
             printers[f] = printService.getName();
             if (pname.equals(printers[f])) {
                initialId = f;
             }
             f++;
          }

          if (owner.printerDialog != null) {
         	 owner.printerDialog.dispose();
          }
          owner.printerDialog = new PrinterSettingsDialog(-1, -1, owner, printerRow, pageCount, owner.appContext, printers,
                                                initialId, (PrintPanel) null, portrait, portrait);


      }
      // The event still reaches the label's normal handling and its listeners.
      super.processMouseEvent(e);
   }
}
