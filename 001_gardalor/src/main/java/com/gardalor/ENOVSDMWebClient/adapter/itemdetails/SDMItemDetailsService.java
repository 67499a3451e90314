/*
 * Turns item-detail XML into attribute definitions and a category value, and resolves thumbnail
 * image URLs for items. The static methods read HeaderItemInfo or SDMSpecificationsComponent
 * elements and pair each Property's alias with its label under data type 0. getIconName first
 * calls setPortalUIDforThubmnails. That method loads PLM criteria for the UID, asks the PLM part
 * adapter for the part geometry and then a preview, and stores the preview in the thumbnails
 * Hashtable held by SDMCompareHelper under the UID's SpecID. getIconName then reads that entry
 * back and prefixes the session's HTTP.Server value, so the shared table is what links the two
 * calls.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**

 * This class implements the methods required to define the header section of the Item details

 *

 */

public class SDMItemDetailsService

{
	/**
	 * Shared "SDMLog" monitor used by both the static and instance methods.
	 */
	public  static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	PortalUID pUID = null;
    /**

     * The query criteria specified on the query object.

     */

    private PPRCriteria _criteria = null;

    /**
     * Replaced with the session of the latest setPortalUIDforThubmnails call.
     */
    CATSession _session = null;


    /**

     * This service returns the attributes definition for the item details component.

     */

    

	 static public PPRAttributesDefinitionIF getItemDetailsHeaderAttributeDefinitions(Element pprattributesXMLDOM)

	{
		 trace.traceText("SDMItemDetailsService.java - getItemDetailsHeaderAttributeDefinitions");
	        // Searches all descendants, so nested HeaderItemInfo elements are counted too.
	        NodeList node = pprattributesXMLDOM.getElementsByTagName("HeaderItemInfo");
	        int numRows = node.getLength();
	        
	        // Only the first header row is used
	        for(int i = 0; i < numRows; i ++)
	        {
		        Element rowObject = (Element) node.item(i);
		        NodeList rowNodes = rowObject.getElementsByTagName("Property");
		        int numProperties = rowNodes.getLength();
		        // A fresh list is built for the row and returned at the end of the first pass.
		        PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
		        
		    
		        
		        for(int j = 0; j < numProperties; j++)
		        {
			        Element row = (Element) rowNodes.item(j);
			        
			        // getAttribute returns "" for a missing label or alias, so such a Property
			        // still yields a definition with empty text.
			        String row_label = row.getAttribute("label");
			        String row_alias = row.getAttribute("alias");
			        
			        trace.traceText("object row_label " + row_label);
			        trace.traceText("object row_alias " + row_alias);
			    	trace.traceText("\n");
			    	
		
				        
				    // The data type is always 0 here, whatever datatype the XML declares, unlike
				    // the mapping in the pricing row result.
				    attrDefs.add(new PPRAttributeDefinition(new PPRNLSString(row_alias, row_label),
				    		0));
				    
		        }
	       trace.traceText("SDMItemDetailsService : End of Method getItemDetailsHeaderAttributeDefinitions");
	       return attrDefs;
	        }
	        
	        // Reached only when no HeaderItemInfo element exists.
	        return null;
	}
	 	 
	 static public PPRAttributesDefinitionIF getItemDetailsSpecificationsAttributeDefinitions(Element pprattributesXMLDOM)

		{
			 trace.traceText("SDMItemDetailsService.java - getItemDetailsSpecificationsAttributeDefinitions");
		        NodeList node = pprattributesXMLDOM.getElementsByTagName("SDMSpecificationsComponent");
		        int numRows = node.getLength();
		        trace.traceText("Length = "+numRows);
		        Element rowObject = (Element) node.item(0);
			        PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
			        
			        // Only the first specifications component is used
			        for(int i = 0; i < numRows; i ++)
			        {
				        Element rowObject1 = (Element) node.item(i);
				        // Property elements anywhere under the current specifications component
				        // are collected.
				        NodeList rowNodes1 = rowObject1.getElementsByTagName("Property");
				        
				        int numProperties = rowNodes1.getLength();
				        
				        for(int j = 0; j < numProperties; j++)
				        {
					        Element row = (Element) rowNodes1.item(j);
					        
					        String row_label = row.getAttribute("label");
					        String row_alias = row.getAttribute("alias");
					        
					        trace.traceText("object row_label " + row_label);
					        trace.traceText("object row_alias " + row_alias);
					    	trace.traceText("\n");
					    	
				
						        
						    attrDefs.add(new PPRAttributeDefinition(new PPRNLSString(row_alias, row_label),
						    		0));
						    
				        }
			       trace.traceText("SDMItemDetailsService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
			       return attrDefs;
				        }
			        
			        // Reached only when no SDMSpecificationsComponent element exists.
			        return null;
		}
	 static public String getItemDetailsCategoryDefinition(Element pprattributesXMLDOM)

		{
		 // The trace text reuses the specification-definitions method name, so the log does not
		 // tell these two methods apart.
		 trace.traceText("SDMItemDetailsService.java - getItemDetailsSpecificationsAttributeDefinitions");
	        NodeList node = pprattributesXMLDOM.getElementsByTagName("SDMSpecificationsComponent");
	        int numRows = node.getLength();
	        trace.traceText("Length = "+numRows);
	        // No specifications component gives an empty string rather than null.
	        if(numRows==0){
	    		return "";
	    	}
	        Element rowObject = (Element) node.item(0);
		        PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
		        
			        // Category elements are searched anywhere under the first component.
			        NodeList rowNodes1 = rowObject.getElementsByTagName("Category");
			        
			        // A component without a Category element yields an empty string too.
			        if(rowNodes1.getLength()==0){
			    		return "";
			    	}
			        // Only the first Category counts; its value attribute is returned, or "" when
			        // missing, and alias is only traced.
			        Element row = (Element) rowNodes1.item(0);
			        
			        String row_alias = row.getAttribute("alias");
			        String row_value = row.getAttribute("value");
			        
			        trace.traceText("object row_value " + row_value);
			        trace.traceText("object row_alias " + row_alias);
			    	trace.traceText("\n");
		       trace.traceText("SDMItemDetailsService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
		       return row_value;
		}
	 
		/**
		 * Returns the HTTP.Server property followed by the requested item's entry in SDMCompareHelper's
		 * thumbnails table, or null when it has none; currentItemIndex is ignored.
		 */
		public String getIconName(CATSession session, PortalUID uid, int currentItemIndex)
		{  
			// Holds the stored preview value for the requested item, if any.
			Object uriValuething=null;
		    // Called first for its side effects; it stores the item's preview in the thumbnails
		    // table read below.
		    setPortalUIDforThubmnails(uid,session);
		    trace.traceText("Inside the getItemHeader for PLM: " + uid.getID());
		    
		    Hashtable hashforfiles = SDMCompareHelper.getHashforThubmnailsProps();
		    
		    // Parsed the same way as the key used when storing, so a stored preview is found. If
		    // the ID has no SpecID, this is null, nothing matches and null is returned.
		    Object requestedKey = SDMUtil.parsePortalID(uid.getID()).get("SpecID");
		    // Keeps the value stored for the requested item in the thumbnails table
		    for(Enumeration e = hashforfiles.keys();e.hasMoreElements();)
		    { 
		   	  // Keys in a Hashtable are unique, so at most one entry can match.
		   	  Object key = e.nextElement();
		   	  	if(key.equals(requestedKey))
		   	  		uriValuething = hashforfiles.get(key);
		    	  
		    }
		    trace.traceText("The urlforFile in getIconName:in SDMItemDetail "+uriValuething);
		    // The server value is prepended as-is: server "S" and stored value "/p" give "S/p",
		    // and a missing property makes the text start with "null".
		    String httpServer = (String) session.getProperty("HTTP.Server");
			   trace.traceText("The HTTP.Server"+httpServer);
			   // No entry for the requested item yields null.
			   if(uriValuething == null)
			   {
				   return null;
			   }
			   trace.traceText("The exact url to the image: "+httpServer+uriValuething.toString());
			   String Exact_url = httpServer+uriValuething.toString();
		    return Exact_url;
		}
		
		public void setPortalUIDforThubmnails(PortalUID uid, CATSession session)
		{
			trace.traceText("Inside the setPortal UID for Thumbnails");
			trace.traceText("Inside the getItemHeader for PLM:setPortalUIDforThubmnails "+uid);
			int currentItemIndex = 1;
			String domainType = null;
		    Hashtable urlforFile = SDMCompareHelper.getHashforThubmnailsProps();
			this._session = session;
			CATDialog dialog;
			PortalUID partGeometry = null;
			dialog = (CATDialog) session.getVolatileProperty("ActiveDialog");
			// The same profile XML supplies both the criteria map and the domain type used to pick
			// the adapter.
			String plmProfileXML  = SDMUtil.getPlmProfileAttribMapInfo(session,uid,"loadPLMCESCriteria","PART");
		    trace.traceText("SDMItemDetailsService::setPortalUIDforThubmnails plmProfileXML +"+plmProfileXML);
			HashMap hMapCriteria     = SDMUtil.parsePlmAttributeCriteria(plmProfileXML);
			domainType = SDMUtil.parsePlmDomainType(plmProfileXML);
			trace.traceText("SDMActionController actionID: hMapCriteria+"+hMapCriteria +" PLM_DOMAIN_TYPE :"+domainType);

			// With null criteria nothing is stored, so getIconName returns null unless an earlier
			// call already stored this item's preview.
			if(hMapCriteria!=null)
			{
			    HashMap argsMap = new HashMap();
			    argsMap.put("CATSESSION_OBJ",session);
			    try
			    {
			    	// The part adapter implementation is chosen by the parsed domain type.
			    	CESPLMAdapterIF plmpartadapterImpl = PLMAbstractionFactory.getPLMPartImpl(session, domainType);
			    	partGeometry = plmpartadapterImpl.getPartGeometry(hMapCriteria,argsMap);
				    trace.traceText("In SDMItemDetailService:partGeometryUID:"+partGeometry);
				    // getPreview receives the session and the geometry just obtained through the
				    // same argument map.
				    argsMap.put("PART_GEOMETRY",partGeometry);
			        // A null preview makes Hashtable.put throw NullPointerException, which is
			        // caught below, so no entry is stored.
			        String uriValue = plmpartadapterImpl.getPreview(hMapCriteria,argsMap);
				    trace.traceText("preview =in SDMItemDetailService "+uriValue);
				    // This map is the shared thumbnails table; adapter failures are
				    // printed and swallowed.
				    urlforFile.put(SDMUtil.parsePortalID(uid.getID()).get("SpecID"),uriValue);

	
			    }
			    catch(Exception e)
			    {	
			        // The error is printed and the method returns normally, leaving the table
			        // without a new entry.
			        e.printStackTrace();
			    }
			}

		}

}
