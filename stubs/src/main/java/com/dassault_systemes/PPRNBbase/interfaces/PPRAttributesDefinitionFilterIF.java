/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionFilterIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;


public interface PPRAttributesDefinitionFilterIF {
    default boolean isAttributeValueSortable(int a0) { return false; }
    default boolean isAttributeValueFilterable(int a0) { return false; }
    default String getAdvancedAttributeValueFilterEditor(int a0) { return null; }
}
