/* Stand-in for the host's toolbar command notification: the chosen command. */
package com.dassault_systemes.catjdialog;

public class CATToolbarCommandNotification extends CATNotification {
    private final String command;

    public CATToolbarCommandNotification(String command) { super(CATToolbar.COMMAND); this.command = command; }
    public String getCommand() { return command; }
}
