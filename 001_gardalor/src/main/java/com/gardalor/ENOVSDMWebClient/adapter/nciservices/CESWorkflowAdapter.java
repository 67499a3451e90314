package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.CESWorkflowInterface.ICESWorkflowHandler;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESAuthentication;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESCategory;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESPartSelection;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESView;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESViewAttributeList;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESViewAttribute;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * <code>CESWorkflowAdapter</code> will invoke the workflow call back method.
 * It intern calls CESInterface service and provides the itemset.
 *
 */
public class CESWorkflowAdapter {
	
	static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * The session is taken once when the adapter is built, so it is the session current on the
	 * constructing thread.
	 */
	CATSession _iSession = CATSession.getCurrentSession();
	/**
	 * Properties build up across loads: calling initFile again adds to or replaces keys and never
	 * clears old ones.
	 */
	Properties _fileProperty = new Properties();
	CESPartSelection partSelectionObj = null;
	/**
	 * One static authentication object is shared by every adapter instance, so a login made by one
	 * instance affects the others.
	 */
	static CESAuthentication authObj = new CESAuthentication();
	
	public CESWorkflowAdapter(){
		_trace.traceText("In constructor of CESWorkflowAdapter");
	}
	
    /**
     * It loads workflow property file from the
     * fileName mentioned into _fileProperty.
     * It is used for to get the property value to invoke the workflow 
     * call back
     *
     * @param String fileName
     * @return boolean
	 */
    
	private boolean initFile(String fileName){
		try {
			InputStream is;
			File file;
			// Without an environment nothing is loaded, yet the method still returns true with
			// empty properties.
			if ( _iSession.getEnv() != null ) {
				// If CATInstallPath is not set, the search starts from the backslash default.
				String catInstallPath = _iSession.getEnv().getValue("CATInstallPath", "\\");
				String ps = System.getProperty("file.separator");
				// The relative path is built with the platform separator; for example, a Unix
				// system gives /resources/sdm/CESWorkflowProperties.properties.
				String fileNameAndPath = ps + "resources" + ps + "sdm" + ps + fileName;
				file = CATUtilities.searchFile (catInstallPath, fileNameAndPath);
				_trace.traceText("CESWorkflowProperties file "+fileNameAndPath+"found="+file);

				// When no file is found, loading is skipped and the method still reports success.
				if (file != null ) 
					try {
						is = new FileInputStream(file);
						_fileProperty.load(is); 
						// The stream is not closed if load throws, because close is only reached
						// after a successful load.
						is.close();
					}
				catch (IOException e)
					{
						_trace.traceException("CESWrokflowAdapter::initFile",e);
						return false;
					}
				}
		}
		catch (Exception e ){
			_trace.traceException("CESWorkflowProperties initFile failed", e);
			return false; 
			}
		_trace.traceText("_fileProperty :"+_fileProperty);
		return true;
	}
	
    /**
     * It returns the value of the key CES_WORKFLOW_IMPLCLS. 
     * This method will return the workflow implementation class to invoke the call back.
     *
     * @param None
     * @return String
	 */
    
	public String getWorkflowImplCls(){
		// The property file is read again on every call, so changes to it take effect without a
		// restart.
		boolean status = initFile("CESWorkflowProperties.properties");
		String workflowImplCls = null;
		if(status){
			workflowImplCls = _fileProperty.getProperty("CES_WORKFLOW_IMPLCLS");
			_trace.traceText("workflowImplCls::"+workflowImplCls);
			return workflowImplCls;			
		}
		// Null means either the load failed or the CES_WORKFLOW_IMPLCLS key is missing.
		return workflowImplCls;
	}
	
    /**
     * This method is used to login to CES API and returns the login status.
     * Login will be successfull if provides  the SDM valid session token.
     *
     * @param None
     * @return boolean
	 */
    
	private boolean login(){
		_trace.traceText("in login");
		boolean loginStatus = false;
		try{
		    ISDMWebServices sdmServices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
			_trace.traceText("sdmServices::"+sdmServices);
			// The adapter name comes from SDMPropertyManager, whereas CESWorkflowStatusImpl and
			// CopyRevisionInfo use the fixed name "SDMAdapter".
			String adapter = SDMPropertyManager.getString("SDMAdapter");
			_trace.traceText("adapter::"+adapter);
			SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(_iSession).getSessionToken(adapter);
			_trace.traceText("sdmSessionToken::"+sdmSessionToken);
			SessionTokenHolder tokenHolder = new SessionTokenHolder(sdmSessionToken);
			_trace.traceText("tokenHolder::"+tokenHolder);
		    // Any failure along the way leaves loginStatus false, so invokeWorkflow skips all work
		    // with no exception raised.
		    loginStatus = authObj.login(sdmServices, tokenHolder);
		 }
		 catch (Exception e) {
		    e.printStackTrace();		
		 }
		_trace.traceText("loginStatus::"+loginStatus);
		return loginStatus;
	}
	
	/**
     * This method will invoke the workflow. It calls CES API to get the updated item set.
     * Set the workflow call back class details in the properrty file CESWorkflowProperties.properties.
     * From this class method it invokes the class which implements the call back method from the above property file.
     * 
     *
     * @param String internalItemObjId
     * @param int pageSize
     * @return None
	 */
    
	public void invokeWorkflow(String internalItemObjId, int pageSize){
	    	boolean status = false;
	    	String internalItemobj = "";
	    	ICESItemSet itemSet = null;
	    	// Login runs outside the try block; it catches its own errors and only returns a
	    	// status.
	    	status = login();
	    	try{
	    	    if(status){
	    	    	partSelectionObj = new CESPartSelection(authObj);
	    	    	_trace.traceText("login successful");
	    	    	_trace.traceText("internalItemobj::"+internalItemObjId);
	    	    	
	    	        // An empty attribute array passes no class attributes into the view attribute
	    	        // list.
	    	        ICESViewAttribute[] classAttr = new ICESViewAttribute[0];
					
                    // Set the category
                    ICESCategory category = new CESCategory(new HashMap());    	    			
	    	    	category.setDBName("CDM_INTERNAL_ITEM");
	    	    	
	    	    	// Set the view
	    	    	CESView view = new CESView(authObj);
	    	    	view.setViewName("DEFAULT");

	    	    	view.setQueryCategory(category);
	    	    	// The search is narrowed to the given internal item object id in the
	    	    	// CDM_INTERNAL_ITEM category.
	    	    	view.setObjectIDProperty(internalItemObjId);
	    	    	// Set the view attribute list
	    	    	CESViewAttributeList viewAttrList = new CESViewAttributeList(classAttr);

	    			
					// pageSize limits the search results, so the handler only sees that many items
					// on the current page.
					itemSet = partSelectionObj.getStandardSearchResults(view, viewAttrList, pageSize);
	    	    	_trace.traceText("itemSet::"+itemSet);
	    	    	String workflowImplCls = getWorkflowImplCls();
	    	    	if(workflowImplCls != null){
	    	    		// The handler class named in the property file must have a public
	    	    		// no-argument constructor and implement ICESWorkflowHandler, or the errors
	    	    		// below are printed and the call ends.
	    	    		ICESWorkflowHandler  workflow = (ICESWorkflowHandler)Class.forName(workflowImplCls).newInstance();
						if(workflow != null){
		    	    		_trace.traceText("Invoking handleNotification");
		    	    		// A null itemSet from the search makes the handler throw CESException,
		    	    		// which the catch below prints.
		    	    		workflow.handleNotification(itemSet);
						}
	    	    	}
	    	    	
	    	    }
	    	}catch (CESException e) {
	    		e.printStackTrace();
			}catch (InstantiationException e) {
				e.printStackTrace();
			}catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	    	catch (Exception e) {
	    		e.printStackTrace();
	    	}
    }
	
	
}; // End class CESWorkflowAdapter
