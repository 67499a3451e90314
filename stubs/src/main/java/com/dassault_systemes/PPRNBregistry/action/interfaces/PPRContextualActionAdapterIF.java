/* Stand-in for the host's contract of an adapter that offers commands on selected objects. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRContextualActionAdapterIF {
    ActionRepSet getActionsOn(CATSession session, PPRWidgetDialogContextIF context, PortalUID[] uids);
}
