/* Stand-in for the CES Java API type ICESItemSet, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;

import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESItem;

public interface ICESItemSet {
    default CESItem getCESItem(int a0) { return null; }
    default int getCurrentPageItemCount() { return 0; }
}
