/*
 * Static helpers that read DOM documents built from XDForm/XDFormProperty and XDItemSet/Row
 * elements and turn them into Vectors, Hashtables, PPRNLSStringArray values or attribute
 * definition lists. The methods that take an XML string first parse it through
 * SDMWebServiceUtil.parseXml; the others work on a Document or Element already parsed. The class
 * holds no state: each method walks the tree with getElementsByTagName, which matches descendants
 * at any depth, in document order. The constants hold the tag and attribute names the lookups
 * share, and parseUrl reads a value from a URL query string.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMXmlServiceUtil {

	public static final String	XDITEMSET			= "XDItemSet";
	public static final String	XDROW 				= "Row";
	public static final String	XDFORM 				= "XDForm";
	public static final String	XDFORMPROPERTY		= "XDFormProperty";
	public static final String	OPTION				= "Option";
	public static final String	SEARCHFOR			= "SearchFor";
	public static final String	CONFIGLIST			= "ConfigList";
	public static final String	DBNAME				= "dbname";
	
	
	/**
	 * Returns one inner Vector per XDItemSet, holding that set's Row elements in document order,
	 * so the outer and inner indexes follow the XML; a document with no XDItemSet gives an empty
	 * Vector.
	 */
	public static Vector getRowsOfXDItemSet(Document itemAttrs)
	{
		Element root = itemAttrs.getDocumentElement();
		NodeList itemSetsNodes = root.getElementsByTagName(XDITEMSET);
		int numofXDSets = itemSetsNodes.getLength();
		Element xdItemSet = null;
		Element Row = null;
		Vector rowList = null;
		NodeList rowNodeList = null;
		int numofRows = 0;
		Vector rowItemSet = new Vector();
		for(int index = 0; index < numofXDSets; index++)
		{
			rowList = new Vector();
    		xdItemSet = (Element) itemSetsNodes.item(index);
			rowNodeList = xdItemSet.getElementsByTagName(XDROW);
			numofRows = rowNodeList.getLength();
			for(int rowIndex = 0; rowIndex < numofRows; rowIndex++)
    		{
    			Row = (Element) rowNodeList.item(rowIndex);
    			rowList.addElement(Row);
    		}
			rowItemSet.addElement(rowList);
		}

		return rowItemSet;
	}
	
	
	
	/**
	 * The index must be below the number of XDItemSet elements: DOM item returns null past the
	 * end, and the next getElementsByTagName call then throws NullPointerException.
	 */
	public static Vector getRowOfXDItemSet(Document itemAttrs, int index)
	{
		Element root = itemAttrs.getDocumentElement();
		NodeList itemSetsNodes = root.getElementsByTagName(XDITEMSET);
		int numofXDSets = itemSetsNodes.getLength();
		Element xdItemSet = null;
		Element Row = null;
		Vector rowList = new Vector();
		NodeList rowNodeList = null;
		int numofRows = 0;
		xdItemSet = (Element) itemSetsNodes.item(index);
		rowNodeList = xdItemSet.getElementsByTagName(XDROW);
		numofRows = rowNodeList.getLength();
		for(int rowIndex = 0; rowIndex < numofRows; rowIndex++)
		{
			Row = (Element) rowNodeList.item(rowIndex);
			rowList.addElement(Row);
		}

		return rowList;
	}
		
	/*
	 * Parse Document format and update all properties with its
	 * value in PPRNLSStringArray format
	 */
	public static PPRNLSStringArray getXDFormProperties(Document document) {
		Element root = document.getDocumentElement();
		
		String dbname = null;
		
		NodeList xdforms = root.getElementsByTagName(XDFORM);
		int xdformCount = xdforms.getLength();		
		// Both arrays have one slot per XDForm; the inner loop overwrites the slot for each
		// property, so it ends with the last XDFormProperty's alias and label (props A then B
		// leave B's values), and a form with no properties leaves both slots null.
		String[] icn_value = new String[xdformCount];
		String[] attrLstValues = new String[xdformCount];
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element property = null;
		
		for(int index = 0; index < xdformCount; index++) {
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(XDFORMPROPERTY);
			propCount = propertyNodes.getLength();
			for(int i = 0; i < propCount; i++)
			{
				property = (Element) propertyNodes.item(i);
				// DOM getAttribute returns an empty string, not null, when the attribute is
				// absent.
				dbname =  property.getAttribute("label");
				icn_value[index] = property.getAttribute("alias");
				attrLstValues[index] = dbname;
			}
		} 
		
		return new PPRNLSStringArray(icn_value, attrLstValues);
	}
	
	/*
	 * Parse Document format and update all properties with its
	 * value in PPRNLSStringArray format
	 */
	public static PPRNLSStringArray getSelectAttributes(Document document, String tagname1, String tagname2, String tagname3, String tagname4) {
		Element root = document.getDocumentElement();
		
		String dbname = null;
		
		// Works like getXDFormProperties but with caller-chosen names: tagname1 is the outer
		// element, tagname2 the inner one; the tagname3 value goes into the second array and the
		// tagname4 value into the first, and only the last inner element per outer element is
		// kept.
		NodeList xdforms = root.getElementsByTagName(tagname1);
		int xdformCount = xdforms.getLength();		
		String[] icn_value = new String[xdformCount];
		String[] attrLstValues = new String[xdformCount];
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element option = null;
		
		for(int index = 0; index < xdformCount; index++) {
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(tagname2);
			propCount = propertyNodes.getLength();
			for(int i = 0; i < propCount; i++)
			{
				option = (Element) propertyNodes.item(i);
				dbname =  option.getAttribute(tagname3);
				icn_value[index] = option.getAttribute(tagname4);
				attrLstValues[index] = dbname;
			}
		} 
		
		return new PPRNLSStringArray(icn_value, attrLstValues);
	}
	
	/*
	 * Parse the Document format and update all the hashtable properties 
	 */
	public static Hashtable getAttributePairs(Document document, String tagname1, String tagname2, String tagname3, String tagname4, Hashtable inputHashTable){
		
		Element root = document.getDocumentElement();
		// Adds one entry per tagname2 element found under any tagname1 element, keyed by its
		// tagname3 value with its tagname4 value; the given table is changed in place and
		// returned, and a repeated key keeps the value seen last.
		NodeList xdfProp = root.getElementsByTagName(tagname1);
		Element xdfp = null;
		NodeList nodeProp = null;
		Element prop = null;	
		String dbname = null;
		String dbvalue = null;
		
		int xFormCount = xdfProp.getLength();
		for(int index = 0; index < xFormCount; index++) {
			xdfp = (Element) xdfProp.item(index);
			nodeProp = xdfp.getElementsByTagName(tagname2);
			int numOfxdfProp = nodeProp.getLength();
			for(int i = 0; i < numOfxdfProp; i++)
			{
				prop = (Element) nodeProp.item(i);
				dbname =  prop.getAttribute(tagname3);
				dbvalue =  prop.getAttribute(tagname4);
				inputHashTable.put(dbname, dbvalue);
			}
		}
		return inputHashTable;
	}
	
	/*
	 * Parse Document format and update all urls in 
	 * PPRNLSStringArray format
	 */
	public static PPRNLSStringArray retrieveUrl(Document document, String tagName1, String tagName2, String tagName3, String value, String tagName4) 
	{

		Element root = document.getDocumentElement();
		String dbname = null;
		String requestUrl = null;

		// One slot per tagName1 element: the slot holds the tagName4 value of the last inner
		// element whose tagName3 value equals value; for example matches at the first and third
		// properties leave the third's URL.
		NodeList xdforms = root.getElementsByTagName(tagName1);
		int xdformCount = xdforms.getLength();		
		String[] urls = new String[xdformCount];
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element property = null;
		
		for(int index = 0; index < xdformCount; index++) 
		{
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(tagName2);
			requestUrl = null;
			propCount = propertyNodes.getLength();
			for(int i = 0; i < propCount; i++)
			{
				property = (Element) propertyNodes.item(i);
				dbname =  property.getAttribute(tagName3);
				
				if(dbname.equals(value))
					requestUrl = property.getAttribute(tagName4);
          
				// requestUrl is reset per form, so a form with no match leaves its slot null,
				// and a slot stays null until the first match.
				urls[index] = requestUrl;
			}
		} 

		return new PPRNLSStringArray(urls);
	}		
	
	/*
	 * Parses the give Url and return the attribute 
	 * value for the given attribute key.
	 */
	public static String parseUrl(String requestUrl, String attrKey) 
	{
		String qryString = null;
		int eqIndex;
		// Takes the text after the first '?'; with no '?' indexOf gives -1, so the whole string is
		// used as the query.
		qryString = requestUrl.substring(requestUrl.indexOf('?') + 1);
		StringTokenizer tok = new StringTokenizer(qryString, "&");
		String token = null;
		String key = null;
		String value = null;
		// The do-while calls nextToken before any check, so an empty query throws
		// NoSuchElementException; a token with no '=' makes substring(0, -1) throw. Keys compare
		// case-insensitively and the first match wins: for "a?id=7&Type=x" and key "type" the
		// result is "x"; null when no key matches.
		do
		{
			token = tok.nextToken();
			eqIndex = token.indexOf('=');
			key = token.substring(0, eqIndex);
			if(attrKey.equalsIgnoreCase(key))
			{
				value = token.substring(eqIndex + 1);
				break;
			}
		} while(tok.hasMoreTokens());
		
		return value;
	}
	
	/*
	 * Returns the Attribute Definitions of the IC. 
	 */
	public static PPRAttributesDefinitionIF getAttributeDefinitions(String xmlDoc)
	{
		// Any exception from parsing or reading is printed and turned into a null result.
		try
		{
			Document icInfoDoc = SDMWebServiceUtil.parseXml(xmlDoc);
			return readAttributeDefinition(icInfoDoc.getDocumentElement());
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/*
	 * Get the alias for the given database name.
	 */
	public static String getAliasForGivenDBName(String xml, String dbName)
	{
		String alias = "";
		Document icInfoDoc = SDMWebServiceUtil.parseXml(xml);
		Element root = icInfoDoc.getDocumentElement();
		// Searches every XDFormProperty in the document regardless of form; the alias of the last
		// one whose dbname matches is returned, or an empty string when none does.
		NodeList xfProperty = root.getElementsByTagName(XDFORMPROPERTY);
		
		int xPCount = xfProperty.getLength();		
		Element xfPropElement = null;
		String currentDBName = "";
		for(int index = 0; index < xPCount; index++) {
			xfPropElement = (Element) xfProperty.item(index);
			currentDBName = xfPropElement.getAttribute(DBNAME);
			if(currentDBName.equals(dbName)) {
				alias = xfPropElement.getAttribute("alias");
			}
		}
		return alias;
	}
	
	/*
	 * Returns the Attribute Definitions of the first form of the
	 * Item Selector IC.
	 */
	public static PPRAttributesDefinitionIF getItemSelectorAttrDef(String xmlDoc)
	{
		Document icInfoDoc = SDMWebServiceUtil.parseXml(xmlDoc);
		Element root = icInfoDoc.getDocumentElement();
		NodeList xdforms = root.getElementsByTagName(XDFORM);
		int xdformCount = xdforms.getLength();		
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element property = null;
		SDMPPRAttributesDefinition attrDefList = null;
		
		// The return inside the loop means only the first XDForm is read; a document with no
		// XDForm gives null.
		for(int index = 0; index < xdformCount; index++) {
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(XDFORMPROPERTY);
			propCount = propertyNodes.getLength();
			attrDefList = new SDMPPRAttributesDefinition();
			for(int i = 0; i < propCount; i++)
			{
				property = (Element) propertyNodes.item(i);
				String label = property.getAttribute("label");
				boolean isUnderPointer = property.hasAttribute("isUnderPointer");
				// A property under a pointer gets the pointer name as a prefix, and a unit is
				// appended only when hasUOM is exactly "true" (case-sensitive) and UOM is
				// non-empty: label "Mass", PointerProperty "Part", UOM "kg" becomes
				// "Part->Mass(kg)".
				if (isUnderPointer) {
					String pointerProperty = property.getAttribute("PointerProperty");
					label = pointerProperty + "->" + label;
				}
				// The alias becomes the attribute's key in the PPRNLSString and the built label
				// its display text.
				String attrName =  property.getAttribute("alias");
								
				String displayType = property.getAttribute("displaytype");
				String has_uom = property.getAttribute("hasUOM");
				if(has_uom == null) {
					has_uom = "";
				}
				String unit = property.getAttribute("UOM");
				if(unit == null) {
					unit = "";
				}
				if((has_uom.equals("true")) && (unit != null) && (!unit.equals(""))) {
						label = label + "(" + unit + ")";
					}
				PPRAttributeDefinition attributeDefinition = null;
				// boolean properties get the boolean column type (3), all others string (0)
				if(displayType.equalsIgnoreCase("BOOLEAN")){
					attributeDefinition = new PPRAttributeDefinition(new PPRNLSString(attrName, label), 3);
				}else{
					attributeDefinition = new PPRAttributeDefinition(new PPRNLSString(attrName, label), 0);
				}
				attrDefList.add(attributeDefinition);
			}
			return attrDefList;
		} 
		return null;
		
	}
	
	/*
	 * Receives the root element of the IC document and returns the 
	 * Attribute Definition of its first form
	 */
	public static PPRAttributesDefinitionIF readAttributeDefinition(Element icInfoDoc)
	{
		// Same walk as getItemSelectorAttrDef without the pointer prefix, and every attribute gets
		// type 0 whatever its display type; only the first XDForm is read and null is returned
		// when there is none.
		NodeList xdforms = icInfoDoc.getElementsByTagName(XDFORM);
		int xdformCount = xdforms.getLength();		
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element property = null;
		SDMPPRAttributesDefinition attrDefList = null;
		
		for(int index = 0; index < xdformCount; index++) {
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(XDFORMPROPERTY);
			propCount = propertyNodes.getLength();
			attrDefList = new SDMPPRAttributesDefinition();
			for(int i = 0; i < propCount; i++)
			{
				property = (Element) propertyNodes.item(i);
				String label = property.getAttribute("label");
				String attrName =  property.getAttribute("alias");
				String has_uom = property.getAttribute("hasUOM");
				if(has_uom == null) {
					has_uom = "";
				}
				String unit = property.getAttribute("UOM");
				if(unit == null) {
					unit = "";
				}
				if((has_uom.equals("true")) && (unit != null) && (!unit.equals(""))) {
						label = label + "(" + unit + ")";
					}
				PPRAttributeDefinition attributeDefinition = new PPRAttributeDefinition(
							  new PPRNLSString(attrName, label),
							  0);
				attrDefList.add(attributeDefinition);
			}
			return attrDefList;
		} 
		return null;
	}
	
	/*
	 * Parses the given document format and retrieves all the Attributes-
	 * for Search whose search fields has to be set
	 */
	public static ArrayList getAttributeSrchDefinitions(String xmlDoc)
	{
		Document icInfoDoc = null; 
		try {
			icInfoDoc = SDMWebServiceUtil.parseXml(xmlDoc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Element root = icInfoDoc.getDocumentElement();
		NodeList xdforms = root.getElementsByTagName(XDFORM);
		int xdformCount = xdforms.getLength();		
		Element form = null;
		NodeList propertyNodes = null;
		int propCount = 0;
		Element property = null;
		ArrayList attrSearchList = null;
		String value = null;
		String attrName = null;
		
		// Only the first XDForm is read; its result lists, in document order, the alias of each
		// property whose value attribute is exactly "YES", and null is returned when there is no
		// form.
		for(int index = 0; index < xdformCount; index++) 
		{
			form = (Element) xdforms.item(index);
			propertyNodes = form.getElementsByTagName(XDFORMPROPERTY);
			propCount = propertyNodes.getLength();
			attrSearchList = new ArrayList();
			for(int i = 0; i < propCount; i++)
			{
				property = (Element) propertyNodes.item(i);
				if(property.hasAttribute("value"))
				{
					value =  property.getAttribute("value");
					if(value.equals("YES") ) {
						attrName = property.getAttribute("alias");
						attrSearchList.add(attrName);
					}
				}
			}
			return attrSearchList;
		}
		return null;
	}
	
	/**
	 * Returns the node value of the first child, such as a text node's content, or an empty string
	 * when the node has no children; a first child that is an element yields null.
	 */
	public static String getTagValue(Node node) 
	{
		Node result_node = node.getFirstChild();
		String value = "";

		if(result_node != null) {
			value = result_node.getNodeValue();
		}
		return value;
	}
}
