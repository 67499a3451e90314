package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents the list of rows of a bulk update edit document.
 * 
 * Constructor
 * 	   Parses the response document and stores off the items in an array.
 * 
 * getObjectID 
 * 
 * 		Builds a portal ID for a row from the row number and the row's object id.
 * 
 * getObjectsCount
 * 
 * 		Returns the number of rows.
 * 
 * getObjectAttributeValue
 * 
 * 		Given a PortalID and an attribute to return  the attribute value is extracted from the XML.
 */

public class SDMBulkUpdateRowResult implements PPRQueryObjectsIF {

	/**
	 * Rows are the XDItem elements of the first EditHeader, indexed from 0 in document order.
	 */
	private Document _document = null;
	private ArrayList _rows = null;

	public static CATIMonitor _trace = CATMonitorManager.get( "SDMLog" );

	/**
	 * Collects the XDItem elements of the first EditHeader of the response
	 * document as the rows.
	 */
	public SDMBulkUpdateRowResult(Document document) {
		_trace.traceText("SDMBulkUpdateRowResult Constructore");
		_document = document;		

		try {
			NodeList itemResultComponents =
				_document.getDocumentElement().getElementsByTagName("EditHeader");

			itemResultComponents.getLength();
			
			_rows = new ArrayList();

			// With no EditHeader, item(0) is null and the exception is only traced. _rows then
			// stays empty, giving a count of 0.
			Element resultElement = (Element) itemResultComponents.item(0);
			NodeList xDItems = resultElement.getElementsByTagName("XDItem");
			for(int index = 0; index < xDItems.getLength(); index++) {
				Element item = (Element)xDItems.item(index);
				_rows.add(item);
			}
			_trace.traceText("SDMBulkUpdateRowResult _rows.size"+_rows.size());
		} catch(Exception localException) {
			_trace.traceException("Notes: SDMBulkUpdateRowResult Constructore", localException);
		}
	}

	//
	//Declaration(s) for interface : PPRQueryObjectsIF
	//

	/**
	 * Returns the portal ID of a row. Its ID is "row_objectId" and it carries the
	 * parameters Row and RowObjectId.
	 * 
	 * @param rowNumber
	 * @return String
	 */
	public String getObjectID(int rowNumber) {
		Element currentRow = (Element)_rows.get(rowNumber);

	    String strObjectId =currentRow.getAttribute("obj_id") ;
	    
	    _trace.traceText("SDMBulkUpdateRowResult:getObjectID objectId is " + strObjectId);
	    

	    // The Row parameter added below is what getObjectAttributeValue reads back to find this
	    // row.
	    PortalUID newPortalID=PortalUID.getPortalUID(SDMPropertyManager.getString("SDMAdapter"),
			    "",
			    rowNumber+"_"+strObjectId,
			    "BulkUpdate");
	    newPortalID.addParameter("Row",rowNumber+"");
	    newPortalID.addParameter("RowObjectId",strObjectId);
	    _trace.traceText("SDMBulkUpdateRowResult:PORTAL UID of SDM OBJECT is " + newPortalID.toString());
 
	    return newPortalID.toString();
	}

	/**
	 * Returns the value of the XDProperty of the row given by the Row parameter of the
	 * portal ID whose alias matches the attribute id (ignoring case), or null.
	 * 
	 * @param iResultsPortalId
	 * @param iAttributeID
	 * @return Object
	 */
	public Object getObjectAttributeValue(String iResultsPortalId,
			String iAttributeID) {
	    _trace.traceText("SDMBulkUpdateRowResult:getObjectAttributeValue-ObjectID is::" + iResultsPortalId+" iAttributeID:"+iAttributeID);
	    PortalUID pPortalID=PortalUID.getPortalUID(iResultsPortalId);
	    _trace.traceText("SDMBulkUpdateRowResult:myPortalID is::" + pPortalID);

	    String strRowNumber = (String)pPortalID.extractParameters().get("Row");
	    // With no Row parameter null is returned. A row outside the list throws instead.
	    if(strRowNumber != null) {
	    	int row = Integer.parseInt(strRowNumber);
	    	Element rowNode = (Element)_rows.get(row);
	    	// getElementsByTagName also finds nested XDProperty elements, and the first match in
	    	// document order wins.
	    	NodeList xdProps = rowNode.getElementsByTagName("XDProperty");
	    
			int length = xdProps.getLength();

			for(int num = 0; num < length; num++) {
				Element propertyNode = (Element)xdProps.item(num);
				String attrValue = propertyNode.getAttribute("alias");
			    _trace.traceText("SDMBulkUpdateRowResult:getObjectAttributeValue-attrValue is::" + attrValue);
				if(attrValue != null && 
					attrValue.equalsIgnoreCase(iAttributeID)) {
					attrValue = propertyNode.getAttribute("value");
				    _trace.traceText("SDMBulkUpdateRowResult:getObjectAttributeValue-attrValue is::" + attrValue);
					return attrValue;
				}
			}
		}
		return null;
	}
	
	public int getObjectsCount(){
		return _rows.size();
	}

}
