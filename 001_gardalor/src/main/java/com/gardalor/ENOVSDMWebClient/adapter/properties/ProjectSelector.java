/*
 * Shows a dialog for choosing projects, in one of two layouts picked by the IS_STAND_ALONE
 * volatile session property: a selectable table, or one check box plus approval-status combo per
 * project. Both layouts get the project names from execQuery, which calls the adapter web service
 * with a different EVENT per mode, and parsePlmProfileXml, which pulls the ADD_PROJECT texts out
 * of the reply. On SAVE the check-box layout sends the checked projects to the service as
 * "name@status" entries. The table layout instead stores the selected names in the volatile
 * ProjectList property. Both buttons then unstack the dialog. _isStandAlone must be set before
 * drawing, because execQuery reads it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to display the projects which are attached to the PLM
 * Entity
 */
public class ProjectSelector extends CATUserDialog {

	/**
	 * Every diagnostic message in this class goes to the "SDMLog" monitor.
	 */
	private CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public CATFrame _projAddFrame;
	/**
	 * Only built in the table layout.
	 */
	private SDMResultsTableModel myModel = null;
	private CATButton _okBtn;
	/**
	 * Holds whichever XML reply was parsed last; each parse method overwrites it.
	 */
	private Document _document = null;
	private CATButton _cancelBtn;
	private CATTable _tblProjects;
	public CATSession _session = null;
	/**
	 * Set in onCreate; it decides both the layout and which service event execQuery sends.
	 */
	private boolean _isStandAlone = false;
	/**
	 * Maps each project name to its check box. Filled by drawProjects and read on SAVE; a
	 * duplicate name leaves only its last check box reachable.
	 */
	private Hashtable _htChkBox = new Hashtable();
	/**
	 * Maps each project name to its status combo, filled and keyed the same way as the check box
	 * map.
	 */
	private Hashtable _htComboBox = new Hashtable();
	/**
	 * Project names in reply order; in the check-box layout this list drives both widget creation
	 * and the SAVE loop.
	 */
	private ArrayList _projList = new ArrayList();
	/**
	 * Adapter name sent with every service call, read once when the object is built.
	 */
	String adapter = SDMPropertyManager.getString("SDMAdapter");

	/**
	 * Constructor
	 * 
	 * @param iParent
	 *            Parent window
	 * @param iName
	 *            Dialog name
	 */
	public ProjectSelector(CATDialog iParent, String iName) {
		super(iParent, iName, "ProjectSelector");
	}

	/**
	 * Constructor
	 */
	public ProjectSelector() {
	}

	/**
	 * This method is used to display the projects in a table
	 * 
	 * @param source
	 * @param event
	 * @param target
	 * @throws Exception
	 * 
	 */
	public void onCreate(CATDialog source, CATNotification event, Object target)
			throws Exception {
		_trace.traceText("in onCreate ProjectSelector");
		// If the property is absent, _isStandAlone stays false and the check-box layout is used.
		String isStandAlone = (String) (source.getSession()).getVolatileProperty("IS_STAND_ALONE");
		if (isStandAlone != null) {
			// Boolean parsing gives true only for "true" in any letter case, so any other text
			// also selects the check-box layout.
			_isStandAlone = (new Boolean(isStandAlone)).booleanValue();
		}	
		_trace.traceText("in onCreate ProjectSelector : _isStandAlone " + _isStandAlone);
		CATMessageCatalog cat = source.getSession().getMessageCatalog();
		// The source dialog must itself be a CATFrame, or this cast throws.
		CATFrame rootframe = (CATFrame) source;
		CATWebPartFrame wpframeProjSel = new CATWebPartFrame(rootframe,
				"msgProjectSelWebPartfrm");
		rootframe.setConstraints(wpframeProjSel, new GC(0, 0, 1, 1, 1, 1));
		wpframeProjSel.setTitle(cat.get("ProjectSelector",
				"msgProjectSelWebPartfrm.Title"));
		// Both draw methods call execQuery, which depends on _isStandAlone having been set above.
		if (_isStandAlone) {
			drawProjectsTable(source);
		}else{
			drawProjects(source);
		}
		// *************************** SIDE-FRAME ******************************
		CATFrame buttonFrame = new CATFrame(rootframe, "okFrame");
		rootframe.setConstraints(buttonFrame, new GC(0, 2, 1, 1, 4, 0));
		_okBtn = new CATButton(buttonFrame, "SAVE");
		buttonFrame.setConstraints(_okBtn, new GC(0, 0, 1, 1, 2, 0));
		_okBtn.setTitle(cat.get("ProjectSelector", "saveButton.Title"));
		// Both buttons use this one handler, which tells them apart by the widget names "SAVE" and
		// "CANCEL".
		_okBtn.addCallback(_okBtn.getButtonActivatedNotification(), this,
				"onButtonClick", null);
		// ************************CANCEL************************
		_cancelBtn = new CATButton(buttonFrame, "CANCEL");
		buttonFrame.setConstraints(_cancelBtn, new GC(1, 0, 1, 1, 2, 0));
		_cancelBtn.setTitle(cat.get("ProjectSelector", "cancelButton.Title"));
		_cancelBtn.addCallback(_cancelBtn.getButtonActivatedNotification(),
				this, "onButtonClick", null);
	}

	public void onButtonClick(CATDialog source, CATNotification event,
			Object target) {
		try {
			String name = ((CATButton) source).getName();
			CATSession catses1;
			catses1 = source.getSession();
			catses1 = CATSession.getCurrentSession();
			// EVENT is cleared for both SAVE and CANCEL.
			catses1.setProperty("EVENT", null);
			if (name.equalsIgnoreCase("SAVE")) {
				_trace.traceText("in ProjectSelector:: onButtonClick OK notification");
				catses1 = source.getSession();
				catses1 = CATSession.getCurrentSession();
				// Marks the session as having a saved project attachment; in the check-box layout
				// a failed service call resets this to null in the catch below.
				catses1.setProperty("EVENT_PRJ_HANDLED", "ATTACHPROJ");
				
				if(!_isStandAlone){
					String projName = "";
					String status = "";
					ArrayList list = new ArrayList();
					// Example: for projects A, ALL, B with A checked at status X and ALL checked
					// at status Y, the list first gets "A@X", then ALL replaces it with just
					// "ALL@Y" and the loop stops, so B is never looked at.
					for (int i = 0; i < _projList.size(); i++) {					
						projName = (String) _projList.get(i);
						// Every name in _projList has a check box, because drawProjects created
						// one per entry.
						CATCheckBox chkbox = (CATCheckBox) _htChkBox.get(projName);
						
						if (chkbox.getState()) {
							status = "";
							status = ((CATComboBox) _htComboBox.get(projName)).getSelection();
							_trace.traceText("in ProjectSelector::"+"name:" + projName+" status: " + status);
							if (projName.equals("ALL")) {
								list = new ArrayList();
								list.add(projName + "@" + status);
								break;
							}
							list.add(projName + "@" + status);
						}
					}
					
					Object objs[] = list.toArray();
					try {
						String objId = "";
						catses1 = source.getSession();
						catses1 = CATSession.getCurrentSession();
						// If PROJ_OBJ_ID is not set, OBJ_ID is sent as an empty string.
						if (catses1.getProperty("PROJ_OBJ_ID") != null) {
							catses1 = source.getSession();
							catses1 = CATSession.getCurrentSession();
							objId = catses1.getProperty("PROJ_OBJ_ID").toString();
						}
						// Five fixed parameters come first, then one ATTACH_SELECTED_PROJS per
						// entry; two checked projects give seven parameters.
						Parameter svc_parms[] = new Parameter[5 + objs.length];
						svc_parms[0] = new Parameter("OBJ_ID", objId);
						catses1 = source.getSession();
						catses1 = CATSession.getCurrentSession();
						// STATE must already be a session property here, or toString throws,
						// nothing is sent and the catch below clears EVENT_PRJ_HANDLED.
						svc_parms[1] = new Parameter("STATE",catses1.getProperty("STATE").toString());
						svc_parms[2] = new Parameter("EVENT", "attachPrj");
						svc_parms[3] = new Parameter("page","PLMProfieCompPage");
						svc_parms[4] = new Parameter("invokedComponent","SDMPLMProfileComponent");
						for (int i = 0; i < objs.length; i++) {
							svc_parms[5 + i] = new Parameter("ATTACH_SELECTED_PROJS",(String)objs[i]);
							
						}
	
						// The reply is only traced; nothing in it is checked.
						String xml = SDMWebServiceUtil.executeService(source.getSession(),adapter, svc_parms);
						_trace.traceText("PLM Edit  Profile : After ExecQuery, xml = " + xml);
					} catch (Exception e) {
						e.printStackTrace();
						CATSession.getCurrentSession().setProperty("EVENT_PRJ_HANDLED", null);
					}	
				}else{
					PortalUID portaluid;
					_tblProjects.getSelection();
					// Each selected key is parsed as a portal UID string, and its "Project"
					// parameter supplies the name.
					String rowKeys[] = _tblProjects.getSelectedKeys();
					String projList[] = (rowKeys == null) ? null : new String[rowKeys.length];
					// With no selection, nothing is stored in ProjectList.
					if (rowKeys != null) {
						for (int i = 0; i < rowKeys.length; i++) {
							portaluid = PortalUID.getPortalUID(rowKeys[i]);
							Hashtable htParam = portaluid.extractParameters();
							// This loop only traces the UID parameters.
							Iterator iter = htParam.keySet().iterator();
							int count = 1;
							while (iter.hasNext()) {
								Object key = iter.next();
								Object val = htParam.get(key);
								_trace.traceText(" " + count + ") " + val);
								count++;
							} // END of WHILE
							projList[i] = (String) htParam.get("Project");
						}
						// If any selected name is "ALL" in any letter case, the list collapses to
						// that single entry.
						for (int i = 0; i < projList.length; i++) {
							if (projList[i].equalsIgnoreCase("ALL")) {
								projList = new String[1];
								projList[0] = "ALL";
								break;
							}
						}
						_trace.traceText("in ProjectSelector:: onButtonClick OK notification: isStandAlone");
						ArrayList list = new ArrayList();
						for (int i = 0; i < projList.length; i++) {
							list.add(projList[i]);
						}		
						// The table layout hands its result back through this volatile property;
						// it makes no service call.
						source.getSession().setVolatileProperty("ProjectList",list);
					}					
				}
			}
			// Reached after both SAVE and CANCEL, so the dialog closes either way unless an
			// exception was thrown before this point.
			CATDocumentManager docamng = CATDocumentManager.getDocumentManager(source);
			if (docamng != null) {
				docamng.unstack();
			}
		} catch (Exception e) {
			// Errors are only printed and traced, and the dialog stays open.
			e.printStackTrace();
			_trace.traceText("The errror :" + e);
		}
	}

	/**
	 * This method is used to display the projects in a table if the called is
	 * from non-PLM entity
	 * 
	 * @param projDlg
	 */
	public void drawProjectsTable(CATDialog projDlg) {
		_trace.traceText("in  projectSelector::drawProjectsTable");
		CATFrame rootframe = (CATFrame) projDlg;

		CATFrame TblProjectsFrame = new CATFrame(rootframe, "tblFrame");
		rootframe.setConstraints(TblProjectsFrame, new GC(0, 1, 1, 1, 1, 1));

		_tblProjects = new CATTable(TblProjectsFrame, "contactsAddTbl");
		TblProjectsFrame.setConstraints(_tblProjects, new GC(0, 0, 1, 1, 1, 1));

		// Create myModel for RESULTS Table
		myModel = new SDMResultsTableModel(_tblProjects);

		// Because _isStandAlone is true on this path, the query sends the getAllProjects event.
		String xml = execQuery(CATSession.getCurrentSession());
		try {

			PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
			// The table gets a single column, labelled "Projects", at index 0.
			PPRAttributeDefinition attrDef1 = new PPRAttributeDefinition(
					new PPRNLSString("Projects"), 0);
			attrDefs.add(attrDef1);
			SDMXmlServiceUtil.getAttributeDefinitions(xml);
			// Each project name becomes one row result for the table model.
			ArrayList projList = parsePlmProfileXml(xml);
			SDMPLMProfileRowResult plmProfileRowResult = new SDMPLMProfileRowResult(
					projList);
			myModel.init(attrDefs, plmProfileRowResult);
			_tblProjects.setKeyModel(myModel);
			_tblProjects.setSelectionMode(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to display the projects in by adding a check box and
	 * the combo box when this dialog box is called from PLM entity
	 * 
	 * @param source
	 */
	public void drawProjects(CATDialog source) {
		CATFrame rootframe = (CATFrame) source;
		CATFrame projFrame = new CATFrame(rootframe, "tblFrame");
		rootframe.setConstraints(projFrame, new GC(0, 1, 1, 1, 1, 1));
		String projListXML=execQuery(CATSession.getCurrentSession());
		// Stored in the field because the SAVE handler walks the same list to read the widgets.
		_projList = parsePlmProfileXml(projListXML);
		
		String strProjects[] = null;
		String approvStatusVVXML = getApprovalStatusValuesXML(source
				.getSession());
		// Every combo gets this same list of approval-status values.
		strProjects = parseApprovStatusXml(approvStatusVVXML);
		for (int i = 0; i < _projList.size(); i++) {
			// Widget names use the row index, while the maps use the project name; row i holds the
			// check box in column 0 and its combo in column 1.
			CATCheckBox chkbox = new CATCheckBox(projFrame, "checkbox" + i);
			projFrame.setConstraints(chkbox, new GC(0, i, 1, 1,
					1, 0));
			String checkBoxName = (String) _projList.get(i);
			chkbox.setTitle(checkBoxName);
			_htChkBox.put(checkBoxName, chkbox);
			CATComboBox catCombo = new CATComboBox(projFrame, "catcombobox"
					+ i);
			projFrame.setConstraints(catCombo, new GC(1, i, 1, 1,
					1, 0));
			catCombo.setItemList(strProjects);
			_htComboBox.put(checkBoxName, catCombo);
		}
	}

	/**
	 * This method is used Approval status values from database
	 * 
	 * @param session
	 * @return
	 */
	public String getApprovalStatusValuesXML(CATSession session) {

		// Asks the PLM profile component for the approval-status value list through the
		// getApprovStatusVV event.
		Parameter svc_parms[] = new Parameter[4];

		svc_parms[0] = new Parameter("invokedComponent", "SDMPLMProfileComponent");
		svc_parms[1] = new Parameter("page", "PLMProfieCompPage");
		svc_parms[2] = new Parameter("EVENT", "getApprovStatusVV");
		// STATE must be present as a session property, or toString throws before any call is made.
		svc_parms[3] = new Parameter("STATE", session.getProperty("STATE").toString());
		String xml;
		try {
			xml = SDMWebServiceUtil.executeService(session, adapter, svc_parms);
			_trace.traceText("ProjectSelector:: getApprovalStatusValuesXML:"+ xml);
			return xml;
		} catch (CATServiceException e) {
			// A service failure returns null instead of an XML string.
			return null;
		}
	}

	/**
	 * This method is used to parse the List of projects from PLM Entity XML
	 * sent from database
	 * 
	 * @param plmProjListXML
	 * @return
	 */
	public ArrayList parsePlmProfileXml(String plmProjListXML) {
		ArrayList elementList = new ArrayList();
		// Overwrites _document with this reply.
		_document = SDMWebServiceUtil.parseXml(plmProjListXML);
		Element root_elm = _document.getDocumentElement();
		root_elm.getElementsByTagName("ADD_PROJECTS").getLength();
		// Finds ADD_PROJECT elements at any depth, in document order, and takes the text of each
		// first child; for example, an element holding the text P1 yields "P1".
		NodeList childnl = root_elm.getElementsByTagName("ADD_PROJECT");
		for (int j = 0; j < childnl.getLength(); j++) {
			Element theElement = (Element) childnl.item(j);
			Node elmlist = theElement.getFirstChild();
			_trace.traceText(elmlist.getNodeValue());
			elementList.add(elmlist.getNodeValue());
			_trace.traceText(elmlist.getNodeName());
		}
		return elementList;
	}

	/**
	 * This method is used to parse the approval status values from XML
	 * 
	 * @param approvalStatusXML
	 * @return
	 */
	public String[] parseApprovStatusXml(String approvalStatusXML) {

		_document = SDMWebServiceUtil.parseXml(approvalStatusXML);
		Element root_elm = _document.getDocumentElement();
		root_elm.getElementsByTagName("APPROVAL_STATUS").getLength();
		// The array is sized to the number of EVV elements found, so an empty reply gives an empty
		// array.
		NodeList childnl = root_elm.getElementsByTagName("EVV");
		String elementList[] = new String[childnl.getLength()];
		for (int j = 0; j < childnl.getLength(); j++) {
			Element theElement = (Element) childnl.item(j);
			Node elmlist = theElement.getFirstChild();
			elementList[j] = elmlist.getNodeValue();
		}
		return elementList;
	}

	/**
	 * This method calls the query to fetch the projects attached to the PLM
	 * entity
	 * 
	 * @param session
	 * @return
	 */
	public String execQuery(CATSession session) {
		CATSession m_session = null;
		String xml = "";
		try {
			// The two branches differ only in the EVENT, page and component they send.
			if (_isStandAlone) {
				Parameter svc_parms[] = new Parameter[4];
				// STATE must be present as a session property, or toString throws; that is caught
				// below.
				svc_parms[0] = new Parameter("STATE", session.getProperty("STATE").toString());
				svc_parms[1] = new Parameter("EVENT", "getAllProjects");
				svc_parms[2] = new Parameter("page", "SDMNCIPage");
				svc_parms[3] = new Parameter("invokedComponent", "SDMNCIComponent");
				xml = SDMWebServiceUtil.executeService(session, adapter, svc_parms);
				_trace.traceText("ProjectSelector : After ExecQuery, xml = " + xml);
				return xml;
			} else {
				Parameter svc_parms[] = new Parameter[4];
				svc_parms[0] = new Parameter("STATE", session.getProperty("STATE").toString());
				svc_parms[1] = new Parameter("EVENT", "attachPrjLoad");
				svc_parms[2] = new Parameter("page", "PLMProfieCompPage");
				svc_parms[3] = new Parameter("invokedComponent","SDMPLMProfileComponent");
				xml = SDMWebServiceUtil.executeService(session, adapter, svc_parms);
				_trace.traceText("ProjectSelector : After ExecQuery, xml = " + xml);
				return xml;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building the parameters or the service call throws.
		return null;
	}
}
