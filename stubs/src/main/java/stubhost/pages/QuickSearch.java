/* Host page stand-in: the host's quick-search bar - the types the adapter's criteria model offered for it once the adapter logged on, and a keyword search of the type chosen there. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelWidgetIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import stubhost.Messages;

/**
 * Document "QuickSearch" (parameter Adapter). Combo "type": the types kept when the adapter logged on
 * (the host's session property QuickSearch.&lt;adapter&gt;); text field "text"; button "search" asks the
 * criteria model for the environment and type of the chosen type, then shows the results of a keyword
 * search of the text (PPRAccessSearchResults) in place of the bar.
 */
public class QuickSearch extends CATFrame {
    private final String adapter;
    private final CATComboBox type;
    private final CATTextField text;

    public QuickSearch(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        adapter = String.valueOf(d.parameters.getOrDefault("Adapter", "SDM"));
        type = new CATComboBox(this, "type");
        PPRAccess.fill(type, (PPRNLSStringArrayIF) getSession().getProperty("QuickSearch." + adapter), null);
        text = new CATTextField(this, "text");
        new CATButton(this, "search").addCallback(CATButton.ACTIVATE, this, "onSearch", null);
    }

    private static PPRCriteriaModelWidgetIF model(CATSession session, String adapter) {
        return (PPRCriteriaModelWidgetIF) PPRQueryServices.getCriteriaModel(session, adapter);
    }

    /** Once the adapter is logged on, the bar asks its criteria model once for the types it offers; a logout forgets them. */
    public static void update(CATSession session, String adapter) throws CATPPRAccessError {
        if (WSRegisterManager.getRegisterManager(session).getSessionToken(adapter) == null) session.removeProperty("QuickSearch." + adapter);
        else if (session.getProperty("QuickSearch." + adapter) == null)
            session.setProperty("QuickSearch." + adapter, model(session, adapter).getQuickSearchTypeList(session));
    }

    public void onSearch(CATDialog source, CATNotification n, Object data) throws CATPPRAccessError {
        if (type.getSelection() == null) {
            Messages.add("status", getName(), "Choose a type to search for.");
            return;
        }
        String[] environmentAndType = model(getSession(), adapter).getQuickSearchEnvironmentAndType(getSession(), type.getSelection());
        PPRCriteria criteria = new PPRCriteria(2);
        criteria.setAdapter(adapter);
        criteria.setEnvironment(environmentAndType[0]);
        criteria.setTypeName(environmentAndType[1]);
        criteria.setSearchString(text.getText().trim());
        String uuid = new CATUUID().toString();
        getSession().setProperty("Criteria" + uuid, criteria);
        CATDocumentManager.getDocumentManager(this).stackReplace("PPRAccessSearchResults", "CriteriaUUID=" + uuid);
    }
}
