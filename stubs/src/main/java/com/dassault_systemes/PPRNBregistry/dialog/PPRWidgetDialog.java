/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.dialog.PPRWidgetDialog: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.dialog;

import com.dassault_systemes.catjdialog.CATDialog;

public class PPRWidgetDialog {
    public PPRWidgetDialog() { }
    public PPRWidgetDialog(CATDialog a0, String a1, String a2) { }
}
