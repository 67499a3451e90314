/* Stand-in for the host's help pages per object type. */
package com.dassault_systemes.PPRNBregistry.services.type;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRTypeBasedHelpURIServices {
    /** The host here has no help pages: null, and the code shows no help link. */
    public static String getTypeBasedHelpURL(CATSession session, PortalUID uid) { return null; }
}
