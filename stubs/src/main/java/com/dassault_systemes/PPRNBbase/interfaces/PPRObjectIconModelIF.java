/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRObjectIconModelIF {
    default Object getObjectStateBasedIconName(CATSession a0, PortalUID a1, int a2) { return null; }
}
