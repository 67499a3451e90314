/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;

public class PPRAttributesDefinition implements PPRAttributesDefinitionIF {
    public PPRAttributesDefinition() { }
    public void add(PPRAttributeDefinition a0) {}
}
