/* Host page stand-in: the host's object properties page - header attributes, icon and property tabs of an object, through its adapter's result model. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRLinkListenerIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import stubhost.Events;
import stubhost.Messages;

/**
 * Document "pprObjectProperties". The object is the document parameter UID or PortalUID (a PortalUID or
 * its string form), else the volatile session property PortalUID or UID, as the callers hand it over
 * (with parameter Selection, as the host's Properties command opens it: the selected row of the document below);
 * the page then keeps UID = its string form. Once the object's adapter has a session token (else its
 * logon dialog comes first) it asks that adapter's QueryResultModel for the object model and shows:
 * frame "header" (one label per FOCAL_DATA attribute, "label: value"), link "icon" when the adapter's
 * icon model gives one, and tab page "tabs" with one frame per property tab (named by the tab's
 * internal name) into which the tab rendering draws; choosing a tab draws it again.
 */
public class PprObjectProperties extends CATFrame implements PPRWidgetDialogContextIF {
    private final PortalUID uid;
    private PPRObjectModelIF model;
    private PPRTabRenderingIF rendering;

    public PprObjectProperties(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        uid = d.parameters.containsKey("Selection") ? uid(selected(window.top() == null ? null : window.top().root))
                : uid(d.parameters.get("UID"), d.parameters.get("PortalUID"), getSession().getVolatileProperty("PortalUID"), getSession().getVolatileProperty("UID"));
        if (uid == null) throw new IllegalArgumentException("no object to show: select one first");
        d.parameters.put("UID", uid.toString());
        // after the document is on the stack, so that a logon dialog comes on top of it
        Events.later(() -> new AdapterServices().checkAndInitAdapters(this, new PortalUID[] {uid}, this, "onInitOK", "onInitKO"));
    }

    private static PortalUID uid(Object... candidates) {
        for (Object c : candidates) {
            PortalUID p = c instanceof PortalUID ? (PortalUID) c : c == null ? null : PortalUID.getPortalUID(c.toString());
            if (p != null) return p;
        }
        return null;
    }

    /** The first selected row key of the tables under the widget (the document the host's Properties command is run on). */
    private static String selected(CATDialog w) {
        if (w instanceof CATTable && ((CATTable) w).getSelectedKeys() != null) return ((CATTable) w).getSelectedKeys()[0];
        for (CATDialog c : w == null ? java.util.List.<CATDialog>of() : w.children()) {
            String key = selected(c);
            if (key != null) return key;
        }
        return null;
    }

    /** The host's name of this widget, as the action adapter sees it. */
    public String getWidgetName() { return "Properties"; }

    /** The object model the adapter gave, or null. */
    public PPRObjectModelIF model() { return model; }

    public void onInitOK(Object[] adapters) {
        try {
            PPRQueryResultModelIF results = PPRQueryServices.getQueryResultModel(getSession(), uid.getAdapter());
            model = results == null ? null : results.getObject(getSession(), uid.toString());
        } catch (Exception e) {
            Messages.error(getName(), e);
        }
        if (model == null) {
            new CATLabel(this, "message").setTitle("No properties for " + uid);
            return;
        }
        CATFrame header = new CATFrame(this, "header");
        try {
            PPRAttrLayoutUtils.renderAttrsInFrame(getSession(), model, model.getAttributesDefinition(getSession(), "FOCAL_DATA"), header);
        } catch (Exception e) {
            Messages.error(getName(), e);
        }
        icon();
        try {
            rendering = model.getTabRendering(getSession());
        } catch (RuntimeException e) {
            Messages.error(getName(), e);
        }
        if (rendering == null || rendering.getPropertyTabCount() == 0) return;
        CATTabPage tabs = new CATTabPage(this, "tabs");
        for (int i = 0; i < rendering.getPropertyTabCount(); i++) {
            CATFrame tab = new CATFrame(tabs, rendering.getPropertyTabName(i).getInternalName());
            tab.setTitle(rendering.getPropertyTabName(i).getNLSName(getSession()));
            rendering.renderPropertyTab(tab.getName(), tab);
        }
        tabs.setSelection(tabs.tabs().get(0));
        tabs.addCallback(tabs.getTabActivatedNotification(), this, "onTab", null);
    }

    public void onInitKO(Object[] adapters, CATPPRCtrlError error) {
        new CATLabel(this, "message").setTitle("Not logged on to " + uid.getAdapter());
    }

    public void onTab(CATDialog source, CATNotification n, Object data) {
        CATTabPage tabs = (CATTabPage) source;
        CATDialog tab = tabs.getChild(tabs.getSelection());
        if (tab instanceof CATFrame) rendering.renderPropertyTab(tab.getName(), (CATFrame) tab);
    }

    /** The adapter's icon of the object; clicking it calls the icon model's link listener. */
    private void icon() {
        try {
            PPRObjectIconModelIF icons = PPRObjectIconServices.getObjectIconModel(getSession(), uid.getAdapter());
            Object image = icons == null ? null : icons.getObjectStateBasedIconName(getSession(), uid, 0);
            if (image == null) return;
            CATLink icon = new CATLink(this, "icon");
            icon.setTitle(image.toString());
            if (icons instanceof PPRLinkListenerIF) {
                PPRLinkListenerIF l = (PPRLinkListenerIF) icons;
                icon.addCallback(icon.getNavigateNotification(), l.getCallbackListener(), l.getCallbackMethodName(), null);
            }
        } catch (RuntimeException e) {
            Messages.error(getName(), e);
        }
    }
}
