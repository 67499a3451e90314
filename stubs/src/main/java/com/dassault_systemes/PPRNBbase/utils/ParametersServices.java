/* Stand-in for the host type com.dassault_systemes.PPRNBbase.utils.ParametersServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;

public class ParametersServices {
    public static String convertToString(Hashtable a0, char a1, char a2) { return null; }
}
