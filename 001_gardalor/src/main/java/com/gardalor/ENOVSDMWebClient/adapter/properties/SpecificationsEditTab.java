/*
 * Loads an item's specification data from the edit web service as XML and shows it as a form of
 * attribute controls, with a link that reclassifies the item into another category. renderTab
 * picks one of three sources for the XML document: a plain load, the reclassification response
 * kept in a field, or a save of the conditions that onSave leaves in the session. It then hands
 * the document to renderAttrsInFrame to build the controls. Callbacks pass state to each other
 * through session properties such as SAVE_CRITERIA, CURRENT_MODEL, CATEGORY_CHANGED and
 * DBNAME_VALUE, and then call renderTab again. getPPRCriteriaConditions turns the control values
 * back into criteria conditions keyed by item type and alias.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditService;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditUtil;
import com.gardalor.ENOVSDMWebClient.adapter.search.ParametricSearchUtils;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMRadioGroup;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextField;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextFieldUOM;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tab view whose setSession and setSDMEditItemModel must run before renderTab or getTitle, since
 * both read _session and _model without a null check.
 */
public class SpecificationsEditTab implements TabEditViewIF
{
	/**
	 * Session used for the title, the category flags and the class labels; set only by setSession.
	 */
	protected CATSession _session;
	/**
	 * Item being edited. On the save path renderTab replaces it with the CURRENT_MODEL object that
	 * onSave stored in the session.
	 */
	protected SDMEditItemModel _model;
	/**
	 * Attribute definitions built from the last rendered document. onSave and getCriteria read
	 * them, so conditions can only be built after at least one render.
	 */
	protected PPRAttributesDefinitionIF attributeDefn;
	/**
	 * Maps an attribute internal name, or a pointer child alias, to the control that shows it.
	 * renderAttrsInFrame clears and refills it on each render, and getPPRCriteriaConditions reads
	 * the values back through it.
	 */
	protected Hashtable _attr2dlg = new Hashtable();
	protected ParametricSearchUtils paramUtils = new ParametricSearchUtils();
	/**
	 * True only while the save response is being rendered; renderTab passes it to
	 * renderAttrsInFrame and then resets it.
	 */
	protected boolean isSave = false;
	protected String itemType = null;
	/**
	 * Parsed XML of the most recent web service response; getCurrentClassLabel and
	 * renderAttrsInFrame read it.
	 */
	protected Document doc = null;
	/**
	 * Frame passed to renderTab, kept so that callbacks can clear and render it again.
	 */
	protected CATFrame mainFrame = null;
	/**
	 * Frame holding the attribute controls; onClear and getCriteria walk it.
	 */
	protected CATFrame attrFrameItemDetails;
	/**
	 * Maps an alias to a "configuration~formExtension" string, which getPPRCriteriaConditions
	 * splits at the first "~". Replaced on each render.
	 */
	protected HashMap attributeForms= new HashMap(); 
	/**
	 * Error text taken from the save response; null means the save reported no error.
	 */
	protected String errorMessage = null;

	/**
	 * Response of the reclassify call, stored by onRemoveCategoryBrowser just before it
	 * re-renders. renderTab parses it instead of querying when CATEGORY_CHANGED is "Y".
	 */
	protected String xmlResultOnReClassifyItem = null;	
	
	/**
	 *  Error message label, destroyed before the tab is rendered again.
	 */
	protected CATLabel errorTitle;

	/**
	 * Maps every XDProperty alias seen while drawing pointer attributes to
	 * "pointedClassDBName|pointedClass". callValidValues publishes it as ADMIN_EDIT_POINTER_INFO.
	 */
	protected Hashtable _pointerInfoHT = null;
	/**
	 * Maps a pointer link's dialog name ("link" + alias) to that property's dbname;
	 * callValidValues looks it up by the clicked dialog's name.
	 */
	protected Hashtable linkDBName = null;
	/**
	 * Maps a pipe-joined dbname path to the read-only text field for a pointer child.
	 * onPopUpDestroy uses the same keys to fill in selected values.
	 */
	public Hashtable dbNameTxtBox = null;
	
	/**
	 * Aliases of pointer attributes; getPPRCriteriaConditions leaves every attribute in this list
	 * out of the conditions it builds.
	 */
	public Vector ptrAliasVector = new Vector();
	
	/**
	 * _trace is used to print debug messages
	 */
	public static CATIMonitor _trace = CATMonitorManager.get ("SDMLog");

	/**
	 * Must be called before getTitle, renderTab and the category callbacks, which read _session
	 * directly.
	 */
	public void setSession(CATSession session)
	{
		_session = session;
	}
	/**
	 * Ignores its argument; this tab works from the edit model only.
	 */
	public void setSDMPropertiesModel(SDMPropertiesModel model)
	{
	}
	public void setSDMEditItemModel(SDMEditItemModel model)
	{
		_model = model;
	}
	/**
	 * Ignores its argument; the item data comes from the web service XML instead.
	 */
	public void setDataObject(ENOVIDataObject dataObject)
	{
	}
	/**
	 * Fixed internal name; setName has no effect on it.
	 */
	public String getName()
	{
		return "Specifications";
	}
	/**
	 * No-op, so getName stays "Specifications".
	 */
	public void setName(String name)
	{
	}
	/**
	 * No-op; titles always come from the session catalog.
	 */
	public void setMessageCatalog( String messageCatalog)
	{
	}

	/**
	 * Reads the "Tabs.Specifications" entry of the SDMItemDetails catalog, so setSession must have
	 * run first.
	 */
	public String getTitle()
	{
		return _session.getMessageCatalog().get("SDMItemDetails", "Tabs.Specifications");
	}

	public boolean isTabDisplayed()
	{
		return true;
	}
	public void setTabNumber(String inPosition)
	{		
	}

	/**
	 * Always "1", whatever is passed to setTabNumber.
	 */
	public String getTabNumber()
	{	
		return "1";
	}
	
	public void setTabIndex(String intabIndex)
	{
	}
	
	/** Renders the Specifications tab.
	 *
	 */
	public void renderTab( CATFrame iFrame )
	{
		// Any failure while querying, parsing or building controls is caught at the end and shown
		// as a status message with the exception text.
		try {
			_trace.traceText("\n ##### RENDERTAB #####");	    	
			mainFrame = iFrame;
			_trace.traceText("RENDERTAB:: iFrame = " + iFrame);	    	
			// Clears the controls of a previous render so that re-rendering from onSave or a
			// reclassification does not stack duplicate frames.
			LCAJDialogUtils.removeAllKids(mainFrame);
			requestDestruction(errorTitle);
			// Cleared so that a failed query cannot leave the previous document in use.
			doc = null;
			CATFrame categoryFrame = new CATFrame(mainFrame,"categoryFrame");
			mainFrame.setConstraints(categoryFrame, new GC(0,2,1,1,4,1));

			attrFrameItemDetails = new CATFrame(mainFrame,"attrFrameItemDetails");
			mainFrame.setConstraints(attrFrameItemDetails, new GC(0,3,1,1,4,1));

			// Set by onSave before the tab is rendered again
			Object saveCriteria = mainFrame.getSession().getProperty("SAVE_CRITERIA"); 

			Object itemClassLabel = null;
			
			String asignedItemType = _model.getItemType();

			// getPPRCriteriaConditions reads CURRENT_ITYPE to prefix each condition key, so it has
			// to match the type being shown.
			mainFrame.getSession().setProperty("CURRENT_ITYPE",asignedItemType);

			String typeName;
			
			// On first invocation via the above 'null' condition, do the Query execution
			if(saveCriteria == null) {

				// Load path, taken when no save is pending: either a fresh load or the result of a
				// reclassification.
				int rowNumber = _model.getRowNumber();
				typeName = _model.getItemType();
				String withItemSpec = _model.getWithItemSpec(); 
				String orgObjId = _model.getOrgObjId();
				String objId = _model.getObjectId();
				String mode = _model.getInvokerComponent();	

				// "Y" (compared ignoring case) means the category browser closed with a new class
				// and onRemoveCategoryBrowser already fetched the new XML. The flag is removed so
				// that the next render queries again.
				if(_session.getProperty("CATEGORY_CHANGED") != null && (_session.getProperty("CATEGORY_CHANGED")).toString().equalsIgnoreCase("Y"))
				{
					_trace.traceText("\nRENDERTAB:: CATEGORY_CHANGED = Y, using the xml from Re-Classify Item's WebService call...");	

					_trace.traceText("RENDERTAB:: xmlResultOnReClassifyItem XML = " + xmlResultOnReClassifyItem);	

					doc = SDMWebServiceUtil.parseXml(xmlResultOnReClassifyItem);
					
					_session.removeProperty("CATEGORY_CHANGED");
				}
				else
				{
					_trace.traceText("\nRENDERTAB:: CATEGORY_CHANGED = null/N, EditItem load WebService call...");	

					// Standard load request for the item. Its response feeds both the category
					// label and the attribute definitions below.
					String xmlResult = SDMItemEditUtil.execEditQuery(mainFrame.getSession(), rowNumber, objId, typeName, "SDMSpecificationsComponent", "load","load", "ItemDetailsPage", "SDMResultsPage", mode, "1", "", withItemSpec, orgObjId);

					_trace.traceText("RENDERTAB:: xmlResult XML = " + xmlResult);	    	

					doc = SDMWebServiceUtil.parseXml(xmlResult);		

					// Must follow the parse, because getCurrentClassLabel reads doc. The
					// reclassification branch above does not refresh CURR_CLS_LABEL.
					itemClassLabel = getCurrentClassLabel();
					
					if (itemClassLabel != null) {
						_session.setProperty("CURR_CLS_LABEL", itemClassLabel);
					}
				}	
			}else {
				//get the model object from the user session
				_model = (SDMEditItemModel)mainFrame.getSession().getProperty("CURRENT_MODEL");
				// Removed right away so the stored model is used for this one save only.
				mainFrame.getSession().removeProperty("CURRENT_MODEL");

				int rowNumber = _model.getRowNumber();
				String objId = _model.getObjectId();
				typeName = _model.getItemType();
								
				mainFrame.getSession().setProperty("CURRENT_ITYPE",typeName);
				
				String mode = _model.getInvokerComponent();
				String withItemSpec = _model.getWithItemSpec();
				String orgObjId = _model.getOrgObjId();

				// Removing SAVE_CRITERIA before saving makes the next render take the load path;
				// otherwise every later render would save again.
				mainFrame.getSession().removeProperty("SAVE_CRITERIA");
				Vector saveConditions = (Vector) saveCriteria;

				// Sends the conditions built by onSave. The model values fetched just above
				// identify the item.
				String xmlResult = SDMItemEditUtil.execEditQuery(mainFrame.getSession(), rowNumber, objId, typeName, "SDMSpecificationsComponent", "save","save", "ItemDetailsPage", "SDMResultsPage", mode, "0", "", withItemSpec, orgObjId, saveConditions);

				_trace.traceText("\nRENDERTAB:: onSave, xmlResult XML = " + xmlResult);

				// A null result means the save response carried no error for the
				// "<type>EditComponent" block.
				errorMessage = ItemXmlServiceUtil.getErrorMessage(xmlResult, typeName + "EditComponent");

				doc = SDMWebServiceUtil.parseXml(xmlResult);		

				itemClassLabel = getCurrentClassLabel();
				
				if (itemClassLabel != null) {
					_session.setProperty("CURR_CLS_LABEL", itemClassLabel);
				}

				// Tells renderAttrsInFrame that this render follows a save; renderTab sets it back
				// to false once the controls are built.
				isSave = true;
				_session.removeProperty("CATEGORY_CHANGED");

				//reset the SpecCreate flag on the server
				SDMItemEditUtil.execEditQueryForReClassifyItem(mainFrame.getSession(), rowNumber, objId, typeName, "setSpecCreateFalse", "0", orgObjId ,"");
				
				// Shows the server error text when there is one, otherwise the catalog's success
				// text.
				if(errorMessage != null) {
					Message message = new Message(errorMessage, 2);
					LCAJDialogUtils.showStatusMessage(mainFrame, message);
				} else {
					String success = mainFrame.getSession().getMessageCatalog().get("SpecificationsEditTab", "Save.Success.Message");
					Message message = new Message(success, 3);
					LCAJDialogUtils.showStatusMessage(mainFrame, message);
				}

				//reload the saved item
				doc = SDMWebServiceUtil.parseXml(SDMItemEditUtil.execEditQuery(mainFrame.getSession(), rowNumber, objId, typeName, "SDMSpecificationsComponent", "load","load", "ItemDetailsPage", "SDMResultsPage", mode, "1", "", withItemSpec, orgObjId));
			}
			
			// Title is catalog "Category" + catalog "RootClass" + the Category value from the
			// document. For example, with a Category value of "Parts->Bolts" the label ends in
			// "Parts->Bolts".
			CATMessageCatalog catalog = mainFrame.getSession().getMessageCatalog();
			String category = catalog.get("SpecificationsEditTab", "Category") + catalog.get("SpecificationsEditTab", "RootClass");
			// doc must be non-null here; if the query or parse failed, the exception reaches the
			// catch below.
			category = category +	ItemXmlServiceUtil.getCategoryVal(doc.getDocumentElement(), typeName + "EditComponent", "Category");
			_trace.traceText("\n &&&&&&&&&&");	    	
			_trace.traceText("RENDERTAB:: CATEGORY = " + category);	    	
			_trace.traceText(" &&&&&&&&&& \n\n");	    	

			CATLabel categorylabel = new CATLabel( categoryFrame, "categorylabelName", 1);
			categoryFrame.setConstraints(categorylabel, new GC( 0, 0, 1, 1, 1, 0));
			categorylabel.setTitle(category);
			categorylabel.setTooltip(catalog.get("SpecificationsEditTab", "CategoryHierarchy"));

			// Reclassify link; navigating it runs callCategoryBrowser, which stacks the category
			// browser.
			CATLink radioClassificationButton = new CATLink(categoryFrame,"CategoryBrowserLink");
			radioClassificationButton.setImage("icons/small/I_CMD_lcaedit.gif");
			radioClassificationButton.setTooltip(catalog.get("SpecificationsEditTab", "ReClassifyItem"));
			radioClassificationButton.addCallback(radioClassificationButton.getNavigateNotification(), this,"callCategoryBrowser", null);		
			categoryFrame.setConstraints(radioClassificationButton, new GC(1,0,1,1,1,0));

			// Definitions come from the XDProperty entries under XDItem in the
			// "<type>EditComponent" block, keyed by alias and titled by label.
			attributeDefn = SDMItemEditService.getItemEditAttributeDefinitions(doc.getDocumentElement(), typeName + "EditComponent", 
					"XDItem", 
					"XDProperty", 
					"alias", 
					"label");

			ArrayList required_col = SDMItemEditService.getRequiredCols();
			HashMap UOMs = SDMItemEditService.getAttributeUOMs();
			HashMap selUOM = SDMItemEditService.getAttributeSelectedUOM();

			// Replaced on each render, so getPPRCriteriaConditions always sees the forms of the
			// document on screen.
			attributeForms= SDMItemEditService.getAttributeForms();
			ArrayList validValueFields = SDMItemEditService.getValidValueFields();

			renderAttrsInFrame(mainFrame.getSession(),
					_model,
					attributeDefn,
					attrFrameItemDetails,
					UOMs,
					selUOM,
					isSave,
					doc, 
					typeName,
					category,
					validValueFields,
					required_col);			

			// Reset so that later renders started from other callbacks are not treated as saves.
			isSave = false;
		}
		catch (Exception e){
			// The exception text is traced and also shown to the user as a status message.
			_trace.traceText("RENDERTAB:: " + e);
			LCAJDialogUtils.showStatusMessage(mainFrame, new Message(e.toString(), 2));
			e.getMessage();		    	
		}
		
	}

	/**
	 * Sets CATEGORY_CHANGED to "N" before opening the browser, so that only a change to "Y" made
	 * while the browser is open triggers reclassification in onRemoveCategoryBrowser.
	 */
	public void callCategoryBrowser(CATDialog iDialog, CATNotification iNotification, Object iClientData)
	{		
		_trace.traceText("\n ##### CALLCATEGORYBROWSER #####");	    	
		_trace.traceText("CALLCATEGORYBROWSER:: iDialog = " + iDialog + " iNotification = " + iNotification);	    	

		_session.setProperty("CATEGORY_CHANGED","N");
		_trace.traceText("CALLCATEGORYBROWSER:: Setting CATEGORY_CHANGED = N");	    	

		CATDocumentManager documentManager =
			CATDocumentManager.getDocumentManager(iDialog);

		_trace.traceText("CALLCATEGORYBROWSER:: STACKING CATEGORY BROWSER...");	    	

		// Stacks the browser dialog over this one; its destroy notification calls
		// onRemoveCategoryBrowser whether the user confirms or cancels.
		CATDialog selector  = documentManager.stack("SDMClsSpecificationEditItem",iDialog.getName());
		selector.addCallback(selector.getDestroyNotification(), this, "onRemoveCategoryBrowser", null);		
	}

	/**
	 * Returns the last token of the document's Category value.
	 */
	public String getCurrentClassLabel()
	{
		_trace.traceText("\n ##### GETCURRENTCLASSLABEL #####");	    	
		String categoryDB = ItemXmlServiceUtil.getCategoryVal(doc.getDocumentElement(), _model.getItemType() + "EditComponent", "Category");
		
		_trace.traceText("GETCURRENTCLASSLABEL:: Current Category = " + categoryDB);	    	

		// StringTokenizer treats each of '-' and '>' as a delimiter, so "Root->Parts->Bolt" gives
		// the tokens Root, Parts, Bolt and the loop keeps "Bolt". An empty Category returns "".
		StringTokenizer categoryTokens = new StringTokenizer(categoryDB, "->");
		String currClassLabel="";
		
		while (categoryTokens.hasMoreTokens()) {
			currClassLabel  = categoryTokens.nextToken();
		}
		
		_trace.traceText("GETCURRENTCLASSLABEL:: Current Class Label = " + currClassLabel);	    	
		return currClassLabel;
	}
	
	/**
	 * Runs when the category browser is destroyed. Only a CATEGORY_CHANGED value of "Y" applies
	 * the new class; any other value leaves the tab as it is.
	 */
	public void onRemoveCategoryBrowser(CATDialog iDialog, CATNotification iNotification, Object iClientData) 
	{
		_trace.traceText("\n ##### ONREMOVECATEGORYBROWSER #####");	    	
		_trace.traceText("ONREMOVECATEGORYBROWSER:: iDialog = " + iDialog + " iNotification = " + iNotification);	    	

		if(_session.getProperty("CATEGORY_CHANGED") != null && (_session.getProperty("CATEGORY_CHANGED")).toString().equalsIgnoreCase("Y"))
		{					
			_trace.traceText("ONREMOVECATEGORYBROWSER:: ***** OK CLICKED *****");	   	
			_trace.traceText("ONREMOVECATEGORYBROWSER:: Need to apply change category...");	    	

			// Selected class dbname and label stored in the session; both are used below, the
			// dbname as the argument to the reclassify call.
			String clsDBName= (_session.getProperty("SEL_CLS_DBNAME")).toString();
			String clsLabel= (_session.getProperty("SEL_CLS_LABEL")).toString();

			_trace.traceText("ONREMOVECATEGORYBROWSER:: Selected Class DBName, SEL_CLS_DBNAME = " + clsDBName);	    	
			_trace.traceText("ONREMOVECATEGORYBROWSER:: Selected Class Label, SEL_CLS_LABEL = " + clsLabel);	    

			try
			{
				// Asks the server to apply the chosen class. The response is kept in a field
				// because renderTab parses it on the "Y" path instead of querying again.
				xmlResultOnReClassifyItem = SDMItemEditUtil.execEditQueryForReClassifyItem(iDialog.getSession(), _model.getRowNumber(), _model.getObjectId(), _model.getItemType(), "applycategorybrowser", "0", _model.getOrgObjId(), clsDBName);

				_trace.traceText("ONREMOVECATEGORYBROWSER::  ***** on Re-Classify Item, xmlResultOnReClassifyItem XML = " + xmlResultOnReClassifyItem);	    	

				// Clears the old controls before the re-render that shows the attributes of the
				// new class.
				LCAJDialogUtils.removeAllKids(mainFrame);
				requestDestruction(errorTitle);		
				_trace.traceText("ONREMOVECATEGORYBROWSER:: CALLING RENDER TAB with frame mainFrame = " + mainFrame);	    	
				renderTab(mainFrame);
			}	
			catch (Exception e)
			{
				e.getMessage();
			}
		}
		else
		{
			// Cancel path: the item keeps its class and nothing is re-rendered.
			_trace.traceText("ONREMOVECATEGORYBROWSER:: ****** CANCEL CLICKED *****");	    	
		}
	}

	/**
	 * Looks up an attribute value in the EditHeader block first, then in XDItem, then in Category,
	 * and returns "" when none has it. The two item-type ids are handled apart at the end.
	 */
	public Object getObjectAttributeValue(String attrId, Document docVar, String typeName )
	{
		Object valAttr = null;
		valAttr =  ItemXmlServiceUtil.getAttributePairs(docVar,
				typeName + "EditComponent",
				"EditHeader",
				"XDProperty",
				"alias",
				"value",
				attrId);

		// Falls through to XDItem only when EditHeader has no XDProperty with this alias.
		if( valAttr == null)
		{
			valAttr = ItemXmlServiceUtil.getAttributePairs(docVar,
					typeName + "EditComponent", 
					"XDItem", 
					"XDProperty",
					"alias",
					"value",
					attrId);
		}

		if( valAttr == null)
		{
			// This lookup reads the Category block of the typeName component.
			valAttr = ItemXmlServiceUtil.getAttributePairs(docVar,
					typeName + "EditComponent",
					"Category",
					attrId);										 		
		}

		// Returning "" instead of null lets callers build display text without a null check.
		if (valAttr == null)
		{
			valAttr = "";
		}

		// For the item-type attribute the looked-up value is discarded: the result is "Internal
		// Item" for "II", otherwise typeName, and "" when typeName is null.
		if(attrId.equals("ITEM_TYPE") || attrId.equals("Item Type"))
		{
			String temp = "";
 			if(typeName != null) 
			{
				if(typeName.equals("MI"))
				{
					String itemLabel = "Manufacturer Item";
				}

				if(typeName.equals("SI"))
				{
					String itemLabel = "Supplier Item";
				}

				if(typeName.equals("II"))
				{
					temp = "Internal Item";
				}
				else
				{
					temp = typeName;
				}
			}
			return temp;
		} 

		// Value from the first block that had the alias.
		return valAttr;
	}

	
	/**
	 *  Creates the attribute controls and fills them with the values
	 *  of the current item.
	 */
	public void renderAttrsInFrame(
			CATSession session,
			PPRObjectModelIF objectModel,
			PPRAttributesDefinitionIF attributeDefinition,
			CATFrame attributesF,
			HashMap UOMs, HashMap selectedUOM,
			boolean isSave,
			Document doc,
			String typeName,
			String category,
			ArrayList validValueFields,
			ArrayList required_col)
	{
		// New tables on each render, so links, pointer info and text fields from the previous
		// document do not linger.
		linkDBName = new Hashtable();
		_pointerInfoHT = new Hashtable();
		dbNameTxtBox = new Hashtable();
		ptrAliasVector = new Vector();
	
		_trace.traceText("\n ##### RENDERATTRSINFRAME #####");

		String asignedItemType = null;
		asignedItemType = _model.getItemType();

		// Reads the field doc; renderTab passes the same document as the parameter.
		Element domElement = this.doc.getDocumentElement();

		// XDItem nodes under the first "<type>EditComponent" element, scanned later for pointer
		// properties. If that element is missing, item(0) is null and the cast call throws, which
		// renderTab catches.
		NodeList xdItemNodes = ((Element) domElement.getElementsByTagName(asignedItemType + "EditComponent").item(0)).getElementsByTagName("XDItem");

		int currentRowOrX = 0;

		// row of the last attribute, used to place the buttons
		int buttonRow = 0;

		// Reused or created, then emptied, so it holds only the controls of this render.
		if (_attr2dlg == null)
		{
			_attr2dlg = new Hashtable();
		} else
		{
			_attr2dlg.clear();
		}

		CATMessageCatalog catalog = session.getMessageCatalog();
		// Label pattern with "{0}" replaced by the attribute name; without a catalog entry "{0} :"
		// is used, so "Weight *" becomes "Weight * :".
		String attrTitleFormat = (catalog == null) ? null : catalog.get("PPRAttributesCriteriaView", "AttrTitle");
		if (attrTitleFormat == null)
		{
			attrTitleFormat = "{0} :";
		}

		// No definitions means no attribute controls, but the button frame below is still created.
		int numAttributes = (attributeDefinition == null) ? 0 : attributeDefinition.getAttributesCount();

		_trace.traceText("RENDERATTRSINFRAME:: numAttributes = " + numAttributes);  

		if (numAttributes > 0)
		{		
			// row counts placed cells and col alternates 0,1,0,... Each label gets col*2 and each
			// control col*2+1, with row/2 as the row value, so two attributes share a row value:
			// cells 0 and 1 give row 0, cell 2 gives row 1 at col 0.
			int row = 0;
			int col = 0;
			for (int i = 0; i < numAttributes; i++)
			{
				PPRNLSStringIF nlsAttr = attributeDefinition.getAttributeName(i);
				if (nlsAttr != null)
				{						
					String id = nlsAttr.getInternalName();

					if (id != null)
					{
						String attrNLSName = nlsAttr.getNLSName(session);

						// Required attributes get " *" added to the displayed name; the pointer
						// branch relies on this when it matches XML labels.
						boolean isRequired = false;
						if(required_col.contains(id))
						{
							isRequired = true ;
							attrNLSName = attrNLSName+" *";
						}
						

						boolean hasValidValues = false;

						if(validValueFields.contains(id))
							hasValidValues = true;

						if (attrNLSName == null)
						{
							attrNLSName = id;
						}					
						Object value = null;					

						// Value taken from the response document, or "" when no block has this
						// alias.
						value = getObjectAttributeValue(id,doc, typeName);	
						
						_trace.traceText("RENDERATTRSINFRAME:: attr NAME =  " + attrNLSName +", VALUE = " + value);	    	
						// The type code picks the control: 100 gets no control and takes no cell,
						// 32 a pointer link with child fields, 3 a radio group, 0, 1 and 5 a plain
						// or unit field, and other codes a plain text field.
						int type = attributeDefinition.getAttributeType(i);

						String strValue = ""+value;
						if (strValue == null)
						{
							strValue = "";
						}

						// buttonRow tracks the row value of the current attribute's label; it is
						// set before any pointer children advance row.
						currentRowOrX  = row/2 ;						
						buttonRow = currentRowOrX;

						// Type 100 attributes get no label or control and do not advance row or
						// col.
						if(type != 100)
						{
							CATLabel attrLabel = new CATLabel(attributesF, "Label"+i, 3);
							attrLabel.setTitle(MessageFormat.format(attrTitleFormat, attrNLSName));
							attributesF.setConstraints(attrLabel, new GC(col*2+0, currentRowOrX, 1, 1, 1, 0));
							_trace.traceText("value of the label is " + type + " the followoing ;;;;; " + attrNLSName);

							// Scans every XDProperty in the XDItem nodes. A pointer property whose
							// label matches this attribute's shown name gets a link and one
							// read-only field per child node.
							if(type == 32)
							{
								_trace.traceText("inside the pointers....");		

								for (int j = 0; j < xdItemNodes.getLength(); j++) {
									
									Element xdItemChild1 = (Element) xdItemNodes.item(j);								
									NodeList xdPropertyNodes = xdItemChild1.getElementsByTagName("XDProperty");

									for (int k = 0; k < xdPropertyNodes.getLength(); k++) {
										
										Element xdPropertyChild1 = (Element) xdPropertyNodes.item(k);
										String propertyAlias = xdPropertyChild1.getAttribute("alias");
										String dbName = xdPropertyChild1.getAttribute("dbname");
										String lblName = xdPropertyChild1.getAttribute("label");
										String dispType = xdPropertyChild1.getAttribute("displayType");
										String pointedClassDBName = xdPropertyChild1.getAttribute("pointedClassDBName");									
										String pointedClass = xdPropertyChild1.getAttribute("pointedClass");


										// Recorded for every property scanned, pointer or not, and
										// repeated for each type-32 attribute.
										_pointerInfoHT.put(propertyAlias,pointedClassDBName+"|"+pointedClass);
										
										if(dispType.equalsIgnoreCase("POINTER"))  
										{									
											_trace.traceText("value of isRequired >> " + isRequired + " value of attrNLSName >> " + attrNLSName);
											
											// Matches the XML label against the shown name,
											// allowing for the " *" suffix of required attributes.
											// For example, a required attribute shown as "Maker *"
											// matches label "Maker".
											if((isRequired && attrNLSName.equals(lblName+" *")) || (!isRequired && attrNLSName.equals(lblName))) {
												ptrAliasVector.add(propertyAlias);
												
												_trace.traceText("inside the given pointer... drawing the link...." + attrNLSName);											
												
												//create the link
												String lnkName = "link"+propertyAlias;
												// The link's name is also the key into linkDBName,
												// which is how callValidValues finds the dbname of
												// the clicked link.
												CATLink searchLink = new CATLink(attributesF,lnkName);
												searchLink.setImage("popup.gif");
												searchLink.setTooltip(session.getMessageCatalog().get("SDMLink","Link.ToolTip.SelectItem"));
												attributesF.setConstraints(searchLink, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));
												linkDBName.put(lnkName, dbName);

												NodeList pointerProperties = xdPropertyChild1.getChildNodes();
												
												for (int l = 0; l < pointerProperties.getLength(); l++) {
													
													// Each child field takes the next cell, so pointer
													// children flow into the same two-per-row layout.
													row++;
													col =  (col + 1) % 2;													 								
													currentRowOrX = row/2 ;
													
													_trace.traceText("drawing the textbox for the given link..... ");	    
													
													Element xdPropertyChild2 = (Element) pointerProperties.item(l);
													String pointerLabel = attrNLSName + " -> " + xdPropertyChild2.getAttribute("label");
													String strValue1 = xdPropertyChild2.getAttribute("value");
													String pointerDBName = xdPropertyChild2.getAttribute("dbname");
													String aliasName = xdPropertyChild2.getAttribute("alias");
													String secondLeveldispType = xdPropertyChild2.getAttribute("displayType");
													String pointedClassDBNameSL = xdPropertyChild2.getAttribute("pointedClassDBName");												
													
													CATLabel pointerLabelText = new CATLabel(attributesF,"label"+i+k+l,3);
													pointerLabelText.setTitle(MessageFormat.format(attrTitleFormat, pointerLabel));
													attributesF.setConstraints(pointerLabelText, new GC(col*2+0, currentRowOrX, 1, 1, 1, 0)); 

													SDMTextField txtField = new SDMTextField(attributesF, "text"+i+k+l);
													attributesF.setConstraints(txtField, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));
													// Disabled, so these fields change only through the
													// pointer selector, via onPopUpDestroy.
													txtField.setEnable(false);
													txtField.setText(strValue1);
													txtField.setLinkVisibility(false);
													
													// Key joins the pointer's dbname, its pointed class
													// and the child's dbname, for example "A|B|C".
													// onPopUpDestroy looks up DBNAME_VALUE keys in this
													// form.
													String _dbName = dbName + "|" + pointedClassDBName + "|" + pointerDBName;
													dbNameTxtBox.put(_dbName,txtField);
													
													_attr2dlg.put(aliasName, txtField);
													
													NodeList pointerSLProperties = xdPropertyChild2.getElementsByTagName("XDProperty");
													
													if(pointerSLProperties != null) {
														// A child that is itself a pointer gets a hidden
														// field, is added to the excluded aliases, and has
														// its own XDProperty children drawn one level
														// deeper.
														if(secondLeveldispType.equalsIgnoreCase("POINTER")) {															
															//set the visibility of the Text Field False
															txtField.setVisibility(false);
															
															ptrAliasVector.add(aliasName);

															//parse on one more level under of the 2nd Property
															for (int m = 0; m < pointerSLProperties.getLength(); m++) {
																row++;
																col =  (col + 1) % 2;													 								
																currentRowOrX = row/2 ;
																
																Element xdPropertyChild3 = (Element) pointerSLProperties.item(m);
																String pointerLabelSL = pointerLabel + " -> " + xdPropertyChild3.getAttribute("label");
																String pointerDBNameSL = xdPropertyChild3.getAttribute("dbname");
																String aliasNameSL = xdPropertyChild3.getAttribute("alias");
																String strValueSL = xdPropertyChild3.getAttribute("value");
																
																CATLabel pointerLabelTextSL = new CATLabel(attributesF,"label"+i+k+l+m,3);
																pointerLabelTextSL.setTitle(MessageFormat.format(attrTitleFormat, pointerLabelSL));
																attributesF.setConstraints(pointerLabelTextSL, new GC(col*2+0, currentRowOrX, 1, 1, 1, 0)); 

																SDMTextField txtFieldSL = new SDMTextField(attributesF, "text"+i+k+l+m);
																attributesF.setConstraints(txtFieldSL, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));
																txtFieldSL.setEnable(false);
																txtFieldSL.setText(strValueSL);
																txtFieldSL.setLinkVisibility(false);
																
																// Four-part key for third-level fields, for example
																// "A|B|D|E", where D is the second-level
																// pointedClassDBName.
																String _dbNameSL =  dbName + "|" + pointedClassDBName + "|" + pointedClassDBNameSL + "|" + pointerDBNameSL;
																_trace.traceText("value of the second level dbname is ..... ::: " + _dbNameSL);															
																dbNameTxtBox.put(_dbNameSL,txtFieldSL);
																
																_attr2dlg.put(aliasNameSL, txtFieldSL);
															}														
														}													
													}
												  }												
												// set the Callback of link
												Hashtable obj = new Hashtable();
												// The link's navigate notification runs
												// callValidValues with this alias table as its
												// client data.
												obj.put("alias",propertyAlias);													
												searchLink.addCallback(searchLink.getNavigateNotification(), this,"callValidValues", obj);
												}										
											}
										}								
									}																								

							}else if(type != 0 && type != 5 && type != 1)
							{
								// Radio group preset from the value: "YES" and "NO" select those
								// buttons, and any other value, including "", selects NONE.
								if(type == 3)
								{
									SDMRadioGroup  compositeRadio = new SDMRadioGroup(attributesF,"Value"+i);
									//On Edit time page we must display the value. If the value is present amongst {"YES", "NO", "NONE"}, 
									//display it as selected on the page. If its other than this, make NONE as default.
									if(strValue != null) { 
										if(strValue.equals("YES")) {
											compositeRadio.setYes();
										} else if(strValue.equals("NO")) {
											compositeRadio.setNo();
										} else if(strValue.equals("NONE")) {
											compositeRadio.setNone();
										} else {    
											compositeRadio.setNone();
										}
									}
									_attr2dlg.put(id, compositeRadio);
									attributesF.setConstraints(compositeRadio, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));  
								}
								else
								{
									SDMTextField textField;
									// Attributes listed in validValueFields get a field wired back
									// to this tab through setLink; the others use the constructor
									// with the extra true flag.
									if(!hasValidValues)
									{
										textField = new SDMTextField(attributesF, "Value"+i,true);
									}
									else
									{
										textField = new SDMTextField(attributesF, "Value"+i);
										textField.setLink(attrNLSName, id, new Integer(type), this);
									}
									if (strValue != null)
									{
										textField.setText(strValue.toString());
									}
									_attr2dlg.put(id, textField);
									attributesF.setConstraints(textField, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));
								}
							}
							else
							{

								// An entry in UOMs decides between a plain text field and a field
								// with a unit list.
								Object uom = UOMs.get(id);
								if(uom == null)
								{ 
									SDMTextField textField;
									if(!hasValidValues)
									{
										textField = new SDMTextField(attributesF, "Value"+i,true);
									}
									else
									{
										textField = new SDMTextField(attributesF, "Value"+i);
										textField.setLink(attrNLSName, id, new Integer(type), this);
									}
									if (strValue != null)
									{
										textField.setText(strValue.toString());
									}
									_attr2dlg.put(id, textField);
									attributesF.setConstraints(textField, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));	


								} else {
									// Unit list for the combo; selectUOM stays null when no
									// selected unit is recorded for this attribute.
									PPRNLSStringArray uomList = (PPRNLSStringArray) uom;

									Object uomObj = selectedUOM.get(id);
									String selectUOM = null;
									if(uomObj!= null)
									{
										selectUOM = (String)uomObj;
									}
									SDMTextFieldUOM textFieldUOM;
									if(!hasValidValues)
									{
										textFieldUOM = new SDMTextFieldUOM(attributesF, "Value"+i,true);
									}
									else
									{
										textFieldUOM = new SDMTextFieldUOM(attributesF, "Value"+i);
										textFieldUOM.setLink(attrNLSName, id, new Integer(type), this);
									}
									if (strValue != null)
									{
										textFieldUOM.setText(strValue.toString());
									}
									// Fills the unit list and passes the recorded selection, or
									// null when none is recorded.
									textFieldUOM.fillCombo(uomList, selectUOM, true);
									_attr2dlg.put(id, textFieldUOM);
									attributesF.setConstraints(textFieldUOM, new GC(col*2+1, currentRowOrX, 1, 1, 1, 0));
								}
								_trace.traceText("value of the attrId is the following .... : "+id);	    	

							}

							// Advanced once per attribute of a type other than 100, after any
							// pointer children have advanced it further.
							row++;
							col =  (col + 1) % 2;
						}
					}
				}
			}
			attributesF.setColumnResizable(4, 1);
		}

		// Placed one row value below buttonRow, which belongs to the last attribute's label and
		// not to any pointer child cells drawn after it.
		CATFrame buttonFrame = new CATFrame( attributesF, "ButtonFrame");
		attributesF.setConstraints(buttonFrame, new GC(0,buttonRow+1,1,1,1,0));

		// Each button passes mainFrame as client data; onSave casts it to a CATFrame to read the
		// control values.
		CATButton saveButton = new CATButton(buttonFrame,"Save");
			saveButton.addCallback(saveButton.getButtonActivatedNotification(), this, "onSave", mainFrame);
			saveButton.setTitle(catalog.get("SpecificationsEditTab", "Save"));
			buttonFrame.setConstraints(saveButton, new GC(0,0,1,1,1,0));

			CATButton clearButton = new CATButton(buttonFrame,"Clear");
			clearButton.addCallback(clearButton.getButtonActivatedNotification(), this, "onClear", mainFrame);
			clearButton.setTitle(catalog.get("SpecificationsEditTab", "Clear"));
			buttonFrame.setConstraints(clearButton, new GC(1,0,1,1,1,0));

			CATButton cancelButton = new CATButton(buttonFrame,"Cancel");
			cancelButton.addCallback(cancelButton.getButtonActivatedNotification(), this, "OnCancel", mainFrame);
			cancelButton.setTitle(catalog.get("SpecificationsEditTab", "Cancel"));
			buttonFrame.setConstraints(cancelButton, new GC(2,0,1,1,1,0));

			_trace.traceText("##### Before return RENDERATTRSINFRAME #####" + numAttributes);    	
		}


	/**
	 * Runs when a pointer link is clicked. The clicked dialog's name is the key into linkDBName,
	 * and the session properties set here are published before CESEditItemSelector is stacked.
	 */
	public void callValidValues(CATDialog iDialog, CATNotification iNotification, Object iClientData)
	{
		String dbName  = null;

		dbName  = (String) linkDBName.get(iDialog.getName());
	
		_trace.traceText("value of the retrieved dbName is ::" + dbName);
		
		iDialog.getSession().setProperty("POINTER_DBNAME",dbName);
		
		// Cleared to null before the selector opens.
		iDialog.getSession().setProperty("ADMIN_EDIT_PPR_CRITERIA",null);
		
		iDialog.getSession().setProperty("ADMIN_EDIT_POINTER_INFO",_pointerInfoHT);
		
		iDialog.getSession().setProperty("ADMIN_EDIT_OBJ_ID","");
		
		String objDialog = "CESEditItemSelector";

		CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iDialog);

		CATDialog proceedFeedbackDialog = documentManager.stack(objDialog, iDialog.getName());
		
		proceedFeedbackDialog.addCallback(proceedFeedbackDialog.getDestroyNotification(), this, "onPopUpDestroy", this);

	}

	/**
	 * Runs when the pointer selector closes. DBNAME_VALUE maps pipe-joined dbname paths to values;
	 * only keys that match a field in dbNameTxtBox are written, and the rest are skipped.
	 */
	public void onPopUpDestroy(CATDialog iProceedFeedbackDialog, CATNotification iFeedbackNotification, Object iClientData)
	{
		Hashtable dbNameValues = (Hashtable) iProceedFeedbackDialog.getSession().getProperty("DBNAME_VALUE");
		
		if(dbNameValues != null) {
			String[] keys = new String[dbNameValues.size()];
			Enumeration names = dbNameValues.keys();
			int index = 0;
			
			while (names.hasMoreElements()) {
				keys[index] = (String) names.nextElement();
				_trace.traceText("Value of the dbname ::"+ keys[index]);
				
				// Keys use the same joined form as renderAttrsInFrame, for example "A|B|C" for a
				// second-level field.
				SDMTextField txtBox = (SDMTextField) dbNameTxtBox.get(keys[index]);
				
				if(txtBox != null) {			
					_trace.traceText("finally painting the textbox..."+ txtBox.getName());
					
					String val = (String) dbNameValues.get(keys[index]);
					_trace.traceText("value of the textbox is :"+ val);
					
					txtBox.setText(val);
				}
				index = index + 1;
			}
		}
	}	
	
	/** Upon clicking the Save button.
	 * @param iCaller
	 * @param iNotification
	 * @param iFrame
	 */
	public void onSave(CATDialog iCaller, CATNotification iNotification, Object iFrame) 
	{
		// The order matters: the conditions and the model have to be in the session before
		// renderTab runs, since renderTab takes its save branch only when SAVE_CRITERIA is set.
		_trace.traceText("\n ##### ONSAVE #####");	    	
		requestDestruction(errorTitle);

		//get the properties
		Vector props = getPPRCriteriaConditions((CATFrame)iFrame, attributeDefn);

		// put the ppr criteria into session for execution in next
		iCaller.getSession().setProperty("SAVE_CRITERIA", props);

		// Store model in user session
		iCaller.getSession().setProperty("CURRENT_MODEL",_model);

		_trace.traceText("ONSAVE:: CALLING RENDER TAB with frame mainFrame = " + mainFrame);	    	
		renderTab(mainFrame);	
	}

	/**
	 * Clears the frame, pops this dialog, drops the category properties from the session and
	 * resets the SpecCreate flag on the server with row 0 and empty ids.
	 */
	public void OnCancel(CATDialog iCaller, CATNotification iNotification, Object iFrame)
	{
		_trace.traceText("\n ##### ONCANCEL #####");	    	
		LCAJDialogUtils.removeAllKids(mainFrame);
		requestDestruction(errorTitle);
		CATDocumentManager.getDocumentManager(mainFrame).unstack();

		//remove the props from user session as user clicked Cancel
		_session.removeProperty("CATEGORY_CHANGED");
		_session.removeProperty("SEL_CLS_DBNAME");
		_session.removeProperty("SEL_CLS_LABEL");
		_session.removeProperty("CURR_CLS_LABEL");
		//reset the SpecCreate flag on the server
		SDMItemEditUtil.execEditQueryForReClassifyItem(iCaller.getSession(), 0, "", _model.itemType, "setSpecCreateFalse", "0", "" ,"");
	}


	/**
	 * Blanks the text fields and sets radio groups to NONE among the direct children of the
	 * attribute frame, including the disabled pointer fields. The XML and the server are not
	 * touched.
	 */
	public void onClear(CATDialog iCaller, CATNotification iNotification, Object iFrame) 
	{
		requestDestruction(errorTitle);
		if (null != attrFrameItemDetails )
		{
			Enumeration children = attrFrameItemDetails.getChildren();
			if (children != null )
			{
				CATDialog kid = null;
				while (children.hasMoreElements() )
				{
					kid = (CATDialog) children.nextElement();
					if ( kid instanceof SDMTextField)
					{
						((SDMTextField)kid).setText("");
					}
					if ( kid instanceof SDMTextFieldUOM)
					{
						((SDMTextFieldUOM)kid).setText("");
					}
					if ( kid instanceof SDMRadioGroup)
					{
						((SDMRadioGroup)kid).setNone();
					}
				}
			}
		}
	}

	/**
	 * Asks for destruction only when the dialog is non-null and has a parent with a non-null child
	 * list; a null label is simply ignored.
	 */
	protected void requestDestruction(CATDialog iDialog)
	{
		if (iDialog != null)
		{
			CATDialog parent = iDialog.getParent();
			if (parent != null)
			{
				if (parent.getChildren() != null)
				{
					iDialog.requestDestruction();
				}
			}
		}
	}

	/**
	 * Returns the PPRCriteria made from the edited attribute values.
	 *
	 * @return PPRCriteria
	 */
	public PPRCriteria getCriteria()
	{
		// Builds criteria with the SDMAdapter adapter, the ITEM environment and no type name, then
		// adds each condition from getPPRCriteriaConditions. On an exception it returns the
		// criteria with the conditions added so far.
		_trace.traceText("\n ##### GETCRITERIA #####");	    	

		PPRCriteria newCriteria = new PPRCriteria(6);

		//set the adapter of the criteria
		newCriteria.setAdapter(SDMPropertyManager.getString("SDMAdapter"));
		newCriteria.setEnvironment("ITEM");

		//	The Name will be QueryTypeName + "EditComponent_e_" + Alias/DBName 

		newCriteria.setTypeName(null);

		// Marks the current session as coming from the edit item.
		CATSession.getCurrentSession().setProperty("IS_FROM_EDIT_ITEM", "TRUE");
		CATSession.getCurrentSession().getProperty("IS_FROM_EDIT_ITEM");

		//get properties
		try {
			Vector vProps = getPPRCriteriaConditions(attrFrameItemDetails, attributeDefn);
			if (vProps != null)
			{
				Enumeration conditions = vProps.elements();
				while (conditions.hasMoreElements() == true)
				{
					Object obj = conditions.nextElement();
					PPRCriteriaCondition thePropCond = (PPRCriteriaCondition) obj;
					newCriteria.addCondition(thePropCond);
				}
			}

		}catch (Exception e){
			e.getMessage();		    	
		}
		return newCriteria;
	}

	/**
	 * Returns the PPRCriteria conditions made from the different attributes.
	 *
	 * @return Vector of PPRCriteriaCondition
	 */
	public Vector getPPRCriteriaConditions(CATFrame iFrame, PPRAttributesDefinitionIF ppraDef)
	{
		// For each definition, reads the control stored under the attribute's internal name,
		// leaves out pointer aliases, and adds one condition, or two for unit values. Keys take
		// the form "<type>EditComponent_e_<alias>", for example "IIEditComponent_e_WEIGHT" when
		// CURRENT_ITYPE is "II".
		_trace.traceText("\n ##### GETPPRCRITERIACONDITIONS #####");	    	

		if (_trace.isTracing(1)) {
			_trace.traceText("ParametricSearchCriteriaController.getPPRCriteriaConditions" 
					+ " attributeForms "+attributeForms);
		}

		//getting the value of the current Item Type

		String curr_itemType = "";

		// Without CURRENT_ITYPE the prefix is just "EditComponent_e_".
		Object currentItemType = iFrame.getSession().getProperty("CURRENT_ITYPE");

		if(currentItemType != null)
		{
			curr_itemType = (String)currentItemType;
		}

		Vector vProps = new Vector();
		// With no control table there is nothing to read, so the result is an empty vector.
		if (_attr2dlg == null )
		{
			return vProps;
		}

		Object objHM = null;
		int  numAttrs = (ppraDef == null) ? 0 : ppraDef.getAttributesCount();
		for (int i = 0; i < numAttrs; i++)
		{
			// Retrieve attribute's internal name
			String attributeId = ppraDef.getAttributeInternalName(i);

			if (_trace.isTracing(1)) {
				_trace.traceText( " Attribute Id:"+attributeId );
			}
									
			ppraDef.getAttributeType(i);
			if (attributeId != null) {
				// The control is found under the full id; the "EXTRA_" cut below applies only to
				// the exclusion check, the forms lookup and the key.
				CATDialog propertyEditDlg = (CATDialog) _attr2dlg.get(attributeId);
				
				//remove the "EXTRA_" from the attrID if it contains
				int bIndex = attributeId.indexOf("EXTRA_");
				// Keeps only the text after "EXTRA_": "EXTRA_WEIGHT" becomes "WEIGHT", and so does
				// "X_EXTRA_WEIGHT".
				if(bIndex != -1) {
					attributeId =  attributeId.substring(bIndex + "EXTRA_".length());
				}
												
				// Retrieve attribute's value from the Dialog object
				Object value = ParametricSearchUtils.getEditedAttributeValue(propertyEditDlg, ppraDef, i);		

				// pointer attributes are not sent as criteria
				if (ptrAliasVector.contains(attributeId))
				{
					_trace.traceText("value of the attrId ------- "+attributeId);	    							
				} else {
					_trace.traceText("value  "+value);	    	

					objHM = attributeForms.get(attributeId);

					_trace.traceText("objHM  "+objHM);	    	

					// A form string such as "CFG~FORM" sets selectedConfig_edit to "CFG" and both
					// queryXDClass and owningXDClass to "FORM". When several attributes have
					// forms, the last one processed wins.
					if(objHM != null) {
						String attrVal = (String)objHM;
						int index = attrVal.indexOf("~");
						if(index != -1) {								
							// Get Configuration name
							String temp = attrVal.substring(0,index);
							_trace.traceText("temp  "+temp);	    	
							iFrame.getSession().setProperty("selectedConfig_edit",temp);

							// Get Form Extension Name
							temp = attrVal.substring(index + 1);
							_trace.traceText("temp  "+temp);	    	
							iFrame.getSession().setProperty("queryXDClass",temp);
							iFrame.getSession().setProperty("owningXDClass",temp);
						}
					}					
					if (value != null) 
					{
						try {
							
							if (_trace.isTracing(1)) {
								_trace.traceText("Is uom prop "+ attributeId );			
							}
													
							Object[] attributeValues = null;
							// Unit controls return an Object array of value and unit. For any
							// other value this cast throws, and the catch block below builds the
							// plain condition instead.
							attributeValues = (Object[])value;						
						
							PPRNLSStringIF defaultOperator = ppraDef.getAttributeDefaultOperator(i);                           

							String sOperator = (defaultOperator == null) ? null : defaultOperator.getInternalName();
							
							// Operator comes from the attribute's default operator, or "=" when it
							// has none.
							String attrValuePrefix = curr_itemType + "EditComponent_e_";
							String strKey = attrValuePrefix + attributeId ;
														
							if (sOperator == null)
							{
								sOperator = "=";								
							}
							
							vProps.addElement(new PPRCriteriaCondition(strKey,
									sOperator,
									PPRCriteriaServices.convertAttributeValueToString(attributeValues[0])));	
							
							// The unit is sent as a second condition, for example
							// "IIEditComponent_u_WEIGHT", with the same operator.
							String uom_prefix = "u_";													
							strKey = curr_itemType + "EditComponent_" + uom_prefix + attributeId;
							
							//add the UOM also to criteria conditions
							vProps.addElement(new PPRCriteriaCondition(strKey,
									sOperator,
									PPRCriteriaServices.convertAttributeValueToString(attributeValues[1])));							
							
						} catch(Exception exc) {		
							// Plain-value path: a single "_e_" condition built from the value
							// itself.
							if (_trace.isTracing(1)) {
								_trace.traceText("Is normal prop hence throws exception while typecast to array of objs "+ attributeId );			
							}
														
							// value is not an array: plain property
							PPRNLSStringIF defaultOperator = ppraDef.getAttributeDefaultOperator(i);                           

							String sOperator = (defaultOperator == null) ? null : defaultOperator.getInternalName();
							
							String attrValuePrefix = curr_itemType + "EditComponent_e_";
							String strKey = attrValuePrefix + attributeId ;
														
							if (sOperator == null)
							{
								sOperator = "=";								
							}
							
							vProps.addElement(new PPRCriteriaCondition(strKey,
									sOperator,
									PPRCriteriaServices.convertAttributeValueToString(value)));							
							
						}
					}							
				}	
			}
		}
		return vProps;
	}


	/**
	 *  Debug tool displaying the whole name and children names in the dialog hierarchy
	 */
	public void frameDetails( CATDialog iDialog )
	{
		// Traces only the direct children, not deeper levels, with the title of each CATLabel; any
		// other kind of child is traced by name alone.
		_trace.traceText("\n ##### FRAMEDETAILS #####");	    	
		_trace.traceText("FRAMEDETAILS:: iDialog name = " + iDialog.getName());

		Enumeration children = iDialog.getChildren();
		if ( children != null )
		{
			int i= 0;
			while (children.hasMoreElements() )
			{
				CATDialog kid = (CATDialog) children.nextElement();

				_trace.traceText("FRAMEDETAILS:: Child Dialog" + i+ " name = " + kid.getName());
				if ( kid instanceof CATLabel)
				{
					_trace.traceText("FRAMEDETAILS:: Kid = CATLabel, Title = " + ((CATLabel)kid).getTitle());
				}
				++i;
			}
		} else
		{
			_trace.traceText("FRAMEDETAILS:: iDialog " + iDialog.getName() + " has NO Children");
		}
	}


}
