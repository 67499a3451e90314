/*
 * Decides whether the Create widget is offered for a content type, and which creation command that
 * type maps to. Both methods look up iType in the session's CONTENT_TYPE_LIST map to get a type
 * name and compare it, ignoring case, with message-catalog entries under
 * ParametricSearchCriteriaForm. isWidgetSupported applies type and role checks only to the Create
 * widget, then the cached SCI.prd license check to every widget; getCommand turns the type name
 * into a command name.
 */
package com.gardalor.ENOVSDMWebClient.adapter.command;

import com.dassault_systemes.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

import java.util.HashMap;

public class SDMCreateCommandImpl implements PPRFactoryCommandIF {
	/** trace intance */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	@Override
	public boolean isWidgetSupported(CATSession iSession, String iWidgetID,
			String iAppId, String iVPID, String iType) {

		_trace.traceText("SDMCreateCommandImpl::WidgetSupported");
		_trace.traceText("iWidgetID::" + iWidgetID);
		_trace.traceText("iType::" + iType);
		CATMessageCatalog mc = iSession.getMessageCatalog();
		// Only the Create widget (matched ignoring case) gets the type and role checks; any other
		// widget ID goes straight to the license check.
		if (iWidgetID.equalsIgnoreCase("Create")) {
			HashMap resultMap = (HashMap) iSession
					.getProperty("CONTENT_TYPE_LIST");

			String typeName = "";
			if (resultMap != null)
				typeName = (String) resultMap.get(iType);
			// typeName is null when iType is not a key of the map, so unknown types are rejected
			// here; when the map itself is absent, typeName keeps its initial value and this check
			// does not apply.
			if (typeName == null)
				return false;

			if (typeName != null
					&& mc.get("ParametricSearchCriteriaForm", "CATEGORY")
							.equalsIgnoreCase(typeName))
				return false;

			// Either role is enough: checkAdmin is consulted only when the user is not a design
			// admin, and both failing rejects the widget.
			boolean bIsDesAdmin = SDMUtil.checkDesignAdmin(iSession, false);
			_trace.traceText("bIsDesAdmin:" + bIsDesAdmin);
			if (!bIsDesAdmin) {
				boolean bIsAdmin = SDMUtil.checkAdmin(iSession, false);
				_trace.traceText("bIsAdmin:" + bIsAdmin);
				if (!bIsAdmin) {
					return false;
				}
			}

		}

		CATDialog pDialog = (CATDialog) iSession.getProperty("Portal.ActivePortal");
		// For the Create widget this is reached only after the type and role checks pass, and the
		// cached license alone gives the final answer.
		if (SDMUtil.checkCachedLicense(iSession, "SCI.prd")) {
			return true;
		}
		return false;
	}

	@Override
	public String getCommand(CATSession iSession, String iWidgetID,
			String iAppId, String iVPID, String iType) {

		_trace.traceText("SDMCreateCommandImpl:getCommand");

		_trace.traceText("iWidgetID::" + iWidgetID);
		_trace.traceText("iType::" + iType);
		CATMessageCatalog mc = iSession.getMessageCatalog();
		String cmd = null;

		HashMap resultMap = (HashMap) iSession
				.getProperty("CONTENT_TYPE_LIST");
		_trace.traceText("contentType::" + resultMap);
		String typename = "";
		if (resultMap != null) {
			typename = (String) resultMap.get(iType);
			_trace.traceText("typename::" + typename);
		}

		if (mc != null) {

			// The first matching entry wins; a null typename matches none, since
			// equalsIgnoreCase(null) is false, so cmd stays null.
			if (mc.get("ParametricSearchCriteriaForm", "ALL_COMPANY")
					.equalsIgnoreCase(typename)) {
				cmd = "NewCompany";
			} else if (mc.get("ParametricSearchCriteriaForm",
					"MANU_ITEM_WITH_SPEC").equalsIgnoreCase(typename)) {
				cmd = "CESManufacturerItem";
			} else if (mc.get("ParametricSearchCriteriaForm",
					"SUPP_ITEM_WITH_SPEC").equalsIgnoreCase(typename)) {
				cmd = "CESSupplierItem";
			} else if (mc.get("ParametricSearchCriteriaForm",
					"INT_ITEM_WITH_SPEC").equalsIgnoreCase(typename)) {
				cmd = "CESInternalItem";
			}
		}

		// Null when the catalog is missing or the type name matches none of the four entries.
		return cmd;
	}

}
