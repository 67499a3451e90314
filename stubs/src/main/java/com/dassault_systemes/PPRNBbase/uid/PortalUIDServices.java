/* Stand-in for the host type com.dassault_systemes.PPRNBbase.uid.PortalUIDServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.uid;


public class PortalUIDServices {
    public static PortalUID convertToUID(String a0) { return null; }
}
