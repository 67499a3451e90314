/*
 * Makes a web-service XML response usable as PPRQueryObjectsIF rows. The constructor collects
 * every Row element found under the elements named by the action. getObjectID turns a row's list
 * position into a portal UID carrying that position as its "Row" parameter.
 * getObjectAttributeValue reads that parameter back to find the same row, then returns the text of
 * its first Col whose alias matches. The position is the only link, so a UID only fits the
 * instance that created it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditCompanyRowResult implements PPRQueryObjectsIF {

	private Document _document = null;
	private Vector _rows = null;
	private String _action = null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public EditCompanyRowResult(Document document, String action) {

		// An exception during parsing is traced and not thrown; the rows collected before it stay
		// in the list.
		try {
			// Collects every <Row> element found under the elements named
			// by action
			NodeList listNodes = document.getDocumentElement()
					.getElementsByTagName(action);
			int sizeList = listNodes.getLength();
			_rows = new Vector();
			for (int i = 0; i < sizeList; i++) {
				Element node = (Element) listNodes.item(i);
				NodeList nodeList = node.getElementsByTagName("Row");
				int length = nodeList.getLength();
				_trace.traceText("length of attribute Row" + length);
				for (int j = 0; j < length; j++) {
					Element specTable = (Element) nodeList.item(j);
					if (specTable != null) {
						_rows.addElement(specTable);
					}
				}
			}

		} catch (Exception exec) {
			_trace.traceException("Notes: EditCompanyRowResult Constructore",
					exec);
		}
	}

	public String getObjectID(int i) {
		Element elem = (Element) _rows.get(i);
		String objectDataid = elem.getAttribute("obj_id");
		// The key is the row index, an underscore and obj_id; row 2 with obj_id "X" gives "2_X".
		// The index prefix keeps keys apart when rows share an obj_id.
		PortalUID Uid = PortalUID.getPortalUID(SDMPropertyManager
				.getString("SDMAdapter"), "EditCompany", i + "_"
				+ objectDataid, "");
		Uid.addParameter("Row", "" + i);
		Uid.addParameter("RowObjectId", objectDataid);
		_trace.traceText("EditCompanyRowResult:PORTAL UID of SDM OBJECT is "
				+ Uid.toString());
		return Uid.toString();
	}

	public Object getObjectAttributeValue(String uid, String alias) {
		PortalUID pUID = PortalUID.getPortalUID(uid);
		String indexStr = (String) (pUID.extractParameters().get("Row"));

		// A UID without a Row parameter gives null. A Row value that is not a number makes
		// parseInt throw.
		if (indexStr != null) {
			int index = Integer.parseInt(indexStr);
			NodeList nodes = ((Element) _rows.get(index))
					.getElementsByTagName("Col");
			int nodesLength = nodes.getLength();
			for (int i = 0; i < nodesLength; i++) {
				Element child = (Element) nodes.item(i);
				String dbname = child.getAttribute("alias");
				if (dbname != null) {
					// The alias match ignores case. A matching Col with no child node is skipped
					// and the search goes on; if no Col yields a value, null is returned.
					if (dbname.equalsIgnoreCase(alias)) {
						Node valueNode = child.getFirstChild();
						String valueStr = "";
						if (valueNode != null) {
							valueStr = valueNode.getNodeValue();
							_trace.traceText("getObjectAttributeValue:" + valueStr);
							return valueStr;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The number of Row elements collected, which is also the range of indexes that getObjectID
	 * accepts.
	 */
	public int getObjectsCount() {
		return _rows.size();
	}

}
