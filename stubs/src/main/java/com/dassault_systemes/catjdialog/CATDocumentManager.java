/* Stand-in for the host's document manager: a window with a stack of documents, each built from a dialog definition or a host page. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubhost.Documents;
import stubhost.Messages;

public class CATDocumentManager extends CATDialog {
    /** One stacked document: its root widget, its controller and its parameters. */
    public static class Document {
        public final String name;
        /** The name the code gave the document (stack's second argument when it is a bare name), or null. */
        public String id;
        public CATDialog root;
        public Object controller;
        public final Map<String, Object> parameters = new LinkedHashMap<>();
        /** Run once the document is unstacked (an adapter logon waiting for its dialog to close). */
        public Runnable onClose;

        public Document(String name) { this.name = name; }
    }

    private final List<Document> stack = new ArrayList<>();

    public CATDocumentManager(Object owner, String name, CATSession session) {
        super(null, name);
        setSession(session);
    }

    public CATDocumentManager() { }

    /** The manager of the window that holds the widget. */
    public static CATDocumentManager getDocumentManager(CATDialog widget) {
        for (CATDialog d = widget; d != null; d = d.getParent())
            if (d instanceof CATDocumentManager) return (CATDocumentManager) d;
        return CATSessionManager.getSessionManager(widget != null ? widget.getSession() : CATSession.getCurrentSession()).main();
    }

    /** The name of the document that holds the widget: the name the code gave it, else its dialog name. */
    public static String getDocument(CATDialog widget) {
        Document d = documentOf(widget);
        return d == null ? null : d.id != null ? d.id : d.name;
    }

    /** The document that holds the widget, in whatever window. */
    public static Document documentOf(CATDialog widget) {
        CATDialog top = widget;
        while (top != null && top.getParent() != null && !(top.getParent() instanceof CATDocumentManager)) top = top.getParent();
        if (top == null || !(top.getParent() instanceof CATDocumentManager)) return null;
        for (Document d : ((CATDocumentManager) top.getParent()).stack) if (d.root == top) return d;
        return null;
    }

    public List<Document> documents() { return new ArrayList<>(stack); }
    public Document top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    public void MessageBox(String title, String text, int type) { Messages.add("message", title, text); }

    public void errorBox(Exception e, String title, int type) { Messages.add("error", title, e.getMessage()); }

    /** Opens the dialog in this window (a command window); the caller's path is the document's id. */
    public CATDialog activate(String name, String callerPath) {
        Document d = Documents.open(this, name, null);
        if (d == null) return null;
        d.id = callerPath;
        return push(d).root;
    }

    public CATDialog getActiveCommand() { return top() == null ? null : top().root; }

    /** The host redraws the window after its caller rebuilt widgets in it; nothing is rendered here, and the documents stay open. */
    public void reset() { }

    /** Opens a document on top of the stack; params are k=v/k=v. Returns its root widget, or null when it failed. */
    public CATDialog stack(String name, String params) {
        Document d = Documents.open(this, name, params);
        return d == null ? null : push(d).root;
    }

    /** Puts an opened document on top and starts it (a test behind a licence check pushes one it built). */
    public Document push(Document d) {
        stack.add(d);
        Documents.started(d);
        return d;
    }

    public void stackReplace(String name, String params) {
        if (!stack.isEmpty()) unstack();
        stack(name, params);
    }

    public void unstack() {
        if (stack.isEmpty()) return;
        Document d = stack.remove(stack.size() - 1);
        if (d.root != null) d.root.requestDestruction();
        if (d.onClose != null) stubhost.Events.later(d.onClose);
    }
}
