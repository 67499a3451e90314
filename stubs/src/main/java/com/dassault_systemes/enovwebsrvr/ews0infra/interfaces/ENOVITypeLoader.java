/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeLoader: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

public interface ENOVITypeLoader {
    default ENOVIType getType(String a0, ENOVTypeMask a1, ENOVILogonToken a2) { return null; }
}
