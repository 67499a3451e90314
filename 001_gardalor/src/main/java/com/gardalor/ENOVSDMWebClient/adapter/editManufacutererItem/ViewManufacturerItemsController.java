/*
 * Shows one manufacturer's items in a sortable, paged table and lets the user open QML records or
 * change the manufacturer of selected rows. onCreate reads the session's admin flag and
 * search-attribute map, then builds two frames. drawTable runs two web-service calls. The first
 * keeps the SessionInfo State attribute, and the second searches with the organisation name and
 * code from the map. The parsed search result feeds the inner table model, which reuses the stored
 * state and map for sort and paging calls. The handlers pass data to the next page through session
 * properties and then stack or unstack pages through the document manager.
 */
package com.gardalor.ENOVSDMWebClient.adapter.editManufacutererItem;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewManufacturerItemsController {

	public static final String XDFORM = "XDForm";

	public static final String XDFORMPROPERTY = "XDFormProperty";

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private CATSession _session = null;

	private EditCompanyToolBar toolbar;

	private SDMResultModel result_model = null;

	/**
	 * Server state token read from the load call's SessionInfo. Every later call sends it as
	 * STATE, including the model's sort and paging calls.
	 */
	private String state = null;

	/**
	 * Search attributes read from the session in onCreate. Its orgName and orgCode entries filter
	 * both the search in drawTable and the model's sort call, so onCreate must run before either.
	 */
	private HashMap hm = null;

	private boolean bIsAdmin = false;

	protected String stateStr = null;

	protected String[] classInfo = new String[3];

	/**
	 * Parent frame of the page. It is used in onCreate but never assigned in this class, so it
	 * must be set before onCreate runs.
	 */
	public CATFrame _frame;

	public CATFrame attrFrame = null;

	public CATFrame buttonFrame = null;

	public CATTable manufacturerItemsTable = null;

	public ManufacturerItemsTableModel _model = null;

	public String objectId = null;

	public SDMAttachRowResult acc_results = null;

	private CATButton viewQML1Records;

	/**
	 * Parsed search response kept by drawTable. It stays null until the second service call has
	 * been parsed, and onQMLRecordsClick reads it.
	 */
	private Document document;

	public void onCreate(CATDialog dialog_caller, CATNotification nd,
			Object countext_data) throws Exception {
		trace.traceText("In the onCreate method of the ViewManufacturerItemsController");

		_session = dialog_caller.getSession();
		// The admin flag later decides whether the toolbar offers the change-manufacturer entry.
		bIsAdmin = SDMUtil.checkAdmin(_session, true);
		objectId = (String) _session.getVolatileProperty("manufacturerObjectId");
		hm = (HashMap) _session.getProperty("searchAttributes");

		try {
			attrFrame = new CATFrame(_frame, "ManufacturerItemFrame");
			_frame.setConstraints(attrFrame, new GC(0, 0, 1, 1,
					4, 1));
			buttonFrame = new CATFrame(_frame, "buttonFrame");
			_frame.setConstraints(buttonFrame, new GC(0, 1, 1, 1,
					4, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// drawTable places the table inside attrFrame, so the frames must be created before this
		// call.
		drawTable();

		viewQML1Records = new CATButton(buttonFrame, "viewQML1Records");
		CATMessageCatalog msg_catalog = _session.getMessageCatalog();
		viewQML1Records.setTitle(msg_catalog.get("QMLRecords", "qmlButton.Title"));
		// The callback is bound by method name as a string, so renaming onQMLRecordsClick breaks
		// the button without a compile error.
		viewQML1Records.addCallback(viewQML1Records.getButtonActivatedNotification(), this, "onQMLRecordsClick", null);
		buttonFrame.setConstraints(viewQML1Records, new GC(0, 0, 1, 1, 1, 1));

		trace.traceText("Exiting the onCreate method of the ViewManufacturerItemsController");
	}

	public void drawTable() {
		trace.traceText("In the drawTable method of the ViewManufacturerItemsController");
		// Clears attrFrame first so that a repeated call rebuilds the table instead of adding a
		// second one.
		LCAJDialogUtils.removeAllKids(attrFrame);
		manufacturerItemsTable = new CATTable(attrFrame,"ManufacturerItemsTable");
		attrFrame.setConstraints(manufacturerItemsTable, new GC(0, 1, 2, 2, 4, 1));
		result_model = new SDMResultModel();

		try {
			_model = new ManufacturerItemsTableModel(this, manufacturerItemsTable);
			String url = SDMPropertyManager.getString("SDMAdapter");
			String xml = null;

			// The first call loads the results page for the manufacturer-item class. Only the
			// State attribute of its first SessionInfo element is used.
			Parameter[] params = { new Parameter("invokerPage", "CategoryBrowserPage"),
					new Parameter("EVENT", "load"),
					new Parameter("page", "ResultsPage"),
					new Parameter("CLS_NAME", "CDM_MANUFACTURER_ITEM") };

			xml = SDMWebServiceUtil.executeService(_session, url, params);

			Document doc = SDMWebServiceUtil.parseXml(xml);
			Element rootElement = doc.getDocumentElement();
			NodeList sessionInfoElem = rootElement.getElementsByTagName("SessionInfo");
			Element sessionElem = (Element) sessionInfoElem.item(0);
			String stateAttr = sessionElem.getAttribute("State");
			state = stateAttr;

			trace.traceText("HashMap is retrieved .. :" + hm);

			NodeList formElem = rootElement.getElementsByTagName(XDFORM);

			// The second call reuses the state and runs the search with multiple selection. The
			// two filter parameters take their values from hm's orgName and orgCode entries.
			Parameter[] params1 = { new Parameter("STATE", stateAttr),
					new Parameter("ResultsComponent_IS_BOTTOM_CLASS", "false"),
					new Parameter("ResultsComponent_IS_MULTIPLE_SELECTION", "true"),
					new Parameter("ResultsComponent_CLS_NAME", "Item"),
					new Parameter("ResultsComponent_s_K2717553651", (String) (hm
							.get("orgName"))),
					new Parameter("ResultsComponent_s_K791903034", (String) (hm
							.get("orgCode"))),
					new Parameter("page", "ResultsPage"),
					new Parameter("TARGET_PAGE", "ResultsPage"),
					new Parameter("invokedComponent", "ResultsComponent"),
					new Parameter("ResultsComponent_CLS_DBNAME", "CDM_MANUFACTURER_ITEM"),
					new Parameter("ResultsComponent_EVENT", "search"),
					new Parameter("ResultsComponent_RETURN_URL", "CategoryBrowserPage"),
					new Parameter("ResultsComponent_CLIP_BOARD_DESTINATION", "ClipBoardPage") };

			xml = SDMWebServiceUtil.executeService(_session, url, params1);
			doc = SDMWebServiceUtil.parseXml(xml);
			// Kept so that onQMLRecordsClick can read the XDForm properties of this same response.
			document = doc;
			trace.traceText("value of the xml is :" + xml);

			classInfo = ItemXmlServiceUtil.getClassInfo();
			stateStr = ItemXmlServiceUtil.getState(doc.getDocumentElement());

			// Rows come from the parsed document, and column definitions come from the raw xml.
			// init hands both to the model, which then answers column count, titles and cell
			// values.
			acc_results = new SDMAttachRowResult(doc, "ResultsComponent");
			PPRAttributesDefinitionIF def = result_model.getAttributesDefItemDetails(_session, xml);
			_model.init(def, acc_results);

			CATMessageCatalog msgCatalog = _session.getMessageCatalog();

			ArrayList list = new ArrayList();
			String isFromEditPage = (String) (_session.getProperty("editPage"));

			// The change-manufacturer entry is added only for an admin whose session editPage
			// property equals "true", ignoring case. Cancel is always added as the last entry.
			if (bIsAdmin) {
				if (isFromEditPage.equalsIgnoreCase("true")) {
					list.add(new PPRNLSString(msgCatalog.get("CESManufacturerItem", "changeManufacturerButton.Title")));
				}
			}
			list.add(new PPRNLSString(msgCatalog.get("GenericTab", "Cancel")));

			CATSession session = _session;
			toolbar = new EditCompanyToolBar(list, CATSession
					.getCurrentSession());

			manufacturerItemsTable.setKeyModel(_model);
			manufacturerItemsTable.setToolbar(toolbar);
			manufacturerItemsTable.setHeight(10);
			manufacturerItemsTable.setSelectionMode(1);
			manufacturerItemsTable.setMultipleSelection(true);
			// onToolBarClick compares the clicked command against the same catalogue strings, so
			// the labels added above and the ones checked there must stay equal.
			manufacturerItemsTable.addCallback(manufacturerItemsTable.getToolbarNotification(), this, "onToolBarClick", null);

		} catch (CATServiceException ex) {
			ex.printStackTrace();
		} catch (CATPPRAccessError e) {
			e.printStackTrace();
		}

		trace.traceText("Exiting the drawTable method of the ViewManufacturerItemsController");
	}

	public void onQMLRecordsClick(CATDialog dialog_caller, CATNotification nd,
			Object countext_data) {
		trace.traceText("came inside ::");

		// Scans every XDFormProperty of the first XDForm. When the property's dbname is
		// CDM_ORGANIZATION_CODE and both isValueSet and value are non-empty, the value is stored
		// as MANUFACTURER_ORG_CODE for the QML page.
		Element rootElement = document.getDocumentElement();
		Element xdFormElem = (Element) (rootElement.getElementsByTagName(XDFORM).item(0));
		NodeList xdFormPropElems = xdFormElem.getElementsByTagName(XDFORMPROPERTY);
		for (int i = 0; i < xdFormPropElems.getLength(); i++) {
			Element xdFormProp = (Element) (xdFormPropElems.item(i));
			String attrName = xdFormProp.getAttribute("dbname");
			String isValueSet = xdFormProp.getAttribute("isValueSet");
			String value = xdFormProp.getAttribute("value");
			if ((attrName != null) && (isValueSet != null)
					&& (!isValueSet.equals("")) && (!value.equals(""))
					&& (value != null)) {
				if (attrName.equals("CDM_ORGANIZATION_CODE")) {
					trace.traceText("came inside and setting the value .... " + value);
					_session.setProperty("MANUFACTURER_ORG_CODE", value);
				}
			}
		}

		// With zero or several selected rows nothing is stacked and no message is shown.
		String[] keysSelected = manufacturerItemsTable.getSelectedKeys();
		PortalUID destPortalUID = null;
		String rowObjectId = "";
		// Only a single selected row is handled
		if (keysSelected != null && keysSelected.length == 1) {
			destPortalUID = PortalUID.getPortalUID(keysSelected[0]);
			trace.traceText("value of the portal uids .... " + destPortalUID);
			// The selected row's PortalUID is handed to the QMLRecords page through the session,
			// and this dialog's name is passed when stacking so the page can return here.
			_session.setProperty("PortalUIDs", destPortalUID);
			CATDocumentManager.getDocumentManager(dialog_caller).stack("QMLRecords",dialog_caller.getName());
		}
	}

	public void onToolBarClick(CATDialog dialog_caller, CATNotification nd,
			Object num) {

		// The clicked command is matched by its text. Commands that match neither label are
		// ignored.
		String desc = ((CATMenuNotification)nd).getCommand();
		CATMessageCatalog msg_catalog = _session.getMessageCatalog();
		trace.traceText("NotesTabController::onToolBarClick::desc" + desc);

		if (desc.equals(msg_catalog.get("GenericTab", "Cancel"))) {
			onCancelClick(dialog_caller, nd, num);
		} else if (desc.equals(msg_catalog.get("CESManufacturerItem",
				"changeManufacturerButton.Title"))) {
			onChangeManufacturerClick(dialog_caller, nd, num);
		}
	}

	public void onCancelClick(CATDialog dialog_caller, CATNotification nd,
			Object num) {
		// Unstacking returns to the page that stacked this one.
		CATDocumentManager.getDocumentManager(dialog_caller).unstack();
	}

	public void onChangeManufacturerClick(CATDialog dialog_caller,
			CATNotification nd, Object num) {
		trace.traceText("in the onChangeManufacturerClick method of ViewManufacturerItemsController..");

		String[] keysSelected = null;
		PortalUID portalUIDs = null;
		Hashtable ht = null;
		String rowObjectIds = "";
		keysSelected = manufacturerItemsTable.getSelectedKeys();

		// Joins each selected key's RowObjectId with "|". For example, rows A, B and C give
		// "A|B|C", and the break on the last index leaves no trailing separator. An empty
		// selection array yields "", and the page is still stacked.
		if (keysSelected != null) {
			for (int i = 0; i < keysSelected.length; i++) {
				portalUIDs = com.dassault_systemes.PPRNBbase.uid.PortalUID.getPortalUID(keysSelected[i]);
				ht = portalUIDs.extractParameters();
				rowObjectIds += (String) ht.get("RowObjectId");
				if (i == keysSelected.length - 1)
					break;
				else
					rowObjectIds += "|";
			}

			_session.setProperty("rowObjectIds", rowObjectIds);
			// These two properties tell the EditManufacturer page to work on the organisation
			// class.
			_session.setProperty("AdminClassDBName", "CDM_ORGANIZATION");
			_session.setProperty("AdminClassLabel", "Organization");

			CATDocumentManager.getDocumentManager(dialog_caller).stack("EditManufacturer",dialog_caller.getName());
		} else {

			// A null selection shows a catalogue status message instead of moving on.
			CATMessageCatalog messageCatalog = _session.getMessageCatalog();
			String isRowSelectedForThisOperation = messageCatalog.get("CESAttach","isRowSelectedForThisOperation");
			Message msg = new Message(isRowSelectedForThisOperation,0);
			LCAJDialogUtils.showStatusMessage(dialog_caller, msg);

		}

	}

	/**
	 * Table model over an SDMAttachRowResult. Columns come from the attribute definition, and rows
	 * are object IDs fetched page by page from the server with the controller's state and search
	 * map.
	 */
	protected static class ManufacturerItemsTableModel extends CATKeyTableModel {
		private CATTable _table;

		/**
		 * Start index of the last page copied into keys. getKeys compares a new start index with
		 * it to choose between the next page and the previous page.
		 */
		private int _minState;

		protected PPRAttributesDefinitionIF _definition;

		protected PPRQueryObjectsIF _result;

		private final ViewManufacturerItemsController controller;

		public ManufacturerItemsTableModel(
				ViewManufacturerItemsController controller, CATTable table) {
			this.controller = controller;
			_minState = 0;
			_definition = null;
			_result = null;
			_table = table;
		}

		public void init(PPRAttributesDefinitionIF def, PPRQueryObjectsIF result) {
			_definition = def;
			_result = result;
		}

		public boolean isColumnSortable(int i) {
			return true;
		}

		/**
		 * Works in three steps. If the table has a last sort, the search is rerun ordered by that
		 * column's internal name. If from differs from _minState, a next or previous page is
		 * fetched. Finally the object IDs are copied into keys. While a sort is set, every getKeys
		 * call sends the sort request again.
		 */
		public void getKeys(int from, String keys[]) {
			CATColumnSort order = _table.getLastSort();
			String direction = null;
			String attName = null, id = null, alias = null;

			if (order != null) {
				trace.traceText("AdminSearchResultsTableModel:: ascending :" + order._ascending);
				int col = order._col;
				attName = getAttributeName(col);
				trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :" + attName);

				// The table's ascending flag maps to the service events ascsort and dscsort.
				if (order._ascending)
					direction = "ascsort";
				else
					direction = "dscsort";
			}

			if (direction != null && attName != null) {
				String url = SDMPropertyManager.getString("SDMAdapter");
				String xml = null;
				try {
					Parameter[] params = {
							new Parameter("STATE", controller.state),
							new Parameter("page", "ResultsPage"),
							new Parameter("ResultsComponent_EVENT", direction),
							new Parameter("invokedComponent", "ResultsComponent"),
							new Parameter("ResultsComponent_CLS_DBNAME", "CDM_ITEM"),
							new Parameter("ResultsComponent_s_K2717553651", (String) (controller.hm.get("orgName"))),
							new Parameter("ResultsComponent_s_K791903034", (String) (controller.hm.get("orgCode"))),
							new Parameter("SELECTED_COLUMN_ALIAS", attName) };

					xml = SDMWebServiceUtil.executeService(controller._session, url, params);
					trace.traceText("The xml is the following :" + xml);
					Document doc = SDMWebServiceUtil.parseXml(xml);
					_result = new SDMAttachRowResult(doc, "ResultsComponent");
				} catch (CATServiceException ex) {
					ex.printStackTrace();
				}
			}

			// For example, with _minState 0 and from 20, the "next" page is requested with
			// DESTINATION_ITEM_NUMBER 20. A later call with from 0 requests "previous".
			if (from != _minState) {
				String destination = "";
				if (from > _minState)
					destination = "next";
				else
					destination = "previous";

				String xmlContent = execQueryForNextNPrev(destination, from);
				Document doc = SDMWebServiceUtil.parseXml(xmlContent);
				_result = new SDMAttachRowResult(doc, "ResultsComponent");
			}

			if (_result != null) {
				int rows = _result.getObjectsCount();

				// Offset rule: when the result holds more rows than keys can take, reading starts
				// at index from; otherwise the result is one server page and reading starts at 0.
				// For example, 50 rows, 20 keys and from 20 copy IDs 20 to 39, while 20 rows and
				// from 20 copy IDs 0 to 19.
				int offset = 0;
				if (rows > keys.length)
					offset = from;
				int to = Math.min(keys.length, rows - offset);

				String textTitle = null;
				for (int i = 0; i < to; i++) {
					id = _result.getObjectID(i + offset);
					// A null ID leaves that keys slot unchanged.
					if (id != null)
						keys[i] = id;
				}
			}
			// Records the start index so that the next call can tell which direction it moves.
			_minState = from;
		}

		/**
		 * Asks the server to move the result set to the given item number. It returns null when
		 * the call fails, and the exception is only printed.
		 */
		private String execQueryForNextNPrev(String direction, int from) {
			String xmlContent = null;
			String url = SDMPropertyManager.getString("SDMAdapter");
			Parameter[] params = {
					new Parameter("STATE", controller.state),
					new Parameter("page", "ResultsPage"),
					new Parameter("ResultsComponent_EVENT", direction),
					new Parameter("ResultsComponent_CLS_DBNAME", "CDM_ITEM"),
					new Parameter("SELECTED_COLUMN_ALIAS", ""),
					new Parameter("DESTINATION_ITEM_NUMBER", String.valueOf(from)) };
			try {
				xmlContent = SDMWebServiceUtil.executeService(controller._session, url, params);
			} catch (CATServiceException e) {
				e.printStackTrace();
			}

			return xmlContent;
		}

		public int getKeyCount() {
			return -1;
		}

		public void stop(CATSession session) {
			super.stop(session);
		}

		/**
		 * Returns 0 until init has supplied a definition.
		 */
		protected int getValueType(int i) {
			int attrType = 0;
			if (_definition != null)
				attrType = _definition.getAttributeType(i);
			return attrType;
		}

		/**
		 * Gives the internal attribute name. That name is the sort alias sent to the service and
		 * the key used to look up cell values.
		 */
		private String getAttributeName(int i) {
			String nlsName = null;

			if (_definition != null) {
				PPRNLSStringIF name = _definition.getAttributeName(i);
				nlsName = (name == null) ? null : name.getInternalName();
			}

			trace.traceText("getAttributeName:: " + nlsName);
			return nlsName;
		}

		/**
		 * Gives the localised attribute name for the table's session, which is used only for
		 * column titles.
		 */
		private String getAttributeAlias(int i) {
			String nlsName = null;

			if (_definition != null) {
				PPRNLSStringIF name = _definition.getAttributeName(i);
				nlsName = (name == null) ? null : name.getNLSName(_table
						.getSession());

			}
			return nlsName;
		}

		/**
		 * Looks the value up by row key and the column's internal attribute name. It returns null
		 * when no result is loaded yet.
		 */
		protected Object getValue(String key, int col) {
			Object value = null;

			if (_result != null) {
				String attrname = getAttributeName(col);
				value = _result.getObjectAttributeValue(key, attrname);
			}
			trace.traceText("getValue:: " + value);
			return value;
		}

		public String getCell(String key, int col) {
			Object value = getValue(key, col);
			// Null values show as empty cells.
			return (value == null) ? "" : value.toString();
		}

		public int getColumnCount() {
			int count = 0;

			// Until init runs, the table has no columns.
			if (_definition != null)
				count = _definition.getAttributesCount();

			return count;
		}

		public String getColumnTitle(int col) {
			String title = null;

			title = getAttributeAlias(col);
			// Columns without a name are titled "Undefined".
			if (title == null)
				title = "Undefined";

			return title;
		}

		public int getColumnWidth(int col) {
			return -1;
		}

		public int getColumnAlignment(int col) {
			int alignment = 0;

			int type = getValueType(col);
			// numeric attribute types are right-aligned
			if (type == 5
					|| type == 1)
				alignment = 2;

			return alignment;
		}

		public boolean isColumnFilterable(int col) {
			return false;
		}
	}
}
