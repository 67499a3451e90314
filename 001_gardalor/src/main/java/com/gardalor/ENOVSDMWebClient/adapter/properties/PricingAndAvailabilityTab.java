/*
 * Builds the pricing and availability tab of an item's properties view. renderTab lays out a
 * price-type combo, a normalize-currency checkbox with a currency combo, an editable pricing table
 * and a subtotal button, fills the combo from a first pricing query, then calls drawTab. Each
 * event handler records what changed as session properties (IS_CALCULATE_SUBTOTAL, IS_CHECKED,
 * IS_UNCHECKED, HAS_CURRENCY_CHANGED, QUANTITY_HASH) and calls drawTab, which reads and removes
 * them, picks a query mode, runs execPricingQuery and loads the XML result into
 * SDMPricingRowResult and the table model. setSession and setSDMPropertiesModel must run before
 * getTitle, isTabDisplayed or renderTab, since those read the catalog and the model.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCellChangedNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMPricingRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The main class to create the Pricing and Availability Tab.
 */
public class PricingAndAvailabilityTab implements TabViewIF {

	/**
	 * Set by setSession; gives the message catalog and is the session passed to every
	 * execPricingQuery call.
	 */
	protected CATSession                 _session;
	protected SDMPropertiesModel         _propertiesModel;
	protected CATMessageCatalog          _msgCatalog;
	protected CATFrame                   _pricingFrame;

	/**
	 * Created in renderTab and re-initialised with each drawTab result; setQuantityHashtable reads
	 * the quantities back from it.
	 */
	protected PricingTableModel           _pricingModel;
	protected CATTable                    _pricingTable;
	protected CATComboBox				  _lstPriceTypes;
	
	protected CATCheckBox 				  _checkNormalizeCurrency;
	protected CATComboBox				  _currenciesCombo;
    
	
	/**
	 * Maps keys "qty_0_<row index>" to quantity text and is sent to drawTab as QUANTITY_HASH; it
	 * is never cleared, so a key stays until the same row index overwrites it.
	 */
	Hashtable qntyChanged = new Hashtable();
	CATButton totalButton;
	/**
	 * Holds only the key most recently written by setQuantityHashtable.
	 */
	String  qntyChangedStr = "";
	/**
	 * drawTab creates this label when a query returns no results; errorLabel is created when
	 * results come back with an error message, and the handlers destroy it before redrawing.
	 */
	CATLabel noResLabel;
	CATLabel errorLabel;
	
	
	
    /**
     * Both texts are matched as substrings of the result's error message in drawTab, to append a
     * catalog explanation to the no-results text.
     */
    public  static final String PRICE_BREAK_NOT_FOUND_ERROR = "The query failed to retreive any Quantity/Amount based price breaks associated with this price";
    public  static final String LOWEST_PRICE_NO_CURRENCY_ERROR = "The service was unable to get the lowest price. Please check the error log for more details.No currency specified for the price";
    


	// Trace
	protected CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#setSession(com.dassault_systemes.catjsystem.CATSession)
	 */
	public void setSession(CATSession iSession) {
		_session = iSession;
		// getTitle, renderTab and drawTab all read this catalog, so this call has to come before
		// them.
		_msgCatalog = _session.getMessageCatalog();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#setSDMPropertiesModel(com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel)
	 */
	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_propertiesModel = model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#getTitle()
	 */
	public String getTitle() {
		String ret = _msgCatalog.get("PricingAndAvailability", "PRICING.TAB.TITLE");
		trace.traceText("PricingInfo : getTitle :"+ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#isTabDisplayed()
	 * Rule : The tab is hidden when the portal has no id for the item's own type (MI, SI or II).
	 */
	public boolean isTabDisplayed() 
	{
		// parsePortalID splits the portal id into a map whose keys, such as MI, SI and II, are
		// tested below.
		HashMap portalParams = SDMUtil.parsePortalID(_propertiesModel.getPortalUID().getID());

		// && binds tighter than ||, so each line is one item-type test: an "SI" item with no "SI"
		// key hides the tab, while an item type other than the three always shows it.
		if( (_propertiesModel.getItemType().equals("MI")) && (portalParams.get("MI")==null) || 
				(_propertiesModel.getItemType().equals("SI")) && (portalParams.get("SI")==null) ||
				(_propertiesModel.getItemType().equals("II")) && (portalParams.get("II")==null))
		{
			trace.traceText("PricingAndAvailabilityTab : IsTabDisplayed : false");
			return false;
		}
		trace.traceText("PricingAndAvailabilityTab : IsTabDisplayed : true");
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#setDataObject(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject)
	 */
	public void setDataObject(ENOVIDataObject dataObject) 
	{
		// No-op; the tab gets its data from the properties model and from its own queries.
		;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#getName()
	 */
	public String getName() {
		// Fixed name; setName ignores its argument, so this value never changes.
		return "PricingAndAvailablity";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#setName(java.lang.String)
	 */
	public void setName(String name) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#setMessageCatalog(java.lang.String)
	 */
	public void setMessageCatalog(String catalogName) {
		;
	}
	
	/**
	 * For each result row, takes the quantity text from column 0, or from column 1 when column 0
	 * does not parse as a double, and stores it under "qty_0_<row index>". For example, row 2 with
	 * column 0 "Acme" and column 1 "5" stores qty_0_2 -> "5". With no result object the loop runs
	 * zero times and nothing is added.
	 */
	private void setQuantityHashtable(){
		int cellValue = 0;
		int i =0;
		SDMPricingRowResult theResult= (SDMPricingRowResult)_pricingModel.getResultRow();
		int iResultObjectCount = 0;
		if(theResult!= null)
			iResultObjectCount= theResult.getObjectsCount();
		for (i=0; i<iResultObjectCount ; ++i)
		{
			String rowID = theResult.getObjectID(i);
			if(rowID !=null){
				String columnStr = _pricingModel.getCell(rowID.toString(), 0);
				try{
					// The parse only tests whether column 0 holds a number; the value itself is
					// not kept.
					Double t = new Double(columnStr);
				}catch(Exception e){
					columnStr = _pricingModel.getCell(rowID.toString(), 1);
				}
				qntyChangedStr ="qty_" + 0 + "_" + i;
				qntyChanged.put(qntyChangedStr, columnStr);
			}
		}
	}
	
	/**
	 * Subtotal button callback: clears any shown error label, captures the current quantities and
	 * flags a subtotal, so drawTab(true) picks the "subtotal" mode and sends the quantities.
	 */
	public void OnSubTotal(CATDialog iCaller, CATNotification iNotify, Object iData) {
		try {
			if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
				errorLabel.requestDestruction();
			}
			setQuantityHashtable();
			// drawTab reads and removes both properties, so they apply to one query only.
			iCaller.getSession().setProperty("IS_CALCULATE_SUBTOTAL", "TRUE");
			iCaller.getSession().setProperty("QUANTITY_HASH", qntyChanged);
			drawTab(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF#renderTab(com.dassault_systemes.catjdialog.CATFrame)
	 */
	public void renderTab(CATFrame iFrame) {
		try {
			trace.traceText("PricingInfo : RenderTab");


			// Create a frame associated with the navigation.
			_pricingFrame  = new CATFrame(iFrame, "PricingTabFrame");
			iFrame.setConstraints(_pricingFrame, new GC(0,0,1,1,4,1));

			_lstPriceTypes = new CATComboBox(_pricingFrame,"PriceTypes");
			_pricingFrame.setConstraints(_lstPriceTypes,new GC(1,0,1,1,1,0));
			// Callbacks name their handler method as a string, so renaming a handler such as
			// onDropDownchange means changing the string too.
			_lstPriceTypes.addCallback(_lstPriceTypes.getComboActivatedNotification(), this, "onDropDownchange", null);
			
			
			// Normalize currency check box and currency list
			CATFrame checkCurrFrame = new CATFrame(_pricingFrame,"NormalizeCurrency");
			_checkNormalizeCurrency = new CATCheckBox(checkCurrFrame, "CheckNormalizeCurrency");
			String title = _msgCatalog.get("PricingAndAvailability", "PRICING.CURRENCYNORMALIZE.CHECKBOX.TITLE");
			_checkNormalizeCurrency.setTitle(title);
			_checkNormalizeCurrency.setVisibility(true);
			_checkNormalizeCurrency.addCallback(_checkNormalizeCurrency.getStateChangedNotification(), this, "onStateChange", null);
			checkCurrFrame.setConstraints(_checkNormalizeCurrency, new GC(0,0,1,1,1,0));
			
			_currenciesCombo = new CATComboBox(checkCurrFrame,"Currencies");
			_currenciesCombo.addCallback(_currenciesCombo.getComboActivatedNotification(), this, "onCurrencyChange", null);
			// Hidden until normalization is switched on; drawTab shows or hides it depending on
			// which flag is pending.
			_currenciesCombo.setVisibility(false);
			checkCurrFrame.setConstraints(_currenciesCombo, new GC(0,1,1,1,1,0));
			
			_pricingFrame.setConstraints(checkCurrFrame,new GC(1,1,1,1,1,0));
			
			
			

			// Create the table
			_pricingTable = new CATTable(_pricingFrame,"PricingTable");


			// The model is bound to the table here, but setKeyModel is only called in drawTab
			// after the model has been filled from a result.
			_pricingModel = new PricingTableModel(this,_pricingTable);

			_pricingTable.addCallback(_pricingTable.getCellChangedNotification(),this, "onCellTextChange",null);
			// The table itself is passed as callback data so onCellSelected can find it among the
			// frame's children.
			_pricingTable.addCallback( _pricingTable.getCellSelectNotification(),this, "onCellSelected", _pricingTable);
			_pricingFrame.setConstraints(_pricingTable,new GC(0,3,1,1,1,1));

			// Create the panel for the sub total button
			CATFrame buttonFrame  = new CATFrame(_pricingFrame, "buttonFrame");
			_pricingFrame.setConstraints(buttonFrame, new GC(0,4,1,1,1,0));

			totalButton =  new CATButton(buttonFrame,"SubTotal");
			String title1 =  _msgCatalog.get("PricingAndAvailability", "Subtotal");
			totalButton.setTitle(title1);
			totalButton.addCallback(totalButton.getButtonActivatedNotification(), this, "OnSubTotal", buttonFrame);
			buttonFrame.setConstraints(totalButton,new GC(0,0,1,1,1,0));

			trace.traceText("PricingInfo : Selection of DropDown: "+_lstPriceTypes.getSelection());

			SDMItemDetails itemDetails = new SDMItemDetails();			
			String comp = "SDMPricingTabComponent";
			// This first query uses mode "load" with no parameters and is read here only for its
			// list of price types; drawTab then runs its own query.
			String xmlResult = itemDetails.execPricingQuery(_session, _propertiesModel.objectId, _propertiesModel.getItemType(), _propertiesModel.getPortalUID().getID(), comp, "tabClicked", "load", "ItemDetailsPage", "ItemDetailsPage", "SDMItemDetailsHeaderComponent", "PRICING", null);			
			

			ArrayList types = getPriceTypes(xmlResult);		
			boolean canCallQueries = false;
			// Every price type is offered only when the portal id carries all six keys; otherwise
			// only types beginning with LOWEST_PRICE or ALL_PRICE are added. For example, a portal
			// id with only MI and SI keeps "ALL_PRICE_X" and drops any other type.
			HashMap portalMap = SDMUtil.parsePortalID(_propertiesModel.getPortalUID().getID());
			if(portalMap.containsKey("MI")
					&& portalMap.containsKey("SI")
					&& portalMap.containsKey("II")
					&& portalMap.containsKey("MOrg")
					&& portalMap.containsKey("SOrg")
					&& portalMap.containsKey("COrg")){
				canCallQueries =true;
			}


			for(int i=0;i< types.size();i++){
				String priceName = (String)types.get(i);

				trace.traceText("value of pointerFlag : "+canCallQueries);


				if(canCallQueries){
					_lstPriceTypes.addItem( priceName);
				}
				else{
					if  (priceName.startsWith("LOWEST_PRICE") || (priceName.startsWith("ALL_PRICE"))) {
						_lstPriceTypes.addItem( priceName);
					}
				}
			}

			// The combo shows the catalog text for "PRICING.TYPES.<value>", while getSelection
			// still returns the raw value that drawTab sends as PRICE_TYPE_VALUE.
			_lstPriceTypes.setItemTranslator(new CATItemsTranslator("PRICING.TYPES"));
			if (_lstPriceTypes.getItemCount()<1) {
				trace.traceText("PricingInfo : No Price Types, Hiding Price Types Dropdown...");
				_lstPriceTypes.setVisibility(false);
			}
			
			
			// With false, drawTab runs the "changepricetype" query for whatever type is now
			// selected.
			drawTab(false);
			
			trace.traceText("PricingInfo : End of DrawTab & RenderTab xmlResult xmlResult "+xmlResult);
		}
		catch (Exception e) {
			e.printStackTrace();
			trace.traceText("PricingInfo : The Error in renderTab :"+e);
		}
	}
	/**
	 * Table click handler: a non-empty "Pricing Method" cell stacks the PriceDetails page, and a
	 * non-empty Ship-From, Ship-To, Manufacturer or Supplier cell stacks pprObjectProperties for a
	 * company. The cell key is read as a portal UID string that carries the navigation parameters;
	 * clicks on any other column do nothing.
	 */
	public void onCellSelected(CATDialog iSource, CATNotification iNotification, Object iData) {
		if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
			errorLabel.requestDestruction();
		}
		Enumeration e = null;
		CATDialog widget = null;
		CATTable _launchTable = null;
		_launchTable = null;

		int i=0, counter=0;

		// Walks the frame's children to find the table that renderTab passed as callback data;
		// other tables are ignored.
		if (_pricingFrame != null) {
			e = _pricingFrame.getChildren();
			while(e.hasMoreElements()) {
				widget = (CATDialog)e.nextElement();
				counter = 0;
				if (widget instanceof CATTable) {
					CATTable curTable;
					curTable = (CATTable) widget;
					if (iData == curTable) {
						CATCellSelection cellSelection = curTable.getSelection();
						PricingTableModel tableMod = (PricingTableModel)curTable.getKeyModel();
						SDMPricingRowResult theResult= (SDMPricingRowResult)tableMod.getResultRow();
						if (cellSelection != null) {
							// Navigation is chosen by exact comparison with the column title text.
							String selColumnName = tableMod.getColumnTitle(cellSelection._column);
							String selKey = tableMod.getCell(cellSelection._key, cellSelection._column);

				            if((selColumnName.equals("Pricing Method")) && (selKey !=null) && (!selKey.equals("")))  {
									PortalUID selectedPortalUID = PortalUID.getPortalUID(cellSelection._key);
									// SELECTED_MODEL_ID is added before the parameters are
									// extracted, so it is part of the string handed to the
									// PriceDetails page.
									selectedPortalUID.addParameter("SELECTED_MODEL_ID", "0");
									Hashtable params = selectedPortalUID.extractParameters();
									iSource.getSession().setVolatileProperty("PORTALUID", selectedPortalUID);
									iSource.getSession().setVolatileProperty("FROM_PRICE_RESULTS", "TRUE");

									CATDocumentManager.getDocumentManager(_pricingFrame).stack("PriceDetails",  ParametersServices.convertToString(params,'/','='));

									return;
								}
								else if(((selColumnName.equals("Ship-From")) || (selColumnName.equals("Ship-To")) ||
										(selColumnName.equals("Manufacturer")) || (selColumnName.equals("Supplier")))
									&&(selKey !=null) && (!selKey.equals(""))){          
									PortalUID selectedPortalUID = PortalUID.getPortalUID(cellSelection._key);
									// The first extraction is only read for SELECTED_ROW_ID; the
									// parameters are extracted again after the company values have
									// been added, and that second map is what is passed to the
									// page.
									Hashtable params = selectedPortalUID.extractParameters();
									selectedPortalUID.addParameter("SELECTED_MODEL_ID", "0");
															
									// The result gives the object id that belongs to the clicked
									// column, such as the supplier's id for a Supplier cell.
									String rowObject = theResult.getObjectIdStr(selColumnName);
									String rowID=(String)params.get("SELECTED_ROW_ID");
									if(rowID !=null){
										selectedPortalUID.addParameter("Row", rowID);
									}									
								
									selectedPortalUID.addParameter("RowObjectId", rowObject);
									selectedPortalUID.addParameter("itemType", "COMPANY");
									iSource.getSession().setVolatileProperty("PortalUID", selectedPortalUID);
									iSource.getSession().setProperty("FROM_PRICE_RESULTS", "TRUE");
									Hashtable parameters = selectedPortalUID.extractParameters();																	

									CATDocumentManager.getDocumentManager(_pricingFrame).stack("pprObjectProperties", 
									ParametersServices.convertToString(parameters,'/','='));		
									return;
								}
							}
						}
						counter++;
					}
				}
			}
	}
	
	/**
	 * Runs the pricing query for the current state of the tab and redraws the results.
	 * @param pIsChanged true when a sub total, currency or normalization change is pending
	 */
	public void drawTab(boolean pIsChanged) {
		String errorMsg ="";
		trace.traceText("PricingAndAvailabilityTab : In draw tab :_lstPriceTypes.getSelection()"+_lstPriceTypes.getSelection());
		String displayLabel = "";
		try{
			SDMItemDetails itemDetails = new SDMItemDetails();
			String xmlResult = "";
			String comp = "SDMPricingTabComponent";
			SDMPricingRowResult rs = new SDMPricingRowResult();
			
			boolean isChecked;
			isChecked = _checkNormalizeCurrency.getState();

			
			Hashtable finalHashtable = new Hashtable();
			// Flags are read up front. In the changed branch each flag present is removed and sets
			// the mode, and later checks overwrite earlier ones, so the last wins: currency change
			// over uncheck over check over subtotal. For example, IS_CHECKED together with
			// HAS_CURRENCY_CHANGED gives "normalizeCurrencyChange", with the currency combo
			// visible.
			Object obj = _lstPriceTypes.getSession().getProperty("IS_CALCULATE_SUBTOTAL");
		    Object objCheck = _lstPriceTypes.getSession().getProperty("IS_CHECKED");
		    Object objUnCheck = _lstPriceTypes.getSession().getProperty("IS_UNCHECKED");
		    Object currCheck = _lstPriceTypes.getSession().getProperty("HAS_CURRENCY_CHANGED");
		    
		    
		    
		  
		    // When pIsChanged is false none of the flags are removed, so any that are pending stay
		    // for a later redraw.
		    if(pIsChanged){

		    	String currChosen  = _currenciesCombo.getSelection();
		    	String mode = "";
		    	// The stored quantity table becomes the parameter table, and the price type and
		    	// selected currency are added into it.
		    	if(_pricingFrame.getSession().getProperty("QUANTITY_HASH")!= null){
		    		trace.traceText("PricingAndAvailabilityTab : QUANTITY_HASH NOT NULL, adding it to params");
		    		finalHashtable = (Hashtable)_pricingFrame.getSession().getProperty("QUANTITY_HASH");
		    		_pricingFrame.getSession().removeProperty("QUANTITY_HASH");
		    		
		    	}
		    	
		    	if(obj!= null){
		    		mode = "subtotal";
		    		_lstPriceTypes.getSession().removeProperty("IS_CALCULATE_SUBTOTAL");
		    	}
		    	if(objCheck != null){
		    		mode = "displaynormalizecurrency";
		    		isChecked = true;
		    		_lstPriceTypes.getSession().removeProperty("IS_CHECKED");
		    		_currenciesCombo.setVisibility(true);
		    		
		    	}
		    	if(objUnCheck != null){
		    		isChecked = false;
		    		mode = "removenormalizecurrency";
		    		_lstPriceTypes.getSession().removeProperty("IS_UNCHECKED");
		    		_currenciesCombo.setVisibility(false);
		    	}
		    	if(currCheck!= null){
		    		isChecked = true;
		    		mode = "normalizeCurrencyChange";
		    		_lstPriceTypes.getSession().removeProperty("HAS_CURRENCY_CHANGED");
		    		finalHashtable.put("SELECTED_CURRENCY_OBJID", _currenciesCombo.getSelection());
		    		_currenciesCombo.setVisibility(true);
		    	}
				if(_lstPriceTypes.getSelection()!= null)
					finalHashtable.put("PRICE_TYPE_VALUE", _lstPriceTypes.getSelection());
		    	
				// mode stays the empty string when no flag is pending.
				xmlResult = itemDetails.execPricingQuery(_session, _propertiesModel.objectId,
		    			_propertiesModel.getItemType(), 
		    			_propertiesModel.getPortalUID().getID(), 
		    			"SDMPricingTabComponent", 
		    			"tabClicked", 
		    			mode, "ItemDetailsPage", "ItemDetailsPage", 
		    			comp, "PRICING", finalHashtable);	
		    	
			}else{
				if(_lstPriceTypes.getSelection()!= null)
					finalHashtable.put("PRICE_TYPE_VALUE", _lstPriceTypes.getSelection());
				xmlResult = itemDetails.execPricingQuery(_session, _propertiesModel.objectId, 
					_propertiesModel.getItemType(), _propertiesModel.getPortalUID().getID(), 
					"SDMPricingTabComponent", "tabClicked", "changepricetype", "ItemDetailsPage", 
					"ItemDetailsPage", "SDMPricingTabComponent", "PRICING" ,finalHashtable);
			}		
			trace.traceText("PricingInfo : In drawTab "+xmlResult);
			try {
				// A parse failure is only logged; rs is still asked below whether it has results.
				rs.init(xmlResult);
			} catch (Exception e) {
				trace.traceException("Pricing XML Error", e);
			}
			
			
			boolean hasNoResults = rs.NoResults();
	      	errorMsg =  rs.getErrorMessage();
			trace.traceText("PricingInfo : In hasNoResults "+hasNoResults);
			// With no results the table, subtotal button and checkbox are hidden and the label
			// text is the catalog's NoResults, plus a specific line when the error message matches
			// one of the two constants; for example, a price-break message appends "\n" and the
			// NoPriceBreak text.
			if (hasNoResults){
				totalButton.setVisibility(false);
				_pricingTable.setVisibility(false);	
				_checkNormalizeCurrency.setVisibility(false);
				String errString =  _msgCatalog.get("PricingAndAvailability", "NoResults");
				
				if (errorMsg != null) {
					if (errorMsg.indexOf(PRICE_BREAK_NOT_FOUND_ERROR)>-1) {
						trace.traceText("PricingInfo: PRICE_BREAK_NOT_FOUND_ERROR");
						String tempText = _msgCatalog.get("PricingAndAvailability","NoPriceBreak");
						if (tempText != null) {
							errString +="\n"+tempText;
						}
					}
					else if (errorMsg.indexOf(LOWEST_PRICE_NO_CURRENCY_ERROR)>-1) {
						trace.traceText("PricingInfo: LOWEST_PRICE_NO_CURRENCY_ERROR");
						String tempText = _msgCatalog.get("PricingAndAvailability", "NoLowestPriceLine1") +"\n"+_msgCatalog.get("PricingAndAvailability", "NoLowestPriceLine2");
						if (tempText != null) {
							errString += "\n"+tempText;
						}
					}
				}
						
				// A new label is created on each empty result; the handlers destroy the previous
				// one before redrawing.
				noResLabel = new CATLabel(_pricingFrame, "noResLabel", 3);
				_pricingFrame.setConstraints(noResLabel,new GC(0,4,1,1,1,0));
				
	            noResLabel.setTitle(errString);
			}
			else{
				
				if(noResLabel != null){
					// Blanks any earlier no-results label instead of destroying it.
					noResLabel.setTitle("");
				}	
				totalButton.setVisibility(true);
				_pricingTable.setVisibility(true);
				_checkNormalizeCurrency.setVisibility(true);
								
				PPRAttributesDefinitionIF definitions = rs.getPricingAttributeDefinitions();			
				_pricingModel.init(definitions, rs);
				_pricingTable.setKeyModel(_pricingModel);	
				// The currency combo is refilled only while normalization is on: codes in
				// getCurrencyAl order, display text looked up in getNormalizeCurrencies, and the
				// result's selected currency re-selected when it has one.
				if(isChecked){
					Hashtable myHash = rs.getNormalizeCurrencies();	
					ArrayList al = rs.getCurrencyAl();
					Enumeration enumeration = myHash.keys();
					String list [] = new String[myHash.size()];
					String displayList[] = new String[myHash.size()];
					for(int i = 0 ; i < al.size(); i++){
						String cur = (String)al.get(i);
						String cur2 = (String)myHash.get(cur );
						list[i] = cur;
						displayList[i] = cur2;
					}
		            PPRNLSStringArray nlsArray = new PPRNLSStringArray( list, displayList );
			        PPRComboBoxUtils.fillComboBox(_currenciesCombo, nlsArray);
			        String sel=  rs.getSelectedCurrency();
			        if(sel != null){
			        	_currenciesCombo.setSelection(sel);
			        }
				}
				// Results that still carry an error message get a label placed above the table.
				if (errorMsg != null){
					errorLabel = new CATLabel(_pricingFrame, "errorMsg", 3);
					
					String retErrString = "converting prices from ";
					int index =errorMsg.indexOf(retErrString);
					
					// Only the text after "converting prices from " up to the first period is
					// kept, and it is prefixed with the NoCurrencyConversion catalog text.
					if (index != -1) {
						String tempMsg = errorMsg.substring(index+retErrString.length());
						// keeps the currency pair, e.g. URO to USD
						retErrString = tempMsg.substring(0,tempMsg.indexOf("."));
						
						if (_msgCatalog!=null) {
							String errTitle = _msgCatalog.get("PricingAndAvailability","PricingAndAvailability.NoCurrencyConversion");
							retErrString = errTitle + retErrString;
						}
					}
					_pricingFrame.setConstraints(errorLabel,new GC(0,2,1,1,1,0));	
					errorLabel.setTitle(retErrString);
				}
							
				}
			
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Price-type combo callback: removes both labels so stale messages disappear, then redraws
	 * with the "changepricetype" query for the new type.
	 */
	public  void onDropDownchange(CATDialog iSource, CATNotification iNotification, Object iData) 
	{
		String mType = ((CATComboBox)iSource).getSelection();
		
		if(noResLabel != null && noResLabel.getParent() != null && noResLabel.getParent().getChildren() != null){
			noResLabel.requestDestruction();
		}
		if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
			errorLabel.requestDestruction();
		}
	
		
		trace.traceText("PricingInfo : DropDown Change :"+mType);	
		// Re-applies the value just read from the same combo before drawTab reads it again.
		_lstPriceTypes.setSelection(mType);

		if(_lstPriceTypes.getSelection() != null){
		drawTab(false);
		}
		
	
	}
	
	/**
	 * Checkbox callback: flags check or uncheck for drawTab and captures the entered quantities,
	 * so the redraw query sends them and they are not lost.
	 */
	public  void onStateChange(CATDialog iSource, CATNotification iNotification, Object iData) 
	{
		
		trace.traceText("PricingInfo : State Change : "+iSource.getName());
		CATCheckBox chk = (CATCheckBox)iSource;
		if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
			errorLabel.requestDestruction();
		}
		
		if(chk.getState()){
			iSource.getSession().setProperty("IS_CHECKED", "TRUE");
		}else{
			iSource.getSession().setProperty("IS_UNCHECKED", "TRUE");
		}
			
		setQuantityHashtable();
		iSource.getSession().setProperty("QUANTITY_HASH", qntyChanged);
		drawTab(true);
	}
	

	/**
	 * Currency combo callback; drawTab reads the new currency from the combo itself and sends it
	 * as SELECTED_CURRENCY_OBJID.
	 */
	public  void onCurrencyChange(CATDialog iSource, CATNotification iNotification, Object iData) 
	{
		
		trace.traceText("PricingInfo : State Change : "+iSource.getName());
		iSource.getSession().setProperty("HAS_CURRENCY_CHANGED", "TRUE");
		setQuantityHashtable();
		iSource.getSession().setProperty("QUANTITY_HASH", qntyChanged);
		if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
			errorLabel.requestDestruction();
		}
		drawTab(true);
	}
	
	/**
	 * Edit handler for quantity cells: text that does not parse as a number opens an error box,
	 * but the text is still written to the model afterwards. setQuantityHashtable later reads
	 * these cells back.
	 */
	public void onCellTextChange(CATDialog iSource, CATNotification iNotification, Object iData)
	{
		if(errorLabel != null && errorLabel.getParent() != null && errorLabel.getParent().getChildren() != null){
			errorLabel.requestDestruction();
		}
    	trace.traceText("PricingInfo Enter: onCellTextChange");    	 	

		CATCellChangedNotification cellData = (CATCellChangedNotification) iNotification;  

		CATCellSelection cellSelection = _pricingTable.getSelection();

		trace.traceText("PricingInfo tableModel : cellSelection: "+cellSelection);
		String value = cellData.getValue();
		try{
			Double t = new Double(value);
		}catch(Exception e){
			CATMessageCatalog msgCatalog = iSource.getSession().getMessageCatalog();
			CATPPRWidgetError widget_error = new CATPPRWidgetError("Pricing", msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty"));
			trace.traceText("\n ##### catch exception... msgCatalog.get(PricingAndAvailability, PricingAndAvailability.InvalidQty) = "
					+msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty"));
			trace.traceText("widget_error = "+widget_error.toString());
			CATDocumentManager.getDocumentManager(iSource).errorBox(widget_error, "PricingTabFrame", 2);
		}
		// Longer text is cut to 10 characters; for example "12345678901" is stored as
		// "1234567890".
		if (value.length()>10) {
			value = value.substring(0,10);
		}
		PricingTableModel tableMod = (PricingTableModel)((CATTable)iSource).getKeyModel();

		trace.traceText("PricingInfo tableModel : cellSelection._key: "+cellSelection._key);

		trace.traceText("PricingInfo tableModel : cellSelection._column: "+cellSelection._column);

		// Written at the table's current selection, not at a position taken from the change
		// notification.
		tableMod.setCell(cellSelection._key, cellSelection._column, value);

		tableMod.setUniqueIdentifier("PricingAndAvailabilityTab");

		trace.traceText("PricingInfo Exit : onCellTextChange");
	}

	
	
	/**
	 * Returns the "value" attribute of each child of the first PriceTypes element under
	 * SDMPricingTabComponent. A parse failure or a missing component is logged and gives an empty
	 * list. Child nodes that are not elements, such as whitespace text between the entries, are
	 * skipped.
	 */
	protected ArrayList getPriceTypes(String iXmlresult){
        trace.traceText("PricingAndAvailabilityTab getPriceTypes");
        ArrayList priceTypesAl = new ArrayList();		
        try {
        	Document doc = SDMWebServiceUtil.parseXml(iXmlresult);
        	Element rootElem = doc.getDocumentElement();
        	NodeList nodes = rootElem.getElementsByTagName("SDMPricingTabComponent");
        	if (nodes.getLength() != 0) {
        		Element Component = (Element) nodes.item(0);        		
        		NodeList items = Component.getChildNodes();

        		for (int i=0; i< items.getLength(); i++) {
        			Node item = items.item(i);
        			String title = item.getNodeName();

        			// Every direct child named PriceTypes is read, and their values are appended
        			// in document order.
        			if (title.equals("PriceTypes")) {
        				NodeList _priceTypes = item.getChildNodes();
        				int count = _priceTypes.getLength();
        				for (int j=0; j<count; j++) {
        					if (_priceTypes.item(j).getNodeType() != Node.ELEMENT_NODE) {
        						continue;
        					}
        					Element col = (Element) _priceTypes.item(j);
        					// The name attribute is only traced; the list holds the value
        					// attributes.
        					String name = col.getAttribute("name");
        					trace.traceText("displaylabel "+name);
        					String value = col.getAttribute("value");
        					priceTypesAl.add(value);
        				}
        			}
        		}
        	}
        	else {
        		// Thrown so the missing component reaches the same catch, which returns the list
        		// still empty.
        		throw new Exception("XML not valid");
        	}

        }
        catch(Exception exception){
        	exception.printStackTrace();
        }
        return priceTypesAl;
    }
	
	/**
	 * Translates combo items through the PricingAndAvailability catalog: prefix "PRICING.TYPES"
	 * and title "LOWEST_PRICE" look up "PRICING.TYPES.LOWEST_PRICE", and a null prefix looks up
	 * the title as given.
	 */
	private class CATItemsTranslator implements CATITranslator{
		private String _prefix;
		public CATItemsTranslator(String iPrefix) {
			_prefix = iPrefix;
		}
		public String translate(CATDialog iCaller, String iTitle) {
			return iCaller.getSession().getMessageCatalog().get("PricingAndAvailability", _prefix == null ? iTitle : _prefix+"."+iTitle);
		}
	}
	
	
	/**
	 * Adapts SDMResultsTableModel to the pricing table: column types come from each attribute's
	 * internal name, the row count from the loaded result, and preferences from one fixed key.
	 */
	private static class PricingTableModel extends SDMResultsTableModel {
		private final PricingAndAvailabilityTab tab;		
		public PricingTableModel(PricingAndAvailabilityTab iTab, CATTable iTable) {
			super(iTable);
			tab = iTab;
		}
		/**
		 * An exact "orderQty" column returns 16, which the trace calls editable; "promotionBanner"
		 * in any case returns 1; any other column, or one without a name, returns 0.
		 */
		public int getType(String key, int col) {
            PPRNLSStringIF attrName = _definition.getAttributeName(col);
            if (attrName != null){
                 if (attrName.getInternalName().equals("orderQty")){
                	 _trace.traceText("SDMResultTableModel getType: returning editable ");
                	 return 16;
                 }
                 else if (attrName.getInternalName().equalsIgnoreCase("promotionBanner")){
                	 return 1;
                 }
            }
            return 0;
		}
		
		  public int getKeyCount() {
          	_trace.traceText("SDMResultsTableModel::getKeyCount "+super._result);
          	
      	    if(super._result != null){
      	    	_trace.traceText("SDMResultsTableModel::getKeyCount no "+super._result.getObjectsCount());
      	    }
              // Zero while no result is loaded, which is the state between renderTab and the first
              // drawTab.
              return super._result == null ? 0 :  super._result.getObjectsCount();
          }
		  
		  
		/**
		 * A constant key, so every instance of the tab saves and loads the same table preferences.
		 */
		public String getTablePrefsRepository(CATTable iTable) {
			return "PricingTableModel_PricingAndAvailabilityTab";
		}		
	}
}
