/* Stand-in for the host type com.dassault_systemes.catjdialog.CATTreeNodeInfo: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATTreeNodeInfo {
    public CATTreeNodeInfo(boolean a0, String a1) { }
    public CATTreeNodeInfo() { }
    public void setChildrenKeys(String[] a0) {}
}
