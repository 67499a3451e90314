package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SDMPOSyncController. This controller handles the synchronization portion of people and organizations. 
 */
public class SDMPOSyncController extends CATUserDialog 
{ 

	public CATFrame _rootframe; 
	public CATFrame topFrame;
    public CATFrame midFrame;
    public CATFrame botFrame;
    
    private CATTable _enoviaTbl;
    private SDMResultsTableModel resultTblModel = null;
    public CATSession _session;
    
    public CATButton _okButton;
    public CATComboBox _userGroups;
    private CATDocumentManager docManager = null;
    private CATDialog dialog = null;
    private boolean cesLogin = true;
    private PortalUID[] puidUsers = null;
	boolean isMsgDisplayed = false;
	private PPRAttributesDefinitionIF attr_def = null;
	
	// need to hold on table models in instance
	ArrayList _headerColumnNames = new ArrayList();
	ArrayList _headerColumnIDs = new ArrayList();
	ArrayList _tableArray = new ArrayList();

	HashMap _userToRowMapping = new HashMap();
    
    // attribute mapping variables
    private String plmObjectType = null;
    private String plmUserIDNAME = null;
    private HashMap plmAttributeToCESAttributeMapping = null;
    private String _selectedGroup = "";
    
	public static CATIMonitor trace             = CATMonitorManager.get( "SDMLog" );
  
    // constructor
    /**
     * SDMPOSyncController. 
     * @param catdialog parent dialog.
     * @param s name of the dialog.
     */
    public SDMPOSyncController(CATDialog catdialog, String s)
    {
        super(catdialog, s, "SDMPOSync");
    }

    /**
     * SDMPOSyncController. 
     */
    public SDMPOSyncController()
    {
    }
    
    /**
     * Reads the PLM-to-CES attribute mapping for USER from the server; if it is empty, the
     * SDMPOSchema bundle supplies the mapping and the user id attribute falls back to V_id.
     */
    private void loadPLMCESAttributeNames() throws Exception
    {
    	trace.traceText("SDMPOSyncController::loadPLMCESAttributeNames");
    	// first get xml attributes mapping from the 3DX server for the PLM Type
    	String plmPlatform = PLMAbstractionFactoryUtils.getIdFromSetting(_session);
    	String xmlAttribs = SDMUtil.getPlmAttribMapInfo(_session, "USER", plmPlatform);
		trace.traceText("SDMPOSyncController:: xml is "+xmlAttribs);
		// The user id attribute name is taken from the S_USR_NAME entry of the mapping parsed with
		// different flags than the full mapping below.
		plmUserIDNAME = (String)SDMUtil.parsePlmCESAttribute(xmlAttribs, "USER", false, true).get("S_USR_NAME");
		plmObjectType = SDMUtil.parsePLMTypeFromAttributMappingXML(xmlAttribs, "USER");
	
		plmAttributeToCESAttributeMapping = SDMUtil.parsePlmCESAttribute(xmlAttribs, "USER", false, false);
		if (plmAttributeToCESAttributeMapping==null|| plmAttributeToCESAttributeMapping.size() == 0)
		{
			if (plmAttributeToCESAttributeMapping == null)
				plmAttributeToCESAttributeMapping = new HashMap();
			plmUserIDNAME = "V_id";
	    	PropertyResourceBundle rb = (PropertyResourceBundle)PropertyResourceBundle.getBundle("SDMPOSchema");
	    	Enumeration i = rb.getKeys();
	    	while (i.hasMoreElements())
	    	{
	    		String enovDBName = (String)i.nextElement();
	    		String cesDBName = rb.getString(enovDBName);
	    		trace.traceText("SDMPOSyncController enovDBName from static properties file SDMPOSchema is "+enovDBName);
	    		trace.traceText("SDMPOSyncController cesDBName  from static propertise file SDMPOSchema is "+cesDBName);
	    		
	    		plmAttributeToCESAttributeMapping.put(enovDBName,cesDBName);
	    	}
			
		}
		trace.traceText("SDMPOSyncController::loadPLMCESAttributeNames plmUserIDNAME:"+plmUserIDNAME+" plmObjectType:"+plmObjectType+
				" plmAttributeToCESAttributeMapping:"+plmAttributeToCESAttributeMapping.toString());
    }
  
    /**
     * OnOKButton.
     * @param catdialog parent dialog.
     * @param catnotification
     * @param obj
     * @throws Exception
     */
    public void OnOKButton(CATDialog catdialog, CATNotification catnotification, Object obj)
	throws Exception
    {
        catdialog.getSession();
        _session = CATSession.getCurrentSession();
                CATMessageCatalog nlsCatalog = _session.getMessageCatalog();
                String msg = null;
				trace.traceText("\n\n ########## SDMPOSyncController...");
				trace.traceText(" ONOKBUTTON :: ");

                // The cached user query result is dropped so the next load of the dialog queries
                // users again.
                _session.removeProperty("POSYNC_PORTALUID");
                
                // The ternary always yields the list size; an empty table gives 0 and the batch
                // loop does not run.
                int userCount = _tableArray.size() > 0 ? _tableArray.size() : 0;
                
                // start of batch sync with limit being determined by the limit (PnOSync.BatchSize) set in the property file.
                trace.traceText(" userCount = "+userCount);
                int overall = 0;
                int cd = 0;
                // The batch size comes from the property file and is parsed each click; a missing
                // or non-numeric value throws before any request, and a value of 0 or less sends
                // all remaining users in one request because the else branch is then always taken.
                int batchSize = Integer.parseInt(SDMPropertyManager.getString("PnOSync.BatchSize"));
                trace.traceText(" batchSize = "+batchSize);
                
                // iterate through the batches until all users are synced
                while (overall < userCount)
                {
                	
                	// check if we are getting near the marker of the users to be synced
                	if (userCount-overall > batchSize)
                	{
                		// Example: 25 users with a batch size of 10 give the ranges 0-10, 10-20
                		// and 20-25.
                		cd = overall + batchSize;
                	}
	                else
	                {
	                	// if few users left sync those few now
	                	cd = userCount;
	                }
                
                	trace.traceText("\n\n SYNC ITERATION... \n\n");
                	trace.traceText(" index = "+overall);
                	trace.traceText(" upperLimit = "+cd);
                	trace.traceText(" SYNC USERS " +overall+" to "+cd+"...");
                	
                	ArrayList paramResultTypes = new ArrayList();
                	
                 	
                	paramResultTypes.add(new Parameter("invokerPage", "SDMPOSyncPage"));
                	paramResultTypes.add(new Parameter("page", "SDMPOSyncPage"));
                	// The STATE session property must be set, otherwise toString on it fails
                	// before the request is sent.
                	paramResultTypes.add(new Parameter("STATE", _session.getProperty("STATE").toString()));
                	paramResultTypes.add(new Parameter("EVENT", "sync"));
                	// The group chosen in the combo box is sent with each batch; it is an empty
                	// string until a selection is made.
                	paramResultTypes.add(new Parameter("GROUP", _selectedGroup));
        	
                	// fill the paramResultTypes from row
        			for (int i=overall; i<cd; i++)
        			{
        				// for each user row -> map the internal name with corresponding ces alias..
        				ArrayList rowArray =(ArrayList)_tableArray.get(i);
        					
        				for (int t=0; t<rowArray.size(); t++)
        				{
        					String dbName = null;
        					
        					// there is no ces dbname mapping for some attributes (e.g. owner and createdBy), so a missing entry is only traced
        						try
        						{
        							// Column t of a row matches header ID t because both were
        							// filled in the same attribute order; an ID without a mapping
        							// yields null and its value is not sent.
        							dbName = (String)plmAttributeToCESAttributeMapping.get((String)_headerColumnIDs.get(t));
        						}
        						catch(Exception e)
        						{
        							// Only the first row's failure is traced so a missing mapping
        							// is not logged once per user.
        							if (i==0) // print exception only for the first IR
        								trace.traceException(" ONOKBUTTON :: Missing entry for dbName = "+(String)_headerColumnIDs.get(t), e);
        						}
        					if (dbName!=null)
        						paramResultTypes.add(new Parameter(dbName, (String)rowArray.get(t)));
        				}
        			}
        	
                	// return with all the batched users with their sync status for each user
        			trace.traceText(" ONOKBUTTON :: before webservice call: paramResultTypes.size() = "+paramResultTypes.size());
        			// Every mapped CES name is appended per batch as repeated SDMPODBNAMES
        			// parameters, independent of which columns had values.
        			Set keys = plmAttributeToCESAttributeMapping.keySet();
        			for (Iterator q = keys.iterator(); q.hasNext();)
        			{
        				String key = (String) q.next();
        				String cesName = (String)plmAttributeToCESAttributeMapping.get(key);
        				trace.traceText(" ONOKBUTTON :: SDMPODBNAMES = "+cesName);
        				paramResultTypes.add(new Parameter("SDMPODBNAMES", cesName));
        			}
        			trace.traceText( " ONOKBUTTON :: ######################### BEFORE WEBSERVICE CALL #################### ");
            
        			// Call the SDMService
                	String adapterName = SDMPropertyManager.getString( "SDMAdapter" );
                	trace.traceText( " ONOKBUTTON ::_session is "+ _session);
            		trace.traceText( " ONOKBUTTON ::adapter is "+ adapterName);
                	trace.traceText( " ONOKBUTTON ::params is "+ paramResultTypes);
                	String stResult = SDMWebServiceUtil.executeService( _session, adapterName, paramResultTypes );
            
        			trace.traceText( " ONOKBUTTON :: ######################### AFTER WEBSERVICE CALL #################### ");
                	trace.traceText( " ONOKBUTTON :: XML Result = "+ stResult);
                
        			// now check the xml result for status of the CES users that we just synced from 3DX server
                	org.w3c.dom.Document doc = SDMWebServiceUtil.parseXml( stResult );
	           		// The reply is read as UserStatus/User elements whose id and status attributes
	           		// become key and value; each status overwrites column 0 of the matching row,
	           		// and an id not present in _userToRowMapping makes the get return null and the
	           		// set fail.
	           		Hashtable ht = SDMXmlServiceUtil.getAttributePairs( doc, "UserStatus", "User", "id", "status", new Hashtable());
					Enumeration userEn = ht.keys();
					
					// iterate through each user and change the _tableArray row status value
					while( userEn.hasMoreElements() )
					{
						String userID = (String) userEn.nextElement();
						String status = (String) ht.get( userID );
						trace.traceText( "user is "+ userID );
						trace.traceText( "status is "+ status );
						(( ArrayList) _userToRowMapping.get( userID )).set( 0, status );
					}
                	
                	// advance to the next batch
                	overall = cd;
                	
			}
                
			// Sync stays possible while any row still has the status "new"; once none does, the
			// done message is shown and the OK button is disabled.
			boolean isSyncReq = isEnableSyncButton();
			trace.traceText(" ONOKBUTTON:: enableSyncButton = "+isSyncReq);
			if (!isSyncReq)
			{
				CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(catdialog);
				CATDialog updateDlg = documentManager.stack("SDMPOSync", catdialog.getName());
				msg = nlsCatalog.get("SDMPOSync", "Sync.OK.ToCES");
				LCAJDialogUtils.showStatusMessage(documentManager, new Message(msg, 3));
				// The status message is cleared by onDestroy when the stacked dialog goes away.
				updateDlg.addCallback(updateDlg.getDestroyNotification(), this, "onDestroy", this);
				isMsgDisplayed = true;
			}
			
			CATButton _btnOK = (CATButton) (botFrame.getChild("btnOK"));
			_btnOK.setEnable(isSyncReq);
			if (isSyncReq)
				_btnOK.setTooltip(nlsCatalog.get("SDMPOSync", "OK.ToolTip"));							
			else
				_btnOK.setTooltip(nlsCatalog.get("SDMPOSync", "OK.SyncDone"));							
            
    }
    
    /**
     * Same batching as OnOKButton but sends the updateSync event, and always shows the completion
     * message without changing button states.
     */
    public void OnUpdateButton(CATDialog catdialog, CATNotification catnotification, Object obj)
	throws Exception
    {
        catdialog.getSession();
        _session = CATSession.getCurrentSession();
                CATMessageCatalog nlsCatalog = _session.getMessageCatalog();
                String msg = null;
				trace.traceText("\n\n ########## SDMPOSyncController...");
				trace.traceText(" ONUPDATEBUTTON :: ");

                _session.removeProperty("POSYNC_PORTALUID");
                
                int userCount = _tableArray.size() > 0 ? _tableArray.size() : 0;
                
                // start of batch sync with limit being determined by the limit (PnOSync.BatchSize) set in the property file.
                trace.traceText(" userCount = "+userCount);
                int overall = 0;
                int cd = 0;
                int batchSize = Integer.parseInt(SDMPropertyManager.getString("PnOSync.BatchSize"));
                trace.traceText(" batchSize = "+batchSize);
                
                // iterate through the batches until all users are synced
                while (overall < userCount)
                {
                	
                	// check if we are getting near the marker of the users to be synced
                	if (userCount-overall > batchSize)
                	{
                		cd = overall + batchSize;
                	}
	                else
	                {
	                	// if few users left sync those few now
	                	cd = userCount;
	                }
                
                	trace.traceText("\n\n SYNC ITERATION... \n\n");
                	trace.traceText(" index = "+overall);
                	trace.traceText(" upperLimit = "+cd);
                	trace.traceText(" SYNC USERS " +overall+" to "+cd+"...");
                	
                	ArrayList paramResultTypes = new ArrayList();
                	
                 	
                	paramResultTypes.add(new Parameter("invokerPage", "SDMPOSyncPage"));
                	paramResultTypes.add(new Parameter("page", "SDMPOSyncPage"));
                	paramResultTypes.add(new Parameter("STATE", _session.getProperty("STATE").toString()));
                	paramResultTypes.add(new Parameter("EVENT", "updateSync"));
                	paramResultTypes.add(new Parameter("GROUP", _selectedGroup));
        	
                	// fill the paramResultTypes from row
        			for (int i=overall; i<cd; i++)
        			{
        				// for each user row -> map the internal name with corresponding ces alias..
        				ArrayList rowArray =(ArrayList)_tableArray.get(i);
        					
        				for (int t=0; t<rowArray.size(); t++)
        				{
        					String dbName = null;
        					
        					// there is no ces dbname mapping for some attributes (e.g. owner and createdBy), so a missing entry is only traced
        						try
        						{
        							dbName = (String)plmAttributeToCESAttributeMapping.get((String)_headerColumnIDs.get(t));
        						}
        						catch(Exception e)
        						{
        							if (i==0) // print exception only for the first IR
        								trace.traceException(" ONUPDATEBUTTON :: Missing entry for dbName = "+(String)_headerColumnIDs.get(t), e);
        						}
        					if (dbName!=null)
        						paramResultTypes.add(new Parameter(dbName, (String)rowArray.get(t)));
        				}
        			}
        	
                	// return with all the batched users with their sync status for each user
        			trace.traceText(" ONUPDATEBUTTON :: before webservice call: paramResultTypes.size() = "+paramResultTypes.size());
        			Set keys = plmAttributeToCESAttributeMapping.keySet();
        			for (Iterator q = keys.iterator(); q.hasNext();)
        			{
        				String key = (String) q.next();
        				String cesName = (String)plmAttributeToCESAttributeMapping.get(key);
        				trace.traceText(" ONUPDATEBUTTON :: SDMPODBNAMES = "+cesName);
        				paramResultTypes.add(new Parameter("SDMPODBNAMES", cesName));
        			}
        			trace.traceText( " ONUPDATEBUTTON :: ######################### BEFORE WEBSERVICE CALL #################### ");
            
        			// Call the SDMService
                	String adapterName = SDMPropertyManager.getString( "SDMAdapter" );
                	trace.traceText( " ONUPDATEBUTTON ::_session is "+ _session);
            		trace.traceText( " ONUPDATEBUTTON ::adapter is "+ adapterName);
                	trace.traceText( " ONUPDATEBUTTON ::params is "+ paramResultTypes);
                	String stResult = SDMWebServiceUtil.executeService( _session, adapterName, paramResultTypes );
            
        			trace.traceText( " ONUPDATEBUTTON :: ######################### AFTER WEBSERVICE CALL #################### ");
                	trace.traceText( " ONUPDATEBUTTON :: XML Result = "+ stResult);
                
        			// now check the xml result for status of the CES users that we just synced from 3DX server
                	org.w3c.dom.Document doc = SDMWebServiceUtil.parseXml( stResult );
	           		Hashtable ht = SDMXmlServiceUtil.getAttributePairs( doc, "UserStatus", "User", "id", "status", new Hashtable());
					Enumeration userEn = ht.keys();
					
					// iterate through each user and change the _tableArray row status value
					while( userEn.hasMoreElements() )
					{
						String userID = (String) userEn.nextElement();
						String status = (String) ht.get( userID );
						trace.traceText( "user is "+ userID );
						trace.traceText( "status is "+ status );
						(( ArrayList) _userToRowMapping.get( userID )).set( 0, status );
					}
                	
                	// advance to the next batch
                	overall = cd;
                	
			}
                
			CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(catdialog);
			msg = nlsCatalog.get("SDMPOSync", "Sync.OK.ToCES");
			LCAJDialogUtils.showStatusMessage(documentManager, new Message(msg, 3));
             
    }
    
    /**
     * Clears the status message only if this controller showed one, then resets the flag so a
     * later destroy does not clear another message.
     */
    public void onDestroy(CATDialog catdialog, CATNotification catnotification, Object obj)
    {
      if (isMsgDisplayed){
        LCAJDialogUtils.showStatusMessage(catdialog, new Message("", 3));
      }
      isMsgDisplayed = false;
    }
    
    /**
     * onCreate. 
     * @param catdialog dialog being created
     * @param catnotification catnotification
     * @param obj obj
     * @throws Exception
     */
    public void onCreate(CATDialog catdialog, CATNotification catnotification, Object obj)
    throws Exception
    {
      	docManager = CATDocumentManager.getDocumentManager(catdialog);
      	// One license of the listed product is checked before the dialog builds anything.
      	int aineed[] = {1, 1};
        String acan[] ={"SCA.prd"};
        CATJDialogServices.checkLicenses(catdialog, acan,aineed);
		
		trace.traceText("\n\n ########## SDMPOSyncController...");
		trace.traceText(" ONCREATE:: ");


	catdialog.getSession();
	_session = CATSession.getCurrentSession();
    dialog = catdialog;
    cesLogin =  true;

		// call the standard method that logs you on to CES and call the returned success or fail method
		  AdapterServices adapterInitializer = new AdapterServices();
		  String [] plmTypes = {  
				 "SDM"} ;
		   // The result callbacks are looked up by name on this object, so renaming
		   // onAfterInitAdaptersOK or onAfterInitAdaptersKO breaks login handling.
		   cesLogin = adapterInitializer.checkAndInitAdapters(catdialog, plmTypes, this, 
				"onAfterInitAdaptersOK", 
				"onAfterInitAdaptersKO");

		trace.traceText("\n\n\n\n\n ONCREATE:: checkAndInitAdapters returned cesLogin = "+cesLogin+"\n\n\n\n\n");
		trace.traceText("TRACE:: 3");

    }
    
    /**
     * Only administrators get the user table; others see an error and the dialog is unstacked.
     */
    public void onAfterInitAdaptersOK(String[] plmTypes) throws Exception {

    	// called when login to CES is success
    	trace.traceText("CES Login = OK"); 
        cesLogin = true;
       boolean bIsAdmin= SDMUtil.checkAdmin(CATSession.getCurrentSession(),false);
       trace.traceText("bIsAdmin:"+ bIsAdmin);
       if (bIsAdmin==true){
    	
    	getENOVIAPersonResults(dialog, _session);
		drawEnoviaUserTbl();
       } else
       {
		String error= _rootframe.getSession().getMessageCatalog().get("SDMPOSync", "AdminError");
		Message _msg = new Message(error, 4);
		LCAJDialogUtils.showStatusMessage(dialog, _msg);
		CATDocumentManager.getDocumentManager(dialog).unstack();
    	}
      
    }
    
    /**
     * Shows a login error label in the root frame at grid position 0,0 in place of the table.
     */
    public void onAfterInitAdaptersKO(String [] plmTypes, CATPPRCtrlError ctrlerror){
    	trace.traceText("CES Login = KO, Error Msg");
	  
        cesLogin = false;
    	CATMessageCatalog nlsCatalog = _rootframe.getSession().getMessageCatalog();
    	
		CATLabel _errMsgLabel = new CATLabel(dialog, "ErrorMsg", 3);
		_errMsgLabel.setTitle(nlsCatalog.get("Error","CESLoginError"));
		int _iGridRow = 0;
		int _iGridCol = 0;
                _rootframe.setConstraints(_errMsgLabel, new GC(_iGridCol, _iGridRow , 1, 1, 1, 4));
	    
    }


   
    /**
     * drawEnoviaUserTbl. 
     * @throws Exception
     */
    public void drawEnoviaUserTbl() throws Exception
    {
		trace.traceText(" DRAWENOVIAUSERTBL:: ");
	    // The root frame is emptied first so a redraw does not stack new frames over old ones.
	    LCAJDialogUtils.removeAllKids(_rootframe);
	    CATMessageCatalog nlsCatalog = _rootframe.getSession().getMessageCatalog();
    
        topFrame = new CATFrame(_rootframe, "topFrame");
        _rootframe.setConstraints(topFrame, new GC(0, 0, 1, 1, 1, 0));
        topFrame.setColumnResizable(0, 1);
        
        midFrame = new CATFrame(_rootframe, "midFrame");
        _rootframe.setConstraints(midFrame,  new GC(0, 1, 1, 1, 4, 3));
        
        botFrame = new CATFrame(_rootframe, "botFrame");
        _rootframe.setConstraints(botFrame,  new GC(0, 2, 1, 1, 4, 3));
    
        _enoviaTbl = new CATTable(midFrame, "ENOVIAUSERTABLE");
        midFrame.setConstraints(_enoviaTbl, new GC(0, 0, 1, 1, 1, 1));
		CATButton _btnOK = new CATButton(botFrame, "btnOK"); 
		_btnOK.setTitle(nlsCatalog.get("SDMPOSync", "OK.Title"));
		botFrame.setConstraints(_btnOK,  new GC(0, 0, 1, 1, 1, 0));
		_btnOK.addCallback( _btnOK.getButtonActivatedNotification(), this, "OnOKButton", null);

		CATButton _btnUpdate = new CATButton(botFrame, "btnUpdate"); 
		_btnUpdate.setTitle(nlsCatalog.get("SDMPOSync", "Update.Title"));
		botFrame.setConstraints(_btnUpdate,  new GC(1, 0, 1, 1, 1, 0));
		_btnUpdate.addCallback( _btnUpdate.getButtonActivatedNotification(), this, "OnUpdateButton", null);
		CATLabel userLabel = new CATLabel(topFrame, "ChooseUserGroup");
		topFrame.setConstraints(userLabel,  new GC(0, 0, 1, 1, 1, 0));
		userLabel.setTitle(nlsCatalog.get("SDMPOSync", "Label"));
		_userGroups = new CATComboBox(topFrame, "UserGroups");
		topFrame.setConstraints(_userGroups,  new GC(1, 0, 1, 1, 1, 0));
        // track the selected user group
		_userGroups.addCallback(_userGroups.getComboActivatedNotification(), this, "onDropDownchange", null);
		
		// Fill groups
		PPRNLSString[] groupsVector=getUserGroups(_rootframe.getSession());
		PPRComboBoxUtils.fillComboBox(_userGroups, groupsVector);
		
        // OK and Update are exclusive: OK is enabled when some user has status "new", Update only
        // when none does.
        boolean enableSyncButton = isEnableSyncButton();
		trace.traceText(" DRAWENOVIAUSERTBL:: enableSyncButton = "+enableSyncButton);
		_btnOK.setEnable(enableSyncButton);

        // the update button is enabled only when no user is waiting for sync
        boolean enableUpdateSyncButton = (isEnableSyncButton()) ? false : true;
		trace.traceText(" DRAWENOVIAUSERTBL:: enableUpdateSyncButton = "+enableUpdateSyncButton);
		_btnUpdate.setEnable(enableUpdateSyncButton);						
		
		if (enableSyncButton)
			_btnOK.setTooltip(nlsCatalog.get("SDMPOSync", "OK.ToolTip"));							
		else
			_btnOK.setTooltip(nlsCatalog.get("SDMPOSync", "OK.SyncDone"));							

		if (enableUpdateSyncButton)
			_btnUpdate.setTooltip(nlsCatalog.get("SDMPOSync", "Update.ToolTip"));							
		else
			_btnUpdate.setTooltip(nlsCatalog.get("SDMPOSync", "Update.SyncNotDone"));		
			
		// The model is set last, after all rows and headers are filled, since it reads them
		// directly from this controller.
		_enoviaTbl.setKeyModel(new SDMPOResultsTableModel(this));
    }
    
    /**
     * Returns the group names with CSM_USER moved to index 0 so it is the first combo entry;
     * returns null if the service call fails and an empty-length result is avoided only when
     * UserGroupNames exists.
     */
    public PPRNLSString[] getUserGroups(CATSession session ){

		String xmlresult= null;
		PPRNLSString[] groupsArray = null;
		try{
			Parameter[] groupParams = { new Parameter("page", "CheckAdminPage"),
					new Parameter("EVENT", "getGroups") };
			
			String adapterName= SDMPropertyManager.getString("SDMAdapter");
				xmlresult= SDMWebServiceUtil.executeService(session, adapterName, groupParams);
			
			trace.traceText("SDMPOSyncController:: getUserGroups XMLresult:"+xmlresult);
			org.w3c.dom.Document xmldoc=SDMWebServiceUtil.parseXml( xmlresult);
			 NodeList groupsNodeList=xmldoc.getDocumentElement().getElementsByTagName( "UserGroupNames");
			 NodeList groupNodeList;
			 int tmpIndex=-1;
			if (groupsNodeList.getLength() >0){
				groupNodeList=((Element)groupsNodeList.item(0)).getElementsByTagName( "UserGroup");
				 groupsArray=  new PPRNLSString[groupNodeList.getLength()];
				for (int i=0;i<groupNodeList.getLength();i++)
				{
					Element groupElt=(Element)groupNodeList.item(i);
					//Find CSM_USER and set it in the index 0
					String tmpEltStatus=groupElt.getAttribute( "name" );
					
					trace.traceText( "userGroups:"+tmpEltStatus );
					if (tmpEltStatus.equals("CSM_USER")){
						tmpIndex=i;
					}
					PPRNLSString tmpEntity = new PPRNLSString(tmpEltStatus);
					groupsArray[i]=tmpEntity;
				}
			
				// A swap rather than a shift, so the group previously first moves to CSM_USER's
				// old position.
				if (tmpIndex >= 0){
				PPRNLSString CSMUser = groupsArray[0];
				PPRNLSString swapClass = groupsArray[tmpIndex];
				groupsArray[0]=swapClass;
				groupsArray[tmpIndex]=CSMUser;
				}
				
			}
			
		}catch(com.dassault_systemes.catjwsinfra.CATServiceException ex){
			return null;
		}
		return groupsArray;
	}
    
    public void onDropDownchange(CATDialog _dialog,
			CATNotification _notification, Object obj) {
    	trace.traceText("inside onDropDownchange");
    	// A null selection is stored as an empty string so the GROUP parameter never carries null.
    	_selectedGroup =_userGroups.getSelection();
		trace.traceText("inside onDropDownchange _selectedGroup 1 is "+_selectedGroup);
		if (_selectedGroup==null) _selectedGroup = "";
					trace.traceText("inside onDropDownchange _selectedGroup 2 is "+_selectedGroup);

	}
    
    /**
     * isEnableSyncButton.
     * Disables sync button when all users are synched. 
     */
    public boolean isEnableSyncButton()
    {
		trace.traceText( " ISENABLESYNCBUTTON:: ");
    
		boolean enableSyncButton = false;
    
		if (_tableArray.size()>0)
		{
    	    trace.traceText( " _tableArray.size() = "+_tableArray.size());
		    ArrayList tempArray = null;
		    String status = null;
			for (int i = 0; i < _tableArray.size(); i++){
				tempArray = (ArrayList)_tableArray.get(i);
				status = (String)tempArray.get(0);
				// The status check ignores case; null and any other status leave the button
				// disabled.
				if ((status != null) && (status.equalsIgnoreCase("new"))){
				    trace.traceText( " User # "+(i+1)+" with Status NEW" );
                    enableSyncButton = true;
                    break;
				}
			}
		}
    
		trace.traceText( " enableSyncButton = "+enableSyncButton );
		return enableSyncButton;
    }

    /**
     * getENOVIAPersonResults.
     * Queries the PLM users, fills the table rows and loads their sync status in batches.
     * @param catdialog active dialog
     * @param catsession current session
     */
	public void getENOVIAPersonResults(CATDialog catdialog, CATSession catsession)
	{
		_session = catsession;
		try{
			// A failure here is only printed, leaving the mapping null so later batches fail when
			// they read it.
			loadPLMCESAttributeNames();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		/*
		 * Query the user.
		 */
	    CESPLMQueryAdapterIF cesQuery= null;
	    HashMap queryParams = new HashMap();
	    try
		{
		    queryParams.put("CATSESSION_OBJ", catsession);
		    queryParams.put("ActiveDialog", catdialog);
		    HashMap filters=new HashMap();
	    	  cesQuery = PLMAbstractionFactory.getPLMUserImpl(catsession, null);
	    	  // check if already queried for the results.. 
	    	  	puidUsers = (PortalUID[]) _session.getProperty("POSYNC_PORTALUID");
	    	  	if (puidUsers == null)
	    	  		puidUsers = cesQuery.getQueryResults(plmObjectType, false, "AND", filters, queryParams);
		}catch(Exception e)
		{
			trace.traceException("SDMActionController::getActionController SDMPOSyncCommand",e);
		}
		try
		{
			// need to add status first so that we can use it separately in dialog..
			_headerColumnIDs.add(0, "Status");
			_headerColumnNames.add(0, "Status");
			PPRAttributesDefinitionIF attrDefs = cesQuery.getAttributes(plmObjectType, queryParams);
		
		int size =0;
		int attrCount = attrDefs.getAttributesCount();
		
		if (puidUsers!=null)
			size= puidUsers.length;
		
			for (int i=0; i<size; i++)
			{
				ArrayList tempRows =new ArrayList();

				// need to initialize status to blank at first so that we can use it separately in dialog..
				Object myValue="";
				// A blank status is the initial value; the load batches below replace it for every
				// user the service reports on.
				tempRows.add(myValue);
				// user attribute loop
				for (int j=0; j<attrCount; j++)
				{							
					PPRNLSStringIF attrName= null;
					// Header names and IDs are appended only while reading the first user, so with
					// no users the table has just the Status column.
					if ( i == 0)
					{ 
						trace.traceText(" attr internal name:"+attrDefs.getAttributeInternalName(j) +" "+attrDefs.getAttributeName(j));
						attrName = attrDefs.getAttributeName(j);
						_headerColumnNames.add(attrName.getNLSName(catsession));				
						_headerColumnIDs.add(attrDefs.getAttributeInternalName(j));
					}
						
					// return String representation of the value of the ENOAttribute
					myValue=cesQuery.getObjectAttributeValue(puidUsers[i], attrDefs.getAttributeInternalName(j), queryParams);							
					if ( myValue == null)
					{ 
						myValue = "";
					}
					tempRows.add(myValue.toString());
				}
				
				String userIDAttribute=(String)cesQuery.getObjectAttributeValue(puidUsers[i], plmUserIDNAME, queryParams);	
				
				// Rows are keyed by the value of the plmUserIDNAME attribute; the status replies
				// match users by this id, so two users with the same id share one entry and only
				// the last row receives status updates.
				_userToRowMapping.put( userIDAttribute, tempRows );
				
				// add each row to _tableArray
				_tableArray.add(tempRows);
			}

            // start of batch LOAD with limit being determined by the limit (PnOSync.BatchSize) set in the property file.
            trace.traceText(" userCount = "+size);
            int overall = 0;
            int cd = 0;
            // Loading uses the same batch size and split as syncing, with the load event and no
            // GROUP parameter.
            int batchSize = Integer.parseInt(SDMPropertyManager.getString("PnOSync.BatchSize"));
            trace.traceText(" batchSize = "+batchSize);
            
            // iterate through the batches until all users are loaded
            while (overall < size)
            {
            	
            	// check if we are getting near the marker of the users to be loaded
            	if (size-overall > batchSize)
            	{
            		cd = overall + batchSize;
            	}
                else
                {
                	// if few users left load those few now
                	cd = size;
                }
            
            	trace.traceText("\n\n LOAD ITERATION... \n\n");
            	trace.traceText(" index = "+overall);
            	trace.traceText(" upperLimit = "+cd);
            	trace.traceText(" LOAD USERS " +overall+" to "+cd+"...");
            	
            	ArrayList paramResultTypes = new ArrayList();
            	
             	
            	paramResultTypes.add(new Parameter("invokerPage", "SDMPOSyncPage"));
            	paramResultTypes.add(new Parameter("page", "SDMPOSyncPage"));
            	paramResultTypes.add(new Parameter("STATE", catsession.getProperty("STATE").toString()));
            	paramResultTypes.add(new Parameter("EVENT", "load"));
    	
            	// fill the paramResultTypes from row
    			for (int i=overall; i<cd; i++)
    			{
    				// for each user row -> map the internal name with corresponding ces alias..
    				ArrayList rowArray =(ArrayList)_tableArray.get(i);
    				trace.traceText(" rowArray"+rowArray.size());
    					
    				for (int t=0; t<rowArray.size(); t++)
    				{
    					String dbName = null;
    					trace.traceText(" rowArray _headerColumnIDs.get(colCt):" + _headerColumnIDs.get(t));
    					// there is no ces dbname mapping for some attributes (e.g. owner and createdBy), so a missing entry is only traced
    						try
    						{
    							dbName = (String)plmAttributeToCESAttributeMapping.get((String)_headerColumnIDs.get(t));
    							trace.traceText(" dbName is "+dbName);

    						}
    						catch(Exception e)
    						{
    							if (i==0) // print exception only for the first IR
    								trace.traceException(" GETENOVIAPERSONRESULTS:: Missing entry for dbName = "+(String)_headerColumnIDs.get(t), e);
    						}
    					if (dbName!=null)
    						paramResultTypes.add(new Parameter(dbName, (String)rowArray.get(t)));
    				}
    			}
    	
            	// return with all the batched users with their sync status for each user
    			trace.traceText(" GETENOVIAPERSONRESULTS:: before webservice call: paramResultTypes.size() = "+paramResultTypes.size());
        
    			// Call the SDMService
            	String adapterName = SDMPropertyManager.getString( "SDMAdapter" );
            	String xmlResult = SDMWebServiceUtil.executeService( catsession, adapterName, paramResultTypes );
        
    			trace.traceText( " GETENOVIAPERSONRESULTS:: ########## XML RESULT = "+ xmlResult );
            
    			// now check the xml result for status of the CES users
            	org.w3c.dom.Document doc = SDMWebServiceUtil.parseXml( xmlResult );
           		Hashtable ht = SDMXmlServiceUtil.getAttributePairs( doc, "UserStatus", "User", "id", "status", new Hashtable());
				Enumeration userEn = ht.keys();
				
				// iterate through each user and change the _tableArray row status value
				while( userEn.hasMoreElements() )
				{
					String userID = (String) userEn.nextElement();
					String status = (String) ht.get( userID );
					(( ArrayList) _userToRowMapping.get( userID )).set( 0, status );
				}
            	
            	// advance to the next batch
            	overall = cd;
            	
    		}

		}
		
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
     * SDMPOResultsTableModel. Table model over the user rows of the outer controller.
     */
    private static class SDMPOResultsTableModel extends CATKeyTableModel implements
    CATKeyTableModelTypeExCollab
    {
    	// preserving pointer to outer wrapper
    	private final SDMPOSyncController _this;

      /**
       * SDMPOResultsTableModel. 
       * @param theController owning controller
       */
      public SDMPOResultsTableModel(SDMPOSyncController theController){
        super();
        _this = theController;
		}


	  /**
	   * getKeys.
	   * @param index first row index
	   * @param amStrings keys to fill
	   */
      public void getKeys(int index, String amStrings[])
      {
        // The model counts keys as row positions; this bound keeps the last page from indexing
        // past the end of _tableArray when fewer rows remain than amStrings can hold.
        int max = Math.min(amStrings.length,_this._tableArray.size() - index);
        for(int j = 0; j < max; j++)
        {
            amStrings[j] = String.valueOf(index + j);
        }
      }

      /**
       * stop.
       * @param session current session
       */
      public void stop(CATSession session)
      {
          super.stop(session);
      }

      /**
       * getRenderType.
       * param String s the row key
       * param int i the column index
       */
      public int getRenderType(String s, int i)
      {
        return 0;
      }

      /**
       * isALiveName.
       * param String
       * param int
       * @return boolean
       */
      public boolean isALiveName(String s, int i)
      {
        // With getValueType always 0, no column is a live name.
        return getValueType(i) == 11;
      }

      // protected methods
      /**
       * getValueType.
       * param Integer
       * @return int
       */
      protected int getValueType(int i)
      {
        return 0;
      }

      /**
       * getAttributeAlias.
       * param integer
       * @return string
       */
      private String getAttributeAlias(int i)
      {
    	return (String)_this._headerColumnNames.get(i) ;
      }

      // implement interface to bridge to our own API

      /**
       * getValue
       * param String id
       * param int columnIndex
       * @return Object
       */
      protected Object getValue(String id, int columnIndex){
    	// Row keys are the decimal row positions produced by getKeys, so parsing the key gives the
    	// index into _tableArray directly.
    	ArrayList nodeInfo = (ArrayList)_this._tableArray.get( Integer.parseInt(id) );  
      	return nodeInfo.get(columnIndex);
      }

      /**
       * getCell
       * param String id
       * param int columnIndex
       * @return String 
       */

      public String getCell(String id, int columnIndex){
        final Object value = getValue(id, columnIndex);
        return (value==null ? "" : value.toString());
      }

      // Give back number of columns.
      /**
       * getColumnCount
       * @return int columncount
       */
      public int getColumnCount(){
        return _this._headerColumnIDs.size();
      }

      /** getColumnTitle
       * param int columnIndex
       * @return string columntitle
       */
      public String getColumnTitle(int columnIndex){
        return (String)_this._headerColumnNames.get(columnIndex);
      }

      /**
       * getKeyCount
       * @return int
       */
      public int getKeyCount(){
        return _this._tableArray.size();
      }

      /**
       * isColumnSortable
       * @return boolean
       */
      public boolean isColumnSortable(int i){
    	return false;
      }

      /**
       * getColumnAlignment
       * @return int
       */
      public int getColumnAlignment(int i){
        // Types 5 and 1 are right-aligned as 2; with getValueType returning 0 every column uses
        // alignment 0.
        int alignment = 0;
        int valuetype = getValueType(i);
        if(valuetype == 5){
          alignment = 2;
        }
        else if(valuetype == 1){
          alignment = 2;
        }
        return alignment;
      }
     
    }

}
