/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRObjectModelIF {
    default PPRAttributesDefinitionIF getAttributesDefinition(CATSession a0, String a1) throws CATPPRAccessError { return null; }
    default PortalUID getPortalUID() { return null; }
    default Object getObjectAttributeValue(String a0) { return null; }
    default PPRTabRenderingIF getTabRendering(CATSession a0) { return null; }
    default boolean isObjectValid() { return false; }
}
