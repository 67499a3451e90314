/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.GraphWalkerIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public interface GraphWalkerIF {
    default PPRNLSStringArrayIF getAllRelTypes(CATSession a0, PortalUID a1) { return null; }
    default int expandCount(CATSession a0, PortalUID a1, int a2) { return 0; }
    default GraphNodeIF getRoot(CATSession a0, PortalUID a1) { return null; }
    default GraphNodeIF[] expand(CATSession a0, PortalUID a1, int a2) { return null; }
}
