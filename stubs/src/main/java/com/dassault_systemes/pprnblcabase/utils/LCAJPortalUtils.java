/* Stand-in for the host's portal-object utilities. */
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
    public static PortalUID getPortalUID(CATSession session, ENOVIDataObject object) { return object == null ? null : object.getPortalUID(); }
    /** Loads the object into the host's cache; the host here keeps none, so it does nothing. */
    public static void getPortalUIDObject(CATSession session, PortalUID uid) {}
    /** The host here indexes no objects by UUID: null. */
    public static PortalUID getUUIDPortalUID(CATSession session, String uuid) { return null; }
}
