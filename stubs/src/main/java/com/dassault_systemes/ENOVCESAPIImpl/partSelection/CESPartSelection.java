/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESPartSelection: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public class CESPartSelection {
    public CESPartSelection(CESAuthentication a0) { }
    public CESPartSelection() { }
    public ICESItemSet getStandardSearchResults(CESView a0, CESViewAttributeList a1, int a2) { return null; }
}
