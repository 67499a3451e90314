package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditUtil;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMItemRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * One instance serves one tab; the tab number decides which related records, component and buttons
 * it uses.
 */
public class GenericTab implements TabEditViewIF {

    private CATSession _session;
    protected SDMEditItemModel _model;
    /**
     * Replaced on every drawTab, and by the notes branch of onEdit; the current instance is also
     * handed to popups through the RESULT_TABLE_MODEL session property.
     */
    private SDMGenericTableModel myModel = null;
    /**
     * Destroyed and recreated on each redraw; every handler reads the selected row keys from it,
     * so it is null until drawTab has run.
     */
    private CATTable ManTable; 
    private CATFrame attrFrame1;
    /**
     * Only visible for item type II on tabs 2 and 3; its selected text is compared against
     * message-catalog strings rather than indexes.
     */
    CATComboBox lstManProperties;
    /**
     * Set by drawTab; the value "SDMNotesComponent" (tab 7) switches add, edit and remove onto the
     * notes request format.
     */
    String componentName = "";
    String tabNo = "1";
    /**
     * Server state string parsed from the last response and sent back as the STATE parameter on
     * the next request.
     */
    String stateStr="";
	String className = "";
	/**
	 * Set to "M" or "S" only when an organization entry is shown on an II tab; it is never
	 * cleared, so it keeps its last value across redraws.
	 */
	String orgType = "";
    
    /**
     * onRemove reads index 0 as class name, 1 as class DB name and 2 as the bottom-class flag;
     * drawTab replaces the whole array after each load.
     */
    String[] classInfo = new String[3];
    PPRNLSStringArray noteTypes = null;
    private EditItemToolBar toolbar;
    PPRAttributesDefinitionIF att_defn = null;

    /**
     * Static and shared by every tab and by the nested table model.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    /**
     * Adapter name passed to every direct web-service call in this class.
     */
    String adapter = SDMPropertyManager.getString("SDMAdapter");
    CATButton addButton,removeButton,editButton;
    String errorMessage = null;
    /**
     * Public so the nested table model can repeat the query with the same context when paging.
     */
    public int rowNumber = 0;
    public String objectId = "";
    public String invokerComponent = "";
    public String withItemSpec = "";
    public String orgObjId = "";
    public String itemType = "";
    /**
     * Component whose attribute definitions and rows fill the table; equals componentName except
     * on tab 7, where notes are read as EditNotesComponent.
     */
    String comp1 = "";
	/**
	 * True when drawTab adds an Edit button; passed to SDMItemRowResult in drawTab and getKeys.
	 */
	boolean requiresEdit = false;
    public GenericTab() {
        trace.traceText("in GenericTab constructor");
    }

    public void setSession(CATSession pSession) {
        _session = pSession;
    }
    
    public void setSDMEditItemModel(SDMEditItemModel iModel) {
        _model = iModel;
    }

    public void setSDMPropertiesModel(SDMPropertiesModel iModel) {
     }

    public void setDataObject(ENOVIDataObject dataObject) {
    	
    }

    /**
     * Returns the same name for every tab number; setName has no effect.
     */
    public String getName() {
    	return "ManufacturerInfo";
    }

    public void setName(String iName) {
    }

    public void setMessageCatalog(String iCatalog) {
    }

    /**
     * Same catalog key for every tab, so every instance gets the same title.
     */
    public String getTitle() {
        return _session.getMessageCatalog().get("SDMItemDetails", "Tabs.ManucturerInfo");
     }
    
    /**
     * A null tab number falls back to "1", so later tabNo.equals calls can rely on a non-null
     * value.
     */
    public void setTabNumber(String pTabNo)
	{
		tabNo  =   pTabNo;
		if(pTabNo ==  null)
			tabNo = "1";
	}
	
	public String getTabNumber()
	{
		return tabNo;
	}
    
	public boolean isTabDisplayed(){
		// Requires setSDMEditItemModel to have been called; tab 5 is hidden for item types MI and
		// II and shown in all other cases.
		trace.traceText("GenericTab::_model.getItemType " + _model.getItemType());
		trace.traceText("GenericTab::_model.tabNo " + tabNo);
		if((_model.getItemType().equals("MI") || _model.getItemType().equals("II")) && tabNo.equals("5")) {
			trace.traceText("GenericTab: IsTabDisplayed : false");
			return false;
		}
		trace.traceText("GenericTab : IsTabDisplayed : true");
		return true;
	}
	/**
	 * Builds the layout frames and combo box, applies any pending tab-number override, then
	 * delegates the table and toolbar to drawTab.
	 */
	public void renderTab(CATFrame iFrame) {
		try{
			trace.traceText("GenericTab : RenderTab");
			CATFrame header0 = new CATFrame(iFrame, "GeneralAttrs1");
			iFrame.setConstraints(header0, new GC(0, 0, 1, 1, 4, 1));

			CATFrame header1 = new CATFrame(iFrame, "GeneralAttrs2");
			iFrame.setConstraints(header1, new GC(0, 1, 1, 1, 4, 1));

			attrFrame1 = new CATFrame(iFrame, "ManTabFrame");
			iFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));

			lstManProperties = new CATComboBox(attrFrame1, "Properties");
			attrFrame1.setConstraints(lstManProperties, new GC(1, 0, 1, 1, 2, 0));

			// Registered before any item is added; selecting an entry later calls
			// onDropDownchange, which redraws the table.
			lstManProperties.addCallback(lstManProperties.getComboActivatedNotification(), this, "onDropDownchange", null);
			
			lstManProperties.setEnable(true);
			trace.traceText("GenericTab : Selection of DropDown: " + lstManProperties.getSelection());
			trace.traceText("GenericTab :"+ "tabNo" + " isa " + tabNo );
			
			// A CURRENT_TAB_NO session property overrides the tab number for this render and is
			// removed so it affects only one tab.
			Object tabNo1  = CATSession.getCurrentSession().getProperty("CURRENT_TAB_NO");
			if (tabNo1 != null) {
				CATSession.getCurrentSession().removeProperty("CURRENT_TAB_NO");
				tabNo = (String) tabNo1 ;
			}			
			CATMessageCatalog msgCat = _session.getMessageCatalog();
			// Entries are added with the organization entry first; drawTab treats a null selection
			// as that organization entry.
			if(_model.getItemType().equals("II")){
				if(tabNo.equals("2")){ 
					lstManProperties.setVisibility(true);
					lstManProperties.addItem(msgCat.get("SDMItemDetails", "DropDown.Manufacturers"));
					lstManProperties.addItem(msgCat.get("SDMItemDetails", "DropDown.ManufacturerItems"));
				}
				else if(tabNo.equals("3")) {
					lstManProperties.setVisibility(true);
					lstManProperties.addItem(msgCat.get("SDMItemDetails", "DropDown.Suppliers"));
					lstManProperties.addItem(msgCat.get("SDMItemDetails", "DropDown.SupplierItems"));
				}
				else
					lstManProperties.setVisibility(false);

			} else {
				lstManProperties.setVisibility(false);
			}
			

			// FROM_RENDER tells drawTab (or onRemove, if it runs first) to clear any earlier error
			// message; whichever reads it removes it.
			String FROM_RENDER  = "TRUE";
			CATSession.getCurrentSession().setProperty("FROM_RENDER", FROM_RENDER	);               
			drawTab(attrFrame1);
		} catch(Exception e) {
			e.printStackTrace();
			trace.traceText("GenericTab: The Error in renderTab :" + e);
		}
	}
	
	/**
	 * Requires exactly one selected row; with none or several it shows a status message and sets
	 * NO_ITEM_SELECTED instead of opening a popup.
	 */
	public void onEdit(CATDialog iDialog, CATNotification iNotification,Object Data) {
		iDialog.getSession().removeProperty("NO_ITEM_SELECTED");		
		// The returned selection is discarded; the keys come from getSelectedKeys.
		ManTable.getSelection();
		String[] _selectedKeys = ManTable.getSelectedKeys();		
		int selLength = -1;
		if(_selectedKeys != null)
			selLength = _selectedKeys.length;
		trace.traceText("GenericTab: _selectedKeys length " +selLength);
		if(selLength == 1) {
			String selectedKey = _selectedKeys[0];
			itemType = _model.getItemType();
			// Item types other than MI, SI and II leave the page empty.
			String page = "";
			if(itemType.equals("MI"))
				page = "MIEditPage";
			if(itemType.equals("SI"))
				page = "SIEditPage";
			if(itemType.equals("II"))	
				page = "IIEditPage";
			if(!componentName.equals("SDMNotesComponent")) {
				// Non-notes tabs pass the popup a "dosave" event with the class context from the
				// last drawTab.
				EditItemParameters param = new EditItemParameters(className,componentName,componentName,"","dosave","MultipleItemSelectorPage",stateStr, classInfo, page);
				iDialog.getSession().setVolatileProperty("PARAMS",param);   
			} else {
				// Notes path: calls the service with an "edit" event for the selected note (its
				// Row parameter, else its Id), then reloads definitions, note types and state, and
				// builds a new table model from the reply.
				try {
					PortalUID pTab = PortalUID.getPortalUID(selectedKey);
					Hashtable parameters = (Hashtable)pTab.extractParameters();
					String rowNumber = (String)parameters.get("Row");			
					if(rowNumber == null)
						rowNumber = (String)parameters.get("Id");
					ArrayList list = new ArrayList();
					list.add(new Parameter("page", "EditNotesPopupPage"));
					list.add(new Parameter("invokedComponent", "EditNotesComponent"));
					list.add(new Parameter("STATE", stateStr));
					list.add(new Parameter("EVENT", "edit"));			
					list.add(new Parameter("selection", rowNumber));			
					String xmlResult = SDMWebServiceUtil.executeService(iDialog.getSession(),adapter,list);
					trace.traceText("GenericTab: onEdit:: XMLresult:"+xmlResult);
					Document xmlDoc = SDMWebServiceUtil.parseXml(xmlResult);	 
					att_defn = ItemXmlServiceUtil.getNotesAttributeDefinitions(xmlDoc.getDocumentElement(),"EditNotesComponent");	
					noteTypes = ItemXmlServiceUtil.getNoteTypes(xmlResult);
					stateStr =  ItemXmlServiceUtil.getState(xmlDoc.getDocumentElement());		
					SDMItemRowResult result = new SDMItemRowResult(xmlDoc,"EditNotesComponent");
					myModel = new SDMGenericTableModel(this,ManTable,true);
					myModel.init(att_defn, result);
				} catch(Exception e) {
					e.printStackTrace();
				}
				EditItemParameters param = new EditItemParameters("EditNotesComponent","EditNotesPopupPage","edit",stateStr,page);
				iDialog.getSession().setVolatileProperty("PARAMS",param); 
				iDialog.getSession().setVolatileProperty("noteTypes",noteTypes);				
			}
			
			// These properties are set on both paths; ATTRIBUTES and RESULT_TABLE_MODEL hold
			// whatever the last drawTab or notes call produced.
			iDialog.getSession().setProperty("SELECTED_ROW", selectedKey);
			iDialog.getSession().setProperty("ATTRIBUTES", att_defn);
			iDialog.getSession().setProperty("RESULT_TABLE_MODEL", myModel);
			CATDocumentManager pdlgDocMgr = CATDocumentManager.getDocumentManager(iDialog);
			// The destroy callback of the stacked popup runs onPopUpDestroy, which redraws the
			// table after the edit.
			pdlgDocMgr.stack("EditTabRecord",iDialog.getName()).addCallback(pdlgDocMgr.getDestroyNotification(),this,"onPopUpDestroy", ManTable);
		}
		else {
			String main_msg = iDialog.getSession().getMessageCatalog().get("GenericTab", "Remove.Select.Reason");
			LCAJDialogUtils.showStatusMessage(iDialog, new Message(main_msg, 0));
			Object means_msg = null; 
			Object answer = null;
			// Here NO_ITEM_SELECTED is an ordinary session property, whereas onRemove sets it as a
			// volatile one.
			iDialog.getSession().setProperty("NO_ITEM_SELECTED","TRUE");
		}
	}

	/**
	 * Accepts one or more selected rows and sends a single request carrying every selection;
	 * afterwards the table and buttons are rebuilt.
	 */
	public void onRemove(CATDialog iDialog, CATNotification iNotification,Object Data) {
		iDialog.getSession().removeProperty("NO_ITEM_SELECTED");
		trace.traceText("GenericTab:  on remove");
		ManTable.getSelection();
		String[] _selectedKeys = ManTable.getSelectedKeys();		
		int selLength = -1;
		if(_selectedKeys != null)
			selLength = _selectedKeys.length;
		trace.traceText("GenericTab: selectedLength " +selLength);
		// selLength stays -1 when getSelectedKeys returns null, which also lands in the
		// no-selection branch.
		if(selLength > 0) {
			trace.traceText("GenericTab: componentName " + componentName );
			String page = "";
			String itemType = _model.getItemType();
			if(itemType.equals("MI"))
				page = "MIEditPage";
			if(itemType.equals("SI"))
				page = "SIEditPage";
			if(itemType.equals("II"))	
				page = "IIEditPage";
			
			ArrayList list = new ArrayList();
			trace.traceText("GenericTab: page:" + page +" invokedComponent " +componentName + " STATE " + stateStr);
			// Non-notes tabs detach ("dodetach") using parameters prefixed with the component
			// name; notes use a plain "delete" event.
			if(!componentName.equals("SDMNotesComponent")) {
				list.add(new Parameter("page", page));
				list.add(new Parameter("invokedComponent", componentName));
				list.add(new Parameter("STATE", stateStr));
				list.add(new Parameter("TARGET_PAGE", page));
				list.add(new Parameter(componentName+"_EVENT", "dodetach"));
				// Example: with componentName "MItoSIComponent" this parameter is named
				// "MItoSIComponent_TAB_STATE".
				list.add(new Parameter(""+componentName+"_TAB_STATE", stateStr));
				list.add(new Parameter(componentName+"_ATTATCH_CLSDBNAME", className));
				list.add(new Parameter(componentName+"_CLS_DBNAME", classInfo[1]));
				list.add(new Parameter(componentName+"_INVOKER_PAGE", page));
				list.add(new Parameter(componentName+"_IS_BOTTOM_CLASS", classInfo[2]));
				list.add(new Parameter(componentName+"_CLS_NAME", classInfo[0]));
				list.add(new Parameter(componentName+"_CLIP_BOARD_DESTINATION", "ClipBoardPage"));
				list.add(new Parameter(componentName+"_IS_MULTIPLE_SELECTION", "true"));
			} else {
				list.add(new Parameter("page", page));
				list.add(new Parameter("invokedComponent", "EditNotesComponent"));
				list.add(new Parameter("STATE", stateStr));
				list.add(new Parameter("PopupPage", "EditNotesPopupPage"));
				list.add(new Parameter("EVENT", "delete"));
				list.add(new Parameter("Page", page));
			}
			
			trace.traceText("in GenericTab:  _selectedKeys  "+_selectedKeys);
			if (_selectedKeys != null) {
				trace.traceText("in GenericTab: _selectedKeys.length  "+_selectedKeys.length);

				for (int i = 0; i < _selectedKeys.length; ++i) {
					String _key = _selectedKeys[i];
					trace.traceText("in GenericTab: :: onButtonClick OK _key " + _key);
					PortalUID pTab = PortalUID.getPortalUID(_key);
					Hashtable parameters = (Hashtable) pTab.extractParameters();
					Iterator iter = parameters.entrySet().iterator();
					// Only traces each key's parameters; the request is unaffected.
					int cunter = 1;
					while(iter.hasNext()){
						trace.traceText(" " + cunter + ") " + parameters.get(iter.next()));
						cunter++;
					}
						
					if(!componentName.equals("SDMNotesComponent")) {
						String rowObjectId = "";
						String rowNumber = "";
						rowObjectId = (String) parameters.get("RowObjectId");
						rowNumber = (String) parameters.get("Row");
						trace.traceText("in GenericTab: :: onButtonClick rowId "+ rowObjectId);
						trace.traceText("in GenericTab: :: onButtonClick rowNo "+ rowNumber);
						// Each selected row becomes one token "o_<Row>_<RowObjectId>", e.g. row
						// "3" with object id "X1" gives "o_3_X1"; several rows add several
						// parameters with the same name.
						list.add(new Parameter(componentName+"_row_selection", "o_"+rowNumber+"_"+rowObjectId));
					} else {
						String col_sTab  = "";
						col_sTab = (String) parameters.get("Id");
						trace.traceText("GenericTab: :: Id:"+col_sTab);
						// Notes rows are identified by their Id parameter only.
						list.add(new Parameter("selection", col_sTab));
					}
				}
			}
			try {
				String xmlResult = SDMWebServiceUtil.executeService(iDialog.getSession(),adapter,list);
				trace.traceText("GenericTab: :: onRemove XMLresult:"+xmlResult);
				// A pending FROM_RENDER flag suppresses the reported error and is consumed here.
				errorMessage = ItemXmlServiceUtil.getErrorMessage(xmlResult,componentName); 
				Object render1  = CATSession.getCurrentSession().getProperty("FROM_RENDER");
		        	if (render1 != null) {
					errorMessage = null;
					CATSession.getCurrentSession().removeProperty("FROM_RENDER");
				}
				trace.traceText("GenericTab: :: onRemove errorMessage "+errorMessage);
				if(errorMessage != null)
					LCAJDialogUtils.showStatusMessage(iDialog, new Message(errorMessage, 2));
				else 
					LCAJDialogUtils.showStatusMessage(iDialog, new Message("The operation was successful", 3));	
			
				// Buttons and table are destroyed before drawTab creates new ones in the same
				// frame and re-queries the server.
				if(editButton != null)
					editButton.requestDestruction();
				if(addButton != null)
					addButton.requestDestruction();
				if(removeButton != null)
					removeButton.requestDestruction();						
				ManTable.requestDestruction();					
				drawTab(attrFrame1);
			}catch(Exception e) {
				e.printStackTrace();
				trace.traceText("GenericTab: :: attach XMLresult:exc");
			}
		}
		else {
			String main_msg = iDialog.getSession().getMessageCatalog().get("GenericTab", "Remove.Select.Reason");
			LCAJDialogUtils.showStatusMessage(iDialog, new Message(main_msg, 0));
			Object means_msg = null; 
			Object answer = null;
			iDialog.getSession().setVolatileProperty("NO_ITEM_SELECTED","TRUE");
		} 
	}

	/**
	 * Needs no selection; it only prepares PARAMS and stacks the add popup, whose destruction
	 * triggers the redraw.
	 */
	public void onAdd(CATDialog iDialog, CATNotification iNotification,Object Data) {
		trace.traceText("GenericTab: on add componentName "+componentName);
		trace.traceText("GenericTab: on add stateStr "+stateStr+" className "+className);
		
		String itemType = _model.getItemType();
		String page = "";
		if(itemType.equals("MI"))
			page = "MIEditPage";
		if(itemType.equals("SI"))
			page = "SIEditPage";
		if(itemType.equals("II"))
			page = "IIEditPage";	
		
		CATMessageCatalog msgCat = iDialog.getSession().getMessageCatalog();
		if(!componentName.equals("SDMNotesComponent")) {
			EditItemParameters param = new EditItemParameters(className,componentName,componentName,"","init","MultipleItemSelectorPage",stateStr, classInfo, page);
			// For II tabs the organization type is passed only while an organization entry (not an
			// items entry) is selected.
			if("II".equals(itemType)){
				String selectedType = lstManProperties.getSelection();
				if(selectedType != null){
					boolean manufacturerSelected = selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.Manufacturers"));
					boolean supplierSelected = selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.Suppliers"));
					if(manufacturerSelected || supplierSelected)
						param.setOrgType(orgType);
				}
			}
			_session.setVolatileProperty("PARAMS",param);
		} else {
			EditItemParameters param = new EditItemParameters("EditNotesComponent","EditNotesPopupPage","add",stateStr,page);
			_session.setVolatileProperty("PARAMS",param); 			
		}
		CATDocumentManager pdlgDocMgr = CATDocumentManager.getDocumentManager(iDialog);
		// Same destroy callback as onEdit, so the table is refreshed when the add popup closes.
		pdlgDocMgr.stack("AddDetails",iDialog.getName()).addCallback(pdlgDocMgr.getDestroyNotification(),this,"onPopUpDestroy", ManTable);
	}
	/*
	 ** onPopUpDestroy is invoked when a stacked add or edit popup is removed; it redraws the table
	 */	 

	public void onPopUpDestroy(CATDialog iDialog,CATNotification iNotification, Object iData) {

		try{
			trace.traceText("GenericTab: iDialog "+iDialog+"iNotification "+iNotification+" iData "+iData);
			iDialog.getSession();
			// EDIT_ITEM_EVENT is expected to hold "<component>_<event>"; the part before the first
			// underscore picks the tab, e.g. "MItoSIComponent_ADD" gives "MItoSIComponent", and
			// "NOTES" maps to the notes component.
			String eventHandled = (String)CATSession.getCurrentSession().getProperty("EDIT_ITEM_EVENT");
			trace.traceText("GenericTab: eventHandled "+eventHandled);
			String tmpEvntHandld=null;
			String addEvntStr = componentName+"_ADD";
			String editEvntStr = componentName+"_EDIT";
			// If the value has no underscore, tmpEvntHandld stays null and the comparison below
			// throws, which the catch traces, so nothing is redrawn.
			int indexOf  = eventHandled.indexOf("_"); 		
			if(indexOf != -1){
				tmpEvntHandld = eventHandled.substring(0,indexOf);					
				if (tmpEvntHandld.equals("NOTES")){
					tmpEvntHandld = "SDMNotesComponent";
				}
			}

			trace.traceText("GenericTab: tmpEvntHandld"+tmpEvntHandld);
			trace.traceText("GenericTab: componentName"+componentName);
			// Only the tab whose component raised the last add or edit event redraws.
			if (tmpEvntHandld.equals(componentName)){
				// FROM_SPEC set means skip this redraw; the flag is cleared so the next popup
				// close redraws normally.
				Object fromSpec  = iDialog.getSession().getProperty("FROM_SPEC");
				trace.traceText("fromSpec "+fromSpec);
				if(fromSpec == null)
				{
					iDialog.getSession();		
					Object editError  = CATSession.getCurrentSession().getProperty("EDIT_ERROR_MESSAGE");
					// "NO_ITEMS_SEL" shows nothing, "NO_MSG" shows success, and any other text is
					// shown as an error; only the error case removes the property.
					if (editError != null )
					{
						if(editError.toString().equalsIgnoreCase("NO_ITEMS_SEL"))
							;
						else
							if(editError.toString().equalsIgnoreCase("NO_MSG"))
							{
								trace.traceText("GenericTab: The operation was successful");							
								LCAJDialogUtils.showStatusMessage(iDialog, new Message("The operation was successful", 3));
								errorMessage  = null;		
							}
							else {
								trace.traceText("GenericTab: display error msg");
								errorMessage = (String)editError;
								LCAJDialogUtils.showStatusMessage(iDialog, new Message(errorMessage, 2));
								iDialog.getSession();
								CATSession.getCurrentSession().removeProperty("EDIT_ERROR_MESSAGE");
							}
					}
					trace.traceText("GenericTab: ManTable "+ManTable);
					// Each widget goes through the helper so a null or detached widget is skipped.
					requestDestruction(ManTable);   
					trace.traceText("GenericTab: addButton "+addButton);
					requestDestruction(editButton);
					requestDestruction(addButton);
					requestDestruction(removeButton);
					trace.traceText("GenericTab: attrFrame1 "+attrFrame1);
					if(attrFrame1 != null)
						drawTab(attrFrame1);
				}else{
					iDialog.getSession().removeProperty("FROM_SPEC");
				}			
			}
		}catch(Exception e){
			trace.traceException("exception in onPopUpDestroy",e);
		}
	}
	
	/**
	 * Destroys the widget only when it exists and its parent is present with a child list;
	 * anything else is left alone.
	 */
	private void requestDestruction(CATDialog childDialog) {
		if (childDialog != null) {
			CATDialog paretnt  = childDialog.getParent();							
			if(paretnt != null && paretnt.getChildren() != null)
				childDialog.requestDestruction();
		}
	}

	/**
	 * Rebuilds toolbar and table in iFrame, derives className and componentName, queries the
	 * server and loads the result into a new table model. The caller must first destroy the
	 * previous table and buttons.
	 */
	public void drawTab(CATFrame iFrame){
		String main_msg = ""; 
		String means_msg = "";
		try{			
			ArrayList buttons = new ArrayList();
			// Buttons are added as Add, Remove or Delete, then optionally Edit; onToolBarClick
			// matches commands against these same catalog titles.
			PPRNLSString add = new PPRNLSString("Add",((CATDialog)iFrame).getSession().getMessageCatalog().get("GenericTab", "Add"));
			buttons.add(add);
			String removeName = "Remove";
			String removeTitle = ((CATDialog)iFrame).getSession().getMessageCatalog().get("GenericTab", "Remove");
			// Tab 7 is the notes tab, whose removal is labelled Delete.
			if(tabNo.equals("7"))
			{
				removeName = "Delete";
				removeTitle = ((CATDialog)iFrame).getSession().getMessageCatalog().get("GenericTab", "Delete");
			}									
			PPRNLSString remove = new PPRNLSString(removeName,removeTitle);
			buttons.add(remove);
			itemType = _model.getItemType();			
			requiresEdit = false;
			// Edit is offered on tabs 4 and 7 for every item type and on every tab for type II.
			if(tabNo.equals("4")  || tabNo.equals("7"))	{
				PPRNLSString edit = new PPRNLSString("Edit",((CATDialog)iFrame).getSession().getMessageCatalog().get("GenericTab", "Edit"));
				buttons.add(edit);
				requiresEdit = true; 
			}
			else if(itemType.equals("II"))
			{
				PPRNLSString edit = new PPRNLSString("Edit",((CATDialog)iFrame).getSession().getMessageCatalog().get("GenericTab", "Edit"));
				buttons.add(edit);
				requiresEdit = true;
			}

			if(toolbar != null)
				toolbar = null;
			((CATDialog)iFrame).getSession();
			toolbar = new EditItemToolBar(buttons,CATSession.getCurrentSession());
			CATMessageCatalog msgCat = ((CATDialog)iFrame).getSession().getMessageCatalog();
			// Consumes FROM_RENDER so an error left from an earlier operation is not carried into
			// a fresh render.
			Object render1 = CATSession.getCurrentSession().getProperty("FROM_RENDER");
			if(render1 != null) {
				errorMessage = null;
				CATSession.getCurrentSession().removeProperty("FROM_RENDER");
			}

			ManTable = new CATTable(iFrame, "manTable");
			ManTable.setSelectionMode(1);
			ManTable.setMultipleSelection(true);
			ManTable.setHeight(10);
			iFrame.setConstraints(ManTable, new GC(0,2, 2, 2, 4, 1));			
			myModel = new SDMGenericTableModel(this,ManTable,true);
			// A selection stored by onDropDownchange wins and is reapplied to the combo box;
			// otherwise the box's current selection is used.
			Object render = CATSession.getCurrentSession().getProperty("SELECTED_DROP_DOWN");
			String objStr = null;
			if (render != null) {
				CATSession.getCurrentSession().removeProperty("SELECTED_DROP_DOWN");
				objStr = (String)render ; 
				lstManProperties.setSelection(objStr);
			}
			else
				objStr = lstManProperties.getSelection();
			
			// Copies the edit context into public fields so the table model's paging queries
			// repeat the same request.
			rowNumber = _model.getRowNumber();
			objectId = _model.getObjectId();
			invokerComponent = _model.getInvokerComponent();
			withItemSpec = _model.getWithItemSpec();
			orgObjId = _model.getOrgObjId();
			trace.traceText("GenericTab: rowNumber " + rowNumber+" itemType "+itemType+" invokerComponent "+invokerComponent);
			String adapterComp = "";
			// Maps item type and tab to the related class; e.g. SI on tab 2 gives adapterComp "MI"
			// and className CDM_MANUFACTURER_ITEM. Tabs not listed keep the previous className.
			if(itemType.equals("MI"))
			{
				if(tabNo.equals("2")){
					adapterComp = "SI";
					className = "CDM_SUPPLIER_ITEM";
				}
				if(tabNo.equals("3")){
					adapterComp = "EI";
					className = "CDM_INTERNAL_ITEM";
				}
				if(tabNo.equals("4"))
					className = "CDM_MANUFACTURER_ITEM";
			}
			if(itemType.equals("SI"))
			{
				if(tabNo.equals("2")){
					adapterComp = "MI";
					className = "CDM_MANUFACTURER_ITEM";
				}
				if(tabNo.equals("3")){
					adapterComp = "EI";
					className = "CDM_INTERNAL_ITEM";
				}
				if(tabNo.equals("4"))
					className = "CDM_SUPPLIER_ITEM";
				if(tabNo.equals("5"))
					className = "CDM_SUPPLIER_ITEM";
			}
			if(itemType.equals("II"))
			{
				// For II the drop-down picks organizations (CDM_ORGANIZATION with orgType "M" or
				// "S") or related items; no selection counts as organizations.
				if(tabNo.equals("2")){ 
					adapterComp = "MI";
					if(objStr == null)
						objStr = msgCat.get("SDMItemDetails", "DropDown.Manufacturers");
					trace.traceText("GenericTab: objStr " + objStr);
					trace.traceText("GenericTab: manu " + msgCat.get("SDMItemDetails", "DropDown.Manufacturers" ));
					if(objStr.equals(msgCat.get("SDMItemDetails", "DropDown.Manufacturers" ))){ 
						className = "CDM_ORGANIZATION";
						orgType = "M";
					}
					else
						className = "CDM_MANUFACTURER_ITEM";

					trace.traceText("GenericTab: className " + className);
				}
				if(tabNo.equals("3")){
					adapterComp = "SI";
					if(objStr == null)
						objStr = msgCat.get("SDMItemDetails", "DropDown.Suppliers");
					trace.traceText("GenericTab: objStr " + objStr);
					trace.traceText("GenericTab: manu " + msgCat.get("SDMItemDetails", "DropDown.Suppliers" ));
					if(objStr.equals(msgCat.get("SDMItemDetails", "DropDown.Suppliers" ))){
						className = "CDM_ORGANIZATION";
						orgType = "S";
					}
					else
						className = "CDM_SUPPLIER_ITEM";
					
					trace.traceText("GenericTab: className " + className);
				}
				if(tabNo.equals("4")){
				
					className = "CDM_INTERNAL_ITEM";
					trace.traceText("GenericTab: className " + className);
				}
			}
			// Base name is "<type>to<adapterComp>Component", e.g. MI on tab 3 gives
			// "MItoEIComponent"; on tab 4 adapterComp is empty, but the name is replaced below.
			componentName = itemType+"to"+adapterComp+"Component";							
			if(itemType.equals("II"))
			{
				// The first assignment is overwritten at once, so every II tab queries with
				// "IIEditComponent".
				componentName = "IIto"+adapterComp+"Component";							
				componentName = "IIEditComponent";							
			}							
			trace.traceText("GenericTab: tabNo : " + tabNo);
			// Overrides applied in order: tab 7 notes, SI tab 5 accessories, then tab 4
			// "<type>AltComponent", which wins on tab 4.
			if(tabNo.equals("7"))
				componentName = "SDMNotesComponent";
			if(tabNo.equals("5") && itemType.equals("SI")) {  
				componentName = "SIAccComponent";   
			}		
			if(tabNo.equals("4")){
				componentName = itemType+"AltComponent";
			}
			trace.traceText("GenericTab:  : componentName : "+componentName);
			Document xmlDoc = null;						
			//First time for table
			SDMItemEditUtil.execEditQuery(_session,rowNumber,objectId,itemType,componentName,"load","load","ItemDetailsPage","SDMResultsPage",invokerComponent,tabNo,"",withItemSpec,orgObjId);

			String xmlResult = SDMItemEditUtil.execEditQuery(_session,rowNumber,objectId,itemType,componentName,"tabchanged","tabchanged","ItemDetailsPage","SDMResultsPage",invokerComponent,tabNo,"",withItemSpec,orgObjId);

			trace.traceText("GenericTab:  : xmlResult : "+xmlResult);			
			// For II tabs 2 and 3 the query above used IIEditComponent, but the response is read
			// under a qualified component chosen by the drop-down, with organizations when nothing
			// is selected.
			if(itemType.equals("II"))
			{
				if(tabNo.equals("2")){ 
					String selectedType = lstManProperties.getSelection();
					trace.traceText("GenericTab: selectedType is "+ selectedType)	;		
					if(selectedType == null)
						componentName = "QualifiedManufacturersComponent";
					if(selectedType != null && selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.Manufacturers" )))
						componentName = "QualifiedManufacturersComponent";
					if(selectedType != null && selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.ManufacturerItems" )))
						componentName = "QualifiedMIComponent";
				}
				if(tabNo.equals("3")){ 
					String selectedType = lstManProperties.getSelection();
					trace.traceText("GenericTab: selectedType is "+ selectedType);		
					if(selectedType == null)
						componentName = "QualifiedSuppliersComponent";
					if(selectedType != null && selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.Suppliers" )))
						componentName = "QualifiedSuppliersComponent";
					if(selectedType != null && selectedType.equals(msgCat.get("SDMItemDetails", "DropDown.SupplierItems" )))
						componentName = "QualifiedSIComponent";	
				}					
			}	
			// On tab 7 the response is read as EditNotesComponent while componentName stays
			// SDMNotesComponent for the handlers.
			comp1 = componentName;
			if(tabNo.equals("7"))
				comp1 = "EditNotesComponent";
			att_defn = ItemXmlServiceUtil.getAttributeDefinitions(xmlResult, comp1);								
			noteTypes = ItemXmlServiceUtil.getNoteTypes(xmlResult);
			classInfo = ItemXmlServiceUtil.getClassInfo();
			xmlDoc = SDMWebServiceUtil.parseXml(xmlResult);	
			// The state string saved here is echoed by the next add, edit, remove or paging
			// request.
			stateStr =  ItemXmlServiceUtil.getState(xmlDoc.getDocumentElement());
			SDMItemRowResult result = new SDMItemRowResult(xmlDoc,invokerComponent,itemType,false,comp1,requiresEdit);									
			myModel.init(att_defn, result);
			ManTable.setKeyModel(myModel);							
			ManTable.setHeight(10);
			ManTable.setToolbar(toolbar);
			// Passing this as the callback data lets onToolBarClick ignore notifications carrying
			// other data.
			ManTable.addCallback(ManTable.getToolbarNotification(), this, "onToolBarClick",this);									
			trace.traceText("GenericTab:  : After ExecQuery, xml = " + xmlResult);
			trace.traceText("GenericTab:  : Selected mode" + ManTable.getSelectionMode());
		}
		catch(Exception e){
			e.printStackTrace();
			trace.traceText("GenericTab:  : Error in DrawTab" + e);
		}
	}	

	/**
	 * Routes a toolbar command by comparing it with the catalog titles used in drawTab; Remove and
	 * Delete both go to onRemove, and a null or unmatched command is ignored.
	 */
	public void onToolBarClick(CATDialog iDialog,CATNotification iNotification, Object Data)
	{
		trace.traceText("GenericTab: toolbar click notification:: iData "+Data);
		if (Data == this) {
			String cmd = ((CATMenuNotification)iNotification).getCommand();
			trace.traceText("GenericTab: toolbar click notification::"+ cmd);
			if(cmd == null)
				;
			else
				if(cmd.equals(iDialog.getSession().getMessageCatalog().get("GenericTab", "Add")))
				{
					onAdd(iDialog,iNotification,Data);
				}
				else
					if(cmd.equals(iDialog.getSession().getMessageCatalog().get("GenericTab", "Remove")) || cmd.equals(iDialog.getSession().getMessageCatalog().get("GenericTab", "Delete")))
					{
						onRemove(iDialog,iNotification,Data);
					}
					else
						if(cmd.equals(iDialog.getSession().getMessageCatalog().get("GenericTab", "Edit")))
						{
							onEdit(iDialog,iNotification,Data);
						}
		}	                  
	}

	/**
	 * Saves the new selection as SELECTED_DROP_DOWN so drawTab reapplies it, destroys the table
	 * and redraws in the same frame.
	 */
	public void onDropDownchange(CATDialog iDialog,CATNotification iNotification, Object Data) {
		String objStr = ((CATComboBox)iDialog).getSelection();
		trace.traceText("GenericTab:  : DropDown Change :" + objStr);
		iDialog.getSession().setProperty("SELECTED_DROP_DOWN",objStr);
		trace.traceText("GenericTab:  : DropDown Change : " + lstManProperties.getSelection());
		if (ManTable != null) { 
			ManTable.requestDestruction();
		}
		drawTab(attrFrame1);
	}
	
	
	/**
	 * Key-based table model: row keys are object IDs from the result, and cells are looked up by
	 * the attribute's internal name from the definitions.
	 */
	public static class SDMGenericTableModel extends CATKeyTableModel implements CATKeyTableModelTypeExCollab,CATIRecordDriverSupport
	{
		protected CATTable _table;
		protected PPRAttributesDefinitionIF _definition;
		protected PPRQueryObjectsIF _result;
		protected ActionMenuModel _menu;
		private int _tableHeight = 0;
		private int _minState = 0;
		protected Hashtable _overloadValues;
		private final GenericTab owner;
		

		/**
		 * Only this constructor creates the action menu model.
		 */
		public SDMGenericTableModel(GenericTab dlg,CATTable Table)
		{
			owner = dlg;
			_table = null;
			_definition = null;
			_result = null;
			_menu = null;
			_tableHeight = 0;
			_minState = 0;
			_table = Table;
			_menu = new ActionMenuModel(_table);
		}

		/**
		 * temporaryDriver is not stored; the table is bound but no menu is created.
		 */
		public SDMGenericTableModel(GenericTab dlg,CATTable Table, boolean temporaryDriver)
		{
			owner = dlg;
			_table = null;
			_definition = null;
			_result = null;
			_menu = null;
			_tableHeight = 0;
			_minState = 0;
			_table = Table;
		}

		/**
		 * Same as the previous constructor but also records a table height.
		 */
		public SDMGenericTableModel(GenericTab dlg,CATTable Table, boolean temporaryDriver, int height)
		{
			owner = dlg;
			_table = null;
			_definition = null;
			_result = null;
			_menu = null;
			_tableHeight = 0;
			_minState = 0;
			_table = Table;
			_tableHeight = height;                                   	
		}

		// Accesseurs                          
		public PPRQueryObjectsIF getResultRow() {
			return _result;
		}	

		/**
		 * Initialize the data loading.
		 */
		public void init(PPRAttributesDefinitionIF iAttributes, PPRQueryObjectsIF iResult) {
			trace.traceText("SDMGenericTableModel::init");
			_definition = iAttributes;
			_result = iResult;
		}

		/**
		 * Fetches the next or previous page from the server when the offset changes.
		 */
		public void getKeys(int iOffset, String oKeys[]) {
			trace.traceText("SDMGenericTableModel::getKeys");
			trace.traceText("SDMGenericTableModel::getKeys   iOffset::" +iOffset + "  oKeys::" + oKeys.length + "_minState");
			Object xmlResult = null; 
			Document xmlDoc = null;
			String getObjectsFrom = "";
			if(iOffset != _minState) {
				if(iOffset > _minState) 
					getObjectsFrom = "next";
				else
					getObjectsFrom = "previous";
				xmlResult = execQueryForNextNPrev(CATSession.getCurrentSession(),getObjectsFrom);
				xmlDoc = SDMWebServiceUtil.parseXml((String)xmlResult);
				_result = new SDMItemRowResult(xmlDoc,owner.invokerComponent,owner.itemType,false,owner.comp1,owner.requiresEdit);			
			}		
			if (_result != null) {
				int lastMaxIndex = _result.getObjectsCount();                            
				int offsetToRemove = 0;
				// If the result holds more rows than fit, rows are read from iOffset on; otherwise
				// the result is treated as just the page, read from 0.
				if (lastMaxIndex > oKeys.length)        
					offsetToRemove = iOffset;                          
				// Fills at most as many keys as the array holds and as the result has rows from the
				// offset on; slots beyond that stay as the caller left them.
				int iFinalload = Math.min(oKeys.length,_result.getObjectsCount() - offsetToRemove);
				String currentKey = null;
				String objectId = null;
				for (int i=0;i< iFinalload;i++)
				{
					objectId = _result.getObjectID(i+offsetToRemove);
					// A row with no object ID leaves its slot unchanged.
					if (objectId!= null) 
						oKeys[i] = objectId;                       
				}
			}		
			// Remembered so the next call can tell paging direction; an equal offset reuses
			// _result.
			_minState = iOffset;  
		}

		/**
		 * Repeats drawTab's query with the paging event, using the owner's fields rather than the
		 * session argument; it returns "" on failure.
		 */
		private String execQueryForNextNPrev(CATSession _session, String getObjectsFrom) {
			String xmlResult = "";
			try{
				Document xmlDoc = null; 
				xmlResult = SDMItemEditUtil.execEditQuery(owner._session,owner.rowNumber,owner.objectId,owner.itemType,owner.componentName,getObjectsFrom,getObjectsFrom,"ItemDetailsPage","SDMResultsPage",owner.invokerComponent,owner.tabNo,"",owner.withItemSpec,owner.orgObjId);
				trace.traceText("SDMGenericTableModel execQueryForNextNPrev : xmlResult : "+xmlResult);                                    
				return xmlResult;
			}catch(Exception e){
				e.printStackTrace();
				return "";
			}
		}

		public void stop(CATSession session) {       
			super.stop(session);
		}

		// Surcharge de la classe CATKeyTable. 
		public int getRenderType(String iKey, int iColumn) {
			return 0; 
		} 

		public boolean isALiveName(String iKey, int iColumn) {
			// Columns of attribute type 11 are reported as live names; every other type is not.
			return getValueType(iColumn) == 11;
		}

		protected int getValueType(int iColumn) {
			int type = 0;
			// With no definitions every column reports type 0.
			if (_definition != null)  type = _definition.getAttributeType(iColumn);
			return type;
		}

		private String getAttributeName(int iColumn) {
			String oName = null;
			if (_definition != null) {
				PPRNLSStringIF nlsName = _definition.getAttributeName(iColumn);
				oName = (nlsName == null) ? null : nlsName.getInternalName();
			}
			return oName;  
		}

		private String getAttributeAlias(int iColumn) {
			String oAlias = null;
			if (_definition != null) {
				PPRNLSStringIF nlsName = _definition.getAttributeName(iColumn);
				oAlias = (nlsName == null) ? null : nlsName.getNLSName(((CATDialog)_table).getSession());
			}
			return oAlias;  
		}

		protected Object getValue(String iKey, int iColumn) {
			Object oValue = null;

			// Values are looked up by internal attribute name, so a column with no name passes
			// null as the name.
			if (_result != null) oValue = _result.getObjectAttributeValue(iKey,getAttributeName(iColumn));

			return oValue;
		}

		public String getCell(String iKey, int iColumn) {
			// Recherche si l'on doit imposer une valeur au lieu de rapatrier celle du document.
			if (_overloadValues != null) {
				// Overrides are keyed "<column>-<key>", e.g. column 2 and key "A7" give "2-A7"; an
				// override beats the result value.
				String overloadedValue = (String)_overloadValues.get(""+iColumn+"-"+iKey);
				if (overloadedValue != null) return overloadedValue;
			}
			Object value = getValue(iKey,iColumn);
			// A missing value is shown as an empty string.
			return value == null ? "" : value.toString();
		}
		public int getColumnCount() {
			int ret = 0;
			if (_definition != null) 
				ret = _definition.getAttributesCount();
			return ret;
		}

		public String getColumnTitle(int iColumn) {
			String ret = getAttributeAlias(iColumn);
			// Columns with no localized name get the fixed title "Undefined".
			if (ret == null) ret = "Undefined";
			return ret;
		}

		public  int    getKeyCount() {       
			trace.traceText("SDMGenericTableModel::getKeyCount ");
			// Returns -1 without consulting _result; rows reach the table only through getKeys.
			return -1;
		}

		/**
		 * Methode d'interface non implemente
		 */
		public boolean isColumnFilterable(int column) {
			return false;
		}

		public boolean isColumnSortable(int iColumn) { 
			boolean oSortable = true;
			if (_definition != null && _definition instanceof PPRAttributesDefinitionSortIF)
				((PPRAttributesDefinitionSortIF)_definition).isAttributeValueSortable(iColumn);

			// Always returns false; the sortable query above has no effect on the result.
			return false;
			}

			public int getColumnAlignment(int iColumn) {
				int alignment = 0;
				int type = getValueType(iColumn);
				// Attribute types 5 and 1 get alignment 2; all others get 0.
				if (type == 5 || type == 1) {
					alignment = 2;
				}
				return alignment;
			}

			/**
			 * Permet de sp?cifier le nom du driver d'enregistrement a utiliser pour les tables . 
			 * @return null par defaut.
			 */ 
			public String getRecordDriverName() {
				return null;	
			}

			/**
			 * Permet de changer le contenu d'une cellule pour l'afficher avec une autre valeur.
			 */
			public void setCell(String iKey, int iColumn, String iValue) {
				// Overrides last as long as this model; a redraw builds a new model and loses
				// them.
				if (_overloadValues == null) _overloadValues = new Hashtable();
				_overloadValues.put(""+iColumn+"-"+iKey,iValue);
			}
		}
	}
