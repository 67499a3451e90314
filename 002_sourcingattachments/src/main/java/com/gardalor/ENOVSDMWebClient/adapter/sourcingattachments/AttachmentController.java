/*
 * Shows the binary attachments of one object in a table and runs add, remove, view, check-in,
 * check-out and edit actions on the selected rows. The object ID comes from the session's volatile
 * property "obj_Id". drawTab queries the SDM web service, parses the XML into an
 * SDMAttachRowResult and passes it, with the attribute definition, to the nested key table model,
 * which supplies keys, cells, titles and a context menu to the CATTable. Toolbar clicks are
 * dispatched by matching the command against catalog labels; add, view, check-in and check-out
 * first call checkAndInitAdapters and continue in named OK callbacks, which read the table
 * selection and the shared fields dialog, acc_results and enoviaLogin. Remove calls the web
 * service directly, and after add, remove or an edit dialog closes, drawTab rebuilds the table
 * from a fresh query.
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
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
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
 * Controller bound to the tab dialog through onCreate; the dialog framework reaches each callback
 * by the method name given to addCallback or checkAndInitAdapters.
 */
public class AttachmentController {

	/**
	 * Shared trace monitor; being static, the nested table model logs through it as well.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	/**
	 * Root frame of the tab, set in onCreate; onAfterInitAdaptersOK uses it as the owner of the
	 * attach popup because that callback receives no dialog.
	 */
	public CATFrame iFrame;
	private SDMResultModel result_model = null;
	/**
	 * Table model rebuilt on each drawTab; it keeps a back reference to this controller to reach
	 * ManTable and executeQuery.
	 */
	private SDMAttachmentsResultsTableModel myModel = null;
	/**
	 * Current attachments table, replaced on each drawTab; every selection read in the action
	 * callbacks goes to this instance.
	 */
	private CATTable ManTable;
	private CATFrame attrFrame1;
	/**
	 * Object whose attachments are listed; read once in onCreate and sent as objId in every query
	 * and detach request.
	 */
	public String objectId = "";
	
	/**
	 * Outcome of the latest adapter start; the view, check-in and check-out OK callbacks do
	 * nothing while it is false, and each KO callback clears it.
	 */
	private boolean enoviaLogin = true;
	
	private CATSession _session = null;
	private EditCompanyToolBar toolbar;
	
	ActionCtrlIF action = null;
    /**
     * Parsed rows of the last drawTab query; the actions look up PLM_DOCUMENT_ID and PLM_DOMAIN
     * for the selected keys here, not in a re-sorted result that getKeys may fetch into the model.
     */
    public SDMAttachRowResult acc_results = null;
    
    /**
     * Dialog of the last view, check-in or check-out click, kept because the adapter callbacks
     * receive only load handles but still need a dialog for messages and for stacking new dialogs.
     */
    private CATDialog dialog = null;

    /**
     * Computed once in onCreate; together with the editPage property it decides which toolbar
     * items appear and whether the edit button is visible.
     */
    private boolean bIsAdmin = false;
	public CATFrame attrFrameItemDetails;
	/**
	 * Button that opens the edit dialog for a single selected attachment.
	 */
	public CATButton editAttachmentButton;
	// The controller callback.
	public void onCreate(CATDialog iDialog, CATNotification iData, Object iValue) throws Exception {
        // The session captured here is reused by every later callback, so onCreate has to run
        // before any other method of this class.
        _session = iDialog.getSession();
		iFrame = (CATFrame)iDialog;
        //get the controller parameters
		objectId = (String) _session.getVolatileProperty("obj_Id");
		bIsAdmin = SDMUtil.checkAdmin(_session,true);
        trace.traceText("In on create of AttachmentController");
        SDMPropertyManager.getString("SDMAdapter");
        
        // Failures while building frames or the table are only traced, so the tab can stay empty
        // instead of the error reaching the caller.
        try {
			trace.traceText("AttachmentsTab : RenderTab");			
			attrFrameItemDetails = new CATFrame(iFrame,"GeneralAttrs2");
			iFrame.setConstraints(attrFrameItemDetails, new GC(0,1,1,1,4,1));
					
			// drawTab empties this frame before adding a new table, so repeated redraws do not
			// stack tables.
			attrFrame1 = new CATFrame(iFrame,"ManTabFrame");
			iFrame.setConstraints(attrFrame1, new GC(0,0,1,1,4,1));
			drawTab();
			trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");
		} catch (Exception ex) {
			ex.getMessage();
			trace.traceText("AttachmentsTab : Error in renderTab :" + ex);
		}        
    }

	/**
	 * Rebuilds the tab: it clears the table frame, queries the attachments with no sort, parses
	 * them and wires a new model, toolbar and edit button. It is the refresh used after onCreate,
	 * after the edit and attach dialogs close, and after a remove.
	 */
	public void drawTab(){
		
		String myXMLOutput = "";
    	
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		//Remove all children
		LCAJDialogUtils.removeAllKids(attrFrame1);
		
		//Create attachments table
		ManTable = new CATTable(attrFrame1, "manTable");
		attrFrame1.setConstraints(ManTable, new GC(0,0,2,2,4,1));
		
		// The model is created after ManTable is assigned, because its constructor builds the
		// context menu from the controller's ManTable.
		myModel = new SDMAttachmentsResultsTableModel(this, ManTable);
		//result_model is used here only need to process definition
		result_model = new SDMResultModel();
		trace.traceText("AttachmentsTab : drawTab objectid o the item ::"+ objectId);
		// Empty sort and alias leave the ordering to the server.
		myXMLOutput = executeQuery("", "");
		trace.traceText("AttachmentsTab : After ExecQuery, Xml File = " + myXMLOutput);
        
		PPRAttributesDefinitionIF attributesDef = null;
		try {
			// If the definition cannot be read, the error is printed and the model gets a null
			// definition, so it reports zero columns.
			attributesDef = result_model.getAttributesDefItemDetails(_session, myXMLOutput);
		} catch (CATPPRAccessError e) {
			e.printStackTrace();
		}
        Document doc = SDMWebServiceUtil.parseXml(myXMLOutput);
		// The same component name is sent as invokerComponent in executeQuery and onRemove and
		// passed to checkAttachmentError.
		acc_results = new SDMAttachRowResult(doc,"SDMBinaryAttachComponent");
		myModel.init(attributesDef, acc_results);
		trace.traceText("AttachmentsTab :  ResultTableModel Initialized");
		
		//no need to do server pagination. Paginates internally.
		myModel.setServerPaginationEnabled(false);
		
		ArrayList tbItems = new ArrayList();
		
		CATMessageCatalog catalog = _session.getMessageCatalog();
		String isChoosePage=(String)_session.getProperty("editPage");
		// editPage is read only for admins because && stops at a false bIsAdmin; admins on the
		// edit page get Add, Remove, CheckIn and CheckOut before View.
		if(bIsAdmin && isChoosePage.equalsIgnoreCase("true")){
			tbItems.add(new PPRNLSString("Add",catalog.get("EditCompanyDetails", "toolbar.Add")));
	        tbItems.add(new PPRNLSString("Remove",catalog.get("EditCompanyDetails", "toolbar.Remove")));
	        tbItems.add(new PPRNLSString("CheckIn",catalog.get("EditCompanyDetails", "toolbar.checkIn")));
	        tbItems.add(new PPRNLSString("CheckOut",catalog.get("EditCompanyDetails", "toolbar.checkOut")));
		}
        // View is added for every user, so it is the only toolbar action for non-admins or when
        // the edit page is off.
        tbItems.add(new PPRNLSString("View",catalog.get("EditCompanyDetails", "toolbar.View")));
        
        toolbar = new EditCompanyToolBar(tbItems, CATSession.getCurrentSession());
		ManTable.setKeyModel(myModel);
		ManTable.setToolbar(toolbar);
		ManTable.setSelectionMode(1);
		// Toolbar clicks reach onToolBarClick by method name, so renaming that method disconnects
		// the toolbar.
		ManTable.addCallback(ManTable.getToolbarNotification(), this, "onToolBarClick", null);
		trace.traceText("AttachmentsTab : Selected Mode : " + ManTable.getSelectionMode());
		// Edit attachment button, visible only to admins on the edit page
		editAttachmentButton = new CATButton(attrFrameItemDetails, "editButton");
		attrFrameItemDetails.setConstraints(editAttachmentButton, new GC(0,0,1,1,1,0));
		editAttachmentButton.setTitle(catalog.get("EditItems","editAttachment"));
		editAttachmentButton.addCallback(editAttachmentButton.getButtonActivatedNotification(), this, "onEditAttachmentClick", null);
		// Same test as the toolbar block above, so the edit button and the Add, Remove, CheckIn
		// and CheckOut items appear or hide together.
		if(bIsAdmin && isChoosePage.equalsIgnoreCase("true")){
			editAttachmentButton.setVisibility(true);
		}else{
			editAttachmentButton.setVisibility(false);
		}
	}

	/**
	 * Opens the edit dialog only when exactly one row is selected; with two keys the length is 2
	 * and the multiple-rows message is shown, and with none the select-a-row message.
	 */
	public void onEditAttachmentClick(CATDialog iDialog, CATNotification iData, Object iValue){
		try{
			String[] rowSelected = ManTable.getSelectedKeys();
			int _rowSelected = (rowSelected != null) ? rowSelected.length:-1;
			trace.traceText("AttachmentController::rowSelected length "+ _rowSelected);
			if(rowSelected!= null){
				if(rowSelected.length>1){
					String _isMultipleRowsSelectedForView = iDialog.getSession().getMessageCatalog().get("EditItems", "isMultipleRowsSelectedForView");
		   			Message msg = new Message(_isMultipleRowsSelectedForView, 0);
		   			LCAJDialogUtils.showStatusMessage(iDialog, msg);
				}else{
				iDialog.getSession().setProperty("selectedConfig", null);
					PortalUID portalUID = PortalUID.getPortalUID(rowSelected[0]);
					trace.traceText("value of the pUID is the >>>>>>> "+ portalUID);
	                // The edit dialog gets the admin class name and the row's PortalUID through
	                // the session, since stack receives only the dialog name and the caller's
	                // name.
	                _session.setProperty("AdminClassDBName","CES_OBJECT_TO_PLM_DOC_LINK");
	                _session.setVolatileProperty("PORTALUID",portalUID);
	        		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
	        		// onDialogDestroy runs when the edit dialog is destroyed, so edits show up
	        		// through a new query.
	        		docMgr.stack("EditCESObject", iDialog.getName()).addCallback(docMgr.getDestroyNotification(), this,
	     		   "onDialogDestroy", null);
				}
			}else{
				String _isRowSelectedForThisOperation = iDialog.getSession().getMessageCatalog().get("EditItems", "isRowSelectedForThisOperation");
	   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
	   			LCAJDialogUtils.showStatusMessage(iDialog, msg);
			}
		}catch(Exception e){
			e.getMessage();
		}
	
	}
	
    /**
     * Redraws the tab after the edit dialog closes so its changes come from the server.
     */
    public void onDialogDestroy(CATDialog iDialog,CATNotification iData,Object iValue)
    {
    	drawTab();
    }
	//CallBack For ToolBar
	public void onToolBarClick(CATDialog iDialog, CATNotification iData, Object iValue){
		
		trace.traceText("toolbar click notification:: iData "+ iValue);
		// The cast relies on the notification registered in drawTab being the toolbar's menu
		// notification.
		String commandName = ((CATMenuNotification) iData).getCommand();
		trace.traceText("toolbar click notification::" + commandName);
		
		CATMessageCatalog catalog = _session.getMessageCatalog();
		if (commandName != null) { 
			if (commandName.equals(catalog.get("EditCompanyDetails", "toolbar.Add"))) {
				onAdd(iDialog, iData, iValue);
				}else if (commandName.equals(catalog.get("EditCompanyDetails", "toolbar.Remove"))) {
				onRemove(iDialog, iData, iValue);
				}else if (commandName.equals(catalog.get("EditCompanyDetails", "toolbar.View"))) {
				onView(iDialog, iData, iValue);
				} else if (commandName.equals(catalog.get("EditCompanyDetails", "toolbar.checkIn"))) {
				onCheckIn(iDialog, iData, iValue);
				} else if (commandName.equals(catalog.get("EditCompanyDetails", "toolbar.checkOut"))) {
				onCheckOut(iDialog, iData, iValue);
			} 
		}
	
	}
	
	/**
	 * Common function to execute the query
	 * @return formatted xml
	 */
	
	private String executeQuery(String sort,String alias) {
		
		String myXMLOutput = null;
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		Parameter[] param = new Parameter[]{
				new Parameter("page","BinaryAttachmentsPage"), 
				new Parameter("EVENT","loadItemAttachments"),
				new Parameter("STATE","3"),
				new Parameter("Type","QML"),
				new Parameter("SortOrder",sort),
				new Parameter("ColumnAlias",alias),
				new Parameter("objId",objectId),
				new Parameter("invokerComponent","SDMBinaryAttachComponent"),
				new Parameter("invokerPage","")
			};
		
		
		try {
			myXMLOutput = SDMWebServiceUtil.executeService(_session , adapterName, param);
		} catch (CATServiceException e2) {
			e2.printStackTrace();
		}
		
        return myXMLOutput;
	}
	
	
	/********************* START ADD ATTACHMENTS PLM Abstraction ************/
	
	public void onAdd(CATDialog iDialog, CATNotification iData, Object iValue){
		
		trace.traceText("AttachmentsEditTab:: onAdd");
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		String targetObject="UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
		try {
			AdapterServices adpService = new AdapterServices();
			String[] adapter = new String[1];
			adapter[0] = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			// The last two arguments name the success and failure callbacks on this object and
			// must match those method names exactly.
			enoviaLogin = adpService.checkAndInitAdapters(iDialog, adapter, this, "onAfterInitAdaptersOK","onAfterInitAdaptersKO");
			
		} catch (Exception e) {
			e.getMessage();
			trace.traceText("AttachmentController : Error in onAdd :" + e);
		}
	}
		
	/**
	 * Hands the object ID and the fixed type QML to the attach popup through the session
	 * properties Binary_OBJID and Binary_TYPE, then stacks CESAttach on iFrame because this
	 * callback has no dialog of its own.
	 */
	public void onAfterInitAdaptersOK (String[] iLoadHandles) throws Exception{
		trace.traceText("PLM Login = OK");
		enoviaLogin = true;
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iFrame);
		String id = objectId;
		iFrame.getSession();
		CATSession.getCurrentSession().setProperty("Binary_OBJID", id);
		iFrame.getSession();
		CATSession.getCurrentSession().setProperty("Binary_TYPE", "QML");
		String targetObject="UUID=SDM-SpecID=216148|II=216147|MI=216348|SI=216350|MOrg=213865|SOrg=215594|COrg=256006;/type=InternalItem";
		
		trace.traceText("Inside the onAfterInitAdaptersOK: ");
		// The callback is registered on the attach popup, so it runs once when that popup closes.
		docMgr.stack("CESAttach",targetObject).addCallback(docMgr.getDestroyNotification(), this,"onPopUpDestroy", iFrame);
	}
	
	/**
	 * Only records the failure; no message is shown and the popup is not opened.
	 */
	public void onAfterInitAdaptersKO (String[] iLoadHandles, CATPPRCtrlError iError){
			trace.traceText("PLM Login = KO, Error Msg");
			enoviaLogin = false;
	}
	/**
	 * Reports the attach popup's outcome from session volatile properties: ATTACHMENT_SUCCESS
	 * takes precedence over ATTACHMENT_FAILURE, whose text comes from ATTACHMENT_FAILURE_MESSAGE,
	 * and with neither set no message appears. The table is redrawn in every case.
	 */
	public void onPopUpDestroy(CATDialog  iDialog,CATNotification  iData,Object  iValue)
	{
		trace.traceText("HierarchyTabController::in onPopUpDestroy");
		String _itemFailureForSubscribe = "";
		String _itemSusccessfullForSubscribe = "";
		CATMessageCatalog  catalog = _session.getMessageCatalog();
		if(iDialog.getSession().getVolatileProperty("ATTACHMENT_SUCCESS")!= null){
			_itemSusccessfullForSubscribe = catalog.get("CESAttach", "attachmentSuccesfull");
			Message msg = new Message(_itemSusccessfullForSubscribe, 3);
			LCAJDialogUtils.showStatusMessage(iDialog, msg);
		}else if(iDialog.getSession().getVolatileProperty("ATTACHMENT_FAILURE")!= null){
			_itemFailureForSubscribe = (String)iDialog.getSession().getVolatileProperty("ATTACHMENT_FAILURE_MESSAGE");
			Message msg = new Message(_itemFailureForSubscribe, 2);
			LCAJDialogUtils.showStatusMessage(iDialog, msg);
		}
		
		// refresh the table
		drawTab();
	}
	/********************* END ADD ATTACHMENTS PLM ABSRACTION *********************/

	public void onRemove(CATDialog iDialog, CATNotification iData, Object iValue){
		
		try{
		CATMessageCatalog  catalog = _session.getMessageCatalog();
		String[] rowSeleted = ManTable.getSelectedKeys();
		String myXMLOutput = "";
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		
		if(rowSeleted!= null){
			
			// 7 fixed parameters, then one PLM_DOCUMENT_ID and one PLM_DOMAIN per selected row
			Parameter[] param = new Parameter[2*rowSeleted.length+7];
			param[0] = new Parameter("page","BinaryAttachmentsPage"); 
			param[1] = new Parameter("EVENT","detachItemAttachments");
			param[2] = new Parameter("STATE","3");
			param[3] = new Parameter("Type","QML");
			param[4] = new Parameter("objId",objectId);
			param[5] = new Parameter("invokerComponent","SDMBinaryAttachComponent");
			param[6] = new Parameter("invokerPage","");
			
			// Example with two selected rows: the array has 11 slots, document IDs go to 7 and 8,
			// j ends at 2, so the domains go to 9 and 10.
			int j = 0;
			for(j=0;j<rowSeleted.length ;j ++){
				PortalUID pUID = PortalUID.getPortalUID(rowSeleted[j]);
				// Values are looked up in acc_results by the row key's PortalUID string, so the
				// keys must belong to the last drawTab query.
				param[j+7] = new Parameter("PLM_DOCUMENT_ID",  (String)(acc_results.getDbnameAttributeValue(pUID.toString(), "PLM_DOCUMENT_ID")));
				}
			
			for(int i=0;i<rowSeleted.length;i++){
				PortalUID pUID = PortalUID.getPortalUID(rowSeleted[i]);
				param[i+j+7] = new Parameter("PLM_DOMAIN",  (String)(acc_results.getDbnameAttributeValue(pUID.toString(), "PLM_DOMAIN")));

			}
			    myXMLOutput = SDMWebServiceUtil.executeService(_session , adapterName, param);
			    trace.traceText("AttachmentsTab : After ExecQuery, Xml File = " + myXMLOutput);
			    //parsing the response
			    Document doc = SDMWebServiceUtil.parseXml(myXMLOutput);
			    
				    // A null or empty error text is taken as success and shows the detach-success
				    // message.
				    String errorMessage = (new EditCompanyUtils()).checkAttachmentError(doc,"SDMBinaryAttachComponent");
					if(errorMessage != null && !errorMessage.equals(""))
					{
			    			Message msg = new Message(errorMessage, 2);
			    			LCAJDialogUtils.showStatusMessage(iDialog, msg);
					}else if (errorMessage == null || errorMessage.equals("") ){
						
						String _itemSusccessfullForSubscribe = catalog.get("CESAttach", "dettachmentSuccesfull");
						Message msg = new Message(_itemSusccessfullForSubscribe, 3);
						LCAJDialogUtils.showStatusMessage(iDialog, msg);
					}
		}
		// parseDocumentID fills uidMap from the current selection; an empty map shows the
		// select-a-row message. The returned domain is not used here.
		HashMap uidMap = new HashMap();
	    String[] selectedRows = ManTable.getSelectedKeys();
	    String domain = SDMUtil.parseDocumentID(_session,acc_results,selectedRows,uidMap);
	    if(uidMap.size() == 0){
			String _isRowSelectedForThisOperation = catalog.get("CESAttach", "isRowSelectedForThisOperation");
   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
   			LCAJDialogUtils.showStatusMessage(iDialog, msg);
	    }
		}catch(Exception e){
			e.getMessage();
		}
		drawTab();
	}
	
	
	 /******** START VIEW PLM Abstarction ************/
	
	public void onView(CATDialog iDialog, CATNotification iData, Object iValue){
		
		trace.traceText("onView:: iData "+ iValue);
		dialog = iDialog;
		try {
			AdapterServices adpService = new AdapterServices();
			String[] adapter = new String[1];
			adapter[0] = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			enoviaLogin = adpService.checkAndInitAdapters(iDialog, adapter, this, "onAfterEnoviaInitAdaptersOK_view","onAfterEnoviaInitAdaptersKO_view");
			
		} catch (Exception e) {
			e.getMessage();
			trace.traceText("AttachmentController : Error in onView :" + e);
		}
		trace.traceText("AttachmentController onView() enoviaLogin " + enoviaLogin);
	}
	
	
	/**
	 * Rejects more than one row or none, resolves the document for the row's domain through the
	 * PLM abstraction, and stacks pprObjectProperties with the PortalUID in the session; a null
	 * PortalUID shows the document-missing message instead.
	 */
	public void onAfterEnoviaInitAdaptersOK_view (String[] iLoadHandles){
		trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_view...");
		if(enoviaLogin){
			
			CATMessageCatalog catalog1 = _session.getMessageCatalog();
			String[] rowSelected = ManTable.getSelectedKeys();
			String typeUid = "";
				
			if(rowSelected != null && rowSelected.length>1)
			{			
				trace.traceText(" more then one item selected"+ rowSelected.length);
				String _isMultipleRowsSelectedForView = catalog1.get("CESAttach", "isMultipleRowsSelectedForView");
	   			Message msg = new Message(_isMultipleRowsSelectedForView, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
	   			return;
				}else if(rowSelected == null){
					String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
		   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
		   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		   			return;
					}
			
			
			HashMap uidMap = new HashMap();
		    String domain = SDMUtil.parseDocumentID(_session,acc_results,ManTable.getSelectedKeys(),uidMap);
		    // A null domain shows the message without returning; the uidMap size below decides
		    // whether the lookup runs.
		    if(domain == null){
				String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
	   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		    }
		    if(uidMap.size() > 0){
		    	
				try {   
					
					HashMap inputParam = new HashMap();
					inputParam.put("CATSESSION_OBJ", _session);
					// The active dialog is placed in the session before getDocumentAttachment,
					// which gets the session through inputParam.
					_session.setVolatileProperty("ActiveDialog", dialog);
					PortalUID pUID = PLMAbstractionFactory.getPLMPartImpl(_session, domain).getDocumentAttachment(uidMap, inputParam);
					trace.traceText("PortalUID of DOCUMENT = "+pUID);
					trace.traceText("Inside onView...After processENOVIAQuery" + pUID);
					
					if (pUID != null) {
						// View stores the result under PortalUID, check-in under UUID and
						// check-out under PortalUid; keep each key as written.
						_session.setVolatileProperty("PortalUID", pUID);
						CATDocumentManager mgr = CATDocumentManager.getDocumentManager(dialog);
						mgr.stack("pprObjectProperties",dialog.getName());
					}
					else
					{
						String _isDocumentExists = catalog1.get("CESAttach", "isDocumentExists");
			   			Message msg = new Message(_isDocumentExists, 0);
			   			LCAJDialogUtils.showStatusMessage(dialog, msg);
					}
				} catch (Exception e) {
					trace.traceException("SDMLaunchEV5Command", e);
				}
		    }
		}

	}

	
	/**
	 * Records the failed adapter start; no message is shown.
	 */
	public void onAfterEnoviaInitAdaptersKO_view (String[] iLoadHandles, CATPPRCtrlError iError){
			trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersKO_view...");
			enoviaLogin = false;
			
	}
	
	
	/******** END VIEW PLM Abstarction ************/
	
	/******** START CHECKIN PLM Abstarction ************/
	
	
	public void onCheckIn(CATDialog iDialog, CATNotification iData, Object iValue){
		
		trace.traceText("onCheckInClick:: iData "+ iValue);
		dialog = iDialog;
		try {
			AdapterServices adpService = new AdapterServices();
			String[] adapter = new String[1];
			adapter[0] = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			enoviaLogin = adpService.checkAndInitAdapters(iDialog, adapter, this, "onAfterEnoviaInitAdaptersOK_CheckIn","onAfterEnoviaInitAdaptersKO_CheckIn");
		} catch (Exception e) {
			e.getMessage();
			trace.traceText("AttachmentController : Error in onCheckInClick :" + e);
		}
		trace.traceText("AttachmentController onCheckInClick() enoviaLogin " + enoviaLogin);
	}
	
	
	/**
	 * Applies the same single-row and domain checks as view, then puts the document's ID string
	 * under UUID and stacks ctntDocumentCheckIn; a null PortalUID shows the document-missing
	 * message.
	 */
	public void onAfterEnoviaInitAdaptersOK_CheckIn (String[] iLoadHandles){
		trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_CheckIn...");
		
		if(enoviaLogin){
			
			CATMessageCatalog catalog1 = _session.getMessageCatalog();
			String[] rowSelected = ManTable.getSelectedKeys();
			String typeUid = "";
				
			if(rowSelected != null && rowSelected.length>1)
			{			
				trace.traceText(" more then one item selected"+ rowSelected.length);
				String _isMultipleRowsSelectedForView = catalog1.get("CESAttach", "isMultipleRowsSelectedForView");
	   			Message msg = new Message(_isMultipleRowsSelectedForView, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
	   			return;
				}else if(rowSelected == null){
					String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
		   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
		   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		   			return;
					}
			
			
			HashMap uidMap = new HashMap();
		    String domain = SDMUtil.parseDocumentID(_session,acc_results,ManTable.getSelectedKeys(),uidMap);
		    if(domain == null){
				String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
	   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		    }
		    if(uidMap.size() > 0){
		    	
				try {   
					
					HashMap inputParam = new HashMap();
					inputParam.put("CATSESSION_OBJ", _session);
					_session.setVolatileProperty("ActiveDialog", dialog);
					PortalUID pUID = PLMAbstractionFactory.getPLMPartImpl(_session, domain).getDocumentAttachment(uidMap, inputParam);
					trace.traceText("PortalUID of DOCUMENT = "+(pUID != null ? pUID.getID() : null));
					
					if (pUID != null) {
						_session.setVolatileProperty("UUID", pUID.getID());
						CATDocumentManager mgr = CATDocumentManager.getDocumentManager(dialog);
						// The argument string starts with UUID, the property set just above, so
						// change the two together.
						mgr.stack("ctntDocumentCheckIn","UUID;LCACommandObject;Type=DocIteration;Noun=DocIteration;AllowsURL=false");
					}
					else
					{
						String _isDocumentExists = catalog1.get("CESAttach", "isDocumentExists");
			   			Message msg = new Message(_isDocumentExists, 0);
			   			LCAJDialogUtils.showStatusMessage(dialog, msg);
					}
				} catch (Exception e) {
					trace.traceException("SDMLaunchEV5Command", e);
				}
		    }
		}



	}

	
	/**
	 * Only clears enoviaLogin; no message is shown.
	 */
	public void onAfterEnoviaInitAdaptersKO_CheckIn(CATDialog iDialog,CATNotification iData,Object iValue){
			
		trace.traceText("in the AttachmentController:onAfterEnoviaInitAdaptersKO_CheckIn");
		enoviaLogin = false;
	}
	
	/******** END CHECKIN PLM Abstarction ************/
	
	
	/********* START CHECKOUT PLM Abstraction ***************/
	
	
	public void onCheckOut(CATDialog iDialog, CATNotification iData, Object iValue){
		trace.traceText("onCheckOutClick:: iData "+ iValue);
		dialog = iDialog;
		try {
			AdapterServices adpService = new AdapterServices();
			String[] adapter = new String[1];
			adapter[0] = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			enoviaLogin = adpService.checkAndInitAdapters(iDialog, adapter, this, "onAfterEnoviaInitAdaptersOK_CheckOut","onAfterEnoviaInitAdaptersKO_CheckOut");
		} catch (Exception e) {
			e.getMessage();
			trace.traceText("AttachmentController : Error in onCheckOutClick :" + e);
		}
		trace.traceText("AttachmentController onCheckOutClick() enoviaLogin " + enoviaLogin);
	
	}
			
	/**
	 * Resolves the single selected attachment as view does, wraps its PortalUID in a data object
	 * and hands it to doExecuteCheckOut; the PortalUID is also stored under PortalUid.
	 */
	public void onAfterEnoviaInitAdaptersOK_CheckOut (String[] iLoadHandles){
		trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_CheckOut...>>>>>>>>>>");
		// One slot is enough because the selection checks below allow only one row.
		ENOVIDataObject [] objects = new ENOVIDataObject[1];
		if(enoviaLogin){
			
			CATMessageCatalog catalog1 = _session.getMessageCatalog();
			String[] rowSelected = ManTable.getSelectedKeys();
				
			if(rowSelected != null && rowSelected.length>1)
			{			
				trace.traceText(" more then one item selected"+ rowSelected.length);
				String _isMultipleRowsSelectedForView = catalog1.get("CESAttach", "isMultipleRowsSelectedForView");
	   			Message msg = new Message(_isMultipleRowsSelectedForView, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
	   			return;
				}else if(rowSelected == null){
					String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
		   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
		   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		   			return;
					}
			
			
			HashMap uidMap = new HashMap();
		    String domain = SDMUtil.parseDocumentID(_session,acc_results,ManTable.getSelectedKeys(),uidMap);
		    if(domain == null){
				String _isRowSelectedForThisOperation = catalog1.get("CESAttach", "isRowSelectedForThisOperation");
	   			Message msg = new Message(_isRowSelectedForThisOperation, 0);
	   			LCAJDialogUtils.showStatusMessage(dialog, msg);
		    }
		    if(uidMap.size() > 0){
		    	
				try {   
					
					HashMap inputParam = new HashMap();
					inputParam.put("CATSESSION_OBJ", _session);
					_session.setVolatileProperty("ActiveDialog", dialog);
					PortalUID pUID = PLMAbstractionFactory.getPLMPartImpl(_session, domain).getDocumentAttachment(uidMap, inputParam);
					trace.traceText("PortalUID of DOCUMENT = "+(pUID != null ? pUID.getID() : null));
					
					if (pUID != null) {
						ENOVIDataObject attachment = LCAJPortalUtils.getPortalUIDObject(_session, pUID);
						objects[0]  = attachment;
						_session.setVolatileProperty("PortalUid", pUID);
						doExecuteCheckOut(_session, objects);
					}
					else
					{
						String _isDocumentExists = catalog1.get("CESAttach", "isDocumentExists");
			   			Message msg = new Message(_isDocumentExists, 0);
			   			LCAJDialogUtils.showStatusMessage(dialog, msg);
					}
				} catch (Exception e) {
					trace.traceException("SDMLaunchEV5Command", e);
				}
		    }
		}


	}
	 /**
	  * A null or empty set, or a failed preCheckOut, ends the checkout early. When
	  * DocumentCheckOutCmd succeeds, the result object's URL is computed and, if not null, stored
	  * with the object as the session properties doc and url.
	  */
	 public void doExecuteCheckOut(CATSession iSession, ENOVIDataObject [] iSelectionSet){

		    if (iSelectionSet == null || iSelectionSet.length == 0) {
		      return;
		    }

		    boolean ok = DocumentUtilities.preCheck(iSelectionSet, iSession, "preCheckOut");
		    trace.traceText("value of the ok..." + ok);
		    if (ok != true) {
		      return;
		    }

		    ENOVIClientCommand command = null;
		    try {
		      command = 
		        ENOVCommandFactory.createClientCommand("DocumentCheckOutCmd", LCAJDialogUtils.getLogonToken(iSession));
		      command.setParameter("objects", iSelectionSet);
		      if (command.execute()) {
		        ENOVIDataObject object  = command.getObjectResult("object");
		        String url = DocumentUtilities.getDocumentURLString(iSession, object, true);
		        trace.traceText("value of the doc url when checking out is .." + url);
		        if (url != null) {
		          iSession.setProperty("doc", object);
		          iSession.setProperty("url", url);
		          Object isURLDoc = object.getAttrValue("ENOVIA_VPMDocumentIterationFormat@V_IsURL");
		            // only file documents are downloaded, URL documents are not
		            if ((isURLDoc == null) || (isURLDoc.toString().equalsIgnoreCase("false"))) {
		              // The dialog field from the last toolbar click owns the download dialog; the
		              // doc;url argument matches the two session properties set above.
		              CATDocumentManager.getDocumentManager(dialog).stack("ctntDocumentDownloadDlg", "doc;url");
		            }
		        }
		      }

		    }
		    catch (Exception ex)
		    {
		    }
		}
	
	/**
	 * Only clears enoviaLogin; the user gets no message.
	 */
	public void onAfterEnoviaInitAdaptersKO_CheckOut(CATDialog iDialog,CATNotification iData,Object iValue){
		
		trace.traceText("in onAfterEnoviaInitAdaptersKO_CheckOut:AttachmentController .");
		enoviaLogin = false;
	}
		
	/********* END CHECKOUT PLM Abstraction  ****************/
	
	
	
	protected static class SDMAttachmentsResultsTableModel extends	CATKeyTableModel implements CATKeyTableModelTypeExCollab, CATIRecordDriverSupport, CATKeyTableModelCtxMenuEx {
	    
		private final AttachmentController attachmentController;

	/**
	 * Builds the context menu from the controller's ManTable, so the controller must set ManTable
	 * before calling this; the table argument is not read.
	 */
	public SDMAttachmentsResultsTableModel(AttachmentController controller, CATTable table){
			this.attachmentController = controller;
	        _definition = null;
	        _result = null;
	        _menu = null;
	        _isServerPaginationEnabled = true;
	        isColumnSortable = true;
	        _menu = new ActionMenuModel(attachmentController.ManTable);
			
		}
		
		/**
		 * This constructor puts the table into the controller instead and leaves the context menu
		 * null, so getContextualMenu sets no UIDs on it.
		 */
		public SDMAttachmentsResultsTableModel(AttachmentController controller, CATTable table,
				boolean isSortable) {
			this.attachmentController = controller;
			_definition = null;
	        _result = null;
	        _menu = null;
	        _isServerPaginationEnabled = true;
	        isColumnSortable = true;
			attachmentController.ManTable = table;
		}

		public PPRQueryObjectsIF getResultRow() {
	        return _result;
	    }

	    /**
	     * Until this runs, the model reports no columns, no rows and type 0 for every column.
	     */
	    public void init(PPRAttributesDefinitionIF iDefinition, PPRQueryObjectsIF iResult) {
	    	AttachmentController.trace.traceText("SDMAttachmentsResultsTableModel::init");
	        _definition = iDefinition;
	        _result = iResult;
	    }

	    /**
	     * Fills oKeys with row keys. When the table has a last sort, it first re-queries the
	     * server with ascsort or dscsort and the column's internal name and replaces the result,
	     * so every key fetch after a sort makes a service call.
	     */
	    public void getKeys(int iIndex, String oKeys[]) {
	    	CATColumnSort sort1 = attachmentController.ManTable.getLastSort();
	    	String sort = null;
	    	String order = null;
	    	
	    	if (sort1 != null)
			{
				AttachmentController.trace.traceText("AdminSearchResultsTableModel:: ascending :" + sort1._ascending);
				order = getAttributeName(sort1._col);
				AttachmentController.trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :" + order);
				if (sort1._ascending)
				     {
					sort = "ascsort";
				     }else{
				     	sort = "dscsort";
				     }
			}
	    	if(sort!= null && order != null){
	    		Document doc = SDMWebServiceUtil.parseXml(attachmentController.executeQuery(sort,order));
		    	_result = new SDMAttachRowResult(doc,"SDMBinaryAttachComponent");
		    	AttachmentController.trace.traceText("Exiting the webservice call...");
	    	}
	    	
			if (_result != null)
			{
			int length = _result.getObjectsCount();
			int displLenght = 0;
			
				// Example: 25 rows, a buffer of 10 and iIndex 20 give an offset of 20 and max 5,
				// so keys 20 to 24 are copied. With 8 rows and the same buffer, the offset stays 0
				// and all 8 keys are copied whatever iIndex is.
				if (length > oKeys.length)
					displLenght = iIndex;
				
				// Copies at most the smaller of the buffer size and the rows left from the
				// starting offset, so it never reads past the result count.
				int max = Math.min(oKeys.length, length - displLenght);
				String key = null;
				for (int i = 0; i < max; i++)
				{
					key = _result.getObjectID(i + displLenght);
					// A null ID leaves its slot unchanged.
					if (key != null)
						oKeys[i] = key;
				}
			}
			
	    }

	    public void stop(CATSession iSession) {
	        super.stop(iSession);
	    }
	    public int getRenderType(String iKey, int iCol)
	    {
	        return 0;
	    }
	    /* **** implements CATKeyTableModelTypeExCollab interface **** */
	    public boolean isALiveName(String iKey, int iCol)
	    {
	        // True only when the definition gives type 11 for the column; without a definition the
	        // type is 0.
	        int type = getValueType(iCol);
	        return type == 11;
	    }
	    protected int getValueType(int iCol)
	    {
	        int type = 0;
	        if(_definition != null)
	            type = _definition.getAttributeType(iCol);
	        return type;
	    }

	    /**
	     * Internal attribute name of the column, used as the value lookup key and as ColumnAlias
	     * when sorting.
	     */
	    private String getAttributeName(int iCol) {
	        String s = null;
	        if (_definition != null) {
	            PPRNLSStringIF oLocalizedString = _definition.getAttributeName(iCol);
	            s = oLocalizedString != null ? oLocalizedString.getInternalName() : null;
	        }

	        return s;
	    }

	    /**
	     * Localized column name for the table's session, used as the column title.
	     */
	    private String getAttributeAlias(int iCol) {
	        String s = null;
	        if (_definition != null) {
	            PPRNLSStringIF oLocalizedString = _definition.getAttributeName(iCol);
	            s = oLocalizedString != null ? oLocalizedString.getNLSName(attachmentController.ManTable.getSession()) : null;
	        }

	        return s;
	    }

	    protected Object getValue(String iKey, int iCol) {
	        Object o = null;
	        if(_result != null)
	        {
	            String s = getAttributeName(iCol);
	            o = _result.getObjectAttributeValue(iKey, s);
	        }
	        return o;
	    }
	    public String getImage(String iKey, int iCol)
	    {
	        String s = null;
	        if(_result != null)
	        {
	            String s1 = getAttributeName(iCol);
	            s = (String)_result.getObjectAttributeValue(iKey, s1);
	        }
	        return s;
	    }
	    /**
	     * Example: setCell stores column 2 of key abc as "2-abc", and that value is returned here
	     * before the result is read. Type 1 cells and missing values show an empty string.
	     */
	    public String getCell(String iKey, int iCol)
	    {
	        if(_overloadValues != null)
	        {
	            String overValue = (String)_overloadValues.get((new StringBuffer()).append("").append(iCol).append("-").append(iKey).toString());
	            if(overValue != null)
	                return overValue;
	        }
	        Object o = null;
	        int type = getType(iKey, iCol);
	        if(type != 1)
	            o = getValue(iKey, iCol);
	        return o != null ? o.toString() : "";
	    }
	    public int getColumnCount()
	    {
	        int cnt = 0;
	        if(_definition != null)
	            cnt = _definition.getAttributesCount();
	        return cnt;
	    }
	    /**
	     * Falls back to Undefined when there is no definition or no name for the column.
	     */
	    public String getColumnTitle(int iCol)
	    {
	        String s = getAttributeAlias(iCol);
	        if(s == null)
	            s = "Undefined";
	        return s;
	    }
	    /**
	     * Returns -1 while server pagination is on; drawTab turns it off, so the table gets the
	     * real row count, or 0 before init.
	     */
	    public int getKeyCount() {
	        if(_isServerPaginationEnabled)
	            return -1;
	        return _result != null ? _result.getObjectsCount() : 0;
	    }

	    public void setServerPaginationEnabled(boolean iEnable) {
	        _isServerPaginationEnabled = iEnable;
	    }

	    public boolean isColumnSortable(int iCol)
	    {
	        return isColumnSortable;
	    }

	    public void setIsColumnSortable(boolean iSortable)
	    {
	        isColumnSortable = iSortable;
	    }
	    /**
	     * Type 5 and type 1 columns get alignment 2; all others get 0.
	     */
	    public int getColumnAlignment(int iCol)
	    {
	        int align = 0;
	        int type = getValueType(iCol);
	        if(type == 5 || type == 1)
	            align = 2;
	        return align;
	    }
	    /* implementation of CATKeyTableModelCtxMenuEx interface */
	    public CATMenuModel getContextualMenu(String iKey, int iCol)
	    {
	    	String selected[] = attachmentController.ManTable.getSelectedKeys();
	        CATCellSelection selection = attachmentController.ManTable.getSelection();
	        AttachmentController.trace.traceText((new StringBuffer()).append("SDMResultTableModel:inside getContextualMenu").append(selection).toString());
	        PortalUID[] URIs;
	        PortalUID uri = null;
	        if(selection != null){
	        	AttachmentController.trace.traceText((new StringBuffer()).append("SDMResultTableModel: sel._column :").append(selection._column).append(" sel._key:").append(selection._key).append(" sel._row:").append(selection._row).toString());
	            URIs = new PortalUID[1];
	            URIs[0] = PortalUIDServices.convertToUID(selection._key);
	            if(_menu != null)
	                _menu.setObjectUID(attachmentController.ManTable.getSession(), URIs);
	            uri = URIs[0];
	            }
	        if(selected != null && selected.length != 0) {
	            URIs = new PortalUID[selected.length];
	            for(int i = 0; i < selected.length; i++)
	            {
	                URIs[i] = PortalUIDServices.convertToUID(selected[i]);
	            }

	            if(_menu != null)
	                _menu.setObjectUID(attachmentController.ManTable.getSession(), URIs);
	            uri = URIs[0];
	        }
	        // uri is null when there is neither a cell selection nor a selected key; then no menu
	        // is returned.
	        if (uri == null) return null;
	        String type = uri.getType();
	        AttachmentController.trace.traceText((new StringBuffer()).append("SDMAttachmentsResultsTableModel getContextualMenu uid iURIs.getType ").append(type).toString());
	        if(type.equals("NOTES"))
	            return null;
	        else
	            return _menu;
	    }
	    public String getRecordDriverName()
	    {
	        return null;
	    }
	    /**
	     * Saves an edited value under the column-key string, creating the override table on first
	     * use; getCell returns it before reading the result.
	     */
	    public void setCell(String iKey, int iCol, String iCellValue)
	    {
	        if(_overloadValues == null)
	            _overloadValues = new Hashtable();
	        _overloadValues.put((new StringBuffer()).append("").append(iCol).append("-").append(iKey).toString(), iCellValue);
	    }
	    public boolean isColumnFilterable(int iCol)
	    {
	        return false;
	    }
	    public String getAdvancedFilterEditor(int iCol)
	    {
	        return null;
	    }
	    /**
	     * Attribute definition from init; while null the model has zero columns and every type
	     * reads as 0.
	     */
	    protected PPRAttributesDefinitionIF _definition;
	    /**
	     * Rows shown in the table; set by init and replaced by getKeys after a sort.
	     */
	    protected PPRQueryObjectsIF _result;
	    protected ActionMenuModel _menu;
	    private boolean _isServerPaginationEnabled;
	    protected boolean isColumnSortable;
	    /**
	     * Cell edits keyed as column-key, for example "2-abc".
	     */
	    protected Hashtable _overloadValues;

	}
	
}
