/*
 * Carries the PLM query adapter and case-sensitivity flag that AttachSearchResults reads from the
 * session to run its query. It also fetches the attribute definition that gives the results table
 * its columns.
 */
package com.gardalor.ENOVSDMWebClient.adapter.attach;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.HashMap;

public class AttachUtils 
{
	
	/** The adapter name */
	static String adapter = SDMPropertyManager.getString("SDMAdapter");
	
	/** The monitor to get the trace */
	static public CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	/** TO save the attaching environment */
	public String _iEnvironment ="";
	
	/** To save the type of attaching environment **/
	public String _iType ="";
	


	private boolean _isCaseSensitive = false;
	
	public AttachUtils(CESPLMQueryAdapterIF plmObj) {
		trace.traceText("in AttachUtils::");
		_plmQueryObj = plmObj;
	}
	
	/**
	 * Sends xPLM_IS_RESULTS to the adapter as "true" only when the session property is exactly
	 * "true", then removes it, so a second call without setting it again sends "false". Returns
	 * null if anything throws.
	 */
	public PPRAttributesDefinitionIF getDocumentAttributes(CATSession iSession) {
	
		try {
			HashMap hm = new HashMap();
			hm.put("CATSESSION_OBJ", iSession);
			String strIsResults = (String)iSession.getProperty("xPLM_IS_RESULTS");
			trace.traceText("AttachUtils:: getDocumentAttributes, xPLM_IS_RESULTS = " + strIsResults);
			
			if("true".equals(strIsResults))
				hm.put("xPLM_IS_RESULTS", "true");
			else
				hm.put("xPLM_IS_RESULTS", "false");
			
			iSession.removeProperty("xPLM_IS_RESULTS");
			
			return _plmQueryObj.getAttributes(null, hm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setIsCaseSensitive(boolean iIsCaseSensitive) {
		_isCaseSensitive = iIsCaseSensitive;
	}

	public boolean getIsCaseSensitive() {
		return _isCaseSensitive;
	}

	/**
	 * Its null initializer runs before the constructor body, so the adapter passed to the
	 * constructor is kept.
	 */
	private CESPLMQueryAdapterIF _plmQueryObj = null;

	public CESPLMQueryAdapterIF getPLMQueryObject() {
		return _plmQueryObj;
	}

	public void setPLMQueryObject(CESPLMQueryAdapterIF plmQueryObj) {
		_plmQueryObj = plmQueryObj;
	}
}
