/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {
    /** The object's display name: its Nickname parameter, else its id, cut to max characters. */
    public static String getObjectName(CATSession session, PortalUID uid, int max) {
        if (uid == null) return null;
        Object nick = uid.extractParameters().get("Nickname");
        String name = nick != null ? nick.toString() : uid.getID();
        return name.length() > max ? name.substring(0, max) : name;
    }
    public static PortalUID getPortalUID(CATSession a0, ENOVIDataObject a1) { return null; }
    public static void getPortalUIDObject(CATSession a0, PortalUID a1) {}
    public static PortalUID getUUIDPortalUID(CATSession a0, String a1) { return null; }
}
