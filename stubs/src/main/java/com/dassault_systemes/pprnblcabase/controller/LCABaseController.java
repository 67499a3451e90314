/* Stand-in for the host type com.dassault_systemes.pprnblcabase.controller.LCABaseController: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;

public class LCABaseController {
    public LCABaseController() { }
    public CATDialog _dialog;
    public CATSession _session;
    public Object getParameter(String a0) { return null; }
    public void onCreate(CATDialog a0, CATNotification a1, Object a2) {}
    public void onDocumentChanged(CATDialog a0, CATNotification a1, Object a2) {}
    public void stackView(String a0, String a1) {}
    public void unstack() {}
}
