/*
 * Drives the company edit dialog through public callbacks that build the tab page, switch tabs,
 * draw the header and open a properties view. onCreateTabPage must run first: it reads the
 * PortalUID from the PORTALUID volatile session property, keeps its RowObjectId as objectId and
 * loads the company XML that onCreateHeader later draws as label and value pairs. Each tab
 * activation reloads that XML with a load event and hands the selected tab's frame to a new
 * controller chosen by the tab's name.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainController extends CATUserDialog {
	 public CATWebPartFrame _webpartheaderframe;
	 public CATFrame _headerframe;
	public CATFrame leftFrame;
    public  CATFrame _generalFrame;
    public  CATFrame _addressesFrame ;
    public  CATFrame _contactsFrame ;
    public  CATFrame _hierarchyFrame;
    public  CATFrame _tpFrame ;
    public  CATFrame _notesFrame;
    public CATFrame _attachmentsFrame;
    public  CATTabPage _tabPage;
    public String objectId="";
    /**
     * One static monitor shared by every instance, writing to the SDMLog trace.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Set by onCreateTabPage and reused by showProperties; it stays null until onCreateTabPage has
     * run.
     */
    PortalUID pUID; 
    private  Document _xmlDoc=null;
	/**
	 * This is the constructor for the current class
	 */
	public MainController(CATDialog iParent, String iId) 
	{
		super(iParent, iId, "MainController");
	}
	public MainController(){}
	/**
	 * This function creates tab page and assigns it in callback
	 * @param dlg Reference of the dialog.
	 * @param panotif Reference to the notification object that raised the event
	 * @param arg0
	 */
	public void onCreateTabPage(CATDialog dlg, CATNotification panotif, Object arg0)
	{
	  _trace.traceText("Inside the onCreateTabPage");
	  // Read under the key PORTALUID, while showProperties writes it back under PortalUID, so the
	  // two keys differ in case.
	  pUID = (PortalUID) dlg.getSession().getVolatileProperty("PORTALUID");
	  Hashtable tParam = pUID.extractParameters();
	  this.objectId = (String)tParam.get("RowObjectId");
	  _trace.traceText("Row obj id : "+ this.objectId);
	 // XML Response for the edit event is parsed here
	 _xmlDoc=  SDMWebServiceUtil.parseXml(this.getEditXML(dlg.getSession()));
	  CATTabPage lTabPage = (CATTabPage) dlg;
	  // Forcing the General selection makes the check below true, so the General controller is
	  // built at once from the parsed document.
	  lTabPage.setSelection("General");
        _trace.traceText("The tab page:selected "+ lTabPage.getSelection());//debugging
        if ( lTabPage.getSelection().equals("General") ) {
            //Cast the child dialog
             CATFrame __generalFrame  = (CATFrame)dlg.getChild("General");
             GeneralTabController generalCtlr = new GeneralTabController(__generalFrame, _xmlDoc, objectId);
        }
	}
	public void showProperties(CATDialog dlg, CATNotification panotif, Object arg0){
	String widget = (String) dlg.getSession().getProperty("WIDGET");
	_trace.traceText("WIDGET:" + widget);
	// The properties view opens only when the session property WIDGET equals Properties exactly;
	// null or any other value does nothing.
	if (widget != null && widget.equals("Properties")){
		dlg.getSession().setVolatileProperty("PortalUID", pUID);
		// stackReplace puts pprObjectProperties in place of this dialog's document, and that
		// document can read the row through the PortalUID volatile property set just above.
		CATDocumentManager.getDocumentManager(dlg).stackReplace( "pprObjectProperties", dlg.getName());
	}}

    public void onTabActivate(CATDialog dlg, CATNotification panotif, Object arg0)
    {
    	_trace.traceText("Inside onTabActivate ");
    	CATTabPage lTabPage = (CATTabPage) dlg;
    	_trace.traceText("The tab page:selected "+ lTabPage.getSelection());
    	// The load XML is fetched on every activation but only parsed when General is selected.
    	String xmlRespone=getEditXML(dlg.getSession());
        // Each branch compares the selected tab's name with a child frame name, so tab names and
        // child names must match for a controller to be built.
        if ( lTabPage.getSelection().equals("General") ) {
            //Cast the child dialog
        	Document generalDoc = SDMWebServiceUtil.parseXml(xmlRespone);
        	 CATFrame __generalFrame  = (CATFrame)dlg.getChild("General");
             GeneralTabController generalCtlr = new GeneralTabController(__generalFrame, generalDoc, objectId);
        }
        if ( lTabPage.getSelection().equals("Addresses") ) {
           //Cast the child dialog
           CATFrame _addressesFrame = (CATFrame)dlg.getChild("Addresses");
           AddressesTabController addrCntrl = new AddressesTabController(_addressesFrame);
        
        }
        if ( lTabPage.getSelection().equals("Contacts") ) {
            //Cast the child dialog
            CATFrame _contactsFrame = (CATFrame)dlg.getChild("Contacts");
           ContactsTabController contactCntrl = new ContactsTabController(_contactsFrame);
        }
        if ( lTabPage.getSelection().equals("Hierarchy") ) {
        	//Cast the child dialog
            CATFrame _hierarchyFrame = (CATFrame)dlg.getChild("Hierarchy");
            // The controller is not kept; its constructor draws the tab contents into the frame.
            new HierarchyTabController(_hierarchyFrame);
             
         }
        if ( lTabPage.getSelection().equals("TradingPartners") ) {
        	//Cast the child dialog
        	CATFrame _tpFrame  = (CATFrame)dlg.getChild("TradingPartners");
            new TradingPartnersTabController(_tpFrame);
            
        }
        if ( lTabPage.getSelection().equals("Attachments") ) {
        	//Cast the child dialog
        	CATFrame _attachmentsFrame = (CATFrame)dlg.getChild("Attachments");
           // Only the General and Attachments controllers receive objectId; the others get just
           // their frame.
           AttachmentsTabController attchCntrl = new AttachmentsTabController(_attachmentsFrame, this.objectId);
            
        }
        if ( lTabPage.getSelection().equals("Notes") ) {
        	//Cast the child dialog
        	CATFrame _notesFrame  = (CATFrame)dlg.getChild("Notes");
            new NotesTabController(_notesFrame);
            
        }  
    
    }
    public void onCreateHeader(CATDialog dlg, CATNotification panotif, Object arg0)throws Exception
    {
        _trace.traceText("In on onCreateHeader of MainController");
        // The title is a fixed English string rather than a message catalog entry.
        _webpartheaderframe.setTitle("Edit Company");
        // _xmlDoc is set by onCreateTabPage; it is null when the company could not be loaded.
        if (_xmlDoc != null)
            this.drawHeader(_xmlDoc);
    }
    public String getEditXML(CATSession session){
		_trace.traceText("MainController::getEditXML");
		_trace.traceText("objectId : "+ objectId);
		String xml = null;
		Parameter[] params=null;
		//Set default parameter value	
			params=new Parameter[] { new Parameter("page","CompanyEditPage"),
									new Parameter("EVENT","load"),
									new Parameter("ORG_OBJID",objectId),
                                    new Parameter("STATE","1")};  	
		try {
			xml = SDMWebServiceUtil.executeService(session,SDMPropertyManager.getString("SDMAdapter"), params);
	        _trace.traceText("MainController:: getEditXML XMLresult:"+xml);
			return xml;
		} catch (CATServiceException e) {
			LCAJDialogUtils.showStatusMessage(this, new Message(e.getMessage(), 2));
			return null;
		}
	
    }
    public  void drawHeader(Document _xmlDoc)
    {
    	_trace.traceText("MainController::drawHeader");
        // getElementsByTagName finds HeaderInfo elements at any depth under the root, not only
        // direct children.
        NodeList prtyNodes = _xmlDoc.getDocumentElement().getElementsByTagName("HeaderInfo");
		int lnPrtyNodes = prtyNodes.getLength(); 
   
		// A new leftFrame is created on each call, placed inside _headerframe.
		leftFrame = new CATFrame(_headerframe, "leftFrame");
		_headerframe.setConstraints(leftFrame, new GC(0,0,1,1,1,0));

		//Create labels and values
		for(int i=0; i<lnPrtyNodes; i++) {
	    	NodeList prtyList = ((Element) prtyNodes.item(i)).getElementsByTagName("XDProperty");
	    	int nPrtyList = prtyList.getLength();
	    	for (int j=0; j<nPrtyList; j++) {
	        	Element prtyNode = (Element) prtyList.item(j);
	        	String label = prtyNode.getAttribute("label");
	        	String value = prtyNode.getAttribute("value");	            
	            _trace.traceText("The label :"+label);
	        	_trace.traceText("The value :"+value);
	            // Row index and widget names come from j alone: the third XDProperty becomes
	            // Label2 with its label plus " :" in column 0 and Value2 with its value in column
	            // 1, both in row 2.
	            CATLabel lbl = new CATLabel(leftFrame,"Label"+j,3);lbl.setTitle(label+" :");
	            leftFrame.setConstraints(lbl, new GC(0,j,1,1,1,0));
	        	CATLabel val = new CATLabel(leftFrame,"Value"+j);val.setTitle(value);
	        	leftFrame.setConstraints(val, new GC(1,j,1,1,1,0));
	        }
		}
    }
}
