/*
 * Exposes the AppServerInfo elements of an admin XML tree as rows of a PPR query result. init must
 * run first: it keeps the root element and gathers every descendant AppServerInfo element, in
 * document order, into _vctRows. getAdminAttributeDefinitions builds the server and database
 * columns from that same root. getObjectID encodes a row index into a PortalUID string, and
 * getObjectAttributeValue decodes that string back to the row and reads the requested column from
 * its attributes and its DataBase descendants.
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

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMAdminRowResult implements PPRQueryObjectsIF {

    /**
     * Holds the AppServerInfo elements in document order; it stays null until init assigns it, so
     * getObjectsCount reports 0 before then.
     */
    protected Vector _vctRows = null; 
    protected Element appServerInfoElem;	
    protected CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Read once per instance and used as the first part of every PortalUID this class builds.
     */
    private String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");

    public SDMAdminRowResult() { }

    public void init(Element appInfoElem) { 
        try{
            appServerInfoElem = appInfoElem;  
            NodeList appList = appServerInfoElem.getElementsByTagName("AppServerInfo");
            int appNodeSize = appList.getLength() ;
            // Created only after the tag lookup succeeds, so a null root throws first and leaves
            // _vctRows null.
            _vctRows = new Vector(); 
            for(int i=0;i<appNodeSize;++i){
                Element appNode = (Element)appList.item(i);
                if(appNode != null) {
                    _vctRows.addElement(appNode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _trace.traceException("Error in init: ", e);
        }
    }


    /**
     * Server columns are added once when any AppServerInfo element exists; database columns are
     * added once when any server node has a child node, whitespace text included.
     */
    public PPRAttributesDefinitionIF getAdminAttributeDefinitions() {
        //this will return the number of columns to be displayed
        _trace.traceText("SDMAdminRowResult : Enter getPricingAttributeDefinitions");
        PPRAttributesDefinition attributes = new PPRAttributesDefinition();
        NodeList appNodeList = appServerInfoElem.getElementsByTagName("AppServerInfo");
        int appNodeSize = appNodeList.getLength();
        NodeList dbIndoNode = appServerInfoElem.getElementsByTagName("DataBase");
        boolean dbColumnsAdded = false;
				for(int m=0;m<appNodeSize;++m) {
					Node appServerNode = appNodeList.item(m);
					_trace.traceText(new StringBuffer().append("The childs of App server info elm: ").append(appServerNode.hasChildNodes()).toString());
					if(m == 0) {
						attributes.add(new PPRAttributeDefinition(new PPRNLSString("AppServerName", "Server Name"), 0));
						attributes.add(new PPRAttributeDefinition(new PPRNLSString("AppSessions", "Number of Sessions"), 0));
					}
					if(appServerNode.hasChildNodes() && !dbColumnsAdded) {
						dbColumnsAdded = true;
						attributes.add(new PPRAttributeDefinition(new PPRNLSString("DatabaseName", "Database Name"), 0));
						attributes.add(new PPRAttributeDefinition(new PPRNLSString("DBsessions", "Number of Sessions"), 0));
					}
        }
        _trace.traceText("SDMAdminRowResult : Exit getPricingAttributeDefinitions");
        return attributes;
    }

    public String getObjectID(int vctIndex) {
        String appSessions = null;
	// getElementsByTagName searches only the row's descendants, so appSessions comes from the last
	// AppServerInfo nested inside the row and stays null when none is nested.
	Node rowElem = (Element)_vctRows.get(vctIndex);
	NodeList renvInfoList = ((Element)rowElem).getElementsByTagName("AppServerInfo");
	_trace.traceText(new StringBuffer().append("Inside the getObjectId: ").append(renvInfoList.getLength()).toString());	
	Node renvInfoNode = null;
	for(int i=0;i<renvInfoList.getLength();++i) {
		renvInfoNode = renvInfoList.item(i);
		Node appSessionsNode = renvInfoNode.getAttributes().getNamedItem("sessions");
		appSessions = appSessionsNode.getNodeValue();
		_trace.traceText(new StringBuffer().append("The app node childs:").append(renvInfoNode.hasChildNodes()).toString());
	}
        // The row index serves as both the object id and the vctIndex parameter, which
        // getObjectAttributeValue reads back; index 2 gives vctIndex "2" and later resolves to
        // _vctRows.get(2).
        PortalUID portalUID = PortalUID.getPortalUID(sdmAdapterName, "SDMAdmin", vctIndex+"", "");
        portalUID.addParameter("vctIndex", vctIndex+"");
	portalUID.addParameter("sessions",appSessions);
        _trace.traceText(new StringBuffer().append("PORTAL UID of ADMIN OBJECT is ").append(
        portalUID.toString()).toString());
        return portalUID.toString();
    }
    public Object getObjectAttributeValue(String portalIDStr, String attributeID) {
        String appSessions = null;
	String dbSessions=null;
	Node rowElem = null;
	String dbName = null;
        _trace.traceText("SDMAdminRowResult : Enter getObjectAttributeValue");
        PortalUID portalID = PortalUID.getPortalUID(portalIDStr);
        _trace.traceText(new StringBuffer().append("SDM Admin PortalID is::").append(portalID).toString());
        Hashtable paramsHash = portalID.extractParameters();
        // Without a vctIndex parameter every lookup is skipped and the method returns null.
        String vctIndex = (String)paramsHash.get("vctIndex");

        if (vctIndex != null) {
        int index = Integer.parseInt(vctIndex);
        rowElem = (Element)_vctRows.get(index);
	// Read before any column is matched, so the row must carry a sessions attribute even when a
	// database column is requested; getNamedItem returns null when the attribute is absent.
	appSessions= ((Element)rowElem).getAttributes().getNamedItem("sessions").getNodeValue();

	if(attributeID.equals("AppSessions")) {
        return appSessions;
	}
	else if(attributeID.equals("AppServerName")) {
	// The server name column yields the fixed string "appserver", not a value taken from the
	// element.
	return "appserver";
	}
	NodeList dbInfoList = ((Element)rowElem).getElementsByTagName("DataBase");
	// Each DataBase descendant overwrites the previous values, so the last one wins: with
	// databases A (numSessions 3) and B (numSessions 5), DBsessions gives "5" and DatabaseName
	// gives "B"; with none, both stay null.
	for(int i=0;i<dbInfoList.getLength();++i) {
	Node dbInfoNodeSec = dbInfoList.item(i);
	NamedNodeMap attrbutesMap = ((Element)dbInfoNodeSec).getAttributes();
	dbSessions=attrbutesMap.getNamedItem("numSessions").getNodeValue();
	dbName= attrbutesMap.getNamedItem("name").getNodeValue();
	}

	if(attributeID.equals("DBsessions")) {
        return dbSessions;
	}
	else if(attributeID.equals("DatabaseName")) {
		return dbName;
	}
	}    
	// Reached for attribute ids that match no column and for portal ids without vctIndex.
	return null;        
    }
    public int getObjectsCount() {
	// Covers init never having run, or init failing before it created the vector.
	if(_vctRows == null){
	return 0;}
	return _vctRows.size();
    }
}
