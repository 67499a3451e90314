/*
 * Controller dialog that builds the compare view. onCreate checks licenses and adds a frame to the
 * parent frame. It then reads the selected rows and the invoking component from the session's
 * volatile properties, loads the compare document through SDMCompareHelper, and hands it to a new
 * SDMCompare placed in that frame.
 */
package com.gardalor.ENOVSDMWebClient.adapter.compare;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import org.w3c.dom.Document;

public class SDMCompareCtrl extends CATUserDialog
{

    //
    //Logical structure of the dialog
    //


	public CATFrame myFrame;
	
	public CATButton cancel,Compare;
	
	public  CATSession iSession = null;	
	public SDMCompare cmp = null;
	
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    //
    //Constructor
    //
    public SDMCompareCtrl(CATDialog iParent,String iName)
    {

		super(iParent,iName,"SDMCompare");
    
        
    }
	public SDMCompareCtrl()
	{
		trace.traceText("Inside the controller");
	}
    
    public void onCreate(CATDialog iParent,CATNotification iNotify,Object iUserData)
    {
	
		trace.traceText("Inside the on create in Ctrl");
		String[] requestedL = new String[]{"SSG.prd","SLC.prd","SLR.prd"};
		int requestT[]={1,1};
		CATJDialogServices.checkLicenses(iParent, requestedL, requestT);
		
		// The parent must be a CATFrame; any other dialog makes this cast throw.
		CATFrame frame= (CATFrame)iParent;
		 myFrame = new CATFrame(frame,"CmpFrame");
		 frame.setConstraints(myFrame, new GC(0,0,1,1,4,0));
	    
      cmp = new SDMCompare(myFrame,"Compare");
      
		// Kept in a field for onDestroy, which reads it and so needs onCreate to have run first.
		iSession = iParent.getSession();
    	String rowSel = (String)iSession.getVolatileProperty("row_selection");
    	String _invoker = (String)iSession.getVolatileProperty("invokerComponent");
    	SDMCompareHelper chelper = new SDMCompareHelper();
    	// doc is null when the server call fails; readCompareCompXML then catches the resulting
    	// exception and returns its empty vector, so the view has no rows.
    	Document doc = chelper.loadResultComponent(iSession, rowSel, _invoker);
			
    	
    	cmp.setNameValuesVec(doc);
		GC constraint = new GC(0,0,1 ,1 ,4,0);
		myFrame.setConstraints(cmp, constraint);
		
		trace.traceText("finished the oncreate");
    }

    //
    //onDestroy
    //
    public void onDestroy(CATDialog iParent,CATNotification iNotify,Object iUserData)
    {
    	trace.traceText("Inside the destroy");
    	trace.traceText("is session sactive : " + iSession.isActive()	);
    }
    



}
