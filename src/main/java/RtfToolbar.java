/*
 * Builds RTF formatting controls (font family and size boxes, bold, italic and underline toggles,
 * a text colour button, alignment toggles and zoom buttons) and links them to the JEditorPane
 * being edited. Each control is created, pinned to a fixed size and added either to this toolbar
 * or to the owner's external toolbar, chosen by the owner's layout mode. updateForEditor attaches
 * an editor: it enables or disables the controls, registers a caret tracker and copies the
 * formatting at the caret into the controls. The remaining helpers find the target editor from an
 * event or from focus and apply attribute sets to the selection.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

class RtfToolbar extends JToolBar {
    private int version = 80010001;

    /**
     * Supplies the layout mode, the external toolbar used when that mode is 1, the uiContext
     * passed to every ClickLabel and IconLabel, and the imageSource.
     */
    MainFrame owner;

    /**
     * Set only by updateForEditor when canEdit is true, and kept afterwards so the caret tracker
     * can be removed from the same pane when editing is switched off.
     */
    JEditorPane editorPane;
    /**
     * 1 only while updateForEditor or ToolbarSyncTask set the boxes themselves, 0 otherwise.
     */
    int suppressEvents=0;

    /**
     * Maps each action's Action.NAME value to the action from the RTFEditorKit built in
     * initActions; a later action with the same name replaces an earlier one.
     */
    Hashtable actionsByName;
    /**
     * Starts as the kit created in initActions and is replaced by the attached editor's own kit in
     * updateForEditor, so from then on it reads the attribute run of that pane.
     */
    RTFEditorKit editorKit;
    Action [] editorActions;

    JComboBox fontFamilyBox;
    JComboBox fontSizeBox;
    JComboBox zoomBox;

    IconLabel foregroundColorButton;

    ClickLabel boldButton;
    ClickLabel italicButton;
    ClickLabel underlineButton;
    ClickLabel alignLeftButton;
    ClickLabel alignCenterButton;
    ClickLabel alignRightButton;

    ClickLabel  zoomOutButton;
    ClickLabel  zoomResetButton;
    ClickLabel  zoomInButton;

    JButton actionButton;

    String [] fontFamilies;

    /**
     * Point sizes as strings. updateForEditor selects the caret's size by its string form, so a
     * size missing here, such as 13, leaves the non-editable box on its previous choice, because
     * JComboBox ignores a selection it does not contain.
     */
    String [] fontSizes = {
            "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"
    };

    String [] zoomLevels = {
           "50", "75","100", "125", "150", "200"
    };

    GraphicsEnvironment graphicsEnvironment;

    ActionListener fontFamilyListener;
    ActionListener fontSizeListener;

    MouseListener colorMouseListener;

    CaretListener caretListener;
    CaretTrackingLabel caretTracker;

    MouseListener buttonMouseListener;

    protected int caretPosition = 0;
    protected String fontName = "";
    protected String fontLabel = "";

    int xOffset;
    int yOffset;

    Color currentColor = Color.black;

    ColorPickerFrame colorPalette;

    boolean pickerOpen = false;

    /**
     * Refers to this toolbar only when layoutMode is not 1; in layout mode 1 it stays null and
     * every control goes to owner.externalToolbar instead.
     */
    JToolBar toolbar;

    /**
     * Width of the separators that split the controls into groups; their height is controlHeight.
     */
    private int gapSize = 10;

    private int fontSizeComboWidth = 50;
    private int zoomComboWidth = 100;
    private int fontFamilyComboWidth = 150;

    private int controlHeight = 20;
    public int getVersion() {
        return version;
    }

    /**
     * Positions, sizes and shows itself only outside layout mode 1. initActions runs before
     * buildControls, and the toolbar field must already be set here because buildControls adds
     * into it whenever layoutMode is not 1.
     */
    RtfToolbar(MainFrame owner, int x_pos, int y_pos, int width, int height) {
        super("C_Meso_RTFToolbar", HORIZONTAL);
        this.owner = owner;
        if (this.owner.settings.layoutMode != 1) {
            toolbar = this;
            toolbar.setLocation(x_pos, y_pos);
            toolbar.setSize(width, height);
            toolbar.setVisible(true);
            // A click on a non-focusable bar does not pull keyboard focus away from the text
            // component that getFocusedTextComponent looks up; not floatable, so the bar cannot be
            // dragged off.
            toolbar.setFocusable(false);
            toolbar.setFloatable(false);
        }
        initActions();
        buildControls();
    }

    private void initActions() {
        // Builds the name lookup from a fresh RTFEditorKit's actions in the constructor, before
        // any editor is attached.
        actionsByName = new Hashtable<>();
        editorKit = new RTFEditorKit();
        editorActions = editorKit.getActions();
        for (int i=0; i<editorActions.length; i++) {
            Action a = editorActions[i];
            actionsByName.put(a.getValue(Action.NAME),a);
        }
    }

    /**
     * Creates the controls in display order: family box, size box, separator, bold, italic,
     * underline, colour button, separator, three alignment toggles and three zoom buttons, with
     * separators only outside layout mode 1. Each toggle gets its own action listener plus the
     * shared ToggleMouseListener, is made non-focusable and is pinned to 24 by 24 before being
     * added.
     */
    private void buildControls() {
        buttonMouseListener = new ToggleMouseListener(this);
        graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fontFamilies = graphicsEnvironment.getAvailableFontFamilyNames();
        fontFamilyBox = new JComboBox(fontFamilies);
        setFixedSize(fontFamilyBox, fontFamilyComboWidth, controlHeight);
        fontFamilyBox.setFocusable(false);
        fontFamilyListener = new FontFamilyListener(this);
        fontFamilyBox.addActionListener(fontFamilyListener);
        if (owner.settings.layoutMode == 1)
            owner.externalToolbar.add(fontFamilyBox);
        else
            toolbar.add(fontFamilyBox);
        fontSizeBox = new JComboBox(fontSizes);
        setFixedSize(fontSizeBox, fontSizeComboWidth, controlHeight);
        zoomBox = new JComboBox(zoomLevels);
        setFixedSize(zoomBox, zoomComboWidth, controlHeight);
        fontSizeBox.setFocusable(false);
        zoomBox.setFocusable(false);
        fontSizeBox.setVisible(true);
        zoomBox.setVisible(true);
        fontSizeListener = new ZoomAndSizeListener(this);
        fontSizeBox.addActionListener(fontSizeListener);
        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(fontSizeBox);
        } else {
            toolbar.add(fontSizeBox);
            // Separators go only into this toolbar; in layout mode 1 the external toolbar receives
            // the controls without gaps.
            toolbar.addSeparator(new Dimension(gapSize, controlHeight));
        }
        boldButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        boldButton.setCaption("Fett");
        boldButton.setImage("images/list_0_72.png");
        boldButton.addMouseListener(new BoldActionListener(this));
        boldButton.setFocusable(false);
        // A ClickLabel without caption has no preferred size; unpinned, the toolbar lays it out
        // 0 pixels wide.
        setFixedSize(boldButton, 24, 24);
        // Second listener on the same label: the ToggleMouseListener instance is shared by every
        // toggle, while BoldActionListener belongs to this one.
        boldButton.addMouseListener(buttonMouseListener);
        if (owner.settings.layoutMode == 1)
            owner.externalToolbar.add(boldButton);
        else
            toolbar.add(boldButton);
        italicButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        italicButton.setCaption("Italic");
        italicButton.setImage("images/list_0_73.png");
        italicButton.addMouseListener(new ItalicActionListener(this));
        italicButton.setFocusable(false);
        setFixedSize(italicButton, 24, 24);
        italicButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(italicButton);
        } else {
            toolbar.add(italicButton);
        }

        underlineButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        underlineButton.setCaption("Unterstrichen");
        underlineButton.setImage("images/list_0_74.png");
        underlineButton.addMouseListener(new UnderlineActionListener(this));
        underlineButton.setFocusable(false);
        setFixedSize(underlineButton, 24, 24);
        underlineButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(underlineButton);
        } else {
            toolbar.add(underlineButton);
        }
        new ImageLoaderPanel(owner.imageSource);
        try {
              foregroundColorButton = new IconLabel("images/list_6_35.png","Schriftfarbe",owner.uiContext);
        } catch (Exception e) {
            System.out.println("47 Err.: 5_75 ");
        }
        // Square at controlHeight, 20 by 20, smaller than the 24 by 24 toggles.
        setFixedSize(foregroundColorButton,controlHeight,controlHeight);
        foregroundColorButton.setFocusable(false);
        foregroundColorButton.setVisible(true);

        colorMouseListener = new ColorButtonListener(this);
        foregroundColorButton.addMouseListener(colorMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(foregroundColorButton);
        } else {
            toolbar.add(foregroundColorButton);
            toolbar.addSeparator(new Dimension(gapSize, controlHeight));
        }
        alignLeftButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4 );
        alignLeftButton.setCaption("Links");
        alignLeftButton.setImage("images/list_6_30.png");
        alignLeftButton.addMouseListener(new AlignLeftListener(this));
        alignLeftButton.setFocusable(false);
        setFixedSize(alignLeftButton, 24, 24);
        alignLeftButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(alignLeftButton);
        } else {
            toolbar.add(alignLeftButton);
        }

        alignCenterButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        alignCenterButton.setCaption("Zentriert");
        alignCenterButton.setImage("images/list_6_31.png");
        alignCenterButton.addMouseListener(new AlignCenterListener(this));
        alignCenterButton.setFocusable(false);
        setFixedSize(alignCenterButton, 24, 24);
        alignCenterButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(alignCenterButton);
        } else {
            toolbar.add(alignCenterButton);
        }

        alignRightButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        alignRightButton.setCaption("Rechts");
        alignRightButton.setImage("images/list_6_32.png");
        alignRightButton.addMouseListener(new AlignRightListener(this));
        alignRightButton.setFocusable(false);
        setFixedSize(alignRightButton, 24, 24);
        alignRightButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(alignRightButton);
        } else {
            toolbar.add(alignRightButton);
        }

        zoomOutButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        zoomOutButton.setCaption("Zoom Out");
        zoomOutButton.setImage("images/list_6_39.png");
        zoomOutButton.addMouseListener(new ZoomOutListener(this));
        zoomOutButton.setFocusable(false);
        setFixedSize(zoomOutButton, 24, 24);
        zoomOutButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(zoomOutButton);
        } else {
            toolbar.add(zoomOutButton);
        }

        zoomResetButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24, 0, 0, 4, 4);
        zoomResetButton.setCaption("Zoom 100%");
        zoomResetButton.setImage("images/list_5_683.png");
        zoomResetButton.addMouseListener(new ZoomResetListener(this));
        zoomResetButton.setFocusable(false);
        setFixedSize(zoomResetButton, 24, 24);
        zoomResetButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(zoomResetButton);
        } else {
            toolbar.add(zoomResetButton);
        }

        zoomInButton = new ClickLabel(9, 1, 0, 0, -1, -1, 0, owner.uiContext, "", 16, 16, 24, 24 , 0, 0, 4, 4 );
        zoomInButton.setCaption("Zoom In");
        zoomInButton.setImage("images/list_6_38.png");
        zoomInButton.addMouseListener(new ZoomClickListener(this));
        zoomInButton.setFocusable(false);
        setFixedSize(zoomInButton, 24, 24);
        zoomInButton.addMouseListener(buttonMouseListener);

        if (owner.settings.layoutMode == 1) {
            owner.externalToolbar.add(zoomInButton);
        } else {
            toolbar.add(zoomInButton);
        }
    }

    /**
     * Sets the current, preferred, minimum and maximum size to the same value; the toolbar's
     * box-style layout honours minimum and maximum, so the control neither stretches to fill the
     * bar nor collapses when space is short.
     */
    private void setFixedSize(JComponent component, final int WIDTH, final int HEIGHT) {
        component.setSize(WIDTH,HEIGHT);
        component.setPreferredSize(new Dimension(WIDTH,HEIGHT));
        component.setMinimumSize(new Dimension(WIDTH,HEIGHT));
        component.setMaximumSize(new Dimension(WIDTH,HEIGHT));
    }

    void caretUpdated(CaretEvent e) {}

    /**
     * Returns null when the event's component, or else the focused component, is not a
     * JEditorPane.
     */
    protected final JEditorPane getEventEditorPane(ActionEvent e) {
        JTextComponent tc = getEventTextComponent(e);
        if (tc instanceof JEditorPane) {
            return (JEditorPane)tc;
        }
        return null;
    }

    /**
     * Prefers the event source when it is a text component; for a null event or any other source
     * it falls back to the focused text component, which may itself be null.
     */
    protected final JTextComponent getEventTextComponent(ActionEvent e) {
        if (e != null) {
            Object o = e.getSource();
            if (o instanceof JTextComponent) {
                return (JTextComponent)o;
            }
        }
        return getFocusedTextComponent();
    }

    /**
     * Returns null when the focused component is not a text component.
     */
    static final JTextComponent getFocusedTextComponent() {
        // The permanent focus owner stays the last permanently focused component while focus is
        // only temporarily elsewhere, for example in an open popup.
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        return focused instanceof JTextComponent ? (JTextComponent) focused : null;
    }

    /**
     * RTFEditorKit is a StyledEditorKit, so panes set up by updateForEditor pass; any other kit
     * throws IllegalArgumentException.
     */
    protected final StyledEditorKit getStyledEditorKit(JEditorPane pane) {
        EditorKit editorKit = pane.getEditorKit();
        if (editorKit instanceof StyledEditorKit) {
            return (StyledEditorKit) editorKit;
        }
        throw new IllegalArgumentException("EditorKit must be StyledEditorKit");
    }

    /**
     * Applies newAttributes in two places: to the selected text, and to the kit's input
     * attributes, which style the next characters typed. For a selection from 5 to 12 the document
     * call covers offset 5, length 7; with an empty selection only the input attributes change.
     * With replace true the input attributes are emptied first, so only newAttributes remain.
     */
    protected final void applyCharacterAttributes(JEditorPane editor, AttributeSet newAttributes, boolean replace) {
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        if (p0 != p1) {
            getStyledDocument(editor).setCharacterAttributes(p0, p1 - p0, newAttributes, replace);
        }
        MutableAttributeSet inputAttributes = getStyledEditorKit(editor).getInputAttributes();
        if (replace) {
            inputAttributes.removeAttributes(inputAttributes);
        }
        inputAttributes.addAttributes(newAttributes);
    }

    protected final StyledDocument getStyledDocument(JEditorPane editor) {
        Document doc = editor.getDocument();
        if (doc instanceof StyledDocument) {
            return (StyledDocument)doc;
        }
        throw new IllegalArgumentException("document must be StyledDocument");
    }

    /**
     * Unlike applyCharacterAttributes, this calls the document even with an empty selection; the
     * length is then 0 and the paragraph holding the caret receives the attributes. Input
     * attributes are left untouched.
     */
    protected final void applyParagraphAttributes(JEditorPane editor, AttributeSet newAttributes, boolean replace) {
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        getStyledDocument(editor).setParagraphAttributes(p0, p1 - p0, newAttributes, replace);
    }

    /**
     * Enables or disables the family, size and zoom boxes, the style toggles, the colour button
     * and the alignment toggles together. With canEdit true it adopts the editor, registers a new
     * caret tracker on it and copies the caret's formatting into the controls; with canEdit false
     * it removes the tracker from the previously adopted pane.
     */
    public void updateForEditor(JEditorPane editor, boolean canEdit) {

        fontFamilyBox.setEnabled(canEdit);
        fontSizeBox.setEnabled(canEdit);
        zoomBox.setEnabled(canEdit);
        boldButton.setEnabled(canEdit);
        italicButton.setEnabled(canEdit);
        underlineButton.setEnabled(canEdit);
        foregroundColorButton.setEnabled(canEdit);
        alignLeftButton.setEnabled(canEdit);
        alignCenterButton.setEnabled(canEdit);
        alignRightButton.setEnabled(canEdit);

        if (canEdit) {
            this.editorPane = editor;
            // The editor must use an RTFEditorKit here, otherwise the cast throws
            // ClassCastException.
            editorKit = (RTFEditorKit)editor.getEditorKit();
            caretTracker = new CaretTrackingLabel(this);

            editor.addCaretListener(caretTracker);

            // Held at 1 while the boxes are set here, so that their listeners leave the text
            // alone, and put back to 0 right after.
            suppressEvents = 1;
            // getCharacterAttributeRun gives the attributes of the character run the kit tracks at
            // the caret; a size of 12 becomes the string "12" to match an entry in fontSizes.
            fontSizeBox.setSelectedItem(StyleConstants.getFontSize(editorKit.getCharacterAttributeRun().getAttributes()) + "");
            zoomBox.setSelectedItem("100");
            // Selects the family only if the name equals one of the installed family names
            // exactly.
            fontFamilyBox.setSelectedItem(StyleConstants.getFontFamily(editorKit.getCharacterAttributeRun().getAttributes()) + "");
            suppressEvents = 0;
            boldButton.setSelected(StyleConstants.isBold(editorKit.getCharacterAttributeRun().getAttributes()));
            italicButton.setSelected(StyleConstants.isItalic(editorKit.getCharacterAttributeRun().getAttributes()));
            underlineButton.setSelected(StyleConstants.isUnderline(editorKit.getCharacterAttributeRun().getAttributes()));
            foregroundColorButton.setColor(StyleConstants.getForeground(((StyledEditorKit)editorPane.getEditorKit()).getCharacterAttributeRun().getAttributes()));
            // StyleConstants.getAlignment returns ALIGN_LEFT when no alignment is set;
            // ALIGN_JUSTIFIED matches no case and leaves the three alignment toggles as they were.
            switch (StyleConstants.getAlignment(editorKit.getCharacterAttributeRun().getAttributes())) {
                case StyleConstants.ALIGN_LEFT: alignLeftButton.setSelected(true); alignCenterButton.setSelected(false); alignRightButton.setSelected(false);break;
                case StyleConstants.ALIGN_CENTER: alignLeftButton.setSelected(false); alignCenterButton.setSelected(true); alignRightButton.setSelected(false);break;
                case StyleConstants.ALIGN_RIGHT: alignLeftButton.setSelected(false); alignCenterButton.setSelected(false); alignRightButton.setSelected(true);break;
            }
        } else {
            // Any exception while detaching is printed with the E49 prefix and otherwise ignored;
            // if no editor was ever attached there is nothing to detach.
            try {
                if (editorPane != null) {
                    editorPane.removeCaretListener(caretTracker);
                }
            } catch (Exception e) {System.out.println("E49:"+e.getMessage());}
        }
    }
}
