/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;


public interface ActionCtrlIF {
    default String getID() { return null; }
    default String getInputs() { return null; }
    default String getMotor() { return null; }
    default String getType() { return null; }
    default String getVersion() { return null; }
}
