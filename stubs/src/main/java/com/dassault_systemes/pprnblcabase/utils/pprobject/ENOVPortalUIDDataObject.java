/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils.pprobject;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class ENOVPortalUIDDataObject implements ENOVIDataObject {
    public ENOVPortalUIDDataObject(PortalUID a0, CATSession a1) { }
    public ENOVPortalUIDDataObject() { }
}
