/* Stand-in for the CES Java API type CESItem, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import java.util.ArrayList;

public class CESItem implements ICESItem {
    public ArrayList getRowData() { return null; }
}
