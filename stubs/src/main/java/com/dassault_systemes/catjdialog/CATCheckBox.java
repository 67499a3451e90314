/* Stand-in for the host type com.dassault_systemes.catjdialog.CATCheckBox: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATCheckBox extends CATDialog {
    public CATCheckBox(CATFrame a0, String a1) { }
    public CATCheckBox() { }
    public boolean getState() { return false; }
    public CATNotification getStateChangedNotification() { return null; }
    public String getTitle() { return null; }
    public void setEnable(boolean a0) {}
    public void setState(boolean a0) {}
    public void setTitle(String a0) {}
}
