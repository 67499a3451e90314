/* Stand-in for the host's sort order of a search: attribute and direction. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaSort {
    private final String attribute;
    private final boolean ascending;

    public PPRCriteriaSort(String attribute, boolean ascending) { this.attribute = attribute; this.ascending = ascending; }
    public boolean getAscending() { return ascending; }
    public String getAttributeName() { return attribute; }
}
