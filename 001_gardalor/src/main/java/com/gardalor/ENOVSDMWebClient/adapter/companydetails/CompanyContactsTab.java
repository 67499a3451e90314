/*
 * Shows a company's contacts in a table. After the host sets the session and properties model,
 * renderTab builds the frames, table and table model, then calls drawTab. drawTab fetches the
 * contacts document from SDMCompanyDetailsService for the model's object id and the session's
 * STATE property. It reads the attribute definition from the document root and loads the rows into
 * the table model. Exceptions are printed and traced, and the tab stays empty.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import org.w3c.dom.Document;

public class CompanyContactsTab implements TabViewIF {

    private CATSession _session;
	/**
	 * Supplies the object id for the contacts query; must be set before renderTab.
	 */
	protected SDMPropertiesModel _model;
	/**
	 * Built in renderTab before drawTab runs; drawTab depends on it existing.
	 */
	private SDMResultsTableModel myModel = null;
	private CATTable contactsTable;
	private CATFrame attrFrame1;

	// Trace Objects
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	@Override
	public void setSession(CATSession iSession) {
		 this._session = iSession;
	}

	@Override
	public void setSDMPropertiesModel(SDMPropertiesModel iModel) {
		this._model = iModel;
	}

	@Override
	public void setDataObject(ENOVIDataObject iDataObject) {
	}

	@Override
	public String getName() {
		return "Contacts";
	}

	@Override
	public void setName(String pName) {
	}

	@Override
	public void setMessageCatalog(String iMessageCatalog) {
	}

	@Override
	public String getTitle() {
		// Needs setSession first, since the title is looked up in the session's message catalog.
		return  _session.getMessageCatalog().get("SDMCompanyDetails", "Tabs.Contacts");
	}

	@Override
	public boolean isTabDisplayed() {
		trace.traceText("CompanyDetails:Contacts : IsTabDisplayed : true");
		return true;
	}

	@Override
	public void renderTab(CATFrame parentFrame) {
		try {
			trace.traceText("CompanyDetails:Contacts : RenderTab");
			CATFrame mantabframe = new CATFrame(parentFrame, "GeneralAttrs1");
			parentFrame.setConstraints(mantabframe, new GC(0, 0, 1, 1, 4,
					1));

			// Occupies the same grid cell (0,0) of parentFrame as the GeneralAttrs1 frame; the
			// table is placed inside this one.
			attrFrame1 = new CATFrame(parentFrame, "ManTabFrame");
			parentFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4,
					1));

			contactsTable = new CATTable(attrFrame1, "contactsTable");
			attrFrame1.setConstraints(contactsTable, new GC(0, 1, 2, 2,
					4, 1));
			myModel = new SDMResultsTableModel(contactsTable);
			// Pagination is off and the identifier is set before drawTab, so both apply when init
			// loads the rows.
			myModel.setServerPaginationEnabled(false);
			myModel.setUniqueIdentifier("setUniqueIdentifier");
			this.drawTab();
            trace.traceText("CompanyDetails:Contacts : End of DrawTab & RenderTab ");
		} catch (Exception e) {
			e.printStackTrace();
			trace.traceText("The Error in renderTab :" + e);
		}

	}

	public void drawTab() {
            try {
            	// STATE is read from the session on each draw and cast to String; an absent
            	// property is passed on as null.
            	Document parentDoc = SDMCompanyDetailsService.getCompanyContacts(_session,_model.getObjectId(),(String)_session.getProperty("STATE"));
            	
            	// Columns come from the attribute definition at the document root, and rows come
            	// from the same document below.
            	PPRAttributesDefinitionIF ppradif = SDMXmlServiceUtil.readAttributeDefinition(parentDoc.getDocumentElement());            
            	SDMRowResult myCADRowResult = new SDMRowResult(parentDoc);
            	// The COMPANY environment must be set before init reads the row result.
            	myCADRowResult.setEnv("COMPANY");
            	myModel.init(ppradif, myCADRowResult);
                // The table is bound to the model only after init has filled it.
                contactsTable.setKeyModel(myModel);
                contactsTable.setSelectionMode(0);
            
        } catch (Exception e) {
            e.printStackTrace();
            trace.traceText("CompanyDetails:Address : Error in DrawTab" + e);
        }
    }


}
