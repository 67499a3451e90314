/* Stand-in for the host type com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import java.util.HashMap;

public interface CESPLMQueryAdapterIF {
    default PPRAttributesDefinitionIF getAttributes(String a0, HashMap a1) { return null; }
    default Object getObjectAttributeValue(PortalUID a0, String a1, HashMap a2) { return null; }
    default PortalUID[] getQueryResults(String a0, boolean a1, String a2, HashMap a3, HashMap a4) { return null; }
    default boolean supportsCaseSensitiveQuery(Object a0, Object a1) { return false; }
}
