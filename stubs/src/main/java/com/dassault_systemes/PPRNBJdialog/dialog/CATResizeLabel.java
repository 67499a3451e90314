/* Stand-in for the host type com.dassault_systemes.PPRNBJdialog.dialog.CATResizeLabel: only the members the adapter calls. */
package com.dassault_systemes.PPRNBJdialog.dialog;

import com.dassault_systemes.catjdialog.CATDialog;

public class CATResizeLabel extends CATDialog {
    public void setImage(Object a0) {}
    public void setTitle(String a0) {}
    public void setTooltip(String a0) {}
}
