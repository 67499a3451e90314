/*
 * Chooses the widget shown above search results: for ITEM or COMPANY criteria, compared ignoring
 * case, it stores the criteria in the session under "PPRCriteriaSplArea" and names the
 * "SpecialAreaForm" command; any other environment returns null.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRSearchResultsUIController;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Vector;

import org.w3c.dom.Document;

public class SDMResultsSpecialAreaModel extends PPRSearchResultsUIController{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    
    private Document _document = null;
	public Vector categoryVector = null;
	
    public String getTopWidgetCommand(CATSession session, PPRCriteria criteria) {
        trace.traceText("PPRSearchResultsUIController.getTopWidgetCommand("+criteria+")");
        trace.traceText("PPRSearchResultsUIController.getTopWidgetCommand Environment selected"+criteria.getEnvironment());
        if( (criteria.getEnvironment().equalsIgnoreCase("ITEM")) || (criteria.getEnvironment().equalsIgnoreCase("COMPANY")) )
        {
        	// SDMResultsSpecialAreaController.onCreateCombo reads this property and removes it for
        	// ITEM criteria.
        	session.setProperty("PPRCriteriaSplArea", criteria);
        	return "SpecialAreaForm";
        }
        else
           return null;
    }
	
}
