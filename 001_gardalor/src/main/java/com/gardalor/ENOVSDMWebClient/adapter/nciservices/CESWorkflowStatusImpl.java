/*
 * Sends workflow status changes for CES items to the SDM web services. Each of the three
 * updateStatus overloads, for an item set page, an item array or a single item, looks up the
 * ISDMWebServices service and the "SDMAdapter" session token. It then builds a Parameter array
 * that names page "SDMNCIPage", event "modifyInternalItemStatus" and the action, plus one ITEMID
 * per item, and runs it with executeCommand. Null input and any failure reach the caller as a
 * CESException.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.CESWorkflowInterface.ICESWorkflowStatus;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESItem;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

/**
 * <code>CESWorkflowStatusImpl</code> consists of updateStatus methods
 */

public class CESWorkflowStatusImpl implements ICESWorkflowStatus{

	/**
	 * A static trace monitor shared by all instances.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    /**
     * The session is captured when the instance is created.
     */
    public CATSession session = CATSession.getCurrentSession();
    
    /**
     * The constructor only traces; the session field is already set by its initializer.
     */
    public CESWorkflowStatusImpl(){
    	trace.traceText("Constructor");	
    }

    /**
     * It updates the workflow status for the itemset. Basically it calls SDM CESCommand XML 
     * and initiate the page SDM NCI Page.
     * 
     * @param ICESItemSet itemSet
     * @param String actionName
	 * @return void
	 */
    
    public void updateStatus(ICESItemSet itemSet, String actionName) throws CESException {
    	trace.traceText("updateStatus - ItemSet");
  	    if(itemSet != null){
    		try{
    			ISDMWebServices sdmServices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
    			// The token comes from the register manager of the session captured at
    			// construction, so an instance keeps using that session's token.
    			SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("SDMAdapter");
    			// Only the current page of the set is sent; with 0 items the array holds just the
    			// three fixed parameters.
    			int iSize = itemSet.getCurrentPageItemCount();
    			// Three fixed slots come first, then one slot per item; for example, 2 items give
    			// an array of 5, with ITEMIDs at indexes 3 and 4.
    			Parameter[] param = new Parameter[iSize + 3];
    			param[0] = new Parameter("page", "SDMNCIPage");
    			param[1] = new Parameter("EVENT", "modifyInternalItemStatus");
    			param[2] = new Parameter("ACTION", actionName);
    			CESItem item = null;
    			for (int i = 0; i < iSize; i++) {
    				item = (CESItem)itemSet.getCESItem(i);
    				// A null item adds no ITEMID.
    				if(item!=null){
    					String itemobjectid = item.getCESItemObjectID();
    					param[3+i] = new Parameter("ITEMID", itemobjectid);
    				}
   				}
    			trace.traceText("param::"+param);
    			trace.traceText("Executing update");
    			// The reply string is traced and then dropped; only exceptions thrown by the call
    			// are reported to the caller.
    			String result = sdmServices.executeCommand( sdmSessionToken, param);
    			trace.traceText("result :: "+result);
    		}catch (Exception e) {
    			e.printStackTrace();
    			throw new CESException(e.toString());
    		}
    	} else {
    		throw new CESException("itemset is null");
    	}
	}
    
    /**
     * It updates the workflow status for the items. Basically it calls SDM CESCommand XML 
     * and initiate the page SDM NCI Page.
     * 
     * @param ICESItem[] items
     * @param String actionName
	 * @return void
	 */
    
    public void updateStatus(ICESItem[] items, String actionName) throws CESException {
    	trace.traceText("updateStatus - Item Array");
  	    if(items != null){
    		try{
    			ISDMWebServices sdmServices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
    			SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("SDMAdapter");
    			// Same layout as the item-set overload, but sized by the array length instead of
    			// the page count.
    			int iSize = items.length;
    			Parameter[] param = new Parameter[iSize + 3];
    			param[0] = new Parameter("page", "SDMNCIPage");
    			param[1] = new Parameter("EVENT", "modifyInternalItemStatus");
    			param[2] = new Parameter("ACTION", actionName);
    			CESItem item = null;
    			for (int i = 0; i < iSize; i++) {
    				// Because of this cast, an element of another ICESItem type fails here and is
    				// wrapped as a CESException below.
    				item = (CESItem)items[i];
    				if(item!=null){
    					String itemobjectid = item.getCESItemObjectID();
    					param[3+i] = new Parameter("ITEMID", itemobjectid);
    				}
   				}
    			trace.traceText("param::"+param);
    			trace.traceText("Executing update");
    			String result = sdmServices.executeCommand( sdmSessionToken, param);
    			trace.traceText("result :: "+result);
    		}catch (Exception e) {
    			e.printStackTrace();
    			throw new CESException(e.toString());
    		}
    	}else {
    		throw new CESException("Item Set is null");
    	}
	}

    /**
     * It updates the workflow status for an item. Basically it calls SDM CESCommand XML 
     * and initiate the page SDM NCI Page.
     * 
     * @param ICESItem item
     * @param String actionName
	 * @return void
	 */

    public void updateStatus(ICESItem item, String actionName) throws CESException {
    	trace.traceText("updateStatus - Single Item");
    	if(item!=null){
    		// The id is read before the try, so an exception thrown here propagates without being
    		// wrapped into a CESException.
    		String itemobjectid = item.getCESItemObjectID();
    		try{
    			ISDMWebServices sdmServices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
    			SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("SDMAdapter");
    			// Here ITEMID comes before ACTION, unlike the multi-item overloads, where ACTION
    			// comes before the item ids.
    			Parameter[] param = {new Parameter("page", "SDMNCIPage"), new Parameter("EVENT", "modifyInternalItemStatus"),new Parameter("ITEMID",itemobjectid), new Parameter("ACTION", actionName)};
    			
    			String result = sdmServices.executeCommand( sdmSessionToken, param);
    			trace.traceText("result :: "+result);
    		}catch (Exception e) {
    			e.printStackTrace();
    			throw new CESException(e.toString());
    		}
    	} else {
    		throw new CESException("Item is null");
    	}
	}
}; // End Class CESWorkflowStatusImpl
