/*
 * Prompts for a new database name. drawMsg clears and rebuilds the dialog frame with an optional
 * error line, an instruction label, a text field prefilled with Database1, and OK and CANCEL
 * buttons. onButtonClick handles both buttons; on OK it stores the typed text in the session
 * property FROM_PROMPT_MSG and checks it against SDMAdminHelper.getdbConfigsList. It then either
 * redraws the dialog in place, when the text is empty or already taken, or unstacks the document
 * to close it. The _msgFlag field carries a rejected name from onButtonClick into the next
 * drawMsg, which shows it once and clears it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.ArrayList;

public class SDMPromptMsg extends CATUserDialog {

	public CATButton okBtn ;
	public CATButton cancelBtn ;
	public CATTextField txtmsg;
	public CATMessageCatalog messageCatalog = null;
	/**
	 * Null except between a rejected OK and the redraw that displays it; drawMsg resets it to null
	 * after building the error label.
	 */
	public String _msgFlag = null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public SDMPromptMsg(CATDialog iContainer, String iComponentName) {
		super(iContainer, iComponentName, "SDMPromptMsg");
	}

	public SDMPromptMsg() {
		super();
	}
	
	public void onCreate(CATDialog iToBeCreated, CATNotification iNotification, Object iClientData) throws Exception
    {
		// onCreate and the redraw path share drawMsg, so the first layout and every later one are
		// identical apart from the error line.
		drawMsg(iToBeCreated);
    }
	
	public void drawMsg(CATDialog iToBeCreated){
		String clickedDbName = "";
    	CATWebPartFrame webpartDeleteMsgFrame = null;
    	CATFrame parentFrame = (CATFrame)iToBeCreated;
    	
    	// clear previous content so the dialog can be redrawn
    	LCAJDialogUtils.removeAllKids(parentFrame);
    	
    	messageCatalog = iToBeCreated.getSession().getMessageCatalog();
    	

    	webpartDeleteMsgFrame = new CATWebPartFrame(parentFrame, "webpartDeleteMsgFrm");
        GC ilayout_tmp_cons = new GC(0, 0, 1, 1, 1, 4);
        parentFrame.setConstraints(webpartDeleteMsgFrame,ilayout_tmp_cons);
        webpartDeleteMsgFrame.setTitle(messageCatalog.get("SDMPromptMsg","SDMPromptMsg.Message"));
        
        CATFrame frm2 = new CATFrame(webpartDeleteMsgFrame,"headerframe");
        CATFrame frame1 = new CATFrame(frm2,"lblframe");
        GC ilayout_tmp_cons10 = new GC(0, 0, 1, 1, 1, 4);
        frm2.setConstraints(frame1,ilayout_tmp_cons10);
        
        
        iToBeCreated.getSession();
		if (CATSession.getCurrentSession().getProperty("CLICKED_DBNAME") != null) {
			iToBeCreated.getSession();
			clickedDbName = (String) CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
		}
		_trace.traceText(" in SDMPromptMsg onCreate: "+clickedDbName);
		
		// Shown only after a duplicate name was rejected; for the input db1 the label reads the
		// first catalog message, then "db1" in quotes, then the second message.
		if(this._msgFlag != null){
			CATLabel lb = new CATLabel(frame1, "promptmsgLbl1",3);
			GC ilayout_tmp_consv = new GC(0,0, 1,1, 0, 0);
			frame1.setConstraints(lb,ilayout_tmp_consv);
			String alertErrMsg1 = messageCatalog.get("SDMPromptMsg","SDMPromptMsg.alertErrMsg1");
			String alertErrMsg2 = messageCatalog.get("SDMPromptMsg","SDMPromptMsg.alertErrMsg2");
			lb.setTitle(alertErrMsg1+"\""+_msgFlag+"\""+alertErrMsg2);
			_msgFlag = null;
		}
        
        CATLabel lb1 = new CATLabel(frame1, "promptmsgLbl",3);
        GC ilayout_tmp_cons14 = new GC(0,1, 1,1, 0, 0);
        frame1.setConstraints(lb1,ilayout_tmp_cons14);
        String alertMsg = messageCatalog.get("SDMPromptMsg","SDMPromptMsg.alertMsg");
        lb1.setTitle(alertMsg);
        
        txtmsg = new CATTextField(frame1, "txtmsg");
        // Each redraw creates a new field, so the text resets to Database1 and what the user typed
        // is not kept.
        txtmsg.setText("Database1");
        // The expected format accepts letters, digits and underscores, matching the default text.
        txtmsg.setExpectedFormat("^(\\w)+$");
        GC ilayout_tmp_cons15 = new GC(1,1, 1,1, 0, 0);
        frame1.setConstraints(txtmsg,ilayout_tmp_cons15);
        
        CATFrame frame2 = new CATFrame(frm2,"btnFrame");
        GC ilayout_tmp_cons16 = new GC(1, 0, 1,1, 0, 0);
        frm2.setConstraints(frame2,ilayout_tmp_cons16);
        
        okBtn = new CATButton(frame2,"OK");
        GC ilayout_tmp_cons13 = new GC(0,0, 1,1, 0, 0);
        frame2.setConstraints(okBtn,ilayout_tmp_cons13);
        okBtn.setTitle(messageCatalog.get("SDMPromptMsg","SDMPromptMsg.okBtn"));
        okBtn.addCallback(okBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
        
        cancelBtn =new CATButton (frame2,"CANCEL");
        GC ilayout_tmp_cons14_= new GC(1, 0, 1, 1, 0, 0);
        frame2.setConstraints(cancelBtn,ilayout_tmp_cons14_);
        cancelBtn.setTitle(messageCatalog.get("SDMPromptMsg","SDMPromptMsg.cancelBtn"));
        // The cancel button is registered with its own notification object.
        cancelBtn.addCallback(cancelBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
	}
	
	public void onButtonClick(CATDialog iLaunchedDialog, CATNotification iNotification, java.lang.Object iUsefulData) throws Exception {
		_trace.traceText(" in SDMPromptMsg onButtonClick: ");
		try{
			CATButton okButton = (CATButton)iLaunchedDialog;
			if(okButton.getName().equalsIgnoreCase("OK")){
				// txtmsg points to the field from the latest drawMsg call, which is the one
				// holding the user's input.
				String inputTxt = txtmsg.getText();
				if(null == inputTxt || inputTxt.length()<=0){
					// The button's fourth ancestor is the frame drawMsg built into: OK button,
					// btnFrame, headerframe, the web-part frame, then the outer frame, so the
					// redraw replaces the whole content. Empty text redraws without storing
					// anything and leaves the dialog open.
					drawMsg(iLaunchedDialog.getParent().getParent().getParent().getParent());
					return;
				}
				iLaunchedDialog.getSession();
				// The name is stored before the duplicate check, so a rejected name is also left
				// in FROM_PROMPT_MSG.
				CATSession.getCurrentSession().setProperty("FROM_PROMPT_MSG", inputTxt);
				
				// reject a name that already exists in the database configurations
				ArrayList al = SDMAdminHelper.getdbConfigsList();
				// Each entry is compared through toString and case is ignored, so typing DATABASE1
				// is rejected when a config named Database1 exists; the loop stops at the first
				// match.
				for(int i=0;i<al.size();i++){
					if(al.get(i).toString().equalsIgnoreCase(inputTxt)){
						_msgFlag = inputTxt;
						break;
					}
				}
				if(_msgFlag != null) {
					drawMsg(iLaunchedDialog.getParent().getParent().getParent().getParent());
					return;
				}
			}
			// Reached on CANCEL, which writes no session property, or on an accepted OK; both
			// close the dialog.
			CATDocumentManager docuManager = CATDocumentManager.getDocumentManager(iLaunchedDialog);
			if(docuManager != null){
				docuManager.unstack();
			}
		}catch(Exception e){
			// Exceptions, including one from loading the config list, are printed and not
			// rethrown, so the dialog stays open in that case.
			e.printStackTrace();
		}
	}
}
