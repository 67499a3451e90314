package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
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
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMTranslator;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import org.w3c.dom.Document;

/**
 * The Class CompanyTradingPartnersTab is the implementation of 
 * the trading partner tab contains details of the 
 * manufacturer and supplier of the company.
 */
public class CompanyTradingPartnersTab implements TabViewIF {
	private CATSession _session;
	protected SDMPropertiesModel _model;
	private SDMResultsTableModel myModel = null;
	private CATTable childrenTable;
	private CATFrame attrFrame1;
	CATComboBox tradingPartnerDropdown ;
	public static CATIMonitor trace = CATMonitorManager.get( "SDMLog");

	/**
	 * Instantiates a new company trading partners tab.
	 */
	public CompanyTradingPartnersTab(){}

	/**
	 * Sets the session.
	 *
	 * @param session the new session
	 */
	public void setSession(CATSession session) {
		_session = session;
	}

	/**
	 * Sets SDMPropertiesModel.
	 */
	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_model = model;
	}

	/**
	 * Sets DataObject.
	 *
	 * @param iDataObject the new data object
	 */
	public void setDataObject(ENOVIDataObject iDataObject) {
		//do nothing
	}

	/**
	 * Gets the name of the tab.
	 *
	 * @return the name
	 */
	public String getName() {
		return "TradingPartners";
	}


	/**
	 * Sets the name of the tab.
	 * @param name
	 */
	public void setName(String name) {
		//do nothing
	}

	/**
	 * Sets the message catalog to get localized text.
	 *
	 * @param s the new message catalog
	 */
	public void setMessageCatalog(String s) {
		//do nothing		
	}

	/**
	 * Gets the title for the Tab.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return _session.getMessageCatalog().get("SDMCompanyDetails", "Tabs.TradingPartners");	}

	/**
	 * Checks if the Tab is displayed.
	 *
	 * @return true, if is tab displayed
	 */
	public boolean isTabDisplayed() {
		trace.traceText( "CompanyDetails:CompanyTradingPartnersTab : IsTabDisplayed : true");
		return true;
	}
	
	/**
	 * Renders the Tab.
	 *
	 * @param tab the frame the tab is drawn in
	 */
	public void renderTab(CATFrame tab) {
		try{
			trace.traceText("CompanyDetails:CompanyTradingPartnersTab : RenderTab");

			CATFrame attrFrame = new CATFrame(tab, "GeneralAttrs1");
			tab.setConstraints(attrFrame, new GC(0, 0, 1, 1, 4, 1));

			CATFrame attrFrame2 = new CATFrame(tab, "GeneralAttrs2");
			tab.setConstraints(attrFrame2, new GC(0, 1, 1, 1, 4, 1));

			attrFrame1 = new CATFrame(tab, "ManTabFrame");
			// attrFrame1 takes the same grid cell (0, 0) as attrFrame, so the combo box and table
			// are laid over that first frame.
			tab.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));
			tradingPartnerDropdown = new CATComboBox(attrFrame1, "Properties");
			attrFrame1.setConstraints(tradingPartnerDropdown, new GC(1, 0, 1, 1, 2, 0));
			childrenTable = new CATTable(attrFrame1, "childrenTable");
			// The table spans two columns so it sits under both cells of row 0, with the combo box
			// in column 1.
			attrFrame1.setConstraints(childrenTable, new GC(0, 1, 2, 2, 4, 1));
			myModel = new SDMResultsTableModel(childrenTable);
			// Pagination is off, so the table model holds the whole list the service returns and
			// no further server pages are requested.
			myModel.setServerPaginationEnabled(false);			
			tradingPartnerDropdown.setEnable(true);
			tradingPartnerDropdown.setVisibility(true);
			
			trace.traceText("CompanyDetails:CompanyTradingPartnersTab : Selection of DropDown: "+tradingPartnerDropdown.getSelection());
			
			// These item strings are also the keys that drawTab compares against, so renaming one
			// here means changing the test in drawTab too.
			tradingPartnerDropdown.addItem("manufacturer");
			tradingPartnerDropdown.addItem("supplier");
			// The translator changes only the displayed label; getSelection still returns the raw
			// item string that drawTab checks.
			tradingPartnerDropdown.setItemTranslator(new SDMTranslator("SDMCompanyDetails", "dropdown"));
			
			// onDropDownchange is found by name through this registration, so renaming that method
			// silently breaks the callback.
			tradingPartnerDropdown.addCallback(tradingPartnerDropdown.getComboActivatedNotification(), this, "onDropDownchange", (Object)null);
			
		     // The first load always shows manufacturers, matching the first item added to the
		     // combo box.
		     drawTab("manufacturer");
		     
			trace.traceText( "CompanyDetails:CompanyTradingPartnersTab : End of DrawTab & RenderTab ");
		}
		catch(Exception e) 
		{
			// Any failure while building the tab is only printed and traced, so the tab can show
			// up partly built or empty.
			e.printStackTrace();
			trace.traceText( "The Error in renderTab :" +e);
		}
	}
	
	/**
	 * Loads the trading partners of the given kind into the table.
	 *
	 * @param selection "manufacturer" for manufacturers, otherwise suppliers
	 */
	public void drawTab(String selection) {
		try{
			/* calls the method to retrieval the attributes and their values from the service
			 * get the object type and returns the document
			 */
			Document doc = null;
			// Only the exact string "manufacturer" picks the manufacturer query; anything else,
			// null included, loads suppliers.
			if("manufacturer".equals(selection))
				doc = SDMCompanyDetailsService.getCompanyTradingPartnersQML(_session, _model.getObjectId(), _session.getProperty("STATE").toString() );
			else
				doc = SDMCompanyDetailsService.getCompanyTradingPartnersQSL(_session, _model.getObjectId(), _session.getProperty("STATE").toString() );
			
			/* Passing the Document Element */
			PPRAttributesDefinitionIF ppradif = SDMXmlServiceUtil.readAttributeDefinition(doc.getDocumentElement());
			/* creates SDMresult object */
			SDMRowResult result = new SDMRowResult(doc);
			result.setEnv("COMPANY");
			myModel.init(ppradif, result);
			// The identifier includes the selection, so manufacturer and supplier tables are kept
			// apart, for example "CompanyTradingPartnersTabsupplier".
			myModel.setUniqueIdentifier("CompanyTradingPartnersTab"+selection);



			// The key model is set again on every redraw, so the table shows the rows just loaded
			// into myModel.
			childrenTable.setKeyModel(myModel);
			childrenTable.setSelectionMode(0);
			trace.traceText( "CompanyDetails:CompanyTradingPartnersTab : Selected mode" + childrenTable.getSelectionMode());

			
}
		catch(Exception e) 
		{
			e.printStackTrace();
			trace.traceText( "CompanyDetails:CompanyTradingPartnersTab : Error in DrawTab" +e);
		}		
		
	}



	/**
	 * Callback for the trading partner drop down
	 * @param dialog the combo box that is the source of the notification
	 * @param notification the callback notification
	 * @param data the user data passed to addCallback
	 **/
	public void onDropDownchange(CATDialog dialog, CATNotification notification, Object data)
	{
		CATComboBox combobox = (CATComboBox)dialog;
		String dropselection = combobox.getSelection();
		trace.traceText( "CompanyTradingParnter Tab onDropDownchange:"+dropselection+"  "+tradingPartnerDropdown.getSelection());
		// The dialog is cast with no check, so this callback should be registered only on a
		// CATComboBox.
		tradingPartnerDropdown.setSelection(dropselection);
		drawTab(dropselection);
	}
	
}
