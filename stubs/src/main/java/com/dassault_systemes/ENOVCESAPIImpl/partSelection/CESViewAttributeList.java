/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESViewAttributeList: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESViewAttribute;

public class CESViewAttributeList {
    public CESViewAttributeList(ICESViewAttribute[] a0) { }
    public CESViewAttributeList() { }
}
