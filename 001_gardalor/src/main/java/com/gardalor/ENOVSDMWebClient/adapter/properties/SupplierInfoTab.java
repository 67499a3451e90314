/*
 * Shows a properties tab listing the suppliers or supplier items linked to the item held in
 * _model. isTabDisplayed hides the tab for "SI" items, and for "II" or "MI" items whose parsed
 * portal ID lacks that key. renderTab builds a combo box and a table, fills the combo according to
 * the item type, then calls drawTab. setSession and setSDMPropertiesModel must run first, since
 * these paths read _session and _model. drawTab maps the combo entry to a query code, runs the
 * item-details query (the sorted form when a column and order are given), and loads the result
 * into the table model; combo changes and column sorts redraw through it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMTranslator;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

import java.util.HashMap;

public class SupplierInfoTab implements TabViewIF {

	/**
	 * Read by getTitle and by every query in drawTab, so it must be set before either runs.
	 */
	private CATSession _session;
	protected SDMPropertiesModel _model;
	/**
	 * Both models are created in renderTab, and drawTab relies on them together with
	 * lstSupProperties and ManTable, so drawTab works only after renderTab has built the widgets.
	 */
	private SDMResultModel result_model = null;
	private SDMResultsTableModel myModel = null;
	private CATTable ManTable;
	private CATFrame attrFrame1;
	/**
	 * The selected entry decides both the query code and the row layout used in drawTab.
	 */
	CATComboBox lstSupProperties;
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	private String tabIndex = "";

	 public void setSession(CATSession session) {
		_session = session;
	}

	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_model = model;
	}

	public void setDataObject(ENOVIDataObject oDataObject) {
	}
	
	public String getName() {
		return "SupplierInfo";
	}
	
	public void setName(String sTabName) {
	}

	public void setMessageCatalog(String sMessageCatalog) {
	}

	public String getTitle() {
		return _session.getMessageCatalog().get("SDMItemDetails", "Tabs.SupplierInfo");
	}

	public boolean isTabDisplayed() {
		
		// Only whether the map holds an "II" or "MI" key is checked, never its value.
		HashMap PIDHashMap = SDMUtil.parsePortalID(_model.getPortalUID().getID());
		trace.traceText("In SupplierInfo Tab, isTabDisplayed, _model.getItemType() = +"+
				_model.getItemType() +"+");
		// Example: type "MI" with no "MI" key gives false; type "II" with an "II" key gives true;
		// any other type except "SI" gives true.
		if (_model.getItemType().equals("SI")){
			trace.traceText("SuppInfoTab : IsTabDisplayed : " + "false");
			return false;
		}
		if (_model.getItemType().equals("II")&& PIDHashMap.get("II")==null){
			trace.traceText("SuppInfoTab : IsTabDisplayed : " + "false");
			return false;
		}
		if (_model.getItemType().equals("MI")&& PIDHashMap.get("MI")==null){
			trace.traceText("SuppInfoTab : IsTabDisplayed : " + "false");
			return false;
		}
		trace.traceText("SuppInfoTab : IsTabDisplayed : " + "true");
		return true;
	}

	public void renderTab(CATFrame _attrFrame) {
		
		try
		{
			trace.traceText("SupplierInfo : RenderTab");
	        // GeneralAttrs1 and GeneralAttrs2 fill rows 0 and 1; attrFrame1 is then given grid
	        // cell (0,0), the same cell as GeneralAttrs1.
	        _attrFrame.setConstraints(new CATFrame(_attrFrame, "GeneralAttrs1"), new GC(0, 0, 1, 1, 4, 1));
	        _attrFrame.setConstraints(new CATFrame(_attrFrame, "GeneralAttrs2"), new GC(0, 1, 1, 1, 4, 1));
	        attrFrame1 = new CATFrame(_attrFrame, "ManTabFrame");
	        _attrFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));
			// Manufacturer Info is not evaluate for Supplier Items
			if (_model.getItemType() != null && _model.getItemType().equalsIgnoreCase("SI")) {
				trace.traceText("ManufacturerInfo : RenderTab... ERROR!!!");
				// For "SI" items an error box is shown and the method returns before the combo and
				// table exist, so drawTab is not reached.
				CATPPRWidgetError errorObject = new CATPPRWidgetError("Error", "StackError");
				CATDocumentManager.getDocumentManager(_attrFrame).errorBox(errorObject, "CES",
						2);
				return;
			}

			lstSupProperties = new CATComboBox(attrFrame1, "Properties");
			attrFrame1.setConstraints(lstSupProperties, new GC(1, 0, 1, 1, 2, 0));
			// The string must match the handler method's name, so renaming onDropDownchange breaks
			// this callback.
			lstSupProperties.addCallback(lstSupProperties.getComboActivatedNotification(), this, "onDropDownchange",null);

			ManTable = new CATTable(attrFrame1, "manTable");
			attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));
			// A header sort reaches onColumnSort by name, which re-queries with the column and
			// sort order.
			ManTable.addCallback(ManTable.getColumnSortNotification(), this, "onColumnSort",null);
			myModel = new SDMResultsTableModel(
					ManTable);
			result_model = new SDMResultModel();

			lstSupProperties.setEnable(true);
			lstSupProperties.setVisibility(true);
			trace.traceText("SupplierInfo : Selection : " + (String) lstSupProperties.getSelection());

			// Item types other than "MI" and "II" leave the combo empty, so drawTab sends a null
			// selection.
			if (_model.getItemType().equals("MI")) {
				// Manufacturer
				lstSupProperties.addItem("SupplierItems");
				lstSupProperties.addItem("Suppliers");
			}
			if (_model.getItemType().equals("II")) {
				lstSupProperties.addItem("QualifiedSupplierItems");
				lstSupProperties.addItem("QualifiedSuppliers");
				lstSupProperties.addItem("AllSuppliers");
				lstSupProperties.addItem("AllSupplierItems");
			}

			// The translator changes only the labels shown; the combo keeps the internal keys that
			// drawTab compares against.
			SDMTranslator oTranslator = new SDMTranslator("SDMItemDetails",
					"DropDown");

			lstSupProperties.setItemTranslator(oTranslator);

			// This first load is unsorted and uses whatever entry the combo holds after the items
			// are added.
			drawTab(null, null);
			trace.traceText("SupplierInfo : End of DrawTab and RenderTab");
		} 
		catch (Exception exception) 
		{
			// Errors are logged and swallowed, so the tab can be left half built.
			exception.printStackTrace();
			trace.traceText("SupplierInfo : The Error in renderTab :" + exception);
		}
	}
	
	// Drawing tab content, when requested type is modified
	public void drawTab(String fColumn, String fSortOrder) {

		// A null selection is sent to the query as is, and no list identifier is set for it.
		String dropDown = (String) (lstSupProperties.getSelection());
		// The raw entry is kept because dropDown is rewritten to a code, while the unique
		// identifier below needs the original name.
		String origDD = (dropDown == null) ? "" : dropDown;
		// Map the drop-down entry to the query code
		if (dropDown != null)
		{
			// The checks run in sequence, and a rewritten code such as "N" matches none of the
			// later names; for example "QualifiedSupplierItems" becomes "QSI". "ManufacturerItems"
			// and "Manufacturers" are matched too, though renderTab never adds them. Unknown
			// entries pass through unchanged.
			if ((dropDown.equalsIgnoreCase("SupplierItems"))||(dropDown.equalsIgnoreCase("ManufacturerItems")))
				dropDown="N";

			if ((dropDown.equalsIgnoreCase("Suppliers"))||(dropDown.equalsIgnoreCase("Manufacturers")))
				dropDown="Y";

			if (dropDown.equalsIgnoreCase("AllSuppliers"))
				dropDown="AS";

			if (dropDown.equalsIgnoreCase("AllSupplierItems"))
				dropDown="ASI";

			if (dropDown.equalsIgnoreCase("QualifiedSuppliers"))
				dropDown="QS";

			if (dropDown.equalsIgnoreCase("QualifiedSupplierItems"))
				dropDown="QSI";
		}
		trace.traceText("dropDown= "+dropDown);
		try
		{
			String xml = null;
			// The sorted query runs only when both values are present; onColumnSort supplies them,
			// while the other callers pass nulls.
			if ((fColumn != null) && (fSortOrder != null)) {
				xml = SDMItemDetails.execQueryForSort(
						_session,
						0,
						_model.getObjectId(),
						_model.getItemType(),
						"SDMMSIInfoComponent", "tabClicked", "SDMMSIInfoComponent_sort",
						"ItemDetailsPage", "SDMResultsPage", "SDMResultsComponent",
						"SI", dropDown, fColumn, fSortOrder);
			}
			else {
				xml = SDMItemDetails.execQuery(
						_session,
						0,
						_model.getObjectId(),
						_model.getItemType(),
						"SDMMSIInfoComponent", "tabClicked", "load",
						"ItemDetailsPage", "SDMResultsPage", "SDMResultsComponent",
						"SI", dropDown);
			}
			trace.traceText("SupplierInfo : After ExecQuery, xml : " + xml);
			// The column definitions come from the same query result that supplies the rows.
			PPRAttributesDefinitionIF attr = result_model.getAttributesDefItemDetails(_session, xml);

			SDMRowResult RowResult = null;
			// The full list of properties should be shown for Supplier Items
			if("N".equalsIgnoreCase(dropDown) || "ASI".equalsIgnoreCase(dropDown) || "QSI".equalsIgnoreCase(dropDown)){
				// Codes "N", "ASI" and "QSI" list items; "Y", "AS", "QS" or a null selection fall
				// to the company layout.
				RowResult = new SDMRowResult(xml, "SDMMSIInfoComponent", "SUPP_ITEM_WITH_SPEC", false); 
			}else{
				RowResult = new SDMRowResult(xml, "SDMMSIInfoComponent", "COMPANY_S", false); 
			}
			
			RowResult.setEnv("ITEM");
			myModel.init(attr, RowResult);
			// Every row comes from one query; a column sort triggers a fresh server query through
			// onColumnSort.
			myModel.setServerPaginationEnabled(false);
			myModel.setIsColumnSortable(true);

			// The identifier is chosen from the raw entry; a null or unmatched entry sets none.
			if (origDD.equalsIgnoreCase("SupplierItems"))
				myModel.setUniqueIdentifier("SupplierInfoTab_SupplierItems");
			else if (origDD.equalsIgnoreCase("ManufacturerItems"))
				myModel.setUniqueIdentifier("SupplierInfoTab_ManufaturerItems");
			else if (origDD.equalsIgnoreCase("Suppliers"))
				myModel.setUniqueIdentifier("SupplierInfoTab_SuppliersItems");
			else if (origDD.equalsIgnoreCase("Manufacturers"))
				myModel.setUniqueIdentifier("SupplierInfoTab_ManufacturersItems");
			else if (origDD.equalsIgnoreCase("AllSuppliers"))
				myModel.setUniqueIdentifier("SupplierInfoTab_AllSuppliers");
			else if (origDD.equalsIgnoreCase("AllSupplierItems"))
				myModel.setUniqueIdentifier("SupplierInfoTab_AllSupplierItems");
			else if (origDD.equalsIgnoreCase("QualifiedSuppliers"))
				myModel.setUniqueIdentifier("SupplierInfoTab_QualifiedSuppliers");
			else if (origDD.equalsIgnoreCase("QualifiedSupplierItems"))
				myModel.setUniqueIdentifier("SupplierInfoTab_QualifiedSupplierItems");
			// The model is attached only after init, so the table receives a fully loaded model.
			ManTable.setKeyModel(myModel);
			ManTable.setSelectionMode(1);
          
		}
		catch (Exception ex)
		{
			// On failure the error is only traced and the table keeps whatever model it had.
			trace.traceException("SupplierInfo : error in drawTab : ",ex);
		}
	}

	public void onDropDownchange(CATDialog _dialog,
			CATNotification _notification, Object _cbData) {
		
		
		// The selection is read from the combo that raised the event.
		String dropDownSelection = (String) ((CATComboBox) _dialog).getSelection();
		trace.traceText("SupplierInfo : dropDownChange method "+dropDownSelection+"dropDownSelection : "+(String)lstSupProperties.getSelection());
		
		((CATComboBox) _dialog).setSelection(dropDownSelection);

		// The redraw passes no sort, so any earlier column sort is dropped on a list change.
		drawTab(null, null);
		
	}
	
	
	public void onColumnSort(CATDialog _dialog,
			CATNotification _notification, Object _cbData) {
		
		if (_dialog instanceof CATTable ) { 
			
			CATTable myTable = (CATTable)_dialog;
			// A null sort causes no redraw.
			CATColumnSort sort = myTable.getLastSort();
			              
			if(sort != null){
				// Ascending maps to "ascsort", and anything else maps to "dscsort", which is
				// passed to drawTab as the sort order.
				String sortOrder = "ascsort";
				if(!sort._ascending){
					sortOrder = "dscsort";
				}
				// The column index is turned into the alias that the sorted query expects.
				String columnAlias = myModel.getColumnAlias(sort._col);
				String dropDownValue = (String) (lstSupProperties
						.getSelection());
				if (dropDownValue != null) {
					if (dropDownValue.equalsIgnoreCase("SupplierItems")
							|| dropDownValue.equalsIgnoreCase("ManufacturerItems"))
						dropDownValue = "N";

					if (dropDownValue.equalsIgnoreCase("Suppliers")
							|| dropDownValue.equalsIgnoreCase("Manufacturers"))
						dropDownValue = "Y";
					if (dropDownValue.equalsIgnoreCase("AllSuppliers"))
						dropDownValue = "AS";
					if (dropDownValue.equalsIgnoreCase("AllSupplierItems"))
						dropDownValue = "ASI";
					if (dropDownValue
							.equalsIgnoreCase("QualifiedSuppliers"))
						dropDownValue = "QS";
					if (dropDownValue
							.equalsIgnoreCase("QualifiedSupplierItems"))
						dropDownValue = "QSI";
					trace.traceText("Supplier Tab : dropDownValue : "+dropDownValue);
				}		                   
				// drawTab rereads the combo itself, so the sort applies to the currently selected
				// list.
				drawTab(columnAlias, sortOrder);
			}        
		}
		

	}
}
