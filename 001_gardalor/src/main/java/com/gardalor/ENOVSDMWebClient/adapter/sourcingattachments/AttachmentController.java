/*
 * Shows the attachments of one object in a table and lets the user add, remove, view or edit them.
 * onCreate reads the object id from the session and builds two frames: the table frame in row 0
 * and a frame for the edit button in row 1. It then calls drawTab, which fetches the attachment
 * list as XML from a web service and binds it to the nested key table model. Toolbar and button
 * callbacks start the add, remove, view and edit flows, and each flow that changes data ends by
 * calling drawTab again. Add and view first initialise the PLM adapter, which answers through
 * callbacks whose method names are passed as strings, so renaming those methods breaks the flows.
 */
package com.gardalor.ENOVSDMWebClient.adapter.sourcingattachments;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelCtxMenuEx;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyUtils;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * This class is the controller for Attachment Java Dialog. 
 *
 */
public class AttachmentController
{
   /** The trace. */
   public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
   
   /**
    * The dialog given to onCreate, cast to a frame; both frames are built inside it, and the add
    * flow reaches the document manager through it.
    */
   public CATFrame iFrame;

   //Table Models
   private SDMResultModel result_model = null;
   /**
    * Created again on each drawTab; it serves keys and cells to ManTable from the definition and
    * rows set by init.
    */
   private SDMAttachmentsResultsTableModel myModel = null;
   
   /**
    * Recreated on every drawTab after the table frame is emptied. The nested model reads it for
    * sorting, selection and session, so it must be assigned before the model is constructed.
    */
   private CATTable ManTable;
   
   //The frames
   private CATFrame attrFrame1;
   /**
    * Holds the edit attachment button; it takes the second grid row under the table frame.
    */
   public CATFrame attrFrameItemDetails;
   /**
    * Id of the object whose attachments are shown, read from the session volatile property obj_Id
    * in onCreate and sent as objId in every web service request.
    */
   public String objectId = "";
   /**
    * Holds the result of the latest adapter initialisation; the view callback runs its body only
    * while this is true.
    */
   private boolean enoviaLogin=true;
   /** The session. */
   private CATSession _session = null;
   /**
    * Rebuilt on each drawTab from the list of toolbar entries chosen there.
    */
   private EditCompanyToolBar toolbar;
   ActionCtrlIF action =null;
   /**
    * Parsed rows of the last unsorted query from drawTab. onRemove and onView read document
    * attributes by row key through this object, not through the model's result, which getKeys
    * replaces on each sorted fetch.
    */
   public SDMAttachRowResult acc_results = null;
   /**
    * Kept by onView because the adapter callback onAfterEnoviaInitAdaptersOK_view receives only
    * adapter names, and it needs this dialog to show messages and stack the properties page.
    */
   private CATDialog dialog=null;
   /** The chk admin. */
   private boolean bIsAdmin=false;
   
   /**
    * Shown only to admins on the edit page; drawTab sets its visibility each time it runs.
    */
   public CATButton editAttachmentButton;
   
   /**
    * Entry point of AttachmentController, called when the dialog is created.
    *
    * @param dialog the CATDialog
    * @param notification the CATNotification
    * @param data the Object
    * @throws Exception the exception
    */
   public void onCreate (CATDialog dialog, CATNotification notification, Object data) throws Exception
   {
      // The session must be taken first, because the object id and the admin check below both read
      // it.
      _session = dialog.getSession();
      iFrame = (CATFrame) dialog;
      // The cast expects a String; if the property is absent objectId becomes null and is sent as
      // such in the query.
      objectId = (String) _session.getVolatileProperty("obj_Id");
      // The admin flag is computed once here, and drawTab later uses it to pick toolbar entries
      // and the edit button's visibility.
      bIsAdmin = SDMUtil.checkAdmin(_session,true);
                  
       trace.traceText("In on create of AttachmentController");
       SDMPropertyManager.getString("SDMAdapter");
       // Any failure while building the frames or the table is only traced, so the dialog can open
       // with an empty or partial tab.
       try {
    	  
    	  trace.traceText("AttachmentsTab : RenderTab");
    	  
          // The GC arguments place this frame at column 0, row 1 and the table frame below at row
          // 0, so the button sits beneath the table.
          attrFrameItemDetails = new CATFrame(iFrame,"GeneralAttrs2");
          
          iFrame.setConstraints(attrFrameItemDetails, new GC(0, 1, 1, 1,
                4, 1));
          
         attrFrame1 = new CATFrame(iFrame,"ManTabFrame");
          
          iFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1,
                4, 1));
          
          	// Must run after both frames exist, since drawTab fills the table frame and adds the
          	// button to the details frame.
          	drawTab();
          	trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");
       } catch (Exception e) { 
    	   e.getMessage();
           trace.traceText("AttachmentsTab : Error in renderTab :"+e); 
       }
   }
   

   /**
    * This method draws the table with attachments for current part.
    */
   public void drawTab(){
         
      String             xmlOutput= "";
      SDMPropertyManager.getString("SDMAdapter");
      
      //REMOVE ALL THE ELEMENTS IN THE FRAME
	  LCAJDialogUtils.removeAllKids(attrFrame1);
	  
      // The table is created before the model because the model's constructor binds its action
      // menu to controller.ManTable.
      ManTable = new CATTable(attrFrame1, "manTable");
      attrFrame1.setConstraints(ManTable, new GC(0, 0, 2, 2,4, 1));
      myModel  = new SDMAttachmentsResultsTableModel(this,ManTable);
      result_model = new SDMResultModel();
      
      trace.traceText("AttachmentsTab : drawTab objectid o the item ::"+this.objectId);
      // Empty sort order and column alias request the default order; sorted requests come later
      // from the model's getKeys.
      xmlOutput = executeQuery("", "");
      trace.traceText("AttachmentsTab : After ExecQuery, Xml File = "+xmlOutput);
      PPRAttributesDefinitionIF defIF = null;
      try {
         // If the definitions cannot be read, defIF stays null; the model then reports zero
         // columns and blank titles instead of failing.
         defIF = result_model.getAttributesDefItemDetails(_session, xmlOutput);
	} catch (CATPPRAccessError e) {
		e.printStackTrace();
	}
      Document doc = SDMWebServiceUtil.parseXml(xmlOutput);
      // Rows are looked up under the component name that executeQuery sends as invokerComponent,
      // so the two strings must stay equal.
      acc_results = new SDMAttachRowResult(doc,"SDMBinaryAttachComponent");
      myModel.init(defIF,acc_results);
      trace.traceText("AttachmentsTab :  ResultTableModel Initialized");
      
      // With pagination off, getKeyCount returns the real row count instead of -1, so the table
      // knows how many keys to ask for.
      myModel.setServerPaginationEnabled(false);
      // Each entry pairs an internal name with its catalog label; onToolBarClick compares the
      // pressed command with these same catalog labels.
      ArrayList hide = new ArrayList();
      CATMessageCatalog messageCatalogue = _session.getMessageCatalog();
      String isEditPage = (String)_session.getProperty("editPage"); 
  
      // Add and Remove are listed only for an admin on the edit page; View is listed in every
      // case. The call assumes the editPage property is set.
      if(bIsAdmin && isEditPage.equalsIgnoreCase("true")) {
              hide.add(new PPRNLSString("Add",messageCatalogue.get(
                              "EditCompanyDetails",
                              "toolbar.Add")));
              hide.add(new PPRNLSString("Remove",messageCatalogue.get(
                              "EditCompanyDetails",
                              "toolbar.Remove")));
      }
      hide.add(new PPRNLSString("View",messageCatalogue.get(
    		  "EditCompanyDetails",
              "toolbar.View")));
 
      toolbar = new EditCompanyToolBar(hide, CATSession.getCurrentSession());
      ManTable.setKeyModel(myModel);
      ManTable.setToolbar(toolbar);
      // single selection mode
      ManTable.setSelectionMode(1);
      // Toolbar presses are routed to onToolBarClick by method name.
      ManTable.addCallback(ManTable.getToolbarNotification(), this, "onToolBarClick", null);
      trace.traceText("AttachmentsTab : Selected Mode : "+ManTable.getSelectionMode()); 

      editAttachmentButton = new CATButton(attrFrameItemDetails, "editButton");
      attrFrameItemDetails.setConstraints(editAttachmentButton, new GC(0, 0, 1, 1, 1, 0));
      
      String EDIT_ATTACHMENT_BUTTON_TITLE = messageCatalogue.get("EditItems", "editAttachment"); 
      
      editAttachmentButton.setTitle(EDIT_ATTACHMENT_BUTTON_TITLE);
      // Button presses go to onEditAttachmentClick, which needs exactly one selected row.
      editAttachmentButton.addCallback(editAttachmentButton.getButtonActivatedNotification(),  this,"onEditAttachmentClick", null);
      
      if(bIsAdmin && isEditPage.equalsIgnoreCase("true")) {
    	  editAttachmentButton.setVisibility(true);
      } else {
    	  editAttachmentButton.setVisibility(false);
      }
   }
   


   //Edit Attachment.
   public void onEditAttachmentClick(CATDialog dialog, CATNotification notification,Object data) {

	   //Selected Row Keys
		   String[] iRowKeys;
		   // Stays -1 when nothing is selected and is only traced, which tells an empty selection
		   // apart in the log.
		   int rowSelectedLength = -1;

	   try {
		   
		   iRowKeys = ManTable.getSelectedKeys();

	       if(iRowKeys != null)
	           rowSelectedLength = iRowKeys.length;

	       trace.traceText("AttachmentController::rowSelected length "+rowSelectedLength);
	       if(iRowKeys != null) {
	    	   if(iRowKeys.length > 1) {
		           String   msg = dialog.getSession().getMessageCatalog().get("EditItems","isMultipleRowsSelectedForView");
		           int MSG_TYPE_ERROR = 0;
		           Message  info = new Message( msg, MSG_TYPE_ERROR );
		           LCAJDialogUtils.showStatusMessage(dialog,info);
	    	   } else {
	    		   // Clears any configuration left from an earlier selection before the edit page
	    		   // opens.
	    		   dialog.getSession().setProperty("selectedConfig", null);
		          PortalUID  pUID  = PortalUID.getPortalUID(iRowKeys[0]);
		          trace.traceText("value of the pUID is the >>>>>>> "+pUID);
		          
		          // The edit page reads these two session properties to find which object to edit
		          // and under which class name.
		          _session.setProperty("AdminClassDBName","CES_OBJECT_TO_PLM_DOC_LINK");
		          _session.setVolatileProperty("PORTALUID",pUID);
		          
		          CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
		          //Start popup.
		          CATDialog  newPage = docMgr.stack ( "EditCESObject", dialog.getName() );
		          // Closing the edit page triggers onDialogDestroy, which redraws the tab so edits
		          // show up.
		          newPage.addCallback(docMgr.getDestroyNotification(),this, "onDialogDestroy", null);
		      }
	       } else {

	  			   String msg = dialog.getSession().getMessageCatalog().get("EditItems","isRowSelectedForThisOperation");
	  			   int MSG_TYPE_ERROR = 0;

	  			   // Show Error Message.
	  			   Message  info = new Message( msg, MSG_TYPE_ERROR );
	  			   LCAJDialogUtils.showStatusMessage(dialog,info);
	       }

	   } catch(Exception e) {
		   // Exceptions are swallowed without a trace or a message, so a failure here leaves the
		   // dialog unchanged.
		   e.getMessage();
	   }
   }


   /**
    * Redraws the tab after the edit page closes; it is registered by name in
    * onEditAttachmentClick.
    */
   public void onDialogDestroy(CATDialog dialog, CATNotification notification,Object data) {
		   drawTab();
 }
   
   
   
   
   /**
    * This method gets called when any toolbar button is selected.
    *
    * @param dialog the dialog
    * @param notification the notification
    * @param data the data
    */
   public void onToolBarClick(CATDialog dialog, CATNotification notification,
            Object data)
         {
            // Routes a toolbar press to onAdd, onRemove or onView. The command string is compared
            // with the catalog labels that drawTab used for the toolbar entries, so a change to
            // those catalog keys must be made in both places. An unknown or null command does
            // nothing.
            trace.traceText("toolbar click notification:: iData "+data);
            CATMenuNotification notify = (CATMenuNotification)notification;        
            String id = notify.getCommand();
            trace.traceText("toolbar click notification::"+id);
            CATMessageCatalog messageCatalogue = _session.getMessageCatalog();
            
            if(id != null){
                            if(id.equals(messageCatalogue.get("EditCompanyDetails","toolbar.Add")))
                                onAdd(dialog, notification, data);
                            else if(id.equals(messageCatalogue.get("EditCompanyDetails","toolbar.Remove")))
                                onRemove(dialog, notification, data);
                            else if(id.equals(messageCatalogue.get("EditCompanyDetails","toolbar.View")))
                                onView(dialog, notification, data);
                            }
              
         }
   
   
   /**
    * Execute query.
    *
    * @param sortContext string indicating whether to perform an ascending or descending sort
    * @param sortElem name of the column being sorted on
    * 
    * @return the XML returned by the web service
    */
   private String executeQuery(String sortContext, String sortElem) {
	   	
		   String result=null;
		   String sdmPropsFile =SDMPropertyManager.getString("SDMAdapter");
		    
		   //Creating input parameters
		   Parameter [] paramList= { new Parameter ("page", "BinaryAttachmentsPage"),
				  new Parameter ("EVENT", "loadItemAttachments"),
				  new Parameter ("STATE", "3"),
                  new Parameter ("Type", "QML"),
		          new Parameter ("SortOrder", sortContext),
		          new Parameter ("ColumnAlias", sortElem),
		          new Parameter("objId",this.objectId),
		          new Parameter ("invokerComponent","SDMBinaryAttachComponent"),
		          new Parameter ("invokerPage","")
				};
		   
		   try{
				 // A CATServiceException is only printed, so callers get null and must cope with
				 // it when they parse the result.
				 result = SDMWebServiceUtil.executeService(_session, sdmPropsFile, paramList);				 
			 }
			 catch(CATServiceException e){
				 e.printStackTrace();
			 }
		 
		   return result;
	   }


   
   /**
    * Add the Attachment .
    *
    * @param dialog the dialog
    * @param notification the notification
    * @param data the data
    */
   public void onAdd(CATDialog dialog, CATNotification notification,Object data)
   {
	   trace.traceText("AttachmentsEditTab:: onAdd");	 
		   
	   CATDocumentManager.getDocumentManager(dialog);
	   String             target = null;
	   
	   target = "UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
	   
       try
       {
    	   //call init adaptor.
    	   AdapterServices aService = new AdapterServices();
	    
    	   String partAdapterName = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
       
        // The two callback names are resolved on this object at run time; enoviaLogin takes the
        // value returned by the call.
        enoviaLogin = aService.checkAndInitAdapters(dialog,new String [] {partAdapterName},
                this, "onAfterInitAdaptersOK","onAfterInitAdaptersKO");    
		    
       }
       catch (Exception e)
       {
    	 e.getMessage();
    	 trace.traceText("AttachmentController : Error in onAdd :"+e); 
       }
       
   }

   
   /**
    * On a successful adapter start, stores the object id and the fixed type QML in the current
    * session for the attach page, then stacks the CESAttach page with the fixed target string.
    */
   public void onAfterInitAdaptersOK(String[] adapters) throws Exception {
	  
	   trace.traceText("PLM Login = OK");
		enoviaLogin = true;
		CATDocumentManager doc = CATDocumentManager
                .getDocumentManager(this.iFrame);

        //Put the current active object into the session so that we have their type.
            	CATSession.getCurrentSession().setProperty("Binary_OBJID", this.objectId);
            	// QML matches the Type parameter that executeQuery sends for this object.
            	CATSession.getCurrentSession().setProperty("Binary_TYPE", "QML");
            
        String target = "UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
        
        trace.traceText("Inside the onAfterInitAdaptersOK: ");
        // The listener is attached to the attach popup, so onPopUpDestroy runs once when it
        // closes.
        doc.stack("CESAttach", target).addCallback(doc.getDestroyNotification(), this,
                "onPopUpDestroy", this.iFrame);
        
	   	   
   }



/**
 * Records the failed adapter start; no page opens and no message is shown.
 */
public void onAfterInitAdaptersKO(String[] adapters, CATPPRCtrlError e) {
	   
	   trace.traceText("PLM Login = KO, Error Msg")  ;
	   enoviaLogin = false;
}

   
   /**
    * Runs when the attach popup closes. It shows a success message only if the popup set
    * ATTACHMENT_SUCCESS in the session, then redraws the table whether or not the attachment
    * succeeded.
    */
   public void onPopUpDestroy(CATDialog dialog,CATNotification notification,
            Object data)
         {
      trace.traceText("HierarchyTabController::in onPopUpDestroy");
      String msg ="";
      CATMessageCatalog messageCatalogue = _session.getMessageCatalog();
       //Message after successful attachment
        String curCall = null;
          if( dialog.getSession().getVolatileProperty("ATTACHMENT_SUCCESS")!= null){
              curCall = messageCatalogue.get("CESAttach", "attachmentSuccesfull");
              // Status code 3 is the same code onRemove uses for its success message.
              LCAJDialogUtils.showStatusMessage(dialog,new Message(curCall, 3));
          }
      
      drawTab();      
     
   }

   /**
    * Remove the Attachment .
    *
    * @param dialog the dialog
    * @param notification the notification
    * @param data the data
    */
   public void onRemove(CATDialog dialog, CATNotification notification,Object data)
       {
       
       try {       

      	CATMessageCatalog messageCatalogue = _session.getMessageCatalog();
      	String[] iRowKeys;
      	String temp = " ";
      	String temp1 = "";
      	String sdmPropsFile =SDMPropertyManager.getString("SDMAdapter");
      	iRowKeys = ManTable.getSelectedKeys();
           
           if(iRowKeys != null){
           
          	//Creating input parameters    
            PortalUID  uid = null;
        	// Seven fixed parameters, then one document id per row, then one domain per row. With
        	// two rows selected the array has 11 entries: 7 and 8 hold document ids, 9 and 10 hold
        	// domains.
        	Parameter [] paramList = new Parameter[(7 + 2*iRowKeys.length)];
        	paramList[0] = new Parameter ("page", "BinaryAttachmentsPage");
        	paramList[1] = new Parameter ("EVENT", "detachItemAttachments");
        	paramList[2] = new Parameter ("STATE", "3");
        	paramList[3] = new Parameter ("Type", "QML");
        	paramList[4] =  new Parameter("objId",this.objectId);
        	paramList[5] = new Parameter ("invokerComponent","SDMBinaryAttachComponent");
            paramList[6] = new Parameter ("invokerPage","");
            for(int i = 0; i < iRowKeys.length; i++)
               {
           	  uid =  PortalUID.getPortalUID(iRowKeys[i]);
               	
           	        
				// Attribute values are looked up in acc_results by the row's PortalUID string, so
				// the rows must come from the latest drawTab.
				temp = (String) acc_results.getDbnameAttributeValue(uid.toString(),"PLM_DOCUMENT_ID");
				paramList[7 +i] = new Parameter ("PLM_DOCUMENT_ID", temp);
               }
            for(int i = 0; i < iRowKeys.length; i++) {
            	 uid =  PortalUID.getPortalUID(iRowKeys[i]);
               	
      		   temp1 = (String) acc_results.getDbnameAttributeValue(uid.toString(),"PLM_DOMAIN");
      		   // Domains start after all document ids, at offset 7 plus the number of rows.
      		   paramList[7 + i+iRowKeys.length] = new Parameter ("PLM_DOMAIN", temp1);
            }
			 
			   String xmlOutput = SDMWebServiceUtil.executeService(_session, sdmPropsFile, paramList);
			   trace.traceText("AttachmentsTab : After ExecQuery, Xml File = "+xmlOutput);
			   Document doc = SDMWebServiceUtil.parseXml(xmlOutput);
	           // checkError reads the reply document; a non-null text is shown with status code 2,
	           // and null counts as success.
	           String errorMsg = new EditCompanyUtils().checkError(doc);
	     
	           if(errorMsg != null) {
			   Message info = new Message( errorMsg, 2);
			   LCAJDialogUtils.showStatusMessage(dialog,info);		           
    
			   
	           } else if(errorMsg == null) {
	               String curCall = messageCatalogue.get("CESAttach", "dettachmentSuccesfull");
	               LCAJDialogUtils.showStatusMessage(dialog, new Message(curCall, 3));
	           }
           
           
            }

          // The selection is read again to build a map of document ids; an empty map shows the
          // "select a row" message, which covers the case where nothing was selected and no
          // request was sent.
          HashMap documentIDsMap = new HashMap();
          SDMUtil.parseDocumentID(_session, acc_results, ManTable.getSelectedKeys(),
                   documentIDsMap);
           if(documentIDsMap.size() == 0)
             {
               String curCall = messageCatalogue.get("CESAttach", "isRowSelectedForThisOperation");
              Message info = new Message( curCall, 0);
            LCAJDialogUtils.showStatusMessage(dialog, info);
             }
          } catch(Exception e) {
       	   e.getMessage();
          }
          // Redrawing reloads the list from the server, so the table shows the state after the
          // detach request.
          drawTab();
	}
   
   /**
    * View the Attachment .
    *
    * @param dialog the dialog
    * @param notification the notification
    * @param data the data
    */
   public void onView(CATDialog dialog, CATNotification notification,Object data)
   {
	   
	   trace.traceText("onView:: iData "+data);
       
	   //save dialog.       
	   this.dialog=dialog;
	   try
	   {
		   //call init adaptor.
		   AdapterServices aService = new AdapterServices();
	    
		   String partAdapterName = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
	    
		   // The return value goes to enoviaLogin, which onAfterEnoviaInitAdaptersOK_view checks
		   // before doing anything.
		   enoviaLogin = aService.checkAndInitAdapters(dialog,new String [] {partAdapterName}, 
				   this, "onAfterEnoviaInitAdaptersOK_view","onAfterEnoviaInitAdaptersKO_view"); 
		    
	   }
	   catch (Exception e)
	   {
		   e.getMessage();
		   trace.traceText("AttachmentController : Error in onView :"+e); 
	   }
	   
	   trace.traceText("AttachmentController onView() enoviaLogin "+enoviaLogin);
	   
   }
   
   /**
    * Opens the properties page of the document behind exactly one selected row. More than one row,
    * or none, shows a message and returns. Otherwise parseDocumentID fills a map of document ids
    * and returns a part name, and the PLM part implementation chosen by that name resolves the map
    * to a PortalUID. A null PortalUID means the document is missing and shows a message.
    */
   public void onAfterEnoviaInitAdaptersOK_view(String [] programNames)
   {
      trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_view...");
      PortalUID portalUID = null;
      if(enoviaLogin) {
		   CATMessageCatalog messageCatalogue = _session.getMessageCatalog();
		   String[] iRowKeys=null;
		   iRowKeys = ManTable.getSelectedKeys();
		   String curCall = "";
		   
		   if(iRowKeys != null && iRowKeys.length > 1){
		       trace.traceText(" more then one item selected"+iRowKeys.length);
		       curCall = messageCatalogue.get("CESAttach", "isMultipleRowsSelectedForView");
		       
               Message info = new Message( curCall, 0);
               LCAJDialogUtils.showStatusMessage(dialog, info);
               return;
		   }	   
		   
		   if(iRowKeys == null){
		       curCall = messageCatalogue.get("CESAttach", "isRowSelectedForThisOperation");
		       Message info = new Message( curCall, 0);
		       LCAJDialogUtils.showStatusMessage(dialog, info);
		       return;
		   }
		   
            HashMap documentIDsMap = new HashMap();
            String partName = SDMUtil.parseDocumentID(_session, acc_results, ManTable.getSelectedKeys(),
                     documentIDsMap);
            // A null part name shows a message but does not return; the lookup below still runs if
            // the map was filled.
            if(partName == null)
               {
                 curCall = messageCatalogue.get("CESAttach", "isRowSelectedForThisOperation");
                Message info = new Message( curCall, 0);
              LCAJDialogUtils.showStatusMessage(dialog, info);
               }
            if (documentIDsMap.size() > 0)
            {
		       try
		       {
		           HashMap plmPropertiesHashMap = new HashMap();
		           // The PLM implementation receives the session through this map, and the dialog
		           // through the ActiveDialog volatile property set next.
		           plmPropertiesHashMap.put("CATSESSION_OBJ", _session);
		           _session.setVolatileProperty("ActiveDialog", dialog);
		           portalUID = PLMAbstractionFactory.getPLMPartImpl(_session, partName).getDocumentAttachment( documentIDsMap, plmPropertiesHashMap);
			       trace.traceText("PortalUID of DOCUMENT = "+portalUID);
			       
			        trace.traceText("Inside onView...After processENOVIAQuery"+portalUID);
			        
			       if(portalUID != null)
			       {
			          // pprObjectProperties reads this volatile property to know which document to
			          // show, so it must be set before the page is stacked.
			          _session.setVolatileProperty("PortalUID", portalUID);
			          CATDocumentManager doc = CATDocumentManager.getDocumentManager(dialog);
					       
			          doc.stack("pprObjectProperties",dialog.getName());
			       }
			       else
			       {
			          // The document ID was found, but the corresponding document is not present.
                         curCall = messageCatalogue.get("CESAttach", "isDocumentExists");
                        Message info = new Message( curCall, 0);
                      LCAJDialogUtils.showStatusMessage(dialog, info);  
			       }  
		       }
		       catch(Exception e)
		       {
			      // Failures are traced under the SDMLaunchEV5Command label and no message reaches
			      // the user.
			      trace.traceException("SDMLaunchEV5Command", e);
		       }
            }
      }
     
       
   
   }
	
   /**
    * Records the failed adapter start for the view flow; the OK callback checks enoviaLogin.
    */
   public void onAfterEnoviaInitAdaptersKO_view(String [] programNames, CATPPRCtrlError error)
   {
	   trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersKO_view...");
       enoviaLogin=false;
   }
   
   
   
   /**
    * The Class SDMAttachmentsResultsTableModel. This class is the reusable Results Table.
    */
   protected static class SDMAttachmentsResultsTableModel extends CATKeyTableModel implements CATKeyTableModelTypeExCollab, CATIRecordDriverSupport, CATKeyTableModelCtxMenuEx
   {
   
      /** The _definition. */
      protected PPRAttributesDefinitionIF _definition;
   
      /** The _result. */
      protected PPRQueryObjectsIF _result;
      
      /** The _menu. */
      protected ActionMenuModel _menu;
      
      /** The _is server pagination enabled. */
      private boolean _isServerPaginationEnabled;
      
      /** The is column sortable. */
      protected boolean isColumnSortable;
      
      /** The _overload values. */
      protected Hashtable _overloadValues;
      
      /**
       * Gives the model access to the table for sorting, selection and session, and to
       * executeQuery for sorted fetches.
       */
      private final AttachmentController controller;
   
      
      /**
       * Gets the result row.
       *
       * @return the result row
       */
      public PPRQueryObjectsIF getResultRow()
      {
         return _result;
      }
   
      
      /**
       * Instantiates a new sDM attachments results table model.
       *
       * @param controller the controller
       * @param table the table
       */
      public SDMAttachmentsResultsTableModel(AttachmentController controller,CATTable table)
      {
         this.controller = controller;
    	 _definition = null;
         _result = null;
         _menu = null;
         _isServerPaginationEnabled = true;
         isColumnSortable = true;
         // The menu is bound to controller.ManTable, so drawTab creates the table before this
         // constructor runs.
         _menu = new ActionMenuModel(controller.ManTable);
      }
   
      /**
       * Instantiates a new sDM attachments results table model.
       *
       * @param controller The controller.
       * @param table the table
       * @param flag the flag
       */
      public SDMAttachmentsResultsTableModel(AttachmentController controller, CATTable table, boolean flag)
      {
    	 // This variant sets the controller's table itself and leaves the action menu null, so
    	 // getContextualMenu returns null for every cell.
    	 this.controller = controller;
         _definition = null;
         _result = null;
         _menu = null;
         _isServerPaginationEnabled = true;
         isColumnSortable = true;
         controller.ManTable = table;
      }
   
      /**
       * Inits the.
       *
       * @param definition 	definition
       * @param result 	result
       */
      public void init(PPRAttributesDefinitionIF definition,PPRQueryObjectsIF result)
      {
    	 // Nothing is shown until init runs; before that, getColumnCount and getKeyCount both
    	 // return 0.
    	 trace.traceText("SDMAttachmentsResultsTableModel::init");
         _definition = definition;
         _result = result;
      }
   
      /**
       * Gets the keys.
       *
       * @param currentOffset the current offset
       * @param buffer the buffer
       */
      public void getKeys(int currentOffset, String buffer[])
      {
    	  // Fills buffer with row keys starting at currentOffset. If the table has a last sort,
    	  // the rows are first fetched again with "ascsort" or "dscsort" on the sorted column's
    	  // internal name, and _result is replaced.
    	  CATColumnSort sort1 = controller.ManTable.getLastSort();
          String sort = null;
          String sortElem= null;
          if(sort1 !=null){
             trace.traceText("AdminSearchResultsTableModel:: ascending :"+sort1._ascending);
             sortElem=getAttributeName(sort1._col);
             trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :"+sortElem);
                 if(sort1._ascending){
                     sort ="ascsort";
                 }else{
                     sort ="dscsort";
                 }
            
          }
          // A sort on a column with no internal name leaves sortElem null, and the current result
          // is used unsorted.
          if(sort!=null && sortElem!=null){
        	 String xmlOutput = controller.executeQuery(sort, sortElem);
                             
              Document doc = SDMWebServiceUtil.parseXml(xmlOutput);
              
              this._result = new SDMAttachRowResult(doc,"SDMBinaryAttachComponent");
                                  
               
             trace.traceText("Exiting the webservice call...");
          }
          int count = 0;
          if(_result != null)
          {
             count = _result.getObjectsCount();
             int defaultOffset = 0;
             // The offset applies only when there are more rows than buffer slots. With 30 rows, a
             // buffer of 10 and offset 20, keys 20 to 29 are copied. With 5 rows and a buffer of
             // 10, keys 0 to 4 are copied and the offset is ignored.
             if(count > buffer.length)
                defaultOffset = currentOffset;
             String id = null;
             int loopCount = Math.min(buffer.length, count - defaultOffset);
             for(int index = 0; index < loopCount; index++)
             {
                id = _result.getObjectID(defaultOffset + index);
                // A null id leaves that buffer slot as it was.
                if(id != null)
                    buffer[index] = id;
             }
                  
          }
      }
   
      /**
       * Stop the model.
       *
       * @param session : session to be stopped
       */
      public void stop(CATSession session)
      {
         super.stop(session);
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATTableModel#getRenderType(java.lang.String, int)
       */
      public int getRenderType(String name, int col)
      {
         // Returns 0 for every cell and column.
         return 0;
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab#isALiveName(java.lang.String, int)
       */
      public boolean isALiveName(String name, int col)
      {
         // Type 11 from the attribute definition marks the column as a live name for the
         // collaborative table.
         return getValueType(col) == 11;
      }
   
      /**
       * Gets the value type.
       *
       * @param col column
       * @return the value type
       */
      protected int getValueType(int col)
      {
         // Returns 0 when no definition is set, so the type checks in isALiveName and
         // getColumnAlignment fail quietly before init.
         int returnVal = 0;
         if(_definition != null)
            returnVal = _definition.getAttributeType(col);
         return returnVal;
      }
   
      /**
       * Gets the attribute name.
       *
       * @param col the col
       * @return the attribute name
       */
      private String getAttributeName(int col)
      {
         String   returnVal = null;
         if(_definition != null)
         {
           PPRNLSStringIF temp = _definition.getAttributeName(col);
           // The internal name serves result lookups and server sorting; the localised name below
           // serves column titles only.
           returnVal = temp == null ? null : temp.getInternalName();
         }
         return returnVal;
      }
      
      /**
       * Gets the attribute alias.
       *
       * @param col the col
       * @return the attribute alias
       */
      private String getAttributeAlias(int col)
      {
         String returnVal = null;
         if(_definition != null){
           PPRNLSStringIF temp = _definition.getAttributeName(col);
           // The localised name uses the table's session, so titles follow that session's
           // language.
           returnVal = temp == null ? null : temp.getNLSName(controller.ManTable.getSession());
         }
         return returnVal;
      }
   
      /**
       * Gets the cell value.
       *
       * @param key the key
       * @param col the col
       * @return the value
       */
      protected Object getValue(String key, int col)
      {
         Object temp = null;
         if(_result != null){
        	 // Cells are looked up by row key and the column's internal name; with no definition
        	 // the name is null.
        	 temp = _result.getObjectAttributeValue(key, getAttributeName(col));
 		 }
         return temp;
      }
      
      public String getImage(String key, int col)
      {
         String   temp = null;
         // The cast assumes the attribute value is a String.
         if(_result != null)
        	 temp = (String) _result.getObjectAttributeValue(key, getAttributeName(col));         
         return temp;
      }

      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATTableModel#getCell(java.lang.String, int)
       */
      public String getCell(String key, int col){
         // An overridden value set by setCell wins over the query result.
         if(_overloadValues != null)
         {
           String returnVal = (String)_overloadValues.get("" + col + "-" + key);
           if(returnVal != null)
             return returnVal;
         }
         Object temp = null;
         // When getType reports 1 for a cell, its text is empty unless setCell has overridden it.
         if(getType(key,col) != 1) {
        	temp = getValue(key,col);
         }
         return temp == null ? "" : temp.toString();
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getColumnCount()
       */
      public int getColumnCount()
      {
         int temp = 0;
         // Column count follows the attribute definition, and is 0 before init or when definitions
         // failed to load.
         if(_definition != null)
            temp = _definition.getAttributesCount();
         return temp;
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getColumnTitle(int)
       */
      public String getColumnTitle(int name)
      {
    	  String temp = getAttributeAlias(name);
          // Columns without a localised name are titled "Undefined".
          if(temp == null)
        	  temp = "Undefined";
          return temp;
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getKeyCount()
       */
      public int getKeyCount()
      {
         // -1 lets the table page through keys on the server; drawTab turns this off, so the full
         // result size is returned.
         if(_isServerPaginationEnabled)
            return -1;
         else
            return _result != null ? _result.getObjectsCount() : 0;
      }
   
      /**
       * Sets the server pagination enabled.
       *
       * @param isServerPaginationEnabled is server pagination enabled
       */
      public void setServerPaginationEnabled(boolean isServerPaginationEnabled)
      {
         _isServerPaginationEnabled = isServerPaginationEnabled;
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#isColumnSortable(int)
       */
      public boolean isColumnSortable(int col)
      {
         return isColumnSortable;
      }
      
      /**
       * set the is column sortable.
       *
       * @param isColumnSortable is column sortable
       */
      public void setIsColumnSortable(boolean isColumnSortable){
         this.isColumnSortable = isColumnSortable;
      }
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#getColumnAlignment(int)
       */
      public int getColumnAlignment(int col)
      {
         int temp = 0;
         int type = getValueType(col);
         // Attribute types 5 and 1 get alignment 2; every other type gets 0.
         if(type == 5 || type == 1)
            temp = 2;
         return temp;
      }
   
      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModelCtxMenuEx#getContextualMenu(java.lang.String, int)
       */
      public CATMenuModel getContextualMenu(String s, int col)
      {
    	  // Builds the context menu for the clicked cell or the selection. Selected rows take
    	  // priority over the clicked cell: the menu is bound to all selected UIDs, and the first
    	  // one decides the type check. NOTES rows get no menu.
    	  String[] iRowKeys;
          iRowKeys=controller.ManTable.getSelectedKeys();
        
          CATCellSelection sel= controller.ManTable.getSelection();
          trace.traceText("SDMResultTableModel:inside getContextualMenu"+sel);
          PortalUID uid=null;
          PortalUID[] iURIs=null;
          if(sel !=null){
                  trace.traceText("SDMResultTableModel: sel._column :"+sel._column +" sel._key:"+sel._key+" sel._row:"+sel._row);
                  iURIs =  new PortalUID[1];
                  // The clicked cell's key becomes a one-element UID array, used only when no rows
                  // are selected.
                  iURIs[0]= PortalUIDServices.convertToUID ( sel._key);
                  if ( _menu != null )
                  {                         
                      _menu.setObjectUID ( controller.ManTable.getSession(), iURIs );
                  }
                  uid = iURIs[0]; 
          }
    
          if ( iRowKeys != null && iRowKeys.length != 0)
          {   
              iURIs = new PortalUID[iRowKeys.length];
               
              for ( int i = 0; i < iRowKeys.length; i++ )
              {   
                  // Every selected key is converted so the menu actions act on the whole
                  // selection.
                  iURIs[i] = PortalUIDServices.convertToUID (iRowKeys[i]);
              }
              
              if ( _menu != null )
              {
                   _menu.setObjectUID ( controller.ManTable.getSession(), iURIs );
              } 
              uid = iURIs[0];
          }
          
          // uid stays null when there is no clicked cell and no selected row; then no menu is
          // returned.
          if (uid == null) return null;
          String type  = uid.getType();    
          trace.traceText("SDMAttachmentsResultsTableModel getContextualMenu uid iURIs.getType "+type);
             // Rows of type NOTES get no context menu.
             if( type.equals("NOTES") ){
               return null;
          }   

          return _menu;
      }

      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport#getRecordDriverName()
       */
      public String getRecordDriverName()
      {
         // Returns null, so the table records through no named driver.
         return null;
      }

      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#setCell(java.lang.String, int, java.lang.String)
       */
      public void setCell(String key, int col, String value)
      {
         // The overload table is created on the first write.
         if(_overloadValues == null)
            _overloadValues = new Hashtable();
        _overloadValues.put("" + col + "-" + key, value);
      }

      /* (non-Javadoc)
       * @see com.dassault_systemes.catjdialog.CATKeyTableModel#isColumnFilterable(int)
       */
      public boolean isColumnFilterable(int col) {
         return false;                  // never filterable
      }
      
      /**
       * Returns null for every column; no advanced filter editor is offered.
       */
      public String getAdvancedFilterEditor(int col) {
          return null;
       }
     
   }


	

}
