/*
 * Builds a confirmation dialog for a delete. onCreate lays out a titled web-part frame holding a
 * label and two buttons: the label shows the alert text followed by the database name from the
 * session property CLICKED_DBNAME, and both the OK and CANCEL buttons call onButtonClick.
 * onButtonClick records which button was pressed in the session property FROM_DELETE_MSG and then
 * unstacks the dialog's document, so the caller reads the choice from the session after the dialog
 * closes. All visible text comes from the SDMDeleteMsgBox message catalog.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

public class SDMDeleteMsgBox extends CATUserDialog {

	public CATButton okBtn ;
	public CATButton cancelBtn ;
	public CATMessageCatalog messageCatalog = null;
	/**
	 * Shared by every instance; traces go to the SDMLog monitor.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public SDMDeleteMsgBox(CATDialog iContainer, String iComponentName) {
		super(iContainer, iComponentName, "SDMDeleteMsgBox");
	}

	public SDMDeleteMsgBox() {
		super();
	}
	
	public void onCreate(CATDialog iToBeCreated, CATNotification iNotification, Object iClientData) throws Exception
    {
		// Defaults to empty so the label shows only the alert text when CLICKED_DBNAME is not set.
		String clickedDbName = "";
    	CATWebPartFrame webpartDeleteMsgFrame = null;
    	CATFrame parentFrame = (CATFrame)iToBeCreated;
    	messageCatalog = iToBeCreated.getSession().getMessageCatalog();
    	

    	webpartDeleteMsgFrame = new CATWebPartFrame(parentFrame, "webpartDeleteMsgFrm");
        GC ilayout_tmp_cons = new GC(0, 0, 1, 1, 1, 4);
        parentFrame.setConstraints(webpartDeleteMsgFrame,ilayout_tmp_cons);
        webpartDeleteMsgFrame.setTitle(messageCatalog.get("SDMDeleteMsgBox","SDMDeleteMsg.Message"));
        
        CATFrame frm2 = new CATFrame(webpartDeleteMsgFrame,"headerframe");
        
        CATFrame frame1 = new CATFrame(frm2,"lblframe");
        GC ilayout_tmp_cons10 = new GC(0, 0, 1, 1, 1, 4);
        frm2.setConstraints(frame1,ilayout_tmp_cons10);
        
        
        iToBeCreated.getSession();
		if (CATSession.getCurrentSession().getProperty("CLICKED_DBNAME") != null) {
			iToBeCreated.getSession();
			clickedDbName = (String) CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
		}
		_trace.traceText(" in SDMDeleteMsgBox onCreate: "+clickedDbName);
       
        CATLabel lb1 = new CATLabel(frame1, "DeleteLbl",3);
        GC ilayout_tmp_cons14 = new GC(0,0, 1,1, 0, 0);
        frame1.setConstraints(lb1,ilayout_tmp_cons14);
        String alertMsg = messageCatalog.get("SDMDeleteMsgBox","SDMDeleteMsg.alertMsg");
        // The name is appended directly after the catalog text with no separator, so any spacing
        // must come from the catalog entry.
        lb1.setTitle(alertMsg+clickedDbName);
        
        CATFrame frame2 = new CATFrame(frm2,"btnFrame");
        GC ilayout_tmp_cons15 = new GC(1, 0, 1,1, 0, 0);
        frm2.setConstraints(frame2,ilayout_tmp_cons15);
        
        // The component names OK and CANCEL are what onButtonClick compares against, so renaming
        // them changes which session value is written.
        okBtn = new CATButton(frame2,"OK");
        GC ilayout_tmp_cons13 = new GC(0,0, 1,1, 0, 0);
        frame2.setConstraints(okBtn,ilayout_tmp_cons13);
        okBtn.setTitle(messageCatalog.get("SDMDeleteMsgBox","SDMDeleteMsg.okBtn"));
        okBtn.addCallback(okBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
        
        cancelBtn =new CATButton (frame2,"CANCEL");
        GC ilayout_tmp_cons14_= new GC(1, 0, 1, 1, 0, 0);
        frame2.setConstraints(cancelBtn,ilayout_tmp_cons14_);
        cancelBtn.setTitle(messageCatalog.get("SDMDeleteMsgBox","SDMDeleteMsg.cancelBtn"));
        // The cancel button is registered with its own activation notification object.
        cancelBtn.addCallback(cancelBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
        
    }
	
	public void onButtonClick(CATDialog iLaunchedDialog, CATNotification iNotification, java.lang.Object iUsefulData) throws Exception {
		_trace.traceText(" in SDMDeleteMsgBox onButtonClick: ");
		try{
			// Both buttons register this handler, so the dialog passed in is the button that
			// fired, and its name, compared without regard to case, tells the two apart.
			CATButton okButton = (CATButton)iLaunchedDialog;
			if(okButton.getName().equalsIgnoreCase("OK")){
				iLaunchedDialog.getSession();
				CATSession.getCurrentSession().setProperty("FROM_DELETE_MSG", "OK");
			}else if(okButton.getName().equalsIgnoreCase("CANCEL")){
				iLaunchedDialog.getSession();
				CATSession.getCurrentSession().setProperty("FROM_DELETE_MSG", "CANCEL");
			}
			// The dialog is closed after either choice, once the session property has been set.
			CATDocumentManager docuManager = CATDocumentManager.getDocumentManager(iLaunchedDialog);
			if(docuManager != null){
				docuManager.unstack();
			}
		}catch(Exception e){
			// An exception before unstack leaves the dialog open and is only printed, not
			// rethrown.
			e.printStackTrace();
		}
	}
}
