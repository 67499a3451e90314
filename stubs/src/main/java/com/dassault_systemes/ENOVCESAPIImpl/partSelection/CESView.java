/* Stand-in for the host type com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESView: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory;

public class CESView {
    public CESView(CESAuthentication a0) { }
    public CESView() { }
    public void setObjectIDProperty(String a0) {}
    public void setQueryCategory(ICESCategory a0) {}
    public void setViewName(String a0) {}
}
