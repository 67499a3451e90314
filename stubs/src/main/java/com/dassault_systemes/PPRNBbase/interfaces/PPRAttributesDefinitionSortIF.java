/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;


public interface PPRAttributesDefinitionSortIF {
    default boolean isAttributeValueSortable(int a0) { return false; }
}
