/**
 * As long as the client runs this Thread watches the field the user types in and triggers an Autosuggest request when
 * the user rests on it long enough.
 */
class AutosuggestThread extends Thread {
    MainFrame mainFrame;
    /**
     * Counts polls since the last reset; it stops growing at 100 + delayTicks, so it passes
     * delayTicks only once per idle period, and the loop keeps running while it is not -1 at the
     * check.
     */
    public int idleTicks = 0;
    private int pollMs = 100; // poll interval in ms
    private int minLength = 0; // minimum length of the typed text
    private int delayTicks = 0; // number of polls to wait before triggering
    /**
     * Window and field being watched; a value of 0 in either blocks triggering.
     */
    public int windowId = 0;
    public int fieldId = 0;
    /**
     * Position passed on to findSuggestion and showSuggestions.
     */
    public int startx = 0;
    public int starty = 0;
    public int SDT = 0;

    public AutosuggestThread(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        loadParas();
    }

    public void loadParas() {
        minLength = Integer.parseInt(mainFrame.autosuggestParams[0], 10);
        // The delay parameter is in ms and becomes whole polls: "350" gives 3 polls, about 300 ms;
        // anything below 100 gives 0, which blocks triggering.
        delayTicks = Integer.parseInt(mainFrame.autosuggestParams[1], 10) / pollMs;
    }

    public void run() {
        try {
            while (idleTicks != -1) {
                sleep(pollMs);
                // The cap keeps the counter from running on while the user stays idle.
                if (idleTicks < 100 + delayTicks)
                    idleTicks++;
                // The exact equality fires only on the poll where the idle count reaches the
                // delay, never again until the counter drops below it.
                if (idleTicks == delayTicks && delayTicks != 0 && minLength != 0 && windowId != 0 && fieldId != 0)
                    if (mainFrame.autosuggestBusy == 0 && mainFrame.appContext.activeWindowId == windowId
                            && mainFrame.appContext.focusField == fieldId && mainFrame.appContext.focusWindow == windowId
                            && (mainFrame.typedCharCount > 0 || minLength == 1)) {

                        // Only a non-null suggestion whose label reaches minLength characters
                        // leads to a server request.
                        ValueHolder suggestion = mainFrame.appContext.getWindow(windowId).findSuggestion(fieldId,startx,starty);
                        if (suggestion != null) {
                            if (suggestion.label.length() >= minLength) {

                                System.out.println("[ Autosuggest Trigger for " + windowId + " / " + fieldId + " ]");

                                // Marks a request in progress; the trigger condition above
                                // requires 0, so no second request starts until this one finishes.
                                mainFrame.autosuggestBusy = 1;
                                String timerh = "";
                                // Connection id is 1100 plus the language, for example 1102 for
                                // language 2.
                                int connectionId = 1000 + 100 + SessionState.language;
                                SessionState session = new SessionState(mainFrame);
                                session.syncConnection = 1;
                                session.resources = new ServerConnection(connectionId, mainFrame.serverHost, mainFrame.serverPort, session);
                                int avault = 0;
                                int bvault = 0;
                                int cvault = 0;
                                int dvault = 0;
                                String evault = null;
                                String fvault = "";
                                int gvault = 0;


                                char ctrlc = (char) (1);
                                char line2[];
                                String uptr = "";
                                // The cipher is set up from the log connection's GUID2 before the
                                // message below reads encodedKey.
                                session.resources.initCipher(mainFrame.logConnection.getGuid2());

                                session.resources.setEncryptMode(0);
                                // Request 9002: guid, session id, encoded key, window, field, the
                                // suggestion's hits and misses and its label, each followed by the
                                // character 1.
                                String message = "" + 9002 + ctrlc + mainFrame.guid + ctrlc + SessionState.sessionId + ctrlc +
                                        session.resources.encodedKey + ctrlc + windowId + ctrlc + fieldId + ctrlc + suggestion.hits + ctrlc + suggestion.misses
                                        + ctrlc + suggestion.label + ctrlc;

                                TextBuffer request = new TextBuffer();
                                request.mark = 0;
                                request.bytes = null;
                                request.chars = message.toCharArray();
                                request.pos = 0;

                                // Blocking round trip; a null reply is turned into an empty array,
                                // which parses to command 0 and takes the failure path.
                                line2 = session.resources.sendAndReceive(request);
                                if (line2 == null) {
                                    line2 = new char[0]; // no reply: no suggestions
                                }


                                System.out.println("-------------------------------------------------------------------------");
                                System.out.println("Return from Server:");

                                // Debug dump of the reply; control characters below 32 print as
                                // their code, e.g. "<1>;".
                                for (int x = 0; x < line2.length; x++) {
                                    if (line2[x]<32) {
                                        System.out.print("<"+(int)line2[x]+">;");
                                    } else {
                                        System.out.print(line2[x]+";");
                                    }
                                }
                                System.out.println("-------------------------------------------------------------------------");

                                session.resources.closeStreams();
                                int q = 0;
                                int command = 0;
                                int replyWindowId = 0;
                                int replyFieldId = 0;
                                int c = 0;
                                int d = 0;
                                int e = 0;
                                int w = 0;
                                String y = "";
                                int ze = 0;
                                int zg3 = 0;
                                String suggestions = "";
                                // Fields end at 1 or 2 and parsing stops for good at the first 3.
                                // Field 0 is the command, 1 the window id, 2 the field id, 3 and 4
                                // go to c and d, field 5 is dropped and fields from 6 on are added
                                // to suggestions.
                                for (int i = 0; i < line2.length; i++) {
                                    if (line2[i] == 3)
                                        ze = 1;
                                    if (ze == 0) {
                                        if (line2[i] == 1 || line2[i] == 2) {
                                            if (q == 0)
                                                command = Integer.parseInt(y);
                                            if (q == 1)
                                                replyWindowId = Integer.parseInt(y);
                                            if (q == 2)
                                                replyFieldId = Integer.parseInt(y);
                                            if (q == 3)
                                                c = Integer.parseInt(y);
                                            if (q == 4)
                                                d = Integer.parseInt(y);
                                            // Tracing "16<1>5<1>9<1>0<1>0<1>x<1>Foo<1>Bar<2><3>"
                                            // gives command 16, window 5, field 9 and suggestions
                                            // "Foo<1>Bar<1><2>".
                                            if (q > 5)
                                                suggestions += y + (char) (1);

                                            y = "";
                                            q++;
                                        } else
                                            y += line2[i];
                                        // A field ended by 2 gets an extra 2 after its separator,
                                        // marking the end of a row in suggestions.
                                        if (line2[i] == 2) {
                                            suggestions += (char) (2);
                                        }// if
                                    }
                                }// for

                                int shown = 0;

                                // The list is shown only for command 16 or 24 and only when the
                                // reply names the same window and field that were sent.
                                if ((command == 16 || command == 24) && replyWindowId == windowId && replyFieldId == fieldId) {
                                    shown = 1;
                                    mainFrame.appContext.getWindow(windowId).showSuggestions(fieldId, suggestions,startx,starty);
                                }
                                

                                // Any other outcome, including an empty reply, goes to
                                // onAutosuggestFailed.
                                if (shown == 0) {

                                    mainFrame.onAutosuggestFailed();
                                }

                                System.out.println("[ Autosuggest Trigger for " + windowId + " / " + fieldId + " was done! ]");


                                // Clearing the flag lets the next idle period trigger again.
                                mainFrame.autosuggestBusy = 0;
                            }
                        }
                    }
            }// while (idleTicks != -1) {
        } catch (InterruptedException B) {
            // Interrupting the thread, for example during sleep, ends the polling loop for good.
            System.out.println("-----------------------------------");

            System.out.println("Error_x01=" + B.getMessage());
            System.out.println("-----------------------------------");
        }
    }// run
}
