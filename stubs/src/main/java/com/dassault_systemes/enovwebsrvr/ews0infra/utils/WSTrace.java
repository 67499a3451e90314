/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;


public class WSTrace {
    public void endMethod() {}
}
