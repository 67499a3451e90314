/* Stand-in for the host type com.dassault_systemes.catjdialog.CATNotificationList: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATNotificationList {
    public void add(CATDialog a0, CATNotification a1) {}
}
