/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol (as ServerConnection and SocketReader implement it; the format is in StandInWire)
 * and serves small data files from a data folder, so that the client's jobs can be run and tested.
 * Every answer is computed from the request and the data files; there are no canned replies.
 *
 * Start:  java -cp target/classes StandInServer [dataDir [tcpPort [httpPort [uploadDir]]]]
 *         (defaults stubs/data 50000 50081, uploadDir a temp folder). Both ports bind 127.0.0.1.
 *         Typed on stdin: "drop" (RST every client socket), "close" (close them normally),
 *         "async <text>" (push an async frame; | stands for \1 and ~ for \2), "quit".
 * In a test: new StandInServer(dataDir, 0, 0).start(); getTcpPort(); ... stop().
 *
 * Data folder: users.txt (one "name;password" a line, # comments), www/ (files served over HTTP;
 * www/help/<language>/ holds the help pages and their topic tree men.txt, which 2021 searches),
 * files/ (downloads and the autosuggest word list, see StandInFiles).
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
    static final String LOGIN_FAILED = "Anmeldung fehlgeschlagen: Benutzer oder Passwort falsch / Login failed: wrong user or password";
    static final String BAD_KEY = "Anmeldung fehlgeschlagen: Schl\u00fcssel ung\u00fcltig / Login failed: bad key";
    static final String NO_GUID2 = "Anmeldung fehlgeschlagen: GUID2 fehlt / Login failed: GUID2 missing";
    static final String UNKNOWN_SESSION = "Sitzung unbekannt / Unknown session";
    static final String NOT_LOGGED_IN = "Nicht angemeldet / Not logged in";

    /** One readable line per decoded request (TCP and HTTP), also printed to stdout. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** An incomplete frame is dropped after this long without new bytes (client fault mode). */
    public volatile int partialFrameTimeoutMs = 5000;

    private final File dataDir;
    private final StandInForms forms;
    private final StandInFiles files;
    private final StandInTree trees = new StandInTree(this);
    private final StandInDialogs dialogs;
    private final StandInPrint print;
    private final StandInGrid grids;
    private final File uploadDir;
    private int tcpPort;
    private int httpPort;
    private ServerSocket serverSocket;
    private HttpServer http;
    private volatile boolean running;
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final AtomicInteger connectionCount = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final Map<String, StandInSession> sessions = new ConcurrentHashMap<>();
    /** The GUID given to each user at the first login; kept in memory only. */
    private final Map<String, String> userGuids = new ConcurrentHashMap<>();

    public StandInServer(File dataDir, int tcpPort, int httpPort) {
        this(dataDir, tcpPort, httpPort, null);
    }

    public StandInServer(File dataDir, int tcpPort, int httpPort, File uploadDir) {
        this.dataDir = dataDir;
        this.forms = new StandInForms(dataDir);
        this.files = new StandInFiles(dataDir, forms);
        this.dialogs = new StandInDialogs(this);
        this.print = new StandInPrint(dataDir);
        this.grids = new StandInGrid(dataDir, forms, this);
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.uploadDir = uploadDir;
    }

    // ================================================================= lifecycle

    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(loopback, tcpPort));
        tcpPort = serverSocket.getLocalPort();

        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        httpPort = http.getAddress().getPort();

        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "StandIn-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        System.out.println("[StandIn] stand-in server: tcp 127.0.0.1:" + tcpPort + ", http 127.0.0.1:" + httpPort
                + ", data " + dataDir.getAbsolutePath() + ", uploads " + getUploadDir());
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close(false);
        }
        http.stop(0);
        stopped.countDown();
        System.out.println("[StandIn] stopped");
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public File getDataDir() {
        return dataDir;
    }

    public synchronized File getUploadDir() {
        if (uploadDirUsed == null) {
            try {
                uploadDirUsed = uploadDir != null ? uploadDir : Files.createTempDirectory("standin-upload").toFile();
                uploadDirUsed.mkdirs();
            } catch (IOException e) {
                throw new IllegalStateException("upload folder: " + e, e);
            }
        }
        return uploadDirUsed;
    }

    private File uploadDirUsed;

    /** The session with this id, or null. */
    public StandInSession getSession(String sid) {
        return sessions.get(sid);
    }

    public List<StandInSession> getSessions() {
        return new ArrayList<>(sessions.values());
    }

    /**
     * Closes every client socket: with rst=true abruptly (RST), so the client's read gets an
     * IOException, else normally (FIN), so the client's read gets the end of the stream.
     */
    public int dropConnections(boolean rst) {
        int n = 0;
        for (Connection c : connections) {
            c.close(rst);
            n++;
        }
        log((rst ? "dropped " : "closed ") + n + " connection(s)" + (rst ? " with RST" : ""));
        return n;
    }

    /**
     * Pushes an async frame (no trailer) to the connection of every logged-in session. The payload
     * must have at least 5 chars and a char <= '\n' (else the client's reader dies).
     */
    public int sendAsync(String payload) {
        if (payload.length() < 5 || payload.chars().noneMatch(c -> c <= '\n')) {
            throw new IllegalArgumentException("async payload needs >= 5 chars and a \\1 or \\2: " + StandInWire.show(payload));
        }
        int n = 0;
        for (StandInSession s : sessions.values()) {
            Connection c = s.connection;
            if (c != null && c.send(payload, s.key, 0)) {
                n++;
            }
        }
        System.out.println("[StandIn] async to " + n + " connection(s): " + StandInWire.show(payload));
        return n;
    }

    void log(String line) {
        log.add(line);
        System.out.println("[StandIn] " + line);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(connectionCount.incrementAndGet(), socket);
                connections.add(c);
                Thread t = new Thread(c, "StandIn-conn-" + c.id);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.out.println("[StandIn] accept failed: " + e);
                }
            }
        }
    }

    // ================================================================= one TCP connection

    /** One client socket: reads frames, decodes them, answers them in order. */
    public final class Connection implements Runnable {
        public final int id;
        final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        /** The logged-in session, null before a login. */
        public volatile StandInSession session;

        Connection(int id, Socket socket) throws IOException {
            this.id = id;
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            System.out.println("[StandIn] c" + id + " connected from " + socket.getRemoteSocketAddress());
            try {
                socket.setSoTimeout(500);
                while (running && !socket.isClosed()) {
                    readFrame();
                }
            } catch (EOFException e) {
                System.out.println("[StandIn] c" + id + " closed by the client");
            } catch (IOException e) {
                if (running && !socket.isClosed()) {
                    System.out.println("[StandIn] c" + id + " " + e);
                }
            } finally {
                close(false);
            }
        }

        /** Frame: 7 ASCII digits payload length, 1 type byte, payload. */
        private void readFrame() throws IOException {
            byte[] head = readExactly(8, false);
            long received = System.currentTimeMillis();
            char type = (char) (head[7] & 0xff);
            String digits = new String(head, 0, 7, StandardCharsets.ISO_8859_1);
            if (!digits.chars().allMatch(Character::isDigit) || "SsCcRr".indexOf(type) < 0) {
                int dropped = in.available();
                in.skip(dropped);
                log("c" + id + " bad frame header '" + StandInWire.show(new String(head, StandardCharsets.ISO_8859_1))
                        + "', dropped it and " + dropped + " more bytes");
                return;
            }
            byte[] body;
            try {
                body = readExactly(Integer.parseInt(digits), true);
            } catch (StaleFrame e) {
                log("c" + id + " incomplete frame (" + e.getMessage() + ") dropped");
                return;
            }
            handleFrame(type, body, received);
        }

        private byte[] readExactly(int n, boolean inFrame) throws IOException {
            byte[] buf = new byte[n];
            int off = 0;
            long lastData = System.currentTimeMillis();
            while (off < n) {
                try {
                    int r = in.read(buf, off, n - off);
                    if (r < 0) {
                        throw new EOFException();
                    }
                    off += r;
                    lastData = System.currentTimeMillis();
                } catch (SocketTimeoutException idle) {
                    if (!running) {
                        throw new EOFException();
                    }
                    if ((inFrame || off > 0) && System.currentTimeMillis() - lastData > partialFrameTimeoutMs) {
                        throw new StaleFrame(off + " of " + n + " bytes");
                    }
                }
            }
            return buf;
        }

        private void handleFrame(char type, byte[] body, long received) {
            StandInSession s = session;
            boolean encrypted = type == 'S' || type == 's';
            if (encrypted) {
                if (s == null) {
                    log("c" + id + " [-] " + type + " encrypted frame of " + body.length
                            + " bytes on a connection without login: cannot decrypt, dropped");
                    return;
                }
                body = s.key.decrypt(body);
            }
            StandInWire.Request r = StandInWire.decodeRequest(type, body);
            log("c" + id + " [" + (s == null ? "-" : s.user) + "] " + type + (r.number >= 0 ? " #" + r.number : "")
                    + " " + r.shown);
            String code = r.field(0);

            if (code.equals("1002")) {
                login(this, r, received);
            } else if (s == null && code.equals("9002")) {
                autosuggest(this, r, received);
            } else if (s == null) {
                if (r.number >= 0) {
                    sendRows(StandInWire.rows(new String[] {"1000", NOT_LOGGED_IN}), r.number, null, received);
                }
            } else if (r.number < 0) {
                onAsync(s, r.fields); // un-numbered (async) request: no reply
            } else {
                s.busy.incrementAndGet();
                List<String[]> rows;
                try {
                    s.requestNumber = r.number;
                    s.requestBytes = r.bytes;
                    rows = answer(s, r.fields);
                } catch (RuntimeException e) {
                    log("c" + id + " answer failed: " + e);
                    e.printStackTrace(System.out);
                    rows = StandInWire.rows();
                } finally {
                    s.requestBytes = null;
                    s.busy.decrementAndGet();
                }
                sendRows(rows, r.number, s.key, received);
                if (s.loggedOut) {
                    sessions.remove(s.sid);
                    close(false);
                }
            }
        }

        /** Sends rows plus the trailer with message number n; encrypted when key != null. */
        void sendRows(List<String[]> rows, int n, StandInWire.Key key, long received) {
            send(StandInWire.rowsToPayload(rows) + StandInWire.trailer(n), key, System.currentTimeMillis() - received);
        }

        /** Writes one frame in one write; false when the socket is gone. */
        boolean send(String payload, StandInWire.Key key, long millis) {
            byte[] frame = StandInWire.encodeReply(payload, key, millis);
            try {
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
                System.out.println("[StandIn] c" + id + " <- " + (char) frame[15] + " " + (frame.length - 16) + " bytes: "
                        + StandInWire.show(payload.length() > 300 ? payload.substring(0, 300) + "..." : payload));
                return true;
            } catch (IOException e) {
                System.out.println("[StandIn] c" + id + " send failed: " + e);
                return false;
            }
        }

        /** Closes the socket; with rst=true abruptly (SO_LINGER 0), so the peer gets a reset. */
        public void close(boolean rst) {
            connections.remove(this);
            StandInSession s = session;
            if (s != null && s.connection == this) {
                s.connection = null;
            }
            try {
                if (rst && !socket.isClosed()) {
                    socket.setSoLinger(true, 0);
                }
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static final class StaleFrame extends IOException {
        private static final long serialVersionUID = 1L;

        StaleFrame(String what) {
            super(what);
        }
    }

    // ================================================================= login

    /**
     * 1002 login. Fields: 0 "1002", 1 1100+lang, 2 session id (empty = initial login), 3 encodedKey,
     * 4..8 "13.04.1961","0","20","300M","1248", 9 user, 10 password, 11 guid, 12 guid2, 13 station.
     * A reconnect login carries the session id and leaves user and password empty.
     */
    void login(Connection c, StandInWire.Request r, long received) {
        int n = r.number >= 0 ? r.number : 0; // the login goes out without number: answer with id 0
        String sid = r.field(2);
        String encodedKey = r.field(3);
        StandInSession s;
        if (sid.isEmpty()) {
            String guid2 = r.field(12);
            if (guid2.length() <= 2) {
                refuse(c, NO_GUID2, null, n, received);
                return;
            }
            StandInWire.Key key = new StandInWire.Key(guid2);
            if (!key.encodedKey.equalsIgnoreCase(encodedKey)) {
                // The client's key differs from the one GUID2 gives: it could not read an encrypted reply.
                refuse(c, BAD_KEY, null, n, received);
                return;
            }
            String user = r.field(9);
            String password = r.field(10);
            String guid = r.field(11);
            String known = readUsers().get(user);
            boolean byPassword = known != null && known.equals(password);
            boolean byGuid = known != null && !guid.isEmpty() && guid.equals(userGuids.get(user));
            if (!byPassword && !byGuid) {
                refuse(c, LOGIN_FAILED, key, n, received);
                return;
            }
            String userGuid = userGuids.computeIfAbsent(user, u -> java.util.UUID.randomUUID().toString().toUpperCase());
            s = new StandInSession(newSessionId(), user, userGuid, guid2, key);
            s.station = r.field(13);
            sessions.put(s.sid, s);
            log("c" + c.id + " login of " + user + (byPassword ? " by password" : " by GUID") + " -> " + s.sid);
        } else {
            s = sessions.get(sid);
            if (s == null) {
                refuse(c, UNKNOWN_SESSION, null, n, received);
                return;
            }
            if (!s.key.encodedKey.equalsIgnoreCase(encodedKey)) {
                refuse(c, BAD_KEY, null, n, received);
                return;
            }
            log("c" + c.id + " reconnect of " + s);
        }
        s.language = r.field(1);
        Connection old = s.connection;
        StandInSession previous = c.session;
        if (previous != null && previous != s && previous.connection == c) {
            previous.connection = null;
        }
        c.session = s;
        s.connection = c;
        if (old != null && old != c) {
            old.close(false);
        }
        List<String[]> rows = StandInWire.rows(new String[] {"1002", s.sid, s.guid, s.user});
        if (sid.isEmpty()) { // the first login opens the start screen
            rows.addAll(forms.open(1));
        }
        c.sendRows(rows, n, s.key, received);
    }

    /** 1000 reply; encrypted when the key is known and matches the client's, else plain C. */
    private void refuse(Connection c, String message, StandInWire.Key key, int n, long received) {
        log("c" + c.id + " refused: " + message);
        c.sendRows(StandInWire.rows(new String[] {"1000", message}), n, key, received);
    }

    private String newSessionId() {
        String sid;
        do {
            sid = String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
        } while (sessions.containsKey(sid));
        return sid;
    }

    /** users.txt: one "name;password" a line; # starts a comment. Read at every login. */
    Map<String, String> readUsers() {
        Map<String, String> users = new HashMap<>();
        File f = new File(dataDir, "users.txt");
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                int semi = line.indexOf(';');
                if (!line.isEmpty() && !line.startsWith("#") && semi > 0) {
                    users.put(line.substring(0, semi).trim(), line.substring(semi + 1).trim());
                }
            }
        } catch (IOException e) {
            log("cannot read " + f + ": " + e);
        }
        return users;
    }

    /**
     * 9002 autosuggest on its own short connection (AutosuggestThread): 9002\1clientId\1sid\1
     * encodedKey\1window\1component\1hits\1misses\1text\1, plain, no number. The session id and key
     * let the connection in; the reply (trailer id 0) comes from answer().
     */
    void autosuggest(Connection c, StandInWire.Request r, long received) {
        StandInSession s = sessions.get(r.field(2));
        if (s == null || !s.key.encodedKey.equalsIgnoreCase(r.field(3))) {
            refuse(c, s == null ? UNKNOWN_SESSION : BAD_KEY, null, 0, received);
            return;
        }
        c.session = s; // a side connection: it does not become s.connection
        s.busy.incrementAndGet();
        try {
            c.sendRows(answer(s, r.fields), 0, s.key, received);
        } finally {
            s.busy.decrementAndGet();
        }
    }

    // ================================================================= requests after login

    /**
     * Answers one numbered request of a logged-in session; returns the reply rows (the trailer
     * with the request's number is added by the caller). A request no screen takes is logged
     * and gets the trailer only.
     */
    protected List<String[]> answer(StandInSession session, String[] fields) {
        String code = StandInWire.field(fields, 0);
        List<String[]> dialog = dialogs.answer(session, fields); // an open dialog takes the next request as its answer
        if (dialog != null) {
            return dialog;
        }
        switch (code) {
            case "1006": // session parameters
            case "2019": // traffic light click
            case "2023": // paste into a field (MainFrame.queueCommand): printed only
                return StandInWire.rows();
            case "1000":
                if (StandInWire.field(fields, 2).equals("2009")) { // close window = logout
                    log("logout of " + session);
                    session.loggedOut = true;
                    return StandInWire.rows(new String[] {"2009"});
                }
                return trees.event(session, fields); // a context menu's command
            case "2011":
                saveUploadBlock(session, fields);
                return StandInWire.rows();
            case "1001": // the elements of a form window (and a tree's nodes)
                return grids.elements(StandInWire.field(fields, 2), trees.content(session, fields, StandInRtf.kept(session, forms.elements(StandInForms.number(StandInWire.field(fields, 2))))));
            case "96": case "98": case "99": case "1005": // tree and context menu
                return trees.event(session, fields);
            case "1003": // a grid's column definitions
                return grids.definition(fields);
            case "1008": // a block of a grid's rows
                return grids.block(fields);
            case "156":
                return forms.splitter(session, fields);
            case "2021":
                return helpSearch(session, fields);
            case "1007": // the desktop's new size
                log("  desktop of " + session + " resized to " + StandInWire.field(fields, 2) + "x" + StandInWire.field(fields, 3));
                return StandInWire.rows();
            case "1009": // module menu: the chosen module's tab strip and ribbon
                return moduleRows(StandInWire.field(fields, 2));
            case "2012":
                return files.download(session, fields);
            case "9002":
                return files.suggest(session, fields);
            default:
                List<String[]> rows = files.event(session, fields);
                if (rows == null) {
                    rows = grids.event(session, fields);
                }
                if (rows == null) {
                    rows = forms.event(session, fields);
                }
                if (rows != null) {
                    return print.answer(fields, rows);
                }
                log("  no handler for " + code + " (" + session + "), replied with the trailer only");
                return StandInWire.rows();
        }
    }

    /**
     * mainwindow/module<id>.txt: the rows (2060-2062) of the module's tab strip and ribbon, one row
     * a line, fields split at '|', # starts a comment. No file: no rows.
     */
    List<String[]> moduleRows(String id) {
        List<String[]> rows = StandInWire.rows();
        File f = new File(dataDir, "mainwindow/module" + id.replaceAll("[^0-9]", "") + ".txt");
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            log("  no ribbon for module " + id + ": " + e);
        }
        return rows;
    }

    /** Un-numbered request of a logged-in session (the client sent it async): no reply. */
    protected void onAsync(StandInSession session, String[] fields) {
    }

    /**
     * 2011 upload block: 2011\1sid\1name\1total\1block\1blockSize\1count, then count raw bytes.
     * Written to uploadDir/name at block*blockSize.
     */
    void saveUploadBlock(StandInSession session, String[] fields) {
        byte[] bytes = session.requestBytes;
        String name = new File(StandInWire.field(fields, 2).replace('\\', '/')).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (bytes == null || name.isEmpty()) {
            log("  upload without name or bytes ignored");
            return;
        }
        try {
            long offset = Long.parseLong(StandInWire.field(fields, 4).trim()) * Long.parseLong(StandInWire.field(fields, 5).trim());
            File f = new File(getUploadDir(), name);
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                raf.seek(offset);
                raf.write(bytes);
            }
            log("  upload " + name + ": " + bytes.length + " bytes at " + offset + " -> " + f);
        } catch (IOException | NumberFormatException e) {
            log("  upload " + name + " failed: " + e);
        }
    }

    /**
     * 2021 help search: 2021\1sid\1 seven zeros \1word\1word\1. Answers one "2080" row with the
     * page of each topic in www/help/<language>/men.txt ("level>title>page") whose text, without
     * its tags, holds the word (any case). The language is the session's login code less 1100.
     */
    List<String[]> helpSearch(StandInSession session, String[] fields) {
        List<String[]> rows = StandInWire.rows();
        String word = StandInWire.field(fields, 9).trim().toLowerCase();
        try {
            File dir = new File(dataDir, "www/help/" + (Integer.parseInt(session.language) - 1100));
            for (String line : Files.readAllLines(new File(dir, "men.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] topic = line.split(">");
                if (topic.length < 3 || word.isEmpty()) {
                    continue;
                }
                String text = new String(Files.readAllBytes(new File(dir, topic[2]).toPath()), StandardCharsets.UTF_8);
                if (text.replaceAll("<[^>]*>", " ").toLowerCase().contains(word)) {
                    rows.add(new String[] {"2080", topic[2]});
                }
            }
        } catch (IOException | NumberFormatException e) {
            log("  help search failed: " + e);
        }
        log("  help search '" + word + "': " + rows.size() + " page(s)");
        return rows;
    }

    // ================================================================= HTTP

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/command.ewlhtm")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String id = q.getOrDefault("ID", "");
                String guid = q.getOrDefault("GUID", "");
                if (id.equals("1")) { // the client's HTTP ping
                    log("HTTP ping PAR1=" + q.getOrDefault("PAR1", "") + " GUID=" + guid);
                    reply(ex, 200, "text/plain", "OK");
                } else if (id.equals("2")) { // liveness check while the client waits for a reply
                    boolean busy = sessions.values().stream()
                            .anyMatch(s -> (s.guid.equals(guid) || s.sid.equals(guid)) && s.busy.get() > 0);
                    log("HTTP check GUID=" + guid + " -> " + (busy ? "-1" : "-123"));
                    reply(ex, 200, "text/plain", busy ? "-1" : "-123");
                } else {
                    log("HTTP command.ewlhtm with unknown ID=" + id);
                    reply(ex, 400, "text/plain", "unknown ID");
                }
                return;
            }
            File root = new File(dataDir, "www").getCanonicalFile();
            File f = new File(root, path).getCanonicalFile();
            if (f.isDirectory()) {
                f = new File(f, "index.html");
            }
            if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
                log("HTTP GET " + path + " -> 404");
                reply(ex, 404, "text/plain", "not found: " + path);
                return;
            }
            log("HTTP GET " + path + " -> 200");
            byte[] body = Files.readAllBytes(f.toPath());
            ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        }
        if (n.endsWith(".css")) {
            return "text/css";
        }
        if (n.endsWith(".js")) {
            return "application/javascript";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ================================================================= command line

    public static void main(String[] args) throws Exception {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 50000;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 50081;
        File uploadDir = args.length > 3 ? new File(args[3]) : null;
        StandInServer server = new StandInServer(dataDir, tcpPort, httpPort, uploadDir);
        server.start();
        System.out.println("[StandIn] commands: drop | close | async <text> (| = \\1, ~ = \\2) | quit");
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (server.running && (line = stdin.readLine()) != null) {
            line = line.trim();
            try {
                if (line.equals("drop") || line.equals("close")) {
                    server.dropConnections(line.equals("drop"));
                } else if (line.startsWith("async ")) {
                    server.sendAsync(line.substring(6).replace('|', StandInWire.FS).replace('~', StandInWire.RS));
                } else if (line.equals("quit")) {
                    server.stop();
                } else if (!line.isEmpty()) {
                    System.out.println("[StandIn] unknown command: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("[StandIn] " + e.getMessage());
            }
        }
        server.stopped.await(); // stdin closed: keep serving until stopped
    }
}
