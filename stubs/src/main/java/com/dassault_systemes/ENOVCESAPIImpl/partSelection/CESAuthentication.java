/* Stand-in for the CES Java API type CESAuthentication, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;

public class CESAuthentication {
    public CESAuthentication() { }
    public boolean login(ISDMWebServices a0, SessionTokenHolder a1) { return false; }
}
