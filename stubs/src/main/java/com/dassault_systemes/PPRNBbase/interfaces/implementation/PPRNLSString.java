/* Stand-in for the host's translated string: an internal name and the text shown for it. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSString implements PPRNLSStringIF {
    private final String internal, nls;

    public PPRNLSString(String name) { this(name, name); }
    public PPRNLSString(String internal, String nls) { this.internal = internal; this.nls = nls; }
    public String getInternalName() { return internal; }
    public String getNLSName(CATSession session) { return nls != null ? nls : internal; }
    public String toString() { return getNLSName(null); }
}
