/*
 * Runs an SDM logon dialog. When the dialog is created, it first tries single sign-on credentials.
 * Otherwise the user types a name and password and picks a database label from a combo box, which
 * is filled from the adapter's web service. Both paths end in LoginSDM, which calls sessionLogin
 * and parses the XML reply. On an error element it shows an error box; otherwise it registers the
 * session token, sends a process-step notification and unstacks the panel. The public widget and
 * frame fields must be assigned before the handlers run, because the handlers read them without
 * null checks.
 */
package com.gardalor.ENOVSDMWebClient.adapter.Logon;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBregistry.controler.PPRProcessStepNotification;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.PPRNPEWS.sso.PrereqOnSSO;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATError;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.plmsecssobase.SSOCredential;
import com.dassault_systemes.plmsecssojclient.SecuritySSOJClientFactory;
import com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces.SecuritySSOIJClient;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMLogonPanel
{
	
	public CATFrame myFrame;
	 public CATTextField DlgtxtUserName,DlgtxtPassword; 
     /**
      * Set to true only by a successful LoginSDM, which has already unstacked the panel. onCreate
      * checks it so the panel is not unstacked a second time. It is never reset.
      */
     private boolean _unstackFlag = false;
	 public  CATComboBox varLogon;
	 public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	 /**
	  * Holds the most recent database-label reply from onCreateCombo, and each call overwrites it.
	  */
	 public Document result=null;
	 /**
	  * Read once when the class loads. LoginSDM reads the same property again on each call.
	  */
	 private static String sdmAdapterName =  SDMPropertyManager.getString("SDMAdapter");
	
public SDMLogonPanel(CATDialog iDialog)
{
	
	
}

	/**
	 * Taken from the current session when the panel is built. LoginSDM uses only this session's
	 * message catalog, while the other calls use the dialog's own session.
	 */
	CATSession _session = CATSession.getCurrentSession();	
	
	/**
	 * Tries single sign-on only when a dialog is given. A null credential set means the lookup
	 * failed, and it is traced as SSO not configured.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iArgument)
	{
		if(iDialog!=null)
		{
            trace.traceText("SDMLogonPanel::Get the credential set");
			Hashtable credSet =  WASretreiveSSOCredential(iDialog.getSession(),"SDM");
			if(credSet!=null){
				trace.traceText("SDMLogonPanel::Got the credential set");
				if(SDMAuthenticate(iDialog, credSet) == true)
				{
					trace.traceText("SDMLogonPanel::SSO authentication successful");
					CATDocumentManager docManager= (CATDocumentManager)CATDocumentManager.getDocumentManager(iDialog);
					if(!_unstackFlag)
						docManager.unstack();
				}
	            else 
					trace.traceText("SDMLogonPanel::SSO authentication not successful");

	        }
			else{
				trace.traceText("SSO not configured");
			}
				
		}
	}
	
/**
 * Checks the user name before the password, so only the first empty field is reported, and then
 * returns without trying to log on.
 */
public void OnOKButton(CATDialog iDialog, CATNotification iNotification, Object iArgument)
{
	
	String userName = DlgtxtUserName.getText();
	String password = DlgtxtPassword.getText();
	String dbLabel = varLogon.getSelection();
	CATDocumentManager docManager = (CATDocumentManager)CATDocumentManager.getDocumentManager(iDialog);
	CATMessageCatalog messageCatalog = (CATMessageCatalog)iDialog.getSession().getMessageCatalog();

	if(userName==null||userName.equals("")){
		if(docManager!=null&&messageCatalog!=null)
    	{
            String errorMessage = messageCatalog.get("SDMLogonPanel", "SDMLogonPanel.NoUserNameError");
            new CATError("SDMLogonPanel", errorMessage);
        	// The message box appears only when both the document manager and the message catalog
        	// were found; otherwise the handler returns silently.
        	docManager.MessageBox("SDMLogonPanel", errorMessage, 0);
    	}
		return;
	}
	else if(password==null||password.equals("")){
		if(docManager!=null&&messageCatalog!=null)
    	{
            String errorMessage = messageCatalog.get("SDMLogonPanel", "SDMLogonPanel.NoPasswordError");
            new CATError("SDMLogonPanel", errorMessage);
        	docManager.MessageBox("SDMLogonPanel", errorMessage, 0);
    	}
		return;
		
	}
	
	// LoginSDM shows its own error boxes. It returns true only when the reply holds no error
	// element and no exception was thrown.
	boolean loggedIn = LoginSDM(iDialog, iNotification,iArgument, userName, password, dbLabel);
	trace.traceText("after calling LoginSDM in ok 1");		
	
	trace.traceText("after calling LoginSDM in ok 2");
	
	
	trace.traceText("after calling LoginSDM in ok 3");
	
		iDialog.getSession();
	
	// LOGGEDIN is set only after a successful logon, and nothing in this panel clears it.
	if(loggedIn)
		CATSession.getCurrentSession().setProperty("LOGGEDIN","true");
}

/**
 * Sends the same process-step notification as a successful logon, then unstacks through myFrame's
 * document manager.
 */
public void OnCancelButton(CATDialog iDialog, CATNotification iNotification, Object iArgument)
{
	
	trace.traceText("SDMLogonPanel:: OnCancelButton...");
	
	
	trace.traceText("Sending notification...");
    CATHookup.getHookup(iDialog.getSession()).sendNotification(new PPRProcessStepNotification(iDialog));
    trace.traceText("Notification sent...");
  
    CATDocumentManager docManager = (CATDocumentManager)CATDocumentManager.getDocumentManager(myFrame);
    docManager.unstack();
    
	
	
}

public void onComboActicvation(CATDialog iDialog, CATNotification iNotification, Object iArgument)
{
	
	
}

/**
 * Asks the adapter service for database labels with EVENT=getDBLabels and page=SDMAdminPage. Any
 * exception is printed, and it leaves the combo with whatever items were added before the failure.
 */
public void onCreateCombo(CATDialog iDialog, CATNotification iNotification, Object iArgument)
{
	try{

		ArrayList paramList = new ArrayList();
		paramList.add(new Parameter("EVENT","getDBLabels"));
		paramList.add(new Parameter("page","SDMAdminPage"));
		result = SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,paramList);
		trace.traceText("The  loadAdminLoginComponent xml: "+result.toString());
		ArrayList combo = new ArrayList();
		combo = parseLoginXml(result);
			// Labels are appended after any items already in the combo, so a second call repeats
			// them.
			for(int i=0;i<combo.size();i++){
				varLogon.addItem(combo.get(i).toString()); 
			}
		
		
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}
}


/**
 * Collects the text of the first child of every DBLabel element under the root, in document order.
 * For example, DBLabels holding DBLabel A and DBLabel B gives [A, B]. An empty DBLabel has no
 * first child and throws, and onCreateCombo catches this.
 */
public ArrayList parseLoginXml(Document doc){
    	ArrayList DbNames = new ArrayList();

    	
    	String nodeName = null;
    	

        Element rootElement = doc.getDocumentElement();
        NodeList database = rootElement.getElementsByTagName("DBLabels");
        int noOfDatabase = database.getLength();
        
        NodeList nl = rootElement.getElementsByTagName("DBLabel");   
        for (int i=0; i < nl.getLength(); i++) {
	        Element element = (Element) nl.item(i);	        
	        Node namedItemNode = element.getFirstChild();	         	
	     	trace.traceText(namedItemNode.getNodeValue());
	     	DbNames.add(namedItemNode.getNodeValue());
	     	nodeName = namedItemNode.getNodeName();
	     	trace.traceText(nodeName);
        }

       return DbNames;
    }

/**
 * Looks up the adapter's SSOMapping property and falls back to the adapter name itself when it is
 * null. It then returns the credentials as a hashtable, or null on any Throwable.
 */
private Hashtable WASretreiveSSOCredential(CATSession _session,String CATCredentialMappingName)
	{
	    
	    WSRegisterManager reg_mgr = WSRegisterManager.getRegisterManager(_session);

	    try {
	        String credentialMappingName = reg_mgr.getImplPropertyForAdapter(_session, CATCredentialMappingName, "SSOMapping");
	        if (credentialMappingName == null)
	        {
	            credentialMappingName = CATCredentialMappingName;
	        }

	        Hashtable clientData = PrereqOnSSO.retreiveSSOCredentialAsHashtable(null, _session, credentialMappingName, "");

	        return clientData;
	    } catch (Throwable tex) {
	        tex.printStackTrace();
	        return null;
	    }
			
	}
    
    
    /**
     * Asks the SSO client for every credential of the application "sdm" and picks out User,
     * Password and DBLabel by exact name. A later credential with the same name overwrites an
     * earlier one, and any name that is absent stays an empty string.
     */
    private boolean SDMAuthenticate(CATDialog iDialog, Hashtable credSet)
    {
         boolean result=false;
         
         String cat_install_path = iDialog.getSession().getEnv().getValue("CATInstallPath", "") ;
         SecuritySSOJClientFactory ssoJClientFactory = new SecuritySSOJClientFactory(cat_install_path);
         SecuritySSOIJClient ssoJClient = ssoJClientFactory.getSSOClient();
         String username  =  ssoJClient.getAuthenticatedUsername();
         trace.traceText("SDMLogonPanel::SDMAuthenticate()- userName = "+username);
         SSOCredential objArr[] = ssoJClient.getAllCredentialsForApplication("sdm","");
         
         String user="";
         String password="";
         String dbLabel = "";
         trace.traceText("SDMLogonPanel::SDMAuthenticate()=number of credentials retrieved = "+objArr.length);
         // With no credentials it returns false without contacting the server.
         if(objArr.length>0)
         {
        	 for(int i=0;i<objArr.length;i++)
         	{	
        			
         			if(objArr[i].getCredentialName().equals("User"))
         			{
         				user = objArr[i].getCredentialValue();
         				trace.traceText("SSO user name = "+ user);
         			}
         			else if(objArr[i].getCredentialName().equals("Password"))         			
         			{
         				password = objArr[i].getCredentialValue();
						
         			}
         			else if(objArr[i].getCredentialName().equals("DBLabel"))
         			{
         				dbLabel = objArr[i].getCredentialValue();
         				trace.traceText("SSO user dbLabel = "+ dbLabel);
         				
         			}
         	}      
	        
         	 
        	 // Passes null notification and argument, since LoginSDM does not read them.
        	 result= LoginSDM(iDialog, null, null, user, password, dbLabel);
         }
         
  		
    	
    	return result;

    }
    
    private boolean LoginSDM(CATDialog iDialog, CATNotification iNotification, Object iArgument, String userName, String password, String dbLabel)
    {
    	
    	
    	// The service is looked up by its URN on every logon. If the lookup yields null, the call
    	// below throws and the catch block reports it.
    	ISDMWebServices sdmservices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
    	boolean authenticated = false;
		try{				
			
			trace.traceText("sdmservices:"+sdmservices);
			CATMessageCatalog messageCatalog = (CATMessageCatalog)this._session.getMessageCatalog();

			SessionTokenHolder sessionTokenHolder = new SessionTokenHolder();
			String result = sdmservices.sessionLogin(userName,password,dbLabel,sessionTokenHolder);
			trace.traceText("result is " + result);
			
			// STATE is set to "3" before the reply is examined, so it is set after both failed and
			// successful logons.
			iDialog.getSession().setProperty("STATE", "3");
			
		    // Any element named error anywhere in the reply marks a failure. The reason is read
		    // from the message attribute of the first ErrorMessage inside the first error element.
		    NodeList rootNodeList = SDMWebServiceUtil.parseXml(result).getDocumentElement().getElementsByTagName("error");
	        if(rootNodeList.getLength()>0)
	        {
	        	String reason = ((Element)rootNodeList.item(0)).getElementsByTagName("ErrorMessage").item(0).getAttributes().getNamedItem("message").getNodeValue();

				trace.traceText("reason is " + reason);
				
				// These two server texts are matched case-insensitively and replaced by catalog
				// messages. Any other reason is shown exactly as the server sent it.
				if(reason.equalsIgnoreCase("incorrect Password entered."))
				{
					 	String returnMessage = messageCatalog.get("SDMLogonPanel", "SDMLogonPanel.IncorrectPasswordError");
					 	reason = returnMessage;
				}
				else if(reason.equalsIgnoreCase("Unrecognized Explore User."))
				{
						String returnMessage = messageCatalog.get("SDMLogonPanel", "SDMLogonPanel.UnrecognizedExploreUser");
					    reason = returnMessage;
				}
				
				trace.traceText("reason CATNls is " + reason);
				
				
				CATPPRWidgetError widget_error = new CATPPRWidgetError("SDMLogonPanel", reason);
				
				trace.traceText("in here login");
				trace.traceText("widget_error"+widget_error);
		    	CATDocumentManager docManager = (CATDocumentManager)CATDocumentManager.getDocumentManager(myFrame);
		    	if(docManager!=null)
		    	{
		    		
		    		trace.traceText("docManager"+docManager);
					
		    		docManager.errorBox(widget_error, "SDMLogonPanel", 2);
        
		    	}   
	        }
	        else
	        {	
			
			
				String SDMAdapterName  = SDMPropertyManager.getString("SDMAdapter");
					
				WSRegisterManager reg_mgr = WSRegisterManager.getRegisterManager(iDialog.getSession());
				// The token is stored under the adapter name so later service calls in this
				// session can use it.
				reg_mgr.registerSessionToken(SDMAdapterName, sessionTokenHolder.getValue());
				CATHookup.getHookup(iDialog.getSession()).sendNotification(new PPRProcessStepNotification(iDialog));
				CATDocumentManager docManager = (CATDocumentManager)CATDocumentManager.getDocumentManager(myFrame);
				authenticated = true;
				// The flag is set here so that onCreate, when this logon came from SSO, skips its
				// own unstack.
				_unstackFlag = true;
				docManager.unstack();
				
				}

		
		}catch(Exception exception)
		{
			
			// Any exception, such as an unparsable reply or a missing ErrorMessage, is shown as a
			// generic "Unrecognized user" error and the method returns false.
			trace.traceText("in error nus ");
			CATPPRWidgetError widget_error = new CATPPRWidgetError("SDMLogonPanel", "Unrecognized user");
			
			trace.traceText("in here login");
			trace.traceText("widget_error"+widget_error);
			
			CATDocumentManager docManager = (CATDocumentManager)CATDocumentManager.getDocumentManager(myFrame);
			if(docManager!=null)
			{
				
				trace.traceText("docManager"+docManager);
				docManager.errorBox(widget_error, "SDMLogonPanel", 2);
   
			}				
			
			
			exception.printStackTrace();
			return false;
		}

		return authenticated;

    	
    }
}
