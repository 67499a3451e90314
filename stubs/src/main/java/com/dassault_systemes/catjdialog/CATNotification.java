/* Stand-in for the host type com.dassault_systemes.catjdialog.CATNotification: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATNotification {
    public CATNotification(String a0) { }
    public CATNotification() { }
}
