/* Stand-in for the host type com.dassault_systemes.catjdialog.CATLink: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATLink extends CATDialog {
    public CATLink(CATFrame a0, String a1) { }
    public CATLink() { }
    public CATNotification getNavigateNotification() { return null; }
    public String getTitle() { return null; }
    public void setEnable(boolean a0) {}
    public void setImage(String a0) {}
    public void setTitle(String a0) {}
    public void setTooltip(String a0) {}
}
