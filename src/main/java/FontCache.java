/*
 * Returns a shared AWT Font per name, style and size: loadFont builds a string key, scans the
 * parallel keys and fonts arrays for it and, on a miss, constructs the Font and appends both at
 * index size.
 */
import java.awt.Font;

public class FontCache
{

    private int version = 80010001;

    private String loaderName = "C_Wrapper_LoadFont";

    private int used;

    /*
    jeder neue Font wird geöffnet

    für jeden Font wird aber nur ein Font Objekt geöffnet

     */

    private int size = 0;

    private String[] keys = new String[100];
    private Font[] fonts = new Font[100];

    public final int getVersion()
    {
        return this.version;
    }

    public final Font loadFont(String fName, int fStyle, int fSize)
    {

        // Example: name Dialog, style 1, size 12 gives the key Dialog_1_12.
        String key = fName + "_" + fStyle + "_" + fSize;

        int idx = -1;

        for (int i = 0; i < this.size; ++i)
        {
            if (this.keys[i].equals(key))
            {
                idx = i;
                break;
            }
        }

        if (idx > -1)
        {
            return this.fonts[idx];
        }
        else
        {

            Font f = new Font(fName, fStyle, fSize);

            // The arrays hold 100 slots, so only 100 distinct keys fit; one more throws
            // ArrayIndexOutOfBoundsException here.
            this.keys[this.size] = key;
            this.fonts[this.size] = f;

            ++this.size;

            return this.fonts[this.size - 1];
        }

    }
}
