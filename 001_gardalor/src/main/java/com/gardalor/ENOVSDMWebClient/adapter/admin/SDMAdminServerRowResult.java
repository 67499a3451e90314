/*
 * Exposes app server entries from an XML element as rows of a query result. init collects every
 * AppServerInfo descendant element into _vctRows, and getObjectsCount reports how many there are.
 * getObjectID encodes a row's vector index and its sessions attribute into a portal UID string,
 * and getObjectAttributeValue decodes such a UID back to its row to answer for the two columns
 * that getAdminAttributeDefinitions declares. init must run before the two row-reading methods,
 * because they index _vctRows, which is null until then; getObjectsCount alone returns 0 in that
 * state.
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

public class SDMAdminServerRowResult implements PPRQueryObjectsIF {
	
	/**
	 * Holds the AppServerInfo elements in document order; a row's position here is the index
	 * carried in its portal UID as vctIndex.
	 */
	protected Vector _vctRows = null;
	protected Element appServerInfoElem;
	protected CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	private String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
	
	public void init(Element appServerInfoElem) {

        try {
        	
        	this.appServerInfoElem= appServerInfoElem;
        	
        	// getElementsByTagName searches all descendants, not only direct children, so nested
        	// AppServerInfo elements also become rows.
        	NodeList appNodeList=appServerInfoElem.getElementsByTagName("AppServerInfo");
        	int tot_app_server = appNodeList.getLength();
        	
        	_vctRows = new Vector();
        
            for (int index = 0; index < tot_app_server; index++) {
            	Element eElement = (Element)appNodeList.item(index);
                if (eElement != null) {
                	_vctRows.addElement(eElement);
                }
            }
        } catch (Exception exc) {
        	exc.printStackTrace();
        	_trace.traceException("Error in init: ", exc);
        }
    }
	
	/**
	 * Declares two columns, AppServerName and AppSessions, whose ids are the attribute ids
	 * getObjectAttributeValue matches; a new definition set is built on every call.
	 */
	public PPRAttributesDefinitionIF getAdminAttributeDefinitions() {
		_trace.traceText("SDMAdminRowResult : Enter getPricingAttributeDefinitions");
		PPRAttributesDefinition pprattrdef = new PPRAttributesDefinition();

		PPRNLSString attrName = new PPRNLSString("AppServerName", "Server Name");
		PPRAttributeDefinition pprattrdef1 = new PPRAttributeDefinition(
				attrName, 0);
		pprattrdef.add(pprattrdef1);
		
		PPRNLSString attrName1 = new PPRNLSString("AppSessions", "Number of Sessions");
		PPRAttributeDefinition pprattrdef2 =  new PPRAttributeDefinition(
				attrName1, 0);
		pprattrdef.add(pprattrdef2);
		_trace.traceText("SDMAdminRowResult : Exit getPricingAttributeDefinitions");
		return pprattrdef;
	}
	
	public String getObjectID(int i) {
		
		PortalUID uid = null;
		
		Element rowElem = (Element) _vctRows.get(i);
		
		NodeList appNodeChildList=rowElem.getChildNodes();
		_trace.traceText("Inside the getObjectId: "+appNodeChildList.getLength()+"AppServerNode: "+rowElem);
		
		Node appSession = rowElem.getAttributes().getNamedItem("sessions");
		String appSessions = appSession.getNodeValue();
		_trace.traceText("The app node childs:"+rowElem.hasChildNodes());
		
		// The row index i is written both as the third UID argument and as vctIndex, so for i = 2
		// both hold the string "2".
		uid = PortalUID.getPortalUID(sdmAdapterName, "SDMAdmin", i+"", "");
		uid.addParameter("vctIndex", i+"");
		uid.addParameter("sessions", appSessions);					
		_trace.traceText("PORTAL UID of ADMIN OBJECT is "+uid.toString());
		return uid.toString();
	}
	
	@Override
	public Object getObjectAttributeValue(String psPortalId, String psAttributeId)
	{

		Element rowElem= null;
		PortalUID pidRow = null;
		NamedNodeMap vecMap = null;
		_trace.traceText("SDMAdminRowResult : Enter getObjectAttributeValue");
		pidRow = PortalUID.getPortalUID(psPortalId);
		_trace.traceText("SDM Admin PortalID is::"+pidRow);
		_trace.traceText("SDM Admin attributeID is::"+psAttributeId);

		// vctIndex is the row position written by getObjectID; a UID without it yields null for
		// every attribute.
		String vctIndex = (String) pidRow.extractParameters().get("vctIndex");
		
		_trace.traceText("The vctIndex: in getObjectAttributeValue "+vctIndex);
		
		if(vctIndex != null){
			
			// The index is used as stored, so it refers to the row list built by the latest init
			// call.
			int index = Integer.parseInt(vctIndex);
			rowElem = (Element) _vctRows.get(index);
			vecMap = rowElem.getAttributes();
			_trace.traceText("Inside the rowElem: "+rowElem);
			Node appSession = vecMap.getNamedItem("sessions");
			String appSessions = appSession.getNodeValue();
			
				// Attribute ids are matched case-sensitively; AppServerName yields the fixed text
				// appserver for every row, and any other id yields null.
				if (psAttributeId.equals("AppSessions")) {
					return appSessions;
				}
				else if(psAttributeId.equals("AppServerName")) {
					return "appserver";
				}
				return null;
		}

		return null;
	}
	
	@Override
	public int getObjectsCount() {
		// Returns 0 before init has run, when no rows exist yet.
		if(_vctRows == null)
			return 0;
		return _vctRows.size();
	}
}
