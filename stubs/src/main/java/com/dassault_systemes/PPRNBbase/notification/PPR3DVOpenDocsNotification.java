/* Stand-in for the host type com.dassault_systemes.PPRNBbase.notification.PPR3DVOpenDocsNotification: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.notification;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATNotification;

public class PPR3DVOpenDocsNotification extends CATNotification {
    public PPR3DVOpenDocsNotification(PortalUID[] a0, int a1) { }
    public PPR3DVOpenDocsNotification() { }
    public static final int OPEN_DOC = 1;
}
