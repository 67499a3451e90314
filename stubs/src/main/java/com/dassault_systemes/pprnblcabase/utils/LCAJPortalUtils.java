/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {
    public static String getObjectName(CATSession a0, PortalUID a1, int a2) { return null; }
    public static PortalUID getPortalUID(CATSession a0, ENOVIDataObject a1) { return null; }
    public static void getPortalUIDObject(CATSession a0, PortalUID a1) {}
    public static PortalUID getUUIDPortalUID(CATSession a0, String a1) { return null; }
}
