/* Stand-in for the host type com.dassault_systemes.catjdialog.CATSessionManager: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATSessionManager {
    public static CATSessionManager getSessionManager(CATSession a0) { return null; }
    public CATDocumentManager getCommandWindow(String a0) { return null; }
    public CATDialog getDialog(String a0) { return null; }
    public CATDocumentManager newCommandWindow(String a0, boolean a1) { return null; }
}
