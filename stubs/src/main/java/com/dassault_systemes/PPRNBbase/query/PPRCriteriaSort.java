/* Stand-in for the host type com.dassault_systemes.PPRNBbase.query.PPRCriteriaSort: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.query;


public class PPRCriteriaSort {
    public boolean getAscending() { return false; }
    public String getAttributeName() { return null; }
}
