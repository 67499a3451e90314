/* Stand-in for the host type com.dassault_systemes.catjdialog.CATFrame: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATFrame extends CATDialog {
    public CATFrame(CATDialog a0, String a1) { }
    public CATFrame() { }
    public void refreshOn(CATDialog a0, CATNotification a1) {}
    public void setColumnResizable(int a0, int a1) {}
    public void setConstraints(CATDialog a0, GC a1) {}
    public void setDefaultButton(CATButton a0) {}
    public void setRowResizable(int a0, int a1) {}
}
