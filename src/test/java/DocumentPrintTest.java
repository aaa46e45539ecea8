import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.Sides;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The document view (the stand-in's document screen, window 70) and printing: the server's layout
 * drawn and clicked, text selected and copied, a print command printed through the printer dialog
 * to the PDF printer of CUPS, and the rules of the page range and the printer table.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DocumentPrintTest extends AppletHarness {
    static ClientContext doc;
    static PrintPanel view;

    @BeforeAll
    static void openTheDocument() throws Exception {
        logIn();
        doc = open(70);
        view = (PrintPanel) ((ScrollPanel) doc.fields.get(71)).getViewport().getView();
    }

    static BufferedImage paint() throws Exception {
        BufferedImage image = new BufferedImage(800, 460, BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            Graphics2D g = image.createGraphics();
            g.setClip(0, 0, 800, 460);
            view.paint(g);
        });
        return image;
    }

    @Test
    @Order(1)
    void theServersLayoutIsDrawnAtItsPlacesAndAClickOnAnElementWithAnActionSends86() throws Exception {
        BufferedImage image = paint();
        // layout x/y plus the origin 1/1: the bar (5) filled over 180 of its 300, the table head's
        // filled box (8), the line (4) under the panel, the panel's (10) blue header
        assertEquals(new Color(0, 128, 0), new Color(image.getRGB(100, 259)));
        assertEquals(Color.WHITE, new Color(image.getRGB(250, 259)));
        assertEquals(new Color(220, 230, 240), new Color(image.getRGB(400, 131)));
        assertEquals(Color.BLACK, new Color(image.getRGB(300, 116)));
        Color header = new Color(image.getRGB(300, 20));
        assertTrue(header.getBlue() > header.getRed() + 50, header.toString());

        edt(() -> click(view, 430, 48));
        assertTrue(last().contains(" 86<1>sid<1>70<1>71<1>1<1>0<1>71<1>40<1>420<1><1>0<1>501<1>"), last());
        assertEquals("Aktion 501 bei 40/420, markiert:", ((GridLabel) doc.fields.get(72)).getLabelText().trim());
        edt(() -> click(view, 300, 20));
        assertTrue(last().contains("<1>71<1>10<1>10<1><1>0<1>4292870145<1>"), "the panel's header: " + last());
        edt(() -> click(view, 730, 20));
        assertTrue(last().contains("<1>71<1>10<1>10<1><1>0<1>4293918721<1>"), "its right end: " + last());
        edt(() -> click(view, 640, 415));
        assertTrue(last().contains("<1>71<1>400<1>600<1><1>0<1>605<1>"), "an image of no given size: " + last());
        String before = last();
        edt(() -> click(view, 600, 380));
        assertEquals(before, last(), "a click beside the elements sends nothing");
    }

    @Test
    @Order(2)
    void dragSelectsTheTextsAndCtrlCCopiesThemRowByRowLeftToRight() throws Exception {
        edt(() -> {
            mouse(view, MouseEvent.MOUSE_PRESSED, 15, 122);
            for (int x = 15, y = 122; x <= 790; x += 25, y += 2) {
                mouse(view, MouseEvent.MOUSE_DRAGGED, x, y);
            }
            mouse(view, MouseEvent.MOUSE_RELEASED, 790, 184);
        });
        paint();
        ScrollPanel panel = (ScrollPanel) doc.fields.get(71);
        edt(() -> panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK))
                .actionPerformed(null));
        assertEquals("Pos\tArtikel\tMenge\tPreis\r\n1\tSchrauben M6 (100 Stueck)\t4\t31,60\r\n"
                + "2\tMuttern M6 (100 Stueck)\t4\t19,80",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    static PrinterSettingsDialog dialog() {
        for (JInternalFrame f : window.desktop.getAllFrames()) {
            if (f instanceof PrinterSettingsDialog && f.isVisible()) {
                return (PrinterSettingsDialog) f;
            }
        }
        return null;
    }

    @Test
    void atTheMainWindowsDefaultSizeThePrintButtonLiesInsideTheDesktop() throws Exception {
        Component print = (Component) doc.fields.get(2030);
        Rectangle r = SwingUtilities.convertRectangle(print.getParent(), print.getBounds(), window.desktop);
        assertTrue(new Rectangle(window.desktop.getSize()).contains(r), r + " in " + window.desktop.getSize());
    }

    @Test
    @Order(3)
    void thePrintCommandPrintsTheChosenPagesInLandscapeToThePdfPrinter() throws Exception {
        File out = new File(System.getProperty("user.home"), "PDF");
        List<String> before = Arrays.asList(out.list() == null ? new String[0] : out.list());
        ((ClickLabel) doc.fields.get(2030)).fireAction("", 0);
        PrinterSettingsDialog d = dialog();
        assertNotNull(d, "the print command opened the printer dialog");
        assertEquals("Lokale Druckereinstellungen Seite 1 bis 3", d.getTitle());
        ((JTextField) field(d, "pageRangeField")).setText("3 - 2");
        ((JRadioButton) field(d, "landscapeRadio")).doClick();
        ((javax.swing.JButton) field(d, "applyButton")).doClick();

        File pdf = null;
        for (int i = 0; i < 120 && pdf == null; i++) {
            Thread.sleep(1000);
            for (String name : out.list() == null ? new String[0] : out.list()) {
                File f = new File(out, name);
                if (!before.contains(name) && f.length() > 0 && System.currentTimeMillis() - f.lastModified() > 2000) {
                    pdf = f;
                }
            }
        }
        assertNotNull(pdf, "CUPS-PDF wrote the job to " + out);
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        Matcher page = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        assertEquals(2, pages, "pages 2 and 3 of 3");
    }

    /** The printer dialog of a print-only panel, on a row of the printer table. */
    static PrinterSettingsDialog dialog(PrintPanel panel, int row, int pages) {
        panel.openPrinterDialog(row, pages, 0, 0);
        return dialog();
    }

    /** The synthetic pages "S1".."S5", one text element each. */
    static String pages(int n) {
        StringBuilder doc = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            doc.append(i > 1 ? "\u0007" : "").append("1|10|10|0|Dialog|9|000000000|0|0|S" + i + "|0");
        }
        return doc.toString().replace('|', '\u0005');
    }

    /** The pages the panel gives the printing system, as it asks for them from index 0 on. */
    static String printed(PrintPanel panel) {
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, 600, 800);
        String pages = "";
        for (int i = 0; panel.print(g, new PageFormat(), i) == 0; i++) {
            pages += panel.getSelectedText(1);
        }
        return pages;
    }

    @Test
    @Order(4)
    void thePageRangeIsReadOrderedAndClampedToTheDocumentAndPrintsThosePagesOnly() throws Exception {
        PrintPanel panel = new PrintPanel(5, pages(5), window.appContext, 0, 0, 0, 1, 0);
        PrinterSettingsDialog d = dialog(panel, 0, 5);
        JTextField range = field(d, "pageRangeField");
        assertEquals("1 - 5", range.getText());
        String[][] cases = {{"2 - 3", "S2S3"}, {"8 - 4", "S4S5"}, {"", "S1"}};
        for (String[] c : cases) {
            range.setText(c[0]);
            d.applySettings();
            assertEquals(c[1], printed(panel), "range '" + c[0] + "'");
        }
    }

    @Test
    @Order(5)
    void thePrinterTableKeepsEachRowsSettingsAndPrintsWithThem() throws Exception {
        PrintPanel panel = new PrintPanel(1, pages(1), window.appContext, 0, 0, 0, 1, 0);
        PrinterSettingsDialog d = dialog(panel, 2, 1);
        assertEquals("Etiketten", d.localNameFields[2].getText(), "the server's printer of row P2");
        d.paperSizeBoxes[2].setSelectedIndex(9);
        d.duplexBoxes[2].setSelectedIndex(2);
        d.trayBoxes[2].setSelectedIndex(5);
        d.orientationBoxes[2].setSelectedIndex(2);
        d.colorBoxes[2].setSelectedIndex(1);
        assertTrue(window.logConnection.getCookie2("PRINTROW2").startsWith("/09/2/05/2/1/"),
                window.logConnection.getCookie2("PRINTROW2"));
        d.dispose();

        // a stored tray code matches with or without its leading 0
        window.logConnection.setCookie2("PRINTROW2", "/09/2/5/2/1/0/PDF/");
        PrinterSettingsDialog again = dialog(panel, 2, 1);
        assertEquals("09 A4", again.paperSizeBoxes[2].getSelectedItem());
        assertEquals("00 *Auto* [09]", again.paperSizeBoxes[2].getItemAt(0), "Auto names the row's code");
        assertEquals("05 Manuell", again.trayBoxes[2].getSelectedItem().toString());
        assertTrue(((JRadioButton) field(again, "landscapeRadio")).isSelected(),
                "the row's orientation is the dialog's");
        again.applySettings();
        assertEquals(5, panel.trayCode);
        assertEquals(MediaSizeName.ISO_A4, panel.attributes.get(Media.class));
        assertEquals(Sides.DUPLEX, panel.attributes.get(Sides.class));
        assertEquals(Chromaticity.MONOCHROME, panel.attributes.get(Chromaticity.class));
    }

    @Test
    @Order(6)
    void thePrinterLabelOpensTheDialogOnThePrinterTableWithoutADocument() throws Exception {
        PrinterLabel label = find(window.getContentPane(), PrinterLabel.class, 0);
        click(label, 2, 2);
        assertNotNull(window.printerDialog);
        JTabbedPane tabs = (JTabbedPane) window.printerDialog.getContentPane().getComponent(0);
        assertFalse(tabs.isEnabledAt(0), "no document: no quick print");
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals("Lieferscheine", window.printerDialog.localNameFields[1].getText());
    }

    @Test
    @Order(7)
    void aPrinterWithASpaceInItsNameAndNoMediaIsTheStoredDefaultKeepsItsCalibrationAndItsTrayListOpens() throws Exception {
        // a print service that reports no supported Media values (null), as some printers' do
        PrintService bare = (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PrintService.class}, (p, m, a) -> m.getName().equals("getName") ? "Ohne Schacht"
                        : m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 1
                        : m.getReturnType() == boolean.class ? true : null);
        PrintServiceLookup.registerService(bare);
        String stored = window.getDefaultPrinter();
        int mode = window.mode;
        // stored in an earlier session, so not the String that the service gives
        window.setDefaultPrinter(new String("Ohne Schacht"));
        window.mode = 0;
        PrinterSettingsDialog quick = dialog(new PrintPanel(1, pages(1), window.appContext, 0, 0, 0, 1, 0), 0, 1);
        window.mode = mode;
        window.setDefaultPrinter(stored);
        assertEquals("Ohne Schacht", ((JComboBox<?>) field(quick, "printerBox")).getSelectedItem(), "the stored default");
        edt(() -> quick.dispose());

        String row = window.logConnection.getCookie2("PRINTROW2");
        window.logConnection.setCookie2("PRINTROW2", "/09/2/5/2/1/0/Ohne Schacht/");
        window.logConnection.setCookie2("PRINTEROhne_Schacht", "/10/560/10/810/0/0/");
        PrinterSettingsDialog d = dialog(new PrintPanel(1, pages(1), window.appContext, 0, 0, 0, 1, 0), 2, 1);
        window.logConnection.setCookie2("PRINTROW2", row);
        assertEquals("10", ((JTextField) field(d, "minXField")).getText(), "the calibration of the row's printer");
        edt(() -> {
            ((JTabbedPane) d.getContentPane().getComponent(0)).setSelectedIndex(1);
            d.trayBoxes[2].showPopup();
        });
        assertTrue(d.trayBoxes[2].isPopupVisible());
        assertEquals("05 Manuell", d.trayBoxes[2].getSelectedItem().toString());
        edt(() -> d.dispose());
    }
}
