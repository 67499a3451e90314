/*
 * Entry controller: when its document changes, it reads an array of UIDs from the volatile session
 * property PortalUIDs and initializes their adapters. On success it stacks one EditItems view for
 * each UID. Each UID is handed over through its own volatile property P0, P1 and so on, and the
 * name of that property is passed to the view. Failures are shown in an error box.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;

public class EditItemsInitController extends LCABaseController
{
    protected static final String TRACE_NAME = "SDMLog";

    protected PortalUID _currObject = null;
    
    public EditItemsInitController()
    {
        WSTraceMgr.startMethod(TRACE_NAME,"EditItemsInitController::EditItemsInitController").endMethod(); 
    }

    public void onDocumentChanged( CATDialog sender, CATNotification nfyMsg, Object clientData)
    {
        super.onDocumentChanged( sender, nfyMsg, clientData );
	    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EditItemsInitController::onDocumentChanged");
		try
		{
		   unstack();
		   // Expects the caller to have stored the UID array under PortalUIDs; results come back
		   // through the two named methods.
		   PortalUID[] portalUIDArray = (PortalUID[]) sender.getSession().getVolatileProperty("PortalUIDs");
		   new AdapterServices().checkAndInitAdapters( sender, portalUIDArray , this, "onAfterInitAdapterOK", "onAfterInitAdaptersKO");
		}		
		finally
		{
			trace.endMethod(); 
		}
		
	}

    public void onAfterInitAdapterOK(PortalUID[] portalUIDs)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EditItemsInitController::onAfterInitAdapterOK");
		try
		{
			int size = portalUIDs.length;
		    // Walks the array from last to first. Example: with 2 UIDs, P1 is set and its view
		    // stacked first, then P0.
		    for (int i=size-1;i>=0;i--) {
		    	
			   String uidName="P"+i;
			   _session.setVolatileProperty(uidName, portalUIDs[i]);
			   // the view reads the UID from the session property named by this parameter
			   stackView("EditItems", "PortalUIDParmName="+uidName+"/"+uidName);
		    }
		}
		finally
		{
			trace.endMethod(); 
		}													  
	}

    /**
     * The same error handling as the edit view's KO callback, except that the document manager is
     * taken from this controller's dialog.
     */
    public void onAfterInitAdaptersKO(PortalUID[] uids, CATPPRCtrlError error )
    {
		if ( error != null)
		{
	
			CATPPRWidgetError err = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error");
			
			if (uids!=null && uids.length>0 && uids[0]!=null) err.setParameter(1, uids[0].getAdapter());
							
		    CATDocumentManager manager = CATDocumentManager.getDocumentManager(_dialog);
			if ( manager!=null ) manager.errorBox(err, "PPRNCUIAccess", 2);
		}

	}

	
}
