/* Host page stand-in: the host's relationship navigator - a tree of nodes the adapter's graph walker gives (root, expand, relation types). */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.interfaces.GraphNodeIF;
import com.dassault_systemes.PPRNBbase.interfaces.GraphWalkerIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import java.util.ArrayList;
import java.util.List;
import stubhost.Messages;
import stubhost.Registration;

/**
 * Document "RelationShipNavigator" (parameters Adapter, default SDM; Root = the type of the root
 * PortalUID, e.g. DEFAULTTREEROOT or ADMINCLASSBROWSER; or UID = the PortalUID, or its string form, of an
 * object to start from, e.g. a bare parameter UID passing the volatile property UID). The adapter's GraphWalker gives the root; combo "relation" lists its relation types. Table
 * "tree": one row per shown node (key = the node's PortalUID string, so the console's select / actions
 * / run work on it), columns Node (indented label) and Type. Button "expand" adds the children of the
 * selected rows under them.
 */
public class RelationShipNavigator extends CATFrame {
    private final GraphWalkerIF walker;
    private final List<GraphNodeIF> nodes = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    private final CATComboBox relation;
    private final CATTable tree;

    public RelationShipNavigator(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        String adapter = d.parameters.get("Adapter") == null ? "SDM" : d.parameters.get("Adapter").toString();
        walker = (GraphWalkerIF) Registration.instance(adapter + ".GraphWalker");
        if (walker == null) throw new IllegalStateException("no graph walker registered for " + adapter);
        Object uid = d.parameters.get("UID"), root = d.parameters.get("Root");
        PortalUID rootUID = uid instanceof PortalUID ? (PortalUID) uid : uid != null ? PortalUID.getPortalUID(uid.toString())
                : PortalUID.getPortalUID(adapter, "", String.valueOf(root), String.valueOf(root));
        CATFrame top = new CATFrame(this, "relations");
        relation = new CATComboBox(top, "relation");
        PPRNLSStringArrayIF types = walker.getAllRelTypes(getSession(), rootUID);
        for (int i = 0; types != null && i < types.getNameCount(); i++) relation.addItem(types.getInternalName(i));
        new CATButton(top, "expand").addCallback(CATButton.ACTIVATE, this, "onExpand", null);
        tree = new CATTable(top, "tree");
        GraphNodeIF r = walker.getRoot(getSession(), rootUID);
        if (r == null) Messages.add("status", getName(), "no root for " + rootUID);
        else { nodes.add(r); depths.add(0); }
        show();
    }

    private String key(GraphNodeIF n) { return n.getId() == null ? n.getLabel() : n.getId().toString(); }

    private void show() {
        List<String> keys = new ArrayList<>();
        for (GraphNodeIF n : nodes) keys.add(key(n));
        tree.setKeyModel(new CATKeyTableModel() {
            public int getKeyCount() { return keys.size(); }
            public void getKeys(int offset, String[] out) { for (int i = 0; i < out.length && offset + i < keys.size(); i++) out[i] = keys.get(offset + i); }
            public int getColumnCount() { return 2; }
            public String getColumnTitle(int col) { return col == 0 ? "Node" : "Type"; }
            public String getCell(String key, int col) {
                int i = keys.indexOf(key);
                GraphNodeIF n = nodes.get(i);
                return col == 0 ? "  ".repeat(depths.get(i)) + n.getLabel() : n.getId() == null ? "" : n.getId().getType();
            }
        });
    }

    /** Expands each selected node one level, with the chosen relation type (its index, 0 without types). */
    public void onExpand(CATDialog source, CATNotification n, Object data) {
        int rel = Math.max(0, relation.getSelectionIndex());
        for (String key : tree.getSelectedKeys() == null ? new String[0] : tree.getSelectedKeys()) {
            int i = -1;
            for (int k = 0; k < nodes.size(); k++) if (key(nodes.get(k)).equals(key)) i = k;
            if (i < 0 || nodes.get(i).getChildren() != null) continue;
            GraphNodeIF node = nodes.get(i);
            walker.expandCount(getSession(), node.getId(), rel);
            GraphNodeIF[] kids = walker.expand(getSession(), node.getId(), rel);
            if (kids == null) { Messages.add("status", getName(), "nothing to expand under " + node.getLabel()); continue; }
            node.setChildren(kids);
            for (int k = kids.length - 1; k >= 0; k--)
                if (kids[k] != null) { nodes.add(i + 1, kids[k]); depths.add(i + 1, depths.get(i) + 1); }
        }
        show();
    }
}
