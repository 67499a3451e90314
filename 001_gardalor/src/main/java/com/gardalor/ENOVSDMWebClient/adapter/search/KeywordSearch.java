/*
 * Search factory that accepts only the widget named "KeywordSearch". It maps every request to the
 * "KeywordSearchCriteria" command, whatever the session, search type, base type or form.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRTypeModelImpl;

import java.util.Hashtable;

public class KeywordSearch implements PPRFactoryCommandIF {

	public static Hashtable hashDialogs = new Hashtable();
	public static PPRTypeModelImpl typeInhImpl = new PPRTypeModelImpl();
	
	public boolean isWidgetSupported(CATSession session, String widgetName, String searchType, String searchbasetype, String searchbaseform){
		boolean bResult = false;
		// The match is exact and case-sensitive, and a null widgetName throws
		// NullPointerException.
		if(widgetName.equals("KeywordSearch")){
			bResult = true;
		}
		return bResult;
	}
	
	public String getCommand(CATSession session, String widgetname, String searchtype, String searchbasetype, String searchbaseform) {
	    return "KeywordSearchCriteria";
	  }


}
