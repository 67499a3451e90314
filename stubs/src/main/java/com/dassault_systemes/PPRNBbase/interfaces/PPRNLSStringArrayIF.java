/* Stand-in for the host's list of translated strings. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRNLSStringArrayIF {
    String getInternalName(int index);
    String getNLSName(CATSession session, int index);
    int getNameCount();
}
