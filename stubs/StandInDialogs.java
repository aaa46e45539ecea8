/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: the server's dialogs. A button of a form window whose window and field id name a
 * file stubs/data/dialogs/<window>-<field>.txt (one row a line, fields separated by '|') gets
 * that file's rows as its reply. After a ControlDialog (2001) or message box (2004) row the
 * client's next request is the dialog's answer: it is logged and echoed into the window's echo
 * field. A file that starts with a ticker row (2007) is a long operation: its rows go out as
 * async messages one every 300 ms, and the client's cancel request "1" (Abbruch) ends it early.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInDialogs {
    private final StandInServer server;
    private final File dir;

    public StandInDialogs(StandInServer server) {
        this.server = server;
        this.dir = new File(server.getDataDir(), "dialogs");
    }

    private static List<String[]> read(File file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return rows;
    }

    /** A running long operation of a session: where its rows came from and how far it got. */
    private static final class Ticker {
        final String window;
        volatile int step;
        volatile boolean cancelled;

        Ticker(String window) {
            this.window = window;
        }
    }

    /**
     * Answers a dialog's answer, a cancel of the long operation, or a button that names a dialog
     * file; returns null for any other request.
     */
    public List<String[]> answer(StandInSession session, String[] f) {
        String code = StandInWire.field(f, 0);
        Object open = session.state.get("dialog");
        if (open != null) {
            session.state.remove("dialog");
            String answer = String.join("|", f);
            server.log("  dialog " + open + " answered: " + answer);
            return echo(((String) open).split("-")[0], "Antwort: " + answer);
        }
        Ticker ticker = (Ticker) session.state.get("ticker");
        if (ticker != null && f.length == 1 && code.equals("1")) {
            ticker.cancelled = true;
            session.state.remove("ticker");
            server.log("  long operation cancelled at step " + ticker.step);
            List<String[]> rows = StandInWire.rows(new String[] {"2024"});
            rows.addAll(echo(ticker.window, "Abgebrochen bei Schritt " + ticker.step));
            return rows;
        }
        String window = StandInWire.field(f, 2);
        String name = window + "-" + StandInWire.field(f, 6);
        List<String[]> rows = code.equals("2") ? read(new File(dir, name + ".txt")) : null;
        if (rows == null) {
            return null;
        }
        if (rows.get(0)[0].equals("2007")) {
            start(session, new Ticker(window), rows);
            return StandInWire.rows();
        }
        for (String[] row : rows) {
            if (row[0].equals("2001") || row[0].equals("2004")) {
                session.state.put("dialog", name);
            }
        }
        return rows;
    }

    /** Sends the rows of a long operation one by one as async messages until done or cancelled. */
    private void start(StandInSession session, Ticker ticker, List<String[]> rows) {
        session.state.put("ticker", ticker);
        Thread t = new Thread(() -> {
            for (String[] row : rows) {
                if (ticker.cancelled || session.connection == null) {
                    return;
                }
                session.connection.send(StandInWire.rowsToPayload(StandInWire.rows(row)), session.key, 0);
                ticker.step++;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
            session.state.remove("ticker", ticker);
            server.log("  long operation of window " + ticker.window + " done");
        }, "StandIn-ticker");
        t.setDaemon(true);
        t.start();
    }

    /** A "17" row with the text for the echo field of the window's form file, if it has one. */
    private List<String[]> echo(String window, String text) {
        List<String[]> rows = StandInWire.rows();
        List<String[]> form = read(new File(server.getDataDir(), "forms/" + window + ".txt"));
        if (form != null && form.get(0).length > 6) {
            rows.add(new String[] {"17", window, form.get(0)[6], text});
        }
        return rows;
    }
}
