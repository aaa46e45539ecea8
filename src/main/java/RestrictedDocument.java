/*
 * Plain text document that filters each insert. It first applies an optional maximum length, then
 * the filter. An empty filter accepts anything; "U" upper-cases and "L" lower-cases, while any
 * other single character passes text unchanged; a longer filter is a set of allowed characters.
 * Last comes an optional limit on decimal places. Rejected inserts are dropped without an error.
 */
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RestrictedDocument extends PlainDocument {

    public static final String NONE = "";
    public static final String UPPER = "U";
    public static final String LOWER = "L";

    /**
     * Character sets meant for use as multi-character filters.
     */
    public static final String DECIMAL_CHARS = "+-.,'0123456789E ";
    public static final String INTEGER_CHARS = "+-0123456789 ";
    public static final String DATE_CHARS = "-.0123456789/: ";

    protected String filter = null;
    /**
     * 0 means no length limit.
     */
    protected int maxLength = 0;

    /**
     * -1 turns the decimal-place check off.
     */
    public int maxDecimals = -1;

    /**
     * Defaults to upper-casing with no length limit.
     */
    public RestrictedDocument() {
        this(UPPER, 0);
    }

    public RestrictedDocument(String filter, int maxLength) {
        this.filter = filter;
        this.maxLength = maxLength;
    }

    @Override
    public final void insertString(int p_offset, String p_str, AttributeSet p_attr) throws BadLocationException {

        System.out.println("public final  void insertString(int p_offset=" + p_offset + ", String p_str=" + p_str + ",AttributeSet p_attr)");

        if (p_str == null) {
            return;
        }

        // filter must not be null, or this call throws.
        int length = filter.length();

        //LIMIT
        if ((maxLength != 0) && (this.getLength() + p_str.length() > maxLength)) {

            // Only an insert at offset 0 is shortened, and an insert anywhere else is dropped.
            // With maxLength 5 and 3 characters present, inserting "1234" at offset 0 keeps "12".
            System.out.println("Limit [" + maxLength + "]@[" + p_offset + "," + p_str + "]");
            if (p_offset != 0) {
                System.out.println("Rt;");
                return;
            }
//    Falls die Zahl lang ist, wird es cut....
            int l = maxLength - this.getLength();
            if (l > p_str.length()) {
                l = p_str.length();
            }
            p_str = p_str.substring(0, l);
            System.out.println("Cut [" + p_str + "]");
        }
        //LIMIT

        if (length == 0) {
            // An empty filter returns here, so the decimal check below never applies to it.
            super.insertString(p_offset, p_str, p_attr);
            return;
        }

        if (length == 1) {
            if (filter.equals(UPPER)) {
                p_str = p_str.toUpperCase();
            }
            if (filter.equals(LOWER)) {
                p_str = p_str.toLowerCase();
            }

        } else {
            // One disallowed character rejects the whole string. With INTEGER_CHARS, pasting "12a"
            // inserts nothing.
            for (int t = 0; t < p_str.length(); t++) {
                if (filter.indexOf(String.valueOf(p_str.charAt(t))) == -1) {
                    return;
                }
            }
        }

        // Looks only at the existing text, not at p_offset or the inserted string. It finds the
        // later of the last ',' or '.' past index 0, and refuses any insert once more than
        // maxDecimals characters follow it. With maxDecimals 2, "3.1" still accepts input, while
        // "3.14" refuses it because 4 - 1 = 3 > 2.
        if (maxDecimals != -1) {
            String s = "";
            String s2 = "";

            if (this.getLength() > 0) {
                s2 = this.getText(0, this.getLength());

                int p1 = s2.lastIndexOf(",");
                int p2 = s2.lastIndexOf(".");

                int p3 = -1;
                if ((p1>0) && (p1 > p3)) {
                    p3 = p1;
                }
                if ((p2>0) && (p2 > p3)) {
                   p3 = p2;
                }

                if ((p3 !=-1) && (s2.length()-p3 > maxDecimals)) return;
            }
        }

        super.insertString(p_offset, p_str, p_attr);

    } // insertString(int p_offset, String p_str, AttributeSet p_attr)

} // class RestrictedDocument
