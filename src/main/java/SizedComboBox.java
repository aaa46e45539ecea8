/*
 * A JComboBox for a printer settings dialog that uses CustomComboBoxUI, takes a fixed preferred
 * size and keeps its tooltip on the selected item. getCachedSize reports the preferred width from
 * before the fixed size was applied, with the current height.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class SizedComboBox extends JComboBox
{
protected int cachedWidth;
public PrinterSettingsDialog dialog=null;
public int code=0;
public int row=0;

    public SizedComboBox( ComboBoxModel aModel , int w0,int h0, int code0, int row0, PrinterSettingsDialog dialog0)
    {
        super( aModel );
        row=row0;
        code=code0;
        dialog=dialog0;
        setUI(new CustomComboBoxUI(this));
        cachedWidth =  0;
        applySize(w0,h0);
    }

private void applySize(int w0,int h0)
{
 // The preferred width is read before the fixed size is set and kept as the cached width.
 Dimension oldSize=this.getPreferredSize();
 setPreferredSize(new Dimension(w0,h0));
 setCachedWidth(oldSize.width);
 // A selected item is required here; an empty model yields null and toString then throws.
 this.setToolTipText(""+this.getSelectedItem().toString());
 addActionListener(this);
}

public void actionPerformed(ActionEvent e)
{if (this.getSelectedItem()!=null)
 {this.setToolTipText(""+this.getSelectedItem().toString());}
}

    public SizedComboBox( Object[] anArray, int w0,int h0, int code0,int row0,PrinterSettingsDialog dialog0)
    {
        super( anArray );
        row=row0;
        code=code0;
        dialog=dialog0;
        setUI(new CustomComboBoxUI(this));
        cachedWidth =  0;
        applySize(w0,h0);
    }

    /**
     * This form skips sizing, the tooltip and the listener, and leaves dialog null.
     */
    public SizedComboBox( Vector aVector )
    {
        super( aVector );
        setUI(new CustomComboBoxUI(this));
        cachedWidth =  0;
    }


    public void setCachedWidth( int newWidth )
    {
        cachedWidth = newWidth;
    }


    public Dimension getCachedSize( )
    {
        Dimension realSize = getSize();

        // A cached width below 1, as left by the Vector constructor, is replaced by the current
        // width and kept.
        if( cachedWidth < 1 )
            cachedWidth =  realSize.width;

        return new Dimension(
            cachedWidth,
            realSize.height
        );
    }

}
