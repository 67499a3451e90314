/* Stand-in for the host type com.dassault_systemes.catjdialog.CATMenuNotification: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATMenuNotification extends CATNotification {
    public String getCommand() { return null; }
}
