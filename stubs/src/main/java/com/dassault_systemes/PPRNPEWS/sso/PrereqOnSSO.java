/* Stand-in for the host type com.dassault_systemes.PPRNPEWS.sso.PrereqOnSSO: only the members the adapter calls. */
package com.dassault_systemes.PPRNPEWS.sso;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.Hashtable;

public class PrereqOnSSO {
    public static Hashtable retreiveSSOCredentialAsHashtable(Object a0, CATSession a1, String a2, String a3) { return null; }
}
