
/**
 * Passes strings between this Java code and functions in the hosting web page through JSObject.
 * Each call gets the page window for the given MESOLOAD parent and calls a named page function
 * with the value in the first slot of a three-element argument array. getUrl then reads the page's
 * answer back from a form field. Exceptions are caught and printed, so callers never see one, and
 * getUrl returns an empty string in that case.
 */
public class BrowserBridge {

    int debug=1;
    AppSettings settings=null;

    public int getStatus() {
        // AppSettings is created on the first call and reused after that.
        if (settings==null)	settings=new AppSettings();
        if (settings.debugMode==1) return 1;
        return 0;
    }


    // hier kommt die url, die an den browser uebergeben wird
    public void displayUrl(String url,MESOLOAD parent) {
        try {
            if (debug==1) System.out.println("Browser_displayURL(url="+url+", MESOLOADObj);");
            JSObject win = JSObject.getWindow(parent);
            // Only index 0 is filled; the other two entries stay null but are still passed to the
            // page.
            Object params[] = new Object[3];
            params[0] = new String("" + url);
            win.call("mesocallback", params);
        } catch (Exception ee) {
            System.out.print("E762: "+ee.getMessage()+"/"+ee.getStackTrace());
        }
    }


    public String getUrl(MESOLOAD parent) {
        try {
            if (debug==1) System.out.println("String Browser_getBrowserURL(MESOLOADObj)");
            JSObject win = JSObject.getWindow(parent);

            System.out.println("Object params[] = new Object[3];");
            Object params[] = new Object[3];

            params[0] = new String("");
            win.call("geturl", params);


            // The geturl call must already have written the address into
            // document.mesoform.urlreturn, because its value is read straight after; a missing
            // member or a wrong type ends in the catch.
            JSObject doc = (JSObject) win.getMember("document");
            JSObject mesoform = (JSObject) doc.getMember("mesoform");
            JSObject urlret = (JSObject) mesoform.getMember("urlreturn");
            return (String) urlret.getMember("value");
        } catch (Exception ee) {
            System.out.println("Bug im JS at getURL:" + ee.getMessage());
        }
        return "";
    }


    public void setCookie(String cook,MESOLOAD parent) {
        // In debug mode the cookie is only printed and never sent to the page.
        if (getStatus()==1) {
            System.out.println("Debug Browser_setCookie("+cook+")");
            return;
        }
        try {
            JSObject win = JSObject.getWindow(parent);
            Object params[] = new Object[3];
            params[0] = new String("" + cook);
            win.call("setCookie", params);
        } catch (Exception ee) {
            System.out.println("Bug im JS at setCookie:" + ee.getMessage());
        }
    }



    public void setReturnValue(String data,MESOLOAD parent) {
        try {
            if (debug==1)	System.out.println("Browser_setWert("+data+", MESOLOADObj))");
            JSObject win = JSObject.getWindow(parent);
            Object params[] = new Object[3];
            params[0] = new String("" + data);
            win.call("SetReturn", params);
        } catch (Exception ee) {
            System.out.println("Bug im JS at setWert:" + ee.getMessage());
        }
    }


}
