/* Stand-in for the host type com.dassault_systemes.catjdialog.CATToolbarCommandNotification: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATToolbarCommandNotification extends CATNotification {
    public String getCommand() { return null; }
}
