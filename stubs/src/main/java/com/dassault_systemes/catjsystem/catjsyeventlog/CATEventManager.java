/* Stand-in for the host's event log: the host here keeps no event log, so there are no thematics. */
package com.dassault_systemes.catjsystem.catjsyeventlog;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

public class CATEventManager {
    /** No event log: null. */
    public static CATIEventThematics getThematics(CATEnvironment env, String name) { return null; }
}
