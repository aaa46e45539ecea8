/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: trees, context menus and HTML views in form windows. A form window whose file
 * (forms/<window>.txt) has a tree element (type 31) gets its nodes from tree/<window>.txt, one
 * "id|level|bits|label|page|refusal" a line in tree order (bits: 2 bold, 4 disabled; page: a file
 * under www/ that the window's HTML view (type 32) shows when the node is opened; refusal: the
 * message with which the node's expansion is refused). The nodes go out with the window's elements
 * down to one level below the expanded nodes, so every shown node that has children can be
 * expanded; an expansion (98) sends the tree again with the new node's grandchildren, a collapse
 * (99) is only noted. Context menus (1005) come from tree/menu.txt, one
 * "field|command|level|state|label|icon" a line; a chosen command (1000) is echoed into the
 * window's echo field, like an opened node (96).
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandInTree {
    /** The node icons: not selected | selected, under www/images/. */
    static final String ICONS = "knoten.png|knoten_aktiv.png";

    private final StandInServer server;

    public StandInTree(StandInServer server) {
        this.server = server;
    }

    /** Lines of a data file split at '|', without blank and # lines; empty when it is missing. */
    private List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(server.getDataDir(), name).toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            // no such file: no rows
        }
        return rows;
    }

    /** The window's first element of this type, or null. */
    private String[] element(String window, String type) {
        List<String[]> form = read("forms/" + window + ".txt");
        for (String[] e : form.subList(Math.min(1, form.size()), form.size())) {
            if (e.length > 5 && e[5].equals(type)) {
                return e;
            }
        }
        return null;
    }

    private String[] node(String window, String id) {
        for (String[] n : read("tree/" + window + ".txt")) {
            if (n[0].equals(id)) {
                return n;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> expanded(StandInSession session, String window) {
        return (Set<String>) session.state.computeIfAbsent("tree" + window, k -> new HashSet<String>());
    }

    /** Reply to 1001: the window's elements, then its tree's nodes and the first node's page. */
    public List<String[]> content(StandInSession session, String[] f, List<String[]> elements) {
        String window = StandInWire.field(f, 2);
        String[] tree = element(window, "31");
        if (tree == null) {
            return elements;
        }
        expanded(session, window).clear();
        elements.add(new String[] {"41", window, null}); // end of the elements
        elements.addAll(nodes(session, window, tree[0]));
        List<String[]> nodes = read("tree/" + window + ".txt");
        if (!nodes.isEmpty()) {
            page(elements, window, nodes.get(0)[4]);
        }
        return elements;
    }

    /**
     * The whole tree again (the client adds a node under the last one added a level up): each node
     * whose ancestors, but for its parent, are expanded; then the expanded ones are expanded.
     */
    private List<String[]> nodes(StandInSession session, String window, String field) {
        Set<String> open = expanded(session, window);
        List<String[]> rows = new ArrayList<>();
        List<String[]> expand = new ArrayList<>();
        rows.add(new String[] {"50", window, field});
        String[] path = new String[11];
        for (String[] n : read("tree/" + window + ".txt")) {
            int level = StandInForms.number(n[1]);
            path[level] = n[0];
            int closed = 0;
            for (int l = 1; l < level; l++) {
                closed += open.contains(path[l]) ? 0 : 1;
            }
            int attributes = (level - 1) << 16 | StandInForms.number(n[2]);
            if (closed == 0 || (closed == 1 && !open.contains(path[level - 1]))) {
                rows.add(new String[] {"31", window, field, ICONS, n[0], "" + attributes, n[3], "1"});
            }
            if (closed == 0 && open.contains(n[0])) {
                expand.add(new String[] {"31", window, field, ICONS, n[0], "" + (attributes | 1), n[3], "2"});
            }
        }
        rows.addAll(expand);
        return rows;
    }

    private void page(List<String[]> rows, String window, String page) {
        String[] view = element(window, "32");
        if (view != null && page.length() > 0) {
            rows.add(new String[] {"32", window, view[0], "http://127.0.0.1:" + server.getHttpPort() + "/" + page});
        }
    }

    private void echo(List<String[]> rows, String window, String text) {
        List<String[]> form = read("forms/" + window + ".txt");
        if (!form.isEmpty() && form.get(0).length > 6 && form.get(0)[6].length() > 0) {
            rows.add(new String[] {"17", window, form.get(0)[6], text});
        }
    }

    /**
     * Tree events: code, session, window, field, row, column, tree, node, column, value,
     * modifiers, new value (96 open, 98 expand, 99 collapse); 1005 the context menu of a field;
     * 1000 a command chosen in it (command, window, field).
     */
    public List<String[]> event(StandInSession session, String[] f) {
        String code = f[0];
        String window = StandInWire.field(f, 2);
        String id = StandInWire.field(f, 7);
        List<String[]> rows = new ArrayList<>();
        if (code.equals("1005")) {
            String field = StandInWire.field(f, 6);
            for (String[] m : read("tree/menu.txt")) {
                if (m[0].equals(field)) {
                    rows.add(new String[] {m[1], m[2], m[3], "", "", m[4], m[5]});
                }
            }
            server.log("  context menu of field " + field + " in window " + window + " (line " + id + "): "
                    + rows.size() + " entries");
            return rows;
        }
        if (code.equals("1000")) {
            window = StandInWire.field(f, 3);
            for (String[] m : read("tree/menu.txt")) {
                if (m[0].equals(StandInWire.field(f, 4)) && m[1].equals(StandInWire.field(f, 2))) {
                    server.log("  context menu command " + m[1] + " (" + m[4] + ") of field " + m[0]);
                    echo(rows, window, "Kontextmen\u00fc: " + m[4]);
                }
            }
            return rows;
        }
        String[] node = node(window, id);
        if (node == null) {
            server.log("  tree event " + code + ": no node " + id + " in window " + window);
            return rows;
        }
        server.log("  tree event " + code + " on node " + id + " (" + node[3] + ")");
        if (code.equals("98")) {
            if (node.length > 5 && node[5].length() > 0) {
                rows.add(new String[] {"1000", node[5]});
                return rows;
            }
            expanded(session, window).add(id);
            return nodes(session, window, StandInWire.field(f, 6));
        }
        if (code.equals("99")) {
            expanded(session, window).remove(id);
        } else if (code.equals("96")) {
            echo(rows, window, "Ge\u00f6ffnet: " + StandInWire.field(f, 11));
            page(rows, window, node[4]);
        }
        return rows;
    }
}
