/* Stand-in for the CES Java API type CESAuthentication, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;

public class CESAuthentication {
    public CESAuthentication() { }
    public boolean login(ISDMWebServices a0, SessionTokenHolder a1) { return false; }
}
