/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESItem: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import java.util.ArrayList;

public class CESItem implements ICESItem {
    public ArrayList getRowData() { return null; }
}
