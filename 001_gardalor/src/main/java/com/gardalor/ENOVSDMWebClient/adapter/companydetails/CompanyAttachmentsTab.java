/*
 * Lists a company's binary attachments and opens the document behind a selected row. renderTab
 * builds the frames, table and models and calls drawTab, which calls the adapter web service for
 * the company's attachments. From the returned XML it reads attribute definitions and rows, and
 * installs a toolbar with a single View command. Toolbar clicks arrive in onToolBarClick, which
 * passes View to onView. onView refuses multi-row selections, resolves the selected row to
 * documents using acc_results, and stacks the properties page for the found document. acc_results
 * is the state drawTab fills and onView reads, so View works only after a successful draw.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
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
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class CompanyAttachmentsTab implements TabViewIF {

	private CATSession _session;
	protected SDMPropertiesModel _model;
	private CATTable notesTable;
	private SDMResultModel result_model = null;
	private SDMResultsTableModel myModel = null;
	private CATTable ManTable;
	private CATFrame attrFrame1;
	private EditCompanyToolBar toolbar;
	ActionCtrlIF action = null;
	/**
	 * Row results of the last drawTab; onView hands them to parseDocumentID to map selected table
	 * keys to document ids.
	 */
	public SDMAttachRowResult acc_results = null;

	// Trace Objects
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	@Override
	public void setSession(CATSession iSession) {

		_session = iSession;
	}

	@Override
	public void setSDMPropertiesModel(SDMPropertiesModel iModel) {

		_model = iModel;
	}

	@Override
	public void setDataObject(ENOVIDataObject iDataObject) {

	}

	@Override
	public String getName() {
		return "Attachments";
	}

	@Override
	public void setName(String pName) {

	}

	@Override
	public void setMessageCatalog(String iMessageCatalog) {

	}

	@Override
	public String getTitle() {
		return _session.getMessageCatalog().get("SDMCompanyDetails",
				"Tabs.Attachments");
	}

	@Override
	public boolean isTabDisplayed() {

		trace.traceText("CompanyDetails:Attachments : IsTabDisplayed : true");
		return true;
	}

	@Override
	public void renderTab(CATFrame parentFrame) {

		try {
			trace.traceText("AttachmentsTab : RenderTab");
			CATFrame mantabframe = new CATFrame(parentFrame, "GeneralAttrs1");
			parentFrame.setConstraints(mantabframe, new GC(0, 0, 1, 1, 4,
					1));

			CATFrame mantabframe1 = new CATFrame(parentFrame, "GeneralAttrs2");
			parentFrame.setConstraints(mantabframe1, new GC(0, 1, 1, 1,
					4, 1));

			attrFrame1 = new CATFrame(parentFrame, "ManTabFrame");
			parentFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4,
					1));

			ManTable = new CATTable(attrFrame1, "manTable");
			attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));

			myModel = new SDMResultsTableModel(ManTable);

			// Reads attribute definitions from the raw XML string in drawTab, while the rows come
			// from the separately parsed Document.
			result_model = new SDMResultModel();
			drawTab();
			trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");

		} catch (Exception e) {
			e.printStackTrace();
			trace.traceText("AttachmentsTab : Error in renderTab :" + e);
		}

	}

	public void drawTab() {

		String strCurrentLanguage = "";
		String rowId = _model.getObjectId();
		// The adapter name read from SDMPropertyManager selects which web service executeService
		// calls.
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		trace.traceText("AttachmentsTab : drawTab objectid o the item ::"
				+ rowId);
		try {
			// STATE is fixed at 3 here, whereas the address and contacts tabs take it from the
			// session; invokerComponent names the same component later passed to
			// SDMAttachRowResult.
			Parameter[] requestParams = {
					new Parameter("page",
							"BinaryAttachmentsPage"),
					new Parameter("EVENT", "loadItemAttachments"),
					new Parameter("STATE", "3"),
					new Parameter("Type", "Company"),
					new Parameter("objId", _model.getObjectId()),
					new Parameter("invokerComponent",
							"SDMBinaryAttachComponent"),
					new Parameter("invokerPage", ""), };
			String XmlFile = SDMWebServiceUtil.executeService(_session,
					adapterName, requestParams);

			trace.traceText("AttachmentsTab : After ExecQuery, Xml File = "
					+ XmlFile);

			// The same XML string is read twice: once as text for the attribute definition and
			// once parsed into a DOM for the rows.
			PPRAttributesDefinitionIF ppradif = result_model
					.getAttributesDefItemDetails(_session, XmlFile);
			Document doc = SDMWebServiceUtil.parseXml(XmlFile);

			acc_results = new SDMAttachRowResult(doc, "SDMBinaryAttachComponent");
			SDMAttachRowResult myCADRowResult = acc_results;

			myModel.init(ppradif, myCADRowResult);
			trace.traceText("AttachmentsTab :  ResultTableModel Initialized");

			// Unlike the address and contacts tabs, pagination and the identifier are set after
			// init has already loaded the rows.
			myModel.setServerPaginationEnabled(false);
			myModel.setUniqueIdentifier("CompanyAttachmentsTab");

			ArrayList oLTBCommands = new ArrayList();

			CATMessageCatalog mc = _session.getMessageCatalog();

			// The key View is the command string onToolBarClick compares against; the catalog text
			// is only the visible label.
			PPRNLSString oLCommand = new PPRNLSString("View",
					mc.get("EditCompanyDetails", "toolbar.View"));

			oLTBCommands.add(oLCommand);
			toolbar = new EditCompanyToolBar(oLTBCommands,
					CATSession.getCurrentSession());
			ManTable.setKeyModel(myModel);
			ManTable.setToolbar(toolbar);

			// Mode 1 here, while the other company tabs use 0; onView still works on any number of
			// selected keys and rejects more than one itself.
			ManTable.setSelectionMode(1);
			// onToolBarClick is registered by its name as a string, so renaming that method breaks
			// the toolbar link.
			ManTable.addCallback(ManTable.getToolbarNotification(), this,
					"onToolBarClick", null);

			trace.traceText("AttachmentsTab : Selected Mode : "
					+ ManTable.getSelectionMode());

		} catch (Exception e) {
			e.printStackTrace();

			trace.traceText("AttachmentsTab : Error in drawTab :" + e);
		}

	}

	public void onToolBarClick(CATDialog pDokTop, CATNotification pNotify,
			Object pData) {
		trace.traceText(" in onToolBarClick  notfication");
		// Assumes the toolbar notification is a menu notification; any other type would throw
		// ClassCastException here.
		CATMenuNotification mNotify = (CATMenuNotification) pNotify;
		String strCmd = mNotify.getCommand();
		trace.traceText(" in onToolBarClick  notfication" + strCmd);
		// Commands other than View are ignored; equals is case-sensitive.
		if (strCmd.equals("View")) {
			onView(pDokTop, pNotify, pData);
		}

	}

	public void onView(CATDialog iMainDialog, CATNotification iNotify,
			Object iData) {
		trace.traceText("onView:: iData " + iData);
		String arPartRefIds = null;
		CATMessageCatalog mc = _session.getMessageCatalog();
		String[] selectedKeys = ManTable.getSelectedKeys();
		String typename = "";
		// More than one selected key shows a status message and stops; zero or one key continues
		// to parseDocumentID.
		if ((selectedKeys != null) && (selectedKeys.length > 1)) {
			trace.traceText(" more then one item selected"
					+ selectedKeys.length);
			typename = mc.get("CESAttach", "isMultipleRowsSelectedForView");
			LCAJDialogUtils.showStatusMessage(iMainDialog,
					(new Message(typename, 0)));
			return;

		}
		HashMap corpDocsFromReason = new HashMap();
		// parseDocumentID returns the part reference ids and fills corpDocsFromReason as a side
		// effect; a null return means nothing usable was selected.
		arPartRefIds = SDMUtil.parseDocumentID(_session, acc_results,
				ManTable.getSelectedKeys(), corpDocsFromReason);
		if (arPartRefIds == null) {
			typename = mc.get("CESAttach", "isRowSelectedForThisOperation");
			LCAJDialogUtils.showStatusMessage(iMainDialog,
					(new Message(typename, 0)));
		}

		// The message above does not return, so this map check is what decides whether a document
		// lookup happens.
		if(corpDocsFromReason.size()>0 ){
			PortalUID documentPortalUID = null;
			try {

				HashMap partParamMap = new HashMap();
				partParamMap.put("CATSESSION_OBJ", _session);
				// The active dialog is stored in the session before the PLM lookup, and the
				// session itself travels in the parameter map under CATSESSION_OBJ.
				_session.setVolatileProperty("ActiveDialog", iMainDialog);
				
				documentPortalUID = PLMAbstractionFactory.getPLMPartImpl(
						_session, arPartRefIds).getDocumentAttachment(
						corpDocsFromReason, partParamMap);

				trace.traceText("PortalUID of DOCUMENT = "
						+ documentPortalUID);
				trace.traceText("Inside onView...After processENOVIAQuery"
						+ documentPortalUID);

				if (documentPortalUID != null) {

					trace.traceText("Inside onView...11 " + documentPortalUID);
					// The document id is passed to the pprObjectProperties page through this
					// volatile session property, so it must be set before the page is stacked.
					_session.setVolatileProperty("PortalUID", documentPortalUID);
					CATDocumentManager.getDocumentManager(iMainDialog).stack(
							"pprObjectProperties", iMainDialog.getName());

				} else {
					typename = mc.get("CESAttach", "isDocumentExists");
					LCAJDialogUtils.showStatusMessage(iMainDialog,
							(new Message(typename, 0)));

				}
			} catch (Exception exp) {
				// Lookup failures are only traced; no status message reaches the user.
				trace.traceException("SDMLaunchEV5Command", exp);
			}

		}

	}
}
