/*
 * Parses an XML string into one data object per Row element. Rows are collected from every
 * XDItemSet, and each Row's Col elements become attributes keyed by their dbname. The constructor
 * does all the parsing, and getSDMDataObjects only returns the result. Any failure is printed and
 * stops parsing, leaving the array as built so far.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0wrapper.ENOVSimpleDataObject;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SDMDataObjectResults {
	private String _SDMXmlRows = null;
	/**
	 * Null until the first XDItemSet is read, and stays null if the document has none.
	 */
	ENOVIDataObject[] _resultObjects = null;

	public SDMDataObjectResults(String dataobjects) {
		_SDMXmlRows = dataobjects;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(_SDMXmlRows)));
			Element documentRoot = doc.getDocumentElement();
			NodeList xdItemSetsList = documentRoot.getElementsByTagName("XDItemSet");
			int xdItemSetCount = xdItemSetsList.getLength();
			for (int i = 0; i < xdItemSetCount; i++) {
				Element xdElement = (Element) xdItemSetsList.item(i);
				NodeList rows = xdElement.getElementsByTagName("Row");
				int rowCount = rows.getLength();
				// Each XDItemSet's rows are appended after those of the sets before it;
				// getElementsByTagName also finds Row elements in nested sets.
				int start = (_resultObjects == null) ? 0 : _resultObjects.length;
				// For example, sets with 2 and then 3 rows first allocate a 2-slot array, then
				// copy it to 5 slots and fill indexes 2 to 4.
				_resultObjects = (_resultObjects == null) ? new ENOVIDataObject[rowCount] : Arrays.copyOf(_resultObjects, start + rowCount);
				for (int j = 0; j < rowCount; j++) {
					Element row = (Element) rows.item(j);
					String objID = row.getAttribute("obj_id");
					ENOVIDataObject dobj = parseRow(row);
					_resultObjects[start + j] = dobj;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ENOVIDataObject parseRow(Element row) {
		NodeList cols = row.getElementsByTagName("Col");
		int colCount = cols.getLength();
		SimpleXmlNode root = new SimpleXmlNode("i2Object1");
		for (int i = 0; i < colCount; i++) {
			Element colEle = (Element) cols.item(i);
			String colName = colEle.getAttribute("dbname");
			// An empty Col has no first child and gives an empty value.
			Node colvalue = colEle.getFirstChild();
			// Only the first child's value is taken, so text split across several child nodes
			// keeps just its first part.
			root.setAttrValue(colName, (colvalue == null) ? "" : colvalue.getNodeValue());
		}
		return new ENOVSimpleDataObject(root, null);
	}

	/**
	 * Returns the same array the constructor filled, or null when no set was parsed.
	 */
	public ENOVIDataObject[] getSDMDataObjects() {
		return _resultObjects;
	}
}
