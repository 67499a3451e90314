/* Stand-in for the host's method tracing (WSTraceMgr): startMethod gives the trace of a started method, which endMethod ends; the stand-in logs nothing. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;


public class WSTraceMgr {
    public static WSTrace startMethod(String log, String method) { return new WSTrace(); }
}
