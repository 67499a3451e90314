/*
 * Handles a dialog that changes a database password. onOKButton checks the three text fields in a
 * fixed order and stops at the first failure, adding a label with a catalog message to the parent
 * frame. The checks are: old, new and confirm text must not be blank, confirm must equal new, and
 * new must be 4 to 20 characters long. Once all checks pass, it sends the change through
 * SDMAdminHelper.loadDatabaseChangePwd and reads the reply document. It closes the dialog only
 * when the reply is a success. onCancelButton closes it without any checks.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import org.w3c.dom.Document;

public class SDMAdminDBChangePwd extends CATUserDialog
{	public static CATIMonitor _trace=CATMonitorManager.get("SDMLog");
	public CATTextField	newPwdTF = null;
	public CATTextField	oldPwdTF = null;
	public CATTextField	confirmPwdTF = null;
	/**
	 * Static, so every instance shares it; it holds the reply from the most recent password change
	 * attempt.
	 */
	public static Document	dbPassXml	= null;
	public CATMessageCatalog messageCatalog = null;

	public SDMAdminDBChangePwd(CATDialog parent, String name)
	{	super(parent,  name, "SDMAdminDBChangePwd");
	}

	public SDMAdminDBChangePwd()
	{
	}

	public void onCreate (CATDialog iDialog, CATNotification iNotif, Object iUserData)
	{
		_trace.traceText("Inside the onCreate DB chg Pwd");
	}

	/**
	 * The three public text fields are read directly, so they must be assigned before this handler
	 * runs.
	 */
	public void onOKButton(CATDialog iDialog, CATNotification iNotif, Object iUserData) throws Exception
   	{
		_trace.traceText("Inside the on OK Button");

		_trace.traceText("Old Pwd: ****");
		_trace.traceText("New Pwd: ****");
		messageCatalog = iDialog.getSession().getMessageCatalog();
		_trace.traceText("The iDialog: "+iDialog.getName());
		_trace.traceText("The iDialog:getParent "+iDialog.getParent().getName());
		// The dialog's parent must be a CATFrame, or this cast throws ClassCastException.
		CATFrame frame = (CATFrame)iDialog.getParent();
		_trace.traceText("The iFrame: "+frame.getName());

		// The blank checks trim the text, so a field holding only spaces counts as empty and gets
		// the same message as an empty one.
		if(oldPwdTF.getText().trim().length() == 0)
		{
			CATLabel oldPwdLabel = new CATLabel(frame, "oldPwd");
			oldPwdLabel.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.OldPwd"));
			// Every error label in this method uses the same constraints object values, so each
			// message takes the same place in the frame.
			frame.setConstraints(oldPwdLabel,new GC(0,0,1,1,0,3));

		}
		else
		{
			if(newPwdTF.getText().trim().length() == 0)
			{
				CATLabel newPwdLabel = new CATLabel(frame, "newPwd");
				newPwdLabel.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.NewPwd"));
				frame.setConstraints(newPwdLabel,new GC(0,0,1,1,0,3));
			}
			else
			{
				if(confirmPwdTF.getText().trim().length() == 0)
				{
					CATLabel cfrmPwdLabel = new CATLabel(frame, "cfrmPwd");
					cfrmPwdLabel.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.ConfirmPwd"));
					frame.setConstraints(cfrmPwdLabel,new GC(0,0,1,1,0,3));

				}
				else
				{
					// Both values are compared as typed, so "abcd " and "abcd" do not count as
					// equal here.
					if(!confirmPwdTF.getText().equals(newPwdTF.getText()))
					{
						CATLabel errorMess = new CATLabel(frame, "errorMess");
						errorMess.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.MisMatchPassword"));
						frame.setConstraints(errorMess,new GC(0,0,1,1,0,3));

					}
					else
					{
						// Both bounds are inclusive and the length is untrimmed: 4 and 20
						// characters pass, 3 or 21 fail, and "abc " counts as 4.
						if(newPwdTF.getText().length() < 4 || newPwdTF.getText().length() > 20)
						{
							CATLabel errorMess = new CATLabel(frame, "errorLength");
							frame.setConstraints(errorMess,new GC(0,0,1,1,0,3));
							errorMess.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.MisMatchLength"));		
						}
						else
						{
							CATSession userSession = iDialog.getSession();
							iDialog.getSession();
							// The database name is read from the static current session's
							// property, not from the dialog's session obtained above.
							String dbName = (String)CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
							// The untrimmed old and new text is sent, matching the length check
							// and the comparison.
							dbPassXml	=	SDMAdminHelper.loadDatabaseChangePwd(userSession, dbName, oldPwdTF.getText(), newPwdTF.getText());
						
							// Only the message attribute of the first Message element is read; any
							// other content of the reply is ignored.
							String passChangeStatus = dbPassXml.getElementsByTagName("Message").item(0).getAttributes().getNamedItem("message").getNodeValue();
							_trace.traceText("Password Changed: "+passChangeStatus);

							// This is an exact, case-sensitive match, so any other status shows
							// the wrong-password label and leaves the dialog open.
							if(passChangeStatus.equals("Successful"))
							{
								CATDocumentManager iDocumentManager	=	CATDocumentManager.getDocumentManager(iDialog);
								// This is the same unstack call that onCancelButton makes.
								iDocumentManager.unstack();
							}
							else
							{
								CATLabel wronPass = new CATLabel(frame, "wronPass");
								wronPass.setTitle(messageCatalog.get("SDMAdmin", "SDMAdmin.WrongPassword"));
								frame.setConstraints(wronPass,new GC(0,0,1,1,0,3));
							}
						}
					}
				}	
			}
		}

	}
	public void onCancelButton(CATDialog iDialog, CATNotification iNotif, Object iUserData)	throws Exception
	{
		_trace.traceText("Inside the on Cancel Button");
		CATDocumentManager iDocumentManager	=	CATDocumentManager.getDocumentManager(iDialog);
		iDocumentManager.unstack();

	}
}
