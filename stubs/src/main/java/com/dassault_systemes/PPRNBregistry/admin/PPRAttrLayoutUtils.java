/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.admin.PPRAttrLayoutUtils: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttrLayoutUtils {
    public static void renderAttrsInFrame(CATSession a0, PPRObjectModelIF a1, PPRAttributesDefinitionIF a2, CATFrame a3) {}
}
