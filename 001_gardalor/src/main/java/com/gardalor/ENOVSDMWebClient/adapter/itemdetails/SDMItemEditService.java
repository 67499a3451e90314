/*
 * Turns a DOM element describing an item into lists of attribute definitions for detail, edit and
 * bulk-edit screens. Each method reads the label and alias of selected property elements and wraps
 * them in a PPRAttributeDefinition with a numeric type code. The two edit methods also fill static
 * collections that the getters return: view fields, valid-value fields with their form and class,
 * required columns, and unit-of-measure ranges and selected units. Nothing in this class clears
 * those collections, so entries build up across calls for the life of the class. Callers should
 * run an edit method before reading the getters. The category method returns one value string
 * instead of a list.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.search.SearchHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.PropertyLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMItemEditService
{
    /**
     * Shared trace channel; every method here writes its progress and the labels and aliases it
     * reads to it.
     */
    public static CATIMonitor trace = CATMonitorManager
            .get("SDMLog");

    /**
     * Maps an attribute alias to a PPRNLSStringArray of its unit labels; setUOMHashMaps fills it,
     * and a later call for the same alias replaces the earlier range.
     */
    static HashMap attributeUOMs = new HashMap();
    /**
     * Maps an alias to the label of the unit marked selected="yes"; if several units are marked,
     * the last one read wins.
     */
    static HashMap attributeSelectedUOM = new HashMap();
    /**
     * Maps a valid-value alias to formLabel and clsname joined by a tilde, e.g. formLabel "Main"
     * and clsname "Bolt" give "Main~Bolt".
     */
    static HashMap attributeForms=new HashMap();
    /**
     * Aliases with valid values, added without a duplicate check, so each edit call can append the
     * same alias again.
     */
    static ArrayList validValueFields=new ArrayList();
	 /**
	  * Aliases that are shown rather than edited; the contains check before each add keeps them
	  * unique.
	  */
	 static ArrayList viewFields=new ArrayList();
    /**
     * Aliases of required, non-pointer columns, kept unique by a contains check.
     */
    static ArrayList reqdCols=new ArrayList();
    static PPRAttributesDefinition viewDefs=new PPRAttributesDefinition();
    static Properties _fileProperty = new Properties(); 

    /**
     * Reads the Property children of the first HeaderItemInfo element and returns them as
     * definitions with type code 0, or null when there is no HeaderItemInfo element.
     */
    public static PPRAttributesDefinitionIF getItemDetailsHeaderAttributeDefinitions(
            Element inputElement)
    {
        trace.traceText("SDMItemEditService.java - getItemDetailsHeaderAttributeDefinitions");

        NodeList nodeListHeaderItem = inputElement
                .getElementsByTagName("HeaderItemInfo");

        int headerLength = nodeListHeaderItem.getLength();

        // Only the first header item is used
        for (int i = 0; i < headerLength; i++) {
        	
	        NodeList nodeListProperty = ((Element) nodeListHeaderItem
	                .item(i)).getElementsByTagName("Property");
	        
	        int length = nodeListProperty.getLength();
	        
	        // A new result is built on each pass, but the return inside the loop ends the method
	        // after the first header, so later headers are never read.
	        PPRAttributesDefinition result = new PPRAttributesDefinition();
	        for (int j = 0; j < length; j++) {
	            Element newInputElement = (Element) nodeListProperty.item(j);
	            String row_label = newInputElement
	                    .getAttribute("label");
	            String row_alias = newInputElement
	                    .getAttribute("alias");
	            trace.traceText("object row_label " + row_label);
	            trace.traceText("object row_alias " + row_alias);
	            trace.traceText("\n");
	            // PPRNLSString takes the alias as its key and the label as its display text; the
	            // type code is always 0 here.
	            result.add(new PPRAttributeDefinition(new PPRNLSString(
	                    row_alias, row_label), 0));
	        }
	        trace.traceText("SDMItemEditService : End of Method getItemDetailsHeaderAttributeDefinitions");
	        return result;
        }
		return null;
    }
    
    public static ArrayList getValidValueFields()
    {
    	// Returns the shared static list itself, so changes a caller makes are seen by every later
    	// caller.
    	return validValueFields;
    }
    public static HashMap getAttributeForms()
    {
    	return attributeForms;
    }
    public static ArrayList getViewFields()
    {
        return viewFields;
    }
    public static ArrayList getRequiredCols()
    {
        return reqdCols;
    }
    //Get Item Edit Attribute Definitions
    public static PPRAttributesDefinitionIF 
    getItemEditAttributeDefinitions(Element inputElement,String parentNode,String childNode,String propertyNode,String aliasAttr,String labelAttr,boolean bOOdtClass)
    {
        // Only the first parentNode element is used; if there is none, item(0) yields null and the
        // next call throws a NullPointerException.
        Element nodeListItem = (Element) inputElement
                .getElementsByTagName(parentNode).item(0);
        
        PPRAttributesDefinition result = new PPRAttributesDefinition();
        NodeList nodeListSpecificatons = nodeListItem
                .getElementsByTagName(childNode);
        int specificationsLength = nodeListSpecificatons.getLength();
        
        for (int k = 0; k < specificationsLength; k++) {
        	
        	
            Element newInputElement = (Element) nodeListSpecificatons
                    .item(k);
            
            // This overload handles only XDItem children; any other childNode name gives an empty
            // result.
            if(childNode.equals("XDItem"))
            {
            	String formLabel = newInputElement.getAttribute("formLabel");
            	
            	String className = newInputElement.getAttribute("clsname");
            	
            	 if(formLabel == null)
                 {
                 	formLabel = "";
                 }
            	if(className == null)
            	{
            		className="";
            	}
            	//Attribute Section 
                NodeList nodeList = newInputElement
                        .getElementsByTagName(propertyNode);
                int length1 = nodeList.getLength();
                for (int i = 0; i < length1; i++) {
                    newInputElement = (Element) nodeList.item(i);
                    String row_label = newInputElement
                            .getAttribute(labelAttr);
                    String row_alias = newInputElement
                            .getAttribute(aliasAttr);
                    
                    String displayType = newInputElement.getAttribute("displayType");
                    String isEditable = newInputElement.getAttribute("isEditable");  
                    String isSystem = newInputElement.getAttribute("isSystem"); 
                    String dbName = newInputElement.getAttribute("dbname"); 
                    NodeList valueElement = newInputElement
                    .getElementsByTagName("XDUoms");
                    String alias = newInputElement.getAttribute("alias");
                    String hasVV=newInputElement.getAttribute("hasValidValues");
                    String isUPointer=newInputElement.getAttribute("isUnderPointer");
                    String isPrimaryKey = newInputElement.getAttribute("isPrimaryKey");
                    // A new SearchHelper is built for each property only to map displayType to a
                    // type code.
                    SearchHelper helper = new SearchHelper();
                    int sType;
                    trace.traceText("Get the properties from the file serverDBName" + dbName);
                    // The dbname attribute is looked up in the loaded properties; the value "TRUE"
                    // puts the attribute both in the result with type 0 and in viewFields, ahead
                    // of all other rules.
                    String serverDBName=PropertyLoader.getString(dbName);
                    trace.traceText("G0t the properties from the file");
                    if(serverDBName != null && serverDBName.equals("TRUE"))
                    {
                            result.add(new PPRAttributeDefinition(new PPRNLSString(row_alias, row_label), 0));
                            if (!viewFields.contains(alias)) { 
                            	viewFields.add(alias); 
                        	} 
                    }
                    else if(isUPointer.equals("true") || isPrimaryKey.equals("true") || (displayType.equals("POINTER")))
                    {
                    	if (!viewFields.contains(alias)) { 
                        	viewFields.add(alias); 
                    	} 
                    }
                    else if(isEditable.equals("true") && isSystem.equals("false")){
                    	
                    	if(hasVV!=null && hasVV.equalsIgnoreCase("true"))
                    	{
                    		validValueFields.add(alias);
                    		// A later form with the same alias overwrites the earlier form~class
                    		// pair.
                    		attributeForms.put(alias, (formLabel+"~"+className));
                    	}
                    	// Unit data is recorded only for editable attributes that carry at least
                    	// one XDUoms child.
                    	if(valueElement.getLength() > 0)
                    	{
                    		setUOMHashMaps(valueElement,alias);
                    	}
                    	
                    	sType = helper.getDataType(displayType);
                    	if(displayType.equals("POINTER"))
                    		sType = 0;
                    	result.add(new PPRAttributeDefinition(new PPRNLSString(
                                row_alias, row_label), sType));
                    }
                } 
            }
            
        }
        
        return result;
    }
    
    /**
     * Same walk as the overload above, with these differences: header forms are skipped, required
     * columns are collected, pointer attributes get codes 32 or 100, non-XDItem children are
     * handled, and an EditHeader child adds an ITEM_TYPE row at the end.
     */
    public static PPRAttributesDefinitionIF 
    getItemEditAttributeDefinitions(Element inputElement,String parentNode,String childNode,String propertyNode,String aliasAttr,String labelAttr)
    {
        Element nodeListItem = (Element) inputElement
                .getElementsByTagName(parentNode).item(0);
        
        PPRAttributesDefinition result = new PPRAttributesDefinition();
        NodeList nodeListSpecificatons = nodeListItem
                .getElementsByTagName(childNode);
        int specificationsLength = nodeListSpecificatons.getLength();
        
        for (int k = 0; k < specificationsLength; k++) {
        	
        	
            Element newInputElement = (Element) nodeListSpecificatons
                    .item(k);
            
            if(childNode.equals("XDItem"))
            {
            	String formLabel = newInputElement.getAttribute("formLabel");
            	
            	String className = newInputElement.getAttribute("clsname");
            	String classLabel = newInputElement.getAttribute("clslabel");
            	
            	 if(formLabel == null)
                 {
                 	formLabel = "";
                 }
            	if(className == null)
            	{
            		className="";
            	}
            	if(classLabel == null)
                {
                	classLabel ="";
                }
            	
            	// Skips any XDItem whose formLabel contains "HEADER", e.g. "ITEM_HEADER", so
            	// header attributes are left out of the edit list.
            	if(formLabel.indexOf("HEADER") != -1)
            	{
            		continue;
            	}
            	//Attribute Section 
                NodeList nodeList = newInputElement
                        .getElementsByTagName(propertyNode);
                int length1 = nodeList.getLength();
                for (int i = 0; i < length1; i++) {
                    newInputElement = (Element) nodeList.item(i);
                    String row_label = newInputElement
                            .getAttribute(labelAttr);
                    String row_alias = newInputElement
                            .getAttribute(aliasAttr);
                    //Prefix the Description label with the class label
                    if(row_label.equals("Description")){
                    	// E.g. clslabel "Bolt" turns the label "Description" into "(Bolt)
                    	// Description"; with no clslabel the result is "() Description".
                    	row_label="("+classLabel+")"+" "+row_label;
                    }
                    String displayType = newInputElement.getAttribute("displayType");
                    String isEditable = newInputElement.getAttribute("isEditable");  
                    String required = newInputElement.getAttribute("isRequired");  
                    String isUPointer=newInputElement.getAttribute("isUnderPointer"); 
                    String isSystem = newInputElement.getAttribute("isSystem"); 
                    NodeList valueElement = newInputElement
                    .getElementsByTagName("XDUoms");
                    String alias = newInputElement.getAttribute("alias");
                    String hasVV=newInputElement.getAttribute("hasValidValues");
                    SearchHelper helper = new SearchHelper();
                    
                    // Required columns are recorded before the editable check, so a required
                    // read-only attribute is still listed. isUnderPointer must read "false"; a
                    // missing attribute reads as "" and is not recorded.
                    if(required.equalsIgnoreCase("true") && isUPointer.equalsIgnoreCase("false") && (!reqdCols.contains(alias)))
	                    {
                    		reqdCols.add(alias);
                	}
                    
                    if(isEditable.equals("true") && isSystem.equals("false")){
                    	
                    	if(hasVV!=null && hasVV.equalsIgnoreCase("true"))
                    	{
                    		validValueFields.add(alias);
                    		attributeForms.put(alias, (formLabel+"~"+className));
                    	}
                    	if(valueElement.getLength() > 0)
                    	{
                    		setUOMHashMaps(valueElement,alias);
                    	}
                    	// Pointer codes override the helper's type: POINTER becomes 32, and
                    	// under-pointer becomes 100 and takes precedence, so a POINTER attribute
                    	// under a pointer ends as 100.
                    	int sType = helper.getDataType(displayType);
                    	if(displayType.equals("POINTER"))
                    		sType = 32;
                    	if(isUPointer.equalsIgnoreCase("true"))
                    		sType = 100;
                    	result.add(new PPRAttributeDefinition(new PPRNLSString(
                                row_alias, row_label), sType));
                    }
                } 
            }else
            { 
            	// For children other than XDItem, every editable, non-system property is added
            	// with the helper's type code, and no shared collection is touched.
            	NodeList nodeList= newInputElement.getElementsByTagName(propertyNode);
                int length1 = nodeList.getLength();
               
                for (int i = 0; i < length1; i++) {
                    newInputElement = (Element) nodeList.item(i);
                    String row_label = newInputElement
                            .getAttribute(labelAttr);
                    String row_alias = newInputElement
                            .getAttribute(aliasAttr);
                    String displayType = newInputElement.getAttribute("displayType");
                    String isEditable = newInputElement.getAttribute("isEditable");
                    String isSystem = newInputElement.getAttribute("isSystem");
                    SearchHelper helper = new SearchHelper();
                    int sType = helper.getDataType(displayType);
                    if(isEditable.equals("true") && isSystem.equals("false"))
                    {
                    	result.add(new PPRAttributeDefinition(new PPRNLSString(row_alias, row_label), sType));
                    }
                }
            }
            
        }
        //need to add this below to show the ITEM TYPE
        if(childNode.equals("EditHeader")){
        	result.add(new PPRAttributeDefinition(new PPRNLSString("ITEM_TYPE", "Item Type"), 0));
        }
        return result;
    }
    
    /**
     * Builds the unit range for one alias; each unit label serves as both the value and the
     * display text of the PPRNLSStringArray.
     */
    private static void setUOMHashMaps( NodeList valueElement, String row_alias)
    {
    	// Only the first XDUoms element is used
    	if(valueElement.getLength() > 0)
    	{
    		Element element = (Element)valueElement.item(0);
    		NodeList nodeList = element.getElementsByTagName("XDUom");
    		String values[] = new String[nodeList.getLength()];
    		String displays[] = new String[nodeList.getLength()];
    		
    		for(int j=0;j<values.length;j++)
    		{
    			Element element1 = (Element) nodeList.item(j);
    			String attributeName = element1.getAttribute("label");
    			values[j] = attributeName;
    			displays[j] = attributeName;
    			
    			String attrSelected = element1.getAttribute("selected");
    			// The selected check ignores case, so "YES" also counts; if no unit is marked, any
    			// earlier selection stored for the alias stays in place.
    			if(attrSelected.equalsIgnoreCase("yes"))
    				attributeSelectedUOM.put(row_alias,attributeName);
    		} 
    		PPRNLSStringArray range = new PPRNLSStringArray(values, displays);
        
    		// Stores the range under the alias, replacing any range from an earlier call.
    		attributeUOMs.put(row_alias,range);
    	}   	
    }
    
	public static HashMap getAttributeSelectedUOM() {
		return attributeSelectedUOM;
	}
    
	public static HashMap getAttributeUOMs() {
		return attributeUOMs;
	}
    
    /**
     * Reads the XDProperty children of the first XDItem inside the first EditHeader and returns
     * them with type code 0; if either element is missing, item(0) is null and a
     * NullPointerException follows.
     */
    public static PPRAttributesDefinitionIF
    getBulkEditAttributeDefinitions(Element inputElement)
    {
    	trace.traceText("SDMItemEditService::getBulkEditAttributeDefinitions");
    	
    			NodeList nodeList1 = inputElement
    					.getElementsByTagName("EditHeader");
    			
    			int length = nodeList1.getLength();
    			// The traced length counts every EditHeader, but only the first one is read.
    			trace.traceText("Length = " + length);
    			Element newelement = (Element) nodeList1.item(0);
    			
    			PPRAttributesDefinition result = new PPRAttributesDefinition();
    		
    	      	NodeList nodeListSpecificatons = ((Element) newelement.getElementsByTagName("XDItem").item(0))
    	      			.getElementsByTagName("XDProperty");
    			
	            int specificationsLength = nodeListSpecificatons.getLength();

	              
	              for(int i = 0; i< specificationsLength ; i++)
		        	{
	            	  Element inputElementPres = (Element) nodeListSpecificatons.item(i);

			                String row_label = inputElementPres
			                        .getAttribute("label");
			                String row_alias = inputElementPres
			                        .getAttribute("alias");
			                trace.traceText("object row_label " + row_label);
			                trace.traceText("object row_alias " + row_alias);
			                
			                result.add(new PPRAttributeDefinition(new PPRNLSString(
			                        row_alias, row_label), 0));
		        	}
    	 return result;	
    }
    
    /**
     * Reads the Property children of the first SDMSpecificationsComponent with type code 0;
     * returns null when there is no such component.
     */
    public static PPRAttributesDefinitionIF 
    getItemDetailsSpecificationsAttributeDefinitions(Element inputElement)
    {
    	trace.traceText("SDMItemEditService.java - getItemDetailsSpecificationsAttributeDefinitions");
    	
    			NodeList nodeListSpecifications = inputElement
    					.getElementsByTagName("SDMSpecificationsComponent");
    			
        int length = nodeListSpecifications.getLength();
        trace.traceText("Length = " + length);
        Element newelement = (Element) nodeListSpecifications.item(0);
        PPRAttributesDefinition result = new PPRAttributesDefinition();
        
        // Only the first specifications component is used
        for (int i = 0; i < length; i++) {
        	
            NodeList nodeListProp = ((Element) nodeListSpecifications
                    .item(i)).getElementsByTagName("Property");
            int sPropLength = nodeListProp.getLength();
            for(int k = 0 ; k < sPropLength; k++)
            {
                Element inputElementPres = (Element) nodeListProp.item(k);
                String row_label = inputElementPres
                        .getAttribute("label");
                String row_alias = inputElementPres
                        .getAttribute("alias");
                trace.traceText("object row_label " + row_label);
                trace.traceText("object row_alias " + row_alias);
                trace.traceText("\n");
                result.add(new PPRAttributeDefinition(new PPRNLSString(
                        row_alias, row_label), 0));
            }
            trace.traceText("SDMItemEditService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
            // Returning inside the loop limits the work to the first component, the same pattern
            // as the header method.
            return result;
        }
        return null;
    }  
    
	//get the Category Info
    public static String 
    getItemDetailsCategoryDefinition(Element inputElement)
    {
    	trace.traceText("SDMItemEditService.java - getItemDetailsSpecificationsAttributeDefinitions");
    	
        // The category value is taken from the first Category under the first
        // SDMSpecificationsComponent.
        NodeList nodeListCategoryTab = inputElement
                .getElementsByTagName("SDMSpecificationsComponent");
        
        int length = nodeListCategoryTab.getLength();
        trace.traceText("Length = " + length);
        // Returns an empty string, not null, when there is no component, so callers can use the
        // result without a null check.
        if(length == 0)
        {
        	return "";
        }
        Element newelement = (Element) nodeListCategoryTab.item(0);
        PPRAttributesDefinition result = new PPRAttributesDefinition();
        
            NodeList nodeListCat = newelement.getElementsByTagName("Category");
            // A component with no Category element also yields an empty string.
            if(nodeListCat.getLength() == 0)
            {
            	return "";
            }
   
            Element inputElementCat = (Element) nodeListCat.item(0);
            String row_alias = inputElementCat
                    .getAttribute("alias");
            // A Category that has no value attribute returns "", because getAttribute yields an
            // empty string for an absent attribute.
            String row_value = inputElementCat
                    .getAttribute("value");
            trace.traceText("object row_value " + row_value);
            trace.traceText("object row_alias " + row_alias);
            trace.traceText("\n");
        
        trace.traceText("SDMItemEditService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
        return row_value;
    }  
}
