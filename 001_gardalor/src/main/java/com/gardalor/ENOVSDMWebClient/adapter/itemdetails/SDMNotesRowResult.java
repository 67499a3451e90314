/*
 * Wraps a parsed notes response as a list of "Note" row elements and serves them through
 * PPRQueryObjectsIF. getObjectID encodes a row's position and objectid into a PortalUID string.
 * getObjectAttributeValue decodes the "Row" parameter from such a string and reads the requested
 * attribute from that element, so row positions must stay the same between the two calls.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMNotesRowResult implements PPRQueryObjectsIF {

	private Document _document = null;
    /**
     * Note elements kept by the constructor; positions in this list are the row indexes used in
     * portal ids.
     */
    private ArrayList _rows = null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public SDMNotesRowResult(Document doc) {

        _document = doc;

        try {

    		Element documentElement = _document.getDocumentElement();
            NodeList nlFields = documentElement.getElementsByTagName("Note");
            int size = nlFields.getLength();

            _rows = new ArrayList();

            for(int i = 0; i < size; i++) {

                Element row = (Element) nlFields.item(i);
				// A note is dropped only when its Id is "-1" and its CreationTime is empty. If
				// either test fails, the note is kept.
				if ((!row.getAttribute("Id").equals("-1")) || (!row.getAttribute("CreationTime").equals(""))){
					_rows.add(row);
				}
            }

        } catch (Exception e) {
           // A failure is only traced. If it happens before the list is created, _rows stays null
           // and the other methods would fail on it.
           _trace.traceException("Notes: SDMNotesRowResult Constructore",e);
        }
    }

    /**
     * This method is to set the portal id for the objects.
     * Also to retain the parameters which will be used to retrieve the
     * corresponding objects from the SDM Webservice.
     *
     * @param index
     *            int
     * @return String
     */
    public String getObjectID(int index) {


        Element row = (Element) _rows.get(index);
        String objectId = row.getAttribute("objectid");

        String adapter = SDMPropertyManager.getString("SDMAdapter");
        _trace.traceText("SDMNotesRowResult: getObjectID is called: ");
        _trace.traceText("SDMNotesRowResult: getObjectID iIndex : "+index);
        _trace.traceText("SDMNotesRowResult: getObjectID objectId : "+objectId);
        _trace.traceText("SDMNotesRowResult: getObjectID adapter : "+adapter);

        // The key joins index and objectid, for example row 2 with objectid "A1" gives "2_A1" of
        // type NOTES. The "Row" parameter added next is what getObjectAttributeValue reads back.
        PortalUID pUID = PortalUID.getPortalUID(adapter,"", index+"_"+objectId, "NOTES");
        pUID.addParameter("Row",""+index);
        pUID.addParameter("RowObjectId",objectId);

        _trace.traceText("SDMNotesRowResult : getObjectID : PORTAL UID of SDM OBJECT is "
                        + pUID.toString());

        return pUID.toString();
    }

    /**
     * This method is used to get the attributes from SDM classes.
     *
     * @param sObjectID
     *            String
     * @param sAttrName
     *            String
     * @return Object
     */
    public Object getObjectAttributeValue(String sObjectID, String sAttrName) {
		_trace.traceText("Notes:getObjectAttributeValue-ObjectID is::" +  sObjectID);

        PortalUID processingPortalUID = PortalUID.getPortalUID(sObjectID);
		_trace.traceText("Notes:myPortalID is::" +  processingPortalUID);

		// With no "Row" parameter in the id the method returns null. The index must lie within the
		// current row list.
		String rowIndex = (String) processingPortalUID.extractParameters().get("Row");

		_trace.traceText("SDMNotesRowResult:getObjectAttributeValue is::" +  rowIndex);

		if(rowIndex !=null) {
			int iIndex = Integer.parseInt(rowIndex);

			Element row = (Element) _rows.get(iIndex);

			// Reads the attribute named sAttrName from that row. Per DOM, a missing attribute
			// yields an empty string.
			String attrName = row.getAttribute(sAttrName);
			if (attrName ==null) {
				return "";
			}
			return attrName;
		}
		return null;
    }


    /**
     * This method is used to return Total No of Objects
     *
     * @return int
     */
    public int getObjectsCount() {
        // Counts only the notes kept by the constructor's filter.
        return _rows.size();
    }

}
