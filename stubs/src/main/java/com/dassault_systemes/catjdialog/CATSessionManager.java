/* Stand-in for the host's session manager: the main window and the named command windows of a session. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CATSessionManager {
    private static final Map<CATSession, CATSessionManager> managers = new WeakHashMap<>();
    private final CATDocumentManager main;
    private final Map<String, CATDocumentManager> windows = new LinkedHashMap<>();
    private final CATSession session;

    private CATSessionManager(CATSession session) {
        this.session = session;
        main = new CATDocumentManager(null, "main", session);
    }

    public static synchronized CATSessionManager getSessionManager(CATSession session) {
        return managers.computeIfAbsent(session, CATSessionManager::new);
    }

    public CATDocumentManager main() { return main; }

    public CATDocumentManager getCommandWindow(String name) { return windows.get(name); }

    public CATDocumentManager newCommandWindow(String name, boolean modal) {
        CATDocumentManager w = new CATDocumentManager(null, name, session);
        windows.put(name, w);
        return w;
    }

    /** All windows: the main one first, then the command windows. */
    public List<CATDocumentManager> windows() {
        List<CATDocumentManager> all = new ArrayList<>();
        all.add(main);
        all.addAll(windows.values());
        return all;
    }

    /** A widget by path (document/child/...) in any window, or the top of a document by its name. */
    public CATDialog getDialog(String path) {
        if (path == null) return null;
        String first = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        for (CATDocumentManager w : windows())
            for (CATDocumentManager.Document d : w.documents())
                if (d.root != null && (d.name.equals(first) || first.equals(d.root.getName())))
                    return first.equals(path) ? d.root : d.root.getChild(path.substring(first.length() + 1));
        return null;
    }
}
