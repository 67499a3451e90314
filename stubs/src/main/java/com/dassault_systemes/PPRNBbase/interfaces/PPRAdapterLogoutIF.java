/* Stand-in for the host's contract of an adapter's logout. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRAdapterLogoutIF {
    void logout(CATSession session, String login);
}
