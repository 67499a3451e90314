/*
 * Builds XML requests with DOM, turns them into UTF-8 text and sends them with the session token
 * to the SDM web service through executeCommand on page SDMNCIPage, where an EVENT parameter names
 * the operation. The constructor must run first, since it looks up the service and fetches the
 * token that all five request methods use. mapAttributes and validateCategoryWithMappingName parse
 * the reply and reduce it to a boolean read from one flag element. syncItems, validateSync and
 * loadMappingDetails return the raw reply text. Failures of the service call are caught and
 * traced, then reported as false or null rather than thrown.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NCESyncModel {
    /**
     * Static monitor shared by all instances; every request XML and reply flag below is written to
     * the SDMLog trace through it.
     */
    private static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    /**
     * Each NCESyncModel keeps its own service and token; only the session field is shared by all
     * instances.
     */
    private ISDMWebServices sdmservices;
    private SessionToken sdmSessionToken;
    /**
     * Every constructor call overwrites this with the current session, so it holds the session of
     * the most recently built instance.
     */
    public static CATSession _session ;
    /**
     * Tag and attribute names used only by mapAttributes; syncItems writes its own element names
     * as literals.
     */
    final String XML_TAG_INPUTXML                       = "Input_xml";
    final String XML_TAG_SETTINGS_ED                    = "EditSettings";
    final String XML_ATTR_SETTINGS_EDIT_OPERATION       = "EditOperation";
    final String XML_ATTR_SETTINGS_INTRODUCEDBY         = "IntroducedBy";
    final String XML_ATTR_SETTINGS_PLMDOMAIN            = "PLMDomain";
    final String XML_ATTR_SETTINGS_MAPPINGNAME          = "MappingName";
    final String XML_ATTR_SETTINGS_TARGETCLASS          = "TargetClass";
    final String XML_TAG_MAPPINGATTRIBUTES              = "MappingAttributes";
    /**
     * Name of each mapping entry element; the entry's two attributes use the SDMAttribute and
     * PLMAttribute constants below as attribute names.
     */
    final String XML_TAG_ATTRUBUTE                      = "Attrubute";
    final String XML_TAG_SDMATTRIBUTE                   = "SDMAttribute";
    final String XML_TAG_PLMATTRIBUTE                   = "PLMAttribute";
    
    public NCESyncModel() {
        CATSession session = CATSession.getCurrentSession();
        _session = session;
        // If findService returns null, sdmservices stays null and each later executeCommand call
        // throws inside its try, so the methods report false or null.
        sdmservices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        // The token is registered under "SDM"; every executeCommand call below sends it.
        sdmSessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("SDM");
    }

    /**
     * Sends a SYNC edit that records, for mapping_name, which SDM attribute maps to which PLM
     * attribute, and returns true only when the reply's COMMITED text is "true". Keys and values
     * of mapping_attributes must be Strings or the cast below throws before anything is sent.
     */
    public boolean mapAttributes(final String mapping_name, HashMap mapping_attributes, final String targetClass, final String PLMDomain){
        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        Document document = null;
        Element rootNode = null;
        ByteArrayOutputStream xmlBuf = null;
        String adapterXML;
        boolean isMappingSuccess = false;
        
        // A new factory and builder are made for each call, so no parser state is kept between
        // requests.
        factory = DocumentBuilderFactory.newInstance();
        
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            rootNode = document.createElement(XML_TAG_INPUTXML);
            document.appendChild(rootNode);

            // Edit Settings
            Element edit_settings = document.createElement(XML_TAG_SETTINGS_ED);
            // EditOperation and IntroducedBy are fixed values; only the domain, mapping name and
            // target class come from the caller.
            edit_settings.setAttribute (XML_ATTR_SETTINGS_EDIT_OPERATION,"SYNC");
            edit_settings.setAttribute (XML_ATTR_SETTINGS_INTRODUCEDBY,"NCI");
            edit_settings.setAttribute (XML_ATTR_SETTINGS_PLMDOMAIN,PLMDomain);
            edit_settings.setAttribute (XML_ATTR_SETTINGS_MAPPINGNAME,mapping_name);
            edit_settings.setAttribute (XML_ATTR_SETTINGS_TARGETCLASS, targetClass);
            rootNode.appendChild(edit_settings);

            // The MappingAttributes element is added even for an empty map, so an empty map sends
            // a container with no entries.
            Element mappingAtrribNode = document.createElement(XML_TAG_MAPPINGATTRIBUTES);
            rootNode.appendChild(mappingAtrribNode);

            Element attributeNode = null;
            Object sdmAttr = null;
            Object plmAttr = null;

            // HashMap key order is unspecified, so the order of entries in the XML may differ
            // between runs. Example: {"Weight"->"Mass"} yields one Attrubute element with
            // SDMAttribute="Weight" and PLMAttribute="Mass".
            Set keys = mapping_attributes.keySet();
            for (Object key : keys)
            {
                sdmAttr = key;
                plmAttr = mapping_attributes.get(key);
                attributeNode = document.createElement(XML_TAG_ATTRUBUTE);
                mappingAtrribNode.appendChild(attributeNode);
                attributeNode.setAttribute (XML_TAG_SDMATTRIBUTE,(String)sdmAttr);
                attributeNode.setAttribute (XML_TAG_PLMATTRIBUTE,(String)plmAttr);
            }


            // A transformer made without a stylesheet copies the DOM unchanged, so this step only
            // writes the tree into xmlBuf.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = null;
            try
            {
                transformer = transformerFactory.newTransformer();
            }
            catch (TransformerConfigurationException e)
            {
                e.printStackTrace();
            }
            DOMSource source = new DOMSource(document); // document of xml
            xmlBuf = new ByteArrayOutputStream();
            StreamResult target = new StreamResult(xmlBuf);
            try
            {
                transformer.transform(source, target);
            }
            catch (TransformerException e)
            {
                e.printStackTrace();
            } // end of catch

        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }

        // Uses UTF-8, the transformer's default output encoding, to turn the bytes back into a String.
        adapterXML = new String(xmlBuf.toByteArray(), Charset.forName("UTF-8"));
        trace.traceText("===================");
        trace.traceText("xml:  " + adapterXML);
        trace.traceText("===================");

        try {
           
            // The page is SDMNCIPage in every method here, EVENT names the operation and INPUTXML
            // carries the document built above.
            Parameter[] params = new Parameter[3]; 
            params[0] = new Parameter("page", "SDMNCIPage");
            params[1] = new Parameter("EVENT", "mapAttributes");
            params[2] = new Parameter("INPUTXML", adapterXML);
            String mappedXML = sdmservices.executeCommand(sdmSessionToken,params);
                // If parseXml returns null, the getDocumentElement call below throws and the catch
                // leaves the result false.
                Document doc = SDMWebServiceUtil.parseXml(mappedXML);

            String message1 = "false";

            Element root = doc.getDocumentElement();

            // Only the first COMMITED element is read. If it is absent, message1 stays "false" and
            // the method returns false, as it does when an element with no child text throws.
            NodeList lst = root.getElementsByTagName("COMMITED");

            if ( lst!= null)
            {
                trace.traceText("lst length :: " + lst.getLength());
                
                Node e = lst.item(0);

                if ( e != null)
                {
                    message1 = e.getFirstChild().getNodeValue();
                }
            }

            trace.traceText("message :: " + message1);

            // The comparison is exact and case-sensitive, so "TRUE" or "true " gives false.
            if (message1.equals("true"))
                       isMappingSuccess = true;
        }
        catch (Exception e1)
        {
            // Every catch in the class traces this same text, so the trace line alone does not
            // show which request failed.
            trace.traceText("Exception in getting domain");
            e1.printStackTrace();
        }

        return isMappingSuccess;
    }

	/**
	 * Sends one SDMITEM per CESSyncObject under EVENT syncItems. Each SDMITEM carries the object's
	 * OBJ_ID and one ATTRIBUTE NAME/VALUE pair per entry of its attribute-value map. Returns the
	 * reply text unparsed, or null if the call throws. Example: an object with id OBJ1 and map
	 * {"Color"->"Red"} becomes an SDMITEM with OBJ_ID="OBJ1" holding one ATTRIBUTE with
	 * NAME="Color" and VALUE="Red".
	 */
	public String syncItems(Vector sync_objects) {
               DocumentBuilderFactory factory = null;
               DocumentBuilder builder = null;
               Document document = null;
               Element rootNode = null;
               ByteArrayOutputStream xmlBuf = null;
               String adapterXML = null;
               String result = null;
		
		factory = DocumentBuilderFactory.newInstance();
		
		try{

			builder = factory.newDocumentBuilder();
			document = builder.newDocument();
			rootNode = document.createElement("Input_xml");
			document.appendChild(rootNode);
			// Container that every SDMITEM is appended to; an empty Vector sends it with no
			// children.
			Element edit_settings = document.createElement("SDMITEMS");
			rootNode.appendChild(edit_settings);
			Element item_node = null;
			Object objId = null;
			Object cesAttr = null;
			Object cesValue = null;
			Element attribute_node = null;
			HashMap attr_value_map = null;
			String ces_attr_key = null;
			CESSyncObject sync_obj = null;
			
			for(int i = 0; i<sync_objects.size(); i++){
				item_node = document.createElement("SDMITEM");
				edit_settings.appendChild(item_node);
				// Each element must be a CESSyncObject. Any other type throws ClassCastException,
				// which the ParserConfigurationException catch does not handle, so it leaves the
				// method.
				sync_obj = (CESSyncObject)sync_objects.get(i);
				//get  the attribute value map.
				item_node.setAttribute("OBJ_ID", sync_obj.getObjId());
				attr_value_map = sync_obj.getCesAttrValMapMap();
				Iterator attrMapKey = attr_value_map.keySet().iterator();				
				while(attrMapKey.hasNext()){
					attribute_node = document.createElement("ATTRIBUTE");
					// Keys and values of the map must be Strings, or these casts throw.
					ces_attr_key = (String)attrMapKey.next();
					item_node.appendChild(attribute_node);
					attribute_node.setAttribute("NAME", ces_attr_key);
					attribute_node.setAttribute("VALUE", (String)attr_value_map.get(ces_attr_key));
				}				
			}
				
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = null;
			try
			{
				transformer = transformerFactory.newTransformer();
			}
			catch (TransformerConfigurationException e)
			{
				e.printStackTrace();
			}
			DOMSource source = new DOMSource(document); // document of xml
			xmlBuf = new ByteArrayOutputStream();
			StreamResult target = new StreamResult(xmlBuf);
			try
			{
				transformer.transform(source, target);
			}
			catch (TransformerException e)
			{
				e.printStackTrace();
			} // end of catch

		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}

		adapterXML = new String(xmlBuf.toByteArray(), Charset.forName("UTF-8"));
		
		trace.traceText("===================");
		trace.traceText("xml for sync:  " + adapterXML);
		trace.traceText("===================");
		try {
                       Parameter[] params = new Parameter[3]; 
                       params[0] = new Parameter("page", "SDMNCIPage");
                       params[1] = new Parameter("EVENT", "syncItems");
                       params[2] = new Parameter("INPUTXML", adapterXML);
			// The reply is returned unparsed; NCISync passes it to displayErrorMsg, which looks
			// for SDMITEM entries under EDITSTATUS.
			result = sdmservices.executeCommand(sdmSessionToken,params);
		}
		
		catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Asks the service whether mappingName exists, using EVENT validateCategoryWithMappingName and
	 * a MAPPINGNAME parameter, and reads the first ISMAPPING_NAME_EXISTS element of the reply.
	 */
	public boolean validateCategoryWithMappingName(final String mappingName) {
         		boolean isMappingExits = false;

 		try { 
                    Parameter[] params = new Parameter[3]; 
                    params[0] = new Parameter("page", "SDMNCIPage");
                    params[1] = new Parameter("EVENT", "validateCategoryWithMappingName");
                    params[2] = new Parameter("MAPPINGNAME", mappingName);
		String mappedXML = sdmservices.executeCommand(sdmSessionToken,params);
                      Document doc = SDMWebServiceUtil.parseXml(mappedXML);
                      // Unlike in mapAttributes, the default here is "true": a reply without
                      // ISMAPPING_NAME_EXISTS returns true. Any exception, including a failed
                      // parse, returns false.
                      String message1 = "true";
                      Element root = doc.getDocumentElement();

                      NodeList lst = root.getElementsByTagName("ISMAPPING_NAME_EXISTS");

                      if ( lst!= null)
                      {
                          trace.traceText("lst length :: " + lst.getLength());
                          Node e = lst.item(0);

                          if ( e != null)
                          {
                              // Only the first child's value is read. For an element with no
                              // child, getFirstChild returns null, the call throws, and the method
                              // returns false.
                              message1 = e.getFirstChild().getNodeValue();
                          }
                      }

                      trace.traceText("message :: " + message1);

                      if (message1.equals("true")){
                                   isMappingExits = true;
                      }
		}
		catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}

		return isMappingExits;
	}
    
    
    
    /**
     * Sends objId unchanged as OBJID under EVENT validateSync and returns the raw reply, or null
     * if the call throws; NCISync.parse_syncxml reads its SDMITEMS list.
     */
    public String validateSync(final String objId) {
        String returnVal= null;
        try {
            Parameter[] params = new Parameter[3]; 
            params[0] = new Parameter("page", "SDMNCIPage");
            params[1] = new Parameter("EVENT", "validateSync");
            params[2] = new Parameter("OBJID", objId);
       	
            returnVal = sdmservices.executeCommand(sdmSessionToken,params);
        }
        catch (Exception e) {
            trace.traceText("Exception in getting domain");
            e.printStackTrace();
        }
        
        return returnVal;
    }

	/**
	 * Same pattern with EVENT loadMappingDetails and a CATEGORYNAME parameter; the reply text is
	 * returned as is, or null on any exception.
	 */
	public String loadMappingDetails(final String categoryName) {
		String returnVal= null;
        try {
            Parameter[] params = new Parameter[3]; 
            params[0] = new Parameter("page", "SDMNCIPage");
            params[1] = new Parameter("EVENT", "loadMappingDetails");
            params[2] = new Parameter("CATEGORYNAME", categoryName);

            returnVal = sdmservices.executeCommand(sdmSessionToken,params);
        }
        catch (Exception e) {
            trace.traceText("Exception in getting domain");
            e.printStackTrace();
        }
        
        return returnVal;
	}
}
