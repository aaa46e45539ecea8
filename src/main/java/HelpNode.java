/**
 * One topic of the help tree, read from a line of men.txt (HelpPanelInitializer): the tree shows
 * the title, and HelpFrame opens the page, a path under help/<language>/.
 */
class HelpNode {
    private String title;
    private String path;

    public HelpNode(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String toString() {
        return title;
    }
}
