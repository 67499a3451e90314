/*
 * Default workflow handler: it traces the row data of each item on the current page of a CES item
 * set, then marks the whole set "APPROVED" through a CESWorkflowStatusImpl, which sends the change
 * to the SDM web services.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.CESWorkflowInterface.ICESWorkflowHandler;
import com.dassault_systemes.CESWorkflowInterface.ICESWorkflowStatus;
import com.dassault_systemes.ENOVCESAPIImpl.partSelection.CESItem;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;

/**
 * <code>CESDefaultWFImpl</code> consists default implementation of workflow
 */

public class CESDefaultWFImpl implements ICESWorkflowHandler{
	
    /**
     * A single trace monitor for the "SDMLog" channel, shared by all instances.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    
    /**
     * Every exception after the null check is printed and passed to the caller as a CESException,
     * as is a null itemSet.
     */
    public void handleNotification(ICESItemSet itemSet) throws CESException {
    	if (itemSet != null) {
    		try{
        		trace.traceText("**************invoking workflow************::"+itemSet);
        		// Only the items on the current page are visited; a count of 0 skips the loop but
        		// still sends the status update.
        		int itemSetSize = itemSet.getCurrentPageItemCount();
        	    CESItem[] cesItems = new CESItem[itemSetSize];
        	    CESItem cesItem = null;
        	    ArrayList vwViewRowData =null;
        	    for (int i = 0; i < itemSetSize; i++) {
    				// Items are read by index 0 to count-1, and null entries are left out of the
    				// row-data trace.
    				cesItem = (CESItem)itemSet.getCESItem(i);
    				cesItems[i]=cesItem;
    				if(cesItem != null){
    					vwViewRowData = cesItem.getRowData();
    					trace.traceText("rowData :"+vwViewRowData);
    				}
    			}
        	    
    		   trace.traceText("updating the status");
    		   ICESWorkflowStatus ItemStatus = new CESWorkflowStatusImpl();
    		   trace.traceText("testing itemset update");
    		   
    		   // The update gets the original itemSet, not the collected array, so it reads the
    		   // same current page again.
    		   ItemStatus.updateStatus(itemSet,"APPROVED");
    		}catch (Exception e) {
    			e.printStackTrace();
    			// A CESException, such as one from updateStatus, is rethrown unchanged so its
    			// message survives; any other exception is wrapped using its toString().
    			if (e instanceof CESException) {
    				throw (CESException) e;
    			}
    			throw new CESException(e.toString());
    		}
        } else {
            // A null item set is also reported to the caller.
            throw new CESException("Itemset is null");
        }
	}

	
}; // End Class CESDefaultWFImpl
