/* Stand-in for the CES Java API type CESViewAttributeList, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESViewAttribute;

public class CESViewAttributeList {
    public CESViewAttributeList(ICESViewAttribute[] a0) { }
    public CESViewAttributeList() { }
}
