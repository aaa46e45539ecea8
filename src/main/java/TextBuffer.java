/**
 * Public char and byte arrays, a position from 0, and mark -1.
 */
public class TextBuffer {

    /**
     * data, and position
     */
    public char[] chars;
    public byte[] bytes;
    public int pos = 0;
    public int mark = -1;

}
