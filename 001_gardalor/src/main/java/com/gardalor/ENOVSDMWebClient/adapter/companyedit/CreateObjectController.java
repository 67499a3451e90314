/*
 * Builds and runs one edit form of a company-editing dialog, chosen by the CREATE_TYPE session
 * property: adding or editing a contact, an address, a contact's address, a note or a trading
 * partner. onCreate fetches form XML from the SDM web service or reads attribute data from the
 * session, then a draw method builds widgets in _propFrame. Each draw method records the widgets
 * in _ht and their attribute definitions in _attrDef. onApply and onNavigate turn those two into a
 * PPRCriteria. onApply either stores the criteria in the session and closes the dialog, or sends
 * it to the service at once and lets closePopup decide whether to close.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds per-form state between onCreate and the button callbacks. The draw method that onCreate
 * runs must fill _ht and _attrDef before onApply or onNavigate reads them.
 */
public class CreateObjectController extends CATUserDialog{

	
	/**
	 * Its title is set in onCreate according to the create type, so it must exist before onCreate
	 * runs.
	 */
	public CATWebPartFrame _webpartPropFrame;
    
	/**
	 * Parent of every generated label, field, combo box and link; each draw method adds its
	 * widgets here.
	 */
	public CATFrame _propFrame;
	    
	public CATFrame _rootframe;
	    
	/**
	 * Receives the Apply and Cancel buttons from drawButtons.
	 */
	public CATFrame _buttonframe;
	
	
	 /**
	  * Shared trace channel named "SDMLog", used for every diagnostic line in this class.
	  */
	 public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");   
	 /**
	  * Attribute definitions of the fields on the current form; together with _ht it is the input
	  * to EditCompanyUtils.getCriteria.
	  */
	 private PPRAttributesDefinition _attrDef;
	 /**
	  * Maps an attribute name to its widget (text field or combo box). drawTradingPartner replaces
	  * it as a whole, while the other draw methods add to it.
	  */
	 private Hashtable _ht = new Hashtable();
	    
	    
	 /**
	  * Which form is shown; onCreate reads it from the session, and onApply and closePopup branch
	  * on it.
	  */
	 private String _createType = "";
	 /**
	  * Adapter name read from the SDMAdapter property in onCreate; every service helper passes it
	  * to executeService.
	  */
	 private String _adapter = "";
	 /**
	  * Maps a property alias to its label. drawProp fills it for every property, hidden ones
	  * included, and onNavigate looks up the column label here.
	  */
	 public HashMap validValuesColumnName=new HashMap();
	 /**
	  * Title field of the note form. drawNotes assigns it and onApply reads it for AddNote and
	  * EditNote.
	  */
	 public CATTextField cattextfield1=null;
	 /**
	  * Owning window kept from the two-argument constructor.
	  */
	 private CATDialog mainDlg=null;
	 
	 // required text fields checked before apply
	 public Vector v=new Vector();
	 
	 /**
	  * Passes "CreateObject" to the CATUserDialog constructor along with the owner and name.
	  */
	 public CreateObjectController(CATDialog owningWindow, java.lang.String name){
	          super(owningWindow, name, "CreateObject");
	          mainDlg=owningWindow;
	}

     public CreateObjectController(){
			super();
	    }

		/**
		 * Dispatches on CREATE_TYPE. Each branch sets the frame title, fetches or reads the form
		 * data and draws it. A branch returns early, with no buttons, when its service call fails
		 * and yields null.
		 */
		public void onCreate(CATDialog dialog, CATNotification psourceObjectInfos, Object oclientData) throws Exception 
	    {
			// A null CREATE_TYPE makes the equals calls below throw, so the caller must set this
			// property before the dialog is created.
			_createType = (String) dialog.getSession().getProperty("CREATE_TYPE");
	           
	        CATMessageCatalog msgCatalog =  dialog.getSession().getMessageCatalog();	
		
	        _trace.traceText("CreateObjectController::onCreate CREATE_TYPE:" + _createType);
			// Must be read before any get...XML helper runs, because each helper passes _adapter
			// to the service.
			_adapter = SDMPropertyManager.getString("SDMAdapter");
            if (_createType.equals("AddContact")) {
                 _webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.addContactTitle"));
                String strXML = getAddContactXML(dialog.getSession());
                if (strXML == null)
                	return;
                Document doc = SDMWebServiceUtil.parseXml(strXML);
                 drawProp(dialog,doc);
            }
			else if (_createType.equals("EditContact")) {
                 _webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.editContactTitle"));
                 String strXML = getEditContactXML(dialog.getSession());
                 if (strXML == null)
                 	return;
                 Document doc = SDMWebServiceUtil.parseXml(strXML);
                 drawProp(dialog,doc);
            }
            else if (_createType.equals("AddAddress")) {
                _webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.addAddressTitle"));
            	String strXML = getAddAddressXML(dialog.getSession());
            	if (strXML == null)
            		return;
                Document doc = SDMWebServiceUtil.parseXml(strXML);
                drawProp(dialog,doc);
            }
	        else if (_createType.equals("AddContactAddress")) {
				_webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.addAddressTitle"));
	        	String strXML = getAddContactAddressXML(dialog.getSession());
	        	if (strXML == null)
	        		return;
				Document doc = SDMWebServiceUtil.parseXml(strXML);
                // The contact-address form keeps only the CDM_ADDRESS item of the reply, so it
                // uses its own draw method.
                drawPropAddAddrContact(doc);
	        }
			else if (_createType.equals("EditAddress")) {
				_webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.editAddressTitle"));
	        	String strXML = getEditAddressXML(dialog.getSession());
	        	if (strXML == null)
	        		return;
				Document doc = SDMWebServiceUtil.parseXml(strXML);
				drawProp(dialog,doc);
            }
	    else if (_createType.equals("EditTradingPartner")) {
				_webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails", "_webpartPropFrame.editTpTitle"));
				// Takes no service call here; the attribute definitions and values are already in
				// the session.
				drawTradingPartner(dialog);
			}
			else if (_createType.equals("AddNote")) {
				_webpartPropFrame.setTitle(msgCatalog.get("EditCompanyDetails",
						"_webpartPropFrame.addNoteTitle"));
				String strXML = getAddNoteXML(dialog.getSession());
				// The parsed reply is not used; the note form is drawn empty and its type defaults
				// to Alert.
				SDMWebServiceUtil.parseXml(strXML);
				drawNotes(null, null, null);
			}
			else if (_createType.equals("EditNote")) {
				_webpartPropFrame.setTitle(msgCatalog
						.get("EditCompanyDetails",
								"_webpartPropFrame.addNoteTitle"));
				String strXML = getEditNoteXML(dialog.getSession());
				if (strXML == null)
					return;
				Document doc = SDMWebServiceUtil.parseXml(strXML);
				// Reads the note fields from the Note elements of the reply.
				NodeList nl = doc.getDocumentElement().getElementsByTagName(
						"Note");
				int size = nl.getLength();
				String title = "", type = "", message = "";

				// With several Note elements the values of the last one win. With none, the three
				// values stay "", so the title and message are blank and the type falls back to
				// Alert in drawNotes.
				for (int index = 0; index < size; index++) {
					Element e = (Element) nl.item(index);
					title = e.getAttribute("Title");
					type = e.getAttribute("Type");
					message = e.getAttribute("Text");

				}
				drawNotes(title, type, message);
			} else {
				// An unknown type draws no fields, but the buttons below are still added.
				_trace.traceText("CreateObjectController ::onCreate :No create type found");
			}
	      
	     
	      

	      // The Apply and Cancel buttons are drawn for every create type, including an
	      // unrecognized one, unless the form could not be loaded.
	      drawButtons(dialog);
     }
	    
	    
	    /**
	     * Adds Apply (wired to onApply) in the first cell of _buttonframe and Cancel (wired to
	     * onCancel) beside it, with titles from the EditCompanyDetails catalog.
	     */
	    public void drawButtons(CATDialog dialog) {
	    	
	    	CATMessageCatalog msgCatalog = dialog.getSession().getMessageCatalog();
	        
	    	CATButton applyBtn = new CATButton(_buttonframe, "ApplyButton");
	        applyBtn.setTitle(msgCatalog.get("EditCompanyDetails", "applyButton.Title"));
	    	applyBtn.addCallback(applyBtn.getButtonActivatedNotification(), this, "onApply", null);
	    	
	    	_buttonframe.setConstraints(applyBtn, new GC(0, 0, 1, 1, 1, 1));

	        CATButton cancelBtn = new CATButton(_buttonframe, "CancelButton");
	        cancelBtn.setTitle(msgCatalog.get("EditCompanyDetails", "cancelButton.Title"));
	    	cancelBtn.addCallback(cancelBtn.getButtonActivatedNotification(), this, "onCancel", null);
	    	_buttonframe.setConstraints(cancelBtn, new GC(1, 0, 1, 1, 1, 1));
	    	
	    }
	    
	    
	    /**
	     * Every service helper shows the failure in the status bar and returns null when the
	     * service call throws CATServiceException; callers that draw from the reply stop on null.
	     */
	    public String getAddContactXML(CATSession session) {
	    	_trace.traceText("CreateObjectController::getAddContactXML");
		     
		     // Asks the service for the initial AddContactComponent form in STATE 3. The page is
		     // opened from CompanyEditPage.
		     Parameter[] params = new Parameter[4];
	    	 params[0] = new Parameter("page", "AddContactComponent");
	    	 params[1] = new Parameter("EVENT", "init");
	    	 params[2] = new Parameter("STATE","3");
	    	 params[3] = new Parameter("invokerPage", "CompanyEditPage");
	    	 try {
	 			String XMLresult = SDMWebServiceUtil.executeService(session,
	 					_adapter, params);
	 			_trace.traceText("CreateObjectController:: getAddContactXML XMLresult:" +XMLresult);
	 			return XMLresult;
	 		} catch( CATServiceException ce){
					LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
					return null;
			   }
	    }
	    
	    /**
	     * Builds the save request for an address. It sends five fixed parameters and then one
	     * parameter per criteria condition. Example: conditions on CITY and ZIP give 7 parameters,
	     * the last two named EditAddressComponent_e_CITY and EditAddressComponent_e_ZIP with their
	     * operands as values.
	     */
	    public String getAddAddressXML(CATSession session, PPRCriteria criteria) {
	    	_trace.traceText("CreateObjectController::getAddAddressXML");
	    	
	    	int numCondition = criteria.getNumConditions();
	    	_trace.traceText("numCondition:"+numCondition);
	    	
	    	// The array size must match the loop below, which fills indexes 5 to 5+numCondition-1.
	    	Parameter[] params = new Parameter[5 + numCondition];
		    params[0] = new Parameter("page", "AddAddressComponent");
	        params[1] = new Parameter("EditAddressComponent_EVENT", "saveaddress");
	        params[2] = new Parameter("EditAddressComponent_CLS_NAME", "CDM_ADDRESS");
	        params[3] = new Parameter("STATE", "3");
	        params[4] = new Parameter("EditAddressComponent_RETURN_URL","CompanyEditPage");
	        
	        for (int index = 0; index < numCondition; index++) {
				PPRCriteriaCondition cond = criteria.getConditionAt(index);
				_trace.traceText("condition:"+cond);
				
				params[5 + index] = new Parameter("EditAddressComponent_e_"
						+ cond.getAttributeName(), cond.getOperand());
			}

 			try {
 				String XMLresult = SDMWebServiceUtil.executeService(session,
 						_adapter, params);
 				_trace.traceText("CreateObjectController:: getAddAddressXML XMLresult:" +XMLresult);
 				return XMLresult;
 			} catch( CATServiceException ce){
 				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
 				return null;
 			}

	    }
	    
	    /**
	     * Fetches the initial edit-contact form for the contact whose link id is in the
	     * editContactObjid session property.
	     */
	    public String getEditContactXML(CATSession session) {
	    	_trace.traceText("CreateObjectController::getEditContactXML");
	    	
	    	// Sent as-is as CNT_TO_ORG_OBJID, so the code that opens this dialog must set
	    	// editContactObjid.
	    	String cntOrgObjId = (String) session.getProperty("editContactObjid");
	    	
	    	Parameter[] params = new Parameter[5];
            params[0] = new Parameter("page", "EditContactComponent");
            params[1] = new Parameter("EVENT","init");
            params[2] = new Parameter("STATE", "3");
            params[3] = new Parameter("invokerPage", "CompanyEditPage");
            params[4] = new Parameter("CNT_TO_ORG_OBJID",cntOrgObjId);

 			try {
 				String XMLresult = SDMWebServiceUtil.executeService(session,
 						_adapter, params);
 				_trace.traceText("CreateObjectController:: getEditContactXML XMLresult:" +XMLresult);
 				return XMLresult;
 			} catch( CATServiceException ce){
 				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
 				return null;
 			}

	    }
	    
	    /**
	     * Fetches the initial add-address form, opened from CEAddressesComponent on
	     * CompanyEditPage.
	     */
	    public String getAddAddressXML(CATSession session) {
	    	_trace.traceText("CreateObjectController::getAddAddressXML");
	     
	    	Parameter[] params = new Parameter[5];
	    	params[0] = new Parameter("page", "AddAddressComponent");
	        params[1] = new Parameter("EVENT", "init");
	        params[2] = new Parameter("STATE", "3");
	        params[3] = new Parameter("invokerComponent","CEAddressesComponent");
	        params[4] = new Parameter("invokerPage", "CompanyEditPage");

	 		try {
	 			String XMLresult = SDMWebServiceUtil.executeService(session,
	 					_adapter, params);
	 			_trace.traceText("CreateObjectController::getAddAddressXML XMLresult:" +XMLresult);
	 			return XMLresult;
	 		} catch( CATServiceException ce){
	 			LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
	 			return null;
	 		}
	      
	    }
	    
	    /**
	     * Like the add-address request, but names CEContactsComponent as the invoker and passes
	     * the contact link id from the CNT_TO_ORG_OBJID session property.
	     */
	    public String getAddContactAddressXML(CATSession session) {
	    	_trace.traceText("CreateObjectController::getAddContactAddressXML");
	     
	    	String cntOrgObjId = (String) session.getProperty("CNT_TO_ORG_OBJID");
			
	    	Parameter[] params = new Parameter[6];
	    	params[0] = new Parameter("page", "AddAddressComponent");
	        params[1] = new Parameter("EVENT", "init");
	        params[2] = new Parameter("STATE", "3");
	        params[3] = new Parameter("invokerComponent","CEContactsComponent");
	        params[4] = new Parameter("invokerPage", "CompanyEditPage");
	        params[5] = new Parameter("CNT_TO_ORG_OBJID",cntOrgObjId);
	       
        		
	 		try {
	 			String XMLresult = SDMWebServiceUtil.executeService(session,
	 					_adapter, params);
	 			_trace.traceText("CreateObjectController::getAddContactAddressXML XMLresult:" +XMLresult);
	 			return XMLresult;
	 		} catch( CATServiceException ce){
	 			LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
	 			return null;
	 		}
	      
	    }
	    
	    /**
	     * Fetches the edit-address form for the address whose id is in the OBJID session property,
	     * sent as ADDR_TO_ORG_OBJID.
	     */
	    public String getEditAddressXML(CATSession session) {
	    	_trace.traceText("CreateObjectController::getEditAddressXML");
	    	String objId = (String) session.getProperty("OBJID");
	    	_trace.traceText("CreateObjectController::getEditAddressXML objid "+objId);
	    	Parameter[] params = new Parameter[6];
            params[0] = new Parameter("page", "EditAddressComponent");
            params[1] = new Parameter("EVENT","init");
            params[2] = new Parameter("STATE", "3");
            params[3] = new Parameter("invokerComponent", "CEAddressesComponent");
            params[4] = new Parameter("invokerPage","CompanyEditPage");
            params[5] = new Parameter("ADDR_TO_ORG_OBJID",objId);

 			try {
 				String XMLresult = SDMWebServiceUtil.executeService(session,
 						_adapter, params);
 				_trace.traceText("CreateObjectController::getEditAddressXML XMLresult:" +XMLresult);
 				return XMLresult;
 			} catch( CATServiceException ce){
 				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
 				return null;
 			}

	    }
	    /**
	     * Requests the add event of EditNotesPopupPage in STATE 1. Unlike the contact and address
	     * requests, it sends both "page" and "Page".
	     */
	    public String getAddNoteXML(CATSession session) {
			_trace.traceText("CreateObjectController::getAddNoteXML");

			Parameter[] params = new Parameter[5];
			params[0] = new Parameter("page", "EditNotesPopupPage");
			params[1] = new Parameter("Page", "CompanyEditPage");
			params[2] = new Parameter("EVENT", "add");
			params[3] = new Parameter("STATE", "1");
			params[4] = new Parameter("invokedComponent", "EditNotesComponent");

			try {
				String XMLresult = SDMWebServiceUtil.executeService(session,
						_adapter, params);
				_trace.traceText("CreateObjectController:: getAddNoteXML XMLresult:"
						+ XMLresult);
				return XMLresult;
			} catch (CATServiceException ce) {
				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
				return null;
			}

		}
	    /**
	     * Requests the edit event for the note named by the selection session property. The same
	     * selection value is passed through unchanged.
	     */
	    public String getEditNoteXML(CATSession session) {
			_trace.traceText("CreateObjectController::getEditNoteXML");
			String objId = (String) session.getProperty("selection");
			_trace
					.traceText("CreateObjectController::getEditNoteXML selection "
							+ objId);
			Parameter[] params = new Parameter[6];
			params[0] = new Parameter("page", "EditNotesPopupPage");
			params[1] = new Parameter("Page", "CompanyEditPage");
			params[2] = new Parameter("EVENT", "edit");
			params[3] = new Parameter("STATE", "1");
			params[4] = new Parameter("selection", objId);
			params[5] = new Parameter("invokedComponent", "EditNotesComponent");

			try {
				String XMLresult = SDMWebServiceUtil.executeService(session,
						_adapter, params);
				_trace.traceText("CreateObjectController:: getEditNoteXML XMLresult:"
						+ XMLresult);
				return XMLresult;
			} catch (CATServiceException ce) {
				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
				return null;
			}

		}
	    
	    /**
	     * Save request for a new contact. It mirrors the address save: five fixed
	     * EditContactComponent parameters, then one EditContactComponent_e_<attribute> parameter
	     * per criteria condition.
	     */
	    public String getAddContactXML(CATSession session, PPRCriteria criteria) {
	    	_trace.traceText("CreateObjectController::getAddContactXML");
	    	
	    	int numCondition = criteria.getNumConditions();
	    	
	    	_trace.traceText("numCondition:"+numCondition);
	    	
	    	Parameter[] params = new Parameter[5 + numCondition];
	    	params[0] = new Parameter("page", "AddContactComponent");
	        params[1] = new Parameter("EditContactComponent_EVENT", "savecontact");
	        params[2] = new Parameter("EditContactComponent_CLS_NAME", "CDM_CONTACT" );
	        params[3] = new Parameter("STATE","3");
	        params[4] = new Parameter("EditContactComponent_RETURN_URL","CompanyEditPage");  
	        
	        for (int index = 0; index < numCondition; index++) {
				PPRCriteriaCondition cond = criteria.getConditionAt(index);
				_trace.traceText("condition:"+cond);
				
				params[5 + index] = new Parameter("EditContactComponent_e_"
						+ cond.getAttributeName(), cond.getOperand());
			}  

 			try {
 				String XMLresult = SDMWebServiceUtil.executeService(session,
 						_adapter, params);
 				_trace.traceText("CreateObjectController:: getAddContactXML XMLresult:" +XMLresult);
 				return XMLresult;
 			} catch( CATServiceException ce){
 				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
 				return null;
 			}
	    }

	    /**
	     * Save request for one trading-partner row. partnerType picks the component and class
	     * names, and every row-specific name is prefixed with that component.
	     */
	    public String getModifiedTradingPartnerXML(CATSession session, PPRCriteria criteria,String event,String partnerType,String selectedRow,String rowObjId ) {
	    	_trace.traceText("CreateObjectController::getModifiedTradingPartnerXML");
	    	
	    	int numCondition = criteria.getNumConditions();
	    	_trace.traceText("numCondition:"+numCondition);
	    	
	    	String logicalClass = "";
	    	 String dbClass = "";
	    	 String invokedComponent = "";
	    	 
	    	 // Compared ignoring case. A value other than Manufacturers or Suppliers leaves all
	    	 // three names empty, so the prefixed parameter names start with "_".
	    	 if(partnerType.equalsIgnoreCase("Manufacturers")){
	   	         logicalClass = "QML5";
	   	         dbClass = "CDM_QML5";
	   	         invokedComponent="CEManufacturersComponent";
	   	  }
	   	  
	   	  if(partnerType.equalsIgnoreCase("Suppliers")){
	   	         logicalClass = "QSL5";
	   	         dbClass = "CDM_QSL5";
	   	         invokedComponent="CESuppliersComponent";
	   	  }
	    	
	    	// Nine fixed parameters plus one per condition; the loop fills indexes from 9 up.
	    	Parameter[] params = new Parameter[9 + numCondition];
	    	params[0] = new Parameter("page", "CompanyEditPage");
	        params[1] = new Parameter(invokedComponent+"_EVENT", "dosave");
	        params[2] = new Parameter("STATE", "1");
	        params[3] = new Parameter(invokedComponent+"_CLS_NAME", logicalClass);
	        params[4] = new Parameter(invokedComponent+"_CLSDBNAME","CDM_ORGANIZATION");
	        params[5] = new Parameter(invokedComponent+"_CLS_DBNAME", dbClass);
	        params[6] = new Parameter(invokedComponent+"_INVOKER_PAGE", "CompanyEditPage");
	        params[7] = new Parameter("invokedComponent", invokedComponent);
	        // Row key is "o_" + row + "_" + object id. Example: row "2" and id "A7" give o_2_A7.
	        params[8] = new Parameter(invokedComponent+"_row_selection", "o_"+selectedRow+"_"+rowObjId);
	       
	        // Condition names also carry the row. Example: component CESuppliersComponent, row 2
	        // and attribute SCORE give CESuppliersComponent_e_2_SCORE.
	        for (int index = 0; index < numCondition; index++) {
				PPRCriteriaCondition cond = criteria.getConditionAt(index);
				_trace.traceText("condition:"+cond);
				params[9 + index] = new Parameter(invokedComponent+"_e_"+selectedRow+"_"
						+ cond.getAttributeName(), cond.getOperand());
			}

 			try {
 				String XMLresult = SDMWebServiceUtil.executeService(session,
 						_adapter, params);
 				_trace.traceText("CreateObjectController:: getModifiedTradingPartnerXML XMLresult:" +XMLresult);
 				return XMLresult;
 			} catch( CATServiceException ce){
 				LCAJDialogUtils.showStatusMessage(this,new Message(ce.toString(),2));
 				return null;
 			}
	    }
	    
	    /**
	     * Turns each XDProperty under each XDItem into a labelled input. Properties that are
	     * editable and not system get a widget; the rest only get an entry in
	     * validValuesColumnName. The new definition replaces _attrDef at the end.
	     */
	    public void drawProp(CATDialog dialog,Document doc) {
	    	PPRAttributesDefinition def = null;
		    dialog.getSession();
		    CATSession session=CATSession.getCurrentSession();
		       
	        Element docElement = doc.getDocumentElement();
	        CATMessageCatalog msgCatalog =  dialog.getSession().getMessageCatalog();	
	       
	        // retrieve some element attributes
	       
	        NodeList items = docElement.getElementsByTagName("XDItem");
	        def = new PPRAttributesDefinition();
	        
	        // Row counter shared across all items. It starts at 1 and is never reset, so
	        // properties of later items go on rows below earlier ones.
	        int xinc =1;
	            
	         for(int i=0;i<items.getLength();i++) {
	        	   
	            Element el = (Element) items.item(i);
	            String formLabel = el.getAttribute("formLabel");
	            _trace.traceText("CreateObjectController getFrmClassNameFromXml ::formLabel:"+formLabel);
	            String clsname = el.getAttribute("clsname");
	            _trace.traceText("CreateObjectController getFrmClassNameFromXml ::clsName:"+clsname);
	            // Collects XDProperty descendants of this item, not just direct children.
	            NodeList nlProps = el.getElementsByTagName("XDProperty");
	            
	           
	            // nodelist for property
	            int nlPropsLen = nlProps.getLength();
	            _trace.traceText("CreateObjectController nodelist length :"+nlPropsLen);
	             
	            for(int propsIdx=0;propsIdx<nlPropsLen;propsIdx++)
	            {
		            // add field
		            Element prop=(Element)nlProps.item(propsIdx);
		            String label = prop.getAttribute("label");
		            _trace.traceText("CreateObjectController label :"+label);
		            // set attributes
		            String itemName = prop.getAttribute("alias");
		            String itemDisplayType=prop.getAttribute("displayType");
		            String isReq=prop.getAttribute("isRequired");
		            String isUP=prop.getAttribute("isUnderPointer");
		            String isEditable=prop.getAttribute("isEditable");
		            String isSystem=prop.getAttribute("isSystem");
		            String hasVV=prop.getAttribute("hasValidValues");
		            String value=prop.getAttribute("value");
		            String isPK=prop.getAttribute("isPrimaryKey");
		            
	
		            _trace.traceText("CreateObjectController: drawProp: alias "+itemName);
		            _trace.traceText("CreateObjectController: drawProp: label "+label);
		            // Stored before the editability test, so hidden properties are also in the
		            // map.
		            validValuesColumnName.put(itemName, label);
		            
		            // display if isEditable =true and isSystem =false
		            if(isEditable.equals("true") && isSystem.equals("false")){
			            	
		            _trace.traceText("CreateObjectController:: drawProp label:"+label);
		        
		            // The label's name and its row both come from xinc, which keeps label names
		            // unique across items.
		            CATLabel lblTitle = new CATLabel(_propFrame, "Label" + xinc, 3);
		            lblTitle.setTitle(label);
		            _propFrame.setConstraints(lblTitle, new GC(1, xinc,1, 1, 1, 0));
	
		            if(itemDisplayType.equals("BOOLEAN"))
		            {
		            
		            	 // Registers the attribute with type 3 for combo boxes; text fields below
		            	 // use type 0.
		            	 def.add(new PPRAttributeDefinition(new PPRNLSString(itemName, label),3));
		            	 CATComboBox catCombo = new CATComboBox(_propFrame, itemName);
		             
		            	 // Offers YES, NO and None with localized display names. An empty or
		            	 // missing value selects None.
		            	 PPRNLSString []booleanVal=new PPRNLSString[3];
		                
		            	 booleanVal[0]=new PPRNLSString("YES",msgCatalog.get("EditCompanyDetails", "genCatCombobox.Item1"));
		            	 booleanVal[1]=new PPRNLSString("NO",msgCatalog.get("EditCompanyDetails", "genCatCombobox.Item2"));
		            	 booleanVal[2]=new PPRNLSString("None",msgCatalog.get("EditCompanyDetails", "genCatCombobox.Item3"));
		                
		            	 PPRComboBoxUtils.fillComboBox(catCombo,booleanVal);
		            	 // insert value for combo box
	                        if(value!=null && !value.equals("")){
	                        	PPRComboBoxUtils.selectInComboBox(catCombo, value);
	                        }
	                        else
	                        {
	                        	PPRComboBoxUtils.selectInComboBox(catCombo, "None");
	                        }
		            	
		                _propFrame.setConstraints(catCombo, new GC(2, xinc,1, 1, 1, 0));
		                _ht.put(itemName,catCombo);
		            }
		            else
		            { 
		                def.add(new PPRAttributeDefinition(new PPRNLSString(itemName, label),0));
		                CATTextField txtVal = new CATTextField(_propFrame, itemName);
		                _ht.put(itemName, txtVal);
		                
		                // A text field is required when it is flagged required or primary key
		                // (ignoring case), and is not under a pointer. Required fields go into v,
		                // which onApply checks for empty text.
		                if((isReq.equals("true") && isUP.equals("false"))|| (isPK.equalsIgnoreCase("true") 
											&&	isUP.equals("false"))){
		                	v.add(txtVal);
		                	txtVal.setExpectedFormat(".");
		                }
		                // getAttribute returns "" for a missing attribute, so an absent value
		                // leaves the field empty.
		                if(value!=null) {
		                    txtVal.setText(value);
		                }
		                _propFrame.setConstraints(txtVal, new GC(2, xinc,1, 1, 1, 0));
		             
		                // Adds a link in the third column that opens the valid-values picker. The
		                // link carries the form, the class and the text field's path, so
		                // onNavigate knows which field to fill.
		                if(hasVV.equals("true")){
		                	_trace.traceText("CreateObjectController:: drawProp ValidValues: hasValidValues : "+hasVV);
		                	_trace.traceText("CreateObjectController:: drawProp ValidValues: formLabel : "+formLabel);
		                	_trace.traceText("CreateObjectController:: drawProp ValidValues: clsname : "+clsname);
		                	CATLink navigateLink = new CATLink(_propFrame, "Link"+xinc);
		                	navigateLink.setImage("popup.gif");
		                	navigateLink.setTooltip(session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));
		                	String strPath = txtVal.getPath();
		                	_trace.traceText("CreateObjectController:: drawProp ValidValues: path : "+strPath);
		                	Hashtable navigateParams = new Hashtable();
				    		navigateParams.put("form", formLabel);
				    		navigateParams.put("class", clsname);
				    		navigateParams.put("path", strPath);
				    		// The Hashtable is handed to onNavigate as its userData argument.
				    		navigateLink.addCallback(navigateLink.getNavigateNotification(),this, "onNavigate", navigateParams);
				    		_propFrame.setConstraints(navigateLink, new GC(3, xinc,1, 1, 1, 0));
		                }
		            }
		      }
		         // Incremented for every property, shown or not, so hidden properties leave empty
		         // rows. Example: if the first property is system and the second is shown, the
		         // second lands on row 2.
		         xinc++;
	                
	                   
	         }
	         }
	             
	          // Replaces the previous definition. Widgets already in _ht from an earlier form are
	          // not removed.
	          _attrDef =def;
	          
	          _trace.traceText("Jordan : "+v);
	          
	    }
	    
	    /**
	     * Draws only the properties of XDItems whose clsname is CDM_ADDRESS. It uses the same
	     * display rules as drawProp with three differences: rows follow the property index, the
	     * Boolean choices are not localized, and required fields are not added to v.
	     */
	    public void drawPropAddAddrContact(Document doc) {
	    	
	    	PPRAttributesDefinition def = null;
		    CATSession session=CATSession.getCurrentSession();
		       
	        Element docElement = doc.getDocumentElement();
	        	   
	        NodeList items = docElement.getElementsByTagName("XDItem");
	        int noOfItems = items.getLength();
	        for(int itemsIdx=0;itemsIdx<noOfItems;itemsIdx++){
	        	
	        	 Element el = (Element) items.item(itemsIdx);
	             String clsname = el.getAttribute("clsname");
	             String formLabel = el.getAttribute("formLabel");
	             // Items of any other class are skipped entirely, so if none is CDM_ADDRESS the
	             // form stays empty and _attrDef keeps its previous value.
	             if(clsname.equals(("CDM_ADDRESS"))){
	            	 NodeList nlProps = el.getElementsByTagName("XDProperty");
		             // nodelist for property
		             int nlPropsLen = nlProps.getLength();
		            
		             // A fresh definition for each matching item. With several CDM_ADDRESS items
		             // only the last one's definition reaches _attrDef, though all their widgets
		             // stay in _ht.
		             def = new PPRAttributesDefinition();
	            
			           
			         for(int propsIdx=0;propsIdx<nlPropsLen;propsIdx++)
			         {
				         // add field
				         Element prop=(Element)nlProps.item(propsIdx);
				         String label = prop.getAttribute("label");
					     // set attributes
					     String itemName = prop.getAttribute("alias");
				         String itemDisplayType=prop.getAttribute("displayType");
				         String isReq=prop.getAttribute("isRequired");
				         String isUP=prop.getAttribute("isUnderPointer");
				         String isEditable=prop.getAttribute("isEditable");
				         String isSystem=prop.getAttribute("isSystem");
				         String hasVV=prop.getAttribute("hasValidValues");
				         String value=prop.getAttribute("value");
				         
				        
			     	 
				     	// display if isEditable =true and isSystem =false
				     	if(isEditable.equals("true") && isSystem.equals("false")){
				     		 _trace.traceText("CreateObjectController:: drawProp label:"+label);
	            	        
				     		// Row and widget names follow propsIdx, so hidden properties leave
				     		// gaps and a second matching item reuses the same rows.
				     		CATLabel lblTitle = new CATLabel(_propFrame, "Label" + propsIdx, 3);
				     		lblTitle.setTitle(label);
				     		_propFrame.setConstraints(lblTitle, new GC(1, propsIdx,1, 1, 1, 0));
	            	          
				     		if(itemDisplayType.equals("BOOLEAN"))
				     		{
	            	             
				     			def.add(new PPRAttributeDefinition(new PPRNLSString(itemName, label),3));
				     			CATComboBox catCombo = new CATComboBox(_propFrame, itemName);
	            	               
				     			PPRNLSString []booleanVal=new PPRNLSString[3];
				     			// Plain Yes/No/None values without catalog display names; an empty
				     			// value selects None.
				     			booleanVal[0]=new PPRNLSString("Yes");
				     			booleanVal[1]=new PPRNLSString("No");
				     			booleanVal[2]=new PPRNLSString("None");
	            	                
				     			PPRComboBoxUtils.fillComboBox(catCombo,booleanVal);
	            		           // insert value for combo box
				     			if(value!=null && !value.equals("")){
	                        		     PPRComboBoxUtils.selectInComboBox(catCombo, value);
				     			}
				     			else{
				     				 PPRComboBoxUtils.selectInComboBox(catCombo, "None");
				     			}
				     			_propFrame.setConstraints(catCombo, new GC(2,propsIdx,1, 1, 1, 0));
				     			_ht.put(itemName,catCombo);
			     			}
				     		else	
				     		{
				     			def.add(new PPRAttributeDefinition(new PPRNLSString(itemName, label),0));
	                            CATTextField txtVal = new CATTextField(_propFrame, itemName);
				     			_ht.put(itemName, txtVal);
	                            // Only the expected format marks a required field here. Since it
	                            // is not added to v, onApply's empty-field check does not cover
	                            // this form.
	                            if(isReq.equals("true") && isUP.equals("false")){
	                                txtVal.setExpectedFormat(".");
	                            }
	                            if(value!=null) {
	                                txtVal.setText(value);
	                            }
				     			_propFrame.setConstraints(txtVal, new GC(2, propsIdx,1, 1, 1, 0));
	                            if(hasVV.equals("true")){
	                                _trace.traceText("CreateObjectController:: drawProp ValidValues:");
	                                CATLink navigateLink = new CATLink(_propFrame, "Link"+propsIdx);
	                                navigateLink.setImage("popup.gif");
	                                navigateLink.setTooltip(session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));
	                                String strPath = txtVal.getPath();
	                                Hashtable navigateParams = new Hashtable();
	                                navigateParams.put("form", formLabel);
	                                navigateParams.put("class", clsname);
	                                navigateParams.put("path", strPath);
	                                navigateLink.addCallback(navigateLink.getNavigateNotification(),this, "onNavigate", navigateParams);
	                                _propFrame.setConstraints(navigateLink, new GC(3, propsIdx,1, 1, 1, 0));
		                   }
	               }
	            
					}
				   
			   }
			
			    // Runs once for each matching item.
			    _attrDef =def;
		     
			
	   }
	   }
	        
		}
	    
	    /**
	     * Draws the fixed note form: a Title text field, a Type combo box and a Message text
	     * field. Their attribute names TITLE, TYPE and TEXT are registered in both _ht and the
	     * definition.
	     */
	    public void drawNotes(String title, String type, String message) {

			_trace.traceText("CreateObjectController::drawNotes");
			PPRAttributesDefinition attrDef = new PPRAttributesDefinition();
			CATLabel lblTitle = new CATLabel(_propFrame, "TitleLabel",
					3);
			lblTitle.setTitle("Title");
			_propFrame.setConstraints(lblTitle, new GC(0, 0, 1, 1, 1,
					0));
			// Kept in a field because onApply checks this title before closing a note form.
			cattextfield1 = new CATTextField(_propFrame, "TITLE");
			_propFrame.setConstraints(cattextfield1, new GC(1, 0, 1, 1, 1,
					0));
			attrDef
            .add(new PPRAttributeDefinition(new PPRNLSString(
                    "TITLE", "TITLE"),
                    0));
			_ht.put("TITLE", cattextfield1);
			
			// A null title (the AddNote case) leaves the field empty.
			if (title != null) 
				cattextfield1.setText(title);
			
			CATLabel TypeLabel = new CATLabel(_propFrame, "TypeLabel",
					3);
			TypeLabel.setTitle("Type");
			_propFrame.setConstraints(TypeLabel, new GC(0, 2, 1, 1, 1,
					0));
			CATComboBox catCombo = new CATComboBox(_propFrame, "TYPE");

			_propFrame.setConstraints(catCombo, new GC(1, 2, 1, 1, 1, 0));
			attrDef
			.add(new PPRAttributeDefinition(new PPRNLSString(
					"TYPE", "TYPE"),
					0));
			_ht.put("TYPE", catCombo);
			// Only Alert and Standard are offered. A null or empty type selects Alert.
			PPRNLSString[] typeNotes = new PPRNLSString[2];
			typeNotes[0] = new PPRNLSString("Alert");
			typeNotes[1] = new PPRNLSString("Standard");

			PPRComboBoxUtils.fillComboBox(catCombo, typeNotes);

			
			// insert value for combo box
			if (type != null && !type.equals("")) {
				PPRComboBoxUtils.selectInComboBox(catCombo, type);
			} else {
				PPRComboBoxUtils.selectInComboBox(catCombo, "Alert");
			}
			CATLabel messageLabel = new CATLabel(_propFrame, "MessageLabel",
					3);
			messageLabel.setTitle("Message");
			_propFrame.setConstraints(messageLabel, new GC(0, 4, 1, 1, 1,
					0));
			CATTextField messageText = new CATTextField(_propFrame, "TEXT");
			// Same grid row scheme as the fields above, with a different last GC value for the
			// message field.
			_propFrame.setConstraints(messageText, new GC(1, 4, 1, 1, 1,3));
			attrDef
            .add(new PPRAttributeDefinition(new PPRNLSString(
                    "TEXT", "TEXT"),
                    0));
			_ht.put("TEXT", messageText);
			if (message != null) {
				messageText.setText(message);
			}

			// Replaces any earlier definition, so the criteria contain exactly TITLE, TYPE and
			// TEXT.
			_attrDef = attrDef;

		}

	    /**
	     * Lays out the trading-partner attributes from the session in two side-by-side frames.
	     * Read-only attributes become plain labels. The other attributes become a text field
	     * (String value) or a combo box (String[] value) and are the only ones entered in the new
	     * _ht and _attrDef.
	     */
	    public void drawTradingPartner(CATDialog dialog) {
	    	 PPRAttributesDefinition def = new PPRAttributesDefinition();
	    	 // Two child frames in columns 0 and 1 of _propFrame hold the even- and odd-indexed
	    	 // attributes.
	    	 CATFrame propFrame=new CATFrame(_propFrame,"lblprop");
	    	 _propFrame.setConstraints(propFrame, new GC(0,0, 1, 1, 1, 0));
	    	 CATFrame propFrame1=new CATFrame(_propFrame,"lblprop1");
	    	 _propFrame.setConstraints(propFrame1, new GC(1,0, 1, 1, 1, 0));
	    	
	    	 Hashtable attributeValue=null;
	    	 Hashtable ht=new Hashtable();
	    	 ArrayList attributeValues=null;
	    	 dialog.getSession();
		     CATSession session=CATSession.getCurrentSession();
		 	
		 	// Both session properties must be set by the code that opens the editor; without the
		 	// definition the form is empty and _ht and _attrDef are cleared.
		 	PPRAttributesDefinitionIF pprAttrDef = (PPRAttributesDefinitionIF) session.getProperty("TRADINGPARTNER_PPRATTRIBUTES");
	     	// Maps an attribute's internal name to an ArrayList. Element 0 is its editability
	     	// marker and element 1 its value, either a String or a String[].
	     	attributeValue = (Hashtable) session.getProperty("TRADINGPARTNER_ATTRIBUTEVALUE");
	        PPRNLSString pprNlsString = null;
	        String displayName = "";
	        String isEditable = ""; 
	        String labelTitle="";
	        
	        if(pprAttrDef!=null){
	        for (int i = 0; i < pprAttrDef.getAttributesCount(); i++) {
	        	_trace.traceText("attributes ::"+pprAttrDef.getAttributeName(i).getNLSName(session));
	        	 pprNlsString = pprAttrDef.getAttributeName(i);
	        	 displayName = pprNlsString.getNLSName(session);
	        	 labelTitle=displayName+":";
	        	 _trace.traceText("attributes internal name::"+pprAttrDef.getAttributeName(i).getInternalName());
	             // Every attribute in the definition needs an entry here; the list is read without
	             // a null check.
	             attributeValues = (ArrayList)attributeValue.get(pprAttrDef.getAttributeName(i).getInternalName());             
	             isEditable = (String) attributeValues.get(0);
	             _trace.traceText("isEditable::"+isEditable);
	             String labeltxt = "labeltxt"+i;
	             String lblTitle = "labelTxtProp"+i;
	             _trace.traceText("labeltxt"+labeltxt);
	                   // even attributes go to the left frame, odd ones to the right frame
	                   if(i%2 ==0){
	                	   // Row within the left frame. Example: i = 0, 2, 4 give rows 0, 1, 2.
	                	   int y = (i-i/2);
		                   CATLabel title = new CATLabel(propFrame, labeltxt,3);
		                   _trace.traceText("x="+0+"y="+y);
		                   propFrame.setConstraints(title, new GC(0, y,1, 1, 1, 0));
		                   _trace.traceText("lblTitle :: "+labelTitle);
	                       title.setTitle(labelTitle);
	                       // A case-insensitive match on "isEditable:=NO" shows the value as a
	                       // label. Such attributes are left out of def and ht, so they are not
	                       // sent on apply.
	                       if(isEditable.equalsIgnoreCase("isEditable:=NO")){
	                    	   CATLabel labelVal = new CATLabel(propFrame,lblTitle);
	                    	   _trace.traceText("x="+1+"y="+y);
		                       propFrame.setConstraints(labelVal, new GC(1, y,1, 1, 1, 0));
		                       _trace.traceText("lblValue :: "+attributeValues.get(1).toString());
		                       labelVal.setTitle(attributeValues.get(1).toString());
	                       }
	                       else if (attributeValues.get(1) instanceof String) {
			      	    	   CATTextField textVal= new CATTextField(propFrame, "TxtProp"+i);
			      	    	   _trace.traceText("x="+1+"y="+y);
				        	   propFrame.setConstraints(textVal, new GC(1, y,1, 1, 1, 0));
				        	   // Limits the field to 3 characters on both sides of the form.
				        	   textVal.setMaxLength(3);
				               textVal.setText(attributeValues.get(1).toString());
				               _trace.traceText("textValue :: "+attributeValues.get(1).toString());
				               def
		                       .add(new PPRAttributeDefinition(
		                               new PPRNLSString(pprAttrDef
		                                       .getAttributeName(
		                                       i)
		                                       .getInternalName(),
		                                       pprAttrDef
		                                               .getAttributeName(
		                                               		i)
		                                               .getNLSName(session)),
		                               0));
		                	       ht.put(pprAttrDef.getAttributeName(i).getInternalName(), textVal);       
			                }
	                       else if (attributeValues.get(1) instanceof String[]) {
	                    	   // The last array element is the current value; all earlier elements
	                    	   // are the choices.
	                    	   String[] vValues = (String[]) attributeValues.get(1);
	                    	   CATComboBox combo= new CATComboBox(propFrame, "ComboBox"+i);
	                    	   _trace.traceText("x="+1+"y="+y);
			        	       propFrame.setConstraints(combo, new GC(1, y,1, 1, 1, 0));
			        	       def
			                   .add(new PPRAttributeDefinition(
			                          new PPRNLSString(pprAttrDef
			                                  .getAttributeName(i)
			                                  .getInternalName(),
			                                  pprAttrDef
			                                          .getAttributeName(i)
			                                          .getNLSName(session)),
			                          0));
			        	       ht.put(pprAttrDef.getAttributeName(i).getInternalName(), combo);
			                   	// Stops before the last element. Example: {"A","B","C"} adds A and
			                   	// B as items and then selects "C".
			                   	for(int j=0;j<vValues.length-1;j++){
			                       	_trace.traceText("Combo values :: "+vValues[j].toString());
			                		combo.addItem(vValues[j].toString());
			                	}
			                	_trace.traceText("CreateObjectController drawTradingPartner vValues[vValues.length-1].toString() : "+vValues[vValues.length-1].toString());
			                	combo.setSelection(vValues[vValues.length-1].toString());
			                   }
	                   }
	                   else{
		                   // Row within the right frame. Example: i = 1, 3, 5 give rows 0, 1, 2,
		                   // so each odd attribute sits level with the even one before it.
		                   int y = (i-(i/2+1)); 	  
		                   _trace.traceText("x="+4+"y="+y);
		                   CATLabel title = new CATLabel(propFrame1, labeltxt,3);	                      
		                   propFrame1.setConstraints(title, new GC(0, y,1, 1, 1, 0));  
		                   _trace.traceText("lblTitle :: "+labelTitle);
	                       title.setTitle(labelTitle);
	                       if(isEditable.equalsIgnoreCase("isEditable:=NO")){
	                    	   CATLabel labelVal = new CATLabel(propFrame1,lblTitle);
	                    	   _trace.traceText("x="+5+"y="+y);
		                       propFrame1.setConstraints(labelVal, new GC(1, y,1, 1, 1, 0));
		                       _trace.traceText("lblValue :: "+attributeValues.get(1).toString());
		                       labelVal.setTitle(attributeValues.get(1).toString());
	                       }
	                       else if (attributeValues.get(1) instanceof String) {
			      	    	   CATTextField textVal= new CATTextField(propFrame1, "TxtProp"+i);
			      	    	   _trace.traceText("x="+5+"y="+y);
				        	   propFrame1.setConstraints(textVal, new GC(1, y,1, 1, 1, 0));
				        	   textVal.setMaxLength(3);
				               _trace.traceText("textValue :: "+attributeValues.get(1).toString());
				               def
		                       .add(new PPRAttributeDefinition(
		                               new PPRNLSString(pprAttrDef
		                                       .getAttributeName(
		                                       i)
		                                       .getInternalName(),
		                                       pprAttrDef
		                                               .getAttributeName(
		                                               		i)
		                                               .getNLSName(session)),
		                               0));
		                	       ht.put(pprAttrDef.getAttributeName(i).getInternalName(), textVal);  
		                	       textVal.setText(attributeValues.get(1).toString());
		                    
			                }
	                       else if (attributeValues.get(1) instanceof String[]) {
	                    	   // Same layout as the left frame, but the selection is taken from
	                    	   // the last element differently, as below.
	                    	   String[] vValues = (String[]) attributeValues.get(1);
	                    	   CATComboBox combo= new CATComboBox(propFrame1, "ComboBox"+i);
	                    	   _trace.traceText("x="+5+"y="+y);
			        	       propFrame1.setConstraints(combo, new GC(1, y,1, 1, 1, 0));
			        	       def
			                   .add(new PPRAttributeDefinition(
			                          new PPRNLSString(pprAttrDef
			                                  .getAttributeName(i)
			                                  .getInternalName(),
			                                  pprAttrDef
			                                          .getAttributeName(i)
			                                          .getNLSName(session)),
			                          0));
			        	       ht.put(pprAttrDef.getAttributeName(i).getInternalName(), combo);
			                 	for(int j=0;j<vValues.length-1;j++){
			                       	_trace.traceText("Combo values :: "+vValues[j].toString());
			                		combo.addItem(vValues[j].toString());
			                	}
			                	_trace.traceText("CreateObjectController drawTradingPartner vValues[vValues.length-1].substring(vValues[vValues.length-1].indexOf(\":=\")+1) : "+vValues[vValues.length-1].substring(vValues[vValues.length-1].indexOf(":=")+1));
			                	_trace.traceText("CreateObjectController drawTradingPartner vValues[vValues.length-1].substring(vValues[vValues.length-1].indexOf(\":=\")+2) : "+vValues[vValues.length-1].substring(vValues[vValues.length-1].indexOf(":=")+2));
			                	// Selects the text of the last element starting one character
			                	// after where ":=" begins. If ":=" is absent, indexOf returns -1
			                	// and the whole string is used.
			                	combo.setSelection(vValues[vValues.length-1].substring(vValues[vValues.length-1].indexOf(":=")+1));
			                 }	                     
	                   }

	        	}
	            
	            }
	            // Replaces _ht as a whole, so only editable trading-partner widgets are turned
	            // into criteria.
	            _ht = ht;
		        _attrDef = def;
	    	
	    }
	    
	    /**
	     * Closes the dialog by unstacking its document. It sets no session properties, so
	     * EVENTHANDLED and RESULT keep whatever values they had.
	     */
	    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	    {
			      
		  CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		  docMgr.unstack();
		      
		      
	        
	     }
	        
	    /**
	     * Builds criteria from the current widgets, blocks the apply if a required field is empty,
	     * and records the handled event in EVENTHANDLED. Contact, contact-address and
	     * trading-partner saves call the service here. Every other type stores the criteria under
	     * Criteria and closes, leaving the save to whoever reads those properties.
	     */
	    public void onApply(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	    {
			_trace.traceText("CreateObjectController::onApply!");

			// Built before validation, so an apply blocked by an empty field has still read every
			// widget.
			PPRCriteria criteria = new EditCompanyUtils()
					.getCriteria(_attrDef, _ht);
			
				// Checks only the fields drawProp put in v. The first empty one shows the
				// validation message and the dialog stays open.
				for(int i=0;i<v.size();i++){
					CATTextField tField=(CATTextField)v.elementAt(i);
				   CATMessageCatalog msgCatalog =  iDialog.getSession().getMessageCatalog();
				 if(tField.getText().equals("")){
					   String msgApply = msgCatalog.get("NewCompany","frmCompanyDetails.validationError");
					   LCAJDialogUtils.showStatusMessage(iDialog,new Message(msgApply,0));
					   return; 
				   }
			  }
				
				// These address, contact-edit and note branches only mark the event; the criteria
				// are stored by the shared block at the end.
				if (_createType.equals("AddAddress")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"AddAddress");
				} else if (_createType.equals("EditAddress")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"EditAddress");
				} else if (_createType.equals("AddContact")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"AddContact");
					// Sends the contact save now; closePopup closes the dialog only when the reply
					// holds no error.
					closePopup(getAddContactXML(iDialog.getSession(), criteria),
							iDialog);
				}
				else if(_createType.equals("EditContact")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED", "EditContact");
				}
				else if (_createType.equals("AddContactAddress")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"AddContactAddress");
					// The contact's new address goes through the address save request, built from
					// the fields of the CDM_ADDRESS item.
					closePopup(
							getAddAddressXML(iDialog.getSession(), criteria), iDialog);
				}else if (_createType.equals("AddNote")){
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"AddNote");
				}else if (_createType.equals("EditNote")){
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED",
							"EditNote");
				} else if (_createType.equals("EditTradingPartner")){
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("EVENTHANDLED", "EditTradingPartner");
					iDialog.getSession();
					// Partner type, row and row object id must be in the session; they pick the
					// component and build the row-specific parameter names.
					String partnerType = (String)CATSession.getCurrentSession().getProperty("TRADINGPARTNER_PARTNERTYPE");
					
					iDialog.getSession();
					String selectedRow = (String)CATSession.getCurrentSession().getProperty("TRADINGPARTNER_SELECTED_ROW");
					
					iDialog.getSession();
					String rowObjId = (String)CATSession.getCurrentSession().getProperty("TRADINGPARTNER_ROWOBJID");
				   
					closePopup(getModifiedTradingPartnerXML(iDialog.getSession(),criteria,"dosave",partnerType,selectedRow,rowObjId), iDialog);
				}

				// The three types that called the service above are handled by closePopup. Every
				// other type, unknown types included, stores the criteria and closes here.
				if (!_createType.equals("AddContact") && !_createType.equals("AddContactAddress") && !_createType.equals("EditTradingPartner")) {
					iDialog.getSession();
					CATSession.getCurrentSession().setProperty("Criteria",
							criteria);
					iDialog.getSession();
					String eventHandled = (String) CATSession.getCurrentSession()
							.getProperty("EVENTHANDLED");
					_trace.traceText("CreateObjectController::onApply criteria"
							+ criteria.toString());
					_trace.traceText("CreateObjectController::onApply EVENTHANDLED"
							+ eventHandled);
					// A note may not be saved with a blank title. The dialog stays open and
					// EVENTHANDLED is reset to null, although Criteria has already been stored.
					if (_createType.equals("AddNote") || _createType.equals("EditNote")) {
						_trace.traceText("CreateObjectController::onApply getText"
								+ cattextfield1.getText() + "*******");
						// Trimmed first, so a title of only spaces counts as blank. Example: "   "
						// trims to "" and becomes null.
						String value = cattextfield1.getText();
						if (value != null) {
							value = value.trim();
							if (value.length() == 0) {
								value = null;
							}
						}
						if (value == null ) {
							_trace.traceText("Inside the value Null: "+value);
							 String msgApply = iDialog.getSession().getMessageCatalog().get("GenericTab", "NotesTitleNull");
							 LCAJDialogUtils.showStatusMessage(iDialog,new Message(msgApply,4));
							 iDialog.getSession();
				             CATSession.getCurrentSession().setProperty("EVENTHANDLED",null);
						} else {
							 CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
							 docMgr.unstack();
						}
						
					} else {
					// Closes for the address, contact-edit and unknown types without any further
					// check.
					CATDocumentManager docMgr = CATDocumentManager
							.getDocumentManager(iDialog);
					docMgr.unstack();
					}
				}
			}
	    
	    /**
	     * On a service error the dialog stays open, RESULT becomes "error" and EVENTHANDLED is
	     * cleared. A failed service call (null) also leaves it open with EVENTHANDLED cleared. On
	     * success the raw XML is stored in RESULT and the dialog is closed.
	     */
	    public void closePopup(String xmlResult, CATDialog dlg) {
	    	
	    	// A null reply means the service call failed and its message is already in the status
	    	// bar. Clearing EVENTHANDLED keeps the failed attempt from being read as handled.
	    	if (xmlResult == null) {
	    		CATSession.getCurrentSession().setProperty("EVENTHANDLED",null);
	    		return;
	    	}
	    	Document doc = SDMWebServiceUtil.parseXml(xmlResult);
	    	
	    	// checkError returns a message when the reply reports an error, and null otherwise.
	    	String errorMessage = new EditCompanyUtils().checkError(doc);
	        if (errorMessage != null) {
	        	// For trading partners, a server message that contains "Preference Score" is
	        	// replaced by the catalog text TP.PrefScore.Error.
	        	if(_createType.equals("EditTradingPartner") && errorMessage.indexOf("Preference Score") != -1)
	        		errorMessage = dlg.getSession().getMessageCatalog().get("EditCompanyDetails", "TP.PrefScore.Error");
	            LCAJDialogUtils.showStatusMessage(dlg, new Message(errorMessage,2));
	            dlg.getSession();
	            CATSession.getCurrentSession().setProperty("RESULT","error");
	            dlg.getSession();
	            CATSession.getCurrentSession().setProperty("EVENTHANDLED",null);
	        }
	        else {
	        	dlg.getSession();
	        	// The raw reply is stored for the caller under RESULT before the dialog is closed.
	        	CATSession.getCurrentSession().setProperty("RESULT",xmlResult);
	        	CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dlg);
	        	docMgr.unstack();
	        }
	    				
	    }
	    
	    /**
	     * Opens the QueryBuilder window to pick a valid value for one field. It passes the current
	     * criteria, the form, the class and the column details through session properties. The
	     * window's destroy notification is wired to onRemoveLink.
	     */
	    public void onNavigate(CATDialog dialog, CATNotification notif, Object userData)
	    {
	    	_trace.traceText("CreateObjectController::onNavigate!" + userData);
	        Hashtable navigateParams = (Hashtable) userData;
	        String selectedConfig = (String)navigateParams.get("form");
	        String className = (String)navigateParams.get("class");
	        String path = (String)navigateParams.get("path");
	        // Takes the text after the last '/' of the field path as the alias. With no '/',
	        // lastIndexOf gives -1 and the whole path is used.
	        String alias=path.substring(path.lastIndexOf('/')+1);
	       
	        _trace.traceText("CreateObjectController::onNavigate selectedConfig" + selectedConfig);
	        _trace.traceText("CreateObjectController::onNavigate classname" + className);
	        _trace.traceText("CreateObjectController::onNavigate path" + path);
	        _trace.traceText("CreateObjectController::onNavigate alias" + alias);
	      
	        // Stores a snapshot of the form's current values, so the query window can see what has
	        // been entered so far.
	        PPRCriteria crite=new EditCompanyUtils().getCriteria(_attrDef, _ht);
	        dialog.getSession().setProperty("CURRENT_PPR_CRITERIA", crite);
	        
	        
	       
	        // The same class name goes in both queryXDClass and owningXDClass.
	        dialog.getSession().setProperty("selectedConfig", selectedConfig);
	        dialog.getSession().setProperty("queryXDClass", className);
	        dialog.getSession().setProperty("owningXDClass", className);
	        
	        dialog.getSession().setProperty("FROM_EDIT", "true"); 
	        dialog.getSession().setVolatileProperty("DATA_TYPE", "String");
	        // Looks up the label drawProp recorded for this alias. Fields drawn by other methods
	        // have no entry, so the label is null for them.
	        String columnName = (String) validValuesColumnName.get(alias);
	        _trace.traceText("CreateObjectController: onNavigate: alias columnName is :"+columnName);
	        dialog.getSession().setVolatileProperty("COLUMN_LABEL", columnName);
	        dialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias);
			dialog.getSession().setVolatileProperty("ROWS", "2");
			dialog.getSession().setVolatileProperty("IS_EDIT_IC", "TRUE");
	        
	        /*
	        * Launch query builder to allow the user to enter the query criteria
	        */
	        CATSessionManager      sessionMgr    = CATSessionManager.getSessionManager(dialog.getSession());
	        // Reuses an existing QueryBuilder window after unstacking it, or creates a new one.
	        CATDocumentManager qbDocMgr      = sessionMgr.getCommandWindow("QueryBuilder");
	               
	        if ( qbDocMgr == null )
	        {
	                qbDocMgr = sessionMgr.newCommandWindow("QueryBuilder", true);
	              
	        }
	        else
	        {
	        	qbDocMgr.unstack();
	        }
	       
	        CATDialog daughterDialog;
	        // Passing the field path lets the query window refer back to the text field that
	        // should receive the value.
	        daughterDialog = qbDocMgr.activate("QueryBuilder", path);
	        // When the query window is destroyed, onRemoveLink clears the FROM_EDIT flag set
	        // above.
	        daughterDialog.addCallback(daughterDialog.getDestroyNotification(),this, "onRemoveLink", null);
	    	
	    }

	    /**
	     * Removes FROM_EDIT once the QueryBuilder window closes, so later QueryBuilder uses do not
	     * see the edit flag.
	     */
	    public void onRemoveLink(CATDialog dialog, CATNotification notify, Object data){
			
			if(dialog.getSession().getProperty("FROM_EDIT") !=null) {
				dialog.getSession().removeProperty("FROM_EDIT");
			}
	    }
}
