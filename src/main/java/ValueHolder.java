/**
 * A field's suggestion state for the autosuggest request (9002): the text typed so far, and how
 * often the user took a suggestion (hits) or closed the list without one (misses).
 */
public class ValueHolder {
    public String label = "";
    public int hits = 0;
    public int misses = 0;
}
