/* Stand-in for the CES Java API type CESView, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVCESAPIImpl.partSelection;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory;

public class CESView {
    public CESView(CESAuthentication a0) { }
    public CESView() { }
    public void setObjectIDProperty(String a0) {}
    public void setQueryCategory(ICESCategory a0) {}
    public void setViewName(String a0) {}
}
