/* Stand-in for the host's translated-string services. */
package com.dassault_systemes.PPRNBbase.utils;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRNLSStringServices {
    /** The texts of the list (or the internal names when internal is true), as a String[]. */
    public static Object convertToString(CATSession session, PPRNLSStringArrayIF list, boolean internal) {
        if (list == null) return new String[0];
        String[] out = new String[list.getNameCount()];
        for (int i = 0; i < out.length; i++) out[i] = internal ? list.getInternalName(i) : list.getNLSName(session, i);
        return out;
    }

    /** The entry whose internal name (mode 1) or text (any other mode) equals the name, or null. */
    public static PPRNLSStringIF getNLSString(CATSession session, PPRNLSStringArrayIF list, String name, int mode) {
        if (list == null || name == null) return null;
        for (int i = 0; i < list.getNameCount(); i++) {
            String key = mode == 1 ? list.getInternalName(i) : list.getNLSName(session, i);
            if (name.equals(key)) return new PPRNLSString(list.getInternalName(i), list.getNLSName(session, i));
        }
        return null;
    }
}
