/*
 * Draws a page described by a compact record string as a Swing component, and prints the same
 * records through java.awt.print. setContent stores the string and clears layoutDone; paint then
 * splits it into rows by rowSep and fields by fieldSep, draws each row according to its first
 * field, and fills parallel arrays with each row's bounds, type, text and action codes. hitTest
 * reads those arrays for clicks and cursor changes, and getSelectedText reads them to turn a drag
 * selection into tab- and line-separated text. For printing, openPrinterDialog creates the
 * PrinterJob, configureAttributes and the setters prepare the request, and printDocument loads
 * calibration, fixes the page format and starts the job. The job then calls print one or more
 * times per page; print picks the page's record string, sets scale and origin, and calls paint on
 * the printer graphics, while the printing field stops setContent from requesting repaints.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ReplicateScaleFilter;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

class PrintPanel extends JComponent implements Printable {

	/**
	 * Editor that renders the RTF rows (type 3). initEditor configures it without adding it to any
	 * container; paint sizes it, loads the row's text and calls its print method on the panel's
	 * graphics.
	 */
	private ZoomableEditorPane jEditorPane1;
	private RtfViewKit jRtfKit1;

	/**
	 * Header row height from field 5 of the last type 10 row painted; -1 until one is painted.
	 */
	private int rowHeight = -1;
	/**
	 * Drag-export state: 0 idle, 1 after a press on a type 10 row with dragging enabled, and 2
	 * once processMouseMotionEvent has started the export. Every mouse release sets it back to 0.
	 */
	private int dragState = 0;
	/**
	 * Index into pageLines whose records are currently loaded. Repeated print calls for the same
	 * page skip setContent and so keep the computed layout; configurePage resets it to -1.
	 */
	private int lastPageIndex = -1;
	/**
	 * Copy count handed to the PrinterJob in configurePage.
	 */
	private int copies = 1;
	/**
	 * startPage and endPage are one-based and inclusive; print maps job page 0 to
	 * pageLines[startPage - 1].
	 */
	private int startPage = 1;
	private int endPage = 1;

	/**
	 * Offset of each copy of a double line or box from the nominal edge: 1 plus half the integer
	 * line width. Width 3 gives 2, so the two lines sit 4 units apart.
	 */
	private int halfStroke;
	private int defaultSpacing = 16;
	private int printedCount = 0;
	private int spareK;
	private int spareL;
	private int spareM;
	private int scaledWidth;
	private int scaledHeight;
	/**
	 * Calibrated page extents read by loadCalibration. -999 marks a value as missing, and print
	 * uses calibration only when all four are set.
	 */
	private int calibLeft = -999;
	private int calibRight = -999;
	private int calibTop = -999;
	private int calibBottom = -999;
	/**
	 * Extra origin shift from the calibration string, added to baseX and baseY in print and
	 * swapped in landscape. A missing or unparsable value leaves 0.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private final int scaleFlag = 1;
	Font currentFont, paintFont;
	private PageFormat pageFormat;
	/**
	 * Scratch list of row indices for one text line in getSelectedText, allocated once with 1000
	 * slots.
	 */
	private int[] sortedIndex = null;
	/**
	 * Record strings of the print job, one per page, from splitting the constructor text on
	 * argSep.
	 */
	private String[] pageLines = null;

	/**
	 * When 1, paint mirrors right-to-left layouts against 1024 units instead of the component
	 * width.
	 */
	private int fixedWidthMode;
	public AppContext2 host;
	private ScrollPanel hostRef;
	double margin = 2.0;

	ImageLoaderPanel imageLoader;

	public int groupId;
	public int elementId;

	private int pageIndex;
	private int printerIndex;
	public int dragStartX = 0;
	public int dragStartY = 0;
	public int dragEndX = 0;
	public int dragEndY = 0;

	/**
	 * Origin added to every row's offsets in paint. It is 1 on screen; print sets it to the
	 * printable origin plus any calibration offsets for one paint, then sets it back to 1.
	 */
	private int baseY = 1;
	private int baseX = 1;
	/**
	 * Printable origin computed by print: the clamped left and top margins plus 5.
	 */
	private int originY = 1;
	private int originX = 1;
	private double scaledW;
	private double scaledH;
	private int rectX;
	private int rectY;
	private int rectW;
	private int rectH;
	/**
	 * When 1, print draws the calibration grid on job page 0 and reports no further pages, instead
	 * of printing records.
	 */
	private int calibrationMode = 0;

	/**
	 * 1 when host.mainFrame.isModeII() is true. printDocument then keeps the page format it
	 * already has and calls print without attributes.
	 */
	private int lionMode = 0;

	/**
	 * Paper size in points and the margins outside the printable area. configurePage fills them
	 * and print clamps the margins to at least 5.
	 */
	double paperWidth = -1;
	double paperHeight = -1;
	double imageableLeft = -1;
	double imageableTop = -1;
	double imageableRight = -1;
	double imageableBottom = -1;
	/**
	 * Height in points of the page being printed; paint uses it to size the RTF editor when the
	 * computed height is 0.
	 */
	private int pageHeight = 0;

	/**
	 * Rows of rawData split on rowSep. String.split drops trailing empty strings, so a trailing
	 * separator adds no row. Rebuilt only when layoutDone is 0.
	 */
	private String[] rows;
	private String[] fields;
	private String currentRecord;
	private Color backgroundColor;
	/**
	 * Index of the last type 10 row with a non-zero offset painted in the current paint, or -1.
	 */
	int selectedIndex = -1;
	/**
	 * texts through elementTypes are parallel arrays with one entry per row, reallocated whenever
	 * paint rebuilds the layout. The bounds are layout units after mirroring, which is what
	 * hitTest and the drag tests compare against.
	 */
	private String[] texts;
	private int[] leftX;
	private int[] topY;
	private int[] rightX;
	private int[] bottomY;
	/**
	 * A row is clickable only when its actionCodes entry is above 0. altActionCodes replaces it
	 * for clicks right of altBoundary when altBoundary is non-zero.
	 */
	private long[] actionCodes;
	private long[] altActionCodes;
	private int[] altBoundary;
	/**
	 * Selection marks: paint sets 0 for every row and 1 for drawn rows that overlap the drag
	 * rectangle; getSelectedText sets 2 on rows it has already output.
	 */
	private int[] hitFlags;
	/**
	 * Type number from field 0 of the row; it stays 0 for rows not drawn since the arrays were
	 * last allocated.
	 */
	private int[] elementTypes;

	private int contentWidth = 0;
	private String imageName;
	private int contentHeight = 0;
	private int maxWidth = 0;
	private int maxHeight = 0;

	/**
	 * Layout-to-device ratio. paint scales the graphics by 1 / scaleX and 1 / scaleY, and the
	 * mouse handlers multiply event coordinates by the same factors to get layout units. Both stay
	 * 1 on screen until print or drawCalibrationGrid changes them.
	 */
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	/**
	 * 1 while the current type 2 or type 9 row uses a LIST: image name; type 2 then draws the
	 * image at its natural size.
	 */
	private int listImageFlag = 0;
	/**
	 * 1 while the mouse is being dragged, -1 after a release that ended a drag, 0 before the first
	 * drag. paint draws the selection rectangle only while it is 1.
	 */
	private int dragActive = 0;
	/**
	 * 0 tells paint to re-split rawData, reallocate the row arrays and compute every row's bounds.
	 * paint sets it to 1 afterwards, and later paints reuse the stored bounds for clipping and for
	 * the row types that compute bounds only on a fresh layout.
	 */
	private int layoutDone = 0;
	private PrinterJob printerJob = null;
	/**
	 * 1 while print runs, and from the start for a panel made with the print constructor. It
	 * silences setContent's repaint requests and makes paint build a ReplicateScaleFilter copy
	 * before drawing scaled images.
	 */
	private int printing = 0;

	private int sepCode;
	private int swapTemp;
	/**
	 * Record string being drawn, as passed to setContent. Null or empty makes paint draw nothing
	 * and getSelectedText return an empty string.
	 */
	private String rawData;
	/**
	 * Separator strings built from control characters by initSeparators. They hold no
	 * regular-expression metacharacters, so split treats them literally.
	 */
	private String fieldSep;
	private String rowSep;
	private String argSep;

	private String itemSep;
	private String lineBreak;
	private int swapped;

	long lastTimeMillis = 0;
	/**
	 * Copy count and landscape flag from the print constructor, passed on to PrinterSettingsDialog
	 * by openPrinterDialog.
	 */
	int jobCopies, jobLandscape;

	private void logTiming(String msg, long millis) {

	}

	// Milliseconds since the previous call (0 on the first call)
	private long lapMillis() {
		long res;
		if (lastTimeMillis == 0) {
			res = 0;
		} else {
			res = System.currentTimeMillis() - lastTimeMillis;
		}
		lastTimeMillis = System.currentTimeMillis();
		return res;
	}

	/**
	 * Sets the one-based, inclusive page range used by print; setPageRange(2, 3) prints
	 * pageLines[1] and pageLines[2].
	 */
	public void setPageRange(int aParam, int bParam) {
		startPage = aParam;
		endPage = bParam;
	}

	/**
	 * 1 selects portrait and 0 landscape in printDocument; the default is landscape.
	 */
	int portrait = 0;

	public void setPortrait() {
		portrait = 1;
	}

	public void setLandscape() {
		portrait = 0;
	}

	public void noteJobName(String anOrigName) {

	}

	/**
	 * Replaces the request attribute set with a fresh one holding a job name plus the tray, media
	 * size, sides and chromaticity chosen by the numeric codes. A code outside a switch's cases
	 * adds nothing for that attribute. The tray code is also kept for printDocument, which looks
	 * it up among the service's own trays. Call this before printDocument, which passes the set to
	 * the job.
	 */
	public void configureAttributes(String printerName, int mediaValue, int colorValue, int duplexValue, int anTrayCode) {
		trayCode = anTrayCode;
		noteJobName(printerName);
		attributes = new HashPrintRequestAttributeSet();
		// A null locale makes the job name use the default locale.
		attributes.add(new JobName("EWL Printing Job", null));

		switch (trayCode) {
			case 1:
				attributes.add(MediaTray.MAIN);
				break;
			case 2:
				attributes.add(MediaTray.BOTTOM);
				break;
			case 3:
				attributes.add(MediaTray.ENVELOPE);
				break;
			case 4:
				attributes.add(MediaTray.LARGE_CAPACITY);
				break;
			case 5:
				attributes.add(MediaTray.MANUAL);
				break;
			case 6:
				attributes.add(MediaTray.MIDDLE);
				break;
			case 7:
				attributes.add(MediaTray.SIDE);
				break;
			case 8:
				attributes.add(MediaTray.TOP);
				break;
		}

		// Several codes map to the same size: 1, 2, 6 and 18 all give NA_LETTER, and 5, 36, 38, 40
		// and 41 all give NA_LEGAL.
		switch (mediaValue) {
			case 1: {
				attributes.add(MediaSizeName.NA_LETTER);
				break;
			}
			case 2: {
				attributes.add(MediaSizeName.NA_LETTER);
				break;
			}
			case 3: {
				attributes.add(MediaSizeName.TABLOID);
				break;
			}
			case 4: {
				attributes.add(MediaSizeName.LEDGER);
				break;
			}
			case 5: {
				attributes.add(MediaSizeName.NA_LEGAL);
				break;
			}
			case 6: {
				attributes.add(MediaSizeName.NA_LETTER);
				break;
			}
			case 7: {
				attributes.add(MediaSizeName.EXECUTIVE);
				break;
			}
			case 8: {
				attributes.add(MediaSizeName.ISO_A3);
				break;
			}
			case 9: {
				attributes.add(MediaSizeName.ISO_A4);
				break;
			}
			case 10: {
				attributes.add(MediaSizeName.ISO_A4);
				break;
			}
			case 11: {
				attributes.add(MediaSizeName.ISO_A5);
				break;
			}
			case 12: {
				attributes.add(MediaSizeName.ISO_B4);
				break;
			}
			case 13: {
				attributes.add(MediaSizeName.ISO_B5);
				break;
			}
			case 14: {
				attributes.add(MediaSizeName.FOLIO);
				break;
			}
			case 15: {
				attributes.add(MediaSizeName.QUARTO);
				break;
			}
			case 16: {
				attributes.add(MediaSizeName.NA_10X14_ENVELOPE);
				break;
			}
			case 17: {
				attributes.add(MediaSizeName.TABLOID);
				break;
			}
			case 18: {
				attributes.add(MediaSizeName.NA_LETTER);
				break;
			}
			case 19: {
				attributes.add(MediaSizeName.NA_NUMBER_9_ENVELOPE);
				break;
			}
			case 20: {
				attributes.add(MediaSizeName.NA_NUMBER_10_ENVELOPE);
				break;
			}
			case 21: {
				attributes.add(MediaSizeName.NA_NUMBER_11_ENVELOPE);
				break;
			}
			case 22: {
				attributes.add(MediaSizeName.NA_NUMBER_12_ENVELOPE);
				break;
			}
			case 23: {
				attributes.add(MediaSizeName.NA_NUMBER_14_ENVELOPE);
				break;
			}
			case 24: {
				attributes.add(MediaSizeName.C);
				break;
			}
			case 25: {
				attributes.add(MediaSizeName.D);
				break;
			}
			case 26: {
				attributes.add(MediaSizeName.E);
				break;
			}
			case 27: {
				attributes.add(MediaSizeName.ISO_DESIGNATED_LONG);
				break;
			}
			case 28: {
				attributes.add(MediaSizeName.ISO_C5);
				break;
			}
			case 29: {
				attributes.add(MediaSizeName.ISO_C3);
				break;
			}
			case 30: {
				attributes.add(MediaSizeName.ISO_C4);
				break;
			}
			case 31: {
				attributes.add(MediaSizeName.ISO_C6);
				break;
			}
			case 32: {
				attributes.add(MediaSizeName.ISO_C6);
				break;
			}
			case 33: {
				attributes.add(MediaSizeName.ISO_B4);
				break;
			}
			case 34: {
				attributes.add(MediaSizeName.ISO_B5);
				break;
			}
			case 35: {
				attributes.add(MediaSizeName.ISO_B6);
				break;
			}
			case 36: {
				attributes.add(MediaSizeName.NA_LEGAL);
				break;
			}
			case 37: {
				attributes.add(MediaSizeName.MONARCH_ENVELOPE);
				break;
			}
			case 38: {
				attributes.add(MediaSizeName.NA_LEGAL);
				break;
			}
			case 39: {
				attributes.add(MediaSizeName.NA_NUMBER_14_ENVELOPE);
				break;
			}
			case 40: {
				attributes.add(MediaSizeName.NA_LEGAL);
				break;
			}
			case 41: {
				attributes.add(MediaSizeName.NA_LEGAL);
				break;
			}
		}

		// 1 is one-sided, 2 two-sided along the long edge (Sides.DUPLEX), 3 two-sided along the
		// short edge (Sides.TUMBLE).
		switch (duplexValue) {
			case 1: {
				attributes.add(Sides.ONE_SIDED);
				break;
			}
			case 2: {
				attributes.add(Sides.DUPLEX);
				break;
			}
			case 3: {
				attributes.add(Sides.TUMBLE);
				break;
			}
		}

		// 1 requests monochrome and 2 color; other values leave the choice to the service.
		switch (colorValue) {
			case 1: {
				attributes.add(Chromaticity.MONOCHROME);
				break;
			}
			case 2: {
				attributes.add(Chromaticity.COLOR);
				break;
			}
		}
	}

	/**
	 * Takes effect at the next configurePage, which copies it into the PrinterJob.
	 */
	public void setCopies(int copyCount) {

		copies = copyCount;
	}

	/**
	 * Only the value 1 switches print to the calibration grid; any other value prints records.
	 */
	public void setCalibrationMode(int calibValue) {
		this.calibrationMode = calibValue;
	}

	/**
	 * The editor uses RTF content with the RTF kit, has no layout manager, sits at 0,0 and is
	 * transparent. Painting it from paint therefore leaves the panel background and the other rows
	 * visible.
	 */
	private final void initEditor() {

		jEditorPane1 = new ZoomableEditorPane();
		jRtfKit1 = new RtfViewKit();
		jEditorPane1.setContentType("text/rtf");
		jEditorPane1.setEditorKit(jRtfKit1);
		jEditorPane1.setLayout(null);
		jEditorPane1.setLocation(0, 0);
		jEditorPane1.setVisible(true);
		jEditorPane1.setOpaque(false);

	}

	/**
	 * fieldSep is character 5, rowSep 6, argSep 7, itemSep a tab, and lineBreak CR followed by LF;
	 * sepCode is only a scratch value.
	 */
	private final void initSeparators() {
		sepCode = (int) 5;
		fieldSep = "" + (char) sepCode;
		sepCode = (int) 6;
		rowSep = "" + (char) sepCode;
		sepCode = (int) 7;
		argSep = "" + (char) sepCode;

		sepCode = (int) 9;
		itemSep = "" + (char) sepCode;
		sepCode = (int) 13;
		lineBreak = "" + (char) sepCode;
		sepCode = (int) 10;
		lineBreak += (char) sepCode;
	}

	/**
	 * Screen constructor: maxX and maxY become both the content size and the starting maximum,
	 * which paint later enlarges as rows extend further. The separators must exist before anything
	 * is split, and host must be set before the event and drag setup, which read host.mainFrame.
	 */
	public PrintPanel(int maxX, int maxY, AppContext2 fenst, int groupId, int elementNr, int mainPageIndex, ScrollPanel fens,
			int mode) {
		// No UI delegate is installed; everything on screen comes from the overridden paint.
		setUI(null);

		fixedWidthMode = mode; // Wenn gesetzt-> immer 1024 Pixel breit
		hostRef = fens;
		contentWidth = maxX;
		contentHeight = maxY;
		this.groupId = groupId;
		this.elementId = elementNr;
		this.pageIndex = mainPageIndex;
		maxWidth = contentWidth;
		maxHeight = contentHeight;

		// Lets Tab and Shift+Tab reach processKeyEvent instead of moving focus.
		setFocusTraversalKeysEnabled(false);
		initSeparators();

		printing = 0;
		backgroundColor = Color.white;

		this.host = fenst;

		initEditor();

		// For this one group and element pair, when the main frame's pdfDisabled is 1, the panel
		// is disabled, cannot take focus and enables none of the event masks.
		if (this.elementId == 105 && this.groupId == 301 && this.host.mainFrame.pdfDisabled == 1) {
			setFocusable(false);
			this.setEnabled(false);
			System.out.println("PDF not enabled");
		} else {
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			enableEvents(AWTEvent.KEY_EVENT_MASK);
			enableEvents(AWTEvent.FOCUS_EVENT_MASK);
			enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		}

		if (this.host.mainFrame.settings.dragEnabled != 0) { // Dragable
			setTransferHandler(this.host.transferHandler);

			addMouseListener(new DragStarter());

		}

		// Image source for every image row; paint asks it for images by name through getImage2.
		imageLoader = new ImageLoaderPanel(this.host.mainFrame.imageSource);

	}

	/**
	 * Absolute value by clearing the sign bit. Shifting the bits left one place and back with an
	 * unsigned shift zeroes bit 63, so -3.5 becomes 3.5 and -0.0 becomes 0.0.
	 */
	private double absValue(double arg) {
		return Double.longBitsToDouble((Double.doubleToLongBits(arg) << 1) >>> 1);
	}

	/**
	 * Print constructor: ctext holds all pages separated by argSep, and each piece becomes one
	 * entry of pageLines for print to load through setContent. hostRef stays null, which paint
	 * treats as left to right, and no event masks are enabled. printing is 1 from the start, so
	 * setContent never asks Swing to repaint.
	 */
	public PrintPanel(int maxX, String ctext, AppContext2 fenst, int groupId, int elementNr, int mainPageIndex, int copyCount,
			int landscape) {

		jobCopies = copyCount;
		jobLandscape = landscape;

		hostRef = null;
		this.host = fenst;
		this.groupId = groupId;
		this.elementId = elementNr;
		this.pageIndex = mainPageIndex;
		setFocusTraversalKeysEnabled(false);
		setUI(null);
		initEditor();
		contentWidth = 100;
		contentHeight = 100;
		maxWidth = contentWidth;
		maxHeight = contentHeight;
		backgroundColor = Color.white;
		initSeparators();
		pageLines = ctext.split(argSep);
		imageLoader = new ImageLoaderPanel(this.host.mainFrame.imageSource);
		printing = 1;
	}

	public final void updatePageSize() {
	}

	/**
	 * Needs pageFormat, which openPrinterDialog sets. Returns "H" for PORTRAIT and "Q" for every
	 * other orientation, including reverse landscape.
	 */
	public String getOrientationCode() {

		int orientation = pageFormat.getOrientation();
		if (orientation == PageFormat.PORTRAIT) {
			return "H";
		} else {
			return "Q";
		}
	}

	/**
	 * Any code other than exactly "H" selects LANDSCAPE; a null code throws NullPointerException.
	 */
	public final void setOrientationCode(String code) {
		if (code.equals("H")) {
			pageFormat.setOrientation(PageFormat.PORTRAIT);
		} else {
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
		}
	}

	/**
	 * Does nothing until openPrinterDialog has created printerJob. configurePage runs first so the
	 * dialog starts from a validated format; PrinterJob.pageDialog returns the original format
	 * when the user cancels.
	 */
	public final void showPageDialog() {

		if (printerJob == null) {

		} else {
			configurePage();
			if (pageFormat == null) {
			} else {
				pageFormat = printerJob.pageDialog(pageFormat);
				logServiceInfo(printerJob.getPrintService());
			}
		}
	}

	private void logServiceInfo(PrintService service) {
		String lastMime = null;
		Attribute[] attributes = service.getAttributes().toArray();
		DocFlavor[] flavors = service.getSupportedDocFlavors();
		if (null != attributes && 0 < attributes.length) {
			for (int x = 0; x < attributes.length; x++) {
			}
		}

		if (null != flavors && 0 < flavors.length) {
			for (int y = 0; y < flavors.length; y++) {
				String mime = flavors[y].getMimeType();
				if (null != mime && (!mime.equals(lastMime))) {
					lastMime = mime;
				}
			}
		}
	}

	public final boolean requestFocus(boolean bool) {
		return super.requestFocus(bool);
	}

	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}

	public final void requestFocus() {
		super.requestFocus();
	}

	/**
	 * Position of the job's current service in lookupPrintServices order, matched by name. Returns
	 * 0 when no entry matches, the same as for the first printer. Requires printerJob.
	 */
	public final int getPrinterIndex() {
		printerIndex = 0;
		for (PrintService printService : PrinterJob.lookupPrintServices()) {
			if (printerJob.getPrintService().getName().equals(printService.getName())) {
				return printerIndex;
			}
			printerIndex++;
		}
		return 0;
	}

	/**
	 * Replaces spaces, commas, semicolons and hashes with underscores, giving the key suffix used
	 * for the calibration lookup; "Office Printer #2" becomes "Office_Printer__2". The "" + prefix
	 * turns null into "null".
	 */
	public String sanitizeName(String namein) {
		String nameout = "" + namein;
		nameout = nameout.replaceAll(" ", "_");
		nameout = nameout.replaceAll(",", "_");
		nameout = nameout.replaceAll(";", "_");
		nameout = nameout.replaceAll("#", "_");
		return nameout;
	}

	/**
	 * Returns -999 for any text Integer.parseInt rejects, the same marker the calibration fields
	 * use for a missing value.
	 */
	private int parseOrDefault(String value) {
		int numOut;
		try {
			numOut = Integer.parseInt(value);
		} catch (Exception ex) {
			numOut = -999;
		}
		return numOut;
	}

	/**
	 * Returns an empty string when there is no job, no service or no service name.
	 */
	public final String getPrinterName() {
		if (printerJob == null) {
			return "";
		} else {
			if (printerJob.getPrintService() == null) {
				return "";
			} else {
				if (printerJob.getPrintService().getName() == null) {
					return "";
				} else {
					return printerJob.getPrintService().getName();
				}
			}
		}
	}

	/**
	 * Stores the sanitized name for loadCalibration even when no service matches. For a service
	 * whose name equals namein exactly, the name is recorded as the host's default printer, and
	 * the job switches to that service unless it already uses it. A failed switch is logged and
	 * the search goes on. Needs printerJob.
	 */
	public final void selectPrinter(String namein) {

		String printer = "";
		printerName = sanitizeName(namein);

		for (PrintService printService : PrinterJob.lookupPrintServices()) {

			if (namein.equals(printService.getName())) {
				host.mainFrame.setDefaultPrinter(printService.getName());

				if (printerJob.getPrintService().getName() == null) {
					System.out.println("Use first Printer");
					printer = "";

				} else {
					printer = printerJob.getPrintService().getName();
				}
				// printer.equals("") covers the case where the current service had no name.
				if (!printer.equals(namein) || printer.equals("")) {
					try {
						printerJob.setPrintService(printService);
						return;
					} catch (Exception ex) {
						System.out.println("Fehler: " + ex.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Reads this printer's calibration from the host's cookie store under "PRINTER" plus the
	 * sanitized name. The value is split on "/": piece 0 is not read, pieces 1 to 4 are left,
	 * right, top and bottom, and pieces 5 and 6 the x and y offsets. So "p/10/590/12/830/3/-2"
	 * gives 10, 590, 12, 830 and offsets 3 and -2. The reset first keeps another printer's values
	 * from carrying over.
	 */
	public final void loadCalibration() {
		calibLeft = -999;
		calibRight = -999;
		calibTop = -999;
		calibBottom = -999;
		offsetX = 0;
		offsetY = 0;

		String kombi = host.mainFrame.logConnection.getCookie2("PRINTER" + printerName);

		String[] words = kombi.split("/");

		// Without any "/", everything stays at -999 and 0, so print uses the margin-based scale.
		if (kombi.indexOf("/") >= 0) {

			calibLeft = parseOrDefault(words[1]);
			calibRight = parseOrDefault(words[2]);
			calibTop = parseOrDefault(words[3]);
			calibBottom = parseOrDefault(words[4]);

			// Offsets are optional. A missing piece throws inside the try and leaves the offset at
			// 0; an unparsable one comes back as -999 and is turned into 0.
			try {
				offsetX = parseOrDefault(words[5]);
				offsetY = parseOrDefault(words[6]);
				if (offsetX == -999) {
					offsetX = 0;
				}
				if (offsetY == -999) {
					offsetY = 0;
				}
			} catch (Exception ex) {
				System.out.println(" Error Load Kalibration e=" + ex.getMessage());
			}

			System.out.println(" Load Kalibration [" + printerName + "] -> x1:" + calibLeft + ", x2:" + calibRight + ", y1:"
					+ calibTop + ",y2:" + calibBottom + ",offset_x=" + offsetX + ",offset_y=" + offsetY);
		}
	}

	/**
	 * Tray code from configureAttributes; 0 means printDocument does not search the service's
	 * trays.
	 */
	int trayCode = 0;
	/**
	 * Request attributes built by configureAttributes. Until then it is null, and printDocument
	 * prints without attributes.
	 */
	PrintRequestAttributeSet attributes;
	/**
	 * Sanitized printer name from selectPrinter, used as the calibration key.
	 */
	String printerName = "";

	/**
	 * Needs printerJob and pageFormat from openPrinterDialog. The order matters: calibration is
	 * loaded, the tray added, the page format derived, the orientation applied, and configurePage
	 * run. configurePage registers the final format with setPrintable before print or
	 * print(attributes) starts the job. Print errors are caught and logged, so the caller is not
	 * told of them.
	 */
	public void printDocument() {

		loadCalibration();
		// The tray code is compared, as a string, with getValue() of each tray the service offers;
		// code 2 picks the tray whose value is 2, and a match is added to the request.
		if (trayCode != 0) {

			String trayValue = trayCode + "";

			PrintService ps = printerJob.getPrintService();
			System.out.println(ps.getName());

			// getSupportedAttributeValues may return null when the service doesn't support Media,
			// which the loop condition handles.
			Media[] supportedMedia = (Media[]) ps.getSupportedAttributeValues(Media.class, null, null);
			for (int i = 0; supportedMedia != null && i < supportedMedia.length; i++) {
				System.out
						.println("PrSrv_" + supportedMedia[i].getClass().getName() + "=" + supportedMedia[i].getValue() + "");

				// This branch matches only the plain MediaTray class and the check below only
				// subclasses, so no entry is added twice.
				if (supportedMedia[i].getClass().getName().equals("javax.print.attribute.standard.MediaTray")) {
					if (trayValue.equals(supportedMedia[i].getValue() + "")) {
						MediaTray tray = (MediaTray) supportedMedia[i];
						attributes.add(tray);
					}
					System.out
							.println("Name : " + supportedMedia[i].getClass().getName() + " - Value : "
									+ supportedMedia[i].getValue());
				}

				// Trays of the platform's print service arrive as subclasses of MediaTray
				// (Win32MediaTray, CustomMediaTray). They are matched by the same numeric value.
				if (supportedMedia[i] instanceof MediaTray && supportedMedia[i].getClass() != MediaTray.class) {
					if (trayValue.equals(supportedMedia[i].getValue() + "")) {
						MediaTray tray = (MediaTray) supportedMedia[i];
						attributes.add(tray);
					}
					System.out
							.println("Name : " + supportedMedia[i].getClass().getName() + " - Value : "
									+ supportedMedia[i].getValue());
				}

			}
			System.out.println("=PPE=");
		}

		try {

			if (host.mainFrame.isModeII()) {
				lionMode = 1;
			} else {
				lionMode = 0;
			}

			if (lionMode == 1) {
				System.out.println("MAC LION MODE");
			} else {
				if (attributes == null) {

				} else {
					// The page format is taken from the job's view of the request attributes and
					// passed through defaultPage. It replaces the format from openPrinterDialog or
					// the page dialog.
					PageFormat newPageFormat = printerJob.getPageFormat(attributes);
					pageFormat = printerJob.defaultPage(newPageFormat);
				}
			}

			// Orientation is set after the format is chosen, so the portrait or landscape setting
			// here overrides whatever the page dialog picked.
			if (portrait == 1) {
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			} else {
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			}

			configurePage();

			// ModeII or a missing attribute set use the job's own settings; otherwise the
			// attributes go with the job.
			if ((attributes == null) || lionMode == 1) {
				try {
					printerJob.print();
				} catch (Exception tx) {
					System.out.println("Err #467 @ " + tx.getMessage());
				}
			} else {
				try {
					printerJob.print(attributes);
				} catch (Exception tx) {
					System.out.println("Err #466 @ " + tx.getMessage());
				}
			}

		} catch (Exception ex7) {
			System.out.println("E8:" + ex7.getMessage());
			ex7.printStackTrace();
		}
	}

	/**
	 * Builds a new PrinterJob with its default page on each call and counts the installed print
	 * services. With none, it shows an error dialog and returns 0. Otherwise it lists every
	 * service name, selects the host's default printer (or the job's current one when the host has
	 * none), and opens PrinterSettingsDialog with the list, the default's index and this panel. It
	 * then returns 1.
	 */
	public final int openPrinterDialog(int printerRow, int pageCount, int firstPage, int lastPage) {

		String printer;
		printerJob = PrinterJob.getPrinterJob();
		pageFormat = printerJob.defaultPage();

		printerIndex = 0;
		for (PrintService printService : PrinterJob.lookupPrintServices()) {
			printerIndex = printerIndex + 1;
		}
		if (printerIndex == 0) {
			JOptionPane.showMessageDialog(host.mainFrame, "Kein Drucker vorhanden bzw. Zugriff verweigert!", "Druckerauswahl",
					JOptionPane.ERROR_MESSAGE);
			return 0;
		} else {

			Object[] printerNames = new Object[printerIndex];
			printerIndex = 0;
			int defaultIndex = 0;

			String defaultName = host.mainFrame.getDefaultPrinter();

			if (defaultName.equals("")) {
				defaultName = printerJob.getPrintService().getName();
			}

			// The dialog gets all service names in lookup order, and defaultIndex is the index of
			// the entry treated as default.
			for (PrintService printService : PrinterJob.lookupPrintServices()) {
				printerNames[printerIndex] = printService.getName();
				if (defaultName.equals(printerNames[printerIndex])) {
					selectPrinter(printService.getName());
					defaultIndex = printerIndex;
				}
				printerIndex = printerIndex + 1;
			}
			printer = "";

			new PrinterSettingsDialog(firstPage, lastPage, host.mainFrame, printerRow, pageCount, host, printerNames, defaultIndex, this, jobCopies, jobLandscape);

		}
		return 1;
	}

	/**
	 * Reads the paper's printable area, then asks for an imageable area far larger than the page
	 * and lets validatePage shrink it to what the printer can reach. The margins read back are
	 * therefore the device's real unprintable borders. They are stored in imageableLeft to
	 * imageableBottom for print; the format is registered with setPrintable, the copy count and
	 * job name are set, and lastPageIndex is reset so the first print call loads its page.
	 */
	private void configurePage() {
		Paper p = pageFormat.getPaper();
		paperWidth = p.getWidth();
		paperHeight = p.getHeight();
		double p_iWidth = p.getImageableWidth();
		double p_iHeight = p.getImageableHeight();

		// Margins from the unvalidated paper, each padded by margin; they are overwritten below
		// once validatePage has run.
		double p_iWhiteOutLeft = p.getImageableX() + margin;
		double p_iWhiteOutTop = p.getImageableY() + margin;
		double p_iWhiteOutRight = paperWidth - p_iWidth - p_iWhiteOutLeft + margin;
		double p_iWhiteOutBot = paperHeight - p_iHeight - p_iWhiteOutTop + margin;

		imageableLeft = p_iWhiteOutLeft;
		imageableTop = p_iWhiteOutTop;
		imageableRight = p_iWhiteOutRight;
		imageableBottom = p_iWhiteOutBot;

		// Four times the page size in points, so the request exceeds any real page.
		double maxHeight = pageFormat.getHeight() * 4;
		double maxWidth = pageFormat.getWidth() * 4;
		p.setImageableArea(0, 0, maxHeight, maxWidth);
		pageFormat.setPaper(p);
		pageFormat = printerJob.validatePage(pageFormat);
		paperWidth = pageFormat.getWidth();
		paperHeight = pageFormat.getHeight();
		p_iWidth = pageFormat.getImageableWidth();
		p_iHeight = pageFormat.getImageableHeight();
		p_iWhiteOutLeft = pageFormat.getImageableX();
		p_iWhiteOutTop = pageFormat.getImageableY();
		// The right margin is the width left after the left margin and the printable width: paper
		// 612 wide with imageable x 18 and width 576 gives 18. The bottom margin also adds margin,
		// so height 792, y 18 and imageable height 756 give 20.
		p_iWhiteOutRight = paperWidth - p_iWidth - p_iWhiteOutLeft;
		p_iWhiteOutBot = paperHeight - p_iHeight - p_iWhiteOutTop + margin;
		imageableLeft = p_iWhiteOutLeft;
		imageableTop = p_iWhiteOutTop;
		imageableRight = p_iWhiteOutRight;
		imageableBottom = p_iWhiteOutBot;
		p.setImageableArea(0, 0, maxHeight, maxWidth);

		pageFormat.setPaper(p);
		printerJob.setPrintable(this, pageFormat);

		printerJob.setCopies(copies);
		printerJob.setJobName("EWL Printer Job");
		lastPageIndex = -1;

	}

	/**
	 * Printable callback. The job may call it more than once for the same page index, and each
	 * call draws the whole page. It returns NO_SUCH_PAGE past the requested range or past the last
	 * entry of pageLines, which ends the job. printing is 1 only for the duration of the call.
	 */
	public final int print(Graphics peekGraph, PageFormat pageFormatIn, int jobPageIndex) {
		printing = 1;
		// Calibration mode prints a single page holding the grid from drawCalibrationGrid.
		if (calibrationMode == 1) {
			System.out.println("~~Kalibration Mode Start~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			if (jobPageIndex < 1) {

			} else {
				printing = 0;
				return NO_SUCH_PAGE;
			}
			drawCalibrationGrid(peekGraph);
			System.out.println("~~Kalibration Done~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			printing = 0;
			return PAGE_EXISTS;
		} else {
			System.out.println("~~Print Page~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			System.out.println(" Page = " + jobPageIndex);
			System.out.println(" X/Y  = " + peekGraph.getClipBounds().x + "/" + peekGraph.getClipBounds().y);
			System.out.println(" W/H  = " + peekGraph.getClipBounds().width + "/" + peekGraph.getClipBounds().height);
			System.out.println(" B/H  = " + pageFormatIn.getWidth() + "/" + pageFormatIn.getHeight());
			if (pageFormatIn.getOrientation() == PageFormat.LANDSCAPE) {
				System.out.println(" P-L  = LANDSCAPE");
			}
			if (pageFormatIn.getOrientation() == PageFormat.PORTRAIT) {
				System.out.println(" P-L  = PORTRAIT");
			}

			int printPg = jobPageIndex + startPage - 1;
			// endPage is the last page printed: startPage 3 with endPage 4 prints pageLines[2] and
			// pageLines[3]. Returning 1 is NO_SUCH_PAGE and ends the job.
			if (printPg < endPage) {
			} else {
				printing = 0;
				return NO_SUCH_PAGE;
			}

			// Margins under 5 points are raised to 5.
			if (imageableLeft < 5) {
				imageableLeft = 5;
				System.out.println(" Limit p_i_links to " + imageableLeft);
			}

			if (imageableRight < 5) {
				imageableRight = 5;
				System.out.println(" Limit p_i_rechts to " + imageableRight);
			}

			if (imageableTop < 5) {
				imageableTop = 5;
				System.out.println(" Limit p_i_oben to " + imageableTop);
			}

			if (imageableBottom < 5) {
				imageableBottom = 5;
				System.out.println(" Limit p_i_unten to " + imageableBottom);
			}

			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			// Without calibration, the base factors are stretched by page size over printable
			// size. With width 612 and side margins of 18, scaleX = 1.3109244 * 612 / 576 ≈ 1.393,
			// so paint's 1 / scaleX maps 100 layout units to about 72 points.
			scaleX = 1.3109244F;
			scaleY = 1.2941177F;
			scaleX = scaleX * (float) pageFormatIn.getWidth()
					/ (float) (pageFormatIn.getWidth() - imageableLeft - imageableRight);
			scaleY = scaleY * (float) pageFormatIn.getHeight()
					/ (float) (pageFormatIn.getHeight() - imageableTop - imageableBottom);
			// The drawing origin sits 5 points inside the clamped left and top margins; a left
			// margin of 18 gives originX 23.
			originX = (int) imageableLeft + 5;
			originY = (int) imageableTop + 5;

			if (printPg < pageLines.length) {

			} else {
				printing = 0;
				return NO_SUCH_PAGE;
			}
			// setContent clears layoutDone, so it runs only when the page changes; a repeated call
			// for the same page reuses the layout from the previous call.
			if (lastPageIndex != printPg) {
				setContent(pageLines[printPg], 0, 0);
				lastPageIndex = printPg;
			}

			pageHeight = (int) pageFormatIn.getHeight();

			baseY = originY;
			baseX = originX;
			// Use the stored calibration of this printer when complete
			if (calibLeft != -999 && calibRight != -999 && calibTop != -999 && calibBottom != -999) {

				scaleX = 1.3109244F;
				scaleY = 1.2941177F;

				// With complete calibration, the measured extents replace the printable size. In
				// portrait, calibLeft 10 and calibRight 590 on a 612-wide page give scaleX =
				// 1.3109244 * 612 / 580 ≈ 1.383. In landscape the measured vertical extent scales
				// x, the horizontal one scales y, and the two offsets swap.
				if (pageFormatIn.getOrientation() == PageFormat.PORTRAIT) {
					scaleX = scaleX * (float) pageFormatIn.getWidth() / (float) (calibRight - calibLeft);
					scaleY = scaleY * (float) pageFormatIn.getHeight() / (float) (calibBottom - calibTop);
					baseX += offsetX;
					baseY += offsetY;
				} else {
					scaleX = scaleX * (float) pageFormatIn.getWidth() / (float) (calibBottom - calibTop);
					scaleY = scaleY * (float) pageFormatIn.getHeight() / (float) (calibRight - calibLeft);
					baseX += offsetY;
					baseY += offsetX;
				}
			}

			// paint clips and fills to the component's size: on paper that is the page, in
			// layout units
			setSize((int) (pageFormatIn.getWidth() * scaleX), (int) (pageFormatIn.getHeight() * scaleY));
			paint(peekGraph);
			// Back to the screen origin, so a later on-screen paint isn't shifted by print
			// margins.
			baseY = 1;
			baseX = 1;

			printing = 0;
			return PAGE_EXISTS;
		}
	}

	/**
	 * When the content size plus 20 exceeds the maximum in both directions, the result is the
	 * content size less 5; otherwise it is the maximum, which paint grows to the furthest row
	 * edge. Content 800 by 600 with a maximum of 810 by 605 gives 795 by 595.
	 */
	public final Dimension getPreferredSize() {
		if (this.contentWidth + 20 > this.maxWidth && (this.contentHeight + 20 > this.maxHeight)) {

			return new Dimension(contentWidth - 5, contentHeight - 5);

		} else {
			return new Dimension(maxWidth, maxHeight);
		}
	}

	public final Dimension getMinimumSize() {
		if (this.contentWidth + 20 > this.maxWidth && (this.contentHeight + 20 > this.maxHeight)) {

			return new Dimension(contentWidth - 5, contentHeight - 5);

		} else {
			return new Dimension(maxWidth, maxHeight);
		}

	}

	/**
	 * Only stores the color for paint's background fill; the JComponent background property is not
	 * changed.
	 */
	public final void setBackground(Color color) {
		backgroundColor = color;
	}

	public final boolean isFocusable() {
		return super.isFocusable();
	}

	/**
	 * Replaces the record string and clears layoutDone so the next paint re-parses everything. The
	 * size arguments can only enlarge maxWidth and maxHeight; print passes 0, 0 and so never
	 * changes them. Outside printing, a larger size triggers revalidate so the preferred size is
	 * asked again; otherwise there is just a repaint.
	 */
	public final void setContent(String mainContent, int contentWidth, int contentHeight) {

		boolean repaint = false;
		layoutDone = 0;
		if (maxWidth < contentWidth) {
			maxWidth = contentWidth;
			repaint = true;
		}
		if (maxHeight < contentHeight) {
			maxHeight = contentHeight;
			repaint = true;
		}
		rawData = mainContent;

		if (printing == 0) {
			if (repaint == true) {
				revalidate();
			} else {
				repaint();
			}
		}

	}

	// Collects the texts of the selected elements row by row, sorted from left to right
	public final String getSelectedText(int strategy) {
		String outText = "";
		int rows = 0;
		int cols = 0;
		int maxColSize = 0;

		if (sortedIndex == null) {
			sortedIndex = new int[1000];
		}

		if (rawData == null || rawData.length() == 0) {
		} else {
			// Each pass takes the candidate rows with the smallest topY as one line, sorts them by
			// leftX and joins their texts with itemSep, and lines are joined with lineBreak. Rows
			// A (top 10, left 50, "b"), B (top 10, left 5, "a") and C (top 30, "c") give "a", tab,
			// "b", CR LF, "c".
			while (true) {
				boolean found = false;
				int lowerRowH = 100000;
				for (int t = 0; t <= texts.length - 1; t++) {
					// A row is a candidate when hitFlags is 1, or, with strategy 1, when it has
					// not yet been output. && binds tighter than ||, so strategy only loosens the
					// second case.
					if ((hitFlags[t] == 1) || (strategy == 1) && (hitFlags[t] != 2)) {
						if (topY[t] < lowerRowH) {
							lowerRowH = topY[t];
							found = true;
						}
					}
				}

				// Every output row is set to 2, so candidates run out and the loop ends. A second
				// call with no repaint in between finds none and returns an empty string.
				if (found == false) {
					return outText;
				}

				cols = 0;

				if (rows == 0) {

				} else {
					outText = outText + lineBreak;
				}

				for (int t = 0; t <= texts.length - 1; t++) {

					if ((hitFlags[t] == 1) || (strategy == 1) && (hitFlags[t] != 2)) {
					} else {
						continue;
					}
					if (topY[t] == lowerRowH) {

					} else {
						continue;
					}
					// Rows with empty text are consumed but add no item; a line made only of them
					// does not count toward rows.
					if (texts[t].equals("")) {

					} else {
						sortedIndex[cols] = t;
						cols = cols + 1;
					}
					hitFlags[t] = 2;
				}

				// Bubble sort of the line's row indices by left edge, repeated until a pass swaps
				// nothing.
				if (cols != 0) {
					do {
						swapped = 0;
						for (int i = 0; i < cols - 1; i++) {
							if (leftX[sortedIndex[i]] > leftX[sortedIndex[i + 1]]) {
								swapTemp = sortedIndex[i];
								sortedIndex[i] = sortedIndex[i + 1];
								sortedIndex[i + 1] = swapTemp;
								swapped = swapped + 1;
							}
						}
					} while (swapped > 0);

					for (int i = 0; i < cols; i++) {
						if (i == 0) {
						} else {
							outText = outText + itemSep;
						}
						outText = outText + texts[sortedIndex[i]];
					}
				}
				if (cols == 0) {

				} else {
					rows = rows + 1;
				}
			}
		}
		return outText;
	}

	// Tries the scaling algorithms one after another until one succeeds
	private Image scaleImage(int width, int height, Image image) {
		Image sim = null;

		boolean done = false;
		// Each later algorithm is tried only when every earlier call threw; the result is null if
		// all of them fail.
		if (done == false) {
			try {
				System.out
						.println("image.getScaledInstance(" + width + "," + height
								+ ",Image.SCALE_AREA_AVERAGING // Use the Area Averaging image scaling algorithm. );");
				sim = image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
				done = true;
			} catch (Exception img1) {
				System.out.println("E9:" + img1.getMessage());

			}
		}
		if (done == false) {
			try {
				System.out
						.println("image.getScaledInstance(bild_b_soll,bild_h_soll,Image.SCALE_DEFAULT // Use the default image-scaling algorithm. );");
				sim = image.getScaledInstance(width, height, Image.SCALE_DEFAULT);
				done = true;
			} catch (Exception img2) {
				System.out.println("E10:" + img2.getMessage());
			}
		}

		if (done == false) {
			try {
				System.out
						.println("image.getScaledInstance(bild_b_soll,bild_h_soll,Image.SCALE_SMOOTH // Choose an image-scaling algorithm that gives higher priority to image smoothness than scaling speed );");
				sim = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
				done = true;
			} catch (Exception img4) {
				System.out.println("E12:" + img4.getMessage());
			}
		}

		if (done == false) {
			try {
				System.out
						.println("image.getScaledInstance(bild_b_soll,bild_h_soll,Image.SCALE_FAST // Choose an image-scaling algorithm that gives higher priority to scaling speed than smoothness of the scaled image. );");
				sim = image.getScaledInstance(width, height, Image.SCALE_FAST);
				done = true;
			} catch (Exception img5) {
				System.out.println("E13:" + img5.getMessage());
			}
		}

		if (done == false) {
			try {
				System.out
						.println("image.getScaledInstance(bild_b_soll,bild_h_soll,Image.SCALE_REPLICATE // Use the image scaling algorithm embodied in the ReplicateScaleFilter class. );");
				sim = image.getScaledInstance(width, height, Image.SCALE_REPLICATE);
				done = true;
			} catch (Exception img6) {
				System.out.println("E14:" + img6.getMessage());
			}
		}

		return sim;
	}

	/**
	 * Prints a measuring page: a light gray 10-unit grid over the clip, a vertical ruler at x =
	 * 200 and, after rotating the graphics, a horizontal ruler at y = 200. Each ruler has a tick
	 * every 10 units, a longer tick and larger label every 100, and a gap of 50 either side of 200
	 * around a double circle centred at 200,200. Setting scaleX and scaleY to 1 keeps the grid in
	 * page points.
	 */
	public final void drawCalibrationGrid(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		scaleX = 1.0f;
		scaleY = 1.0f;

		g2.scale(1.0 / scaleX, 1.0 / scaleY);

		// The clip bounds set how far the grid and rulers extend.
		Rectangle g_clip = g.getClipBounds();
		int step = 10;
		int bigMark = 100;

		Font font = new Font("Arial", Font.PLAIN, 9);
		Font fontm = new Font("Arial", Font.PLAIN, 12);
		Font fontb = new Font("Arial", Font.PLAIN, 16);

		g.setFont(font);
		for (int xx = 0; xx < g_clip.width; xx = xx + step) {

			g2.setColor(Color.lightGray);
			g2.drawLine(xx, 0, xx, g_clip.height);

			for (int yy = 0; yy < g_clip.height; yy = yy + step) {
				g2.setColor(Color.lightGray);
				g2.drawLine(0, yy, g_clip.width, yy);

			}
		}

		int axisX = 200;
		for (int yy = 0; yy < g_clip.height; yy = yy + step) {
			g2.setColor(Color.BLACK);
			if (yy == axisX + 30) {
				g.setFont(fontb);
				g2.drawString("X Achse", axisX + g_clip.width / 3, yy + 4);
				g.setFont(font);
			}

			// Ticks within 50 of 200 are left out, making room for the circle and its text.
			if (yy < axisX - 50 || yy > axisX + 50) { // Lücke

				if (yy % bigMark == 0) {
					g2.drawLine(axisX - 3, yy, axisX + 3 + 15, yy);
					g2.drawLine(axisX, yy - 3, axisX, yy + 3);

					g.setFont(fontm);
					g2.drawString("" + yy, axisX + 7 + 15, yy + 4);
					g.setFont(font);
				} else {
					g2.drawLine(axisX - 3, yy, axisX + 3, yy);
					g2.drawLine(axisX, yy - 3, axisX, yy + 3);
					g2.drawString("" + yy, axisX + 7, yy + 4);
				}
			}
		}

		// 0 Point
		int start_x = 200;
		int start_y = 200;
		g2.setColor(Color.BLACK);
		g2.drawOval(start_x - 45, start_y - 45, 90, 90);
		g2.drawOval(start_x - 50, start_y - 50, 100, 100);

		g.setFont(fontm);
		g2.drawString("EWL V1.1", start_x - 30, start_y - 5);
		g2.drawString("Test Print", start_x - 30, start_y + 10);

		int axisY = -200;
		int gapCenter = 200;

		// Rotating by minus 90 degrees maps a drawn point (x, y) to (y, -x), so drawing at x =
		// -200 places the ticks on the page line y = 200.
		g2.rotate(-Math.PI / 2D);
		for (int xx = 0; xx < g_clip.width; xx = xx + step) {

			g2.setColor(Color.BLACK);
			if (xx == gapCenter - 30) {
				g.setFont(fontb);
				g2.drawString("Y Achse", axisY - g_clip.width / 3, xx + 4);
				g.setFont(font);
			}
			if (xx < gapCenter - 50 || xx > gapCenter + 50) { // Lücke

				if (xx % bigMark == 0) {
					g2.drawLine(axisY - 3, xx, axisY + 3 + 15, xx);
					g2.drawLine(axisY, xx - 3, axisY, xx + 3);
					g.setFont(fontm);
					g2.drawString("" + xx, axisY + 7 + 15, xx + 4);
					g.setFont(font);
				} else {
					g2.drawLine(axisY - 3, xx, axisY + 3, xx);
					g2.drawLine(axisY, xx - 3, axisY, xx + 3);

					g2.drawString("" + xx, axisY + 7, xx + 4);
				}
			}
		}
	}

	/**
	 * Draws the record string and, as a side effect, records each drawn row's bounds, type, text,
	 * action codes and selection flag for hitTest and getSelectedText. Bounds come from the first
	 * paint after setContent, when every row is drawn; later paints skip rows outside the clip
	 * and, for most types, reuse the stored bounds.
	 */
	public final void paint(Graphics g) {
		// Right-to-left mirroring comes from the hosting ScrollPanel's host. Without a hostRef, as
		// with the print constructor, rows are laid out left to right.
		int mirrored = hostRef == null ? 0 : hostRef.host.rightToLeft;
		logTiming("#T_1 ", lapMillis());
		Graphics2D g2 = (Graphics2D) g;
		// All coordinates below are layout units; dividing by the scale turns them into device
		// units.
		g2.scale(1.0 / scaleX, 1.0 / scaleY);

		if (printing == 1) {
			System.out.println("Printer-Scale {1.0 / " + scaleX + ", 1.0 /" + scaleY + " }");
		}
		// The clip is widened by 5 on each side so rows touching its edge still count as visible.
		Rectangle g_clip = g.getClipBounds();
		int clip_x1 = g_clip.x - 5;
		int clip_y1 = g_clip.y - 5;
		int clip_x2 = g_clip.x + g_clip.width + 5;
		int clip_y2 = g_clip.y + g_clip.height + 5;
		// Mirroring reflects x as win_width minus x, so a row spanning 100 to 300 in a 1000-wide
		// panel is stored as 700 to 900.
		int win_width = getWidth();
		if (fixedWidthMode == 1) {
			win_width = 1024;
		}
		int c = 0;
		int zz = 0;
		float f_width = 1.0f;
		int maxImages = 10;
		Image theImage = null;
		Image theImage2 = null;
		Image loadedImage = null;
		int orht = 2;
		int iconMargin = 3;
		String loadedImageName = "";

		// fontKey names the font on g as name_style_size. Each row builds its own key and creates
		// a Font only when the key differs from the one in use.
		paintFont = g.getFont();
		String fontKey = paintFont.getName() + "_" + paintFont.getStyle() + "_" + paintFont.getSize();
		logTiming("#T_2 ", lapMillis());

		float transparency = 0.3f;
		Composite originalComposite = g2.getComposite();
		// 40 percent alpha, used for the button shadows.
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);

		if (rawData == null || rawData.length() == 0) {
			// Do nothing
		} else {
			logTiming("#T_3 ", lapMillis());
			if (printing == 0) {
				g.setColor(backgroundColor);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());

			} else {
				g.setColor(backgroundColor);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}

			// Fresh layout: rows are re-split and every per-row array is reallocated at the new
			// row count, with texts starting empty.
			if (layoutDone == 0) {

				rows = rawData.split(rowSep);
				leftX = new int[rows.length];
				topY = new int[rows.length];
				rightX = new int[rows.length];
				bottomY = new int[rows.length];
				actionCodes = new long[rows.length];
				altActionCodes = new long[rows.length];
				altBoundary = new int[rows.length];
				hitFlags = new int[rows.length];
				elementTypes = new int[rows.length];
				texts = new String[rows.length];
				for (int t = 0; t <= rows.length - 1; t++) {
					texts[t] = "";
				}
			}

			// Row offsets are relative to these origins: 1 on screen, the printable origin while
			// printing.
			final int row_origin = baseY;
			final int col_origin = baseX;

			logTiming("#T_4 ", lapMillis());
			boolean draw;
			selectedIndex = -1;

			for (int i = 0; i <= rows.length - 1; i++) {
				logTiming("#T_5 ", lapMillis());
				// Selection flags are recomputed from the current drag rectangle for every row
				// drawn.
				hitFlags[i] = 0;
				draw = false;
				// With a known layout, a row is drawn only when its stored box overlaps the
				// widened clip in both directions. A type 10 row that overlaps horizontally is
				// drawn whatever its vertical position.
				if (layoutDone == 1) {
					if ((leftX[i] >= clip_x1) && (leftX[i] <= clip_x2) || (rightX[i] >= clip_x1) && (rightX[i] <= clip_x2)
							|| (leftX[i] <= clip_x1) && (rightX[i] >= clip_x2)) {
						if ((topY[i] >= clip_y1) && (topY[i] <= clip_y2) || (bottomY[i] >= clip_y1) && (bottomY[i] <= clip_y2)
								|| (topY[i] <= clip_y1) && (bottomY[i] >= clip_y2)) {
							draw = true;
						}
						if (elementTypes[i] == 10) {
							draw = true;
						}
					}
				} else {
					draw = true;
				}

				if (rows[i].startsWith("10")) {
					draw = true;
				}

				if (draw == true) {
					currentRecord = rows[i];
					fields = currentRecord.split(fieldSep);

					logTiming("#T_6 ", lapMillis());
					// Rows with fewer than 11 fields are padded with defaults; field 9 gets an
					// "Error at Line ." marker with the row index, which a type 1 row then shows
					// as its text. Type 10 reads fields up to 26 and type 9 up to 20, beyond what
					// the padding supplies.
					if (fields.length < 11) {

						String[] paddedFields = new String[11];
						paddedFields[0] = "20";
						paddedFields[1] = "20";
						paddedFields[2] = "48";
						paddedFields[3] = "0";
						paddedFields[4] = "Tahoma";
						paddedFields[5] = "8";
						paddedFields[6] = "000000000";
						paddedFields[7] = "0";
						paddedFields[8] = "3";
						paddedFields[9] = "Error at Line ." + i;
						paddedFields[10] = "0";

						for (int x = 0; x < fields.length; x++) {
							paddedFields[x] = fields[x];
						}
						fields = paddedFields;
					}

					// Action codes are cleared for each drawn row before its type sets them; rows
					// skipped by clipping keep their earlier codes.
					actionCodes[i] = 0;
					altActionCodes[i] = 0;
					altBoundary[i] = 0;

					// ~~~~~~~~
					// Panel with header row
					// ~~~~~~~~

					if ((fields[0]).equals("10")) {
						// Panel with a header row. Fields: 1 top, 2 left, 3 width, 4 height, 5
						// header height, 6 icon choice, 7 border color, 8 and 9 header colors, 10
						// gradient direction, 11 and 12 header image and mode, 13 left icon, 15
						// title, 16 font name, 17 font size, 18 text color, 19 style bits, 20 and
						// 21 body colors, 23 and 24 body image and mode, 26 action value.
						elementTypes[i] = 10;

						// A panel at offset 0/0 only resets the clip to the visible part of the
						// component and draws nothing.
						if ((fields[1]).equals("0") && (fields[2]).equals("0")) {
							g2.setClip(getVisibleRect());
						} else {
							int left = col_origin + Integer.parseInt(fields[2]);
							int top = row_origin + Integer.parseInt(fields[1]);
							int right = left + Integer.parseInt(fields[3]);
							int bot = top + Integer.parseInt(fields[4]);
							rowHeight = Integer.parseInt(fields[5]);

							// Only the stored bounds are mirrored; the panel itself is drawn at
							// the unmirrored left and right.
							if (mirrored == 1) {
								leftX[i] = win_width - right;
								rightX[i] = win_width - left;
							} else {
								leftX[i] = left;
								rightX[i] = right;
							}

							topY[i] = top;
							// The stored box covers just the header row, so hitTest and the drag
							// selection respond to the header and not to the body.
							bottomY[i] = top + rowHeight;

							selectedIndex = i;

							// Marks the row selected when its box overlaps the drag rectangle on
							// both axes, meaning an edge lies inside the range or the box spans
							// it.
							if (((leftX[i] >= this.dragStartX) && (leftX[i] <= this.dragEndX))
									|| ((rightX[i] >= this.dragStartX) && (rightX[i] <= this.dragEndX))
									|| ((leftX[i] <= this.dragStartX) && (rightX[i] >= this.dragEndX))) {
								if (((topY[i] >= this.dragStartY) && (topY[i] <= this.dragEndY))
										|| ((bottomY[i] >= this.dragStartY) && (bottomY[i] <= this.dragEndY))
										|| ((topY[i] <= this.dragStartY) && (bottomY[i] >= this.dragEndY))) {
									hitFlags[i] = 1;
								}
							}

							// The title is what getSelectedText reports for this panel.
							texts[i] = "" + fields[15];
							// The panel's clip is its own rectangle, one unit wider and taller,
							// clamped to the visible rectangle. With the visible area from 0 to
							// 500 wide, a panel from 450 to 700 is clipped to 450 to 500.
							g2.setClip(null);
							int bszLeftX = (int) getVisibleRect().getWidth() + getVisibleRect().x;
							int bszLeftY = (int) getVisibleRect().getHeight() + getVisibleRect().y;
							int uclbLeftX = left;
							int uclbLeftY = top;
							int wrLeftX = right + 1;
							int htLeftY = bot + 1;

							// Keep the clip inside the visible area
							if (uclbLeftX < 0) {
								uclbLeftX = 0;
							}
							if (wrLeftX < 0) {
								wrLeftX = 0;
							}
							if (uclbLeftY < 0) {
								uclbLeftY = 0;
							}
							if (htLeftY < 0) {
								htLeftY = 0;
							}

							if (uclbLeftX > bszLeftX) {
								uclbLeftX = bszLeftX;
							}
							if (uclbLeftY > bszLeftY) {
								uclbLeftY = bszLeftY;
							}

							if (wrLeftX > bszLeftX) {
								wrLeftX = bszLeftX;
							}
							if (htLeftY > bszLeftY) {
								htLeftY = bszLeftY;
							}

							// Clamping can push the far edge before the near one; equalising them
							// gives an empty clip instead of a negative size.
							if (wrLeftX < uclbLeftX) {
								wrLeftX = uclbLeftX;
							}
							if (htLeftY < uclbLeftY) {
								htLeftY = uclbLeftY;
							}
							g2.clipRect(uclbLeftX, uclbLeftY, wrLeftX - uclbLeftX, htLeftY - uclbLeftY);

							f_width = 1f;
							g2.setStroke(new BasicStroke(f_width));
							// Colors are nine-digit strings of three 3-digit decimal components,
							// so "255128000" is red 255, green 128, blue 0.
							int t_top_red = Integer.parseInt((fields[8]).substring(0, 3));
							int t_top_green = Integer.parseInt((fields[8]).substring(3, 6));
							int t_top_blue = Integer.parseInt((fields[8]).substring(6, 9));
							int t_bot_red = Integer.parseInt((fields[9]).substring(0, 3));
							int t_bot_green = Integer.parseInt((fields[9]).substring(3, 6));
							int t_bot_blue = Integer.parseInt((fields[9]).substring(6, 9));

							GradientPaint gp;
							// The header gradient runs from the field 9 color to the field 8
							// color: across the panel when field 10 is "0", otherwise down the
							// header row. The true argument makes it repeat.
							if ((fields[10]).equals("0")) {
								gp = new GradientPaint(left, 0, new Color(t_bot_red, t_bot_green, t_bot_blue), right, 0,
										new Color(t_top_red, t_top_green, t_top_blue), true);

							} else {
								gp = new GradientPaint(0, top, new Color(t_bot_red, t_bot_green, t_bot_blue), 0,
										top + rowHeight, new Color(t_top_red, t_top_green, t_top_blue), true);
							}
							g2.setPaint(gp);
							g2.fillRect(left, top, right - left, rowHeight);

							int body_end_red;
							int body_end_green;
							int body_end_blue;
							int body_start_red;
							int body_start_green;
							int body_start_blue;
							// Body colors shorter than nine characters fall back to red 250, green
							// 0, blue 0.
							if (fields[20].length() >= 9) {
								body_end_red = Integer.parseInt((fields[20]).substring(0, 3));
								body_end_green = Integer.parseInt((fields[20]).substring(3, 6));
								body_end_blue = Integer.parseInt((fields[20]).substring(6, 9));
							} else {
								body_end_red = 250;
								body_end_green = 0;
								body_end_blue = 0;
							}

							if (fields[21].length() >= 9) {
								body_start_red = Integer.parseInt((fields[21]).substring(0, 3));
								body_start_green = Integer.parseInt((fields[21]).substring(3, 6));
								body_start_blue = Integer.parseInt((fields[21]).substring(6, 9));
							} else {
								body_start_red = 250;
								body_start_green = 0;
								body_start_blue = 0;
							}

							GradientPaint bodyPaint;
							// Field 10 "22" runs the body gradient across the panel; any other
							// value runs it from the header's bottom edge to the panel bottom.
							if ((fields[10]).equals("22")) {
								bodyPaint = new GradientPaint(left, 0, new Color(body_start_red, body_start_green, body_start_blue),
										right, 0, new Color(body_end_red, body_end_green, body_end_blue), true);
							} else {
								bodyPaint = new GradientPaint(0, top + rowHeight,
										new Color(body_start_red, body_start_green, body_start_blue), 0, bot,
										new Color(body_end_red, body_end_green, body_end_blue), true);
							}
							g2.setPaint(bodyPaint);
							g2.fillRect(left, top + rowHeight, right - left, bot - top - rowHeight);

							// ~~~~~~~~~~~~~
							// Border
							// ~~~~~~~~~~~~~

							int red = Integer.parseInt((fields[7]).substring(0, 3));
							int green = Integer.parseInt((fields[7]).substring(3, 6));
							int blue = Integer.parseInt((fields[7]).substring(6, 9));
							g.setColor(new Color(red, green, blue));
							// Two outlines in the field 7 color: one for the header row and one
							// for the body below it.
							g.drawRect(left, top, right - left, rowHeight);
							g.drawRect(left, top + rowHeight, right - left, bot - top - rowHeight);

							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
							// Image below the header row
							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

							if (fields[23].length() > 1) {
								imageName = fields[23];
								imageName = imageName.replaceAll(":", "_");
								imageName = imageName.replaceAll(",", "_");
								if (loadedImageName == imageName) {
								} else {
									loadedImageName = imageName;
									loadedImage = null;
									try {
										loadedImage = imageLoader.getImage2(loadedImageName);
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

									}
									// Waits until the image is fully loaded so its size is known
									// below; an interrupt drops the image.
									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(loadedImage, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										loadedImage = null;
									}
								}

								if (loadedImage == null) {
									System.out.println("Err. b25: Image" + loadedImageName + " konnte nicht geladen werden");
								} else {
									int bwidth = loadedImage.getWidth(host.mainFrame);
									int bhight = loadedImage.getHeight(host.mainFrame);
									// Image.getWidth and getHeight return -1 while the size is
									// unknown, so such images are skipped with a log line.
									if (bwidth > 0 && bhight > 0) {
										if (fields[24].equals("0")) {
											try {
												g.drawImage(loadedImage, left + 1, top + rowHeight + 1, null);
											} catch (Exception ex) {
												System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
											}
										} else {
											// Target size: a panel 300 wide and 200 high with a
											// 20-high header gives 299 by 179.
											int bild_b_soll = Integer.parseInt(fields[3]) - 1;
											int bild_h_soll = Integer.parseInt(fields[4]) - rowHeight - 1;
											if (bwidth > 0 && bhight > 0) {
												scaledWidth = bild_b_soll;
												scaledHeight = bild_h_soll;
												bild_b_soll = scaledWidth;
												bild_h_soll = scaledHeight;
											}

											if ((fields[24]).equals("2")) {
												// Tile the image over the area
												float fx = bild_b_soll / (float) bwidth;
												float fy = bild_h_soll / (float) bhight;

												if (fx < 0) {
													fx = 1;
												}
												if (fy < 0) {
													fy = 1;
												}

												// Copies needed to cover the area, rounded up: 299
												// over a 64-wide image is 4.67, so 5 across. The
												// clip hides the overhang.
												int anzacross = (int) Math.ceil(fx);
												int anzdown = (int) Math.ceil(fy);

												g2.clipRect(left + 1, top + rowHeight + 1, bild_b_soll, bild_h_soll);

												for (int tx = 0; tx < anzacross; tx++) {
													for (int ty = 0; ty < anzdown; ty++) {
														g2.drawImage(loadedImage, left + 1 + tx * bwidth,
																top + rowHeight + 1 + ty * bhight, this);
													}
												}
												// This clears the clip entirely rather than
												// restoring the panel clip, so the rest of this
												// panel's drawing is unclipped.
												g2.setClip(null);
											} else {
												// Natural size when the image already matches or a
												// target side is 0.
												if ((bwidth == bild_b_soll && bhight == bild_h_soll) || bild_b_soll == 0
														|| bild_h_soll == 0) {
													try {
														g2.drawImage(loadedImage, left + 1, top + rowHeight + 1, null);
													} catch (Exception ex) {
														System.out.println(
																"ErrPrintGraf.." + imageName + " " + ex.getMessage());
													}
												} else {
													try {
														// While printing, a ReplicateScaleFilter copy at the
														// target size is built, waited for and drawn, and
														// then the original is also drawn scaled over the
														// same rectangle. On screen only the scaled original
														// is drawn.
														if (printing == 1) {
															ReplicateScaleFilter filter = null;
															Image img = null;
															try {
																filter = new ReplicateScaleFilter(bild_b_soll, bild_h_soll);
																img = createImage(
																		new FilteredImageSource(loadedImage.getSource(), filter));
																MediaTracker tracker = new MediaTracker(host.mainFrame);
																tracker.addImage(img, 99);
																tracker.waitForID(99);
															} catch (Exception ex1) {
																System.out.println("Er32 at " + ex1.getMessage());
																img = null;
															}

															if (img == null) {
															} else {
																g2.drawImage(img, left + 1, top + rowHeight + 1, host.mainFrame);
															}
															g2.drawImage(loadedImage, left + 1, top + rowHeight + 1, bild_b_soll,
																	bild_h_soll, null);
														} else {
															g2.drawImage(loadedImage, left + 1, top + rowHeight + 1, bild_b_soll,
																	bild_h_soll, null);
														}
													} catch (Exception ex) {
														System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
													}
												}
											}
										}
									} else {
										System.out.println("1 NoPrint.." + imageName + " (" + bwidth + "/" + bhight + ") ");
									}
								}
							}

							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
							// Icon at the left of the header row
							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

							imageName = fields[13];
							if (imageName.length() == 0) {
								// Dont paint
							} else {

								try {
									// Names shorter than five characters make substring throw, and
									// the catch substitutes a fixed image.
									if (imageName.substring(0, 5).equals("LIST:")) {
										imageName = imageName.replaceAll(":", "_");
										imageName = imageName.replaceAll(",", "_");
										imageName = "IMAGES/" + imageName + ".PNG";
									}
								} catch (Exception nfi) {
									System.out.println("Err. at Check Image " + imageName);
									imageName = "IMAGES/list_5_451.PNG";
								}

								imageName = imageName.replaceAll(":", "_");
								imageName = imageName.replaceAll(",", "_");
								if (loadedImageName == imageName) {
								} else {
									loadedImageName = imageName;
									loadedImage = null;
									try {
										loadedImage = imageLoader.getImage2(loadedImageName);
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

									}
									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(loadedImage, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										loadedImage = null;
									}
								}

								if (loadedImage == null) {
									System.out.println("Err. b15: Image" + loadedImageName + " konnte nicht geladen werden");
								} else {
									g2.drawImage(loadedImage, left, top - 2, host.mainFrame);
								}
							}

							// Field 6 "0" picks one fixed image and any other value another.
							// Either is placed 20 units in from the right edge, centred on the
							// header row, and kept for the rest of the paint call once loaded.
							if (fields[6].equals("0")) {
								if (theImage == null) {
									try {
										theImage = imageLoader.getImage2("IMAGES/LIST_5_368.PNG");
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());
									}

									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(theImage, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										theImage = null;
									}
								}
								if (theImage != null) {
									g2.drawImage(theImage, right - 20, top + (rowHeight / 2) - 8, host.mainFrame);
								}
							} else {
								if (theImage2 == null) {
									try {
										theImage2 = imageLoader.getImage2("IMAGES/LIST_5_369.PNG");
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

									}

									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(theImage2, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										theImage2 = null;
									}
								}
								if (theImage2 != null) {
									g2.drawImage(theImage2, right - 20, top + (rowHeight / 2) - 8, host.mainFrame);
								}
							}

							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
							// Image in the header row
							// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

							if (fields[11].length() > 1) {
								imageName = fields[11];
								imageName = imageName.replaceAll(":", "_");
								imageName = imageName.replaceAll(",", "_");
								if (loadedImageName == imageName) {
								} else {
									loadedImageName = imageName;
									loadedImage = null;
									try {
										loadedImage = imageLoader.getImage2(loadedImageName);
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

									}
									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(loadedImage, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										loadedImage = null;
									}
								}

								if (loadedImage == null) {
									System.out.println("Err. b25: Image" + loadedImageName + " konnte nicht geladen werden");
								} else {
									int bwidth = loadedImage.getWidth(host.mainFrame);
									int bhight = loadedImage.getHeight(host.mainFrame);
									if (bwidth > 0 && bhight > 0) {

										if (fields[12].equals("0")) {
											try {
												g.drawImage(loadedImage, left, top, null);
											} catch (Exception ex) {
												System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
											}
										} else {

											int bild_b_soll = Integer.parseInt(fields[3]);
											int bild_h_soll = rowHeight;
											if (bwidth > 0 && bhight > 0) {
												// Keep the aspect ratio within the row height
												scaledWidth = bild_b_soll;
												// Fits the image to the panel width, then to the
												// header height if it is too tall. A 200 by 50 image
												// in a 300-wide panel with a 20-high header first
												// gives a height of 75, which is too tall, so the
												// result is 80 by 20.
												scaledHeight = bhight * bild_b_soll / bwidth;
												if (scaledHeight > bild_h_soll) {
													scaledHeight = bild_h_soll;
													scaledWidth = bwidth * bild_h_soll / bhight;
												}
												bild_b_soll = scaledWidth;
												bild_h_soll = scaledHeight;
											}

											if ((fields[12]).equals("2")) {
												g2.drawImage(loadedImage, left, top, right, top + rowHeight, 0, 0, bild_b_soll,
														bild_h_soll, host.mainFrame);
											} else {

												if ((bwidth == bild_b_soll && bhight == bild_h_soll) || bild_b_soll == 0
														|| bild_h_soll == 0) {
													try {
														g2.drawImage(loadedImage, left, top, null);
													} catch (Exception ex) {
														System.out.println(
																"ErrPrintGraf.." + imageName + " " + ex.getMessage());
													}
												} else {
													try {
														if (printing == 1) {
															ReplicateScaleFilter filter = null;
															Image img = null;
															try {

																filter = new ReplicateScaleFilter(bild_b_soll, bild_h_soll);
																img = createImage(
																		new FilteredImageSource(loadedImage.getSource(), filter));
																MediaTracker tracker = new MediaTracker(host.mainFrame);
																tracker.addImage(img, 99);
																tracker.waitForID(99);

															} catch (Exception ex1) {
																System.out.println("Er32 at " + ex1.getMessage());
																img = null;
															}

															if (img == null) {
															} else {
																g2.drawImage(img, left, top, host.mainFrame);
															}
															g2.drawImage(loadedImage, left, top, bild_b_soll, bild_h_soll, null);
														} else {
															g2.drawImage(loadedImage, left, top, bild_b_soll, bild_h_soll, null);
														}
													} catch (Exception ex) {
														System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
													}
												}

											}

										}
									} else {
										System.out.println("2 NoPrint.." + imageName + " (" + bwidth + "/" + bhight + ") ");
									}
								}
							}

							// Field 26 is the action value, with empty meaning 0. The two action
							// codes add different fixed constants to it; clicks right of
							// altBoundary, 50 units in from the right edge, use the alternative.
							String av = fields[26];

							if (av.length() == 0) {
								av = "0";
							}

							long act = 4292870144L;
							actionCodes[i] = Integer.parseInt(av) + act;

							act = 4293918720L;
							altActionCodes[i] = Integer.parseInt(av) + act;

							altBoundary[i] = rightX[i] - 50;

							int a;
							try {
								// Font size is field 17 plus 3, with 30 used when the field
								// doesn't parse; 9 gives 12.
								a = Integer.parseInt(fields[17]);
							} catch (Exception ex3) {
								System.out.println("Err. at parseint " + fields[17]);
								a = 30;
							}

							int b = (a * 1) + 3;

							// The title starts 3 units in from the panel's left, 25 further when
							// an icon name is set; its baseline sits 4 above the header's bottom
							// edge.
							c = col_origin + 3 + Integer.parseInt(fields[2]);
							if (fields[13].length() > 1) {
								c = c + 25;
							}
							int d = rowHeight - 4 + row_origin + Integer.parseInt(fields[1]);

							int n = Integer.parseInt(fields[19]);
							int abc = 0;
							// Style bits: 1 adds Font.BOLD and 2 adds Font.ITALIC; bit 4
							// underlines and bit 8 strikes through, as below.
							if ((n & 1) == 1) {
								abc += 1;
							}
							if ((n & 2) == 2) {
								abc = abc + 2;
							}

							String key = fields[16] + "_" + abc + "_" + b;
							if (fontKey.equals(key)) {
							} else {

								currentFont = new Font(fields[16], abc, b);
								g.setFont(currentFont);
							}
							fontKey = key;
							FontMetrics fm = g.getFontMetrics();
							int z = fm.stringWidth(fields[15]);
							int x2 = 0;
							if (x2 == 0) {
							} else {
								if (x2 == 1) {
									c = c - (z / 2);
								} else {
									c = c - z;
								}
							}

							int text_red;
							int text_green;
							int text_blue;
							if (fields[18].length() >= 9) {
								text_red = Integer.parseInt((fields[18]).substring(0, 3));
								text_green = Integer.parseInt((fields[18]).substring(3, 6));
								text_blue = Integer.parseInt((fields[18]).substring(6, 9));
							} else {
								text_red = 250;
								text_green = 0;
								text_blue = 0;
							}

							// Selected rows draw their text in gray 100, 100, 100 as the selection
							// mark.
							if (hitFlags[i] == 1) {
								g.setColor(new Color(100, 100, 100));
							} else {
								g.setColor(new Color(text_red, text_green, text_blue));
							}
							g.drawString(fields[15], c + 2, d);

							zz = 0;
							if ((n & 4) == 4) {
								zz = 1;
							}

							// Bit 8 raises the line by half the font height, through the text. The
							// offset then grows by the rounded stroke width: at size 12 the stroke
							// is 1.2, so an underline sits 2 below the baseline.
							if ((n & 8) == 8) {
								zz = 1 - (fm.getHeight() / 2);
							}

							if (zz == 0) {
							} else {
								f_width = b / 10.0f;
								zz = zz + Math.round(f_width);
								g2.setStroke(new BasicStroke(f_width));
								int inset = 0;
								if (x2 == 0) {
									g.drawLine(c, d + zz, right, d + zz);
								} else {
									if (x2 == 1) {
										g.drawLine(d + inset / 2, d + zz, right - inset / 2, d + zz);
									} else {
										g.drawLine(d + inset, d + zz, right, d + zz);
									}
								}
							}
						}
					}

					// ~~~~~~~~
					// Text
					// ~~~~~~~~

					if ((fields[0]).equals("1")) {
						// Text row. Fields: 1 top, 2 left, 3 alignment, 4 font name, 5 size, 6
						// color, 7 style bits, 9 text, 10 action code.
						elementTypes[i] = 1;
						logTiming("#T_10_1 ", lapMillis());
						// Prefixing "0" lets an empty field parse as 0; "12" becomes "012", which
						// is 12.
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						int b = Integer.parseInt(fields[5]);
						b = (b * 1) + 3;

						c = col_origin + Integer.parseInt(fields[2]);
						// Font size is field 5 plus 3, and the baseline lies that far below the
						// row's top offset.
						int d = b + row_origin + Integer.parseInt(fields[1]);

						int abc = Integer.parseInt(fields[7]);
						int n = 0;
						if ((abc & 1) == 1) {
							n += 1;
						}
						if ((abc & 2) == 2) {
							n = n + 2;
						}

						String key = fields[4] + "_" + n + "_" + b;
						if (fontKey.equals(key)) {
						} else {
							currentFont = new Font(fields[4], n, b);
							g.setFont(currentFont);
						}
						fontKey = key;
						String textzz = fields[9];

						FontMetrics fm = g.getFontMetrics();
						int z = fm.stringWidth(textzz);

						// "{W:n}" at the end limits the text width and shortens it with ".."
						if (textzz.endsWith("}")) {

							// The limit is n times host.mainFrame.unitWidth. Characters are
							// removed from the end until the text plus ".." fits or pos reaches 1,
							// and ".." is appended only if something was removed. A value that
							// doesn't parse acts as no limit; text ending in "}" without "{W:" is
							// logged and kept as is.
							int pos = textzz.indexOf("{W:");
							boolean ju = false;
							if (pos >= 0) {
								String lelef = textzz.substring(pos + 3, textzz.length() - 1);
								int shuff;
								try {
									shuff = Integer.parseInt(lelef);
								} catch (Exception ex) {
									System.out.println("Parse <" + lelef + "> " + ex.getMessage());
									shuff = 9999999;
								}
								textzz = textzz.substring(0, pos);
								z = fm.stringWidth(textzz);

								while (z > shuff * host.mainFrame.unitWidth && pos > 1) {
									pos--;
									textzz = textzz.substring(0, pos - 1);
									z = fm.stringWidth(textzz + "..");
									ju = true;
								}
								if (ju == true) {
									textzz += "..";
								}
							} else {
								System.out.println("Parse {" + textzz + "}");
							}
						}

						// Alignment 0 starts the text at the offset, 1 centres it on the offset,
						// and any other value ends it there, using the drawn width z.
						int a = Integer.parseInt(fields[3]);
						if (a == 0) {
						} else {
							if (a == 1) {
								c = c - (z / 2);
							} else {
								c = c - z;
							}
						}

						// Mirroring flips the text's box, and the text is drawn from the mirrored
						// left edge.
						if (mirrored == 1) {
							leftX[i] = win_width - (c + z);
							rightX[i] = win_width - c;
						} else {
							leftX[i] = c;
							rightX[i] = c + z;
						}

						// The box spans one font height, from above the baseline down to the
						// baseline.
						topY[i] = d - fm.getHeight();
						bottomY[i] = d;

						if (((leftX[i] >= this.dragStartX) && (leftX[i] <= this.dragEndX))
								|| ((rightX[i] >= this.dragStartX) && (rightX[i] <= this.dragEndX))
								|| ((leftX[i] <= this.dragStartX) && (rightX[i] >= this.dragEndX))) {
							if (((topY[i] >= this.dragStartY) && (topY[i] <= this.dragEndY))
									|| ((bottomY[i] >= this.dragStartY) && (bottomY[i] <= this.dragEndY))
									|| ((topY[i] <= this.dragStartY) && (bottomY[i] >= this.dragEndY))) {
								hitFlags[i] = 1;
							}
						}

						texts[i] = "" + textzz;

						int red = Integer.parseInt((fields[6]).substring(0, 3));
						int green = Integer.parseInt((fields[6]).substring(3, 6));
						int blue = Integer.parseInt((fields[6]).substring(6, 9));

						if (hitFlags[i] == 1) {
							g.setColor(new Color(100, 100, 100));
						} else {
							g.setColor(new Color(red, green, blue));
						}

						g.drawString(textzz, leftX[i] + 2, d);

						zz = 0;
						if ((abc & 4) == 4) {
							zz = 1;
						}

						if ((abc & 8) == 8) {
							zz = 1 - (fm.getHeight() / 2);
						}

						if (zz == 0) {
						} else {
							f_width = b / 10.0f;
							zz = zz + Math.round(f_width);
							g2.setStroke(new BasicStroke(f_width));
							int inset = 0;
							// With inset 0, every alignment draws the line across the full text
							// box.
							if (a == 0) {
								g.drawLine(leftX[i], d + zz, rightX[i], d + zz);
							} else if (a == 1) {
								g.drawLine(leftX[i] + inset / 2, d + zz, rightX[i] - inset / 2, d + zz);
							} else {
								g.drawLine(leftX[i] + inset, d + zz, rightX[i], d + zz);

							}
						}
						logTiming("#T_10_99 ", lapMillis());
					}

					// ~~~~~~~~
					// Image
					// ~~~~~~~~

					if ((fields[0]).equals("2")) {
						// Image row. Fields: 1 top, 2 left, 3 width, 4 height, 5 image name, 6
						// mode, 10 action code.
						elementTypes[i] = 2;

						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						logTiming("#T_10_2 ", lapMillis());
						listImageFlag = 0;

						// Bounds are set only on a fresh layout and reused afterwards.
						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int realC = c + 1;
							int realD = d + 1;

							if (mirrored == 1) {
								leftX[i] = win_width - (c + Integer.parseInt(fields[3]));
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = c + Integer.parseInt(fields[3]);
							}
							topY[i] = d + zz;
							bottomY[i] = d + zz + Integer.parseInt(fields[4]);
						}

						imageName = fields[5];
						if (imageName.length() == 0) {
							// Dont paint
						} else {

							// A "LIST:" name is mapped to an image file as for panel icons and is
							// drawn at natural size.
							if (imageName.substring(0, 5).equals("LIST:")) {
								imageName = imageName.replaceAll(":", "_");
								imageName = imageName.replaceAll(",", "_");
								imageName = "IMAGES/" + imageName + ".PNG";
								listImageFlag = 1;
							}

							imageName = imageName.replaceAll(":", "_");
							imageName = imageName.replaceAll(",", "_");
							if (loadedImageName == imageName) {
							} else {
								loadedImageName = imageName;
								loadedImage = null;
								try {
									loadedImage = imageLoader.getImage2(loadedImageName);
								} catch (Exception ptr) {
									System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

								}
								try {
									MediaTracker tracker = new MediaTracker(host.mainFrame);
									tracker.addImage(loadedImage, 0);
									tracker.waitForAll();
								} catch (InterruptedException e7) {
									System.out.println("catch (InterruptedException e);->" + e7.getMessage());
									loadedImage = null;
								}
							}

							if (loadedImage == null) {
								System.out.println("Err. b5: Image" + loadedImageName + " konnte nicht geladen werden");
							} else {
								int bwidth = loadedImage.getWidth(host.mainFrame);
								int bhight = loadedImage.getHeight(host.mainFrame);
								if (bwidth > 0 && bhight > 0) {

									if (listImageFlag == 0) {

										int bild_b_soll = Integer.parseInt(fields[3]);
										int bild_h_soll = Integer.parseInt(fields[4]);

										// Width 0 lets the image's natural size define the box,
										// keeping the right edge when mirrored.
										if (bild_b_soll == 0) {
											if (mirrored != 1) {
												rightX[i] = leftX[i] + bwidth;
											} else {
												rightX[i] = win_width - c;
												leftX[i] = rightX[i] - bwidth;
											}
											bottomY[i] = topY[i] + bhight;
										}

										// Mode 8 keeps the aspect ratio
										if (fields[6].equals("8") && bwidth > 0 && bhight > 0) {

											scaledWidth = bild_b_soll;
											scaledHeight = bhight * bild_b_soll / bwidth;
											if (scaledHeight > bild_h_soll) {
												scaledHeight = bild_h_soll;
												scaledWidth = bwidth * bild_h_soll / bhight;
											}
											bild_b_soll = scaledWidth;
											bild_h_soll = scaledHeight;

										}

										// Mode 2 copies the top-left region of the target size
										// from the image 1:1, cropping rather than scaling.
										if ((fields[6]).equals("2")) {
											g2.drawImage(loadedImage, leftX[i], topY[i], leftX[i] + bild_b_soll,
													topY[i] + bild_h_soll, 0, 0, bild_b_soll, bild_h_soll, host.mainFrame);

										} else {

											if ((bwidth == bild_b_soll && bhight == bild_h_soll) || bild_b_soll == 0
													|| bild_h_soll == 0) {
												try {
													g2.drawImage(loadedImage, leftX[i], topY[i], null);
												} catch (Exception ex) {
													System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
												}
											} else {
												try {
													if (printing == 1) {
														ReplicateScaleFilter filter = null;
														Image img = null;
														try {

															filter = new ReplicateScaleFilter(bild_b_soll, bild_h_soll);
															img = createImage(
																	new FilteredImageSource(loadedImage.getSource(), filter));
															MediaTracker tracker = new MediaTracker(host.mainFrame);
															tracker.addImage(img, 99);
															tracker.waitForID(99);

														} catch (Exception ex1) {
															System.out.println("Er32 at " + ex1.getMessage());
															img = null;
														}

														if (img == null) {
														} else {
															g2.drawImage(img, leftX[i], topY[i], host.mainFrame);
														}
														g2.drawImage(loadedImage, leftX[i], topY[i], bild_b_soll, bild_h_soll,
																null);
													} else {
														g2.drawImage(loadedImage, leftX[i], topY[i], bild_b_soll, bild_h_soll,
																null);
													}
												} catch (Exception ex) {
													System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
												}
											}

										}

									} else {
										try {
											g.drawImage(loadedImage, leftX[i], topY[i], null);
										} catch (Exception ex) {
											System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
										}
									}

								} else {
									System.out.println("3 NoPrint.." + imageName + " (" + bwidth + "/" + bhight + ") ");
								}
							}
						}
						logTiming("#T_10_2_99 ", lapMillis());
					}

					// ~~~~~~~~
					// RTF text
					// ~~~~~~~~

					if ((fields[0]).equals("3")) {
						// RTF row. Fields: 1 top, 2 left, 3 width, 4 height, 5 RTF text.
						elementTypes[i] = 3;
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						logTiming("#T_10_3 ", lapMillis());
						if (layoutDone == 0) {

							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int bTot = Integer.parseInt(fields[3]);
							int hTot = Integer.parseInt(fields[4]);
							// The stored box is at least 400 high, whatever the row's height.
							if (hTot < 400) {
								hTot = 400;
							}

							if (mirrored == 1) {
								leftX[i] = win_width - (bTot + c);
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = bTot + c;
							}

							topY[i] = d;
							bottomY[i] = hTot + d;
						}

						if (((leftX[i] >= this.dragStartX) && (leftX[i] <= this.dragEndX))
								|| ((rightX[i] >= this.dragStartX) && (rightX[i] <= this.dragEndX))
								|| ((leftX[i] <= this.dragStartX) && (rightX[i] >= this.dragEndX))) {
							if (((topY[i] >= this.dragStartY) && (topY[i] <= this.dragEndY))
									|| ((bottomY[i] >= this.dragStartY) && (bottomY[i] <= this.dragEndY))
									|| ((topY[i] <= this.dragStartY) && (bottomY[i] >= this.dragEndY))) {
								hitFlags[i] = 1;
							}
						}

						// Editor sizes and offsets are layout units divided by 1 plus
						// LayoutConstants.scalePercent percent. At 25 that is 1.25, so a width of 500
						// becomes 400.
						double skalSoll = 1.0 + LayoutConstants.scalePercent / 100.0;

						scaledW = (int) ((rightX[i] - leftX[i]) / skalSoll);
						// Editor height is the panel height divided by the scale factor, plus 50;
						// it does not depend on the row's height.
						scaledH = 50 + (int) (this.getHeight() / skalSoll);

						if (scaledH == 0) {
							scaledH = (int) (pageHeight / skalSoll);
						}

						jEditorPane1.setSize((int) scaledW, (int) scaledH);
						scaledW = leftX[i] / skalSoll;
						scaledH = topY[i] / skalSoll;

						jEditorPane1.setMargin(new Insets(2, 2, 2, 2));
						// The editor's offset fields get the row position in the same reduced
						// units.
						jEditorPane1.offsetX = leftX[i] / skalSoll;
						jEditorPane1.offsetY = topY[i] / skalSoll;

						// The default style is set to Arial 12 before the text is loaded.
						StyledDocument xx = (StyledDocument) jEditorPane1.getDocument();
						Style xy = xx.getStyle("default");
						StyleConstants.setFontFamily(xy, "Arial");
						StyleConstants.setFontSize(xy, 12);

						jEditorPane1.setText(fields[5]);
						// Draws the editor's content into this panel's graphics.
						jEditorPane1.print(g);

						try {
							// The document's plain text is what getSelectedText reports for this
							// row.
							texts[i] = "" + jEditorPane1.getDocument().getText(0, jEditorPane1.getDocument().getLength());
						} catch (Exception eza) {
							System.out.println("E14:" + eza.getMessage());
							texts[i] = "Text Error";
						}

						// Selected RTF rows get a light gray frame 4 units outside their box.
						if (hitFlags[i] == 1) {
							g.setColor(new Color(200, 200, 200));
							g.drawRect(leftX[i] - 4, topY[i] - 4, rightX[i] - leftX[i] + 8, bottomY[i] - topY[i] + 8);
						}
						logTiming("#T_10_3_99 ", lapMillis());
						// fontKey is rebuilt from the font now on g, so the next text row compares
						// against what is really set.
						paintFont = g.getFont();
						fontKey = paintFont.getName() + "_" + paintFont.getStyle() + "_" + paintFont.getSize();

					}

					// ~~~~~~~~
					// LINE
					// ~~~~~~~~

					if ((fields[0]).equals("4")) {
						elementTypes[i] = 4;
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						logTiming("#T_10_4 ", lapMillis());
						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int realC = c;

							if (Integer.parseInt(fields[4]) > 1) {
								realC = realC + Integer.parseInt(fields[4]);
							}
							int realD = d;
							if (Integer.parseInt(fields[5]) > 1) {
								realD = realD + Integer.parseInt(fields[5]);
							}

							if (mirrored == 1) {
								leftX[i] = win_width - realC;
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = realC;
							}

							topY[i] = d;
							bottomY[i] = realD;
						}

						int red = Integer.parseInt((fields[3]).substring(0, 3));
						int green = Integer.parseInt((fields[3]).substring(3, 6));
						int blue = Integer.parseInt((fields[3]).substring(6, 9));
						g.setColor(new Color(red, green, blue));

						// The stroke is the width less 0.5: width 1 draws 0.5, and width 0 gives
						// -0.5, which is logged and not drawn.
						f_width = Integer.parseInt(fields[6]);

						halfStroke = 1 + Integer.parseInt(fields[6]) / 2;
						f_width = f_width - 0.5f;
						if (f_width > 0) {
							g2.setStroke(new BasicStroke(f_width));

							// Double line
							if ((fields[7]).equals("1")) {

								// Double lines are offset up and down by halfStroke whenever the
								// line has any horizontal extent, and left and right otherwise.
								if (Math.abs(leftX[i] - rightX[i]) > Math.abs(topY[i] - topY[i])) {
									g.drawLine(leftX[i], topY[i] - halfStroke, rightX[i], bottomY[i] - halfStroke);
									g.drawLine(leftX[i], topY[i] + halfStroke, rightX[i], bottomY[i] + halfStroke);
								} else {
									g.drawLine(leftX[i] - halfStroke, topY[i], rightX[i] - halfStroke, bottomY[i]);
									g.drawLine(leftX[i] + halfStroke, topY[i], rightX[i] + halfStroke, bottomY[i]);
								}
							} else {
								g.drawLine(leftX[i], topY[i], rightX[i], bottomY[i]);
							}

						} else {
							System.out.println("To small line:" + f_width + "");
						}
						logTiming("#T_10_4_99 ", lapMillis());
					}

					// ~~~~~~~~
					// Button Skalierungsbalken
					// ~~~~~~~~

					if ((fields[0]).equals("5")) {
						// Bar row. Fields: 1 top, 2 left, 3 width, 4 height, 5 color, 6 bar
						// offset, 7 bar width. An outline of the whole box is drawn and the bar
						// filled inside it; offset 50 with width 20 fills from 50 to 70 units
						// right of the box's left edge.
						elementTypes[i] = 5;
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						logTiming("#T_10_5 ", lapMillis());
						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);
							int a = Integer.parseInt(fields[3]);
							int b = Integer.parseInt(fields[4]);

							if (mirrored == 1) {
								leftX[i] = win_width - (a + c);
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = a + c;
							}

							topY[i] = d;
							bottomY[i] = b + d;
						}

						int red = Integer.parseInt((fields[5]).substring(0, 3));
						int green = Integer.parseInt((fields[5]).substring(3, 6));
						int blue = Integer.parseInt((fields[5]).substring(6, 9));
						g.setColor(new Color(red, green, blue));

						f_width = 0.5f;
						g2.setStroke(new BasicStroke(f_width));
						g.drawRect(leftX[i], topY[i], rightX[i] - leftX[i], bottomY[i] - topY[i]);

						int barOffset = Integer.parseInt(fields[6]);
						int barWidth = Integer.parseInt(fields[7]);
						g.drawRect(leftX[i] + barOffset, topY[i], barWidth, bottomY[i] - topY[i]);
						g.fillRect(leftX[i] + barOffset, topY[i], barWidth, bottomY[i] - topY[i]);
						logTiming("#T_10_5_99 ", lapMillis());
					}

					// ~~~~~~~~
					// BOX
					// ~~~~~~~~

					if ((fields[0]).equals("6")) {
						// Box row. Fields: 1 top, 2 left, 3 color, 4 width, 5 height, 6 line
						// width, 7 double.
						elementTypes[i] = 6;
						logTiming("#T_10_6 ", lapMillis());
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int a = Integer.parseInt(fields[4]);
							int b = Integer.parseInt(fields[5]);

							if (mirrored == 1) {
								leftX[i] = win_width - (a + c);
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = a + c;
							}

							topY[i] = d;
							bottomY[i] = b + d;
						}

						int red = Integer.parseInt((fields[3]).substring(0, 3));
						int green = Integer.parseInt((fields[3]).substring(3, 6));
						int blue = Integer.parseInt((fields[3]).substring(6, 9));
						g.setColor(new Color(red, green, blue));

						f_width = Integer.parseInt(fields[6]);
						f_width = f_width - 0.5f;

						halfStroke = 1 + Integer.parseInt(fields[6]) / 2;
						if (f_width > 0) {
							g2.setStroke(new BasicStroke(f_width));
							// Double border
							if ((fields[7]).equals("1")) {
								// Double border: one rectangle grown by halfStroke on every side
								// and one shrunk by it. Line width 3 gives halfStroke 2, so the
								// outer box is 4 larger and the inner 4 smaller in each dimension.
								g.drawRect(leftX[i] - halfStroke, topY[i] - halfStroke,
										rightX[i] - leftX[i] + halfStroke + halfStroke,
										bottomY[i] - topY[i] + halfStroke + halfStroke);
								g.drawRect(leftX[i] + halfStroke, topY[i] + halfStroke,
										rightX[i] - leftX[i] - (halfStroke + halfStroke),
										bottomY[i] - topY[i] - (halfStroke + halfStroke));
							} else {
								g.drawRect(leftX[i], topY[i], rightX[i] - leftX[i], bottomY[i] - topY[i]);
							}
						}
						logTiming("#T_10_6_99 ", lapMillis());
					}

					if ((fields[0]).equals("11")) {

						// Type 11 rows are only recorded, with no drawing and no action code.
						elementTypes[i] = 11;
					}

					// ~~~~~~~~
					// Filled box
					// ~~~~~~~~

					if ((fields[0]).equals("8")) {
						// Filled box row with the same fields 1 to 5 as a box, drawn as an outline
						// plus a fill in the field 3 color.
						elementTypes[i] = 8;
						actionCodes[i] = Integer.parseInt("0" + fields[10]);
						altActionCodes[i] = 0;

						logTiming("#T_10_8 ", lapMillis());
						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int a = Integer.parseInt(fields[4]);
							int b = Integer.parseInt(fields[5]);

							if (mirrored == 1) {
								leftX[i] = win_width - (a + c);
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = a + c;
							}

							topY[i] = d;
							bottomY[i] = b + d;
						}
						int red = Integer.parseInt((fields[3]).substring(0, 3));
						int green = Integer.parseInt((fields[3]).substring(3, 6));
						int blue = Integer.parseInt((fields[3]).substring(6, 9));
						g.setColor(new Color(red, green, blue));

						g.drawRect(leftX[i], topY[i], rightX[i] - leftX[i], bottomY[i] - topY[i]);
						g.fillRect(leftX[i], topY[i], rightX[i] - leftX[i], bottomY[i] - topY[i]);
						logTiming("#T_10_99 ", lapMillis());
					}

					// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
					// Button with gradient, shadow, optional icon and text
					// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

					if ((fields[0]).equals("9")) {
						// Button row. Fields: 1 top, 2 left, 3 width, 4 height, 5 shape and
						// alignment bits (azt), 7 font size, 8 text color, 9 style bits, 10 label,
						// 11 image, 12 and 13 gradient colors, 15 action code, 16 gradient
						// direction, 17 and 18 fill range, 19 fill color, 20 outline color.
						elementTypes[i] = 9;

						// An action code that doesn't parse becomes 0, which leaves the button
						// unclickable.
						try {
							actionCodes[i] = Integer.parseInt("0" + fields[15]);
							altActionCodes[i] = 0;
						} catch (Exception ex) {
							actionCodes[i] = 0;
							altActionCodes[i] = 0;
							System.out.println("Error PDF*23:" + fields[15]);
						}

						logTiming("#T_10_9 ", lapMillis());
						int imageY = 0;

						if (layoutDone == 0) {
							c = col_origin + Integer.parseInt(fields[2]);
							int d = row_origin + Integer.parseInt(fields[1]);

							int a = Integer.parseInt(fields[3]);
							int b = Integer.parseInt(fields[4]);

							if (mirrored == 1) {
								leftX[i] = win_width - (a + c);
								rightX[i] = win_width - c;
							} else {
								leftX[i] = c;
								rightX[i] = a + c;
							}

							topY[i] = d;
							bottomY[i] = b + d;
						}

						// Only drawn when at least 5 pixels wide
						if (rightX[i] - leftX[i] >= 5) {

							Polygon poly2;
							// Outline with cut corners. When the low 6 bits of azt are 1 or 3, the
							// top corners are pulled in by orht (2); when they are 2 or 3, the
							// bottom corners are. The sides stop iconMargin (3) short of the top
							// and bottom.
							Polygon poly = new Polygon();
							int azt = Integer.parseInt("0" + fields[5]);

							// ~~~~~~~~
							// Polygon with cut corners
							// ~~~~~~~~

							if ((azt & 63) == 1 || (azt & 63) == 3) {
								poly.addPoint(leftX[i] + orht, topY[i]);
							} else {
								poly.addPoint(leftX[i], topY[i]);
							}
							poly.addPoint(leftX[i] + 5, topY[i]);
							poly.addPoint(leftX[i] + 5, topY[i]);

							if ((azt & 63) == 1 || (azt & 63) == 3) {
								poly.addPoint(rightX[i] - orht, topY[i]);
							} else {
								poly.addPoint(rightX[i], topY[i]);
							}
							poly.addPoint(rightX[i], topY[i] + iconMargin);
							poly.addPoint(rightX[i], bottomY[i] - iconMargin);

							if ((azt & 63) == 2 || (azt & 63) == 3) {
								poly.addPoint(rightX[i] - orht, bottomY[i]);
							} else {
								poly.addPoint(rightX[i], bottomY[i]);
							}
							poly.addPoint(leftX[i] + 5, bottomY[i]);
							poly.addPoint(leftX[i] + 5, bottomY[i]);

							if ((azt & 63) == 2 || (azt & 63) == 3) {
								poly.addPoint(leftX[i] + orht, bottomY[i]);
							} else {
								poly.addPoint(leftX[i], bottomY[i]);
							}
							poly.addPoint(leftX[i], bottomY[i] - iconMargin);
							poly.addPoint(leftX[i], topY[i] + iconMargin);

							int top_red = Integer.parseInt((fields[12]).substring(0, 3));
							int top_green = Integer.parseInt((fields[12]).substring(3, 6));
							int top_blue = Integer.parseInt((fields[12]).substring(6, 9));
							int bottom_red = Integer.parseInt((fields[13]).substring(0, 3));
							int bottom_green = Integer.parseInt((fields[13]).substring(3, 6));
							int bottom_blue = Integer.parseInt((fields[13]).substring(6, 9));

							int out_red;
							int out_green;
							int out_blue;
							// Outline color defaults to black when field 20 is shorter than 8.
							if (fields[20].length() >= 8) {
								out_red = Integer.parseInt((fields[20]).substring(0, 3));
								out_green = Integer.parseInt((fields[20]).substring(3, 6));
								out_blue = Integer.parseInt((fields[20]).substring(6, 9));
							} else {
								out_red = 0;
								out_green = 0;
								out_blue = 0;
							}

							GradientPaint gp;
							if ((fields[16]).equals("0")) {
								gp = new GradientPaint(leftX[i], 0, new Color(bottom_red, bottom_green, bottom_blue),
										rightX[i], 0, new Color(top_red, top_green, top_blue), true);
							} else {
								gp = new GradientPaint(0, topY[i], new Color(bottom_red, bottom_green, bottom_blue), 0,
										bottomY[i], new Color(top_red, top_green, top_blue), true);
							}

							// Shadow
							poly2 = new Polygon(poly.xpoints, poly.ypoints, poly.npoints);
							// Shadow: a copy of the outline shifted 7 right and 5 down is filled
							// light gray at 40 percent alpha before the button, then the original
							// composite is restored.
							poly2.translate(7, 5);
							g.setColor(Color.LIGHT_GRAY);
							g2.setComposite(ac);
							g2.fillPolygon(poly2);
							g2.setComposite(originalComposite);

							g2.setPaint(gp);
							g2.fill(poly);

							// When fields 17 and 18 differ, a second gradient towards the field 19
							// color fills between those absolute x positions, clamped inside the
							// cut corners. With the button from 100 to 300, 50 and 400 become 102
							// and 298.
							int fillStart = Integer.parseInt(fields[17]);
							int fillEnd = Integer.parseInt(fields[18]);

							if (fillStart == fillEnd) {

							} else {

								int fill_red;
								int fill_green;
								int fill_blue;
								if (fields[20].length() >= 8) {
									fill_red = Integer.parseInt((fields[19]).substring(0, 3));
									fill_green = Integer.parseInt((fields[19]).substring(3, 6));
									fill_blue = Integer.parseInt((fields[19]).substring(6, 9));
								} else {
									fill_red = 0;
									fill_green = 0;
									fill_blue = 0;
								}

								// Grenze Links und Rechts
								if (fillStart < leftX[i] + orht) {
									fillStart = leftX[i] + orht;
								}
								if (fillEnd > rightX[i] - orht) {
									fillEnd = rightX[i] - orht;
								}

								if ((fields[16]).equals("0")) {
									gp = new GradientPaint(leftX[i], 0, new Color(bottom_red, bottom_green, bottom_blue),
											rightX[i], 0, new Color(fill_red, fill_green, fill_blue), true);
								} else {
									gp = new GradientPaint(0, topY[i], new Color(bottom_red, bottom_green, bottom_blue), 0,
											bottomY[i], new Color(fill_red, fill_green, fill_blue), true);
								}
								g2.setPaint(gp);
								g2.fillRect(fillStart, topY[i], fillEnd - fillStart, bottomY[i] - topY[i]);

							}

							g.setColor(new Color(out_red, out_green, out_blue));
							g.drawPolygon(poly);

							// The key uses size field 7 plus 3, while the font is created one
							// point smaller; field 7 of 9 gives key size 12 and a font of size 11.
							int b = (Integer.parseInt(fields[7]) * 1) + 3;

							int n = Integer.parseInt(fields[9]);
							int abc = 0;
							if ((n & 1) == 1) {
								abc += 1;
							}
							if ((n & 2) == 2) {
								abc = abc + 2;
							}

							String heck = fields[4] + "_" + abc + "_" + b;
							if (fontKey.equals(heck)) {
							} else {
								currentFont = new Font(fields[4], abc, b - 1);
								g.setFont(currentFont);
							}
							fontKey = heck;
							FontMetrics fm = g.getFontMetrics();

							int rCl = fm.stringWidth(fields[10]);

							// Horizontal text alignment
							int hAlign = (azt & 4032) >> 6;
							// Bits 6 to 11 of azt: 1 left-aligns, 0 centres, and other values
							// right-align 4 units in. Centring a 40-wide label in a 120-wide
							// button gives offset 40.
							int smallW;
							if (hAlign == 1) {
								smallW = 0;
							} else {
								if (hAlign == 0) {
									smallW = (rightX[i] - leftX[i]) / 2;
									smallW = smallW - (rCl / 2);
								} else {
									smallW = (rightX[i] - leftX[i]);
									smallW = smallW - (rCl) - 4;
								}
							}

							// Vertical text alignment
							int vAlign = (azt & 258048) >> 12;
							// Bits 12 to 17 set the baseline. 0 puts it at half the height plus
							// half the font size, so 30 high at size 12 gives 21; 1 puts it on the
							// bottom edge; other values put it the font size below the top.
							int greatH;
							if (vAlign == 0) {
								greatH = (bottomY[i] - topY[i]) / 2;
								greatH = greatH + (b / 2);
							} else {
								if (vAlign == 1) {
									greatH = bottomY[i] - topY[i];
								} else {
									greatH = (b);
								}
							}

							if ((leftX[i] >= this.dragStartX) && (leftX[i] <= this.dragEndX)
									|| ((rightX[i] >= this.dragStartX) && (rightX[i] <= this.dragEndX))
									|| ((leftX[i] <= this.dragStartX) && (rightX[i] >= this.dragEndX))) {
								if (((topY[i] >= this.dragStartY) && (topY[i] <= this.dragEndY))
										|| ((bottomY[i] >= this.dragStartY) && (bottomY[i] <= this.dragEndY))
										|| ((topY[i] <= this.dragStartY) && (bottomY[i] >= this.dragEndY))) {
									hitFlags[i] = 1;
								}
							}

							// The label is what getSelectedText reports for this button.
							texts[i] = "" + fields[10];
							imageName = fields[11];
							if (imageName.length() == 0) {
								// Dont paint
							} else {

								if (imageName.substring(0, 5).equals("LIST:")) {
									imageName = imageName.replaceAll(":", "_");
									imageName = imageName.replaceAll(",", "_");
									imageName = "IMAGES/" + imageName + ".PNG";
									listImageFlag = 1;
								}

								imageName = imageName.replaceAll(":", "_");
								imageName = imageName.replaceAll(",", "_");
								if (loadedImageName == imageName) {
								} else {
									loadedImageName = imageName;
									loadedImage = null;
									try {
										loadedImage = imageLoader.getImage2(loadedImageName);
									} catch (Exception ptr) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ptr.getMessage());

									}
									try {
										MediaTracker tracker = new MediaTracker(host.mainFrame);
										tracker.addImage(loadedImage, 0);
										tracker.waitForAll();
									} catch (InterruptedException e7) {
										System.out.println("catch (InterruptedException e);->" + e7.getMessage());
										loadedImage = null;
									}
								}

								if (loadedImage == null) {
									System.out.println("Err. b6: Image" + loadedImageName + " konnte nicht geladen werden");
								} else {

									// Bits 18 to 23 and 24 to 29 of azt give the image's
									// horizontal and vertical alignment values; the image itself
									// is drawn at natural size at the button's top-left corner.
									int imageAlign = (azt & 16515072) >> 18;
									int imageX;
									if (imageAlign == 1) {
										imageX = 0;
									} else {
										if (imageAlign == 0) {
											imageX = rightX[i] - leftX[i] - (loadedImage.getWidth(host.mainFrame) / 2);
										} else {
											imageX = rightX[i] - leftX[i] - loadedImage.getWidth(host.mainFrame);
										}
									}

									int imageVAlign = (azt & 1056964608) >> 24;
									if (imageVAlign == 0) {
										imageY = (bottomY[i] - topY[i]) / 2;
										imageY = imageY + (loadedImage.getHeight(host.mainFrame) / 2);
									} else {
										if (imageVAlign == 1) {
											imageY = bottomY[i] - topY[i];
										} else {
											imageY = loadedImage.getHeight(host.mainFrame);
										}
									}

									try {
										g2.drawImage(loadedImage, leftX[i], topY[i], null);
									} catch (Exception ex) {
										System.out.println("ErrPrintGraf.." + imageName + " " + ex.getMessage());
									}
								}
							}

							// The label moves 25 right when its horizontal offset is within 20 of
							// imageY and an image is loaded.
							if (Math.abs(smallW - imageY) < 20 && loadedImage != null) {
								smallW = smallW + 25;
							}

							int text_red = Integer.parseInt(fields[8].substring(0, 3));
							int text_green = Integer.parseInt(fields[8].substring(3, 6));
							int text_blue = Integer.parseInt(fields[8].substring(6, 9));

							if (hitFlags[i] == 1) {
								g.setColor(new Color(100, 100, 100));
							} else {
								g.setColor(new Color(text_red, text_green, text_blue));
							}

							// Style bit 4 underlines and bit 8 strikes through, with a stroke
							// width of a tenth of the font size.
							zz = 0;
							if ((n & 4) == 4) {
								zz = 1;
								f_width = b / 10.0f;
							}

							if ((n & 8) == 8) {
								zz = 1 - (fm.getHeight() / 2);
								f_width = b / 10.0f;
							}

							String mes = fields[10];
							int wrap = 0;

							// Word wrap inside the button when the text does not fit
							if ((azt & 2) == 2) {

								// Word wrap applies when bit 2 of azt is set. The label is laid
								// out in a box 6 narrower than the button, and the estimated
								// fitting length, character count times box width over text width,
								// decides whether wrapping is needed.
								Rectangle bounds = new Rectangle(leftX[i] + 3, topY[i] - 3,
										(rightX[i] - 3) - (leftX[i] + 3), (2 * bottomY[i]) - topY[i]);
								int textWidth = fm.stringWidth(mes);
								int linHeight = fm.getHeight();

								int zh = mes.length();
								int leng = (int) ((double) (zh * bounds.width) / textWidth);
								int pos = 0;
								int lineWidth = 0;
								int lineY = linHeight;
								String zeile = "";
								int total = mes.length();

								if (leng < zh) {
									wrap = 1;
									do {
										String ch = mes.substring(pos, pos + 1);
										lineWidth += fm.stringWidth(ch);
										zeile += ch;

										// A line is flushed when it exceeds the box width, at the
										// last character, or at a space once within 15 of the
										// width; the character that overflows stays on the flushed
										// line.
										if (lineWidth > bounds.width || pos >= total - 1
												|| (lineWidth > bounds.width - 15 && ch.equals(" "))) {

											// The first baseline is one line height below a point
											// 3 above the button top, each next one is lower by
											// the line height plus 3, and any line whose baseline
											// reaches the button's bottom edge is not drawn.
											if (bounds.y + lineY < bottomY[i]) {
												g2.drawString(zeile.trim(), bounds.x, bounds.y + lineY);
											}
											lineWidth = 0;
											zeile = "";
											lineY = lineY + linHeight + 3;
										}
									} while (++pos < total);

								}

							}

							// Unwrapped labels are drawn on one line at the aligned position, with
							// the optional line spanning the text plus 1 on either side.
							if (wrap == 0) {
								g.drawString(mes, leftX[i] + 2 + smallW, topY[i] + greatH);
								if (zz == 0) {
								} else {
									g2.setStroke(new BasicStroke(f_width));
									int lineX = leftX[i] + 2 + smallW;
									int lineBase = topY[i] + greatH;

									g.drawLine(lineX - 1, lineBase + zz + Math.round(f_width), lineX + rCl + 1,
											lineBase + zz + Math.round(f_width));
								}
							}
						}

						logTiming("#T_10_9_99 ", lapMillis());

					}
				}

				// The maximum size grows to the furthest right and bottom edges of every row,
				// drawn or not, and nothing in this class shrinks it.
				if (maxWidth < rightX[i]) {
					maxWidth = rightX[i];
				}

				if (maxHeight < bottomY[i]) {
					maxHeight = bottomY[i];

				}
			}
			// Later paints now reuse the stored bounds for clipping.
			layoutDone = 1;

			// Selection rectangle while dragging
			if (dragActive == 1) {
				logTiming("#T_11 ", lapMillis());
				// An all-zero rectangle means no selection; otherwise it is drawn from the smaller
				// to the larger corner on each axis.
				if ((dragStartX == 0 && dragStartY == 0) && (dragEndX == 0 && dragEndY == 0)) {

				} else {
					g.setColor(Color.LIGHT_GRAY);

					if (dragStartX < dragEndX) {
						rectX = dragStartX;
						rectW = dragEndX - dragStartX;
					} else {
						rectX = dragEndX;
						rectW = dragStartX - dragEndX;

					}
					if (dragStartY < dragEndY) {
						rectY = dragStartY;
						rectH = dragEndY - dragStartY;
					} else {
						rectY = dragEndY;
						rectH = dragStartY - dragEndY;
					}

					g.drawRect(rectX, rectY, rectW, rectH);
				}
			}

		}

	}

	private final void onResized() {
	}

	/**
	 * Showing the component takes focus; resizing calls onResized.
	 */
	protected final void processComponentEvent(ComponentEvent evt) {

		if (evt.getID() == ComponentEvent.COMPONENT_SHOWN) {
			System.out.println("Achtung Fehlerquelle?!");
			requestFocus();
		}

		if (evt.getID() == ComponentEvent.COMPONENT_RESIZED) {
			onResized();
		}
		super.processComponentEvent(evt);
	}

	protected final void processFocusEvent(FocusEvent evt) {

		// A focus gain is passed on and reported to the host only when the host's focused field id
		// equals elementId; otherwise the event is dropped. A focus loss is always passed on.
		if (evt.getID() == FocusEvent.FOCUS_GAINED) {
			if (hostRef.host.getFocusedFieldId() == this.elementId) {
				super.processFocusEvent(evt);
				host.notifyFocus("P1.." + this.getClass().getName(), groupId, elementId, 0, 0);
			}
		}

		if (evt.getID() == FocusEvent.FOCUS_LOST) {
			super.processFocusEvent(evt);
		}
	}

	// Topmost element with an action code at the given position, or -1
	private final int hitTest(int x, int y) {
		int result = -1;
		if (leftX == null) {
		} else {
			// Searches from the last row back, so a later row, which is drawn on top, wins where
			// boxes overlap. Edges are excluded: a box from 10 to 50 is hit at x 11 but not at x
			// 10.
			for (int t = leftX.length - 1; t >= 0; t = t - 1) {
				if (actionCodes[t] > 0) {
				} else {
					continue;
				}
				if (leftX[t] < x) {
				} else {
					continue;
				}
				if (x < rightX[t]) {
				} else {
					continue;
				}
				if (topY[t] < y) {
				} else {
					continue;
				}
				if (y < bottomY[t]) {
				} else {
					continue;
				}
				return t;
			}
		}
		return result;
	}

	protected final void processMouseMotionEvent(MouseEvent evt) {
		// Event coordinates times the scale give layout units, the space of the stored bounds.
		float fx = evt.getX() * scaleX;
		float fy = evt.getY() * scaleY;

		int plox = (int) fx;
		int ploy = (int) fy;
		if (evt.getID() == MouseEvent.MOUSE_DRAGGED) {
			dragActive = 1;

			// With dragging on, a press on a panel header sets dragState 1. The first drag then
			// starts a copy export through the transfer handler, once per press.
			if (dragState == 1) {
				JComponent c = (JComponent) evt.getSource();
				TransferHandler handler = c.getTransferHandler();
				handler.exportAsDrag(c, evt, TransferHandler.COPY);
				dragState = 2;
			}

			double r = 0;
			double r2 = 0;
			double twtx = 0;
			// The first drag event after the selection was cleared sets both corners to the
			// pointer, reports focus to the host and sets host.activeWindowId to groupId; later
			// events move only the end corner.
			if ((dragStartX == 0 && dragStartY == 0) && (dragEndX == 0 && dragEndY == 0)) {
				host.notifyFocus("P2.." + this.getClass().getName(), groupId, elementId, 0, 0);
				host.activeWindowId = this.groupId;

				dragStartX = plox;
				dragStartY = ploy;
				dragEndX = plox;
				dragEndY = ploy;
			}

			r = absValue(dragEndX - plox);
			r2 = absValue(dragEndY - ploy);

			dragEndX = plox;
			dragEndY = ploy;

			// Repaints only when the pointer actually moved.
			if (r2 == 0 && r == 0) {

			} else {
				repaint();
			}
		}

		// Every motion event updates the cursor, with one state over a clickable row and another
		// elsewhere.
		int zaf = hitTest(plox, ploy);
		if (zaf != -1) {
			host.mainFrame.setCursorState(0, this, 2, 1);
		} else {
			host.mainFrame.setCursorState(0, this, 0, 1);
		}

		if (evt.getID() == MouseEvent.MOUSE_EXITED) {
			host.mainFrame.setCursorState(0, this, 0, 1);
		}
	}

	protected final void processMouseEvent(MouseEvent evt) {

		// As in processMouseMotionEvent, coordinates are converted to layout units before hitTest.
		float fx = evt.getX() * scaleX;
		float fy = evt.getY() * scaleY;
		int plox = (int) fx;
		int ploy = (int) fy;
		int zaf = hitTest(plox, ploy);

		if (evt.getID() == MouseEvent.MOUSE_CLICKED) {
			host.notifyFocus("P3.." + this.getClass().getName(), groupId, elementId, 0, 0);
		}

		// A release ends any drag export, and a finished drag repaints so the rectangle
		// disappears.
		if (evt.getID() == MouseEvent.MOUSE_RELEASED) {
			dragState = 0;
			if (dragActive == 1) {
				dragActive = -1;
				repaint();
			}
		}

		if (evt.getID() == MouseEvent.MOUSE_PRESSED) {

			// A press on a clickable type 10 row with dragging enabled arms the drag export. Only
			// rows that hitTest finds, which need an action code, qualify.
			if (dragState == 0) {
				if (zaf < 0) {
				} else {
					if (host.mainFrame.settings.dragEnabled != 0 && rows[zaf].startsWith("10" + fieldSep)) {
						dragState = 1;
					}
				}
			}

			// A press without Shift or Meta clears an existing selection; with either held, the
			// selection is kept.
			boolean cDivider = evt.isShiftDown();
			boolean mc = evt.isMetaDown();

			if (cDivider || mc) {

			} else {
				if ((dragStartX == 0 && dragStartY == 0) && (dragEndX == 0 && dragEndY == 0)) {

				} else {
					dragStartX = 0;
					dragStartY = 0;
					dragEndX = 0;
					dragEndY = 0;
					repaint();
				}
			}
		}

		if (evt.getID() == MouseEvent.MOUSE_RELEASED) {

			// Left button release. On a clickable row the panel takes focus, passes
			// collectFieldInput's result for the focused field to applyFieldInput, and sends the
			// host a request with the row's y and x offsets from fields 1 and 2, the action code
			// and the modifier code. Elsewhere, an enabled panel passes the event to the host's
			// mouse handler with action code 0.
			if ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {

				int fyt = 0;
				boolean kg = evt.isShiftDown();
				if (kg) {
					fyt += 100;
				}
				kg = evt.isControlDown();
				if (kg) {
					fyt += 800;
				}

				String lpo = "";
				// Modifier codes, shift 100 and control 800, are sent only when SessionState.numbering
				// is nonzero.
				if (SessionState.numbering == 0) {
				} else {
					lpo = fyt + "";
				}

				if (zaf != -1) {
					requestFocus();

					hostRef.host.applyFieldInput(hostRef.host.collectFieldInput(hostRef.host.getFocusedFieldId(),
							hostRef.host.getCurrentRow() + 1, hostRef.host.getCurrentColumn(), 0));

					// Character 5 is the same separator as fieldSep.
					String tabSep = "" + (char) 5;
					String[] record = rows[zaf].split(tabSep);
					int elementY = Integer.parseInt(record[1]);
					int elementX = Integer.parseInt(record[2]);

					long actionCode = actionCodes[zaf];
					// Alternative action on the right side of the button
					if (this.altBoundary[zaf] != 0) {
						if (evt.getX() > this.altBoundary[zaf]) {
							actionCode = this.altActionCodes[zaf];
						}
					}
					host.sendRequest(0, 0, 0, 0, null, 0, 1, "", groupId, hostRef.host.getFocusedFieldId(),
							hostRef.host.getCurrentRow() + 1, hostRef.host.getCurrentFormId(), elementId, elementY, elementX, 86,
							hostRef.host.getCurrentValue(), lpo, "" + actionCode);
				} else {

					if (isEnabled()) {
						requestFocus();
						hostRef.host.handleMouseEvent(0, evt, this.pageIndex, elementId, -1, -1, -1, "", 0L);
					}

				}
			}

			// A right button release hands the row's action code to the host's mouse handler, or 0
			// when it is off any clickable row and the panel is enabled.
			if ((evt.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {

				if (zaf != -1) {
					long actionCode = actionCodes[zaf];
					hostRef.host.handleMouseEvent(0, evt, this.pageIndex, elementId, -1, -1, -1, "", actionCode);
				} else {
					if (isEnabled()) {

						hostRef.host.handleMouseEvent(0, evt, this.pageIndex, elementId, -1, -1, -1, "", 0L);
					}
				}

			}

		}

		super.processMouseEvent(evt);
	}

	protected final void processKeyEvent(KeyEvent evt) {
		System.out.print("protected final  void processKeyEvent(KeyEvent event)");

		// A key press only records the key code on the host; a release goes to the host's key
		// handler with the page and element ids, and every event then continues to the default
		// processing.
		switch (evt.getID()) {
			case KeyEvent.KEY_PRESSED: {
				hostRef.host.lastKeyCode = evt.getKeyCode();
				break;
			}
			case KeyEvent.KEY_RELEASED: {

				System.out.print("PDF.FensterRef.keyReleased_Call(0, event, " + pageIndex + ", " + elementId + ", -1, -1, ,);");
				hostRef.host.handleKeyEvent(0, evt, this.pageIndex, elementId, -1, -1, "", "");
				break;
			}
		}
		super.processKeyEvent(evt);

	}
}
