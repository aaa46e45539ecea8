import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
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
        logIn(new StandInServer(new File("stubs/data"), 0, 0, new File(temp, "up")));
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
