/**
 * As long as the client runs this Thread watches the field the user types in and triggers an Autosuggest request when
 * the user rests on it long enough.
 */
class AutosuggestThread extends Thread {
    MainFrame ZEH;
    public int H = 0;
    private int hpw = 100; // poll interval in ms
    private int ExtraCharsNum = 0; // minimum length of the typed text
    private int xdwl = 0; // number of polls to wait before triggering
    public int TID = 0;
    public int CID = 0;
    public int startx = 0;
    public int starty = 0;
    public int SDT = 0;

    public AutosuggestThread(MainFrame ZEH) {
        this.ZEH = ZEH;
        loadParas();
    }

    public void loadParas() {
        ExtraCharsNum = Integer.parseInt(ZEH.autosuggestParams[0], 10);
        xdwl = Integer.parseInt(ZEH.autosuggestParams[1], 10) / hpw;
    }

    public void run() {
        try {
            while (H != -1) {
                sleep(hpw);
                if (H < 100 + xdwl)
                    H++;
                if (H == xdwl && xdwl != 0 && ExtraCharsNum != 0 && TID != 0 && CID != 0)
                    if (ZEH.autosuggestBusy == 0 && ZEH.appContext.activeWindowId == TID
                            && ZEH.appContext.focusField == CID && ZEH.appContext.focusWindow == TID
                            && (ZEH.typedCharCount > 0 || ExtraCharsNum == 1)) {

                        ValueHolder VH = ZEH.appContext.getWindow(TID).findSuggestion(CID,startx,starty);
                        if (VH != null) {
                            if (VH.label.length() >= ExtraCharsNum) {

                                System.out.println("[ Autosuggest Trigger for " + TID + " / " + CID + " ]");

                                ZEH.autosuggestBusy = 1;
                                String timerh = "";
                                int xstart = 1000 + 100 + SessionState.language;
                                SessionState AS = new SessionState(ZEH);
                                AS.syncConnection = 1;
                                AS.resources = new ServerConnection(xstart, ZEH.serverHost, ZEH.serverPort, AS);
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
                                AS.resources.initCipher(ZEH.logConnection.getGuid2());

                                AS.resources.setEncryptMode(0);
                                String message = "" + 9002 + ctrlc + ZEH.guid + ctrlc + SessionState.sessionId + ctrlc +
                                        AS.resources.encodedKey + ctrlc + TID + ctrlc + CID + ctrlc + VH.hits + ctrlc + VH.misses
                                        + ctrlc + VH.label + ctrlc;

                                TextBuffer BP2 = new TextBuffer();
                                BP2.mark = 0;
                                BP2.bytes = null;
                                BP2.chars = message.toCharArray();
                                BP2.pos = 0;

                                line2 = AS.resources.sendAndReceive(BP2);
                                if (line2 == null) {
                                    line2 = new char[0]; // no reply: no suggestions
                                }


                                System.out.println("-------------------------------------------------------------------------");
                                System.out.println("Return from Server:");

                                for (int x = 0; x < line2.length; x++) {
                                    if (line2[x]<32) {
                                        System.out.print("<"+(int)line2[x]+">;");
                                    } else {
                                        System.out.print(line2[x]+";");
                                    }
                                }
                                System.out.println("-------------------------------------------------------------------------");

                                AS.resources.closeStreams();
                                int q = 0;
                                int command = 0;
                                int a = 0; //TID
                                int b = 0; //CID
                                int c = 0;
                                int d = 0;
                                int e = 0;
                                int w = 0;
                                String y = "";
                                int ze = 0;
                                int zg3 = 0;
                                String zhuh3 = "";
                                for (int i = 0; i < line2.length; i++) {
                                    if (line2[i] == 3)
                                        ze = 1;
                                    if (ze == 0) {
                                        if (line2[i] == 1 || line2[i] == 2) {
                                            if (q == 0)
                                                command = Integer.parseInt(y);
                                            if (q == 1)
                                                a = Integer.parseInt(y);
                                            if (q == 2)
                                                b = Integer.parseInt(y);
                                            if (q == 3)
                                                c = Integer.parseInt(y);
                                            if (q == 4)
                                                d = Integer.parseInt(y);
                                            if (q > 5)
                                                zhuh3 += y + (char) (1);

                                            y = "";
                                            q++;
                                        } else
                                            y += line2[i];
                                        if (line2[i] == 2) {
                                            zhuh3 += (char) (2);
                                        }// if
                                    }
                                }// for

                                int okvault = 0;

                                if ((command == 16 || command == 24) && a == TID && b == CID) {
                                    okvault = 1;
                                    ZEH.appContext.getWindow(TID).showSuggestions(CID, zhuh3,startx,starty);
                                }
                                

                                if (okvault == 0) {

                                    ZEH.onAutosuggestFailed();
                                }

                                System.out.println("[ Autosuggest Trigger for " + TID + " / " + CID + " was done! ]");


                                ZEH.autosuggestBusy = 0;
                            }
                        }
                    }
            }// while (H != -1) {
        } catch (InterruptedException B) {
            System.out.println("-----------------------------------");

            System.out.println("Error_x01=" + B.getMessage());
            System.out.println("-----------------------------------");
        }
    }// run
}
