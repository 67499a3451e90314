package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import org.w3c.dom.Document;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

/**
 * Controller of the NewCompany dialog that the Create widget opens (SDMCreateCommandImpl): the
 * company edit popup of CreateObjectController, whose required-field check speaks from the
 * NewCompany catalog, on the general form of an empty company. Apply saves the new company.
 */
public class NewCompanyController extends CreateObjectController {

	/** The general form of an empty company, as the edit page loads it for an empty ORG_OBJID. */
	private Document _form;

	public NewCompanyController(CATDialog owningWindow, String name) {
		super(owningWindow, name);
	}

	/** The popup draws only its buttons for a create type it does not know; the form is drawn here. */
	public void onCreate(CATDialog dialog, CATNotification notification, Object data) throws Exception {
		// Set before super.onCreate, so the popup already knows the create type when it draws.
		dialog.getSession().setProperty("CREATE_TYPE", "NewCompany");
		super.onCreate(dialog, notification, data);
		String xml = new MainController().getEditXML(dialog.getSession());
		// With no edit page nothing is drawn and _form stays null.
		if (xml == null)
			return;
		_form = SDMWebServiceUtil.parseXml(xml);
		drawProp(dialog, _form);
	}

	/**
	 * The popup checks the required fields; when they are filled it hands back its Criteria and
	 * closes, and the company is saved by the General tab's request, with no object id.
	 */
	public void onApply(CATDialog dialog, CATNotification notification, Object data) {
		CATSession session = dialog.getSession();
		// Cleared first: a Criteria left from an earlier apply would otherwise read as this
		// apply's success.
		session.removeProperty("Criteria");
		super.onApply(dialog, notification, data);
		PPRCriteria criteria = (PPRCriteria) session.getProperty("Criteria");
		// No Criteria means a required field is empty; the popup stays and nothing is saved.
		if (criteria == null)
			return;
		// The empty id makes the General tab's request save a new company rather than change one.
		GeneralTabController general = new GeneralTabController(new CATFrame(null, "General"), _form, "");
		String xml = general.getModifiedXML(session, criteria);
		// No request, no status message.
		if (xml == null)
			return;
		String error = new EditCompanyUtils().checkError(SDMWebServiceUtil.parseXml(xml));
		if (error != null)
			LCAJDialogUtils.showStatusMessage(dialog, new Message(error, 2));
		else
			LCAJDialogUtils.showStatusMessage(dialog, new Message(session.getMessageCatalog().get("EditCompanyDetails", "Save.Success.Message"), 3));
	}
}
