/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;

public interface PPRAttributesDefinitionIF {
    default PPRNLSStringArrayIF getAttributeAuthorizedValues(int a0) { return null; }
    default PPRNLSStringIF getAttributeDefaultOperator(int a0) { return null; }
    default PPRNLSStringArrayIF getAttributeHelpValues(int a0) { return null; }
    default String getAttributeInternalName(int a0) { return null; }
    default PPRNLSString getAttributeName(int a0) { return null; }
    default int getAttributeType(int a0) { return 0; }
    default int getAttributesCount() { return 0; }
}
