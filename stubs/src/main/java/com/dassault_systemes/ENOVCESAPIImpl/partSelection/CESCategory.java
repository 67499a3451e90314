/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESCategory: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory;
import java.util.HashMap;

public class CESCategory implements ICESCategory {
    public CESCategory(HashMap a0) { }
    public CESCategory() { }
}
