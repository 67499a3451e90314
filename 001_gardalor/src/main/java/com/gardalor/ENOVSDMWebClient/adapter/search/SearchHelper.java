/*
 * Parses an XML reply into a DOM root once, then answers lookups against it to build search
 * screens. parseString must run first, because every other instance method reads the shared root.
 * getStringValue and getStringValueKey fill the parallel form-name arrays that getFormNames later
 * wraps. getContentTypes and getSearchAttributes turn elements into localized name lists and
 * attribute definitions, and getSearchAttributes also records units of measure along the way.
 * Results also go into the CATSession: setContentTypesHM stores a nested type map under
 * "TYPES_HM", which getActualContentTypeId later reads back.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchHelper {

    /**
     * Holds the list built by the latest getContentTypes call.
     */
    PPRNLSStringArray pprnStr = null;
    
    /**
     * Document element of the last XML that parsed; null until parseString succeeds, and every
     * lookup that checks it returns an empty result while it is null.
     */
    Element root = null;
    
    /**
     * Internal name of the content type flagged selected="yes" in the latest getContentTypes call;
     * stays empty if none was flagged.
     */
    String selectedContentTypeId = ""; 
    
    /**
     * Parallel arrays of form keys and display names, filled by getStringValue with the selected
     * form at index 0 and wrapped by getFormNames for any tag other than "KEYWORD".
     */
    String[] internalFormNames = null;
    
    String[] externalFormNames = null;
    
    /**
     * Keyword counterparts of the form arrays, filled by getStringValueKey and wrapped by
     * getFormNames("KEYWORD").
     */
    String[] internalFormNamesKey = null;
    
    String[] externalFormNamesKey = null;
    
    PPRNLSStringArray keyForms = null;
    
    PPRNLSStringArray paramForms = null;
    
    /**
     * Maps a search field name, with its "EXTRA_" prefix where one was added, to the
     * PPRNLSStringArray of its unit names (internal) and unit texts (display). Entries pile up
     * across calls, and a later entry for the same field replaces the earlier one.
     */
    HashMap attributeUOMs = new HashMap();
    
    /**
     * Maps a search field name to the internal name of its unit marked selected="yes"; a field
     * with no such unit has no entry.
     */
    HashMap attributeSelectedUOM = new HashMap();
    
    String _mask;
    
    /**
     * Turned on by isExtraFieldsSet or getSearchAttributes once any OtherDBProperty element is
     * found; nothing in this class turns it off again.
     */
    boolean isExtraPresent = false;
    
    /**
     * Internal content type name to localized name, collected over every DefaultTypes call and
     * stored in the session as "CONTENT_TYPE_LIST".
     */
    HashMap contentType = new HashMap();
    
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

    /**
     * Any parse failure is printed and swallowed, so root keeps whatever value it had before,
     * possibly from an earlier reply.
     */
    public void parseString(String returnData) {
        try {            
            root  = SDMWebServiceUtil.parseXml(returnData).getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Wraps whichever arrays were filled last, so the matching getStringValueKey or getStringValue
     * call must come first; a new wrapper is built on each call and also kept in keyForms or
     * paramForms.
     */
    public PPRNLSStringArray getFormNames(String ParentTag) {
        if(ParentTag.equals("KEYWORD")) {
            keyForms = new PPRNLSStringArray(internalFormNamesKey,externalFormNamesKey);
            return keyForms;
        }
        else {
            paramForms = new PPRNLSStringArray(internalFormNames,externalFormNames);
            return paramForms;
        }
    }
    
    /**
     * Reads the children of the ParentTag elements into parallel internal, external and display
     * name arrays. It moves the selected child to the front, localizes the names from the message
     * catalog, and filters the list by license. Each ParentTag element gets new arrays, so only
     * the children of the last one survive. Every child node must be an Element for the cast to
     * work.
     */
    public PPRNLSStringArray getContentTypes(String ParentTag, String ChildTag, CATSession session) {
    	_trace.traceText("SearchHelper:getContentTypes");
    	String[] aInternalName= null;
    	String[] aExternalName = null;
    	String[] aDisplayName = null;
    	HashMap environmentHashMap = new HashMap();
    	
    	// Maps each content type to its configObjID
    	HashMap contentTypeToObjIdMap = (HashMap)session.getProperty("CES_CONTENTTYPE_OBJID_MAP");
    	if(contentTypeToObjIdMap == null){
    		contentTypeToObjIdMap = new HashMap();
    		session.setProperty("CES_CONTENTTYPE_OBJID_MAP", contentTypeToObjIdMap);
    	}
    	
        CATMessageCatalog catalog = session.getMessageCatalog();
    	
        if (root!=null){
            NodeList  elements = root.getElementsByTagName(ParentTag);
            for (int i=0; i<elements.getLength(); i++){
                Element element = (Element) elements.item(i);
                NodeList children = element.getChildNodes();
                aInternalName= new String[children.getLength()];
                aExternalName= new String[children.getLength()];
                aDisplayName= new String[children.getLength()];
                for(int j=0;j<children.getLength();j++) {
                    Element ele = (Element) children.item(j);
                    String environment = null;
                    NamedNodeMap attrNodes = ele.getAttributes();
                    boolean selected = false;
                    
                    String contentTypeActual = ele.getAttribute("ContentTypeActual");
                    String configObjectId = ele.getAttribute("configObjID");
                    // DOM getAttribute returns an empty string rather than null when an attribute
                    // is absent, so every child adds an entry, and a missing attribute adds an
                    // empty string.
                    if(contentTypeActual!=null && configObjectId!=null){
                    	contentTypeToObjIdMap.put(contentTypeActual, configObjectId);
                    }
                    
                    for(int k=0; k< attrNodes.getLength(); k++) {                    
                        Node node = attrNodes.item(k);
                        String nodeName = node.getNodeName();
                        String value = node.getNodeValue();                        
                        // The internal and display names both come from ContentTypeActual, and the
                        // display name is overwritten by the catalog text further down.
                        if(nodeName.equals("contentTypeName")) aExternalName[j] = value;
                        if(nodeName.equals("ContentTypeActual"))  aInternalName[j] = value;
                        if(nodeName.equals("Environment")) environment = value;
                        if(nodeName.equals("ContentTypeActual"))  aDisplayName[j] = value;
                        if(nodeName.equals("selected") && value.equals("yes")) selected = true;
                        
                        // The check runs once per attribute, so the environment is recorded as
                        // soon as both the Environment and ContentTypeActual attributes have been
                        // read, in either order.
                        if(environment!=null && aInternalName[j]!=null){
                        	environmentHashMap.put(aInternalName[j], environment);
                        }
                        
                        // Move the selected content type to the front
                        if(selected == true && value!=null && !value.equals("")){
                            selectedContentTypeId = aInternalName[j];
                            String tmpInt = aInternalName[0];
                            aInternalName[0] = selectedContentTypeId;
                            aInternalName[j] = tmpInt;
                            
                            String tmpExt = aExternalName[0];
                            aExternalName[0] = aExternalName[j];
                            aExternalName[j] = tmpExt;
                            String tmpDisplay = aDisplayName[0];
                            aDisplayName[0] = aDisplayName[j];
                            aDisplayName[j] = tmpDisplay;
                            
                            // Only the first default type flagged selected in a session is kept as
                            // the quick-search object; later calls leave an existing value alone.
                            if(ParentTag.equals("DefaultTypes") && (session.getProperty("QUICK_OBJ") == null))
                          	  session.setProperty("QUICK_OBJ", aInternalName[0]);
                        }
                        
                    }
                }
            }
        }
        
        // For default types, the two category entries are given fixed internal keys before
        // localization, so that the catalog lookup and the environment map below use the same
        // keys.
        if (ParentTag.equalsIgnoreCase("DefaultTypes")) {
	        HashMap localizedDispNameHashmap = new HashMap();
			if (aInternalName != null && aExternalName != null) {
				for (int i = 0; i < aInternalName.length; i++) {
					if (aExternalName[i].equals("Category"))
						aInternalName[i] = "CATEGORY";
					if (aExternalName[i].equals("Category Attribute"))
						aInternalName[i] = "CATEGORYATTRIBUTENAME";
					
					// The external and display names are both replaced by the catalog text for the
					// internal key under "ParametricSearchCriteriaForm".
					aExternalName[i] = catalog.get("ParametricSearchCriteriaForm", aInternalName[i]);
					aDisplayName[i] = catalog.get("ParametricSearchCriteriaForm", aInternalName[i]);
					contentType.put(aInternalName[i], aExternalName[i]);
					localizedDispNameHashmap.put(aInternalName[i],aDisplayName[i]);
				}
				session.setProperty("CONTENT_TYPE_LIST", contentType);					
			}
		}
        
		else if (aInternalName!=null && aDisplayName!=null) {
			HashMap localizedDispNameHashmap = new HashMap();
			for (int i=0; i<aInternalName.length; i++) {
				// localized strings from resources
				aExternalName[i] = catalog.get("ParametricSearchCriteriaForm",aInternalName[i]);
				aDisplayName[i] = catalog.get("ParametricSearchCriteriaForm",aInternalName[i]);
				localizedDispNameHashmap.put(aInternalName[i],aDisplayName[i]);				
			}
		}
        
		// If no ParentTag element was found the name lists are empty.
		if(aInternalName == null){
			aInternalName = new String[0];
			aExternalName = new String[0];
		}
		for(int k=0; k<aInternalName.length;k++){
			_trace.traceText("internalNames "+ aInternalName[k]);
			_trace.traceText("externalNames "+ aExternalName[k]);
		}
		
		catalog.get("ParametricSearchCriteriaForm", "ALL_COMPANY");
		
		// Without the SSG license, ALL_COMPANY is dropped from the list
		boolean isSSGLicensed = true;
		// Any exception from the license check counts as no license.
		try {
			CATJDialogServices.checkLicenses(
					(CATDialog) session.getProperty("Portal.ActivePortal"),
					new String[] { "SSG.prd" },
					new int[] { 1 });
			
			isSSGLicensed = true;
		} catch (Exception e) {
			isSSGLicensed = false;
		}
		
		
		// Copies every entry except ALL_COMPANY (matched without regard to case) and keeps the two
		// arrays aligned. Example: [ALL_COMPANY, PART] with external names [All, Part] becomes
		// [PART] and [Part].
		if(isSSGLicensed == false){
			ArrayList aNonSdvContent = new ArrayList();
			ArrayList EAlist = new ArrayList();
			for(int i=0; i<aInternalName.length;i++){
				boolean isSdv = true;
				if(aInternalName[i].equalsIgnoreCase("ALL_COMPANY")){
					isSdv = false;
				}
				if(isSdv){
					aNonSdvContent.add(aInternalName[i]);
					EAlist.add(aExternalName[i]);
				}
			}
			aInternalName = new String[aNonSdvContent.size()];
			aExternalName = new String[EAlist.size()];
			aNonSdvContent.toArray(aInternalName);
			EAlist.toArray(aExternalName);
		}
		
		// Without the SLC license, no content types are offered
		boolean isSLCLicensed = true;
		try {			
			CATJDialogServices.checkLicenses((CATDialog) session.getProperty("Portal.ActivePortal"),new String[] { "SLC.prd" },new int[] { 1 });
			
			isSLCLicensed = true;
		} catch (Exception e) {
			isSLCLicensed = false;
		}
		
		// Emptying both arrays here overrides all the filtering above, so the caller gets an empty
		// list.
		if(isSLCLicensed == false){
			aInternalName = new String[0];
			aExternalName = new String[0];
		}     
        // Display names are not part of the result; only internal and external names go back to
        // the caller.
        pprnStr = new PPRNLSStringArray(aInternalName, aExternalName);        
        
        // The environment map was keyed by ContentTypeActual. The two category keys get fixed
        // entries because their internal names were rewritten above.
        if(ParentTag.equals("DefaultTypes")){        	
        	environmentHashMap.put("CATEGORY", "Category");
        	environmentHashMap.put("CATEGORYATTRIBUTENAME", "Category Attribute");
        	session.setProperty("QUICK_MAP", environmentHashMap);
        }

        return pprnStr;
    }
    
    
    /**
     * Builds a three-level map from the first ParentTag element: each ChildTag's value attribute
     * maps to its child nodes by name, and each of those maps a ContentTypeActual to its
     * configObjID. Example: item PART with child QUICK holding ContentTypeActual=X and
     * configObjID=7 gives {PART={QUICK={X=7}}}. The root must contain a ParentTag element, and
     * every grandchild must carry both attributes.
     */
    public void setContentTypesHM(String ParentTag, String ChildTag, String ChildChildTag, CATSession session){
        
        if (root!=null){
            NodeList  elements1 = root.getElementsByTagName(ParentTag);
            Element element = (Element) elements1.item(0);
            NodeList itemNL = element.getElementsByTagName(ChildTag);
            HashMap itemtype_hm = new HashMap();
            for (int i=0; i<itemNL.getLength(); i++){
                element = (Element) itemNL.item(i);
                String itemType = element.getAttribute("value");
                _trace.traceText("itemType " + itemType);
                NodeList children = element.getChildNodes();
                HashMap searchType_hm = new HashMap();
                for(int j=0;j<children.getLength();j++) {
                    Node nd = children.item(j);
                    String nodeName = nd.getNodeName();
                    _trace.traceText("nodeName  " + nodeName);
                    HashMap nameValue_hm = new HashMap();
                    NodeList subchildren = nd.getChildNodes();
                    for(int k=0 ; k<subchildren.getLength(); k++){
                      Node subNode = subchildren.item(k);
                      NamedNodeMap nmNode = subNode.getAttributes();
                      String actualName  = nmNode.getNamedItem("ContentTypeActual").getNodeValue();
                      String configObjectId = nmNode.getNamedItem("configObjID").getNodeValue();
                      nameValue_hm.put(actualName, configObjectId);
                    }
                    
                    _trace.traceText("nameValue  " + nameValue_hm);
                    searchType_hm.put(nodeName, nameValue_hm);
                }
                itemtype_hm.put(itemType, searchType_hm);
                
                // The same map object is stored on every pass, so the session ends up holding the
                // finished map.
                session.setProperty("TYPES_HM", itemtype_hm);
            }
      
        }
    }
    
    /**
     * Only meaningful after getContentTypes has run; until then it returns the empty string.
     */
    public String getSelectedContentTypeId(){        	
          _trace.traceText("SearchHelper :: getSelectedContentTypeId:"+selectedContentTypeId);      
        return selectedContentTypeId;
    }
    
    /**
     * Copies the class attributes of the first AdvancedSearch element into the session, plus
     * StartingClassName when a CategoryInfo child exists. root must already be parsed, because it
     * is used without a null check.
     */
    public void setCategoryNameInSession(){
        CATSession session = CATSession.getCurrentSession();
        String queryXDClass = (String) session.getProperty("queryXDClass");
        String baseXDClass = (String) session.getProperty("baseXDClass");
        String owningXDClass = (String) session.getProperty("owningXDClass");
        
        
        NodeList  elements1 = root.getElementsByTagName("AdvancedSearch");
        // With no AdvancedSearch element, the existing session values are left unchanged.
        if(elements1.getLength() <= 0) return;
        Element element = (Element) elements1.item(0);
        queryXDClass = element.getAttribute("queryXDClass"); 
        baseXDClass = element.getAttribute("baseXDClass");
        owningXDClass = element.getAttribute("owningXDClass");
        session.setProperty("queryXDClass", queryXDClass); 
        session.setProperty("baseXDClass", baseXDClass);
        session.setProperty("owningXDClass", owningXDClass);
        NodeList  elements2 = element.getElementsByTagName("CategoryInfo");
        if(elements2.getLength() > 0) {
            Element chElement = (Element) elements2.item(0);
             session.setProperty("StartingClassName",chElement.getAttribute("StartingClassName"));    
        }
        // When there is no CategoryInfo, this traces the value left over from an earlier call.
        _trace.traceText("StartingClassName"+session.getProperty("StartingClassName"));
    }
    public void setMask(String mask) {
        _mask = mask;
    }
    
    public boolean isExtraPresent() {
        return isExtraPresent;
    }

    /**
     * Answers only for "OtherDBProperty" and returns true at the first element whose propValue is
     * not empty. Finding any such element at all also sets isExtraPresent, even when the method
     * returns false.
     */
    public boolean isExtraFieldsSet(String ParentTag) {
        if (root!=null && ParentTag.equals("OtherDBProperty")){
            NodeList elements = root.getElementsByTagName(ParentTag);
            int elemLength = elements.getLength();
            if(elemLength > 0) {
                isExtraPresent = true;
                for (int i = 0; i < elemLength; i++) {
                    Element element = (Element) elements.item(i);
                    String val = element.getAttribute("propValue");
                    if(val.length() > 0) return true;
                }
            }
        }
        return false;
    }

    /**
     * For "OtherDBProperty", first builds the "DBProperty" attributes by recursion, then appends
     * the extra fields with an "EXTRA_" prefix to that same definition object. Any other tag
     * yields only its own elements. Labels that point to the two project domain paths are skipped,
     * and each field's unit list is recorded by setUOMHashMaps.
     */
    public PPRAttributesDefinition getSearchAttributes(String ParentTag) {

        PPRAttributesDefinition pprDef = new PPRAttributesDefinition();
        PPRAttributesDefinition extraDef = new PPRAttributesDefinition();
        if (root!=null){
            if(ParentTag.equals("OtherDBProperty")) {
                _trace.traceText("in SearchHelper :getSearchAttributes tagname is " + ParentTag);
                extraDef = getSearchAttributes("DBProperty");
                NodeList  elements = root.getElementsByTagName(ParentTag);
                if(elements.getLength() > 0) {
                    _trace.traceText("in SearchHelper :getSearchAttributes tagname is !!!!!!!!");
                    isExtraPresent = true;
                    int length = elements.getLength();
                    for (int i=0; i<length; i++){
                        Element element = (Element) elements.item(i);
                        String label = element.getAttribute("label");
                        if(label!=null && (label.indexOf("PLM Project Domain Ptr->Project Domain")!=-1 || label.indexOf("PLM Project Domain Ptr->Domain Name")!=-1 )) continue;
                        String fieldName = element.getAttribute("searchField");
                        String dbname = element.getAttribute("dbname");
                        String dataType =element.getAttribute("displayType");
                        String hasUOM = element.getAttribute("hasUOM");
                        if(hasUOM==null) hasUOM="";
                        String uom = element.getAttribute("UOM");
                        if(uom==null) uom="";
                        fieldName = "EXTRA_" + fieldName;
                        int type = getDataType(dataType);
                        // pprDef and extraDef are the same object from here on, so each add
                        // extends the DBProperty list.
                        pprDef =  extraDef;
                        pprDef.add(new PPRAttributeDefinition(new PPRNLSString(fieldName,label), type));
                        setUOMHashMaps(element, hasUOM, fieldName);
                        
                    } 
                    
                } else {
                    // With no extra fields, one placeholder entry of type 0 (STRING in
                    // getDataType) is appended, so the list is never left without an extra entry.
                    pprDef =  extraDef;
                    pprDef.add(new PPRAttributeDefinition(new PPRNLSString("EXTRA_NO_ADDTNL", "No Other Fields available for Search"), 0));
                }
                
            } else {
                _trace.traceText("in SearchHelper :getSearchAttributes tagname is " + ParentTag);
                NodeList  elements = root.getElementsByTagName(ParentTag);
                int length = elements.getLength();
                for (int i=0; i<length; i++){
                    Element element = (Element) elements.item(i);
                    String label = element.getAttribute("label");
                    if(label!=null && (label.indexOf("PLM Project Domain Ptr->Project Domain")!=-1 || label.indexOf("PLM Project Domain Ptr->Domain Name")!=-1 )) continue;
                    String fieldName = element.getAttribute("searchField");
                    String dbname = element.getAttribute("dbname");
                    String dataType =element.getAttribute("displayType");
                    String hasUOM = element.getAttribute("hasUOM");
                    if(hasUOM==null) hasUOM="";
                    String uom = element.getAttribute("UOM");
                    if(uom==null) uom="";
                    // Date fields must have a popUpMenu descendant. Its DateFormat, when not
                    // empty, is stored in the current session, so the last date field read sets
                    // the session value.
                    if(dataType.equals("DATE") || dataType.equals("TIMESTAMP")){
                        NodeList elements2 = element.getElementsByTagName("popUpMenu");	   
                     	Element chElement= (Element)elements2.item(0);
                        String dateFormat = chElement.getAttribute("DateFormat");
                        if(dateFormat!=null && !dateFormat.equals("")) CATSession.getCurrentSession().setProperty("DateFormat",dateFormat);
                    }
                    int type = getDataType(dataType);
                    pprDef.add(new PPRAttributeDefinition(new PPRNLSString(fieldName,label), type));
                    setUOMHashMaps(element, hasUOM, fieldName);
                    
                }   
            }
        }
        return pprDef;
    }

    /**
     * Uses only the first child named "Uoms". Each of its children gives a name attribute as the
     * internal unit and its text as the display unit, at the same index. Every child node of the
     * element must be an Element, or the cast fails before "Uoms" is found.
     */
    private void setUOMHashMaps(Element element, String hasUOM, String fieldName) {
        NodeList uomElementList = element.getChildNodes();
        NodeList uomList = null;
        String [] intUom = null;
        String [] extUom = null;
        for (int i=0;i<uomElementList.getLength();i++){
            Element elem = (Element)uomElementList.item(i);
            if(elem.getTagName().equals("Uoms")){
                uomList = elem.getChildNodes();
		int count =  uomList.getLength();
                intUom = new String[count];
                extUom = new String[count];
                for(int j = 0; j < uomList.getLength(); j++){
                    elem = (Element)uomList.item(j);
                    String uomValue = elem.getAttribute("name");   
                    String extVal = getDisplayUOM(elem);
                    intUom[j]=uomValue;
                    extUom[j]=extVal;
                    String selected = elem.getAttribute("selected");
	    		   if(selected.equals("yes")) attributeSelectedUOM.put(fieldName, uomValue);
                    
                }
                PPRNLSStringArray uomArray = null;
                uomArray = new PPRNLSStringArray(intUom, extUom);
                attributeUOMs.put(fieldName, uomArray);
                break;
            }
	    }
    }
    
    /**
     * Returns the viewTypeKey of the child flagged selected="true", or an empty string if there is
     * none. It fills internalFormNames and externalFormNames from the children of each ChildTag
     * under the first ParentTag. Each ChildTag element reallocates the arrays, so the last one
     * wins. Every child must carry attributes.
     */
    public String getStringValue(String ParentTag, String ChildTag, String aChildTag) {
        String value = ""; 
        if (root!=null && value.equals("")){ 
           int itemIndex = -1;  
            NodeList  elements1 = root.getElementsByTagName(ParentTag);
            Element element1 = (Element) elements1.item(0);
            if(element1!=null) {	   
                NodeList  elements = element1.getElementsByTagName(ChildTag);
                for (int i=0; i<elements.getLength(); i++){
                    Element element = (Element) elements.item(i);
                    NodeList children = element.getChildNodes();
                    internalFormNames= new String[children.getLength()];
                    externalFormNames= new String[children.getLength()];
                    for(int j=0;j<children.getLength();j++) {
                        Node ele = children.item(j);
                        NamedNodeMap attrNodes = ele.getAttributes();                    
                        boolean selected = false;
                        String viewTypeKey="";
                        String viewTypeName="";
                        for(int k=0; k< attrNodes.getLength(); k++) {                    
                            Node node = attrNodes.item(k);
                            String nodeName = node.getNodeName();
                            String nodeValue = node.getNodeValue();
                            if(nodeName.equals("viewTypeKey")) internalFormNames[j]= nodeValue;
                            if(nodeName.equals("viewTypeName")) externalFormNames[j]=nodeValue;
                            if(nodeName.equals("selected") && nodeValue.equals("true")) {
                                selected = true;
                                itemIndex=j;
                            } 
                        }
                    }
                }
                
                // Move the selected form to the front
                if(itemIndex >= 0){
                    value = internalFormNames[itemIndex];
                    String tmpInt = internalFormNames[0];
                    internalFormNames[itemIndex] = tmpInt;
                    internalFormNames[0] = value;
                    
                    String tmpExt = externalFormNames[0];
                    externalFormNames[0] = externalFormNames[itemIndex];
                    externalFormNames[itemIndex] = tmpExt;
                }
                
           }
        }
        return value; 
    }
    
    /**
     * Same steps as getStringValue, but fills the keyword arrays that getFormNames("KEYWORD")
     * reads.
     */
    public String getStringValueKey(String ParentTag, String ChildTag, String aChildTag) {
        String value = ""; 
        if (root!=null && value.equals("")){ 
            NodeList  elements1 = root.getElementsByTagName(ParentTag);
            Element element1 = (Element) elements1.item(0);
            if(element1!=null) {
                NodeList  elements = element1.getElementsByTagName(ChildTag);
                int itemIndex = -1;                
                for (int i=0; i<elements.getLength(); i++){
                    Element element = (Element) elements.item(i);
                    NodeList children = element.getChildNodes();
                    internalFormNamesKey= new String[children.getLength()];
                    externalFormNamesKey= new String[children.getLength()];
                    for(int j=0;j<children.getLength();j++) {
                        Node ele = children.item(j);
                        NamedNodeMap attrNodes = ele.getAttributes();                    
                        boolean selected = false;
                        String viewTypeKey="";
                        String viewTypeName="";
                        for(int k=0; k< attrNodes.getLength(); k++) {                    
                            Node node = attrNodes.item(k);
                            String nodeName = node.getNodeName();
                            String nodeValue = node.getNodeValue();
                            if(nodeName.equals("viewTypeKey")) internalFormNamesKey[j]= nodeValue;
                            if(nodeName.equals("viewTypeName")) externalFormNamesKey[j]=nodeValue;
                            if(nodeName.equals("selected") && nodeValue.equals("true")) {
                                selected = true;                                
                                itemIndex=j;                                 
                                        } }  }  }
                // The selected keyword form is swapped to index 0 and its key returned. Note that
                // selected is "true" here, while content types use "yes".
                if(itemIndex >= 0){        
                     value = internalFormNamesKey[itemIndex];
                     String tmpInt = internalFormNamesKey[0];
                     internalFormNamesKey[itemIndex] = tmpInt;
                     internalFormNamesKey[0] = value;
                    
                     String tmpExt = externalFormNamesKey[0];
                     externalFormNamesKey[0] = externalFormNamesKey[itemIndex];
                     externalFormNamesKey[itemIndex] = tmpExt;
                                }   }  }        
        return value; 
    }
    
    /**
     * Maps the displayType text to the numeric attribute type passed to PPRAttributeDefinition.
     * DATE and TIMESTAMP share code 10. Any other text, including the empty string that a missing
     * attribute gives, returns -1.
     */
    public int getDataType(String dataName){
        if(dataName.equals("STRING")) return 0;
        if(dataName.equals("INT") || dataName.equals("INTEGER")) return 1;
        if(dataName.equals("BINARY")) return 2;
        if(dataName.equals("BOOLEAN")) return 3;
        if(dataName.equals("DOUBLE")) return 4;
        if(dataName.equals("FLOAT")) return 5;
        if(dataName.equals("DATE") || dataName.equals("TIMESTAMP")) return 10;
        if(dataName.equals("LIVENAME")) return 11;
        if(dataName.equals("STRINGLIST")) return 16;
        if(dataName.equals("INTLIST")) return 17;
        if(dataName.equals("OBJECTREF")) return 32;
        
        
        return -1;
    }
    /**
     * Both getters return the live maps, so callers see units recorded by later
     * getSearchAttributes calls.
     */
    public HashMap getAttributeUOMs() {
        return attributeUOMs;
    }

    public HashMap getAttributeSelectedUOM() {
        return attributeSelectedUOM;
    }
    
    /**
     * Returns the value of the last plain text child node, or an empty string if there is none;
     * CDATA and element children are ignored.
     */
    public static String getDisplayUOM(Element elem){
        String dispVal="";
	  NodeList uomValues = elem.getChildNodes();
	  for(int k = 0; k < uomValues.getLength(); k++){
	    		Node node = uomValues.item(k);
	    		if(node.getNodeType() == Node.TEXT_NODE){
	    		    dispVal = node.getNodeValue();    		    
	    		}
	    	}
		return dispVal;
    }
    
    /**
     * Walks the "TYPES_HM" map stored by setContentTypesHM. The item type and search type are
     * upper-cased before lookup, but the content type must match exactly. Any missing level leaves
     * the result null. Example: ("part", "quick", "X") finds {PART={QUICK={X=7}}} and returns "7".
     */
    public String getActualContentTypeId(String itemType, String searchType, String externalContentType, CATSession session){
    	Object itemTypeSearchTypeHM = session.getProperty("TYPES_HM");
    	String contentTypeObjectId = null;
    	_trace.traceText("itemType " + itemType +" searchType "+ searchType + " contentTypeName " + externalContentType);
    	if(itemTypeSearchTypeHM!=null){
    		HashMap itemTypeSearchTypeHashMap = (HashMap)itemTypeSearchTypeHM;
    		if(itemType!=null){
    			Object obj1 = itemTypeSearchTypeHashMap.get(itemType.toUpperCase());
    			if(obj1!=null){
    				HashMap searchTypeHashMap = (HashMap)obj1;
    				if(searchType!=null){
    					Object obj2 = searchTypeHashMap.get(searchType.toUpperCase());
    					if(obj2!=null){
    						HashMap contentTypeHashMap = (HashMap)obj2;
    						if(contentTypeHashMap!=null){
    							Object obj3 = contentTypeHashMap.get(externalContentType);
    							if(obj3!=null){
    								contentTypeObjectId = (String)obj3;
    							}
    						}
    					}
    				}
    			}
    		}
    	} 	
    	_trace.traceText("contentTypeObjId "+ contentTypeObjectId);
    	
    	// Category searches always resolve to "CATEGORY", overriding whatever the lookup found.
    	if("CATEGORY".equalsIgnoreCase(itemType)){
    		contentTypeObjectId = "CATEGORY";
    	}
    	
    	return contentTypeObjectId;
    }
    
    /**
     * With no criteria, falls back to the "searchable_node" session property; otherwise reads the
     * CURRENT_CLASS_NAME condition.
     */
    public static String getCurrentSelectedCategory(CATSession session, PPRCriteria parametricCriteria){
    	
    	if(parametricCriteria == null){
    		return (String) session.getProperty("searchable_node");
    	}else{
    		return getPPRCriteriaConditionValue(parametricCriteria,"CURRENT_CLASS_NAME");
    	}
    }
    
    /**
     * Only the operand of the first condition on the name is returned; null when the criteria are
     * null or there is no condition.
     */
    public static String getPPRCriteriaConditionValue(PPRCriteria criteria, String name) {
    	
         if(criteria == null)
               return null;
        
         Vector vec = criteria.getConditionsOn(name);
        
         String val = null;
 		 if (vec != null && !vec.isEmpty()) {
 			    PPRCriteriaCondition condition = (PPRCriteriaCondition) vec.get(0);
 			    val = condition.getOperand();
         }
        
         return val;
    }
     
     /**
	 * get Server side setenv value for given property name
	 * @param parentNodeName
	 * @param attributeName
	 * @return
	 */
	public String getServerSideSetEnv(String parentNodeName, String attributeName){
		// Reads the attribute from the first parentNodeName element. The result is empty when root
		// is null, the element is absent, or the attribute is missing.
		String value = "";
		if(root!=null){
			NodeList nodeList = root.getElementsByTagName(parentNodeName);
			Element element = (Element) nodeList.item(0);
			if(element!=null){
				value = element.getAttribute(attributeName);
			}
		}
		return value;
	}

}
