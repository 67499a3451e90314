/* Stand-in for the host type com.dassault_systemes.catjdialog.CATTabPage: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;

public class CATTabPage extends CATDialog {
    public void addTab(String a0) {}
    public String getSelection() { return null; }
    public CATNotification getTabActivatedNotification() { return null; }
    public int getTabCount() { return 0; }
    public void removeAndDestroyTabAt(int a0) {}
    public void removeCallback(CATNotification a0, LCABaseController a1, String a2, PPRTabRenderingIF a3) {}
    public void removeTab(String a0) {}
    public void setSelection(String a0) {}
    public void setTabTitle(String a0, String a1) {}
}
