/* Stand-in for the host type com.dassault_systemes.catjdialog.CATDialogBox: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATDialogBox extends CATDialog {
    public CATNotification getOKNotification() { return null; }
    public String getTitle() { return null; }
    public void setAPPLYEnable(boolean a0) {}
    public void setAPPLYTitle(String a0) {}
    public void setCANCELEnable(boolean a0) {}
    public void setCANCELTitle(String a0) {}
    public void setOKEnable(boolean a0) {}
    public void setOKTitle(String a0) {}
    public void setTitle(String a0) {}
}
