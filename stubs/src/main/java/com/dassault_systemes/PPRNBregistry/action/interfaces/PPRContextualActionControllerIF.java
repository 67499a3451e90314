/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionControllerIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRContextualActionControllerIF {
    default ActionCtrlIF[] getActionController(CATSession a0, PPRWidgetDialogContextIF a1, String a2, PortalUID[] a3) { return null; }
    default String getPlmExecQuery(CATSession a0, PortalUID[] a1) { return null; }
    default String[] parsePlmProfileXml(String a0) { return null; }
    default void onAfterEnoviaInitAdaptersOK(String[] a0) {}
    default void onAfterEnoviaInitAdaptersKO(String[] a0, CATPPRCtrlError a1) {}
    default void onAfterCESInitAdaptersOK(String[] a0) {}
    default void onAfterCESInitAdaptersKO(String[] a0, CATPPRCtrlError a1) {}
}
