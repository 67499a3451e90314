/*
 * Shows an item's alternates in a table, with a combo box that filters them by alternate type.
 * renderTab builds the frame, combo, table and both models, then calls drawTab. drawTab sends the
 * combo's current filter to the server through SDMItemDetails.execQuery, fills the combo once from
 * the returned XML, and loads the rows into myModel. A combo change re-runs drawTab, while a sort
 * notification fetches sorted XML and hands it to refreshTable. The fields lstManProperties,
 * ManTable, myModel and result_model stay null until renderTab has run, so drawTab, onColumnSort
 * and refreshTable must only be called after it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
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
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlternatesTab implements TabViewIF

{

	private CATSession _session;

	protected SDMPropertiesModel _model;

	/**
	 * Turns each response's XML into the attribute definitions that myModel.init needs.
	 */
	private SDMResultModel result_model = null;

	/**
	 * Table model bound to ManTable; it is re-initialised from the XML on every draw, refresh or
	 * sort.
	 */
	private SDMResultsTableModel myModel = null;

	private CATTable ManTable;

	private CATFrame attrFrame1;

	private CATComboBox lstManProperties;

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * Cached alternate-type codes from the last parse; null means drawTab has not yet filled the
	 * combo.
	 */
	private ArrayList _altTypes;

	public void setSession(CATSession iSession)

	{

		this._session = iSession;

	}

	public void setSDMPropertiesModel(SDMPropertiesModel iModel)

	{

		this._model = iModel;

	}

	public void setDataObject(ENOVIDataObject iDataObject) {

	}

	public String getName()

	{

		return "Alternates";

	}

	public void setName(String iName) {

	}

	public void setMessageCatalog(String iMsgCatalog) {

	}

	public String getTitle()

	{

		String title = this._session

		.getMessageCatalog().get("SDMItemDetails",

				"Tabs.Alternates");

		return title;

	}

	/**
	 * Hides the tab only when the item type is MI, SI or II and the map parsed from the portal ID
	 * has no entry under that same key. For example, type "SI" with a map lacking "SI" returns
	 * false, and any other item type always returns true.
	 */
	public boolean isTabDisplayed()

	{

		HashMap hh = SDMUtil.parsePortalID(this._model.getPortalUID().getID());

		/*

		 * If itemType is not available in current Item Connections then tab

		 * should be disabled

		 */

		if ((this._model.getItemType().equals("MI")

				&& hh.get("MI")== null)

				|| (this._model.getItemType().equals("SI")

						&& hh.get("SI")== null)

						|| (this._model.getItemType().equals("II")

								&& hh.get("II")== null)) {

			trace.traceText("AlternatesTab : IsTabDisplayed : false");

			return false;

		} else {

			trace.traceText("AlternatesTab : IsTabDisplayed : true");

			return true;

		}

	}

	public void renderTab(CATFrame iFrame)

	{

		try {

			trace.traceText("AlternatesTab : RenderTab");

			iFrame.setConstraints(new CATFrame(iFrame, "GeneralAttrs1"), new GC(

					0, 0, 1, 1, 4, 1));

			iFrame.setConstraints(new CATFrame(iFrame, "GeneralAttrs2"), new GC(

					0, 1, 1, 1, 4, 1));

			attrFrame1 = new CATFrame(iFrame, "ManTabFrame");

			iFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));

			lstManProperties = new CATComboBox(attrFrame1, "Properties");

			attrFrame1.setConstraints(lstManProperties, new GC(1, 0, 1, 1, 2, 0));

			// The callback is bound by method name, so renaming onDropDownchange silently breaks
			// filtering.
			lstManProperties.addCallback(lstManProperties.getComboActivatedNotification(), this, "onDropDownchange", null);

			ManTable = new CATTable(attrFrame1, "manTable");

			attrFrame1.setConstraints(ManTable, new GC(0, 1, 2, 2, 4, 1));

			myModel = new SDMResultsTableModel(this.ManTable);

			result_model = new SDMResultModel();

			lstManProperties.setEnable(true);

			lstManProperties.setVisibility(true);

			// Runs last because it reads the combo and writes the models created above.
			drawTab();

			trace.traceText("AlternatesTab : End of DrawTab & RenderTab");

		} catch (Exception e) {

			e.printStackTrace();

			trace.traceText("AlternatesTab : Error in renderTab :" + e);

		}

	}

	public void drawTab()

	{

		// A null selection or "ALL" in any case is sent as an empty filter, and any other code is
		// sent unchanged; for example "all" becomes "" and a code "X" stays "X".
		String tabType = lstManProperties.getSelection();

		String selection ="";

		if(tabType==null){

			selection ="";

		}else if(tabType.equalsIgnoreCase("ALL")) {

			selection ="";

		}else {

			selection = tabType;

		}

		trace.traceText("AlternatesTab : method DrawTab");

		try {

			String xml = SDMItemDetails

			.execQuery(this._session, 0, this._model.getObjectId(),

					this._model.getItemType(),

					"SDMMSIInfoComponent",

					"tabClicked", "load",

					"ItemDetailsPage",

					"SDMResultsPage", "SDMResultsComponent",

					"ALTERNATES", selection);

			trace.traceText("AlternatesTab : After ExecQuery, Xml = " + xml);

			// The combo is filled only on the first successful query, so later filtered queries
			// neither duplicate nor narrow its entries.
			if (_altTypes == null)

			{

				_altTypes = parseAltTypes(xml);

				for (int i = 0; i < _altTypes.size(); ++i) {

					String altType = (String) _altTypes.get(i);

					lstManProperties.addItem(altType);

				}

			}

			PPRAttributesDefinitionIF attrDef = this.result_model.getAttributesDefItemDetails(this._session, xml);

			String itemType = this._model.getItemType();

			String columnsDefName = null;

			// The column definition follows the item type; any other type leaves it null when it
			// is passed to SDMRowResult.
			if (itemType.equalsIgnoreCase("MI"))

				columnsDefName = "MANU_ITEM_WITH_SPEC";

			else if (itemType.equalsIgnoreCase("SI"))

				columnsDefName = "SUPP_ITEM_WITH_SPEC";

			else if (itemType.equalsIgnoreCase("II")) {

				columnsDefName = "INT_ITEM_WITH_SPEC";

			}

			SDMRowResult slResult = new SDMRowResult(xml,

					"SDMMSIInfoComponent", columnsDefName, false);

			slResult.setEnv("ITEM");

			this.myModel.init(attrDef, slResult);

			this.myModel.setServerPaginationEnabled(false);

			this.myModel.setUniqueIdentifier("AlternatesTab");

			ManTable.setKeyModel(this.myModel);

			ManTable.setSelectionMode(1);

			trace.traceText("AlternatesTab : Selected mode"

					+ ManTable.getSelectionMode());

		} catch (Exception e) {

			e.printStackTrace();

			trace.traceText("AlternatesTab : Error in drawTab: " + e);

		}

	}

	/**
	 * Reacts only when the source is a CATTable and it reports a last sort; otherwise nothing
	 * happens.
	 */
	public void onColumnSort(CATDialog iSource, CATNotification iDialogNotification, Object iClientNotificationData)

	{

		if (iSource instanceof CATTable) {

			CATTable mtab = (CATTable) iSource;

			CATColumnSort tabsorter = mtab.getLastSort();

			if (tabsorter != null)

				try {

					String sortOrderStr = "ascsort";

					if (!tabsorter._ascending) {

						sortOrderStr = "dscsort";

					}

					// The sorted column's index is turned into the alias the server query expects.
					String columnName = this.myModel.getColumnAlias(tabsorter._col);

					// Same filter mapping as drawTab, so the sorted result keeps the current
					// alternate-type filter.
					String tabType = lstManProperties.getSelection();

					String selection ="";

					if(tabType==null){

						selection ="";

					}else if(tabType.equalsIgnoreCase("ALL")) {

						selection ="";

					}else {

						selection = tabType;

					}

					String op = null;

					op = SDMItemDetails

					.execQueryForSort(this._session, 0,

							this._model.getObjectId(),

							this._model.getItemType(),

							"SDMMSIInfoComponent",

							"tabClicked", "SDMMSIInfoComponent_sort",

							"ItemDetailsPage",

							"SDMResultsPage",

							"SDMResultsComponent",

							"ALTERNATES", selection,

							columnName, sortOrderStr);

					// The sorted XML goes through refreshTable rather than drawTab, because
					// drawTab would run its own unsorted query and replace the order.
					refreshTable(op);

				} catch (Exception e) {

					e.printStackTrace();

				}

		}

	}

	public void refreshTable(String xml)

	{

		try {

			// The type list is always re-parsed from the new XML, but the combo below is filled
			// only when it is empty, so existing entries are not repeated.
			_altTypes = null;

			_altTypes = parseAltTypes(xml);

			if (lstManProperties.getItemList().length == 0) {

				for (int i = 0; i < _altTypes.size(); ++i) {

					String altType = (String) _altTypes.get(i);

					lstManProperties.addItem(altType);

				}

			}

			PPRAttributesDefinitionIF attrDef = this.result_model

			.getAttributesDefItemDetails(this._session, xml);

			String itemType = this._model.getItemType();

			String columnsDefName = null;

			if (itemType.equalsIgnoreCase("MI"))

				columnsDefName = "MANU_ITEM_WITH_SPEC";

			else if (itemType.equalsIgnoreCase("SI"))

				columnsDefName = "SUPP_ITEM_WITH_SPEC";

			else if (itemType.equalsIgnoreCase("II")) {

				columnsDefName = "INT_ITEM_WITH_SPEC";

			}

			SDMRowResult slResult = new SDMRowResult(xml,

					"SDMMSIInfoComponent", columnsDefName, false);

			slResult.setEnv("ITEM");

			this.myModel.init(attrDef, slResult);

			this.myModel.setServerPaginationEnabled(false);

			// Unlike drawTab, this path marks the columns as sortable.
			this.myModel.setIsColumnSortable(true);

			this.ManTable.setKeyModel(this.myModel);

			this.ManTable.setSelectionMode(1);

		} catch (Exception e) {

			e.printStackTrace();

			// Errors here are printed and traced under a different label from the rest of the
			// class.
			trace.traceText("SupplierInfo : Error in DrawTab" + e);

		}

	}

	public void onDropDownchange(CATDialog iSource, CATNotification iDialogNotification, Object iClientNotificationData)

	{

		// The chosen value is written back to the combo before drawTab, because drawTab reads its
		// filter from the combo and not from this argument.
		String iSelection = ((CATComboBox) iSource).getSelection();

		trace.traceText("AlternatesTab : DropDown Change :" + iSelection);

		trace.traceText("AlternatesTab : DropDown Change : "

				+ lstManProperties.getSelection());

		lstManProperties.setSelection(iSelection);

		drawTab();

	}

	/**
	 * Walks every ItemDetails element, then each Tab inside it whose TabCode is exactly
	 * "ALTERNATES", and collects the Code attribute of each Option beneath it in document order.
	 * Duplicates are kept, and if no tab matches the result is an empty list. An Option without
	 * Code adds an empty string, as DOM getAttribute returns "" for absent attributes.
	 */
	public ArrayList parseAltTypes(String iXml)

	{

		trace.traceText("AlternatesTab : parseAltTypes");

		ArrayList r = new ArrayList();

		Document xmlDoc = SDMWebServiceUtil.parseXml(iXml);

		Element element = xmlDoc.getDocumentElement();

		NodeList nl_ItemDetails = element.getElementsByTagName("ItemDetails");

		int nl_ItemDetails_LEN = nl_ItemDetails.getLength();

		for (int i = 0; i < nl_ItemDetails_LEN; ++i) {

			// Reusing element is harmless because nl_ItemDetails was already taken from the
			// document root.
			element = (Element) nl_ItemDetails.item(i);

			NodeList nl_tabs = element.getElementsByTagName("Tab");

			int nl_tabs_LEN = nl_tabs.getLength();

			for (int j = 0; j < nl_tabs_LEN; ++j) {

				element = (Element) nl_tabs.item(j);

				if (element.getAttribute("TabCode").equals("ALTERNATES")) {

					NodeList nl_menuOptions = element

					.getElementsByTagName("Option");

					int nl_menuOptions_LEN = nl_menuOptions.getLength();

					for (int k = 0; k < nl_menuOptions_LEN; ++k) {

						Element element1 = (Element) nl_menuOptions

						.item(k);

						r.add(element1.getAttribute("Code"));

					}

				}

			}

		}

		trace.traceText("AlternatesTab : parseAltTypes :" + r);

		return r;

	}

}
