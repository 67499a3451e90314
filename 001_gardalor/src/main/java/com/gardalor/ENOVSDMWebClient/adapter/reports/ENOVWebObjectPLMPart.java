/*
 * Resolves the PLM part reference for a report data object and returns it wrapped in a one-element
 * data object array. getPart first makes the session's report dialog the active dialog, then
 * converts the input to a portal UID. It reads the part's load criteria string from the PLM
 * profile and derives both a criteria map and a domain type from that one string. The domain type
 * selects the adapter implementation through the factory, and the part UID that adapter returns is
 * rebuilt into data objects.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionUtil;
import com.gardalor.ENOVSDMWebClient.adapter.enovdata.CESPortalUIDConvertor;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.HashMap;

public class ENOVWebObjectPLMPart{

	private static CATIMonitor trace 		= CATMonitorManager.get ( "SDMLog" );	
	private CATSession _session;
	
	public ENOVWebObjectPLMPart ()
	{
		 // The session is captured at construction, so an instance stays bound to whichever
		 // session was current when it was created.
		 _session = CATSession.getCurrentSession ();
	}

	public ENOVIDataObject[] getPart (ENOVIDataObject iDataObj,ENOVILogonToken iLogonToken) {
		trace.traceText("ENOVWebObjectPLMPart getPart Data Object "+iDataObj);
		trace.traceText("ENOVWebObjectPLMPart getPart Logon Token Object "+iLogonToken);
		CATDialog dlgCmp = (CATDialog)_session.getProperty("ReportDialog");
		trace.traceText("ENOVWebObjectPLMPart getPart dlgCmp "+dlgCmp);	
		// The dialog stored under ReportDialog is copied into the volatile ActiveDialog property
		// before any profile or adapter lookup runs.
		_session.setVolatileProperty("ActiveDialog", dlgCmp);
		CESPortalUIDConvertor conv = new CESPortalUIDConvertor();
		PortalUID internalUid = conv.getPortalUID(_session, iDataObj);
		trace.traceText("ENOVWebObjectPLMPart getPart internaluid "+internalUid);

		ENOVIDataObject[] 	enoviDataObjects  = new ENOVIDataObject[1];
		String loadPLMCESAttributes = "";

		loadPLMCESAttributes = SDMUtil.getPlmProfileAttribMapInfo(_session,
				internalUid, "loadPLMCESCriteria", "PART");
		trace.traceText("ENOVWebObjectPLMPart loadPLMCESAttributes "+loadPLMCESAttributes);
		// Parse criteria
		HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(loadPLMCESAttributes);
		trace.traceText("ENOVWebObjectPLMPart hMapCriteria "+hMapCriteria);
		// Parse criteria to get domain
		String PLM_DOMAIN_TYPE = SDMUtil.parsePlmDomainType(loadPLMCESAttributes);
		trace.traceText("ENOVWebObjectPLMPart PLM_DOMAIN_TYPE "+PLM_DOMAIN_TYPE);
		// This map carries only the session to the adapter; the parsed criteria travel separately
		// in hMapCriteria.
		HashMap hMap   = new HashMap ();
		hMap.put("CATSESSION_OBJ", this._session);
		CESPLMAdapterIF plmAbsObj;
		try {
			plmAbsObj = PLMAbstractionFactory.getPLMPartImpl(this._session, PLM_DOMAIN_TYPE);
			trace.traceText("ENOVWebObjectPLMPart plmAbsObj "+plmAbsObj);
			trace.traceText("ENOVWebObjectPLMPart hMap "+hMap);
			PortalUID partUid = plmAbsObj.getPLMPartReference(hMapCriteria,hMap);
			trace.traceText("ENOVWebObjectPLMPart PortalUID of Part "+partUid);
			PortalUID[] partUids = new PortalUID[1];
			partUids[0]=partUid;
			enoviDataObjects= SDMActionUtil.buildENOVDataObject( partUids, this._session);
		} catch (Exception e) {
			trace.traceException("ENOVWebObjectPLMPart exception ", e);
			// Any failure in the factory lookup, part resolution or data object building returns
			// null rather than an empty array, so callers must check for null.
			return null;
		}
		return enoviDataObjects;
	}
	
}
