/*
 * Shows, in a tab of the item details view, a table of internal items for the current item,
 * filtered by a drop-down of four options. renderTab builds the frames, drop-down, table and table
 * models, then drawTab sends a query with the chosen option and binds the resulting columns and
 * rows to the table. Changing the drop-down redraws at once, except for CPAR and CPCR, which first
 * pass through a PLM adapter check whose success or failure callback redraws. setSession and
 * setSDMPropertiesModel must be called before the other methods, and renderTab must run before
 * drawTab or any callback, since it creates the widgets and models they share.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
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
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMTranslator;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.HashMap;

public class InternalItemTab implements TabViewIF {
	private CATSession _session;
	protected SDMPropertiesModel _model;
	private SDMResultModel result_model = null;
	private SDMResultsTableModel myModel = null;
	private CATTable ManTable;
	private CATFrame attrFrame1;
	private CATComboBox lstManProperties;
	/**
	 * Shared static log monitor; every instance writes to the same "SDMLog" channel.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * Assigned only in renderTab and read by onAfterInitPLMAdaptersKO, so it is null until the tab
	 * has been rendered.
	 */
	private CATMessageCatalog messageCatalog;

	/**
	 * Default constructor
	 */
	public InternalItemTab() {
	}

	/**
	 * Set the Session into the Tab
	 */
	public void setSession(CATSession session) {
		_session = session;

	}

	/**
	 * Set the Model
	 */
	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_model = model;
	}

	/**
	 * Set the Reference Root document
	 */
	public void setDataObject(ENOVIDataObject referenceRootDocument) {
	}

	/**
	 * @see TabViewIF.getName()
	 */
	public String getName() {
		return "InternalItem";
	}

	public void setName(String name) {

	}

	/**
	 * @see TabViewIF.setMessageCatalog(String catalogName)
	 */
	public void setMessageCatalog(String catalogName) {

	}

	/**
	 * @see TabViewIF.getTitle()
	 */
	public String getTitle() {

		// Requires setSession first, since the title is looked up through the session's message
		// catalog.
		return _session.getMessageCatalog().get("SDMItemDetails", "Tabs.InternalItem");
	}

	/**
	 * To decide whether to display or hide the tab.
	 * 
	 * @see TabViewIF.isTabDisplayed()
	 */
	public boolean isTabDisplayed() {
		// The portal ID is parsed into a map whose keys are checked against the item type below.
		String szPortalID = _model.getPortalUID().getID();
		HashMap tempHash = SDMUtil.parsePortalID(szPortalID);
		// The tab is hidden for type "II". It is also hidden for "MI" or "SI" when the parsed
		// portal map has no entry under that same key, so "MI" with no "MI" key gives false. Any
		// other type shows the tab; the type must not be null here because equals is called on it.
		if (_model.getItemType().equals("II")) {
			trace.traceText("InternalItemTab : IsTabDisplayed : false");
			return false;
		} else if ((_model.getItemType().equals("MI") && tempHash.get("MI") == null)
				|| (_model.getItemType().equals("SI") && tempHash.get("SI") == null)) {
			trace.traceText("InternalItemTab : IsTabDisplayed : false");
			return false;
		}
		trace.traceText("InternalItemTab : IsTabDisplayed : true");
		return true;
	}

	/**
	 * @see TabViewIF.renderTab(CATFrame tabContainer)to render the tab
	 */
	public void renderTab(CATFrame tabContainer) {
		// Stored in the field so the adapter failure callback can build its message later.
		messageCatalog = _session.getMessageCatalog();
		try {
			trace.traceText("InternalItem : RenderTab for InternalItem Tab");
			CATFrame myFrame = new CATFrame(tabContainer, "GeneralAttrs1");
			tabContainer.setConstraints(myFrame, new GC(0, 0, 1, 1, 4, 1));
			CATFrame myFrame2 = new CATFrame(tabContainer, "GeneralAttrs2");
			tabContainer.setConstraints(myFrame2, new GC(0, 1, 1, 1, 4, 1));
			// Create another frame
			attrFrame1 = new CATFrame(tabContainer, "ManTabFrame");
			tabContainer.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));

			lstManProperties = new CATComboBox(attrFrame1, "Properties");
			attrFrame1.setConstraints(lstManProperties, new GC(1, 0, 1, 1, 2, 0));
			// The handler is bound by its method name string, so renaming onDropDownchange would
			// stop drop-down changes from reaching this class.
			lstManProperties.addCallback(lstManProperties.getComboActivatedNotification(),
					this, "onDropDownchange", null);

			lstManProperties.setEnable(true);
			lstManProperties.setVisibility(true);
			// The raw codes are what getSelection returns and what drawTab and onDropDownchange
			// compare against; the translator set below only changes how they are displayed.
			lstManProperties.addItem("APAR");
			lstManProperties.addItem("APCR");
			lstManProperties.addItem("CPAR");
			lstManProperties.addItem("CPCR");

			SDMTranslator translateListItems = new SDMTranslator("SDMItemDetails", "DropDown");
			lstManProperties.setItemTranslator(translateListItems);
			ManTable = new CATTable(attrFrame1, "manTable");
			attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));

			// Both models are created once here and reused by every later drawTab call, which
			// re-initialises myModel rather than replacing it.
			myModel = new SDMResultsTableModel(ManTable);
			result_model = new SDMResultModel();
			// The Internal Item tab cannot be displayed for an II item
			if (_model.getItemType() != null && _model.getItemType().equalsIgnoreCase("II")) {
				trace.traceText("InternalItem : RenderTab... ERROR!!!");
				CATPPRWidgetError iError = new CATPPRWidgetError("Error", "StackError");
				CATDocumentManager.getDocumentManager(tabContainer).errorBox(iError, "CES", 2);
			} else
				drawTab();
			trace.traceText("InternalItem : End of DrawTab and RenderTab");
		} catch (Exception e) {
			// Any failure while building is only logged, so the tab may stay partly built with no
			// table content.
			e.printStackTrace();
			trace.traceText("InternalItem : The Error in renderTab :" + e);
		}
	}

	public void drawTab() {
		String szTabQuery = "";
		try {
			trace.traceText("InternalItem : DrawTab, selection = " + lstManProperties.getSelection());
			String selectedOption = lstManProperties.getSelection();
			
			// For CPAR and CPCR the current PLM project is appended after a pipe, so "CPAR" with
			// project P1 is sent as "CPAR|P1".
			if (selectedOption.equals("CPAR") || selectedOption.equals("CPCR")) {
				HashMap hmPLMParams = new HashMap();
				hmPLMParams.put("CATSESSION_OBJ", _session);
				String strCurrentPLMProject = PLMAbstractionFactory.getPLMPartImpl(_session, null).getCurrentPLMProject(null, hmPLMParams);
				trace.traceText("Internal Item tab::current project: "+strCurrentPLMProject);
				selectedOption += "|" + strCurrentPLMProject;
			}
			
			// Returns the query result as text (logged as XML), which feeds both the column
			// definitions and the row results below.
			String refinedQuery = SDMItemDetails.execQuery(_session, 0, _model.getObjectId(),
					_model.getItemType(), "SDMMSIInfoComponent", "tabClicked", "load", "ItemDetailsPage",
					"SDMResultsPage", "SDMResultsComponent", "II", selectedOption);
			trace.traceText("InternalItem : After ExecQuery, xml = " + refinedQuery);
			PPRAttributesDefinitionIF colDef = result_model.getAttributesDefItemDetails(_session, refinedQuery);
			SDMRowResult results = new SDMRowResult(refinedQuery, "SDMMSIInfoComponent", "INT_ITEM_WITH_SPEC", false);
			results.setEnv("ITEM");
			myModel.init(colDef, results);
			myModel.setUniqueIdentifier("InternalItem");
			// Switch off Server pagination to enable Client pagination
			myModel.setServerPaginationEnabled(false);

			// Bound only after init so the table receives a model that already holds its columns
			// and rows; errors anywhere above leave the previous table content in place.
			ManTable.setKeyModel(myModel);
			ManTable.setSelectionMode(1);
			trace.traceText("InternalItem : Selected mode" + ManTable.getSelectionMode());
		} catch (Exception e) {
			e.printStackTrace();
			trace.traceText("InternalItem : The Error in drawTab :" + e);
		}
	}

	public void onDropDownchange(CATDialog source, CATNotification evt, Object userData) throws Exception {
		// Reads the new value from the widget that fired and writes it back to the drop-down
		// before deciding how to redraw.
		String szDropDownChange = ((CATComboBox) source).getSelection();
		trace.traceText("Internal Item Tab : DropDown Change :" + szDropDownChange);
		trace.traceText("Internal Item Tab : DropDown Change : " + lstManProperties.getSelection());
		lstManProperties.setSelection(szDropDownChange);
		// CPAR and CPCR need the PLM adapter, so the redraw is left to the adapter callbacks;
		// every other option redraws straight away.
		if (szDropDownChange.equals("CPAR") || szDropDownChange.equals("CPCR")) {
			checkPLMAdapter(source);
		} else {
			drawTab();
		}
	}

	/**
	 * Command that checks some PLM adapter login
	 * 
	 * @param source
	 */
	public void checkPLMAdapter(CATDialog source) throws Exception {
		AdapterServices adapterSrv = new AdapterServices();
		// To get the PLM Adapter name
		String idFromSettings = PLMAbstractionFactoryUtils.getIdFromSetting(source.getSession());
		// The adapter name is derived from the PLM abstraction ID stored in the session settings.
		String szPLMAdapterName = PLMAbstractionFactoryUtils
				.getPLMAdapterNameFromPLMAbstractionImplName(source.getSession(), idFromSettings);

		// With no adapter name nothing further happens, so the table keeps showing the previous
		// option's rows.
		if (szPLMAdapterName != null) {
			// Non-Lazy Loading
			String[] tabAdaptersToInit = new String[] { szPLMAdapterName };
			// Both callbacks are passed by method name, and the array holds exactly one adapter
			// name, which the failure callback relies on.
			adapterSrv.checkAndInitAdapters(attrFrame1, tabAdaptersToInit, this, "onAfterInitPLMAdaptersOK",
					"onAfterInitPLMAdaptersKO");
		}
	}

	public void onAfterInitPLMAdaptersOK(String[] tabAdaptersToInit) throws Exception {

		// Loads PLM properties
		trace.traceText("PLM Login = OK");
		// Redraws with the still-selected CPAR or CPCR option now that the adapter is available.
		drawTab();
	}

	public void onAfterInitPLMAdaptersKO(String[] tabAdaptersToInit, CATPPRCtrlError error) {

		trace.traceText("ERROR!!! PLM Login KO...");
		// Reads only the first adapter name, matching the single-entry array built in
		// checkPLMAdapter.
		String szErrorMsg = tabAdaptersToInit[0]
				+ messageCatalog.get("KeywordSearchCriteriaForm", "PLMLoginErrorMessage") + error;
		Message errorMsg = new Message(szErrorMsg, 2);
		LCAJDialogUtils.showStatusMessage(attrFrame1, errorMsg);
		// Falls back to APAR and redraws so the table content matches the option the drop-down now
		// shows.
		lstManProperties.setSelection("APAR");
		drawTab();
	}
}
