/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: the documents and the print command. stubs/data/print/<window>.txt is the document
 * of that form window's document view: the first line "field|page height|printer row|title",
 * then one element a line, its fields separated by '|' (sent separated by char 5, see the
 * client's PrintPanel.paint), the pages separated by a line "----". When the window opens, its
 * document view gets the focus and the pages one below the other (row 33); a button with field
 * id 2030 prints the document (row 2030); a click on an element (86) is echoed into the window's
 * echo field. stubs/data/print/printers.txt names the server's printers of the printer table
 * (row|name|detail|detail), sent with the document, together with mode 1 (row 2032).
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInPrint {
    private final File dir;

    public StandInPrint(File dataDir) {
        this.dir = dataDir;
    }

    /** The lines of a data file without comments and blank lines, null when it is missing. */
    private List<String> read(String name) {
        List<String> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return lines;
    }

    /** The pages of a document, each its elements' rows with the fields separated by char 5. */
    private static List<List<String>> pages(List<String> doc) {
        List<List<String>> pages = new ArrayList<>();
        pages.add(new ArrayList<>());
        for (String line : doc.subList(1, doc.size())) {
            if (line.startsWith("----")) {
                pages.add(new ArrayList<>());
            } else {
                pages.get(pages.size() - 1).add(line.replace('|', '\u0005'));
            }
        }
        return pages;
    }

    /**
     * Adds to the answer of a form event (the forms' rows) what the documents need: the document,
     * the printers and the focus when a window with a document opens, the print command for the
     * button 2030, the echo of a click on an element (86).
     */
    public List<String[]> answer(String[] f, List<String[]> rows) {
        String code = StandInWire.field(f, 0);
        String window = StandInWire.field(f, 2);
        List<String[]> added = new ArrayList<>();
        for (String[] row : rows) {
            List<String> doc = row[0].equals("14") ? read("print/" + row[1] + ".txt") : null;
            if (doc != null) {
                opened(added, row[1], doc);
            }
        }
        List<String> doc = read("print/" + window + ".txt");
        if (doc != null && code.equals("2") && StandInWire.field(f, 6).equals("2030")) {
            String[] head = doc.get(0).split("\\|");
            List<String> pages = new ArrayList<>();
            for (List<String> page : pages(doc)) {
                pages.add(String.join("\u0006", page));
            }
            int n = pages.size();
            added.add(new String[] {"2030", head[2], "1", "" + n, "" + n, "1", "0", head[3], String.join("\u0007", pages)});
        }
        if (code.equals("86")) {
            String echo = StandInWire.field(read("forms/" + window + ".txt").get(0).split("\\|"), 6);
            added.add(new String[] {"17", window, echo, "Aktion " + StandInWire.field(f, 11) + " bei "
                    + StandInWire.field(f, 7) + "/" + StandInWire.field(f, 8) + ", markiert: "
                    + StandInWire.field(f, 9).replaceAll("\\s+", " ").trim()});
        }
        rows.addAll(added);
        return rows;
    }

    /** The rows for an opened window's document view: mode, printers, the pages one below the other, the focus. */
    private void opened(List<String[]> rows, String window, List<String> doc) {
        String[] head = doc.get(0).split("\\|");
        int height = Integer.parseInt(head[1]);
        rows.add(new String[] {"2032", "1"});
        List<String> printers = read("print/printers.txt");
        for (String printer : printers == null ? new ArrayList<String>() : printers) {
            String[] p = printer.split("\\|", -1);
            rows.add(new String[] {"2031", p[0], p[1], p[2], p[3]});
        }
        List<String> elements = new ArrayList<>();
        List<List<String>> pages = pages(doc);
        for (int p = 0; p < pages.size(); p++) {
            for (String element : pages.get(p)) {
                String[] e = element.split("\u0005", -1);
                // a panel at 0/0 resets the clip and stays where it is
                if (!(e[1].equals("0") && e[2].equals("0"))) {
                    e[1] = "" + (Integer.parseInt(e[1]) + p * height);
                }
                elements.add(String.join("\u0005", e));
            }
        }
        rows.add(new String[] {"33", window, head[0], String.join("\u0006", elements), "0", "" + pages.size() * height});
        rows.add(new String[] {"12", window, head[0], "0", "0", "0"});
    }
}
