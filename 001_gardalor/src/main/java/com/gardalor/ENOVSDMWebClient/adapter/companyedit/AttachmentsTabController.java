/*
 * Shows a company's binary attachments in a table inside a dialog, and lets the user add, remove
 * or view them from the table's toolbar. The constructor keeps the dialog as the parent frame and
 * calls onCreate, which lays out the frames and calls drawTab. drawTab fetches the attachment XML
 * from the web service, builds the table model and keeps the parsed rows in acc_results, which
 * onRemove, getDocID and the view callback later read by row key. Add and View first have
 * AdapterServices check the PLM adapter and then go on in callback methods whose names are passed
 * as strings. Closing the attach dialog and every remove end with drawTab, which reloads the
 * table.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class AttachmentsTabController {
    /**
     * The dialog passed to the constructor, cast to CATFrame; every frame this class creates is a
     * child of it, and status messages from drawTab are shown on it.
     */
    public CATFrame iFrame;

    public CATTable notesTable;
    private CATIMonitor _trace;
    private SDMResultModel result_model;
    private SDMResultsTableModel myModel;
    private CATTable ManTable;
    private CATFrame attrFrame1;
    public String objectId;
    private boolean enoviaLogin;
    /**
     * Set in the static initializer at the end of the class, so it is ready before any constructor
     * runs; it writes to the same "SDMLog" monitor as _trace.
     */
    public static CATIMonitor trace;
    private CATSession _session;
    private EditCompanyToolBar toolbar;
    ActionCtrlIF action;
    /**
     * Rows parsed from the most recent drawTab response. It stays null until a load succeeds, and
     * onRemove, getDocID and the view callback look up PLM_DOCUMENT_ID and PLM_DOMAIN in it by the
     * table's selected keys.
     */
    public SDMAttachRowResult acc_results;
    /**
     * Set by onView because onAfterEnoviaInitAdaptersOK_view receives only adapter names and needs
     * a dialog for status messages and for stacking the properties page.
     */
    private CATDialog dialog;

    /**
     * The dialog must be a CATFrame; the cast runs outside the try block. An exception from
     * onCreate is caught here, so construction finishes even when the tab fails to render.
     */
    public AttachmentsTabController(CATDialog dialog, String itemId) {
        this._trace = CATMonitorManager.get("SDMLog");
        this.result_model = null;
        this.myModel = null;
        this.objectId = "";
        this.enoviaLogin = true;
        this._session = null;
        this.action = null;
        this.acc_results = null;
        this.dialog = null;
        this.iFrame = (CATFrame) dialog;
        dialog.getSession();
        this._session = CATSession.getCurrentSession();
        try {
            this.objectId = itemId;
            this.onCreate(dialog);
        }
        catch (Exception ee) {
            final String errorMsg = ee.getMessage();
        }
    }
    
    /**
     * Adds two frames named GeneralAttrs1 and GeneralAttrs2 in grid rows 0 and 1, then
     * ManTabFrame, which is also placed at row 0, and fills ManTabFrame through drawTab.
     */
    public void onCreate(final CATDialog dialog) throws Exception {
        this._trace.traceText("In on create of NotesTabController");
        final String adapterName = SDMPropertyManager.getString("SDMAdapter");
        try {
            this._trace.traceText("AttachmentsTab : RenderTab");
            CATFrame attrFrame = new CATFrame(this.iFrame, "GeneralAttrs1");
            this.iFrame.setConstraints(attrFrame, new GC(0, 0, 1, 1, 4, 1));
            attrFrame = new CATFrame(this.iFrame, "GeneralAttrs2");
            this.iFrame.setConstraints(attrFrame, new GC(0, 1, 1, 1, 4, 1));
            this.attrFrame1 = new CATFrame(this.iFrame, "ManTabFrame");
            this.iFrame.setConstraints(this.attrFrame1, new GC(0, 0, 1, 1, 4, 1));
            // drawTab handles its own exceptions, so the catch below only sees failures while the
            // frames are created.
            this.drawTab();
            AttachmentsTabController.trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");
        }
        catch (Exception exec) {
            final String errorMsg = exec.getMessage();
            this._trace.traceText("AttachmentsTab : Error in renderTab :" + exec);
        }
    }
    
    /**
     * Rebuilds the table from scratch on every call: old children are removed, a new model is
     * created and attachments are reloaded from the server. Errors are traced and shown in the
     * status bar, and a failed load leaves an empty frame.
     */
    public void drawTab() {
        String errorMsg = "";
        String resString = null;
        final String adapterName = SDMPropertyManager.getString("SDMAdapter");
        // Clearing the frame first lets drawTab run again from onPopUpDestroy and onRemove without
        // stacking a second table.
        LCAJDialogUtils.removeAllKids(this.attrFrame1);
        this.ManTable = new CATTable(this.attrFrame1, "manTable");
        this.attrFrame1.setConstraints(this.ManTable, new GC(0, 1, 2, 2, 4, 1));
        this.myModel = new SDMResultsTableModel(this.ManTable);
        this.result_model = new SDMResultModel();
        AttachmentsTabController.trace.traceText("AttachmentsTab : drawTab objectid o the item ::" + this.objectId);
        try {
            // Seven parameters ask the service to load the attachments of this company object;
            // onRemove sends the same seven with EVENT set to detachItemAttachments.
            final Parameter[] paramList = { new Parameter("page", "BinaryAttachmentsPage"), new Parameter("EVENT", "loadItemAttachments"), new Parameter("STATE", "3"), new Parameter("Type", "Company"), new Parameter("objId", this.objectId), new Parameter("invokerComponent", "SDMBinaryAttachComponent"), new Parameter("invokerPage", "") };
            resString = SDMWebServiceUtil.executeService(this._session, adapterName, paramList);
            AttachmentsTabController.trace.traceText("AttachmentsTab : After ExecQuery, Xml File = " + resString);
            // The same response is read twice: once for the column definitions and once as a DOM
            // whose rows sit under the SDMBinaryAttachComponent element.
            final PPRAttributesDefinitionIF ppra = this.result_model.getAttributesDefItemDetails(this._session, resString);
            final Document doc = SDMWebServiceUtil.parseXml(resString);
            this.acc_results = new SDMAttachRowResult(doc, "SDMBinaryAttachComponent");
            final SDMAttachRowResult xmlRenderer = this.acc_results;
            this.myModel.init(ppra, xmlRenderer);
            AttachmentsTabController.trace.traceText("AttachmentsTab :  ResultTableModel Initialized");
            // With server pagination off, the table shows only the rows of this one response.
            this.myModel.setServerPaginationEnabled(false);
            this.myModel.setUniqueIdentifier("AttachmentsTabController");
            final ArrayList iItems = new ArrayList();
            final CATMessageCatalog catMsgLog = this._session.getMessageCatalog();
            // Each item has an internal name and a label from the EditCompanyDetails catalog;
            // onToolBarClick compares the clicked command with labels read from the same catalog
            // keys, so these keys and the ones in onToolBarClick must match.
            iItems.add(new PPRNLSString("Add", catMsgLog.get("EditCompanyDetails", "toolbar.Add")));
            iItems.add(new PPRNLSString("Remove", catMsgLog.get("EditCompanyDetails", "toolbar.Remove")));
            iItems.add(new PPRNLSString("View", catMsgLog.get("EditCompanyDetails", "toolbar.View")));
            this.toolbar = new EditCompanyToolBar(iItems, CATSession.getCurrentSession());
            this.ManTable.setKeyModel(this.myModel);
            this.ManTable.setToolbar(this.toolbar);
            this.ManTable.setSelectionMode(1);
            // The callback is found by the method name given as a string, so it must match
            // onToolBarClick below.
            this.ManTable.addCallback(this.ManTable.getToolbarNotification(), this, "onToolBarClick", null);
            AttachmentsTabController.trace.traceText("AttachmentsTab : Selected Mode : " + this.ManTable.getSelectionMode());
        }
        catch (Exception exec) {
            errorMsg = exec.getMessage();
            AttachmentsTabController.trace.traceText("AttachmentsTab : Error in drawTab :" + exec);
            // The text of the exception goes to the status bar; the frame is left with the empty
            // table created above.
            LCAJDialogUtils.showStatusMessage(this.iFrame, new Message(exec.toString(), 2));
        }
    }
    
    /**
     * Compares the clicked command with the catalog labels for Add, Remove and View and calls the
     * matching handler; a null command or one with no matching label does nothing. The
     * notification is cast to CATMenuNotification, so this handler expects toolbar menu
     * notifications only.
     */
    public void onToolBarClick(final CATDialog state, final CATNotification iNotif, final Object iData) {
        AttachmentsTabController.trace.traceText("toolbar click notification:: iData " + iData);
        final String menuLabel = ((CATMenuNotification)iNotif).getCommand();
        AttachmentsTabController.trace.traceText("toolbar click notification::" + menuLabel);
        final CATMessageCatalog catMsgLog = this._session.getMessageCatalog();
        if (menuLabel != null) {
            if (menuLabel.equals(catMsgLog.get("EditCompanyDetails", "toolbar.Add"))) {
                this.onAdd(state, iNotif, iData);
            }
            else if (menuLabel.equals(catMsgLog.get("EditCompanyDetails", "toolbar.Remove"))) {
                this.onRemove(state, iNotif, iData);
            }
            else if (menuLabel.equals(catMsgLog.get("EditCompanyDetails", "toolbar.View"))) {
                this.onView(state, iNotif, iData);
            }
        }
    }
    
    /**
     * Only starts the adapter check. The attach dialog opens later in onAfterInitAdaptersOK, or
     * nothing opens when onAfterInitAdaptersKO is called. The value returned by
     * checkAndInitAdapters is stored in enoviaLogin.
     */
    public void onAdd(final CATDialog state, final CATNotification notif, final Object data) {
        AttachmentsTabController.trace.traceText("AttachmentsEditTab:: onAdd");
        final CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(state);
        String specID = "UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
        try {
            final AdapterServices adaptersMgr = new AdapterServices();
            final String plmAdapter = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
            this.enoviaLogin = adaptersMgr.checkAndInitAdapters(state, new String[] { plmAdapter }, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
        }
        catch (Exception exec) {
            final String errorMsg = exec.getMessage();
            AttachmentsTabController.trace.traceText("AttachmentsTabController : Error in onAdd :" + exec);
        }
    }
    
    /**
     * Called after the PLM adapter check succeeds. It puts this object's id and the type Company
     * into the session properties Binary_OBJID and Binary_TYPE before stacking the CESAttach
     * dialog.
     */
    public void onAfterInitAdaptersOK(final String[] iNames) throws Exception {
        AttachmentsTabController.trace.traceText("PLM Login = OK");
        this.enoviaLogin = true;
        final CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(this.iFrame);
        this.iFrame.getSession();
        CATSession.getCurrentSession().setProperty("Binary_OBJID", this.objectId);
        this.iFrame.getSession();
        CATSession.getCurrentSession().setProperty("Binary_TYPE", "Company");
        String specID = "UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
        AttachmentsTabController.trace.traceText("Inside the onAfterInitAdaptersOK: ");
        // When the stacked dialog is destroyed, onPopUpDestroy runs with iFrame as its data, and
        // that redraws the table.
        documentManager.stack("CESAttach", specID).addCallback(documentManager.getDestroyNotification(), this, "onPopUpDestroy", this.iFrame);
    }
    
    /**
     * Only clears enoviaLogin; no dialog is opened and the user gets no status message from this
     * method.
     */
    public void onAfterInitAdaptersKO(final String[] iNames, final CATPPRCtrlError iError) {
        AttachmentsTabController.trace.traceText("PLM Login = KO, Error Msg");
        this.enoviaLogin = false;
    }
    
    /**
     * A success message is shown only when the volatile session property ATTACHMENT_SUCCESS is
     * set. The table is reloaded either way, so any new attachments appear.
     */
    public void onPopUpDestroy(final CATDialog state, final CATNotification notif, final Object data) {
        AttachmentsTabController.trace.traceText("HierarchyTabController::in onPopUpDestroy");
        final String msg = "";
        final CATMessageCatalog catMsgLog = this._session.getMessageCatalog();
        if (state.getSession().getVolatileProperty("ATTACHMENT_SUCCESS") != null) {
            final String dettachMsg = catMsgLog.get("CESAttach", "attachmentSuccesfull");
            LCAJDialogUtils.showStatusMessage(state, new Message(dettachMsg, 3));
        }
        this.drawTab();
    }
    
    /**
     * Sends one detach request for all selected rows, then always redraws. Exceptions are
     * shown in the status bar.
     */
    public void onRemove(final CATDialog state, final CATNotification iNotif, final Object iData) {
        try {
            final CATMessageCatalog catMsgLog = this._session.getMessageCatalog();
            final String[] selectedIds = this.ManTable.getSelectedKeys();
            final String msg = "";
            final String adapterName = SDMPropertyManager.getString("SDMAdapter");
            if (selectedIds != null) {
                // Seven fixed entries plus two per selected row; for 3 selected rows the array has
                // 13 entries: 0–6 fixed, 7–9 document ids and 10–12 domains.
                final Parameter[] paramList = new Parameter[selectedIds.length * 2 + 7];
                paramList[0] = new Parameter("page", "BinaryAttachmentsPage");
                paramList[1] = new Parameter("EVENT", "detachItemAttachments");
                paramList[2] = new Parameter("STATE", "3");
                paramList[3] = new Parameter("Type", "Company");
                paramList[4] = new Parameter("objId", this.objectId);
                paramList[5] = new Parameter("invokerComponent", "SDMBinaryAttachComponent");
                paramList[6] = new Parameter("invokerPage", "");
                // all document ids come first, followed by all domains
                int count = 0;
                // count ends equal to selectedIds.length, so the second loop's index i + count + 7
                // starts right after the last document id.
                for (int i = 0; i < selectedIds.length; ++i, ++count) {
                    final PortalUID Uid = PortalUID.getPortalUID(selectedIds[i]);
                    // A row key is turned back into a PortalUID and then into a string before
                    // lookup, so it matches how acc_results keys its rows.
                    paramList[i + 7] = new Parameter("PLM_DOCUMENT_ID", (String)this.acc_results.getDbnameAttributeValue(Uid.toString(), "PLM_DOCUMENT_ID"));
                }
                for (int i = 0; i < selectedIds.length; ++i) {
                    final PortalUID Uid = PortalUID.getPortalUID(selectedIds[i]);
                    paramList[i + count + 7] = new Parameter("PLM_DOMAIN", (String)this.acc_results.getDbnameAttributeValue(Uid.toString(), "PLM_DOMAIN"));
                }
                final String resString = SDMWebServiceUtil.executeService(this._session, adapterName, paramList);
                AttachmentsTabController.trace.traceText("AttachmentsTab : After ExecQuery, Xml File = " + resString);
                final Document doc = SDMWebServiceUtil.parseXml(resString);
                final EditCompanyUtils rowResultObj = new EditCompanyUtils();
                // A non-null result from checkError is shown as the error text; null means success
                // and shows the catalog's detach message.
                final String errorMsg = rowResultObj.checkError(doc);
                if (errorMsg != null) {
                    LCAJDialogUtils.showStatusMessage(state, new Message(errorMsg, 2));
                }
                else if (errorMsg == null) {
                    final String dettachMsg = catMsgLog.get("CESAttach", "dettachmentSuccesfull");
                    LCAJDialogUtils.showStatusMessage(state, new Message(dettachMsg, 3));
                }
            }
            // The selection is parsed again after the request. When nothing was selected no
            // request is sent, and the message below appears only if parseDocumentID leaves
            // attachMap empty.
            final HashMap attachMap = new HashMap();
            SDMUtil.parseDocumentID(this._session, this.acc_results, this.ManTable.getSelectedKeys(), attachMap);
            if (attachMap.size() == 0) {
                final String rowMsg = catMsgLog.get("CESAttach", "isRowSelectedForThisOperation");
                LCAJDialogUtils.showStatusMessage(state, new Message(rowMsg, 0));
            }
        }
        catch (Exception remove) {
            LCAJDialogUtils.showStatusMessage(state, new Message(remove.toString(), 2));
        }
        // Runs after success, a service error or an exception, so the table always shows the
        // server's current list.
        this.drawTab();
    }
    
    /**
     * Returns the document id, domain and domain description of the first selected row in slots 0,
     * 1 and 2; any other selected rows are ignored. Returns null when getSelectedKeys returns
     * null.
     */
    public String[] getDocID() {
        this.ManTable.getSelection();
        final String[] selection = this.ManTable.getSelectedKeys();
        String idValue = "";
        String domainValue = "";
        final String[] attributeValues = new String[3];
        if (selection != null) {
            final PortalUID portalUID = PortalUID.getPortalUID(selection[0]);
            final Object oId = this.acc_results.getDbnameAttributeValue(portalUID.toString(), "PLM_DOCUMENT_ID");
            idValue = oId.toString();
            AttachmentsTabController.trace.traceText("getDocID::" + idValue);
            final Object oDomain = this.acc_results.getDbnameAttributeValue(portalUID.toString(), "PLM_DOMAIN");
            domainValue = oDomain.toString();
            AttachmentsTabController.trace.traceText("getDocID::" + domainValue);
            final Object odoaminDesc = this.acc_results.getDbnameAttributeValue(portalUID.toString(), "PLM_DOMAIN_DESC");
            attributeValues[2] = (String)odoaminDesc;
            AttachmentsTabController.trace.traceText("getDocID:: domainDesc" + attributeValues[2]);
            attributeValues[0] = idValue;
            attributeValues[1] = domainValue;
            return attributeValues;
        }
        return null;
    }
    
    /**
     * Keeps the dialog for the callback and starts the adapter check. The view itself happens in
     * onAfterEnoviaInitAdaptersOK_view, and the trace at the end logs the flag returned by
     * checkAndInitAdapters.
     */
    public void onView(final CATDialog state, final CATNotification iNotif, final Object iData) {
        AttachmentsTabController.trace.traceText("onView:: iData " + iData);
        this.dialog = state;
        try {
            final AdapterServices adaptersMgr = new AdapterServices();
            final String plmAdapter = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
            this.enoviaLogin = adaptersMgr.checkAndInitAdapters(state, new String[] { plmAdapter }, this, "onAfterEnoviaInitAdaptersOK_view", "onAfterEnoviaInitAdaptersKO_view");
        }
        catch (Exception exec) {
            final String errorMsg = exec.getMessage();
            AttachmentsTabController.trace.traceText("AttachmentsTabController : Error in onView :" + exec);
        }
        AttachmentsTabController.trace.traceText("AttachmentsTabController onView() enoviaLogin " + this.enoviaLogin);
    }
    
    /**
     * With more than one row selected, only a message is shown. Otherwise parseDocumentID fills
     * attachMap and returns the document id. A null id shows the select-a-row message. A non-empty
     * map is resolved to a document PortalUID, which is put in the session under "PortalUID"
     * before the pprObjectProperties dialog is stacked; a null PortalUID shows the
     * isDocumentExists message instead.
     */
    public void onAfterEnoviaInitAdaptersOK_view(final String[] names) {
        AttachmentsTabController.trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_view...");
        // Depends on enoviaLogin as last set by onView or by the KO callback.
        if (this.enoviaLogin) {
            final CATMessageCatalog catMsgLog = this._session.getMessageCatalog();
            final String[] selectedIds = this.ManTable.getSelectedKeys();
            final String msg = "";
            if (selectedIds != null && selectedIds.length > 1) {
                AttachmentsTabController.trace.traceText(" more then one item selected" + selectedIds.length);
                final String multipleMsg = catMsgLog.get("CESAttach", "isMultipleRowsSelectedForView");
                final Message mess = new Message(multipleMsg, 0);
                LCAJDialogUtils.showStatusMessage(this.dialog, mess);
            }
            else {
                final HashMap attachMap = new HashMap();
                String docId = SDMUtil.parseDocumentID(this._session, this.acc_results, this.ManTable.getSelectedKeys(), attachMap);
                if (docId == null) {
                    final String rowMsg = catMsgLog.get("CESAttach", "isRowSelectedForThisOperation");
                    final Message mess2 = new Message(rowMsg, 0);
                    LCAJDialogUtils.showStatusMessage(this.dialog, mess2);
                }
                if (attachMap.size() > 0) {
                    try {
                        final HashMap parameters = new HashMap();
                        parameters.put("CATSESSION_OBJ", this._session);
                        // The active dialog is put in a session property and the session is passed
                        // in the parameter map for the attachment lookup below.
                        this._session.setVolatileProperty("ActiveDialog", this.dialog);
                        final PortalUID portalUid = PLMAbstractionFactory.getPLMPartImpl(this._session, docId).getDocumentAttachment(attachMap, parameters);
                        AttachmentsTabController.trace.traceText("PortalUID of DOCUMENT = " + portalUid);
                        AttachmentsTabController.trace.traceText("Inside onView...After processENOVIAQuery" + portalUid);
                        if (portalUid != null) {
                            this._session.setVolatileProperty("PortalUID", portalUid);
                            final CATDocumentManager mgr = CATDocumentManager.getDocumentManager(this.dialog);
                            mgr.stack("pprObjectProperties", this.dialog.getName());
                        }
                        else {
                            final String docExist = catMsgLog.get("CESAttach", "isDocumentExists");
                            final Message mess3 = new Message(docExist, 0);
                            LCAJDialogUtils.showStatusMessage(this.dialog, mess3);
                        }
                    }
                    catch (final Exception e) {
                        // The exception is only traced; the user sees no status message for it.
                        AttachmentsTabController.trace.traceException("SDMLaunchEV5Command", e);
                    }
                }
            }
        }
    }
    
    /**
     * Only clears enoviaLogin, so no view is attempted.
     */
    public void onAfterEnoviaInitAdaptersKO_view(final String[] names, final CATPPRCtrlError err) {
        AttachmentsTabController.trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersKO_view...");
        this.enoviaLogin = false;
    }
    
    static {
        AttachmentsTabController.trace = CATMonitorManager.get("SDMLog");
    }
}
