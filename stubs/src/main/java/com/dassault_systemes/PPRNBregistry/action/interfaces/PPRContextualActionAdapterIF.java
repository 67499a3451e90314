/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRContextualActionAdapterIF {
    default ActionRepSet getActionsOn(CATSession a0, PPRWidgetDialogContextIF a1, PortalUID[] a2) { return null; }
}
