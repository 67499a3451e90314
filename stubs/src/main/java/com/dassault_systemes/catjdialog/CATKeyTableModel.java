/* Stand-in for the host type com.dassault_systemes.catjdialog.CATKeyTableModel: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATKeyTableModel {
    public CATKeyTableModel() { }
    public int getType(String a0, int a1) { return 0; }
    public void stop(CATSession a0) {}
}
