/*
 * Exposes DataBase elements from an XML element as rows through PPRQueryObjectsIF. init collects
 * them into _vctRows in document order, and getObjectsCount reports how many there are.
 * getObjectID encodes a row's index in the vctIndex parameter of a PortalUID.
 * getObjectAttributeValue parses that index back to find the element and reads its name or
 * numSessions attribute. getAdminAttributeDefinitions declares the two attribute IDs that the
 * value lookup answers to. init must run first: until then _vctRows is null and getObjectsCount
 * returns 0.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMAdminDatabaseRowResult implements PPRQueryObjectsIF {

	protected CATIMonitor _trace;
	/**
	 * Holds the collected DataBase elements; the row index used in object IDs is the position in
	 * this vector.
	 */
	protected Vector _vctRows;
	protected Element appServerInfoElem;
	private String sdmAdapterName;

	public SDMAdminDatabaseRowResult() {
		_trace = CATMonitorManager.get("SDMLog");
		_vctRows = null;
		sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
		
	}

	/**
	 * getElementsByTagName matches descendants at any depth, not only direct children. Each call
	 * replaces the rows from any earlier call. If an exception is thrown, it is only logged, and
	 * the vector keeps whatever was added before the failure.
	 */
	public void init(Element appServerInfoElem) {
		try {
			this.appServerInfoElem = appServerInfoElem;
			NodeList nodeList = appServerInfoElem
					.getElementsByTagName("DataBase");
			int nodeCount = nodeList.getLength();
			_vctRows = new Vector();
			for (int i = 0; i < nodeCount; i++) {
				Element rowElem = (Element) nodeList.item(i);
				if (rowElem != null) {
					_vctRows.addElement(rowElem);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			_trace.traceException("Error in init: ", e);
		}
	}

	public PPRAttributesDefinitionIF getAdminAttributeDefinitions() {
		_trace.traceText("SDMAdminRowResult : Enter getPricingAttributeDefinitions");

		PPRAttributesDefinition attrDef = new PPRAttributesDefinition();

		NodeList applicationServers = appServerInfoElem.getElementsByTagName("AppServerInfo");
		int numAppServers = applicationServers.getLength();
		
		
		NodeList nodeList = appServerInfoElem.getElementsByTagName("DataBase");
		_trace.traceText("The length of Database Node: "+nodeList.getLength());
			// These IDs must match the strings compared in getObjectAttributeValue, or that method
			// returns null for the column.
			attrDef.add(new PPRAttributeDefinition(new PPRNLSString("DatabaseName", "Database Name"), 0));
			attrDef.add(new PPRAttributeDefinition(new PPRNLSString("DBsessions", "Number of Sessions"), 0));
		_trace.traceText("SDMAdminRowResult : Exit getPricingAttributeDefinitions");
		return attrDef;
	}

	/**
	 * nIndex must lie between 0 and getObjectsCount()-1, or Vector.get throws. For example, index
	 * 2 yields a UID whose vctIndex parameter is "2".
	 */
	public String getObjectID(int nIndex) {

		String appServer = null;
		String version = null;
		String database = null;
		Node rowElem = (Node)_vctRows.get(nIndex);
		NodeList nodeList = rowElem.getChildNodes();
		_trace.traceText("Inside the getObjectId: "+nodeList.getLength()+"AppServerNode: "+rowElem);
		NamedNodeMap map = rowElem.getAttributes();
		_trace.traceText("The app node childs:"+rowElem.hasChildNodes());

		PortalUID pUID = PortalUID.getPortalUID(sdmAdapterName,
				"SDMAdmin", nIndex+"", "");
		pUID.addParameter("vctIndex", nIndex+"");
		_trace.traceText("PORTAL UID of ADMIN OBJECT is "+pUID.toString());
		return pUID.toString();
	}

	public Object getObjectAttributeValue(String objectID, String attributeID) {
		String appServerName = null;
		String version = null;

		_trace.traceText("SDMAdminRowResult : Enter getObjectAttributeValue");
		PortalUID pUID = PortalUID.getPortalUID(objectID);
		_trace.traceText("SDM Admin PortalID is::"+pUID);
		_trace.traceText("SDM Admin attributeID is::"+attributeID);

		// The index comes back from the UID parameter, so "2" selects the third collected DataBase
		// element.
		String strIndex = (String) pUID.extractParameters().get("vctIndex");
		_trace.traceText("The vctIndex: in getObjectAttributeValue "+strIndex);
		if (strIndex != null) {
			int appServerIndex = Integer.parseInt(strIndex);
			Element rowElem = (Element) _vctRows.get(appServerIndex);
			NamedNodeMap map = rowElem.getAttributes();
			_trace.traceText("Inside the rowElem: "+rowElem);

			_trace.traceText("Inside the else: "+rowElem.getElementsByTagName("Database").getLength());
			// Both attributes are read before attributeID is checked, so the element needs both
			// numSessions and name even when only one is asked for.
			String dataBaseSessions = map.getNamedItem("numSessions").getNodeValue();
			String dataBaseName = map.getNamedItem("name").getNodeValue();
			if(attributeID.equals("DBsessions"))
			{
				return dataBaseSessions;
			}
			else
				if(attributeID.equals("DatabaseName"))
				{
					return dataBaseName;
				}


		}

		// This null is returned when the UID has no vctIndex parameter or when attributeID is
		// neither known column.
		return null;

	}

	/**
	 * A null vector means init has not run yet, and that case reports zero rows.
	 */
	public int getObjectsCount() {
		if (_vctRows == null) {
			return 0;
		} else {
			return _vctRows.size();
		}
	}

}
