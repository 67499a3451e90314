/*
 * After adapter initialisation, stores the selected UIDs in the session under "PortalUID" and
 * opens the BulkUpdateItems viewlet, passing that name in the parameters so that
 * BulkUpdateItemsController.onStart can find the array.
 */
package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsInitController;

public class BulkUpdateItemsInitController extends EditItemsInitController
{
   public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    public BulkUpdateItemsInitController ()
    {
        super ();
        _trace.traceText("BulkUpdateItemsInitController ::BulkUpdateItemsInitController ");
    }
    public void  onAfterInitAdapterOK(PortalUID[] portalUID)
	{
		
    	_trace.traceText("BulkUpdateItemsInitController::onAfterInitAdapterOK");
		String parm_name = "PortalUID";
		// A volatile session property is used because the UID array is passed outside the viewlet
		// parameter string.
		_session.setVolatileProperty (parm_name, portalUID);

		String viewlet="BulkUpdateItems";

		String params = "PortalUIDParmName"+"="+parm_name+"/"+parm_name;
	
		stackView (viewlet, params);
	}                         

}
