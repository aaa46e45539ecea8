import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File transfer and autosuggest: the file window's buttons make the stand-in ask for an upload,
 * offer a download and name a PDF; SenderThread moves the files. Typing in its field brings
 * suggestions over the second connection.
 */
class TransferTest extends AppletHarness {
    @TempDir
    static File temp;
    static ClientContext files;

    @BeforeAll
    static void openTheFileWindow() throws Exception {
        logIn(new StandInServer(new File("stubs/data"), 0, 0, new File(temp, "up")) {
            @Override
            protected List<String[]> answer(StandInSession s, String[] fields) {
                if (fields[0].equals("2011") && fields[2].equals("flaky.bin") && fields[4].equals("0")) {
                    try { // the next block's read fails once, as on a drive that fails for a moment
                        window.session.input = new FileInputStream(window.session.input.getFD()) {
                            boolean failed;

                            @Override
                            public int read(byte[] b) throws IOException {
                                if (!failed) {
                                    failed = true;
                                    throw new IOException("read error");
                                }
                                return super.read(b);
                            }
                        };
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.answer(s, fields);
            }
        });
        files = open(110);
    }

    /** Clicks the file window's button; the file chooser it opens takes the given file. */
    static void click(int button, File file) throws Exception {
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    FilterFileChooser chooser = w.isShowing() ? find(w, FilterFileChooser.class, 0) : null;
                    if (chooser != null) {
                        SwingUtilities.invokeLater(() -> {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
        ((ClickLabel) files.fields.get(button)).fireAction("", 0);
        for (int i = 0; i < 600 && window.progress != null; i++) {
            Thread.sleep(50); // SenderThread moves the blocks, then closes the progress dialog
        }
    }

    @Test
    void uploadSendsTheChosenFileInBlocksThatTheServerStores() throws Exception {
        byte[] bytes = new byte[300000];
        new Random(11).nextBytes(bytes);
        File file = new File(temp, "upload.bin");
        Files.write(file.toPath(), bytes);
        click(111, file);
        assertArrayEquals(bytes, Files.readAllBytes(new File(temp, "up/upload.bin").toPath()));
        assertEquals(10, server.log.stream().filter(l -> l.contains(" 2011<1>")).count(), "ten 32 KB blocks");

        File flaky = new File(temp, "flaky.bin");
        Files.write(flaky.toPath(), Arrays.copyOf(bytes, 70000));
        click(111, flaky);
        assertArrayEquals(Arrays.copyOf(bytes, 70000), Files.readAllBytes(new File(temp, "up/flaky.bin").toPath()),
                "a block whose read failed is read again");
    }

    @Test
    void downloadWritesTheServersBinaryBlocksToTheChosenFile() throws Exception {
        File file = new File(temp, "bild.png");
        click(112, file);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/bild.png").toPath()),
                Files.readAllBytes(file.toPath()));
        assertTrue(server.log.stream().anyMatch(l -> l.contains(" 2012<1>") && l.contains("<1>bild.png<1>1<1>32768<1>")));
    }

    @Test
    void pdfExportSavesTheServersPdfFromItsWebSide() throws Exception {
        byte[] pdf = Files.readAllBytes(new File("stubs/data/www/pdf/bericht.pdf").toPath());
        File file = new File(temp, "bericht.pdf");
        click(114, file);
        for (int i = 0; i < 100 && file.length() < pdf.length; i++) {
            Thread.sleep(50); // SenderThread fetches it over HTTP
        }
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
    }

    @Test
    void typingInTheFieldBringsTheServersSuggestionsAndAChosenOneBecomesItsText() throws Exception {
        TextFieldPanel field = (TextFieldPanel) files.fields.get(116);
        mouse(field.textField, MouseEvent.MOUSE_RELEASED, 5, 5);
        field.textField.setText("Re");
        field.textField.dispatchEvent(new KeyEvent(field.textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_E, 'e'));
        field.textField.dispatchEvent(new KeyEvent(field.textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
        waitUntil(() -> files.suggestionMenu != null && files.suggestionMenu.isVisible());
        assertTrue(server.log.stream().anyMatch(l -> l.contains(" 9002<1>") && l.endsWith("<1>110<1>116<1>0<1>0<1>Re<1>")));
        assertEquals(3, files.suggestionMenu.getComponentCount());
        JMenuItem first = (JMenuItem) files.suggestionMenu.getComponent(0);
        assertEquals("Rechnung", first.getText());
        edt(first::doClick);
        assertEquals("Rechnung", field.textField.getText());
        assertEquals(1, ((ValueHolder) files.suggestions.get(116)).hits);
    }

    /**
     * The reply that AutosuggestThread's connection reads (sendAndReceive) from a peer that takes
     * the request, writes the bytes and closes the connection, with a reset if asked.
     */
    static char[] sideReply(byte[] bytes, boolean reset) throws Exception {
        try (ServerSocket peer = new ServerSocket(0)) {
            SessionState side = new SessionState(window);
            side.syncConnection = 1;
            side.resources = new ServerConnection(1101, "127.0.0.1", peer.getLocalPort(), side);
            side.resources.initCipher("key");
            side.resources.setEncryptMode(0);
            Socket s = peer.accept();
            new Thread(() -> {
                try {
                    s.getInputStream().read(new byte[100]);
                    s.getOutputStream().write(bytes);
                    Thread.sleep(300);
                    s.setSoLinger(reset, 0);
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            TextBuffer request = new TextBuffer();
            request.chars = "9002\u0001".toCharArray();
            return assertTimeoutPreemptively(Duration.ofSeconds(5), () -> side.resources.sendAndReceive(request));
        }
    }

    @Test
    void theSuggestionConnectionTakesAShortReplyAndGivesNoneForABrokenOne() throws Exception {
        assertEquals("ok", new String(sideReply("000000000000002Cok".getBytes(), false)));
        assertNull(sideReply(new byte[0], false), "end of stream before the reply");
        byte[] reply = StandInWire.encodeReply("16\u0001110\u0001116\u0001Rechnung\u0001\u0002", null, 0);
        assertNull(sideReply(Arrays.copyOf(reply, 20), true), "connection reset inside the reply");
        byte[] zip = StandInWire.encodeReply("16\u0001", new StandInWire.Key("key"), 0);
        zip[15] = 'Z';
        assertNull(sideReply(zip, false), "compressed reply that does not inflate");
    }

    @Test
    void filterKeepsItsDescriptionTakesItsPatternAndFoldersAndTheChooserFindsIt() {
        ExtensionFileFilter images = new ExtensionFileFilter("Bilder", "*.png");
        assertTrue(images.accept(new File("a.PNG")));
        assertFalse(images.accept(new File("a.txt")));
        assertTrue(images.accept(temp), "folders pass");
        assertTrue(new ExtensionFileFilter("Alle", "*.*").accept(new File("a")));

        FilterFileChooser chooser = new FilterFileChooser(0, 0, "", "Alle|*.*|Bilder|*.png", "", "", "2");
        assertEquals("Bilder", chooser.getFileFilter().getDescription());
        assertEquals(2, chooser.getFilterIndex());
        assertEquals(0, new FilterFileChooser(0, 1, "", "Alle|*.*", "", "", "").getFilterIndex(), "folder mode");
        assertEquals(0, new FilterFileChooser(0, 0, "", "", "", "", "").getFilterIndex(), "no filters");
    }
}
