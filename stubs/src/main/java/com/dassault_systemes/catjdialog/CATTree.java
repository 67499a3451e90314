/* Stand-in for the host type com.dassault_systemes.catjdialog.CATTree: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATTree extends CATDialog {
    public CATTree(CATFrame a0, String a1) { }
    public CATTree() { }
    public void setKeyModel(CATKeyTreeModel a0) {}
}
