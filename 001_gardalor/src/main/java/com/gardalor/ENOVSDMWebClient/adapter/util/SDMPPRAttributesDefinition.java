package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionFilterIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;

/**
 * Attribute definition whose attributes are named column_&lt;index&gt;; every attribute is sortable
 * and none is filterable.
 */
class SDMPPRAttributesDefinition extends PPRAttributesDefinition implements PPRAttributesDefinitionFilterIF {

    
    /**
     * Constructor. Creates a new SDMPPRAttributesDefinition.
     */
	public SDMPPRAttributesDefinition() {
	}

	/**
	* Returns the internal name of the attribute at the given index.
	* 
	* @param iIndex - the internal index of the value queried (zero based)
	*/
    public String getAttributeInternalName(int iIndex) {
        // Index 3, for example, gives "column_3". Names depend only on the index.
        return "column" + '_' + iIndex;
    }

    /**
     * Indicates whether the attribute value identified by index is sortable.
     * 
     * @param iIndex - the internal index of the attribute queried (zero based)
     * 
     * @return always true
     */
    public boolean isAttributeValueSortable(int iIndex) {
        return true;
    }

    /**
     * Indicates whether the attribute value identified by index is filterable.
     * 
     * @param iIndex - the internal index of the attribute queried (zero based)
     * @return always false
     */
    public boolean isAttributeValueFilterable(int iIndex) {
        return false;
    }

    /**
     * Returns the advanced filter editor of that attribute; none is provided.
     * 
     * @param iIndex - the internal index of the value queried (zero based)
     */
    public String getAdvancedAttributeValueFilterEditor(int iIndex) {

        // Returning null means no advanced filter editor is offered for any attribute.
        return null; 
    }



}
