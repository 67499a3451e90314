/* Stand-in for the host's base icon model: no icon of its own; the state-based icon is the adapter's getIconName. */
package com.dassault_systemes.PPRNBregistry.services.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectIconModelImpl implements PPRObjectIconModelIF {
    public PPRObjectIconModelImpl() { }
    public String getIconName(CATSession a0, PortalUID a1, int a2) { return null; }
    public Object getObjectStateBasedIconName(CATSession session, PortalUID uid, int state) { return getIconName(session, uid, state); }
}
