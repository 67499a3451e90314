/* Stand-in for the host's tree node: its label and the keys of its children. */
package com.dassault_systemes.catjdialog;

public class CATTreeNodeInfo {
    private final boolean expandable;
    private final String label;
    private String[] childrenKeys;

    public CATTreeNodeInfo(boolean expandable, String label) { this.expandable = expandable; this.label = label; }
    public void setChildrenKeys(String[] keys) { childrenKeys = keys; }
    public String[] getChildrenKeys() { return childrenKeys; }
    public String getLabel() { return label; }
}
