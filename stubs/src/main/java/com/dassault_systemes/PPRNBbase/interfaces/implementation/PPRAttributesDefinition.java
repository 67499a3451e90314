/* Stand-in for the host's list of attribute definitions: names and types, in order; no value lists or operators. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import java.util.ArrayList;
import java.util.List;

public class PPRAttributesDefinition implements PPRAttributesDefinitionIF {
    private final List<PPRAttributeDefinition> attributes = new ArrayList<>();

    public PPRAttributesDefinition() { }
    public void add(PPRAttributeDefinition attribute) { attributes.add(attribute); }
    public PPRNLSStringArrayIF getAttributeAuthorizedValues(int index) { return null; }
    public PPRNLSStringIF getAttributeDefaultOperator(int index) { return null; }
    public PPRNLSStringArrayIF getAttributeHelpValues(int index) { return null; }
    public String getAttributeInternalName(int index) { return attributes.get(index).name.getInternalName(); }
    public PPRNLSString getAttributeName(int index) { return attributes.get(index).name; }
    public int getAttributeType(int index) { return attributes.get(index).type; }
    public int getAttributesCount() { return attributes.size(); }
}
