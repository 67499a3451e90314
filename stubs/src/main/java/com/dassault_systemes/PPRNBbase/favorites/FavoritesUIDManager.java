/* Stand-in for the host type com.dassault_systemes.PPRNBbase.favorites.FavoritesUIDManager: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.favorites;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public class FavoritesUIDManager {
    public static PortalUID getOriginalPortalUID(PortalUID a0) { return null; }
}
