/*
 * Turns a DOM element holding LogOption elements into rows for the PPRQueryObjectsIF query
 * interface. init must run first: it collects the LogOption elements in document order into a
 * vector, and every later lookup finds its row by index in that vector. getObjectID encodes the
 * row index, flag name and flag value in a PortalUID string. It also records the name and value in
 * the static logOptionsHash, which SDMAdminHelper.loadAdminChangeLogOptions later reads and
 * prunes. getObjectAttributeValue decodes the index from that string and reads the row's
 * attributes for the three columns that getAdminAttributeDefinitions defines.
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

/**
 *
 * This class represents SDM Log Option Objects.
 */

public class SDMAdminLogRowResult implements PPRQueryObjectsIF {
    /**
     * Null until init runs; in that state getObjectsCount reports 0, while getObjectID and
     * getObjectAttributeValue throw NullPointerException.
     */
    protected Vector _vctRows = null;
    protected Hashtable _table = null;
    protected Element logOption;
    protected CATIMonitor _trace = CATMonitorManager.get("SDMLog");
		private String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
		/**
		 * Static, so one table is shared by every instance and by SDMAdminHelper; each getObjectID
		 * call overwrites the entry for its flag name.
		 */
		static Hashtable logOptionsHash= new Hashtable();
		

    public void init(Element logOption) {
  
		try {
       this.logOption = logOption;
       // getElementsByTagName matches LogOption elements at any depth below the given element, in
       // document order, not just its direct children.
       NodeList nodeList = logOption.getElementsByTagName("LogOption");
       int n = nodeList.getLength();
               
       // A new vector on each call, so calling init again replaces the rows instead of adding to
       // them.
       _vctRows = new Vector();
       for (int i = 0; i < n; i++) {
           Element e = (Element)nodeList.item(i);;
           if (e != null)
               _vctRows.addElement(e);
       }         
       
		} catch (Exception ex) {
			ex.printStackTrace();
			_trace.traceException("Error in init: " ,ex);
			}
    } //end of fucntion
    
	public PPRAttributesDefinitionIF getAdminAttributeDefinitions() {
    	_trace.traceText("SDMAdminRowResult : Enter getAdminLogAtttibutes");
    	PPRAttributesDefinition attDef =  new PPRAttributesDefinition();
   		// The column names Set, DisplayFlag and DisplayDesc match the attribute names that
   		// getObjectAttributeValue answers; any other name gets null there.
   		attDef.add( new PPRAttributeDefinition( new PPRNLSString("Set"), new Integer(0) ));       
        attDef.add( new PPRAttributeDefinition( new PPRNLSString("DisplayFlag","Flag"), new Integer(0) ));       
		attDef.add( new PPRAttributeDefinition( new PPRNLSString("DisplayDesc","Description"), new Integer(0) ));       
   		_trace.traceText("SDMAdminRowResult : Exit getAdminLogAtttibutes");
        return attDef;
    }//get Attributes
       
    public String getObjectID(int index){
		Object rowResultValue = null;
    	Element element = (Element)_vctRows.get(index);
		NamedNodeMap attrMap = element.getAttributes();
		// A LogOption without a name attribute throws NullPointerException here, and this method
		// does not catch it.
		String flagName = attrMap.getNamedItem("name").getNodeValue();
		
		String flagValue ;
		// A row with no selected attribute counts as "false".
		if((attrMap.getNamedItem("selected")) != null)
			flagValue = attrMap.getNamedItem("selected").getNodeValue();
		else
			flagValue = "false";
		
		_trace.traceText("Inside the getObjectId:flag name "+attrMap.getNamedItem("name"));
		_trace.traceText("Inside the getObjectId:flag value "+attrMap.getNamedItem("selected"));
		
        // Example: index 2 pointing at name="X" selected="true" gives a UID carrying vctIndex "2",
        // FLAGNAME "X" and FLAGVALUE "true", and logOptionsHash then maps X to "true".
        PortalUID uid = PortalUID.getPortalUID(sdmAdapterName,"SDMAdmin",index+"","");
 		uid.addParameter("vctIndex",""+index);
		uid.addParameter("FLAGNAME",flagName);   
		uid.addParameter("FLAGVALUE",flagValue);
 		_trace.traceText("PORTAL UID of ADMIN OBJECT is " + uid.toString());
		logOptionsHash.put(flagName,flagValue);

 		return uid.toString();
    }
    public Object getObjectAttributeValue(String uniqueID, String attributeName) {
		Object rowResultValue = null;
		String rowValue =null;
		Object flagValue=null;
		Object desc=null;
		_trace.traceText("SDMAdminRowResult : Enter getObjectAttributeValue");
			PortalUID _portalUID = PortalUID.getPortalUID(uniqueID);
			_trace.traceText("SDM Admin PortalID is::"+_portalUID);
			Hashtable map = _portalUID.extractParameters();
			// Only vctIndex is taken from the UID. FLAGNAME and FLAGVALUE are ignored, and the
			// values are read again from the current rows, so calling init again in between can
			// change which row an ID resolves to.
			String vectorIndex =(String)map.get("vctIndex");
		
			if (vectorIndex != null) {
				int nodeIndex = Integer.parseInt(vectorIndex);
				Element element=(Element)_vctRows.get(nodeIndex);
				NamedNodeMap attrMap = element.getAttributes();
				// description and displayString are read before attributeName is checked, so a row
				// that lacks either attribute throws NullPointerException even when only Set is
				// requested.
				String desclog = attrMap.getNamedItem("description").getNodeValue();
				String flagDisplay = attrMap.getNamedItem("displayString").getNodeValue();
				String flag ;
				if((attrMap.getNamedItem("selected")) != null)
				flag = attrMap.getNamedItem("selected").getNodeValue();
				else
				flag = "false";
				
				if (attributeName.equals("DisplayFlag")) {
					return flagDisplay;
				} else if (attributeName.equals("DisplayDesc")) {
					return desclog;
				}else if (attributeName.equals("Set")) {
					return flag;
				}
		}
	// Reached when the UID has no vctIndex or the attribute name is not one of the three columns;
	// the value returned is then null.
	return rowResultValue;
    }//end of method

	public int getObjectsCount() {
        return (_vctRows == null) ? 0 : _vctRows.size();   
    }
    
   
}//end of class
