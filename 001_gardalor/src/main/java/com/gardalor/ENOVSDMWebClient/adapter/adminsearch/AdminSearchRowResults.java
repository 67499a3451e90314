/*
 * Parses an XML search result once, in the constructor, keeping the attributes of the first XDForm
 * element and every Row element found under any XDItemSet, in document order. getObjectID turns a
 * row index into a portal UID string that carries the row number and the form attributes.
 * getObjectAttributeValue reads the Row parameter back out of such a string and looks up a Col by
 * alias. Both work on the row list the constructor built, so an ID resolves only against the same
 * instance. A parse failure is only traced, and getObjectsCount then reports 0 if no row list was
 * created.
 */
package com.gardalor.ENOVSDMWebClient.adapter.adminsearch;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdminSearchRowResults implements PPRQueryObjectsIF {
	private Document _document = null;
	/**
	 * Row elements in document order; the index in this vector is the row number written into each
	 * object ID.
	 */
	private Vector _rows = null; 
	private String _action = null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	private String _classDbName = "";
	private String _formlabel = "";
	private String _owingclassname = "";
	private String _originalclasslabel = "";

	public AdminSearchRowResults (String xml) {
		try {
			_document = SDMWebServiceUtil.parseXml (xml);
			Element root = _document.getDocumentElement ();
				// Only the first XDForm is read, and its four attributes are copied into every
				// object ID.
				Element en = (Element) root.getElementsByTagName ("XDForm").item (0);
				_classDbName = en.getAttribute("classdbname");
				_formlabel = en.getAttribute("formlabel");
				_owingclassname = en.getAttribute("owingclassname");
				_originalclasslabel = en.getAttribute("originalclasslabel");

				NodeList list = root.getElementsByTagName ("XDItemSet");
				int length = list.getLength ();
				_rows = new Vector ();
				// Rows from all item sets go into one flat list, so numbering runs on across sets:
				// sets of 2 and 3 rows give indices 0 to 4.
				for (int i = 0; i < length; ++i) {
					Element e = (Element) list.item (i);
					NodeList rows = e.getElementsByTagName ("Row");
					for (int j = 0, n = rows.getLength (); j < n; ++ j) {
						Element objectElt = (Element) rows.item (j);
						if (objectElt != null) { 
							_rows.addElement (objectElt);
						}
					}
				}
		} catch (Exception e) {
			_trace.traceException("Notes: AdminSearchRowResults Constructore", e);

		}
	}

	public String getObjectID (int row) {
		Element objectRow = (Element) _rows.get (row);
		String ObjectId = objectRow.getAttribute ("obj_id");

		String adapter = SDMPropertyManager.getString("SDMAdapter");
		// The third argument is the row, an underscore and the obj_id, so row 3 with obj_id A7
		// gives 3_A7.
		PortalUID objectUID = PortalUID.getPortalUID (adapter, "NickName",
				+ row + "_" + ObjectId, "EXPLORE_CLASS");

		objectUID.addParameter("Row", row + "");
		objectUID.addParameter("RowObjectId", ObjectId);
		objectUID.addParameter("classdbname", _classDbName);
		objectUID.addParameter("formlabel", _formlabel);
		objectUID.addParameter("owingclassname", _owingclassname);
		objectUID.addParameter("originalclasslabel", _originalclasslabel);
		return objectUID.toString();
	}

	public Object getObjectAttributeValue (String objectID, String attName) {
		String objuid = objectID;
		PortalUID oldObjectUID = PortalUID.getPortalUID(objuid);
		// Row is the parameter getObjectID wrote; an ID without it makes this method return null.
		String rowstr = (String) oldObjectUID.extractParameters().get("Row");
		Element e = null;
		String attribValue = null;

		if (rowstr != null) {
			int row = Integer.parseInt (rowstr);
			Element objectRow = (Element) _rows.get (row);
			NodeList col = objectRow.getElementsByTagName ("Col");
			int length = col.getLength ();
			for (int j = 0; j < length; j++) {
				e = (Element) col.item (j);

				String attrName = e.getAttribute ("alias");
				Node attribNode;

				// Aliases match ignoring case, and the first matching column that has content
				// wins.
				if (attrName != null && attrName.equalsIgnoreCase (attName)) {
					attribValue = "";
					attribNode = e.getFirstChild ();
					// an empty column is skipped and the search goes on
					if (attribNode != null) {
						// Only the first child's value is returned, so mixed content yields just
						// its first node.
						attribValue = attribNode.getNodeValue ();
						return attribValue;
					}
				}
			}
		}
		return null;
	}

	public int getObjectsCount () {
		if (_rows != null){
			return _rows.size();
		}
		else {
			return 0;
		}
	}    

	

}
