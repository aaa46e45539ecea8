/*
 * Seeds the default style of a StyleContext from a given font: family, size, bold, italic and a
 * black foreground, plus a FontUIResource stored under FONT_KEY. applyAttributes merges more
 * attributes into the kept set and copies the whole set back into the default style, which a
 * StyleSyncListener watches.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class FontStyleContext extends StyleContext
{
    protected static final String FONT_KEY="FONT_ATTRIBUTE_KEY";
    protected SimpleAttributeSet attributes;
    protected boolean syncing;

    public FontStyleContext(Font baseFont)
    {
        super();
        Style defStyle=getStyle(StyleContext.DEFAULT_STYLE);
        attributes=new SimpleAttributeSet(defStyle);
        StyleConstants.setFontFamily(attributes,baseFont.getFamily());
        StyleConstants.setFontSize(attributes,baseFont.getSize());
        StyleConstants.setBold(attributes,baseFont.isBold());
        StyleConstants.setItalic(attributes,baseFont.isItalic());
        StyleConstants.setForeground(attributes,Color.black);
        // The font is derived only after the attributes above are set, so it matches them.
        attributes.addAttribute(FONT_KEY,new FontUIResource(getFont(attributes)));
        defStyle.addAttributes(attributes);
        defStyle.addChangeListener(new StyleSyncListener(this));
    }
    public void applyAttributes(AttributeSet attrib)
    {
        // Attributes accumulate across calls; a later call overrides only the keys it carries.
        attributes.addAttributes(attrib);
        Style defStyle=getStyle(StyleContext.DEFAULT_STYLE);
        defStyle.addAttributes(attributes);
    }
}
