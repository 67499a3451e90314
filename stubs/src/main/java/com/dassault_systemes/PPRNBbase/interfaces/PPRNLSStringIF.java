/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringIF {
    default String getInternalName() { return null; }
    default String getNLSName(CATSession a0) { return null; }
}
