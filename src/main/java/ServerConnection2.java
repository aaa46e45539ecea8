import java.io.FileReader;
import java.io.IOException;
import java.util.prefs.Preferences;

/**
 * This Class encapsulates some Methodes to connect to the server.
 * This Class also have a Method to open a internet browser disregarding where
 * the Applet was started (as Stand-Alone or inside an internet browser).
 * 
 */
public class ServerConnection2 {

	/**
	 * if mesoMode is set to 1, then the Applet runs inside MESO.
	 */
	public int mesoMode = 0;
	/** The loader passed in by the caller. */
	private MESOLOAD loader;
	
	/** Host name of the server, used by getServerUrl. */
	private String serverHost;
	
	/** Prefix of the preference keys. */
	private String keyPrefix;
	
	/** Further connection parameter, only logged. */
	private String serverAddress;

	/** The Constant WIN_ID. */
	private static final String WIN_ID = "Windows";

	/** The Constant WIN_PATH. */
	private static final String WIN_PATH = "rundll32";

	/** The Constant WIN_FLAG. */
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";

	/** The Constant UNIX_PATH. */
	private static final String UNIX_PATH = "netscape";
	
	/** The Constant UNIX_FLAG. */
	private static final String UNIX_FLAG = "-remote openURL";

    public ServerConnection2(MESOLOAD loader, String capplet, String serverAddress,String serverHost,String keyPrefix) {
    	this.serverAddress=serverAddress; 
    	this.keyPrefix=keyPrefix; 
    	this.serverHost=serverHost;

    	System.out.println("~~ Connect to Server ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    	System.out.println("["+this.serverAddress+"]["+this.keyPrefix+"]["+serverHost+"]");
    	
		if (loader != null && capplet != null && capplet.equals("MESO")) {

			mesoMode = 1;
			this.loader = loader;
		}
    }// init

    /**
	 * checks weather a cookie of given name already exists or not, if not, returns an empty String, in other case gives back the
	 * original value.
	 * 
	 * @param name
	 *                name of the cookie
	 * 
	 * @return an empty String or the correct Cookie value.
	 */
	public String getCookie2(String name) {
        java.util.prefs.Preferences prefs;
        String originalvalue;
        String nameEQ = name + "=";
        originalvalue="";

        try {
        	prefs = java.util.prefs.Preferences.userNodeForPackage(this.getClass());
             originalvalue = prefs.get(keyPrefix+"-"+name,"");
         } catch (Exception e) {
             System.out.println("Err at getCookie("+name+") " + e.getMessage());
        }
        return originalvalue;
    }// getCookie
    
    /**
	 * Reads the GUID2 from the Java Preference.
	 * 
	 * @return String
	 *
	 */
    public String getGuid2() {
        String guid="";
		try 
		{
			java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(this.getClass());
			guid = prefs.get(keyPrefix+"-"+"GUID2","");
		}
		catch (Exception e2) 
		{
			System.out.println("Err at getGUID2() "+e2.getMessage());
		}
		return guid;
	}// getGUID2()

    /**
	 * Writes the GUID2 out to the java prefs.
	 * 
	 * @param	guid The GUID2 we created.
	 *
	 */
	public void setGuid2(String guid) {
		try {
			java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(this.getClass());
			prefs.put(keyPrefix+"-"+"GUID2", guid);
		}
		catch (Exception e2) {
			System.out.println("Err at setGUID2("+guid+") "+e2.getMessage());
		}
	}// setGUID2()

    /**
	 * updates the data in the cookie of the Java Preference.
	 * 
	 * @param name
	 *                name of the cookie
	 * @param value
	 *                new value for the cookie
	 */
    public void setCookie2(String name, String value) {
        java.util.prefs.Preferences prefs;
        
        try {
			prefs = java.util.prefs.Preferences.userNodeForPackage(this.getClass());
	        prefs.put(keyPrefix+"-"+name,value);
	         
        } catch (Exception e) {
         System.out.println("Err at setCookie("+name+","+value+") " + e.getMessage());
        }
		
		BrowserBridge bridge = new BrowserBridge();

		if (this.mesoMode == 1 || bridge.getStatus() == 1)
        {
        	try
			{
				bridge.setCookie(name+"="+value,loader);
			}
			catch(Exception B)
			{
				System.out.println("Bug im JSO:"+B.getMessage());
			}
        }
    }// setCookie

    /**
	 * @param url
	 * 
	 * @return in MESO mode the called URL without opening it!!! (mini-exe)
	 */
	public String openBrowser(String url)
	{
		if (mesoMode == 1) {
			System.out.println("Zuer: Weiterleiten an Mini Exe!!!");
			return "104###" + url + "######";
		}
		else
		{
			String cmd = null;
			
			try {
				if (isWindows())
				{
					cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
					Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
				}
				else
				{
					cmd = UNIX_PATH + " " + url;
					Runtime.getRuntime().exec(new String[] { UNIX_PATH, url });
				}
			} catch(IOException e) {
				System.out.println("Could not invoke browser, command=" + cmd);
				System.out.println("Caught: " + e);
			}
		}
		
		return "";
	}// openBrowser

	
	/** Display a URL in the system browser. */
	public void openUrl(String url) {

		if (mesoMode == 1) {
			try
			{
				(new BrowserBridge()).displayUrl(url,loader);
			}
			catch(Exception B)
			{
				System.out.println("Bug im JSO:"+B.getMessage());
			}
		}
		else
		{
			String cmd = null;
	        
			try {
				if (isWindows())
				{
					cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
					Runtime.getRuntime().exec(cmd);
				}
				else
				{
					cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
					Process p = Runtime.getRuntime().exec(cmd);
					
					// wait for exit code -- if it's 0, command worked, otherwise we need to start the browser up.
					try {
						int exitCode = p.waitFor();
						if(exitCode != 0)
						{
							// Command failed, start up the browser
							cmd = UNIX_PATH + " " + url;
							Runtime.getRuntime().exec(cmd);
						}
					}
					catch(InterruptedException x) {
						System.out.println("Error bringing up browser, cmd='" +
							cmd + "'");
						System.out.print("E76: "+x.getMessage()+"/"+x.getStackTrace());
					}
				}
			} catch(IOException e) {
				System.out.println("Could not invoke browser, command=" + cmd);
				System.out.println("Caught: " + e);
			}
		}	
}//openUrl

    /**
	 * Trys to read the Webadress of the loader.
	 * 
	 * @return an URL which points to the server this Applets is comes from.
	 */
	public String getServerUrl() {

		String urld = "127.0.0.1";
		String urlp = "80";

		AppSettings settings = new AppSettings();
		if (settings.debugMode == 1) {
			urld = settings.hostName;
			urlp = settings.httpPort + "";
		}

		if (this.serverHost.length() > 4 && this.serverHost.indexOf(".") > 1) {
			urld = this.serverHost;
		}

		String url = "";

		String filename = "config.meso";
		String res = "";

		if (mesoMode == 1) {
			try {
				res = (new BrowserBridge()).getUrl(loader);
			}
			catch(Exception B)
			{
				System.out.println("Bug im JSO:"+B.getMessage());
			}
		}
		else
		{

			try {
				FileReader read = new FileReader(filename);
				int c;
				url = "";
				while ((c = read.read()) != -1) {
					url = url + (char) c;
				}// while
				read.close();

				String[] ar = (url + ";;").split(";");

				for (int i = 0; i < ar.length; i++) {

					String[] br = ar[i].split("=");

					if (br.length > 1) {

						if (br[0].trim().toLowerCase().equals("ip")) // IP
						
						urld = br[1].trim();
						if (br[0].trim().toLowerCase().equals("httpport")) // Port
						urlp = br[1].trim();

					}
				}// for

				res = "http://" + urld + ":" + urlp + "/";
			} catch (IOException readEx) {
				System.out.println("##Fehler beim Lesen der Datei" + filename);
			}
		}

		if (res.length() > 1) {

			int x = res.indexOf("command.ewlhtm?");
			if (x > 1) {
				res = res.substring(0, x);
			}
			if (!res.endsWith("/")) // INSERT LAST /
			 {
				res += "/";
			}
			System.out.println("return url:" + res);
			return res;
		}

		System.out.println("http://" + urld + ":" + urlp + "/");
		return "http://" + urld + ":" + urlp + "/";
	}// getServerUrl

	/**
	 * Checks if this PC is running under Windows using the OS name.
	 * 
	 * @return true if the OS reports it has Windows, false otherwise
	 */
	public static boolean isWindows() {

		String os = System.getProperty("os.name");
		if (os != null && os.startsWith(WIN_ID))
			return true;
		else
			return false;
	}// isWindows

   

   
}// class ServerConnection2
