/* Stand-in for the host's tree: it shows the nodes of its key model. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATTree extends CATDialog {
    private CATKeyTreeModel model;

    public CATTree(CATFrame parent, String name) { super(parent, name); }
    public CATTree() { }
    public void setKeyModel(CATKeyTreeModel model) { this.model = model; }

    /** The tree as indented lines, from the root key down. */
    public List<String> nodes() {
        List<String> lines = new ArrayList<>();
        if (model != null) add(lines, model.getRootKey(), 0);
        return lines;
    }

    private void add(List<String> lines, String key, int depth) {
        if (key == null || depth > 50) return;
        CATTreeNodeInfo info = model.getNodeInfo(key, true);
        lines.add("  ".repeat(depth + 1) + (info != null ? info.getLabel() : key));
        if (info != null && info.getChildrenKeys() != null)
            for (String child : info.getChildrenKeys()) add(lines, child, depth + 1);
    }
}
