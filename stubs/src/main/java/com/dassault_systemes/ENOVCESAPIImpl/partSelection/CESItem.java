/* Stand-in for the CES Java API type CESItem, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import java.util.ArrayList;

public class CESItem implements ICESItem {
    public ArrayList getRowData() { return null; }
}
