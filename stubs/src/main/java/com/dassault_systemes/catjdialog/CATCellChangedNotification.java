/* Stand-in for the host type com.dassault_systemes.catjdialog.CATCellChangedNotification: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATCellChangedNotification extends CATNotification {
    public String getValue() { return null; }
}
