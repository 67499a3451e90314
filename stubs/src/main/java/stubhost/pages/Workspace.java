/* Host page stand-in: the host's workspace, listing its nodes (the PO-sync node, adapter Workspace, type SDMPOSYNC) for select/actions/run. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;

public class Workspace extends CATFrame {
    /** Document parameters Type and ID name the node (the host command's params). */
    public Workspace(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        String type = String.valueOf(d.parameters.getOrDefault("Type", "SDMPOSYNC"));
        String id = String.valueOf(d.parameters.getOrDefault("ID", type));
        String uid = PortalUID.getPortalUID("Workspace", "", id, type).toString();
        new CATTable(this, "nodes").setKeyModel(new CATKeyTableModel() {
            public int getKeyCount() { return 1; }
            public void getKeys(int offset, String[] keys) { if (offset == 0 && keys.length > 0) keys[0] = uid; }
            public int getColumnCount() { return 2; }
            public String getColumnTitle(int column) { return column == 0 ? "Node" : "Type"; }
            public String getCell(String key, int column) { return column == 0 ? id : type; }
        });
    }
}
