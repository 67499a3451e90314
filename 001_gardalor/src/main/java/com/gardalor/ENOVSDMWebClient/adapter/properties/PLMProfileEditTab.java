/*
 * Builds and drives an item-edit tab that is shown only for internal items: it loads the item's
 * PLM profile attributes from the web service adapter, lays them out as label/value pairs, and
 * lists the projects attached to the item in a table. renderTab has two modes. On a first load it
 * sends a load event. When the session holds SAVE_CRITERIA, left there by onSave, it sends a
 * modify event with the edited values. Either way it parses the XML reply into attribute
 * definitions, renders them through renderAttrsInFrame and then calls drawTable for the project
 * table. Toolbar, popup and link callbacks rebuild the view by calling drawTable or renderTab
 * again. State is shared through session properties such as STATE, SAVE_CRITERIA, CURRENT_MODEL
 * and PROJ_OBJ_ID, and through the fields _document, att_defn, _attr2dlg and viewFields, which
 * renderTab fills and the criteria methods read later.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditService;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.search.ParametricSearchUtils;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextField;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextFieldUOM;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most TabEditViewIF setters are empty; the name and tab number are fixed, and only the session
 * and edit model passed in are kept.
 */
public class PLMProfileEditTab implements TabEditViewIF {

	/**
	 * Must be set before getTitle, drawTable, initFile or onCreatePLMLink run, since each of them
	 * dereferences it.
	 */
	private CATSession _session;

	/**
	 * Replaced inside renderTab's save branch by the CURRENT_MODEL session property that onSave
	 * stored.
	 */
	protected SDMEditItemModel _model;

	private SDMResultModel result_model = null;
	private SDMResultsTableModel myModel = null;
	private CATTable ManTable;
	private CATFrame attrFrame1; 
	/**
	 * A single static monitor shared by every instance; all diagnostics of this tab go to it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private String tabIndex = "";

	/**
	 * XML reply of the latest renderTab service call; getObjectAttributeValue and
	 * isPLMLinkExistingForItem read attribute values from it.
	 */
	private Document _document = null;

	/**
	 * Assigned only when the properties file enables the project toolbar; otherwise drawTable
	 * passes on whatever value it already had, which is null until the first assignment.
	 */
	private SDMPLMProfileToolbar toolbar = null;

	/**
	 * Rebuilt on every drawTable; onToolBarClick reads the selected project keys from it.
	 */
	public CATTable _tblPrj = null;

	/**
	 * Container created by renderTab; drawTable swaps its child frame named "frm" on each redraw.
	 */
	public CATFrame attrFrameItemDetails = null;

	/**
	 * Maps an attribute's internal name to the dialog that shows or edits it; renderAttrsInFrame
	 * fills it and getPPRCriteriaConditions reads edited values back through it.
	 */
	Hashtable _attr2dlg = new Hashtable();
	CATFrame mainFrame = null;
	ArrayList editCols = new ArrayList();
	/**
	 * Values are strings of the form "config~class", which getPPRCriteriaConditions splits into
	 * session properties.
	 */
	HashMap attributeForms = new HashMap();
	/**
	 * Attribute definitions built from the last renderTab reply; onSave and getCriteria turn them
	 * into query conditions.
	 */
	PPRAttributesDefinitionIF att_defn = null;
	PPRAttributesDefinitionIF viewDefs = null;
	String errorMessage = null;
	CATLabel errorTitle;

	boolean isSave = false;

	/**
	 * True only when the loaded document holds no non-empty SDM_PLM_ITEM_ID value; it enables or
	 * disables the CreatePLMLink button.
	 */
	boolean _enablePLMLinkBtn = false;

	CATWebPartFrame projListWebPrtFrm = null;
	/**
	 * Adapter name read once per instance from the property manager and passed to every
	 * executeService call.
	 */
	String adapter = SDMPropertyManager.getString("SDMAdapter");
	
	ParametricSearchUtils paramUtils = new ParametricSearchUtils();

	/**
	 * Attribute names shown read-only; each one also becomes an equality condition built from the
	 * document value, not from a dialog.
	 */
	ArrayList viewFields = new ArrayList();
	
	/**
	 * Records whether adapter initialization in onCreatePLMLink ended in the OK callback (true) or
	 * the KO callback (false).
	 */
	private boolean enoviaLogin = true;
	
	/**
	 * Caller kept by onCreatePLMLink so that the asynchronous OK callback can find the document
	 * manager to stack the link page on.
	 */
	private CATDialog dialog = null;
	
	/**
	 * Filled by initFile; only SHOW_ADD_REMOVE_PROJECT is read from it.
	 */
	Properties _fileProperty = new Properties();
	
	public void setSession(CATSession session) {
		this._session = session;
	}

	public void setSDMPropertiesModel(SDMPropertiesModel propertyModel) {
	}

	public void setSDMEditItemModel(SDMEditItemModel editModel) {
		this._model = editModel;
	}

	public void setDataObject(ENOVIDataObject dl) {
	}

	public String getName() {
		return "PLMEditProfile";
	}

	public void setName(String str) {
	}

	public void setMessageCatalog(String str) {
	}

	public String getTitle() {
		// Depends on _session, so setSession must be called before the title is asked for.
		return _session.getMessageCatalog().get("SDMItemDetails",
			"Tabs.PLMProfile");
	}

	public void setTabNumber(String str) {
	}

	public String getTabNumber() {
		return "8";
	}

	public boolean isTabDisplayed() {
		// render the tab only when its internal item
		if (_model.getItemType().equals("II")) {
			trace.traceText("PLMProfileEditTab : IsTabDisplayed : true");
			return true;
		} else {
			trace.traceText("PLMProfileEditTab : IsTabDisplayed : false");
			return false;
		}
	}

	/**
	 * Builds the whole tab inside the given frame: a details frame in row 1, with an attribute
	 * frame in its left cell. It fetches the edit data, decides whether the PLM link button is
	 * enabled, renders the attributes and draws the project table. Any exception is only traced,
	 * so the tab may be left partly built.
	 */
	public void renderTab(CATFrame frame) {
		try {
			mainFrame = frame;
			trace.traceText("PLMProfileEditTab : RenderTab for PLM Profile Tab");
			attrFrameItemDetails = new CATFrame(frame, "GeneralAttrs2");
			frame.setConstraints(attrFrameItemDetails, new GC(0, 1, 1, 1, 1, 0));
			CATFrame attrFrame = new CATFrame(attrFrameItemDetails,
				"PropertyAttrs");			
			attrFrameItemDetails.setConstraints(attrFrame, new GC(0, 0, 1, 1, 1,
				0));
			CATFrame attrFrame2 = new CATFrame(attrFrameItemDetails,
				"ValueAttrs");
			attrFrameItemDetails.setConstraints(attrFrame2, new GC(1, 0, 1, 1, 1,
				0));
			// STATE defaults to "3" when the session has no STATE property; otherwise the
			// property's string form is used.
			String state = "3";
			String iState = "";
			Object obSCR = frame.getSession().getProperty("STATE");

			if (null != obSCR) {
				state = "" + obSCR;
			}
			if (null == state) {
				state = "3";
			}
			Object obSc = frame.getSession().getProperty("SAVE_CRITERIA");

			ArrayList paramList = new ArrayList();
			// No saved criteria means a plain load of the item identified by its PLM object id.
			if (obSc == null) {
				paramList.add(new Parameter("page", "EditPage"));
				paramList.add(new Parameter("EVENT", "load"));
				paramList.add(new Parameter("STATE", state));
				paramList.add(new Parameter("CLS_DBNAME", "SDM_ITEM_TO_PLM_ITEM"));
				paramList.add(new Parameter("invokerPage", "ResultsPage"));
				paramList.add(new Parameter("OBJ_ID", _model.getPLMObjId()));
				String xmlResult = SDMWebServiceUtil.executeService(frame
					.getSession(), adapter, paramList);
				trace.traceText("PLMProfileEditTab : After ExecQuery, xml = "
					+ xmlResult);
				_document = SDMWebServiceUtil.parseXml(xmlResult);

			} else {
				// Both properties are removed right after being read, so the next renderTab call
				// goes back to the load branch unless onSave stores them again.
				_model = (SDMEditItemModel) frame.getSession().getProperty(
					"CURRENT_MODEL");

				frame.getSession().removeProperty("CURRENT_MODEL");
				frame.getSession().removeProperty("SAVE_CRITERIA");
				paramList.add(new Parameter("page", "EditPage"));
				paramList.add(new Parameter("TARGET_PAGE", "EditPage"));
				paramList.add(new Parameter("EditComponent_EVENT", "modify"));
				paramList.add(new Parameter("STATE", state));
				paramList
					.add(new Parameter("CLS_DBNAME", "SDM_ITEM_TO_PLM_ITEM"));
				paramList.add(new Parameter("EditComponent_CLS_NAME",
					"SDM_ITEM_TO_PLM_ITEM"));
				paramList.add(new Parameter("invokedComponent", "EditComponent"));
				paramList.add(new Parameter("invokerPage", "ResultsPage"));
				paramList.add(new Parameter("EditComponent" + "_" + "OBJ_ID",
					_model.getPLMObjId()));
				paramList.add(new Parameter(
					"EditComponent"
						+ "_"
						+ "IS_ANY_EDITMODEL_MODIFIED"
						, "false"
					));
				// Each saved condition becomes one parameter named EditComponent_e_ plus the
				// attribute name; for example, a condition on COLOR with operand Red is sent as
				// EditComponent_e_COLOR=Red.
				Vector vConditions = (Vector) obSc;
				if (vConditions != null) {
					Enumeration e = vConditions.elements();
					while (e.hasMoreElements()) {
						PPRCriteriaCondition condition = (PPRCriteriaCondition) e
							.nextElement();
						String attname = condition.getAttributeName();
						String attvalue = condition.getOperand();
						attname = "EditComponent" + "_" + "e_" + attname;

						trace.traceText("attname " + attname + " value "
							+ attvalue);

						paramList.add(new Parameter(attname, attvalue));

					}
				}

				String xmlResult = SDMWebServiceUtil.executeService(frame
					.getSession(), adapter, paramList);
				trace.traceText("xmlResult is in tab " + xmlResult);
				// When the reply carries an error for EditComponent, it is shown both as a label
				// at the top-left of the frame and as a status message.
				errorMessage = ItemXmlServiceUtil.getErrorMessage(xmlResult,
					"EditComponent");
				if (errorMessage != null) {

					errorTitle = new CATLabel(frame,
						"ErrorMsg", 3);
					errorTitle.setTitle(errorMessage);
					frame.setConstraints(errorTitle, new GC(0, 0, 1, 1, 1,
						0));
					if (null != errorMessage) {
						LCAJDialogUtils.showStatusMessage(frame, new Message(
							errorMessage, 2));
					} else { // success case
						CATMessageCatalog catalog = frame.getSession()
							.getMessageCatalog();
						String msg = frame.getSession().getMessageCatalog()
							.get("PLMProjectSelector" , "Operation.Successful");

						String msg_part1 = catalog.get("PLMProjectSelector",
							"Operation.Successful");
						LCAJDialogUtils.showStatusMessage(frame, new Message(msg_part1, 3));
					}

				}
				// The reply is parsed even when it carried an error, so the attributes are still
				// rendered from it.
				_document = SDMWebServiceUtil.parseXml(xmlResult);

				isSave = true;

			}
			// The link button is offered only when the item has no PLM item id yet.
			if (isPLMLinkExistingForItem(_document, "XDProperty")) {
				_enablePLMLinkBtn = false;
			} else {
				_enablePLMLinkBtn = true;
			}

			// -------------------------------------------------------------------
			// Begin PPRAttributes Implementation
			// -------------------------------------------------------------------		
			String mainTagName = "XDProperty";
			String parentTagName = "XDItem";

			final String COMPONENT_NAME = "EditComponent";
			boolean TRAVERSE_RELATIONS = true;
			String key = "alias";
			String value = "label";

			// Definitions come from XDProperty elements under XDItem for the EditComponent
			// component, with "alias" as the internal name and "label" as the display name.
			att_defn = SDMItemEditService.getItemEditAttributeDefinitions(_document
				.getDocumentElement(), COMPONENT_NAME, parentTagName,
				mainTagName, key, value, TRAVERSE_RELATIONS);
			viewFields = SDMItemEditService.getViewFields();
			HashMap uoms = SDMItemEditService.getAttributeUOMs();
			HashMap selectedUoms = SDMItemEditService.getAttributeSelectedUOM();

			attributeForms = SDMItemEditService.getAttributeForms();

			ArrayList valueFields = SDMItemEditService.getValidValueFields();

			// isSave and the UOM maps are passed on, but the value frame created next to attrFrame
			// receives nothing here.
			renderAttrsInFrame(frame.getSession(), _model, att_defn, attrFrame,
				isSave, _document, _model.getItemType(), uoms, selectedUoms,
				valueFields, viewFields);
			drawTable();
			int nbAttrs = att_defn.getAttributesCount();
			trace.traceText("PLMProfileEditTab : End of DrawTab and RenderTab");



		} catch (Exception e) {
			e.printStackTrace();
			trace
				.traceText("PLMProfileEditTab : The Error in renderTab :" + e);
		}

	}

	/**
	 * Rebuilds the project table: it drops the previous "frm" frame, calls the service for the
	 * item's projects, picks toolbar buttons from the number of projects, and binds the table to a
	 * two-column model. Failures in the service part leave the table with no rows.
	 */
	public void drawTable() {
		trace.traceText("PLMProfileEditTab : in drawTable");
		CATMessageCatalog catalog = null;

		// Without destroying the old "frm" frame, each redraw would stack another table under the
		// details frame.
		Enumeration attrEnum = attrFrameItemDetails.getChildren();
		while (attrEnum != null && attrEnum.hasMoreElements()) {

			CATDialog dlg = (CATDialog) attrEnum.nextElement();
			if (dlg instanceof CATFrame && ((CATFrame) dlg).getName().equals("frm")) {
				((CATFrame) dlg).requestDestruction();
			}
		}
		CATFrame attrFrame = new CATFrame(attrFrameItemDetails, "frm");
		attrFrameItemDetails.setConstraints(attrFrame, new GC(0, 1, 1, 1, 1,
			0));
		LCAJDialogUtils.removeAllKids(attrFrame);

		projListWebPrtFrm = new CATWebPartFrame(attrFrame,
			"projListWebPrtFrm");
		catalog = projListWebPrtFrm.getSession().getMessageCatalog();
		projListWebPrtFrm
			.setTitle(catalog
				.get("ProjectSelector",
					"msgPlmEditWebPrtFrm.Title"));

		attrFrame.setConstraints(projListWebPrtFrm, new GC(0, 0, 1, 1, 1,
			0));

		CATFrame attrFrame1 = new CATFrame(projListWebPrtFrm, "projFrm");

		_tblPrj = new CATTable(attrFrame1, "tblPrj");
		attrFrame1.setConstraints(_tblPrj, new GC(0, 0, 1, 1, 4,
			1));
		SDMResultsTableModel model = new SDMResultsTableModel(_tblPrj);
		// The table shows two columns, Name and Status, whose values come from the PROJECT
		// elements through SDMPLMProfileRowResult.
		PPRAttributesDefinition att = new PPRAttributesDefinition();

		att.add(new PPRAttributeDefinition(new PPRNLSString("Name"),
			0));
		att.add(new PPRAttributeDefinition(new PPRNLSString("Status"),
			0));
		ArrayList resultsList = new ArrayList();
		try {
			// The load uses the item's object id, while remove and attach use the PLM item object
			// id. A missing STATE makes toString throw; the catch below traces it and the table
			// keeps an empty result list.
			Parameter paramList[] = new Parameter[]{
				new Parameter("OBJ_ID", _model
					.getObjectId()),
				new Parameter("STATE", _session.getProperty("STATE").toString()),
				new Parameter("EVENT", "load"),
				new Parameter("page", "PLMProfieCompPage"),
				new Parameter("invokedComponent",
					"SDMPLMProfileComponent")};

			// execute the service and parse the resulting xml
			String xmlResult = SDMWebServiceUtil.executeService(attrFrameItemDetails
				.getSession(), adapter, paramList);
			trace.traceText("PLM Edit  Profile : After ExecQuery, xml = "
				+ xmlResult);
			resultsList = parsePlmProfileXml(xmlResult); // return an arraylist
			// of element
			// with all
			// relevant info
			// about project
			// i.e name basically

			ArrayList toolbarlist = new ArrayList();

			String showToolbar = "";
			
		// The toolbar is built only when the properties file sets SHOW_ADD_REMOVE_PROJECT to
		// "true", in any letter case.
		if(initFile()){
			showToolbar =  _fileProperty.getProperty("SHOW_ADD_REMOVE_PROJECT");
		}
			trace.traceText("showToolbar"+ showToolbar);
			if("true".equalsIgnoreCase(showToolbar)){
			// Zero projects gives Add only. One project named ALL, in any case, gives Remove only.
			// One other project, or two or more, gives Add and Remove; for example, projects A and
			// B give both buttons.
			if (resultsList.size() == 0) {

				toolbarlist
					.add(new PPRNLSString(
						"Add",
						catalog
							.get(
								"EditCompanyDetails",
								"toolbar.Add")));

				attrFrameItemDetails.getSession();
				toolbar = new SDMPLMProfileToolbar(
					toolbarlist, CATSession
						.getCurrentSession());

			} else if (resultsList.size() == 1) {

				Element proj = (Element) resultsList.get(0);
				String projname = proj.getAttribute("Name");
				trace.traceText("projname" + projname);
				if (projname.equalsIgnoreCase("ALL")) {

					toolbarlist
						.add(new PPRNLSString(
							"Remove",
							catalog
								.get(
									"EditCompanyDetails",
									"toolbar.Remove")));

					attrFrameItemDetails.getSession();
					toolbar = new SDMPLMProfileToolbar(
						toolbarlist, CATSession
							.getCurrentSession());
				} else {

					toolbarlist
						.add(new PPRNLSString(
							"Add",
							catalog
								.get(
									"EditCompanyDetails",
									"toolbar.Add")));

					toolbarlist
						.add(new PPRNLSString(
							"Remove",
							catalog
								.get(
									"EditCompanyDetails",
									"toolbar.Remove")));

					attrFrameItemDetails.getSession();
					toolbar = new SDMPLMProfileToolbar(
						toolbarlist, CATSession
							.getCurrentSession());
				}

			} else {

				toolbarlist
					.add(new PPRNLSString(
						"Add",
						catalog
							.get(
								"EditCompanyDetails",
								"toolbar.Add")));

				toolbarlist
					.add(new PPRNLSString(
						"Remove",
						catalog
							.get(
								"EditCompanyDetails",
								"toolbar.Remove")));

				attrFrameItemDetails.getSession();
				toolbar = new SDMPLMProfileToolbar(
					toolbarlist, CATSession
						.getCurrentSession());
			}
		}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failure above, so the table is always bound to a model, possibly with
		// no rows.
		model.init(att, new SDMPLMProfileRowResult(resultsList, true));
		_tblPrj.setKeyModel(model);

		_tblPrj.setSelectionMode(1);

		_tblPrj.setToolbar(toolbar);
		// Toolbar commands are routed to onToolBarClick on this instance.
		_tblPrj.addCallback(_tblPrj.getToolbarNotification(), this,
			"onToolBarClick", null);

	}

	/**
	 * Tells the buttons apart by comparing the command with the localized labels from
	 * EditCompanyDetails, so these must be the same catalog entries that drawTable used to build
	 * the toolbar.
	 */
	public void onToolBarClick(CATDialog caller, CATNotification notification,
		Object data) {
		trace.traceText(" in onToolBarClick  notfication");
		String event = ((CATMenuNotification) notification).getCommand();
		CATMessageCatalog catalog = projListWebPrtFrm.getSession()
			.getMessageCatalog();
		if (event.equals(catalog.get("EditCompanyDetails", "toolbar.Add"))) {
			callProjSelector(caller);

		} else if (event.equals(catalog
			.get("EditCompanyDetails", "toolbar.Remove"))) {

			trace.traceText("toolbar click notification::" + event);
			try {
				_tblPrj.getSelection();
				// With no selection the keys are null and the remove branch does nothing.
				String[] arr_selectedProjsId = _tblPrj
					.getSelectedKeys();
				String[] _selectedProjs = new String[arr_selectedProjsId == null ? 0
					: arr_selectedProjsId.length];
				if (arr_selectedProjsId != null) {
					for (int i = 0; i < arr_selectedProjsId.length; i++) {

						// Each selected key is a PortalUID string; its "Project" parameter gives
						// the project name that is sent for detaching. The inner loop only traces
						// every parameter value.
						PortalUID selKey = PortalUID
							.getPortalUID(arr_selectedProjsId[i]);
						Hashtable key = selKey.extractParameters();
						Iterator iter1 = key.entrySet().iterator();
						int count1 = 1;
						while (iter1.hasNext()) {
							trace.traceText(" " + count1 + ") "
								+ key.get(iter1.next()));
							count1++;
						}
						_selectedProjs[i] = (String) key.get("Project");
						trace.traceText("_selectedProjs" + _selectedProjs);

					}
					String attchproj = "";
					if (CATSession.getCurrentSession().getProperty("PROJ_OBJ_ID") != null) {
						CATSession.getCurrentSession().getProperty("PROJ_OBJ_ID")
							.toString();
					}
					// WS CALL to Remove Project here
					int nParameters = 5 + _selectedProjs.length;
					Parameter[] paramList = new Parameter[nParameters];
					
					paramList[0] = new Parameter("OBJ_ID", _model.getPLMItemObjId());
					paramList[1] = new Parameter("STATE", CATSession.getCurrentSession().getProperty("STATE").toString());
					paramList[2] = new Parameter("EVENT", "detachPrj");
					paramList[3] = new Parameter("page", "PLMProfieCompPage");
					paramList[4] = new Parameter("invokedComponent",
						"SDMPLMProfileComponent");

					for (int i = 0; i < _selectedProjs.length; i++) {
						paramList[5 + i] = new Parameter(
							"DETACH_SELECTED_PROJS",
							_selectedProjs[i]);
					}

					String xmlResult = SDMWebServiceUtil.executeService(caller.getSession(),
					adapter, paramList);
					trace
						.traceText("PLM Edit  Profile : After ExecQuery, xml = "
							+ xmlResult);

					// The table is rebuilt from a fresh load before the success message is shown.
					drawTable();

					String msg = catalog.get("EditItems",
							"PLMProfileEditTab.ProjectRemovedSuccess");
					LCAJDialogUtils.showStatusMessage(caller, new Message(msg, 3));
				}
			} catch (Exception e) {
				e.printStackTrace();
				trace.traceText("The errror :" + e);
			}

		}

	}

	/**
	 * Stores the PLM item object id as PROJ_OBJ_ID for the selector page, stacks the
	 * ProjectSelector document and asks for onPopUpDestroy when it closes.
	 */
	public void callProjSelector(CATDialog caller) {
		CATSession.getCurrentSession().setProperty("PROJ_OBJ_ID",
			_model.getPLMItemObjId());
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(caller);
		docMgr.stack("ProjectSelector", caller
			.getName()).addCallback(docMgr.getDestroyNotification(), this,
			"onPopUpDestroy", null);

	}
	
	/**
	 * Redraws the table only when the selector left EVENT_PRJ_HANDLED set to ATTACHPROJ, in any
	 * case. That flag is then removed so that later closes do not redraw again; any other value
	 * stays in the session.
	 */
	public void onPopUpDestroy(CATDialog caller,
		CATNotification notification, Object data) {
	if( CATSession.getCurrentSession().getProperty("EVENT_PRJ_HANDLED") != null){
			if (CATSession.getCurrentSession().getProperty("EVENT_PRJ_HANDLED") != null) {

				if (CATSession.getCurrentSession().getProperty("EVENT_PRJ_HANDLED").toString()
					.equalsIgnoreCase("ATTACHPROJ")) {

					drawTable();
					CATSession.getCurrentSession().removeProperty("EVENT_PRJ_HANDLED");
					String msg = caller.getSession().getMessageCatalog().get("EditItems",
							"PLMProfileEditTab.ProjectAddedSuccess");
					LCAJDialogUtils.showStatusMessage(caller, new Message(msg, 3));

				}

			}
		}
	}
	/**
	 * Returns every PROJECT element, at any depth, in document order; the list is empty when there
	 * are none.
	 */
	public ArrayList parsePlmProfileXml(String xml) {

		ArrayList listofProjElements = new ArrayList();

		Document doc = SDMWebServiceUtil.parseXml(xml);
		Element docElem = doc.getDocumentElement();

		NodeList entries = null;

		entries = docElem.getElementsByTagName("PROJECT");

		int numOfEntries = entries.getLength();

		for (int counter = 0; counter < numOfEntries; counter++) {

			listofProjElements.add((Element) entries.item(counter));
		}

		trace.traceText("parsePlmProfileXml:" + listofProjElements);
		return listofProjElements;
	}

	/**
	 * Looks up the value whose alias matches attributeName in the EditComponent section of
	 * _document. ITEM_TYPE and "Item Type" are replaced by a display value instead: "Internal
	 * Item" for itemType "II", the raw code otherwise (for example "MI" stays "MI"), and "" when
	 * the model's item type is null.
	 */
	public Object getObjectAttributeValue(String attributeName, String itemType) {

		Object value = null;
		String mainTagName = "XDProperty";
		String parentTagName = "XDItem";

		String key = "alias";
		String val = "value";
		// Get the Value pair for the given key

		value = ItemXmlServiceUtil.getAttributePairs(_document, "EditComponent",
			parentTagName, mainTagName, key, val, attributeName);
		// If the key is 'Item Type', return 'Internal Item' for internal
		// items, otherwise the item type code itself
		if ((attributeName.equals("ITEM_TYPE")) || (attributeName.equals("Item Type"))) {
			String valAttr = "";
			if (_model.getItemType() != null) {

				String manItem = "";
				if (itemType.equals("MI")) {
					manItem = "Manufacturer Item";
				}
				String supItem = "";
				if (itemType.equals("SI")) {
					supItem = "Supplier Item";
				}
				String intItem = "";

				if (itemType.equals("II")) {
					intItem = "Internal Item";
					valAttr = intItem;
				} else {
					valAttr = itemType;
				}

			}
			value = valAttr;
		}

		return value;
	}

	/**
	 * Lays out one label/value pair per attribute, two pairs per row. The label goes in column j*2
	 * and the value in column j*2+1, with j alternating 0 and 1 and row = cpt/2. For example, the
	 * third shown attribute (cpt 2) lands in row 1, columns 0 and 1. Skipped definitions advance
	 * neither counter. A button row for creating the PLM link is added below the last attribute
	 * row.
	 */
	public void renderAttrsInFrame(CATSession session, PPRObjectModelIF model,
		PPRAttributesDefinitionIF att_defn, CATFrame frame, boolean isSave,
		Document doc, String itemType, HashMap uoms, HashMap selectedUoms,
		ArrayList valueFields, ArrayList viewFields) {
		int row = 0;

		// Clearing the map keeps dialogs from a previous render from feeding stale values into
		// criteria.
		Hashtable hTab = _attr2dlg;
		if (hTab == null) {
			hTab = new Hashtable();
			_attr2dlg = hTab;
		} else
			hTab.clear();

		CATMessageCatalog catalog = session.getMessageCatalog();
		// Without a catalog entry each label reads "{0} :", for example "Weight :".
		String PPRATTR_TITLE = (catalog == null) ? null : catalog.get(
			"PPRAttributesCriteriaView", "AttrTitle");
		PPRATTR_TITLE = (PPRATTR_TITLE == null) ? "{0} :" : PPRATTR_TITLE;

		// each attribute dialog is integrated into a frame
		int cpt = 0;
		int lestVal = 0;
		if (att_defn != null) {

			PPRNLSStringIF attrName;
			String attrInternalName;
			String attrNLSName;
			int nbAttrs = att_defn == null ? 0 : att_defn.getAttributesCount();
			Object objAttr = null;
			if (nbAttrs > 0) {
				boolean toBeLabeled = false;

				for (int i = 0, j = 0; i < nbAttrs; i++) {
					attrName = att_defn.getAttributeName(i);
					if (attrName == null) {
						continue;
					}
					attrInternalName = attrName.getInternalName();
					if (attrInternalName == null) {
						continue;
					}
					attrNLSName = attrName.getNLSName(session);
					boolean validValueField = valueFields.contains(attrInternalName);
					attrNLSName = (attrNLSName == null) ? attrInternalName
						: attrNLSName;

					objAttr = null;
					objAttr = getObjectAttributeValue(attrInternalName,
						itemType);

					int type = att_defn.getAttributeType(i);
					// A null value becomes an empty string, so the
					// null checks that follow are always true.
					String attributeValue = objAttr == null ? "" : objAttr + "";

					attributeValue = attributeValue != null ? attributeValue
						: "";
					row = cpt / 2;
					lestVal = row;
					toBeLabeled = false;

					// Attributes whose display name matches one of these, in any case, are shown
					// as read-only labels and are not registered in _attr2dlg, so they contribute
					// no dialog value to the criteria.
					if (attrNLSName.toString().equalsIgnoreCase(
						"Part Family Item ID")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Part Family Revision")
						|| attrNLSName
							.toString()
							.equalsIgnoreCase("Part Family Name")
						|| attrNLSName.toString().equalsIgnoreCase("SyncStamp")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Sourcing Revision")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Mapping Name")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Design Table Name")
						|| attrNLSName.toString().equalsIgnoreCase("Sync Mode")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Resolution Mode")
						|| attrNLSName.toString().equalsIgnoreCase(
							"Introduced By")
						|| attrNLSName.toString().equalsIgnoreCase(
							"GPSyncStamp")) {
						toBeLabeled = true;
					}
					CATLabel lbl = new CATLabel(frame, "Label" + i,
						3);
					lbl.setTitle(MessageFormat.format(PPRATTR_TITLE,
						new Object[]{attrNLSName}));
					frame.setConstraints(lbl, new GC(j * 2 + 0, row, 1, 1, 1,
						0));
					// Names listed in viewFields always get a plain label whatever their type; it
					// is still registered in _attr2dlg.
					if (viewFields.indexOf(attrInternalName) == -1) {

						// Types 0, 5 and 1 get a text field. Only when the attribute has valid
						// values is the field linked back to this tab with its display name,
						// internal name and type.
						if ((type == 0)
							|| (type == 5)
							|| (type == 1)) {

							SDMTextField dialog = null;
							CATLabel dialogEditTab = null;

							if (validValueField == false) {
								if (toBeLabeled) {
									dialogEditTab = new CATLabel(frame, "Labellab"
										+ i);
								} else {

									dialog = new SDMTextField(frame, "Value" + i,
										true);

								}

							} else {

								if (toBeLabeled) {
									dialogEditTab = new CATLabel(frame, "Labellab"
										+ i);
								} else {
									dialog = new SDMTextField(frame, "Value" + i);
									dialog.setLink(attrNLSName, attrInternalName,
										new Integer(type), this);

								}

							}
							if (attributeValue != null) {
								if (toBeLabeled) {
									dialogEditTab.setTitle(attributeValue
										.toString());
								} else {
									dialog.setText(attributeValue.toString());
								}

							}
							if (toBeLabeled) {
								frame.setConstraints(dialogEditTab, new GC(
									j * 2 + 1, row, 1, 1, 1,
									1));
							} else {
								_attr2dlg.put(attrInternalName, dialog);

								frame.setConstraints(dialog, new GC(j * 2 + 1,
									row, 1, 1, 1, 1));
							}

						}
						Object unitValues = null;
						// Type 3 is shown as a label: YES, NO and NONE map to Yes, No and None,
						// and any other value also shows None.
						if (type == 3) {
							CATLabel dialogEditTab = new CATLabel(frame,
								"Labelab" + i);
							if (attributeValue != null) {
								if (attributeValue.equals("YES")) {
									dialogEditTab.setTitle("Yes");
								} else if (attributeValue.equals("NO")) {
									dialogEditTab.setTitle("No");
								} else if (attributeValue.equals("NONE")) {
									dialogEditTab.setTitle("None");
								} else
									dialogEditTab.setTitle("None");
							}

							frame.setConstraints(dialogEditTab, new GC(
								j * 2 + 1, row, 1, 1, 1,
								0));
						}
					} else {
						CATLabel dlgTemp = new CATLabel(frame, "ValueLabel" + i);
						dlgTemp.setTitle(attributeValue);
						frame.setConstraints(dlgTemp, new GC(j * 2 + 1, row,
							1, 1, 1, 0));
						_attr2dlg.put(attrInternalName, dlgTemp);
					}
					cpt++;
					j = (j + 1) % 2;
				} // end of the loop for displaying all ppr dialogs

				// Columns 1 and 3 hold the values of the two attribute pairs in each row.
				frame.setColumnResizable(1, 1);
				frame.setColumnResizable(3, 1);

			}
		} // end attr_defn != null

		// lestVal is the row of the last rendered attribute, so the button sits just below it, or
		// in row 1 when nothing was rendered.
		CATFrame buttonFrame = new CATFrame(frame, "ButtonFrame");
		frame.setConstraints(buttonFrame, new GC(0, lestVal + 1, 1, 1, 1,
			0));
		CATButton b = new CATButton(buttonFrame, "CreatePLMLink");
		b.addCallback(b.getButtonActivatedNotification(), this,
			"onCreatePLMLink", frame);
		buttonFrame.setConstraints(b, new GC(0, 0, 1, 1, 1,
			0));
		b.setTitle(catalog.get("EditItems", "PLMProfileEditTab.PLMLink"));
		trace.traceText("renderAttrsInrame :: plmLinkExists::"
			+ _enablePLMLinkBtn);
		if (_enablePLMLinkBtn) {
			b.setEnable(true);
		} else {
			b.setEnable(false);
		}
	}

	/**
	 * Keeps the caller, then asks AdapterServices to check and initialise the adapter. The work
	 * continues in onAfterInitAdaptersOK or onAfterInitAdaptersKO.
	 */
	public void onCreatePLMLink(CATDialog caller, CATNotification notification,
		Object data) {
		trace.traceText("PLMprofileEditTab:: onCreatePLMLink");
		dialog=caller;
		AdapterServices as = new AdapterServices();
		enoviaLogin = as.checkAndInitAdapters(dialog,
			new String[]{"ENOVIA"}, this,
			"onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
				
		_session.setProperty("MULTI_PLM_PART","FALSE");
		

	}

	/**
	 * Stores the item's object id as PLM_OBJID for the stacked page, opens CESLink with a fixed
	 * address and asks for onCESAttachDestroy, with the details frame as its data, when the page
	 * closes.
	 */
	public void onAfterInitAdaptersOK(String[] adaptersNames) throws Exception {
		trace.traceText("ENOVIA Login = OK");
		enoviaLogin = true;
		CATDocumentManager docMgr = CATDocumentManager
				.getDocumentManager(dialog);
		
		CATSession.getCurrentSession().setProperty("PLM_OBJID", _model
			.getObjectId());
		String address = "UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
		trace.traceText("Inside the onAfterInitAdaptersOK: ");
		docMgr.stack("CESLink", address).addCallback(docMgr.getDestroyNotification(), this,
			"onCESAttachDestroy", attrFrameItemDetails);
		
	}
	
	public void onAfterInitAdaptersKO(String[] adaptersNames,CATPPRCtrlError e){
		trace.traceText("ENOVIA Login = KO, Error Msg");
		enoviaLogin = false;
		
	}

	/**
	 * Removes the project web part if it is still attached, empties the frame given as data and
	 * renders the whole tab into it again. It then clears PLM_OBJID, which onAfterInitAdaptersOK
	 * had set.
	 */
	public void onCESAttachDestroy(CATDialog caller,
		CATNotification notification, Object data) {
		trace.traceText("PLMprofileEditTab:: onCESAttachDestroy");

		if ((projListWebPrtFrm != null)
			&& (projListWebPrtFrm.getParent() != null)
			&& (projListWebPrtFrm.getParent().getChildren() != null)) {
			projListWebPrtFrm.requestDestruction();
		}
		LCAJDialogUtils.removeAllKids((CATFrame) data);
		renderTab((CATFrame) data);

		// Clear the PLM Object Id

		caller.getSession().removeProperty("PLM_OBJID");
	}

	/**
	 * Takes the value of the first mainTagName element whose dbname is SDM_PLM_ITEM_ID, in any
	 * case. It returns true only for a non-empty value; a missing element, a missing value
	 * attribute or an exception (for example a null document) gives false.
	 */
	public boolean isPLMLinkExistingForItem(Document doc, String mainTagName) {
		boolean plmLinkExists = true;
		String plmname = "";
		// parsing section

		try {
			Element root = doc.getDocumentElement();

			NodeList name = root.getElementsByTagName(mainTagName);
			trace.traceText("isPLMLinkExistingForItem nodeList length is "
				+ name.getLength());
			trace.traceText("isPLMLinkExistingForItem mainTagName is "
				+ mainTagName);

			for (int i = 0; i < name.getLength(); i++) {
				Element chElement = (Element) name.item(i);
				if (chElement.getAttribute("dbname").equalsIgnoreCase(
					"SDM_PLM_ITEM_ID")) {
					plmname = chElement.getAttribute("value");
					break;
				}
			}
		}
		catch (Exception ex) {
			trace.traceException("parseNumberOfItems", ex);

		}
		trace.traceText("isPLMLinkExistingForItem :" + plmname);
		trace.traceText("isPLMLinkExistingForItem length :" + plmname.length());
		if (plmname.length() <= 0) {
			plmLinkExists = false;
		}
		trace.traceText("isPLMLinkExistingForItem :plmLinkExists "
			+ plmLinkExists);
		return plmLinkExists;
	}

	/**
	 * Removes the error label, if any, and unstacks the document holding the tab.
	 */
	public void OnCancel(CATDialog caller, CATNotification notification,
		Object data) {
		if (errorTitle != null) {
			errorTitle.requestDestruction();
		}

		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(mainFrame);
		docMgr.unstack();
	}

	/**
	 * Blanks only the direct children of the data frame that are SDMTextField or SDMTextFieldUOM;
	 * labels and deeper dialogs keep their content.
	 */
	public void onClear(CATDialog caller, CATNotification notification,
		Object data) {

		if (errorTitle != null) {

			CATDialog attrParent = errorTitle.getParent();

			if (attrParent != null && attrParent.getChildren() != null) {
				errorTitle.requestDestruction();
			}

		}
		Enumeration attrEnum = ((CATFrame) data).getChildren();
		if (attrEnum != null) {

			while (attrEnum.hasMoreElements()) {
				CATDialog dlg = (CATDialog) attrEnum.nextElement();
				if (dlg instanceof SDMTextField) {
					((SDMTextField) dlg).setText("");
				}
				if (dlg instanceof SDMTextFieldUOM) {
					((SDMTextFieldUOM) dlg).setText("");
				}

			}
		}
	}

	/**
	 * Criteria must be read before removeAllKids, because getPPRCriteriaConditions reads values
	 * from the dialogs in _attr2dlg. The two session properties then make renderTab take its
	 * modify branch.
	 */
	public void onSave(CATDialog caller, CATNotification notification,
		Object data) {
		if (errorTitle != null) {
			errorTitle.requestDestruction();
		}

		CATDialog catFrame = mainFrame.getChild("categorylabelName");
		if (catFrame != null)
			catFrame.requestDestruction();
		if (projListWebPrtFrm != null)
			projListWebPrtFrm.requestDestruction();

		Vector vConds = getPPRCriteriaConditions(
			(CATFrame) data, att_defn);
		LCAJDialogUtils.removeAllKids((CATFrame) data);
		caller.getSession().setProperty("SAVE_CRITERIA", vConds);
		caller.getSession().setProperty("CURRENT_MODEL", _model);
		renderTab((CATFrame) data);

	}

	public void setTabIndex(String index) {
		tabIndex = index;
	}

	/**
	 * Builds ITEM criteria on the configured adapter from the current edit values, and flags
	 * IS_FROM_EDIT_ITEM in the session. A failure while collecting conditions leaves the criteria
	 * without them.
	 */
	public PPRCriteria getCriteria() {
		PPRCriteria criteria = new PPRCriteria(
			6);
		criteria.setAdapter(SDMPropertyManager
			.getString("SDMAdapter"));

		criteria.setEnvironment("ITEM");
		criteria.setTypeName(null);

		CATSession.getCurrentSession().setProperty("IS_FROM_EDIT_ITEM",
			"TRUE");

		try {
			Vector vConds = getPPRCriteriaConditions(
				mainFrame, att_defn);
			if (vConds != null) {
				Enumeration en = vConds.elements();
				while (en.hasMoreElements()) {
					criteria.addCondition((PPRCriteriaCondition) en
						.nextElement());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return criteria;
	}

	/**
	 * Turns each defined attribute's edited value into conditions, using the attribute's default
	 * operator or "=". After that, each view field adds an equality condition with its document
	 * value. The frame is used only to reach the session for the form properties.
	 */
	public Vector getPPRCriteriaConditions(CATFrame frame,
		PPRAttributesDefinitionIF att_defn) {
		Vector vConditions = new Vector();
		if (_attr2dlg != null) {
			// loops on attributes of this class
			int nbAttrs = att_defn == null ? 0 : att_defn.getAttributesCount();
			String attrName = null;
			CATDialog attrDlg = null;
			Object attrValue = null;
			PPRNLSStringIF attrNlsOp = null;
			String attrOp = null;
			String attrQueriedName = null;
			for (int i = 0; i < nbAttrs; i++) {
				attrName = att_defn.getAttributeInternalName(i);
				if (attrName == null)
					continue;
				attrDlg = (CATDialog) _attr2dlg.get(attrName);
				attrQueriedName = attrName;

				// remove EXTRA_ at start of attribute name if needed
				int indice = attrName.indexOf("EXTRA_");
				if (indice != -1) {
					// Everything up to and including the first EXTRA_ is dropped; for example,
					// EXTRA_WEIGHT is queried as WEIGHT.
					attrQueriedName = attrName.substring(indice + 6);
				}
				attrValue = ParametricSearchUtils.getEditedAttributeValue(
					attrDlg, att_defn, i);

				Object form = attributeForms.get(attrQueriedName);
				// A form such as "cfgA~Part" sets selectedConfig_edit to cfgA and both
				// queryXDClass and owningXDClass to Part; a form without "~" sets nothing.
				if (form != null) {
					String formdet = (String) form;
					int difer = formdet.indexOf("~");
					if (difer != -1) {
						String selectedConfig = formdet.substring(0, difer);
						frame.getSession().setProperty("selectedConfig_edit",
							selectedConfig);
						String queryxdClass = formdet.substring(difer + 1);
						frame.getSession().setProperty("queryXDClass",
							queryxdClass);
						frame.getSession().setProperty("owningXDClass",
							queryxdClass);

					}
				}

				if (attrValue != null) {

					try {
						// value with unit: two conditions, one per array entry
						Object[] array = (Object[]) attrValue;
						PPRNLSStringIF attrDefOp = att_defn
							.getAttributeDefaultOperator(i);
						attrOp = attrDefOp == null ? null : attrDefOp
							.getInternalName();

						vConditions.addElement(new PPRCriteriaCondition(
							attrQueriedName, attrOp == null ? "="
								: attrOp,
							PPRCriteriaServices
								.convertAttributeValueToString(array[0])));
						vConditions.addElement(new PPRCriteriaCondition(
							attrQueriedName, attrOp == null ? "="
								: attrOp,
							PPRCriteriaServices
								.convertAttributeValueToString(array[1])));

					} catch (Exception e) {
						// standard attributes
						PPRNLSStringIF attrDefOp = att_defn
							.getAttributeDefaultOperator(i);
						attrOp = attrDefOp == null ? null : attrDefOp
							.getInternalName();

						vConditions.addElement(new PPRCriteriaCondition(
							attrQueriedName, attrOp == null ? "="
								: attrOp,
							PPRCriteriaServices
								.convertAttributeValueToString(attrValue)));
					}
				}
			}
		}
		// Retrieve From View Fields
		// loops on view fields
		int numFields = viewFields == null ? 0 : viewFields.size();
		Object attrValue = null;
		String attrOp = null;
		for (int i = 0; i < numFields; i++) {
			String fieldname = (String) viewFields.get(i);
			if (fieldname == null) {

				continue;
			} else {

				attrValue = getObjectAttributeValue(fieldname, _model
					.getItemType());

				// View field values come from _document through getObjectAttributeValue, so any
				// edits the user made are not read here.
				attrValue = (String) attrValue;
				vConditions.addElement(new PPRCriteriaCondition(fieldname, "=",
					PPRCriteriaServices.convertAttributeValueToString(attrValue)));

			}
		}

		return vConditions;
	}
	
	  /**
	   * Looks for the properties file under CATInstallPath, defaulting to "/", and loads it into
	   * _fileProperty, adding to what an earlier call loaded. It returns false on a read error or
	   * other exception, and true otherwise, including when no file is found.
	   */
	  private boolean initFile(){

			try {
				File catproducts = CATUtilities.searchFile(_session.getEnv().getValue(
						"CATInstallPath", "/"),
						"/resources/sdm/CESProperties.properties");
				trace.traceText("CESProperties found=" + catproducts);

				if (catproducts != null) {

					try {
						InputStream fis = new FileInputStream(catproducts);
						_fileProperty.load(fis);
						fis.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
						return false;
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
				return false;
			}
			
			trace.traceText("_fileProperty :" + _fileProperty);
			return true;
		}
}
