/**
 * Holds the application's settings as public, mutable fields whose defaults come from the field
 * initializers: a version string, int switches, network host and ports, ping timing, dump settings
 * and layout options. The constructor only adds warning banners to the version text when debugMode
 * or smartphoneSilentMode equals 1.
 */
public class AppSettings {

  public String version = "2016.10.2.2";

  public int debugMode = 0;
  public int clientMode = 1;
  public int serverMode = 1;
  public int autoReconnect = 1;
  public int timeoutSeconds = 60;
  public int retryCount = 0;
  public int useSsl = 1;
  public int verbose = 0;
  public int smartphoneSilentMode = 0;
  public int port = 80;
  public int sessionCount = 0;
  public int maxUsers = 0;
  public int started = 0;

  public String dumpPath   = "C:\\Server_Stress_Dumps\\java.jump";
  public int    dumpCount = 0;
  public int    dumpLimit = 0;
  public int    dumpFlag  = 0;

  public String serverHost = "devhost.example";
  public String hostName = "devhost.example";
  public int serverPort = 50000;

  public int httpPort = 81;

  public int pingMinutes = 1;
  public int debugPing = 0;
  public int checkPing = 1;
  public int pingTimeoutSeconds = 30;
  public int serverPing = 1;
  public int keyCheck = 1;
  // 1: the RTF editor's controls go into the main window's external toolbar
  public int layoutMode = 1;
  // drag and drop only when configured
  public int dragEnabled = 0;

  public AppSettings() {
    // Field initializers run before this body, so these checks see the defaults above, and with
    // both at 0 the version stays unchanged. If both were 1, the smartphone banner would end up in
    // front of the debug banner.
    if (debugMode == 1) {
      version = " ### ACHTUNG DEBUG VERSION ### " + version;
    }
    if (smartphoneSilentMode == 1) {
      version = " ### ACHTUNG SMARTPHONE SILENT MESSAGE  ### " + version;
    }
  }

}
