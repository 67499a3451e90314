/* Stand-in for the host's data object of a portal id: it keeps the portal id it was made for. */
package com.dassault_systemes.pprnblcabase.utils.pprobject;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class ENOVPortalUIDDataObject implements ENOVIDataObject {
    private PortalUID uid;

    public ENOVPortalUIDDataObject(PortalUID uid, CATSession session) { this.uid = uid; }
    public ENOVPortalUIDDataObject() { }
    public PortalUID getPortalUID() { return uid; }
    public String getObjectName() { return uid == null ? null : uid.getType(); }
}
