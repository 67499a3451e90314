/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class ENOVBaseDataObject {
    public ENOVBaseDataObject(String a0, ENOVIType a1, ENOVILogonToken a2) { }
    public ENOVBaseDataObject() { }
    public ENOVWebType getWebType() { return null; }
}
