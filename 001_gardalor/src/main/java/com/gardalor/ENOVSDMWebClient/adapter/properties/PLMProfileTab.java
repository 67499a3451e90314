/*
 * Shows a profile view for items of type "II": a two-column grid of attribute labels and values,
 * followed by a table of projects. renderTab clears the given frame and runs the PLM profile
 * query. parsePlmProfileXml turns the XML into an alias-to-text map and, as a side effect, refills
 * projectsList with the PROJECT elements. The attribute definitions read from the same XML decide
 * each value's label and grid slot. The projects table is built from projectsList afterwards, so
 * parsing must come before the table, and renderTab keeps that order. setSession,
 * setSDMPropertiesModel and, optionally, setTabIndex must be called before rendering.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PLMProfileTab implements TabViewIF {

	private CATSession _session = null;
	protected SDMPropertiesModel _model = null;
	private SDMResultModel result_model = null;

	private SDMResultsTableModel myModel = null;

	private CATTable ManTable;

	private CATFrame attrFrame1;

	/**
	 * Static monitor shared by every instance; all trace output of this tab goes to it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * Set through setTabIndex and sent as the tab argument of the profile query.
	 */
	private String tabIndex = "";
	/**
	 * Holds the most recently parsed response; each parse replaces it.
	 */
	private Document _document = null;
	/**
	 * PROJECT elements from the latest parse. The list is created on first use and cleared on
	 * every parse, so the same object is reused across renders.
	 */
	private ArrayList projectsList = null;
	public void setSession(CATSession session) {
		_session = session;
	}

	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_model = model;
	}

	public void setDataObject(ENOVIDataObject dataobj) {

	}

	public String getName() {
		return "PLMProfile";
	}

	public void setName(String name) {

	}

	public void setMessageCatalog(String name) {
	}

	public String getTitle() {
		return _session.getMessageCatalog().get("SDMItemDetails",
				"Tabs.PLMProfile");
	}

	/**
	 * Shown only when the item type is "II" and the portal-ID map has an "II" entry; every other
	 * item type hides this tab.
	 */
	public boolean isTabDisplayed() {

		HashMap tabAcess = SDMUtil.parsePortalID(_model.getPortalUID()
				.getID());

		if((_model.getItemType().equals("II") && tabAcess.get("II")!=null)){
			trace.traceText("PLMProfileTab : IsTabDisplayed : true");
			return true;
		}
		trace.traceText("PLMProfileTab : IsTabDisplayed : false");
		return false;

	}

	public void renderTab(CATFrame frame) {

		try {

			trace.traceText("PLM Profile : RenderTab for PLM Profile Tab");
			// Removes earlier children so that a second render does not stack another copy of the
			// layout.
			LCAJDialogUtils.removeAllKids(frame);

			// webpart Start
			CATFrame frmDtls = new CATFrame(frame, "dtlFrm");
			frame.setConstraints(frmDtls, new GC(0, 0, 1, 1,
					1, 0));
			CATWebPartFrame wpFrmDtls = new CATWebPartFrame(frmDtls, "webPartFrmDtls");
			frmDtls.setConstraints(wpFrmDtls, new GC(0, 0, 1, 1,
					1, 0));
			CATMessageCatalog MsgCatalogs = _session.getMessageCatalog();
			wpFrmDtls.setTitle(MsgCatalogs.get("SDMItemDetails", "webPartFrmDtls.title"));

			//Creating a frame for general and global view.
			CATFrame frmGeneralWP = new CATFrame(wpFrmDtls, "GeneralAttrs2");
			// Left and right frames sit side by side, and attributes alternate between them.
			CATFrame frmGeneralL = new CATFrame(frmGeneralWP, "PropertyAttrs");
			frmGeneralWP.setConstraints(frmGeneralL, new GC(0, 0, 1, 1, 1, 0));
			CATFrame frmGeneralR = new CATFrame(frmGeneralWP, "ValueAttrs");
			frmGeneralWP.setConstraints(frmGeneralR, new GC(1, 0, 1, 1, 1, 0));

			// Stays empty and is passed as the last query argument.
			String propertyName = "";

			trace.traceText("Item Type::"+_model.getItemType());
			trace.traceText("Tab Selected::"+tabIndex);
			trace.traceText("Property Name::"+propertyName);
			String queryId = SDMItemDetails.execQuery(_session, 0, _model
					.getObjectId(), _model.getItemType(),
					"SDMPLMProfileComponent", "tabClicked", "load",
					"ItemDetailsPage", "", "", tabIndex, propertyName);

			trace.traceText("PLM Profile : After ExecQuery, xml = "+queryId);

			//Parse xml
			Hashtable hashMap = parsePlmProfileXml(queryId);
			trace.traceText("The elements of HashMap are");
			hashMap.entrySet().iterator();
			//Attribute definitions described in the xml
			PPRAttributesDefinitionIF tempAttrDefinitions = SDMXmlServiceUtil.getAttributeDefinitions(queryId);
			int count = tempAttrDefinitions.getAttributesCount();
			for(int i=0;i<count;i++){
				trace.traceText("attributes ::"+tempAttrDefinitions.getAttributeName(i).getNLSName(_session));
				String lblPropValue = "";
				//Display name of the attribute, used as the label text
				String tempName = tempAttrDefinitions.getAttributeName(i).getNLSName(_session);
				String labeltxt = tempName + ":";
				//From all the elements in hashmap take value by key
				trace.traceText("attributes internal name::"+tempAttrDefinitions.getAttributeName(i).getInternalName());
				String value = (String) hashMap.get(tempAttrDefinitions.getAttributeName(i).getInternalName()); //gives null at certain instances.
				trace.traceText("value"+value);
				// A key missing from the map leaves the value label blank instead of printing
				// null.
				if(value != null) lblPropValue = value;
				trace.traceText("lblPropValue"+lblPropValue);
				String tablePropLabel = "";
				String LabelTable = "";
				// Widget names include the index, so each attribute gets distinct names.
				String labeltxt1 = "labeltxt" + i;
				String labeltxt2 = "labelTxtProp" + i;
				trace.traceText("labeltxt"+labeltxt1);
				// Even indices go left and odd indices go right, one pair per row. For even i the
				// row is i/2, so i=4 gives 2. For odd i it is i-(i/2+1), so i=1 gives 0, i=3 gives
				// 1 and i=5 gives 2.
				if(i%2 == 0)	{
					int j = i - i/2;
					CATLabel lblPropName = new CATLabel(frmGeneralL,	labeltxt1, 3);
					trace.traceText("x=0y="+j);
					// In each side frame the name sits in column 0 and the value in column 1.
					frmGeneralL.setConstraints(lblPropName, new GC(0, j , 1, 1, 1, 0));
					lblPropName.setTitle(labeltxt);
					CATLabel lblPropValue1 = new CATLabel(frmGeneralL, labeltxt2);
					trace.traceText("x=1y="+j);
					frmGeneralL.setConstraints(lblPropValue1, new GC(1, j,  1, 1, 1, 0));
					lblPropValue1.setTitle(lblPropValue);
				} else {
					int j = i - (i/2+1);
					trace.traceText("x=4y="+j);
					CATLabel lblPropName = new CATLabel(frmGeneralR, labeltxt1, 3);
					frmGeneralR.setConstraints(lblPropName, new GC(0, j , 1, 1, 1, 0));
					lblPropName.setTitle(labeltxt);
					CATLabel lblPropValue1 = new CATLabel(frmGeneralR, labeltxt2);
					trace.traceText("x=5y="+j);
					frmGeneralR.setConstraints(lblPropValue1, new GC(1, j,  1, 1, 1, 0));
					lblPropValue1.setTitle(lblPropValue);
				}
			}

			// The projects section goes in row 1 of the outer frame, below the details in row 0.
			CATFrame frmProjectsWP = new CATFrame(frame, "prjFrm");
			frame.setConstraints(frmProjectsWP, new GC(0, 1, 1, 1,
					1, 0));
			CATWebPartFrame wpFrmProj = new CATWebPartFrame(frmProjectsWP, "webPartFrmProj");
			frmProjectsWP.setConstraints(wpFrmProj, new GC(0, 0, 1, 1,
					1, 1));
			wpFrmProj.setTitle(MsgCatalogs.get("SDMItemDetails", "webPartFrmProj.title"));

			//Creating a frame for projects table.
			CATFrame frmProjects = new CATFrame(wpFrmProj, "projectsTbl");
			CATTable catTblProjects = new CATTable(frmProjects, "tblPrj");
			frmProjects.setConstraints(catTblProjects, new GC(0, 0,
					1, 1, 4, 1));

			SDMResultsTableModel projectsModel = new SDMResultsTableModel(catTblProjects);
			// Both columns use their plain internal names, with no catalog lookup.
			PPRAttributesDefinition attrbDef = new PPRAttributesDefinition();
			int attributeType = 0;
			attrbDef.add(new PPRAttributeDefinition(new PPRNLSString(
					"Name"), attributeType));

			attrbDef.add(new PPRAttributeDefinition(new PPRNLSString(
					"Status"), attributeType));
			// projectsList was filled by parsePlmProfileXml earlier in this same call, so the
			// table shows this response's projects.
			SDMPLMProfileRowResult rowResult = new SDMPLMProfileRowResult(projectsList, true);
			projectsModel.init(attrbDef, rowResult);
			catTblProjects.setKeyModel(projectsModel);
			catTblProjects.setSelectionMode(0);

			frame.setColumnResizable(1,1);
			frame.setRowResizable(0,1);

			trace.traceText("PLM Profile : End of DrawTab and RenderTab");
		} catch(Exception e) {
			e.printStackTrace();
			trace.traceText("PLM Profile : The Error in renderTab :"+e);
		}

	}

	/**
	 * Walks every Row under every XDItemSet and maps each Col's "alias" attribute to the value of
	 * its first child. A Col with no child maps to an empty string. Only the first child is read,
	 * so text split over several child nodes is cut short. If the first child is an element, its
	 * node value is null, and Hashtable rejects a null value with NullPointerException.
	 */
	public Hashtable parsePlmProfileXml(String xmlData){
		trace.traceText("in PLMProfileTab::parsePlmProfileXml");
		Hashtable genHashMap = new Hashtable();
		// parse the given XML string into a Document object
		_document = SDMWebServiceUtil.parseXml(xmlData);
		Element rootElement = _document.getDocumentElement();
		//Get all nodes containing global attributes
		NodeList allXDItemSet = rootElement.getElementsByTagName("XDItemSet");
		int cItem = allXDItemSet.getLength();
		for (int i=0;i<cItem;i++){
			NodeList allRows = ((Element) allXDItemSet.item(i)).getElementsByTagName("Row");
			int crows = allRows.getLength();
			for (int j=0;j<crows;j++) {
				NodeList nl = ((Element)allRows.item(j)).getElementsByTagName("Col");
				int clen=nl.getLength();
				trace.traceText("length of attribute Col"+clen);
				for (int k=0;k<clen;k++){
					Element rowele = (Element)nl.item(k);
					String attName = rowele.getAttribute("alias");
					Node fNode = rowele.getFirstChild();
					String nodevalue = "";
					if(fNode != null){
						nodevalue = fNode.getNodeValue();
					}
					// Aliases share one map across all sets and rows, so the last value wins. For
					// example, if two rows both carry alias "Name", the second row's value is
					// kept.
					genHashMap.put(attName, nodevalue);
				}
			}
		}
		if(projectsList == null) projectsList = new ArrayList();
		// The list is cleared rather than appended to, so each parse holds only the current
		// response's projects.
		projectsList.clear();
		//Get all nodes containing all projects for this item
		NodeList allProjects = rootElement.getElementsByTagName("PROJECT");
		int cProjects = allProjects.getLength();
		for (int j=0;j<cProjects;j++){
			Element elem = ((Element) allProjects.item(j));
			projectsList.add(elem);
		}

	 	return genHashMap;
	}


	/**
	 * Takes effect on the next render, where it is passed to the query.
	 */
	public void setTabIndex(String tabIndex) {

		this.tabIndex = tabIndex;
	}

}
