/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

public interface ENOVIAttribute {
    default Object getDefaultExternalValue() { return null; }
    default String getName() { return null; }
    default String getAlias() { return null; }
}
