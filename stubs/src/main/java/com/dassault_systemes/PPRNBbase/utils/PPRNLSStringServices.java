/* Stand-in for the host type com.dassault_systemes.PPRNBbase.utils.PPRNLSStringServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.utils;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSStringServices {
    public static Object convertToString(CATSession a0, PPRNLSStringArrayIF a1, boolean a2) { return null; }
    public static PPRNLSStringIF getNLSString(CATSession a0, PPRNLSStringArrayIF a1, String a2, int a3) { return null; }
}
