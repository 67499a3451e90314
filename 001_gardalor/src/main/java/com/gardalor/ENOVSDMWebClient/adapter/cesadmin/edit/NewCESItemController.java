package com.gardalor.ENOVSDMWebClient.adapter.cesadmin.edit;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;

/**
 * Controller of the item dialogs that the Create widget opens (SDMCreateCommandImpl):
 * CESManufacturerItem, CESSupplierItem and CESInternalItem. It is the CES object editor on a new
 * object of the item class, as the admin search results open it with "New".
 */
public class NewCESItemController extends EditCESObjectController {

	public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iData) throws Exception {
		String dialog = CATDocumentManager.getDocument(iDialog);
		// Any dialog other than the manufacturer or supplier item falls to CDM_INTERNAL_ITEM, so
		// CESInternalItem needs no case of its own.
		String cls = "CESManufacturerItem".equals(dialog) ? "CDM_MANUFACTURER_ITEM"
				: "CESSupplierItem".equals(dialog) ? "CDM_SUPPLIER_ITEM" : "CDM_INTERNAL_ITEM";
		CATSession session = CATSession.getCurrentSession();
		session.setProperty("AdminClassDBName", cls);
		// The editor reads the flag once, when it is created
		session.setVolatileProperty("NEW_CES_ITEM", "TRUE");
		try {
			super.onCreate(iDialog, iNotif, iData);
		} finally {
			// Removed even when the editor fails to open, so no later editor in the session starts
			// as a new item.
			session.removeVolatileProperty("NEW_CES_ITEM");
		}
	}
}
