/* Stand-in for the host's widget base: a named node in a widget tree, with title, visibility and session. Nothing is rendered. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class CATDialog extends CATCallbackSource {
    public static final String CREATE = "Create", DESTROY = "Destroy", REMOVE_CHILD = "RemoveChild";

    private String name;
    private CATDialog parent;
    private final List<CATDialog> children = new ArrayList<>();
    private CATSession session;
    private boolean visible = true;
    private boolean enabled = true;
    protected String title;
    protected String tooltip;
    /** The definition (dialogs/<name>.xml) that built this widget's children, if any. */
    String definition;

    public CATDialog() { }

    public CATDialog(CATDialog parent, String name) { attach(parent, name); }

    /** Puts this widget under its parent; the constructors of every widget call it. A named widget takes the place of the parent's child of that name; a window's stacked documents all stay. */
    public void attach(CATDialog parent, String name) {
        this.name = name;
        this.parent = parent;
        int same = -1;
        if (parent != null && name != null && !name.isEmpty() && !(parent instanceof CATDocumentManager))
            for (int i = 0; i < parent.children.size(); i++) if (name.equals(parent.children.get(i).name)) same = i;
        if (same >= 0) parent.children.set(same, this); else if (parent != null) parent.children.add(this);
        session = parent != null ? parent.getSession() : CATSession.getCurrentSession();
    }

    public String getName() { return name; }
    public CATDialog getParent() { return parent; }
    public CATSession getSession() { return session != null ? session : CATSession.getCurrentSession(); }
    public void setSession(CATSession session) { this.session = session; }

    /** A direct child by name, else a descendant; a name may also be a path a/b/c. */
    public CATDialog getChild(String childName) {
        if (childName == null) return null;
        int slash = childName.indexOf('/');
        if (slash > 0) {
            CATDialog first = getChild(childName.substring(0, slash));
            return first == null ? null : first.getChild(childName.substring(slash + 1));
        }
        for (CATDialog c : children) if (childName.equals(c.name)) return c;
        for (CATDialog c : children) {
            CATDialog found = c.getChild(childName);
            if (found != null) return found;
        }
        return null;
    }

    public Enumeration getChildren() { return new Vector<>(children).elements(); }
    public List<CATDialog> children() { return new ArrayList<>(children); }

    public String getPath() { return parent == null || parent instanceof CATDocumentManager ? name : parent.getPath() + "/" + name; }

    /** A dialog-local text: the catalog of the nearest enclosing definition, else the default. */
    public String getNLS(String key, String defaultValue) {
        for (CATDialog d = this; d != null; d = d.parent) {
            String text = getSession().getMessageCatalog().find(d.definition, key);
            if (text == null) text = getSession().getMessageCatalog().find(d.definition, d.name + "." + key);
            if (text != null) return text;
        }
        return defaultValue;
    }

    public void setDefinition(String definition) { this.definition = definition; }
    public String getDefinition() { return definition; }

    public CATNotification getDestroyNotification() { return new CATNotification(DESTROY); }
    public CATNotification getRemoveChildNotification() { return new CATNotification(REMOVE_CHILD); }

    /** Takes the widget out of its parent and tells both; the widgets under it are destroyed with it (first). */
    public void requestDestruction() {
        destroyed();
        if (parent != null) {
            parent.children.remove(this);
            parent.fire(parent, new CATNotification(REMOVE_CHILD));
        }
    }

    private void destroyed() {
        for (CATDialog c : children()) c.destroyed();
        fire(this, new CATNotification(DESTROY));
    }

    public boolean getVisibility() { return visible; }
    public void setVisibility(boolean visible) { this.visible = visible; }
    public boolean getEnable() { return enabled; }
    public void setEnable(boolean enabled) { this.enabled = enabled; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }

    public void hasCallback(CATNotification notification) { }

    /** Fires the notification's callbacks registered on this widget. */
    public void sendNotification(CATNotification notification) { fire(this, notification); }

    /** One line for the console: kind, name, title and state. */
    public String describe() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName()).append(' ').append(name);
        if (title != null && !title.isEmpty()) b.append(" \"").append(title).append('"');
        if (!enabled) b.append(" (disabled)");
        String state = state();
        if (state != null) b.append(' ').append(state);
        return b.toString();
    }

    /** The widget's own state for the console, or null. */
    protected String state() { return null; }
}
