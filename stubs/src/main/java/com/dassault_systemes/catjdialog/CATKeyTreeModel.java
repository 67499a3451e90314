/* Stand-in for the host's tree model: the tree asks it for the root key and each node. */
package com.dassault_systemes.catjdialog;

public interface CATKeyTreeModel {
    String getRootKey();
    CATTreeNodeInfo getNodeInfo(String key, boolean withChildren);
}
