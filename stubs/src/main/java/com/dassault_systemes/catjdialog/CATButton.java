/* Stand-in for the host type com.dassault_systemes.catjdialog.CATButton: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATButton extends CATDialog {
    public CATButton(CATDialog a0, String a1) { }
    public CATButton() { }
    public String getButtonActivatedNotification() { return null; }
    public boolean getEnable() { return false; }
    public String getTitle() { return null; }
    public String getTooltip() { return null; }
    public void setEnable(boolean a0) {}
    public void setTitle(String a0) {}
    public void setTooltip(String a0) {}
}
