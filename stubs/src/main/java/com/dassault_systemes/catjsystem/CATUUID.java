/* Stand-in for the host type com.dassault_systemes.catjsystem.CATUUID: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;


public class CATUUID {
    public CATUUID() { }
}
