/*
 * Implements a self-painted clickable label that turns mouse releases and Enter or Space into
 * actions sent through its ClientContext owner. Callers set a caption, where '&' marks the
 * mnemonic letter, and optionally an image path. setCaption decides which text is shown, and
 * markcaption, once a layoutType is chosen, splits that text into one or two lines and sizes the
 * component. paint draws either that layout or the classic shape-based look, caching the loaded
 * image and registering the mnemonic with the owner on the first paint after each caption change.
 * fireAction uses actionCode and parentCode to pick between queuing a frame command, toggling the
 * tool window, opening a date picker or sending a request that carries the focused field's input.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;

@SuppressWarnings("serial")
class ClickLabel extends JLabel {
	private int version = 80010001;

	/**
	 * Selects the caption layout set by markcaption: 0 stacks the icon over up to two centred
	 * lines, 1 puts a small icon before one line, and 2 shows the icon alone. The value -1 keeps
	 * the classic shape-based painting.
	 */
	public int		layoutType	= -1;

	public int		labelMode		= -1;

	/**
	 * Pixel widths measured by markcaption: labelWidth is for line1, subWidth for line2, and
	 * textWidth is the larger of the two. They keep their old values when the caption is empty.
	 */
	int				textWidth	= 0;
	int				labelWidth	= 0;
	int				subWidth	= 0;
	int				iconSize	= 0;
	/**
	 * The caption split for layoutType painting, with '&' removed.
	 */
	String			line1		= "";
	String			line2		= "";

	/**
	 * Set to 1 by setShown(false, 1); while it is non-zero, setVisible hides the label whatever it
	 * is passed.
	 */
	public int		hiddenState				= 0;

	/**
	 * When non-zero, setVisible keeps the label on screen and toggles its enabled state instead.
	 * It also makes setCaption show text only on large enough labels or short captions.
	 */
	private int		hideState				= 0;
	public int		barMode					= 0;
	private int		dateLookup				= 0;

	/**
	 * The caption as given, '&' included. clickLabelcap is the text getText reports, and shownText
	 * is the '&'-free text the classic paint draws.
	 */
	public String		rawText;
	private String		lastCaption;

	/**
	 * 0 until paint has handled the mnemonic for the current caption.
	 */
	private int		mnemonicDone				= 0;
	FontMetrics		metrics;
	public int		actionCode;
	public int		parentCode;
	public int		colorScheme;
	public boolean	selected;

	private int		keyMode;
	private int		textCenterY;
	private int		textEnabled;
	private int		hotmouseModify			= 0;

	/**
	 * Mouse state shared with paint. pressed is 1 while button 1 is held and shifts image and text
	 * by one pixel. hotmouseModify is 1 while the pointer is over the label. clickEnabled is 1
	 * only between a press and its release, with no enter or exit in between.
	 */
	private int		pressed					= 0;
	private int		clickEnabled			= 0;
	private int		shape					= 0;
	private int		alignment				= 0;
	/**
	 * 1 marks a separator: fireAction and key release handling do nothing, and paint drops the
	 * hover and pressed looks.
	 */
	private int		displayState			= 0;
	/**
	 * Path of the image currently held in image; paint reloads only when the path to draw is not
	 * this same String.
	 */
	private String	loadedPath;
	private String	imagePath;
	private String	tempImage;
	private int		takesFocus;

	private String	clickLabelcap			= "";
	/**
	 * Horizontal span of the mnemonic underline in unrotated text coordinates; -1 means no
	 * underline is drawn.
	 */
	private int		underlineTextS			= -1;
	private int		underlineTextE			= -1;
	/**
	 * Image offset inside the label, before the pressed shift and the gradient offset are added.
	 */
	private int		picturePositionX		= 0;
	private int		picturePositionY		= 0;
	private Image	image;
	private String	shownText;
	private int		textColorR;
	private int		textColorG;
	private int		textColorB;
	public int noHoverEffect=0;
	int				disabledR;
	int				disabledG;
	int				disabledB;
	public ClientContext owner;
	

	
	
	public final int getVersion()
	{
		return version;
	}
	
	/**
	 * Requires rawText and owner to be set, since it reads rawText and measures with the main
	 * frame's graphics. md becomes layoutType and decides both the line split and the new size.
	 */
	public void markcaption(int md) {
		layoutType = md;
		if ((actionCode == 974) || (actionCode == 975) || (actionCode == 976) || (actionCode == 977)
				|| (actionCode == 982)) {

			// These action codes get no caption text in the new layouts, so only the icon is laid
			// out.
			rawText = "";
		}

		if (layoutType == 0) {

			line1 = "";
			line2 = "";

			// Three or more words are split where the running length passes half the raw length.
			// For "Open new file" (13 characters, half 6) the counts run 0, 4 and 7, so "Open" and
			// "new" go to line1 and "file" to line2. The first word always stays on line1.
			String carr[] = rawText.replaceAll("&", "").split(" ");
			int textlanges = rawText.length();
			int aktpos = 0;

			if (carr.length == 1) {
				line1 = carr[0];
			} else if (carr.length == 2) {
				line1 = carr[0];
				line2 = carr[1];
			} else {
				for (int i = 0; i < carr.length; i++) {
					if ((aktpos > (textlanges / 2)) && (i != 0)) {
						line2 = line2 + carr[i] + " ";
					} else {
						line1 = line1 + carr[i] + " ";
					}
					// The count adds word lengths without spaces, while the limit comes from the
					// raw length, which includes spaces and '&'.
					aktpos = aktpos + carr[i].length();
				}
			}

			// Drops the trailing space the loop appends after each word.
			line1 = line1.trim();
			line2 = line2.trim();
		} else {
			line1 = rawText.replaceAll("&", "");
			line2 = "";
		}


		if (rawText.length() > 0) {

			// Measures with the frame's default font through a short-lived Graphics that is
			// disposed at once, while paint draws with labelFont.
			Graphics frameGraphics = owner.app.mainFrame.getGraphics();
			FontMetrics fp = frameGraphics.getFontMetrics();
			frameGraphics.dispose();

			labelWidth = fp.stringWidth(line1);
			subWidth = fp.stringWidth(line2);

			if (subWidth > labelWidth) {
				textWidth = subWidth;
			} else {
				textWidth = labelWidth;
			}
		}

		// Layout 0 is 66 pixels high, and its width is the larger of the text and the 32-pixel
		// icon, plus 8; a 50-pixel text gives 58 by 66.
		if (layoutType == 0) {
			iconSize = 32;
			if (textWidth > iconSize) {
				setSize(textWidth + 8, 66);
			} else {
				setSize(iconSize + 8, 66);
			}
		}

		// Layout 1 is one 22-pixel row holding a 16-pixel icon, a 12-pixel gap and the text, so a
		// 40-pixel text gives 68 by 22.
		if (layoutType == 1) {
			iconSize = 16;
			setSize(iconSize + 12 + textWidth, 22);
		}

		// Layout 2 leaves no room for text: 24 by 22.
		if (layoutType == 2) {
			iconSize = 16;
			setSize(iconSize + 8, 22);
		}
	}
	
	/**
	 * Shows or hides through JLabel directly, bypassing the override below. Only typ 1 records the
	 * request in hiddenState, so later setVisible(true) calls stay hidden until setShown(true, 1)
	 * is called.
	 */
	public void setShown(boolean state, int typ) {
		if (typ == 1) {
			hiddenState = 0;
			if (state == false) {
				hiddenState = 1;
			}
		}

		super.setVisible(state);
	}

    
    /**
     * Combines the request with hiddenState and hideState. A non-zero hiddenState turns any
     * request into false. A non-zero hideState keeps the label visible and passes the result to
     * setEnabled, so the label greys out instead of disappearing.
     */
    @Override
    public void setVisible(boolean aFlag)
	    {
	    	boolean aaFlag=false;

	    	if(hiddenState==0)
			aaFlag=aFlag;
		
		
			if(hideState!=0)
				{
				super.setVisible(true);
				super.setEnabled(aaFlag);
				}
			else
				{
				super.setVisible(aaFlag);
				}

		}

	void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/* Konstruktor */
	public ClickLabel(int barMode, int hideState, int alignment, int shape, int actionCode, int parentCode,
			int unused, ClientContext context, String caption, int locationX, int locationY, int sizeX,
			int sizeY, int keyMode, int hidden, int pictureX, int pictureY) {
		// Builds a label without an image path. setAlignment and setCaption run before setSize, so
		// setCaption's size checks see the initial size. A non-zero hidden argument ends in
		// setVisible(false), with its hideState rules.
		super();

		this.barMode = barMode;
		this.hideState = hideState;

		setAlignment(alignment);

		this.picturePositionX = pictureX;
		this.picturePositionY = pictureY;
		this.textEnabled = 1;

		setCaption(caption);

		this.textCenterY = locationY;
		this.textColorG = 30;
		this.textColorR = 30;
		this.textColorB = 30;
		this.selected = false;
        // Enabling these event masks lets the process*Event overrides below receive events without
        // any listeners.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);      
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);      
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);      
        enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.actionCode = actionCode;
		this.parentCode = parentCode;
		this.colorScheme = context.colorScheme;
		this.owner = context;
		this.shape = shape;
		setLocation(locationX, locationY);
		setSize(sizeX, sizeY);
		this.keyMode = keyMode;
		setFont(this.owner.font);
		// Lets Tab and Shift+Tab reach processKeyEvent and the owner's key handling instead of
		// moving focus.
		setFocusTraversalKeysEnabled(false);

		if (hidden != 0)
		{
			this.setVisible(false);
		}
		else
		{
		this.setVisible(true);

		}

	}

	/**
	 * Strips every '&' so the mnemonic marker never shows in the tooltip; text must not be null.
	 */
	@Override
	public void setToolTipText(String text)
	{
		super.setToolTipText(text.replaceAll("&",""));
	}
	

	/*
	 * Ausgelöst wenn der Button aktiviert wird (Klick, Enter oder Leertaste)
	 */
	protected final void fireAction(String addinfos, int modeis) {
		// Runs only on an enabled label and acts only in displayState 0. modeis is the modifier
		// sum from the key and mouse handlers: 100 for Shift plus 800 for Ctrl.
		if (isEnabled()) {
			// Tells the application which control was used, except for parentCode 1000, the value
			// the later checks pair with main-frame commands and the desktop's selected frame.
			if (parentCode != 1000) {
				owner.app.notifyFocus(this.getClass().getName(), parentCode, actionCode, 0, 0);
			}

			if (displayState == 0) {

				if (((actionCode == 2021) || (actionCode == 2022) || (actionCode == 2023)) && (parentCode == 1000)) {
					owner.app.mainFrame.queueCommand(actionCode, 0, 0, 0, 0);
					return;
				}

				// Toggles the tool window, also calling show() when it opens.
				if (actionCode == 2130) {
					if (owner.app.mainFrame.toolWindow.isVisible() == true) {
						owner.app.mainFrame.toolWindow.setVisible(false);
					} else {
						owner.app.mainFrame.toolWindow.setVisible(true);
						owner.app.mainFrame.toolWindow.show();
					}

					return;
				}

				// Read before any input is applied, so the comparison below uses the field that
				// had focus at click time.
				int focusedField = owner.getFocusedFieldId();

				// Codes above 10000 refer to field actionCode minus 10000, so 10042 targets field
				// 42.
				if (actionCode > 10000) {
					int type = 109;
					// dateLookup 1 is set only by the image constructor for the date lookup icon.
					// It opens a date dialog and stores the chosen date.
					if (dateLookup == 1) {
						if (owner.app.mainFrame.isVisible() == true) {
							// When focus is elsewhere, the input of the focused field, or of the
							// target field if none is focused, is applied and sent first, so the
							// request reflects the latest entries.
							if (owner.getFocusedFieldId() != (actionCode - 10000)) {
								if (owner.getFocusedFieldId() == 0) {
									owner.applyFieldInput(owner.collectFieldInput((actionCode - 10000), 0, 0, 0));
									owner.app.sendRequest(0, 0, 0, 0, null, 2, 1, "", parentCode,
											(actionCode - 10000), 0, 0, (actionCode - 10000), 0, 0, 2, owner.getCurrentValue(), "",
											owner.collectFieldInput((actionCode - 10000), 0, 0, 0));
								} else {
									owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0));
									owner.app.sendRequest(0, 0, 0, 0, null, 2, 1, "", parentCode, owner.getFocusedFieldId(), owner.getCurrentRow() + 1,
											owner.getCurrentFormId(), (actionCode - 10000), 0, 0, 2, owner.getCurrentValue(), "",
											owner.collectFieldInput(actionCode - 10000, 0, 0, 0));
								}
							}

							// day is read right after construction; -1 means no date was chosen,
							// and only a chosen date is stored through storeValue.
							DatePickerDialog datePicker = new DatePickerDialog(owner.app.mainFrame, "Datum", "");

							datePicker.setBackground(Color.red);

							if(datePicker.day!=-1)
							{
							System.out.println("Selected = "+datePicker.formatSelectedDate());
						
							/* 
							 * Datum speichern
							 */
			
							owner.storeValue("",
									null,
									(actionCode - 10000), 0, 0,
						    		datePicker.formatSelectedDate(), 10,
				                            ""
						    		, "");
							}
							else
							{
								
								System.out.println("Selected = -1");
								
							}

							return;

						} else {
							System.out.println("#4 MasterRef.Mesonic10Pointer not Visible!");
						}

					} else {
						// Other field-bound codes send one request that carries the focused
						// field's input, the target field's input, 1010 among the arguments and
						// type 109 as text.
						owner.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", parentCode, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(),
								(actionCode - 10000), 0, 0, 1010,
								owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0), owner.collectFieldInput((actionCode - 10000), 0, 0, 0),
								"" + type);
					}
				} else {
					// Clicking the label that is itself the focused field sends its caption as
					// both values without applying other input.
					if (actionCode == focusedField) {
						owner.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", parentCode, actionCode, 0, 0, actionCode, 0, 0, 2,
								getText(), "", getText());

					} else {

						// Applies the focused field's pending input before the request is built.
						owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0));

						String modifierText = "";

						// The modifier sum is passed on only when SessionState.numbering is non-zero;
						// otherwise an empty string goes out.
						if (SessionState.numbering != 0) {

							modifierText = "" + modeis;

						}

						// A negative parentCode sends nothing further.
						if (parentCode >= 0) {
							ClientContext activeFrame = null;

							// For parentCode 1000, the selected desktop frame, if any, supplies
							// the focused field, row, form and value; otherwise the owner does.
							// Rows are sent one-based, as getCurrentRow() + 1.
							if (parentCode == 1000) {

								activeFrame = owner.app.mainFrame.desktop.findSelectedFrame();
							}

							if (activeFrame != null) {
								activeFrame.applyFieldInput(activeFrame.collectFieldInput(activeFrame.getFocusedFieldId(), activeFrame.getCurrentRow(), activeFrame.getCurrentColumn(), 0));
								owner.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", parentCode, activeFrame.getFocusedFieldId(), activeFrame.getCurrentRow() + 1, activeFrame.getCurrentFormId(),
										actionCode, 0, 0, 2, activeFrame.getCurrentValue(), "" + modifierText, getText());
							} else {
								owner.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", parentCode, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(),
										actionCode, 0, 0, 2, owner.getCurrentValue(), "" + modifierText, getText());

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Always tells the application on focus gain unless parentCode is 1000. The event is passed on
	 * to JLabel only for focus loss, or when takesFocus is 1 and the owner's focused field id
	 * equals actionCode; other focus gains never reach JLabel's focus listeners.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected final void processFocusEvent(FocusEvent e) {

		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			if (parentCode != 1000) {
				owner.app.notifyFocus(this.getClass().getName(), parentCode, actionCode, 0, 0);
			}
		}

		if (e.getID() == FocusEvent.FOCUS_LOST) {

		}

		if (((takesFocus == 1) && (owner.getFocusedFieldId() == actionCode)) || (e.getID() == FocusEvent.FOCUS_LOST)) {
			super.processFocusEvent(e);
		}
	}

	
	
	
	/**
	 * Enter and Space fire on key release, as a click does on mouse release. Shift adds 100 and
	 * Ctrl 800, so Ctrl+Shift+Enter gives 900. Other released keys go to the owner's
	 * handleKeyEvent, and JLabel still receives every key event at the end.
	 */
	@SuppressWarnings( "deprecation" )
    @Override
	protected final void processKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED) {
		    // Saved on press so handleKeyEvent gets both the caption at press time and the caption
		    // at release time.
		    lastCaption = getText();
			owner.lastKeyCode = e.getKeyCode();
		}

		if ((e.getID() == KeyEvent.KEY_RELEASED) && (displayState == 0)) {

			if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_SPACE)) {

				
				/*
				 * Modifytaste schreiben
				 */
				
				
			    int modifiers = 0;
			    if (e.isShiftDown() == true) {
			    	modifiers = modifiers + 100;
			    }
					
			    if (e.isControlDown() == true) {
			    		modifiers = modifiers + 800;
			    	}
				
				fireAction("", modifiers);
			} else {

				// Field-bound labels pass mode 3 and the field id, actionCode minus 10000; all
				// others pass mode 0 and actionCode.
				if (actionCode > 10000) {

					owner.handleKeyEvent(3, e, keyMode,
							actionCode - 10000, -1,-1, getText(),
							lastCaption);
				} else {
					owner.handleKeyEvent(0, e, keyMode,

							actionCode, -1,-1, getText(),
							lastCaption);
				}
			}
		}

		super.processKeyEvent(e);
	}

	/**
	 * A click needs a button 1 release after a press, with no enter or exit in between, because
	 * those events clear clickEnabled; dragging out and back in cancels it. A press with another
	 * button sets clickEnabled but not pressed, and the release check still requires button 1.
	 */
	@SuppressWarnings("deprecation")
    @Override
	protected final void processMouseEvent(MouseEvent e) {

		// Old hover and press state, compared at the end to decide whether to repaint.
		int nhotmouse = hotmouseModify;
		int wasPressed = pressed;

		if (e.getID() == MouseEvent.MOUSE_ENTERED) {
			hotmouseModify = 1;
			clickEnabled = 0;
		}

		if (e.getID() == MouseEvent.MOUSE_EXITED) {
			hotmouseModify = 0;
			clickEnabled = 0;
		}

		if ((e.getID() == MouseEvent.MOUSE_PRESSED)) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				pressed = 1;
			}
			clickEnabled = 1;
		}

		if ((e.getID() == MouseEvent.MOUSE_RELEASED)) {
			// Cleared on any release, so the pressed shift ends even for other buttons.
			pressed = 0;

			if ((clickEnabled != 0) && (e.getButton() == MouseEvent.BUTTON1)) {
				clickEnabled = 0;

			    int modifiers = 0;
			    	if (e.isShiftDown() == true) {
				    modifiers = modifiers + 100;
			    	}

			    	if (e.isControlDown() == true) {
				    modifiers = modifiers + 800;
			    	}
			    	
				fireAction("", modifiers);
			}
		}

		// paintImmediately redraws synchronously, so the press and hover looks appear without
		// waiting for the repaint queue; unchanged states skip the redraw.
		if ((wasPressed != pressed) || (nhotmouse != hotmouseModify)) {

			paintImmediately(0, 0, this.getWidth(), this.getHeight());
		}

		super.processMouseEvent(e);
	}

	@Override
	protected final void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	@Override
	public final void setFocusable(boolean f) {
		super.setFocusable(f);
		if (f) {
			// takesFocus mirrors focusability and gates focus gain in processFocusEvent.
			takesFocus = 1;
		} else {
			takesFocus = 0;
		}
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Selection changes the background in paint, and repaint makes the change show at once.
	 */
	public void setSelected(boolean select) {
		this.selected = select;
		repaint();
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
	}

	/**
	 * Returns the caption chosen by setCaption, which may be empty even when rawText is not;
	 * fireAction and the key handling send this value.
	 */
	@Override
	public final String getText() {
		return (clickLabelcap);
	}

	/**
	 * The name "trenn" makes the label a separator (displayState 1), and any other path makes it
	 * active again. The image itself is loaded by the next paint.
	 */
	public final void setImage(String str) {

		if (str.equals("trenn"))
		{
			setDisplayState(1);
		}
		else
		{
		setDisplayState(0);
		}
		
		imagePath = str;

		// Maps list_6_ names to their list_5_ counterpart, as TransformPic does for the image
		// constructor.
		if (str.contains("list_6_")) {
			imagePath = str.replace("list_6_", "list_5_");
		}

		repaint();

	}

	/**
	 * Style 1 makes paint draw a white top and left edge and a light gray bottom and right edge;
	 * other values draw no border. No repaint is requested here.
	 */
	public void setBorderStyle(int style) {
		borderStyle = style;

	}

	@Override
	public final boolean requestFocus(boolean temporary) {
		return super.requestFocus(temporary);
	}

	@Override
	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}

	@Override
	public final void requestFocus() {
		super.requestFocus();
	}

	private int		borderStyle		= 0;

	
	/**
	 * Draws everything itself without calling JLabel's paint: an optional border and background,
	 * then either the layoutType path, which returns early, or the classic shape and text path,
	 * ending with a focus outline. It also changes state: hover and pressed are cleared for
	 * separators, and the image and mnemonic are cached.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public final void paint(Graphics graphics) {
		int offset = 0;
		int baseline = 0;
		Graphics2D g = (Graphics2D) graphics;

		int fontSZ = 5;

		// Separators never show hover or pressed looks, and the cleared flags stay cleared until
		// the next mouse event.
		if (displayState == 1) {
			/* Trennleiste */
			hotmouseModify = 0;
			pressed = 0;
		}

		if (imagePath != null) {
			if (imagePath.equals("images/trenn.png"))
			{
				hotmouseModify = 0;
				pressed = 0;
			}

		}

		// A non-zero noHoverEffect switches the hover highlight off.
		if (noHoverEffect != 0) {
			hotmouseModify = 0;
		}

		// textX serves as the horizontal text offset: 21 by default, 0 for some codes and 12 on
		// tabs.
		int textX = 21;
		int tempTextsx1 = -1;
		int tempTextsx2 = -1;
		int tempY = -1;

		// Drawn first, so the fills that follow can cover these edges.
		if (borderStyle == 1) {
			g.setColor(Color.WHITE);
			g.drawLine(0, 0, this.getWidth() - 1 - 1, 0);
			g.drawLine(0, 0, 0, this.getHeight() - 1 - 1);
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(1, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1);
			g.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1, this.getHeight() - 1);
		}

		// Bit 128 selects the two-band gradient background. offset of 5 then shifts the image and
		// text 5 pixels right and down.
		if ((alignment & 128) == 128) {
			/* Hintergrund mit Farbverlauf */
			offset = 5;
			int[] carr = new int[3];
			int[] caog = new int[3];
			int[] cum2 = new int[3];
			int[] cdunkel = new int[3];

			// Selected labels use warm tones and others blue tones, and each band fades between
			// two of these colours.
			if (selected) {
				carr[0] = 255;
				carr[1] = 211;
				carr[2] = 159;
				caog[0] = 255;
				caog[1] = 188;
				caog[2] = 113;
				cum2[0] = 254;
				cum2[1] = 174;
				cum2[2] = 66;
				cdunkel[0] = 254;
				cdunkel[1] = 218;
				cdunkel[2] = 116;
			} else {
				carr[0] = 216;
				carr[1] = 236;
				carr[2] = 255;
				caog[0] = 197;
				caog[1] = 222;
				caog[2] = 255;
				cum2[0] = 174;
				cum2[1] = 209;
				cum2[2] = 255;
				cdunkel[0] = 190;
				cdunkel[1] = 217;
				cdunkel[2] = 255;
			}

			// Hover brightens each channel by 20, capped at 255: 216 becomes 236, and 255 stays
			// 255.
			if (hotmouseModify == 1) {

				int sttest = 20;
				for (int ii = 0; ii < carr.length; ii++) {
					carr[ii] = carr[ii] + sttest;
					caog[ii] = caog[ii] + sttest;
					cum2[ii] = cum2[ii] + sttest;
					cdunkel[ii] = cdunkel[ii] + sttest;

					if (carr[ii] > 255)
						carr[ii] = 255;
					if (caog[ii] > 255)
						caog[ii] = 255;
					if (cum2[ii] > 255)
						cum2[ii] = 255;
					if (cdunkel[ii] > 255)
						cdunkel[ii] = 255;

				}
			}

			// The top band covers the upper half plus 2 pixels, and the lower band starts 2 pixels
			// above the middle, so the bands overlap and leave no gap at odd heights.
			g.setPaint(new GradientPaint(0f, 0f, new Color(carr[0], carr[1], carr[2]), 0f, (this.getHeight()) / 2,
					new Color(caog[0], caog[1], caog[2]), true));
			g.fillRect(0, 0, this.getWidth() - 1, (this.getHeight() / 2) + 2);

			g.setPaint(new GradientPaint(0f, (this.getHeight()) / 2, new Color(cum2[0], cum2[1], cum2[2]), 0f,
					this.getHeight(), new Color(cdunkel[0], cdunkel[1], cdunkel[2]), true));
			g.fillRect(0, (this.getHeight() / 2) - 2, this.getWidth() - 1, this.getHeight());
			// Outlines the label in the lightest top colour.
			g.setColor(new Color(carr[0], carr[1], carr[2]));
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

		} else {
			if (selected) {
				g.setColor(new Color(255, 241, 194));
				g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
				g.setColor(new Color(235, 221, 174));
				g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}
		}

		/*
		 * Neue Beschriftungsvariante
		 */

		if (layoutType != -1) {

			// Hover highlight of the new layouts, drawn only on enabled labels.
			if (hotmouseModify == 1 && isEnabled() == true) {
				g.setColor(new Color(255, 241, 194));
				g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
				g.setColor(new Color(235, 221, 174));
				g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}

			boolean noImage = false;

			if (imagePath == null) {
				noImage = true;
			}

			if (layoutType == 0) {
				tempTextsx1 = (this.getWidth() / 2) - (labelWidth / 2);
				tempTextsx2 = (this.getWidth() / 2) - (subWidth / 2);
				tempY = 49;
			}

			if (layoutType == 1) {
				tempTextsx1 = 25;
				tempTextsx2 = -1;
				tempY = 16;
				if (noImage == true) {
					tempTextsx1 = 3;
					tempTextsx2 = -1;
				}
			}

			if (layoutType == 2) {
				tempTextsx1 = -1;
				tempTextsx2 = -1;
				tempY = -1;
			}

			/*
			 * ### Bildladen Beginn ###
			 */

			ImageLoaderPanel loader = new ImageLoaderPanel(owner.app.mainFrame.imageSource);

			tempImage = imagePath;

			// Layout 0 draws a larger icon variant, so "a.png" becomes "axl.png".
			if (layoutType == 0) {
				if (tempImage != null) {
					tempImage = tempImage.replace(".png", "xl.png");
				}
			}

			if (noImage == false) {

				if (loadedPath != tempImage) {
					// ':' and ',' in the path become '_' before loading. MediaTracker then waits
					// until the image has loaded, so it can be drawn and measured in this paint;
					// an interrupt is only printed.
					image = loader.getImage2(tempImage.replaceAll(":", "_").replaceAll(",", "_"));
					MediaTracker mt = new MediaTracker(this);
					mt.addImage(image, 0);
					try {
						mt.waitForAll();
					} catch (InterruptedException e) {
						System.out.println("E7:" + e.getMessage());
					}
					loadedPath = tempImage;
				}

				if (image != null) {

					// Disabled labels draw at 30% opacity, and the composite stays set for the
					// text drawn after the image. Pressed enabled labels shift one pixel right and
					// down.
					if (isEnabled() == false) {
						float alpha = 0.3f;
						g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
					} else {
						if ((pressed == 1)) {
							offset++;
						}
					}
					int bx = offset + picturePositionX;
					int by = offset + picturePositionY;

					// Layout 0 centres the icon horizontally, ignoring picturePositionX and the
					// offsets.
					if (layoutType == 0) {
						bx = (this.getWidth() / 2) - (image.getWidth(this) / 2);
					}

					g.drawImage(image, bx, by, null);

				}
			}

			/*
			 * ### Bildladen Ende ###
			 */

			/* String */

			if (!line1.equals("")) {
				if ((tempTextsx1 != -1) && (tempY != -1)) {
					if (isEnabled()) {
						g.setColor(new Color(textColorR, textColorG, textColorB));
					} else {
						// Disabled text is lightened by 100 per channel, capped at 255, so the
						// default 30 becomes 130.
						disabledR = textColorR + 100;
						disabledG = textColorG + 100;
						disabledB = textColorB + 100;

						if (disabledR > 255)
							disabledR = 255;
						if (disabledG > 255)
							disabledG = 255;
						if (disabledB > 255)
							disabledB = 255;

						g.setColor(new Color(disabledR, disabledR, disabledR));
					}

					g.setFont((owner.app.mainFrame.labelFont));
					g.drawString(line1, tempTextsx1, tempY);

				}
			}

			if (!line2.equals("")) {
				if ((tempTextsx2 != -1) && (tempY != -1)) {
					if (isEnabled()) {
						g.setColor(new Color(textColorR, textColorG, textColorB));
					} else {
						disabledR = textColorR + 100;
						disabledG = textColorG + 100;
						disabledB = textColorB + 100;

						if (disabledR > 255)
							disabledR = 255;
						if (disabledG > 255)
							disabledG = 255;
						if (disabledB > 255)
							disabledB = 255;

						g.setColor(new Color(disabledR, disabledR, disabledR));
					}

					g.setFont((owner.app.mainFrame.labelFont));
					g.drawString(line2, tempTextsx2, tempY + 12);

				}
			}

			/* Ende String */

			// The '&' in the caption marks the shortcut here too, registered once per caption.
			if (mnemonicDone == 0 && rawText.contains("&")) {
				// The character after the first '&' is registered, cast to a byte, so '&' must not
				// be the last character of the caption.
				owner.registerMnemonic(actionCode, (byte) rawText.charAt(rawText.indexOf("&") + 1));
			}
			mnemonicDone = 1;
			// The new layouts end here, with no underline and no focus outline.
			return;
		}

		/*
		 * Normale Beschriftung
		 */

		if ((parentCode == 523) && ((actionCode == 638) || (actionCode == 637) || (actionCode == 639))) {
			textX = 0;

		}

		// Shapes 8 and 16 draw a four-sided polygon with one slanted 7-pixel corner when there is
		// a caption, and a single white edge line otherwise. Every other shape draws the image
		// with an optional hover border.
		switch (shape) {

		case 8:
		case 16:

			if (clickLabelcap.length() > 0) {
				/*
				 * Zeichnet den Vordergrund
				 */

				int faktor = 2;
				int adunkel = 230;

				int adunkel2 = 230;
				int adunkel3 = 230;
				fontSZ = 3;
				textX = 12;

				// Shape 8 is white, flush with the edge, and keeps fontSZ 5. Shape 16 is grey 230,
				// inset 2 pixels from the top or left edge, with fontSZ 3. Hover darkens either
				// one by 30.
				if (shape == 8) {
					adunkel = 255;
					adunkel2 = 255;
					adunkel3 = 255;
					fontSZ = 5;
					faktor = 0;
				}

				if (hotmouseModify == 1) {
					adunkel = adunkel - 30;
					adunkel2 = adunkel2 - 30;
					adunkel3 = adunkel3 - 30;
				}

				g.setColor(new Color(adunkel, adunkel2, adunkel3));

				// Wider labels slant the top-left corner, with light lines along the slant and the
				// top and a dark line down the right side. Taller labels slant the bottom-left
				// corner, with light lines along the slant and the left side and a dark line
				// across the top.
				if (this.getWidth() > this.getHeight()) {
					int[] xPoints = { 0, this.getWidth() - 1, this.getWidth() - 1, 0 + 7, };
					int[] yPoints = { this.getHeight(), this.getHeight(), 0 + faktor, 0 + faktor, };
					int nPoints = xPoints.length;
					g.fillPolygon(xPoints, yPoints, nPoints);

					/* Linien im Vordergrund */

					g.setColor(new Color(230, 230, 230));
					g.drawLine(xPoints[0], yPoints[0], xPoints[3], yPoints[3]);
					g.drawLine(xPoints[3], yPoints[3], xPoints[2], yPoints[2]);

					g.setColor(new Color(160, 160, 160));
					g.drawLine(xPoints[2], yPoints[2], xPoints[1], yPoints[1]);
				} else {

					int[] xPoints = { this.getWidth(), this.getWidth(), 0 + faktor, 0 + faktor, };
					int[] yPoints = { this.getHeight() - 1, 0, 0, this.getHeight() - 7, };

					int nPoints = xPoints.length;
					g.fillPolygon(xPoints, yPoints, nPoints);

					/* Linien im Vordergrund */

					g.setColor(new Color(230, 230, 230));
					g.drawLine(xPoints[0], yPoints[0], xPoints[3], yPoints[3]);
					g.drawLine(xPoints[3], yPoints[3], xPoints[2], yPoints[2]);

					g.setColor(new Color(160, 160, 160));
					g.drawLine(xPoints[2], yPoints[2], xPoints[1], yPoints[1]);

				}
			} else {

				g.setColor(Color.white);

				// Alignment 0 to 3 picks the top, left, right or bottom edge; any other value
				// draws nothing.
				switch (alignment) {

				case 0:
					/* Top Linie */
					g.drawLine(0, 0, this.getWidth() - 1, 0);
					break;
				case 1:
					/* Linke Linie */
					g.drawLine(0, 0, 0, this.getHeight() - 1);
					break;
				case 2:
					/* Rechte Linie */
					g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 1);
					break;
				case 3:
					/* Untere Linie */
					g.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1);
					break;
				}
			}

			break;

		default:

			ImageLoaderPanel loader = new ImageLoaderPanel(owner.app.mainFrame.imageSource);

			// imagePath must be set before a label with these shapes is painted, since it is read
			// here; the layout 0 'xl' variant does not apply.
			if (loadedPath != imagePath) {
				image = loader.getImage2(imagePath.replaceAll(":", "_").replaceAll(",", "_"));

				MediaTracker mt = new MediaTracker(this);
				mt.addImage(image, 0);

				try {
					mt.waitForAll();
				} catch (InterruptedException e) {
					System.out.println("E7:" + e.getMessage());
				}

				loadedPath = imagePath;

			}

			if (image != null) {
				if (isEnabled() == false) {
					float alpha = 0.3f;
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				} else {
					if ((pressed == 1)) {
						offset++;
					}
				}

				int bx = offset + picturePositionX;
				int by = offset + picturePositionY;

				// Alignment bit 64 centres the image vertically, overriding picturePositionY and
				// the offsets.
				if ((alignment & 64) == 64) {
					by = (this.getHeight() / 2) - (image.getHeight(this) / 2);
				}

				g.drawImage(image, bx, by, null);

			}

			// Hover draws a grey outline around the image shape.
			if (hotmouseModify == 1) {
				g.setColor(new Color(130, 130, 130));
				g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}

			break;
		}
		// Text is drawn only when both rawText and the displayed caption are non-empty, so
		// setCaption's hiding rules take effect here.
		if (!rawText.equals("")) {

			if (isEnabled()) {
				g.setColor(new Color(textColorR, textColorG, textColorB));
			} else {
				disabledR = textColorR + 100;
				disabledG = textColorG + 100;
				disabledB = textColorB + 100;

				if (disabledR > 255)
					disabledR = 255;
				if (disabledG > 255)
					disabledG = 255;
				if (disabledB > 255)
					disabledB = 255;

				g.setColor(new Color(disabledR, disabledR, disabledR));
			}

			if (!getText().equals(""))
				g.setFont((owner.app.mainFrame.labelFont));

			/*
			 * Mnemonic aus dem '&' im Text ermitteln und Unterstreichung berechnen
			 */

			if (mnemonicDone == 0) {
				// shownText is refreshed only here, so a new caption is drawn from the next paint
				// on.
				shownText = rawText.replaceAll("&", "");
				if (rawText.contains("&")) {
					shownText = rawText.replaceAll("&", "");
					int at = rawText.indexOf("&");
					String before = rawText.substring(0, rawText.indexOf("&"));
					// The character after the first '&' becomes the mnemonic, so '&' must not be
					// the last character or substring throws. For "&File", before is "", the
					// underline runs from textX to textX plus the width of "F", and the first byte
					// of "F" is registered.
					String mnemonicLetter = shownText.substring(at, at + 1);
					// Underline positions need the label font's metrics, so they are computed only
					// when there is visible text.
					if (!getText().equals("")) {
						// g and graphics are the same object, so these metrics already use the labelFont
						// set above.
						metrics = graphics.getFontMetrics();
						underlineTextS = textX + metrics.stringWidth(before);
						underlineTextE = underlineTextS + metrics.stringWidth(mnemonicLetter);
					}
					// The letter's first byte in the platform default charset is registered with
					// the owner.
					byte sample[] = mnemonicLetter.getBytes();
					owner.registerMnemonic(actionCode, sample[0]);

				}

				// Computed once per caption. setCaption clears mnemonicDone to force a recompute.
				mnemonicDone = 1;

			}

			if (!getText().equals("")) {

				// Labels whose width plus 5 exceeds their height draw horizontally, with the
				// baseline fontSZ above the bottom. Height 22 and fontSZ 5 give 17, or 14 with bit
				// 64 centring (11 + 2 + 1).
				if (this.getWidth() + 5 > this.getHeight()) {
					baseline = this.getHeight() - fontSZ;

					if ((alignment & 64) == 64) {
						baseline = (this.getHeight() / 2) + (fontSZ / 2) + 1;
					}

					g.drawString(shownText, offset + textX, baseline);

					if (underlineTextS != -1)
						g.drawLine(offset + underlineTextS, baseline + 1, offset + underlineTextE, baseline + 1);

				} else {
					// Taller labels draw the text rotated a quarter turn counterclockwise, reading
					// upwards, with the baseline taken from the width.
					baseline = this.getWidth() - fontSZ;

					if ((alignment & 64) == 64) {
						baseline = (this.getWidth() / 2) + (fontSZ / 2) + 1;
					}

					AffineTransform saveAT = g.getTransform();
					AffineTransform atRotation = new AffineTransform(saveAT);
					// After a -90 degree rotation the label lies at negative x in the rotated
					// coordinates, so x positions subtract the height; a text x of 0 starts at the
					// bottom edge.
					atRotation.rotate(-Math.PI / 2.0);

					g.setTransform(atRotation);
					g.drawString(shownText, offset + textX - this.getHeight(), baseline);

					if (underlineTextS != -1)
						g.drawLine(offset + underlineTextS - this.getHeight(), baseline + 1, offset + underlineTextE - this.getHeight(),
								baseline + 1);

					// Restores the transform so the focus outline below is drawn unrotated.
					g.setTransform(saveAT);

				}

			}

		}

		// Focus is marked by a light grey outline, but only on the classic path.
		if (this.hasFocus()) {
			g.setColor(new Color(200, 200, 200));
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		}
	}

	/*
	 * 0 = aktive Version 1 = Trennleiste
	 */
	public final void setDisplayState(int state) {
		// 0 is the active label and 1 a separator. setImage sets it from the image name, and
		// fireAction, processKeyEvent, onItemStateChanged and paint read it.
		displayState = state;

	}

	/* Konstruktor mit Bildpfad */
	public ClickLabel(int barMode, int hideState, int alignment, String imagepath, int shape, int actionCode,
			int parentCode, int unused, ClientContext context, String caption, int locationX, int locationY,
			int sizeX, int sizeY, int keyMode, int hidden, int textMode) {
		// Builds a label with an image, where textMode, stored as textEnabled, decides whether
		// setCaption shows the caption at all. Unlike the other constructor, it sets takesFocus to
		// 1 and leaves the font at JLabel's default.
		super();

		this.barMode = barMode;
		this.hideState = hideState;

		/* Lupen-Symbol fuer die Datumsauswahl */
		if ((actionCode > 10000) && imagepath.contains("list_5_330")) {
			// Only field-bound labels with this image get the date icon and dateLookup 1, which
			// routes fireAction to the date picker; the label also moves 2 pixels left.
			imagepath = "images/lupedat.png";
			dateLookup = 1;
			locationX = locationX - 2;
		}

		setAlignment(alignment);
		this.textCenterY = locationY;
		// textMode must be 1 for any caption to be shown; other values make getText return an
		// empty string.
		this.textEnabled = textMode;

		setCaption(caption);

		this.selected = false;
		this.textColorG = 30;
		this.textColorR = 30;
		this.textColorB = 30;
		takesFocus = 1;
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);      
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);      
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);      
        enableEvents(AWTEvent.KEY_EVENT_MASK);
		// An empty loadedPath forces the first paint to load the image.
		loadedPath = "";
		imagePath = TransformPic(imagepath);

		this.shape = shape;
		this.actionCode = actionCode;
		this.parentCode = parentCode;
		this.colorScheme = context.colorScheme;
		this.owner = context;
		setLocation(locationX, locationY);
		setSize(sizeX, sizeY);
		this.keyMode = keyMode;
		setFocusTraversalKeysEnabled(false);

		if (hidden != 0) {
			this.setVisible(false);

		} else {
			this.setVisible(true);

		}
	}
	
	/**
	 * Returns the path with list_6_ renamed to list_5_, or the input unchanged, null included.
	 */
	private String TransformPic(String org)
	{
		if(org!=null)
		if(org.contains("list_6_"))
		org = org.replace("list_6_","list_5_");	

		return org;
	}

	public final void setShape(int form) {
		shape = form;
		repaint();
	}

	/**
	 * Sets the enabled text colour, from which the disabled shade is also derived; no repaint is
	 * requested, so the change shows on the next paint.
	 */
	public void setTextColor(int r, int g, int b) {
		textColorR = r;
		textColorG = g;
		textColorB = b;

	}

	/**
	 * Needs textEnabled, hideState and alignment set first, as both constructors do. If
	 * textEnabled is not 1 the caption is blank. With hideState 1 the caption is shown only if the
	 * label is over 30 pixels wide or high, or the caption is under 2 characters; otherwise
	 * clickLabelcap keeps its previous value. The tooltip always gets the full caption.
	 */
	public final void setCaption(String str) {
		rawText = str;
		// Resetting mnemonicDone makes the next paint recompute the mnemonic and underline for the new
		// caption.
		mnemonicDone = 0;

		if (textEnabled == 1) {
			if (hideState == 1) {
				if ((alignment & 1) <= 1) {
					if (this.getSize().width > 30 || str.length() < 2) {
						clickLabelcap = rawText;
					}

					if (this.getSize().height > 30 || str.length() < 2) {
						clickLabelcap = rawText;
					}

				}
			} else {
				clickLabelcap = rawText;
			}
		} else {
			clickLabelcap = "";
		}
		this.setToolTipText(rawText);
	}

	public final void onItemStateChanged(ItemEvent e) {
		if (displayState == 0) {

			String pressedButton = "" + e.getStateChange();

		}	
	}
}
