/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.LCAPortalUIDConvertorIF: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface LCAPortalUIDConvertorIF {
    default PortalUID getPortalUID(CATSession a0, ENOVIDataObject a1) { return null; }
}
