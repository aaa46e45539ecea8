/*
 * Builds a popup menu from a server reply. buildMenu sends one request string that describes the
 * focused field, the current row, form and value, and the clicked cell. It then turns each row of
 * the returned table into a top-level item, a submenu, an item inside the latest submenu, or a
 * separator, each with an icon. The constructor sets context before it calls buildMenu, because
 * buildMenu reads it throughout. handleCommand either sends a command number to the server with
 * the stored fieldId, or queues it in the main frame.
 */
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class ContextMenu extends JPopupMenu {

    /**
     * Read by buildMenu and handleCommand, so it must be assigned before either runs.
     */
    ClientContext context;
    /**
     * Kept from the last buildMenu call so that handleCommand can send it with each command.
     */
    int fieldId;

    public final void buildMenu(int fieldId, int row, int column, int columnKey,
            String text, long recordId) {

        // Character 1 is the field separator of the request string. Appended to a String it adds
        // the character itself, not the digit 1.
        char dL = 1;

        this.fieldId = fieldId;
        // Rows whose column 1 is not 1 are added to the latest submenu header. Until a header row
        // appears, they go into this placeholder, which is never added to the popup.
        JMenu parentItem = new JMenu("Init");
        IndexedMenuItem mi = null;
        int mode;
        String strCon;

        // Window 1000 is sent as mode 0.
        if (this.context.windowId == 1000) {
            mode = 0;
        }
        else {
            mode = this.context.windowId;
        }

        // The build is bracketed by toggleMenu with 1 here and 0 at the end, on every path through
        // the method.
        this.context.app.mainFrame.toggleMenu(1, this, 1, 0);
        SessionState ss = this.context.app.mainFrame.session;
        ServerConnection server = ss.resources;
        // The request layout is
        // 1005␁session␁mode␁focusedField␁currentRow+1␁form␁fieldId␁row+1␁columnKey␁value␁0␁recordId.
        // Both row numbers are sent 1-based, so a clicked row 0 goes out as 1.
        strCon =
                1005 + "" + dL + ss.sessionId + dL + mode + dL
                        + this.context.getFocusedFieldId() + dL
                        + (this.context.getCurrentRow() + 1) + dL
                        + this.context.getCurrentFormId() + dL + fieldId + dL
                        + (row + 1) + dL + columnKey + dL + this.context.getCurrentValue()
                        + dL + 0 + dL + recordId;

        String[][] dArrL =
                server.getArrayFromServer(0, 0, 10, 0, 0, null, 0, 1, strCon,
                    10, 44, 1, (int[][]) null);
        // A null reply becomes a single seven-column row with a null command. The indexing below
        // then works unchanged and takes the logging branch.
        if (dArrL == null) {
            dArrL = new String[1][7];
            dArrL[0][0] = null;
        }
        ImageLoaderPanel ilp =
                new ImageLoaderPanel(this.context.app.mainFrame.imageSource);

        Image img = null;
        // This image is the fallback icon for every entry whose own image cannot be loaded.
        Image image1 = ilp.getImage2("images/LIST_LEER.png");
        ImageIcon ico_rollback_off = new ImageIcon(image1);
        String iconPath = "";
        int lIdx = 0;

        // Items are built only when the first row starts with "51". Otherwise the first row's
        // columns 0 and 6 are logged (null and null when there was no reply).
        if (dArrL[lIdx][0] != null && dArrL[lIdx][0].trim().equals("51")) {
            // The list ends at the first row whose column 0 is null or at the reply's trailer
            // "9999". Rows with a null column 3 are skipped.
            while (dArrL[lIdx][0] != null && !dArrL[lIdx][0].equals("9999")) {
                if (dArrL[lIdx][3] != null) {
                    // Columns 0 to 2 must be integers. Any other text throws NumberFormatException
                    // out of buildMenu, and so out of the constructor.
                    int commandId = Integer.parseInt(dArrL[lIdx][0]);
                    int caseItem = Integer.parseInt(dArrL[lIdx][1]);
                    int caseLadder =
                            Integer.parseInt(dArrL[lIdx][2]);

                    dArrL[lIdx][3].trim();
                    dArrL[lIdx][4].trim();
                    // The empty-string prefix turns a null label into the text "null".
                    String menuLabel = "" + dArrL[lIdx][5];
                    // Column 6 holds the icon spec. A spec with a colon must have a comma after
                    // it, or the substring call below throws.
                    int dP = dArrL[lIdx][6].indexOf(":");
                    int pCom = dArrL[lIdx][6].indexOf(",");

                    if (dP > -1) {
                        if (dArrL[lIdx][6].substring(0, dP).equals("ICON")) {
                            iconPath = "images/LIST_" + 5 + "_" + 48 + ".png";
                        }
                        else {
                            // 1st part:
                            String parseStr =
                                    dArrL[lIdx][6].substring(dP + 1,
                                        pCom);
                            // The leading "0" lets an empty part parse as 0. For example "X:,7"
                            // gives "images/LIST_0_7.png", and "X:3,17" gives
                            // "images/LIST_3_17.png".
                            parseStr = "0" + parseStr;
                            int listIdx = Integer.parseInt(parseStr);
                            // 2nd part:
                            parseStr =
                                    dArrL[lIdx][6].substring(pCom + 1);
                            parseStr = "0" + parseStr;
                            int graphicIdx = Integer.parseInt(parseStr);
                            iconPath =
                                    "images/LIST_" + listIdx + "_"
                                            + graphicIdx + ".png";
                        }
                    }
                    else {
                        int appGroup = 5;
                        try {
                            // A plain number n maps to LIST_5_(n-1). For example "12" becomes
                            // "012", which gives 11 and "images/LIST_5_11.png", and an empty value
                            // gives -1. Anything non-numeric, such as "a.png", falls to the catch
                            // and is used as "images/a.png".
                            int graphicIdx = Integer.parseInt("0" + dArrL[lIdx][6])-1;
                            iconPath =
                                    "images/LIST_" + appGroup + "_" + graphicIdx + ".png";
                        }
                        catch (Exception e) {
                            String path = dArrL[lIdx][6];
                            iconPath = "images/" + dArrL[lIdx][6]+"";
                        }
                    }

                    // State 3 replaces whatever icon column 6 chose.
                    if (caseLadder == 3) {
                        iconPath = "images/LIST_" + 2 + "_" + 52 + ".png";
                    }
                    
                    if (iconPath.length() > 0) {
                        // getImage2 may return null here, and the fallback icon is used in that
                        // case.
                        img = ilp.getImage2(iconPath);
                    }

                    // An item kind of 1 is a top-level entry. Every other kind goes into the
                    // current submenu.
                    if (caseItem == 1) {
                        if (menuLabel.equals("-")) {
                            this.addSeparator();
                        }
                        else {
                            // The next row's column 1 decides whether this row opens a submenu. A
                            // value above 1, for example "2", makes a JMenu header. A null or "0"
                            // or "1" makes a plain item.
                            String ai = dArrL[lIdx + 1][1];
                            int prefSiz = Integer.parseInt("0" + (ai == null ? "" : ai));
                            if (prefSiz > 1) {
                                // 1-n prefSiz
                                parentItem = new JMenu(menuLabel);
                                if (iconPath.length() > 0 && img != null) {
                                    parentItem
                                            .setIcon(new ImageIcon(
                                                img));
                                }
                                else {
                                    parentItem.setIcon(ico_rollback_off);
                                }
                                // parentItem now points at this submenu, so the following
                                // non-top-level rows fill it until the next header.
                                this.add(parentItem);
                            }
                            else {
                                // 1-1

                                mi =
                                        new IndexedMenuItem(this, commandId,
                                                menuLabel, this);
                                if (iconPath.length() > 0 && img != null) {
                                    mi.setIcon(new ImageIcon(img));
                                }
                                else {
                                    mi
                                            .setIcon(ico_rollback_off);
                                }
                                // State 0 shows the item disabled. State 2 builds the item but
                                // puts a separator in its place.
                                if (caseLadder == 0) {
                                    mi.setEnabled(false);
                                }
                                if (caseLadder == 2) {
                                    this.addSeparator();
                                }
                                else {
                                    this.add(mi);
                                }
                            }

                        }

                    }
                    else {
                        if (menuLabel.equals("-")) {
                            parentItem.addSeparator();
                        }
                        else {
                            mi =
                                    new IndexedMenuItem(this, commandId,
                                            menuLabel, this);
                            if (iconPath.length() > 0 && img != null) {
                                mi.setIcon(new ImageIcon(img));
                            }
                            else {
                                mi
                                        .setIcon(ico_rollback_off);
                            }
                            if (caseLadder == 0) {
                                mi.setEnabled(false);
                            }
                            if (caseLadder == 2) {
                                parentItem.addSeparator();
                            }
                            else {
                                parentItem.add(mi);
                            }
                        }
                    }

                }
                // The index also advances past rows that were skipped for a null column 3.
                ++lIdx;

            }
        }
        else {

            System.out.println("" + dArrL[lIdx][0] + ": " + dArrL[lIdx][6]);

        }
        this.context.app.mainFrame.toggleMenu(1, this, 0, 0);
    }

    /**
     * These three focus overrides only delegate to the superclass. Being final, they cannot be
     * changed by subclasses.
     */
    public final boolean requestFocus(boolean temporary) {
        return super.requestFocus(temporary);
    }

    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    /**
     * column and text are passed through to buildMenu. The menu is fully built before the
     * constructor returns.
     */
    public ContextMenu(ClientContext context, int fieldId, int row, int column,
            int columnKey, String text, long recordId) {
        this.context = context;
        this.buildMenu(fieldId, row, column, columnKey, text, recordId);
    }

    /**
     * Commands 2021 to 2023 stay on the client through queueCommand. Every other command is sent
     * with the window id, the stored fieldId and request kind 1000.
     */
    public final void handleCommand(int command) {
        if (command != 2021 && command != 2022 && command != 2023) {
            this.context.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", command,
                this.context.windowId, this.fieldId, 0, 0, 0, 0, 1000, "", "", "");
            System.out.println("LZ check order!");
        }
        else {
            this.context.app.mainFrame.queueCommand(command, 0, 0, 0, 0);
        }

    }

}
