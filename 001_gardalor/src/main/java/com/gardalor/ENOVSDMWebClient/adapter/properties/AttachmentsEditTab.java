/*
 * Shows and edits the binary attachments of an item in its properties page. renderTab builds the
 * frame and calls drawTab, which asks the web service for the item's attachments, parses the
 * returned XML into a row result and binds it to a table whose toolbar offers Add, Remove and
 * View. Toolbar clicks reach onToolBarClick, which dispatches by comparing the clicked command
 * with the localized labels. Add and View first start adapter initialization and continue in
 * callbacks named by string, using the stored dialog; Remove sends a detach request and redraws.
 * setSession and setSDMEditItemModel must run before rendering, because drawTab reads both
 * _session and _model.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRQueryResultModelImpl;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyUtils;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.search.ParametricSearchUtils;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import org.w3c.dom.Document;

/**
 * AttachmentsEditTab.java -  The class contains the functionality for Attachment tab in the properties page
 * 
 */
public class AttachmentsEditTab implements TabEditViewIF
{
	/**
	 * Set by setSession; read for message catalogs and web service calls in nearly every method,
	 * so it must be set before renderTab or getTitle.
	 */
	private CATSession _session;
 
    // instance members

    protected SDMEditItemModel _model;

	  /**
	   * Recreated on every drawTab call and used only to turn the service XML into column
	   * definitions.
	   */
	  private SDMResultModel result_model = null;

	  /** myModel. */
	  private SDMResultsTableModel myModel = null;

	  /**
	   * Rebuilt on every drawTab; onRemove, getDocID and the View callback read the current
	   * selection from it.
	   */
	  private CATTable ManTable;

	  /** frame1. */
	  private CATFrame attrFrame1;
	  
	  // Monitor
	  public static CATIMonitor trace = CATMonitorManager.get(
	    "SDMLog");

    private String tabIndex="";
	
    private Document _document = null;
    
    /** acc_results - output of the query to get the attachments of the item. */
    public SDMAttachRowResult acc_results = null;

	/**
	 * Not assigned or read by any method in this class.
	 */
	public CATTable _tblPrj = null;

    public CATFrame attrFrameItemDetails = null;
    
    Hashtable _attr2dlg = new Hashtable();

    CATFrame mainFrame = null;
    
    ArrayList editCols = new ArrayList();

    HashMap attributeForms = new HashMap();
    	
	PPRAttributesDefinitionIF att_defn = null; 
	
	PPRAttributesDefinitionIF viewDefs = null;
	
	String errorMessage = null;
			
	EditItemToolBar toolbar = null;

	CATLabel errorTitle;
	
	boolean isSave = false;
	
	CATWebPartFrame projListWebPrtFrm = null;
	
	String adapter = SDMPropertyManager.getString("SDMAdapter");
	
	ParametricSearchUtils paramUtils = new ParametricSearchUtils();
	
	ArrayList viewFields = new ArrayList();
	
	private PPRCriteria _criteria = null;
	/**
	 * Filled by onAfterInitAdaptersOK in parallel with portalUID_str and _dataObjs, with one slot
	 * per query result at the same index.
	 */
	public PortalUID [] _portalUIDs = null;
	ENOVIDataObject [] _dataObjs = null;
	
	ActionCtrlIF action = null;
	String [] portalUID_str = null;

	/**
	 * Starts true; updated from the return of checkAndInitAdapters and by the OK/KO callbacks. The
	 * View OK callback acts only while it is true.
	 */
	private boolean enoviaLogin = true;
	
	/**
	 * Stored by onAdd and onView so that the adapter callbacks, which receive no dialog, can reach
	 * the document manager and show status messages.
	 */
	private CATDialog dialog=null;

	/**
	* Set the session associated with this task (must be called by the frame)
	*/	
	public void setSession(CATSession session)
	{
		_session = session;
	}
	
	/**
	* Set the model of the properties frame containing the tasks (must be called by the frame)
	*/	
	public void setSDMPropertiesModel(SDMPropertiesModel model)
	{
	}	
	
	/**
	* Set the model of the properties frame containing the tasks (must be called by the frame)
	*/	
	public void setSDMEditItemModel(SDMEditItemModel model)
	{
		_model = model;
	}	
	
	/**
	* Set the task's associated data object
	*/	
	public void setDataObject(ENOVIDataObject dataObject)
	{
	}    	
	
	/**
	* Return the task's name (it's associated properties keyword)
	*/	
	public String getName()
	{
		 return "Attachments";
	}
	
	/**
	* Set the name of the tab
	*/
	public void setName(String name)
	{
	}
	
	/**
	* Set the message catalog name
	*/
	public void setMessageCatalog(String catalog)
	{
	}	
	
	/**
	* Return the task's title in a NLS format
	*/
	public String getTitle()
	{
		String title="";
		// The tab title comes from the "SDMItemDetails" catalog under "Tabs.Attachments", so it
		// follows the session's language.
		title = _session.getMessageCatalog().get("SDMItemDetails","Tabs.Attachments");
		return title;
	}
	
	/**
	* Set the order of the tabs by specifying the index
	*/
	public void setTabNumber(String index) 
	{
	}
	
 	/**
	* 
	* get the order of the tabs by specifying the index
	*/
	
	public String getTabNumber() 
	{
		// The order is fixed at "9"; the value passed to setTabNumber is ignored.
		return "9";
	}	
	
	/**
	* 
	* Is the tab shall be displayed.
	*/	
	public boolean isTabDisplayed()
	{
		return true;
	}
	
	/**
	* Render the task's web part (all the associated widgets)
	*/
	public void renderTab(CATFrame parent)
	{

          try{ 
		    trace.traceText("AttachmentsTab : RenderTab");
	        // Two empty frames are placed at grid cells (0,0) and (0,1) before the content frame,
	        // which is also placed at (0,0).
	        parent.setConstraints(new CATFrame(parent, "GeneralAttrs1"),new GC(0, 0, 1, 1, 4,
	                            1));
	        parent.setConstraints(new CATFrame(parent, "GeneralAttrs2"),new GC(0, 1, 1, 1, 4,
	                            1));
		    attrFrame1 = new CATFrame(parent, "ManTabFrame");
			parent.setConstraints(attrFrame1,new GC(0, 0, 1, 1, 4, 1));
        	// Any exception from frame creation or drawing is traced and swallowed, so the tab may
        	// show partly built content.
        	drawTab();
        	trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");
        }catch(Exception e){
        	e.printStackTrace();	
        	trace.traceText("AttachmentsTab : Error in renderTab :"+e);
        }
		
	}
	
	public void drawTab(){
		
    	/* Clean attributesFrame */
    	LCAJDialogUtils.removeAllKids(attrFrame1);  

        ManTable = new CATTable(attrFrame1,"manTable");
    	
        attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));
        
        myModel = new SDMResultsTableModel(ManTable);
    	
    	result_model = new SDMResultModel();
    	String results_xml="";
    	
    	String named_adapter= SDMPropertyManager.getString("SDMAdapter");
    	
        trace.traceText("AttachmentsTab : drawTab objectid o the item ::"+_model.getObjectId());
        
    	try {

			// These seven parameters select the attachments page and the "loadItemAttachments"
			// event for the item given by objId; onRemove sends the same first seven with EVENT
			// "detachItemAttachments".
			Parameter paramArray[] = {
					
					new Parameter("page","BinaryAttachmentsPage"),
					new Parameter("EVENT","loadItemAttachments"),
					new Parameter("STATE","3"),
					new Parameter("Type","Item"),
					new Parameter("objId",_model.getObjectId()),
					new Parameter("invokerComponent","SDMBinaryAttachComponent"),
					new Parameter("invokerPage",""),
			 };

			// The service answer is an XML string that is parsed twice: once for column
			// definitions and once for the rows.
			results_xml = SDMWebServiceUtil.executeService(_session, named_adapter, paramArray);
			trace.traceText("AttachmentsTab : After ExecQuery, Xml File = "+results_xml);
			
			 
			//parse the results
            PPRAttributesDefinitionIF res = result_model.getAttributesDefItemDetails(_session, results_xml);
            
            Document document = SDMWebServiceUtil.parseXml(results_xml);
            
            // Rows are read from the XML under the "SDMBinaryAttachComponent" name; onRemove and
            // getDocID later look up row attributes in this object by key.
            acc_results = new SDMAttachRowResult(document,"SDMBinaryAttachComponent");
    	 		  	 		  	 		 
            myModel.init(res, acc_results);
            trace.traceText("AttachmentsTab :  ResultTableModel Initialized");
            
        	// Pagination is turned off, so all attachment rows come from the single service
        	// answer.
        	myModel.setServerPaginationEnabled(false);
        	
        	myModel.setUniqueIdentifier("AttachmentsEditTab");

        	ArrayList actionLabels = new ArrayList();
        	// Each label pairs a key with its localized text; onToolBarClick matches the clicked
        	// command against the same catalog entries, so the two must stay in step.
        	actionLabels.add(new PPRNLSString("Add",_session.getMessageCatalog().get("GenericTab", "Add")));
            actionLabels.add(new PPRNLSString("Remove",_session.getMessageCatalog().get("GenericTab", "Remove")));
            actionLabels.add(new PPRNLSString("View",_session.getMessageCatalog().get("GenericTab", "View")));

            if(toolbar != null)
            	toolbar = null;
            toolbar = new EditItemToolBar(actionLabels, CATSession.getCurrentSession());
       	 
        	ManTable.setKeyModel(myModel);
        
        	ManTable.setToolbar(toolbar);
         	// The tab itself is passed as callback data; onToolBarClick acts only when iData is
         	// this object.
         	ManTable.addCallback(ManTable.getToolbarNotification(), this, "onToolBarClick", this);
        	// Selection mode 1 is set on the table; View later rejects more than one selected row
        	// on its own.
        	ManTable.setSelectionMode(1);
        	
        	trace.traceText("AttachmentsTab : Selected Mode : "+ManTable.getSelectionMode());                                
        	_session.setProperty("MULTI_PLM_PART", "TRUE");

	    } catch (Exception e1) 
        {
			e1.printStackTrace();
        	trace.traceText("AttachmentsTab : Error in drawTab :"+e1);
        }         

	}
    
    /* Callback on the table toolbar indicating that one of the menu items has been pressed. 
     * iData is this tab, as registered in drawTab().*/
    public void onToolBarClick(CATDialog aDialog, CATNotification aNotification,Object iData) throws Exception
    { 	
            trace.traceText("toolbar click notification:: iData "+iData);
            
            // Notifications that carry data other than this tab are ignored.
            if (iData == this)
            	
                {
                    String command =((CATMenuNotification)aNotification).getCommand();
                
                    trace.traceText("toolbar click notification::"+command);
//                     Perform action according to the received command
                    if(command != null){

                    	// The command is compared with localized text rather than a key, so a
                    	// catalog change alters the matching and the labels together.
                    	if(command.equals(aDialog.getSession().getMessageCatalog().get("GenericTab","Add"))){
						    onAdd(aDialog, aNotification, iData);

						}
     						else if(command.equals(aDialog.getSession().getMessageCatalog().get("GenericTab","Remove"))||
     						command.equals(aDialog.getSession().getMessageCatalog().get("GenericTab", "Delete"))){
     							 onRemove(aDialog, aNotification, iData);
					 	}
						else if(command.equals(aDialog.getSession().getMessageCatalog().get("GenericTab","View"))){
							onView(aDialog, aNotification, iData);
					 	}
					
				}
		}   

     }  
    

    /**
     * this method adds the physical document to an Item
     * @param aDialog
     * @param aNotification
     * @param iData
     * @throws Exception
     */
    public void onAdd(CATDialog aDialog, CATNotification aNotification, Object iData) throws Exception{
    	  	   
    	trace.traceText("AttachmentsEditTab:: onAdd");
    	CATDocumentManager.getDocumentManager(aDialog);
    	// for showing view dialog
		this.dialog=aDialog;
		
		//Credential dialog for login
		try{
			AdapterServices adapterServices = new AdapterServices();
			String plmAdapter = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			// The adapter framework calls back by method name, so renaming
			// onENOVAfterInitAdaptersOK or onENOVAfterInitAdaptersKO breaks Add; the return value
			// is kept in enoviaLogin.
			enoviaLogin = adapterServices.checkAndInitAdapters(aDialog, new String[]{plmAdapter}, this,
					"onENOVAfterInitAdaptersOK", "onENOVAfterInitAdaptersKO");
			
		   }catch(Exception ex){
		    ex.getMessage();
		    trace.traceText("AttachmentsEditTab : Error in onAdd :"+ex);
		}

    }

    /**
     * method which Initializes the PLM System and enoviaLogin is OK
     * @param listOfAdapters
     * @throws Exception
     */
    public void onENOVAfterInitAdaptersOK(String[] listOfAdapters) throws Exception {
		trace.traceText("PLM System Login = OK");
		enoviaLogin = true;
		
		CATDocumentManager sdmManager = 
		CATDocumentManager.getDocumentManager(dialog); 
		
		
		// The item's object id and the type "Item" are put on the current session before the
		// attach popup is stacked.
		CATSession.getCurrentSession().setProperty("Binary_OBJID", _model.getObjectId());
		CATSession.getCurrentSession().setProperty("Binary_TYPE", "Item");
		
		Random random = new Random();
		Integer id=new Integer(random.nextInt(500));
		// The random number is in the range 0 to 499; for example 42 gives
		// "42;/type=InternalItem".
		String params=id.toString()+";/"+"type=InternalItem";
		
		trace.traceText("onENOVAfterInitAdaptersOK params is "+params);
		trace.traceText("Inside the onAfterInitAdaptersOK: ");
		// Closing the attach popup fires onPopUpDestroy with the stored dialog as data, and that
		// callback reloads the table.
		sdmManager.stack("CESAttach", params).addCallback(sdmManager.getDestroyNotification(), this, "onPopUpDestroy", dialog);
		
	}

	public void onENOVAfterInitAdaptersKO(String[] adapterName, CATPPRCtrlError error){
		trace.traceText("PLM System Login = KO, Error Msg");
	 	enoviaLogin = false;
	}

	/**
   	* Call back method which is invoked when the attachment popup is closed
   	* @param aDialog
   	* @param aNotification
   	* @param iData
   	*/
    public void onPopUpDestroy(CATDialog aDialog, CATNotification aNotification, Object iData){
		trace.traceText("HierarchyTabController::in onPopUpDestroy");
	
		String msg = "";
		CATMessageCatalog messageCatalog= _session.getMessageCatalog();
	
		// A success message appears only if the volatile session property "ATTACHMENT_SUCCESS" is
		// set; the table is redrawn in either case.
		if(aDialog.getSession().getVolatileProperty("ATTACHMENT_SUCCESS")!=null){
			
			msg = messageCatalog.get("CESAttach","attachmentSuccesfull");
			LCAJDialogUtils.showStatusMessage(aDialog, new Message(msg, 3));

		}
	
		drawTab();
		
	}   

    public void onRemove(CATDialog aDialog, CATNotification aNotification, Object iData){
		try{			

			CATMessageCatalog messageCatalog = _session.getMessageCatalog() ;

			String[] selectedKeys = ManTable.getSelectedKeys();					
			String ret = "";

			String named_adapter= SDMPropertyManager.getString("SDMAdapter");

			if(selectedKeys!=null){
				
				// Seven fixed parameters come first, then one document id per selected row, then
				// one domain per row; for two rows the array has 11 slots, with ids at 7 and 8 and
				// domains at 9 and 10.
				Parameter paramArray1[]= new Parameter[2*selectedKeys.length+7];
				
				paramArray1[0]=new Parameter("page","BinaryAttachmentsPage");
				paramArray1[1]=new Parameter("EVENT","detachItemAttachments");
				paramArray1[2]=new Parameter("STATE","3");
				paramArray1[3]=new Parameter("Type","Item");
				paramArray1[4]=new Parameter("objId",_model.getObjectId());
				paramArray1[5]=new Parameter("invokerComponent","SDMBinaryAttachComponent");
				paramArray1[6]=new Parameter("invokerPage","");
	
				int index=0;
				for(index=0;index<selectedKeys.length;index++){
					PortalUID uid = PortalUID.getPortalUID(selectedKeys[index]);
					// Each selected key is turned into a PortalUID, and its string form is the row
					// key for the attribute lookup in acc_results.
					paramArray1[index+7]=new Parameter("PLM_DOCUMENT_ID",(String)(acc_results.getDbnameAttributeValue(uid.toString(), "PLM_DOCUMENT_ID")));
				}
				
				for(int j=0;j<selectedKeys.length;j++){
					PortalUID uid = PortalUID.getPortalUID(selectedKeys[j]);
					// After the first loop index equals selectedKeys.length, so j+index+7 places
					// each domain right after all the document ids.
					paramArray1[j+index+7]=new Parameter("PLM_DOMAIN",(String)(acc_results.getDbnameAttributeValue(uid.toString(), "PLM_DOMAIN")));}

	           ret = SDMWebServiceUtil.executeService(_session, named_adapter, paramArray1);
	           
	           trace.traceText("AttachmentsTab : After ExecQuery, Xml File == "+ret);
	           Document doc = SDMWebServiceUtil.parseXml(ret);
	           
	           //Check for errors.
	            EditCompanyUtils utils = new EditCompanyUtils();
	            // checkError returns null when the answer holds no error; otherwise its text is
	            // shown with level 2.
	            String _error = utils.checkError(doc);
	            if(_error!=null){
                    LCAJDialogUtils.showStatusMessage(aDialog, new Message(_error, 2));            	
                    
	            }else if(_error == null)
		          {  
			            String msg = messageCatalog.get("CESAttach","dettachmentSuccesfull");
				        LCAJDialogUtils.showStatusMessage(aDialog, new Message(msg, 3));
		          }
			}

	         //collect the document ids of the selected rows
			HashMap<String, String> odid= new HashMap<String, String>();
			
			// Runs even when nothing was selected and no request was sent; an empty odid map then
			// means no row was selected, and a message is shown.
			SDMUtil.parseDocumentID(_session, acc_results, ManTable.getSelectedKeys(),odid);

	         if(odid.size()==0)
	         	{
		         //show an error when no row is selected.
		         	
		         	String msg = messageCatalog.get("CESAttach","isRowSelectedForThisOperation");
		         	LCAJDialogUtils.showStatusMessage(aDialog, new Message(msg,0));
	         	}
	       
	        }catch(Exception e){
			e.printStackTrace();
		}         
		
		//destroy/recreate the table
		drawTab();
    }      
    

    
    //This Function is called to get the doc id, domain and domain description of the first selected row
    public String[]  getDocID(){

	    ManTable.getSelection();

	    String[] selectedKeys = ManTable.getSelectedKeys();

	    String docId = "";
	    String partName = "";
	    String domainDesc = "";
	    
	    String[] ret = new String[3];

	    // Returns null when nothing is selected; otherwise it returns [document id, domain, domain
	    // description] for the first selected row only.
	    if(selectedKeys!=null){

	    	PortalUID uid = PortalUID.getPortalUID(selectedKeys[0]);
	    	docId = (String)(acc_results.getDbnameAttributeValue(uid.toString(), "PLM_DOCUMENT_ID"));
	    	trace.traceText("getDocID::"+docId);

	    	partName = (String)(acc_results.getDbnameAttributeValue(uid.toString(), "PLM_DOMAIN"));
	    	trace.traceText("getDocID::"+partName);

	    	domainDesc = (String)(acc_results.getDbnameAttributeValue(uid.toString(), "PLM_DOMAIN_DESC"));
	    	trace.traceText("getDocID::domainDesc "+domainDesc);


	    	ret[0]=docId;
	    	ret[1]=partName;
	    	ret[2]=domainDesc;

	    	return ret;
  
	    }
    
	    return null;
    }

    public void onView(CATDialog aDialog, CATNotification aNotification, Object iData) throws Exception{
		
		trace.traceText("onView:: iData "+iData);
		
		// for showing view dialog
		this.dialog=aDialog;
		
		//Construct Interactive dialog for login
		// PLM System Login by triggering on the "onAfterEnoviaInitAdaptersOK_view"
		try{
			AdapterServices adapterServices = new AdapterServices();
			String plmAdapter = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
			// As in onAdd, the callbacks are bound by name, here to the two "_view" methods below.
			enoviaLogin = adapterServices.checkAndInitAdapters(aDialog, new String[]{plmAdapter}, this,
					"onAfterEnoviaInitAdaptersOK_view", "onAfterEnoviaInitAdaptersKO_view");

	   }catch(Exception ex){
		    ex.getMessage();
		    trace.traceText("AttachmentsEditTab : Error in onView :"+ex);
		}
		
		trace.traceText("AttachmentsEditTab onView() enoviaLogin "+enoviaLogin);
	}

	/**
	 * Opens the properties of the document attached to the selected row once the PLM system login succeeded
	 */
	public void onAfterEnoviaInitAdaptersOK_view(String[] listOfAdapters){
		trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersOK_view...");
		
		// Does nothing if the login was marked as failed, either by the init call or by the KO
		// callback.
		if(enoviaLogin){
		
			CATMessageCatalog messageCatalog= _session.getMessageCatalog() ;
			
			String[] selectedKeys = ManTable.getSelectedKeys();
			String msg = "";
			//	check for multiple objects - not allowed
			if(selectedKeys!=null && selectedKeys.length>1){
				
				trace.traceText(" more then one item selected" + selectedKeys.length);
				msg = messageCatalog.get("CESAttach","isMultipleRowsSelectedForView");
				Message message = new Message(msg,0);
				LCAJDialogUtils.showStatusMessage(this.dialog, message);
								
				return;
			}
			
			HashMap<String, String> odid= new HashMap<String, String>();
			
			// parseDocumentID fills odid from the selected rows and returns the part name that
			// picks the PLM part implementation below.
			String partName = SDMUtil.parseDocumentID(_session, acc_results, ManTable.getSelectedKeys(),odid);
	
			if(odid.size()==0)
		    { 
				msg = messageCatalog.get("CESAttach","isRowSelectedForThisOperation");
				Message messageError = new Message(msg,0);
				LCAJDialogUtils.showStatusMessage(this.dialog, messageError);
	        }    
			
			if(odid.size()>0){
				try{				
					
						// The session and the active dialog are passed to getDocumentAttachment
						// through this map, and the dialog is also set as a volatile session
						// property.
						HashMap confInfo= new HashMap();			
	
						confInfo.put("CATSESSION_OBJ",_session);
						
						_session.setVolatileProperty("ActiveDialog",dialog); 	
		
						confInfo.put("ActiveDialog",dialog); 

						PortalUID documentId = PLMAbstractionFactory.getPLMPartImpl(_session, partName).getDocumentAttachment(odid,confInfo);							

						trace.traceText("PortalUID of DOCUMENT = "+ documentId);

						trace.traceText("Inside onView...After processENOVIAQuery"+documentId);
						
						// On success the document UID goes into the volatile "PortalUID" session
						// property, and then the object properties dialog is stacked under the
						// current dialog's name.
						if(documentId!=null){ //it is successful
							
							trace.traceText("Inside onView...11 "+documentId);
							
							_session.setVolatileProperty("PortalUID", documentId);
							
							CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
							
							docMgr.stack("pprObjectProperties", dialog.getName());
						} else {
							
							// A null UID is reported with the "isDocumentExists" message.
							msg = messageCatalog.get("CESAttach","isDocumentExists");
							Message messageError = new Message(msg,0);
							LCAJDialogUtils.showStatusMessage(this.dialog, messageError);
						}	

				}
				catch(Exception e) {
					trace.traceException("SDMLaunchEV5Command", e);
				}
			}	
		
		} //if enoviaLogin
		
	}	//onAfterEnoviaInitAdaptersOK_view
	
	public void onAfterEnoviaInitAdaptersKO_view(String[] adapterName, CATPPRCtrlError error){
	
		trace.traceText("AttachmentsEditTab::onAfterEnoviaInitAdaptersKO_view...");
	 	enoviaLogin = false;
	}


	/**
	* Initializes the adapter of the type of the current criteria
	*/
	protected PortalUID [] processENOVIAQuery(CATDialog activeDlg){
		
		trace.traceText("processENOVIAQuery");
		
		//Credential dialog for login
		AdapterServices adapterServices = new AdapterServices();
		// One PortalUID is built from the criteria's adapter, environment and type with an empty
		// id; this method returns it at once, while the query itself runs in
		// onAfterInitAdaptersOK.
		String adapterName = _criteria.getAdapter();
		String environment = _criteria.getEnvironment();
		String type =_criteria.getTypeName();
		PortalUID portalUID = PortalUID.getPortalUID( adapterName,
				environment,
				"", type);
		
		PortalUID[] uids = new PortalUID[1];
		uids[0] = portalUID;

		adapterServices.checkAndInitAdapters(activeDlg, uids, this,
				"onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
	
		trace.traceText("After onAfterInitAdaptersOK");
		return uids;   

	}
	
public void onAfterInitAdaptersOK(PortalUID[] portalUIDs)
{
	trace.traceText("onAfterInitAdaptersOK");

		try{

			PPRQueryResultModelIF _pprqrmif = new PPRQueryResultModelImpl();

			///	get the UUIDs
			int count = _pprqrmif.getQueryObjectsCount(_session, _criteria);
			trace.traceText("inside onAfterInitAdaptersOK count="+count);

			PPRQueryObjectsIF modelData = (PPRQueryObjectsIF)_pprqrmif.getQueryObjects(_session, _criteria, 0, count);

			// The three arrays are sized by count, so a count of zero leaves them empty; slot i of
			// each describes the same query result.
			_dataObjs = new ENOVIDataObject[count];
			
			_portalUIDs = new PortalUID[count];
			portalUID_str = new String[count];

			for (int i = 0; i < count; i++)
			{
				String uidstrstr = (String) modelData.getObjectID(i);
				trace.traceText("UUID is "+uidstrstr);
				portalUID_str[i] = uidstrstr;

				// Each object id string is converted to a PortalUID and wrapped in a data object
				// bound to the session.
				_portalUIDs[i] = PortalUIDServices.convertToUID(uidstrstr);
				trace.traceText("_portalUIDs[i]="+_portalUIDs[i]);

				ENOVPortalUIDDataObject dataObj = new ENOVPortalUIDDataObject(_portalUIDs[i], _session);
				_dataObjs[i] = dataObj;
			}

			}catch(Exception e){
				trace.traceException("onAfterInitAdaptersOK", e);
			}

	}
 
	
	public void setTabIndex(String tabIndex)
	{
		this.tabIndex=tabIndex;
	}
		
}
