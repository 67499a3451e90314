/* Stand-in for the host's contract of an adapter's controller of contextual commands: what running a command opens. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRContextualActionControllerIF {
    ActionCtrlIF[] getActionController(CATSession session, PPRWidgetDialogContextIF context, String actionId, PortalUID[] uids);
}
