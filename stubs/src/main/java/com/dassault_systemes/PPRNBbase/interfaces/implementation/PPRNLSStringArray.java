/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;

public class PPRNLSStringArray implements PPRNLSStringArrayIF {
    public PPRNLSStringArray(String[] a0) { }
    public PPRNLSStringArray(Object a0, Object a1) { }
    public PPRNLSStringArray() { }
}
