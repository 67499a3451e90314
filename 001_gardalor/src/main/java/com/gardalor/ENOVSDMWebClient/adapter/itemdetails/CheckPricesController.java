/*
 * Shows a pricing dialog for the rows chosen on the previous screen, then passes the edited
 * quantities and a chosen price type on to the CheckPriceDetails document. onCreate reads the
 * "row_selection" session property, loads pricing XML through SDMCheckPrices and parses it. It
 * then fills an editable table in availabilityframe from the ITEM_INFOS element and a radio group
 * in pricingmethodframe from the PriceTypes element. Cell edits are checked and stored in column 0
 * as the row's quantity. OnContinue writes the selected rows back into "row_selection", stores the
 * price type in "SELECTED_PRICE_TYPE" and stacks the next document; OnCancel unstacks instead.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCellChangedNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CheckPricesController extends CATUserDialog
{

	public CATWebPartFrame webpartmethodframe;
	public CATWebPartFrame webpartavailabilityframe;
	public CATFrame availabilityframe;
	public CATFrame pricingmethodframe;
	public CATFrame rootframe;
	public CATFrame Frame1;

	private CATTextField _queryText;
	private String _dataType;
	private int _rows = 2;
	private Hashtable _operatorsHash = new Hashtable();
	
	private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	private CheckPricingTableModel myModel = null;
	/**
	 * Set by parsePricingXML; onCreate needs _pricingMethodElem and _priceTypesElem set before it
	 * builds the table model and the radio buttons.
	 */
	protected Element _overViewElem;
	protected Element _availabilityElem;
	protected Element _pricingMethodElem;
	protected Element _priceTypesElem;

	private CATTable _pricingTable;
	private CATRadioButtonGroup _radioGroup = new CATRadioButtonGroup();
	public CATButton Continue;
	public CATButton Cancel;
	private CATMessageCatalog _msgCatalog = CATSession.getCurrentSession().getMessageCatalog();
	/**
	 * Maps each price type's "value" attribute to its localized button title, so OnContinue can
	 * turn the selected button's title back into the price-type value.
	 */
	HashMap priceTypes = new HashMap();

	public CheckPricesController(CATDialog parent, String documentTypeHint)
	{
		super(parent, documentTypeHint, "CheckPrices");
	}
	public CheckPricesController(){}

	public void onCreate(CATDialog dialog, CATNotification event, Object data)
	throws Exception
	{
		this._trace.traceText("Pricing Details:In on create of CheckPricesController");

		CATJDialogServices.checkLicenses(dialog, new String[] { "SLC.prd" }, new int[] {1, 1 });
		String rowSelection = (String)dialog.getSession().getVolatileProperty("row_selection");
		SDMCheckPrices sdmCP = new SDMCheckPrices();
		String xmlString = sdmCP.loadResultComponent(dialog.getSession(), rowSelection);
		// Parsing must come first, because the table model and the price-type buttons below both
		// read the elements it stores.
		parsePricingXML(xmlString);

		this._pricingTable = new CATTable(this.availabilityframe, "PricingTable");
		// Multiple selection lets OnContinue receive several row keys at once and encode each of
		// them.
		this._pricingTable.setSelectionMode(1);
		this._pricingTable.setMultipleSelection(true);
		// The callback is looked up by the method name string, so renaming onCellTextChange also
		// means changing this string.
		this._pricingTable.addCallback(this._pricingTable.getCellChangedNotification(), this, "onCellTextChange", null);

		this.availabilityframe.setConstraints(this._pricingTable, new GC(0, 1, 2, 2, 1, 0));

		this.myModel = new CheckPricingTableModel(this, this._pricingTable, true);

		SDMCheckPricesRowResult modelObj = new SDMCheckPricesRowResult();

		modelObj.init(this._pricingMethodElem);
		PPRAttributesDefinitionIF attrDef = modelObj.getPricingAttributeDefinitions();

		CheckPricingTableModel model = (CheckPricingTableModel)this._pricingTable.getKeyModel();

		// The attribute definitions taken from ITEM_INFOS decide the table's columns; getType in
		// CheckPricingTableModel reads them through _definition.
		this.myModel.init(attrDef, modelObj);

		this._pricingTable.setKeyModel(this.myModel);

		populatePriceTypes();
	}

	/**
	 * Adds one radio button per PriceTypes child element that has both a "name" and a "value"
	 * attribute. The button is titled from the "CheckPriceDetails" catalog entry keyed by the
	 * value. Any exception is only printed, so a missing PriceTypes element leaves the group
	 * empty.
	 */
	protected void populatePriceTypes()
	{
		try
		{
			NodeList nl = this._priceTypesElem.getChildNodes();
			String buttonId = "RB";
			CATRadioButton rb = null;
			for (int i = 0; i < nl.getLength(); i++)
			{
				// The index i also counts text nodes, so button ids and grid rows follow the raw
				// child position, not the element count.
				if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
				Element node = (Element)nl.item(i);
				NamedNodeMap nnm = node.getAttributes();
				String attName = null;
				String attValue = null;
				for (int j = 0; j < nnm.getLength(); j++)
				{
					Node att = nnm.item(j);
					if ((attName == null) && (att.getNodeName().equals("name")))
					{
						attName = att.getNodeValue();
					}
					if ((attValue == null) && (att.getNodeName().equals("value")))
					{
						attValue = att.getNodeValue();
					}
					// A button is built only once both attributes are known; until then the loop
					// moves on to the next attribute.
					if ((attValue == null) || (attName == null))
						continue;
					String msgCatalog4text="";
					if(i==0)
					{
					  rb = new CATRadioButton(this.pricingmethodframe, buttonId + i);
					  if(_msgCatalog!=null)
						msgCatalog4text=_msgCatalog.get("CheckPriceDetails", attValue);
					  rb.setTitle(msgCatalog4text);
					  // Keeps the first title seen for a value, so a repeated value does not
					  // overwrite the map entry.
					  if(priceTypes.isEmpty()||(!priceTypes.containsKey(attValue)))
						priceTypes.put(attValue,msgCatalog4text);
					  this.pricingmethodframe.setConstraints(rb, new GC(0, i, 1, 1, 1, 0));
					  rb.setGroup(this._radioGroup);
					}
					else 
					{
					 	rb = new CATRadioButton(this.pricingmethodframe, buttonId + i);
						if(_msgCatalog!=null)
							msgCatalog4text=_msgCatalog.get("CheckPriceDetails", attValue);
					  	rb.setTitle(msgCatalog4text);
						if(priceTypes.isEmpty()||(!priceTypes.containsKey(attValue)))
						     priceTypes.put(attValue,msgCatalog4text);
						this.pricingmethodframe.setConstraints(rb, new GC(0, i, 1, 1, 1, 0));
						rb.setGroup(this._radioGroup);
					}
				}
			}
			// With no button chosen yet, RB0 becomes the default; RB0 exists only when the first
			// child node of PriceTypes is an element.
			if (this._radioGroup.getSelection() == null)
			{
				rb = (CATRadioButton)this.pricingmethodframe.getChild("RB0");
				this._radioGroup.setSelection(rb);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * item(0) yields null when a tag is absent, leaving the matching field null for the steps that
	 * read it later.
	 */
	protected void parsePricingXML(String xmlString)
	throws SAXException, ParserConfigurationException, IOException
	{
		Document returnDoc = SDMWebServiceUtil.parseXml(xmlString);
		Element elem = returnDoc.getDocumentElement();
		this._pricingMethodElem = ((Element)elem.getElementsByTagName("ITEM_INFOS").item(0));
		this._priceTypesElem = ((Element)elem.getElementsByTagName("PriceTypes").item(0));
	}

	/**
	 * Table model that tells the table which cell type each column uses, keyed on the internal
	 * attribute name.
	 */
	private static class CheckPricingTableModel extends SDMResultsTableModel
	{
		private CATIMonitor _trace;
		private Vector _vctCols;
		private Vector _vctHeaderCols;
		private final CheckPricesController controller;

		public CheckPricingTableModel(CheckPricesController cp, CATTable table, boolean localColumnSelection)
		{
			super(table, localColumnSelection);
			this.controller = cp;

			this._trace = CATMonitorManager.get("SDMLog");
		}

		/**
		 * Returns 16 for the QUANTITY column, 2 for the CHECKBOX column and 0 for every other
		 * column or an unnamed one; the codes are passed on as they are to the table framework.
		 */
		public int getType(String key, int index)
		{
			PPRNLSStringIF attrName = this._definition.getAttributeName(index);
			if (attrName != null)
			{
				if (attrName.getInternalName().equals("QUANTITY"))
				{
					return 16;
				}
				if (attrName.getInternalName().equals("CHECKBOX"))
				{
					return 2;
				}
			}
			return 0;
		}
	}

	/**
	 * Checks that the edited text parses as a number and shows an error box if it does not. It
	 * then writes at most the first ten characters into column 0 of the selected row. For example,
	 * "12345678901.5" is stored as "1234567890".
	 */
	public void onCellTextChange(CATDialog dialogAgent, CATNotification evtNotify, Object userData)
	{
		CATCellChangedNotification evt = (CATCellChangedNotification)evtNotify;

		// The edited cell's row, which need not be one of the rows ticked for Continue.
		CATCellSelection cellSelection = this._pricingTable.getSelection();

		String newQty = evt.getValue();

		try
		{
			// The parsed value is not kept; constructing it only serves to raise an exception on
			// text that is not numeric.
			Double tmp = new Double(newQty);
		}
		catch (Exception ex)
		{
			CATMessageCatalog msgCatalog = dialogAgent.getSession().getMessageCatalog();
			CATPPRWidgetError widget_error = new CATPPRWidgetError("Pricing", msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty"));
			this._trace.traceText("\n ##### catch exception... msgCatalog.get(PricingAndAvailability, PricingAndAvailability.InvalidQty) = " + msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty"));

			this._trace.traceText("widget_error = " + widget_error.toString());

			CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialogAgent);
			dm.errorBox(widget_error, "PricingTabFrame", 2);
		}
		if (newQty.length() > 10)
		{
			newQty = newQty.substring(0, 10);
		}
		((CheckPricingTableModel)((CATTable)dialogAgent).getKeyModel()).setCell(cellSelection._key, 0, newQty);
	}

	/**
	 * Leaves without touching any session property, so the "row_selection" value read in onCreate
	 * stays as it was.
	 */
	public void OnCancel(CATDialog dialogAgent, CATNotification evtNotify, Object userData)
	{
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(this.rootframe);
		dm.unstack();
	}

	/**
	 * Needs at least one selected row; otherwise it shows a "NoRowSelected" error, falling back to
	 * fixed English text when the catalog has no entry.
	 */
	public void OnContinue(CATDialog dialogAgent, CATNotification evtNotify, Object userData)
	{
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(this.rootframe);

		String[] selectedKeys = this._pricingTable.getSelectedKeys();
		CATMessageCatalog msgCatalog = dialogAgent.getSession().getMessageCatalog();

		if ((selectedKeys == null) || (selectedKeys.length == 0))
		{
			String errMsg = msgCatalog.get("CheckPriceDetails", "NoRowSelected");
			if (null == errMsg)
				errMsg = "Please select a row for this operation.";
			CATPPRWidgetError widget_error = new CATPPRWidgetError("CheckPricesController", errMsg);
			if (dm != null)
				dm.errorBox(widget_error, "CheckPricesController", 0);
		}
		else
		{
			PortalUID[] pUID = new PortalUID[selectedKeys.length];
			ENOVIDataObject[] dataObjectsToTransfer = new ENOVIDataObject[selectedKeys.length];

			for (int i = 0; i < selectedKeys.length; i++)
			{
				// Column 0 holds the quantity written by onCellTextChange.
				String quantity = this.myModel.getCell(selectedKeys[i], 0);
				pUID[i] = PortalUID.getPortalUID(selectedKeys[i]);
				pUID[i].addParameter("QUANTITY", quantity);
			}

			String rowSelection = "";
			if (dm != null)
			{
				Hashtable params = new Hashtable();
					// Maps the selected title back to its value by searching priceTypes; if two
					// values share a title, whichever the HashMap iteration reaches first wins,
					// and no match leaves selectedPriceType null.
					String selButtonTitle=(this._radioGroup.getSelection() == null) ? null : this._radioGroup.getSelection().getTitle();
					Set keySet = priceTypes.keySet();
					int n = keySet.size();
					String selectedPriceType=null;
					Iterator iter= keySet.iterator();
					String tmp=null;
					while(iter.hasNext())
					{
					     tmp=(String)iter.next();
						 if(((String)priceTypes.get(tmp)).equals(selButtonTitle))
						 {
							selectedPriceType=tmp;
							break;
						 }
					}
					String[] rows = new String[selectedKeys.length];
					String[] rowObjectIds = new String[selectedKeys.length];
					String[] qtys = new String[selectedKeys.length];

					for (int i = 0; i < selectedKeys.length; i++)
					{
						// The Row and RowObjectId parameters come from the row key itself, and
						// QUANTITY from the parameter added in the first loop.
						Hashtable uidParamsTable = pUID[i].extractParameters();
						rows[i] = ((String)uidParamsTable.get("Row"));
						rowObjectIds[i] = ((String)uidParamsTable.get("RowObjectId"));
						qtys[i] = ((String)uidParamsTable.get("QUANTITY"));
					}

					for (int i = 0; i < rows.length; i++)
					{
						// Each row is appended as "o_<Row>_<RowObjectId>_<quantity>|"; for example
						// Row 3, RowObjectId ABC and quantity 5 give "o_3_ABC_5|", and the
						// trailing "|" is kept because trim strips only whitespace.
						rowSelection = rowSelection + "o_" + rows[i] + "_" + rowObjectIds[i] + "_" + qtys[i] + "|";
					}

					dialogAgent.getSession().setVolatileProperty("row_selection", rowSelection.trim());
					dialogAgent.getSession().setVolatileProperty("SELECTED_PRICE_TYPE", selectedPriceType);

					// params is still empty here, so the stacked document gets its input only
					// through the two session properties set above.
					dm.stack("CheckPriceDetails", ParametersServices.convertToString(params, '/', '='));

					dm.addCallback(dialogAgent.getRemoveChildNotification(), this, "onClosePriceDetails", null);
			}
		}
			
	}

	/**
	 * Registered by OnContinue for the child-removed notification; its body does nothing.
	 */
	public void onClosePriceDetails(CATDialog dialog, CATNotification event, Object data)
	{
	}
}
