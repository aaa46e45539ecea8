/*
 * An applet shows a login form (user, password, language and an optional save-login box) and
 * starts a session from it. init fills a 27-slot settings array from applet parameters,
 * AppSettings defaults and cookies read through a ServerConnection2, builds the widgets with
 * absolute positions and writes the stored values back into them. startSession runs on the start
 * button or its shortcut: it hides the form, copies the form values into the same array and hands
 * that array to a CookieLoader and to the StartupThread before starting both. Page script then
 * polls GETJAVASCIPTTASK for status strings, and exitApplication disposes the session window and
 * ends the JVM.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class MESOLOAD extends Applet {

	/**
	 * Created in init and started once by startSession; its window field is read by
	 * GETJAVASCIPTTASK and exitApplication, and it may still be null there.
	 */
	private StartupThread core;

	private KeyCheckbox storeLoginBox;
	private KeyTextField userField;
	private KeyTextField passwordField;
	private ImageButton startButton;
	private LanguageChoice langCombo;
	private JLabel userIcon;

/**
 * Derived in init and copied into settings[14] by startSession; stays empty when the page is not
 * served over http and debug mode is off, or when reading it fails.
 */
private String serverUrl="";

	private JLabel passwordIcon;
	private JLabel storeLoginIcon;
	private JLabel langIcon;
	private ImageLoaderPanel resourceLoader;
	private JLabel runningIcon;
	private JLabel runningLabel;
	private JLabel connectIcon;
	private JLabel connectLabel;
	private JLabel endIcon;
	private JLabel endLabel;
	/**
	 * Reads and writes the GUID, MESO, SEC, REM and LANG cookies, so it must exist before
	 * loadSettings runs.
	 */
	ServerConnection2 connectionSettings;

	/**
	 * Slots used: 0 host, 1 port, 2 trace level, 4 code base, 5 user, 6 password, 7 security code,
	 * 8 GUID, 9 remember flag, 11 language code, 12 system host, 13 store-login allowed, 14 server
	 * URL, 25 timeout, 26 BONUSEXE.
	 */
	private String[] settings;

	/**
	 * Set to 0 before a session starts, to 1 once startSession has run and to -1 in
	 * exitApplication.
	 */
	private int startedFlag = 0;
	/**
	 * Makes sure the one-time "1######" reply after start is given only once.
	 */
	private int promptShownFlag = 0;

	/**
	 * Indexed by setButtonLabel, so only numbers 0 to 21 are valid.
	 */
	private String[] buttonLabels = {" Anmeldung Speichern", " Anmeldung Speichern", " Save Login", " Save Login", " Save Login", " Save Login", " Jelszó mentése", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login", " Save Login"};

	/**
	 * A malformed string is logged and ignored; otherwise the applet context asks the browser to
	 * show the document.
	 */
	public void showUrl(String URL) {
	URL QuellURL=null;
	try {
		QuellURL = new URL(URL);
	} catch (Exception e) { System.err.println("Invalid URL"); }

	if (QuellURL!=null) {
		getAppletContext().showDocument(QuellURL);
	}
	}

	/**
	 * The same title appears in both the message and the dialog title, with different prefixes.
	 */
	public void showAlert(String Title) {
		JOptionPane.showMessageDialog(null,
			"alert_1:"+Title,
			"alert_2:"+Title,
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The concatenation turns the input into a String, so a null argument comes back as "null".
	 */
	public Object GETObject(String InputVar) {
		Object result=new Object();
		result=""+InputVar;
		System.out.println("Finale: public Object GETObject(String InputVar)");
		return result;
	}

	/**
	 * Only slot 0 is filled; slots 1 and 2 stay null.
	 */
	public Object[] toObjectArray(String InputVar) {

		Object result[]=new Object[3];
		result[0]=""+InputVar;
		System.out.println("Finale: public Object[] GETObjectArray(String InputVar)");
		return result;
	}


	/**
	 * Called from page script with input of the form "id###...", of which only the part before the
	 * first "###" is read. The reply is "0######" by default, "1######" once after startSession,
	 * the window's pending miniExeRetString when one is set, or "" after shutdown command 1000.
	 */
	public String GETJAVASCIPTTASK(String InputVar) {
		System.out.println("public void GETJAVASCIPTTASK(String "+InputVar+")");
		String rets="";
		int BefehlID;
		if (InputVar.length()>0) {
			System.out.println("InputVar="+InputVar);

			if (core.window==null) {
				System.out.println("Mesonic10 is null");
			} else {
				// Set on every non-empty call as soon as a window exists, before the command is
				// parsed.
				core.window.javaScriptTaskFlag=1;

				String parts[]=InputVar.split("###");

				BefehlID=0;

				try {
					// A non-numeric id is logged and leaves BefehlID at 0, which matches no case;
					// for example, "abc###x" only logs.
					BefehlID=Integer.parseInt(parts[0]);
				} catch (Exception e) {
					System.out.println("E64:"+e.getMessage());
				}
				System.out.println("BefehlID="+BefehlID);

				// Only 1000 acts: it shuts the window down and returns at once with "". Commands 2
				// and 3 only log.
				switch (BefehlID) {
					case 1000: {
							// Close EWL Client
							System.out.println("Shutdown EWL Client");

							if (core.window==null) {
								System.out.println("Mesonic10 is still null");
							} else {
								core.window.shutdown(0,"Mesonic10 is still null");
								return "";
							}
							break;
					}
					case 2: {
							System.out.println("ABC2");
							break;
					}
					case 3: {
							System.out.println("ABC3");
							break;
					}
				}

			}
		}

		rets="0"+"######";

		// The first poll after startSession gets "1######" whatever the command was, and pending
		// window output waits until the next poll.
		if ((startedFlag==1) && (promptShownFlag==0)) {
			promptShownFlag=1;
			return "1######";
		}

		if (core.window!=null) {
			System.out.println("MiniExeRetString="+core.window.miniExeRetString);
			// A pending result replaces the default reply and is then cleared, so the following
			// poll gets "0######" again.
			if (core.window.miniExeRetString.length()>0) {
				rets=core.window.miniExeRetString;
				core.window.miniExeRetString="";
			}
		}

		System.out.println("rets="+rets);

		System.out.println("FINE!");
		return rets;
	}


	/**
	 * Returns 0 only for a known version below 1.5.0. Unknown versions return 1 after a warning,
	 * so init goes on.
	 */
	private final int checkJavaVersion() {
		// The "1." branch needs at least 5 characters, because substring(4,5) reads index 4.
		int ml=3;

		int MinimumVersionNumber=150;

		String MinimumVersionNumberAnzeige="1.5.0";

		int JavaVersionNumber=-1;
		// The fallback "unbekannt" matches neither pattern and so gives -1.
		String JavaVersionNumberAnzeigeAlt=System.getProperty("java.version","unbekannt");
		String text="";
		String JavaVersionNumberAnzeige=JavaVersionNumberAnzeigeAlt;

		// Builds e.g. "150" from "1.5.0"
		if (JavaVersionNumberAnzeige.length()>=ml+2 && JavaVersionNumberAnzeige.startsWith("1.")) {
			// Takes characters 0, 2 and 4 of java.version, so "1.6.0_20" gives 160.
			text=JavaVersionNumberAnzeige.substring(0,1);
			text+=JavaVersionNumberAnzeige.substring(2,3);
			text+=JavaVersionNumberAnzeige.substring(4,5);
			JavaVersionNumber=Integer.parseInt(text);
		} else if (JavaVersionNumberAnzeige.matches("[1-9][0-9]*([^0-9].*)?")) {
			// From Java 9 on the string starts with the feature number: "17.0.15" gives 1700.
			// Anything else stays at -1.
			JavaVersionNumber=Integer.parseInt(JavaVersionNumberAnzeige.split("[^0-9]")[0])*100;
		}


		// An unparsable version warns but still counts as acceptable.
		if (JavaVersionNumber==-1) {
			text="Auf Ihrem PC ist kein Java (oder eine unbekannte Version) installiert."+"\n";
			text+="Es ist mindestens die Java-Version "+MinimumVersionNumberAnzeige+" (oder höher) erforderlich,"+"\n";
			text+="um sicher zu stellen das die Applikation korrekt ausgeführt wird."+"\n";
			text+="\n";
			text+="Sie können eine aktuelle Java-Version unter java.sun.com downloaden.";
			JOptionPane.showMessageDialog(null,
			"" + text,
			"Java Version",
			JOptionPane.WARNING_MESSAGE);
			return 1;
		}

		// For example, "1.4.2" becomes 142, which is below 150, so init stops before any widget is
		// built.
		if (JavaVersionNumber<MinimumVersionNumber) {
			text="Sie verwenden die Java-Version "+JavaVersionNumberAnzeigeAlt+","+"\n";
			text+="Es ist mindestens die Java-Version "+MinimumVersionNumberAnzeige+" (oder höher) erforderlich,"+"\n";
			text+="um sicher zu stellen das die Applikation korrekt ausgeführt wird."+"\n";
			text+="\n";
			text+="Sie können eine aktuelle Java-Version unter java.sun.com downloaden.";
			JOptionPane.showMessageDialog(null,
			"" + text,
			"Java Version",
			JOptionPane.WARNING_MESSAGE);
			return 0;
		}
		return 1;
	}

	public void setButtonLabel(int Nr) {
		storeLoginBox.setLabel(buttonLabels[Nr]);
	}

	/**
	 * Enter (keyChar 10 with mode 0) moves focus from user to password to language to the start
	 * button; the checks are sequential, not exclusive.
	 */
	public void handleKey(int shortCutID, int shortCutModus, int keyChar) {
		// Is KEYCODE ENTER pressed?
		if (shortCutModus==0 && (keyChar == 10)) {
			if (userField.hasFocus())
				passwordField.requestFocus();
			if (passwordField.hasFocus())
				langCombo.requestFocus();
			if (langCombo.hasFocus())
				startButton.requestFocus();
		}

		// Open EWL Client OnClick
		if ((shortCutID == 40) && ((shortCutModus == 1) || (shortCutModus == 0)))
			startSession();
	}

	/**
	 * Public so that other classes can switch the status area from the connect line to the running
	 * line.
	 */
	public void showRunningState() {
     // Indicate: Session is running!
		connectIcon.setVisible(false);
		connectLabel.setVisible(false);
		runningIcon.setVisible(true);
		runningLabel.setVisible(true);
		endIcon.setVisible(false);
		endLabel.setVisible(false);
	}

	/**
	 * Field contents are copied into settings only here, so edits made after the start have no
	 * effect.
	 */
	private void startSession() {

		System.out.println("startup()->1");

		// Used to disable everything during startup
		userIcon.setVisible(false);
		this.passwordIcon.setVisible(false);
		this.storeLoginIcon.setVisible(false);
		this.langIcon.setVisible(false);
		this.langCombo.setVisible(false);
		this.storeLoginBox.setVisible(false);

		userField.setVisible(false);
		passwordField.setVisible(false);
		startButton.setVisible(false);
		startButton.setEnabled(false);

		// An empty slot 8 means no stored GUID, and the running icon is chosen by that.
		if (settings[8].equals("")) {
			Image i2 = resourceLoader.getImage2("images/list_5_638.png");
			if (i2 != null)
				runningIcon.setIcon(new ImageIcon(i2));
		} else {
			Image i2 = resourceLoader.getImage2("images/list_5_541.png");
			if (i2 != null)
				runningIcon.setIcon(new ImageIcon(i2));
		}

		// Indicate: Connect to Server
		System.out.println("startup()->2");

		connectIcon.setVisible(true);
		connectLabel.setVisible(true);

		System.out.println("startup()->3");

		// Typing a different user name than the remembered one drops the stored GUID.
		if (!settings[5].equals(userField.getText()))
			settings[8] = "";

		System.out.println("startup()->4");

		settings[5] = ""+userField.getText();

		int language = langCombo.getSelectedIndex();

		// Inverse of the mapping in restoreFields: combo index 0 becomes 99, and index n becomes
		// n-1, so index 3 gives language 2.
		language--;

		if (language==-1)
			language=99;

		settings[11] = ""+language;
		settings[6] = ""+passwordField.getText();
		settings[7] = ""+"1";

		// Save pwd?
		if (storeLoginBox.getState())
			settings[9] = ""+"1";

		System.out.println("startup()->6");

		// Runs after the save check above and overrides it: an unchecked box or STORELOGIN "0"
		// forces remember to "0" and blanks the GUID cookie.
		if (storeLoginBox.getState() == false || settings[13].equals("0")) {
			System.out.println("startup()->7");

			// = Don't save pwd
			settings[9] = ""+"0";
			connectionSettings.setCookie2("GUID", "");
			System.out.println("startup()->8");
		}

		System.out.println("startup()->9");

		// With a GUID present, the 19-star mask that restoreFields put in the password field is
		// not passed on as a password; a real typed password is kept.
		if (!settings[8].equals("")) {
			if (settings[6].equals("*******************")) {
				settings[6] = "";
			}
		}

		CookieLoader cookieLoader = new CookieLoader();
		System.out.println("startup()->30");

		cookieLoader.session = connectionSettings;
		cookieLoader.fields = settings;

		System.out.println("startup()->31");

		cookieLoader.start();

		System.out.println("startup()->32");

		System.out.println("startup()->10");

		// Set after cookieLoader has been handed the array, but before core receives it.
		settings[14] = serverUrl;

		System.out.println("startup()->11");

		core.args = settings;

		System.out.println("startup()->12");

		core.loader = this;

		System.out.println("startup()->13");

		core.start();

		System.out.println("startup()->14");

		System.out.println("startup()->15");

		// From now on the next GETJAVASCIPTTASK call returns the one-time "1######" reply.
		startedFlag = 1;

		System.out.println("startup()->16");

	}

	private void onActionPerformed(ActionEvent e) {
		startSession();
	}

	/**
	 * Called by init after the applet parameters are read, so cookie values overwrite the US, SC
	 * and SPR parameters in slots 5, 7 and 11.
	 */
	private final void loadSettings() {
		// ##################
		// WERTE AUS COOKIES laden!
		// Restore User
		settings[8] = connectionSettings.getCookie2("GUID"); // GUID from Server!

		// Restore UserName
		settings[5] = connectionSettings.getCookie2("MESO"); // USER from Server!

		// Restore Security Code
		settings[7] = connectionSettings.getCookie2("SEC"); // SEC from Server!

		// Restore REMEMBER
		settings[9] = connectionSettings.getCookie2("REM"); // REMEMBER Checkbox Status!

		// Restore LAND
		settings[11] = connectionSettings.getCookie2("LANG"); // LAND from Server!
	}

	/**
	 * Needs every widget to exist, which is why init calls it last.
	 */
	private final void restoreFields() {

		// Checkbox Anmeldung speichern...
		if (settings[9].equals("1"))
			storeLoginBox.setState(true);

		// Restore pwd
		passwordField.setText(settings[6]);

		// Restore name
		userField.setText(settings[5]);

		// Empty or 99 selects combo entry 0; any other code n selects n+1, so "2" selects index 3.
		// The "0" prefix leaves the digits' value unchanged.
		if (settings[11].trim().equals("")) {
			langCombo.select(0);
		} else {
			int n=Integer.parseInt("0"+settings[11]);
			if (n==99) {
				langCombo.select(0);
			} else {
				langCombo.select(n+1);
			}
		}

		// No GUID puts the cursor in the user field. A GUID with store-login disabled is dropped
		// and the password cleared. Otherwise the mask is shown, and startSession recognises it.
		if (settings[8].equals("")) {
			// Set cursor to User field...
			userField.requestFocus();
		} else
			if (settings[13].equals("0")) {
				settings[8] = "";
				passwordField.setText("");
				passwordField.requestFocus();
			} else {
				passwordField.setText("*******************");
				startButton.requestFocus();
			}

	}

	/**
	 * Order matters: server URL, boot counter, version check, settings, connection, cookies,
	 * widgets, then restoreFields.
	 */
	@Override
	public final void init() {

		super.init();

		core = new StartupThread();
		// ##################################
		// SERVER PARAMETER FESTLEGEN!
			try {
			System.out.println("Reading Environment Vars :");
			System.out.println("==========================");
			System.out.println(" getAuthority()   = "
					+ getDocumentBase().getAuthority());
			System.out.println(" getDefaultPort() = "
					+ getDocumentBase().getDefaultPort());
			System.out.println(" getFile()        = "
					+ getDocumentBase().getFile());
			System.out.println(" getHost()        = "
					+ getDocumentBase().getHost());
			System.out.println(" getPath()        = "
					+ getDocumentBase().getPath());
			System.out.println(" getPort()        = "
					+ getDocumentBase().getPort());
			System.out.println(" getProtocol()    = "
					+ getDocumentBase().getProtocol());
			System.out.println(" getQuery()       = "
					+ getDocumentBase().getQuery());
			System.out.println(" getRef()         = "
					+ getDocumentBase().getRef());
			System.out.println(" getUserInfo()    = "
					+ getDocumentBase().getUserInfo());



			String tCodeBase=getDocumentBase().getPath();


			// For a non-http document base such as a local file, the URL comes from AppSettings
			// only in debug mode.
			if (!getDocumentBase().getProtocol().toLowerCase().startsWith("http")) {
				AppSettings defaults = new AppSettings();
				if (defaults.debugMode==1) {
					serverUrl="http://"+defaults.hostName+":"+defaults.httpPort+"/";
				}
			} else {
				// Protocol, authority and path of the page; when the path contains command.ewlhtm
				// past index 11, the next step cuts everything from that name on, leaving its
				// directory.
				serverUrl=""+getDocumentBase().getProtocol()+"://"+getDocumentBase().getAuthority()+getDocumentBase().getPath();
			}


int p=serverUrl.indexOf("command.ewlhtm");
if (p>11) {
	serverUrl=serverUrl.substring(0,p);
}

		} catch (Exception e2) {
			System.out.println("Error at Reading Server URL!");
		}

		// A counter kept in the user preference node for this class's package is raised on every
		// start and wraps to 0 at 2147483637; failures are only logged.
		try {
			Preferences userRoot =
					Preferences
				.userNodeForPackage(this.getClass());
			int MesonicBootCounter = userRoot.getInt("MesonicBootCounter", 0);
			System.out.println("MBC="+MesonicBootCounter);
			if (MesonicBootCounter<2147483637) {
				MesonicBootCounter = MesonicBootCounter + 1;
			} else {
				MesonicBootCounter = 0;
			}
			userRoot.putInt("MesonicBootCounter",MesonicBootCounter);
		} catch (Exception e) {
			System.out.println("Preferences.userNodeForPackage Error:"+e.getMessage());
		}





		// A too-old Java stops init here, before settings and the widgets are created.
		boolean jvOK=checkJavaVersion()==1;
		if (!jvOK) {
			return;
		}

		// Every slot starts as "" so that the later equals checks on unset slots work;
		// getParameter returns null for absent parameters, which the null checks further down
		// replace for slots 0, 1 and 12.
		settings = new String[27];

		for (int so = 0; so < settings.length; so++)
			settings[so] = "";

		// [0] - Host
		settings[0] = getParameter("IP");

		// [1] - Port
		settings[1] = getParameter("Port");

		// [2] - TraceLevel
		settings[2] = getParameter("Diag");
		settings[2] = ""+"1";

		// [4] - Diese URL
		settings[4] = getCodeBase().toString();

		// [5] - User Name
		// [6] - Secret
		// [7] - Security Code

		settings[25]=getParameter("TIMEOUT");

		// A missing or empty SYSIP falls back to the host in slot 0.
		if (getParameter("SYSIP")==null) {
			settings[12]=settings[0];
		} else {
			settings[12]=getParameter("SYSIP");
			if (settings[12].equals("")) {
				settings[12]=settings[0];
			}
		}

		// A missing STORELOGIN means "0", which hides the save-login row and disables remembering,
		// unless debug mode sets "1".
		if (getParameter("STORELOGIN")==null) {
			settings[13]="0";
		} else {
			settings[13]=getParameter("STORELOGIN");
		}

		if (new AppSettings().debugMode==1) {
			settings[13]="1";
		}


		if (getParameter("BONUSEXE")==null) {
			settings[26]="0";
		} else {
			settings[26]=getParameter("BONUSEXE");
		}

		if (getParameter("US")==null) {
			settings[5]="";
		} else {
			settings[5]=getParameter("US");
		}

		if (getParameter("PW")==null) {
			settings[6]="";
		} else {
			settings[6]=getParameter("PW");
		}

		if (getParameter("SC")==null) {
			settings[7]="";
		} else {
			settings[7]=getParameter("SC");
		}

		// [8] - GUID (by Server!)
		settings[8]="";

		// [9] - Keep in Memory? (by Server!)
		settings[9]="";

		// A missing SPR gives 99, meaning no language, which restoreFields shows as combo entry 0.
		if (getParameter("SPR")==null) {
			settings[11]="99";
		} else {
			settings[11]=getParameter("SPR");
		}

		AppSettings defaults = new AppSettings();

		if (settings[0] == null) {
			settings[0] = "127.0.0.1";

			if (defaults.debugMode==1)
				settings[0] = defaults.hostName;
		}

		if (settings[1] == null) {
			settings[1] = "80";

			if (defaults.debugMode==1)
				settings[1] = ""+defaults.serverPort;
		}

		if (settings[12] == null) {
			settings[12] = "127.0.0.1";

			if (defaults.debugMode==1)
				settings[12] = defaults.serverHost;
		}

		connectionSettings = new ServerConnection2(this, getParameter("CAPPLET"),
						settings[0] + ":" + settings[1],
						settings[0], settings[12]);

		storeLoginBox = new KeyCheckbox(this, 230, " Anmeldung Speichern");

		int LW, LH;
		int LO;

		// Status rows sit at x = 250/2 - 35 = 90, with their text 30 pixels to the right at 120.
		LW = 250;
		LH = 190;

		LO = 35;

		String programName = "";

		loadSettings();

		resourceLoader = new ImageLoaderPanel(null);


		// With a null layout, every widget needs an explicit location and size.
		setLayout(null);
		this.setBackground(new Color(220, 220, 220));
		Image i = resourceLoader.getImage2("images/list_5_35.png");

		// Each image label falls back to a short text label when its image cannot be loaded.
		if (i != null) {
			connectIcon = new JLabel(new ImageIcon(i), JLabel.CENTER);
		} else {
			connectIcon = new JLabel("B1", JLabel.CENTER);
		}

		connectIcon.setLocation((LW / 2) - LO, 90);
		connectIcon.setSize(20, 25);
		connectIcon.setVisible(false);
		this.add(connectIcon);

		connectLabel = new JLabel("Connect to Server...", JLabel.LEFT);
		connectLabel.setLocation((LW / 2) - LO + 30, 90);
		connectLabel.setSize(250, 25);
		connectLabel.setVisible(false);
		this.add(connectLabel);

		Image i2 = resourceLoader.getImage2("images/list_5_638.png");

		if (i2 != null) {
			runningIcon = new JLabel(new ImageIcon(i2), JLabel.CENTER);
		} else {
			runningIcon = new JLabel("B2", JLabel.CENTER);
		}

		runningIcon.setLocation((LW / 2) - LO, 100);
		runningIcon.setSize(20, 25);
		runningIcon.setVisible(false);
		this.add(runningIcon);

		runningLabel = new JLabel("Session is running...", JLabel.LEFT);
		runningLabel.setLocation((LW / 2) - LO + 30, 100);
		runningLabel.setSize(250, 25);
		runningLabel.setVisible(false);
		this.add(runningLabel);

		Image i3 = resourceLoader.getImage2("images/list_5_24.png");

		if (i3 != null) {
			endIcon = new JLabel(new ImageIcon(i3), JLabel.CENTER);
		} else {
			endIcon = new JLabel("B3", JLabel.CENTER);
		}

		endIcon.setLocation((LW / 2) - LO, 110);
		endIcon.setSize(20, 25);
		endIcon.setVisible(false);
		add(endIcon);

		endLabel = new JLabel("End of Session", JLabel.LEFT);
		endLabel.setLocation((LW / 2) - LO + 30, 110);
		endLabel.setSize(250, 25);
		endLabel.setVisible(false);
		this.add(endLabel);

		// Form rows are 25 pixels apart: user at y 50, password 75, language 100, save-login 125,
		// and the button 35 lower at 160.
		int LY = 50;

		Image i4 = resourceLoader.getImage2("images/list_5_662.png");

		if (i4 != null) {
			userIcon = new JLabel(new ImageIcon(i4), JLabel.CENTER);
		} else {
			userIcon = new JLabel("B4", JLabel.CENTER);
		}

		userIcon.setLocation(20, LY);
		userIcon.setSize(20, 20);
		this.add(userIcon);

		userField = new KeyTextField(this, 10);

		userField.setLocation(50, LY);
		userField.setSize(150, 20);
		this.add(userField);

		LY += 25;

		Image i5 = resourceLoader.getImage2("images/list_5_661.png");

		if (i5 != null) {
			passwordIcon = new JLabel(new ImageIcon(i5), JLabel.CENTER);
		} else {
			this.passwordIcon = new JLabel("B5", JLabel.CENTER);
		}

		passwordIcon.setLocation(20, LY);
		passwordIcon.setSize(20, 20);
		add(this.passwordIcon);

		this.passwordField = new KeyTextField(this, 20);
		this.passwordField.setEchoChar('*');

		passwordField.setLocation(50, LY);
		passwordField.setSize(150, 20);
		this.add(this.passwordField);

		LY += 25;

		Image i6 = resourceLoader.getImage2("images/list_5_457.png");


		if (i6 != null) {
			langIcon = new JLabel(new ImageIcon(i6), JLabel.CENTER);
		} else {
			langIcon = new JLabel("B6", JLabel.CENTER);
		}

		langIcon.setLocation(20, LY);
		langIcon.setSize(20, 20);
		this.add(langIcon);

		langCombo = new LanguageChoice(this, 10);

		langCombo.setLocation(50, LY);
		langCombo.setSize(150, 20);
		langCombo.setEnabled(true);

		this.add(langCombo);

		LY += 25;

		Image i7 = resourceLoader.getImage2("images/list_5_75.png");

		if (i7 != null) {
			storeLoginIcon = new JLabel(new ImageIcon(i7), JLabel.CENTER);
		} else {
			this.storeLoginIcon = new JLabel("B7", JLabel.CENTER);
		}

		storeLoginIcon.setLocation(20, LY);
		storeLoginIcon.setSize(20, 20);

		storeLoginBox.setLocation(50, LY);
		storeLoginBox.setSize(150, 20);
		storeLoginBox.setBackground(new Color(220, 220, 220));

		// The checkbox is always created, but it is shown only when STORELOGIN is not "0".
		if (!settings[13].equals("0")) {
			this.add(storeLoginIcon);
			this.add(storeLoginBox);
		}

		LY += 35;

		String buttonImagePath = "images/list_5_51.png";

		Image buttonImage = resourceLoader.getImage2(buttonImagePath);

		// Blocks until the button image is fully loaded before the button is built; an
		// interruption is only logged.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(buttonImage, 0);
		try {
			tracker.waitForAll();
		} catch (InterruptedException e4) {
			System.out.println("E66:"+e4.getMessage());
		}


		if (resourceLoader.getImage2(buttonImagePath) != null) {
			startButton = new ImageButton(this, buttonImage, 40);

		} else {
			startButton = new ImageButton(this, null, 40);
		}

		startButton = new ImageButton(this, buttonImage, 40);

		startButton.setLocation(200, LY);
		startButton.setSize(30, 30);
		add(startButton);



		// Runs after all widgets are added, because it sets their text, selection and focus.
		restoreFields();
	}

	/**
	 * Sets the static reconnect state, marks the applet as ended, disposes the session window,
	 * shows the end indicator and then terminates the whole JVM with System.exit(0).
	 */
	public final void exitApplication() {
		System.out.println("Exit");
		SessionState session = this.core.window.session;
		SessionState.reconnectState = 1;

		this.startedFlag = -1;
		this.core.window.dispose();

		runningIcon.setVisible(false);
		runningLabel.setVisible(false);
		endIcon.setVisible(true);
		endLabel.setVisible(true);
		System.exit(0);
		System.out.println("System.exit!");
	}

	private void onFocusGained(FocusEvent e) {
	}

	private void onFocusLost(FocusEvent e) {
	}
}
