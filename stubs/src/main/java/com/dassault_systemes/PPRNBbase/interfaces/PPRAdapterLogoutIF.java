/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRAdapterLogoutIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRAdapterLogoutIF {
    default void logout(CATSession a0, String a1) {}
}
