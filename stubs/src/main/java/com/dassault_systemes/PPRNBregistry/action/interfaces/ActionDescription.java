/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;


public interface ActionDescription {

}
