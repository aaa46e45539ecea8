/*
 * Mouse listener with only MouseAdapter's empty handlers, so it reacts to no mouse event.
 */
import java.awt.event.MouseAdapter;

final class EmptyMouseAdapter extends MouseAdapter {
}
