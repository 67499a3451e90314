/* Stand-in for the host's controller base: the document's root widget, the session and the document's parameters. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import stubhost.Documents;

public class LCABaseController {
    public CATDialog _dialog;
    public CATSession _session;

    public LCABaseController() { }

    /** A parameter of this controller's document. */
    public Object getParameter(String name) { return Documents.parameter(_dialog, name); }

    public void onCreate(CATDialog source, CATNotification n, Object data) {}

    /** The host calls it when the document becomes the active one. */
    public void onDocumentChanged(CATDialog source, CATNotification n, Object data) {}

    /** Opens a view (a dialog) on top of this controller's window. */
    public void stackView(String name, String params) {
        CATDocumentManager.getDocumentManager(_dialog).stack(name, params);
    }

    /** Closes this controller's document. */
    public void unstack() {
        CATDocumentManager window = CATDocumentManager.getDocumentManager(_dialog);
        CATDocumentManager.Document d = CATDocumentManager.documentOf(_dialog);
        if (d != null && window.top() == d) window.unstack();
    }
}
