/*
 * Builds a bulk edit dialog for several selected items and shows them as one table. onStart reads
 * the selected UID array from a dialog parameter or a session volatile property, takes the first
 * UID as the current object, and registers update, adapter-init and destroy callbacks.
 * buildAttributeUI joins all selected UIDs into one id, sets the session flag IS_EDIT to BULKEDIT
 * and fetches a single object model for that id. It then either shows an error the bulk edit left
 * in the session, or fills the tabs and the header table from the model's result XML. The nested
 * SDMBulkResultsTableModel maps table keys to object IDs and columns to attribute definitions.
 * onDestroy clears any status error shown during the build.
 */
package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.favorites.FavoritesUIDManager;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsController;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemModel;

import java.util.Enumeration;

import org.w3c.dom.Document;


public  class BulkUpdateItemsController extends EditItemsController
{
	 
	  /**
	   * UIDs of every item in the bulk selection, set in onStart and read by buildAttributeUI,
	   * which needs the array non-null and non-empty.
	   */
	  protected  PortalUID[] _selectedPortalUIDs = null;
	   /**
	    * Table with one row per object in the bulk result; buildAttributeUI gives it a new key
	    * model on each build.
	    */
	   public CATTable headerTable;
	  /**
	   * Result XML of the last valid object model; SDMBulkUpdateRowResult builds the table rows
	   * from it.
	   */
	  Document doc = null ;
	  public CATWebPartFrame WebPartFrmBulk;
	  
	  public BulkUpdateItemsController ()
	    {
	        super ();
	        _trace.traceText("BulkUpdateItemsController ::BulkUpdateItemsController ");
	    }
	   
	  /**
	   * Dialog given to onStart; bulk edit error messages are shown on it and later cleared from
	   * it.
	   */
	  CATDialog _iDialog=null;
	  /**
	   * Set when buildAttributeUI showed a bulk edit error, so that onDestroy knows to clear the
	   * status message; reset on every destroy.
	   */
	  boolean isErrorMsgDisplayed = false;

	    protected   void buildUI ()
	    {
			_trace.traceText ("EditItemsController::buildUI");
			try
			{
				// Appends the name of the current object to the existing dialog title, so calling
				// this twice would append the name twice.
				_dialogBox.setTitle (_dialogBox.getTitle ()+": "+LCAJPortalUtils.getObjectName (_session, _portalUID, 100));		
				buildAttributeUI();		
				
			}catch(Throwable t){
				throw t;
			}
	       
	    }
	    /**
	     *
	     * @param source
	     * @param notification
	     */
	    public  void onStart (CATDialog source, CATNotification notification, Object obj)
	    {
    		// Base creation setup runs first, through onCreate rather than an onStart of the
    		// superclass.
    		super.onCreate(source, notification, obj);
    		_iDialog = source;
	        LCAJDialogUtils.setButtonVisible (_dialogBox, "Close", getCloseButtonVisibility (_session));
	        // The name of the parameter that holds the UID array can itself be passed in; it
	        // defaults to "PortalUID", the name BulkUpdateItemsInitController uses.
	        String parm_name = (String)getParameter ("PortalUIDParmName");
	        if (parm_name == null)
	            parm_name = "PortalUID";
	        // The array is taken from the dialog parameter first, and from the session volatile
	        // property of the same name only when the parameter is missing.
	        _selectedPortalUIDs = (PortalUID[])getParameter(parm_name);
	        if (_selectedPortalUIDs== null)
	        	_selectedPortalUIDs = (PortalUID[])_session.getVolatileProperty (parm_name);
	        // The first selected UID becomes the current object, so the array must hold at least
	        // one element.
	        _portalUID=_selectedPortalUIDs[0];
	        // If the first UID is null, the UID string is read from the volatile "UID" session
	        // property instead.
	        String portal_uid_str = _portalUID != null ? _portalUID.toString () : (String)_session.getVolatileProperty ("UID");
	        if (portal_uid_str != null)
	        {
	            _portalUID = PortalUIDServices.convertToUID(portal_uid_str);
	            // A favourites UID is mapped back to its original UID; the update and adapter
	            // callbacks are registered only when this yields a non-null UID.
	            _portalUID = FavoritesUIDManager.getOriginalPortalUID (_portalUID);
	            if (_portalUID != null)
	            {
					_updateNotif = new LCAObjectUpdatedNotification (_portalUID);
	                LCAObjectUpdatedNotification.getObjectUpdatedHookup (_session).addCallback (_updateNotif, this, "onObjectUpdated", null);
					AdapterServices adapter = new AdapterServices ();
					// Adapter initialisation reports its outcome through the named OK and KO
					// callback methods, not through a return value.
					adapter.checkAndInitAdapters (_attrFrame, new PortalUID[] { _portalUID },
									this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
	            }
	        }
	        // Registered whatever the UID outcome, so onDestroy runs whenever the attribute frame
	        // is destroyed.
	        _attrFrame.addCallback (_attrFrame.getDestroyNotification (), this, "onDestroy", null);
		       
	    }
	    
	    /**
	     * This represents the bulk selection of manufacturers parts, suppliers, other programs
	     * @param source
	     * @param notification
	     */
	    public  void onCreateWebPartFrmBulk (CATDialog source, CATNotification notification, Object obj)
	    {
		_trace.traceText ("BulkUpdateItemsController::onCreateWebPartFrmBulk");
	    // Sets only the generic catalog title; buildAttributeUI later prefixes it with the item
	    // type label.
	    WebPartFrmBulk.setTitle(source.getSession().getMessageCatalog().get("BulkUpdateItems", "BulkUpdateItems.WebPartFrmBulk.Title"));
	       
	        
	    }

	    /**
	     * This represents the Header row of the table. It should contain the column titles like name, revision, state etc
	     * @param source
	     * @param notification
	     */
	    public  void onCreateHeaderTable (CATDialog source, CATNotification notification, Object obj)
	    {
			 // Left empty because the header table is filled later, in buildAttributeUI.
			 _trace.traceText ("BulkUpdateItemsController::onCreateHeaderTable");
	     
	               
	    }

	    protected  void buildAttributeUI ()
	    {
			_trace.traceText ("BulkUpdateItemsController::buildAttributeUI");
			try
	        {
	        	int counter =0;
			    
	          PPRObjectModelIF objectModel =null;
	          PPRAttributesDefinitionIF attributeDefinition = null;
			 String portalUIDarray = null;
	         // The selected UIDs are joined with "|" into a single object id
	         for( counter =0 ; counter < _selectedPortalUIDs.length ; counter++)
	         {
	    		// The first UID starts the string and each later UID is added after a "|"; for
	    		// UIDs A, B and C this gives "A|B|C", and a single UID gives no separator.
	    		if(portalUIDarray==null)
			    portalUIDarray = _selectedPortalUIDs[counter].toString();
			    else
			    portalUIDarray = portalUIDarray + "|" + _selectedPortalUIDs[counter].toString();
	         }
	    		
				try
				{
					 // The result model is chosen by the adapter of the current UID only, and the
					 // joined id of all selected UIDs is fetched through it.
					 PPRQueryResultModelIF  resultModel = PPRQueryServices.getQueryResultModel (_session, _portalUID.getAdapter ());
					
					if (resultModel != null)
					{
						 try{
					
							 // The flag is set before getObject, so it is already in the session
							 // while the joined id is being fetched.
							 _session.setProperty("IS_EDIT","BULKEDIT");
							 objectModel = resultModel.getObject (_session, portalUIDarray);
                        // Error message left in the session by the bulk edit
						 CATSession sessionError = _session;
						 // The property value "NO_MSG" counts as no error, the same as a missing
						 // property.
						 Object obj = sessionError.getCurrentSession().getProperty("BULKEDIT_ERROR_MESSAGE");
						 if( obj != null && !obj.equals("NO_MSG")){
							 String errorMsg = (String)obj;
							 Message msgToDisplay = new Message(errorMsg, 2);
							 // Shown with severity code 2; the property is then removed so that
							 // the same error is shown only once.
							 LCAJDialogUtils.showStatusMessage(_iDialog, msgToDisplay);
							 Object source = null;
							 CATSession sessionRemove = _session;
							 sessionRemove.getCurrentSession().removeProperty("BULKEDIT_ERROR_MESSAGE");								
							isErrorMsgDisplayed = true;
							// Returns before the table and title are built, leaving the flag set
							// for onDestroy.
							return;
						}
						// The tab model is fetched only the first time; later rebuilds through
						// updateUI reuse it.
						if (_tabModel == null && objectModel!= null){
							_tabModel = objectModel.getTabRendering (_session);
						}
						}catch(CATPPRAccessError e){
							
						}
					}
				   
			
					// objectModel is still null when there was no result model or when getObject
					// threw an access error, and then the attribute frame is emptied below.
					if (objectModel != null && objectModel.isObjectValid ()  )
					{
						_portalUID = objectModel.getPortalUID ();
						
						// The cast requires the model to be an SDMEditItemModel.
						doc = ((SDMEditItemModel)objectModel).getResultXml();
						
						// With property tabs, the definition is fetched with an empty filter and
						// the tabs are shown; without them, the "READ" definition is used and the
						// tab page is hidden.
						if ( _tabModel != null && _tabModel.getPropertyTabCount() != 0)
						{
							_trace.traceText("BulkUpdateItemsController::buildAttributeUI::before calling getAttributesDefinition::");
							attributeDefinition = objectModel.getAttributesDefinition (_session, "");
							_tabPage.setVisibility (true);
							renderTabPages (_tabModel);
						}
						else
						{
							attributeDefinition = objectModel.getAttributesDefinition (_session, "READ");
							_tabPage.setVisibility (false);
						}
						// A new model is built on each call: its columns come from
						// attributeDefinition and its rows from the result XML.
						SDMBulkResultsTableModel defaultTableModel = new SDMBulkResultsTableModel(this, headerTable);
						
						_trace.traceText("BulkUpdateItemsController::buildAttributeUI::before calling SDMBulkUpdateRowResult::");
						defaultTableModel.init(attributeDefinition, new SDMBulkUpdateRowResult(doc));
									
						headerTable.setKeyModel (defaultTableModel);
						headerTable.setSelectionMode(0);
		    			headerTable.setHeight(20); 
		    			
		    			// Dialog title based on the item type
		    			String itemType = ((SDMEditItemModel)objectModel).getItemType();
		    			_trace.traceText("BulkUpdateItemsController::item type::"+itemType);
		    			String type="";
		    			// MI, SI and II each select a catalog label; any other type leaves the
		    			// prefix empty, so the title is just the generic one. itemType must be
		    			// non-null here.
		    			if((itemType.equals("MI"))) {
		    				type = _session.getMessageCatalog().get("BulkUpdateItems", "BulkUpdateItems.Manufaturers");
		    			} else if((itemType.equals("SI"))) {
		    				type = _session.getMessageCatalog().get("BulkUpdateItems", "BulkUpdateItems.Suppliers");
		    			}else if((itemType.equals("II"))) {
		    				type = _session.getMessageCatalog().get("BulkUpdateItems", "BulkUpdateItems.Internal");
		    			}
		    			_trace.traceText("BulkUpdateItemsController:: type::"+type);
		    			WebPartFrmBulk.setTitle(type+_session.getMessageCatalog().get("BulkUpdateItems", "BulkUpdateItems.WebPartFrmBulk.Title")	);
				
					}
					else
					{
					
						// Without a valid object, no table or tabs are built and the frame is
						// cleared.
						LCAJDialogUtils.removeAllKids (_attrFrame);
						
					}
				}
				catch (CATPPRAccessError e)
				{
	    			// An access error from the result model lookup is shown in an error box, but
	    			// only when the dialog has a document manager.
	    			e.printStackTrace();
					CATDocumentManager documentmgr = CATDocumentManager.getDocumentManager(_dialogBox);
			 			if(documentmgr!=null)
			 			{
			 				documentmgr.errorBox(e, "PPRNCUIAccess", 2);
				 		}
					
				}
				}catch(Throwable t){
					throw t;
				}
	       
			
	      
	    }

	    protected  void updateUI ()
	    {
			_trace.traceText ("BulkUpdateItemsController::updateUI");
			try	
			{
				int tabCount = _tabPage.getTabCount ();
				// Tabs are removed from the last index down, so each removal leaves the lower
				// indexes unchanged.
				while (tabCount > 0)
				{
					_tabPage.removeAndDestroyTabAt (tabCount-1);
					tabCount--;
				}
				LCAJDialogUtils.removeAllKids (_attrFrame);
				buildAttributeUI ();
				
			    // The title is rebuilt from the NLS "Title" rather than from the current title, so
			    // repeated updates do not pile up object names.
			    _dialogBox.setTitle (_dialogBox.getNLS ("Title", _dialogBox.getName ())+": "+LCAJPortalUtils.getObjectName (_session, _portalUID, 100));
			}
			catch(Throwable t){
				throw t;
				
			}
	       
	    }

		protected  void renderTabPages (PPRTabRenderingIF tabModel)
		{
			_trace.traceText("BulkUpdateItemsController::renderTabPages");			
			try	
			{
				int nbTabs = tabModel.getPropertyTabCount ();
				if (nbTabs > 0)
				{
					// Removing the callback before adding it keeps repeated renders from
					// registering onTabActivated more than once.
					_tabPage.removeCallback (_tabPage.getTabActivatedNotification (), this, "onTabActivated", tabModel);
					_tabPage.addCallback (_tabPage.getTabActivatedNotification (), this, "onTabActivated", tabModel);
				}
				for (int ii=0; ii < nbTabs; ii++)
				{
					PPRNLSStringIF nlsObj = tabModel.getPropertyTabName (ii);
					String tabName = nlsObj.getInternalName ();
					CATFrame pageFrame = new CATFrame (_tabPage, tabName);
					_tabPage.addTab (tabName);
					_tabPage.setTabTitle (tabName, nlsObj.getNLSName (_session));
					
					// Only the first tab is selected and rendered here; the frames of the other
					// tabs stay empty at this point.
					if (ii == 0)
					{
						_tabPage.setSelection (tabName);
						try
						{
							tabModel.renderPropertyTab (tabName, pageFrame);
						}
						finally
						{
							// Runs in finally, so a frame left without children, even after
							// renderPropertyTab throws, gets a blank placeholder label.
							Enumeration kids = pageFrame.getChildren ();
							if (kids == null || kids.hasMoreElements () == false)
							{
								CATLabel emptyLab = new CATLabel (pageFrame, "Empty");
								emptyLab.setTitle ("");
								pageFrame.setConstraints (emptyLab, new GC (0, 0, 1, 1, 1, 0));
							}
						}
					}
				}
			}
			catch(Throwable t){
				throw t;
				
			}
		}
	      protected  boolean getCloseButtonVisibility (CATSession session)
	    {
			// Keeps the Close button hidden in this dialog.
			return false;
	    }

	   public  void onDestroy (CATDialog source, CATNotification notification, Object obj)
	    {
		   super.onDestroy(source, notification, obj);
		   
		   // Replaces the error shown during the build with an empty status message of code 3.
		   if(isErrorMsgDisplayed ){
				String msgToDisplay = "";
				Message msg = new Message(msgToDisplay, 3);
				LCAJDialogUtils.showStatusMessage(_iDialog, msg);
				msg = null;
			}
			isErrorMsgDisplayed = false;
	    }    

	    /**
	     * Key table model for the header table: keys are object IDs from the bulk result, and
	     * column indexes are attribute ids in the definition.
	     */
	    public  static class SDMBulkResultsTableModel extends CATKeyTableModel
	    {
			protected  CATTable _table = null;
			protected  PPRAttributesDefinitionIF _definition = null;
			protected  PPRQueryObjectsIF _result = null;
			private final BulkUpdateItemsController controller;	    	

	        public SDMBulkResultsTableModel (BulkUpdateItemsController controller, CATTable table)
	        {
	            super ();
	        	this.controller = controller;
	            _table = table;
	        }
	        public SDMBulkResultsTableModel (BulkUpdateItemsController controller, CATTable table, boolean formule)
	        {
	            super ();
	        	this.controller = controller;
	            _table = table;
	        }
	        
	        public  PPRQueryObjectsIF getResultRow() {
				
				return _result;
			}

	        /**
	         * Must be called before the table reads data; until then the model reports zero keys
	         * and zero columns.
	         */
	        public  void init (PPRAttributesDefinitionIF definition, PPRQueryObjectsIF result)
	        {
				EditItemsController._trace.traceText ("SDMBulkResultsTableModel::init");
	            _definition = definition;
	            _result = result;

	        }

	//The keys are the object IDs of the stored result, read from top
	//when the result holds more objects than keys requested
	        public  void getKeys (int top, String[] keys)
	        {
	            if (_result != null)
	            {
	                int nbPages = _result.getObjectsCount();
	                int from = 0;

	                // Paging applies only when there are more objects than key slots: with 50
	                // objects, 20 slots and top 40, from is 40 and nbKeys is min(20, 10) = 10, so
	                // keys[0..9] get IDs 40..49. With 15 objects, from stays 0 and nbKeys is 15.
	                if (nbPages > keys.length)
	                    from = top;

	                int nbKeys = Math.min (keys.length, nbPages - from);
	                Object list = null;

	                for (int ii = 0; ii < nbKeys; ii++)
	                {
	                    String id = _result.getObjectID (ii+from);
	                    // A null ID leaves that key slot unchanged.
	                    if (id != null)
	                    	keys[ii] = id;
	                }
	            }
	            
	        }
	     /**
	     * @param attrId
	     */
	    protected  int getValueType (int attrId)
	    {
			int type = 0;
	        if (_definition != null)
	            type = _definition.getAttributeType (attrId);
	       
	        return type;
	    }
	         /**
	     * @param attrId
	     */
	    private  String getAttributeName (int attrId)
	    {
			String name = null;
	        PPRNLSStringIF attrName;
	        if (_definition != null)
	        {
	            attrName = _definition.getAttributeName (attrId);
	            // The internal name is the key used to look up cell values; getAttributeAlias
	            // gives the NLS name used for column titles.
	            name = attrName == null ? null : attrName.getInternalName ();
	        }
	        return name;
	    }

	    /**
	     * @param attrId
	     */
	    private  String getAttributeAlias (int attrId)
	    {
			String alias = null;
	        PPRNLSStringIF attrName;
	        if (_definition != null)
	        {
	            attrName = _definition.getAttributeName (attrId);
	            alias = attrName == null ? null : attrName.getNLSName (_table.getSession ());
	        }
	        return alias;
	    }

	    protected  Object getValue (String id, int theColumn)
	    {
			Object val = null;
	        if (_result != null)
	            val = _result.getObjectAttributeValue (id, getAttributeName (theColumn));
	        return val;
	    }
	    public  String getCell (String id, int theColumn) 
	    { 
	       Object o  = getValue (id, theColumn);
	        return o == null ? "" : o.toString(); 
	    }
	   
	    public  int getColumnCount ()
	    {
			int nbCols = 0;
	        if (_definition != null)
	        nbCols = _definition.getAttributesCount ();
	    	
	        return nbCols;	   
	    	
	    }
	    
	    public  String getColumnTitle (int theColumn)
	    { 
	       String title = getAttributeAlias (theColumn);
	        // Falls back to "Undefined" when there is no definition or the attribute has no name.
	        if (title == null)
	            title = "Undefined";
	        return title;
	    }
	    
	    public int getKeyCount ()
	    {
			EditItemsController._trace.traceText ("SDMBulkResultsTableModel:: in getkeys ");   
	        // The row count is the object count of the result, or 0 before init.
	        return _result == null ? 0 : _result.getObjectsCount ();
	    }

	    public  int getColumnAlignment (int theColumn)
	    {
	        int alignment = 0;
			
	        int valType = getValueType (theColumn);
	        if (valType == 5 ||
	            valType == 1)
	            alignment = 2;
	        return alignment;
	    }
	    
	    public int getColumnWidth (int theColumn)
	    {
			
	        return 1; // automatic width
	    }

	  
	    }
		
	}
