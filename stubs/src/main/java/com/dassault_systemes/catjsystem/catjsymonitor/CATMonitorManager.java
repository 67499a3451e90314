/* Stand-in for the host's trace monitors: each one traces to a java.util.logging logger of its name, at FINE. */
package com.dassault_systemes.catjsystem.catjsymonitor;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CATMonitorManager {
    public static CATIMonitor get(String name) {
        Logger log = Logger.getLogger(name);
        return new CATIMonitor() {
            public boolean isTracing(int level) { return log.isLoggable(Level.FINE); }
            public void traceException(String text, Exception e) { log.log(Level.FINE, text, e); }
            public void traceText(String text) { log.fine(text); }
        };
    }
}
