/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.controler.PPRProcessStepNotification: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.controler;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPRProcessStepNotification extends CATNotification {
    public PPRProcessStepNotification(CATDialog a0) { }
    public PPRProcessStepNotification() { }
}
