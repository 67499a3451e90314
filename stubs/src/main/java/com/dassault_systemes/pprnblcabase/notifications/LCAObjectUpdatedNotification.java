/* Stand-in for the host's object-updated notification: the object that was changed. */
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;

public class LCAObjectUpdatedNotification extends CATNotification {
    private final PortalUID uid;

    public LCAObjectUpdatedNotification(PortalUID uid) { super("LCAObjectUpdatedNotification"); this.uid = uid; }
    public LCAObjectUpdatedNotification() { this(null); }
    public static CATHookup getObjectUpdatedHookup(CATSession session) { return CATHookup.getHookup(session); }
    public PortalUID getPortalUID() { return uid; }
    public String toString() { return "object updated " + uid; }
}
