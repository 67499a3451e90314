/* Stand-in for the host's portal id services. */
package com.dassault_systemes.PPRNBbase.uid;

public class PortalUIDServices {
    public static PortalUID convertToUID(String uid) { return PortalUID.getPortalUID(uid); }
}
