/* Stand-in for the host's method tracing: a trace per started method, logged to java.util.logging. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.util.logging.Logger;

public class WSTraceMgr {
    public static WSTrace startMethod(String log, String method) {
        Logger.getLogger(log).fine("start " + method);
        return new WSTrace(log, method);
    }
}
