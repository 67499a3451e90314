/* Stand-in for the host type com.dassault_systemes.catjdialog.CATDocumentManager: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATDocumentManager extends CATDialog {
    public CATDocumentManager(Object a0, String a1, CATSession a2) { }
    public CATDocumentManager() { }
    public static String getDocument(CATDialog a0) { return null; }
    public static CATDocumentManager getDocumentManager(CATDialog a0) { return null; }
    public void MessageBox(String a0, String a1, int a2) {}
    public CATDialog activate(String a0, String a1) { return null; }
    public void errorBox(Exception a0, String a1, int a2) {}
    public CATDialog getActiveCommand() { return null; }
    public void reset() {}
    public CATDialog stack(String a0, String a1) { return null; }
    public void stackReplace(String a0, String a1) {}
    public void unstack() {}
}
