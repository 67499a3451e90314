/*
 * Builds a small dialog that lets the user pick an organization from a list kept in the session,
 * then asks a web service to change the manufacturer of the selected rows. The dialog framework
 * calls onCreate first, which stores the session and calls draw, and later calls onOK or onCancel
 * from the button callbacks wired in draw. The session is the shared state: "companyDetail" fills
 * the combo box, while "rowObjectIds" and "STATE" feed the service request. onOK always clears
 * "companyDetail" and closes both this dialog and its parent, whether the call fails or succeeds.
 */
package com.gardalor.ENOVSDMWebClient.adapter.editManufacutererItem;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Widget fields are public and filled by draw; _frame must already be set when draw runs, because
 * the new frame is created inside it.
 */
public class EditManufacturerController {

	private CATSession _session = null;
	//API Debug
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	public CATComboBox comboBox1;
	public CATButton OKButton;
	public CATButton CancelButton;
	public CATFrame _frame;
	public CATFrame frame;
	public CATLabel label;


	public void onCreate(CATDialog aDialog, CATNotification aNotif,
			Object aClientData) throws Exception {

		// The session is kept because the onOK and onCancel callbacks read and clear its
		// properties later.
		_session = aDialog.getSession();
		draw(aDialog);
	}
	public void draw(CATDialog aDialog) {
		CATMessageCatalog messageCatalog = aDialog.getSession().getMessageCatalog();
		frame = new CATFrame(_frame, "EditManufacturerFrame");
		_frame.setConstraints(frame, new GC(0, 0, 1, 1, 1, 0));


		label = new CATLabel(frame, "label", 1);
		frame.setConstraints(label, new GC(0, 0, 1, 1, 1, 0));
		label.setTitle(messageCatalog.get("EditCompanyDetails", "msgItemSelWebPartfrm.Title"));

		// Organization list stored in the session
		PPRNLSStringArray companyName = (PPRNLSStringArray) _session.getProperty("companyDetail");

        comboBox1 = new CATComboBox(frame, "OrganizationNames");
        frame.setConstraints(comboBox1, new GC(1, 0, 1, 1, 1, 0));


		OKButton = new CATButton(frame, "OKButton");
		OKButton.setTitle(messageCatalog.get("EditCompanyDetails", "OkButton.Title"));
		frame.setConstraints(OKButton, new GC(0, 1, 1, 1, 1, 0));
		OKButton.addCallback(OKButton.getButtonActivatedNotification(), this,
				"onOK", null);

		CancelButton = new CATButton(frame, "CancelButton");
		CancelButton.setTitle(messageCatalog.get("EditCompanyDetails", "cancelButton.Title"));
		frame.setConstraints(CancelButton, new GC(1, 1, 1, 1, 1, 0));
		CancelButton.addCallback(CancelButton.getButtonActivatedNotification(),
				this, "onCancel", null);
		// Filling happens after the combo box is laid out, using the organization names taken from
		// the session above.
		PPRComboBoxUtils.fillComboBox(comboBox1, companyName);	


	}
	public void onOK(CATDialog aDialog, CATNotification aNotif, Object aClientData) {
		// The selected text is sent as the manufacturerOrgId parameter below.
		String selectedValue=comboBox1.getSelection();
		trace.traceText("value of the selection is :"+selectedValue);
		//Get the Object Id of the selected line from the session
		String objectIds = (String) _session.getProperty("rowObjectIds");
		// Removing the ids right after reading them means a later onOK call finds no ids for this
		// selection.
		_session.removeProperty("rowObjectIds");
		// Calling toString on the STATE property fails with a NullPointerException if the session
		// has no such property.
		String state = aDialog.getSession().getProperty("STATE").toString();

		String serviceName = SDMPropertyManager.getString("SDMAdapter");
		NodeList firstNode = null;
		String responseXML = "";
		// Five request parameters: the page, the event, the state, the selected row ids and the
		// chosen organization.
		Parameter para[] = new Parameter[5];
		para[0] = new Parameter("page","ChangeGroup");	
		para[1] = new Parameter("EVENT","changegroup");	
		para[2] = new Parameter("STATE",state);
		para[3] = new Parameter("qmlItemObjectIds",objectIds);
		para[4] = new Parameter("manufacturerOrgId", selectedValue);

		try{
			responseXML = SDMWebServiceUtil.executeService(_session, serviceName,para);
		}catch(CATServiceException ce){
			trace.traceText("change manufacturer service failed: " + ce.getMessage());
			// The exception text is shown with level 4, the same level used below for an error
			// returned inside the response.
			LCAJDialogUtils.showStatusMessage(aDialog, new Message(ce.getMessage(), 4));
			_session.removeProperty("companyDetail");
			CATDocumentManager.getDocumentManager(aDialog.getParent()).unstack();
			CATDocumentManager.getDocumentManager(aDialog).unstack();
			return;
		}
		CATMessageCatalog catmesg = _session.getMessageCatalog();
		String errorMessage = "";
		String successMessage = "";
		Message msg = null;
		// Parsing is reached only when the service call returned; a failed call is reported
		// above.
		Document doc = SDMWebServiceUtil.parseXml(responseXML);
		Element rootElement = doc.getDocumentElement();
		NodeList errorNodes = rootElement.getElementsByTagName("error");
		// Only the first error element is reported; any further ones are ignored, and an empty
		// errorMessage attribute still counts as a failure.
		if (errorNodes.getLength() > 0) {
			Element error = (Element) errorNodes.item(0);
			errorMessage = error.getAttribute("errorMessage");
			msg = new Message(errorMessage, 4);
		} else {
			successMessage = catmesg.get("CESManufacturerItem", "changeManufacturerSuccessful");
			// Success uses level 3, so the user can tell it apart from the level-4 failures.
			msg  = new Message(successMessage, 3);
		}
		LCAJDialogUtils.showStatusMessage(aDialog,msg);
		_session.removeProperty("companyDetail");
		//unstack both the parent dialog and this dialog
		CATDocumentManager.getDocumentManager(aDialog.getParent()).unstack();
		CATDocumentManager.getDocumentManager(aDialog).unstack();

	}

	public void onCancel(CATDialog aDialog, CATNotification aNotif,
			Object aClientData) {
		//API Debug
		trace.traceText("in the onCancel method of EditManufacturerController.. ");
		// Cancel closes only this dialog and leaves "companyDetail" and "rowObjectIds" in the
		// session, unlike onOK.
		CATDocumentManager.getDocumentManager(aDialog).unstack();

	}


}
