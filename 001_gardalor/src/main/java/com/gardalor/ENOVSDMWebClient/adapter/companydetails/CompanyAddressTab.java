/*
 * Shows a company's addresses in a table. The host sets the session and properties model first,
 * then calls renderTab, which builds the frames, table and table model and hands off to drawTab.
 * drawTab asks SDMCompanyDetailsService for the address document of the model's object id, using
 * the session's STATE property, reads the attribute definition from the document root, and loads
 * the rows into the table model. Exceptions in either step are printed and traced, leaving the
 * table without data.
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

public class CompanyAddressTab implements TabViewIF {

	private CATSession _session;
	/**
	 * Supplies the object id whose addresses are fetched, so it must be set before renderTab.
	 */
	protected SDMPropertiesModel _model;
	/**
	 * Created in renderTab; drawTab calls init on it, so drawTab before renderTab fails with a
	 * NullPointerException that drawTab's own catch traces.
	 */
	private SDMResultsTableModel myModel = null;
	private CATTable addressTable;
	private CATFrame addressTabFrame;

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
		return "Address";
	}

	@Override
	public void setName(String pName) {
	}

	@Override
	public void setMessageCatalog(String iMessageCatalog) {
	}

	@Override
	public String getTitle() {
		// Needs setSession first, since the title is read from the session's message catalog.
		return _session.getMessageCatalog().get("SDMCompanyDetails", "Tabs.Address");
	}

	@Override
	public boolean isTabDisplayed() {
		trace.traceText("CompanyDetails:Address : IsTabDisplayed : true");
		return true;
	}

	@Override
	public void renderTab(CATFrame parentFrame) {
		try {
			trace.traceText("CompanyDetails:Address : RenderTab");
			CATFrame mantabframe = new CATFrame(parentFrame, "GeneralAttrs1");
			parentFrame.setConstraints(mantabframe, new GC(0, 0, 1, 1, 4,
					1));

			// Placed in the same grid cell (0,0) of parentFrame as the GeneralAttrs1 frame above;
			// only this frame holds the table.
			addressTabFrame = new CATFrame(parentFrame, "ManTabFrame");
			parentFrame.setConstraints(addressTabFrame, new GC(0, 0, 1, 1,
					4, 1));

			addressTable = new CATTable(addressTabFrame, "addressTable");
			addressTabFrame.setConstraints(addressTable, new GC(0, 1, 2, 2,
					4, 1));

			myModel = new SDMResultsTableModel(addressTable);
			// Pagination and the identifier are set before drawTab, so they are in place when init
			// loads the rows.
			myModel.setServerPaginationEnabled(false);
			myModel.setUniqueIdentifier("CompanyAddressTab");

			this.drawTab();
			trace.traceText("CompanyDetails:Address : End of DrawTab & RenderTab ");

		} catch (Exception e) {
			e.printStackTrace();
			trace.traceText("The Error in renderTab :" + e);
		}

	}

	public void drawTab() {
		try {
			// STATE is read from the session on every draw and cast to String; an absent property
			// is passed on as null.
			Document parentDoc = SDMCompanyDetailsService.getCompanyAddress(
					_session, _model.getObjectId(),
					(String) _session.getProperty("STATE"));

			PPRAttributesDefinitionIF ppradif = SDMXmlServiceUtil
					.readAttributeDefinition(parentDoc.getDocumentElement());
			// The COMPANY environment is set before init, so the row result is configured before
			// the model reads it.
			SDMRowResult myCADRowResult = new SDMRowResult(parentDoc);
			myCADRowResult.setEnv("COMPANY");
			myModel.init(ppradif, myCADRowResult);
			// The table gets its model only after init has filled it.
			addressTable.setKeyModel(myModel);
			addressTable.setSelectionMode(0);
			trace.traceText("CompanyDetails:Address : Selected mode"
					+ addressTable.getSelectionMode());

		} catch (Exception e) {
			e.printStackTrace();
			trace.traceText("CompanyDetails:Address : Error in DrawTab" + e);
		}
	}

}
