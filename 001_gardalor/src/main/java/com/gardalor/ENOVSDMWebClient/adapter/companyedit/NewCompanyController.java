package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

/**
 * Controller of the NewCompany dialog that the Create widget opens (SDMCreateCommandImpl): the
 * company edit popup of CreateObjectController, whose required-field check speaks from the
 * NewCompany catalog, on the general form of an empty company. Apply saves the new company.
 */
public class NewCompanyController extends CreateObjectController {

	public NewCompanyController(CATDialog owningWindow, String name) {
		super(owningWindow, name);
	}

	/**
	 * The popup draws only its buttons for a create type it does not know; the form is the general
	 * form of a company that the edit page loads for an empty ORG_OBJID.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object data) throws Exception {
		dialog.getSession().setProperty("CREATE_TYPE", "NewCompany");
		super.onCreate(dialog, notification, data);
		_webpartPropFrame.setTitle(dialog.getSession().getMessageCatalog().get("NewCompany", "_webpartPropFrame.Title"));
		drawProp(dialog, SDMWebServiceUtil.parseXml(new MainController().getEditXML(dialog.getSession())));
	}

	/**
	 * The popup checks the required fields; when they are filled it hands back its Criteria and
	 * closes, and the company is saved as the General tab saves one, with no object id.
	 */
	public void onApply(CATDialog dialog, CATNotification notification, Object data) {
		CATSession session = dialog.getSession();
		session.removeProperty("Criteria");
		super.onApply(dialog, notification, data);
		PPRCriteria criteria = (PPRCriteria) session.getProperty("Criteria");
		if (criteria == null)
			return;
		int count = criteria.getNumConditions();
		Parameter[] params = new Parameter[5 + count];
		params[0] = new Parameter("page", "CompanyEditPage");
		params[1] = new Parameter("CEGeneralComponent_EVENT", "saveorg");
		params[2] = new Parameter("CEGeneralComponent_CLS_NAME", "CDM_ORGANIZATION");
		params[3] = new Parameter("STATE", "1");
		params[4] = new Parameter("CEGeneralComponent_OBJ_ID", "");
		for (int i = 0; i < count; i++)
			params[5 + i] = new Parameter("CEGeneralComponent_e_" + criteria.getConditionAt(i).getAttributeName(), criteria.getConditionAt(i).getOperand());
		String error;
		try {
			error = new EditCompanyUtils().checkError(SDMWebServiceUtil.parseXml(
					SDMWebServiceUtil.executeService(session, SDMPropertyManager.getString("SDMAdapter"), params)));
		} catch (CATServiceException e) {
			error = e.getMessage();
		}
		if (error != null)
			LCAJDialogUtils.showStatusMessage(dialog, new Message(error, 2));
		else
			LCAJDialogUtils.showStatusMessage(dialog, new Message(session.getMessageCatalog().get("EditCompanyDetails", "Save.Success.Message"), 3));
	}
}
