/* Host stand-in: the message and error boxes, notifications and other host output, kept for the console and the tests. */
package stubhost;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Messages {
    private static final List<String> recorded = new ArrayList<>();
    private static final Logger LOG = Logger.getLogger("stubhost");

    private Messages() { }

    public static synchronized void add(String kind, String title, String text) {
        recorded.add(kind + " [" + title + "] " + text);
    }

    /** A failure inside the adapter's code that the host catches. */
    public static void error(String where, Throwable t) {
        add("error", where, String.valueOf(t));
        LOG.log(Level.FINE, where, t);
        if (Boolean.getBoolean("stubhost.trace")) t.printStackTrace();
    }

    /** What was recorded since the last call, in order; the list is then emptied. */
    public static synchronized List<String> take() {
        List<String> copy = new ArrayList<>(recorded);
        recorded.clear();
        return copy;
    }
}
