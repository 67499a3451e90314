package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class SDMCompanyDetailsService invokes the services in
 * webobjects to retrieve the Company Details.
 * This class gets the Company Profile, Address, Notes, Hierarchy,Contacts and Trading Partners
 * information for a particular Company objectId
 */
public class SDMCompanyDetailsService {

	/** instantiate the specific keyword of Trace Monitor */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * A column flagged isUrl gets this type in place of 0, so a renderer can pick out URL
	 * attributes by it.
	 */
	public static int CESAttributeUrlType = -1111;
	
	/**
	 * Gets the XML document with the Company Profile
	 * @param session the session
	 * @param objectId the object id of the company
	 * @param isession_state the session state
	 * @return the Company Profile results
	 * @throws CATServiceException the cAT service exception
	 */
	public static Document getCompanyProfile(CATSession session,
			String objectId, String isession_state)
					throws CATServiceException {

		return (getCompanyWebService(session,objectId,isession_state,"loadGeneral"));
	}
	
	/**
	 * Gets the XML document with the Company Address
	 * @param session the session
	 * @param objectId the object id of the company
	 * @param isession_state the session state
	 * @return the Company Address results
	 * @throws CATServiceException the cAT service exception
	 */
public static Document getCompanyAddress(CATSession session,
	String objectId, String isession_state) throws CATServiceException {

		return (getCompanyWebService(session,objectId,isession_state,"loadAddress"));


}

/**
 * Gets the XML document with the Company Notes
 * @param session the session
 * @param objectId the object id of the company
 * @param isession_state the session state
 * @return the Company Notes results
 * @throws CATServiceException the cAT service exception
 */
public static Document getCompanyNotes(CATSession session,
	String objectId, String isession_state) throws CATServiceException {

	return (getCompanyWebService(session,objectId,isession_state,"loadNotes"));
}

/**
 * Gets the XML document with the Company Hierarchy
 * @param session the session
 * @param object_id the object id of the company
 * @param isession_state the session state
 * @return the Company Hierarchy results
 * @throws CATServiceException the cAT service exception
 */
public static Document getCompanyHierarchy(CATSession session,String object_id,String isession_state)
throws CATServiceException {

	return (getCompanyWebService(session,object_id,isession_state,"loadHierarchy"));
}


public static Document getCompanyTradingPartnersQML(CATSession session,
		String object_id, String isession_state) throws CATServiceException {

			
					return (getCompanyWebService(session,object_id,isession_state,"loadTradingEventQML"));


	}

public static Document getCompanyTradingPartnersQSL(CATSession session,
		String object_id, String isession_state) throws CATServiceException {
	
	
			return (getCompanyWebService(session,object_id,isession_state,"loadTradingEventQSL"));


}
	
public static Document getCompanyContacts(CATSession session,
		String objectId, String isession_state) throws CATServiceException {

		return (getCompanyWebService(session,objectId,isession_state,"loadContact"));
}

/**
 * The method invokes the SDMCompanyDetailsPage page of
 * webservice event which executes the corresponding 
 * services of webobject 
 * @param session
 * @param objectId
 * @param isession_state
 * @param webserviceEvent
 * @return the document returned by the service
 * @throws CATServiceException
 */
public static Document getCompanyWebService(CATSession session,
		String objectId, String isession_state,String webserviceEvent)
throws CATServiceException {
	
	trace.traceText( "SDMCompanyDetailsService:getCompanyWebService");
	trace.traceText("SDMCompanyDetailsService:getCompanyWebService The Company object Id: "+objectId);
	trace.traceText("SDMCompanyDetailsService:getCompanyWebServiceThe isession state: "+isession_state);
	trace.traceText("SDMCompanyDetailsService:getCompanyWebServiceThe isession state: "+webserviceEvent);
	/* Storing the Company Object Id and isession state in 
	 * an array*/
	ArrayList params = new ArrayList();
	// Every company request sends the same four parameters and differs only in EVENT, which
	// selects the service on SDMCompanyDetailsPage.
	params.add(new Parameter("STATE", isession_state));
	params.add(new Parameter("page", "SDMCompanyDetailsPage"));
	params.add(new Parameter("EVENT", webserviceEvent));	
	
	params.add(new Parameter("objectId", objectId));
	
	/* Passing the Internal Name of the webservice to be invoked 
	 * and the Array to SDMWebServiceUtil to execService */

	Document doc = SDMWebServiceUtil.execService(session,SDMPropertyManager.getString("SDMAdapter"),params);
	return (doc);
}


/**
 * Reads the Attribute Definition from the document for Company Overview
 *@param hAliasValue the Hashtable which receives the alias and value of the column
 *@param header the header
 *@return the attribute definitions
 */
public static PPRAttributesDefinitionIF getCompanyHeaderAttributeDefinitions(
		Hashtable hAliasValue, Element header) {
	trace.traceText( "SDMItemDetailsService.java - getItemDetailsSpecificationsAttributeDefinitions");
    int row_length;
    String row_label;
    Node child;
    String rowValue="";
    
    NodeList rows = header.getElementsByTagName("Row");
	NodeList colNode= header.getElementsByTagName("XDFormProperty");
    
    NodeList colNodes=null;
    row_length= rows.getLength();
    trace.traceText("Length = " + row_length );
    Element row;
    PPRAttributesDefinition  result = new PPRAttributesDefinition(); 
   
    // With no Row elements, an empty definition comes back and hAliasValue is left untouched.
    if(0 == row_length) {
		return result; 
    }
    /* Read the first row */
    row=(Element)rows.item(0);
    /*get the col Element from the row */
    colNodes=row.getElementsByTagName("Col");
    
    // Only the first Col of the first Row is read, so this definition holds at most one attribute.
    if (colNodes.getLength()>0){
    	Element col= (Element)colNodes.item(0);
    	// The label comes from the first XDFormProperty anywhere under header, matched to the
    	// column only by position; if there is none, attrNode is null.
    	Element attrNode = (Element)colNode.item(0);
    	row_label =attrNode.getAttribute("label");
    	/* Read the child Node of colNode */
    	child= col.getFirstChild();
    	/* Take the value from the text of the column */
    	
    		if (child!=null){
    	
    		// Only the first child node's value is used, so a text node split in two or a leading
    		// element yields part of the value or null.
    		rowValue=  child.getNodeValue();
    	
    		}
    		else{
    			rowValue="";
    		}
    	
    	
    	
    	String row_alias = col.getAttribute("alias");
    	
    	
    	// The Hashtable rejects null keys and values, so a null rowValue from a non-text child
    	// throws here.
    	hAliasValue.put(row_alias, rowValue);
    

    
    
    trace.traceText("object "+ "row_label "+ row_label);
    trace.traceText("object "+ "rowValue"+rowValue);
    trace.traceText("object "+ "row_alias "+ row_alias);
    trace.traceText("\n");

  
   
    result.add ( new PPRAttributeDefinition ( 
    		new PPRNLSString( row_alias, row_label ), 0 ) ) ;
    }
   
trace.traceText("SDMItemDetailsService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
return ( result ) ;
}

public static PPRAttributesDefinitionIF getCompanyProfileAttributeDefinitions(
		Hashtable hAliasValue, Element header) {
	trace.traceText( "SDMItemDetailsService.java - getItemDetailsSpecificationsAttributeDefinitions");
    int row_length;
    String row_label;
    Node child;
    String rowValue="";
    NodeList rows = header.getElementsByTagName("Row");
	NodeList colNode= header.getElementsByTagName("XDFormProperty");
    NodeList colNodes=null;
    row_length= rows.getLength();
    trace.traceText("Length = " + row_length );
    Element row;
    // Unlike the header variant, there is no empty check, so a header with no Row fails on the
    // next line.
    row=(Element)rows.item(0);
    PPRAttributesDefinition  result = new PPRAttributesDefinition(); 
   
    colNodes=row.getElementsByTagName("Col");
    
    int cell_length = colNodes.getLength();
    	Element col= null;
    	for(int cellCount=0; cellCount<cell_length; cellCount++)
    	{
    		col= (Element)colNodes.item(cellCount);
    	
    		// XDFormProperty elements are paired with Col elements by index, so both lists need
    		// the same order and at least as many properties as columns.
    		Element attrNode = (Element)colNode.item(cellCount);
    		row_label =attrNode.getAttribute("label");
    	/* Read the child Node of colNode */
    		child= col.getFirstChild();
    	/* Take the value from the text of the column */
    	
    		if (child!=null){
    	
    			rowValue=  child.getNodeValue();
    	
    		}
    		else{
    			rowValue="";
    		}
    	
    	
    	
    		String row_alias = col.getAttribute("alias");
    	
    	
    		// A repeated alias overwrites the earlier value, but both definitions are still added
    		// to result.
    		hAliasValue.put(row_alias, rowValue);
    

    
    
    		trace.traceText("object "+ "row_label "+ row_label);
    		trace.traceText("object "+ "row_alias "+ row_alias);
    		trace.traceText("\n");

  
    	
			String isUrlAttr = col.getAttribute("isUrl");
			// The flag test ignores case, so "yes" and "YES" also mark a URL column; any other
			// value, including empty, gives type 0.
			if (isUrlAttr != null && isUrlAttr.equalsIgnoreCase("Yes")) {
				trace.traceText("object " + "isUrl " + isUrlAttr);
				result.add(new PPRAttributeDefinition(new PPRNLSString(
						row_alias, row_label), CESAttributeUrlType));
			} else {
				result.add(new PPRAttributeDefinition(new PPRNLSString(
						row_alias, row_label),
						0));
			}
		 
    }
   
trace.traceText("SDMItemDetailsService : End of Method getItemDetailsSpecificationsAttributeDefinitions");
return ( result ) ;
}

}
