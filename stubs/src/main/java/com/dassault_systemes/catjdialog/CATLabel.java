/* Stand-in for the host type com.dassault_systemes.catjdialog.CATLabel: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATLabel extends CATDialog {
    public CATLabel(CATDialog a0, String a1) { }
    public CATLabel(CATDialog a0, String a1, int a2) { }
    public CATLabel() { }
    public String getTitle() { return null; }
    public void setImage(String a0) {}
    public void setLevel(int a0) {}
    public void setTitle(String a0) {}
    public void setTooltip(String a0) {}
}
