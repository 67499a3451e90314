/* Stand-in for the host type com.dassault_systemes.pprnblcabase.model.PPRCommandMenuModel: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRCommandMenuModel {
    public PPRCommandMenuModel(PortalUID a0, CATSession a1) { }
    public PPRCommandMenuModel() { }
    public PPRCommandMenuModel.Command getCommand(String a0) { return null; }
    public static class Command {
        public void execute(CATSession a0, CATDialog a1, PortalUID a2, Object a3) {}
    }
}
