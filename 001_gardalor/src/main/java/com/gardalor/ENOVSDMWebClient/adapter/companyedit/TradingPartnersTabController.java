/*
 * Runs the trading-partners tab of a company-edit dialog. The tab has a combo that switches
 * between manufacturers and suppliers, and a single-selection table with Add, Edit and Remove
 * toolbar commands. Each list, attach or remove request goes to a web service through
 * SDMWebServiceUtil.executeService, using the adapter named by the "SDMAdapter" property. The XML
 * it returns is handed to drawTradingPartnerTable, which rebuilds every widget of the frame from
 * scratch. Add and Edit stack popups and register child-removal callbacks, and they pass data both
 * ways through session properties such as EVENTHANDLED, RESULT and OBJIDS_CONTACTS. _partnerType
 * and _invokerComponent must stay paired, so each request and draw path sets the component name
 * from the partner type.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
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
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Holds the tab's widgets and its current partner type. All drawing and refreshing go through the
 * frame passed to the constructor.
 */
public class TradingPartnersTabController {
	
	/**
	 * The dialog passed to the constructor. Its children are removed and rebuilt on every draw.
	 */
	public com.dassault_systemes.catjdialog.CATFrame _tpFrame;
	/**
	 * Recreated on every draw, so any reference to an earlier combo is stale after a refresh.
	 */
	public com.dassault_systemes.catjdialog.CATComboBox _lstTradingProperties;
	/**
	 * Recreated on every draw. requestDestruction is called on the old instance before each
	 * redraw.
	 */
	public com.dassault_systemes.catjdialog.CATTable _tradingPartnerTbl;
	
	
	/**
	 * Web-service component name that must match _partnerType: "Manufacturers" pairs with
	 * CEManufacturersComponent and "Suppliers" with CESuppliersComponent. It prefixes request
	 * parameters and selects the block read from the XML.
	 */
	public String _invokerComponent = "CEManufacturersComponent";
	/**
	 * Last list XML kept by onCreate, onDropDownchange and the popup callbacks.
	 * getRowSelectedWithAttributes reads row values from it.
	 */
	private String _xmlResult = "";
	private EditCompanyToolBar toolbar;
	/**
	 * Internal name of the combo entry. It is sent as the PARTNERS parameter and picks the class
	 * codes in every request builder.
	 */
	private String _partnerType = "Manufacturers";
	/**
	 * Attribute definition read during the last draw. The Edit popup receives it through the
	 * TRADINGPARTNER_PPRATTRIBUTES session property.
	 */
	private PPRAttributesDefinitionIF attrdef;
	/**
	 * Set as a side effect of getRowIds. It holds the "Row" value of the last selected key.
	 */
	private String _selectedRow = "";
    private String _selectedRowObjid = "";
	
	/**
	 * Empty until onCreate reads the "SDMAdapter" property. Every service call passes it as the
	 * adapter name.
	 */
	private String _adapter ="";
	
	/**
	 * Combo entries in display order. The combo's selection index is used directly as an index
	 * into this array.
	 */
	private com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString[] apprnlsstring = null;
	
	private CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	/**
	 * The cast runs outside the try, so a dialog that is not a CATFrame makes the constructor
	 * throw a ClassCastException.
	 */
	public TradingPartnersTabController(com.dassault_systemes.catjdialog.CATDialog oDialog) 
	{
	    _tpFrame = (com.dassault_systemes.catjdialog.CATFrame) oDialog;
	    // A failed first fetch is shown and leaves the frame empty; failures while drawing
	    // are swallowed.
	    try {
	    onCreate(oDialog);
	    }
	    catch(Exception e)
	    {
	      e.getMessage();
	    }
	}
			    
	/**
	 * The adapter name is read before the fetch because getTpXML sends _adapter with its request.
	 * If the fetch returns null, nothing is drawn.
	 */
	public void onCreate(com.dassault_systemes.catjdialog.CATDialog oDialog) throws Exception 
	{
      _trace.traceText("In on create of TradingPartnersTabController");   
      _adapter = SDMPropertyManager.getString("SDMAdapter");
      _xmlResult = getTpXML(oDialog.getSession().getCurrentSession());
      if (_xmlResult == null)
      	return;
      drawTradingPartnerTable(_xmlResult,oDialog);
	} 
	/**
	 * Fires when a combo entry is activated. It switches the partner type, fetches that type's
	 * list and redraws the whole frame.
	 */
	public void onDropDownchange(com.dassault_systemes.catjdialog.CATDialog oDialog, com.dassault_systemes.catjdialog.CATNotification notification, Object callfrom)
	{
		int selection = _lstTradingProperties.getSelectionIndex();
		_trace.traceText("TradingPartnersTabController onDropDownchange selection : "+selection);
		
		// Works because fillComboBox receives apprnlsstring in combo order: index 0 gives
		// "Manufacturers" and index 1 gives "Suppliers".
		String sSelection = apprnlsstring[selection].getInternalName();
		_trace.traceText("TradingPartnersTabController onDropDownchange sSelection : "+sSelection);
		_partnerType = sSelection;
		_lstTradingProperties.setSelection(sSelection);
		
		// Keeps _invokerComponent in step before the fetch and the draw. The draw reads the
		// attribute definition under this component name.
		if(_partnerType.equalsIgnoreCase("Manufacturers"))
			{_invokerComponent = "CEManufacturersComponent";}
		if(_partnerType.equalsIgnoreCase("Suppliers"))
			{_invokerComponent = "CESuppliersComponent";}
		_xmlResult = getTpXML(oDialog.getSession().getCurrentSession());
 		// The old table is destroyed before the null check. A failed fetch therefore leaves the
 		// frame without a fresh table.
 		requestDestruction(_tradingPartnerTbl);
		if (_xmlResult == null)
			return;
		drawTradingPartnerTable(_xmlResult,oDialog);
	}
	/**
	 * Rebuilds the frame in a fixed order: toolbar, combo, table, then the attribute definition
	 * and row model parsed from tpXml, and finally the callbacks. Any exception is swallowed, so
	 * the frame may be left partly built.
	 */
	public void drawTradingPartnerTable(String tpXml,CATDialog oDialog)
	{
		_trace.traceText("in drawTradingPartnerTable invoker component =::"+_invokerComponent);
		_trace.traceText("in drawTradingPartnerTable  _partnerType =::"+_partnerType);
		
		try
		{
			// Clears the old widgets so repeated draws do not stack copies inside the frame.
			LCAJDialogUtils.removeAllKids(_tpFrame);
			CATMessageCatalog cmlogs = oDialog.getSession().getCurrentSession().getMessageCatalog();
		 	
	   	     ArrayList list = new ArrayList();  
	   	     // Each toolbar command is its localized label. onToolBarClick finds the action by
	   	     // comparing the clicked command with these same catalog strings.
	   	     list.add(new PPRNLSString("Add", cmlogs.get("EditCompanyDetails", "toolbar.Add")));
	   	     list.add(new PPRNLSString("Edit", cmlogs.get("EditCompanyDetails", "toolbar.Edit")));
	   	     list.add(new PPRNLSString("Remove", cmlogs.get("EditCompanyDetails", "toolbar.Remove")));
	   	     toolbar = new EditCompanyToolBar(list,oDialog.getSession().getCurrentSession());	   	
	   	
	   	    CATFrame oUpperFrame = new CATFrame(_tpFrame, "leftFrame");
	   	    _tpFrame.setConstraints(oUpperFrame, new GC(0,0,1,1,0,1));
	   	    
	   	    _lstTradingProperties = new CATComboBox(oUpperFrame, "Properties");
	   	    oUpperFrame.setConstraints(_lstTradingProperties, new GC(0,0,1,1,2,0));
	   	    // The callback is registered on each new combo, because the previous combo is
	   	    // discarded by removeAllKids.
	   	    _lstTradingProperties.addCallback(_lstTradingProperties.getComboActivatedNotification(),this, "onDropDownchange", null);
	       	apprnlsstring = new com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString[2];
	   	     apprnlsstring[0] = new com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString("Manufacturers", cmlogs.get("EditCompanyDetails", "DropDown.Manufacturers"));
	   	     apprnlsstring[1] = new com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString("Suppliers", cmlogs.get("EditCompanyDetails", "DropDown.Suppliers"));
	   	     com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils.fillComboBox(_lstTradingProperties, apprnlsstring);
		     
	   	     _trace.traceText("TradingPartnersTabController drawTradingPartnerTable _partnerType : "+_partnerType);
	   	   
	   	     
	   	     // Selection here uses the localized display label, while onDropDownchange passes the
	   	     // internal name.
	   	     if(_partnerType.equalsIgnoreCase("Manufacturers"))
	 		{_lstTradingProperties.setSelection(cmlogs.get("EditCompanyDetails", "DropDown.Manufacturers"));}
	   	     else if(_partnerType.equalsIgnoreCase("Suppliers"))
	   	     {_lstTradingProperties.setSelection(cmlogs.get("EditCompanyDetails", "DropDown.Suppliers"));}
	   	     
	   	     
	   	    _tradingPartnerTbl = new CATTable(oUpperFrame, "tradingpartnerTbl");
	   	    oUpperFrame.setConstraints(_tradingPartnerTbl, new GC(0,1,1,1,4,1));
   
	   	    Document xmlDoc = SDMWebServiceUtil.parseXml(tpXml);
	   	    // Reads _invokerComponent before the block below reassigns it. Correct columns depend
	   	    // on the caller having already paired it with _partnerType.
	   	    attrdef = (new EditCompanyUtils()).readAttributeDefinition(xmlDoc.getDocumentElement(), _invokerComponent);
		    _trace.traceText("TradingPartnersTabController::attrdef"+attrdef);
	   	    
	   	    oDialog.getSession();
			CATSession oSession = CATSession.getCurrentSession();
			String cls = "";
			if(_partnerType.equalsIgnoreCase("Manufacturers"))
			{cls="MFR"; _invokerComponent = "CEManufacturersComponent";}
			else if(_partnerType.equalsIgnoreCase("Suppliers"))
			{cls ="SPLR"; _invokerComponent = "CESuppliersComponent";}
		    // Stores company parameters with class code "MFR" or "SPLR" and mode "attachTP" in the
		    // current session. The value is replaced on every draw.
		    oSession.setProperty("COMPANY_PARAMS", new CompanyParameters("CDM_ORGANIZATION",_invokerComponent,_invokerComponent,cls,"attachTP"));
		    
		    SDMCompanyResultModel pContactsRowModel = new  SDMCompanyResultModel(_tradingPartnerTbl);		    
			
			EditCompanyRowResult ContactsMultiRowResult = new EditCompanyRowResult(xmlDoc,_invokerComponent);
			pContactsRowModel.init(attrdef,ContactsMultiRowResult);
			// Gives each partner type its own identifier for the table model. A partner type that
			// matches neither name leaves it unset.
			if(_partnerType.equalsIgnoreCase("Manufacturers"))
		   	 {pContactsRowModel.setUniqueIdentifier("TradingPartnersTabController_Manufacturers");}
			else if(_partnerType.equalsIgnoreCase("Suppliers"))
			{pContactsRowModel.setUniqueIdentifier("TradingPartnersTabController_Suppliers");}
			_tradingPartnerTbl.setKeyModel(pContactsRowModel);
			// Together with the next line, this limits the table to single selection, so getRowIds
			// normally returns one object id.
			_tradingPartnerTbl.setSelectionMode(1);
			_tradingPartnerTbl.setMultipleSelection(false);
			_tradingPartnerTbl.setHeight(10);
			_tradingPartnerTbl.setToolbar(toolbar);
			com.dassault_systemes.catjdialog.CATDocumentManager.getDocumentManager(oDialog).reset();
			_tradingPartnerTbl.addCallback(_tradingPartnerTbl.getToolbarNotification(),this,"onToolBarClick", null);
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		
	}
	//This method will get called when user has clicked on add,edit and remove table
	public void onToolBarClick(CATDialog oDialog, CATNotification oNotif, Object obj)
	{
		_trace.traceText(" in onToolBarClick  notfication");
		String sDesc = ((com.dassault_systemes.catjdialog.CATMenuNotification)oNotif).getCommand();
		//Calling Item Selector for Add
		CATMessageCatalog cmlogs = oDialog.getSession().getCurrentSession().getMessageCatalog();
		if(sDesc.equals(cmlogs.get("EditCompanyDetails", "toolbar.Add")))
			{callItemSelector(oDialog,sDesc);}
		else if(sDesc.equals(cmlogs.get("EditCompanyDetails", "toolbar.Edit")))
			{callPopUpForTradingPartner(oDialog);}
		//Remove Trading Partners from the table
		else if(sDesc.equals(cmlogs.get("EditCompanyDetails", "toolbar.Remove")))
		{
			deleteTradingPartner(oDialog);
		}
	}
	
	/**
	 * Opens the CreateUpdateForm for the selected row. The row's data travels to the form in
	 * current-session properties, and onRemoveChild picks up the outcome.
	 */
	private void callPopUpForTradingPartner(CATDialog oDialog){
		_trace.traceText("callPopUpForTradingPartner");
			oDialog.getSession().setProperty("CREATE_TYPE", "EditTradingPartner");
	       // Must run before the properties below are set, because getRowIds fills _selectedRow
	       // and _selectedRowObjid as a side effect.
	       String sRowIds = getRowIds();
	            
	          if(!sRowIds.equals("") && !sRowIds.equals(null))
	          {
	        	Hashtable gettingAttributevalue = new Hashtable();
	        	// Row values come from _xmlResult and not from the table widget, matched by the
	        	// selected object id.
	        	gettingAttributevalue = getRowSelectedWithAttributes(sRowIds);
	        	oDialog.getSession().getCurrentSession().setProperty("TRADINGPARTNER_PPRATTRIBUTES", attrdef);
	        	oDialog.getSession().getCurrentSession().setProperty("TRADINGPARTNER_ATTRIBUTEVALUE", gettingAttributevalue); 
	        	oDialog.getSession().getCurrentSession().setProperty("TRADINGPARTNER_PARTNERTYPE", _partnerType);
	        	oDialog.getSession().getCurrentSession().setProperty("TRADINGPARTNER_SELECTED_ROW", _selectedRow);
	        	oDialog.getSession().getCurrentSession().setProperty("TRADINGPARTNER_ROWOBJID", _selectedRowObjid);
	        	CATDocumentManager oDocMngr = CATDocumentManager.getDocumentManager(oDialog);
	  	        oDocMngr.stack("CreateUpdateForm", oDialog.getName());
	  	        
	  	        // The selected ids are passed as callback data. The redraw itself depends only on
	  	        // the EVENTHANDLED and RESULT properties the form leaves behind.
	  	        oDocMngr.addCallback(oDocMngr.getRemoveChildNotification(), this, "onRemoveChild",sRowIds);
	          }
	          else
	          {
	         	 CATMessageCatalog cmlogs = oDialog.getSession().getMessageCatalog();
	         	 String msg = cmlogs.get("EditCompanyDetails", "Select.Message");
	         	 // Message level 0 shows an information message when no row is selected.
	         	 LCAJDialogUtils.showStatusMessage(oDialog,new Message(msg, 0));//Information
	          }
	}
	/**
	 * Removes the selected partners with a direct service call and redraws from the response. If
	 * nothing is selected, it shows an information message instead.
	 */
	public void deleteTradingPartner(CATDialog oDialog){
		String obids = getRowIds();
		if(!obids.equals("") && !obids.equals(null))
        {
			
			String xml = getDeleteTradingPartnerXML(oDialog.getSession(), obids);
			// A null result means the service failed and the error is already shown. The table is
			// left as it was.
			if (xml == null)
				return;
   			Document xmlDoc = SDMWebServiceUtil.parseXml(xml);
   	   		String sErrorMsg = new EditCompanyUtils().checkError(xmlDoc);
    	   	 if(sErrorMsg != null){
	   	         LCAJDialogUtils.showStatusMessage(oDialog,new Message(sErrorMsg, 2));//error
	   	         // After an error the current list is fetched again, so the redraw shows server
	   	         // state rather than the error response.
	   	         xml = getTpXML(oDialog.getSession());
	   	         if (xml == null)
	   	         	return;
   	   	    	    
    	   	          }
    	   	 else if(sErrorMsg == null)
    	   	 {
    	   		CATMessageCatalog cmlogs = oDialog.getSession().getMessageCatalog();
    	   		String msg = cmlogs.get("EditCompanyDetails", "Success.Message");
    	   	    LCAJDialogUtils.showStatusMessage(oDialog,new Message(msg, 3));//Success
    	   	 }
				
				
    	   	 requestDestruction(_tradingPartnerTbl);
    	     // On success the delete response itself is drawn, so that response must carry the
    	     // list data for the component.
    	     drawTradingPartnerTable(xml,oDialog);
       
        
        }
        else{
        	CATMessageCatalog cmlogs = oDialog.getSession().getMessageCatalog();
        	String msg = cmlogs.get("EditCompanyDetails", "Select.Message");
        	LCAJDialogUtils.showStatusMessage(oDialog,new Message(msg, 0));//Information
        	return;
        }
	}
	
	/*Removes the given trading partners and returns the resulting xml */
	public String getDeleteTradingPartnerXML(CATSession ioSession,String objs)
	{
		_trace.traceText("TradingPartnersTabController::TradingPartnersTabController obid to be removed:"+objs);
		
		String cls = "";
		if(_partnerType.equalsIgnoreCase("Manufacturers"))
		{cls ="mfr"; _invokerComponent = "CEManufacturersComponent";}
		else if(_partnerType.equalsIgnoreCase("Suppliers"))
		{cls="splr"; _invokerComponent = "CESuppliersComponent";}
		
	
		Parameter[] oParams = new Parameter[] {
			    new Parameter("page", "CompanyEditPage"),
			    new Parameter("EVENT", cls+"removed"),
			    new Parameter("STATE", "1"),
			    new Parameter(_invokerComponent+"_OBJ_IDS", objs),
		};
		
		 try
    	   {
    		 String result  = SDMWebServiceUtil.executeService(ioSession,
    				_adapter, oParams);
    		_trace.traceText("TradingPartnersTabController:: TradingPartnersTabController XMLresult:"+result);
    		return result;
    	   }
    	   catch(CATServiceException ex)
    	   {
    		   // Shows the failure and returns null; the caller then keeps the table as it is.
    		   LCAJDialogUtils.showStatusMessage(_tpFrame,new Message(ex.toString(),2));
    		   return null;
    	   }
	}
	
	/**
	 * Parses _xmlResult again on each call and returns the attribute key/value pairs of the row
	 * whose object id is obid, under the current component.
	 */
	public Hashtable getRowSelectedWithAttributes(String obid)
	{
		Hashtable attrvalue = new Hashtable();
		Document xmlDoc = SDMWebServiceUtil.parseXml(_xmlResult);
	    attrvalue = new EditCompanyUtils().getRowkeyValuePairs(xmlDoc.getDocumentElement(), _invokerComponent, obid);
		return attrvalue;
	}
	
	/**
	 * Builds a "|"-separated list of the RowObjectId values of the selected keys. If
	 * getSelectedKeys returns null, it returns "".
	 */
	public String getRowIds(){
		_tradingPartnerTbl.getSelection();
		String[] selectedKeys  = _tradingPartnerTbl.getSelectedKeys();
		String objids = "";
		if(selectedKeys != null)
		{	
			for(int i=0;i<selectedKeys.length;i++)
			{
				// Each table key is a PortalUID string. Its parameters hold "Row" and
				// "RowObjectId" for the row.
				PortalUID pPortalUID = PortalUID.getPortalUID(selectedKeys[i]);		
				java.util.Hashtable parameters = pPortalUID.extractParameters();
				Iterator it = parameters.entrySet().iterator();
				int j=1;
				while(it.hasNext())
				{
					_trace.traceText(" "+j+") "+parameters.get(it.next()));
					j++;
				}
				String rowObjectId = (String)parameters.get("RowObjectId");
				// Overwritten on every pass, so with several keys the fields keep the last row's
				// values.
				_selectedRow = (String)parameters.get("Row");
	            _selectedRowObjid = (String)parameters.get("RowObjectId");
	            _trace.traceText("selected Rowid ::"+_selectedRow);
	            _trace.traceText("selected RowObjectId ::"+(String)parameters.get("RowObjectId"));
	            
				objids = objids+rowObjectId+"|";
			}
			// Drops the trailing separator: ids A and B build "A|B|", which becomes "A|B".
			objids = objids.substring(0,objids.length()-1);
			_trace.traceText("Rows ::"+objids);
		}
		return objids;
	}
	
	/*Call the ItemSelector popup */
	public void callItemSelector(CATDialog oDialog,String buttonType)
	{
		_trace.traceText("callItemSelector:TOOLBAR DESC"+buttonType);
		CATSession ioSession = oDialog.getSession();
		String cls = "";
		if(_partnerType.equalsIgnoreCase("Manufacturers"))
		{cls="MFR";_invokerComponent = "CEManufacturersComponent";}
		else if(_partnerType.equalsIgnoreCase("Suppliers"))
		{cls ="SPLR";_invokerComponent = "CESuppliersComponent";}
		
		// Uses the same values as COMPANY_PARAMS in the draw, with class code "MFR" or "SPLR" and
		// mode "attachTP". Here they are stored as a volatile property under "PARAMS".
		ioSession.setVolatileProperty("PARAMS", new CompanyParameters("CDM_ORGANIZATION",_invokerComponent,_invokerComponent,cls,"attachTP"));
		
		com.dassault_systemes.catjdialog.CATDocumentManager oDocMngr = com.dassault_systemes.catjdialog.CATDocumentManager.getDocumentManager(oDialog);
  	    oDocMngr.stack("ItemSelector", oDialog.getName());
  	   
  	    // onPopUpDestroy runs when the stacked item selector is removed. It acts only if
  	    // EVENTHANDLED is then "attachTP".
  	    oDocMngr.addCallback(oDocMngr.getRemoveChildNotification(), this, "onPopUpDestroy", null);
		
	}
	
	/*whenever the ItemSelector destroyed this method will get called*/
		public void onPopUpDestroy(CATDialog oDialog, CATNotification notification, Object callfrom)
		{
			_trace.traceText("TradingPartnersTabController::in onPopUpDestroy");
			// onRemoveChild reads this same property. Each handler reacts only to its own value,
			// so both can be registered on the document manager at the same time.
			String eventHandled = (String )oDialog.getSession().getCurrentSession().getProperty("EVENTHANDLED");
			if(eventHandled == null)
				return;
			else
			{
				if(eventHandled != null)
				{
					_trace.traceText("TradingPartnersTabController::in not null:eventHandled"+eventHandled);
					if(eventHandled.equals("attachTP"))
					{
						// The flag is cleared first, so a later child-removal notification does not
						// repeat the attach.
						oDialog.getSession().getCurrentSession().removeProperty("EVENTHANDLED");
						String xml = getAttachTpXML(oDialog.getSession().getCurrentSession());
						if (xml == null)
							return;
						Document xmlDoc = SDMWebServiceUtil.parseXml(xml);
			      	   	String sErrorMsg = new EditCompanyUtils().checkError(xmlDoc);
				        // If the attach response reports an error, the error is shown and the list
				        // is fetched again. Otherwise the attach response itself is drawn.
				        if(sErrorMsg!=null)
				        {
				        	 LCAJDialogUtils.showStatusMessage(oDialog,new Message(sErrorMsg, 2));//error
				        	 xml = getTpXML(oDialog.getSession().getCurrentSession());
				        	 if (xml == null)
				        	 	return;
				        }
						 // Stored so that a later Edit reads row values from the XML now on
						 // screen.
						 _xmlResult = xml;
						 requestDestruction(_tradingPartnerTbl);
						 drawTradingPartnerTable(_xmlResult,oDialog);
				    }
				}
			}
		}
		
		/**
		 * Refreshes the table after the edit form closes. It acts only when EVENTHANDLED is
		 * "EditTradingPartner".
		 */
		public void onRemoveChild(CATDialog oDialog, CATNotification notification, Object callfrom)
		{
			_trace.traceText("TradingPartnersTabController::in onRemoveChild");
			String eventHandled = (String )oDialog.getSession().getCurrentSession().getProperty("EVENTHANDLED");
			
			if(eventHandled == null)
				return;
			else
			{
				if(eventHandled != null)
				{
					_trace.traceText("TradingPartnersTabController::in not null:eventHandled"+eventHandled);
					if(eventHandled.equals("EditTradingPartner")){
						oDialog.getSession().getCurrentSession().removeProperty("EVENTHANDLED");
				        // The form's outcome: list XML on success, or the literal "error".
				        String sResult = (String )oDialog.getSession().getCurrentSession().getProperty("RESULT");
				        // When RESULT is null or "error", no redraw happens and RESULT stays in
				        // the session.
				        if(sResult != null && !sResult.equals("error")){
				        	_xmlResult = sResult;
				        	_trace.traceText("no error");
				        	oDialog.getSession().getCurrentSession().removeProperty("RESULT");
				        	requestDestruction(_tradingPartnerTbl);
							 drawTradingPartnerTable(_xmlResult,oDialog);
				        }
					}
				}
			}
		}
		
		
		/* Get xml for Trading Partners Tab*/
		 public String getTpXML(CATSession ioSession)
	   	    {
			 _trace.traceText("TradingPartnersTabController::getTpXML::_partnerType::"+_partnerType);
			 Parameter[] oParams = new Parameter[] { 
				    new Parameter("page", "CompanyEditPage"),
				    new Parameter("EVENT", "tabchanged"),
				    new Parameter("STATE", "1"),
				    new Parameter("TABID", "4"),
				    new Parameter("PARTNERS", _partnerType),
				    new Parameter("IS_MODIFIED", "false"),
				 };
	   	    	   
	   	    	   try
	   	    	   {
	   	    		String xmlResult  = SDMWebServiceUtil.executeService(ioSession,
	   	    				_adapter, oParams);
	   	    		_trace.traceText("TradingPartnersTabController:: getTpXML XMLresult:"+xmlResult);
	   	    		return xmlResult;
	   	    	   }
	   	    	   catch(CATServiceException ex)
	   	    	   {
	   	    		   // Shows the failure and returns null.
	   	    		   LCAJDialogUtils.showStatusMessage(_tpFrame,new Message(ex.toString(),2));
	   	    		   return null;
	   	    	   }
	   	    }
	   	    
	   	   /**
	   	    * Sends an attach request for the ids in OBJIDS_CONTACTS. That property is read from
	   	    * CATSession.getCurrentSession() and not from ioSession.
	   	    */
	   	   public String getAttachTpXML(CATSession ioSession)
	   	    {
	   		 _trace.traceText("TradingPartnersTabController::getAttachTpXML");
	   		 String objids = (String )CATSession.getCurrentSession().getProperty("OBJIDS_CONTACTS");
	   		 _trace.traceText("TradingPartnersTabControllerobjids ::getAttachTpXML ::objids"+objids);
			 _trace.traceText("TradingPartnersTabController::getAttachTpXML::_partnerType:"+_partnerType);
			 _trace.traceText("TradingPartnersTabController::getAttachTpXML::invoker component ::"+_invokerComponent);
	   		String cls = "";
	   		String sDBname = "";
	   		
			// Chooses class codes by partner type: "Manufacturers" gives "QML5" and "CDM_QML5",
			// and "Suppliers" gives "QSL5" and "CDM_QSL5". Any other type sends empty codes.
			if(_partnerType.equalsIgnoreCase("Manufacturers"))
			{
				cls="QML5";
				sDBname = "CDM_QML5";
				_invokerComponent = "CEManufacturersComponent";
			}
			if(_partnerType.equalsIgnoreCase("Suppliers"))
			{
				cls ="QSL5";
				sDBname = "CDM_QSL5";
				_invokerComponent = "CESuppliersComponent";
			}
	   		
	   	    	// Most parameter names carry the component prefix. For manufacturers this yields
	   	    	// "CEManufacturersComponent_EVENT"="attach" and
	   	    	// "CEManufacturersComponent_OBJ_IDS"=objids.
	   	    	Parameter[] oParams = new Parameter[] {
	   	    		new Parameter("page", "CompanyEditPage"),
	   	    		new Parameter(_invokerComponent+"_EVENT", "attach"),
	   	    		new Parameter("STATE", "1"),
	   	    		new Parameter(_invokerComponent+"_OBJ_IDS",objids),
	   	    		new Parameter(_invokerComponent+"_CLS_NAME", cls),
	   	    		new Parameter(_invokerComponent+"_CLSDBNAME", "CDM_ORGANIZATION"),
	   	    		new Parameter(_invokerComponent+"_CLS_DBNAME", sDBname),
	   	    		new Parameter(_invokerComponent+"_INVOKER_PAGE", "CompanyEditPage"),
	   	    		new Parameter("invokedComponent", _invokerComponent)
	   	    	};
	   	    
	   	    	   try
	   	    	   {
	   	    		String xmlResult  = SDMWebServiceUtil.executeService(ioSession,
	   	    				_adapter, oParams);
	   	    		_trace.traceText("TradingPartnersTabController:: getAttachTpXML for _partnerType=== "+_partnerType+"   XMLresult:"+xmlResult);
	   	    		return xmlResult;
	   	    	   }
	   	    	   catch(CATServiceException ex)
	   	    	   {
	   	    		   // Same failure handling as getTpXML: a level-2 status message on the tab
	   	    		   // frame and a null return.
	   	    		   LCAJDialogUtils.showStatusMessage(_tpFrame,new Message(ex.toString(),2));
	   	    		   return null;
	   	    	   }
	   	    	   
	   	    }
	   	   
	   	   /**
	   	    * Destroys the dialog only when it exists, has a parent and the parent reports a
	   	    * non-null child list. A table that was never drawn is skipped.
	   	    */
	   	   protected void requestDestruction(CATDialog oDialog)
	   	    {
	   	    if(oDialog != null)
	   	      {
	   	      	CATDialog oParent = oDialog.getParent();
	   	            if(oParent!=null)
	   	            {
	   	            	_trace.traceText("TradingPartnersTabController:requestDestruction:parentDlg!=null");
	   	               if(oParent.getChildren()!=null)
	   	               {
	   	            	   oDialog.requestDestruction();
	   	               }
	   	            }
	   	        
	   	      }
	   	    }

}
