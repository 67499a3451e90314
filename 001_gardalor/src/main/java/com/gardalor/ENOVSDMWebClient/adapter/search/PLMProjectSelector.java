/*
 * Dialog that lets the user pick one or more PLM projects and stores the picked names in the
 * session property PLM_PROJECT_ACCESS_LIST. onCreate clears that property, then builds a titled
 * web-part frame, the project table and the SAVE and CANCEL buttons. drawProjectsTable fills the
 * table: it gets XML from execQuery, stops on an error message, and passes the names from
 * parsePLMProjectXML to PLMProjectRowResult. onButtonClick turns the selected row keys back into
 * project names, stores them, and closes the dialog after a successful save or on cancel.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PLMProjectSelector extends CATUserDialog {
	    
	private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * Frame in which warning and error status messages are shown.
	 */
	public CATFrame _projAddFrame;	
	private SDMResultsTableModel myModel = null;
	private CATButton _okBtn;
	/**
	 * Holds the DOM from the latest parsePLMProjectXML call.
	 */
	private Document _document = null;
	private CATButton _cancelBtn;
	private CATTable _tblProjects;
	public CATSession _session = null;
	
	 /**
	  * Adapter name, read once per instance and sent with each web-service call.
	  */
	 String adapter = SDMPropertyManager.getString("SDMAdapter");
    
	public PLMProjectSelector(CATDialog aParentDialog, String anObjectName) {
        // The third argument matches the catalog name used for every title lookup in this dialog.
        super(aParentDialog,anObjectName,"PLMProjectSelector");
    }
	public PLMProjectSelector() {}
	    	
    public void onCreate(CATDialog iSource, CATNotification iNotification, Object iUsrData) throws Exception
    {
        _trace.traceText("in onCreate PLMProjectSelector");
        // Cleared first so that a list from an earlier selection does not remain when this dialog
        // is cancelled.
        CATSession.getCurrentSession().removeProperty("PLM_PROJECT_ACCESS_LIST");
        CATMessageCatalog catalog = iSource.getSession().getMessageCatalog();
        // iSource must be a CATFrame, or this cast throws ClassCastException.
        CATFrame frame = (CATFrame)iSource;
        
        // Create a WebPart Frame
      	CATWebPartFrame webPartFrame = new CATWebPartFrame(frame,"msgProjectSelWebPartfrm");
      	frame.setConstraints(webPartFrame, new GC(0,0,1,1,4,1));       	
      	webPartFrame.setTitle(catalog.get("PLMProjectSelector", "msgProjectSelWebPartfrm.Title"));
        // The table is drawn before the buttons exist, so on first creation _okBtn is still null
        // and drawProjectsTable's enable and disable steps are skipped.
        drawProjectsTable(iSource);
        
       CATFrame okFrame = new CATFrame(frame,"okFrame");
       frame.setConstraints(okFrame, new GC(0,2,1,1,2,0));
       // The names "SAVE" and "CANCEL" are what onButtonClick compares against, ignoring case.
       _okBtn=new CATButton(okFrame,"SAVE");
       okFrame.setConstraints(_okBtn, new GC(0,0,1,1,2,0));
       _okBtn.setTitle(catalog.get("PLMProjectSelector", "OKButton.Title"));
       // Both buttons route to this same callback, which tells them apart by name.
       _okBtn.addCallback(_okBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
       
       _cancelBtn=new CATButton(okFrame,"CANCEL");
       okFrame.setConstraints(_cancelBtn, new GC(1,0,1,1,2,0));
       _cancelBtn.setTitle(catalog.get("PLMProjectSelector", "cancelButton.Title"));
       _cancelBtn.addCallback(_cancelBtn.getButtonActivatedNotification(), this, "onButtonClick", null);
    }
    public void onButtonClick(CATDialog iSource, CATNotification iNotification, Object iUsrData) {
		boolean success = false;
		try{
			String bName= ((CATButton)iSource).getName();
			if(bName.equalsIgnoreCase("SAVE")){
				_trace.traceText("in PLMProjectSelector:: onButtonClick OK notification");				
				_tblProjects.getSelection();				
				// Each key is an object ID built by PLMProjectRowResult.getObjectID, so it carries
				// a Project parameter.
				String[] _selectedKeys= _tblProjects.getSelectedKeys();				
				String projExpr=null;
				// With null keys, meaning nothing is selected, a warning is shown and the dialog
				// stays open.
				if(_selectedKeys != null){
					Hashtable myHashtable=null;
					Iterator myIterator=null;
					int j;
					String[] _selectedList= new String[_selectedKeys.length];
					_trace.traceText("PLMProjectSelector:: onButtonClick _selectedKeys.length"+_selectedKeys.length);
					for(int i=0;i<_selectedKeys.length;i++){
						PortalUID myPortalId = PortalUID.getPortalUID(_selectedKeys[i]);
						myHashtable  = myPortalId.extractParameters();
						// This loop only traces each parameter value with a running number; it
						// does not affect the result.
						myIterator   = myHashtable.entrySet().iterator();
						j            = 1;
						while(myIterator.hasNext()){
							_trace.traceText(" "+(j++)+") "+myHashtable.get(myIterator.next()));
						}
						// Example: a key with Row=0 and Project=ProjA puts "ProjA" into
						// _selectedList[i].
						projExpr = (String) myHashtable.get("Project");
						_trace.traceText("PLMProjectSelector:: onButtonClick temp"+projExpr);
						_selectedList[i]= projExpr;
					}				
					// Stored as a String[] in the order of the selected keys.
					CATSession.getCurrentSession().setProperty("PLM_PROJECT_ACCESS_LIST", _selectedList);
					success = true;	
				}else {
					String warningMsgTxt = iSource.getSession().getMessageCatalog().get("PLMProjectSelector", "noProjectSelected.Title");
					Message warningMsg=new Message(warningMsgTxt,0);
					LCAJDialogUtils.showStatusMessage(_projAddFrame,warningMsg);
					success = false;
				}			
			}
			// A save that fails leaves the dialog stacked so the user can choose again; any other
			// button name does nothing.
			if(success || bName.equalsIgnoreCase("CANCEL")){	
				CATDocumentManager theDocumentManager = CATDocumentManager.getDocumentManager(iSource);
				if(null != theDocumentManager )
					theDocumentManager.unstack();
			}
		}catch(Exception e){
			// Exceptions are only printed and traced, and the dialog stays open.
			e.printStackTrace();
			_trace.traceText("The errror :" +e);
		}
	}
	public void drawProjectsTable(CATDialog dialog){
		_trace.traceText("in  PLMProjectSelector::drawProjectsTable");
		CATFrame frame = (CATFrame)dialog;
		CATFrame newFrame = new CATFrame(frame,"tblFrame");
		frame.setConstraints(newFrame, new GC(0,1,1,1,4,3));
	    _tblProjects = new CATTable(newFrame,"contactsAddTbl");
	    newFrame.setConstraints(_tblProjects, new GC(0,0,1,1,4,1));
	    myModel = new SDMResultsTableModel(_tblProjects);
	    // The web-service call runs synchronously while the dialog is being built.
	    String projectListXML = execQuery(CATSession.getCurrentSession());
	    String errorMessage = ItemXmlServiceUtil.getErrorMessage(projectListXML);
	    _trace.traceText("PLMProjectSelector:: drawProjectsTable errorMessage"+errorMessage);
		// An error message in the reply stops the table from being filled and disables OK if the
		// button already exists.
		if(null != errorMessage)
		{
			Message msg = new Message(errorMessage, 0);
			LCAJDialogUtils.showStatusMessage(_projAddFrame, msg);
			if(null != _okBtn)
				_okBtn.setEnable(false);
			return;
		}
		else	
		{
			if(null != _okBtn)
				_okBtn.setEnable(true);
		}
	    try{
		    PPRAttributesDefinition colDefs = new PPRAttributesDefinition();	     	
		    PPRAttributeDefinition colDef1 = new PPRAttributeDefinition(new PPRNLSString("Projects"), 0);
            colDefs.add(colDef1);
            ArrayList projectsList = parsePLMProjectXML(projectListXML);
	    	PLMProjectRowResult results = new PLMProjectRowResult(projectsList);
	    	
	    	// The model gets one column, "Projects", with one row per project name.
	    	myModel.init(colDefs, results);
	    	_tblProjects.setKeyModel(myModel);
	    	_tblProjects.setSelectionMode(1);
	    	// Multiple selection lets several projects be saved in one click.
	    	_tblProjects.setMultipleSelection(true);
	    }catch(Exception e){
	  	  // Errors from parsing or the model are only printed, and the dialog still opens.
	  	  e.printStackTrace();
	    }
	}
	/**
	    * parses the input XML  that contain the information of PLMproject
	   */
	 public ArrayList parsePLMProjectXML(String errMsg)
	  {
		  	// Collects the text of the first child of every PLMProjectName element anywhere under
		  	// the root, in document order. Example: two elements holding ProjA and ProjB give
		  	// ["ProjA", "ProjB"].
		  	ArrayList projectsList = new ArrayList();
	    	_document = SDMWebServiceUtil.parseXml(errMsg);
	    	Element rootEle = _document.getDocumentElement();
	    	NodeList plmProjectLists = rootEle.getElementsByTagName("PLMProjectList");
	    	int PlmProjectListLength = plmProjectLists.getLength();
	    	NodeList plmProjectNames = rootEle.getElementsByTagName("PLMProjectName");
	    	for (int pos = 0; pos < plmProjectNames.getLength(); pos++) 
	    	{    
	    		Element plmProjectName = (Element)plmProjectNames.item(pos);
	    		// An empty PLMProjectName element has no child, so the next line throws
	    		// NullPointerException.
	    		Node txtFirstNode = plmProjectName.getFirstChild();
	    		_trace.traceText(txtFirstNode.getNodeValue());
	    		projectsList.add(txtFirstNode.getNodeValue());
	    		_trace.traceText(txtFirstNode.getNodeName());
	    	}
	    	return projectsList;
	  }
	 /**
	    * Calls the SDM web service for the PLM project access list.
	    * @param session
	    * @return the returned XML, or null on failure
	   */
	   public String execQuery(CATSession session){		   
		   Document document = null;
		   String strUrl = "";
		    try
		    {  	
		    	// A missing STATE session property makes toString throw; the catch below then
		    	// returns null.
		    	Parameter[] params=
		    		 new Parameter[]{
		                 new Parameter("STATE",session.getProperty("STATE").toString()),
		                 new Parameter("EVENT","initPLMProjectAccess"),
		                 new Parameter("page","PLMProjectAccessPage"),
		                 new Parameter("invokedComponent","CESGenericUtilComponent")
		             };
			    // executeService's reply is returned unchanged as the XML string.
			    strUrl = SDMWebServiceUtil.executeService(session, adapter,params);
		        _trace.traceText("PLM Edit  Profile : After ExecQuery, xml = " + strUrl);
		    }catch (Exception ex) { ex.printStackTrace(); return null; }    
		    return strUrl;
		  }
}
