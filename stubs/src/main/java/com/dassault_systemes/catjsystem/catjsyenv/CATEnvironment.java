/* Stand-in for the host type com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment: only the members the adapter calls. */
package com.dassault_systemes.catjsystem.catjsyenv;


public class CATEnvironment {
    public String getValue(String a0, String a1) { return null; }
}
