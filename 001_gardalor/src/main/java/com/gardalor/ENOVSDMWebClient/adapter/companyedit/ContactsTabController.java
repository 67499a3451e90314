/*
 * Builds and runs the contacts table of a company edit dialog, backed by a web service that the
 * adapter named by the "SDMAdapter" property selects. Each service call goes through
 * SDMWebServiceUtil.executeService and returns XML, which drawContactsTable parses into a table
 * model with a toolbar. Toolbar commands either call the service directly, as remove does, or set
 * session properties and stack a popup document whose removal triggers onPopUpDestroy. That
 * handler reads the "EVENTHANDLED" session property, sends the matching request and redraws the
 * table from the reply, or from a fresh contact listing when the reply carries an error. getObjIds
 * reads the selection and records the last selected row in fields that the address requests reuse.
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

public class ContactsTabController {
	
	   /**
	    * The dialog given to the constructor, cast to a frame; the table is rebuilt inside it and
	    * failed service calls report to its status line.
	    */
	   public CATFrame _contactsFrame;
	   /**
	    * Holds the XML most recently received from the service. It is overwritten by every load,
	    * attach, edit or add result before the table is redrawn.
	    */
	   private String _xmlResult = "";
	   /**
	    * Replaced on each redraw. getObjIds reads its selection, so drawContactsTable must have
	    * built it before any toolbar action runs.
	    */
	   public CATTable _tblContacts;
	   private EditCompanyToolBar toolbar;
	   /**
	    * Set by getObjIds to the "Row" value of the last selected key. It stays empty until a
	    * selection has been read.
	    */
	   private String _selectedRow = "";
	   /**
	    * Set by getObjIds to the "RowObjectId" of the last selected key. With _selectedRow it
	    * forms the row_selection value that the attach-address requests send.
	    */
	   private String _selectedRowObjectID = "";
	   /**
	    * Loaded in onCreate and passed to every executeService call, so it must be set before the
	    * first request.
	    */
	   private String _adapter = "";
	   private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	   
	   
	  /**
	   * Exceptions thrown by onCreate end here, and only their message is read. Construction
	   * therefore does not fail when the first load fails, but the frame may then have no table.
	   */
	  public ContactsTabController(CATDialog iDialog) {
		  
	      _contactsFrame = (CATFrame) iDialog;
		  
	      try {
		    onCreate(iDialog);
	      
	      } catch (Exception ex) {
	    	  
		    String res = ex.getMessage();
		  
		    }
		   
	}	
	  
	  
	    /**
	     * The adapter is read first because getContactXML passes it to the service. A null reply
	     * means the call threw and the error is already on the status line, so no table is drawn.
	     */
	    public void onCreate(CATDialog iDialog) throws Exception {
	    
	    _trace.traceText("In on create of ContactsTabController");
		_adapter = SDMPropertyManager.getString("SDMAdapter");

	   _xmlResult = getContactXML(iDialog.getSession());
	   if (_xmlResult == null) {
	   	return;
	   }
		
 	   drawContactsTable(iDialog,_xmlResult);	
	    
	   }
	    	    
		 

	    
	      /**
	       * Rebuilds the frame from scratch: the old children are removed, a new table and toolbar
	       * are created, and a model is filled from the parsed XML. Any exception is caught and
	       * dropped, which can leave the frame partly built.
	       */
	      public void drawContactsTable(CATDialog iDialog,String xmlResult) {
	    	  
	      try {
		    _trace.traceText("In drawContactsTable of ContactsTabController"+" xmlResult"+xmlResult);
		    // Clearing the frame first keeps repeated redraws from stacking tables in the same
		    // frame.
		    LCAJDialogUtils.removeAllKids(_contactsFrame);
		    _tblContacts = new CATTable(_contactsFrame, "contactsTable");
		    _contactsFrame.setConstraints(_tblContacts, new GC(0, 0, 1, 1, 4, 1));
		    ArrayList toolbarList = new ArrayList();
		    CATMessageCatalog catalog = iDialog.getSession().getMessageCatalog();
		    // The second argument of each label is localized text from the "EditCompanyDetails"
		    // catalog. onToolBarClick compares commands against the same catalog entries, so a
		    // label and its dispatch branch must use the same key.
		    toolbarList.add(new PPRNLSString("Add New Address",catalog.get("EditCompanyDetails", "toolbar.addNewAddress")));
		    toolbarList.add(new PPRNLSString("Link To Existing Address",catalog.get("EditCompanyDetails", "toolbar.linkToExistingAddress")));
		    toolbarList.add(new PPRNLSString("Remove",catalog.get("EditCompanyDetails", "toolbar.Remove")));
		    toolbarList.add(new PPRNLSString("Edit",catalog.get("EditCompanyDetails", "toolbar.Edit")));
		    toolbarList.add(new PPRNLSString("Add New Contacts",catalog.get("EditCompanyDetails", "toolbar.addNewContacts")));
		    toolbarList.add(new PPRNLSString("Link To Existing Contacts",catalog.get("EditCompanyDetails", "toolbar.linkToExistingContacts")));
		    
		    CATSession session = iDialog.getSession();
		    toolbar = new EditCompanyToolBar(toolbarList,session .getCurrentSession());	
		    Document xmlDoc = com.gardalor.ENOVSDMWebClient.adapter.util
				.SDMWebServiceUtil.parseXml(xmlResult);
		    EditCompanyUtils _utils = new EditCompanyUtils();
		    // The attribute definitions and the row result both come from the
		    // "CEContactsComponent" part of the same parsed document.
		    PPRAttributesDefinitionIF attrDefs = _utils.readAttributeDefinition(xmlDoc.getDocumentElement(),"CEContactsComponent");
		    // This is stored as a persistent session property and is replaced on every redraw.
		    iDialog.getSession().setProperty("COMPANY_PARAMS",new CompanyParameters(
				"Contact to Organization", "CEContactsComponent","CEContactsComponent", "", ""));
		    SDMCompanyResultModel model = new SDMCompanyResultModel(_tblContacts);
		    model.init(attrDefs, new EditCompanyRowResult(xmlDoc,"CEContactsComponent"));
		    model.setUniqueIdentifier("ContactsTabController"	);
		    _tblContacts.setKeyModel(model);
		    _tblContacts.setHeight(10);
		    _tblContacts.setToolbar(toolbar);
		    // Multiple selection is switched off, so getObjIds normally sees at most one selected
		    // key.
		    _tblContacts.setSelectionMode(1);
		    _tblContacts.setMultipleSelection(false);
		    // The callback is bound by method name, so renaming onToolBarClick would break this
		    // link without a compile error.
		    _tblContacts.addCallback(_tblContacts.getToolbarNotification(), this, "onToolBarClick", null);
		    
		  
	       } catch (Exception ex) {
		   String msg = ex.getMessage();
	     }
	}	

		
		/**
		 * Dispatches on the localized command text, not on a fixed key. A command that matches
		 * none of the six catalog entries is ignored.
		 */
		public void onToolBarClick(CATDialog iDialog, CATNotification arg1, Object arg2) {
			
			_trace.traceText(" in onToolBarClick  notfication");
			String command = ((CATMenuNotification) arg1).getCommand();
			
			CATMessageCatalog catalog = iDialog.getSession().getMessageCatalog();
			if (command.equals(catalog.get("EditCompanyDetails", "toolbar.linkToExistingContacts")))
			{
			    callPopUpForAddCompany(iDialog);
			}
			else if (command.equals(catalog.get("EditCompanyDetails", "toolbar.linkToExistingAddress")))
			{
				callPopUpForAddAddrLink(iDialog);
			}
			else if (command.equals(catalog.get("EditCompanyDetails", "toolbar.addNewContacts")))
			{
				callPopUpForAddNewContacts(iDialog);
			}
			else if (command.equals(catalog.get("EditCompanyDetails", "toolbar.addNewAddress")))
			{		
				callPopUpForAddNewAddress(iDialog);
			}
			else if (command.equals(catalog.get("EditCompanyDetails", "toolbar.Remove")))
			{
				deleteContact(iDialog);
			}
			else if (command.equals(catalog.get("EditCompanyDetails", "toolbar.Edit")))
			{
				callPopUpForEditContacts(iDialog);
			}
			
		}  
	  
	   /**
	    * Opens the item selector for linking existing contacts. The volatile PARAMS carry class
	    * "CDM_CONTACT" and event "attachContacts", the value onPopUpDestroy checks for.
	    * onPopUpDestroy is registered to run when the selector is removed.
	    */
	   public void callPopUpForAddCompany(CATDialog iDialog) {
	 		    
		   iDialog.getSession().setVolatileProperty("PARAMS",new CompanyParameters("CDM_CONTACT", "CEContactsComponent", "CEContactsComponent", ""
				,"attachContacts"));
		    CATDocumentManager _addCntManager = CATDocumentManager.getDocumentManager(iDialog);
		    _addCntManager.stack("ItemSelector", iDialog.getName());
		    _addCntManager.addCallback(_addCntManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);
        }	
	   
		/**
		 * Sends an "attachaddress" event for the row that getObjIds last recorded. A
		 * CATServiceException is shown on the frame's status line. OBJIDS_CONTACTS is read here
		 * only for tracing.
		 */
		public void getAttachAddressQuery(CATSession session) {
				
			_trace.traceText("ContactsTabController::getAttachAddressQuery");	
			 
			String objIDs = (String) CATSession.getCurrentSession().getProperty("OBJIDS_CONTACTS");
			
			Parameter[] params = new Parameter[14];
		
			_trace.traceText("selected objids to be attached :: objids::::::::"+objIDs);
			_trace.traceText("Selected row to be attached row ::"+_selectedRow+"  and objectid of tht row is ::"+_selectedRowObjectID);
			_trace.traceText("Selected row to be attached row ::o_"+_selectedRow+"_"+_selectedRowObjectID);
			params[0] = new Parameter("page", "CompanyEditPage");
			params[1] = new Parameter("CEContactsComponent_EVENT", "attachaddress");
			params[2] = new Parameter("STATE", "1");
			params[3] = new Parameter("CEContactsComponent_SELECTED_OBJID", _selectedRowObjectID);
			params[4] = new Parameter("CEContactsComponent_CLSDBNAME", "CDM_CONTACT");
			params[5] = new Parameter("CEContactsComponent_CLS_DBNAME", "CDM_CONTACT_TO_ORG");
			params[6] = new Parameter("CEContactsComponent_IS_BOTTOM_CLASS", "true");
			params[7] = new Parameter("TARGET_PAGE","CompanyEditPage"); 
			params[8] = new Parameter("CEContactsComponent_CLS_NAME","Contact to Organization");
			params[9] = new Parameter("CEContactsComponent_INVOKER_PAGE", "CompanyEditPage");
			params[10] = new Parameter("invokedComponent", "CEContactsComponent");
			params[11] = new Parameter("CEContactsComponent_IS_MULTIPLE_SELECTION","true"); 
			params[12] = new Parameter("CEContactsComponent_TAB_STATE", "3");
			// The value is built as "o_" + row + "_" + object id; for example, row "3" with id
			// "X9" gives "o_3_X9". Both fields are empty until getObjIds has run.
			params[13] = new Parameter("CEContactsComponent_row_selection", "o_" + _selectedRow + "_" + _selectedRowObjectID);
		
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getAttachAddressQuery XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}	
	   }
		
	   /**
	    * getObjIds runs before getAttachAddressQuery because it sets the row fields that the query
	    * sends. The query goes out before the selection check.
	    */
	   public void callPopUpForAddAddrLink(CATDialog iDialog) {
		    
		    CATSession session = iDialog.getSession();
		    session.setVolatileProperty("PARAMS",new CompanyParameters("CDM_ADDRESS", "CEContactsComponent", "CEContactsComponent","", "attachaddress"));
		    String selectedIDs = getObjIds();
		    getAttachAddressQuery(session);		
		    
		    // A non-empty id string opens the selector. An empty one shows the localized
		    // "Select.Message" prompt at level 0 instead.
		    if(!(selectedIDs.equals(""))&&(!(selectedIDs.equals(null)))){
		    CATDocumentManager _addCntManager = CATDocumentManager.getDocumentManager(iDialog);
		    _addCntManager.stack("ItemSelector", iDialog.getName());
		    _addCntManager.addCallback(_addCntManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);
		    }
		    else {
		    	
				 CATSession iSession = iDialog.getSession();
				 String errMsg = iSession.getMessageCatalog().get("EditCompanyDetails", "Select.Message");
				 Message msg = new Message(errMsg, 0);
				 LCAJDialogUtils.showStatusMessage(iDialog, msg);
			
			}		    
        }		
       /**
        * Needs no selection. CREATE_TYPE and SET_NONE are persistent properties, and
        * onPopUpDestroy removes SET_NONE again after an add or edit event.
        */
       public void callPopUpForAddNewContacts(CATDialog iDialog) {
	    	_trace.traceText("callPopUpForAddNewContacts");	
	    	iDialog.getSession().setProperty("CREATE_TYPE","AddContact");
	    	iDialog.getSession().setProperty("SET_NONE","true"); 
	    	CATDocumentManager _addNewCntManager = CATDocumentManager.getDocumentManager(iDialog);
		    _addNewCntManager.stack("CreateUpdateForm", iDialog.getName());
		    _addNewCntManager.addCallback(_addNewCntManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);
       }
         
       /**
        * Needs a selected row. Its id is stored under "editContactObjid", which getEditContactXML
        * reads back when the form closes with "EditContact".
        */
       public void callPopUpForEditContacts(CATDialog iDialog) {
 	    	_trace.traceText("callPopUpForEditContacts");
	    	
	    	String selectedID = getObjIds();
	    	if(!(selectedID.equals(""))&&(!(selectedID.equals(null)))) {
	    	iDialog.getSession().setProperty("CREATE_TYPE","EditContact");
	    	iDialog.getSession().setProperty("SET_NONE","true"); 
	    	iDialog.getSession().setProperty("editContactObjid",selectedID);
	    	CATDocumentManager _editCntManager = CATDocumentManager.getDocumentManager(iDialog);
		    _editCntManager.stack("CreateUpdateForm", iDialog.getName());
		    _editCntManager.addCallback(_editCntManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);
	    	}
	    	else{
		    	 CATSession iSession = iDialog.getSession();
				 String errMsg = iSession.getMessageCatalog().get("EditCompanyDetails", "Select.Message");
				 Message msg = new Message(errMsg, 0);
				 LCAJDialogUtils.showStatusMessage(iDialog, msg);
	    	
	    	}
	}
	      
       /**
        * Stores the selected contact-to-organization id under "CNT_TO_ORG_OBJID" for the create
        * form. Unlike the contact forms, it does not set SET_NONE.
        */
       public void callPopUpForAddNewAddress(CATDialog iDialog) {
	    	_trace.traceText("callPopUpForAddNewAddress");
	    	
	    	String selectedID = getObjIds();
	    	if(!(selectedID.equals(""))&&!(selectedID.equals(null))){
	    	iDialog.getSession().setProperty("CREATE_TYPE","AddContactAddress");
	    	iDialog.getSession().setProperty("CNT_TO_ORG_OBJID",selectedID);
	    	CATDocumentManager _addNewAddressManager = CATDocumentManager.getDocumentManager(iDialog);
		    _addNewAddressManager.stack("CreateUpdateForm", iDialog.getName());
		    _addNewAddressManager.addCallback(_addNewAddressManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);
	    	}
	    	else{
	    		
		    	 CATSession iSession = iDialog.getSession();
				 String errMsg = iSession.getMessageCatalog().get("EditCompanyDetails", "Select.Message");
				 Message msg = new Message(errMsg, 0);
				 LCAJDialogUtils.showStatusMessage(iDialog, msg);
	    		
	    	}
	    	
         }
	   /**
	    * Runs when a stacked popup is removed and acts only if "EVENTHANDLED" is set; otherwise
	    * nothing happens. "attachContacts" and "attachaddress" are matched ignoring case, while
	    * "AddContact", "AddContactAddress" and "EditContact" must match exactly. The bare
	    * getSession calls have no effect. The flag is read from the current session but removed
	    * through the dialog's session, so both must be the same session for it to clear.
	    */
	   public void onPopUpDestroy(CATDialog iDialog, CATNotification arg1, Object arg2) {
		   
		    _trace.traceText("ContactsTabController::in onPopUpDestroy");
		    iDialog.getSession();
			if (CATSession.getCurrentSession().getProperty(
					"EVENTHANDLED") != null) {			
				iDialog.getSession();
				String _event = CATSession.getCurrentSession().getProperty(
						"EVENTHANDLED").toString();
				_trace.traceText("event set in popup is::" + _event);
				iDialog.getSession();
				if (CATSession.getCurrentSession().getProperty("EVENTHANDLED")
						.toString().equalsIgnoreCase("attachContacts")) {
					iDialog.getSession();
					if (CATSession.getCurrentSession().getProperty(
							"EVENTHANDLED") != null) {
			    		
			    		_trace.traceText("onPopUpDestroy attachContacts");		
			    		
			    		// The flag is cleared before the request so that closing a later popup
			    		// does not replay this event.
			    		iDialog.getSession().removeProperty("EVENTHANDLED");
			    		_xmlResult = getAttachContactXML(iDialog.getSession());
			            if (_xmlResult == null) {
			            	return;
			            }
			            Document xmlDoc = SDMWebServiceUtil.parseXml(_xmlResult);
			            EditCompanyUtils compUtils = new EditCompanyUtils();
			            String errorMsg = compUtils.checkError(xmlDoc);			            
			            
			            // On an error reply, the message is shown at level 2 and the table is
			            // redrawn from a fresh contact listing. Otherwise the attach reply itself
			            // is drawn as the new table content.
			            if (errorMsg != null) {
					    
			                Message msg = new Message(errorMsg,2);
			                LCAJDialogUtils.showStatusMessage(iDialog, msg);
			                _xmlResult = getContactXML(iDialog.getSession());
			                if (_xmlResult == null) {
			                	return;
			                }
			                
			            } 
			            
			            // The old table is asked to destroy itself before drawContactsTable
			            // creates a new one in the same frame.
			            requestDestruction(_tblContacts);
			            drawContactsTable(iDialog,_xmlResult);
			            
			            
					}
				} else {
					iDialog.getSession();
					if (CATSession.getCurrentSession().getProperty(
							"EVENTHANDLED").toString()
							.equalsIgnoreCase("attachaddress")) {
						iDialog.getSession();
						if (CATSession.getCurrentSession().getProperty(
								"EVENTHANDLED") != null) {
						iDialog.getSession().removeProperty("EVENTHANDLED");
						// Mirrors the contact branch, but the request also sends the row recorded
						// by getObjIds. That row is the one read when the address selector was
						// opened, unless another action has read the selection since.
						_xmlResult = getAttachAddressXML(iDialog.getSession());
					        if (_xmlResult == null) {
					        	return;
					        }
				        Document xmlDoc = SDMWebServiceUtil.parseXml(_xmlResult);
				        EditCompanyUtils compUtils = new EditCompanyUtils();
				        String errorMsg = compUtils.checkError(xmlDoc);			            
				            
				            if (errorMsg != null) {
						    
				                Message msg = new Message(errorMsg,2);
				                LCAJDialogUtils
					 .showStatusMessage(iDialog, msg);
				                _xmlResult = getContactXML(iDialog.getSession());
				                if (_xmlResult == null) {
				                	return;
				                }
				                
				            } 
				            
				            requestDestruction(_tblContacts);
				            drawContactsTable(iDialog,_xmlResult);
				        
						}
							} else {
                                
                                if ((_event.equals("AddContact"))||(_event.equals("AddContactAddress"))) {
                                	
                                	// For add operations the popup itself leaves the result XML in
                                	// "RESULT"; the literal "error" or a missing "RESULT" marks a
                                	// failure, and then the table is kept as it is.
                                	_xmlResult = (String) iDialog.getSession()
					                							.getProperty("RESULT");
                                	// A missing RESULT or the literal "error" leaves the table
                                	// unchanged, and RESULT is then not removed. In both cases
                                	// EVENTHANDLED and SET_NONE are cleared below.
                                	if (_xmlResult != null && !_xmlResult.equals("error")) {
                                	iDialog.getSession()
		               								.removeProperty("RESULT");
		        			   		requestDestruction(_tblContacts);
		        			   		drawContactsTable(iDialog, _xmlResult);
                                	}
        			   		iDialog.getSession().removeProperty("EVENTHANDLED");
        					iDialog.getSession().removeProperty("SET_NONE");
                               }
                                	
                                else {
                            	   iDialog.getSession();
                                   if (CATSession.getCurrentSession().getProperty("EVENTHANDLED")
       						.toString().equals("EditContact")) {
                                   // The edited values arrive as a PPRCriteria under the session
                                   // property "Criteria". getEditContactXML turns each of its
                                   // conditions into a request parameter.
                                   PPRCriteria editCriteria = (PPRCriteria)iDialog.getSession().getProperty("Criteria");    
					    		   iDialog.getSession().removeProperty("EVENTHANDLED");
					    		   iDialog.getSession().removeProperty("SET_NONE");
					    		   _xmlResult = getEditContactXML(iDialog.getSession(),editCriteria);
					               if (_xmlResult == null) {
					               	return;
					               }
					    		   Document xmlDoc = SDMWebServiceUtil.parseXml(_xmlResult);
					               EditCompanyUtils compUtils = new EditCompanyUtils();
					               String errorMsg = compUtils.checkError(xmlDoc);	             
					              
					               
					               // As in the attach branches, an error reply leads to a fresh
					               // listing; otherwise the save reply is drawn.
					               if (errorMsg != null) {
							    
					                   Message msg = new Message(errorMsg,2);
					                   LCAJDialogUtils
						 .showStatusMessage(iDialog, msg);
					                   _xmlResult = getContactXML(iDialog.getSession());
					                   if (_xmlResult == null) {
					                   	return;
					                   }
					                   
					               } 
					               
					               requestDestruction(_tblContacts);
					               drawContactsTable(iDialog,_xmlResult);
					            
                                   }
						}
				  }
			  }
		   }
     }
                                     
	
	   /**
	    * Joins the selected ids with "|" and sends a "contactremoved" event. A null reply returns
	    * with the table unchanged. On an error, the message is shown and the table is reloaded
	    * from a fresh listing. On success, the localized success message is shown at level 3 and
	    * the delete reply itself is drawn as the new table.
	    */
	   public void deleteContact(CATDialog iDialog){
		   
		    String obj_ids = getObjIds();
		    _trace.traceText("ContactsTabController::  deleteContact obj_ids"+obj_ids);
		    
		    if(!(obj_ids.equals(""))&&(!(obj_ids.equals(null)))){
		    	
		    String xmlResponse = getDeleteContactXML(iDialog.getSession(),obj_ids);
		    if (xmlResponse == null) {
		    	return;
		    }
		    // Error checking parses the delete response held in xmlResponse.
		    Document xmlDoc = SDMWebServiceUtil.parseXml(xmlResponse);
            EditCompanyUtils compUtils = new EditCompanyUtils();
            String errorMsg = compUtils.checkError(xmlDoc);	             
            
            if (errorMsg != null) {
		    
                Message msg = new Message(errorMsg,2);
                LCAJDialogUtils
				.showStatusMessage(iDialog, msg);
                
                xmlResponse = getContactXML(iDialog.getSession());
                if (xmlResponse == null) {
                	return;
                }
                
            } 
            
            else if(errorMsg == null) {
            	
		       String successMsg = iDialog.getSession().getMessageCatalog()
					.get("EditCompanyDetails", "Success.Message");
		       Message msg = new Message(successMsg, 3);
		       LCAJDialogUtils.showStatusMessage(iDialog, msg);
		       
               
            }
                  // Both branches above leave xmlResponse holding the XML to draw: the delete
                  // reply on success, or the reloaded listing after an error.
                  requestDestruction(_tblContacts);
 		          drawContactsTable(iDialog,xmlResponse);
		    
		    }
		    else {
		    	
			    // Reached when nothing is selected; no request is sent.
			    CATSession iSession = iDialog.getSession();
				String errMsg = iSession.getMessageCatalog().get("EditCompanyDetails", "Select.Message");
				Message msg = new Message(errMsg, 0);
				LCAJDialogUtils.showStatusMessage(iDialog, msg);
			
		    }
		    
	   
	   }
	   
	   
	   /**
	    * Shows the failure and returns null when the service throws CATServiceException; the
	    * caller then keeps the table as it is.
	    */
	   public String getDeleteContactXML(CATSession session,String obj_ids){
		   
		   _trace.traceText("ContactsTabController::getDeleteContactXML");

			Parameter[] params = new Parameter[4];

			params[0] = new Parameter("page", "CompanyEditPage");
			params[1] = new Parameter("EVENT", "contactremoved");
			params[2] = new Parameter("STATE", "1");
			// The "|"-joined string from getObjIds is passed on unchanged, so several ids go in
			// one parameter.
			params[3] = new Parameter("CEContactsComponent_OBJ_IDS", obj_ids);
		
			
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getDeleteContactXML XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}
			return xmlResult;
	   
	   }
	   
	   /**
	    * Requests the contact listing with fixed page, event, tab and modified flags. It serves
	    * both the first load and the fallback after any error reply. It returns null after showing
	    * a CATServiceException on the frame's status line.
	    */
	   public String getContactXML(CATSession session) {
		    
		    _trace.traceText("ContactsTabController::getContactXML");

			Parameter[] params = new Parameter[5];

			params[0] = new Parameter("page", "CompanyEditPage");
			params[1] = new Parameter("EVENT", "tabchanged");
			params[2] = new Parameter("STATE", "1");
			params[3] = new Parameter("TABID", "2");
			params[4] = new Parameter("IS_MODIFIED", "false");
			
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getContactXML XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}
			return xmlResult;
	   }
	   
	   /**
	    * Sends an "attach" event for the ids stored under the session property "OBJIDS_CONTACTS"
	    * and returns the reply XML, or null after showing a service exception.
	    */
	   public String getAttachContactXML(CATSession session) {
			
			_trace.traceText("ContactsTabController::getAttachContactXML");	
			 
			String objids = (String) CATSession.getCurrentSession().getProperty("OBJIDS_CONTACTS");
			
			Parameter[] params = new Parameter[8];
		
			_trace.traceText("objids"+objids);
			params[0] = new Parameter("page", "CompanyEditPage");
			params[1] = new Parameter("CEContactsComponent_EVENT", "attach");
			params[2] = new Parameter("STATE", "1");
			params[3] = new Parameter("CEContactsComponent_OBJ_IDS", objids);
			params[4] = new Parameter("CEContactsComponent_CLSDBNAME", "CDM_CONTACT");
			params[5] = new Parameter("CEContactsComponent_CLS_DBNAME", "CDM_CONTACT_TO_ORG");
			params[6] = new Parameter("CEContactsComponent_INVOKER_PAGE", "CompanyEditPage");
			params[7] = new Parameter("invokedComponent", "CEContactsComponent");
			
			
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getAttachContactXML XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}
			return xmlResult;
	   }
	   
	   
		/**
		 * Builds the same parameters as getAttachAddressQuery, but with event "attach" and the
		 * "OBJIDS_CONTACTS" ids inserted at index 3. Each later parameter therefore sits one index
		 * higher, for 15 in all.
		 */
		public String getAttachAddressXML(CATSession session) {
			
			_trace.traceText("ContactsTabController::getAttachAddressXML");	
			 
			String objIDs = (String) CATSession.getCurrentSession().getProperty("OBJIDS_CONTACTS");
			
			Parameter[] params = new Parameter[15];
		
			_trace.traceText("selected objids to be attached :: objids::::::::"+objIDs);
			_trace.traceText("Selected row to be attached row ::"+_selectedRow+"  and objectid of tht row is ::"+_selectedRowObjectID);
			_trace.traceText("Selected row to be attached row ::o_"+_selectedRow+"_"+_selectedRowObjectID);
			params[0] = new Parameter("page", "CompanyEditPage");
			params[1] = new Parameter("CEContactsComponent_EVENT", "attach");
			params[2] = new Parameter("STATE", "1");
			params[3] = new Parameter("CEContactsComponent_OBJ_IDS", objIDs);
			params[4] = new Parameter("CEContactsComponent_SELECTED_OBJID", _selectedRowObjectID);
			params[5] = new Parameter("CEContactsComponent_CLSDBNAME", "CDM_CONTACT");
			params[6] = new Parameter("CEContactsComponent_CLS_DBNAME", "CDM_CONTACT_TO_ORG");
			params[7] = new Parameter("CEContactsComponent_IS_BOTTOM_CLASS", "true");
			params[8] = new Parameter("TARGET_PAGE","CompanyEditPage"); 
			params[9] = new Parameter("CEContactsComponent_CLS_NAME","Contact to Organization");
			params[10] = new Parameter("CEContactsComponent_INVOKER_PAGE", "CompanyEditPage");
			params[11] = new Parameter("invokedComponent", "CEContactsComponent");
			params[12] = new Parameter("CEContactsComponent_IS_MULTIPLE_SELECTION","true"); 
			params[13] = new Parameter("CEContactsComponent_TAB_STATE", "3");
			params[14] = new Parameter("CEContactsComponent_row_selection", "o_" + _selectedRow + "_" + _selectedRowObjectID);

			
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getAttachAddressXML XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}
			return xmlResult;
	   }
		
		/**
		 * editCriteria must not be null, since its condition count sizes the parameter array. The
		 * contact id comes from "editContactObjid", set by callPopUpForEditContacts.
		 */
		public String getEditContactXML(CATSession session,PPRCriteria editCriteria) {
			
			_trace.traceText("ContactsTabController::getEditContactXML");
			
			String objID = (String)session.getProperty("editContactObjid");
			_trace.traceText("ContactsTabController::objid"+objID);
			
			int numCondition=editCriteria.getNumConditions();
			_trace.traceText("numCondition:"+numCondition);
			PPRCriteriaCondition condition;
			// Six fixed parameters come first, followed by one per condition. For example, two
			// conditions give an array of 8 with the conditions at indexes 6 and 7.
			Parameter[] params = new Parameter[6+numCondition];
		
			params[0] = new Parameter("page", "AddContactComponent");
			params[1] = new Parameter("EditContactComponent_EVENT", "savecontact");
			params[2] = new Parameter("EditContactComponent_CLS_NAME", "CDM_CONTACT");
			params[3] = new Parameter("STATE", "3");
			params[4] = new Parameter("EditContactComponent_RETURN_URL", "CompanyEditPage");
			params[5] = new Parameter("EditContactComponent_OBJ_ID", objID);
			
			for(int i=0;i<numCondition;i++)
			{
				condition = editCriteria.getConditionAt(i);
				_trace.traceText("condition:"+condition);
				// Each condition becomes "EditContactComponent_e_" plus its attribute name, with
				// its operand as the value. An attribute "NAME" with operand "Lee" is sent as
				// EditContactComponent_e_NAME=Lee.
				params[6+i] = new Parameter("EditContactComponent_e_" + condition.getAttributeName() , condition.getOperand());

			}
			String xmlResult = null;
			
			try {
				xmlResult = com.gardalor.ENOVSDMWebClient.adapter.util
					     .SDMWebServiceUtil
					     .executeService(session, _adapter, params);
				_trace.traceText("ContactsTabController:: getEditContactXML XMLresult:"+ xmlResult);
			} catch (CATServiceException e) {
				LCAJDialogUtils.showStatusMessage(_contactsFrame,new Message(e.toString(),2));
			}
			return xmlResult;
			
	   }

	/**
	 * Returns the "RowObjectId" of every selected key joined by "|", or "" when nothing is
	 * selected. Ids "A1" and "B2" become "A1|B2|" in the loop and "A1|B2" after the trim. As a
	 * side effect, it leaves _selectedRow and _selectedRowObjectID holding the last key's values.
	 */
	public String getObjIds() {
	    
	    _tblContacts.getSelection();
	    String obj_ids = "";
	    String[] keys = _tblContacts.getSelectedKeys();
	    if (keys != null && keys.length > 0) {
		for (int i = 0; i < keys.length; i++) {
		    // Each table key is a PortalUID string whose extracted parameters include "Row" and
		    // "RowObjectId".
		    PortalUID commandKey = PortalUID.getPortalUID(keys[i]);
		    Hashtable objProperties = commandKey.extractParameters();
		    Iterator it = objProperties.entrySet().iterator();
		    int j = 1;
		    // Traces every parameter value with a running number, for logging only.
		    while (it.hasNext()) {
			_trace.traceText(" " + j + ") "
				+ objProperties.get(it.next()));
			j++;
		    }
		    String rowObjectId = (String) objProperties.get("RowObjectId");
		    _selectedRow = (String) objProperties.get("Row");
		    _selectedRowObjectID = rowObjectId;
		    obj_ids = obj_ids + rowObjectId + "|";
		}
		// drop the trailing separator
		obj_ids = obj_ids.substring(0, obj_ids.length() - 1);
		_trace.traceText("objIDs ::"+ obj_ids);
	    }
	    return obj_ids;
	}

	 /**
	  * Does nothing for a null dialog or one without a parent children list, so it can be called
	  * before any table has been drawn.
	  */
	 protected void requestDestruction(CATDialog dlg) {
			if (dlg != null) {
			    CATDialog parent = dlg.getParent();
			    if ((parent != null) && (parent.getChildren() != null)) {
				dlg.requestDestruction();
			    }
			}
		    }
	   
}
