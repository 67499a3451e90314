/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.implementation.PPRObjectIconModelImpl: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectIconModelImpl implements PPRObjectIconModelIF {
    public PPRObjectIconModelImpl() { }
    public String getIconName(CATSession a0, PortalUID a1, int a2) { return null; }
}
