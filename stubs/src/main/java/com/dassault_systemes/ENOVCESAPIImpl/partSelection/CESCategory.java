/* Stand-in for the CES Java API type CESCategory, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory;
import java.util.HashMap;

public class CESCategory implements ICESCategory {
    public CESCategory(HashMap a0) { }
    public CESCategory() { }
}
