/* Stand-in for the CES Java API type CESPartSelection, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public class CESPartSelection {
    public CESPartSelection(CESAuthentication a0) { }
    public CESPartSelection() { }
    public ICESItemSet getStandardSearchResults(CESView a0, CESViewAttributeList a1, int a2) { return null; }
}
