/* Stand-in for the host type com.dassault_systemes.catjwsinfra.CATServiceManager: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;


public class CATServiceManager {
    public static CATServiceManager getInstance() { return null; }
    public Object findService(String a0) { return null; }
}
