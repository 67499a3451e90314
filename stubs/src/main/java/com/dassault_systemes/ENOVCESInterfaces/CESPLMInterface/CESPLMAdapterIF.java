/* Stand-in for the host type com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import java.util.HashMap;

public interface CESPLMAdapterIF {
    default boolean getAuthorizationForEdit(Object a0, HashMap a1) { return false; }
    default String getCurrentPLMProject(Object a0, HashMap a1) { return null; }
    default PortalUID getDocumentAttachment(HashMap a0, HashMap a1) { return null; }
    default PortalUID getPLMPartReference(HashMap a0, HashMap a1) { return null; }
    default String getPLMServerName(HashMap a0) { return null; }
    default int getPLMServerPort(HashMap a0) { return 0; }
    default PortalUID getPartGeometry(HashMap a0, HashMap a1) { return null; }
    default String getPreview(HashMap a0, HashMap a1) { return null; }
}
