/* Host stand-in: builds widgets from the project's dialog definitions (dialogs/<name>.xml), injects them and binds callbacks. */
package stubhost;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DialogLoader {
    private static final String[] WIDGET_PACKAGES = {"com.dassault_systemes.catjdialog.", "com.dassault_systemes.PPRNBJdialog.dialog."};

    private DialogLoader() { }

    /** The root element of dialogs/<name>.xml, or null when the project has no such definition. */
    public static Element definition(String name) {
        if (name == null) return null;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("dialogs/" + name + ".xml")) {
            if (in == null) return null;
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("dialog definition " + name, e);
        }
    }

    /**
     * Builds the widgets of definition `name` under `parent`, injects them into `target`'s fields of the
     * same name (or of the name in a widget's `field` attribute, for a widget named otherwise, e.g. after
     * its dialog) and binds the definition's callbacks to `target`. Creation notifications are queued.
     * Returns false when there is no such definition.
     */
    public static boolean build(CATDialog parent, String name, Object target) {
        Element def = definition(name);
        if (def == null) return false;
        build(def, parent, name, target);
        return true;
    }

    /**
     * Builds the definition of a widget or search-widget controller (the third argument of its
     * constructor). A definition named like a dialog keeps the widget's own part in a
     * {@code <definition>} child; without one the whole file is the widget's definition.
     */
    public static boolean buildWidget(CATDialog parent, String name, Object target) {
        Element def = definition(name);
        if (def == null) return false;
        for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals("definition")) def = (Element) n;
        build(def, parent, name, target);
        return true;
    }

    private static void build(Element def, CATDialog parent, String name, Object target) {
        if (parent.getDefinition() == null) parent.setDefinition(name);
        List<CATDialog> created = new ArrayList<>();
        for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && !((Element) n).getTagName().equals("definition")) create((Element) n, parent, target, created);
        bind(def, parent, target);
        for (CATDialog w : created) queueCreate(w);
    }

    /** Queues the "Create" notification of a widget, as the host sends it once the widget exists (not if it was destroyed meanwhile, e.g. its document failed to open). */
    public static void queueCreate(CATDialog w) {
        if (w.hasCallbacks(CATDialog.CREATE)) Events.later(() -> { if (!destroyed(w)) w.sendNotification(new CATNotification(CATDialog.CREATE)); });
    }

    private static boolean destroyed(CATDialog w) {
        for (CATDialog c = w; c.getParent() != null; c = c.getParent()) if (!c.getParent().children().contains(c)) return true;
        return false;
    }

    private static void create(Element e, CATDialog parent, Object target, List<CATDialog> created) {
        String name = e.getAttribute("name");
        CATDialog w = newWidget(widgetClass(e, target), parent, name);
        if (e.hasAttribute("title")) w.setTitle(e.getAttribute("title"));
        inject(target, e.hasAttribute("field") ? e.getAttribute("field") : name, w);
        bind(e, w, target);
        created.add(w);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) create((Element) n, w, target, created);
    }

    /** Binds each on<Event>="method" attribute of the element to the widget's notification of that kind. */
    private static void bind(Element e, CATDialog w, Object target) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().startsWith("on") && a.getName().length() > 2)
                w.addCallback(a.getName().substring(2), target, a.getValue(), null);
        }
    }

    private static Class<?> widgetClass(Element e, Object target) {
        String tag = e.getTagName();
        try {
            if (e.hasAttribute("class")) return Class.forName(e.getAttribute("class"));
            Field f = field(target.getClass(), e.getAttribute("name"));
            if (f != null && f.getType().getSimpleName().equals(tag)) return f.getType();
            for (String p : WIDGET_PACKAGES) {
                try { return Class.forName(p + tag); } catch (ClassNotFoundException ignored) { }
            }
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("widget class " + e.getAttribute("class"), ex);
        }
        throw new IllegalStateException("unknown widget " + tag);
    }

    /** A widget of that class under the parent: through a (parent, name) constructor, else a plain one. */
    public static CATDialog newWidget(Class<?> c, CATDialog parent, String name) {
        try {
            for (Constructor<?> k : c.getConstructors()) {
                Class<?>[] p = k.getParameterTypes();
                if (p.length == 2 && p[1] == String.class && p[0].isInstance(parent)) return (CATDialog) k.newInstance(parent, name);
            }
            CATDialog w = (CATDialog) c.getConstructor().newInstance();
            w.attach(parent, name);
            return w;
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw new IllegalStateException("creating " + name, ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("creating " + name, ex);
        }
    }

    static Field field(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return f;
        return null;
    }

    /**
     * Injects the widgets under root again into target's fields of their names that are still null: a
     * CATUserDialog builds its definition in its constructor, before its subclass's field initialisers run.
     */
    public static void reinject(CATDialog root, Object target) {
        for (CATDialog w : root.children()) {
            Field f = field(target.getClass(), w.getName());
            try {
                if (f != null && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    if (f.get(target) == null) inject(target, w.getName(), w);
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException("injecting " + w.getName(), ex);
            }
            reinject(w, target);
        }
    }

    private static void inject(Object target, String name, CATDialog w) {
        Field f = field(target.getClass(), name);
        if (f == null || !f.getType().isInstance(w) || java.lang.reflect.Modifier.isStatic(f.getModifiers())) return;
        try {
            f.setAccessible(true);
            f.set(target, w);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("injecting " + name, ex);
        }
    }
}
