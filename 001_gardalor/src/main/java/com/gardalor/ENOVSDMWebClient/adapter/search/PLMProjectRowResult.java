/*
 * Presents a list of project names as a query result, one row per list element. getObjectID builds
 * a PortalUID from the SDMAdapter property and the row index, then attaches "Row" and "Project"
 * parameters. getObjectAttributeValue reverses this: it parses the ID, reads "Row" and returns
 * that element's string. An ID therefore resolves only against the list it was built from.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;

public class PLMProjectRowResult
  implements PPRQueryObjectsIF
{
  private Document _document = null;
  private ArrayList _rows = null;
  public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
  
  
  public PLMProjectRowResult(ArrayList rows)
  {
    _rows = rows;
  }
  
  public String getObjectID(int iRowIndex)
  {
	_trace.traceText("in PLMProjectRowResult:getObjectIDis::"+iRowIndex);
	// An index outside 0 to size-1 throws IndexOutOfBoundsException.
	String val = _rows.get(iRowIndex).toString();
    PortalUID uid = PortalUID.getPortalUID(SDMPropertyManager
          .getString("SDMAdapter"), "", 
          "" + iRowIndex , "NOTES");
    
    // Example: row 2 holding "ProjA" gets Row=2 and Project=ProjA. PLMProjectSelector later reads
    // Project back from the selected keys.
    uid.addParameter("Row", "" + iRowIndex);
    uid.addParameter("Project",val);
    
    return uid.toString();
  }
  
  /**
   * The relation name is ignored, so every attribute of a row is the row's string. Returns null
   * when the ID has no Row parameter.
   */
  public Object getObjectAttributeValue(String sObjectID, String sRelName)
  {
	PortalUID myPortalId = PortalUID.getPortalUID(sObjectID);
	_trace.traceText(" in PLMProjectRowResult:myPortalID is::"+myPortalId);
    Hashtable h = myPortalId.extractParameters();
    String sRow = (String)h.get("Row");
    if (sRow  != null)
    {
      // A non-numeric Row value throws NumberFormatException.
      int iRow = Integer.parseInt(sRow);
      String row_elm = _rows.get(iRow).toString();
      if( row_elm== null ){
          return "";
      }else{
    	  _trace.traceText("PLMProjectRowResult::getObjectAttributeValue():row_elm is:"+row_elm);
    	  return row_elm;
      }
    }
    return null;
  }
  
  public int getObjectsCount()
  {
    return _rows.size();
  }
}
