/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.viewer.PPRViewerServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.viewer;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRViewerServices {
    public static boolean isViewerFormatNative(CATSession a0, PortalUID a1) { return false; }
}
