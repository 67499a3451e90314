/* Stand-in for the host's callback source: callbacks recorded per notification kind, fired by reflection. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubhost.Events;

public class CATCallbackSource {
    private final Map<String, List<Object[]>> callbacks = new LinkedHashMap<>();

    /** The kind of a notification: its name, or the string itself. */
    static String kind(Object notification) {
        return notification instanceof CATNotification ? ((CATNotification) notification).getName() : String.valueOf(notification);
    }

    /** Records the callback; one registered again for the same target and method takes the earlier one's place with the new data. */
    public void addCallback(Object notification, Object target, String method, Object data) {
        List<Object[]> list = callbacks.computeIfAbsent(kind(notification), k -> new ArrayList<>());
        for (Object[] c : list) if (c[0] == target && c[1].equals(method)) { c[2] = data; return; }
        list.add(new Object[] {target, method, data});
    }

    public void removeCallback(Object notification, Object target, String method, Object data) {
        List<Object[]> list = callbacks.get(kind(notification));
        if (list != null) list.removeIf(c -> c[0] == target && c[1].equals(method));
    }

    public boolean hasCallbacks(String kind) {
        List<Object[]> list = callbacks.get(kind);
        return list != null && !list.isEmpty();
    }

    /** Calls target.method(source, notification, data) for each callback of the notification's kind. */
    public void fire(CATDialog source, CATNotification notification) {
        List<Object[]> list = callbacks.get(notification.getName());
        if (list == null) return;
        for (Object[] c : new ArrayList<>(list))
            Events.invoke(c[0], (String) c[1], source, notification, c[2]);
    }
}
