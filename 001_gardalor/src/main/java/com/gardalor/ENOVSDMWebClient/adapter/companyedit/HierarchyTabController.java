/*
 * Builds and maintains the Hierarchy tab of the company edit dialog. The constructor fetches the
 * tab's XML from the adapter web service, then draws a parent tree and a children table from that
 * one response. The table's toolbar drives two server round trips: Remove sends the selected rows'
 * ids with a childorgremoved event, and Add stacks the ItemSelector document and sends an attach
 * event when a child document is removed. After either call only the table is torn down and
 * rebuilt from the newest XML, while the tree stays as first drawn. State is shared with other
 * code through the session properties EVENTHANDLED, PARAMS, COMPANY_PARAMS and OBJIDS_CONTACTS.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTree;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companydetails.HierarchyTreeModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;

/*
 *   Purpose: Controller class for Hierarchy tab page
 */
public class HierarchyTabController {
	/**
	 * Replaced by a new CATTable on every drawHierarchyTable call, so a reference held to an
	 * earlier table no longer points at the one on screen after a delete or attach.
	 */
	public CATTable _tblHierachy;
    public CATTree _parentTree;
    public HierarchyTreeModel _treeModel;
    public CATFrame _hierarchyFrame;
    public CATFrame _parentFrame;
    public CATWebPartFrame _webpartTreeframe;
    public CATFrame parentFrame;
    public CATFrame childrenFrame;
	private SDMCompanyResultModel myModel = null;
    /**
     * Last hierarchy XML received; the attach path overwrites it with each response, while the
     * delete path works on a local copy and leaves it unchanged.
     */
    private String _xmlResult = "";
    private EditCompanyToolBar toolbar;
    /**
     * Set in onCreate from the SDMAdapter property and passed to all three service calls, so those
     * calls only reach the adapter once onCreate has run.
     */
    private String _adapter="";
    private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	    
   /**
   	* This is the constructor for the current class
   	*/
  	public HierarchyTabController(CATDialog dlg)
  	{
  		// The dialog must be a CATFrame, or this cast throws ClassCastException before the try
  		// block is reached.
  		_hierarchyFrame = (CATFrame)dlg;
  		try{
  			// Any exception from building the tab is caught and dropped here; a failed service
  			// call is shown by getHierarchyXML and leaves the frame empty.
  			this.onCreate(dlg);
  		}catch(Exception e){
  			String errMsg = e.getMessage();
  		}
  	}    
  	public void onCreate(CATDialog dlg) throws Exception
    {
    	  CATSession session=null;
          _trace.traceText("In on create of HierarchyTabController");
          _adapter = SDMPropertyManager.getString("SDMAdapter");
          // Removes widgets left on this frame by an earlier controller, since MainController
          // builds a new controller each time the Hierarchy tab is activated.
          LCAJDialogUtils.removeAllKids(_hierarchyFrame);
          session = dlg.getSession();
          // Resetting EVENTHANDLED to an empty string means onPopUpDestroy does nothing until
          // something sets it to attachHierarchy.
          CATSession.getCurrentSession().setProperty("EVENTHANDLED", "");
          
          _xmlResult=getHierarchyXML(session);
          // Null means the service call failed and its message was already shown; the frame stays
          // empty.
          if (_xmlResult == null)
              return;
          this.drawTreeModel(dlg, _xmlResult);
          this.drawHierarchyTable(dlg, _xmlResult);
          
    }
    public void drawTreeModel(CATDialog dlg, String xmlResult)
    {
    	_trace.traceText("in drawTreeModel xmlResult::"+xmlResult);
        // Two web-part frames share _hierarchyFrame, the first holding the parent tree and the
        // second the children table; this method must run before drawHierarchyTable because it
        // creates childrenFrame.
        CATWebPartFrame _webpartTreeframe = new CATWebPartFrame(_hierarchyFrame, "parentWebPartFrame");
        _hierarchyFrame.setConstraints(_webpartTreeframe, new GC(0,0,1,1,4,1));
        CATWebPartFrame _webpartChildframe = new CATWebPartFrame(_hierarchyFrame, "childrenWebPartFrame");
        _hierarchyFrame.setConstraints(_webpartChildframe, new GC(1,0,1,1,4,1));
        parentFrame = new CATFrame(_webpartTreeframe, "parentFrame");
        childrenFrame = new CATFrame(_webpartChildframe, "childrenFrame");
        CATMessageCatalog cat = dlg.getSession().getMessageCatalog();
        _webpartTreeframe.setTitle(cat.get("EditCompanyDetails","TabPage.HierarchyParentFrm.Title"));
        _webpartChildframe.setTitle(cat.get("EditCompanyDetails","TabPage.HierarchyChidFrm.Title"));
        _parentTree = new CATTree( parentFrame,"parenttree");
        parentFrame.setConstraints(_parentTree, new GC(0, 0, 1, 1, 4, 1));
        parentFrame.setColumnResizable( 1, 1 );
        ArrayList hierachyDetails = new ArrayList();
        // The tree and the table each parse the XML separately and both read its
        // CEHierarchyComponent section; here that section becomes the list HierarchyTreeModel is
        // built from.
        Document treeDoc= SDMWebServiceUtil.parseXml(xmlResult);
        EditCompanyUtils utill = new EditCompanyUtils();
        hierachyDetails = utill.readHierarchyInfo(treeDoc.getDocumentElement(),"CEHierarchyComponent");
                
        _treeModel = new HierarchyTreeModel(hierachyDetails);
        _parentTree.setKeyModel(_treeModel);        
    }
    
    public void drawHierarchyTable(CATDialog dlg, String xmlResult)
    {
    	_trace.traceText("in drawHierarchyTable xmlResult::"+xmlResult);
        try
        {
            // tool bar creation
           ArrayList toolbrItemList = new ArrayList();
           CATMessageCatalog cat = dlg.getSession().getMessageCatalog();
           toolbrItemList.add(new PPRNLSString("Add", cat.get("EditCompanyDetails","toolbar.Add")));
           toolbrItemList.add(new PPRNLSString("Remove", cat.get("EditCompanyDetails","toolbar.Remove")));
           toolbar = new EditCompanyToolBar(toolbrItemList,CATSession.getCurrentSession());
           _tblHierachy = new CATTable(childrenFrame, "hierarchyTable");
           childrenFrame.setConstraints(_tblHierachy, new GC(1,0,1,1,4,1));
           Document hierarchyDoc= SDMWebServiceUtil.parseXml(xmlResult);
       		PPRAttributesDefinitionIF def = null;
       		EditCompanyUtils utill2 = new EditCompanyUtils();
       	    def = utill2.readAttributeDefinition(hierarchyDoc.getDocumentElement(),"CEHierarchyComponent");
       	    // COMPANY_PARAMS is overwritten on every redraw, so it always describes the hierarchy
       	    // component of the most recent table.
       	    dlg.getSession().setProperty("COMPANY_PARAMS",new CompanyParameters("CDM_ORGANIZATION", "CEHierarchyComponent", "CEHierarchyComponent", "Organization", ""));
            myModel = new SDMCompanyResultModel(_tblHierachy);
           myModel.init(def,new EditCompanyRowResult(hierarchyDoc,"CEHierarchyComponent"));
           myModel.setUniqueIdentifier("HierarchyTabController");
           _tblHierachy.setKeyModel ( myModel );
           _tblHierachy.setSelectionMode(1);
           _tblHierachy.setHeight(10);
           _tblHierachy.setMultipleSelection(false);
           _tblHierachy.setToolbar(toolbar);
           // The callback is given by method name, so renaming onToolBarClick means changing this
           // string too.
           _tblHierachy.addCallback( _tblHierachy.getToolbarNotification ( ) , this, "onToolBarClick", null );
        }
        catch(Exception exe)
        {
        	String message = exe.getMessage();
        }
    }
    public void onToolBarClick( CATDialog pDialog, CATNotification pNotif, Object pClientData )
    {
    	String sTempNotif = "";
    	_trace.traceText(" in onToolBarClick  notfication");
    	// The cast assumes the toolbar notification is a CATMenuNotification; any other type
    	// throws ClassCastException.
    	CATMenuNotification menuNotif = (CATMenuNotification)pNotif ;
        sTempNotif = menuNotif.getCommand();
        _trace.traceText(" in onToolBarClick  notfication desc" + sTempNotif );
        CATMessageCatalog cat = pDialog.getSession().getMessageCatalog();
        // A command matching neither catalog label is ignored.
        if( sTempNotif.equals(cat.get("EditCompanyDetails","toolbar.Add")))
        {
        	callItemSelector(pDialog,sTempNotif);	
        }else if(sTempNotif.equals(cat.get("EditCompanyDetails","toolbar.Remove"))){
        	_trace.traceText("toolbar click notification::"+sTempNotif);        
        	deleteHierarchy(pDialog);
        }        		
    }
    public void deleteHierarchy(CATDialog dlg)
    {
    	// getObjIds returns an empty string when no row is selected, which leads to the else
    	// branch and the Select.Message prompt.
    	String sel = this.getObjIds();
    	_trace.traceText(" in deleteHierarchy  sel"+sel);
		if(!sel.equals("") && !sel.equals(null))
		{			
            String xmlResult = this.getDeleteHierarchyXML(dlg.getSession(),sel);		
			if (xmlResult == null)
				return;
			 Document treeDoc= SDMWebServiceUtil.parseXml(xmlResult);
			EditCompanyUtils utill4 = new EditCompanyUtils();
			// A non-null result is error text from the response; the hierarchy is then reloaded so
			// the table is redrawn from the server's current rows rather than from the error
			// response.
			String error= utill4.checkError(treeDoc);
        	if (error!= null){
        		 LCAJDialogUtils.showStatusMessage(dlg, new Message(error,2));
            	 xmlResult=getHierarchyXML(dlg.getSession());
            	 if (xmlResult == null)
            		 return;
        	}
        	else if (error==null){        		     			
            	String successMsg = dlg.getSession().getMessageCatalog().get("EditCompanyDetails","Success.Message");
    		    LCAJDialogUtils.showStatusMessage(dlg, new Message(successMsg, 3));		
        	}
        	// The old table is destroyed first because drawHierarchyTable always creates a new
        	// table under childrenFrame.
        	_tblHierachy.requestDestruction();
        	this.drawHierarchyTable(dlg,xmlResult);        	
		}
		else
		{
			String message = dlg.getSession().getMessageCatalog().get("EditCompanyDetails","Select.Message");	
			 LCAJDialogUtils.showStatusMessage(dlg,new Message(message, 0));
		}
    }
    public String getDeleteHierarchyXML(CATSession session, String objIds)
    {
    	  	_trace.traceText("HierarchyTabController::getDeleteHierarchyXML");    	  	  	
    		String xml = null;
    		Parameter[] params=null;
    			// objIds is the pipe-separated list built by getObjIds and is sent as
    			// CEHierarchyComponent_OBJ_IDS.
    			params=new Parameter[] {    					
    					new Parameter("page","CompanyEditPage"),
    					new Parameter("EVENT","childorgremoved"),
    					new Parameter("STATE","1"),
    					new Parameter("CEHierarchyComponent_OBJ_IDS", objIds)};
    		try {
    			xml = SDMWebServiceUtil.executeService(session, _adapter, params);
    	        _trace.traceText("HierarchyTabController:: getDeleteHierarchyXML XMLresult:"+xml);
    			return xml;
    		} catch (CATServiceException e) {
    			// Errors go to _hierarchyFrame because this method has no dialog parameter;
    			// callers see only the null return.
    			LCAJDialogUtils.showStatusMessage(_hierarchyFrame, new Message(e.getMessage(), 2));
    			return null;
    		}
    }
    public String getObjIds()
    {
    	String objIDs = "";
    	// The return value is unused; the row keys come from getSelectedKeys below.
    	_tblHierachy.getSelection();
    	String []arr_sel_key=_tblHierachy.getSelectedKeys();
    	if( null != arr_sel_key && arr_sel_key.length > 0 ) 
    	{
    		for( int i_i=0; i_i<arr_sel_key.length; i_i++ ) 
    		{    		    
    			// Each selected key is a PortalUID string whose RowObjectId parameter holds the
    			// row's object id.
    			PortalUID tPortalUID = PortalUID.getPortalUID(arr_sel_key[i_i]);
    			Hashtable tParam = tPortalUID.extractParameters();
    			// This loop only writes trace output and does not affect the returned ids.
    			Iterator itr = tParam.entrySet().iterator();
    			int i=1;
    			while(itr.hasNext()) {
    				_trace.traceText(" " + i +") " + tParam.get(itr.next()));
    				i++;
    			}
    			String objID =(String) tParam.get( "RowObjectId" );	
    			objIDs = objIDs + objID+"|";
    		} // for end
    		// drop the trailing separator
    		objIDs=objIDs.substring(0,objIDs.length()-1);
    		_trace.traceText("objIDs ::"+objIDs);
    	} // if end
    	_trace.traceText(" in getObjIds  objID" + objIDs);
    	return objIDs;
    }
    public void callItemSelector(CATDialog dialog,String toolBarDesc)
    {
    	_trace.traceText("TOOLBAR DESC" + toolBarDesc);
    	// The values are fixed for the hierarchy component; dscntnl carries attachHierarchy, the
    	// value onPopUpDestroy compares EVENTHANDLED against.
    	String clsDBName="",refDBName="",clsName="",refName="",dscntnl="";
    	CompanyParameters param=null;
    	
    	clsDBName="CDM_ORGANIZATION";
    	refDBName="CEHierarchyComponent";
    	clsName="CEHierarchyComponent";
    	refName="";
    	dscntnl="attachHierarchy";  	    	
    			
    	param= new CompanyParameters(clsDBName,refDBName,clsName,refName,dscntnl);
    	CATSession session = dialog.getSession();
		session.setVolatileProperty("PARAMS", param);
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
		// Stacks the ItemSelector document over this dialog and asks to be called back through
		// onPopUpDestroy when the document manager removes a child.
		docMgr.stack("ItemSelector", dialog.getName());
		docMgr.addCallback(docMgr.getRemoveChildNotification(), this, "onPopUpDestroy", null);
    }
    public void onPopUpDestroy(CATDialog dlg,CATNotification panotif, Object data)
    {
    	String xmlResponse=null;
    	_trace.traceText("HierarchyTabController::in onPopUpDestroy");
    	// Work is done only when EVENTHANDLED equals attachHierarchy ignoring case; null or an
    	// empty string leaves the table untouched.
    	if (CATSession.getCurrentSession().getProperty("EVENTHANDLED") != null){ // checks whether the popup event is handled
    		_trace.traceText("event set in popup is::"+CATSession.getCurrentSession().getProperty("EVENTHANDLED").toString());//debug
    		if(CATSession.getCurrentSession().getProperty("EVENTHANDLED").toString().equalsIgnoreCase("attachHierarchy")){    		
    			if (CATSession.getCurrentSession().getProperty("EVENTHANDLED") != null){ //to make sure whether the popup has been cancelled or not
    			// Removing the flag before the service call means a later remove-child
    			// notification does not attach again.
    			dlg.getSession().removeProperty("EVENTHANDLED") ;
    			xmlResponse= this.getAttachContactXML(dlg.getSession());
    			if (xmlResponse == null)
    				return;
    			_xmlResult = xmlResponse;
    			Document doc=SDMWebServiceUtil.parseXml(xmlResponse);
    			EditCompanyUtils utill3 = new EditCompanyUtils();
    			String errorMsg = utill3.checkError(doc);
    			// On error the hierarchy is reloaded so the table shows the server's current rows
    			// rather than the failed attach response.
    			if (errorMsg!=null){
    	        	LCAJDialogUtils.showStatusMessage(dlg, new Message(errorMsg,2));
    				xmlResponse=getHierarchyXML(dlg.getSession());
    				if (xmlResponse == null)
    					return;
    				_xmlResult = xmlResponse;
    	        }
    			
    			// Same rebuild as in deleteHierarchy: destroy the old table, then draw a new one
    			// from the latest XML.
    			_tblHierachy.requestDestruction();
                drawHierarchyTable(dlg, xmlResponse);   	        
    			}
        		}
    		
    		}    		
    		}
   
   
  
    /**
	 * Calls the adapter web service for the hierarchy tab and returns
	 * the XML response as a string, or null if the service call fails.
	 * @param session
	 * @return
	 */
	public String getHierarchyXML(CATSession session){
	  	_trace.traceText("HierarchyTabController::getHierarchyXML");    	  	  	
		String xml = null;
		Parameter[] params=null;
			params=new Parameter[] {    					
					new Parameter("page","CompanyEditPage"),
					new Parameter("EVENT","tabchanged"),
					new Parameter("STATE","1"),
					new Parameter("TABID","3"),
					new Parameter("IS_MODIFIED","false")};
		try {
			xml = SDMWebServiceUtil.executeService(session, _adapter, params);
	        _trace.traceText("HierarchyTabController:: getHierarchyXML XMLresult:"+xml);
			return xml;
		} catch (CATServiceException e) {
			LCAJDialogUtils.showStatusMessage(_hierarchyFrame, new Message(e.getMessage(), 2));
			return null;
		}
	}
	
    /**
     * Sends the ids held in the OBJIDS_CONTACTS session property as CEHierarchyComponent_OBJ_IDS
     * with an attach event for the Organization class; returns the response XML, or null after
     * showing the service error.
     */
    public String getAttachContactXML(CATSession session) {
		_trace.traceText("HierarchyTabController::getAttachContactXML");
		String xml = null;
    	String objIDs = "";
    	objIDs = (String)CATSession.getCurrentSession().getProperty("OBJIDS_CONTACTS");
    	_trace.traceText("objids"+objIDs);
		Parameter[] params=null;
		params=new Parameter[] { new Parameter("page","CompanyEditPage"),
								new Parameter("CEHierarchyComponent_EVENT","attach"),
								new Parameter("STATE","1"),
								new Parameter("CEHierarchyComponent_OBJ_IDS", objIDs),    					      			
								new Parameter("CEHierarchyComponent_CLSDBNAME","CDM_ORGANIZATION"),
								new Parameter("CEHierarchyComponent_CLS_DBNAME","CDM_ORGANIZATION"),
								new Parameter("CEHierarchyComponent_CLS_NAME","Organization"),
								new Parameter("CEHierarchyComponent_INVOKER_PAGE","CompanyEditPage"),
								new Parameter("invokedComponent","CEHierarchyComponent")};
		
		try {
			xml = SDMWebServiceUtil.executeService(session, _adapter, params);
			_trace.traceText("HierarchyTabController:: getAttachContactXML XMLresult:"+xml);
			return xml;
		} catch (CATServiceException e) {
			LCAJDialogUtils.showStatusMessage(_hierarchyFrame, new Message(e.getMessage(), 2));
			return null;
		}
	}
}
