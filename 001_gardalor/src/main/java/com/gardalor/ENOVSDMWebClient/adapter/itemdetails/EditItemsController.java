/*
 * Drives a dialog that shows one object's attributes, property tabs and two command toolbars for
 * editing. onStart finds the object's portal UID in the controller parameters or in volatile
 * session properties, subscribes to update notifications for that object, and asks the adapter
 * services to initialize the object's adapter. Only the OK callback goes on to buildUI, which
 * fills the toolbars and then calls buildAttributeUI to render the attributes and the first
 * property tab. The other tabs are rendered when onTabActivated runs, and an object-updated
 * notification drops the tab model and rebuilds the view through updateUI. _portalUID and
 * _tabModel are the state these steps read and replace.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBJdialog.dialog.CATResizeLabel;
import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.favorites.FavoritesUIDManager;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.dassault_systemes.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.PPRNBregistry.services.type.PPRTypeBasedHelpURIServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.catjdialog.CATToolbarCommandNotification;
import com.dassault_systemes.catjdialog.CATWebLink;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.model.PPRCommandMenuModel;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;

import java.util.Enumeration;

public class EditItemsController extends LCABaseController implements PPRWidgetDialogContextIF
{
	/**
	 * Shared trace monitor for the class; most methods log their entry to it.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

    public EditItemsController()
    {
		_trace.traceText("EditItemsController::EditItemsController");
    }

	public CATDialogBox     _dialogBox; //need this to show closebutton
	public CATFrame         _attrFrame;
	public CATTabPage       _tabPage;
	public CATToolbar       _objviewToolbar;
	public CATToolbar       _objectToolbar;
	public CATResizeLabel   _resizeLabelObject = null;
    public CATWebLink       _help = null;
	public CATLabel         _labelObject = null;
	/**
	 * Created in buildUI; buildAttributeUI refreshes it with the current UID only while the object
	 * toolbar still has a model.
	 */
	protected ActionMenuModel  _menuModel = null;
	/**
	 * Cached on the first successful build and reused after that; onObjectUpdated sets it back to
	 * null so the next build fetches a fresh model.
	 */
	protected PPRTabRenderingIF _tabModel = null;
        
	/**
	 * UID of the object shown. It can be replaced by the favorites original, by the UID the valid
	 * object reports, or by the UID carried in an update notification.
	 */
	protected PortalUID 		_portalUID = null;

	/**
	 * Registered in onStart for this object's updates and removed in onDestroy; it stays null when
	 * no object was resolved.
	 */
	protected LCAObjectUpdatedNotification _updateNotif;

	public void onStart(CATDialog dialog, CATNotification notification, Object cmdContext)
	{
		// Runs the base creation step before anything reads _session or the widgets.
		super.onCreate(dialog, notification, cmdContext);
		_trace.traceText("in oncreate odedititemcontroller");
		// getCloseButtonVisibility always returns false, so the Close button is hidden.
		boolean isCloseVisible = getCloseButtonVisibility(_session);
		LCAJDialogUtils.setButtonVisible( _dialogBox, "Close" , isCloseVisible);
		_trace.traceText("in oncreate");
		// The key holding the UID can be set through the PortalUIDParmName parameter and defaults
		// to PortalUID. Example: with PortalUIDParmName set to P0, the UID is looked up under P0,
		// first in the parameters and then in the session's volatile properties.
		String puidParmName = (String)getParameter("PortalUIDParmName");
		if (puidParmName==null) puidParmName = "PortalUID";
		//get the portalUID from the controller parameters
		_portalUID = (PortalUID)getParameter(puidParmName);

		//If PortalUID NULL, Get the UID from session
		
		if (_portalUID==null) {
		   // Falls back to the volatile session property under the same key when no controller
		   // parameter carries the UID.
		   _portalUID=(PortalUID)_session.getVolatileProperty(puidParmName);
		}
		
		// As a last resort, a plain string under the volatile property UID is used. Both sources
		// end up as a string, so a single conversion path below handles them.
		String uid = (_portalUID!=null)?_portalUID.toString():(String)_session.getVolatileProperty("UID");

		if(uid != null)
		{  
			// Parses the string back into a PortalUID and maps a favorites UID to the object it
			// points to. A null result is treated as a deleted object.
			_portalUID = PortalUIDServices.convertToUID(uid);   

			_portalUID = FavoritesUIDManager.getOriginalPortalUID(_portalUID);

			if (_portalUID != null) {

               _updateNotif = new LCAObjectUpdatedNotification(_portalUID);
			   // onObjectUpdated receives updates for this object; onDestroy removes this same
			   // registration.
			   LCAObjectUpdatedNotification.getObjectUpdatedHookup(_session).addCallback(_updateNotif, this, "onObjectUpdated", null);

               // Adapter initialization reports back through the named methods:
               // onAfterInitAdaptersOK builds the UI and onAfterInitAdaptersKO shows an error box.
               new AdapterServices().checkAndInitAdapters( _attrFrame, new PortalUID[]{_portalUID} , this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
	        }
	        else
			{

				// A UID string resolved to no object: hide help, clear both toolbars and the icon,
				// and show a localized deleted message in the attribute frame.
				_help.setVisibility(false);

   		        _objectToolbar.setModel(null); 
				_objviewToolbar.setModel(null);

		        _resizeLabelObject.setImage(null);

		        CATLabel label = new CATLabel(_attrFrame, "DELETED");
			    _attrFrame.setConstraints(label,new GC(0,0,1,1,1,0));
                label.setTitle(_dialog.getNLS("ObjectDeleted", "Object has been deleted."));		   
                    
			}
		}
	    else
		{

			// No UID came from any source: the same cleared layout as the deleted case, with an
			// inaccessible message instead.
			_help.setVisibility(false);

   		    _objectToolbar.setModel(null); 
			_objviewToolbar.setModel(null);

		    _resizeLabelObject.setImage(null);

		    CATLabel label = new CATLabel(_attrFrame, "INACCESSIBLE");
			_attrFrame.setConstraints(label,new GC(0,0,1,1,1,0));
                label.setTitle(_dialog.getNLS("ObjectInaccessible", "Object inaccessible."));		   
                    
		}
		    // This sits outside the branches, so onDestroy runs on frame destruction whichever
		    // path was taken.
		    _attrFrame.addCallback(_attrFrame.getDestroyNotification(), this, "onDestroy", null);
	}

	/**
	 * Ignores the session and always returns false.
	 */
	private boolean getCloseButtonVisibility(CATSession session) 
	{
			
		return false;
			
	}

	/**
	 * Undoes the update registration made in onStart. When the session flag NO_ITEM_SELECTED is
	 * TRUE, it shows an empty status message and removes the flag.
	 */
	public void onDestroy(CATDialog dialog, CATNotification notification, Object cmdContext)
	{
	    _trace.traceText("EditItemsController::onDestroy");
	    try
	    {
	        if(_updateNotif!=null) {
	            LCAObjectUpdatedNotification.getObjectUpdatedHookup(_session).removeCallback(_updateNotif , this, "onObjectUpdated", null);
	            _updateNotif=null;
	        }
	        String val = (String) (_session.getProperty("NO_ITEM_SELECTED"));
	        if (null!=val && val.equals("TRUE")){
	            LCAJDialogUtils.showStatusMessage(dialog, new Message("", 0));   
	            dialog = null;
	            val = null;
	            _session.removeProperty("NO_ITEM_SELECTED");
	        }
		}
	    finally
	    {
	    }
	}

	/**
	 * Acts only when the session property WIDGET is Properties. It publishes the current UID under
	 * the volatile key PortalUID, which is the default key onStart reads, then unstacks and stacks
	 * pprObjectProperties in place of this dialog.
	 */
	public void showProperties(CATDialog dialog , CATNotification notification, Object cmdContext)
	{
		_trace.traceText("EditItemsController::showProperties");
		String widName = (String)(dialog.getSession().getProperty("WIDGET"));
		_trace.traceText("WIDGET:"+widName);
		
		if(widName !=null  && widName.equals("Properties"))
		{  
			dialog.getSession().setVolatileProperty("PortalUID", _portalUID);
			CATDocumentManager manager = CATDocumentManager.getDocumentManager(dialog);
            CATDialog activeCmd = manager.getActiveCommand();
			_trace.traceText("activeCmd = ["+activeCmd+"]");
			
            String activeXMLDlg = null;
			String activeDoc = null;
			if (activeCmd != null)
			{
			    activeXMLDlg = LCAJDialogUtils.getXMLDlgName(activeCmd);
				_trace.traceText("activeXMLDlg = ["+activeXMLDlg+"]");
				activeDoc = CATDocumentManager.getDocument(activeCmd);
				_trace.traceText("activeDoc = ["+activeDoc+"]");
			}
			manager.unstack();
			manager.stackReplace("pprObjectProperties", dialog.getName());
		}
	}

	/**
	 * Error path of adapter initialization. It wraps the error in a widget error, sets the first
	 * UID's adapter as parameter 1 when one exists, and shows an error box if the frame has a
	 * document manager. A null error shows nothing.
	 */
	public void onAfterInitAdaptersKO(PortalUID[] uids, CATPPRCtrlError error )
	{
		if ( error != null)
		{
			CATPPRWidgetError err = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error");
			if (uids!=null && uids.length>0 && uids[0]!=null) err.setParameter(1, uids[0].getAdapter());
            CATDocumentManager manager = CATDocumentManager.getDocumentManager(_attrFrame);
            if ( manager!=null ) manager.errorBox(err, "PPRNCUIAccess", 2);
		}
	}

	public void onAfterInitAdaptersOK(PortalUID[] uids)
	{
		buildUI();
	}

	/**
	 * Appends the object name, limited by the 100 argument, to the current title. It then wires
	 * both toolbars and renders the attributes.
	 */
	protected void buildUI() 
	{
		_trace.traceText("EditItemsController::buildUI");
		try
		{
		    _dialogBox.setTitle(_dialogBox.getTitle() + ": " + LCAJPortalUtils.getObjectName(_session, _portalUID, 100));
		    _trace.traceText("Dialog Title: " +  _dialogBox.getTitle() + ": " + LCAJPortalUtils.getObjectName(_session, _portalUID, 100));
		    PPRCommandMenuModel commandModel = new PPRCommandMenuModel(_portalUID, _session);
		    _objviewToolbar.setModel(commandModel);
		    // The command model is passed as callback data so onObjViewCmd can look up the pressed
		    // command in it.
		    _objviewToolbar.addCallback(_objviewToolbar.getCommandNotification(), this, "onObjViewCmd", commandModel);
		    /*
		     *  build the actions menu  and attach the menu model
		     */
		    _menuModel = new ActionMenuModel(_objectToolbar, this);
		    _menuModel.showAllCommandsInToolbar(true);
		    _menuModel.setObjectUID(_session, _portalUID);
		    _objectToolbar.setModel(_menuModel);
		    // Runs after the menu model is attached, because buildAttributeUI refreshes _menuModel
		    // only when the object toolbar has a model.
		    buildAttributeUI();   
		}
		finally
		{
		}
	}

	/**
	 * Fetches the object through the adapter's query result model. It renders either the property
	 * tabs with FOCAL_DATA attributes or, when there are no tabs, the READ attributes. A missing
	 * or invalid object switches the frame to the deleted message. An access error from getObject
	 * is swallowed and leaves object null, which leads to that same message; other access errors
	 * show an error box.
	 */
	protected void buildAttributeUI()
	{
		_trace.traceText("EditItemsController::buildAttributeUI");
		try
		{
			try
			{
				PPRObjectNameModelIF objectNameModel = null;
				PPRAttributesDefinitionIF attrDef = null;
				PPRQueryResultModelIF result = null;
				PPRObjectIconModelIF iconModel = null;
				PPRObjectModelIF object = null;
				objectNameModel = PPRObjectNameServices.getObjectNameModel(_session, _portalUID.getAdapter());
				
				// The icon and tooltip are set only when the resize label exists; the icon depends
				// on the object's state for the current UID.
				if (_resizeLabelObject != null)
				{
			        iconModel = PPRObjectIconServices.getObjectIconModel(_session, _portalUID.getAdapter());
				    if (iconModel != null)
				    {
				        _resizeLabelObject.setImage(iconModel.getObjectStateBasedIconName(_session, _portalUID, 0));
					 
				    	if(objectNameModel!=null) _resizeLabelObject.setTooltip(objectNameModel.getTypeName(_session, _portalUID));
	    			}
				}

				result = PPRQueryServices.getQueryResultModel(_session, _portalUID.getAdapter());
				if (result != null)
				{
					try{
						// Sets the session flag IS_EDIT to TRUE before the object is fetched.
						_session.setProperty("IS_EDIT", "TRUE");
						object = result.getObject(_session, _portalUID.toString());
						// The tab model is fetched only when none is cached.
						if (_tabModel == null && object!= null)
						{
							_tabModel = object.getTabRendering(_session);
						}
					}
					catch (CATPPRAccessError ae) {}
				}
				if ((object!= null) && object.isObjectValid())
				{

					// Adopts the UID the object reports, so the menu, help and later title lookups
					// use it rather than the one passed in.
					_portalUID = object.getPortalUID();

		 			// Example: a model with 3 property tabs shows the tab page, renders those tabs
		 			// and uses FOCAL_DATA attributes; a count of 0 hides the tab page and uses
		 			// READ attributes.
		 			if (_tabModel != null && _tabModel.getPropertyTabCount()!=0)
			        {
				        attrDef = object.getAttributesDefinition(_session , 	"FOCAL_DATA"); 
	       				_tabPage.setVisibility(true);
		    	        renderTabPages(_tabModel);
			        }
	  			    else
	  			    {
					    attrDef = object.getAttributesDefinition(_session, "READ");
	                    _tabPage.setVisibility(false);
	                 }

	                 PPRAttrLayoutUtils.renderAttrsInFrame( _session, object, attrDef, _attrFrame );
		             // When there are no attributes to show, the object name is shown as the label
		             // title instead.
		             if (attrDef.getAttributesCount()==0)
		             {
	  				    if ( objectNameModel != null )
		    			{
			    			_resizeLabelObject.setTitle(objectNameModel.getObjectName(_session,_portalUID));
	    				}

		             }
			         // The object toolbar model is null after the deleted and inaccessible paths,
			         // so the menu is refreshed only while it is still attached.
			         if ( _objectToolbar.getModel() != null)
		             {
			             _menuModel.setObjectUID(_session,_portalUID);
	        	    }

	                if(_help!=null)
	                {
				
			            // Update the URL to the type related one
			            String helpURL  = PPRTypeBasedHelpURIServices.getTypeBasedHelpURL( _session, 	_portalUID);
            			
			            // A null or empty URL hides the help link. Otherwise the link gets the
			            // type's URL, a fixed icon, a localized tooltip and the Help target.
			            if (helpURL != null && helpURL.length() > 0) {
    			            _help.setVisibility(true);
			                _help.setURL( helpURL );
			                _help.setImage("icons/small/I_CMD_JDGHelp.gif");
			                _help.setTitle(null);
			                _help.setTooltip(_dialogBox.getNLS("helptooltip","Help"));  
			                _help.setTarget("Help");   
	        		   	} 
			            else _help.setVisibility(false);
				          
			        }

              	}
				else
			    {
          			// The object is missing or invalid: clear both toolbars and every child of the
          			// frame, then show the localized deleted message.
          			_objectToolbar.setModel(null ); 
					_objviewToolbar.setModel(null);
					LCAJDialogUtils.removeAllKids(_attrFrame); 
					CATLabel label= new CATLabel(_attrFrame, "DELETED");
					_attrFrame.setConstraints(label,new GC(0,0,1,1,1,0));
                    label.setTitle(_dialog.getNLS("ObjectDeleted", "Object has been deleted."));		   
                    if (_help!=null) 		 _help.setVisibility(false);

               	}

	        }
			catch (CATPPRAccessError ae )
			{
				// Access errors raised outside the inner catch are logged and shown in an error
				// box when the dialog has a document manager.
				ae.printStackTrace();
                        
                                CATDocumentManager manager = CATDocumentManager.getDocumentManager(_dialogBox);
                                if ( manager!=null ) manager.errorBox(ae, "PPRNCUIAccess", 2);
			}
		}
		finally
		{
		}
	}

	/**
	 * Rebuilds after an update. Tabs are removed from the last index down, so each index is still
	 * valid when it is removed; with 3 tabs it removes 2, 1 and then 0. The frame is emptied and
	 * the attributes are rendered again. The title is rebuilt from the localized Title rather than
	 * appended to the current one as in buildUI.
	 */
	protected void updateUI() 
	{
		_trace.traceText("EditItemsController::updateUI");
		try
		{
			int count = _tabPage.getTabCount();
		    
			for (; count > 0; count--)
			{
				_tabPage.removeAndDestroyTabAt(count - 1);
			}
			LCAJDialogUtils.removeAllKids(_attrFrame);
			buildAttributeUI();
			_dialogBox.setTitle(_dialogBox.getNLS("Title", _dialogBox.getName())+ ": " + LCAJPortalUtils.getObjectName(_session, _portalUID, 100));
		}
		finally
		{
		}
	}

	/**
	 * Adds one tab for each property tab but renders content only into the first, which is also
	 * selected. The other tabs are filled when onTabActivated runs. The activation callback is
	 * removed before it is added, so rebuilding the tabs does not register it twice.
	 */
	protected void renderTabPages(PPRTabRenderingIF tabModel)
	{
	    _trace.traceText("EditItemsController::renderTabPages");
	    try
	    {
		    int propTabCount = tabModel.getPropertyTabCount();
		    PPRNLSStringIF tabName = null;
	    	if (propTabCount > 0)
		    {
			    _tabPage.removeCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", tabModel);
    			_tabPage.addCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", tabModel);
		    }
		    for (int tabCount = 0; tabCount < propTabCount; tabCount++)
		    {
			    tabName = tabModel.getPropertyTabName(tabCount);
			    String tabInternalName = tabName.getInternalName();
				CATFrame tabFrame = new CATFrame(_tabPage, tabInternalName);
 				_tabPage.addTab(tabInternalName);
	    		_tabPage.setTabTitle(tabInternalName, tabName.getNLSName(_session));
		    	if (tabCount == 0)
			    {
				    _tabPage.setSelection(tabInternalName);
                    try
					{
                                            tabModel.renderPropertyTab(tabInternalName, tabFrame);
 					}
					finally
					{
                                            // Because this runs in finally, a frame left with no
                                            // children gets an untitled placeholder label even
                                            // when rendering throws.
                                            Enumeration kidEnum = tabFrame.getChildren();
	    					if (!(kidEnum!=null && kidEnum.hasMoreElements()))
		    				{
                                               CATLabel labelEmpty = new CATLabel(tabFrame, "Empty");
	    	    					labelEmpty.setTitle("");  
		    	    				tabFrame.setConstraints(labelEmpty, new GC(0, 0, 1, 1, 1, 0));   
			    				}
					}					
	    		}
		    }
	    }
	    finally
	    {
	    }
	}

	/**
	 * Renders the selected tab each time it is activated, using the tab model passed as callback
	 * data. If rendering leaves the frame empty, the same placeholder label is added.
	 */
	public void onTabActivated(CATDialog dialog, CATNotification notification, Object cmdContext)
	{
	    _trace.traceText("EditItemsController::onTabActivated");
	    try
	    {
    		PPRTabRenderingIF tabModel = (PPRTabRenderingIF) cmdContext;
		    // Get the active tab
		    String selectedTab = _tabPage.getSelection();
    		_trace.traceText("selectedTab = " + selectedTab);
	    	CATFrame tabFrame = (CATFrame) _tabPage.getChild(selectedTab);
		    if (tabFrame != null)
			{
 				try
				{
				    tabModel.renderPropertyTab(selectedTab, tabFrame);
    			}
	    		finally
		    	{
					Enumeration kidEnum = tabFrame.getChildren();
                    if (!(kidEnum!=null && kidEnum.hasMoreElements()))
					{
			            CATLabel labelEmpty = new CATLabel(tabFrame, "Empty");
		                labelEmpty.setTitle("");  
	    		        tabFrame.setConstraints(labelEmpty, new GC(0, 0, 1, 1,1, 0));  
 					}
	    		}
	    	}
    	}
	    finally
	    {
	    }
	}

	/**
	 * Takes the UID from the notification when it carries one and remembers the selected tab.
	 * After the rebuild, if the selection has changed, the old tab is selected again and rendered
	 * with the _tabModel the rebuild just fetched.
	 */
	public void onObjectUpdated(CATDialog dialog, CATNotification notification, Object cmdContext)
	{
	    _trace.traceText("EditItemsController::onObjectUpdated");
	    try
	    {
  		    if (notification instanceof LCAObjectUpdatedNotification)
		    {
			    _portalUID = ((LCAObjectUpdatedNotification) notification).getPortalUID();
		    }
		    /**
		     * Need to re-get the tab rendering model as tabs can be added/removed for the item.
		    */
		    if (_tabModel != null && _tabPage != null) _tabPage.removeCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", _tabModel);
		    // Cleared so that buildAttributeUI fetches a fresh model; tabs can be added or removed
		    // for the item.
		    _tabModel = null;
		    String selTab = null;
		    
		    if (_tabPage != null)
		    {
		    	selTab = _tabPage.getSelection();
		    }
		    
		    updateUI();
		    if (selTab !=null && !selTab.equals(_tabPage.getSelection()))
		    {
			    // Select tab
			    _tabPage.setSelection(selTab);
			    onTabActivated(dialog, notification, _tabModel);
		    }
	    }
	    finally
	    {
	    }
	}

	/**
	 * Finds the command picked on the view toolbar in the command model given as callback data and
	 * runs it on the current UID.
	 */
	public void onObjViewCmd(CATDialog dialog, CATNotification notification, Object userData)
	{
	    _trace.traceText("EditItemsController::onObjViewCmd");
	    try
	    {
		    PPRCommandMenuModel commandModel = (PPRCommandMenuModel) userData;
	    	commandModel.getCommand(((CATToolbarCommandNotification) notification).getCommand())
    		        .execute(_session, _dialog, _portalUID, null);
    	}
	    finally
	    {
	    }

	}

	/**
	 * The widget name is the localized Title, with the dialog name as the fallback text.
	 */
	public String getWidgetName()
	{
		_trace.traceText("in getWidgetName");
		String widName = _dialog.getNLS("Title", _dialog.getName());
		_trace.traceText("in widName " +widName);
		return widName;
    }

    public String getWidgetID()
    {
    	_trace.traceText("in getWidgetID");
    	String widId = _dialog.getName();
    	_trace.traceText("in widId " +widId);
		return widId;
    }

	/**
	 * Only the key command is answered, with EditItems; any other key gives null, and a null key
	 * throws.
	 */
	public String getWidgetProperty(String keyName)
    {
    	if ( keyName.equals("command") )
    	{
    		return "EditItems";
	    }
	    else
	    {
	    	return null;
	    }
	}
}
