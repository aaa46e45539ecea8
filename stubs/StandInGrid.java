/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: the data grids. A window with a grid has, beside its form file, a file
 * stubs/data/grid/<window>.txt (lines split at '|', # comments):
 *   G|grid field|block size
 *   C|column key|width|flags|kind|align|flags text|top header|bottom header   one per column, in
 *                                                                            display order
 *   F|format text|column key|kind|flags text      a further cell format, chosen by a row's format text
 *   A|choice|choice|...                           the choices of the autocomplete cells
 *   R|format text|value of key 1|value of key 2|...   one per row
 * It adds the grid's config rows to the window's elements (1001), answers the column definitions
 * (1003) and the blocks of rows (1008) from the file, and keeps the values that the user changes
 * in memory (logged as "grid <window>/<field> row <r> key <k>: 'old' -> 'new'"): the value of the
 * focused cell that comes with each key or click, and the value that a check box or an
 * autocomplete cell sends. Enter/Tab move the focus to the next column, Up/Down to the next row.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInGrid {
    private final File dir;
    private final StandInForms forms;
    private final StandInServer server;
    /** The grids read so far, by window; their rows hold the changed values. */
    private final Map<Integer, Grid> grids = new HashMap<>();

    private static final class Grid {
        String field;
        int block;
        List<String[]> columns = new ArrayList<>();
        List<String[]> formats = new ArrayList<>();
        String[] choices = {};
        List<String[]> rows = new ArrayList<>();

        int position(String key) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i)[1].equals(key)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public StandInGrid(File dataDir, StandInForms forms, StandInServer server) {
        this.dir = new File(dataDir, "grid");
        this.forms = forms;
        this.server = server;
    }

    private synchronized Grid grid(String window) {
        int w = StandInForms.number(window);
        if (!grids.containsKey(w)) {
            Grid g = null;
            try {
                for (String line : Files.readAllLines(new File(dir, w + ".txt").toPath(), StandardCharsets.UTF_8)) {
                    String[] f = line.split("\\|", -1);
                    if (line.startsWith("G|")) {
                        g = new Grid();
                        g.field = f[1];
                        g.block = StandInForms.number(f[2]);
                    } else if (line.startsWith("C|")) {
                        g.columns.add(f);
                    } else if (line.startsWith("F|")) {
                        g.formats.add(f);
                    } else if (line.startsWith("A|")) {
                        g.choices = java.util.Arrays.copyOfRange(f, 1, f.length);
                    } else if (line.startsWith("R|")) {
                        g.rows.add(java.util.Arrays.copyOfRange(f, 1, f.length));
                    }
                }
            } catch (Exception e) {
                g = null;
            }
            grids.put(w, g);
        }
        return grids.get(w);
    }

    /** 1001: after the grid's element row, the number of its config rows and the rows. */
    public List<String[]> elements(String window, List<String[]> elements) {
        Grid g = grid(window);
        if (g == null) {
            return elements;
        }
        List<String[]> rows = new ArrayList<>();
        for (String[] e : elements) {
            rows.add(e);
            if (e[0].equals(g.field) && e.length > 5 && e[5].equals("35")) {
                rows.add(new String[] {"" + g.columns.size(), null});
                for (String[] c : g.columns) {
                    rows.add(new String[] {String.format("%03d%03d%03d", StandInForms.number(c[1]),
                            StandInForms.number(c[2]), StandInForms.number(c[3])), null});
                }
            }
        }
        return rows;
    }

    /**
     * 1003 session, mask, window, grid: the column definitions. Section 21 gives the top band's
     * texts, 22 the cell formats, 23 the bottom band's texts; a row is text, column key, align,
     * 0, "T" for a band text, kind, flags text or band text.
     */
    public List<String[]> definition(String[] f) {
        Grid g = grid(StandInWire.field(f, 3));
        List<String[]> rows = new ArrayList<>();
        if (g == null) {
            return rows;
        }
        rows.add(new String[] {"21"});
        for (String[] c : g.columns) {
            rows.add(new String[] {"", c[1], c[5], "0", "T", "0", c[7]});
        }
        rows.add(new String[] {"22"});
        for (String[] c : g.columns) {
            rows.add(new String[] {"", c[1], c[5], "0", "", c[4], c[6]});
        }
        for (String[] format : g.formats) {
            String[] c = g.columns.get(g.position(format[2]));
            rows.add(new String[] {format[1], format[2], c[5], "0", "", format[3], format[4]});
        }
        rows.add(new String[] {"23"});
        for (String[] c : g.columns) {
            rows.add(new String[] {"", c[1], c[5], "0", "T", "0", c[8]});
        }
        return rows;
    }

    /** 1008 session, window, grid, from, to: the rows from..to (1-based) as one "30" block. */
    public List<String[]> block(String[] f) {
        return block(StandInWire.field(f, 2), StandInForms.number(StandInWire.field(f, 4)),
                StandInForms.number(StandInWire.field(f, 5)));
    }

    private List<String[]> block(String window, int from, int to) {
        Grid g = grid(window);
        List<String[]> rows = new ArrayList<>();
        if (g == null) {
            return rows;
        }
        from = Math.max(1, from);
        to = Math.min(g.rows.size(), to);
        rows.add(new String[] {"30", window, g.field, "" + from, "" + Math.max(0, to - from + 1), "M", "0"});
        synchronized (g) {
            for (int r = from; r <= to; r++) {
                String[] values = g.rows.get(r - 1);
                String[] row = java.util.Arrays.copyOf(values, values.length + 1);
                rows.add(row); // format text, values by key; the null ends the row without an empty field
            }
        }
        return rows;
    }

    /**
     * A form event on a window with a grid; null for other windows. Events on the window's other
     * fields go on to the forms.
     */
    public List<String[]> event(StandInSession session, String[] f) {
        String code = StandInWire.field(f, 0);
        String window = StandInWire.field(f, 2);
        String target = StandInWire.field(f, 6);
        if (code.equals("2") && grid(target) != null && !target.equals(window)) {
            return open(target); // a button opens the grid's window
        }
        Grid g = grid(window);
        if (g == null) {
            return null;
        }
        List<String[]> rows = new ArrayList<>();
        boolean onGrid = StandInWire.field(f, 3).equals(g.field);
        if (code.equals("2") && target.equals(g.field)) { // a check box or a choice
            store(g, window, StandInWire.field(f, 7), StandInWire.field(f, 8), StandInWire.field(f, 11));
            rows.add(new String[] {"17", window, g.field, value(g, StandInWire.field(f, 7), StandInWire.field(f, 8))});
            return rows;
        }
        if (onGrid && (code.equals("1") || code.equals("3"))) { // the focused cell's value comes along
            String row = StandInWire.field(f, 4);
            String key = StandInWire.field(f, 5);
            store(g, window, row, key, StandInWire.field(f, 9));
            rows.add(new String[] {"17", window, g.field, value(g, row, key)});
            if (code.equals("1")) {
                String[] keys = StandInWire.field(f, 10).split(";");
                int r = StandInForms.number(row) - 1;
                int c = g.position(key);
                switch (keys[0]) {
                    case "10": // Enter
                    case "9": // Tab, with Shift back
                        c += keys.length > 1 && keys[1].equals("100") ? -1 : 1;
                        if (c < 0 || c >= g.columns.size()) {
                            c = (c + g.columns.size()) % g.columns.size();
                            r += c == 0 ? 1 : -1;
                        }
                        break;
                    case "40": // Down
                    case "34": // Page down
                        r += keys[0].equals("40") ? 1 : g.block;
                        break;
                    case "38": // Up
                    case "33": // Page up
                        r -= keys[0].equals("38") ? 1 : g.block;
                        break;
                    case "27": // Escape closes the window
                        rows.add(new String[] {"15", window});
                        return rows;
                    default: // other keys stay where they are
                }
                r = Math.max(0, Math.min(g.rows.size() - 1, r));
                rows.add(new String[] {"12", window, g.field, "" + r, "" + c, g.columns.get(c)[1]});
                return rows;
            }
        }
        if (code.equals("3") && target.equals(g.field)) { // a click on a cell: the focus goes there
            String key = StandInWire.field(f, 8);
            rows.add(new String[] {"12", window, g.field, "" + (StandInForms.number(StandInWire.field(f, 7)) - 1),
                    "" + g.position(key), key});
            return rows;
        }
        if (code.equals("37")) { // the lookup icon: nothing to look up here
            return rows;
        }
        List<String[]> more = forms.event(session, f);
        if (more != null) {
            rows.addAll(more);
        }
        return rows;
    }

    /**
     * Opens the window, then gives the grid its row count, its first block of rows, its choices
     * and the focus.
     */
    private List<String[]> open(String window) {
        Grid g = grid(window);
        List<String[]> rows = forms.open(StandInForms.number(window));
        rows.add(new String[] {"20", window, g.field, "" + g.rows.size(), "" + g.block});
        rows.addAll(block(window, 1, g.block));
        String[] choices = new String[g.choices.length + 3];
        choices[0] = "18";
        choices[1] = window;
        choices[2] = g.field;
        System.arraycopy(g.choices, 0, choices, 3, g.choices.length);
        rows.add(choices);
        rows.add(new String[] {"12", window, g.field, "0", "0", g.columns.get(0)[1]});
        return rows;
    }

    private static String value(Grid g, String row, String key) {
        int r = StandInForms.number(row) - 1;
        int k = StandInForms.number(key);
        synchronized (g) {
            if (r < 0 || r >= g.rows.size() || k < 1 || k >= g.rows.get(r).length) {
                return "";
            }
            return g.rows.get(r)[k];
        }
    }

    private void store(Grid g, String window, String row, String key, String value) {
        String old = value(g, row, key);
        int r = StandInForms.number(row) - 1;
        int k = StandInForms.number(key);
        if (old.equals(value) || r < 0 || r >= g.rows.size() || k < 1 || k >= g.rows.get(r).length) {
            return;
        }
        synchronized (g) {
            g.rows.get(r)[k] = value;
        }
        server.log("grid " + window + "/" + g.field + " row " + row + " key " + key + ": '" + old + "' -> '" + value + "'");
    }
}
