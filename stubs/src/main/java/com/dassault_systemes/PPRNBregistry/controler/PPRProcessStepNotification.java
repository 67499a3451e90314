/* Stand-in for the host's process-step notification: a step of a host process (such as an adapter logon) is over. */
package com.dassault_systemes.PPRNBregistry.controler;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPRProcessStepNotification extends CATNotification {
    private final CATDialog dialog;

    public PPRProcessStepNotification(CATDialog dialog) { super("PPRProcessStepNotification"); this.dialog = dialog; }
    public String toString() { return "process step done" + (dialog == null ? "" : " by " + dialog.getName()); }
}
