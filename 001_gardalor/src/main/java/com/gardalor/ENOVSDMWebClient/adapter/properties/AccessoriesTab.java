/*
 * Supplies the Accessories tab of an item-details properties view. The host must call setSession
 * and setSDMPropertiesModel first, because getTitle, isTabDisplayed and drawTab all read those
 * fields. isTabDisplayed decides whether the tab is shown. renderTab builds the frames and the
 * table and then calls drawTab. drawTab runs the ACCESSORY query, reads the returned XML file into
 * attribute definitions and a row result, and binds them to the table model. Exceptions in
 * renderTab or drawTab are printed and traced rather than thrown, which can leave the tab partly
 * built.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

import java.util.HashMap;

public class AccessoriesTab implements TabViewIF {
	private CATSession _session;
	protected SDMPropertiesModel _model;
	private SDMResultModel result_model = null;
	/**
	 * Created in renderTab; calling drawTab before renderTab throws a NullPointerException inside
	 * its try block, and that exception is only traced.
	 */
	private SDMResultsTableModel myModel = null;
	private CATTable ManTable;
	private CATFrame attrFrame1;

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/*
	 * Tab initialisation
	 * @param session - Object from CATSession
	 */
	public void setSession(CATSession session) {
		_session = session;

	}
	
	/*
	 * Tab initialisation
	 * @param model - Object from main Properties Model 
	 */
	public void setSDMPropertiesModel(SDMPropertiesModel model){
		_model = model;

	}

	/**
	 * Does nothing: this tab takes its data from the properties model, not from a data object.
	 */
	public void setDataObject(ENOVIDataObject dataObject){

	}

	public String getName(){
		return "Accessories";

	}

	public void setName(String name){

	}

	public void setMessageCatalog(String messageCatalog){

	}

	public String getTitle(){
		// Needs setSession to have run first; otherwise _session is null and this throws.
		return _session.getMessageCatalog().get("SDMItemDetails","Tabs.Accessories");

	}

	/**
	 * Shows the tab only for items of type "SI" whose portal ID parses to a map with an "SI"
	 * entry; every other case returns false. A null item type throws a NullPointerException.
	 */
	public boolean isTabDisplayed(){
		String itype;
		
		HashMap map = SDMUtil.parsePortalID(_model.getPortalUID().getID());
		itype = _model.getItemType();
		
		if (itype.equals("SI")){
			if (map.get("SI") != null){
				trace.traceText("AccessoriesTab : IsTabDisplayed : true");
				return true;
			}
		}

		trace.traceText("AccessoriesTab : IsTabDisplayed : false");
		return false;

	}

	public void renderTab(CATFrame frame){
		try{
			trace.traceText("AccessoriesTab : RenderTab");


			CATFrame cp = new CATFrame(frame, "GeneralAttrs1");
			frame.setConstraints(cp, new GC(0, 0, 1, 1, 4, 1));

			cp = new CATFrame(frame, "GeneralAttrs2");
			frame.setConstraints(cp, new GC(0, 1, 1, 1, 4, 1));


			attrFrame1 = new CATFrame(frame, "ManTabFrame");
			frame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));

			ManTable = new CATTable(attrFrame1, "manTable");
			attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));

			// The table model is bound to ManTable when it is constructed; result_model is used
			// later, in drawTab, only to read attribute definitions.
			myModel = new SDMResultsTableModel(ManTable);
			result_model = new SDMResultModel();


			// Must come last, because drawTab uses myModel, result_model and ManTable, which are
			// all created above.
			drawTab();

			trace.traceText("AccessoriesTab : End of DrawTab & RenderTab");

		}catch(Exception e){
			e.printStackTrace();
			trace.traceText("AccessoriesTab : Error in renderTab :" + e);



		}

	}


	/*
	 *  Querying NCI Services For Tabs
	 */
	public void drawTab(){
		String ItemString="";
		trace.traceText("AccessoriesTab : drawTab");

		try{
			// execQuery returns the name of the XML file that holds the response; the same file
			// feeds both the attribute definitions and the row result. ItemString stays empty for
			// this tab.
			String xml_name = SDMItemDetails.execQuery(_session, 0, _model.getObjectId(), _model.getItemType(), "SDMMSIInfoComponent", "tabClicked", "load", "ItemDetailsPage", "SDMResultsPage", "SDMResultsComponent", "ACCESSORY",ItemString);
			trace.traceText("AccessoriesTab : After ExecQuery, Xml File = "+xml_name);
			PPRAttributesDefinitionIF attrDefItemDetails1 = result_model.getAttributesDefItemDetails(_session,xml_name);
			SDMRowResult srr = new SDMRowResult(xml_name,"SDMMSIInfoComponent","SUPP_ITEM_WITH_SPEC",false);
			srr.setEnv("ITEM");
			myModel.init(attrDefItemDetails1,srr);

			trace.traceText("AccessoriesTab :  ResultTableModel Initialized");

			// Server pagination is disabled and the model is tagged "AccessoriesTab" before
			// setKeyModel attaches it to the table.
			myModel.setServerPaginationEnabled(false);
			myModel.setUniqueIdentifier("AccessoriesTab");
			ManTable.setKeyModel(myModel);
			ManTable.setSelectionMode(1);
			trace.traceText("AccessoriesTab : Selected Mode : "+ManTable.getSelectionMode());




		}catch(Exception e){
			e.printStackTrace();
			trace.traceText("AccessoriesTab : Error in drawTab :" + e);

		}


	}
}
