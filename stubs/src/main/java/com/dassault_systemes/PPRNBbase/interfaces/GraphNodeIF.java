/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.GraphNodeIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public interface GraphNodeIF {
    default void setChildren(GraphNodeIF[] a0) {}
    default PortalUID getId() { return null; }
    default String getIcon() { return null; }
    default String getLabel() { return null; }
    default GraphNodeIF[] getChildren() { return null; }
}
