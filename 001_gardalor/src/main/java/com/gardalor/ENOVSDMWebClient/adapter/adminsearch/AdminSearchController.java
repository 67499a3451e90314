/*
 * Builds and runs the left-hand search pane of the Admin Search command. The pane is drawn from
 * XML returned by the SDM web service. onCreate fetches the form XML for the admin class named in
 * the session and stacks four rows in the root frame: a web-part header, a form picker, a grid of
 * labelled criteria fields and the Apply and Clear buttons. Picking another form calls onCreate
 * again, which clears the root frame and redraws it. Widgets are registered in _ht and attributes
 * in _attrDef, and onApply and onNavigate turn both into a PPRCriteria. They publish that criteria
 * with other session properties before opening the results or QueryBuilder window.
 */
package com.gardalor.ENOVSDMWebClient.adapter.adminsearch;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyUtils;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * This class controls the left pane of the Admin Search command.
 */
public class AdminSearchController extends CATUserDialog {
    public CATFrame _rootFrame;
    private CATFrame leftFrame; //frames inside the rootframe for header, for the form
    private CATWebPartFrame _webFrame;	
	private CATFrame buttonFrame;
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Holds the attribute definitions collected by the last drawProp run; onApply and onNavigate
     * read it together with _ht to build the criteria.
     */
    private PPRAttributesDefinition _attrDef;
    // This hashtable contains the mapping between componentName and Widget.
    private Hashtable _ht = new Hashtable(); 
    public String objectId="";
    private Document _doc = null;
	private String _adapter = "";
	public CATComboBox _configList;
	/**
	 * Label of the form chosen in the combo; empty until the user picks one, and sent as FORM_NAME
	 * when the form XML is loaded.
	 */
	private String _configSelected = "";
	private String _adminClsDbname = "";
	private String _adminClsLabel = "";
	public HashMap attributeSelectedUOM = new HashMap () ;
	/**
	 * Maps a text field's id to its label; only text-field rows are added, and onNavigate reads it
	 * to set COLUMN_LABEL for the value picker.
	 */
	public HashMap validValuesColumnName = new HashMap () ;
  
    public AdminSearchController(CATDialog iFatherDialog, String iName) {
          super(iFatherDialog, iName, "AdminSearchController");
    }
    public AdminSearchController() {}

    public void onCreate(CATDialog dialog, CATNotification notify,Object object) throws Exception {
          _trace.traceText("In on create of AdminSearchController");
			/* get the adapter from the SDM properties */
			_adapter  = SDMPropertyManager.getString("SDMAdapter");
			// Clearing the root frame first lets onComboChange call this method again and get a
			// fresh pane rather than a second set of widgets.
			LCAJDialogUtils.removeAllKids(_rootFrame);
			// Each session property is read only when present; otherwise the field keeps its
			// previous value, which is "" on first use.
			if (CATSession.getCurrentSession().getProperty("AdminClassDBName") != null)
			{
				_adminClsDbname = CATSession.getCurrentSession().getProperty("AdminClassDBName").toString();
			}
		    if (CATSession.getCurrentSession().getProperty("AdminClassLabel") != null)
			{
				_adminClsLabel = CATSession.getCurrentSession().getProperty("AdminClassLabel").toString();		
			}
			// _adminClsDbname must be set before this call because it is sent as CLS_NAME. A
			// service failure comes back as a RuntimeException and stops the redraw here.
			Document _document = SDMWebServiceUtil.parseXml(getAdminSearchXML(dialog.getSession()));
			_doc = _document;
			// drawHeader must run before fillConfigList, because it creates the _configList combo
			// that fillCombo fills.
			drawHeader(dialog);						
			drawProp(dialog,_document);
			fillConfigList(dialog.getSession());
			drawButtons(dialog);
    }
	/*used to fill the configs list*/
	public void fillConfigList(CATSession session)
	{
		_trace.traceText("AdminSearchController::fillCofigList");
		Parameter[] _event = { new Parameter("page","PowerSearchPage"), new Parameter("EVENT","loadconfigs"), new Parameter("invokerPage","CategoryBrowserPage"),
         new Parameter("STATE","1"), new Parameter("CLS_NAME",_adminClsDbname)
		};
		String strXml = null;
		try { 
			// If the service throws CATServiceException, the exception is caught and the combo
			// keeps no items, so the pane still draws without a form list.
			strXml = SDMWebServiceUtil.executeService(session,_adapter, _event);
			_trace.traceText("AdminSearchController:: fillCofigList XMLresult:"+strXml);
			fillCombo(strXml);	
		} catch(CATServiceException e){}
	}
	/*fills the config names in the combobox*/
	public void fillCombo(String xml)
	{
	   _trace.traceText("AdminSearchController:: fillCombo");
	   Document document = SDMWebServiceUtil.parseXml(xml);
       // Each XDFormLabel element becomes one combo item, shown by its label attribute, and the
       // currentForm attribute decides which item starts selected.
       NodeList _nodeList = document.getDocumentElement().getElementsByTagName("XDFormLabel");
       String isCurrent = "false";
	   for (int i=0;i<_nodeList.getLength();i++) {
            Element configNode = (Element)_nodeList.item(i);
			String name = configNode.getAttribute("name");
            String tempLabel = configNode.getAttribute("label"); 
			isCurrent = configNode.getAttribute("currentForm");
		 	_trace.traceText("AdminSearchController:: name" + tempLabel);
		 	_configList.addItem(tempLabel);
			_trace.traceText("AdminSearchController:: name" + tempLabel);
			_trace.traceText("AdminSearchController:: name" + tempLabel);
			// If several entries are marked current, the last one wins. The selection uses the
			// "label" attribute, as the items do.
			if (isCurrent.equalsIgnoreCase("true") )
			{
			   	_configList.setSelection(tempLabel);
			}	 	
		}
		   // The change callback is registered on this combo instance. Each redraw builds a new
		   // combo, so each one gets its own registration.
		   _configList.addCallback(_configList.getComboActivatedNotification(), this,"onComboChange", (Object)null);
		   _trace.traceText("AdminSearchController:: fillCombo ends");
	}
	// Callback on change of the selected form in the combobox
	public void onComboChange(CATDialog dialog, CATNotification notify,Object object) throws Exception {
		
		_trace.traceText("AdminSearchController::onComboChange");	
		// The notifying dialog is the combo itself, so its selection is the label the user just
		// picked; that label becomes FORM_NAME for the next load.
		_configSelected = ((CATComboBox)dialog).getSelection();	
		_trace.traceText("ManufacturerInfo : DropDown Change :" + _configSelected) ;
		_configList.setSelection(_configSelected);
		try{
		     // onCreate uses its dialog only to reach the session, so the combo's parent serves.
		     // Any exception from the redraw is caught here and not passed on.
		     onCreate(dialog.getParent(),notify,object);	
		} catch (Exception e) {}
	}
    // Draw the header window (webframe) and the header under it which holds the
    // Form option menu.     
    public void drawHeader(CATDialog dialog) {
		_trace.traceText("AdminSearchController::drawHeader");
        dialog.getSession().getMessageCatalog();
        _webFrame = new CATWebPartFrame(_rootFrame, "webframe");
		// In the root frame's grid, the web-part header takes row 0, the form picker row 1, the
		// criteria grid row 2 (drawProp) and the buttons row 4 (drawButtons).
		_rootFrame.setConstraints(_webFrame, new GC(0, 0, 1, 1, 1, 1));
        _webFrame.setTitle(_adminClsLabel);
        _webFrame.setBorder(true);	   
        CATFrame headerFrame = new CATFrame(_rootFrame,"headerframe");
		_rootFrame.setConstraints(headerFrame,new GC(0,1,1,1,2,0));
		CATLabel _configLabel = new CATLabel(headerFrame,"formlabel");
		headerFrame.setConstraints(_configLabel,  new GC(0,0,1,1,2,0));
		_configLabel.setTitle("FORM:");	
		_configList = new CATComboBox(headerFrame,"configlist");		    
		headerFrame.setConstraints(_configList,  new GC(1,0,1,1,2,0));  
    }
	/* this method gets the AdminSearch XML*/

	public String getAdminSearchXML(CATSession session){
		_trace.traceText("AdminSearchController::getAdminSearchXML");
		String result = null;
			// Same request as fillConfigList but with EVENT "load" and the chosen FORM_NAME; on
			// first use FORM_NAME is "", so the form choice is left to the service.
			Parameter[] _event = { new Parameter("page","PowerSearchPage"), new Parameter("EVENT","load"), new Parameter("invokerPage","CategoryBrowserPage"),
				 new Parameter("STATE","1"), new Parameter("CLS_NAME",_adminClsDbname), new Parameter("FORM_NAME",_configSelected)
				};
		try{
			result = SDMWebServiceUtil.executeService(session,_adapter, _event);
			_trace.traceText("AdminSearchController:: getAdminSearchXML XMLresult:" + result);
		} catch(CATServiceException e){
			// The checked service exception is wrapped so that onCreate's caller sees the failure
			// as a RuntimeException.
			throw new RuntimeException(e);
		}
		return result;
	}
	
    // Draw the Apply and Clear buttons, and stack the frame buttons
	// into the main root frame.	 
    public void drawButtons(CATDialog dialog) {
		_trace.traceText("In on drawButtons of AdminSearchController");
        buttonFrame = new CATFrame(_rootFrame, "buttonFrame");
        _rootFrame.setConstraints(buttonFrame, new GC(0,4,1,1,2,0));  
        // Row 4 is the only row this method marks as resizable.
        _rootFrame.setRowResizable(4,1);   
	    CATMessageCatalog msgCatalog =
                dialog.getSession().getMessageCatalog();
					
		CATButton okButton = new CATButton(buttonFrame, "ApplyButton");
		okButton.setTitle(msgCatalog.get("SDMAdminSearch",
				"applyButton.Title"));
		okButton.addCallback(okButton.getButtonActivatedNotification(),
				this, "onApply", null);
		buttonFrame.setConstraints(okButton,  new GC(0,0,1,1,2,0));
		// Apply is made the default button of its frame.
		buttonFrame.setDefaultButton(okButton);

		CATButton clearButton = new CATButton(buttonFrame, "ClearButton");
		clearButton.setTitle(msgCatalog.get("SDMAdminSearch",
				"clearButton.Title"));
		clearButton.addCallback(clearButton.getButtonActivatedNotification(),
				this, "onClear", null);
		buttonFrame.setConstraints(clearButton,  new GC(1,0,1,1,2,0));
    }
	
	public void drawInputFields(int i, CATFrame _leftFrame, String label, String id,
            String type, PPRAttributesDefinition _attrDef, ArrayList values, String selectedUom) {
	    _trace.traceText("in drawInputFields:: drawProp label:"+label);
   
	    CATMessageCatalog msgCatalog =
            _leftFrame.getSession().getMessageCatalog();
		// Rows typed "ispointer" (any case) get no input widget and add no attribute definition,
		// so they show only their label. Rows typed "POINTER" are treated the same way further
		// down.
		if (type.equalsIgnoreCase("ispointer")) {
			}
			else if (type.equals("BOOLEAN")) {
				_trace.traceText("BOOLEAN:");
				PPRAttributeDefinition  _componentAttrDef =
					new PPRAttributeDefinition(
						new PPRNLSString(id, label),
						3);
				 _attrDef.add(_componentAttrDef);
  
			// The combo is named by the attribute id, so its place in _ht and its widget name
			// match.
			CATComboBox comboItem = new CATComboBox(_leftFrame, id);
                PPRNLSString list[] = new PPRNLSString[4];
                list[0] = new PPRNLSString("YES",
                        msgCatalog.get("SDMAdminSearch",
                                "genCatCombobox.Item1"));
                list[1] = new PPRNLSString("NO",
                        msgCatalog.get("SDMAdminSearch",
                                "genCatCombobox.Item2"));

                list[2] = new PPRNLSString("None",
                        msgCatalog.get("SDMAdminSearch",
                                "genCatCombobox.Item3"));
				// The fourth entry is a blank, and selecting it leaves the field with no
				// yes/no/none value until the user picks one.
				list[3] = new PPRNLSString(" ",
                        " ");                              

                PPRComboBoxUtils.fillComboBox(comboItem, list);
				comboItem.setSelection(" ");				
				PPRComboBoxUtils.selectInComboBox(comboItem, " ");
                _trace.traceText("drawcombobox::  -- coordinates:"+ "1,"+i);
                _leftFrame.setConstraints(comboItem, new GC(1, i, 1, 1, 1,
                        0));
                // fill the Hashtable with a mapping for attributeName and 
                // Widget. This is used to build the criteria in onApply.
                _ht.put(id, comboItem);
            }
			else if (type.equals("POINTER") || type.equals("BOOLEAN")) {
		    }
			else {
				 // Any type other than the pointer and boolean cases gets a free-text field in
				 // column 1, registered in _ht under its id so the criteria builder can read the
				 // typed value.
				 PPRAttributeDefinition pprTmp = new PPRAttributeDefinition(  // For input field
				 new PPRNLSString(id, label),0);
				 _trace.traceText("1111");
				 _attrDef.add(pprTmp);          
				 _trace.traceText("2222");
				 	CATTextField textItem = new CATTextField(_leftFrame, id);
				 	_trace.traceText("3333");
				    _ht.put(id, textItem); 
				 _trace.traceText("drawtextbox::  -- coordinates:"+ "1,"+i);
				 _leftFrame.setConstraints(textItem, new GC(1, i, 1, 1, 1,
						   0));
			    
					_trace.traceText("drawInputFields:: drawProp ValidValues:");
					
					validValuesColumnName.put(id,label);
						
					// The link in column 2 opens the value picker. Its callback carries the text
					// field's path, and onNavigate takes the id from that path.
					CATLink _queryLink = new CATLink(_leftFrame, "Link" + i);
					_queryLink.setImage("popup.gif");
					_queryLink.setTooltip(msgCatalog.get("SDMLink", "Link.ToolTip"));
					String path=textItem.getPath();
				 	_queryLink.addCallback(_queryLink.getNavigateNotification(),this,"onNavigate", path);
					_leftFrame.setConstraints(_queryLink, new GC(2,i, 1, 1, 1, 0));
					 
				 _trace.traceText("4444");
				 
				 // The unit combo appears only when a unit was marked selected. A row with Uoms
				 // but none selected gets no unit combo and no "u_" attribute.
				 if (selectedUom != null)
				 {
					// The unit becomes its own criterion keyed "u_" plus the id, so the criteria
					// built from _attrDef and _ht carry the unit beside the value.
					PPRAttributeDefinition uomAttrCriteriaDef = new PPRAttributeDefinition(  
						new PPRNLSString("u_"+id, label),0);
						_trace.traceText("1111");
						_attrDef.add(uomAttrCriteriaDef); 
						
						CATComboBox uomcombo = new CATComboBox(_leftFrame,"UOM"+id);

						// values holds the units of this row only.
						for(int n=0;n<values.size();n++){
						
							uomcombo.addItem(values.get(n).toString());
						
						}
						
						_trace.traceText("UOM selected ::  "+selectedUom);
						// The selection is set after all items are added, so the selected unit is
						// already in the list.
						uomcombo.setSelection(selectedUom);
									
					_trace.traceText("drawcombobox::  -- coordinates:"+ "1,"+i);
					_leftFrame.setConstraints(uomcombo, new GC(3, i, 1, 1, 1,0));
					
					_ht.put("u_"+id,uomcombo);
				 
				 
				 }
			}
	}



	/**
	 * 	drawProps Method is used to draw the left portion of the Admin Search Filter instance pane
	 *  @param: dialog for getting the session  and XML Document of the AdminSearchXML
	 */
	public void drawProp(CATDialog dialog,Document xml) {
		_trace.traceText("In on drawProp ");
		dialog.getSession().getMessageCatalog();		
		Element _root = xml.getDocumentElement();
		// Only the first xdClass element is read. Each of its child nodes is cast to Element, so
		// it must hold element children only, with no text or comment nodes.
		NodeList _nodeClsList = ((Element)(_root.getElementsByTagName("xdClass").item(0))).getChildNodes();
		// classPropIdx counts the DBProperty rows drawn so far, so parentIdx+classPropIdx is the
		// next free row. Example: if the first class node has 2 children, it takes row 0 and they
		// take rows 1 and 2. The second class node then lands at 1+2 = 3.
		int classPropIdx=0;
		int nodePropIdx=0;
 		leftFrame=new CATFrame(_rootFrame,"leftFrame");
		_rootFrame.setConstraints(leftFrame, new GC(0, 2, 1, 1, 1,0));
		// A new definition list is filled during the loop and only stored in _attrDef at the end.
		PPRAttributesDefinition attrDef = new PPRAttributesDefinition();
		for (int parentIdx=0; parentIdx<_nodeClsList.getLength(); parentIdx++) {
			Element nodeClass = (Element)_nodeClsList.item(parentIdx);
			String label = nodeClass.getAttribute("label");
			_trace.traceText("drawProp:: drawProp label:"+label);
			String id = nodeClass.getAttribute("alias");
			String typeName = nodeClass.getAttribute("displayType");
			String isPointer = nodeClass.getAttribute("isPointer");
			NodeList unitlist = nodeClass.getElementsByTagName("Uoms");
			String selectedUomValue=null;
			// This list is used by the parent row; each child reads its own.
			ArrayList uomvalues = new ArrayList();
			if(unitlist.getLength() > 0){
				selectedUomValue = setUomHashMaps(unitlist,uomvalues);
				_trace.traceText("set uom"+selectedUomValue);

			}
			CATLabel propLabel = new CATLabel(leftFrame, "Label"+(parentIdx+classPropIdx),3);
			
			// Pointer rows are marked with "->" instead of ":" after the label; the check is on
			// the isPointer attribute here but on displayType for children.
			if (isPointer.equals("true")) {
				propLabel.setTitle(label + "->");	
			}
			else {
				propLabel.setTitle(label + ":");
			}
			_trace.traceText("drawProp:: drawProp label:"+label+"-- coordinates:"+"0,"+(parentIdx+classPropIdx));
			leftFrame.setConstraints(propLabel, new GC(0,parentIdx+classPropIdx,1,1,1,4));
			drawInputFields(parentIdx+classPropIdx,leftFrame,label,id,typeName,attrDef,
				uomvalues,selectedUomValue);
			_trace.traceText("end drawinputfields");
			// node class property processing
			NodeList nodeClassChildList = nodeClass.getElementsByTagName("DBProperty");
			_trace.traceText("nodeClassChildList:" + nodeClassChildList.getLength());
			if (nodeClassChildList.getLength() != 0) {
				for (nodePropIdx=0; nodePropIdx<nodeClassChildList.getLength(); nodePropIdx++) {	
					classPropIdx++;	
					Element nodeChild = (Element)nodeClassChildList.item(nodePropIdx);
					String lbl = nodeChild.getAttribute("label");
					String idChild = nodeChild.getAttribute("alias");
					String typeChild = nodeChild.getAttribute("displayType");
					// The units are read from nodeChild, so a child shows its own units and
					// selection.
					NodeList unitListChild = nodeChild.getElementsByTagName("Uoms");
					ArrayList uomvaluesChild = new ArrayList();
					String selectedUomChild = null;
					if (unitListChild.getLength() > 0){
						selectedUomChild = setUomHashMaps(unitListChild,uomvaluesChild);
					}
					_trace.traceText("drawchildprop:: drawProp label:"+lbl);
					CATLabel propLabelChild = new CATLabel(leftFrame, "Label"+(parentIdx+classPropIdx),3);

					if (typeChild.equals("POINTER")) {
						// Six leading spaces indent child labels under their parent row.
						propLabelChild.setTitle("      "+lbl + "->");
					}
					else {
						propLabelChild.setTitle("      "+lbl + ":");				
					}
					_trace.traceText("drawchildprop::  label:"+lbl+"-- coordinates:"+"0,"+(parentIdx+classPropIdx));
					leftFrame.setConstraints(propLabelChild, new GC(0,parentIdx+classPropIdx,1,1,
						1,0));				
			        drawInputFields(parentIdx+classPropIdx,leftFrame,lbl,idChild,typeChild,
					attrDef,uomvaluesChild,selectedUomChild);
			_trace.traceText("end drawinputfields");
		
					
				}
				
			}
			
		}
		// Stored only after every row is drawn, so onApply and onNavigate see the full set of
		// definitions from the current form.
		_attrDef = attrDef;
		
	}

	  /**
	   * Reads only the first Uoms element of the list. It appends every Uom name to values and
	   * returns the name of the last unit whose selected attribute is "yes" in any case, or null
	   * if none is. Example: units mm, cm(selected), m gives values [mm, cm, m] and returns "cm".
	   */
	  private String setUomHashMaps(NodeList unitListChild, ArrayList values) {


		_trace.traceText("in  AdminSearchController ::setUOMHashMaps");

		NodeList uomList = ((Element)(unitListChild.item(0))).getElementsByTagName("Uom");
		int displaylength = uomList.getLength();
			String selectedUom = null;
		  for (int uom=0; uom < displaylength; uom++){
				  Element unit = (Element)uomList.item(uom);
				  String  uomName = unit.getAttribute("name");
				  values.add(uomName);
				if(unit.getAttribute("selected").equalsIgnoreCase("yes"))
				{
					_trace.traceText("in  AdminSearchController ::uomName"+uomName);
					selectedUom = uomName; 
				}
		}
		  return selectedUom;
	}

	/**
	 * 	onApply Method is used to apply the criteria that is entered in the left hand 
	 *  pane of the Filter By Instance pane
	 *  @param: dialog for getting the session
	 */
	public void onApply(CATDialog iDialog, CATNotification iNotif, Object iData) {
		_trace.traceText("::onApply!");
		
		EditCompanyUtils _utils = new EditCompanyUtils();
		iDialog.getSession().setVolatileProperty("DONT_REMOVE_QOUTES","TRUE");
		// The criteria is built from the definitions and widgets of the current form, so anything
		// typed before the last redraw is not included.
		PPRCriteria _criteria = _utils.getCriteria(_attrDef, _ht);
		_trace.traceText("::onApply criteria" + _criteria.toString());
		// Results are passed to the AdminSearchResults document through session properties, not
		// through arguments.
		iDialog.getSession().setProperty("CURRENT_PPR_CRITERIA",_criteria);
		iDialog.getSession().setVolatileProperty("CURRENT_ADMINSEARCH_ATTRIBUTES",_attrDef);
		iDialog.getSession().setProperty("selectedConfig",_configSelected);
		iDialog.getSession().setProperty("subClassName",_adminClsDbname);
		iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");
		iDialog.getSession().setVolatileProperty("COLUMN_LABEL", "TEST");
		iDialog.getSession().setVolatileProperty("ROWS", "2");
		/* setting the config names, the selected one first */
		ArrayList configNames = new ArrayList();
		// The selected form is moved to the front and the others keep their order. Example: items
		// A, B, C with B selected give [B, A, C].
		for(int i=0;i<_configList.getItemCount();i++)
		{
		   if (( (String)_configList.getItem(i)).equals((String)_configList.getSelection()) )
		   {
				configNames.add(0,_configList.getItem(i));
		   }
		   else
		   {
				configNames.add(_configList.getItem(i));
		   }
		}
		iDialog.getSession().setProperty("CONFIGS_LIST",configNames);
		


			CATDocumentManager _documentManager =
			CATDocumentManager.getDocumentManager(iDialog);
			// Stacks the results document on this dialog's document manager, and onPopUpDestroy is
			// registered for when a child is removed.
			_documentManager.stack("AdminSearchResults",iDialog.getName());
			_documentManager.addCallback(_documentManager.getRemoveChildNotification(),
			this,
			"onPopUpDestroy",
			(Object)null);		


	
	}
	/*called when the results window is removed; nothing to do*/
	public void onPopUpDestroy(CATDialog dialog, CATNotification iNotif,Object iData)
	{ 
		// Registered by onApply so that removing the results window has a handler, which does
		// nothing.
		return;
	}

	/**
	 * 	onClear Method is used to clear the criteria that is entered in the left hand 
	 *  pane of the Filter By Instance pane
	 *  @param: dialog for getting the session
	 */
	public void onClear(CATDialog dialog, CATNotification notify, Object obj) {
		_trace.traceText("::onClear!");
		// Only direct children of leftFrame are visited, and only text fields are reset. Boolean
		// and unit combos keep their selections.
		Enumeration allComponents = leftFrame.getChildren();
		_trace.traceText("The enums in : " + allComponents);
		while (allComponents.hasMoreElements()) {
			CATDialog temp = (CATDialog)(allComponents.nextElement());
		if (temp instanceof CATTextField) {
			_trace.traceText("::Yep Got it!");
			((CATTextField)temp).setText(" ");
		}
		}
	}

    public void onNavigate(CATDialog iDialog, CATNotification iNotif, Object iData) 
	{
        _trace.traceText("GeneralTabController::onNavigate!");
        
        String stringObject = (String) iData;
        // iData is the text field path set up in drawInputFields, and the segment after the last
        // '/' is used as the field id. Example: a path ending in "/PartNo" gives "PartNo". It also
        // keys validValuesColumnName.
        String tempObject = stringObject.substring(stringObject.lastIndexOf('/')+1);
        String name = tempObject;
        _trace.traceText("alias:"+name);
        _trace.traceText("iData:"+iData);
        EditCompanyUtils _utils = new EditCompanyUtils();
		// The criteria typed so far is published before the picker opens, using the same session
		// key as onApply.
		PPRCriteria _criteria = _utils.getCriteria(_attrDef, _ht);
		iDialog.getSession().setProperty("CURRENT_PPR_CRITERIA",_criteria);
		iDialog.getSession().setProperty("selectedConfig",_configSelected);
		iDialog.getSession().setProperty("queryXDClass",_adminClsDbname);
		iDialog.getSession().setProperty("owningXDClass",_adminClsDbname);
		iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");
		// Yields null if the id was not stored by drawInputFields, and that null is then passed on
		// as COLUMN_LABEL.
		String collumnLabel = (String)validValuesColumnName.get(name);
		_trace.traceText("alias column  name is :"+collumnLabel);
		iDialog.getSession().setVolatileProperty("COLUMN_LABEL", collumnLabel);
		iDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", name);
		iDialog.getSession().setVolatileProperty("ROWS", "2");
        CATSessionManager _sessionManager =
            CATSessionManager.getSessionManager(iDialog.getSession());
        CATDocumentManager _documentManager =
            _sessionManager.getCommandWindow("QueryBuilder");

        String replacementPage = "QueryBuilder";

        // Reuses one QueryBuilder command window per session. If none exists a new one is created;
        // otherwise its current document is unstacked before the page is activated again.
        if (_documentManager == null) {
            _documentManager =
                _sessionManager.newCommandWindow(replacementPage, true);
        }
        else {
            _documentManager.unstack();
        }
        // The full text field path is passed as the activation argument.
        _documentManager.activate(replacementPage, (String)iData);
	}
}
