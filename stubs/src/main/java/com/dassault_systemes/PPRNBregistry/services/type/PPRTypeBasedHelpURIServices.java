/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.type.PPRTypeBasedHelpURIServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.type;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRTypeBasedHelpURIServices {
    public static String getTypeBasedHelpURL(CATSession a0, PortalUID a1) { return null; }
}
