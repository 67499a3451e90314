/*
 * Extends PPRCriteriaModelIF with four methods: a form list for a string key, two HashMap getters
 * and a criteria setter. Implementations decide what the maps contain.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;

import java.util.HashMap;

public abstract interface ParametricSearchIF extends PPRCriteriaModelIF {
	
	PPRNLSStringArray getForms(String paramString);
	HashMap getAttributeUOMs();
	HashMap getAttributeSelectedUOM();
	void    setCriteria(PPRCriteria criteria);
}
