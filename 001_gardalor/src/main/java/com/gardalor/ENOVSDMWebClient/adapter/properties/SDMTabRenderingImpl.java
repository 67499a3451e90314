/*
 * Builds the list of property tabs for an item or company details view and draws a chosen tab into
 * a frame. The constructor stores the session, response document and model, picks a tab-definition
 * XML resource from the item/company flag, checks licenses, then calls setupTabs. setupTabs
 * creates each TabViewIF class named in that resource, adds the displayed ones to the parallel
 * _tabNames/_tabTitle vectors, and maps each accepted name to its object in tabList. The host then
 * reads the count and names and calls renderPropertyTab, which looks the name up in tabList. A
 * second path, processENOVIAQuery then the onAfterInitAdaptersOK callback, runs a query from
 * _criteria and fills index-aligned arrays of ids, PortalUIDs and data objects.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRQueryResultModelImpl;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMTabRenderingImpl implements PPRTabRenderingIF, TabViewIF {
	/**
	 * Holds one PPRNLSString (name, title) per displayed tab; its order is the index order used by
	 * getPropertyTabName.
	 */
	protected Vector		_tabNames				= new Vector(20);
	/**
	 * Raw tab names, kept in the same order as _tabNames.
	 */
	protected Vector		_tabTitle				= new Vector(20);
	/**
	 * Maps the tab name from the resource XML to its TabViewIF. It can also hold tabs whose
	 * isTabDisplayed returned false, and renderPropertyTab looks names up here.
	 */
	public Hashtable        tabList                = new Hashtable();

	private CATSession		_session;

	/**
	 * Static, so the current and previous result models are shared by every instance; see
	 * setResultModel.
	 */
	private static SDMResultModel	_resultModel		= null;
	private static SDMResultModel	_oldResultModel		= null;
	private boolean			_isItemTab				= true;
	protected SDMPropertiesModel	_model;

	private Document		_document		 = null;
	private PPRCriteria		_criteria		 = null;
	
	/**
	 * Filled by onAfterInitAdaptersOK, index-aligned with _portalUIDs and portalUID_str, one slot
	 * per query result.
	 */
	ENOVIDataObject[]		_dataObjs		 = null;
	private PortalUID[]		_portalUIDs		 = null;
	
	String[]					portalUID_str     = null;

	private String			_tabXMLFileName	 = null;
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	Hashtable _custoTabs = null;

	/**
	 * The fields must be assigned before setupTabs runs, because it reads _document, _session,
	 * _model and _tabXMLFileName.
	 */
	public SDMTabRenderingImpl(CATSession catSession, org.w3c.dom.Document document, SDMPropertiesModel model, boolean isItemTab) {
		trace.traceText("SDMTabRenderingImpl : Constructor");

		_session = catSession;
			this._document = document;
			this._model = model;

			this._isItemTab = isItemTab;
        	
				if(isItemTab){
					_tabXMLFileName = "itemDetailsTabs.xml";
					}
				else{
					_tabXMLFileName = "companyDetailsTabs.xml";
					}
				
					// The active portal comes from a session property and is the dialog passed to
					// the license check.
					CATDialog activePortal = (CATDialog) catSession.getProperty("Portal.ActivePortal");
						     
					String lcLicenses[] = {"SLR.prd", "SLC.prd"};
					int desiredStatus[] = {1,1};

				        // Both licenses are checked with a desired status of 1.
				        CATJDialogServices.checkLicenses(activePortal, lcLicenses, desiredStatus);
 						                                 
					setupTabs();
	}

	public void setSession(CATSession session){
		_session = session;
	}
	
	public void setDataObject(ENOVIDataObject dataObj){}

	public String getName() {		
		return "Name";
	}

	public void setName(String name) {
	}

	public void setMessageCatalog(String catalog) {
	}

	public String getTitle() {
		return "title";
	}

	public void renderTab(CATFrame parent) {
		
	}

	public void setSDMPropertiesModel(SDMPropertiesModel model) {
	}

	public boolean isTabDisplayed() {
		return true;
	}
	
	/**
	 * Returns the number of displayed tabs, or 0 if any step throws. Entries added before the
	 * exception stay in _tabNames and tabList, so getPropertyTabCount can then differ from the
	 * value returned here.
	 */
	protected int setupTabs(){
		trace.traceText("SDMTabRenderingImpl : setupTabs Method");
		try { 				
			trace.traceText("setupTabs _isItemTab ="+_isItemTab);
			// Item tabs are filtered against the names listed in the response document. Company
			// tabs take every entry in the resource.
			if(_isItemTab){
				ArrayList tabNames = new ArrayList();	
					//get the list of Tabs to be displayed from the response xml
					if(_document != null){
						Element docElement = _document.getDocumentElement();
						if(docElement != null){
							// getElementsByTagName matches Tab elements at any depth under the
							// root. A Tab without a Name attribute adds an empty string, which
							// matches no resource name.
							NodeList tabList = docElement.getElementsByTagName("Tab"); 
							if(tabList != null){
								for(int i = 0; i < tabList.getLength();i++){
									Element tab = (Element)tabList.item(i);
									String tabName = tab.getAttribute("Name");
									trace.traceText("Tab Name = "+tabName);

									tabNames.add(tabName);									
								}
							}
						}
					}

				
				// A null root adds no tabs, so the count stays 0 and the permission message below
				// is shown.
				CATXMLNode dataRoot = LCAJDialogUtils.getXmlData("resources/views/tabs/" + _tabXMLFileName, _session);
				if (dataRoot != null){
					Enumeration e = dataRoot.getChildren();
					String tabName = null;
					String className = null;
					TabViewIF tabObj = null;
					trace.traceText("SDMTabRenderingImpl : List of Valid Tabs");
					while (e.hasMoreElements()) {
						CATXMLNode xmlNode = (CATXMLNode)e.nextElement();
						className = xmlNode.getAttributeValue("class");
						tabName = xmlNode.getAttributeValue("name");
						
						// Create an instance of the class
						tabObj = (TabViewIF)Class.forName(className).newInstance();												
						// Session and model are set before isTabDisplayed and getTitle, because
						// tabs such as SpecificationsTab read the session in getTitle.
						tabObj.setSession(_session);
						tabObj.setSDMPropertiesModel(_model);

						boolean isTabExist = false;
						// Matching ignores case and is repeated for each listed name. If the
						// document lists "Specs" and "SPECS", a resource tab named "specs" is
						// added twice to _tabNames.
						for(int i = 0; i < tabNames.size();i++){
							if(tabName.equalsIgnoreCase((String)tabNames.get(i))){
								isTabExist = true;
								 // The Alternates tab name is read from the message catalog. That
								 // tab is kept only when a cached SLR.prd license is found.
								 if(tabName.equalsIgnoreCase(_session.getMessageCatalog().get("SDMItemDetails","Tabs.Alternates"))){									
									if(SDMUtil.checkCachedLicense(_session,"SLR.prd"))
										isTabExist = true;
									else 
										isTabExist = false;								
								}
								if(isTabExist){
								// isTabDisplayed only controls the visible list; an accepted tab
								// is still stored in tabList.
								if(tabObj.isTabDisplayed()){
									_tabNames.add(new PPRNLSString(tabName, tabObj.getTitle()));
									_tabTitle.add(tabName);
								}
								tabList.put(tabName,tabObj);
							  }
							}
						}
					}
				}	
				
				// Only the text from the last colon onward is kept, colon included. For example,
				// "ERR:Item locked" becomes ":Item locked".
				String errorMessage = ItemXmlServiceUtil.getErrorMessage(_document);
				String statusMessage =null;
				if(errorMessage != null && errorMessage.lastIndexOf(":") != -1)
					errorMessage = errorMessage.substring(errorMessage.lastIndexOf(":"));
				// A server error message takes precedence. The permission-disabled message appears
				// only when there is no error and no tab was displayed.
				if(null != errorMessage){
					trace.traceText("errorMessage = "+errorMessage);
					Message msg = new Message(errorMessage,4);
					LCAJDialogUtils.showStatusMessage((CATDialog) _session.getProperty("Portal.ActivePortal"),msg);
				}
				else if(_tabNames.size()==0)
				{
					//permission disabled
					statusMessage = _session.getMessageCatalog().get("SDMItemDetails","Permission.Disabled.Message");
					
					Message msg = new Message(statusMessage,0);
					LCAJDialogUtils.showStatusMessage((CATDialog) _session.getProperty("Portal.ActivePortal"),msg);
				}
				return _tabNames.size();			
			}
			else{
				CATXMLNode dataRoot = LCAJDialogUtils.getXmlData("resources/views/tabs/" + _tabXMLFileName, _session);
				if (dataRoot != null){
					Enumeration e = dataRoot.getChildren();
					String tabName = null;
					String className = null;
					TabViewIF tabObj = null;
					trace.traceText("SDMTabRenderingImpl : List of Valid Tabs");
					while (e.hasMoreElements()) {
						CATXMLNode xmlNode = (CATXMLNode)e.nextElement();
						className = xmlNode.getAttributeValue("class");
						tabName = xmlNode.getAttributeValue("name");
						
						// Create an instance of the class
						tabObj = (TabViewIF)Class.forName(className).newInstance();												
						tabObj.setSession(_session);
						tabObj.setSDMPropertiesModel(_model);
						// Company tabs have no name filter or license check; isTabDisplayed alone
						// decides visibility.
						if(tabObj.isTabDisplayed()){
							_tabNames.add(new PPRNLSString(tabName, tabObj.getTitle()));
							_tabTitle.add(tabName);
							trace.traceText("SDMTabRenderingImpl : TabName : "+tabName);
						}
						tabList.put(tabName, tabObj);
					}
				}
				return _tabNames.size();
			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}
		return 0;	
	}

	public int getPropertyTabCount() {
		trace.traceText("SDMTabRenderingImpl : method : getPropertyTabCount");
		trace.traceText("SDMTabRenderingImpl : Total No. of Tabs : "+_tabNames.size());
		return _tabNames.size();
	}

	/**
	 * iTab must be between 0 and getPropertyTabCount()-1. Otherwise Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public PPRNLSStringIF getPropertyTabName(int iTab) {
		trace.traceText("SDMTabRenderingImpl : method : getPropertyTabName");
		return (PPRNLSStringIF)_tabNames.elementAt(iTab);
	}

	/**
	 * The page is cleared and a fresh frame is placed at grid cell 0,0 before the tab draws into
	 * it. A name that is not a tabList key (a case-sensitive lookup) throws inside the try,
	 * leaving only the empty frame.
	 */
	public void renderPropertyTab(String propertyTabName, CATFrame tabPage) {	
		trace.traceText("SDMTabRenderingImpl : method renderPropertyTab");
		trace.traceText("TAB : "+propertyTabName);
		LCAJDialogUtils.removeAllKids(tabPage);
		try {
			CATFrame propPage = new CATFrame(tabPage, "SDMTabFrame");
			tabPage.setConstraints(propPage, new GC(0, 0, 1, 1, 4, 1));
			((TabViewIF)tabList.get(propertyTabName)).renderTab(propPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected PortalUID[] processENOVIAQuery(CATFrame mainFrame){
		trace.traceText("SDMTabRenderingImpl::processENOVIAQuery");
							trace.traceText("processENOVIAQuery");
				 			AdapterServices adapterServices = new AdapterServices();					
							// Builds a single PortalUID from the criteria's adapter, environment
							// and type, with an empty id.
							PortalUID pUID = PortalUID.getPortalUID(_criteria.getAdapter(), _criteria.getEnvironment(), "", _criteria.getTypeName());
							PortalUID[] pUIDs = new PortalUID[1];
							pUIDs[0] = pUID;
							
							/*******************************************************************
				 			Inits the adapters if needed, then invokes the callback
				 			"onAfterInitAdaptersOK" or "onAfterInitAdaptersKO".
				 			*******************************************************************/
					 		adapterServices.checkAndInitAdapters(mainFrame, pUIDs, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
					return pUIDs;
	}
	/*******************************************************************
	 * This callback is called once the init of the adapters is done
	 * and has succeeded.
	 ********************************************************************/
	public void onAfterInitAdaptersOK(PortalUID[] uids){
		trace.traceText("SDMTabRenderingImpl::onAfterInitAdaptersOK");
		trace.traceText("onAfterInitAdaptersOK");
			
			try {
				PPRQueryResultModelIF queryResultModel = new PPRQueryResultModelImpl();
				int queryObjCount = queryResultModel.getQueryObjectsCount(_session, _criteria);
				PPRQueryObjectsIF queryObjects = queryResultModel.getQueryObjects(_session, _criteria, 0, queryObjCount);
				_dataObjs = new ENOVIDataObject[queryObjCount];
				_portalUIDs = new PortalUID[queryObjCount];
				portalUID_str =  new String[queryObjCount];
				
				for (int i=0; i < queryObjCount; i++) {
					String ObjectID = queryObjects.getObjectID(i);
					trace.traceText("UUID is "+ObjectID);
					portalUID_str[i]= ObjectID;
					
					// Each object id string is converted to a PortalUID and wrapped in a data
					// object bound to the session.
					_portalUIDs[i] = PortalUIDServices.convertToUID(ObjectID);
					ENOVPortalUIDDataObject dataObj = new ENOVPortalUIDDataObject(_portalUIDs[i], _session);
					_dataObjs[i] = dataObj;
				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}		 			
	}
	/*******************************************************************
	 * This callback is called once the init of the adapters is done
	 * but has failed.
	 ********************************************************************/

	public void onAfterInitAdaptersKO(PortalUID[] uids, CATPPRCtrlError error){
		
	}

	/**
	 * The previous model is kept only when the current one is non-null. Setting A, then B, then
	 * null, then C leaves _oldResultModel as B. Both fields are static, so this affects every
	 * instance.
	 */
	public void setResultModel(SDMResultModel resultModel) {
		trace.traceText("SDMTabRenderingImpl::setResultModel");
		if(_resultModel != null)
			_oldResultModel = _resultModel;
		_resultModel = resultModel;
	}


}
