/* Stand-in for the host type com.dassault_systemes.catjdialog.CATToolbar: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATToolbar extends CATDialog {
    public CATNotification getCommandNotification() { return null; }
    public Object getModel() { return null; }
    public void setModel(Object a0) {}
}
