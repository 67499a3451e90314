/* Host stand-in: the host's own pages (no project definition), found as classes stubhost.pages.<Name>. */
package stubhost;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import java.lang.reflect.InvocationTargetException;

public final class HostPages {
    private HostPages() { }

    /** The class of a host page: stubhost.pages.<name with a capital first letter>, or null. */
    static Class<?> pageClass(String name) {
        try {
            return Class.forName("stubhost.pages." + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Opens a host page as the document's root: new Page(window, name); false when the host has no such page. */
    static boolean open(CATDocumentManager window, CATDocumentManager.Document d) {
        Class<?> c = pageClass(d.name);
        if (c == null) return false;
        try {
            CATDialog page = (CATDialog) c.getConstructor(CATDocumentManager.class, CATDocumentManager.Document.class).newInstance(window, d);
            d.root = page;
            d.controller = page;
            return true;
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(d.name, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(d.name, e);
        }
    }
}
