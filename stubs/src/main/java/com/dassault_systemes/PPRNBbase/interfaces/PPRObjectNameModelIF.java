/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRObjectNameModelIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRObjectNameModelIF {
    default String getObjectName(CATSession a0, PortalUID a1) { return null; }
    default String getTypeName(CATSession a0, PortalUID a1) { return null; }
}
