/* Stand-in for the host type com.dassault_systemes.catjdialog.CATHookup: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;

public class CATHookup {
    public static CATHookup getHookup(CATSession a0) { return null; }
    public void addCallback(LCAObjectUpdatedNotification a0, LCABaseController a1, String a2, Object a3) {}
    public void removeCallback(LCAObjectUpdatedNotification a0, LCABaseController a1, String a2, Object a3) {}
    public void sendNotification(CATNotification a0) {}
}
