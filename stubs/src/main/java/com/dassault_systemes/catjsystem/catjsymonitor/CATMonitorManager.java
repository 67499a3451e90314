/* Stand-in for the host type com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager: only the members the adapter calls. */
package com.dassault_systemes.catjsystem.catjsymonitor;


public class CATMonitorManager {
    public static CATIMonitor get(String a0) { return null; }
}
