/* Stand-in for the CES Java API type CESViewAttributeList, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESViewAttribute;

public class CESViewAttributeList {
    public CESViewAttributeList(ICESViewAttribute[] a0) { }
    public CESViewAttributeList() { }
}
