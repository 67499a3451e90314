/* Stand-in for the host's menu notification: the chosen command. */
package com.dassault_systemes.catjdialog;

public class CATMenuNotification extends CATNotification {
    private final String command;

    public CATMenuNotification(String kind, String command) { super(kind); this.command = command; }
    public String getCommand() { return command; }
}
