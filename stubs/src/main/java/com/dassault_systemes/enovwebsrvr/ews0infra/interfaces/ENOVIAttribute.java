/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

public interface ENOVIAttribute {
    default Object getDefaultExternalValue() { return null; }
    default String getName() { return null; }
    default String getID() { return null; }
    default String getAlias() { return null; }
    default boolean isQueriable() { return false; }
    default boolean isVisible() { return false; }
    default boolean isListVisible() { return false; }
    default boolean isEditable() { return false; }
    default boolean isRequired() { return false; }
    default ENOVAttributeType getType() { return null; }
    default String[] getHelpValues() { return null; }
    default String[] getAuthorizedValues() { return null; }
    default String[] getInternalHelpValues() { return null; }
    default String[] getInternalAuthorizedValues() { return null; }
    default String getExternalValue(String a0) { return null; }
    default String getInternalValue(String a0) { return null; }
    default String[] getExternalValues(String[] a0) { return null; }
    default String[] getInternalValues(String[] a0) { return null; }
    default boolean valueTranslatable() { return false; }
    default short getMaxLength() { return 0; }
    default Object getDefaultInternalValue() { return null; }
}
