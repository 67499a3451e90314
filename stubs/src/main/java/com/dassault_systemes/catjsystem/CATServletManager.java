/* Stand-in for the host's servlet registry: the path under which a host servlet is served. */
package com.dassault_systemes.catjsystem;

public class CATServletManager {
    public static String getURI(CATSession session, String servlet) { return "/" + servlet; }
}
