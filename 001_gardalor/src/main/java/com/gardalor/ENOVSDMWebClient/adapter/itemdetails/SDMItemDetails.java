/*
 * Builds named parameter lists for item-detail and pricing requests, sends them through
 * SDMWebServiceUtil.executeService with the configured adapter name, and returns the XML string
 * the service gives back. All three request builders send the same core parameters: OBJID,
 * ITEM_TYPE, STATE from the session, EVENT, a component-specific event value, the page and invoker
 * names, and tabCode. Each then adds its own extras: row ID, organization flag and item-spec flag;
 * sort column and order; or arbitrary field values. A CATServiceException turns into a null
 * return, and the session must carry a STATE property.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**

 * The SDMItemDetails class queries the web server, via the adaptor,

 * to return an XML formatted results set for a query of item details.

 *

 */

public class SDMItemDetails

{

	

	/**
	 * Shared "SDMLog" monitor; only the static query methods write to it.
	 */
	public  static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	
	
	/**
	 * Read once when the class loads, so every request from this class targets the same adapter.
	 */
	static String adapter = SDMPropertyManager.getString("SDMAdapter");



	   /**

	     * This method returns the query results as XML.

	     *

	     * @param  session The current session

	     * @param  rowID The row identifier

	     * @param  objID The object identifier

	     * @param  itemType The item type

	     * @param  componentId The component identifier

	     * @param  event The event name

	     * @param  eventValue The event value

	     * @param  page The page name

	     * @param  invokerPage The invoking page

	     * @param  invokerComponent The invoking component

	     * @param  tabCode tab code

	     * @param  isOrg organization flag

	     * @param  withItemSpec whether item specifications are requested

	     * @return  An xml document, or null if the service call fails


	     */

	public static String execQuery(

			CATSession session, int rowID, String objID,String itemType,String componentId, String event,

			String eventValue, String page, String invokerPage, String invokerComponent,

			 String tabCode,String isOrg, String withItemSpec) {



		trace.traceText("SDMItemDetails : execQuery Method");
		
		// Stays empty when componentId is null; componentId "C1" gives
		// "SDMItemDetailsHeaderComponent|C1".
		String invokedComponent = "";

		if (componentId != null) {

			invokedComponent = "SDMItemDetailsHeaderComponent" + "|" + componentId;

		}


		// rowID is sent as decimal text, so 42 becomes "42".
		Parameter rowIDNo = new Parameter("ROWID", ""+rowID);		

		Parameter objectID = new Parameter("OBJID", objID);
		
		Parameter ITEMTYPE = new Parameter("ITEM_TYPE", itemType);	

		// A missing STATE property makes toString throw NullPointerException, which is not caught
		// here and reaches the caller.
		Parameter state = new Parameter("STATE", session.getProperty("STATE").toString());

		Parameter eventPropName = new Parameter("EVENT", event);

		// The parameter name is built from componentId, so a null componentId gives the name
		// "null_EVENT" while invokedComponent stays empty.
		Parameter eventPropVal = new Parameter(componentId + "_EVENT", eventValue);

		Parameter pageName = new Parameter("page", page);

		Parameter invComp = new Parameter("invokedComponent", invokedComponent);

		Parameter invoker = new Parameter("invokerComponent", invokerComponent);

		Parameter invokerPge = new Parameter("invokerPage", invokerPage);

		Parameter tabCd = new Parameter("tabCode", tabCode);

		Parameter oriParam = new Parameter("IS_ORG", isOrg);
		
		Parameter itemSpecParam = new Parameter("withItemSpec", withItemSpec);


		// Thirteen parameters in this fixed order, with withItemSpec last.
		Parameter[] parameters = { rowIDNo, objectID, ITEMTYPE, state, eventPropName, eventPropVal, pageName, invComp, invoker, invokerPge, tabCd, oriParam, itemSpecParam };

		String result = null;

		try {

			trace.traceText("SDMItemDetails : WebService is being called");
			// Only CATServiceException is caught below; any other exception from the call
			// propagates.
			result = SDMWebServiceUtil.executeService(session, adapter, parameters);
			trace.traceText("SDMItemDetails : Returning result xml after webservice call  : " + result);

		} catch (CATServiceException e) {

			// The failure is only traced, so result stays null and null is returned.
			trace.traceText("SDMItemDetails : CatServiceException in SDMItemDetails.java" + e);

		}

		return result;

	}

	/**
	 * Same request as the thirteen-argument form, with withItemSpec fixed to "true".
	 */
	public static String execQuery(

			CATSession session, int rowID, String objID,String itemType,String componentId, String event,

			String eventValue, String page, String invokerPage, String invokerComponent,

			 String tabCode,String isOrg) {


		return execQuery(session, rowID, objID, itemType, componentId, event,
				eventValue ,  page,  invokerPage,  invokerComponent,
				tabCode, isOrg, "true");

	}

	/**
	 * Unlike the static queries it sends portalID but no ROWID, IS_ORG or withItemSpec, and it
	 * writes no trace.
	 */
	public String execPricingQuery(

			CATSession session, String objID,String itemType,String portalID,
			String componentId, String event,
			String eventValue, String page, String invokerPage,
			 String invokerComponent,String tabCode, Hashtable fldValuesMap){


		String invokedComponent = "";

		if (componentId != null) {

			invokedComponent = "SDMItemDetailsHeaderComponent" + "|" + componentId;

		}


		ArrayList<Parameter> lstParams = new ArrayList<Parameter>();

		lstParams.add( new Parameter("OBJID", objID));
		lstParams.add( new Parameter("ITEM_TYPE", itemType));
		lstParams.add( new Parameter("portalID", portalID));		
		lstParams.add( new Parameter("STATE", session.getProperty("STATE").toString()));
		lstParams.add( new Parameter("EVENT", event));
		lstParams.add( new Parameter(componentId + "_EVENT", eventValue));		
		lstParams.add( new Parameter("page", page));
		lstParams.add( new Parameter("invokedComponent", invokedComponent));
		lstParams.add( new Parameter("invokerComponent", invokerComponent));
		lstParams.add( new Parameter("invokerPage", invokerPage));
		lstParams.add( new Parameter("tabCode", tabCode));
		

		// Extra field values are appended after the fixed parameters; each key and value must be a
		// String or the cast throws ClassCastException. Hashtable enumeration order is
		// unspecified, so these extras can arrive in any order. A key such as "page" adds a second
		// parameter of that name instead of replacing the first.
		if(fldValuesMap != null){
			
			Enumeration keys = fldValuesMap.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				String value = (String)fldValuesMap.get(key);
				
				lstParams.add(new Parameter(key,value));
			}
		
		}
		

		// Copies the list into a presized array, because executeService takes an array.
		Parameter[] parameters = new Parameter[lstParams.size()];
		lstParams.toArray(parameters);
		

		String result = null;

		try {

			// Any CATServiceException is swallowed without tracing, so callers see only a null
			// result.
			result = SDMWebServiceUtil.executeService(session, adapter, parameters);

		} catch (CATServiceException e) {

			// A failed service call yields a null result

		}

		return result;
	}

	


	/**
	 * Same request as execQuery plus SORT_COLUMN_ALIAS and SORT_ORDER, with withItemSpec always
	 * "true".
	 */
	public static String execQueryForSort(

			CATSession session, int rowID,String objID,String itemType,String componentId, String event,

			String eventValue, String page, String invokerPage, String invokerComponent,

			 String tabCode,String isOrg,String sortColumnAlias,String sortOrder) {


		// The trace names execQuery, so sorting requests log the same text as plain queries.
		trace.traceText("SDMItemDetails : execQuery Method");
		
		String invokedComponent = "";

		if (componentId != null) {

			invokedComponent = "SDMItemDetailsHeaderComponent" + "|" + componentId;

		}


		Parameter rowIDNo = new Parameter("ROWID", ""+rowID);	
		
		Parameter objectID = new Parameter("OBJID", objID);	
		
		Parameter ITEMTYPE = new Parameter("ITEM_TYPE", itemType);	
		
		Parameter state = new Parameter("STATE", session.getProperty("STATE").toString());

		Parameter eventPropName = new Parameter("EVENT", event);

		Parameter eventPropVal = new Parameter(componentId + "_EVENT", eventValue);

		Parameter pageName = new Parameter("page", page);

		Parameter invComp = new Parameter("invokedComponent", invokedComponent);

		Parameter invoker = new Parameter("invokerComponent", invokerComponent);

		Parameter invokerPge = new Parameter("invokerPage", invokerPage);

		Parameter tabCd = new Parameter("tabCode", tabCode);
		
		Parameter oriParam = new Parameter("IS_ORG", isOrg);
		
		Parameter sortColumnAliasParam = new Parameter("SORT_COLUMN_ALIAS", sortColumnAlias);
		
		Parameter sortOrderParam = new Parameter("SORT_ORDER", sortOrder);

		Parameter itemSpecParam = new Parameter("withItemSpec", "true");



		// Fifteen parameters; the sort pair sits between IS_ORG and withItemSpec.
		Parameter[] parameters = { rowIDNo, objectID, ITEMTYPE, state, eventPropName, eventPropVal, pageName, invComp, invoker, invokerPge, tabCd, oriParam, sortColumnAliasParam, sortOrderParam, itemSpecParam };

		String result = null;

		try {

			trace.traceText("SDMItemDetails : WebService is being called");
			result = SDMWebServiceUtil.executeService(session, adapter, parameters);
			trace.traceText("SDMItemDetails : Returning result xml after webservice call  : " + result);

		} catch (CATServiceException e) {

			trace.traceText("SDMItemDetails : CatServiceException in SDMItemDetails.java" + e);

		}

		return result;

	}





}
