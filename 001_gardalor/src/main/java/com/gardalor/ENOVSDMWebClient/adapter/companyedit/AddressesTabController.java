/*
 * Shows a company's addresses in a table inside a frame, loading them from a web service through
 * the configured adapter and parsing the reply as XML. Toolbar clicks are matched against
 * localized labels and lead to add, edit or remove. Add and edit stack a form. When that form
 * closes, the session properties EVENTHANDLED, Criteria and OBJID supply a save request to the
 * service. Every path ends by rebuilding the table from a reply document, and on an error it first
 * re-queries the address list. onCreate must run first, because it reads the adapter name that
 * every service call sends.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;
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
import org.w3c.dom.Element;

public class AddressesTabController {	
	/**
	 * Shared by all instances under the name SDMLog; every method writes progress text to it.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * Replaced by a new table on each redraw; getObjIds reads the selection from whichever table
	 * is current.
	 */
	public CATTable addrTable;	
	public CATFrame _addressesFrame;		
	private EditCompanyToolBar toolbar;	
	private SDMCompanyResultModel myModel=null;	
	/**
	 * Set from the SDMAdapter property in onCreate; a service call made before that sends the
	 * empty string.
	 */
	private String _adapter="";
	/**
	 * Holds the text of the last CATServiceException from an add, edit or delete call. Callers
	 * read it only when that call returned null, and it is never cleared.
	 */
	private String _serviceError = null;
	
	/**
	 * The cast throws before the try if the dialog is not a CATFrame. Exceptions from onCreate are
	 * caught here, so construction completes even when no table could be built.
	 */
	public AddressesTabController(CATDialog dialog) {
		_addressesFrame = (CATFrame)dialog;        
		try {
			onCreate(dialog);
		} catch (Exception e) {
			String msg = e.getMessage();	
		}
	}	
	/**
	 * The adapter must be read before getAddressXML runs, since that request sends it.
	 */
	public void onCreate(CATDialog dialog) throws Exception{
		_trace.traceText("In on create of AddressesTabController");
		_adapter = SDMPropertyManager.getString("SDMAdapter");
		String XMLString = getAddressXML(dialog.getSession());
		Document doc = SDMWebServiceUtil.parseXml(XMLString);
		drawAddressTable(dialog,doc);
	}
	public void drawAddressTable(CATDialog dialog, Document doc){
		_trace.traceText("In drawAddressTable of AddressesTabController");
		// A failed address query leaves no document; the table is then kept as it is.
		if (doc == null) return;
		// Clears the old table and every other child of the frame, so each redraw replaces the
		// content rather than adding to it.
		LCAJDialogUtils.removeAllKids(_addressesFrame);
        CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();				        						       
		addrTable = new CATTable(_addressesFrame, "addrTable");        
		_addressesFrame.setConstraints(addrTable, new GC(0, 0, 1, 1, 4, 1));		
		// Each item pairs a fixed key with a label from the EditCompanyDetails catalog.
		// onToolBarClick matches clicks against the same catalog entries, so the keys used here
		// and there must stay in step.
		ArrayList toolBarItems = new ArrayList();
		toolBarItems.add(new PPRNLSString("Add",messageCatalog.get("EditCompanyDetails", "toolbar.Add")));
		toolBarItems.add(new PPRNLSString("Edit", messageCatalog.get("EditCompanyDetails", "toolbar.Edit")));
		toolBarItems.add(new PPRNLSString("Remove", messageCatalog.get("EditCompanyDetails", "toolbar.Remove")));
		CATSession sess = dialog.getSession();
		CATSession cr = CATSession.getCurrentSession();		
       toolbar = new EditCompanyToolBar(toolBarItems,cr);         
       CompanyParameters cpr = new CompanyParameters("CDM_ADDRESS","CEAddressesComponent","CEAddressesComponent","","");
       // Stored again on every redraw, so the session holds these parameters once any table has
       // been drawn.
       dialog.getSession().setProperty("COMPANY_PARAMS",cpr);            
       myModel = new SDMCompanyResultModel(addrTable);       
       EditCompanyUtils ecUtls = new EditCompanyUtils();               
       Element el = doc.getDocumentElement();               
       // Column definitions and rows both come from the same document and the same component name,
       // CEAddressesComponent.
       PPRAttributesDefinitionIF defin = ecUtls.readAttributeDefinition(el,"CEAddressesComponent");
       EditCompanyRowResult rows = new EditCompanyRowResult(doc,"CEAddressesComponent");
   	   myModel.init(defin,rows);
       myModel.setUniqueIdentifier("AddressesTabController");     
       addrTable.setKeyModel(myModel);
       addrTable.setHeight(10);
       addrTable.setToolbar(toolbar);
       addrTable.setSelectionMode(1);
       // With multiple selection off, getObjIds normally returns a single id with no separator.
       addrTable.setMultipleSelection(false);
       // The callback is bound by method name, so renaming onToolBarClick would stop toolbar
       // clicks from reaching it.
       addrTable.addCallback(addrTable.getToolbarNotification(), this, "onToolBarClick", null);
	}
	public String getAddressXML(CATSession session){
		_trace.traceText("AddressesTabController::getAddressXML");
		// Requests tab 1 of CompanyEditPage as an unmodified tabchanged event in state 1; the
		// reply carries both the column definitions and the address rows.
		Parameter P[] = {new Parameter("page","CompanyEditPage"),new Parameter("EVENT","tabchanged"),new Parameter("STATE","1"),
							new Parameter ("TABID","1"),new Parameter("IS_MODIFIED","false")};		
		
		String XMLresult;
		try {
			XMLresult = SDMWebServiceUtil.executeService(session,_adapter,P);
			_trace.traceText("AddressesTabController:: getAddressXML XMLresult:"+XMLresult);
			return XMLresult;
		} catch (CATServiceException e) {		
			// Unlike the save and delete calls, which store the failure in _serviceError, this
			// query reports its failure on the frame right away.
			LCAJDialogUtils.showStatusMessage(_addressesFrame, new Message(e.toString(), 2));
		}
		// Returns null when the service call fails, after showing the failure.
		return null;

	}
	/**
	 * The command is the label of the clicked item, so it is compared with the localized labels. A
	 * command that matches none of them does nothing.
	 */
	public void onToolBarClick(CATDialog dialog,CATNotification notification, Object data){
      CATMenuNotification menuNotif   =   (CATMenuNotification)   notification;
      String desc   =   menuNotif.getCommand();         
      _trace.traceText("onToolBarClick::desc" + desc);       
    	  CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();        
			if (desc.equals( messageCatalog.get("EditCompanyDetails", "toolbar.Add"))){
				callPopUpForAddAddress(dialog);
			}			 
			else if (desc.equals( messageCatalog.get("EditCompanyDetails", "toolbar.Edit"))){				
				callPopUpForEditAddress(dialog);	
			}
			else if (desc.equals(messageCatalog.get("EditCompanyDetails", "toolbar.Remove"))){
				deleteAddress(dialog);
			}		         
     }
	public void callPopUpForAddAddress(CATDialog dialog){
		_trace.traceText("callPopUpForAddAddress");		
		// Tells the stacked form which mode to open in. The reload on close depends on
		// EVENTHANDLED instead.
		dialog.getSession().setProperty("CREATE_TYPE", "AddAddress");		
		CATDocumentManager docM =  CATDocumentManager.getDocumentManager(dialog);
		// Stacks CreateUpdateForm over this dialog. The callback registered next runs when a child
		// is removed from the document manager, which is when the form goes away.
		docM.stack("CreateUpdateForm", dialog.getName());
		docM.addCallback(docM.getRemoveChildNotification(), this, "onPopUpDestroy", null);
	}
	public void callPopUpForEditAddress(CATDialog dialog){
		_trace.traceText("callPopUpForEditAddress");
		dialog.getSession().setProperty("CREATE_TYPE", "EditAddress");
		// An empty string means no row is selected; the user is then prompted and no form opens.
		String objIds =  getObjIds();
		if(objIds.equals(""))
		{
			 CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();
			 
			 String str	=	messageCatalog.get("EditCompanyDetails", "Select.Message");
			 LCAJDialogUtils.showStatusMessage(dialog, new Message(str, 0));
			 return;
		}
		if(objIds.equals(null))
		{
			 CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();
			 
			 String str	=	messageCatalog.get("EditCompanyDetails", "Select.Message");
			 LCAJDialogUtils.showStatusMessage(dialog, new Message(str, 0));
			 return;
		}
		dialog.getSession();
		CATSession cr = CATSession.getCurrentSession();		
		// Kept in the current session so that onPopUpDestroy can send this id with the edit save.
		cr.setProperty("OBJID",objIds);		
		CATDocumentManager docM =  CATDocumentManager.getDocumentManager(dialog);
		docM.stack("CreateUpdateForm", dialog.getName());
		// the selected object ids are handed to onPopUpDestroy as callback data
		docM.addCallback(docM.getRemoveChildNotification(), this, "onPopUpDestroy", objIds);
	}
	 public void onPopUpDestroy(CATDialog dialog,CATNotification notification,Object data){
		 _trace.traceText("AddressesTabController::in onPopUpDestroy");
		 dialog.getSession();
		 CATSession cr = CATSession.getCurrentSession();
		 // A null value means the form closed with no save to report, so the table is left
		 // unchanged.
		 String eventHandled = (String) cr.getProperty("EVENTHANDLED");
		 if(eventHandled == null)
			 return;		 
		 if(eventHandled != null){
			 _trace.traceText("AddressesTabController::in not null:eventHandled"+eventHandled);
			 if(eventHandled.equals("AddAddress")){
				 String XMLresult = "";Document DOM = null;									
				 // Removed before the save so that a later form close does not send the same save
				 // again.
				 dialog.getSession().removeProperty("EVENTHANDLED");
				 // The form's entered values, one condition per attribute, each of which becomes
				 // one request parameter.
				 PPRCriteria aCriteria = (PPRCriteria) dialog.getSession().getProperty("Criteria");
				 XMLresult = getModifiedAddAddressXML(dialog.getSession(),aCriteria);			
				  DOM = SDMWebServiceUtil.parseXml(XMLresult);
				 EditCompanyUtils ECUtil = new EditCompanyUtils();
				 String error = null;
				 // A null result means executeService threw and the caught text was stored, so
				 // that text is the error. Otherwise checkError inspects the reply document.
				 error = XMLresult == null ? _serviceError : ECUtil.checkError(DOM);
				 if(error != null){				
					 LCAJDialogUtils.showStatusMessage(dialog, new Message(error, 2));					
					 // After an error, the table is redrawn from a fresh address query instead of
					 // from the failed save reply.
					 XMLresult = getAddressXML(dialog.getSession());					 
					 DOM = SDMWebServiceUtil.parseXml(XMLresult);							 
				 }
				 // On success, the table is rebuilt straight from the save reply document.
				 drawAddressTable(dialog,DOM);
			 }
			 else if(eventHandled.equals("EditAddress")){
				 String XMLresult = "";Document DOM = null;									
				 dialog.getSession().removeProperty("EVENTHANDLED");
				 PPRCriteria aCriteria = (PPRCriteria) dialog.getSession().getProperty("Criteria");
				 // For an edit, the id string is the one that callPopUpForEditAddress stored under
				 // OBJID for the edit popup.
				 XMLresult = getModifiedEditAddressXML(dialog.getSession(),aCriteria,(String) cr.getProperty("OBJID"));			
				 DOM = SDMWebServiceUtil.parseXml(XMLresult);				 
				 EditCompanyUtils ECUtil = new EditCompanyUtils();
				 String error = null;
				 error = XMLresult == null ? _serviceError : ECUtil.checkError(DOM);
				 _trace.traceText("AddressesTabController::EditAddress error "+error);
				 if(error != null){				
					 LCAJDialogUtils.showStatusMessage(dialog, new Message(error, 2));
					 XMLresult = getAddressXML(dialog.getSession());					 
					 DOM = SDMWebServiceUtil.parseXml(XMLresult);							 
				 }
				 drawAddressTable(dialog,DOM);
			 }
		}		 
	 }
	 public String getModifiedAddAddressXML(CATSession session,PPRCriteria criteria){
		_trace.traceText("AddressesTabController::getModifiedAddAddressXML");		
		// Five fixed parameters plus one per condition. For example, 3 conditions give an array of
		// length 8, and the condition at index 0 lands in P[5].
		int numCondition = criteria.getNumConditions();
		_trace.traceText("numCondition:"+numCondition);
		Parameter P[] = new Parameter[5+numCondition];
		P[0] = new Parameter("page","AddAddressComponent");
		P[1] = new Parameter("EditAddressComponent_EVENT","saveaddress");
		P[2] = new Parameter("EditAddressComponent_CLS_NAME","CDM_ADDRESS");
		P[3] = new Parameter("STATE","3");
		P[4] = new Parameter("EditAddressComponent_RETURN_URL","CompanyEditPage");
		String XMLresult;
		for(int i=0;i<numCondition;i++){
			PPRCriteriaCondition condition =  criteria.getConditionAt(i);
			_trace.traceText("condition:"+condition);
			// A condition on attribute City becomes the parameter EditAddressComponent_e_City,
			// whose value is that condition's operand.
			P[5+i] = new Parameter("EditAddressComponent_e_"+condition.getAttributeName(),condition.getOperand());			
		}		
		try {
			XMLresult = SDMWebServiceUtil.executeService(session,_adapter,P);
			_trace.traceText("AddressesTabController:: getModifiedAddAddressXML XMLresult:"+XMLresult);
			return XMLresult;
		} catch (CATServiceException e) {		
			// Null tells the caller to use this stored text as the error message.
			_serviceError = e.toString();
		}
		
		return null;
	 }
	public String getModifiedEditAddressXML(CATSession session,PPRCriteria aCriteria,String objId){
		_trace.traceText("AddressesTabController::getModifiedEditAddressXML"+objId);
		int numCondition = aCriteria.getNumConditions();
		_trace.traceText("numCondition:"+numCondition);
		// Same layout as the add request, but the page is EditAddressComponent and P[4] carries
		// the object id instead of a return URL.
		Parameter P[] = new Parameter[5+numCondition];
		P[0] = new Parameter("page","EditAddressComponent");
		P[1] = new Parameter("EditAddressComponent_EVENT","saveaddress");
		P[2] = new Parameter("EditAddressComponent_CLS_NAME","CDM_ADDRESS");
		P[3] = new Parameter("STATE","3");
		P[4] = new Parameter("EditAddressComponent_OBJ_ID",objId);
		String XMLresult;
		for(int i=0;i<numCondition;i++){
			PPRCriteriaCondition condition =  aCriteria.getConditionAt(i);
			_trace.traceText("condition:"+condition);
			P[5+i] = new Parameter("EditAddressComponent_e_"+condition.getAttributeName(),condition.getOperand());			
		}		
		try {
			XMLresult = SDMWebServiceUtil.executeService(session,_adapter,P);
			_trace.traceText("AddressesTabController:: getModifiedEditAddressXML XMLresult:"+XMLresult);
			return XMLresult;
		} catch (CATServiceException e) {		
			_serviceError = e.toString();
		}
		return null;
	}
	public  void deleteAddress(CATDialog dialog)
	{
		// Uses the same selection check as the edit path: an empty string means nothing is
		// selected.
		String objIds =  getObjIds();
		if(objIds.equals("")){
			 CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();
			 
			 String str	=	messageCatalog.get("EditCompanyDetails", "Select.Message");
			 LCAJDialogUtils.showStatusMessage(dialog, new Message(str, 0));
			 return;
			}		
		if(objIds.equals(null)){
			 CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();
			 
			 String str	=	messageCatalog.get("EditCompanyDetails", "Select.Message");
			 LCAJDialogUtils.showStatusMessage(dialog, new Message(str, 0));
			 return;
			}		
		// The ids joined with "|" by getObjIds are sent in a single request.
		String deleteAddressXML = getDeleteAddressXML(dialog.getSession(),objIds);
		Document doc = SDMWebServiceUtil.parseXml(deleteAddressXML);
		String error = null;
		// A null reply means the stored exception text is the error; otherwise the reply document
		// is checked.
		error = deleteAddressXML == null ? _serviceError : new EditCompanyUtils().checkError(doc);
		if(error != null){		
			LCAJDialogUtils.showStatusMessage(dialog, new Message(error, 2));
			String XMLresult = getAddressXML(dialog.getSession());
			doc = SDMWebServiceUtil.parseXml(XMLresult);			
		}
		else if (error == null){
			CATMessageCatalog messageCatalog =  dialog.getSession().getMessageCatalog();									        						        
			String str	=	messageCatalog.get("EditCompanyDetails", "Success.Message");
			LCAJDialogUtils.showStatusMessage(dialog, new Message(str, 3));
		}
		// Both branches end with a redraw, from the fresh query after an error or from the delete
		// reply after success.
		drawAddressTable(dialog,doc);		
	}
	public String getDeleteAddressXML(CATSession session,String objIds)
	{
		_trace.traceText("AddressesTabController::getDeleteAddressXML");
		// Sends an addressdeleted event on CompanyEditPage in state 1 with the ids under
		// CEAddressesComponent_OBJ_IDS.
		Parameter P[] = {new Parameter("page","CompanyEditPage"),new Parameter("EVENT","addressdeleted"),new Parameter("STATE","1"),
							new Parameter ("CEAddressesComponent_OBJ_IDS",objIds)};
		
		String XMLresult;
		try {
			XMLresult = SDMWebServiceUtil.executeService(session,_adapter,P);
			_trace.traceText("AddressesTabController:: getDeleteAddressXML XMLresult:"+XMLresult);
			return XMLresult;
		} catch (CATServiceException e) {		
			_serviceError = e.toString();
		}
		return null;
	}
	/**
	 * Returns the row object ids of the selected table rows, separated by "|".
	 */
	public String getObjIds()
	{
		// Its return value is not used; the selected keys are read on the next line.
		addrTable.getSelection();
		String[] selRows = addrTable.getSelectedKeys();
		String objIDs = "";
		if(selRows != null){
		for(int i=0;i<selRows.length;i++){
			// Each selected key is a PortalUID string whose extracted parameters include
			// RowObjectId.
			PortalUID  puid1 = PortalUID.getPortalUID(selRows[i]);
			Hashtable ht1 = puid1.extractParameters();
			int x = 1;
			Iterator iter = ht1.entrySet().iterator();		
			while(iter.hasNext())
			{
				// Traces every parameter value, numbered from 1.
				_trace.traceText(" "+ x++ +") "+ht1.get(iter.next()));				
			}
			String objId = (String) ht1.get("RowObjectId");
			// A row whose parameters lack RowObjectId contributes the text "null".
			objIDs = objIDs + objId + "|";
		}
		// Drops the trailing separator. For example, rows with ids A1 and B2 build "A1|B2|", which
		// becomes "A1|B2".
		objIDs = objIDs.substring(0, objIDs.length() - 1);
		_trace.traceText("objIDs ::" + objIDs);
		}

		return objIDs;
	}
}
