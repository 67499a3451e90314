/* Stand-in for the host type com.dassault_systemes.catjsystem.CATDate: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;


public class CATDate {
    public int getTime() { return 0; }
}
