/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;


public interface PPRQueryObjectsIF {
    default Object getObjectAttributeValue(String a0, String a1) { return null; }
    default String getObjectID(int a0) { return null; }
    default int getObjectsCount() { return 0; }
}
