/* Stand-in for the host's favorites: a favorite entry maps to the object it points to; the stand-in keeps no favorites. */
package com.dassault_systemes.PPRNBbase.favorites;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public class FavoritesUIDManager {
    /** The object a favorite entry points to; a UID that is no favorite entry is its own original. */
    public static PortalUID getOriginalPortalUID(PortalUID uid) { return uid; }
}
