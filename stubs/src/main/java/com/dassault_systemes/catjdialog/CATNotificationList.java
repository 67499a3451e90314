/* Stand-in for the host's list of notifications to send: nothing is rendered here, so none come back from a page and the list keeps nothing. */
package com.dassault_systemes.catjdialog;

public class CATNotificationList {
    public void add(CATDialog source, CATNotification notification) { }
}
