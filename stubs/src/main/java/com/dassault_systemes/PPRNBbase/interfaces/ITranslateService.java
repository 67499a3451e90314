/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.ITranslateService: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.TranslateServiceException;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public interface ITranslateService {
    default int getVersion() { return 0; }
    default String getName() { return null; }
    default String translate(PortalUID a0) throws TranslateServiceException { return null; }
}
