/*
 * Sets up a JFileChooser from seven arguments: open or save, files or directories, a filter spec
 * "Description|pattern|...", a start directory, an initial name and a 1-based filter index given
 * as text. In file mode the spec is parsed in two passes into mDescriptions and mPatterns, and
 * each pair becomes an ExtensionFileFilter. The pair at the given index is not added with the
 * others but made the current filter afterwards. getFilterIndex later maps the selected filter's
 * description back to that 1-based index. In directory mode the filter text only extends the
 * title, and the initial name serves as start folder.
 */
import java.io.File;

import javax.swing.JFileChooser;

public class FilterFileChooser extends JFileChooser {
    /**
     * Replaced by "*.*|*.*" when shorter than 3 characters.
     */
    private String mFilterSpec;  //"Text|*.txt|All|*.*";
    /**
     * Sized entries + 1, so the last slot stays null; with "Text|*.txt|All|*.*" this holds "Text",
     * "All", null.
     */
    private String[] mDescriptions;      //"Text"
    private String[] mPatterns;      //"*.txt"

    /**
     * Returns the 1-based position of the current filter's description in mDescriptions, or 0 if there is
     * none. mDescriptions is only filled in file mode with a non-empty spec.
     */
    public int getFilterIndex() {
        // Matching is by description text, so with equal descriptions the first wins, and a filter
        // not built here gives 0.
        System.out.println("get_File_Filterindex()");
        //Get Filter:
        String wx = getFileFilter().getDescription();
        System.out.println("wx=" + wx);

        // The null test covers directory mode and an empty spec, where the arrays are never
        // created; the trailing null slot never matches because equals(null) is false.
        for (int i = 0; mDescriptions != null && i < mDescriptions.length; i++) {
            System.out.println("Pos1[" + i + "]=" + mDescriptions[i]);
            if (wx.equals(mDescriptions[i])) {
                System.out.println("return " + i + "+1;");
                return i + 1;
            }
        }
        System.out.println("return 0");
        return 0;
    }

    /*
        * Constructor:
        * int in_Save_or_Load,
        * int in_Filesorpath,
        * String in_Desc,
        * String in_Filter,
        * String in_CurDir,
        * String in_InitialFilename,
        * String in_SetFilterIndex
       */
    public FilterFileChooser(int in_Save_or_Load, int in_Filesorpath,
                             String in_Desc, String in_Filter, String in_CurDir,
                             String in_InitialFilename,
                             String in_SetFilterIndex
    ) {
        super();
        System.out.println("after super");

        String wFilename = in_InitialFilename;
        System.out.println("C_Meso_FileChooser(Save_or_Load=" + in_Save_or_Load +
                ", Filesorpath=" + in_Filesorpath + ", P3=" + in_Desc +
                ", P4=" + in_Filter + ", P5=" + in_CurDir + ", String P6P=" +
                in_InitialFilename + ",P2=" + in_SetFilterIndex + ")");
        //Convert SetFilterIndexString to Integer
        int wSetFilterIndex = Integer.parseInt("0" + in_SetFilterIndex);
        // The value came from parsing "0" plus the argument, so "" gives 0 and "2" gives 2, while
        // null, a sign or any non-digit makes parseInt throw before anything is configured.
        System.out.println("SetFilterIndex=" + wSetFilterIndex);

        //Get FileChooser
        String wDialogTitle = "";

        // Only a file save preselects the initial name as the selected file; both directory cases
        // share one title.
        if (in_Filesorpath == 0) {
            System.out.println("*1");

            if (in_Save_or_Load == 0) {
                System.out.println("*1a");
                setDialogType(JFileChooser.OPEN_DIALOG);
                System.out.println("*1b");
                wDialogTitle = "Datei " + wFilename + " Laden ";
            } else //Save
            {
                System.out.println("*1c");
                setDialogType(JFileChooser.SAVE_DIALOG);
                System.out.println("*1d");
                wDialogTitle = "Datei " + wFilename + " Speichern ";
                File f = new File(wFilename);
                setSelectedFile(f);
            }
        } else {
            System.out.println("*2");
            //Set Dialog Type
            if (in_Save_or_Load == 0) {
                System.out.println("*2a");
                setDialogType(JFileChooser.OPEN_DIALOG);
                System.out.println("*2b");
                wDialogTitle = "Verzeichnis " + wFilename + " auswählen";
            } else //Save
            {
                System.out.println("*2c");
                setDialogType(JFileChooser.SAVE_DIALOG);
                System.out.println("*2d");
                wDialogTitle = "Verzeichnis " + wFilename + " auswählen";
            }
        }
        System.out.println("MDialogTitle=" + wDialogTitle);

        // The same flag as above now picks the selection mode and the filter setup.
        if (in_Filesorpath == 0) {
            System.out.println("*3");
            setFileSelectionMode(JFileChooser.FILES_ONLY);

            System.out.println("*3a");
            setDialogTitle(wDialogTitle);

            System.out.println("*3d");
            mFilterSpec = in_Filter; //"Text|*.txt|All|*.*";

            System.out.println("*3e");
            // in_CurDir must not be null; a path that is not an existing directory is ignored.
            if (!in_CurDir.equals("")) {
                System.out.println("*3f");
                File f = new File(in_CurDir);
                if (f.isDirectory()) {
                    setCurrentDirectory(f);
                }
            }
            System.out.println("*3g");

            // An empty spec keeps the accept-all filter and leaves both arrays null; otherwise the
            // accept-all filter is dropped.
            if (!mFilterSpec.equals("")) {
                System.out.println("*3h");
                setAcceptAllFileFilterUsed(false);
                for (int i = 0; i <= 1; i++) {
                    /*
                    * Filter spec is "Description|pattern|Description|pattern...".
                    * Pass 0 counts the entries and sizes the arrays,
                    * pass 1 fills them and adds the file filters.
                   */
                    int wPos3A = -1;
                    int wPos3B = -1;
                    // wPos3A and wPos3B hold the positions of the '|' after the current
                    // description and after its pattern, and wPos is the entry number.
                    int wPos = 0;
                    //Check safety marge:
                    if (mFilterSpec.length() < 3) {
                        // The check repeats in each pass, but after the first replacement the spec
                        // has 7 characters.
                        mFilterSpec = "*.*|*.*";
                    }

                    do {
                        // For "Text|*.txt|All|*.*" the first round finds bars at 4 and 10, the
                        // second at 14 and then -1, so pass 0 counts 2 entries.
                        wPos3A = mFilterSpec.indexOf("|", wPos3B + 1);
                        if (i == 1) {
                            mDescriptions[wPos] = mFilterSpec.substring(wPos3B + 1, wPos3A);
                            System.out.println("Pos1[" + wPos + "]=" + mDescriptions[wPos]);
                        }
                        wPos3B = mFilterSpec.indexOf("|", wPos3A + 1);
                        if (i == 1) {
                            // With no further bar, the last pattern runs to the end of the spec.
                            if (wPos3B == -1) {
                                mPatterns[wPos] =
                                        mFilterSpec.substring(wPos3A + 1, mFilterSpec.length());
                            } else {
                                mPatterns[wPos] =
                                        mFilterSpec.substring(wPos3A + 1, wPos3B);
                            }
                            System.out.println("Pos2[" + wPos + "]=" + mPatterns[wPos]);

                            //Filter in Pos2 ?
                            if ((mDescriptions[wPos].length() != 0) &&
                                    (mPatterns[wPos].length() != 0)) {
                                System.out.println("(" + wPos + "==(" + (wSetFilterIndex - 1) +
                                        ") && " + wSetFilterIndex + "!=0)");
                                // Index 0 adds every pair; otherwise the entry at index - 1 is
                                // skipped here and set as the current filter after the loop.
                                if ((wPos != (wSetFilterIndex - 1)) || (wSetFilterIndex == 0)) {
                                    addChoosableFileFilter(new ExtensionFileFilter(mDescriptions[wPos], mPatterns[wPos]));
                                    System.out.println("(addChoosableFileFilter( new C_Meso_FileFilter(" +
                                            mDescriptions[wPos] + "," + mPatterns[wPos] + "));");
                                }
                            }
                        }
                        // The loop stops once either bar is missing, which ends the last
                        // description-pattern pair.
                        wPos++;
                    } while ((wPos3A != -1) && (wPos3B != -1));
                    if (i == 0) //Dimension arrays on 0 call
                    {
                        // Arrays are created after pass 0 so pass 1 can fill them.
                        mDescriptions = new String[wPos + 1];
                        mPatterns = new String[wPos + 1];
                    }

                    //Setup last filefilter on 1 call
                    if (i == 1) {
                        //set given filter at index
                        if (wSetFilterIndex < mDescriptions.length &&
                                wSetFilterIndex - 1 >= 0) {
                            // The length is entries + 1, so the test above accepts 1 to entries.
                            // With 2 entries, index 2 selects mDescriptions[1].
                            if (mDescriptions[wSetFilterIndex - 1].length() > 0) {
                                //Set given FileFilter:
                                setFileFilter(new ExtensionFileFilter(mDescriptions[wSetFilterIndex - 1],
                                        mPatterns[wSetFilterIndex - 1]));
                                // The current filter is a new ExtensionFileFilter, so
                                // getFilterIndex finds it by its description, not by identity.
                                System.out.println(wSetFilterIndex - 1 +
                                        "..(addChoosableFileFilter( new C_Meso_FileFilter(" +
                                        mDescriptions[wSetFilterIndex - 1] + "," + mPatterns[
                                        wSetFilterIndex - 1] + "));");
                            }
                        }
                    }
                }
            }
        } else {
            System.out.println("*4");
            // Directory mode uses no filters, so the arrays stay null and getFilterIndex returns
            // 0.
            setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            System.out.println("*4h");
            setDialogTitle(wDialogTitle + " " + in_Filter);

            System.out.println("P6=" + wFilename);
            // wFilename must not be null; it becomes the start folder only if it is an existing
            // directory, and exceptions from this step are printed and ignored.
            if (!wFilename.equals("")) {
                try {
                    System.out.print("#1");
                    File fwl2 = new File(wFilename);
                    System.out.print("#2");
                    if (fwl2.isDirectory()) {
                        System.out.print("#3");
                        setCurrentDirectory(fwl2);
                        System.out.print("#4");
                    }
                    System.out.print("#5");
                } catch (Exception ex) {
                    System.out.println("Error at setting Folder " + ex.getMessage());
                }
            }
            System.out.println("*6");
        }
        System.out.println("*7");
    }
}
