import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * One entry of FilterFileChooser's filter spec: a description, kept as given because
 * getFilterIndex finds the entry by it, and a pattern "*.x" ("*.*" takes every file). Folders
 * always pass, so that the user can move through them.
 */
public class ExtensionFileFilter extends FileFilter {
    private String description;
    private String pattern;

    public ExtensionFileFilter(String description, String pattern) {
        this.description = description;
        this.pattern = pattern;
    }

    public boolean accept(File f) {
        return f.isDirectory() || pattern.equals("*.*")
                || f.getName().toLowerCase().endsWith(pattern.substring(1).toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
