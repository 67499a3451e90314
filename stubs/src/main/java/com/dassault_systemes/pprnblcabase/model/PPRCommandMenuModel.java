/* Stand-in for the host's object-view commands of an object (PPRCommandMenuModel): the stand-in host has one view, "Properties", its properties page. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRCommandMenuModel {
    public PPRCommandMenuModel(PortalUID uid, CATSession session) { }
    public PPRCommandMenuModel() { }

    /** The view command of that name, or null. */
    public PPRCommandMenuModel.Command getCommand(String name) { return "Properties".equals(name) ? new Command() : null; }

    /** Opens the object's properties page in the dialog's window, as the host's view command does. */
    public static class Command {
        public void execute(CATSession session, CATDialog dialog, PortalUID uid, Object data) {
            session.setVolatileProperty("PortalUID", uid);
            CATDocumentManager.getDocumentManager(dialog).stack("pprObjectProperties", null);
        }
    }
}
