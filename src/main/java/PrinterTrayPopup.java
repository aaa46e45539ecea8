/*
 * Combo popup for a printer tray box. When the host's code is 1 and its row has a printer
 * selected, show() rebuilds the items from the trays that the local print service of that name
 * reports. It then sizes the popup to the host's cached width and the maximum row count and opens
 * it below the combo.
 */
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

class PrinterTrayPopup extends BasicComboPopup {
	SizedComboBox host;

	public PrinterTrayPopup(JComboBox combo,SizedComboBox host) {
		super(combo);
		this.host=host;

	}
	
	
	   private Object createItem (String pText)
	   {
	      return new LabelItem(this,pText);
	   }


	 
	
	public void show() {
		switch (host.code) {
		case 1:
			// An empty printer name skips the rebuild but still shows the popup with its current
			// items.
			String printer=(String)host.dialog.localPrinterBoxes[host.row].getSelectedItem();
			if (printer.length()==0) break;
		      // Replace the tray entries with the trays reported by the selected printer
		      String [] items=host.dialog.app.printJob.trayChoices.clone();
		      // items is a clone, so the tray edits below leave the trayChoices array itself
		      // unchanged.
		      HashPrintRequestAttributeSet attributes=new HashPrintRequestAttributeSet ();
		      PrintService[] ps = PrintServiceLookup
		    		  .lookupPrintServices (DocFlavor.INPUT_STREAM.AUTOSENSE, attributes);



		      System.out.println("=PRT="+host.dialog.localNameFields[host.row].getText());
		      boolean found=false;
		      for (PrintService service:ps) {
		    	  System.out.println(service.getName());
		    	  if (service.getName().equals(printer)) {
		    		  System.out.println("=FOUND=");
		    		  // found
		    		  
		    		  Media[] trays =(Media[]) service.getSupportedAttributeValues(Media.class, null,
                                                              null);
		    		  for(int tray=0;trays!=null && tray<trays.length;tray++)	{
		    			  // Only media values whose class name ends in MediaTray count, and their
		    			  // value becomes the tray number.
		    			  if (!trays[tray].getClass().getName().endsWith("MediaTray")) continue;
		    			  System.out.println("Found : "+trays[tray].getClass()+" - #"+trays[tray].getValue());
		    			  try {
		    			  // Tray 3 becomes "03 Tray 3" at index 3, and tray 12 becomes "12 Tray
		    			  // 12". A number that fails to parse or lies outside items is dropped by
		    			  // the catch.
		    			  int trayNumber=Integer.parseInt(""+trays[tray].getValue());
		    			  String trayText="0"+trayNumber;
		    			  if (trayNumber>9) trayText=""+trayNumber;
		    			  
		    			  items[trayNumber]=trayText+" Tray "+trayNumber;
		    			  found=true;
		    			  } catch (Exception ex) {}
		    		  }
		    		  
		    	  }
		      }
		      if (found==true) {
			      this.comboBox.removeAllItems();
		    	  for(int i=0;i<items.length;i++) {
		    		  // Entries ending in ")" are left out, so only plain choices and the trays
		    		  // just reported are listed.
		    		  if (!items[i].endsWith(")")) {
					this.comboBox.addItem (createItem(items[i]));

		    		  }
		    	  }
		    	  
		      }
		      System.out.println("=================ENDE==============================");

		      
		}
		   Dimension popupSize =  ((SizedComboBox) this.comboBox).getCachedSize();

	      // Limit the popup height to the maximum row count
	      popupSize.setSize(popupSize.width,
	                        getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

	      // y equals the combo's height, so the popup opens right under it.
	      Rectangle popupBounds =  computePopupBounds(0, comboBox.getBounds().height,
	                                                   popupSize.width,popupSize.height);

	      scroller.setMaximumSize(popupBounds.getSize());
	      scroller.setPreferredSize(popupBounds.getSize());
	      scroller.setMinimumSize(popupBounds.getSize());
	   
	      list.invalidate();
	      int selectedIndex =comboBox.getSelectedIndex();
	      if (selectedIndex == -1)
	         list.clearSelection();
	      else	         list.setSelectedIndex(selectedIndex);
	      list.ensureIndexIsVisible(list.getSelectedIndex());
		   setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
      show(comboBox,popupBounds.x,popupBounds.y);

	
	}
}
