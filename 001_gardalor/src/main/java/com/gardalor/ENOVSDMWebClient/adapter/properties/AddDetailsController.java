/*
 * Drives a popup that either adds a note or attaches items chosen from a selection table, sending
 * each request to a web service. onCreate builds the Ok/Cancel toolbar and calls drawTable, which
 * reads the EditItemParameters stored under the volatile session property "PARAMS". A non-empty
 * current page selects the note form; otherwise the item-selector table is built. execQuery copies
 * those parameters into fields and runs the initial query. onButtonClick later uses those fields
 * to send the add or attach request, reports the outcome through session properties, and unstacks
 * the page.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBjdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogPrefs;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMItemRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The AddDetails class for creating the toolbar, 
 * Table, label components
 */

public class AddDetailsController extends CATUserDialog
{

	  /**
	   * Trace channel shared by all methods; every step and service result is written here.
	   */
	  private CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	    //JDialog
	    public CATFrame _companyAddFrame;
	    
	    /**
	     * Holds a result model created when the item table is drawn; no shown method reads it
	     * afterwards.
	     */
	    private SDMResultModel result_model = null;
	    /**
	     * Table model bound to the item-selector table; it is initialised from the query's
	     * attribute definitions and rows.
	     */
	    private SDMEditTableModel myModel = null;
	    /**
	     * Rows parsed from the item-selector query XML, with environment "ITEM", that feed
	     * myModel.
	     */
	    private SDMItemRowResult man_results = null;
	    
	    private CATButton _okBtn;
	    private CATButton _cancelBtn;
	    
	    /**
	     * Only created in item-selector mode; in note mode it stays null or is destroyed, and the
	     * OK handler reads its selected keys only when currentPage is empty.
	     */
	    private CATTable tblAddContacts;
	    
	    /**
	     * Filled by execQuery from the parameters; in the attach request, index 0 is sent as
	     * CLS_NAME, 1 as CLS_DBNAME and 2 as IS_BOTTOM_CLASS.
	     */
	    String[] classInfo = new String[3];
	    /**
	     * Page names, state and component names copied from EditItemParameters by execQuery, then
	     * reused by onButtonClick to build its request; they are empty strings until execQuery has
	     * run.
	     */
	    String targetPage = "";
	    String className = "";
	    String stateId = "";
	    String mainPageName = "";
	    String invokerComponent = "";
	    String invokedComponent = "";
	    String currentPage = "";
	    String pageName1 = "";

	    
	    // Attributes for Notes
	    private CATTextField titleVal = null;
	    /**
	     * Note form inputs, created only when currentPage is non-empty; the OK handler reads them
	     * in that mode only.
	     */
	    private CATComboBox noteTypesCB = null;
	    private CATTextField messageVal = null;
	    
	    /**
	     * Minimum table height read from the user's preferences in drawTable, then sent as
	     * BATCH_SIZE by execQuery; it is 0 if execQuery runs before it is set.
	     */
	    private int  _tableMinNbLines = 0;
	    String orgType = null;
	    
	    /**
	     * Service name read once per instance and passed to every executeService call in this
	     * class.
	     */
	    String adapter = SDMPropertyManager.getString("SDMAdapter");
	    
	    /**
	     * Toolbar holding the Ok and Cancel actions; it is attached to the item table, whose
	     * toolbar notification also reaches onButtonClick.
	     */
	    private EditItemToolBar toolbar;
	    
	    /**
	     * Defaults loaded by initFile; only BATCH_SIZE is read, as a fallback when the session has
	     * no DISPLAY_SIZE.
	     */
	    private Properties _fileProperty = new Properties();
	    
	    
	    
	    // Constructor
	    public AddDetailsController()
	    {
	    }

	    /**
	     * The third argument is passed to CATUserDialog together with the parent and the name.
	     */
	    public AddDetailsController(CATDialog iParent, String iName) {
	        super(iParent, iName, "AddDetailsController");
	    }

	    /**
	     * Builds the toolbar before drawTable, because drawTable attaches it to the item table.
	     */
	    public void onCreate(CATDialog iDialog, CATNotification iEvtDat, Object ioObject)
	        throws Exception
	    {
	    	_trace.traceText("AddDetailsController::onCreate");
	    	
	    	// Ok and Cancel actions of the toolbar
	    	ArrayList actionMnuNames = new ArrayList();
	    	// Each entry pairs an internal key ("Ok", "Cancel") with its localized label from the
	    	// GenericTab catalog.
	    	actionMnuNames.add(new PPRNLSString("Ok",iDialog.getSession().getMessageCatalog().get("GenericTab", "Ok")));
	    	actionMnuNames.add(new PPRNLSString("Cancel",iDialog.getSession().getMessageCatalog().get("GenericTab", "Cancel")));		
	    		    	
	    	toolbar = new EditItemToolBar(actionMnuNames,iDialog.getSession().getCurrentSession());
	    	
	    	drawTable(iDialog);
	    	
	    	// The cast throws ClassCastException if iDialog is not a CATFrame; drawTable makes the
	    	// same cast.
	    	CATFrame frame = (CATFrame) iDialog;
	    }
	    
	    
		/**
		 *  This method will be called onButtonClick of OK and cancel
		 * @param iDialog
		 * @param evt
		 * @param ioObject
		 */	    
	    public void onButtonClick(CATDialog iDialog, CATNotification evt, Object ioObject)
	    {
	    	// Any exception is only traced in the catch below, so the page then stays stacked and
	    	// no result property is set after the failing step.
	    	try
	    	{
	    		_trace.traceText("AddDetailsController::onButtonClick "+iDialog);
	    	// Every callback registered in drawTable passes this as ioObject; other notifications
	    	// are ignored.
	    	if (ioObject == this)
	    	{
	    		String btnName = "OK";
		    	// A real button gives its name; a toolbar notification comes from the table, so
		    	// the cast fails and the menu command is used instead.
		    	try
		    	{
		    		btnName = ((CATButton)iDialog).getName();
		    	} catch (Exception e)
		    	{
		    		btnName = ((CATMenuNotification)evt).getCommand();
		    	}
	    	      
		    	_trace.traceText("AddDetailsController::btnName "+btnName);
                iDialog.getSession();
				// Clears EVENT for both OK and Cancel before anything else runs.
				CATSession.getCurrentSession().setProperty("EVENT", null);
				

		    	
		    	// Compared without case so that the "OK" button name, the "Ok" toolbar key and the
		    	// localized label all count as OK; any other name falls through to the unstack
		    	// step as a cancel.
		    	if (btnName.equalsIgnoreCase("OK") ||  btnName.equalsIgnoreCase(iDialog.getSession().getMessageCatalog().get("GenericTab", "Ok")))
		    	{
		    		_trace.traceText("in if cond");
		    		
		    		// Note mode; currentPage was last set by execQuery during drawTable.
		    		if(currentPage!=null && !currentPage.equals(""))
		    		{
		    			//Notes	 			
		    			_trace.traceText("AddDetailsController in if this.current page NOT null");
		    			
		    			
		    			String noteTitle = titleVal.getText();
			    		String noteTxt = messageVal.getText();
			    		String noteType = noteTypesCB.getSelection();
			    		
			    		_trace.traceText("AddDetailsController::noteTitle:"+noteTitle+" noteTxt "+noteTxt+" noteType "+noteType );
			    		
			    		// An empty title shows an error box and returns early, skipping the
			    		// unstack so the form stays open for correction.
			    		if(noteTitle.equals(""))
			    		{
			    			_trace.traceText("Inside the notes Empty string");
			    			// Create a CATPPRWidgetError instance
			    			CATMessageCatalog messageCatalog = iDialog.getSession().getMessageCatalog();
			        		
			        		// Title and text of the error come from the AddDetails message
			        		// catalog.
			        		CATPPRWidgetError pprError = new CATPPRWidgetError( messageCatalog.get("AddDetails", "Title") , 
											messageCatalog.get("AddDetails", "NotesTitleNull") 
			        		);
			        		// Retrieve the CATDocumentManager associated to the frame
			        		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_companyAddFrame);
			        		// With no document manager no box is shown and the properties stay as
			        		// they were, but the method still returns.
			        		if( docManager != null ) 
			        		{
			        			_trace.traceText("docManager"+docManager);
			        			docManager.errorBox(pprError, "AddDetails", 2);
			        			iDialog.getSession();
			    				// Resetting both result properties tells the caller that nothing
			    				// was added.
			    				CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", null);
								
								iDialog.getSession();
								CATSession.getCurrentSession().setProperty("EDIT_ITEM_EVENT", null);	
								
			        		}
			       			return;
			    		}
			    		else
			    		{
			    			_trace.traceText("AddDetailsController::Title not null");
			    			
			    			// Add-note request: page and state from execQuery, the three form
			    			// values, and a fixed popupOK event for EditNotesComponent.
			    			Parameter[] params = {new Parameter("page", pageName1), 
							                     new Parameter("action", "add"),
							                     new Parameter("STATE", stateId ),
							                     new Parameter("NOTE_TITLE", noteTitle),
							                     new Parameter("NOTE_TEXT", noteTxt),
							                     new Parameter("NOTE_TYPE", noteType),
							                     new Parameter("PopupPage","EditNotesPopupPage"), 
							                     new Parameter("EVENT", "popupOK"),
							                     new Parameter("invokedComponent","EditNotesComponent")};
			    			
			    			String noteXmlResult = SDMWebServiceUtil.executeService(iDialog.getSession(), adapter, params);
							_trace.traceText("AddDetailsController:: notes attach XMLresult:"+noteXmlResult);
							// The error text is extracted from the part of the reply for
							// EditNotesComponent.
							String errorMessage = ItemXmlServiceUtil.getErrorMessage(noteXmlResult, "EditNotesComponent");
					
							_trace.traceText("AddDetailsController:: notes attach errorMessage:"+errorMessage);
					
							// A null result or any text containing "null" counts as success and is
							// reported as "NO_MSG"; anything else is passed on as the error text.
							if(errorMessage==null || errorMessage.indexOf("null")!=-1){
								iDialog.getSession();
								CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", "NO_MSG");
							}
							else{
								iDialog.getSession();
								CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", errorMessage);
							}
								iDialog.getSession();
								// Set after either outcome so the caller knows a note add was
								// attempted.
								CATSession.getCurrentSession().setProperty("EDIT_ITEM_EVENT","NOTES_ADD");	
			    		}
		    		}
		    		else
		    		{
		    		// Item-selector mode: attach the selected rows to the invoking component.
		    		_trace.traceText("AddDetailsController in if this.current page null");
		    		
		    		// Null when no row is selected; that case is handled below as NO_ITEMS_SEL.
		    		String[] _selectedKeys = tblAddContacts.getSelectedKeys();

		    		_trace.traceText("_selectedKeys "+_selectedKeys);
		    		 
		    		
		    		String objectIds = "";
		    		for(int i=0;_selectedKeys!=null && i<_selectedKeys.length;i++)
	    			{
	    				// Each key is a PortalUID string whose parameters carry the row's object
	    				// id.
	    				PortalUID uid = PortalUID.getPortalUID(_selectedKeys[i]);
		        	    String _rowObjIdsTemp = (String)uid.extractParameters().get("RowObjectId");
		        	    
		        	  	// Ids are joined with a trailing separator, for example rows "A" and "B"
		        	  	// give "A|B|", trimmed below to "A|B".
		        	  	objectIds = objectIds + _rowObjIdsTemp + "|";
		        	   
	    			}
		    		
		    		if(_selectedKeys !=null)
		    		{
	        			objectIds = objectIds.substring(0,objectIds.length()-1); // Remove the last '|'
			    		
			    		// Most parameter names are prefixed with invokerComponent, so a component
			    		// "X" receives "X_EVENT"=attach, "X_OBJ_IDS" and so on; STATE, page and
			    		// TARGET_PAGE stay unprefixed.
			    		Parameter[] params2 = {new Parameter("page", mainPageName), 
			                     new Parameter("TARGET_PAGE", mainPageName), 
			                     new Parameter(invokerComponent+"_EVENT", "attach"),
			                     new Parameter(invokerComponent+"_TAB_STATE", stateId ),
			                     new Parameter(invokerComponent+"_ATTATCH_CLSDBNAME", className),
			                     new Parameter(invokerComponent+"_CLS_DBNAME", classInfo[1]),
			                     new Parameter(invokerComponent+"_INVOKER_PAGE", mainPageName),
			                     new Parameter(invokerComponent+"_IS_BOTTOM_CLASS", classInfo[2]),
			                     new Parameter(invokerComponent+"_CLS_NAME", classInfo[0]),
			                     new Parameter("invokedComponent", invokerComponent),
			                     new Parameter(invokerComponent+"_OBJ_IDS",objectIds),
			                     new Parameter(invokerComponent+"_CLIP_BOARD_DESTINATION","ClipBoardPage"), 
			                     new Parameter("STATE", stateId ),
			                     new Parameter(invokerComponent+"_IS_MULTIPLE_SELECTION","true")};
			    		
			    		String XMLresult = SDMWebServiceUtil.executeService(iDialog.getSession(), adapter, params2);
			    		_trace.traceText("============");
			    		_trace.traceText("XMLresult"+XMLresult);
			    		_trace.traceText("============");
			    		
			    		// Error text is read from the reply section of the invoking component.
			    		String errorMessage = ItemXmlServiceUtil.getErrorMessage(XMLresult,invokerComponent);
			    		
			    		_trace.traceText("errorMessage "+errorMessage);
			    		
			    		// Unlike the note branch, any non-null text here, even one containing
			    		// "null", is reported as an error.
			    		if(errorMessage!=null){
							iDialog.getSession();
							CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", errorMessage);
						}
						else{
							iDialog.getSession();
							CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", "NO_MSG");
						}
						
					_trace.traceText("AddDetailsController:: attach XMLresult:"+XMLresult);
					
						 
						iDialog.getSession();
						// Event name is the component plus "_ADD", for example "X_ADD".
						CATSession.getCurrentSession().setProperty("EDIT_ITEM_EVENT",invokerComponent+"_ADD");	
				
		    		}
		    		
		    		
		    		else if(_selectedKeys==null)
		    		{
		       	        _trace.traceText("AddDetailsController:: no items selected:");
		       	        iDialog.getSession();
						// Only the error property is set; EDIT_ITEM_EVENT is left unchanged.
						CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", "NO_ITEMS_SEL");
		       	         
		       		}
		    		
		    		}
			     }//btnName if
	    			
		    		//To unstack this page and go to the calling page
	    			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
	    			// Reached for OK and Cancel alike; without a document manager the page is not
	    			// unstacked.
	    			if( docManager != null )
	    			{
	    				_trace.traceText("Inside doc mgr not null");
	    				// In item-selector mode the service's batch size is restored before
	    				// leaving, because opening the page requested one sized to the table.
	    				if(currentPage==null || currentPage.equals("")){
	    					// Reset the batch size of the MultipleItemSelectorPage service
	    					_trace.traceText("stateId"+stateId);
	    					// Session DISPLAY_SIZE wins; if it is missing or empty, BATCH_SIZE
	    					// from the properties file is used.
	    					String display_size = (String)iDialog.getSession().getProperty("DISPLAY_SIZE");
	    					
                    		if(display_size == null || display_size.equals(""))
                            {
                               	// initFile also returns true when the file is not found, so
                               	// BATCH_SIZE can then come back null.
                               	if(initFile(iDialog.getSession()))
                               	{
                               		display_size = _fileProperty.getProperty("BATCH_SIZE");
                               	}
                            }
                    		
                    		Parameter[] reloadParams = {new Parameter("page", "MultipleItemSelectorPage"), 
		                             new Parameter("EVENT", "changeBatchSize"), 
		                             new Parameter("STATE", stateId ),
		                             new Parameter("BATCH_SIZE",display_size)};

                    		
                    		// The reply is not checked; only the reset side effect matters.
                    		SDMWebServiceUtil.executeService(iDialog.getSession(), adapter, reloadParams);
	    					
	    				}
	    				_trace.traceText("before unstack");
	    				// Returns to the calling page after the session properties above are set,
	    				// so the caller can read them.
	    				docManager.unstack();	
	    			}//docManager
		    	
		    	
	    	}//ioObject if
	    	
	    	}catch(Exception exp)
	    	{
	    		// The exception is traced and then discarded.
	    		String temp = exp.getMessage();
	    		_trace.traceText("onButtonClick the error is:"+exp.getMessage());
	    	}
	    }
	    
	    
	    
		/** Method to draw the Table and the Label components
		* @param iDialog - The CATDialog on which the table will be drawn
		*/
		public void drawTable(CATDialog iDialog)
		{
			// Draws the note form or the item-selector table, chosen by the current page in the
			// parameters.
			_trace.traceText("AddDetailsController::drawTable");
		    CATFrame frame = (CATFrame) iDialog;
		    String notes = "";
		    String title = "";
			String type = "";
			String message = "";
		    
		    // The caller must store EditItemParameters under PARAMS before this dialog is built;
		    // if it is missing, the next line throws outside the try and the exception reaches
		    // onCreate.
		    EditItemParameters _myParams = (EditItemParameters)CATSession.getCurrentSession().getVolatileProperty("PARAMS");
			currentPage = _myParams.getCurrentPage();
			_trace.traceText("AddDetailsController:currentPage: "+currentPage);
			
			if(iDialog!=null)
			{
				// Labels for the note form; they stay empty if there is no dialog or catalog.
				CATMessageCatalog messageCatalog = iDialog.getSession().getMessageCatalog();
			    
			    if(messageCatalog!=null)
			    {
			    	title = messageCatalog.get("EditCompanyDetails", "Notes.Add.Title");
				    type = messageCatalog.get("EditCompanyDetails", "Notes.Add.Type");
				    message = messageCatalog.get("EditCompanyDetails", "Notes.Add.Message");
			    }
			}
		    
		    try {
		    	if(currentPage!=null && !currentPage.equals(""))
		    		{
		    			// Settings for NOTES
		    			_trace.traceText("Inside the Notes settings");
		    			
		    			// Removes any existing item table, so only the note form is shown.
		    			if(this.tblAddContacts != null)
		    			{
		    				this.tblAddContacts.requestDestruction();
		    			}
		    			
		    			// Besides fetching the note types, this call fills the fields that
		    			// onButtonClick uses later.
		    			String XMLresult = execQuery(CATSession.getCurrentSession());
	    				PPRNLSStringArray list = ItemXmlServiceUtil.getNoteTypes(XMLresult);
	    				
	    				
		    			
		    			// Labels and inputs are placed in pairs, one per row, with each label in
		    			// the first column and its input in the second.
		    			CATLabel NoteTitle = new CATLabel(frame, "Title",
		    		      3);
		    		      NoteTitle.setTitle(title);
		    		      frame.setConstraints(NoteTitle, new GC(0, 0, 1, 1,
		    		        1, 0));
		              
		    		      titleVal = new CATTextField(frame, "TitleVal");
		    		      frame.setConstraints(titleVal, new GC(1, 0, 1, 1, 1,
		    		        0));

		    		      CATLabel NoteType = new CATLabel(frame, "Type",
		    		        3);
		    		      NoteType.setTitle(type);
		    		      frame.setConstraints(NoteType, new GC(0, 1, 1, 1, 1,
		    		        1));

		    		      noteTypesCB = new CATComboBox(frame, "noteTypesCB");
		    		      frame.setConstraints(noteTypesCB, new GC(1, 1, 1, 1, 1,
		    		        0));
		    		      // Choices come from the note types in the query reply.
		    		      PPRComboBoxUtils.fillComboBox( noteTypesCB, list);
		    		     
		    		      CATLabel NoteMessage = new CATLabel(frame, "message",
		    		        3);
		    		      NoteMessage.setTitle(message);
		    		      frame.setConstraints(NoteMessage, new GC(0, 2, 1, 1, 1,
		    		        1));

		    		      messageVal = new CATTextField(frame, "MessageVal");
		    		     
		    		      frame.setConstraints(messageVal, new GC(1, 2, 1, 1, 1,
		    		        0));
		    		      
		    		      // OK and Cancel sit in a nested frame; both register onButtonClick with
		    		      // this as ioObject, which is the check that handler makes.
		    		      CATFrame ButtonFrame = new CATFrame(frame, "ButtonFrame");
		      		        frame
		      		          .setConstraints(ButtonFrame, new GC(0, 3, 1, 1, 1, 0));
		      		        
		      		   	      CATButton editOK = new CATButton(ButtonFrame, "OK");
		      			     
		      			    editOK.setTitle(ButtonFrame.getSession().getMessageCatalog().get("GenericTab", "Ok"));
		      			    editOK.addCallback(editOK.getButtonActivatedNotification(), this, "onButtonClick", this);
		      			    
		      			      ButtonFrame
		      			        .setConstraints(editOK, new GC(0, 0, 1, 1, 1, 0));
		      			      // Makes OK the frame's default button.
		      			      frame.setDefaultButton(editOK);

		      			      CATButton editCancel = new CATButton(ButtonFrame, "Cancel");
		      			      editCancel.setTitle(ButtonFrame.getSession().getMessageCatalog().get("GenericTab", "Cancel"));
		      			      editCancel.addCallback(editCancel.getButtonActivatedNotification(), this, "onButtonClick", this);
		      			      ButtonFrame.setConstraints(editCancel, new GC(1, 0, 1, 1, 1, 0));

		      			      // Lets the input column and the button row take extra space.
		      			      frame.setColumnResizable(1, 1);
		      			      frame.setRowResizable(3, 1);
		    		      
		    		}
		    		else{
		    		
		    			_trace.traceText("AddDetailsController:currentPage null");
		    		
		    			CATMessageCatalog messageCatalog = iDialog.getSession().getMessageCatalog();
		    		
		    			//Title of the add web part
		    			CATWebPartFrame  msgItemSelWebPartfrm = new CATWebPartFrame(frame,
		    		        "msgItemSelWebPartfrm");
		    		      // A titled web part frame heads the selector above the table.
		    		      frame.setConstraints(msgItemSelWebPartfrm, new GC(0, 0, 1, 1, 4,
		    		        0));
		    		      
		    		      msgItemSelWebPartfrm.setTitle(messageCatalog.get("AddDetails", 
		    		        "msgItemSelWebPartfrm.Title"));

		    		    
		    		   // Creating the table box to display attributes
		    		      this.tblAddContacts = new CATTable(frame, "itemSelectorTbl");
		    		     
		    		      this.tblAddContacts.setHeight(10);
		    		      
		    		      
		    		   
		    		      frame.setConstraints(tblAddContacts, new GC(0, 1, 1, 1, 4,
		    		        1));
		    		   
		    		      
		    		      // The model is created with the table's current height, set on the line
		    		      // above.
		    		      this.myModel = new SDMEditTableModel(this.tblAddContacts, true, this.tblAddContacts.getHeight());
		    		      this.tblAddContacts.setToolbar(toolbar);
		    		      // Toolbar actions reach onButtonClick with the table as iDialog, so that
		    		      // handler takes the command from the menu notification.
		    		      this.tblAddContacts.addCallback(this.tblAddContacts.getToolbarNotification(), this,
		    		        "onButtonClick", this);
		    		      
		    		      
		    		      this.result_model = new SDMResultModel();

		    		      // Uses the table's stored preferences if present, otherwise a fresh
		    		      // setting built from the session environment.
		    		      CATSetting userSetting = this.tblAddContacts._internalGetPrefsRepo();
		    		      if (userSetting == null)
		    		      {
		    		        userSetting = new CATSetting(this.tblAddContacts.getSession().getEnv(), false);
		    		      }
		    		      
		    		      _trace.traceText("userSetting:"+userSetting);
		    		      
		    		      // Must run before execQuery, which sends this value as BATCH_SIZE.
		    		      this._tableMinNbLines = CATJDialogPrefs.getMinimumHeight(userSetting, this.tblAddContacts, this.myModel);
		    		      
		    		      _trace.traceText("The batchsize user has set is equal to:"+_tableMinNbLines);
		    		      
		    		      // Same query as in note mode, but here the parameters take the add
		    		      // branch, assuming invokedComponent is empty.
		    		      String XMLresult = execQuery(CATSession.getCurrentSession());
		    			       
		    				// Column definitions and row data both come from the one XML reply.
		    				PPRAttributesDefinitionIF _attrDefinition = SDMXmlServiceUtil.getItemSelectorAttrDef(XMLresult);
		    				this.man_results = new SDMItemRowResult(XMLresult);
		    				
		    				this.man_results.setEnv("ITEM");
		    		
		    				this.myModel.init(_attrDefinition, this.man_results);
		    				this.tblAddContacts.setKeyModel(this.myModel);
		    				// Multiple selection lets OK send several ids joined with '|'.
		    				this.tblAddContacts.setMultipleSelection(true);
		    				this.tblAddContacts.setSelectionMode(1);
		    				frame.setRowResizable(1, 1);

		    		}//else
		    	} catch (Exception exp) {
		    		// Any failure while drawing is discarded, leaving a partly built frame.
		    		String DUMMY = exp.getMessage();
		    	}
		 }
		
		

		/**
		 * This method will perform the query and return the o/p for the main table
		 * @param session
		 * @return XMLresult
		 */
		public String execQuery(CATSession session)
		{	    			
			// Runs the page's initial query and, as a side effect, refreshes every parameter field
			// used by the other methods.
			_trace.traceText("AddDetailsController::execQuery");
		
			String XMLresult = "";
			try
			{
			// Reads the same volatile PARAMS as drawTable and also stores it as a regular session
			// property.
			EditItemParameters myParams = (EditItemParameters)CATSession.getCurrentSession().getVolatileProperty("PARAMS");
		
			CATSession.getCurrentSession().setProperty("PARAMS", myParams);
			
			
	    	String state = myParams.getState();

		    // A missing or empty state defaults to "1", and that value is also kept in stateId.
		    if(state == null || state.equals(""))
			{
				state="1";
			}
		    	
			// Original Values
			classInfo = myParams.getClassInfo();
			className = myParams.getClsName();
			targetPage = myParams.getTargetPage();
			stateId = state;
			mainPageName = targetPage;
			invokerComponent = myParams.getInvokerComponent();
			invokedComponent = myParams.getInvokedComponent();
			currentPage = myParams.getCurrentPage();
			pageName1 = myParams.getPageName();
			orgType = myParams.getOrgType();	    	
		    	
		    	
			ArrayList params = new ArrayList();
			// A non-empty invokedComponent selects the note query; otherwise the item-selector
			// init query is built.
			if(invokedComponent !=null && !invokedComponent.equals("")){
				// For notes
				params.add(new Parameter("Page", myParams.getPageName()));
		    	params.add(new Parameter("EVENT", myParams.getEvent()));  
		    	params.add(new Parameter("page", currentPage));
			    params.add(new Parameter("STATE", state ));
			    params.add(new Parameter("PopupPage",currentPage));
			    params.add(new Parameter("invokedComponent",myParams.getInvokedComponent()));
				// ORG_TYPE is sent only when the parameters carry one.
				if(orgType!=null){
					params.add(new Parameter("ORG_TYPE",orgType));
				}
					
			}
			else{
			// For add
	    	
	    	params.add(new Parameter("page", myParams.getPageName()));
	    	params.add(new Parameter("EVENT", "init"));
	    	
		    params.add(new Parameter("STATE", state));
		   // In this branch ORG_TYPE is added here and again below when orgType is non-null.
		   params.add(new Parameter("ORG_TYPE",myParams.getOrgType()));
		  	
		    params.add(new Parameter("CLS_NAME", className));
		    params.add(new Parameter("invokerPage", myParams.getInvokerPage()));
		  	// Carries the preference-derived height; drawTable computes it before this call.
		  	params.add(new Parameter("BATCH_SIZE", String.valueOf(_tableMinNbLines)));
		  	params.add(new Parameter("invokerComponent", myParams.getInvokerComponent()));
		  	// Adds a FORM_NAME for the CDM_INTERNAL_ITEM class only; this comparison throws if
		  	// className is null.
		  	if(className.equals("CDM_INTERNAL_ITEM"))
		  	{
		  		params.add(new Parameter("FORM_NAME", "CSM_II_ITEMSEL"));
		  	}
		  	if(orgType!=null){
				params.add(new Parameter("ORG_TYPE",orgType));
		}
			
			}
			 // Sends the assembled parameters to the adapter service and keeps the XML reply.
			 XMLresult = SDMWebServiceUtil.executeService(session, adapter, params);
							
			 _trace.traceText("AddDetailsController:: execQuery XMLresult:"+XMLresult);
			}
			catch(CATServiceException excep){
				
				// A service failure returns null instead of XML; other exceptions reach the
				// caller.
				return null;
			}
	    
		    return XMLresult;
			
	   } // execQuery
		
		
	    /**
		 * Loads the properties file holding the default batch size.
		 * 
		 * @return boolean
		 */
		private boolean initFile(CATSession session) {
			
			try {
				// Searches for the file under the CATInstallPath environment value, defaulting to
				// "/".
				File fileProperty = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", "/"), "/resources/sdm/CESProperties.properties");	
			    _trace.traceText("CESProperties found="+fileProperty);
			    // When the file is not found nothing is loaded, but the method still reaches the
			    // final return true.
			    if (fileProperty != null) {
			    	try {
			    		InputStream ins = (InputStream) new FileInputStream(fileProperty);
			    		// Loading adds to any keys already held, so repeated calls keep earlier
			    		// values that the file does not override.
			    		_fileProperty.load(ins);
			    		ins.close();
			    	} catch (IOException e) {
			    		e.printStackTrace();
			    		// Returns false on a read failure, so the caller keeps an empty display
			    		// size.
			    		return false;
			    	}	
			    }
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}	
			_trace.traceText("_fileProperty :"+_fileProperty);
			 return true;
		}	
		

}
