/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringArrayIF {
    default String getInternalName(int a0) { return null; }
    default String getNLSName(CATSession a0, int a1) { return null; }
    default int getNameCount() { return 0; }
}
