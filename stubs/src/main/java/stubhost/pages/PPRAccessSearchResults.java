/* Host page stand-in: the host's search results page - the adapter's result model gives the columns, the rows and the count, its results UI controller the dialog shown above them. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRSearchResultsUIController;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import stubhost.Events;
import stubhost.Registration;

/**
 * Document "PPRAccessSearchResults" (parameters CriteriaUUID: the criteria are the session property
 * Criteria&lt;uuid&gt;; PageSize, default 10). Above the rows, in a frame named after it, the dialog
 * the adapter's SearchResultsUIController names (SpecialAreaForm). Label "count": the count the result
 * model gives (asked again after each button of that dialog; the volatile GETCOUNT_EVENT lasts one
 * request), else the rows when they all fit on the page. Table "results": keys = the rows' object ids
 * (PortalUID strings), columns = the model's attribute definition. Buttons "previous" and "next" page.
 */
public class PPRAccessSearchResults extends CATFrame {
    private PPRCriteria criteria;
    private PPRQueryResultModelIF model;
    private PPRAttributesDefinitionIF columns;
    private PPRQueryObjectsIF rows;
    private CATTable table;
    private CATLabel count;
    private int first = 1, pageSize = 10;

    public PPRAccessSearchResults(CATDocumentManager window, CATDocumentManager.Document d) throws CATPPRAccessError {
        super(window, d.name);
        Object c = getSession().getProperty("Criteria" + d.parameters.get("CriteriaUUID"));
        if (!(c instanceof PPRCriteria)) {
            new CATLabel(this, "message").setTitle("no search criteria");
            return;
        }
        criteria = (PPRCriteria) c;
        if (d.parameters.get("PageSize") != null) pageSize = Integer.parseInt(d.parameters.get("PageSize").toString());
        String adapter = criteria.getAdapter() == null ? "SDM" : criteria.getAdapter();
        model = PPRQueryServices.getQueryResultModel(getSession(), adapter);
        PPRSearchResultsUIController ui = (PPRSearchResultsUIController) Registration.instance(adapter + ".SearchResultsUIController");
        String top = ui == null ? null : ui.getTopWidgetCommand(getSession(), criteria);
        getSession().setVolatileProperty("AttrDef_PPRCriteria", criteria);
        columns = model.getAttributesDefinition(getSession(), criteria.getEnvironment(), criteria.getTypeName(),
                criteria.getSearchType() == 2 ? "KEYWORD" : "PARAM");
        if (top != null) {
            CATFrame area = new CATFrame(this, top);
            PPRAccess.embed(area, top);
            // after the code's own callbacks of the dialog's buttons: the host shows the count again
            Events.later(() -> listen(area));
        }
        count = new CATLabel(this, "count");
        table = new CATTable(new CATFrame(this, "rows"), "results");
        CATFrame paging = new CATFrame(this, "paging");
        for (String b : new String[] {"previous", "next"})
            new CATButton(paging, b).addCallback(CATButton.ACTIVATE, this, "onPage", b);
        load();
    }

    private void listen(CATDialog w) {
        if (w instanceof CATButton) w.addCallback(CATButton.ACTIVATE, this, "onCount", null);
        for (CATDialog c : w.children()) listen(c);
    }

    private void load() throws CATPPRAccessError {
        rows = model.getQueryObjects(getSession(), criteria, first, first + pageSize - 1);
        String[] keys = new String[rows.getObjectsCount()];
        for (int i = 0; i < keys.length; i++) keys[i] = rows.getObjectID(i);
        table.setKeyModel(new CATKeyTableModel() {
            public int getKeyCount() { return keys.length; }
            public void getKeys(int offset, String[] out) { System.arraycopy(keys, offset, out, 0, Math.min(out.length, keys.length - offset)); }
            public int getColumnCount() { return columns == null ? 0 : columns.getAttributesCount(); }
            public String getColumnTitle(int col) { return columns.getAttributeName(col).getNLSName(getSession()); }
            public String getCell(String key, int col) {
                // the column's id is getAttributeInternalName; the value is asked for by the attribute's name
                Object v = rows.getObjectAttributeValue(key, columns.getAttributeName(col).getInternalName());
                return v == null ? "" : v.toString();
            }
        });
        onCount(this, null, null);
    }

    /** Asks the result model for the count, as the host does when the results are shown again. */
    public void onCount(CATDialog source, CATNotification n, Object data) throws CATPPRAccessError {
        int total = model.getQueryObjectsCount(getSession(), criteria);
        getSession().removeVolatileProperty("GETCOUNT_EVENT");
        if (total < 0 && first == 1 && rows.getObjectsCount() < pageSize) total = rows.getObjectsCount();
        int last = first + rows.getObjectsCount() - 1;
        count.setTitle((total < 0 ? "" : total + " objects, ") + "showing " + (last < first ? "none" : first + "-" + last));
    }

    public void onPage(CATDialog source, CATNotification n, Object which) throws CATPPRAccessError {
        if ("next".equals(which) && rows.getObjectsCount() == pageSize) first += pageSize;
        else if ("previous".equals(which) && first > 1) first = Math.max(1, first - pageSize);
        else return;
        load();
    }
}
