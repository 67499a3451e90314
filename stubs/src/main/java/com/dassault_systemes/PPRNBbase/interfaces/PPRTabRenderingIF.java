/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.catjdialog.CATFrame;

public interface PPRTabRenderingIF {
    default int getPropertyTabCount() { return 0; }
    default PPRNLSStringIF getPropertyTabName(int a0) { return null; }
    default void renderPropertyTab(String a0, CATFrame a1) {}
}
