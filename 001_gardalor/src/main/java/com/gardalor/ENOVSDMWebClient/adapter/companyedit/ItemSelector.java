/*
 * Shows a selectable table of organization rows fetched from the SDM adapter service and hands the
 * user's choice back through session properties. onCreate clears the previous selection
 * properties, marks the table as loading for the first time and builds the table. The table's
 * first batch comes from execQuery, using the CompanyParameters stored in the session under
 * PARAMS. The nested table model serves row keys and cells from a result set shared with the
 * dialog; when the table scrolls or its filters change, it asks the dialog for a new batch through
 * execQueryForNextNPrev. Pressing OK stores the selected row object ids, company name and company
 * code in the session, then the server batch size is reset and the document is unstacked.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogPrefs;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.EditItemToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Dialog that owns the table, the shared result set and the filter list that the nested model
 * fills and the query methods consume.
 */
public class ItemSelector extends CATUserDialog {

/**
 * Trace monitor named "SDMLog", also used by the nested model through its reference to this
 * dialog.
 */
private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	 
public CATFrame _companyAddFrame;
/**
 * Holds one String[3] per table column: internal attribute name, filter text or "", and attribute
 * type as a string. getKeys rebuilds it on every call, and execQueryForFilter and
 * execQueryForNextNPrev set it back to null once they have read it.
 */
protected ArrayList searchAttrs = null;
/**
 * Created in drawAddCompanyTable before execQuery runs, because execQuery passes it to the
 * batch-size preference lookup.
 */
private ItemSelectorResultsTableModel myModel = null;
/**
 * Current batch of rows. The model's init sets it, and getKeys replaces it after each scroll or
 * search; it is cast to SDMRowResult wherever DB-name lookups are needed.
 */
private PPRQueryObjectsIF  man_results = null;
private CATButton _okBtn;
private CATButton _cancelBtn;
private CATTable _tblItemSelector;
/**
 * Session captured in onCreate; getKeys reads and clears the IS_TABLE_LOADED_FIRST_TIME flag
 * through it.
 */
public CATSession _session = null;
public CompanyParameters params = null;
/**
 * Localized Ok and Cancel entries that make up the table toolbar.
 */
public ArrayList toolbarItems = null;
private EditItemToolBar toolbar;
public  CATSetting _userCatSetting = null;
/**
 * Copied from the session parameters in execQuery and read by onCreate to pick the frame title,
 * after which it is reset to "".
 */
private String eventName ="";
/**
 * Search alias definitions parsed from the init XML; only element 0 is compared against filter
 * attribute names.
 */
protected ArrayList _attrAliasDef = null;

	public ItemSelector(CATDialog iWizard, String iName)
	{
		super(iWizard, iName, "ItemSelector");
	}

	public ItemSelector()
	{        
		
		
	}
	
	/**
	 * Clears the EVENT, OBJIDS_CONTACTS, COMPANY_NAME and COMPANY_ID properties, so a selection
	 * from an earlier use of the dialog cannot be read as this one's result.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData)
			throws Exception
			{
				_trace.traceText("in onCreate ItemSelector");
				CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();
				// Labels are looked up in the "GenericTab" catalog; onButtonClick compares the
				// clicked name with the same "Ok" entry.
				toolbarItems = new ArrayList();
				toolbarItems.add(new PPRNLSString("Ok", iDialog.getSession().getMessageCatalog()
	    		        .get("GenericTab", "Ok")));
				toolbarItems.add(new PPRNLSString("Cancel",iDialog.getSession().getMessageCatalog()
	    		        .get("GenericTab", "Cancel")));
				iDialog.getSession();
				toolbar = new EditItemToolBar(toolbarItems,CATSession.getCurrentSession());
				
				iDialog.getSession();
				CATSession.getCurrentSession().removeProperty("EVENT");
				iDialog.getSession();
				CATSession.getCurrentSession().removeProperty("OBJIDS_CONTACTS");
				iDialog.getSession();
				CATSession.getCurrentSession().removeProperty("COMPANY_NAME");
				iDialog.getSession();
				CATSession.getCurrentSession().removeProperty("COMPANY_ID");
				iDialog.getSession();
				_session = CATSession.getCurrentSession();
				
				iDialog.getSession();
				// Set before the table is built so that the first getKeys call uses the init batch
				// instead of sending a search; getKeys removes the flag on that call.
				CATSession.getCurrentSession().setProperty("IS_TABLE_LOADED_FIRST_TIME", "true");
				drawAddCompanyTable(iDialog);
				CATFrame mainFrame = (CATFrame) iDialog;
				CATWebPartFrame msgWebPartContentFrame = new CATWebPartFrame(mainFrame,"msgItemSelWebPartfrm");
		        mainFrame.setConstraints(msgWebPartContentFrame, new GC(0, 0, 1, 1, 4, 0));
		        // eventName is only known after drawAddCompanyTable has run execQuery, so the
		        // title is chosen here. "attachContacts" and "attachaddress" get their own titles,
		        // and any other value gets the generic one.
		        if(eventName !=null)
		        {
		        	if(eventName.equals("attachContacts"))
			        {
			        	msgWebPartContentFrame.setTitle(msgCatalog.get("EditCompanyDetails", "msgItemSelWebPartfrm.ContactTitle"));
			        }else if(eventName.equals("attachaddress"))
			        {
			        	msgWebPartContentFrame.setTitle(msgCatalog.get("EditCompanyDetails", "msgItemSelWebPartfrm.AddressTitle"));
			        }else msgWebPartContentFrame.setTitle(msgCatalog.get("EditCompanyDetails", "msgItemSelWebPartfrm.Title"));
		            eventName ="";
		        }
		        mainFrame.setRowResizable(1, 1);
	}

	/**
	 * Toolbar callback registered in drawAddCompanyTable with this dialog as user data, which is
	 * what the identity check on iUserData relies on.
	 */
	public void onButtonClick(CATDialog iDialog, CATNotification iNotification,Object iUserData) {
		try
		{
			if (iUserData == this) {
				String btnName = "OK";		
				try
				{
					// The name comes from the button when the notifying dialog is a CATButton; if
					// the cast fails, the menu notification's command is used instead.
					btnName = ((CATButton) iDialog).getName();
					_trace.traceText("btnName"+" "+btnName);
				}
				catch(Exception exp)
				{    
					btnName = ((CATMenuNotification)iNotification).getCommand();
				}
				_trace.traceText("btnName"+" "+btnName);
				// OK matches either the literal "OK" or the localized "Ok" label, ignoring case in
				// both.
				if (btnName.equalsIgnoreCase("OK")||btnName.equalsIgnoreCase(iDialog.getSession().getMessageCatalog()
	    		        .get("GenericTab", "Ok"))) {
				_trace.traceText("in ItemSelector:: onButtonClick OK notification");
				iDialog.getSession();
				CATSession.getCurrentSession().setProperty("EVENT","ATTACH");
				_tblItemSelector.getSelection();
				// Keys are PortalUID strings produced by the model from the result set's object
				// ids.
				String[] selObjIds = _tblItemSelector.getSelectedKeys();
				String keysWSpace = "";
				String companyName = "";
				String companyID = "";
				if (selObjIds != null) 
				{
					// companyName and companyID are overwritten on each pass, so with several rows
					// selected the values of the last selected key remain.
					for (int  i = 0;i<selObjIds.length;i++) {
						PortalUID mOwPortalUID = PortalUID.getPortalUID(selObjIds[i].toString());
						Hashtable hasht = mOwPortalUID.extractParameters();	  
						Iterator<?> ki = hasht.entrySet().iterator();					
						int index=1;
						while(ki.hasNext()){
							_trace.traceText(" "+index+") "+hasht.get(ki.next()));
							index++;
							}
						// Row ids are joined with "|"; for example, rows A and B build "A|B|",
						// which becomes "A|B" once the trailing separator is cut.
						String rowObjectId = (String)hasht.get("RowObjectId");
						keysWSpace = keysWSpace+rowObjectId+"|";
						SDMRowResult results =(SDMRowResult) man_results;
						// Looks up by DB column name in the current batch, so the key must belong
						// to the rows now held in man_results.
						companyName = (String) results.getObjectAttributeValueByDBName(mOwPortalUID.toString(),"CDM_NAME");						  
						companyID = (String) results.getObjectAttributeValueByDBName(mOwPortalUID.toString(),"CDM_ORGANIZATION_CODE");					    		
					}		
			
				// Drop the trailing separator
				String objIDs = keysWSpace.substring(0,keysWSpace.length()-1);
				_trace.traceText("objIDs ::"+objIDs);
				iDialog.getSession();
				CATSession.getCurrentSession().setProperty("OBJIDS_CONTACTS",objIDs);
				iDialog.getSession();
				CATSession.getCurrentSession().setProperty("COMPANY_NAME",companyName);
				iDialog.getSession();
				CATSession.getCurrentSession().setProperty("COMPANY_ID",companyID);
				_trace.traceText("companyName::"+companyName);
				_trace.traceText("companyID::"+companyID);
				}
				}

				// Cancel only removes EVENTHANDLED; the selection properties already cleared in
				// onCreate stay absent.
				if (btnName.equalsIgnoreCase("Cancel")) {
					iDialog.getSession();
					CATSession.getCurrentSession().removeProperty("EVENTHANDLED");
				}
				// Runs after OK or Cancel: tells the adapter to go back to a batch size of 10
				// before unstacking to the previous document.
				CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iDialog);
				if (documentManager != null) {
					Parameter myParameters[] = { 
							new Parameter("page", "CEItemSelectorComponent"),
							new Parameter("EVENT","changeBatchSize"), 
							new Parameter("STATE", "1"),
							new Parameter("BATCH_SIZE", "10") };
					String finalURL = SDMPropertyManager.getString("SDMAdapter");
					SDMWebServiceUtil.executeService(iDialog.getSession(), finalURL, myParameters);
					
					// We destack to go back to the old document
					documentManager.unstack();
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad cast or lookup, ends here and is only traced, so no
			// properties beyond those already set are written.
			e.getMessage();
			_trace.traceText("The errror :"+e);
	}
}	

	/**
	 * Table, model and query must be created in this order: execQuery reads the table's preference
	 * repository and the model to work out the batch size.
	 */
	public void drawAddCompanyTable(CATDialog iDialog){
		
		_trace.traceText("in  ItemSelector::drawAddCompanyTable");
		CATFrame detailsFrame = (CATFrame) iDialog;
		_tblItemSelector = new CATTable(detailsFrame, "contactsAddTbl");
		detailsFrame.setConstraints(_tblItemSelector, new GC(0, 1, 1, 1, 4, 1));
	
	    myModel = new ItemSelectorResultsTableModel(this, _tblItemSelector);
	    String xmlResult = execQuery(CATSession.getCurrentSession());
	    // A null result means the service call failed and a status message was shown; the table is
	    // then left without a key model.
	    if (xmlResult == null)
	    	return;
	    	try {
	    	
	    		// Column definitions, the row results and the search aliases are all parsed from
	    		// the same init XML.
	    		PPRAttributesDefinitionIF lController = SDMXmlServiceUtil.getItemSelectorAttrDef(xmlResult);
	    	 	man_results = new SDMRowResult(xmlResult);
		    	((SDMRowResult)man_results).setEnv("COMPANY");
		    	_attrAliasDef = SDMXmlServiceUtil.getAttributeSrchDefinitions(xmlResult);
		        myModel.init(lController,man_results);
		        _tblItemSelector.setKeyModel(myModel);
		        _tblItemSelector.setSelectionMode(1);
		        _tblItemSelector.setToolbar(toolbar);
		        // Routes toolbar clicks to onButtonClick, passing this dialog as user data.
		        _tblItemSelector.addCallback(_tblItemSelector.getToolbarNotification(), this, "onButtonClick",this);
				// A "Single" SEL_TYPE switches to single selection and is removed, so it applies
				// only to this opening; otherwise multiple selection is allowed.
				String single = (String) iDialog.getSession().getProperty("SEL_TYPE");
				if((null!=single)&&(single.equalsIgnoreCase("Single")))
				{
					iDialog.getSession().removeProperty("SEL_TYPE");
			    	_tblItemSelector.setMultipleSelection(false);
				}else {_tblItemSelector.setMultipleSelection(true);}
				
	    	} catch(Exception e){e.getMessage();}
	}
	
	/**
	 * Sends the "init" event with the organization type, class name, invoker page and component,
	 * and the user's batch size, then records the event in EVENTHANDLED.
	 */
	public String execQuery(CATSession iSession) {
		String  xmlResult ="";
		try
		{ 
		 Parameter[] myParameters =null; 
		// PARAMS must already be in the session's volatile properties; its event is also copied
		// into eventName for onCreate.
		params = (CompanyParameters)CATSession.getCurrentSession().getVolatileProperty("PARAMS");
		_trace.traceText("params retrieved from session CLS_NAME:"+params.getClsName()+"invokerPage::"+params.getInvokerPage()+"invokerComponent::" +params.getInvokerComponent()+"ORG_TYPE::"+params.getOrgType()+"event::"+params.getEvent());
		eventName =  params.getEvent();
		// Falls back to a new CATSetting from the table's session environment when the table has
		// no preference repository.
		CATSetting userSetting = _tblItemSelector._internalGetPrefsRepo();
		if (userSetting == null)
        {
			userSetting = new CATSetting(_tblItemSelector.getSession().getEnv(), false);
        }

		_trace.traceText("userSetting:"+userSetting);
        // The batch size sent to the server is the table's minimum height taken from the user's
        // preferences.
        int batchsize = CATJDialogPrefs.getMinimumHeight(userSetting, _tblItemSelector, myModel);
        _trace.traceText("in execute Query of item selector .The batchsize user has set is equal to:" +batchsize);

		Parameter myParameters1[] = { new Parameter("page", "CEItemSelectorComponent"),new Parameter("EVENT","init"), new Parameter("STATE", "1"),new Parameter("ORG_TYPE",params.getOrgType()),new Parameter("CLS_NAME", params.getClsName()),new Parameter("invokerPage", params.getInvokerPage()),new Parameter("invokerComponent", params.getInvokerComponent()),new Parameter("BATCH_SIZE", String.valueOf(batchsize)) };
		myParameters =myParameters1;
		
		String finalURL = SDMPropertyManager.getString("SDMAdapter");
		xmlResult = SDMWebServiceUtil.executeService(iSession, finalURL, myParameters);
		
		_trace.traceText("ItemSelector:: execQuery XMLresult:" +xmlResult);
		CATSession.getCurrentSession().setProperty("EVENTHANDLED",params.getEvent());
		
		}
		catch(CATServiceException e)
		{
			// A failed service call is shown and gives null instead of "", and the caller stops.
			LCAJDialogUtils.showStatusMessage(this,new Message(e.toString(),2));
			return null;
		}
		return xmlResult;
	}
	/**
	 * Builds a search request of 7 fixed parameters plus one per filter entry. For example, 3
	 * columns give an array of 10 with entries at indexes 7 to 9.
	 */
	public String execQueryForFilter(CATSession iSession) {
		String  xmlResult = null;
		try
		{ 
			// Keeps the previously loaded params when the session no longer holds PARAMS.
			if(CATSession.getCurrentSession().getVolatileProperty("PARAMS")!=null)		
				params = (CompanyParameters)CATSession.getCurrentSession().getVolatileProperty("PARAMS");
			_trace.traceText("execQueryForFilter::params retrieved from session CLS_NAME:"+params.getClsName()+"invokerPage::"+params.getInvokerPage()+"invokerComponent::" +params.getInvokerComponent()+"ORG_TYPE::"+params.getOrgType()+"event::"+params.getEvent());
		
		int len = searchAttrs.size() + 7;
		
		Parameter[] paramArray = new Parameter[len];
		paramArray[0] = new Parameter("page", "CEItemSelectorComponent");
		paramArray[1] = new Parameter("CEItemSelectorComponent_EVENT", "search");
		paramArray[2] = new Parameter("STATE", "1");
		paramArray[3] = new Parameter("CEItemSelectorComponent_CLS_DBNAME",params.getClsName());
		paramArray[4] = new Parameter("CEItemSelectorComponent_CLS_NAME", "");
		paramArray[5] = new Parameter("CEItemSelectorComponent_RETURN_URL", params.getInvokerPage());
		paramArray[6] = new Parameter("invokedComponent", "CEItemSelectorComponent");
		for(int i = 7; i < len; i++) {
			String[] eachSrchAttrArray = (String[]) searchAttrs.get(i-7);
  			String BDNAME = eachSrchAttrArray[0];
  			String BDVALUE = eachSrchAttrArray[1];
  			
			_trace.traceText("alias "+BDNAME+"filervalue"+BDVALUE);
			// Any name containing "b_" keeps its own name behind the component prefix;
			// substring(2) drops its first two characters before comparing with the first alias.
			// When they match, that slot gets no parameter.
			if(BDNAME.indexOf("b_")!=-1)
  			{
				if(!_attrAliasDef.get(0).toString().equals(BDNAME.substring(2)))
  				{
					paramArray[i] = new Parameter("CEItemSelectorComponent_"+BDNAME,BDVALUE);
  				}
  			}else{
				// Other names are sent with the "s_" prefix under the component prefix.
				paramArray[i] = new Parameter("CEItemSelectorComponent_s_"+BDNAME,BDVALUE);
  			}
  		}
		
		searchAttrs = null;
		String finalURL = SDMPropertyManager.getString("SDMAdapter");
		xmlResult = SDMWebServiceUtil.executeService(iSession, finalURL, paramArray);
		
		_trace.traceText("ItemSelector:: execQueryForFilter XMLresult:" +xmlResult);
	
		}
		catch(CATServiceException e)
		{
			// Unlike the other query methods, a service failure here returns null without showing
			// a status message.
			return null;
		}
		return xmlResult;
	}

	/**
	 * Builds the paging or search request: 9 fixed parameters including the destination item
	 * number and batch size, plus one per filter entry when searchAttrs has entries.
	 */
	public String execQueryForNextNPrev(CATSession iSession,String mode,String destinationItemNumber) {
		String  xmlResult = null;
		Parameter[] paramArray =null;
		try
		{ 
			if(CATSession.getCurrentSession().getVolatileProperty("PARAMS")!=null)		
				params = (CompanyParameters)CATSession.getCurrentSession().getVolatileProperty("PARAMS");
			_trace.traceText("execQueryForNextNPrev::params retrieved from session CLS_NAME:"+params.getClsName()+"invokerPage::"+params.getInvokerPage()+"invokerComponent::" +params.getInvokerComponent()+"ORG_TYPE::"+params.getOrgType()+"event::"+params.getEvent());
			int batchsize = 0;
			CATSetting userSetting = _tblItemSelector._internalGetPrefsRepo();
			if (userSetting == null)
	        {
				userSetting = new CATSetting(_tblItemSelector.getSession().getEnv(), false);
	        }

	        batchsize = CATJDialogPrefs.getMinimumHeight(userSetting, _tblItemSelector, myModel);
	        _trace.traceText("in execute Query of item selector .The batchsize user has set is equal to:" +batchsize);
	        // getKeys fills searchAttrs with one entry per column before calling here, so a table
	        // with columns always reaches this branch.
	        if ((searchAttrs != null) && (searchAttrs.size() != 0)) 
			{
				int len = searchAttrs.size() + 9;
				
				paramArray = new Parameter[len];
				paramArray[0] = new Parameter("page", "CEItemSelectorComponent");
				paramArray[1] = new Parameter("EVENT", mode);
				paramArray[2] = new Parameter("STATE", "1");
			 	paramArray[3] = new Parameter("CLS_DBNAME",params.getClsName() );
				paramArray[4] = new Parameter("CLS_NAME", "Organization");
				paramArray[5] = new Parameter("CESItemSelectorComponent_RETURN_URL", params.getInvokerPage());
				paramArray[6] = new Parameter("invokedComponent", "CESItemSelectorComponent");
				paramArray[7] = new Parameter("DESTINATION_ITEM_NUMBER",destinationItemNumber);
				paramArray[8] = new Parameter("BATCH_SIZE",String.valueOf(batchsize));
				// The type string is the attribute type recorded by getKeys; "3" entries go out
				// with a "b_" prefix and all others with "s_".
				String orgType = params.getOrgType();
				// For these organization types the first search alias is always sent as a "YES" boolean filter
				if((orgType.equals("MFR")||orgType.equals("SPLR")||orgType.equals("INT")) && null!=_attrAliasDef)
				{
						for(int i = 9; i < len; i++)
						{
							// For example, an entry {"FLAG","x","3"} becomes b_FLAG=x, while one
							// named like the first alias becomes b_<name>=YES whatever its filter
							// text.
							String[] eachSrchAttrArray = (String[]) searchAttrs.get(i-9);
					  		String BDNAME = eachSrchAttrArray[0];
					  		String BDVALUE = eachSrchAttrArray[1];
					  		String BDTYPE = eachSrchAttrArray[2];
					  		if(!_attrAliasDef.get(0).equals(BDNAME))
					  		{
								if(BDTYPE.equals("3"))
								{
									_trace.traceText("alias added as boolean:"+BDNAME+"filervalue"+BDVALUE);
									paramArray[i] = new Parameter("b_"+BDNAME,BDVALUE);
								}else {paramArray[i] = new Parameter("s_"+BDNAME,BDVALUE);
								_trace.traceText("alias added as normal:"+BDNAME+"filervalue"+BDVALUE);}
					  		}else{paramArray[i] = new Parameter("b_"+BDNAME,"YES");}
				  		}
				}
				else {
					for(int i = 9; i < len; i++) {
						String[] eachSrchAttrArray = (String[]) searchAttrs.get(i-9);
			  			String BDNAME = eachSrchAttrArray[0];
			  			String BDVALUE = eachSrchAttrArray[1];
			  			String BDTYPE = eachSrchAttrArray[2];
			  				_trace.traceText("alias "+BDNAME+"filervalue"+BDVALUE);
			  				if(BDTYPE.equals("3"))
			 				{
			  					paramArray[i] = new Parameter("b_"+BDNAME,BDVALUE);
			 				}else {paramArray[i] = new Parameter("s_"+BDNAME,BDVALUE);}
			 				_trace.traceText("alias added as normal:"+BDNAME+"filervalue"+BDVALUE);
						
			  		}
				}
				
			}
			// Cleared so that a later call sees no leftover filters until getKeys rebuilds them.
			searchAttrs = null;
			_trace.traceText("length of parameter array"+paramArray.length);
			for(int i =0;i<paramArray.length;i++)
			{
				_trace.traceText("parameters "+paramArray[i].toString());
			}
			String finalURL = SDMPropertyManager.getString("SDMAdapter");
			xmlResult = SDMWebServiceUtil.executeService(iSession, finalURL, paramArray);
			
			
			_trace.traceText("ItemSelector:: execQueryForFilter XMLresult:" +xmlResult);
	
		}
		catch(CATServiceException e)
		{
			LCAJDialogUtils.showStatusMessage(this,new Message(e.toString(),2));
			return null;
		}
		return xmlResult;
	}

	/**
	 * Key model that gets its data from the outer dialog's man_results and fetches new batches
	 * through it.
	 */
	private static class ItemSelectorResultsTableModel extends CATKeyTableModel 
	{

		private CATTable _table;
		protected PPRAttributesDefinitionIF _definition;
		private String _sortState;
		/**
		 * First visible line seen at the end of the previous getKeys call; an offset different
		 * from it means the table was scrolled.
		 */
		private int _minState;
		private final ItemSelector itemSelector;

	    public ItemSelectorResultsTableModel(ItemSelector iItemSelector,CATTable itable)
	    {
	    	itemSelector =iItemSelector;
	    	_definition = null;;
	    	_sortState = "";
	    	_minState = 0;
	    	_table = itable;
	    }

	    public ItemSelectorResultsTableModel(ItemSelector iItemSelector,CATTable itable, boolean flg)
		{
	    	itemSelector =iItemSelector;
	    	_definition = null;;
	    	_sortState = "";
	    	_minState = 0;
	    	_table = itable;   
		}

		/**
		 * Stores the column definitions and sets the dialog's shared result set, so the model and
		 * dialog read the same batch.
		 */
		public void init(PPRAttributesDefinitionIF iController,PPRQueryObjectsIF iSelectedData)
		{
			_definition = iController;
			itemSelector.man_results = iSelectedData;
		}

		public boolean isColumnSortable(int iColumn) {
			return false;
		}
	
	    public PPRQueryObjectsIF getResultRow()
	     {
	        return itemSelector.man_results;
	     }

	    /**
	     * Fills oKeys for the rows starting at iOffset, refetching from the server when the offset
	     * moved or filters should be applied.
	     */
	    public void getKeys(int iOffset, String[] oKeys)
	    {
	    	itemSelector._trace.traceText("ItemSelectorResultsTableModel::getKeys");
	    	itemSelector._trace.traceText("ItemSelectorResultsTableModel::iOffset"+ iOffset);
	    	itemSelector._trace.traceText("ItemSelectorResultsTableModel::oKeys.length"+ String.valueOf(oKeys.length));
	    	int destinationTableItemNumber = iOffset; 
	    	
	    	 	// Collect name, filter value and type of every column
	    	 	itemSelector._trace.traceText("List of  Columns::");
	    	 	// Every column gets an entry even without a filter, with "" as its value, so the
	    	 	// list length always equals the column count.
	    	 	itemSelector.searchAttrs = new ArrayList();
	    	 	for (int i = 0; i < this.getColumnCount(); i++) {
	    					itemSelector._trace.traceText("Col::"+_table.getFilter(i));
	    					if(_table.getFilter(i)!=null)
	    					{
	    						String[] atributeNameValuePairs = new String[3];
								atributeNameValuePairs[0] = _definition.getAttributeName(i).getInternalName();
	    						atributeNameValuePairs[1] = _table.getFilter(i);
								atributeNameValuePairs[2] = String.valueOf(_definition.getAttributeType(i));
								itemSelector.searchAttrs.add(atributeNameValuePairs);	
	     					
	    					}
	    					else
	    					{
	    						String[] atributeNameValuePairs = new String[3];
	    						atributeNameValuePairs[0] = _definition.getAttributeName(i).getInternalName();
	    						atributeNameValuePairs[1] = "";
								atributeNameValuePairs[2] = String.valueOf(_definition.getAttributeType(i));
								itemSelector.searchAttrs.add(atributeNameValuePairs);
	    					}
	    				
	    				}
	    	 	
	    	itemSelector._trace.traceText("ItemSelectorResultsTableModel::_minState"+_minState);
	        String mode="";
	    	// A changed offset sends "doJumpToNextItem" with the offset as destination item number
	    	// and replaces the shared results with that batch.
	    	if(iOffset!=_minState)
	       	{
	    		// The table was scrolled: fetch the batch starting at the new offset
	    		mode = "doJumpToNextItem";
	    		
	    		String xmlResult = itemSelector.execQueryForNextNPrev(CATSession.getCurrentSession(),mode,String.valueOf(destinationTableItemNumber));
	    		if (xmlResult == null)
	    			return;
	    		itemSelector.man_results = new SDMRowResult(xmlResult);
	    		((SDMRowResult)itemSelector.man_results).setEnv("COMPANY");
					 
	    	}else{
	    		// At an unchanged offset a search is sent only after the first-load flag is gone.
	    		// On the first call the flag is removed instead, so the init batch from execQuery
	    		// is shown.
	    		if((itemSelector.searchAttrs!=null)&&(itemSelector.searchAttrs.size()!=0)&&(null==itemSelector._session.getProperty("IS_TABLE_LOADED_FIRST_TIME")))
	    		{
	    			mode = "search";
	    			String xmlResult = itemSelector.execQueryForNextNPrev(CATSession.getCurrentSession(),mode,String.valueOf(destinationTableItemNumber));
	    			if (xmlResult == null)
	    				return;
	    			itemSelector.man_results= new SDMRowResult(xmlResult);
	    			((SDMRowResult)itemSelector.man_results).setEnv("COMPANY");
	    			_table.setFirstLine(0);
	    			
	    			
	    		}else if(null!=itemSelector._session.getProperty("IS_TABLE_LOADED_FIRST_TIME"))itemSelector._session.removeProperty("IS_TABLE_LOADED_FIRST_TIME");
	    		
	    	}

	        int i = 0;
			if (itemSelector.man_results != null)
			{
				int resultsCount = itemSelector.man_results.getObjectsCount();
				itemSelector._trace.traceText("ItemSelectorResultsTableModel::resultsCount"+resultsCount);
				itemSelector._trace.traceText("ItemSelectorResultsTableModel::oKeys.length"+ String.valueOf(oKeys.length));
				int realOffset = 0;
				// realOffset only feeds the trace; keys are always read from index 0 of the
				// current batch.
				if (resultsCount > oKeys.length) {
					realOffset = iOffset;
				}
				itemSelector._trace.traceText("ItemSelectorResultsTableModel::realOffset"+realOffset);
				// For example, 10 visible slots and 25 results fill keys 0 to 9; 4 results fill
				// only the first 4 slots, and the rest keep their prior contents.
				int maxLength = Math.min(oKeys.length, resultsCount);

				itemSelector._trace.traceText("ItemSelectorResultsTableModel::maxLength"+maxLength);
				Object objectIdentifier = null;
				for (i = 0; i < maxLength; i++) {
					String rowObjectID = itemSelector.man_results.getObjectID(i);
					if (rowObjectID != null) {
						oKeys[i] = rowObjectID;
					}
				}
			}
			// Recorded after any refetch, so the next call compares its offset with where the
			// table now stands.
			_minState = _table.getFirstLine();
		

	    }

	    public void stop(CATSession iSession)
		{
	        super.stop(iSession);
		}

		/**
		 * Gives 0 when no definition has been set by init.
		 */
		protected int getValueType(int iColumn)
		{
			int lType = 0;
			if(_definition != null)
				lType = _definition.getAttributeType(iColumn);
			return lType;
		}

		private String getAttributeName(int iColumn)
		{
			String lName = null;
			if (_definition != null)
			{			
				PPRNLSStringIF lAttr = _definition.getAttributeName(iColumn);
				lName = (lAttr == null)?null:lAttr.getInternalName();
			}
			return lName;
		}

		/**
		 * Returns the localized attribute name for the table's session, used as the column title.
		 */
		private String getAttributeAlias(int iColumn)
		{
			String lName = null;
			if (_definition != null)
			{			
				PPRNLSStringIF lAttr = _definition.getAttributeName(iColumn);
				lName = (lAttr == null)?null:lAttr.getNLSName(_table.getSession());
			}
			return lName;
		}

	    /**
	     * Looks up the value by internal attribute name in the shared result set; it is null while
	     * no results are loaded.
	     */
	    protected Object getValue(String iKey, int iColumn)
		{
			Object value = null;
			if (itemSelector.man_results != null)				
				value = itemSelector.man_results.getObjectAttributeValue(iKey, getAttributeName(iColumn));
			return value;
		}

	    public String getCell(String iKey, int iColumn)
		{
	        Object value = getValue(iKey, iColumn);
	        // Null values are shown as empty cells.
	        return (value == null)?"":value.toString();
		}

	    public int getColumnCount()
		{
	    	
			int lColumnCount = 0;
			if(_definition != null)
				lColumnCount = _definition.getAttributesCount();
			return lColumnCount;
		}

	    /**
	     * Falls back to "Undefined" when the column has no localized name.
	     */
	    public String getColumnTitle(int iColumn)
		{
	        String lAlias = getAttributeAlias(iColumn);
	        if (lAlias == null)
			{
	            lAlias = "Undefined";
			}
	        return lAlias;
		}

	    public int getKeyCount()
	    {
	    	
			itemSelector._trace.traceText("ItemSelectorResultsTableModel:: in getkeys ");
			
	    	// Returns -1 whatever the result set holds; key loading goes through getKeys.
	    	return -1;
	    }	

	
	    public int getColumnAlignment(int iColumn)
		{
			int lAlignment = 0; 
			int lType = getValueType(iColumn);
			// Attribute types 5 and 1 get alignment 2; every other type keeps 0.
			if (lType == 5 || lType == 1) 
				lAlignment = 2;

			return lAlignment;
		}
		public boolean isColumnFilterable(int iColumn)
		{
			itemSelector._trace.traceText("ItemSelectorResultsTableModel:: in isColumnFilterable iColumn no ::"+iColumn);
			// Every column accepts a filter, and those filters are what getKeys collects into
			// searchAttrs.
			return true; 
		   
		}
	    
	    public String getTablePrefsRepository(CATTable itable)
	    {
	    	// Fixed name under which the table's preferences are kept.
	    	return "ItemSelectorResultsTableModelPref";
	    }
	}
}
