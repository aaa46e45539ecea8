/**
 * Thread that stores fields entries 7, 9, 5 and 11, plus the constant "1", as cookies on session.
 * Assign session and a fields array of at least 12 entries before calling start().
 */
class CookieLoader extends Thread {

    public ServerConnection2 session;
    public String[] fields;

    final public void run() {
        System.out.println("cookie()->0");
        session.setCookie2("SEC", fields[7]);
        session.setCookie2("REM", fields[9]);
        session.setCookie2("MESO", fields[5]);
        session.setCookie2("LANG", fields[11]);
        session.setCookie2("EWL", "1");
    } // run()

} // class CookieLoader extends Thread
