/* Stand-in for the host's HTML renderer: it finds a widget's renderer class by the widget's getExtensionClass naming and keeps what it writes. No browser. */
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATRect;
import java.lang.reflect.Method;

public class CATHTMLRenderer {
    private final CATDialog widget;

    public CATHTMLRenderer(CATDialog widget) { this.widget = widget; }
    public CATHTMLRenderer() { this(null); }

    public CATHTMLRenderer.Browser getBrowser() { return new Browser(); }

    /** The frame that holds the widget being rendered. */
    public CATFrame getFrame() {
        for (CATDialog d = widget; d != null; d = d.getParent()) if (d instanceof CATFrame) return (CATFrame) d;
        return new CATFrame();
    }

    public void getName(CATDialog a0) {}

    public static class Browser {
        public String getTypeTag() { return "Mozilla"; }
    }

    /**
     * The HTML of a widget with a renderer: the class named by its getExtensionClass(widget class, "html"),
     * rendered into a writer. Null when the widget names no renderer.
     */
    public static String render(CATDialog widget) {
        Method m = null;
        for (Class<?> c = widget.getClass(); c != null && m == null; c = c.getSuperclass())
            for (Method k : c.getDeclaredMethods())
                if (k.getName().equals("getExtensionClass") && k.getParameterCount() == 2) m = k;
        if (m == null) return null;
        CATHTMLDocumentWriter out = new CATHTMLDocumentWriter();
        try {
            m.setAccessible(true);
            String name = (String) m.invoke(widget, widget.getClass().getName(), "html");
            CATHTMLWidgetRenderer r = (CATHTMLWidgetRenderer) Class.forName(name).getConstructor().newInstance();
            r.render(new CATHTMLRenderer(widget), out, widget, new CATRect());
        } catch (java.lang.reflect.InvocationTargetException e) {
            return out + "(rendering failed: " + e.getCause() + ")";
        } catch (Exception e) {
            return out + "(rendering failed: " + e + ")";
        }
        return out.toString();
    }
}
