/*
 * Shows a company's hierarchy in one tab, with a tree of parent organizations beside a table of
 * child rows. renderTab builds two titled web-part frames side by side. It then creates the tree,
 * the table and a results table model bound to that table, and calls drawTab. drawTab fetches the
 * hierarchy XML using the model's object id and the session "STATE" property. It turns the
 * ParentOrganization elements into "name(id)" strings for the tree, and gives the same document's
 * attribute definitions and rows to the table model. setSession and setSDMPropertiesModel must be
 * called before renderTab, because getTitle and drawTab read both.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTree;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CompanyHierarchyTab implements TabViewIF
{
	private CATSession _session;
	protected SDMPropertiesModel _model;

	/**
	 * Created only in renderTab. If drawTab runs first, myModel.init fails inside drawTab's try
	 * block and the failure is only traced.
	 */
	private SDMResultsTableModel myModel = null;


	private CATTable _childrenTable;

	private CATTree treeWidget;
	
	public CompanyHierarchyTab()
	{
		
	}

	public void setSession(CATSession session)
	{
		_session = session;
	}


	public void setSDMPropertiesModel(SDMPropertiesModel model)
	{
		this._model = model;
	}

	/**
	 * Ignored. The object to show comes from _model.getObjectId() instead.
	 */
	public void setDataObject(ENOVIDataObject object)
	{

	}

	public String getName()
	{
		return "Hierarchy";
	}

	public void setName(String name)
	{
	}

	public void setMessageCatalog(String catalog)
	{
	}

	public String getTitle()
	{
		return _session.getMessageCatalog().get("SDMCompanyDetails","Tabs.Hierarchy");
	}


	public boolean isTabDisplayed()
	{
    	trace.traceText("CompanyDetails:Hierarchy : IsTabDisplayed : true");
		return true;
	}

	public void renderTab(CATFrame frame)
	{
		try
		{
			// Stays 0, so both web-part frames share row 0: parents go in column 0 and children in
			// column 1.
			int row = 0;
			trace.traceText("CompanyDetails:Hierarchy : RenderTab");
		
			CATWebPartFrame parentWebPartFrame = new CATWebPartFrame(frame,"parentWebPartFrame");
			frame.setConstraints(parentWebPartFrame,new GC(0,row,1,1,4,1));
			CATWebPartFrame childrenWebPartFrame = new CATWebPartFrame(frame,"childrenWebPartFrame");
			frame.setConstraints(childrenWebPartFrame,new GC(1,row,1,1,4,1));
			CATFrame parentFrame = new CATFrame(parentWebPartFrame,"parentFrame");
			CATFrame childrenFrame = new CATFrame(childrenWebPartFrame,"childrenFrame");

			CATMessageCatalog messageCatalog = _session.getMessageCatalog();

			parentWebPartFrame.setTitle(messageCatalog.get("SDMCompanyDetails", "Tabs.parents"));
			childrenWebPartFrame.setTitle(messageCatalog.get("SDMCompanyDetails", "Tabs.children"));

			
			treeWidget = new CATTree(parentFrame,"hierarchy");
			parentFrame.setConstraints(treeWidget,new GC(0,1,2,2,2,1));
			
			_childrenTable = new CATTable(childrenFrame,"childrenTable");
			childrenFrame.setConstraints(_childrenTable,new GC(1,1,2,2,4,1));

			myModel = new SDMResultsTableModel(_childrenTable);

			myModel.setServerPaginationEnabled(false);
			myModel.setUniqueIdentifier("CompanyHierarchyTab");
			
			// Runs after the table and model exist, because drawTab binds the model to
			// _childrenTable.
			drawTab();

			trace.traceText("CompanyDetails:Hierarchy : End of DrawTab & RenderTab ");
		}
		catch(Exception e)
		{
			// The exception is printed and traced but not rethrown, so the tab can stay partly
			// built.
			e.printStackTrace();
			trace.traceText("The Error in renderTab :" + e);

		}

	}

	public void drawTab()
	{

		try
		{
			// getProperty("STATE").toString() throws NullPointerException when the session has no
			// STATE. The catch below traces it, and neither widget gets a model.
			this._hierarchyDocument = SDMCompanyDetailsService.getCompanyHierarchy(_session, this._model.getObjectId(),
					_session.getProperty("STATE").toString());
			
			ArrayList orgNameIdList = getParents(this._hierarchyDocument.getDocumentElement());
			// The tree gets a model only when at least one parent was found. Otherwise it keeps
			// whatever key model it already had.
			if (orgNameIdList.size() > 0) {
				HierarchyTreeModel model = new HierarchyTreeModel(orgNameIdList);
				this.treeWidget.setKeyModel(model);
			}

			// The table's columns are read from the same document as its rows, so both always come
			// from one fetch.
			PPRAttributesDefinitionIF atdfs = SDMXmlServiceUtil.readAttributeDefinition(this._hierarchyDocument.getDocumentElement());
			SDMRowResult result = new SDMRowResult(this._hierarchyDocument);
			result.setEnv("COMPANY");
			myModel.init(atdfs, result);
			this._childrenTable.setKeyModel(this.myModel);
			this._childrenTable.setSelectionMode(0);
		}
		catch (Exception e)
		{
			trace.traceException("CompanyDetails:Hierarchy : Error in DrawTab", e);
		}
	}

	/**
	 * getElementsByTagName searches every descendant in document order, so nested
	 * ParentOrganization elements come out as one flat list. For example, Name="Plant A" ID="42"
	 * gives "Plant A(42)".
	 */
	private ArrayList getParents(Element rootEle)
	{
		ArrayList orgNameIdList = new ArrayList();

		NodeList parentOrgList = rootEle.getElementsByTagName("ParentOrganization");
		int length = parentOrgList.getLength();
		trace.traceText("HierarchyTreeModel: constructor : parentOrgList lengtg" + length);
		for (int i = 0; i < length; i++) {
			Element pEle = (Element)parentOrgList.item(i);
			if (pEle != null) {
				// A missing Name also comes back as an empty string, which gives entries such as
				// "(42)". With no ID either, the element at index 3 gives "(3)".
				String orgName = pEle.getAttribute("Name");
				String orgId = pEle.getAttribute("ID");
				// A missing ID attribute comes back as an empty string; fall back to the index
				if (orgId == null || orgId.length() == 0) {
					orgId = String.valueOf(i);
				}
				trace.traceText("HierarchyTreeModel: constructor : orgName" + orgName);
				orgNameIdList.add(orgName + "(" + orgId + ")");
			}
		}
		return orgNameIdList;
	}
	
	/**
	 * Replaced on each drawTab call and read by getParents and the row result during that same
	 * call.
	 */
	private Document _hierarchyDocument = null;
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
}
