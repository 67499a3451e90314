/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVBaseDataResolutionObject {
    public ENOVBaseDataResolutionObject(ENOVILogonToken a0) { }
    public ENOVBaseDataResolutionObject() { }
}
