/* Stand-in for the host's list of attribute definitions. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;

public interface PPRAttributesDefinitionIF {
    default PPRNLSStringArrayIF getAttributeAuthorizedValues(int index) { return null; }
    default PPRNLSStringIF getAttributeDefaultOperator(int index) { return null; }
    default PPRNLSStringArrayIF getAttributeHelpValues(int index) { return null; }
    String getAttributeInternalName(int index);
    PPRNLSString getAttributeName(int index);
    int getAttributeType(int index);
    int getAttributesCount();
}
