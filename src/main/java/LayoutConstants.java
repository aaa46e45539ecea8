/**
 * Shared, mutable layout values; tabWidth sets the default tab spacing in TabAwareParagraphView.
 */
public class LayoutConstants {
  public static int tabWidth = 38;
  public static int scalePercent = 25;

}
