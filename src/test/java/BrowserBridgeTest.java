import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * BrowserBridge in MESO mode against the stand-in page (stubs/JSObject).
 */
class BrowserBridgeTest {

    @Test
    void cookiesUrlCallbackAndReturnValueReachThePage() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        try {
            MainFrame window = PagePollTest.startMeso(server);
            MESOLOAD applet = window.loader;
            // the applet's start, then the main window's login
            JSObject document = (JSObject) JSObject.getWindow(applet).getMember("document");
            assertEquals("GUID=; SEC=1; REM=0; MESO=demo; LANG=99; EWL=1; MESO=demo; LANG=99",
                    document.getMember("cookie"));

            String url = window.logConnection.getServerUrl();
            // getServerUrl asks the page through geturl and then reads urlreturn; the result must
            // begin with the applet's document base.
            assertTrue(JSObject.calls.contains("geturl(,null,null)"));
            assertTrue(JSObject.calls.contains("getMember(urlreturn)"));
            assertTrue(url.startsWith("" + applet.getDocumentBase()), url);

            window.logConnection.openUrl("http://127.0.0.1/doc.htm");
            new BrowserBridge().setReturnValue("42", applet);
            assertTrue(JSObject.calls.contains("mesocallback(http://127.0.0.1/doc.htm,null,null)"));
            assertTrue(JSObject.calls.contains("SetReturn(42,null,null)"));
        } finally {
            // This class does not extend AppletHarness, whose AfterAll would stop the server, so
            // it stops the server itself.
            server.stop();
        }
    }
}
