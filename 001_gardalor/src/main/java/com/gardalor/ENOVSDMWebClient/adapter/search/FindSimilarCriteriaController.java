/*
 * Builds and runs a "find similar" item search from one selected row. onCreate reads the portal
 * parameters and session properties, fills the summary labels, and loads the selected item's
 * attribute XML. renderAttrsInFrame then lays out one checkable label and one input widget per
 * attribute, and records each widget in _attr2dlg under the attribute's internal name. When Search
 * is pressed, getCriteria and getPPRCriteriaConditions turn the checked labels and edited values
 * into a PPRCriteria, and onSearch hands it to the results page through a session property. The
 * session flag IS_FIND_SIMILAR is set when the dialog opens and removed again on cancel.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.dialog.PPRWidgetDialog;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

public class FindSimilarCriteriaController extends PPRWidgetDialog {
	
	/**
	 * Shared trace monitor; every method of the class writes its diagnostics here.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	private static final String _mask = "PARAM";
	
	public CATFrame _frame;
	public CATFrame Frame2;
	public CATFrame Frame1;
	public CATFrame _frameAttributes;
	public CATWebPartFrame _wpfAttributes;
	public CATComboBox ComboBox1;
	public CATLabel _lblCount;
	public CATLabel Form;
	public CATLabel FormValue;
	public CATLabel Category;
	public CATLabel CategoryValue;
	public CATLabel ItemType;
	public CATLabel ItemTypeValue;
	public CATLabel Project;
	public CATLabel ProjectValue;
	public CATLabel OtherFields;
	public CATLabel OtherFields1;
	public CATLink otherButton;
	public CATButton helpButton;
	public CATRadioButton RadioButton1;
	public CATRadioButton RadioButton2;
	public CATCheckBox CheckAll;
	public CATLink otherButton1;
	
	/* instance variables */
	private String _adapter;
	private String _environment;
	private String _type;
	private String selectedForm;
	private PPRCriteria _criteria;
	private boolean _isPersistable;
	/*
	 * Maps attribute internal name to its input dialog
	 */
	private Hashtable _attr2dlg = null;
	
	/**
	 * Attribute definitions for the loaded item, filled in onCreate and later read by getCriteria
	 * to map label names back to attribute indexes and default operators.
	 */
	PPRAttributesDefinitionIF pprattributesdefinitionifGlobal = null;
	HashMap attributeUOMs = new HashMap();
	HashMap attributeSelectedUOM = new HashMap();
	ParametricSearchUtils paramUtils = new ParametricSearchUtils();
	PPRAttributesDefinitionIF attributeDefn = null;
	/**
	 * Content type parsed from the portal UID in onCreate; when set, getCriteria uses it as the
	 * criteria type name.
	 */
	String contType = null;
	
	public CATLabel projectLabel; 
	public CATComboBox projectTextField; 
  
	public String getCtrlName(){
		return "FindSimilar";
	}
	/**
	 * Constructor
	 * <br><b>Role : </b>The constructor doesn't do
	 * anything except to call its parent.
	 */
	public FindSimilarCriteriaController(CATDialog parent, String name) {
    // Passes this class name as the third argument, alongside the dialog parent and widget name.
    super(parent, name, "FindSimilarCriteriaController");
  }

	public FindSimilarCriteriaController() {
		
	}
	
	/**
	 * Runs when the dialog is created and requires the labels and frames fields to be already
	 * bound, because it dereferences them directly. If the item XML reports an error, it shows an
	 * error box and renders no attribute rows or buttons.
	 */
	public void onCreate(CATDialog aCatDialog, CATNotification anotification, Object aObj) throws Exception{
		_trace.traceText("In on create of FindSimilarCriteriaController");
		// The license check comes before anything else, so no session data is read or written
		// without it.
		CATJDialogServices.checkLicenses(aCatDialog, new String[] { "SLR.prd" },new int[] { 1, 1 });
		CATSession aSession = aCatDialog.getSession();
		Object portalUID = aSession.getVolatileProperty("PORTALUID");
		Object catNameObj = _frame.getSession().getProperty("searchable_node");
		Object projectObj = _frame.getSession().getProperty("PROJ_REV_OPTION");
		Object formObj = null;
		String formToPass = null;
		String rowSelection = (String)_frame.getSession().getVolatileProperty("row_selection");
		_trace.traceText("portalUID "+portalUID);
		_trace.traceText("catNameObj "+catNameObj);
		_trace.traceText("projectObj "+projectObj);
		_trace.traceText("formObj "+formObj);
		
		// Select All starts checked, matching the labels created by renderAttrsInFrame, which are
		// all flagged similar from the start.
		CheckAll.setTitle(aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "SelectAll"));
		CheckAll.setState(true);
	    Document cmpResultCompXML = null;
		
	    if(portalUID !=null){
			// The portal UID carries the content type, the form display name shown to the user,
			// and the form's actual name used in the search.
			Hashtable  ht= PortalUID.getPortalUID(portalUID+"").extractParameters();
			contType = (String)ht.get("CONTENT_TYPE");
			formObj = (String)ht.get("configDispName");
			formToPass = (String)ht.get("configActualName");
			_trace.traceText("contType "+contType);
			_trace.traceText("formObj "+formObj);
			_trace.traceText("formToPass "+formToPass);
		}
				
			// The project row starts hidden and is shown only for INT_ITEM_WITH_SPEC. Because the
			// projectObj branch below only sets titles, the row appears only when both the content
			// type is internal and a project option exists.
			Project.setVisibility(false);
			ProjectValue.setVisibility(false);
			
			String s = null;
			// If contType matches none of the known values, s stays null and the item type value
			// label is given a null title.
			if(contType!=null){
				ItemType.setTitle(aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "ItemType"));
				if(contType.equals("MANU_ITEM_WITH_SPEC") ){
					s= aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "MANU_ITEM_WITH_SPEC");
				}
				if(contType.equals("SUPPLIER_ITEM_WITH_SPEC") || contType.equals("SUPP_ITEM_WITH_SPEC") ){
					s= aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "SUPPLIER_ITEM_WITH_SPEC");
				}	
				if(contType.equals("INT_ITEM_WITH_SPEC") ){
					s= aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "INT_ITEM_WITH_SPEC");
					Project.setVisibility(true);
					ProjectValue.setVisibility(true);
				}
				ItemTypeValue.setTitle(s);
				
			}
			
			if(projectObj!=null){
				CATMessageCatalog msgCatalog = aCatDialog.getSession().getMessageCatalog();
				Project.setTitle(aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "Project"));
				s = null;
				// Known project and revision codes map to fixed English text. PROJ_COMB is taken
				// from the parametric search catalog, and any other code is shown as its raw
				// string.
				if(projectObj.equals("CURR_PROJ_CURR_REV")){
					s="Current Project and Current Revision";
				}
				if(projectObj.equals("CURR_PROJ_ALL_REV")){
					s="Current Project and All Revisions";
				}
				if(projectObj.equals("ALL_PROJ_CURR_REV")){
					s= "All Projects and Current Revisions";
				}
				if(projectObj.equals("ALL_PROJ_ALL_REV")){
					s="All Projects and All Revisions";
				}
				if(projectObj	.equals("PROJ_COMB")){
					s = msgCatalog.get("ParametricSearchCriteriaForm",	"ProjectOption.ProjectCombination");
				}
				if (s == null) {
					s = projectObj+"";
				}
				ProjectValue.setTitle(s+"");
			}else{
				Project.setVisibility(false);
				ProjectValue.setVisibility(false);
			}
			
			// The actual form name is stored for getCriteria. Removing the property when there is
			// no form keeps a value left by an earlier search from leaking into this one.
			if(formObj!=null){
				Form.setTitle(aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "Form"));
				FormValue.setTitle(formObj+"");
				aCatDialog.getSession().setProperty("selectedSimilarConfig", formToPass+"");
			}else{
				aCatDialog.getSession().removeProperty("selectedSimilarConfig");
			}
			
			// The category row is hidden when no searchable node is set, or when the node equals
			// the starting class name ("Supplemental Information" if the property is absent).
			String startingClass =  SDMPropertyManager.getString("StartingClassName");
			if(startingClass == null){
				startingClass = "Supplemental Information";
			}
			if(catNameObj!= null && !(catNameObj+"").equals(startingClass) ){
				Category.setTitle(aCatDialog.getSession().getMessageCatalog().get("FindSimilar", "Category"));
				CategoryValue.setTitle(catNameObj+"");
			}else{
				Category.setVisibility(false);
				CategoryValue.setVisibility(false);
			}
		
		// Marks the session as being in find-similar mode. OnCancel clears this flag, and
		// getCriteria sets it again on the current session.
		aCatDialog.getSession().setProperty("IS_FIND_SIMILAR", "TRUE");
		SDMCompareHelper _helper = new SDMCompareHelper();
		// Loads the result component XML for the selected row; every later step reads attribute
		// data out of this document.
		cmpResultCompXML =_helper.loadResultComponent(_frame.getSession(), rowSelection, true);
		_trace.traceText("cmpResultCompXML "+cmpResultCompXML);
		
		String errMsg = ItemXmlServiceUtil.getErrorMessage(cmpResultCompXML, "FindSimilarSearchComponent",
				"Item", "Error");
		String title = "FindSimilar";
		if (errMsg != null) {
			_trace.traceText("Inside the Error:");
			CATPPRWidgetError error = new CATPPRWidgetError(title,
					aCatDialog.getSession().getMessageCatalog().get("FindSimilar","FindSimilar.ItemNotFound"));
			CATDocumentManager  aCATDocumentManager = CATDocumentManager.getDocumentManager(aCatDialog);
			// Shows the item-not-found message with severity 2. The attribute frame is left empty
			// and no Search button is created.
			aCATDocumentManager.errorBox(error, title, 2);
		}
		else {
			
		attributeDefn = ItemXmlServiceUtil.getAttributeValues(cmpResultCompXML, "FindSimilarSearchComponent", "Item",
				"Property", "alias","displayType", "Name", "Value");
		
		// Copies the category information from the XML into session state. This is done before
		// rendering, though nothing in this method reads it back.
		ItemXmlServiceUtil.setFindSimilarCategoryInfo(cmpResultCompXML, "FindSimilarSearchComponent", "CategoryInfo",
				"subClassName", "StartingClassName");
		
	    _trace.traceText("attributeDefn "+attributeDefn);
	    
	    // getAttrToValuesHM is a static accessor, so it returns the values collected by the
	    // getAttributeValues call just above. The order of these two calls matters.
	    HashMap attributesValue = ItemXmlServiceUtil.getAttrToValuesHM();
	    
	    _trace.traceText("attrToValuesHM "+attributesValue);
	    
	    renderAttrsInFrame(_frame.getSession(), 
        		attributeDefn,_frameAttributes,attributesValue);
		}
	}

	/**
	 * Rebuilds the attribute form: a button bar at grid row 1, then attribute pairs starting at
	 * grid row 5. Each attribute gets an SDMLabel named "SDMLabel~" plus its internal name, and a
	 * widget chosen by attribute type. Widgets go into _attr2dlg so that getPPRCriteriaConditions
	 * can find them from a label name.
	 */
	public void renderAttrsInFrame( CATSession session, PPRAttributesDefinitionIF atr, CATFrame  _SFPFrame, HashMap attrToValuesHM ) {
      
		_trace.traceText("inside renderAttrsInFrame");
      	
		int frmRow =0;  
        
        // Clearing the map on re-render drops widgets from an earlier item, so lookups only ever
        // see the current form.
        if(_attr2dlg == null)
        	_attr2dlg = new Hashtable();
        else
        	_attr2dlg.clear();
        
        // get the engineering term to set on the labels
        CATMessageCatalog msgCatalog = session.getMessageCatalog();
        String title = (msgCatalog == null ? null 
            : msgCatalog.get("PPRAttributesCriteriaView", "AttrTitle"));
        
        _trace.traceText("title: " + title);
        
        if (title == null) {
          // Default label pattern; MessageFormat replaces {0} with the attribute's display name,
          // e.g. "Width :".
          title = "{0} :";
        }
        
        // determine frame extent (rows of labels ; 1 row for 2 attrs)
        int numAttributes = (atr == null ? 0 : atr.getAttributesCount());
        
        CATMessageCatalog msgCatalog1 = session.getMessageCatalog();
        
        // The Search, Clear and Cancel callbacks are bound by method name, and each receives the
        // attribute frame as callback data. onClear relies on that data being a CATFrame.
        CATFrame bottomFrame = new CATFrame(_SFPFrame,"ButtonFrame"); 
    	_SFPFrame.setConstraints(bottomFrame, new GC(0, 1, 1, 1, 1, 0)); 
        String searchtitle = msgCatalog1.get("FindSimilar", "Search");
        
        CATButton searchButton = new CATButton(bottomFrame, "Search");
        searchButton.addCallback(searchButton.getButtonActivatedNotification(), this, "onSearch", _SFPFrame);
        searchButton.setTitle(searchtitle);
        bottomFrame.setConstraints(searchButton, new GC(0, 0, 1, 1, 1, 0));
        	
        searchtitle = msgCatalog1.get("FindSimilar", "Clear");
        
        CATButton clearButton = new CATButton(bottomFrame, "Clear");
        clearButton.addCallback(clearButton.getButtonActivatedNotification(), this, "onClear", _SFPFrame);
        clearButton.setTitle(searchtitle);
        bottomFrame.setConstraints(clearButton, new GC(1, 0,1, 1, 1, 0));
        	
        searchtitle = msgCatalog1.get("FindSimilar", "Cancel");
        
        CATButton cancelButton = new CATButton(bottomFrame, "Cancel");
        cancelButton.addCallback(cancelButton.getButtonActivatedNotification(), this, "OnCancel", _SFPFrame);
        cancelButton.setTitle(searchtitle);
        bottomFrame.setConstraints(cancelButton, new GC(2, 0,1, 1, 1, 0));
        
        _trace.traceText("numAttributes : "+numAttributes);
        
		if (numAttributes > 0) {

			int r;
			int c = 0;
			// rr starts at 10 and r = rr/2, so two consecutive attributes share one grid row while
			// c alternates between 0 and 1. Attribute 0 goes to row 5 in columns 0–1, attribute 1
			// to row 5 in columns 2–3, and attribute 2 to row 6 in columns 0–1.
			int rr = 10;
			for (int i = 0; i < numAttributes; i++) {

				PPRNLSStringIF attrName = atr.getAttributeName(i);
				
				_trace.traceText("attrName : "+attrName);
				if (attrName != null) {
					String attrId = attrName.getInternalName();				
					_trace.traceText("attrId : "+attrId);
					// Attributes with no name or no internal name are skipped without advancing rr
					// or c, so they leave no gap in the layout.
					if (attrId != null) {
						String attrNLSName = attrName.getNLSName(session);
						
						_trace.traceText("attrNLSName : "+attrNLSName);

						if (attrNLSName == null)
							attrNLSName = attrId;

						Object attrValue = null;
						attrValue = attrToValuesHM.get(attrId);
						
						_trace.traceText("attrValue : "+attrValue);
						
						// Missing values become an empty string, so the widgets below are always
						// given text rather than null.
						if(attrValue == null)
						{
						attrValue = "";
						}
						
						int attrType = atr.getAttributeType(i);
						
						_trace.traceText("attrType: "+attrType);
						
						String attrNLSValue = (attrValue)+"";
						
						_trace.traceText("attrNLSValue : "+attrNLSValue);
						
						if(attrNLSValue == null)
						{
							attrNLSValue = "";
						}
						
						r = rr/2;
						frmRow = r;
						SDMLabel attrNameTxt = new SDMLabel(_SFPFrame, "SDMLabel~"+attrId, 3);
						attrNameTxt.setTitle(MessageFormat.format(title, attrNLSName));
						// Every label starts out flagged as similar, which is consistent with
						// Select All being checked in onCreate.
						attrNameTxt.setSIMILAR(true);
				      	_SFPFrame.setConstraints(attrNameTxt, new GC (c*2+0,r,1,1, 1, 0)); 
						
						// Types 5 and 1 get a percent field, type 0 a plain text field, and type 3
						// a yes/no radio group. Any other type gets a label but no widget and no
						// _attr2dlg entry.
						if(attrType == 5 || attrType == 1){
							SDMTextFieldPercent percentTxt = null;
					      	percentTxt = new SDMTextFieldPercent(_SFPFrame, "Value"+i);
					      	_trace.traceText("tfStr "+percentTxt);
					      	percentTxt.setLink(attrNLSName, attrId, new Integer(attrType), this);
					      	
								if (attrNLSValue != null) {
									percentTxt.setText(attrNLSValue.toString());
							     	}
								
								_attr2dlg.put(attrId, percentTxt);
						      	_SFPFrame.setConstraints(percentTxt, new GC( c*2+1, r, 1, 1, 1 , 0));
						}
						
						if (attrType == 0 ){
							SDMTextField tfStr = null;
					      	tfStr = new SDMTextField(_SFPFrame, "Value"+i);
					      	_trace.traceText("tfStr "+tfStr);
					      	tfStr.setLink(attrNLSName, attrId, new Integer(attrType), this);
								if (attrNLSValue != null) {
									tfStr.setText(attrNLSValue.toString());
							     	}
								
								_attr2dlg.put(attrId, tfStr);
								_SFPFrame.setConstraints(tfStr, new GC( c*2+1, r, 1, 1, 1 , 0));
					}
						
						if(attrType == 3){
							SDMRadioGroup  rg = new SDMRadioGroup(_SFPFrame, "Value"+i);
							 
							if(attrNLSValue != null){
								// Only the exact strings "YES" and "NO" select an answer; any
								// other value, including an empty one, selects none.
								if(attrNLSValue.equals("YES"))
									rg.setYes();
								else
									if(attrNLSValue.equals("NO"))
										rg.setNo();
									else
										if(attrNLSValue.equals("NONE"))
											rg.setNone();
										else
											rg.setNone();
							}
							_attr2dlg.put(attrId, rg);
							_SFPFrame.setConstraints(rg, new GC( c*2+1, r, 1, 1, 1 , 0));
						}											
						
						// Layout advances only after an attribute has been placed, so rows fill in
						// pairs as described above.
						rr++;
						c = (c + 1)%2;
					}
				}
				
			}
			_trace.traceText("For Loop is Over");
			
		// Columns 1 and 3 hold the value widgets, so those are the columns that stretch when the
		// frame is resized.
		_SFPFrame.setColumnResizable(1, 1);
		_SFPFrame.setColumnResizable(3, 1);
		
		}
		
		_trace.traceText("check Grid constraints is Over: "+"rowFinal: "+frmRow);
		
		_trace.traceText("renderAttrsInFrame method completed");        
	}
	
	
	/**
	 * Bound by name as the Cancel callback. It clears the find-similar flag and unstacks the
	 * current page, returning to the previous one.
	 */
	public void OnCancel(CATDialog  aCatDialog, CATNotification arg1, Object arg2){	
		
		aCatDialog.getSession().removeProperty("IS_FIND_SIMILAR");
		
		CATDocumentManager.getDocumentManager(_frame).unstack();
		    
	}
	
	/*
	 * Reset all the text field values to ""
	 */
	
	public void onClear(CATDialog  rc, CATNotification arg1, Object arg2){
		
		// arg2 is the attribute frame registered as callback data in renderAttrsInFrame. Only
		// text-type fields are emptied; radio groups and label check states stay as they are.
		CATFrame frame =(CATFrame) arg2;
		Enumeration enum_container = frame.getChildren();
		if(enum_container != null)
		{
			while(enum_container.hasMoreElements())
			{
				CATDialog diag = (CATDialog)enum_container.nextElement();
			
				  if (diag instanceof SDMTextField)
				    {
				      ((SDMTextField)diag).setText("");
				    }
				  if (diag instanceof SDMTextFieldUOM)
				    {
				      ((SDMTextFieldUOM)diag).setText("");
				    }
				  
				  if (diag instanceof SDMTextFieldPercent)
				    {
				      ((SDMTextFieldPercent)diag).setText("");
				    }
			}
		}
		
	}
	
	/**
	 * Builds an AND query over the ITEM environment. Any exception while reading attribute
	 * conditions is printed, and the search goes ahead without those conditions. The node and
	 * configuration conditions are still added either way.
	 */
	public PPRCriteria getCriteria(){
		// The 4 passed to the PPRCriteria constructor is kept as given.
		PPRCriteria criteria = new PPRCriteria(4);		
				
		criteria.setAdapter(SDMPropertyManager.getString("SDMAdapter"));
		criteria.setEnvironment("ITEM");
		
		if(contType != null)
			criteria.setTypeName(contType+"");
		
		criteria.setMultiOperator("AND");
		CATSession aCATSession = CATSession.getCurrentSession();	
		aCATSession.setProperty("IS_FIND_SIMILAR", "TRUE");
		try{
			Vector vector = getPPRCriteriaConditions(_frameAttributes,attributeDefn);	
			if ( vector != null ) {
				Enumeration e = vector.elements();
	            while ( e.hasMoreElements() )
	               criteria.addCondition((PPRCriteriaCondition) e.nextElement());
	         }
			}catch(Exception e){
				e.printStackTrace();
			}
		
		// Restricts results to the category node stored in the session, when one is set.
		Object catName = _frame.getSession().getProperty("searchable_node");
		if(catName != null)
		criteria.addCondition(new PPRCriteriaCondition("searchable_node",
		          "=", (String)catName)); 
		// optimize runs before the selectedConfig and FIND_SIMILAR conditions are added, so those
		// later conditions are appended after it.
		criteria.optimize();
		Object selectedConfig = null;
		selectedConfig = _frame.getSession().getProperty("selectedConfig");
		// A session "selectedConfig" takes precedence. The form chosen in onCreate
		// ("selectedSimilarConfig") is used only when no "selectedConfig" is present.
		if(selectedConfig == null){
			_trace.traceText("is selectedConfigToPass1 "+selectedConfig);
			if(_frame.getSession().getProperty("selectedSimilarConfig")!= null){
				_trace.traceText("is selectedConfigToPass2 " +_frame.getSession().getProperty("selectedSimilarConfig").toString());
				criteria.addCondition(new PPRCriteriaCondition("selectedConfig",
				          "=", (String)_frame.getSession().getProperty("selectedSimilarConfig")));
			}
		}else{
			_trace.traceText("is selectedConfigToPass3 " +(String)selectedConfig);
			criteria.addCondition(new PPRCriteriaCondition("selectedConfig",
			          "=", (String)selectedConfig));
		}
		
		_trace.traceText("is pprcriteria "+criteria);
		criteria.addCondition(new PPRCriteriaCondition("FIND_SIMILAR",
		          "=", "true"));
		return criteria;
	}
	
	
	/**
	 * Produces conditions only for SDMLabel children that are checked. The label name minus its
	 * nine-character "SDMLabel~" prefix is the attribute's internal name, which is used to find
	 * both the widget in _attr2dlg and the attribute index in the definitions.
	 */
	public Vector getPPRCriteriaConditions( CATFrame  frm, PPRAttributesDefinitionIF  attributeDefn) {
	
	Enumeration enum_container = frm.getChildren();
	Vector atrCriteriaConditions = new Vector();
	
	CATSession aSession = frm.getSession();
   	_trace.traceText("queryXDClass "+aSession.getProperty("queryXDClass"));
   	_trace.traceText("baseXDClass "+aSession.getProperty("baseXDClass"));
   	_trace.traceText("owningXDClass "+aSession.getProperty("owningXDClass"));
	
	if(enum_container != null){
		while(enum_container.hasMoreElements())
		{
			CATDialog diag = (CATDialog)enum_container.nextElement();
			if(diag instanceof SDMLabel){
			String name = ((SDMLabel)diag).getName();	
			_trace.traceText("is sdmlabel name "+name);
			boolean isChecked = ((SDMLabel)diag).isChecked();
			_trace.traceText("is sdmlabel isChecked "+isChecked);
			if(isChecked){
			int index = name.indexOf("SDMLabel~");
			String operator = null;
			String conditionName = null;
			// Remains -1 if no definition has a matching internal name; that index is then passed
			// as-is to the value and operator lookups.
			int attrID = -1;
			
			if(index == -1)
				continue;
			else{
			 name = name.substring(9);
             attrID = -1;
			}
			
			diag = (CATDialog) _attr2dlg.get(name);
			
      		int attrcount = 0; 
		 
    		attrcount = attributeDefn == null ? 0 : attributeDefn.getAttributesCount();

			for (int i = 0; i < attrcount; i++) {
				
				if(name.equals(attributeDefn.getAttributeInternalName(i))){
					attrID = i;
					break;
				}
					
			}
				
			ParametricSearchUtils parametricsearchutils = paramUtils;
            Object obj = parametricsearchutils.getEditedAttributeValue(diag,
            		attributeDefn,attrID);
            
            _trace.traceText("value  "+obj);
            // A null edited value means the attribute adds no condition, even if its label is
            // checked.
            if (obj == null)
            	continue;
            
            // Values with a tolerance come as an Object array; other values fail the cast and are handled in the catch
            try{
            	if(_trace.isTracing(1)){
    				_trace.traceText("Is uom prop "+name);
    			}
            Object[] values = (Object[])obj;
            
            PPRNLSStringIF pTag = attributeDefn.getAttributeDefaultOperator(attrID);
            
            operator= null;	
            if (pTag != null) {			
            operator = pTag
			.getInternalName();
            }
            // Array values produce two conditions, s_<name> from element 0 and per_<name> from
            // element 2, both using the same operator. For example, WIDTH with elements 0 and 2
            // equal to 10 and 5 yields s_WIDTH = "10" and per_WIDTH = "5".
            conditionName = "s_"+name;
            if (operator==null)
            	operator = "=";
            atrCriteriaConditions.addElement(new PPRCriteriaCondition(
                      conditionName,
                      operator,PPRCriteriaServices.convertAttributeValueToString(values[0])));
            conditionName = "per_"+name;
            atrCriteriaConditions.addElement(new PPRCriteriaCondition(
                    conditionName,
                    operator,PPRCriteriaServices.convertAttributeValueToString(values[2]))); 
            
            }catch(Exception e){
            if(_trace.isTracing(1)){
            _trace.traceText("Is normal prop hence throws exception while typecast to array of objs "+name);
            }
			// Scalar values yield a single s_<name> condition, using the attribute's default
			// operator or "=" when none is defined.
			PPRNLSStringIF pTag = attributeDefn.getAttributeDefaultOperator(attrID);
             
            operator= null;	
            if (pTag != null) {			
            operator = pTag
			.getInternalName();
            }
            
            conditionName = "s_"+name;
            
            if (operator==null)
            	operator = "=";
            
            atrCriteriaConditions.addElement(new PPRCriteriaCondition(
            	      conditionName,operator,
            	      PPRCriteriaServices.convertAttributeValueToString(obj)));
			}
            
		}
			
			}
			
		}
	}
	
		return atrCriteriaConditions;
	
}
	
	/**
	 * getCriteria always returns a new object, so a criteria is built whenever a document manager
	 * exists. The criteria is stored in the session under "Criteria" plus a fresh UUID, and only
	 * that UUID goes into the "CriteriaUUID=..." parameter string. stackReplace then replaces the
	 * current page with the results page.
	 */
	public void onSearch(CATDialog  CatDialog, CATNotification arg1, Object arg2){								
		PPRCriteria criteria = getCriteria();
		
		CATDocumentManager  aCATDocumentManager = CATDocumentManager.getDocumentManager(_frame);
		if(aCATDocumentManager != null) {
		      Hashtable params = new Hashtable();

		      if(criteria != null) {
			      CATUUID catUUID = new CATUUID();
			      String uuidString = catUUID.toString();
			      _trace.traceText("uuid "+uuidString);
			      
			      _frame.getSession().setProperty("Criteria"+uuidString, criteria);
			      params.put("CriteriaUUID", uuidString);
			      aCATDocumentManager.stackReplace("PPRAccessSearchResults", ParametersServices.convertToString(
			                  params, '/', '='));
		      }
		}
	}


	/**
	 * Copies the Select All state onto every attribute label. That changes which labels count as
	 * checked when getPPRCriteriaConditions builds the search.
	 */
	public void onCheck(CATDialog  aCatDialog, CATNotification arg1, Object arg2)
	{
		boolean bool = CheckAll.getState();
		_trace.traceText("isAllClicked "+bool);
		
		Enumeration enum_container1 =_frameAttributes.getChildren();
		
		if(enum_container1 != null){
		 while(enum_container1.hasMoreElements())
		    {
		      CATDialog diag1 = (CATDialog)enum_container1.nextElement();
		      if (diag1 instanceof SDMLabel)
		      {
		    	  if(bool)
		        ((SDMLabel)diag1).setSIMILAR(true);
		    	  else
		    		  ((SDMLabel)diag1).setSIMILAR(false);
		      }
		    }
		}
	}
}
