/* Host stand-in: opens a document - a project dialog (definition + controller) or a host page - in a window. */
package stubhost;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import org.w3c.dom.Element;

public final class Documents {
    public static final String START = "Start", DOCUMENT_CHANGED = "DocumentChanged";

    private Documents() { }

    /** Parses k=v/k=v into the document's parameters; a bare k passes the session's volatile property k. */
    static void parse(String params, CATDocumentManager.Document d, CATSession session) {
        if (params == null) return;
        for (String pair : params.split("/")) {
            int eq = pair.indexOf('=');
            if (eq > 0) d.parameters.put(pair.substring(0, eq), pair.substring(eq + 1));
            else if (!pair.isEmpty()) d.parameters.put(pair, session.getVolatileProperty(pair));
        }
    }

    /** Builds the document, or records the failure and returns null (the host shows an error instead). */
    public static CATDocumentManager.Document open(CATDocumentManager window, String name, String params) {
        CATDocumentManager.Document d = new CATDocumentManager.Document(name);
        if (params != null && params.matches("[^=/]+")) d.id = params;
        parse(params, d, window.getSession());
        try {
            Element def = DialogLoader.definition(name);
            if (def != null) build(window, d, def);
            else if (!HostPages.open(window, d)) {
                Messages.add("error", name, "no such dialog: " + name);
                return null;
            }
            return d;
        } catch (RuntimeException e) {
            Throwable cause = e instanceof IllegalStateException && e.getCause() != null ? e.getCause() : e;
            Messages.error(name, cause);
            if (d.root != null) d.root.requestDestruction();
            return null;
        }
    }

    private static void build(CATDocumentManager window, CATDocumentManager.Document d, Element def) {
        Object ctrl;
        CATDialog root = null;
        try {
            Class<?> c = Class.forName(def.getAttribute("controller"));
            Constructor<?> named = constructor(c, CATDialog.class, String.class);
            if (named != null && CATDialog.class.isAssignableFrom(c)) {
                ctrl = named.newInstance(window, d.name);
                if (ctrl instanceof com.dassault_systemes.catjdialog.CATUserDialog) DialogLoader.reinject((CATDialog) ctrl, ctrl);
                if (((CATDialog) ctrl).getParent() == window) root = (CATDialog) ctrl;
            } else {
                root = new CATFrame(window, d.name);
                d.root = root;
                Constructor<?> one = constructor(c, CATDialog.class);
                ctrl = named != null ? named.newInstance(root, d.name) : one != null ? one.newInstance(root) : c.getConstructor().newInstance();
            }
            if (root == null) {
                root = new CATFrame(window, d.name);
                ((CATDialog) ctrl).attach(root, d.name);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(d.name, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(d.name, e);
        }
        d.root = root;
        d.controller = ctrl;
        if (ctrl instanceof LCABaseController) {
            ((LCABaseController) ctrl)._dialog = root;
            ((LCABaseController) ctrl)._session = root.getSession();
        }
        CATDialog parent = ctrl instanceof CATDialog && ((CATDialog) ctrl).getParent() != null ? (CATDialog) ctrl : root;
        if (!d.name.equals(parent.getDefinition())) DialogLoader.build(parent, d.name, ctrl);
        root.setDefinition(root.getDefinition() == null ? d.name : root.getDefinition());
        // the definition's own on<Event> attributes were bound to `parent`; the document root hears them too
        if (parent != root) DialogLoader.build(root, "", ctrl);
        DialogLoader.queueCreate(root);
    }

    private static Constructor<?> constructor(Class<?> c, Class<?>... types) {
        try { return c.getConstructor(types); } catch (NoSuchMethodException e) { return null; }
    }

    /** After the document is on the stack: creation notifications, then "Start", then the LCA life cycle. */
    public static void started(CATDocumentManager.Document d) {
        Events.flush();
        if (d.root == null) return;
        d.root.sendNotification(new CATNotification(START));
        Events.flush();
        if (d.controller instanceof LCABaseController)
            Events.invoke(d.controller, "onDocumentChanged", d.root, new CATNotification(DOCUMENT_CHANGED), null);
        Events.flush();
    }

    /** The document parameter of the document holding the widget, or null. */
    public static Object parameter(CATDialog widget, String name) {
        CATDocumentManager.Document d = CATDocumentManager.documentOf(widget);
        return d == null ? null : d.parameters.get(name);
    }
}
