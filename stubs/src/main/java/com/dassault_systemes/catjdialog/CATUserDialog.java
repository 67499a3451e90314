/* Stand-in for the host type com.dassault_systemes.catjdialog.CATUserDialog: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATUserDialog extends CATDialog {
    public CATUserDialog() { }
    public CATUserDialog(CATDialog a0, String a1, String a2) { }
}
