/* Stand-in for the host's action controller contract. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

public interface ActionCtrlIF {
    String getID();
    String getInputs();
    String getMotor();
    String getType();
    String getVersion();
}
