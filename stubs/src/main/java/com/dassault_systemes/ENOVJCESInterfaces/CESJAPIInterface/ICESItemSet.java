/* Stand-in for the host type com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet: only the members the adapter calls. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;

import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESItem;

public interface ICESItemSet {
    default CESItem getCESItem(int a0) { return null; }
    default int getCurrentPageItemCount() { return 0; }
}
