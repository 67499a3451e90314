/* Stand-in for the host type com.dassault_systemes.catjdialog.CATRadioButton: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATRadioButton extends CATDialog {
    public CATRadioButton(CATFrame a0, String a1) { }
    public CATRadioButton() { }
    public boolean getState() { return false; }
    public CATNotification getStateChangedNotification() { return null; }
    public String getTitle() { return null; }
    public void setGroup(CATRadioButtonGroup a0) {}
    public void setState(boolean a0) {}
    public void setTitle(String a0) {}
}
