/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRCriteriaModelIF {
    default PPRAttributesDefinitionIF getAttributesDefinition(CATSession a0, String a1, String a2, String a3) throws CATPPRAccessError { return null; }
}
