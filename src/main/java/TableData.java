/**
 * Result of ServerConnection.parseMessages: the rows (unused cells null), an error text ("" when
 * parsing succeeded) and the number of rows (-1 on error).
 */
public class TableData {
    public String[][] rows;
    public String name;
    public int count;
}
