/*
 * Wraps a pricing XML element returned by the adaptor and exposes it as the rows of a query
 * result. init stores the element, finds its first NormalizeCurrency descendant and gathers every
 * HeaderItemInfo descendant into a row vector, so init must run before any other method. Column
 * definitions come from the Property children of the first HeaderItemInfo. getObjectID encodes a
 * row's index into a PortalUID string, and getObjectAttributeValue decodes that index to look up a
 * Property value by alias. getNormalizeCurrencies turns the Currency children into a name-to-text
 * table.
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
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMCheckPricesRowResult implements PPRQueryObjectsIF


{

	/**

	 * The XML formatted data returned by the adaptor.

	 */

	private String _xml = null;

	/**
	 * Rows collected by init in document order; getObjectID and getObjectAttributeValue index into
	 * it, and it stays null until init reaches the line that creates it.
	 */
	private Vector _vctRows = null;

	Element root = null;

	/**
	 * The element given to init; every HeaderItemInfo lookup searches its descendants.
	 */
	private Element _pricingPropsElem;

	/**
	 * First NormalizeCurrency descendant, or null when there is none, in which case
	 * getNormalizeCurrencies prints the exception and returns null.
	 */
	private Element _normalizeCurrencyElem;

	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	
	/**
	 * Adapter name read when the object is created and passed as the first argument of
	 * PortalUID.getPortalUID in getObjectID.
	 */
	String adapter = SDMPropertyManager.getString("SDMAdapter");

	private String _tabIndex;

	

	public SDMCheckPricesRowResult()

	{
		
	}



	/**

	 * This method performs on-load initialization.

	 * <BR>

	 * <BR>

	 * <B>Parameters:</B>

	 * <BR>

	 * <B>queryObjectsXMLDOM</B> -

	 * <BR>

	 * The XML formatted data returned by the web server.

	 * <BR>

	 */

	public void init(Element queryObjectsXMLDOM)

	{
		

		try

		{

			_pricingPropsElem = queryObjectsXMLDOM;
			// item(0) yields null rather than throwing when no NormalizeCurrency exists, so row
			// collection still goes ahead.
			_normalizeCurrencyElem = (Element) queryObjectsXMLDOM.getElementsByTagName("NormalizeCurrency").item(0);

			

			// getElementsByTagName searches all descendants, so nested HeaderItemInfo elements
			// also become rows.
			NodeList rowNodes = _pricingPropsElem.getElementsByTagName("HeaderItemInfo");

			int numRows = rowNodes.getLength();			

			_vctRows = new Vector();

			for (int i = 0; i < numRows; i++)

			{

				Element row = (Element) rowNodes.item(i);

				

				if (row != null)

				{

					_vctRows.addElement(row);

				}

			}

		}

		catch (Exception e)

		{

			// Failures are only printed; with a null element the exception comes before the vector
			// is created, so getObjectsCount then returns 0.
			e.printStackTrace();

		}

	}



	/**

	 * This method returns the attributes of a pricing object that need to be

	 * displayed.

	 * <BR>

	 * <BR>

	 * <B>Returns:</B>

	 * <BR>

	 * Returns a PPRAttributesDefinitionIF object.

	 * <BR>

	 * 

	 */

	public PPRAttributesDefinitionIF getPricingAttributeDefinitions()

	{

		try

		{

		

			PPRAttributesDefinition attributeDefs = new PPRAttributesDefinition();
			
			NodeList headerItemInfoList = _pricingPropsElem.getElementsByTagName("HeaderItemInfo");
			// Columns are taken from the first HeaderItemInfo only; with none, the null element
			// throws below and the method returns null.
			Element headerItemInfo = (Element) headerItemInfoList.item(0);
			
			NodeList propertyItemRows = headerItemInfo.getElementsByTagName("Property");
			

			int numRows = propertyItemRows.getLength();


			for (int i = 0; i < numRows; i++) {

				Element row = (Element) propertyItemRows.item(i);

				NamedNodeMap attrMap = row.getAttributes();

				// A Property lacking alias, label or datatype throws NullPointerException here,
				// which discards every definition built so far and yields null.
				String pricingColAlias = attrMap.getNamedItem("alias").getNodeValue();

				String pricingColLabel = attrMap.getNamedItem("label").getNodeValue();

				

				// The code stays 0 for any datatype string not matched below, and matching is
				// case-sensitive: "FLOAT" gives 5 while "float" keeps 0.
				int pricingColDataType = 0;

				String priceingColDataTypeStr = attrMap.getNamedItem("datatype").getNodeValue();				

				if (priceingColDataTypeStr.equals("FLOAT"))

				{

					pricingColDataType = 5;

				}
				else if (priceingColDataTypeStr.equals("BOOLEAN")) {

					pricingColDataType = 3;

				}
				else if (priceingColDataTypeStr.equals("DATE") || priceingColDataTypeStr.equals("TIMESTAMP")) {

					pricingColDataType = 10;

				}
				else if (priceingColDataTypeStr.equals("INTEGER")) {

					pricingColDataType = 1;

				}				

				// This alias is what getObjectAttributeValue compares, ignoring case, with its
				// attributeAlias argument.
				attributeDefs.add(new PPRAttributeDefinition(new PPRNLSString(pricingColAlias, pricingColLabel),
						pricingColDataType));

			}

			return attributeDefs;

			

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}



	/**
	 * Reads the NormalizeCurrency element found by init; without one, the exception is printed
	 * and null is returned.
	 */
	public Hashtable getNormalizeCurrencies()

	{

		try

		{

			Hashtable allCurrencyValues = new Hashtable();

			NodeList currencyNodes = _normalizeCurrencyElem.getElementsByTagName("Currency");

			int numCurrency = currencyNodes.getLength();

			

			for (int i = 0; i < numCurrency; i++)

			{

				Node singleCurrencyNode = currencyNodes.item(i);

				String currencyType = singleCurrencyNode.getAttributes().getNamedItem("name").getNodeValue();

				String currencyValue = "";

				NodeList currencyValues = singleCurrencyNode.getChildNodes();

				

				// Only the last text child is kept, so text split by a comment keeps just its
				// final piece; a Currency with no text maps to "".
				for (int k =0; k < currencyValues.getLength(); k++)

				{

					Node value = currencyValues.item(k);

					if(value.getNodeType() == Node.TEXT_NODE)

					{

						currencyValue = value.getNodeValue();

					}

				}

				// A repeated currency name overwrites the earlier value.
				allCurrencyValues.put(currencyType,currencyValue);

			}

			return allCurrencyValues;

		}
		catch (Exception e)

		{

			e.printStackTrace();

		}

		return null;

	}

	

	public String getObjectID(int index)
	{

		// index must lie in 0 to getObjectsCount()-1, or Vector.get throws
		// ArrayIndexOutOfBoundsException.
		Element row = (Element) _vctRows.get(index);
		String objId = row.getAttribute("obj_Id");
		// The suffix keeps IDs distinct when rows share an obj_Id: obj_Id "A7" at index 2 gives
		// "A7_2", and a missing obj_Id gives "_2".
		objId += "_" + index;


		PortalUID uid = PortalUID.getPortalUID(adapter, "", objId, "HeaderItemInfo");
		uid.addParameter("Row", row.getAttribute("row_id"));
		// Pass current item index
        uid.addParameter("CURRENT_INDEX", index+"");
        // The unsuffixed obj_Id travels separately from the suffixed ID.
        uid.addParameter("RowObjectId", row.getAttribute("obj_Id"));
		uid.addParameter("CHECK_PRICES", "TRUE");
        
		return uid.toString();
	}
	

	/**

	 * This method gets the attribute values for a pricing object.

	 * <BR>

	 * <BR>

	 * <B>Parameters:</B>

	 * <BR>

	 * <B>objectUID</B> -

	 * <BR>

	 * The unique object identifier.

	 * <BR>

	 * <B>attributeAlias</B> -

	 * <BR>

	 * The attribute alias.

	 * <BR>

	 * <B>Returns:</B>

	 * <BR>

	 * Returns an Object.

	 * 

	 */

	public Object getObjectAttributeValue(String objectUID, String attributeAlias)

	{

		// Only CURRENT_INDEX is read back from the UID; the ID text itself is not used.
		PortalUID uid = PortalUID.getPortalUID(objectUID);
		Hashtable parms = uid.extractParameters();
		String currIndexStr = (String) parms.get("CURRENT_INDEX");

		// A UID without CURRENT_INDEX returns null; a non-numeric value throws
		// NumberFormatException.
		if (currIndexStr != null)
		{
			int currIndex = Integer.parseInt(currIndexStr);
			Element el = (Element) _vctRows.get(currIndex);

			NodeList rowNodes = el.getElementsByTagName("Property");

			int numRows = rowNodes.getLength();

			for (int i = 0; i < numRows; i++)
			{

				Element row = (Element) rowNodes.item(i);

				String alias = row.getAttribute("alias");

				// getAttribute returns "" for a missing alias, so the null test never fails; the
				// first Property matching case-insensitively wins, and a missing value attribute
				// returns "".
				if ((alias != null) && (alias.equalsIgnoreCase(attributeAlias)))
				{
					String currVal = row.getAttribute("value");
					return currVal;
				}
			}
		}
		return null;
	}



	public int getObjectsCount()

	{
		// Covers the case where init was never called or failed before the vector was created.
		if(_vctRows==null){
			return 0;
		}

		return _vctRows.size();
	}
}
