/*
 * Backs the change-password dialog. When okButton fires, onButtonClick reads the user name, old,
 * new and confirmation fields and asks SDMAdminHelper to change the password. It stores the text
 * of the response's first Message element in the current session's PWD_CHANGED property, which
 * SDMAdminLogonPanel reads after this dialog is removed. Whichever button fired, the dialog is
 * then unstacked from its document manager. This class never assigns the four text-field fields,
 * so they must be set before a click arrives.
 */
package com.gardalor.ENOVSDMWebClient.adapter.Logon;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.gardalor.ENOVSDMWebClient.adapter.admin.SDMAdminHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMAdminChangePwd
{


    public CATFrame                     myFrame;

    public CATMessageCatalog  messageCatalog=null;

    /**
     * Static, so every instance writes to the same monitor, the one named "SDMLog".
     */
    public static CATIMonitor            _trace                     = CATMonitorManager
                                                                             .get("SDMLog");

    public SDMAdminChangePwd()
    {

    }

    public void onCreate(CATDialog dialog, CATNotification nd, Object usrData)
    {

        messageCatalog = dialog.getSession().getMessageCatalog();
 
    }

    public CATTextField newpwdtxt;

    public CATTextField oldpwdtxt;

    public CATTextField confirmpwdtxt;

    public CATTextField usernametxt;

    public CATTextField DlgtxtPassword;

    /**
     * The dialog argument is cast to CATButton, so this handler must only be attached to buttons.
     */
    public void onButtonClick(CATDialog dialog, CATNotification nd, Object usrData) throws Exception
    {

           _trace.traceText(" in SDMAdminLogonPanel onButtonClick: ");

        try
        {

            CATButton button = (CATButton) dialog;
            // The name match ignores case. Any other button skips the password change and only
            // closes the dialog.
            if (button.getName().equalsIgnoreCase("okButton"))
            {
                String username = usernametxt.getText();
                _trace.traceText(" in SDMAdminLogonPanel onButtonClick: " + username);

                String oldPassword = oldpwdtxt.getText();
                 _trace.traceText(" in SDMAdminLogonPanel onButtonClick: ");

                String confirmPassword = confirmpwdtxt.getText();
                 _trace.traceText(" in SDMAdminLogonPanel onButtonClick: ");

                String newPassword = newpwdtxt.getText();

                _trace.traceText(" in SDMAdminLogonPanel onButtonClick: ");
                String status = null;

                // Nothing is sent if a field is null or the new and confirmation entries differ,
                // and the dialog still closes with no message. For example, new "abc" and confirm
                // "abd" fail equals and go straight to the unstack below.
                if (username != null && oldPassword != null && confirmPassword != null
                        && newPassword != null)
                    if (newPassword.equals(confirmPassword))
                    {
                        ISDMWebServices webServices = (ISDMWebServices) CATServiceManager.getInstance()
                        .findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
                    
                        CATSession session = dialog.getSession();
                        // The helper takes its arguments in the order user name, new password, old
                        // password, and returns the server reply as a DOM Document.
                        Document asdoc = SDMAdminHelper.loadChangePwdComponent(CATSession.getCurrentSession(),username,newPassword,oldPassword);
                  
                        Element doc = asdoc.getDocumentElement();

                          NodeList nList = doc.getElementsByTagName("Message");

                          // Only the first child node of the first Message element is kept. With
                          // no Message element, PWD_CHANGED stays unset, and the logon panel's
                          // onPopUpDestroy then leaves the panel as it is.
                          if (nList.getLength() > 0)
                          {
                          
                            
                            Element tempElement = (Element) nList.item(0);

                             Node databaseName = tempElement.getFirstChild();
                            _trace.traceText("Inside the Message List message value::"+ databaseName.getNodeValue());
                            String value = databaseName.getNodeValue();
                            session = dialog.getSession();
                            session = CATSession.getCurrentSession();
                            // Set on the current session, the same place
                            // SDMAdminLogonPanel.onCreate reads PWD_CHANGED and then removes it.
                            session.setProperty("PWD_CHANGED", value);
                          }


                    }
            }

            // Reached after the OK path and after any other button, so this is where the dialog
            // closes.
            CATDocumentManager docManager = CATDocumentManager
                    .getDocumentManager(dialog);

            if (docManager != null)
            {

                docManager.unstack();

            }

        } catch (Exception e)
        {
            // An exception thrown before the unstack skips it, so the dialog stays open after a
            // failed change.
            e.printStackTrace();
        }

    }
}
