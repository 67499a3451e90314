/*
 * Sends parameter sets through ISDMWebServices.executeCommand to load check-prices, price-results
 * and find-similar pages, returning the service's response string. Each call gets a session token
 * for the adapter name read from SDMPropertyManager, and reads STATE from the session. Before its
 * call, the price-results load consumes SELECTED_CURRENCY_OBJID and removes QUANTITY_HASH from the
 * session. The two loadResultComponent methods catch any exception, print the stack trace and
 * return null. loadFindSimilar builds a list and delegates the call to
 * SDMWebServiceUtil.executeService.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.util.Enumeration;
import java.util.Hashtable;

public class SDMCheckPrices {

	public static com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor trace = com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager.get("SDMLog");
	/**
	 * Read once per instance when it is constructed, then used as the adapter name for every
	 * session-token lookup and service call.
	 */
	String adapter = com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager.getString("SDMAdapter");
	public String loadResultComponent(com.dassault_systemes.catjsystem.CATSession session,String row_selection) {
		
		ISDMWebServices service = (ISDMWebServices) com.dassault_systemes.catjwsinfra.CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		String out = null;
		
		try {

			com.dassault_systemes.catjwsinfra.SessionToken sessionToken = com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager.getRegisterManager(session).getSessionToken (adapter);

		    trace.traceText("inside the loadResultComponent: "+row_selection);
		    
			java.util.StringTokenizer st = new java.util.StringTokenizer(row_selection,"|");
			
			int size = st.countTokens(); 
			
			String state = (String)session.getProperty("STATE");
			java.util.ArrayList list = new java.util.ArrayList();
			
			// row_selection is forwarded unchanged as ROW_IDS, and the page is always CheckPrices
			// with event load.
			out = service.executeCommand(sessionToken,
							new Parameter[] {
							new Parameter("STATE",state),
							new Parameter("page","CheckPrices"),
							new Parameter("EVENT","load"),
							new Parameter("ROW_IDS",row_selection),
							new Parameter("invokerComponent","SDMResultsComponent"),
							new Parameter("invokerPage","SDMResultsPage"),
							new Parameter("withItemSpec","true"),
							new Parameter("CURRENT_SCREEN","24"),
							new Parameter("invokedComponent","CheckPricesComponent")});
			trace.traceText("After calling cmp page in cmp: "+out);
			return out;
		} catch (com.dassault_systemes.catjwsinfra.CATServiceException e) {
			e.printStackTrace();
			return null;
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			return null;
		}
    }
	
	/**
	 * Returns the text between key and the next '&'. For full "a=1&b=2&" and key "b=", index is 4
	 * and temp is "b=2&", so the result is "2". If no '&' follows the key, substring throws; if
	 * the key is absent the result is null.
	 */
	private String getValue(String full,String key){
		String result = null;
		int index = full.indexOf(key);
		int size = key.length();
		if(index!=-1){
			String temp = full.substring(index);
			int index2 = temp.indexOf("&");
			result = temp.substring(size, index2);
		}
		return result;
	}
	
	
	/**
	 * The first true flag, in the order checked below, picks the event. A non-null priceDetHT then
	 * forces the event to onpricingdetails and appends its six detail entries after the quantity
	 * entries.
	 */
	public String loadResultComponent(com.dassault_systemes.catjsystem.CATSession session,
			                          String row_selection,String selPriceType,boolean isTotalClicked,boolean isCheckClicked,boolean isUnCheckClicked,boolean hasCurrencyChanged,Hashtable qntyChanged,boolean isReturn,Hashtable priceDetHT) {

		trace.traceText("\n\n [NOTE] load ResultComponent [NOTE] \n\n");
		
		trace.traceText("[NOTE] method parameters...");
		trace.traceText("[NOTE] row_selection = " + row_selection);
		trace.traceText("[NOTE] selPriceType = " + selPriceType);
		trace.traceText("[NOTE] isTotalClicked = " + isTotalClicked);
		trace.traceText("[NOTE] isCheckClicked = " + isCheckClicked);
		trace.traceText("[NOTE] isUnCheckClicked = " + isUnCheckClicked);
		trace.traceText("[NOTE] hasCurrencyChanged = " + hasCurrencyChanged);
		trace.traceText("[NOTE] qntyChanged = " + qntyChanged);
		trace.traceText("[NOTE] isReturn = " + isReturn);
		trace.traceText("[NOTE] priceDetHT = " + priceDetHT);
		
		
		try {
			String state = (String)session.getProperty("STATE");
			//get selected currency objid
			Object obj = session.getProperty("SELECTED_CURRENCY_OBJID");
			String sel_currency_objid = null;
			if(obj!=null){
				sel_currency_objid = (String)obj;
				session.removeProperty("SELECTED_CURRENCY_OBJID");
			}
			
			
			SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken (adapter);
			ISDMWebServices service = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

			//figure out the event name
			
			String event_name = "SDM_LOAD";
			// Precedence example: with isTotalClicked and isReturn both true, the event is
			// subtotal.
			if(isTotalClicked){
				event_name = "subtotal";
			}else if(isCheckClicked){
				event_name="displaynormalizecurrency";
			}else if(isUnCheckClicked){
				event_name = "removenormalizecurrency";
			}else if(hasCurrencyChanged){
				event_name = "normalizeCurrencyChange";
			}else if(isReturn){
				event_name = "returnfromcheckprices";
			}
			
			trace.traceText("[NOTE] eventName = " + event_name);
			
			//initialize the parameter array
			Enumeration keys_qntychanged = null;
			String key = "";
			String value = "";

			int size_qntyHash = 0;
			int size_oHash = 0;
			if(qntyChanged != null){
				size_qntyHash  = qntyChanged.size();
			}
			if(priceDetHT != null){
				size_oHash = priceDetHT.size();
				// The table comes from a pricing row's UID, which holds vctIndex beside the six
				// details, so size minus one reserves the six detail slots written below.
				size_oHash = size_oHash - 1;
			}
			// Example: 2 quantity entries and a 7-entry priceDetHT give 10+2+6 = 18 slots, with
			// quantities at 10 and 11 and details at 12 to 17.
			Parameter[] params = new Parameter[10+size_qntyHash+size_oHash];
			params[0] = new Parameter("STATE",state);
			params[1] = new Parameter("page","SDMPriceResultsPage");
			params[2] = new Parameter("EVENT",event_name);
			params[3] = new Parameter("ROW_IDS",row_selection);
			params[4] = new Parameter("invokerComponent","SDMResultsComponent");
			params[5] = new Parameter("invokerPage","SDMResultsPage");
			params[6] = new Parameter("CURRENT_SCREEN","24");
		    params[7] = new Parameter("CALLER_SCREEN_ID","2");
		    params[8] = new Parameter("SELECTED_PRICING_OPTION",selPriceType);
		    params[9] = new Parameter("SELECTED_CURRENCY_OBJID",sel_currency_objid);
		    // i counts the quantity entries placed from slot 10 upward, in the Hashtable's
		    // enumeration order.
		    int i = 0;
		    if(qntyChanged != null && !qntyChanged.isEmpty()){
		    	keys_qntychanged = qntyChanged.keys();
		    	while(keys_qntychanged.hasMoreElements()){
		            key = (String)keys_qntychanged.nextElement();
		            value = (String)qntyChanged.get(key);
		            
		            if(key==null)
		           	 key = "";
		            if(value==null)
		           	 value = "";
		            
		            params[10+i] = new Parameter(key,value);
		            i++;
		    	}
		    }
		    
		    if(priceDetHT != null){
		    	trace.traceText("[NOTE] priceDetHT NOT NULL");
		    	
		    	// This replaces whichever event the flags chose.
		    	params[2] = new Parameter("EVENT","onpricingdetails");
		    	
		    	int size = params.length;
		    	
		    	Object data_baseprice = priceDetHT.get("SELECTED_BASEPRICE_OBJID");
		    	Object data_priceType = priceDetHT.get("SELECTED_PRICE_TYPE_DD");
		    	Object data_selPricingMethod = priceDetHT.get("SELECTED_PRICING_METHOD_DD");
		    	Object data_pricingMethod = priceDetHT.get("SELECTED_PRICING_METHOD");
		    	Object data_modelID = priceDetHT.get("SELECTED_MODEL_ID");
		    	Object data_rowID = priceDetHT.get("SELECTED_ROW_ID");

		    	// Each detail has a fixed offset after the quantity entries, so a missing detail
		    	// leaves its slot null in the array sent to the service.
		    	if(data_baseprice != null){
		    		params[10+size_qntyHash] = new Parameter("SELECTED_BASEPRICE_OBJID",(String)data_baseprice);
		    	}
		    	if(data_priceType != null){
		    		params[10+size_qntyHash+1] = new Parameter("SELECTED_PRICE_TYPE_DD",(String)data_priceType);
		    	}
		    	if(data_selPricingMethod != null){
		    		params[10+size_qntyHash+2] = new Parameter("SELECTED_PRICING_METHOD_DD",(String)data_selPricingMethod);
		    	}
		    	if(data_pricingMethod != null){
		    		params[10+size_qntyHash+3] = new Parameter("SELECTED_PRICING_METHOD",(String)data_pricingMethod);
		    	}
		    	if(data_modelID != null){
		    		params[10+size_qntyHash+4] = new Parameter("SELECTED_MODEL_ID",(String)data_modelID);
		    	}
		    	if(data_rowID != null){
		    		params[10+size_qntyHash+5] = new Parameter("SELECTED_ROW_ID",(String)data_rowID);
		    	}
		    }
		    
			trace.traceText("After calling cmp page in currStr: "+sel_currency_objid);
			//remove QUANTITY_HASH property before executing the webservice
			session.removeProperty("QUANTITY_HASH");
			
			// The array may still contain null slots for missing price details.
			String out = service.executeCommand(sessionToken,params);
			trace.traceText("After calling cmp page in cmp: "+out);
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
	
	
	/**
	 * Find-similar page load for one result row, with the category added only when one is given.
	 */
	public String loadFindSimilar(com.dassault_systemes.catjsystem.CATSession session,Hashtable rowInfo,String formName,String CategoryName){
		
		
		java.util.ArrayList list = new java.util.ArrayList();
		String state = (String)session.getProperty("STATE");
        
        
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("page","SDMFindSimilarPage"));
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("invokerPage","SDMResultsPage"));
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("invokerComponent","SDMResultsComponent"));
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("STATE",state));
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("EVENT","load"));
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("FORM_NAME",formName));
        // String concatenation turns a missing RowObjectId into the text "null" instead of
        // omitting the parameter; queryXDClass and owningXDClass below behave the same way.
        list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("RowObjectId",""+rowInfo.get("RowObjectId")));
    	
    	if(CategoryName!=null)
    		list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("CATEGORY_NAME",CategoryName));
    	
    	list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("queryXDClass",""+session.getProperty("queryXDClass")));
		list.add(new com.dassault_systemes.sdmwebservices.types.Parameter("owningXDClass",""+session.getProperty("owningXDClass")));

		String out =null;
        
        
        // On failure the exception is printed and null is returned.
        try {
        	out = com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil.executeService(session,adapter,list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		trace.traceText("After calling loadFindSimilar: "+out);
		
		return out;
		
	}
	
}
