/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import java.util.Enumeration;

/**
 * Each method defaults to null, so an implementer answers only what it overrides, and every other
 * call returns null.
 */
public interface ENOVIDataObject {
    default Object getAttrValue(String a0) { return null; }
    default Object getInterface(Class a0) { return null; }
    default ENOVWebType getWebType() { return null; }
    default ENOVILogonToken getLogonToken(CATSession a0) { return null; }
    default PortalUID getPortalUID() { return null; }
    default String getObjectName() { return null; }
    default Object getInterface() { return null; }
    default Enumeration getAttributes() { return null; }
    default String getAttrString(String a0) { return null; }
    default String getAttrString(ENOVIAttribute a0) { return null; }
    default Object getAttrValue(ENOVIAttribute a0) { return null; }
}
