/* Stand-in for the host type com.dassault_systemes.catjsystem.CATServletManager: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;


public class CATServletManager {
    public static String getURI(CATSession a0, String a1) { return null; }
}
