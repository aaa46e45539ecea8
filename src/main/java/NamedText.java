/**
 * Holds a name set at construction and a string value that starts empty.
 */
public class NamedText {
    public String name;
    private int limit=100;
    private int flags=0;
    public String value="";

    public NamedText(String n) {
        name=n;
    }
}
