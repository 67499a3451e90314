/* Stand-in for the host's translated-string contract. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringIF {
    String getInternalName();
    String getNLSName(CATSession session);
}
