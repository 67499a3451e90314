/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;


public class PPRAttributeDefinition {
    public PPRAttributeDefinition(PPRNLSString a0, int a1) { }
    public PPRAttributeDefinition() { }
}
