import java.applet.Applet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the hosting page's JavaScript objects (the browser plug-in's JSObject, which no
 * longer exists on Java 17). It is not the page: each window, document or form member is a plain
 * object with members, and every call on it is recorded in {@link #calls} so that a run or a test
 * can read what the applet asked of its page. The page functions that the applet calls do what
 * the page would do with its own members: "geturl" puts the page address into
 * document.mesoform.urlreturn.value, "setCookie" appends to document.cookie.
 */
public class JSObject {
    public static final List<String> calls = new ArrayList<String>();
    private static final Map<Applet, JSObject> windows = new HashMap<Applet, JSObject>();

    private final Map<String, Object> members = new HashMap<String, Object>();
    private Applet applet;

    public static synchronized JSObject getWindow(Applet applet) {
        JSObject window = windows.get(applet);
        if (window == null) {
            window = new JSObject();
            window.applet = applet;
            JSObject document = new JSObject();
            JSObject form = new JSObject();
            JSObject field = new JSObject();
            field.members.put("value", "");
            form.members.put("urlreturn", field);
            document.members.put("mesoform", form);
            document.members.put("cookie", "");
            window.members.put("document", document);
            windows.put(applet, window);
        }
        return window;
    }

    public synchronized Object call(String name, Object[] args) {
        String text = name + "(";
        for (int i = 0; args != null && i < args.length; i++) {
            text += (i > 0 ? "," : "") + args[i];
        }
        calls.add(text + ")");
        JSObject document = (JSObject) members.get("document");
        if (name.equals("geturl") && applet != null) {
            JSObject form = (JSObject) document.getMember("mesoform");
            ((JSObject) form.getMember("urlreturn")).setMember("value", "" + applet.getDocumentBase());
        }
        if (name.equals("setCookie")) {
            String cookie = (String) document.getMember("cookie");
            document.setMember("cookie", cookie + (cookie.length() > 0 ? "; " : "") + args[0]);
        }
        return null;
    }

    public synchronized Object getMember(String name) {
        calls.add("getMember(" + name + ")");
        return members.get(name);
    }

    private synchronized void setMember(String name, Object value) {
        members.put(name, value);
    }
}
