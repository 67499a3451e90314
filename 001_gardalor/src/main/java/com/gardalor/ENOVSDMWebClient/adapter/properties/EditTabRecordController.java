/*
 * Shows one selected table row in an edit dialog and posts the edited values to the SDM adapter
 * web service. onCreate takes the row key, attribute definitions and table model from session
 * properties, and the EditItemParameters from a volatile property. It lays out a label and a value
 * widget per attribute in _propFrame, then adds Apply and Cancel buttons. onApply walks the
 * children of _propFrame again and builds the request from their names and contents, so the widget
 * names chosen in onCreate become the keys sent to the server. When the current page is set it
 * posts a note popup format, otherwise a save format whose keys are prefixed with the invoked
 * component.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBjdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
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
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMItemRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class EditTabRecordController extends CATUserDialog
{

	public		CATWebPartFrame			_webpartPropFrame;
	/**
	 * _propFrame holds the attribute widgets and _buttonframe the two buttons; this class reads
	 * both but never assigns them, so they must be in place before onCreate runs.
	 */
	public 		CATFrame				_propFrame, _rootframe,_buttonframe;
	private			EditItemParameters				params  = null;
	public static	CATIMonitor				_trace = CATMonitorManager.get("SDMLog");
	/**
	 * Adapter name read once per instance and passed as the service target to every executeService
	 * call in onApply.
	 */
	String adapter	= SDMPropertyManager.getString("SDMAdapter");
	private			PPRAttributesDefinition			_attrDef;
	private			Hashtable						_ht =  new Hashtable();
	private			String							_createType = "";
	/**
	 * Row key captured in onCreate and reused by onApply to extract the row's identifiers.
	 */
	String selRow = "";
	Object selRowObj = null;
	public EditTabRecordController( CATDialog parent, String name ) {

		super( parent, name ,"EditTabRecordController");

	}
	
	
	public EditTabRecordController()
	{
		
	}
	
	

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Dialog event callbacks
	/////////////////////////////////////////////////////////////////////////////////////////////
	// 
	public void	onCreate( CATDialog source, CATNotification eventMsg, Object data) throws Exception
	{
		// These three inputs are removed from the session right after being read, so a later
		// dialog cannot pick them up; PARAMS is only read and stays in place.
		selRowObj = source.getSession().getProperty("SELECTED_ROW");
		Object attr = source.getSession().getProperty("ATTRIBUTES");
		Object tableModel = source.getSession().getProperty("RESULT_TABLE_MODEL");
		
		// params must be present, since getCurrentPage is called on it at once and onApply relies
		// on it too.
		params = (EditItemParameters)source.getSession().getVolatileProperty("PARAMS");
		
		
		// A non-empty current page selects the note popup layout, in which Title, Text and Type
		// get editors even when the attribute is not in the edit list.
		String stateName = params.getCurrentPage();


		source.getSession().removeProperty("SELECTED_ROW");
		source.getSession().removeProperty("ATTRIBUTES");
		source.getSession().removeProperty("RESULT_TABLE_MODEL");

		
		
		// Without a selected row no attribute widgets are built, but the buttons are still drawn.
		if(selRowObj != null){

		selRow = (String) (selRowObj);
		PPRAttributesDefinitionIF pprAttrDef = (PPRAttributesDefinitionIF)attr;
		GenericTab.SDMGenericTableModel genericTable = (GenericTab.SDMGenericTableModel) tableModel;

		SDMItemRowResult sdmResultRow =   (SDMItemRowResult)genericTable.getResultRow();
		ArrayList aliasEdit =  sdmResultRow.getAliasEdit();
		ArrayList aliasDisplay = sdmResultRow.getAliasDisplay();
		
		// The UOM map holds, per internal attribute name, a PPRNLSStringArray of units for a combo
		// box; the selected map holds the current unit string, as the casts further down require.
		HashMap attrAllUOMs[] = new HashMap[1];
		HashMap selectedUOM[] = new HashMap[1];
		attrAllUOMs[0] = sdmResultRow.getAttributeUOMs(); //Map containing all possible UOM sets for 'uom' attributes at the iName
        selectedUOM[0] = sdmResultRow.getAttributeSelectedUOM();


		// A null attribute definition yields zero attributes and an empty form.
		int		nbAttr = pprAttrDef == null ? 0 : pprAttrDef.getAttributesCount();

		int elemAttr = 0;
		int elemCol = 0;
		
		// The loop index also serves as the column index into the table model, so attribute order
		// must match the model's columns.
		for ( int i = 0; i < nbAttr; i++ )
		{
			String		iName	= null;

			PPRNLSStringIF	oPPRNLSString	= pprAttrDef.getAttributeName( i );
			_trace.traceText("EditTabRecordController::attrName"+oPPRNLSString);
			
			if ( oPPRNLSString == null )
			{
				// Skipped attributes do not advance the row counters, so the grid rows stay
				// contiguous.
				continue;
			}

			iName = oPPRNLSString.getInternalName();
			boolean isEditable = false;
			
			if(aliasDisplay.contains(iName)){
				isEditable = false;
			}

			_trace.traceText("EditTabRecordController::attrId"+iName);

			
			// An attribute is editable only when its internal name is in the result row's edit
			// alias list.
			if(aliasEdit.contains(iName))
			{
				isEditable = true;
			}

			if ( iName == null )
			{
				continue;
			}

			String		name	= oPPRNLSString.getNLSName( source.getSession() );

			if ( name == null )
			{
				// Falls back to the internal name when no translated name is available.
				name = iName;
			}


			
			int col =  elemAttr/2;
			 
			String value = (String) genericTable.getValue(selRow, i);
			
			// A missing cell value is shown as an empty string rather than failing setTitle or
			// setText.
			if(value == null){
				value="";
			}

			/****************Create Labels on the instances panel*********************/
			
			if(name.equals("Text")){
				// Only the label text changes; the value widget keeps the internal name "Text",
				// which onApply maps to NOTE_TEXT.
				name = "Message";
			}
			
			/*determine the attrb relevent for edition or not*/

			if ( !name.equals("Id") && !name.equals("selected"))
			{
				// The test uses the display name, so Id and selected get no label; labels go in
				// grid column 0 and values in column 1 of row elemCol.
				CATLabel label = new CATLabel(_propFrame, "Label"+i, 3);			
				label.setTitle(name + ": ");
				_propFrame.setConstraints(label, new GC(0, elemCol, 1,1,1,0));
			}
			/*********************Display values next to the labels********************/

			if ( !isEditable )
			{
				if ( stateName != null && !stateName.equals("") )
				{
					String id =iName ;
					/*titles and texts are edited in text fields*/
					if((iName.equals("Title"))||(iName.equals("Text"))){
						// The field is named by the internal name so that onApply can map Title
						// and Text to their NOTE_* keys.
						CATTextField editTextField = new CATTextField(_propFrame,id);
						editTextField.setText(value);
						if((iName.equals("Text")))
							_propFrame.setConstraints(editTextField, new GC(1, elemCol, 1,1,1,1));
						else	
							_propFrame.setConstraints(editTextField, new GC(1, elemCol, 1,1,1,0));
	
					}
	
					else if ( (iName.equals("Type")) )
					{
						// Note type choices come from the volatile "noteTypes" property and must
						// be a PPRNLSStringArray for fillComboBox.
						Object objNoteTypes = source.getSession().getVolatileProperty("noteTypes");
						
						CATComboBox comboTypes = new CATComboBox(_propFrame, id);
						PPRComboBoxUtils.fillComboBox(comboTypes,(PPRNLSStringArray) objNoteTypes);
						comboTypes.setSelection(value);
						_propFrame.setConstraints(comboTypes, new GC(1, elemCol, 1, 1, 1, 0));
					}
					else if(!name.equals("Id") && !name.equals("selected"))
					{
						CATLabel label11 = new CATLabel(_propFrame, "LabelVal"+i, 3);	
						label11.setTitle(value);
						_propFrame.setConstraints(label11, new GC(1, elemCol, 1,1,1,0));
					}
				}
	
				else
				{
					// Outside the popup layout read-only attributes are plain labels, which
					// onApply skips because it only reads text fields and combo boxes.
					CATLabel label11 = new CATLabel(_propFrame, "LabelVal"+i, 3);	
					label11.setTitle(value);
					_propFrame.setConstraints(label11, new GC(1, elemCol, 1,1,1,0));
				}
			}
			else
			{
				Object uomHash = attrAllUOMs[0].get(iName);
				// Underscores in the widget name become '~' and onApply swaps them back, for
				// example "UNIT_PRICE" is named "UNIT~PRICE" and posted as "UNIT_PRICE".
				String id = iName.replace('_', '~');

				// Attributes with no unit set get a free text field; the rest get a combo of
				// units, preselected when the row has a selected unit.
				if(uomHash == null) {
					CATTextField editTextField = new CATTextField(_propFrame,id);
					editTextField.setText(value);
					_propFrame.setConstraints(editTextField, new GC(1, elemCol, 1,1,1,0));
				}
				else {

					CATComboBox comboTypes = new CATComboBox(_propFrame, id);
					PPRComboBoxUtils.fillComboBox(comboTypes,(PPRNLSStringArray) uomHash);

					uomHash = selectedUOM[0].get(iName);
					if(uomHash != null) {
						comboTypes.setSelection((String) uomHash);
					}
					_propFrame.setConstraints(comboTypes, new GC(1, elemCol, 1, 1, 1, 0));
					
				}


			}
			// Counters advance only for attributes that reached the layout; if attribute 1 has a
			// null name, attribute 2 lands in grid row 1.
			elemAttr++;
			elemCol++;
			}
		}
		
		
		
		drawButtons(source);


	}
	
	public void drawButtons(CATDialog source){
		
		source.getSession().getMessageCatalog();
		
		CATButton _apply = new CATButton(_buttonframe,"ApplyButton");
		_apply.setTitle(source.getSession().getMessageCatalog().get("GenericTab", "Apply"));
		// The callback is bound by method name, so renaming onApply or onCancel breaks the button
		// without a compile error.
		_apply.addCallback(_apply.getButtonActivatedNotification(), this, "onApply", null);
		_buttonframe.setConstraints(_apply, new GC(0, 0, 1,1,1,1));

		CATButton _cancel = new CATButton(_buttonframe,"CancelButton");
		_cancel.setTitle(source.getSession().getMessageCatalog().get("GenericTab", "Cancel"));
		_cancel.addCallback(_cancel.getButtonActivatedNotification(), this, "onCancel", null);
		_buttonframe.setConstraints(_cancel, new GC(1, 0 , 1,1,1,1));

	}
	

	public void onCancel(CATDialog source, CATNotification request, Object cbdata) {
		// Cancel closes the dialog without sending anything; the session inputs were already
		// removed in onCreate.
		CATDocumentManager.getDocumentManager(source).unstack();
	}

	
    public void onApply(CATDialog source, CATNotification request, Object cbdata) {
    	
    	_trace.traceText("EditTabRecordController::onApply!");

    	// A non-empty current page selects the popup request format, matching the layout choice
    	// made in onCreate.
    	String PopupPage	= params.getCurrentPage();
    	String targetPage	= params.getTargetPage();
    	String invokedComponent = params.getInvokerComponent();
    	String state		= params.getState();
    	String clsName		= params.getClsName();
    	String[] classInfo	= params.getClassInfo();
    	
		
    	

    	if(PopupPage!= null && !PopupPage.equals("")){
			
			// selRowObj is the raw row key captured in onCreate.
			selRow = (String) (selRowObj);
			PortalUID uid = PortalUID.getPortalUID(selRow);		
			Hashtable props	=	uid.extractParameters();
			
			// The object id is taken from the "Row" parameter, falling back to "Id" when the key
			// has no row.
			String objId = (String) props.get("Row");
			
			if(objId == null)
				objId = (String) props.get("Id");
			Parameter o_editAttr[] = null;

    		// This first request announces the edit of the selected object; the values themselves
    		// follow in the popupOK request built below.
    		o_editAttr  = new Parameter[]{
    									 
    	     new Parameter("Page",	params.getPageName()),
    	     new Parameter("EVENT", "edit"),
    	     new Parameter("STATE", params.getState()),
    	     new Parameter("PopupPage", params.getCurrentPage()),
    	     new Parameter("page", params.getCurrentPage()),
    	     new Parameter("selection", objId),
    	     new Parameter("invokedComponent", params.getInvokedComponent()),
    	     
    	     
    		 
    	 };


    		String XMLresult= null;
    		// A CATServiceException from this call is caught and the popupOK request is still
    		// sent.
    		try{
    			XMLresult = SDMWebServiceUtil.executeService(source.getSession(),adapter,o_editAttr);
    			_trace.traceText("EditTabRecordController:: getAddContactXML XMLresult:"+XMLresult);
    			

    	    	}catch(CATServiceException ex) {
    	    	    } 
    		
    		String openContract		= params.getPageName();
    		String invokerComponent	= params.getInvokedComponent();

    		    	  	  		
    		ArrayList parameters = new ArrayList();
    		parameters.add(new Parameter("page",openContract));
    		parameters.add(new Parameter("action","edit"));
    		parameters.add(new Parameter("STATE",state));
    		parameters.add(new Parameter("EVENT","popupOK"));
    		parameters.add(new Parameter("invokedComponent",invokerComponent));
    		
    		String dataTypeValue = "";
    		String id = "";
    		Enumeration enumFld =  _propFrame.getChildren();
    		// Labels are also children of the frame but match neither type check, so only editors
    		// contribute parameters.
    		while(enumFld.hasMoreElements()){

    			CATDialog child = (CATDialog) enumFld.nextElement();
    			if(child instanceof CATTextField){
    				CATTextField editTextField = (CATTextField) child;
    				id = editTextField.getName().replace('~', '_');
    				dataTypeValue = editTextField.getText();
    				if(id.equals("Title")){
    					id = "NOTE_TITLE";
    				}
    				
    				// The "Text" attribute is displayed under the name "Message"; its field takes
    				// the internal name as its id, and both spellings map to NOTE_TEXT.
    				if((id.equals("Text")|| id.equals("Message"))){
    					id = "NOTE_TEXT";
    				}

    				// In the popup path a text field's name has '~' swapped back to '_', and the
    				// note fields are posted under their NOTE_* keys.
    				parameters.add(new Parameter(id,dataTypeValue));
    			}
		
    			if(child instanceof CATComboBox){
    				CATComboBox comboTypes =(CATComboBox) child;
    				
    				id = comboTypes.getName().replace('~', '_');
    				dataTypeValue = comboTypes.getSelection();
    				// Type maps to NOTE_TYPE; unit combos keep their restored attribute name.
    				if(id.equals("Type")){
    					id = "NOTE_TYPE";
    				}
    				parameters.add(new Parameter(id, dataTypeValue));
    			}
    		
    		}
    		

        		
    		try{
    			XMLresult = SDMWebServiceUtil.executeService(source.getSession(),adapter,parameters);
    			// NOTES_EDIT is recorded in the current session only after the save call returns
    			// without an exception.
    			CATSession.getCurrentSession().setProperty("EDIT_ITEM_EVENT", "NOTES_EDIT");
    			_trace.traceText("EditTabRecordController:: attach XMLresult:"+XMLresult);
    		}catch(Exception ex) {
    			ex.getMessage();
    			 _trace.traceText("EditTabRecordController:: erxcepo");
    			 LCAJDialogUtils.showStatusMessage(source, new Message(ex.toString(), 2));
    			 return;
    		}
		}
    	
		else
    	{
			Object error = null;
    		
    		ArrayList parameters = new ArrayList();
    	   	
    		// Uses selRow as set in onCreate; "Row" gives the element id and "RowObjectId" the
    		// object id.
    		PortalUID uid = PortalUID.getPortalUID(selRow);
    		Hashtable props = uid.extractParameters();
    	   	String row =(String ) props.get("RowObjectId");    	   	
    	    String eIds =(String ) props.get("Row");
    	    // For component "C", Row "12" and RowObjectId "345" this posts C_row_selection =
    	    // "o_12_345".
    	    parameters.add(new Parameter(invokedComponent + "_row_selection", "o"+ "_" + eIds + "_" + row));
    		
    		parameters.add(new Parameter("page", targetPage));
    		
    		String dataTypeName = "";
    		String dataTypeValue = "";
    		String controllerName = "";
    		
    		parameters.add(new Parameter("TARGET_PAGE",targetPage));
    		
    		parameters.add(new Parameter(invokedComponent + "_EVENT", "dosave"));
    		
    		parameters.add(new Parameter(invokedComponent+ "_TAB_STATE",state));
    		parameters.add(new Parameter(invokedComponent+ "_ATTATCH_CLSDBNAME",clsName));
    		// classInfo needs at least three entries: [0] is sent as the class name, [1] as the
    		// class db name and [2] as the bottom-class flag.
    		parameters.add(new Parameter(invokedComponent+ "_CLS_DBNAME",classInfo[1]));
    		parameters.add(new Parameter(invokedComponent+ "_INVOKER_PAGE",targetPage));
    		parameters.add(new Parameter(invokedComponent+ "_IS_BOTTOM_CLASS",classInfo[2]));
    		parameters.add(new Parameter(invokedComponent+ "_CLS_NAME",classInfo[0]));

    		parameters.add(new Parameter("invokedComponent",invokedComponent));
    		parameters.add(new Parameter(invokedComponent + "_OBJ_IDS", row));

    		parameters.add(new Parameter(invokedComponent+ "_CLIP_BOARD_DESTINATION","ClipBoardPage"));
    		parameters.add(new Parameter("STATE",state));
    		parameters.add(new Parameter(invokedComponent+ "_IS_MULTIPLE_SELECTION","true"));
    		
    		
    		Enumeration enumFld =  _propFrame.getChildren();
    		while(enumFld.hasMoreElements()){

    			CATDialog child = (CATDialog) enumFld.nextElement();
    		if(child instanceof CATTextField){
    			CATTextField editTextField = (CATTextField) child;
    			controllerName = editTextField.getName();
    			dataTypeValue = editTextField.getText();
    			controllerName = controllerName.replace('~', '_');
    			
    			// A field named "UNIT~PRICE" on component "C" and element "12" is posted as
    			// "C_e_12_UNIT_PRICE".
    			dataTypeName = invokedComponent + "_" + "e" + "_" + eIds + "_" + controllerName;

    			parameters.add(new Parameter(dataTypeName, dataTypeValue));
    		}
    		if(child instanceof CATComboBox){
    			CATComboBox comboTypes =(CATComboBox) child;
    				String id = comboTypes.getName();
    				dataTypeValue = comboTypes.getSelection();
    				id = id.replace('~', '_');
    				id = invokedComponent + "_" + "e" + "_" + eIds + "_" + id;
    				parameters.add(new Parameter(id, dataTypeValue));
    		}
    		
    		}

        		
    		String XMLresult= null;
    		try{
    			XMLresult = SDMWebServiceUtil.executeService(source.getSession(),adapter,parameters);
    			CATSession.getCurrentSession().setProperty("EDIT_ITEM_EVENT", invokedComponent + "_EDIT");
    			_trace.traceText("EditTabRecordController:: attach XMLresult:"+XMLresult);
    			// A server error in the returned XML does not stop the dialog from closing; its
    			// text is left in the EDIT_ERROR_MESSAGE session property.
    			error = ItemXmlServiceUtil.getErrorMessage(XMLresult,invokedComponent);
    			if(null != error){
    				String errMess = error.toString();
    				source.getSession().setProperty("EDIT_ERROR_MESSAGE", errMess);
    			}
    		}catch(Exception ex) {
    			ex.getMessage();
    			 _trace.traceText("EditTabRecordController:: erxcepo");
    			 LCAJDialogUtils.showStatusMessage(source, new Message(ex.toString(), 2));
    			 return;
    		}
		}

    	
		// The dialog is closed in both paths once the save call has returned; when it throws, the
		// dialog stays open with the error shown.
		CATDocumentManager.getDocumentManager(source).unstack();

	}

}
