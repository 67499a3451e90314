/*
 * Builds the model behind the edit screen for one item. The constructor decodes the portal UID
 * into row parameters. updateItemDetailsDocument then settles the item type to MI, SI or II and
 * runs a header query to get the type-specific ids. A second edit query follows, and its parsed
 * XML becomes _document. The attribute accessors read values and definitions from the
 * "<itemType>EditComponent" part of that document, so they depend on the four-argument constructor
 * having run; the no-argument constructor leaves itemType and _document null. getTabRendering
 * passes the same document and this model to SDMEditItemTabs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditService;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditUtil;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMEditItemModel implements PPRObjectModelIF {
	protected CATSession _session;

	protected String _portalUID;

	/**
	 * Parsed from the "Row" portal parameter, 0 when that parameter is absent.
	 */
	protected int rowNumber = 0;

	protected Document _document;

	/**
	 * Static, so one value is shared by every instance; setResultModel writes it.
	 */
	public static SDMResultModel _resultModel = null;

	public Hashtable ht = new Hashtable();

	/**
	 * Starts as the RowObjectId parameter, then is replaced by the mi_Id, si_Id or ii_Id header
	 * attribute during updateItemDetailsDocument.
	 */
	public String objectId = ""; // Object Id

	/**
	 * After construction this is always one of MI, SI or II; getItemType, the tab titles and the
	 * EditComponent node name all depend on it.
	 */
	public String itemType = null; // Type of the Item.

	public String newType = null; // Type of the new Item.

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	protected boolean isItemProperties;

	protected String invokerComponent = null;

	/**
	 * Holds "true" or "false" as text and is passed unchanged to both queries.
	 */
	protected String withItemSpec = null;

	/**
	 * The org_Id header attribute, sent with the edit query.
	 */
	protected String orgObjId = null;

	/**
	 * Set only for II items; stays null for MI and SI.
	 */
	protected String plmObjId = null;

	/**
	 * The "PLM" entry parsed out of the portal ID string.
	 */
	protected String PLMItemObjId = null;

	public SDMEditItemModel() {
	}

	/*
	 * This constructor initializes _session and _portalUID, reads the row
	 * parameters from the portal UID and loads the item document using
	 * updateItemDetailsDocument.
	 */
	public SDMEditItemModel(CATSession session, String portalUID, String itemData) {

		trace.traceText("SDMEditItemModel : Constructor");


		this._session = session;
		this._portalUID = portalUID;
		trace.traceText("SDMEditItemModel :PortalUID is :" + _portalUID);
		PortalUID pid = PortalUID.getPortalUID(_portalUID);

		// The parameters go into a local table that hides the public ht field, so that field is
		// not filled here.
		Hashtable ht = pid.extractParameters();
		objectId = (String) ht.get("RowObjectId");
		newType = (String) ht.get("newType");
		String strPLMObjId = pid.getID();
		PLMItemObjId = (String) SDMUtil.parsePortalID(strPLMObjId).get("PLM");
		trace.traceText("PLM = " + PLMItemObjId);
		trace.traceText("SDMEditItemModel :Row obj id : " + objectId);
		trace.traceText("SDMEditItemModel :newType : " + newType);
		// Runs last because it reads newType and overwrites objectId, both set just above.
		updateItemDetailsDocument(itemData, ht, pid);
	}

	public int getRowNumber() {
		return rowNumber;
	}

	/*
	 * this method initializes the itemType, objectId and _document using the
	 * portal parameters and rowNumber
	 */
	protected void updateItemDetailsDocument(String itemData, Hashtable ht,
			PortalUID pid) {

		trace.traceText("SDMEditItemModel :Row number : " + ht.get("Row"));
		String strRowNumber = (String) ht.get("Row");
		if (strRowNumber == null)
			strRowNumber = "0";
		// A non-numeric Row value makes parseInt throw NumberFormatException out of the
		// constructor.
		rowNumber = Integer.parseInt(strRowNumber);

		invokerComponent = (String) ht.get("invokerComponent");

		// An absent itemType parameter leaves itemType null, so the null branch below derives it
		// from the query XML.
		itemType = (ht.get("itemType") == null) ? null : (ht.get("itemType")).toString();
		ht.keys();
		withItemSpec = (String) ht.get("isWithSpec");

		// When isWithSpec is absent, a CrossRef portal type gets "false" and every other type gets
		// "true".
		if (withItemSpec == null) {
			if ("CrossRef".equals(pid.getType()))
				withItemSpec = "false";
			else
				withItemSpec = "true";
		}
		if (itemType == null) {
			Document QueryXmlDoc = SDMWebServiceUtil.parseXml(itemData);
			PPRNLSStringArray sarray = ItemXmlServiceUtil.getSelectAttributes(
					QueryXmlDoc, "SDMResultsComponent", "CSMConfigData",
					"searchType", "contentType");
			// Takes the first searchType/contentType selection from the query XML; with none, the
			// empty string later falls through every test to MI.
			if (sarray != null)
				itemType = sarray.getInternalName(0);
			else
				itemType = "";
		}
		trace.traceText("SDMEditItemModel :SearchType Working");
		trace.traceText("SDMEditItemModel :itemType=" + itemType);
		trace.traceText("SDMEditItemModel :newType=" + newType);

		if (newType != null) {
			if (newType.equalsIgnoreCase("M")) {
				itemType = "MI";
			} else if (newType.equalsIgnoreCase("S")) {
				itemType = "SI";
			} else if (newType.equalsIgnoreCase("I")) {
				itemType = "II";
			} else {
				itemType = "MI";
			}
		} else {
			// Otherwise the raw type is matched by case-sensitive substring, checked in order:
			// "MANU" or "M" gives MI, then "SUP" or "S" gives SI, then "INT" or "I" gives II, else
			// MI. For example, "SUPPLIER" gives SI, and "MANU_SUP" gives MI because MANU is tested
			// first.
			if ((itemType.indexOf("MANU") == -1) && !itemType.equals("M")) {
				if ((itemType.indexOf("SUP") == -1) && !itemType.equals("S")) {
					if ((itemType.indexOf("INT") == -1)
							&& !itemType.equals("I")) {
						itemType = "MI";
					} else {
						itemType = "II";
					}
				} else {
					itemType = "SI";
				}
			} else {
				itemType = "MI";
			}
		}
		trace.traceText("SDMEditItemModel :rowNumber : " + rowNumber);
		trace.traceText("SDMEditItemModel :objectId : " + objectId);
		trace.traceText("SDMEditItemModel :itemType : " + itemType);
		trace.traceText("SDMEditItemModel :invokerComponent : "
				+ invokerComponent);

		String actionHeader = "ItemDetailsPage";
		String tabName = "SDMSpecificationsComponent";
		// execute the query

		String dispType = "load";
		String dispSchema = "load";
		String viewHeader = actionHeader;
		String saveAndComeback = "SDMResultsPage";
		String itemLevel = "0";
		String actionType = "";
		String isEdit;

		// The first query, with itemLevel "0", returns the header XML that the branches below read
		// the real ids from.
		String xml = SDMItemEditUtil.execQuery(_session, rowNumber, objectId,
				itemType, tabName, dispType, dispSchema, viewHeader,
				saveAndComeback, invokerComponent, itemLevel, actionType,
				withItemSpec);
		trace.traceText("SDMEditItemModel : After ExecQuery, xml 1 : " + xml);

		// Each branch reads only the first HeaderItemInfo element. If there is none, item(0) is
		// null and getAttribute throws NullPointerException. An absent attribute reads as the
		// empty string.
		if (itemType.equals("MI")) {
			Document xmldom = SDMWebServiceUtil.parseXml(xml);
			Element xmldomDocumentElement = xmldom.getDocumentElement();
			NodeList listGetAttribute = xmldomDocumentElement
					.getElementsByTagName("HeaderItemInfo");
			Element itemDataElement = (Element) listGetAttribute.item(0);
			objectId = itemDataElement.getAttribute("mi_Id");
			orgObjId = itemDataElement.getAttribute("org_Id");
		}
		if (itemType.equals("SI")) {
			Document xmldom = SDMWebServiceUtil.parseXml(xml);
			Element xmldomDocumentElement = xmldom.getDocumentElement();
			NodeList listGetAttribute = xmldomDocumentElement
					.getElementsByTagName("HeaderItemInfo");
			Element itemDataElement = (Element) listGetAttribute.item(0);
			objectId = itemDataElement.getAttribute("si_Id");
			orgObjId = itemDataElement.getAttribute("org_Id");
		}
		if (itemType.equals("II")) {
			Document xmldom = SDMWebServiceUtil.parseXml(xml);
			Element xmldomDocumentElement = xmldom.getDocumentElement();
			NodeList listGetAttribute = xmldomDocumentElement
					.getElementsByTagName("HeaderItemInfo");
			Element itemDataElement = (Element) listGetAttribute.item(0);
			objectId = itemDataElement.getAttribute("ii_Id");
			orgObjId = itemDataElement.getAttribute("org_Id");
			// Only internal items carry a PLM object id.
			plmObjId = itemDataElement.getAttribute("plm_obj_Id");
		}

		isEdit = "1";
		tabName = "SDMSpecificationsComponent";
		// The edit query uses the header-derived objectId and orgObjId with isEdit "1"; its result
		// is the document every accessor and tab reads.
		String xml2 = SDMItemEditUtil.execEditQuery(_session, rowNumber,
				objectId, itemType, tabName, dispType, dispSchema, viewHeader,
				saveAndComeback, invokerComponent, isEdit, actionType,
				withItemSpec, orgObjId);
		trace.traceText("SDMEditItemModel : After ExecQuery, xml : " + xml2);

		/*
		 * Parse the xml and create DOM document.
		 */
		_document = SDMWebServiceUtil.parseXml(xml2);
	}

	public String getWithItemSpec() {
		return withItemSpec;
	}

	public String getInvokerComponent() {
		return invokerComponent;
	}

	public boolean isObjectValid() {
		trace.traceText("SDMEditItemModel : isObjectValid");
		// Always reports valid; no check is made.
		return true;
	}

	public String getObjectID() {
		trace.traceText("SDMEditItemModel : getObjectID");
		return objectId;
	}

	/**
	 * Returns the attribute definitions of the edit header for families
	 * starting with "FOCAL", otherwise null.
	 */
	public PPRAttributesDefinitionIF getAttributesDefinition(
			CATSession session, String familyName) throws CATPPRAccessError {
		trace.traceText("SDMEditItemModel : getAttributesDefinition");
		if (familyName.startsWith("FOCAL")) {
			trace.traceText("SDMEditItemModel : Is FOCAL");

			// Definitions come from the EditHeader XDProperty nodes, keyed by alias and labelled
			// by label.
			PPRAttributesDefinitionIF attributeDefinition = SDMItemEditService
					.getItemEditAttributeDefinitions(_document
							.getDocumentElement(), (itemType + "EditComponent"), "EditHeader", "XDProperty", "alias","label");
			trace.traceText("SDMEditItemModel :attributeDefn:" + attributeDefinition);
			return attributeDefinition;

		}
		return null;
	}

	public Object getObjectAttributeInternalValue(String attributeName) {
		trace.traceText("SDMEditItemModel::getObjectAttributeInternalValue:");
		return null;
	}

	/**
	 * Looks the attribute up in order: EditHeader, then XDItem, then Category. The first non-null
	 * match wins, and a miss in all three yields "".
	 */
	public Object getObjectAttributeValue(String attributeName) {
		String value = null;
		String specAttribute = null;
		// First try to fetch the attribute value from the header
		specAttribute = ItemXmlServiceUtil.getAttributePairs(_document,
				(itemType + "EditComponent"), "EditHeader", "XDProperty",
				"alias", "value", attributeName);
		if (specAttribute == null) {
			// Check in item node
			specAttribute = ItemXmlServiceUtil.getAttributePairs(_document,
					(itemType + "EditComponent"), "XDItem", "XDProperty",
					"alias", "value", attributeName);
		}
		if (specAttribute == null) {
			// Check in Category node
			specAttribute = ItemXmlServiceUtil.getAttributePairs(_document,
					(itemType + "EditComponent"), "Category", attributeName);
		}
		if (specAttribute == null) {
			specAttribute = "";
		}
		value = specAttribute;

		// For ITEM_TYPE or "Item Type", the lookup result is discarded and the display name of
		// itemType is returned instead, for example "SI" gives "Supplier Item".
		if (attributeName.equals("ITEM_TYPE")
				|| attributeName.equals("Item Type")) {
			String Value = "";
			// A null itemType returns the empty string.
			if (itemType != null) {
				if (itemType.equals("MI"))
					Value = "Manufacturer Item";

				else if (itemType.equals("SI"))
					Value = "Supplier Item";

				// Any code other than MI, SI and II is returned as the raw code.
				else if (itemType.equals("II"))
					Value = "Internal Item";
				else
					Value = itemType;
			}

			return Value;
		} else
			return value;
	}

	public PPRTabRenderingIF getTabRendering(CATSession session) {
		trace.traceText("SDMEditItemModel : getTabRendering method");
		// Builds a new tab set on each call; the three-argument constructor makes it load
		// EditItemsTabs.xml.
		return new SDMEditItemTabs(session, _document, this);
	}

	public String getItemType() {
		return itemType;
	}

	public String getOrgObjId() {
		return orgObjId;
	}

	public String getPLMObjId() {
		return plmObjId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getPLMItemObjId() {
		return PLMItemObjId;
	}

	public void setResultModel(SDMResultModel model) {
		// Assigns the static field, so the model is replaced for all instances.
		this._resultModel = model;
	}

	public Document getResultXml() {
		return _document;
	}

	public PortalUID getPortalUID() {
		// Re-parses the stored UID string on every call.
		return PortalUID.getPortalUID(_portalUID);
	}
}
