/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;


public class WSTraceMgr {
    public static WSTrace startMethod(String a0, String a1) { return null; }
}
