/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: file transfer, PDF export and autosuggest, for the window stubs/data/forms/110.txt.
 * The start screen's button 110 opens it, and a "2050" row makes its field 116 offer suggestions.
 * Its buttons: 111 asks for a file (row "2011"; StandInServer.saveUploadBlock stores the 2011
 * blocks in the upload folder), a button whose caption names a file in stubs/data/files offers it
 * (row "2012"; each 2012 request gets its block as a "2013" binary row), 114 names the PDF in
 * stubs/data/www/pdf for export over HTTP (row "2051"). 9002 is answered with the words of
 * stubs/data/files/words.txt (one a line) that start with the typed text.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInFiles {
    static final String WINDOW = "110";
    static final String SUGGEST_FIELD = "116";
    /** Suggestions after this many typed characters and this many ms without a key. */
    static final String MIN_CHARS = "2";
    static final String DELAY_MS = "300";
    static final int MAX_WORDS = 10;

    private final File files;
    private final File pdfs;
    private final StandInForms forms;

    public StandInFiles(File dataDir, StandInForms forms) {
        this.files = new File(dataDir, "files");
        this.pdfs = new File(dataDir, "www/pdf");
        this.forms = forms;
    }

    /** A button event (2) that belongs here: the rows to send; null for every other event. */
    public List<String[]> event(StandInSession session, String[] f) {
        String window = StandInWire.field(f, 2);
        String target = StandInWire.field(f, 6);
        if (!StandInWire.field(f, 0).equals("2")) {
            return null;
        }
        if (!window.equals(WINDOW) && target.equals(WINDOW)) {
            List<String[]> rows = forms.open(Integer.parseInt(WINDOW));
            rows.add(new String[] {"2050", WINDOW, SUGGEST_FIELD, MIN_CHARS, DELAY_MS});
            return rows;
        }
        if (!window.equals(WINDOW)) {
            return null;
        }
        if (target.equals("111")) {
            return StandInWire.rows(new String[] {"2011", "Datei hochladen", "Alle Dateien|*.*|Bilder|*.png|Texte|*.txt",
                    "", "", "1"});
        }
        if (target.equals("114")) {
            String[] names = pdfs.list((d, n) -> n.endsWith(".pdf"));
            if (names != null && names.length > 0) {
                return StandInWire.rows(new String[] {"2051", "pdf/" + names[0], names[0]});
            }
        }
        File offered = new File(files, name(StandInWire.field(f, 11).replace("&", "")));
        if (offered.isFile()) {
            return StandInWire.rows(new String[] {"2012", offered.getName(), "" + offered.length()});
        }
        return null;
    }

    /**
     * 2012 download block: 2012\1sid\1name\1block\1blockSize\1. The reply row is "2013\1" + count
     * + "\2" + count raw bytes (one char each), which the client writes to its file.
     */
    public List<String[]> download(StandInSession session, String[] f) {
        String name = name(StandInWire.field(f, 2));
        try (RandomAccessFile file = new RandomAccessFile(new File(files, name), "r")) {
            long offset = Long.parseLong(StandInWire.field(f, 3)) * Long.parseLong(StandInWire.field(f, 4));
            byte[] block = new byte[(int) Math.max(0, Math.min(Long.parseLong(StandInWire.field(f, 4)), file.length() - offset))];
            file.seek(offset);
            file.readFully(block);
            // the row's second field holds the length, the \2 and the bytes; null leaves it unended
            return StandInWire.rows(new String[] {"2013", block.length + "" + StandInWire.RS
                    + new String(block, StandardCharsets.ISO_8859_1), null});
        } catch (IOException | NumberFormatException e) {
            return StandInWire.rows(new String[] {"1000", "Download " + name + ": " + e.getMessage()});
        }
    }

    /**
     * 9002 autosuggest: 9002\1clientId\1sid\1key\1window\1field\1hits\1misses\1text\1. Reply row
     * 16, window, field, number of words, 0, text, then the words.
     */
    public List<String[]> suggest(StandInSession session, String[] f) {
        String text = StandInWire.field(f, 8).toLowerCase();
        List<String> row = new ArrayList<>(List.of("16", StandInWire.field(f, 4), StandInWire.field(f, 5), "0", "0",
                StandInWire.field(f, 8)));
        try {
            for (String word : Files.readAllLines(new File(files, "words.txt").toPath(), StandardCharsets.UTF_8)) {
                if (row.size() < 6 + MAX_WORDS && !text.isEmpty() && word.toLowerCase().startsWith(text)) {
                    row.add(word.trim());
                }
            }
        } catch (IOException e) {
            System.out.println("[StandIn]   no word list: " + e);
        }
        row.set(3, "" + (row.size() - 6));
        return StandInWire.rows(row.toArray(new String[0]));
    }

    /** A plain file name: no folders, only safe characters. */
    static String name(String name) {
        return new File(name.replace('\\', '/')).getName().replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
