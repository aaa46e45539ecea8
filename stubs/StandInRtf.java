/*
 * STAND-IN for the application server (see StandInServer): the rich-text field. StandInForms keeps
 * what the client sends back for the focused field, for a rich-text field (element type 30) its
 * whole RTF with each key and click; when the form is opened again, the field's element row
 * carries that RTF instead of the one in the form's data file.
 */
import java.util.List;
import java.util.Map;

public class StandInRtf {

    /** The rows of a reply to 1001 ("41" window first), the rich-text fields with their kept RTF. */
    static List<String[]> kept(StandInSession session, List<String[]> rows) {
        Map<String, String> values = StandInForms.values(session);
        for (String[] row : rows) {
            String rtf = values.get(rows.get(0)[1] + "/" + row[0]);
            if (row.length > 6 && row[5].equals("30") && rtf != null) {
                row[6] = rtf;
            }
        }
        return rows;
    }
}
