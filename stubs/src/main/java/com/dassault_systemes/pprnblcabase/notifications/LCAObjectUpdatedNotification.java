/* Stand-in for the host type com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;

public class LCAObjectUpdatedNotification extends CATNotification {
    public LCAObjectUpdatedNotification(PortalUID a0) { }
    public LCAObjectUpdatedNotification() { }
    public static CATHookup getObjectUpdatedHookup(CATSession a0) { return null; }
    public PortalUID getPortalUID() { return null; }
}
