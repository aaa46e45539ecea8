/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: the form windows. Each window is a file stubs/data/forms/<window>.txt: the first
 * line is "title|x|y|width|height|right-to-left|echo field|required field", every other line is
 * one element row as the client's AppContext2 reads it, fields separated by '|'. The answers to
 * the form events follow the rows' own data: a button whose field id names a window file opens
 * that window, values are kept per session and echoed into the echo field, the required field
 * refuses to stay empty, the focus goes where the user clicked or to the next field on Enter/Tab.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInForms {
    private final File dir;

    public StandInForms(File dataDir) {
        this.dir = new File(dataDir, "forms");
    }

    private List<String[]> read(int window) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dir, window + ".txt").toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return rows;
    }

    /** Rows that open a window: its mask (13) and the window itself (14). */
    public List<String[]> open(int window) {
        List<String[]> form = read(window);
        if (form == null) {
            return null;
        }
        String[] head = form.get(0);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"13", "" + (100 + window)});
        rows.add(new String[] {"14", "" + window, head[0], head[1], head[2], head[3], head[4], head[5]});
        String first = firstInput(form);
        if (first != null) {
            rows.add(new String[] {"12", "" + window, first, "0", "0", "0"});
        }
        return rows;
    }

    /** Reply to 1001 (window, mask): the block markers, then the element rows. */
    public List<String[]> elements(int window) {
        List<String[]> form = read(window);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"41", "" + window, null});
        rows.add(new String[] {"43", "" + window, null});
        if (form != null) {
            rows.addAll(form.subList(1, form.size()));
        }
        return rows;
    }

    /** Fields that take input, in the file's order: the focus moves along them. */
    private static boolean input(String[] element) {
        String type = element.length > 5 ? element[5] : "";
        return java.util.Arrays.asList("2", "3", "4", "5", "6", "7", "13", "30", "31").contains(type) && !element[8].equals("1");
    }

    private static String firstInput(List<String[]> form) {
        for (String[] element : form.subList(1, form.size())) {
            if (input(element)) {
                return element[0];
            }
        }
        return null;
    }

    private static String[] element(List<String[]> form, String field) {
        for (String[] element : form.subList(1, form.size())) {
            if (element[0].equals(field)) {
                return element;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> values(StandInSession session) {
        return (Map<String, String>) session.state.computeIfAbsent("forms",
                k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /**
     * A form event: code, session, window, field, row, column, target field, target row, target
     * column, value of the focused field, modifiers, new value. Returns null when the window is
     * not a form of this file set.
     */
    public List<String[]> event(StandInSession session, String[] f) {
        String code = f[0];
        String window = field(f, 2);
        List<String[]> form = read(number(window));
        if (form == null) {
            return null;
        }
        String[] head = form.get(0);
        String echo = head.length > 6 ? head[6] : "";
        String required = head.length > 7 ? head[7] : "";
        String focused = field(f, 3);
        String target = field(f, 6);
        List<String[]> rows = new ArrayList<>();
        Map<String, String> values = values(session);
        // the value of the field the user leaves comes as the snapshot (not with a close: empty)
        if (focused.length() > 0 && !focused.equals("0") && !code.equals("2") && !code.equals("5")) {
            values.put(window + "/" + focused, field(f, 9));
        }
        switch (code) {
            case "1": { // key: Enter/Tab go on, Escape closes
                String key = field(f, 10).split(";")[0];
                if (key.equals("27")) {
                    rows.add(new String[] {"15", window});
                    return rows;
                }
                String value = field(f, 11);
                values.put(window + "/" + target, value);
                if (target.equals(required) && value.trim().isEmpty()) {
                    rows.add(new String[] {"1000", "Das Feld \"" + label(form, target) + "\" muss ausgefüllt werden."});
                    return rows;
                }
                echo(rows, window, echo, form, target, value);
                String next = key.equals("9") || key.equals("10") ? next(form, target, field(f, 10).contains(";100")) : null;
                if (next != null) {
                    rows.add(new String[] {"12", window, next, "0", "0", "0"});
                }
                return rows;
            }
            case "3": { // click on another field: the focus goes there, unless the required field is left empty
                if (focused.equals(required) && !target.equals(required) && field(f, 9).trim().isEmpty()) {
                    rows.add(new String[] {"1000", "Das Feld \"" + label(form, focused) + "\" muss ausgefüllt werden."});
                    rows.add(new String[] {"12", window, focused, "0", "0", "0"});
                    return rows;
                }
                rows.add(new String[] {"12", window, target, field(f, 7).equals("0") ? "0" : "" + (number(field(f, 7)) - 1), field(f, 8), "0"});
                return rows;
            }
            case "2": { // a value was chosen or a button pressed
                if (!window.equals(target) && read(number(target)) != null) {
                    return open(number(target));
                }
                String value = field(f, 11);
                values.put(window + "/" + target, value);
                echo(rows, window, echo, form, target, value);
                return rows;
            }
            case "5": // the user closes the window
                rows.add(new String[] {"15", window});
                return rows;
            case "7": { // a group box header was clicked: its contents are hidden or shown
                String[] box = element(form, target);
                if (box != null) {
                    boolean open = !"closed".equals(values.get(window + "/" + target));
                    values.put(window + "/" + target, open ? "closed" : "open");
                    for (String[] e : form.subList(1, form.size())) {
                        if (e != box && inside(e, box)) {
                            rows.add(new String[] {"19", window, e[0], open ? "0" : "1", "1"});
                        }
                    }
                }
                return rows;
            }
            default:
                return rows;
        }
    }

    /** The splitter's own request "156" (window, field, ..., x, y): where it was dropped, in grid units. */
    public List<String[]> splitter(StandInSession session, String[] f) {
        List<String[]> rows = new ArrayList<>();
        String window = field(f, 2);
        List<String[]> form = read(number(window));
        if (form != null && form.get(0).length > 6) {
            rows.add(new String[] {"17", window, form.get(0)[6], "Trenner bei " + field(f, 9) + "/" + field(f, 10)});
        }
        return rows;
    }

    private static void echo(List<String[]> rows, String window, String echo, List<String[]> form, String target,
            String value) {
        if (echo.length() > 0) {
            rows.add(new String[] {"17", window, echo, label(form, target) + ": " + value});
        }
    }

    /** The text of the label in front of a field, else the field's own text. */
    private static String label(List<String[]> form, String field) {
        String[] e = element(form, field);
        if (e == null) {
            return field;
        }
        for (String[] l : form.subList(1, form.size())) {
            if (l[5].equals("1") && l[2].equals(e[2]) && number(l[1]) < number(e[1])) {
                return l[6].replace(":", "");
            }
        }
        return e[6].replace("&", "");
    }

    private static String next(List<String[]> form, String field, boolean back) {
        List<String> inputs = new ArrayList<>();
        for (String[] e : form.subList(1, form.size())) {
            if (input(e)) {
                inputs.add(e[0]);
            }
        }
        int i = inputs.indexOf(field);
        if (inputs.isEmpty()) {
            return null;
        }
        int n = inputs.size();
        return inputs.get(((i < 0 ? 0 : i) + (back ? n - 1 : 1)) % n);
    }

    private static boolean inside(String[] e, String[] box) {
        int x = number(e[1]), y = number(e[2]);
        int bx = number(box[1]), by = number(box[2]);
        return x >= bx && x < bx + number(box[3]) && y > by && y < by + number(box[4]);
    }

    static String field(String[] f, int i) {
        return StandInWire.field(f, i);
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
