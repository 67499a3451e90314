/*
 * Shows a table of records fetched from a web service for one item and organization pair, and lets
 * the user add a record, edit or regroup selected rows, or leave the screen. onCreate builds two
 * stacked frames and a button, then calls drawTable. drawTable makes two service calls: a "load"
 * event that returns a State token, kept in the state field, then a "viewqmlrecord" event that
 * uses that token to return the records. The record count decides whether an admin on an edit page
 * gets an insert or an edit toolbar button, and onToolBarClick routes clicks by comparing the
 * command text with the same catalog titles. The nested table model serves row keys and cell
 * values from the parsed result, and requests next or previous pages with the owner's state and
 * session. Adding a record and closing the edit dialog both redraw the table.
 */
package com.gardalor.ENOVSDMWebClient.adapter.editManufacutererItem;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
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
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EditQMLController 
{
    /**
     * Assigned in onCreate. Every other method reads session properties and the message catalog
     * through it, so onCreate must run before anything else.
     */
    private CATSession _session = null;
    /**
     * State token taken from the "load" response. Each later service call sends it, including the
     * table model's paging through owner.state. drawTable and onAddQMLRecClick overwrite it.
     */
    private String state = null;
    private EditCompanyToolBar toolbar ; 
    /**
     * Set once in onCreate. drawTable adds an insert or edit toolbar button only when this is
     * true.
     */
    private boolean bIsAdmin = false;
    /**
     * True only when the most recently fetched result reported zero items. In that case the
     * toolbar offers insert instead of edit.
     */
    private boolean enableInsert = false;
    /**
     * The "searchAttributes" session map, reloaded on each drawTable; its "orgCode" entry is sent
     * as ManOrgCode.
     */
    private HashMap hm = null;
    
    /**
     * Static shared log monitor, so the nested static model can trace through it as well.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	//variable declaration
	public CATFrame _frame;
	
	/**
	 * Holds only the table. drawTable empties it first, so each redraw replaces the table instead
	 * of adding another one.
	 */
	public CATFrame attrFrame= null;
	
	/**
	 * Rebuilt on each drawTable. onEditClick and onChangeGroupClick read the selected keys from
	 * whichever table is current.
	 */
	public CATTable viewTable=null;
	
	public ViewTableModel _model=null;
	
	/**
	 * Rows parsed from the "viewqmlrecord" response and handed to the model's init.
	 */
	public SDMAttachRowResult acc_results=null;
	
	private SDMResultModel result_model = null;
	
	/**
	 * Sits in buttonFrame below the table and opens the organization edit dialog for the selected
	 * rows.
	 */
	private CATButton changeGroup;
	
	public CATFrame buttonFrame=null;

	/**
	 * The order matters. The session and admin flag come first because drawTable reads _session,
	 * and the frames come next because drawTable clears attrFrame. A failure while building the
	 * frames is only printed, and execution goes on to drawTable.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object object) throws Exception {
	    
	    trace.traceText("In the onCreate method of the ViewManufacturerItemsController");
	    _session = dialog.getSession();
	    // The result gates which toolbar buttons drawTable builds; it is not recomputed later.
	    bIsAdmin = SDMUtil.checkAdmin(_session, true);
		try {
			attrFrame = new CATFrame(_frame, "ManufacturerItemFrame");	
			_frame.setConstraints(attrFrame, new GC(0,0,1,1,4,1));
			
			buttonFrame = new CATFrame(_frame, "buttonFrame");
			_frame.setConstraints(buttonFrame, new GC(0,1,1,1,4,1));
		}catch(Exception exp) {
			exp.printStackTrace();
		}
		
		// The table and its toolbar are built before the change-group button is added to
		// buttonFrame.
		drawTable(dialog, notification, object);
		
		changeGroup = new CATButton(buttonFrame,"changeGroup");
		CATMessageCatalog messageCatalog = _session.getMessageCatalog();
		changeGroup.setTitle("ChangeGroup");
		// The callback is resolved by method name, so onChangeGroupClick must keep exactly this
		// name and signature.
		changeGroup.addCallback(changeGroup.getButtonActivatedNotification(), this, "onChangeGroupClick",null );
		buttonFrame.setConstraints(changeGroup, new GC(0,0,1,1,1,1));

	}

	
	/**
	 * Each call rebuilds the table from scratch: new table, new models, a fresh state token and a
	 * new record fetch. onAddQMLRecClick and onDialogDestroy reuse it to refresh the view.
	 */
	public void drawTable(CATDialog dialog, CATNotification notification, Object object) {// Draw the table that lists all the qml records.
	    LCAJDialogUtils.removeAllKids(attrFrame);
        viewTable= new CATTable(attrFrame, "ManufacturerItemsTable");
        attrFrame.setConstraints(viewTable, new GC(0,1,2,2,4,1));
        
        // Used only to derive the column definitions from the raw XML returned by the view call.
        result_model = new SDMResultModel();
        
        CATMessageCatalog messageCatalog = _session.getMessageCatalog();
        String tempMessage = "";
        
        try {
	        _model = new ViewTableModel(this,viewTable);
	        
	        String webAdapter= SDMPropertyManager.getString("SDMAdapter");
	        Parameter[] retrieve_states_params= null;
	        Element sessionNode= null;
	        Document doc= null;
	        Element structureNode= null;
	        
	        String xml= null;
            
           // The session must hold EDIT_QML_PARAM with "II" and "COrg" entries. A missing map
           // raises a NullPointerException, which neither catch clause below handles, so it
           // reaches the caller.
           HashMap EDIT_QML_PARAM = (HashMap) _session.getProperty("EDIT_QML_PARAM");
           trace.traceText("value of the II item id is "+EDIT_QML_PARAM);
           String itemObjectId = (String)EDIT_QML_PARAM.get("II" );
           String manufObjectId = (String)EDIT_QML_PARAM.get("COrg" );
           // This map must exist and is kept in the field. Its "orgCode" value becomes ManOrgCode
           // in the view request.
           hm = (HashMap )_session.getProperty("searchAttributes");
           String mrgOrgCode = (String)hm.get("orgCode");
           trace.traceText("value of the mrgOrgCode .... >>> :"+mrgOrgCode );
           
	        // The first request only obtains a session State for class CDM_QML1. Nothing else is
	        // read from its response.
	        retrieve_states_params = new Parameter[]{
		            new Parameter("invokerPage", "CategoryBrowserPage")
        		    ,new Parameter("EVENT", "load")
                    ,new Parameter("page", "SDMResultsPage") 
                    ,new Parameter("CLS_NAME","CDM_QML1")};
		
	        doc = SDMWebServiceUtil.parseXml(SDMWebServiceUtil.
	                executeService(_session, 
	                	webAdapter, retrieve_states_params));
	        // Takes the first SessionInfo element. Storing its State in the field lets the paging
	        // model reuse it.
	        sessionNode = (Element)doc.getDocumentElement().getElementsByTagName("SessionInfo").item(0);
            state = sessionNode.getAttribute("State");
            
            // The second request asks for the records of this item, company and organization code
            // under the state just obtained.
            Parameter[] viewRecords_params = new Parameter[]{
                    new Parameter("page", "SDMResultsPage")
                    ,new Parameter("STATE", state) 
                    ,new Parameter("EVENT", "viewqmlrecord")
                    ,new Parameter("IIObjID", itemObjectId)
                    ,new Parameter("COrgObjID", manufObjectId)
                    ,new Parameter("ManOrgCode", mrgOrgCode)
                    ,new Parameter("CLS_NAME","CDM_QML1")};
            
            xml = SDMWebServiceUtil.executeService(_session,webAdapter,viewRecords_params);
            doc = SDMWebServiceUtil.parseXml(xml);
            // Must run before the button list below, which reads enableInsert.
            setEnableInsert(doc);
            
            structureNode = doc.getDocumentElement();
            
            Element SDMResultsComponent = (Element)structureNode.getElementsByTagName("SDMResultsComponent").item(0);
            Element MIMORecordStatus = (Element)SDMResultsComponent.getElementsByTagName("MIMORecordStatus").item(0);
            // A "false" status shows a warning with level 4, the same level as the failed-add
            // message. The table is still built afterwards.
            if( MIMORecordStatus.getAttribute("Status").equals("false"))
            {
                tempMessage = messageCatalog.get("QMLRecords", "mimoRecord.notokmessage");
                LCAJDialogUtils.showStatusMessage(dialog, new Message(tempMessage, 4));
            }
            
            
            acc_results = new SDMAttachRowResult(doc, "SDMResultsComponent");
            PPRAttributesDefinitionIF attr_definition = result_model.getAttributesDefItemDetails(_session, xml);
            
             // The button order is insert-or-edit first, then cancel. For example, an admin with
             // editPage "true" and 0 items gets [insert, cancel], with 3 items gets [edit,
             // cancel], and a non-admin always gets [cancel]. For admins the editPage property
             // must be set, since equalsIgnoreCase is called on it.
             ArrayList al_buttonList = new ArrayList();
                
                String isEditPage = (String)_session.getProperty("editPage");
                if( bIsAdmin)
                {
                    if( isEditPage.equalsIgnoreCase("true"))
                    {
                        // enableInsert was set by setEnableInsert from the records just fetched.
                        if( enableInsert ){
                            al_buttonList.add( new PPRNLSString(messageCatalog.get("QMLRecords", "insertButton.Title")));
                        } 
                        else
                        {
                            al_buttonList.add( new PPRNLSString(messageCatalog.get("QMLRecords", "editButton.Title")));
                        }
                    }
                }
                al_buttonList.add( new PPRNLSString(messageCatalog.get("QMLRecords", "cancelButton.Title")));

            CATSession session = _session;
            
            // The toolbar is built with CATSession.getCurrentSession() rather than _session.
            toolbar = new EditCompanyToolBar(al_buttonList, CATSession.getCurrentSession());
            
            
            // init must come before setKeyModel so the model already has its definition and rows
            // when the table first asks for columns and keys.
            _model.init(attr_definition, acc_results);
            // The same identifier is returned as the table-preferences repository.
            _model.setUniqueIdentifier("QMLRecords");
            
            viewTable.setKeyModel(_model);
            viewTable.setToolbar( toolbar);
            viewTable.setHeight( 10);
            viewTable.setSelectionMode( 1);
            viewTable.setMultipleSelection( true);
            // Toolbar clicks arrive as menu notifications in onToolBarClick, which is bound by
            // name.
            viewTable.addCallback(viewTable.getToolbarNotification(), this, "onToolBarClick", null);
            
            
        } catch (CATServiceException e){
            // Only service and access errors are caught here. Runtime errors, such as those from
            // absent XML elements, propagate to the caller.
            e.printStackTrace();
        }catch (CATPPRAccessError e) {
            e.printStackTrace();
        }
      trace.traceText("Exiting the drawTable method of the EditQMLController");  
    }

	   /**
	    * Reads the text of the first NumberOfItems element. For example, "0" sets enableInsert to
	    * true and "5" sets it to false. Text that is not an integer throws NumberFormatException
	    * from parseInt.
	    */
	   private void setEnableInsert( Document doc )
	    {
	        Element rootElement = doc.getDocumentElement();
	        Element sdmResultsComponent= (Element) rootElement.getElementsByTagName("SDMResultsComponent").item(0);
	        Element NumberOfItems = (Element) sdmResultsComponent.getElementsByTagName("NumberOfItems").item(0);
	        String str_noOfItems = SDMXmlServiceUtil.getTagValue(NumberOfItems);
	        trace.traceText("no of items in this table are .... >>"+str_noOfItems);
	        if( Integer.parseInt( str_noOfItems) == 0 )
	            enableInsert = true;
	        else
	            enableInsert = false;
	        trace.traceText("value of enableInsert is :::: "+enableInsert );
	        
	    }
	   /**
	    * Titles are looked up again at click time, so a match depends on the catalog returning the
	    * same strings used when the toolbar was built. A command matching none of the three does
	    * nothing.
	    */
	   public void onToolBarClick(CATDialog dialog, CATNotification notification, Object context) {
	        CATMenuNotification mn = (CATMenuNotification) notification;
	        String description = mn.getCommand();
	        CATMessageCatalog messageCatalog = _session.getMessageCatalog();
	        trace.traceText("EditQMLController::onToolBarClick::desc" + description);
	        if (description.equals(messageCatalog.get("QMLRecords", "insertButton.Title"))) 
	           onAddQMLRecClick(dialog, notification, context);
	        else if (description.equals(messageCatalog.get("QMLRecords", "editButton.Title")))
	            onEditClick(dialog, notification, context);
	        else if (description.equals(messageCatalog.get("QMLRecords", "cancelButton.Title"))) 
	            onCancelClick(dialog, notification, context);
	    }
	   
	   /**
	    * Obtains a fresh state through the "load" event, then sends an "addrecord" request. The
	    * organization code comes from the MANUFACTURER_ORG_CODE session property, not from
	    * searchAttributes as in drawTable. The method shows the outcome and then redraws.
	    */
	   public void onAddQMLRecClick(CATDialog dialog, CATNotification notification, Object context){
	    
	       String webAdapter= SDMPropertyManager.getString("SDMAdapter");
	       String tempMessage = "";
	       String strInsertStatus = "";
	       
	       HashMap EDIT_QML_PARAM = (HashMap) _session.getProperty("EDIT_QML_PARAM");
	       String itemObjectId = (String)EDIT_QML_PARAM.get("II" );
	       String manufObjectId = (String) EDIT_QML_PARAM.get("COrg" );
	       
	       String mrgOrgCode =(String) _session.getProperty("MANUFACTURER_ORG_CODE");
	       String rowObjectIds = "";
	       
	       // The PortalUIDs session property must hold a PortalUID. Its RowObjectId parameter is
	       // sent as the row to attach.
	       PortalUID portalUID = (PortalUID) _session.getProperty("PortalUIDs");
	       rowObjectIds = (String)portalUID.extractParameters().get("RowObjectId");
	       

	       Parameter[] retrieve_states_params = new Parameter[]{
               new Parameter("invokerPage", "CategoryBrowserPage")
               ,new Parameter("EVENT", "load")
               ,new Parameter("page", "SDMResultsPage") 
               ,new Parameter("CLS_NAME","CDM_QML1")};

	       
	       
	       // If this step fails, the exception is printed and state keeps its previous value,
	       // which the add request then uses.
	       try{
	       
	        Document doc = SDMWebServiceUtil.parseXml(SDMWebServiceUtil.
               executeService(_session, 
                   webAdapter, retrieve_states_params));
       
	        Element rootElement  = doc.getDocumentElement();
       
	        Element sessionNode = (Element)rootElement.getElementsByTagName("SessionInfo").item(0);
	        state      = sessionNode.getAttribute("State");
	       }
	       catch(Exception e){ e.printStackTrace(); } 
	       
	       Parameter[] addqml_params = new Parameter[]{
                     new Parameter("page", "SDMResultsPage")
                     ,new Parameter("STATE", state) 
                     ,new Parameter("EVENT", "addrecord")
                     ,new Parameter("IIObjID", itemObjectId)
                     ,new Parameter("COrgObjID", manufObjectId)
                     ,new Parameter("ManOrgCode", mrgOrgCode)
                     ,new Parameter("RowObjectId",rowObjectIds)
                     ,new Parameter("CLS_NAME","CDM_QML1")};
	       
	       // On any exception strInsertStatus stays "", so the failure message is shown.
	       try{
	           Document doc = SDMWebServiceUtil.parseXml(SDMWebServiceUtil.executeService(_session,webAdapter,addqml_params));
	           
	           Element rootElement = doc.getDocumentElement();
                  
	           Element SDMResultsComponent = ((Element)(rootElement.getElementsByTagName("SDMResultsComponent").item(0)));
	           Element QMLInserted = (Element)SDMResultsComponent.getElementsByTagName("QMLInserted").item(0);
	           
	           strInsertStatus = QMLInserted.getAttribute("Status");
               
	       }
	       catch(Exception e){ e.printStackTrace(); }
	       
	       CATMessageCatalog messageCatalog = _session.getMessageCatalog();
           
           // Only the exact string "true" counts as success; any other value, including "",
           // reports failure.
           if( strInsertStatus.equals("true") ){
               tempMessage = messageCatalog.get("QMLRecords", "addRecord.okmessage");
               LCAJDialogUtils.showStatusMessage(dialog, new Message(tempMessage, 3));
           } else {
               tempMessage = messageCatalog.get("QMLRecords", "addRecord.notokmessage");
               LCAJDialogUtils.showStatusMessage(dialog, new Message(tempMessage, 4));
           }
           
           // Always redraws, so the new item count can switch the toolbar from insert to edit.
           drawTable(dialog, notification, context);
	       
	    
	}
	   
	   /**
	    * Only the first selected key is used. Its PortalUID and the class name go into session
	    * properties for the stacked EditCESObject dialog. When that dialog is destroyed,
	    * onDialogDestroy redraws this table.
	    */
	   public void onEditClick(CATDialog dialog, CATNotification notification, Object context){
		   String keys[]=null;
		   keys=viewTable.getSelectedKeys();
		   PortalUID portalUID = null; 
		   CATMessageCatalog messageCatalog = _session.getMessageCatalog();
		   if( keys !=null)
		   {
		 	   
		 	// Clears selectedConfig in the session before the edit dialog is stacked.
		 	dialog.getSession().setProperty("selectedConfig",null);
		 	portalUID= PortalUID.getPortalUID(keys[0]);
		   _session.setProperty("AdminClassDBName", "CDM_QML1");
		   _session.setVolatileProperty("PORTALUID", portalUID);
		   CATDocumentManager manager = CATDocumentManager.getDocumentManager(dialog);
		   // The edit dialog is stacked on top of this one, and the destroy callback is registered
		   // on the returned dialog.
		   CATDialog dialog2 = manager.stack("EditCESObject",dialog.getName());
		   dialog2.addCallback( 
		   manager.getDestroyNotification(),
		   this,
		   "onDialogDestroy",
		   null); 
		   }
		   else{
			// Reached when the table reports no selection; the status message uses level 0.
			String strNoItem =   messageCatalog.get("QMLRecords", "isRowSelectedForThisOperation");
			LCAJDialogUtils.showStatusMessage(dialog, new Message(strNoItem, 0));
		   }
	    
	}
	   
	   public void onCancelClick(CATDialog dialog, CATNotification notification, Object context){
	    
	   // Unstacking returns to whichever dialog lies beneath this one.
	   CATDocumentManager manager2 = CATDocumentManager.getDocumentManager(dialog);
	   manager2.unstack();
	   
	}
	   
	    /**
	     * Redraws after the stacked edit dialog closes, so edits made there show up in the table.
	     */
	    public void onDialogDestroy( // Called when the dialog is closed.
    		   CATDialog dialog, CATNotification notification, Object info) {
        drawTable(dialog, notification, info);
     }
    
    /**
     * Joins the RowObjectId of every selected key with "|". For example, selected rows with ids
     * 11, 22 and 33 give "11|22|33". The break on the last index keeps a separator from trailing.
     */
    public void onChangeGroupClick(CATDialog dialog, CATNotification notification, Object context){
    	trace.traceText("in the onChangeManufacturerClick method of ViewManufacturerItemsController..");
    	PortalUID portalUID = null;
    	String rowObjectIds = "";
    	String keys[]=null;
		   keys=viewTable.getSelectedKeys();
		   if( keys != null)
	       {
		      for( int i = 0; i < keys.length; i++)
		      {
		         portalUID = PortalUID.getPortalUID(keys[i]);
		         Hashtable h = portalUID.extractParameters();
		         rowObjectIds += (String)h.get("RowObjectId");
		         if( i == keys.length - 1)
		            break;
		   
		         rowObjectIds += "|";
		      }
	       
			   // These three session properties are what the stacked EditManufacturer dialog
			   // receives. No destroy callback is registered here, so this table is not redrawn
			   // afterwards.
			   _session.setProperty("rowObjectIds", rowObjectIds); 
			   _session.setProperty("AdminClassDBName", "CDM_ORGANIZATION");
			   _session.setProperty("AdminClassLabel", "Organization");
			   CATDocumentManager manager = CATDocumentManager.getDocumentManager(dialog);
			   CATDialog dialog2 = manager.stack("EditManufacturer",dialog.getName());
		   }
	    else
	       {
	           CATMessageCatalog messageCatalog = _session.getMessageCatalog();
	           // This message comes from the "CESAttach" catalog, not "QMLRecords".
	           final String message = messageCatalog.get("CESAttach", "isRowSelectedForThisOperation");
	           LCAJDialogUtils.showStatusMessage(dialog, new Message(message, 0));
	      }
   }
	   
	   
	/**
	 * Key-based model whose keys are the object IDs of the result rows. Cell values are looked up
	 * by key and by the column's internal attribute name. Pages other than the one already held
	 * are fetched from the service on demand.
	 */
	protected static class ViewTableModel extends CATKeyTableModel {	
		
	   private EditQMLController owner;
	   
       private CATTable _table;
       
       /**
        * First row index of the page currently held in _result. It starts at 0, which matches the
        * rows init supplies.
        */
       private int _minState;
       
       //SDM regarding the columns
       protected PPRAttributesDefinitionIF _definition;
       protected PPRQueryObjectsIF _result;
       
       public String _uniqueIdentificationStringForPref;
       
       

       /**
        * The owner is kept so that paging can read its state and session fields.
        */
       public ViewTableModel(EditQMLController tableclass,final CATTable table) {
          this.owner=tableclass;
          _minState = 0;
          _definition = null;
          _result = null;
          _table = table;
       }

      
       public void init(PPRAttributesDefinitionIF def, PPRQueryObjectsIF result) {
          _definition = def;
          _result = result;
       }
       
       
       
       public boolean isColumnSortable( int column) {
             return (false);
           }
       
       /**
        * Compares min with _minState to choose an event: a larger min sends "next", a smaller one
        * "previous", and an equal one reuses _result without a request. If the result holds more
        * rows than the array, reading starts at min; otherwise it starts at 0, because a fetched
        * result holds only that page. For example, with 50 rows, an array of 20 and min 20, the
        * offset is 20 and len is min(20, 30) = 20, giving rows 20 to 39.
        */
       public void getKeys(int min, String[] array) {   
          
          Document doc = null;

          if( min != _minState) {
             String EVENT = "";
             if( min > _minState ) { 
                EVENT = "next"; 
             } 
             else {
                EVENT = "previous";
             }
             
             String xml = execQueryForNextNPrev(EVENT, min);
             //Parse the XML
            doc   = SDMWebServiceUtil.parseXml(xml);
             _result = new SDMAttachRowResult(doc,"SDMResultsComponent");
          }
          
          if( _result != null) {
             
             int count = _result.getObjectsCount();
             
             int offset = 0;
             if( count > array.length) {
                offset = min;
             }
             
             int len = Math.min(array.length, count - offset);
             
             String key = null;
             for( int i=0; i<len; ++i) {
                key = _result.getObjectID(i+offset);
                // A null ID leaves that array slot unchanged.
                if( key != null) {
                   array[i] = key;
                }
             }
          }
          
          // Remembered so the next call can decide whether a new page must be requested.
          _minState = min;
       
       }
       
       /**
        * Paging uses page "ResultsPage" and class "CDM_ITEM", unlike the view request. If the
        * service throws, the exception is printed and null is returned.
        */
       private String execQueryForNextNPrev(String EVENT, int min) {// Returns the XML output of the next/prev page of the table
          String returnXML = null;
          String webAdapter= SDMPropertyManager.getString("SDMAdapter");
          
          
          Parameter[] retrieve_next_n_record_params = new Parameter[]{
      
                   new Parameter("STATE", owner.state)
                   ,new Parameter("page", "ResultsPage")
                   ,new Parameter("ResultsComponent_EVENT", EVENT)
                   ,new Parameter("ResultsComponent_CLS_DBNAME", "CDM_ITEM")
                   ,new Parameter("SELECTED_COLUMN_ALIAS", "")
                   ,new Parameter("DESTINATION_ITEM_NUMBER", "" + min)};

         try {
            
                   returnXML = SDMWebServiceUtil.
                   executeService(owner._session, 
                            webAdapter, retrieve_next_n_record_params);

          } catch (CATServiceException e) {
                   e.printStackTrace();
          }
         return returnXML;
        }

       public int getKeyCount() {
          return -1;
          
       }
       
       
    
       public void stop(CATSession session) {
          super.stop(session);
       }


       /**
        * Returns 0 until init has supplied a definition.
        */
       protected int getValueType(int column) {
          int type = 0;
          if( _definition != null) {
             type = _definition.getAttributeType(column);
          }
          
          return type;
       }
       
       /**
        * The internal name is the lookup key into _result. getAttributeAlias supplies the display
        * name instead.
        */
       private String getAttributeName(int column) {
          String name = null;
          if( _definition != null) {
              final PPRNLSStringIF nls = _definition.getAttributeName(column);
              name = (nls == null)? null : nls.getInternalName();
           }
          trace.traceText("getAttributeName:: " + name);
          return name;
       }
       
       private String getAttributeAlias(int column) {
          String name = null;
          if( _definition != null) {
             final PPRNLSStringIF nls = _definition.getAttributeName(column);
             // The display name is localized for the table's session.
             name = (nls == null)? null : nls.getNLSName(_table.getSession());
          }
           
          return name;
       }
       
       protected Object getValue( final String key, final int column ) {
          Object obj = null;
          
          if( _result != null) {
             // Returns null until init has supplied both the rows and the definition.
             obj = _result.getObjectAttributeValue( key, getAttributeName(column));
          }
          trace.traceText("getValue:: " + obj);
          return obj;
       }
       
       public String getCell( String key, int column ) {
          String cell = null;
          
          Object obj = getValue(key, column);
          // Null values display as empty cells.
          cell = (obj == null)? "" : obj.toString();
          
          return cell;
       }
       
       public int getColumnCount() {
          int count = 0;
          
          if( _definition != null) {
             // Returns 0 columns until init has supplied a definition.
             count = _definition.getAttributesCount();
          }
          
          return count;
       }
   
       public String getColumnTitle( int column) {
          String title = getAttributeAlias(column);
          if( title == null) {
             // Used when a column has no definition or no name.
             title = "Undefined";
          }
          
          return title;
       }
   
       public int getColumnAlignment( int column ) {
          return 0;
       }
   
   
       public boolean isColumnFilterable( int column) {
          return false;
      }
   
       public int getColumnWidth( int column ) {
              // Take whatever the table defaults to by returning -1.
              return -1;
       }
      
       public void setUniqueIdentifier(String arg) {
              _uniqueIdentificationStringForPref = arg;
   }
       
         public String getUniqueIdentifier() {
                   return _uniqueIdentificationStringForPref;
          }

       /**
        * Returns the identifier drawTable set, "QMLRecords", as the preferences repository name.
        */
       public String getTablePrefsRepository(CATTable table )
       {
               return _uniqueIdentificationStringForPref;
       }
}


}
