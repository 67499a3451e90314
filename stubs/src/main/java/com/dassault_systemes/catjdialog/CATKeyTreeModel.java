/* Stand-in for the host type com.dassault_systemes.catjdialog.CATKeyTreeModel: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public interface CATKeyTreeModel {
    default CATTreeNodeInfo getNodeInfo(String a0, boolean a1) { return null; }
    default String getRootKey() { return null; }
}
