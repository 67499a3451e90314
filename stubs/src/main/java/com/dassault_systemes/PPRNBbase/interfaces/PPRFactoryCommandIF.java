/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRFactoryCommandIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjsystem.CATSession;

public interface PPRFactoryCommandIF {
    default String getCommand(CATSession a0, String a1, String a2, String a3, String a4) { return null; }
    default boolean isWidgetSupported(CATSession a0, String a1, String a2, String a3, String a4) { return false; }
}
