/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;

public class PPRNLSString implements PPRNLSStringIF {
    public PPRNLSString(String a0) { }
    public PPRNLSString(String a0, String a1) { }
    public PPRNLSString() { }
}
