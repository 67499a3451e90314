/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESAuthentication: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;

public class CESAuthentication {
    public CESAuthentication() { }
    public boolean login(ISDMWebServices a0, SessionTokenHolder a1) { return false; }
}
