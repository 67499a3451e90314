/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.register;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.SessionToken;

public class WSRegisterManager {
    public static WSRegisterManager getRegisterManager(CATSession a0) { return null; }
    public String getConnectionInfo(String a0, String a1) { return null; }
    public String getImplPropertyForAdapter(CATSession a0, String a1, String a2) { return null; }
    public SessionToken getSessionToken(String a0) { return null; }
    public void registerSessionToken(String a0, SessionToken a1) {}
}
