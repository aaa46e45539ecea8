/**
 * A mutable record that pairs a label and a description with a sort key and a rank that starts at
 * zero.
 */
public class RankedEntry {
  public int rank = 0;
  public int sortKey;
  public String label;
  public String description;

}
