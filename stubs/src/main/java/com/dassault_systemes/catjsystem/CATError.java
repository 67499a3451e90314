/* Stand-in for the host type com.dassault_systemes.catjsystem.CATError: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;


public class CATError {
    public CATError(String a0, String a1) { }
    public CATError() { }
}
