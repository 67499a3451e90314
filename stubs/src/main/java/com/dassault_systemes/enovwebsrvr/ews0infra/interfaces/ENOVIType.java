/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import java.util.Enumeration;

/**
 * Each method defaults to null, so an implementer answers only what it overrides.
 */
public interface ENOVIType {
    default String getWebTypeName() { return null; }
    default Enumeration getAttributes() { return null; }
    default ENOVIAttribute getAttribute(String a0) { return null; }
    default String getModelerName() { return null; }
    default String getName() { return null; }
    default String getAlias() { return null; }
    default ENOVTypeMask getMask() { return null; }
    default String getQueryDriver() { return null; }
}
