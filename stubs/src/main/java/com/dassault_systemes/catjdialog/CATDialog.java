/* Stand-in for the host type com.dassault_systemes.catjdialog.CATDialog: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.Enumeration;

public class CATDialog extends CATCallbackSource {
    public CATDialog() { }
    public CATDialog(CATDialog a0, String a1) { }
    public CATDialog getChild(String a0) { return null; }
    public Enumeration getChildren() { return null; }
    public CATNotification getDestroyNotification() { return null; }
    public String getNLS(String a0, String a1) { return null; }
    public String getName() { return null; }
    public CATDialog getParent() { return null; }
    public String getPath() { return null; }
    public CATNotification getRemoveChildNotification() { return null; }
    public CATSession getSession() { return null; }
    public void hasCallback(CATNotification a0) {}
    public void requestDestruction() {}
    public void sendNotification(CATNotification a0) {}
    public void setVisibility(boolean a0) {}
}
