/* Stand-in for the host's list of notifications to send: each with the widget that sends it. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATNotificationList {
    private final List<Object[]> entries = new ArrayList<>();

    public void add(CATDialog source, CATNotification notification) { entries.add(new Object[] {source, notification}); }
}
