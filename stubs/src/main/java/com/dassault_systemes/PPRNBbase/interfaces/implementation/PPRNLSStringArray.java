/* Stand-in for the host's list of translated strings: internal names and the texts shown, paired by index. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PPRNLSStringArray implements PPRNLSStringArrayIF {
    private final List<String> internal, nls;

    public PPRNLSStringArray(String[] names) { this(names, names); }
    public PPRNLSStringArray(Object internal, Object nls) { this.internal = list(internal); this.nls = list(nls); }
    public PPRNLSStringArray() { this(null, null); }

    private static List<String> list(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof Object[]) for (Object x : (Object[]) o) l.add(x == null ? null : x.toString());
        else if (o instanceof Collection) for (Object x : (Collection<?>) o) l.add(x == null ? null : x.toString());
        return l;
    }

    public String getInternalName(int index) { return internal.get(index); }
    public String getNLSName(CATSession session, int index) { return index < nls.size() && nls.get(index) != null ? nls.get(index) : internal.get(index); }
    public int getNameCount() { return internal.size(); }
    public String toString() { return internal.toString(); }
}
