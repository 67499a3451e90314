/* Stand-in for the host's user preference repository: the host here keeps no preferences, so every reader gets its default. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

public class CATSetting {
    public CATSetting(CATEnvironment env, boolean shared) { }
}
