package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0wrapper.ENOVSimpleDataObject;

import java.io.BufferedInputStream;
import java.io.StringBufferInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMDataObjectResults {
	private String _SDMXmlRows = null;
	ENOVIDataObject[] _resultObjects = null;

	public SDMDataObjectResults(String dataobjects) {
		_SDMXmlRows = dataobjects;
		// Any parse or structure failure is printed and swallowed, leaving _resultObjects null or
		// partly filled.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// StringBufferInputStream keeps only the low byte of each char, so non-Latin-1 text in
			// the rows is altered before parsing.
			StringBufferInputStream sis = new StringBufferInputStream(_SDMXmlRows);
			BufferedInputStream bis = new BufferedInputStream(sis);

			Document doc = docBuilder.parse(bis);
			Element documentRoot = doc.getDocumentElement();
			NodeList xdItemSetsList = documentRoot.getElementsByTagName("XDItemSet");
			int xdItemSetCount = xdItemSetsList.getLength();
			for (int i = 0; i < xdItemSetCount; i++) {
				Element xdElement = (Element) xdItemSetsList.item(i);
				NodeList rows = xdElement.getElementsByTagName("Row");
				int rowCount = rows.getLength();
				// The array is replaced for each XDItemSet, so only the rows of the last set
				// survive; getElementsByTagName also finds Row elements in nested sets.
				_resultObjects = new ENOVIDataObject[rowCount];
				for (int j = 0; j < rowCount; j++) {
					Element row = (Element) rows.item(j);
					String objID = row.getAttribute("obj_id");
					ENOVIDataObject dobj = parseRow(row);
					_resultObjects[j] = dobj;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ENOVIDataObject parseRow(Element row) {
		// getElementsByTagName is recursive, so Col elements nested deeper under the row are
		// included too.
		NodeList cols = row.getElementsByTagName("Col");
		int colCount = cols.getLength();
		SimpleXmlNode root = new SimpleXmlNode("i2Object1");
		for (int i = 0; i < colCount; i++) {
			Element colEle = (Element) cols.item(i);
			String colName = colEle.getAttribute("dbname");
			// An empty Col has no first child and throws NullPointerException here, which aborts
			// the whole parse in the constructor.
			Node colvalue = colEle.getFirstChild();
			root.setAttrValue(colName, colvalue.getNodeValue());
		}
		return new ENOVSimpleDataObject(root, null);
	}

	public ENOVIDataObject[] getSDMDataObjects() {
		return _resultObjects;
	}
}
