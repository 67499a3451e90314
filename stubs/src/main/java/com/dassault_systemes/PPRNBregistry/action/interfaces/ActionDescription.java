/* Stand-in for the host's action description: the label shown and the widget method the action calls. */
package com.dassault_systemes.PPRNBregistry.action.interfaces;

public interface ActionDescription {
    String getLabel();
    String getMethodActionName();
}
