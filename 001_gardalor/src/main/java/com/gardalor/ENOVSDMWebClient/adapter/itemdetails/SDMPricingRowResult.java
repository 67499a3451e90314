/*
 * Parses a pricing response XML into a list of price-table Row elements and exposes them as a
 * query result. init(String) reads the TableHeader, the NormalizeCurrency list and the rows from
 * SDMPricingTabComponent. init(Element) reads only the header and rows from an element that holds
 * a PriceTable. getObjectID encodes a row's index and attributes into a portal UID string, and
 * getObjectAttributeValue decodes that UID to find the row again and read one column's text.
 * getObjectAttributeValue also stores the row's organization and location ids, which
 * getObjectIdStr returns, so it must be called first for the row of interest.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * SDMPricingRowResult is class to parse the pricing XML and fetch
 * the price rows from the XML
 *
 */
public class SDMPricingRowResult implements PPRQueryObjectsIF
{
    /**
     * Used to store the response xml string
	 */
	protected String _xml             = null;
	/**
	 * Row elements in document order; a position in this vector is the vctIndex carried inside
	 * portal UIDs. It stays null until an init reaches the row loop, and getObjectsCount then
	 * reports 0.
	 */
	protected Vector _vctRows         = null;

	protected Element  _pricingPropsElem ;
	protected Element  _normalizeCurrencyElem ;

	protected CATIMonitor _trace      = CATMonitorManager.get( "SDMLog" );
	/**
	 * These four ids start empty and are overwritten whenever getObjectAttributeValue resolves a
	 * row, so getObjectIdStr returns "" until that happens.
	 */
	String shipFromObjID = "";
	String shipToObjID = "";
	String supplierOrgObjID = "";
	String mfrOrgObjID = "";
	String adapter = SDMPropertyManager.getString("SDMAdapter");
	/**
	 * Set only by init(String), when PriceInformation is missing or flagged as empty;
	 * init(Element) never changes it.
	 */
	boolean hasNoResults = false;
	String errorMessage = null;
	/**
	 * selectedCurr and currOrder are filled only by getNormalizeCurrencies; nothing here clears
	 * currOrder between calls.
	 */
	String selectedCurr = null;
	ArrayList currOrder = new ArrayList();

    public boolean NoResults() {
		return hasNoResults;
	}
	/**
	* This method is to initialize the SDMPricingRowResult.
    * It takes the xml string that is retrieved from server call.
    * @param xml is the response string
    */
    public void init( String xml )
    {
	   _xml = xml;
	   try{
		   _trace.traceText("SDMPricingRowResult : Enter init :To be Parsed XML in SDMrowresult " + xml);
		 	Document doc = SDMWebServiceUtil.parseXml(xml);
		   Element documentElem = doc.getDocumentElement();
		   // item(0) takes the first match anywhere below the root. If SDMPricingTabComponent is
		   // absent, pricingTabs is null, the next line throws, and the catch below leaves every
		   // later field unset.
		   Element pricingTabs       = (Element)(documentElem.getElementsByTagName("SDMPricingTabComponent").item(0));
		   _normalizeCurrencyElem   = (Element)(pricingTabs.getElementsByTagName("NormalizeCurrency").item(0));
		   Element priceInformation       = (Element)(pricingTabs.getElementsByTagName("PriceInformation").item(0));
		   if(priceInformation == null) {
		   	_trace.traceText("<PriceInformation> element NOT FOUND... setting hasNoResults = true");
		   	hasNoResults = true;
		   } else {
			    String isEmpty = priceInformation.getAttribute("noresults");
			    String onlyAttributeInfoStxt = priceInformation.getAttribute("isnull");
			    if(isEmpty == null)
				    isEmpty = "";
			    // noresults="true" in any letter case, or isnull exactly "true", marks the
			    // response as empty, so no table is read.
			    if(isEmpty.equalsIgnoreCase("true") || ("true".equals(onlyAttributeInfoStxt)))
				    hasNoResults = true;
		    }
		   if(!hasNoResults)
		   {
			   // PriceTable, TableHeader and TableData are each the first matching descendant; a
			   // missing one throws here and is caught below.
			   Element actualElem   = (Element)(priceInformation.getElementsByTagName("PriceTable").item(0));
			   _pricingPropsElem       = (Element)(actualElem.getElementsByTagName("TableHeader").item(0));
			   Element _propRows = (Element)(actualElem.getElementsByTagName("TableData").item(0));

		   	   // getElementsByTagName searches all descendants, so Row elements nested deeper
		   	   // inside TableData are collected too.
		   	   NodeList objectsList = _propRows.getElementsByTagName("Row");
		       int numObjects       = objectsList.getLength();
		       _vctRows             = new Vector();
		       for (int j = 0; j < numObjects; j++)
		       {
			   Element objElem  = (Element) objectsList.item(j);
			   if (objElem != null)
			   {
				   _vctRows.addElement(objElem);
			   }

		       }
		   }
		   // The error message is read from the raw string, not the parsed tree, and also when
		   // there are no results; it is skipped if an earlier step threw.
		   errorMessage = ItemXmlServiceUtil.getErrorMessage(xml,"SDMPricingTabComponent");
		   _trace.traceText("SDMPricingRowResult :  Exit init errorMessage"+errorMessage);
	   }
	catch (Exception e)
	   {
		   // After an exception the object stays partly filled, and callers see the null or false
		   // defaults.
		   _trace.traceException("SDMPricingRowResult init exception", e);
	   }
    }

    public String getErrorMessage() {
		return errorMessage;
	}
    /**
	* This method is to initialize the SDMPricingRowResult.
    * It takes an Element that contains the PriceTable.
    * @param element contains the PriceTable.
    */
    public void init( Element element )
    {
	   try
	   {
		   // Any exception in this variant is swallowed without a trace. On a fresh object
		   // _vctRows then stays null and the count is 0.
		   Element actualElem   = (Element)(element.getElementsByTagName("PriceTable").item(0));
		   _pricingPropsElem       = (Element)(actualElem.getElementsByTagName("TableHeader").item(0));
		   Element _propRows = (Element)(actualElem.getElementsByTagName("TableData").item(0));

		   NodeList objectsList = _propRows.getElementsByTagName("Row");
			   int numObjects       = objectsList.getLength();
			   _vctRows             = new Vector();
		   for (int j = 0; j < numObjects; j++)
		   {
			   Element objElem  = (Element) objectsList.item(j);
			   if (objElem != null)
			   {
				   _vctRows.addElement(objElem);
			   }

		   }
	}
	catch (Exception e)
	{

	}
   }


	public PPRAttributesDefinitionIF getPricingAttributeDefinitions()
	{
	   _trace.traceText("SDMPricingRowResult : Enter getPricingAttributeDefinitions");
	   PPRAttributesDefinition classListPropDef = new PPRAttributesDefinition();
	   // Without a header (no results, or a failed init), an empty definition list is returned
	   // rather than null.
	   if(_pricingPropsElem == null) {
		   _trace.traceText("Null Pricing AttributeDefinitions");
		   return classListPropDef;
	   }
		PPRAttributeDefinition subTotalDef = null;
		PPRAttributeDefinition normalizedPriceDef = null;
		PPRAttributeDefinition normalizedSubTotalDef = null;
		NodeList _attrOrder = (_pricingPropsElem.getElementsByTagName("Col"));

		int count = _attrOrder.getLength() ;

		for(int i=0;i<count;i++)
		{
			Node colNode = _attrOrder.item(i);

			NamedNodeMap docxalAttributes = colNode.getAttributes();
			// Each Col needs name and datatype attributes; getNamedItem returns null for a missing
			// one, and the following getNodeValue throws.
			String label = docxalAttributes.getNamedItem("name").getNodeValue();
			String localizedLabel = "";
			String datatype = docxalAttributes.getNamedItem("datatype").getNodeValue();
			NodeList nodes = colNode.getChildNodes();
			// The localized label is the last direct text child of the Col, so mixed content keeps
			// only its final text run.
			for(int j=0;j<nodes.getLength();j++)
			{
				Node node = nodes.item(j);
				if(node.getNodeType() == Node.TEXT_NODE)
					localizedLabel = node.getNodeValue();
			}
			_trace.traceText("label: "+label+":: localizedlabel: "+localizedLabel);
			// attribute type codes passed to PPRAttributeDefinition
			int aDatatype = 0;

			// Unknown datatype strings keep code 0.
			if (datatype.equals("FLOAT"))
				aDatatype = 5;
			else if (datatype.equals("BOOLEAN"))
				aDatatype = 3;
			else if (datatype.equals("DATE")||datatype.equals("TIMESTAMP"))
				aDatatype = 10;
			else if (datatype.equals("INTEGER"))
				aDatatype = 1;

			// Columns with an empty name or empty label text get no definition.
			if (label.equals("") || localizedLabel.equals(""))
			{
				//do nothing
			}
			else
			{
				// The three total columns are held back and appended after all others, in the
				// fixed order subTotal, normalizedPrice, normalizedSubTotal. For example, header
				// order subTotal, price, normalizedPrice yields price, subTotal, normalizedPrice.
				// If one of them appears twice, the last occurrence wins.
				if(label.equalsIgnoreCase("subTotal")) {
					subTotalDef = new PPRAttributeDefinition( new PPRNLSString(label, localizedLabel), aDatatype );
				} else if(label.equalsIgnoreCase("normalizedPrice")) {
					normalizedPriceDef = new PPRAttributeDefinition(new PPRNLSString(label, localizedLabel), aDatatype);
				} else if(label.equalsIgnoreCase("normalizedSubTotal")) {
					normalizedSubTotalDef = new PPRAttributeDefinition(new PPRNLSString(label, localizedLabel), aDatatype);
				} else  {
					classListPropDef.add( new PPRAttributeDefinition( new PPRNLSString(label, localizedLabel), aDatatype ) );
				}
			}
		}
		if(subTotalDef != null)
			classListPropDef.add(subTotalDef);
		if(normalizedPriceDef != null)
			classListPropDef.add(normalizedPriceDef);
		if(normalizedSubTotalDef != null)
			classListPropDef.add(normalizedSubTotalDef);
	   _trace.traceText("SDMPricingRowResult : Exit getPricingAttributeDefinitions");
		return classListPropDef;
	}

	public Hashtable getNormalizeCurrencies()
	{
		_trace.traceText("SDMPricingRowResult : Enter getNormalizeCurrencies");
		if(_normalizeCurrencyElem == null) {
		   _trace.traceText("Null Normalize Currencies");
		   return new Hashtable();
		}
		Hashtable curTable = new Hashtable();

		// Each Currency needs name and value attributes; selected is optional.
		NodeList _attrOrder = (_normalizeCurrencyElem.getElementsByTagName("Currency"));

		int count = _attrOrder.getLength() ;

		for(int i=0;i<count;i++)
		{
			Node colNode = _attrOrder.item(i);

			NamedNodeMap docxalAttributes = colNode.getAttributes();
			String label = docxalAttributes.getNamedItem("name").getNodeValue();
			Node nodeTmp = docxalAttributes.getNamedItem("selected");
			String isSelected  = null;
			if(nodeTmp != null) {
				isSelected = nodeTmp.getNodeValue();
			}
			_trace.traceText("isSelected "+isSelected);
			String value = docxalAttributes.getNamedItem("value").getNodeValue();
			// The last Currency marked selected="true" wins, and its name, not its value, is kept.
			if(isSelected != null && isSelected.equalsIgnoreCase("true")) {
				selectedCurr = label;
			}
			// The table maps value to name, so a repeated value overwrites the earlier name while
			// currOrder lists the value twice.
			curTable.put(value,label);
			currOrder.add(value);
		}
		_trace.traceText("SDMPricingRowResult : Exit getNormalizeCurrencies selectedCurr "+selectedCurr);
		return curTable;
	}

	public String getSelectedCurrency() {
		return selectedCurr;
	}
	public ArrayList getCurrencyAl() {
		return currOrder;
	}
	public String getObjectID( int objIdx )
	{
	    // Vector.get throws ArrayIndexOutOfBoundsException when objIdx is outside
	    // 0..getObjectsCount()-1.
	    Element element = (Element) _vctRows.get( objIdx );
		String basePriceObjId = "";
		String priceMethod = "";
		String rowId="";

		NodeList _attrOrder = (element.getElementsByTagName("Col"));

		int count = _attrOrder.getLength() ;

		for(int i=0;i<count;i++)
		{
			Node colNode = _attrOrder.item(i);

			NamedNodeMap docxalAttributes = colNode.getAttributes();
			String label = docxalAttributes.getNamedItem("name").getNodeValue();
			// If several Cols are named priceMethod, the last text child of the last one is used.
			if(label.equals("priceMethod")) {
				NodeList nodes = colNode.getChildNodes();
				for(int j=0;j<nodes.getLength();j++)
				{
					Node node = nodes.item(j);
					if(node.getNodeType() == Node.TEXT_NODE) {
						priceMethod = node.getNodeValue();
					}
				}
		  	}
		}

		// getAttribute returns "" for a missing attribute. So row_id="7" and basePriceObjId="42"
		// give the key "7_42", and two missing attributes give "_".
		basePriceObjId = element.getAttribute("basePriceObjId");
		rowId=element.getAttribute("row_id");

		String priceType = element.getAttribute("priceType");
		String priceMethodAttr = element.getAttribute("priceMethod");
		PortalUID portalUID = PortalUID.getPortalUID(adapter, "ITEM", rowId+"_"+basePriceObjId, "");
		// The row index is stored so getObjectAttributeValue can find the same element. It is only
		// meaningful against this instance's current row list, which a later init replaces.
		portalUID.addParameter("vctIndex",objIdx+"");
		portalUID.addParameter("SELECTED_BASEPRICE_OBJID",basePriceObjId);
		portalUID.addParameter("SELECTED_MODEL_ID","0");
		portalUID.addParameter("SELECTED_PRICE_TYPE_DD",priceType);
		portalUID.addParameter("SELECTED_PRICING_METHOD_DD",priceMethodAttr);
		portalUID.addParameter("SELECTED_PRICING_METHOD",priceMethod);
		portalUID.addParameter("SELECTED_ROW_ID",rowId);
		_trace.traceText("PORTAL UID of SDM OBJECT is "+portalUID.toString());
		return portalUID.toString();

	}
	/**
	 * Maps the four fixed labels to ids from the row last resolved by getObjectAttributeValue. Any
	 * other label, or a call before that, gives "".
	 */
	public String getObjectIdStr(String label){
		String id = "";
		if(label.equals("Manufacturer"))
			id = mfrOrgObjID;
		else if(label.equals("Supplier"))
			id = supplierOrgObjID;
		else if(label.equals("Ship-From"))
			id = shipFromObjID;
		else if(label.equals("Ship-To"))
			id = shipToObjID;
		return id;
	}

	    /**
     * The <code>getObjectAttributeValue</code>method returns the value of the attribute
     * for the row identified by the portal id.
     */
    public Object getObjectAttributeValue(String portalId,String label)
    {
    	_trace.traceText("SDMPricingRowResult : Enter getObjectAttributeValue");
		// The portal id string is decoded back into its parameters, expecting the vctIndex that
		// getObjectID added.
		PortalUID portalUID = PortalUID.getPortalUID(portalId);
	    _trace.traceText("myPortalID is::" + portalUID);
		int vctIndex = 0;
		Hashtable parametersHashtable = portalUID.extractParameters();
		String indexStr = (String)parametersHashtable.get("vctIndex");
		String rowId;
		// Without vctIndex, null is returned and the stored ids keep their previous values. A
		// non-numeric index makes parseInt throw NumberFormatException.
		if (indexStr != null )
		{
			vctIndex = Integer.parseInt(indexStr);
			Element element = (Element) _vctRows.get( vctIndex );
			rowId = element.getAttribute("row_id");
			_trace.traceText("SDMPricingRowResult : Enter rowId "+rowId);
			// This side effect updates the state read by getObjectIdStr, even when no Col matches
			// the label.
			shipFromObjID = element.getAttribute("shipFromObjID");
			shipToObjID = element.getAttribute("shipToObjID");
			supplierOrgObjID = element.getAttribute("supplierOrgObjID");
			mfrOrgObjID = element.getAttribute("mfrOrgObjID");

			NodeList _attrOrder = (element.getElementsByTagName("Col"));

			int count = _attrOrder.getLength() ;

			for(int i=0;i<count;i++)
			{
				Node colNode = _attrOrder.item(i);

				NamedNodeMap docxalAttributes = colNode.getAttributes();
				String docLabel = docxalAttributes.getNamedItem("name").getNodeValue();

				NodeList nodes = colNode.getChildNodes();
				// The match is exact and case-sensitive. The first matching Col's first text child
				// is returned, unlike getObjectID, which keeps the last text child.
				if(docLabel.equals(label)) {
					for(int j=0;j<nodes.getLength();j++)
					{
						Node node = nodes.item(j);
						if(node.getNodeType() == Node.TEXT_NODE) {
							return node.getNodeValue();
						}
					}
				}
			}
		}
		// Null is returned when no column matches or the matching column has no text child.
		return null;
	}

	public int getObjectsCount()
	{
		// Zero before any init, after a failed init, and when the response had no results.
		if (_vctRows == null)
			return 0;
		else
			return _vctRows.size();
	}

}
