/* Stand-in for the host type com.dassault_systemes.catjdialog.CATWebPartFrame: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATWebPartFrame extends CATDialog {
    public CATWebPartFrame(CATFrame a0, String a1) { }
    public CATWebPartFrame() { }
    public void setBorder(boolean a0) {}
    public void setTitle(String a0) {}
}
