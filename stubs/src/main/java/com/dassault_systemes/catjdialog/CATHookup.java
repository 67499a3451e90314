/* Stand-in for the host's session-wide notification hookup: notifications sent to the host are recorded and passed to the callbacks of their kind. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import java.util.Map;
import java.util.WeakHashMap;
import stubhost.Messages;

public class CATHookup extends CATCallbackSource {
    private static final Map<CATSession, CATHookup> hookups = new WeakHashMap<>();

    public static synchronized CATHookup getHookup(CATSession session) {
        return hookups.computeIfAbsent(session, s -> new CATHookup());
    }

    public void addCallback(LCAObjectUpdatedNotification n, LCABaseController target, String method, Object data) {
        super.addCallback(n, target, method, data);
    }

    public void removeCallback(LCAObjectUpdatedNotification n, LCABaseController target, String method, Object data) {
        super.removeCallback(n, target, method, data);
    }

    public void sendNotification(CATNotification n) {
        Messages.add("notification", n.getName(), n.toString());
        fire(null, n);
    }
}
