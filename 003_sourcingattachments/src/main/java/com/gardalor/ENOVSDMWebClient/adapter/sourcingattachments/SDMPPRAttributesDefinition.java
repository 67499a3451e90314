/*
 * Defines attributes by index for a PPR table: each attribute is named after its index, can be
 * sorted, cannot be filtered and has no advanced filter editor.
 */
package com.gardalor.ENOVSDMWebClient.adapter.sourcingattachments;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionFilterIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;

class SDMPPRAttributesDefinition extends PPRAttributesDefinition implements PPRAttributesDefinitionFilterIF {
    public SDMPPRAttributesDefinition()
    {
    }

    public String getAttributeInternalName(int attributeIndex)
    {
        // The name is the index with a fixed prefix, so index 3 gives "column_3" and -1 gives
        // "column_-1".
        return new StringBuffer().append("column_").append(attributeIndex).toString();
    }

    public boolean isAttributeValueSortable(int attributeIndex)
    {
        return true;
    }

    public boolean isAttributeValueFilterable(int attributeIndex)
    {
        return false;
    }

    public String getAdvancedAttributeValueFilterEditor(int attributeIndex)
    {
    	return null;
    }
}
