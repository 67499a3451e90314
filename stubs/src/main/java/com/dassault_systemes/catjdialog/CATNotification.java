/* Stand-in for the host's notification: it carries its kind. */
package com.dassault_systemes.catjdialog;

public class CATNotification {
    private final String name;

    public CATNotification(String name) { this.name = name; }
    public CATNotification() { this.name = getClass().getSimpleName(); }
    public String getName() { return name; }
    public String toString() { return name; }
}
