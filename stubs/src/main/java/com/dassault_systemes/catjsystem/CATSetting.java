/* Stand-in for the host type com.dassault_systemes.catjsystem.CATSetting: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

public class CATSetting {
    public CATSetting(CATEnvironment a0, boolean a1) { }
    public CATSetting() { }
}
