/*
 * Shows a printer settings window inside the desktop, where the user picks a printer, calibrates
 * its printable area, sets orientation, copies and page range, and then prints through a
 * PrintPanel. In mode 1 a second tab also edits a table of ten printer entries. Calibration values
 * are read with getCookie2 and written with setCookie2 under the key "PRINTER" plus the sanitized
 * printer name, as slash-separated text. The saved* strings keep a snapshot of the six calibration
 * fields, so applySettings can tell whether the user edited them. Two flags gate the listeners:
 * building blocks actionPerformed until the constructor has finished, and rowEventsOn blocks
 * itemStateChanged while rows are being filled. applySettings is the single exit that pushes
 * everything to the print panel, starts printing and disposes the frame.
 */
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Internal frame Class for config Dialog*/
class PrinterSettingsDialog extends JInternalFrame implements ActionListener, ItemListener, KeyListener {
 /**
  * Starts at 1 and the constructor sets it to 0 near its end, before it may call applySettings or
  * show the frame; only at 0 does actionPerformed react.
  */
 int building=1;
 /**
  * Upper bound used when applySettings clamps the page range, and the end of the default "1 -
  * pageCount" range text.
  */
 private int                 pageCount;
 private SizedComboBox       printerBox;
 private JLabel              iconLabel;
 private JButton             localSettingsButton;
 private JLabel              calibrateIcon;
 private JButton             calibrateButton;
 private JButton             clearCalibrationButton;

 private JButton             placeholderButtonA;
 private JButton             saveCalibrationButton;
 private JButton             placeholderButtonB;
 private JButton             applyButton;
 private JButton             cancelButton;
 private JButton             applyButton2;
 private JButton             cancelButton2;

 private JLabel              spareLabelA;
 private JLabel              spareLabelB;
 private JLabel              copiesLabel;
 private JLabel              pageRangeLabel;
 private JRadioButton        portraitRadio;
 private JRadioButton        landscapeRadio;
 /**
  * Loaded in mode 1 only; itemStateChanged writes the codes from the row boxes into it and saves
  * the whole array, and refreshPrinterRows reads the codes from it to preselect the boxes.
  */
 private PrinterEntry        printerEntries[];
 /**
  * This and the row arrays below hold ten slots indexed by row number and are allocated only in
  * mode 1, so they stay null in mode 0; applySettings reads them only when settings.mode is 1.
  */
 public JTextField           localNameFields[];
 private JLabel              numberLabels[];
 public SizedComboBox        unusedChoices[];
 public SizedComboBox        paperSizeBoxes[];
 public SizedComboBox        duplexBoxes[];
 public SizedComboBox        trayBoxes[];
 public SizedComboBox        orientationBoxes[];
 public SizedComboBox        colorBoxes[];
 public SizedComboBox        localPrinterBoxes[];
 private JRadioButton        radioButtons[];
 private JTextField          minXField;
 private JTextField          maxXField;
 private JTextField          minYField;
 private JTextField          maxYField;
 private JTextField          offsetXField;
 private JTextField          offsetYField;
 /**
  * Snapshot of the six calibration fields, taken by loadCalibration, by the save button and after
  * the calibration prompts; applySettings compares the fields with it to detect edits.
  */
 String                      savedOffsetX="";
 String                      savedOffsetY="";
 String                      savedMinX="";
 String                      savedMaxX="";
 String                      savedMinY="";
 String                      savedMaxY="";
 private JTextField          copiesField;
 private JTextField          pageRangeField;
 private JLabel              spareLabelC;
 /**
  * columnWidth sizes the printer box and the quick-tab buttons; the constructor sets contentHeight
  * to 480 again.
  */
 private int                 columnWidth=230,contentHeight=180;
 private PrintPanel          printerManager;
 String                      printerNames[];
 private MainFrame           settings;
 /**
  * Row 0 to 9 whose stored codes applySettings uses in mode 1; it is set from printerSlot in the
  * constructor and changed by selecting a row's radio button.
  */
 private int                 selectedPrinterIndex;
 public AppContext2          app;
 JCheckBox                   showDialogCheckBox;
 JCheckBox                   modeIICheckBox;
 JTextField                  tabWidthField;
 JTextField                  scaleField;
 /**
  * 0 makes itemStateChanged ignore every event; refreshPrinterRows holds it at 0 while it selects
  * items and sets it to 1 afterwards.
  */
 private int                 rowEventsOn=0;
 
 /**
  * keyTyped and keyPressed do nothing; only the release of F5 acts, in keyReleased.
  */
 @Override
 public final void keyTyped(KeyEvent e)
 {
 }

 @Override
 public final void keyPressed(KeyEvent e)
 {
 }

 @Override
 public final void keyReleased(KeyEvent e)
 {
  // F5 prints at once on the selected printer, with calibration mode reset to 0, and then closes
  // the frame. It does not go through applySettings, so copies, page range, orientation and row
  // codes from this dialog are not passed to the print panel.
  if (e.getKeyCode()==KeyEvent.VK_F5) {
   loadCalibration((String)printerBox.getSelectedItem());
   if (printerManager!=null) {
    printerManager.selectPrinter((String)printerBox.getSelectedItem());
    printerManager.setCalibrationMode(0);
    printerManager.printDocument();
   }
   dispose();
  }
 }

 /**
  * Fills the six calibration fields from the stored entry of the given printer and snapshots them.
  * Nothing happens without a print panel.
  */
 private void loadCalibration(String printerName)
 {
  String tmpStr;

  if (printerManager!=null) {

   // Uses the same key form as saveCalibration and the clear button, so all three address one
   // entry per printer.
   tmpStr=printerManager.host.mainFrame.logConnection.getCookie2("PRINTER"+printerManager.sanitizeName(printerName));
   // storeCalibrationLine writes a leading slash, so element 0 of the split is empty and the
   // values sit at indexes 1 to 6. For example, "/10/560/10/810/0/0/0/0/0/0/" gives minX "10" at
   // index 1 and offsetY "0" at index 6.
   String []tmpArr=tmpStr.split("/");
   // Clearing first means a printer without a stored entry (no slash in the value) shows empty
   // fields rather than the previous printer's values.
   minXField.setText("");
   maxXField.setText("");
   minYField.setText("");
   maxYField.setText("");
   offsetXField.setText("");
   offsetYField.setText("");
   // A cleared entry "///////0/0/0/0/" still contains slashes; indexes 1 to 6 are then empty
   // strings, so the fields stay empty.
   if (tmpStr.indexOf("/")     >=0) {
    minXField.setText(tmpArr[1]);
    maxXField.setText(tmpArr[2]);
    minYField.setText(tmpArr[3]);
    maxYField.setText(tmpArr[4]);
    offsetXField.setText(tmpArr[5]);
    offsetYField.setText(tmpArr[6]);
   }
   // The snapshot is taken after loading, so fields that only show stored values do not count as
   // edits in applySettings.
   savedMinX=""+minXField.getText();
   savedMaxX=""+maxXField.getText();
   savedMinY=""+minYField.getText();
   savedMaxY=""+maxYField.getText();
   savedOffsetX=""+offsetXField.getText();
   savedOffsetY=""+offsetYField.getText();
  }
 }



 /**
  * Pushes every choice of the dialog to the print panel and settings, prints and disposes the
  * frame. The calibration prompt comes first, because the following loadCalibration would
  * overwrite unsaved field edits.
  */
 void applySettings()
 {
  int     tmpInt=0;
  String  tmpStr;
  boolean edited;
  int     colorCode,trayCode,duplexCode;

  {
   // Any of the six fields differing from the snapshot counts as an edit and leads to the save
   // question.
   edited=false;
   if (minXField.getText().equals(savedMinX)==false) edited=true;
   if (maxXField.getText().equals(savedMaxX)==false) edited=true;
   if (minYField.getText().equals(savedMinY)==false) edited=true;
   if (maxYField.getText().equals(savedMaxY)==false) edited=true;
   if (offsetXField.getText().equals(savedOffsetX)==false) edited=true;
   if (offsetYField.getText().equals(savedOffsetY)==false) edited=true;
   if (edited==true) {
    if (JOptionPane.showConfirmDialog(PrinterSettingsDialog.this,
           "Wollen Sie die ver\u00e4nderten Kalibrierungswerte speichern?\n",
           "Kalibrierung",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
     // saveCalibration may store nothing (empty or non-numeric bounds, min not below max); the
     // reload below then brings back the previously stored values.
     saveCalibration();
    }
   } 

   // Reloads the selected printer's entry, so the fields and the snapshot show what is stored
   // before printing.
   loadCalibration((String)printerBox.getSelectedItem());
   if (printerManager!=null) {
    tmpStr=(String)printerBox.getSelectedItem();
    // The "*Automatisch*" entry appended by the constructor starts with "*Auto"; it is mapped to
    // the default printer reported by settings.
    if (tmpStr.startsWith("*Auto")) {
     tmpStr=settings.getDefaultPrinter();
     System.out.print("Set Default Printer "+tmpStr);
     printerManager.selectPrinter(tmpStr);
    }
    else {
     String tmpStr2=printerManager.getPrinterName();
     System.out.print("Set Printer "+tmpStr);
     System.out.print("Current Printer "+tmpStr2);
     // The printer is only selected again when its name differs from the print panel's current
     // printer.
     if (!tmpStr2.equals(tmpStr)) {
      printerManager.selectPrinter(tmpStr);
     }
    }
    
   }
   // The constructor always creates these four widgets, so the null checks pass there; the text
   // fields are passed on to settings as raw text.
   if (showDialogCheckBox!=null) {
    if (showDialogCheckBox.isSelected()==true) settings.setDialogOnPrint(true);
    else settings.setDialogOnPrint(false);
   }
   if (modeIICheckBox!=null) {
    if (modeIICheckBox.isSelected()==true) settings.setModeII(true);
    else settings.setModeII(false);
   }
   if (tabWidthField!=null) {
    settings.setTabWidth(tabWidthField.getText());
   }
   if (scaleField!=null) {
    settings.setScaleText(scaleField.getText());
   }
  }
  // A non-numeric copies field falls back to 1, and so does any value below 1; "0" and "abc" both
  // give 1.
  tmpInt=1;
  try {
   tmpInt=Integer.parseInt(copiesField.getText());
  }
  catch (Exception ex) {
   System.out.println ("E51:"+ex.getMessage());
   tmpInt=1;
  }
  if (tmpInt<1) tmpInt=1;
  if (printerManager!=null) {
   printerManager.setCopies(tmpInt);
  }

  // Parses the range text once spaces are removed. "1 - 5" gives 1 to 5, "3" gives 3 to 3, "7-2"
  // is swapped to 2 to 7, and "4-x" gives 4 and 1, swapped to 1 to 4.
  int    fromInt=1,  toInt=pageCount;
  // "5-" splits into the single element "5" because split drops trailing empty strings, so it
  // prints page 5 only. An empty field splits into one empty string, whose parse fails, giving 1
  // to 1.
  String    pageRangeStr=pageRangeField.getText().replaceAll(" ", "");
  String    pageRangeArr[]=pageRangeStr.split("-");
  if (pageRangeArr.length==1) {
   try {
    fromInt=Integer.parseInt(pageRangeArr[0]);
   }
   catch (Exception ex) {
    System.out.println ("E52:"+ex.getMessage());
    fromInt=1;
   }
   toInt=fromInt;
  }
  // "-4" splits into "" and "4"; the empty start fails to parse and becomes 1, so the range is 1
  // to 4.
  if (pageRangeArr.length >1) {
   try {
    fromInt=Integer.parseInt(pageRangeArr[0]);
   }
   catch (Exception ex) {
    System.out.print ("E871: "+ex.getMessage()+"/"+ex.getStackTrace());
    fromInt=1;
   }
   try {
    toInt  =Integer.parseInt(pageRangeArr[1]);
   }
   catch (Exception ex) {
    System.out.println ("E53:"+ex.getMessage());
    toInt=1;
   }
   if (fromInt>toInt) {
    tmpInt=fromInt;
    fromInt=toInt;
    toInt=tmpInt;
   }
  }
  // Clamps both ends into 1 to pageCount; with pageCount 10, "8-15" becomes 8 to 10. The upper
  // clamp runs last, so pageCount 0 yields 0 to 0.
  if (fromInt<1) fromInt=1;
  if (toInt  <1) toInt  =1;
  if (fromInt>pageCount) fromInt=pageCount;
  if (toInt  >pageCount) toInt  =pageCount;
  if (printerManager!=null) {
   printerManager.setPageRange(fromInt, toInt);
   // Resets calibration mode to 0, which the calibration test print set to 1.
   printerManager.setCalibrationMode(0);
   if (portraitRadio.isSelected()==true) {
    printerManager.setPortrait();
   }
   else {
    printerManager.setLandscape();
   }
  }

  // In mode 1 the row chosen by selectedPrinterIndex supplies paper, color and duplex defaults
  // from app.printJob.entries. The tray default is 0.
  if (printerManager!=null) {
   if (settings.mode==1) {
    tmpInt  =Integer.parseInt(app.printJob.entries[selectedPrinterIndex].paperCode); 
    colorCode =Integer.parseInt(app.printJob.entries[selectedPrinterIndex].colorCode); 
    duplexCode=Integer.parseInt(app.printJob.entries[selectedPrinterIndex].duplexCode); 
    trayCode   =0;
    // Box index 0 is the "*Auto*" item and keeps the stored code. Any other item gives its leading
    // digits: two for paper and tray, one for color and duplex, so a paper item starting "05 "
    // gives 5.
    if (paperSizeBoxes[selectedPrinterIndex].getSelectedIndex()>0) {
     tmpInt=Integer.parseInt(paperSizeBoxes[selectedPrinterIndex].getSelectedItem().toString().substring(0, 2));
    }
    if (colorBoxes[selectedPrinterIndex].getSelectedIndex()>0) {
     colorCode=Integer.parseInt(colorBoxes[selectedPrinterIndex].getSelectedItem().toString().substring(0, 1));
    }
    if (duplexBoxes[selectedPrinterIndex].getSelectedIndex()>0) {
     duplexCode=Integer.parseInt(duplexBoxes[selectedPrinterIndex].getSelectedItem().toString().substring(0, 1));
    }
    if (trayBoxes[selectedPrinterIndex].getSelectedIndex()>0) {
     trayCode=Integer.parseInt(trayBoxes[selectedPrinterIndex].getSelectedItem().toString().substring(0, 2));
    }
    // Passes the selected printer name and the four numeric codes to the print panel before
    // printing.
    printerManager.configureAttributes((String)printerBox.getSelectedItem(),tmpInt,colorCode,duplexCode,trayCode);
   }
   printerManager.printDocument();
  }

  // The frame is disposed even without a print panel, in which case nothing was printed.
  dispose();
 }


 /**
 * Handles selection events in printer focused windows.
 */
 @Override
 public final void actionPerformed (ActionEvent ae) {
  // building stays 1 for the whole constructor. Action events fired while the widgets are being
  // built and preselected, such as printerBox.setSelectedIndex, are ignored until line 1023 sets
  // it to 0.
  if (building==0) {

   // Opens the print panel's page dialog, then copies its current printer index and orientation
   // back into the printer box and radio buttons.
   if (ae.getSource()==iconLabel||
       ae.getSource()==localSettingsButton) {
    if (printerManager!=null) {
     printerManager.showPageDialog();
     printerBox.setSelectedIndex(printerManager.getPrinterIndex());
     // Orientation code "Q" means landscape; every other code shows portrait.
     if (printerManager.getOrientationCode().equals("Q")) {
      portraitRadio.setSelected(false);
      landscapeRadio.setSelected(true);
     }
     else {
      portraitRadio.setSelected(true);
      landscapeRadio.setSelected(false);
     }
    }
   }
   // Choosing a printer loads its calibration, selects it in the print panel and shows that
   // printer's orientation.
   if (ae.getSource()==printerBox) {
    loadCalibration((String)printerBox.getSelectedItem());
    if (printerManager!=null) {
     printerManager.selectPrinter((String)printerBox.getSelectedItem());
     if (printerManager.getOrientationCode().equals("Q")) {
      portraitRadio.setSelected(false);
      landscapeRadio.setSelected(true);
     }
     else {
      portraitRadio.setSelected(true);
      landscapeRadio.setSelected(false);
     }
    }
   }
   // The two orientation radios are not in a ButtonGroup, so each branch clears the other radio by
   // hand. The action command "H" belongs to portraitRadio and "Q" to landscapeRadio.
   if (ae.getSource()==portraitRadio||
       ae.getSource()==landscapeRadio) {
    if (ae.getActionCommand().equals("H")) {
     if (printerManager!=null) printerManager.setOrientationCode("H");
     landscapeRadio.setSelected(false);
    }
    if (ae.getActionCommand().equals("Q")) {
     if (printerManager!=null) printerManager.setOrientationCode("Q");
     portraitRadio.setSelected(false);
    }
   }
   if (ae.getSource()==applyButton||
       ae.getSource()==applyButton2) {
    applySettings();
   }
   if (ae.getSource()==cancelButton||
       ae.getSource()==cancelButton2) {
    dispose();
   }
   // Clearing stores six empty values for the selected printer, and the reload then empties the
   // fields and the snapshot.
   if (ae.getSource()==clearCalibrationButton) {
    String tmpStr="";
    if (printerManager!=null)
     storeCalibrationLine(
      "PRINTER"+printerManager.sanitizeName((String)printerBox.getSelectedItem()),
      "" ,
      "" ,
      "" ,
      "" ,
      "" ,
      ""
     );
    loadCalibration((String)printerBox.getSelectedItem());
   }
   // The snapshot is updated before saving, so a later applySettings does not ask again. The
   // reload then shows what was actually stored, which is the old entry if saveCalibration
   // rejected the values.
   if (ae.getSource()==saveCalibrationButton) {
    savedMinX=""+minXField.getText();
    savedMaxX=""+maxXField.getText();
    savedMinY=""+minYField.getText();
    savedMaxY=""+maxYField.getText();
    savedOffsetX=""+offsetXField.getText();
    savedOffsetY=""+offsetYField.getText();
    saveCalibration();
    loadCalibration((String)printerBox.getSelectedItem());
   }
   // Calibration runs as two confirmations. First a portrait test page is printed in calibration
   // mode 1; after the user confirms that it came out, the four visible bounds are asked for and
   // saved. The offsets are not asked for and keep their field values.
   if (ae.getSource()==calibrateButton) {
    if (JOptionPane.showConfirmDialog(PrinterSettingsDialog.this,
       "Wollen Sie den Drucker \n"+(String)printerBox.getSelectedItem()+" \n"+
       "kalibriern und dazu eine \nTestseite ausdrucken?\n",
       "Drucker Kalibrieren",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
     System.out.println ("Kal#1 ("+(String)printerBox.getSelectedItem()+")");
     loadCalibration((String)printerBox.getSelectedItem());
     if (printerManager!=null) {
      printerManager.selectPrinter((String)printerBox.getSelectedItem());
      // Calibration mode stays 1 in the print panel until applySettings or F5 sets it back to 0.
      printerManager.setCalibrationMode(1);
      printerManager.setPortrait();
      printerManager.printDocument();
     }
     if (JOptionPane.showConfirmDialog(PrinterSettingsDialog.this,
            "Wurde die Seite am Drucker ausgegeben?\n",
            "Testseite",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
      System.out.println ("Kal#2 ("+(String)printerBox.getSelectedItem()+")");
      // Empty bounds are filled with 10, 560, 10 and 810 as the values proposed in the input
      // dialogs.
      if (minXField.getText().length()==0) minXField.setText("10");
      if (maxXField.getText().length()==0) maxXField.setText("560");
      if (minYField.getText().length()==0) minYField.setText("10");
      if (maxYField.getText().length()==0) maxYField.setText("810");
      // If the user cancels an input dialog it returns null and the field becomes empty, so
      // saveCalibration returns without storing anything.
      minXField.setText((String)JOptionPane.showInputDialog(
       PrinterSettingsDialog.this,
       "Geben sie bitte den kleinsten \n sichtbaren wert der X-Achse ein:",
       "Min Wert X-Achse",
       JOptionPane.PLAIN_MESSAGE,null,null,minXField.getText()));
      maxXField.setText((String)JOptionPane.showInputDialog(
       PrinterSettingsDialog.this,
       "Geben sie bitte den gr\u00F6\u00DFten \n sichtbaren wert der X-Achse ein:",
       "Max Wert X_Achse",
       JOptionPane.PLAIN_MESSAGE,null,null,maxXField.getText()));
      minYField.setText((String)JOptionPane.showInputDialog(
       PrinterSettingsDialog.this,
       "Geben sie bitte den kleinsten \n sichtbaren wert der Y-Achse ein:",
       "Min Wert Y-Achse",
       JOptionPane.PLAIN_MESSAGE,null,null,minYField.getText()));
      maxYField.setText((String)JOptionPane.showInputDialog(
       PrinterSettingsDialog.this,
       "Geben sie bitte den gr\u00F6\u00DFten \n sichtbaren wert der Y-Achse ein:",
       "Max Wert Y-Achse",
       JOptionPane.PLAIN_MESSAGE,null,null,maxYField.getText()));
      // The snapshot is taken from the entered values even when saveCalibration rejects them, so
      // applySettings will not ask about them again.
      savedMinX=""+minXField.getText();
      savedMaxX=""+maxXField.getText();
      savedMinY=""+minYField.getText();
      savedMaxY=""+maxYField.getText();
      savedOffsetX=""+offsetXField.getText();
      savedOffsetY=""+offsetYField.getText();
      saveCalibration();
     }
    }
   }
  }
 }

 /**
  * Validates the six calibration fields and stores them for the selected printer. On any failed
  * check it returns without storing anything and without telling the user.
  */
 private void saveCalibration()
 {
  int minX=0,maxX=0,minY=0,maxY=0,offsetX=0,offsetY=0;
  // The four bounds are required; an empty bound stops the save.
  if ((minXField.getText()==null)||(minXField.getText().length()==0)) return;
  if ((maxXField.getText()==null)||(maxXField.getText().length()==0)) return;
  if ((minYField.getText()==null)||(minYField.getText().length()==0)) return;
  if ((maxYField.getText()==null)||(maxYField.getText().length()==0)) return;
  minX =parseCalibrationValue(minXField.getText());
  maxX=parseCalibrationValue(maxXField.getText());
  minY=parseCalibrationValue(minYField.getText());
  maxY=parseCalibrationValue(maxYField.getText());
  // Offsets are optional: an empty or non-numeric offset gives the -999 marker, which the next two
  // lines replace with 0.
  offsetX=parseCalibrationValue(offsetXField.getText());
  offsetY=parseCalibrationValue(offsetYField.getText());
  if (offsetX==-999) offsetX=0;
  if (offsetY==-999) offsetY=0;
  // A non-numeric bound stops the save. Because -999 is the marker, a typed "-999" is rejected as
  // well.
  if ((minX ==-999)||
      (maxX==-999)||
      (minY==-999)||
      (maxY==-999)) return; 
  // Each axis needs min strictly below max; for example minX 560 with maxX 10 stores nothing.
  if (minX>=maxX) return;
  if (minY>=maxY) return;
  String tmpStr="";
  if (printerManager!=null) {
   storeCalibrationLine(
    "PRINTER"+printerManager.sanitizeName((String)printerBox.getSelectedItem()),
    ""+minX ,
    ""+maxX,
    ""+minY,
    ""+maxY,
    ""+offsetX,
    ""+offsetY
   );
   return;
  }
 }

 /**
  * Joins the six values after a leading slash and appends four "0" fields. loadCalibration reads
  * only indexes 1 to 6. Values 10, 560, 10, 810, 0, 0 give "/10/560/10/810/0/0/0/0/0/0/".
  */
 private void storeCalibrationLine(String key,String minX, String maxX,String minY,String maxY,String offsetX, String offsetY)
 {
  String tmpVal="";
  tmpVal=tmpVal+"/"+minX;
  tmpVal=tmpVal+"/"+maxX;
  tmpVal=tmpVal+"/"+minY;
  tmpVal=tmpVal+"/"+maxY;
  tmpVal=tmpVal+"/"+offsetX;
  tmpVal=tmpVal+"/"+offsetY;
  tmpVal=tmpVal+"/"+"0/0/0/0/";
  settings.logConnection.setCookie2(key,tmpVal);
 }

 /**
  * Returns the parsed integer, or -999 for any text Integer.parseInt rejects, such as "", "12px"
  * or "1.5".
  */
 private int parseCalibrationValue(String str)
 {
  int tmpInt=-999;
  try {
   tmpInt=Integer.parseInt(str);
  }
  catch (Exception ex) {
   tmpInt=-999;
  }
  return(tmpInt);
 }

 /**
 * Builds the printer settings dialog; when the dialog is not to be shown
 * and a printer is available, the settings are applied directly.
 */
 public PrinterSettingsDialog(int fromPage, int toPage, MainFrame mySettings,int printerSlot,int pgCnt,AppContext2 mainAppA,Object printerChoices[], int selectedPrinterIndexP,PrintPanel printerManagerA, int copies, int landscape)
 {
  // The title gets the page range when fromPage is above 0: "Seite a bis b", or "Seite a" when
  // both are equal.
  super("Lokale Druckereinstellungen");
  if (fromPage>0) {
   if (fromPage!=toPage) setTitle(getTitle()+" Seite "+fromPage+" bis "+toPage);
   else setTitle(getTitle()+" Seite "+fromPage);
  }
  // Set again explicitly so that events fired while the widgets are built and preselected are
  // ignored by actionPerformed.
  building=1;
  settings=mySettings;
  selectedPrinterIndex=printerSlot;
  app=mainAppA;
  pageCount=pgCnt;
  printerManager=printerManagerA;
  int n1=0;
  // Every icon below comes from getImage2; when it returns null, that label or button is not
  // created and its field stays null.
  ImageLoaderPanel imageTool=new ImageLoaderPanel(app.mainFrame.imageSource);
  String tmpStr="images/toolb1.png";
  Image image=imageTool.getImage2(tmpStr);
  addKeyListener(PrinterSettingsDialog.this);
  Image tmpImage=null;
  if (image!=null) {
   setFrameIcon(new ImageIcon(image));
  }
  else System.out.println("Err. b30: "+"Image"+tmpStr+" konnte nicht geladen werden");
  columnWidth =230;
  contentHeight=480;
  int space   =  5;
  int labelX  = 15;
  int currentY=space;
  Container c = getContentPane();
  // With a null layout, every component is placed by setLocation and setSize; the panels built
  // below do the same.
  c.setLayout(null);
  setOpaque(true);
  JPanel quickPanel=new JPanel();
  quickPanel.setLayout(null);
  JPanel managePanel=new JPanel();
  managePanel.setLayout(null);

  JTabbedPane tabbedPane=new JTabbedPane();
  tabbedPane.addTab("Quick Dialog", quickPanel);
  tabbedPane.addTab("Druckerverwaltung", managePanel);
  tabbedPane.setLocation(0,0);
  // Without a print panel the quick tab is disabled and the management tab is shown. In mode 0 the
  // management tab is disabled; if both cases apply, both tabs end up disabled with tab 0
  // selected.
  if (printerManager==null) {
   tabbedPane.setEnabledAt(0,false);
   tabbedPane.setSelectedIndex(1);
  }
  if (settings.mode==0) {
   tabbedPane.setEnabledAt(1,false);
   tabbedPane.setSelectedIndex(0);
  }
  currentY+=20;
  tmpStr="images/list_5_57.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   JLabel label = new JLabel(imageIcon);
   label.setLocation(labelX,currentY);
   label.setSize(25,25);
   label.setHorizontalAlignment(SwingConstants.CENTER);
   label.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(label);
  }
  // The printer list is the given choices plus "*Automatisch*" at the end, at index
  // printerChoices.length; with three printers that is index 3.
  printerNames=new String[printerChoices.length+1];
  for (int i3=0;i3<printerChoices.length;i3++) {
   printerNames[i3]=(String)printerChoices[i3];
  }
  printerNames[printerChoices.length]="*Automatisch*";
  printerBox = new SizedComboBox(printerNames,columnWidth-30,20,0,0, PrinterSettingsDialog.this);
  // This fires an action event, ignored because building is still 1.
  printerBox.setSelectedIndex(selectedPrinterIndexP); 
  printerBox.setLocation(labelX+30,currentY);
  printerBox.setSize(columnWidth-30,20);
  printerBox.setVisible(true);
  printerBox.addKeyListener(PrinterSettingsDialog.this);
  printerBox.addActionListener(PrinterSettingsDialog.this);
  quickPanel.add(printerBox);
  currentY+=20+10;

/* Kalibrierungs Icon und Felder ----------------- */
  minXField  = new JTextField("");
  // The calibration fields form a cross around the icon: minX left and maxX right of it, minY
  // above it and maxY below it.
  minXField.setLocation(labelX+90,currentY+25);
  minXField.setSize(30,20);
  minXField.setVisible(true);
  quickPanel.add(minXField);
  maxXField  = new JTextField("");
  maxXField.setLocation(labelX+90+30+30,currentY+25);
  maxXField.setSize(30,20);
  maxXField.setVisible(true);
  quickPanel.add(maxXField);
  tmpStr="images/list_5_46.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   JLabel label = new JLabel(imageIcon);
   label.setLocation(labelX+90+30,currentY+25);
   label.setSize(30,25);
   label.setHorizontalAlignment(SwingConstants.CENTER);
   label.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(label);
  }
  minYField  = new JTextField("");
  minYField.setLocation(labelX+90+30,currentY);
  minYField.setSize(30,20);
  minYField.setVisible(true);
  quickPanel.add(minYField);
  maxYField  = new JTextField("");
  maxYField.setLocation(labelX+90+30,currentY+25+25);
  maxYField.setSize(30,20);
  maxYField.setVisible(true);
  quickPanel.add(maxYField);
  tmpStr="images/list_5_659.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   calibrateButton = new JButton(imageIcon);
   calibrateButton.setLocation(labelX+30+150+25,currentY);
   calibrateButton.setSize(25,25);
   calibrateButton.setVisible(true);
   calibrateButton.setHorizontalAlignment(SwingConstants.CENTER);
   calibrateButton.setVerticalAlignment  (SwingConstants.CENTER);
   calibrateButton.addKeyListener(PrinterSettingsDialog.this);
   calibrateButton.addActionListener(PrinterSettingsDialog.this);
   calibrateButton.setToolTipText("Drucker Kalibrieren");
   quickPanel.add(calibrateButton);
  }
  tmpStr="images/list_5_44.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   clearCalibrationButton = new JButton(imageIcon);
   clearCalibrationButton.setLocation(labelX+30+150+25,currentY+25);
   clearCalibrationButton.setSize(25,25);
   clearCalibrationButton.setVisible(true);
   clearCalibrationButton.setHorizontalAlignment(SwingConstants.CENTER);
   clearCalibrationButton.setVerticalAlignment  (SwingConstants.CENTER);
   clearCalibrationButton.addKeyListener(PrinterSettingsDialog.this);
   clearCalibrationButton.setToolTipText("Kalibrierung l\u00f6schen");
   clearCalibrationButton.addActionListener(PrinterSettingsDialog.this);
   quickPanel.add(clearCalibrationButton);
  }
  tmpStr="images/list_5_60.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   saveCalibrationButton = new JButton(imageIcon);
   saveCalibrationButton.setLocation(labelX+30+150+25,currentY+25+25);
   saveCalibrationButton.setSize(25,25);
   saveCalibrationButton.setVisible(true);
   saveCalibrationButton.setHorizontalAlignment(SwingConstants.CENTER);
   saveCalibrationButton.setVerticalAlignment  (SwingConstants.CENTER);
   saveCalibrationButton.addKeyListener(PrinterSettingsDialog.this);
   saveCalibrationButton.addActionListener(PrinterSettingsDialog.this);
   saveCalibrationButton.setToolTipText("Kalibrierung speichern");
   quickPanel.add(saveCalibrationButton);
  }
  tmpStr="images/list_5_659.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   calibrateIcon = new JLabel(imageIcon);
   calibrateIcon.setLocation(labelX,currentY);
   calibrateIcon.setSize(25,25);
   calibrateIcon.setHorizontalAlignment(SwingConstants.CENTER);
   calibrateIcon.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(calibrateIcon);
  }
  JLabel calibrationLabel = new JLabel("Kalibrierung");
  calibrationLabel.setLocation(labelX+30,currentY);
  calibrationLabel.setSize(150,20);
  calibrationLabel.setVisible(true);
  quickPanel.add(calibrationLabel); 
  // Moves past the three 25-pixel rows of the calibration cross plus a 10-pixel gap.
  currentY+=25+25+25+10;
  JLabel offsetXLabel = new JLabel("Offset X");
  offsetXLabel.setLocation(labelX+30,currentY);
  offsetXLabel.setSize(150,20);
  offsetXLabel.setVisible(true);
  quickPanel.add(offsetXLabel); 
  offsetXField= new JTextField("");
  offsetXField.setLocation(labelX+90,currentY);
  offsetXField.setSize(30,20);
  offsetXField.setVisible(true);
  quickPanel.add(offsetXField);
  currentY+=25;
  JLabel offsetYLabel = new JLabel("Offset Y");
  offsetYLabel.setLocation(labelX+30,currentY);
  offsetYLabel.setSize(150,20);
  offsetYLabel.setVisible(true);
  quickPanel.add(offsetYLabel); 
  offsetYField= new JTextField("");
  offsetYField.setLocation(labelX+90,currentY);
  offsetYField.setSize(30,20);
  offsetYField.setVisible(true);
  quickPanel.add(offsetYField);
  currentY+=25;
  tmpStr="images/list_5_58.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   // iconLabel is reassigned for each of the next three icons, so the field ends up holding the
   // last of them that loaded.
   iconLabel = new JLabel(imageIcon);
   iconLabel.setLocation(labelX,currentY);
   iconLabel.setSize(25,25);
   iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
   iconLabel.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(iconLabel);
  }
  localSettingsButton = new JButton("Lokale Druckereinstellungen");
  localSettingsButton.setLocation(labelX+30,currentY);
  localSettingsButton.setSize(columnWidth-30,25);
  localSettingsButton.setVisible(true);
  localSettingsButton.addKeyListener(PrinterSettingsDialog.this);
  localSettingsButton.addActionListener(PrinterSettingsDialog.this);
  quickPanel.add(localSettingsButton);
  currentY+=30;
  tmpStr="images/list_0_6.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   iconLabel = new JLabel(imageIcon);
   iconLabel.setLocation(labelX,currentY);
   iconLabel.setSize(25,25);
   iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
   iconLabel.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(iconLabel);
  }
  portraitRadio = new JRadioButton("Hochformat");
  portraitRadio.setActionCommand("H");
  portraitRadio.addActionListener(PrinterSettingsDialog.this);
  portraitRadio.setLocation(labelX+30,currentY);
  portraitRadio.setSize(columnWidth-30,25);
  portraitRadio.setVisible(true);
  quickPanel.add(portraitRadio);
  currentY+=30;
  tmpStr="images/list_0_32.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   iconLabel = new JLabel(imageIcon);
   iconLabel.setLocation(labelX,currentY);
   iconLabel.setSize(25,25);
   iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
   iconLabel.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(iconLabel);
  }
  landscapeRadio = new JRadioButton("Querformat");
  landscapeRadio.setActionCommand("Q");
  landscapeRadio.addActionListener(PrinterSettingsDialog.this);
  landscapeRadio.setLocation(labelX+30,currentY);
  landscapeRadio.setSize(columnWidth-30,25);
  landscapeRadio.setVisible(true);
  quickPanel.add(landscapeRadio);
  // A landscape value of 1 preselects landscape; any other value preselects portrait.
  if (landscape==1) {
   portraitRadio.setSelected(false);
   landscapeRadio.setSelected(true);
  }
  else {
   portraitRadio.setSelected(true);
   landscapeRadio.setSelected(false);
  }
  currentY+=30;
  tmpStr="images/list_5_42.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   JLabel label = new JLabel(imageIcon);
   label.setLocation(labelX,currentY);
   label.setSize(25,25);
   label.setHorizontalAlignment(SwingConstants.CENTER);
   label.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(label);
  }
  copiesLabel = new JLabel("Anzahl der Kopien");
  copiesLabel.setLocation(labelX+30,currentY);
  copiesLabel.setSize(150,20);
  copiesLabel.setVisible(true);
  quickPanel.add(copiesLabel);
  // Copies below 1 are shown as 1, the same floor applySettings uses.
  if (copies<1) copies=1;
  copiesField = new JTextField(""+copies);
  copiesField.setLocation(labelX+160+40,currentY);
  copiesField.setSize(30,20);
  copiesField.setVisible(true);
  quickPanel.add(copiesField);
  currentY+=25;
  tmpStr="images/list_5_66.png";
  image=imageTool.getImage2(tmpStr);
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   JLabel label = new JLabel(imageIcon);
   label.setLocation(labelX,currentY);
   label.setSize(25,25);
   label.setHorizontalAlignment(SwingConstants.CENTER);
   label.setVerticalAlignment  (SwingConstants.CENTER);
   quickPanel.add(label);
  }
  pageRangeLabel = new JLabel("Seitenbereich");
  pageRangeLabel.setLocation(labelX+30,currentY);
  pageRangeLabel.setSize(150,20);
  pageRangeLabel.setVisible(true);
  quickPanel.add(pageRangeLabel);
  // The default range covers the whole document, for example "1 - 12" for twelve pages;
  // applySettings removes the spaces before splitting on "-".
  pageRangeField = new JTextField("1 - "+pageCount);
  pageRangeField.setLocation(labelX+160,currentY);
  pageRangeField.setSize(70,20);
  pageRangeField.setVisible(true);
  quickPanel.add(pageRangeField);
  currentY+=40;
  int buttonX=120;
  tmpStr="images/list_5_24.png";
  image=imageTool.getImage2(tmpStr);
  // The cancel and apply images are kept so the management tab can reuse them for its own buttons.
  Image cancelImage=image;
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   cancelButton    = new JButton(imageIcon);
   cancelButton.setLocation(buttonX,currentY);
   cancelButton.setSize(25,25);
   cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
   cancelButton.setVerticalAlignment  (SwingConstants.CENTER);
   cancelButton.addKeyListener(PrinterSettingsDialog.this);
   cancelButton.addActionListener(PrinterSettingsDialog.this);
   quickPanel.add(cancelButton);
  }
  buttonX+=30;
  tmpStr="images/list_5_25.png";
  image=imageTool.getImage2(tmpStr);
  Image applyImage=image;
  if (image!=null) {
   ImageIcon imageIcon=new ImageIcon(image);
   applyButton     = new JButton(imageIcon);
   applyButton.setLocation(buttonX,currentY);
   applyButton.setSize(25,25);
   applyButton.setHorizontalAlignment(SwingConstants.CENTER);
   applyButton.setVerticalAlignment  (SwingConstants.CENTER);
   applyButton.addKeyListener(PrinterSettingsDialog.this);
   applyButton.addActionListener(PrinterSettingsDialog.this);
   quickPanel.add(applyButton);
  }
  buttonX+=30;
  // dialog width for the quick dialog only
  n1=300;
 // Mode 1 adds the management table: one row per printer slot, each with a radio button, a label,
 // the entry's name and six combo boxes.
 if (settings.mode==1) {
  // The boxes are preselected from these loaded entries, while the name fields and the "*Auto*"
  // labels use app.printJob.entries.
  printerEntries=app.printJob.loadEntries();
  localNameFields = new JTextField[10];
  numberLabels    = new JLabel   [10];
  unusedChoices   = new SizedComboBox[10];
  paperSizeBoxes  = new SizedComboBox[10];
  duplexBoxes     = new SizedComboBox[10];
  trayBoxes       = new SizedComboBox[10];
  orientationBoxes= new SizedComboBox[10];
  colorBoxes      = new SizedComboBox[10];
  localPrinterBoxes=new SizedComboBox[10];
  radioButtons    = new JRadioButton[10];
  JLabel headerLabel = new JLabel("");
  headerLabel.setLocation(10,25);
  headerLabel.setSize(20,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("CWL Drucker");
  headerLabel.setLocation(10+20+5,25);
  headerLabel.setSize(130,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Drucker Lokal");
  headerLabel.setLocation(10+20+5+130+5,25);
  headerLabel.setSize(120,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Papierformat");
  headerLabel.setLocation(10+20+5+130+5+120+5,25);
  headerLabel.setSize(120,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Duplex");
  headerLabel.setLocation(10+20+5+130+5+120+5+120+5,25);
  headerLabel.setSize(100,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Tray");
  headerLabel.setLocation(10+20+5+130+5+120+5+120+5+100+5,25);
  headerLabel.setSize(100,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Orientierung");
  headerLabel.setLocation(10+20+5+130+5+120+5+120+5+100+5+100+5,25);
  headerLabel.setSize(100,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  headerLabel = new JLabel("Farbe");
  headerLabel.setLocation(10+20+5+130+5+120+5+120+5+100+5+100+5+100+5,25);
  headerLabel.setSize(100,20);
  headerLabel.setVisible(true);
  managePanel.add(headerLabel);
  // Column positions are running sums of the widths plus 5-pixel gaps; the sum here is 840, but
  // the loop below assigns n1 again.
  n1=10+20+5+130+5+120+5+120+5+100+5+100+5+100+5+100+5;
  int currentY0=50;
  int deltaYa=21;
  ButtonGroup buttonGroup= new ButtonGroup();
  // Rows start at y 50 and are 21 pixels apart, so row 9 sits at y 239.
  for (int i1=0;i1<10;i1++) {
   // Element 0 of each shared choice array is rewritten before this row's boxes are built, so its
   // "*Auto*" label shows this row's stored code, for example "0 *Auto* [2]".
   app.printJob.duplexChoices[0]="0 *Auto* ["+app.printJob.entries[i1].duplexCode+"]";
   app.printJob.colorChoices[0]="0 *Auto* ["+app.printJob.entries[i1].colorCode+"]";
   app.printJob.orientationChoices[0]="0 *Auto* ["+app.printJob.entries[i1].orientationCode+"]";
   app.printJob.extraChoices[0]="0 *Auto* ["+app.printJob.entries[i1].extraCode+"]";
   app.printJob.paperChoices[0]="00 *Auto* ["+app.printJob.entries[i1].paperCode+"]";
   n1=10;
   radioButtons[i1]=new JRadioButton();
   radioButtons[i1].addItemListener(PrinterSettingsDialog.this);
   radioButtons[i1].setLocation(n1,currentY0+i1*deltaYa);
   radioButtons[i1].setSize(20,20);
   radioButtons[i1].setVisible(true);
   buttonGroup.add(radioButtons[i1]);
   managePanel.add(radioButtons[i1]);
   n1  += 20+5;
   // Row 0 is labeled "Std" and rows 1 to 9 "P1" to "P9". The ButtonGroup makes the row radios
   // mutually exclusive.
   if (i1==0) numberLabels[i1]=new JLabel("Std");
   else numberLabels[i1]=new JLabel("P"+i1);
   numberLabels[i1].setLocation(n1,currentY0+i1*deltaYa);
   numberLabels[i1].setSize(20,20);
   numberLabels[i1].setVisible(true);
   managePanel.add(numberLabels[i1]);
   n1=10+20+5+20;
   localNameFields[i1] = new JTextField("");
   localNameFields[i1].setLocation(n1,currentY0+i1*deltaYa);
   localNameFields[i1].setSize(110,20);
   localNameFields[i1].setVisible(true);
   // The name is read-only; refreshPrinterRows fills it and its tooltip.
   localNameFields[i1].setEditable(false);
   managePanel.add(localNameFields[i1]);
   n1=10+20+5+130+5;
   // Uses the same printerNames list as printerBox, so indexes match and selectPrinter can copy a
   // row's index straight into printerBox.
   localPrinterBoxes[i1] = new SizedComboBox(printerNames,120,20,0,i1, PrinterSettingsDialog.this);
   localPrinterBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   localPrinterBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   localPrinterBoxes[i1].setSize(120,20);
   localPrinterBoxes[i1].setVisible(true);
   managePanel.add(localPrinterBoxes[i1]);
   n1=10+20+5+130+5+120+5;
   paperSizeBoxes[i1] = new SizedComboBox(app.printJob.paperChoices,120,20,0,i1, PrinterSettingsDialog.this);
   paperSizeBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   paperSizeBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   paperSizeBoxes[i1].setSize(120,20);
   paperSizeBoxes[i1].setVisible(true);
   managePanel.add(paperSizeBoxes[i1]);
   n1=10+20+5+130+5+120+5+120+5;
   duplexBoxes[i1]    = new SizedComboBox(app.printJob.duplexChoices,100,20,0,i1, PrinterSettingsDialog.this);
   duplexBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   duplexBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   duplexBoxes[i1].setSize(100,20);
   duplexBoxes[i1].setVisible(true);
   managePanel.add(duplexBoxes[i1]);
   n1=10+20+5+130+5+120+5+120+5+100+5;
   trayBoxes[i1]    = new SizedComboBox(app.printJob.trayChoices,100,20,1,i1, PrinterSettingsDialog.this);
   trayBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   trayBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   trayBoxes[i1].setSize(100,20);
   trayBoxes[i1].setVisible(true);
   managePanel.add(trayBoxes[i1]);
   n1=10+20+5+130+5+120+5+120+5+100+5+100+5;
   orientationBoxes[i1] = new SizedComboBox(app.printJob.orientationChoices,100,20,0,i1, PrinterSettingsDialog.this);
   orientationBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   orientationBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   orientationBoxes[i1].setSize(100,20);
   orientationBoxes[i1].setVisible(true);
   managePanel.add(orientationBoxes[i1]);
   n1=10+20+5+130+5+120+5+120+5+100+5+100+5+100+5;
   colorBoxes[i1]       = new SizedComboBox(app.printJob.colorChoices,100,20,0,i1, PrinterSettingsDialog.this);
   colorBoxes[i1].addItemListener(PrinterSettingsDialog.this);
   colorBoxes[i1].setLocation(n1,currentY0+i1*deltaYa);
   colorBoxes[i1].setSize(100,20);
   colorBoxes[i1].setVisible(true);
   managePanel.add(colorBoxes[i1]);
   n1=10+20+5+130+5+120+5+120+5+100+5+100+5+100+5+100+5;
   n1+=15;
  }
  // The quick tab's buttons ended at y 345, so these sit at y 315, below the last table row at y
  // 239; n1 has become 855, which sets the frame width.
  int current0=currentY-1*30;
  buttonX=120;
  if (cancelImage!=null) {
   ImageIcon imageIcon=new ImageIcon(cancelImage);
   cancelButton2     = new JButton(imageIcon);
   cancelButton2.setLocation(buttonX,current0);
   cancelButton2.setSize(25,25);
   cancelButton2.setHorizontalAlignment(SwingConstants.CENTER);
   cancelButton2.setVerticalAlignment  (SwingConstants.CENTER);
   cancelButton2.addKeyListener(PrinterSettingsDialog.this);
   cancelButton2.addActionListener(PrinterSettingsDialog.this);
   managePanel.add(cancelButton2);
  }
  buttonX+=30;
  if (applyImage!=null) {
   ImageIcon imageIcon=new ImageIcon(applyImage);
   applyButton2     = new JButton(imageIcon);
   applyButton2.setLocation(buttonX,current0);
   applyButton2.setSize(25,25);
   applyButton2.setHorizontalAlignment(SwingConstants.CENTER);
   applyButton2.setVerticalAlignment  (SwingConstants.CENTER);
   applyButton2.addKeyListener(PrinterSettingsDialog.this);
   applyButton2.addActionListener(PrinterSettingsDialog.this);
   managePanel.add(applyButton2);
  }
  currentY=current0+30;
  // Fills every row only after all of its boxes exist; the selectPrinter call then copies the
  // chosen row into the quick tab.
  refreshPrinterRows();
  // Runs while building is still 1, so the printerBox change it makes does not trigger
  // actionPerformed.
  selectPrinter(selectedPrinterIndex);
 }
 // In both modes currentY reaches 380 here, so the option row sits at the same height in either
 // tab.
 currentY+=35;
  showDialogCheckBox=new JCheckBox("Druckerdialog bei jedem Ausdruck anzeigen");
  showDialogCheckBox.setLocation(10,currentY);
  showDialogCheckBox.setSize(290,20);
  showDialogCheckBox.setVisible(true);
  if (settings.isShowDialog()==true) showDialogCheckBox.setSelected(true);
  // The options go to the quick tab in mode 0 and to the management tab otherwise, matching the
  // tab that stays enabled.
  if (settings.mode==0) quickPanel.add(showDialogCheckBox);
  else                  managePanel.add(showDialogCheckBox);
  modeIICheckBox=new JCheckBox("Druckermodus II (z.B. f\u00FCr MAC OSX Lion)");
  modeIICheckBox.setLocation(310,currentY);
  modeIICheckBox.setSize(290,20);
  modeIICheckBox.setVisible(true);
  if (settings.isModeII()==true) modeIICheckBox.setSelected(true);
  JLabel tabLabel=new JLabel("RTF Std. Tabulator [px]"); 
  tabLabel.setLocation(610,currentY);
  tabLabel.setSize(130,20);
  tabLabel.setVisible(true);
  // The tab width and scale fields start from the static LayoutConstants values; applySettings
  // hands their text to settings.
  tabWidthField  = new JTextField(""+LayoutConstants.tabWidth);
  tabWidthField.setLocation(750,currentY);
  tabWidthField.setSize(50,20);
  tabWidthField.setVisible(true);
  JLabel rowLabel=new JLabel("RTF Skalierung [%]"); 
  rowLabel.setLocation(610,currentY+25);
  rowLabel.setSize(130,20);
  rowLabel.setVisible(true);
  scaleField  = new JTextField(""+LayoutConstants.scalePercent);
  scaleField.setLocation(750,currentY+25);
  scaleField.setSize(50,20);
  scaleField.setVisible(true);
  if (settings.mode==0) {
   quickPanel.add(modeIICheckBox);
   quickPanel.add(tabLabel);
   quickPanel.add(tabWidthField);
   quickPanel.add(rowLabel);
   quickPanel.add(scaleField);
  }
  else {
   managePanel.add(modeIICheckBox);
   managePanel.add(tabLabel);
   managePanel.add(tabWidthField);
   managePanel.add(rowLabel);
   managePanel.add(scaleField);
  }  
  currentY+=30;
  // Cleared before a possible direct applySettings call, so events from then on are handled by
  // actionPerformed.
  building=0;
  // Mac systems get 30 pixels of extra width and 40 of extra height. Elsewhere the frame is n1
  // wide: 300 in mode 0 and 855 in mode 1.
  if (System.getProperty("os.name").toLowerCase().indexOf("mac")>=0) {
   setSize(n1+15+15,480+55);
   tabbedPane.setSize(n1+5+5,425+65);
  }
  else {
   setSize(n1,480+15);
   tabbedPane.setSize(n1,425+35);
  }
  c.add(tabbedPane);
  setLocation(50,50);
  // When the dialog is not meant to be shown and a print panel exists, the frame is never made
  // visible: applySettings prints and disposes at once. The fields and the snapshot are all still
  // empty, so no save question appears.
  if ((settings.isShowDialog()==false)&&(printerManager!=null)) {
   applySettings();
  }
  else {
   setVisible(true);
   app.mainFrame.desktop.add(PrinterSettingsDialog.this);
   toFront();
  }
  // Loads the preselected printer's calibration into the fields and the snapshot for the visible
  // dialog; on the direct-print path it runs after the frame has been disposed.
  loadCalibration((String)printerBox.getSelectedItem());
 }

 /**
  * Copies the stored codes of all 10 rows into their boxes. Events are off (rowEventsOn 0)
  * while selecting and switched on at the end, so filling the boxes does not write entries back or
  * save them.
  */
 private void refreshPrinterRows()
 {
  // rowEventsOn also starts at 0, so events from building the boxes in the constructor are ignored
  // as well.
  rowEventsOn=0;
  for (int i1=0;i1<10;i1++) {
   // Without a print panel no row is marked; otherwise only the row at selectedPrinterIndex is
   // marked.
   if (printerManager==null) radioButtons[i1].setSelected(false);
   else if (i1==selectedPrinterIndex) radioButtons[i1].setSelected(true);
   else radioButtons[i1].setSelected(false);
   // The name and tooltip come from app.printJob.entries; the tooltip lists the label and the two
   // detail values on separate lines.
   localNameFields[i1].setText(app.printJob.entries[i1].label);
   localNameFields[i1].setToolTipText(app.printJob.entries[i1].label+'\n'+app.printJob.entries[i1].detailA+'\n'+app.printJob.entries[i1].detailB);
   for (int i2=0;i2<app.printJob.paperChoices.length;i2++) {
    // A code matches the choice that begins with that code and a space; code "05" selects the item
    // starting with "05 ". With no match the box keeps its current item, and with several matches
    // the last one wins.
    if (app.printJob.paperChoices[i2].startsWith(printerEntries[i1].paperCode+' ')) paperSizeBoxes[i1].setSelectedIndex(i2);
   }
   for (int i2=0;i2<app.printJob.duplexChoices.length;i2++) {
    if (app.printJob.duplexChoices[i2].startsWith(printerEntries[i1].duplexCode+' ')) duplexBoxes[i1].setSelectedIndex(i2);
   }
   for (int i2=0;i2<app.printJob.trayChoices.length;i2++) {
    // Tray codes match with or without a leading zero, so "3" selects an item starting with "3 "
    // or with "03 ".
    if ((app.printJob.trayChoices[i2].startsWith(printerEntries[i1].trayCode+   ' ')) ||
        (app.printJob.trayChoices[i2].startsWith("0"+printerEntries[i1].trayCode+' '))) {
         trayBoxes[i1].setSelectedIndex(i2);
       }
   }
   for (int i2=0;i2<app.printJob.orientationChoices.length;i2++) {
    if (app.printJob.orientationChoices[i2].startsWith(printerEntries[i1].orientationCode+' ')) orientationBoxes[i1].setSelectedIndex(i2);
   }
   for (int i2=0;i2<app.printJob.colorChoices.length;i2++) {
    if (app.printJob.colorChoices[i2].startsWith(printerEntries[i1].colorCode+' ')) colorBoxes[i1].setSelectedIndex(i2);
   }
   for (int i2=0;i2<printerNames.length;i2++) {
    // The local printer is matched by exact name; a name that is not in printerNames leaves the
    // box unchanged.
    if (printerNames[i2].equals(printerEntries[i1].localName)) localPrinterBoxes[i1].setSelectedIndex(i2);
   }
  }
  // From here on, box changes by the user update printerEntries and are saved.
  rowEventsOn=1;
 }

 /**
  * Copies the given row's local printer index into printerBox and maps its orientation box onto
  * the radios: index 1 portrait, index 2 landscape, index 0 (*Auto*) leaves the radios as they
  * are.
  */
 private void selectPrinter(int selectedPrinterIndexP)
 {
  // The index can be taken over directly because both boxes are built from printerNames.
  printerBox.setSelectedIndex(localPrinterBoxes[selectedPrinterIndexP].getSelectedIndex());
  if (orientationBoxes[selectedPrinterIndexP].getSelectedIndex()==0) {
  }
  if (orientationBoxes[selectedPrinterIndexP].getSelectedIndex()==1) {
   portraitRadio.setSelected(true);
   landscapeRadio.setSelected(false);
  }
  if (orientationBoxes[selectedPrinterIndexP].getSelectedIndex()==2) {
   portraitRadio.setSelected(false);
   landscapeRadio.setSelected(true);
  }
 }

 /**
  * Records a user's change in the management table: a row radio makes that row the current
  * printer, and a box change stores the new code in printerEntries and saves all entries.
  */
 @Override
 public void itemStateChanged(ItemEvent e)
 {
  boolean changed=false;
  if (rowEventsOn==1) {
   // Only SELECTED events count, so the DESELECTED event that comes with every change is skipped.
   if (e.getStateChange() == ItemEvent.SELECTED) {
    for (int i1=0;i1<10;i1++) {
     // Choosing a row changes the row applySettings uses; it sets no change flag, so nothing is
     // saved.
     if ((e.getSource()==radioButtons[i1])&&(radioButtons[i1].isSelected())) {
      selectedPrinterIndex=i1;
      System.out.println("Druckernummer="+selectedPrinterIndex);
      selectPrinter(i1);
     }
     if (e.getSource()==paperSizeBoxes[i1]) {
      System.out.println("Change Papersize#"+i1+" to "+paperSizeBoxes[i1].getSelectedItem());
      // The stored code is the leading part of the item: two characters for paper and tray, one
      // for duplex, orientation and color. For example, "05 ..." stores "05", and choosing the
      // "*Auto*" item stores "00" or "0".
      printerEntries[i1].paperCode=paperSizeBoxes[i1].getSelectedItem().toString().substring(0, 2);
      changed=true;
     }
     if (e.getSource()==duplexBoxes[i1]) {
      System.out.println("Change Duplex#"+i1+" to "+duplexBoxes[i1].getSelectedItem());
      printerEntries[i1].duplexCode=duplexBoxes[i1].getSelectedItem().toString().substring(0, 1);
      changed=true;
     }
     if (e.getSource()==trayBoxes[i1]) {
      System.out.println("Change Tray#"+i1+" to "+trayBoxes[i1].getSelectedItem());
      printerEntries[i1].trayCode=trayBoxes[i1].getSelectedItem().toString().substring(0, 2);
      changed=true;
     }
     if (e.getSource()==orientationBoxes[i1]) {
      System.out.println("Change Orientation#"+i1+" to "+orientationBoxes[i1].getSelectedItem());
      printerEntries[i1].orientationCode=orientationBoxes[i1].getSelectedItem().toString().substring(0, 1);
      changed=true;
     }
     if (e.getSource()==colorBoxes[i1]) {
      System.out.println("Change Color#"+i1+" to "+colorBoxes[i1].getSelectedItem());
      printerEntries[i1].colorCode=colorBoxes[i1].getSelectedItem().toString().substring(0, 1);
      changed=true;
     }
     if (e.getSource()==localPrinterBoxes[i1]) {
      System.out.println("Change lokal#"+i1+" to "+localPrinterBoxes[i1].getSelectedItem());
      // The local printer is stored as the full name shown in the box, which refreshPrinterRows
      // later matches exactly.
      printerEntries[i1].localName=localPrinterBoxes[i1].getSelectedItem().toString();
      changed=true;
     }
    }
   }
  }
  // Any box change saves the whole printerEntries array through app.printJob.
  if (changed==true) app.printJob.saveEntries(printerEntries);
 }
}
