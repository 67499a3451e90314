/* Stand-in for the host's sort order of a search: attribute and direction. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaSort {
    private String attribute;
    private boolean ascending;

    public boolean getAscending() { return ascending; }
    public String getAttributeName() { return attribute; }
}
