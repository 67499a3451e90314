/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRQueryResultModelIF {
    default PPRObjectModelIF getObject(CATSession a0, String a1) throws CATPPRAccessError { return null; }
    default PPRQueryObjectsIF getQueryObjects(CATSession a0, PPRCriteria a1, int a2, int a3) throws CATPPRAccessError { return null; }
    default int getQueryObjectsCount(CATSession a0, PPRCriteria a1) throws CATPPRAccessError { return 0; }
    default PPRAttributesDefinitionIF getAttributesDefinition(CATSession a0, String a1, String a2, String a3) throws CATPPRAccessError { return null; }
    default PPRAttributesDefinitionIF getAttributesDefItemDetails(CATSession a0, String a1) throws CATPPRAccessError { return null; }
}
