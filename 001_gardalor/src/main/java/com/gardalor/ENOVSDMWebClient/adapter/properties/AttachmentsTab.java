/*
 * Shows the attachments of the current item as a read-only table tab and opens the properties of a
 * selected attachment's document. setSession and setSDMPropertiesModel must be called first,
 * because getTitle, isTabDisplayed and drawTab read _session and _model. renderTab builds the
 * frame and table, then drawTab calls the web service, parses its XML into attribute definitions
 * and rows, fills the table model and adds a one-item "View" toolbar. A View click runs onView,
 * which checks the adapter and the selection, maps the selected row to a document, looks up its
 * PortalUID and stacks the object properties dialog.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class AttachmentsTab implements TabViewIF
{
    
    /**
     * Supplies the message catalog for labels and messages, the session for web service calls and
     * the volatile properties that onView sets.
     */
    private CATSession _session;

    /**
     * Holds the item's portal UID, item type and object id, which the visibility check and the
     * service request read.
     */
    protected SDMPropertiesModel _model;

    /**
     * Created in renderTab before drawTab runs, because drawTab calls init on it and binds it to
     * the table.
     */
    private SDMResultsTableModel  myModel = null ;

    private  CATTable ManTable;
    private EditItemToolBar toolbar = null;

    private CATFrame attrFrame1;
    private PPRCriteria  _criteria = null ;
    public PortalUID[]   _portalUIDs = null ;
    ActionCtrlIF action = null;

    String [] portalUID_str = null;
    /**
     * Rows from the last drawTab; onView passes them to parseDocumentID to turn the selected keys
     * into document ids.
     */
    public SDMAttachRowResult acc_results = null;
    
    public static CATIMonitor  trace = CATMonitorManager.get ("SDMLog");

    public AttachmentsTab()
    {
    }

    public void setSession(CATSession iSession)
    {
        _session = iSession;
    }

    public void setSDMPropertiesModel(SDMPropertiesModel iModel)
    {
        _model = iModel;
    }

    /**
     * Does nothing; the tab reads its item data through _model instead.
     */
    public void setDataObject(ENOVIDataObject iData)
    {
    }

    public String getName()
    {
        return "Attachments";
    }

    public void setName(String iName)
    {
    }

    public void setMessageCatalog(String iCatalog)
    {
    }

    public String getTitle()
    {
        return (_session.getMessageCatalog()).get ("SDMItemDetails", "Tabs.Attachments");
    }

    public boolean isTabDisplayed()
    {
  	    // Splits the portal ID into a map keyed by part type, which is checked below against the
  	    // item type.
  	    HashMap itemidMap = SDMUtil.parsePortalID(_model.getPortalUID().getID());
  	    
      // Hides the tab when the type is MI, SI or II and the parsed ID has no entry for that type;
      // for example type "SI" with no "SI" key gives false, and any other type always gives true.
      if((_model.getItemType().equals("MI") && (itemidMap.get("MI")==null)) 
          || (_model.getItemType().equals("SI") && (itemidMap.get("SI")==null)) 
          || (_model.getItemType().equals("II") && (itemidMap.get("II")==null)))
      {
  		  trace.traceText("AttachmentsTab : IsTabDisplayed : false");
        return false;
      }
      trace.traceText("AttachmentsTab : IsTabDisplayed : true");
      return true;
    }

    public void renderTab(CATFrame iParent)
    {
  		try {
  	   trace.traceText("AttachmentsTab : RenderTtab");
       // Two placeholder frames take grid rows 0 and 1, and the table frame is then also placed at
       // row 0.
       iParent.setConstraints(new CATFrame(iParent, "GeneralAttrs1"), new GC(0, 0, 1, 1, 4, 1));
       iParent.setConstraints(new CATFrame(iParent, "GeneralAttrs2"), new GC(0, 1, 1, 1, 4, 1));

       attrFrame1 = new CATFrame(iParent, "ManTabFrame");
       iParent.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));
       ManTable = new CATTable(attrFrame1, "manTable");
       attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));

        // The model must wrap the table before drawTab, which initialises it with the service
        // results.
        myModel = new SDMResultsTableModel (ManTable) ;

        this.drawTab();
        trace.traceText("AttachmentsTab : End of DrawTab & RenderTab");
    }catch(Exception e)  {
		e.printStackTrace();
		trace.traceText("AttachmentsTab : Error in renderTab :"+e);
	}
    }

    public void drawTab()
    {      
      // file stays empty if the service call throws, and the exception is traced rather than
      // passed on.
      String file = "", adapterName = SDMPropertyManager.getString("SDMAdapter");
      
      trace.traceText("AttachmentsTab : drawTab objectid o the item ::"+_model.getObjectId());
      try{
      // Fixed page, event and component names request the attachment rows for this item's object
      // id; only objId varies between calls.
      Parameter[] params = new Parameter[] { new Parameter("page","BinaryAttachmentsPage"),new Parameter("EVENT","loadItemAttachments"),new Parameter("STATE","3"), new Parameter("Type","Item"),
                                          new  Parameter("objId",_model.getObjectId()),new Parameter("invokerComponent","SDMBinaryAttachComponent"),new Parameter("invokerPage","") };

          // The returned XML text is read twice below, once for column definitions and once as a
          // DOM for the row data.
          file = SDMWebServiceUtil.executeService(_session, adapterName, params);
          trace.traceText("AttachmentsTab : After ExecQuery, Xml File = " + file);

          PPRAttributesDefinitionIF attrDef = SDMXmlServiceUtil.getAttributeDefinitions(file);

          Document doc = SDMWebServiceUtil.parseXml(file);

          acc_results = new SDMAttachRowResult(doc,"SDMBinaryAttachComponent");
          SDMAttachRowResult record =  acc_results;

          myModel.init(attrDef, record);
          trace.traceText("AttachmentsTab :  ResultTableModel Initialized");
          // Server pagination is off, so the model is filled from this single response only.
          myModel.setServerPaginationEnabled(false);
          myModel.setUniqueIdentifier("AttachmentsTab");
          ArrayList <PPRNLSString> items = new ArrayList <PPRNLSString> ();
          // The label comes from the "GenericTab"/"View" catalog entry; onToolBarClick compares
          // the command with that same entry, so both must use one key.
          items.add(new PPRNLSString("View", (_session.getMessageCatalog()).get("GenericTab", "View"))) ;
          if (toolbar != null)
              toolbar = null;
          
          // Builds a new toolbar on each drawTab call, so a redraw replaces the earlier one.
          toolbar = new EditItemToolBar(items, CATSession.getCurrentSession());

          ManTable.setKeyModel(myModel);
          ManTable.setToolbar(toolbar);
          // Passes this as callback data; onToolBarClick acts only when the data is this tab
          // instance.
          ManTable.addCallback(ManTable.getToolbarNotification(), AttachmentsTab.this ,"onToolBarClick", AttachmentsTab.this);
          ManTable.setSelectionMode(1);
          trace.traceText("AttachmentsTab : Selected Mode : "+ManTable.getSelectionMode());
    	  }catch(Exception e)  {
    		    e.printStackTrace();
    			trace.traceText("AttachmentsTab : Error in drawTab :"+e);
    		}
    }
  
public void onToolBarClick (CATDialog iParent, CATNotification iNotif, Object iData)
  {
      trace.traceText("toolbar click notification:: iData "+iData);
      if (iData == this)
      {
          // Assumes the toolbar notification is a CATMenuNotification; any other type raises a
          // ClassCastException here.
          String strCommand = ((CATMenuNotification) iNotif).getCommand();
          trace.traceText("toolbar click notification::"+strCommand);
          // Callback on "View" commands
          if (strCommand != null && strCommand.equals((iParent.getSession().getMessageCatalog()).get("GenericTab", "View")))
              this.onView(iParent, iNotif, iData);
      }
  }
public void onView(CATDialog iParent, CATNotification iNotif, Object iData)
{
	trace.traceText("onView:: iData "+iData);
	// Starts true, so if the adapter check throws, the view still goes on after the exception is
	// traced.
	boolean enoviaLogin = true ;
	try{
	  AdapterServices adapterServices = new AdapterServices() ;
		String adapterName = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName() ;
	  trace.traceText("onView:: adapterName is "+adapterName);
		// The return value decides whether to go on; the OK and KO callbacks named here are both
		// empty in this class.
		enoviaLogin = adapterServices.checkAndInitAdapters(iParent, new String[]{adapterName}, this, "onAfterEnoviaInitAdaptersOK", "onAfterEnoviaInitAdaptersKO") ;
	}catch(Exception e)  {
	e.printStackTrace();
	trace.traceText("AttachmentsTab : Error in onView :"+e);
}
  trace.traceText("AttachmentsTab onView() enoviaLogin " + enoviaLogin) ;
	if (enoviaLogin)
	{
    trace.traceText("AttachmentsTab onView() enoviaLogin " + enoviaLogin) ;
                    
    CATMessageCatalog catalog = _session.getMessageCatalog();
    String strToBeDisplayed     = "";
    HashMap map = new HashMap();
		// More than one selected row shows a status message and stops; zero or one row goes on.
		String [] selectdId = ManTable.getSelectedKeys();      
    if(selectdId !=null && selectdId.length > 1 )
    {  
	    trace.traceText(" more then one item selected"+selectdId.length);
      strToBeDisplayed = catalog.get("CESAttach", "isMultipleRowsSelectedForView");
      LCAJDialogUtils.showStatusMessage(iParent,  new Message(strToBeDisplayed,
      			                                 0));
      return;
    }
    // Fills map with the document ids of the selected row and returns the part type; null shows a
    // "select a row" message, and the map check below then decides whether to go on.
    String partType  = SDMUtil.parseDocumentID(_session,acc_results,ManTable.getSelectedKeys(),map);
    if (partType == null) 
    {
        strToBeDisplayed = catalog.get("CESAttach", "isRowSelectedForThisOperation");
        LCAJDialogUtils.showStatusMessage(iParent,  new Message(strToBeDisplayed, 0));
    }
    
    // Continues only when at least one document id was found.
    if (map !=null && map.size() >0)
    {
            trace.traceText("onView:: doc id :: " + map);

            try {

                HashMap paramMap = new HashMap();
                paramMap.put("CATSESSION_OBJ", _session);
				// The dialog is stored on the session before the lookup, and the session is also
				// passed in paramMap.
				_session.setVolatileProperty("ActiveDialog",iParent);
                // The factory picks the part implementation by the resolved part type, which then
                // resolves the document attachment to a PortalUID.
                PortalUID portalUID = PLMAbstractionFactory.getPLMPartImpl(_session, partType).getDocumentAttachment(map, paramMap);
                
                trace.traceText("PortalUID of DOCUMENT = "+ portalUID);

                trace.traceText("Inside onView...After processENOVIAQuery" + portalUID);
                if (portalUID != null) {
                    trace.traceText("Inside onView...11 " + portalUID);
                    // The PortalUID is set on the session before the properties dialog is stacked,
                    // so it is already there when that dialog opens.
                    _session.setVolatileProperty("PortalUID", portalUID);
				    CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iParent);
				    docMgr.stack("pprObjectProperties", iParent.getName());
				 } else {
                    // A null UID means no document was found, so the user sees the
                    // isDocumentExists message instead.
                    strToBeDisplayed = catalog.get("CESAttach", "isDocumentExists");
                    LCAJDialogUtils.showStatusMessage(iParent,  new Message(strToBeDisplayed,
                                                         0));
                }

            }
            catch (Exception e) {
                // Lookup failures are only traced, so the user sees no message for them.
                trace.traceException("SDMLaunchEV5Command", e);
            }
       }
    }
}
public void onAfterEnoviaInitAdaptersOK(String []adapterNames)
{
}
public void onAfterEnoviaInitAdaptersKO(String []adapterNames, CATPPRCtrlError iError)
{
}


}
