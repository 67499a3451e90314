/* Stand-in for the host's method trace: the end of a traced method is logged. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.util.logging.Logger;

public class WSTrace {
    private final String name, method;

    public WSTrace(String name, String method) { this.name = name; this.method = method; }
    public void endMethod() { Logger.getLogger(name).fine("end " + method); }
}
