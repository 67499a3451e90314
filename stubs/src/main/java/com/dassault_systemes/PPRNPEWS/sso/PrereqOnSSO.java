/* Stand-in for the host's single sign-on: a sign-in service that can't be had here, so it holds no credentials. */
package com.dassault_systemes.PPRNPEWS.sso;

import com.dassault_systemes.catjsystem.CATSession;
import java.util.Hashtable;

public class PrereqOnSSO {
    /** No credential set is configured: null, and the logon stays manual. */
    public static Hashtable retreiveSSOCredentialAsHashtable(Object context, CATSession session, String mapping, String application) {
        return null;
    }
}
