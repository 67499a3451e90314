/*
 * Presents the Row elements of an XML reply as a PPRQueryObjectsIF collection. The constructor
 * gathers every Row under each element named iNodeName into _rows, in document order. getObjectID
 * encodes a row index and its obj_id into a portal UID string. getObjectAttributeValue and
 * getDbnameAttributeValue decode the Row parameter from that string to find the row again, then
 * return the text of the first Col whose alias or dbname matches. IDs therefore point at positions
 * in _rows and only make sense for the same instance.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMAttachRowResult implements PPRQueryObjectsIF {

  private Document _document = null;
  /**
   * Row elements in collection order; the list index is the object index used in IDs.
   */
  private Vector  _rows = null;
  private String  _action = null;
  public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
 
  public SDMAttachRowResult(Document document, String iNodeName) {
    try {    
      NodeList nl = document.getDocumentElement().getElementsByTagName(iNodeName);
      int nbChild = nl.getLength();
      // Rows from several matching parent elements are joined into one list, so indexes run across
      // all of them.
      _rows = new Vector();
      for (int j=0; j<nbChild; j++) {
        Element ele = (Element) nl.item(j);
        NodeList rws = ele.getElementsByTagName("Row");
        int csize = rws.getLength();
        _trace.traceText("length of attribute Row"+csize);
        // Row elements are searched at any depth below the matched element.
        for (int i=0; i<csize; i++) {
            Element row_elm = (Element) rws.item(i);
            if (row_elm != null) _rows.addElement(row_elm); 
        }
      }
    } catch(Exception e) {
        // Errors are traced, and any rows collected before the failure are kept.
        _trace.traceException("Notes: SDMAttachRowResult Constructore", e);
    }
  }

 	/***************************************************************************************
  /* Return the ID of an Object stored at the specified index.
  /* i.e. The Node Id or a portal Uid for the object.
  /***************************************************************************************/
  public String getObjectID(int iIndex) {
    // iIndex must be between zero and getObjectsCount() minus one.
    Element row_elm = (Element) _rows.get(iIndex);
    _trace.traceText("SDMAttachRowResult:: getObjectID row_elm "+row_elm);
    String obj_id = row_elm.getAttribute("obj_id");
    // The nickname joins the index and obj_id, so index 2 with obj_id "X" gives "2_X".
    PortalUID puid = PortalUID.getPortalUID(SDMPropertyManager.getString("SDMAdapter"),"NickName",iIndex + "_"+obj_id,"");
    // The Row parameter is what the attribute lookups read back to find this row.
    puid.addParameter("Row",""+iIndex);
    puid.addParameter("RowObjectId",obj_id);
     _trace.traceText("SDMAttachRowResult:PORTAL UID of SDM OBJECT is "+puid.toString());
    return puid.toString();
  }

  /***************************************************************************************
  /* Returns the attribute value of an object.
  /***************************************************************************************/
  public Object getObjectAttributeValue(String iObjectID, String iAttributeID) {
    
    _trace.traceText("SDMAttachRowResult:: getObjectAttributeValue iObjectID=:"+iObjectID + "  -------iAttributeID:"+iAttributeID);
    PortalUID puid = PortalUID.getPortalUID(iObjectID);
    Hashtable portHash = null;
    
    String value = "";
    portHash = puid.extractParameters();

    // An ID without a Row parameter returns null.
    String row_number = (String) portHash.get("Row");
    if(row_number != null){
      int row_no = Integer.parseInt(row_number);
      Element row_elm = (Element) _rows.get(row_no);
      NodeList col = row_elm.getElementsByTagName("Col");
      int clen = col.getLength();
      for (int i=0; i<clen; i++) {
          Element col_elm = (Element) col.item(i);
          String a = col_elm.getAttribute("alias");
          // Matches the alias ignoring case; a matching Col with no child text is skipped, and the
          // search goes on.
          if (a != null && a.equalsIgnoreCase(iAttributeID)) {
              Node elm = col_elm.getFirstChild();
              if (elm != null) {
                value = elm.getNodeValue();
                _trace.traceText("getObjectAttributeValue:"+value);
                return value;
              }
          } 
      }
    }
    // Null means no Col with that alias had text.
    return null;
  }

  /***************************************************************************************
  /* Returns the attribute value of an object.
  /***************************************************************************************/
  public Object getDbnameAttributeValue(String iObjectID, String iAttributeID) {
    
    // Same lookup as getObjectAttributeValue, but it matches the Col dbname attribute instead of
    // alias.
    _trace.traceText("SDMAttachRowResult:: getDbnameAttributeValue iObjectID=:"+iObjectID + "  -------iAttributeID:"+iAttributeID);
    PortalUID puid = PortalUID.getPortalUID(iObjectID);
    Hashtable portHash = null;
    
    String value = "";
    portHash = puid.extractParameters();

    String row_number = (String) portHash.get("Row");
    if(row_number != null){
      int row_no = Integer.parseInt(row_number);
      Element row_elm = (Element) _rows.get(row_no);
      NodeList col = row_elm.getElementsByTagName("Col");
      int clen = col.getLength();
      for (int i=0; i<clen; i++) {
          Element col_elm = (Element) col.item(i);
          String a = col_elm.getAttribute("dbname");
          if (a != null && a.equalsIgnoreCase(iAttributeID)) {
              Node elm = col_elm.getFirstChild();
              if (elm != null) {
                value = elm.getNodeValue();
                _trace.traceText("getObjectAttributeValue:"+value);
                return value;
              }
          } 
      }
    }
    return null;
  }



 
  /***************************************************************************************
  /* Returns the number of objects in the collection.
  /***************************************************************************************/
  public int getObjectsCount() {
      // The count fixes the valid index range for getObjectID.
      int i = _rows.size();
      _trace.traceText("SDMAttachRowResult:: getObjectsCount"+i);
      return i;
  }
}
