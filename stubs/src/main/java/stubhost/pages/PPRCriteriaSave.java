/* Host page stand-in: the host's dialog that saves search criteria as a favourite under a name. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import java.util.LinkedHashMap;
import java.util.Map;
import stubhost.Messages;

/**
 * Document "PPRCriteriaSave" (parameters CriteriaUUID, OldCriteriaName, ControllerID). Text field
 * "name" (the old name, if any); button "save" names the criteria Criteria&lt;uuid&gt;, keeps them in the
 * session's favourites (property Favorites, name to criteria) and as SAVEDCriteriaName, and closes;
 * "cancel" closes.
 */
public class PPRCriteriaSave extends CATFrame {
    private final CATDocumentManager.Document doc;
    private final CATTextField name;

    public PPRCriteriaSave(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        doc = d;
        name = new CATTextField(this, "name");
        name.setTitle("Name");
        Object old = d.parameters.get("OldCriteriaName");
        name.setText(old == null ? "" : old.toString());
        for (String b : new String[] {"save", "cancel"}) {
            CATButton button = new CATButton(this, b);
            button.setTitle(b.equals("save") ? "Save" : "Cancel");
            button.addCallback(CATButton.ACTIVATE, this, b.equals("save") ? "onSave" : "onCancel", null);
        }
    }

    @SuppressWarnings("unchecked")
    public void onSave(CATDialog source, CATNotification n, Object data) {
        PPRCriteria criteria = (PPRCriteria) getSession().getProperty("Criteria" + doc.parameters.get("CriteriaUUID"));
        String text = name.getText() == null ? "" : name.getText().trim();
        if (criteria == null || text.isEmpty()) {
            Messages.add("status", getName(), criteria == null ? "no search criteria to save" : "enter a name");
            return;
        }
        criteria.setName(text);
        Map<String, PPRCriteria> favorites = (Map<String, PPRCriteria>) getSession().getProperty("Favorites");
        if (favorites == null) getSession().setProperty("Favorites", favorites = new LinkedHashMap<>());
        favorites.put(text, criteria);
        getSession().setProperty("SAVEDCriteriaName", text);
        Messages.add("status", getName(), "saved search " + text);
        CATDocumentManager.getDocumentManager(this).unstack();
    }

    public void onCancel(CATDialog source, CATNotification n, Object data) {
        CATDocumentManager.getDocumentManager(this).unstack();
    }
}
