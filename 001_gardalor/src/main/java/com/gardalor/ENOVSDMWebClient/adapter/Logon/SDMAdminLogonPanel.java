/*
 * Builds and drives the administrator logon panel inside _myFrame. onCreate clears the frame, lays
 * out a message label, user name and password fields and two buttons, then wires the buttons to
 * onLogin and OnChgPwdButton by method name. onLogin validates the input and logs in through
 * SDMAdminHelper, showing a localized error box on failure. On success it saves the credentials in
 * the session, registers a session token, sends a process-step notification and replaces the panel
 * with SDMAdminDetails. The change-password button stacks SDMAdminChangePwd, and when a child is
 * removed while PWD_CHANGED is set, onCreate rebuilds the panel.
 */
package com.gardalor.ENOVSDMWebClient.adapter.Logon;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.controler.PPRProcessStepNotification;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsyeventlog.CATEventManager;
import com.dassault_systemes.catjsystem.catjsyeventlog.CATIEventThematics;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.gardalor.ENOVSDMWebClient.adapter.admin.SDMAdminHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMAdminLogonPanel
{


    public CATFrame                     _myFrame;

    public CATMessageCatalog  messageCatalog=null;

    public static CATIMonitor            _trace                     = CATMonitorManager
                                                                             .get("SDMLog");

    public SDMAdminLogonPanel()
    {

    }

    public SDMAdminLogonPanel(CATDialog dialog)
    {

    }

    public CATTextField pwdtxt;

    public CATTextField confirmpwdtxt;

    public CATTextField usernametxt;

    public CATLabel     _messageLbl;

    public CATLabel     _usernameLbl;

    public CATLabel     _pwdLbl;

    public CATButton    _loginBtn;

    public CATButton    _chgPwdBtn;
    
    /**
     * Refreshed from the SDMAdapter property on each onCreate. onLogin reads that property again
     * instead of using this field.
     */
    private String _adapter = "";

	public void onCreate(CATDialog dialog, CATNotification nd, Object usrData)
			throws Exception
	{

		// Delegates so that the framework callback and onPopUpDestroy share one build path.
		onCreate(dialog);
	}

	public void onCreate(CATDialog dialog)
	{
		_adapter = SDMPropertyManager.getString("SDMAdapter");
		// Clearing the frame first lets onCreate run again from onPopUpDestroy without leaving the
		// old widgets in place.
		LCAJDialogUtils.removeAllKids(_myFrame);
		messageCatalog = dialog.getSession().getMessageCatalog();

		// Instantiate all the widgets.
		GC myGC = null;

		/* message Label */

		_messageLbl = new CATLabel(_myFrame, "msgLbl", 3);
		myGC = new GC(0, 0, 1, 1, 0, 1);
		_myFrame.setConstraints(_messageLbl, myGC);
		
		
		// A non-null PWD_CHANGED was set by the change-password dialog. The label shows the fixed
		// PasswordChanged text rather than the server text read into msg. The property is removed
		// so the next rebuild shows the default message again.
		if(CATSession.getCurrentSession().getProperty("PWD_CHANGED") == null)
		{
			_messageLbl.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.messagelbl"));
		}
		else
		{
			String msg = CATSession.getCurrentSession().getProperty("PWD_CHANGED").toString();
			_messageLbl.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.PasswordChanged"));
			CATSession.getCurrentSession().removeProperty("PWD_CHANGED");
		}
	
		/* User name Label */
		_usernameLbl = new CATLabel(_myFrame, "usernameLbl");
		myGC = new GC(0, 1, 1, 1, 1, 1);
		_myFrame.setConstraints(_usernameLbl, myGC);
		_usernameLbl.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.username"));

		/* User name TextField */
		usernametxt = new CATTextField(_myFrame, "usernametxt");
		myGC = new GC(1, 1, 1, 1, 1, 1);
		_myFrame.setConstraints(usernametxt, myGC);

		/* Password Label */
		_pwdLbl = new CATLabel(_myFrame, "pwdLbl");
		myGC = new GC(0, 2, 1, 1, 1, 1);
		_myFrame.setConstraints(_pwdLbl, myGC);
		_pwdLbl.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.pwd"));

		/* Password TextField */
		pwdtxt = new CATTextField(_myFrame, "pwdtxt");
		myGC = new GC(1, 2, 1, 1, 1, 1);
		_myFrame.setConstraints(pwdtxt, myGC);
		// Masks the typed password.
		pwdtxt.setPassword(true);

		/* LoginBtn */
		_loginBtn = new CATButton(_myFrame, "loginBtn");
		myGC = new GC(0, 3, 1, 1, 1, 1);
		_myFrame.setConstraints(_loginBtn, myGC);
		_loginBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.AdminButtonLogIn"));
		// The handler is named by a string, so it must stay in step with the onLogin method name,
		// as must "OnChgPwdButton" below.
		_loginBtn.addCallback(_loginBtn.getButtonActivatedNotification(),
				this, "onLogin", null);

		/* ChgPwdBtn */
		_chgPwdBtn = new CATButton(_myFrame, "chgPwdBtn");
		myGC = new GC(1, 3, 1, 1, 1, 1);

		_myFrame.setConstraints(_chgPwdBtn, myGC);
		_chgPwdBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.AdminButtonChgPwd"));
		_chgPwdBtn.addCallback(_chgPwdBtn.getButtonActivatedNotification(),
				this, "OnChgPwdButton", null);

		_myFrame.setRowResizable(0, 1);
		_myFrame.setColumnResizable(1, 1);
		
		_trace.traceText(" in SDMAdminLogonPanel onCreate: ");
	}

	/**
	 * Runs when the login button is activated. It validates both fields, then logs in through
	 * SDMAdminHelper, and either reports an error in place or moves on to the SDMAdminDetails
	 * page.
	 */
	public void onLogin(CATDialog dialog, CATNotification nd, Object usrData)
	{
		ISDMWebServices webServices = (ISDMWebServices) CATServiceManager
				.getInstance()
				.findService(
						"urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

		try
		{

			_trace.traceText("CATSession.getCurrentSession()"
							+ CATSession.getCurrentSession());
            CATSession session = dialog.getSession();
            CATSession.setCurrentSession(CATSession.getCurrentSession());

			dialog.getSession().setProperty("STATE", "3");

			_trace.traceText("username" + usernametxt.getText().trim());
			_trace.traceText("password");
			
		// Both checks use trimmed text, so whitespace-only input counts as empty, while the login
		// call sends the untrimmed text. For example, " admin " passes the check and is sent as "
		// admin ".
		if (usernametxt.getText().trim().length() == 0)
		{
			_trace.traceText("Inside the username is null");
			CATPPRWidgetError error_user = new CATPPRWidgetError(
					"SDMAdminLogonPanel", messageCatalog.get("SDMAdmin","SDMAdmin.UserName"));
			CATDocumentManager.getDocumentManager(_myFrame).errorBox(
					error_user, "SDMAdminLogonPanel",
					2);
		}
		else if (pwdtxt.getText().trim().length() == 0)
		{
			_trace.traceText("Inside the password is null");
			CATPPRWidgetError error_pwd = new CATPPRWidgetError(
					"SDMAdminLogonPanel", messageCatalog.get("SDMAdmin","SDMAdmin.Password"));
			CATDocumentManager.getDocumentManager(_myFrame).errorBox(
					error_pwd, "SDMAdminLogonPanel",
					2);
		}
		else
		{

			SessionTokenHolder holder = new SessionTokenHolder();
			
			session = dialog.getSession();
			Document asdoc = SDMAdminHelper.loadAdminLoginComponent(CATSession.getCurrentSession(),usernametxt.getText(),pwdtxt.getText());
					
			Element doc = asdoc.getDocumentElement();

			NodeList nList = doc.getElementsByTagName("error");
			// Failure is reported by an error element. The message attribute of its first
			// ErrorMessage picks the text: a value containing "Incorrect" maps to InvalidPassword,
			// and anything else maps to InvalidAdmin. If the error element has no ErrorMessage,
			// the null node throws and the catch below shows its fixed message.
			if (nList.getLength() > 0)
			{
				Element tempElement = (Element) nList.item(0);
				nList = tempElement.getElementsByTagName("ErrorMessage");
				Node databaseName = nList.item(0);
				Node name = databaseName.getAttributes().getNamedItem(
						"message");
				String value = name.getNodeValue();
				int i = value.indexOf("Incorrect");
				if (i != -1)
				{
					value = messageCatalog.get("SDMAdmin","SDMAdmin.InvalidPassword");
				}
				else
				{
					value = messageCatalog.get("SDMAdmin","SDMAdmin.InvalidAdmin");
				}
				CATPPRWidgetError widgetError = new CATPPRWidgetError(
						"SDMAdminLogonPanel", value);
				CATDocumentManager documentManager = CATDocumentManager
						.getDocumentManager(_myFrame);

				if (documentManager != null)
				{
					documentManager.errorBox(widgetError,
							"SDMAdminLogonPanel",
							2);
				}
			}
			else
			{
				// The user name and password are kept on the current session under USER_NAME and
				// PWD for later steps.
				session = dialog.getSession();
				session = CATSession.getCurrentSession();
				session.setProperty("USER_NAME", usernametxt.getText());

				session = dialog.getSession();
				session = CATSession.getCurrentSession();
				session.setProperty("PWD", pwdtxt.getText());

				String adapter = SDMPropertyManager.getString("SDMAdapter");
				
				// The token is registered under the adapter name read fresh from SDMAdapter at
				// this point.
				WSRegisterManager.getRegisterManager(dialog.getSession())
						.registerSessionToken(adapter, holder.getValue());

				CATHookup.getHookup(dialog.getSession()).sendNotification(
						new PPRProcessStepNotification(dialog));

				// Replaces this panel with SDMAdminDetails, passing an empty parameter table
				// converted to a string with '/' and '=' as separators.
				CATDocumentManager.getDocumentManager(_myFrame).stackReplace("SDMAdminDetails", ParametersServices.convertToString(new Hashtable(), '/','='));
    		}
        }
      }
      catch (Exception e)
      {
        	// Any exception, whether from the helper, the DOM reads or the widgets, ends up here
        	// and shows the fixed text "Not a registered user". Before the error box is shown, the
        	// current session is reset to the document manager's session.
        	e.printStackTrace();
			CATPPRWidgetError widget_error = new CATPPRWidgetError(
					"SDMAdminLogonPanel", "Not a registered user");

			_trace.traceText("in here login");

			CATDocumentManager docManager = CATDocumentManager
					.getDocumentManager(_myFrame);

			_trace.traceText("in error docManager " + docManager);

			if (docManager != null)
			{
				_trace.traceText("CATSession.getSession()"
						+ docManager.getSession());

                CATSession.setCurrentSession(docManager.getSession());
				_trace.traceText("CATSession.getCurrentSession()"
						+ CATSession.getCurrentSession());
				_trace.traceText("widget_error" + widget_error);

				CATIEventThematics ctTheme = CATEventManager.getThematics(
						CATSession.getCurrentSession().getEnv(), "System");
				_trace.traceText("them" + ctTheme.toString() + "env"
						+ CATSession.getCurrentSession().getEnv());
				docManager.errorBox(widget_error, "SDMAdminLogonPanel",
						2);
			}

		}

	}

    /**
     * Stores the button's dialog under both DIALOGSEL and DIALOGSELECTED, stacks the
     * SDMAdminChangePwd dialog named after that button, and asks the document manager to call
     * onPopUpDestroy when a child is removed.
     */
    public void OnChgPwdButton(CATDialog dialog, CATNotification nd, Object usrData)
    {


  
        CATSession.getCurrentSession().setProperty("DIALOGSEL", dialog);

        CATDocumentManager docManager = CATDocumentManager
        .getDocumentManager(dialog);

        docManager.stack("SDMAdminChangePwd", dialog.getName());

        CATSession.getCurrentSession().setProperty("DIALOGSELECTED", dialog);

        docManager.addCallback(docManager.getRemoveChildNotification(), this,"onPopUpDestroy", null);

    }


    /**
     * cb goes straight to onCreate(CATDialog), which uses it only for getSession, so it must
     * belong to the same session as the panel. Without PWD_CHANGED, as after a cancel or a reply
     * with no Message, the panel is left unchanged.
     */
    public void onPopUpDestroy(CATDialog cb, CATNotification nd, Object usrData)
    throws Exception
    {

        _trace.traceText(" in SDMAdminLogonPanel onPopUpDestroy: " + cb);


        if(CATSession.getCurrentSession().getProperty("PWD_CHANGED") != null)
        {
           onCreate(cb);

        }

        
    }

}
