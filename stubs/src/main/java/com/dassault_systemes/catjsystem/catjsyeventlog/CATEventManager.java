/* Stand-in for the host type com.dassault_systemes.catjsystem.catjsyeventlog.CATEventManager: only the members the adapter calls. */
package com.dassault_systemes.catjsystem.catjsyeventlog;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

public class CATEventManager {
    public static CATIEventThematics getThematics(CATEnvironment a0, String a1) { return null; }
}
