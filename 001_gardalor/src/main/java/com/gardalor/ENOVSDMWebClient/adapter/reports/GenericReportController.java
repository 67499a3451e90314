/*
 * Builds report data objects for an array of portal UIDs and publishes them on the session under
 * ReportObjects. In execute, each UID's parameters give a content type that picks internal,
 * manufacturer or supplier item specifications, and the matching object id comes from the parsed
 * portal id. The query XML is parsed into _document. executeCompany does the same for company
 * UIDs, calling the web service command for the company details page. Both pass the document to a
 * parse method that gathers property elements into a vector, which becomes the type of a
 * CESENOVIDataObjectImpl. Any exception is rethrown as a RuntimeException, so ReportObjects is set
 * only when every UID succeeds.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenericReportController {
	
	public static CATIMonitor trace 		= CATMonitorManager.get ( "SDMLog" );	
	/**
	 * _document and _objectId carry over from one loop pass to the next, so a UID that matches no
	 * branch reuses the values from the previous pass.
	 */
	public Document _document=null;
	public String _objectId="";
	String itemType=null;
	private String type =null;
	private CATSession _session;
	CESENOVITypeImpl cesEnoviType=null;
	private ISDMWebServices sdmservices=null;
	private SessionToken sdmSessionToken;
	
	public void execute(CATSession session,PortalUID[] iUids)
	{	
		_session = session;
		try{

			// Build session token for web service API calls within this class
			sdmservices = (ISDMWebServices) CATServiceManager.getInstance ().findService ("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
			// Both are looked up before the loop. executeCompany needs them for its executeCommand
			// call, while execute runs its queries through SDMItemDetails instead.
			sdmSessionToken = WSRegisterManager.getRegisterManager (_session).getSessionToken( "SDM" );

			CESENOVIDataObjectImpl[] _enoviDataObjects  = new CESENOVIDataObjectImpl[iUids.length];
			
			
			for (int i = 0; i < iUids.length; i++) 
			{
				 trace.traceText("CES Specific GenericReportController::iUids["+i+"] is "+iUids[i]);				
				 // The branches below read the II, MI or SI key from map, which is parsed from the
				 // UID's id string; hTable holds the UID's named parameters.
				 HashMap map = SDMUtil.parsePortalID(iUids[i].getID());
				 trace.traceText("CES Specific GenericReportController::iUids[i] "+iUids[i].getID());
				 Hashtable hTable=iUids[i].extractParameters();
				 String strItemType= (String)hTable.get("itemType");
				 String invokerComponent= (String)hTable.get("invokerComponent");
				 String report= (String)hTable.get("CONTENT_TYPE");
				 trace.traceText("invokerComponent "+invokerComponent);
				 trace.traceText("contentType is "+report);
				 // Row must be present and numeric or parseInt throws, which ends the whole call
				 // through the catch below. CONTENT_TYPE must also be present, since report is
				 // dereferenced next.
				 int rowNo=Integer.parseInt((String)hTable.get("Row"));
				 trace.traceText("CES Specific GenericReportController:: "+hTable);
				 
				 // The content type is matched ignoring case. The three branches differ only in
				 // the map key and the item kind code passed to the query.
				 if (report.equalsIgnoreCase("INT_ITEM_WITH_SPEC")) {
					 _objectId=(String) map.get("II");
					 String xmlData = SDMItemDetails.execQuery (_session,rowNo,_objectId,"II", "SDMSpecificationsComponent","load", "load","ItemDetailsPage","SDMResultsPage",invokerComponent,"0","","false");				
					 trace.traceText("CES Specific GenericReportController itemType II "+xmlData);
					 _document = SDMWebServiceUtil.parseXml (xmlData);
					}
				 else if (report.equalsIgnoreCase("MANU_ITEM_WITH_SPEC")) {
					 _objectId=(String) map.get("MI");
					 String xmlData = SDMItemDetails.execQuery (_session,rowNo,_objectId,"MI", "SDMSpecificationsComponent","load", "load","ItemDetailsPage","SDMResultsPage",invokerComponent,"0","","false");				
					 trace.traceText("CES Specific GenericReportController itemType MI "+xmlData);
					 _document = SDMWebServiceUtil.parseXml (xmlData);
					}
				 else if (report.equalsIgnoreCase("SUPP_ITEM_WITH_SPEC")) {
					 _objectId=(String) map.get("SI");
					 String xmlData = SDMItemDetails.execQuery (_session,rowNo,_objectId,"SI", "SDMSpecificationsComponent","load", "load","ItemDetailsPage","SDMResultsPage",invokerComponent,"0","","false");				
					 trace.traceText("CES Specific GenericReportController itemType SI "+xmlData);
					 _document = SDMWebServiceUtil.parseXml (xmlData);
					}
				 
				 
				           				 
			      trace.traceText("CES Specific GenericReportController _document");
				  // If the first UID matches no branch, _document is still null from construction
				  // and this call fails.
				  Vector<Element> vc=parseItemDetailDocument (_document);                 				  
				  /**
				   *  Gets the logon token for building ENOVIDataObject
				   */
				   ENOVILogonToken iLogonToken;
				   iLogonToken=LCAJDialogUtils.getLogonToken (_session);
				   // The type is built from the property vector and the itemType parameter, with
				   // no item set name and no row element.
				   cesEnoviType=new CESENOVITypeImpl(vc,strItemType,null,null);
				   // The noun passed is InternalItem for all three content types, and the object
				   // id is the one chosen in the branch above.
				   _enoviDataObjects[i] = new CESENOVIDataObjectImpl (_document,"InternalItem",iUids[i],null,"HeaderItemInfo","NameValue",_objectId,iLogonToken,cesEnoviType);
				   trace.traceText("Generic Tab Controller:: webtype for ENOVIA object noun"+_enoviDataObjects[i].getWebType().getNoun ());
				   
			}
			// This is reached only after every UID is processed, so a failure partway through
			// leaves the property untouched by this call.
			_session.setProperty ("ReportObjects", _enoviDataObjects);
		}
		catch (Exception e) 
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			// Wrapping keeps the cause, and callers get one unchecked exception for any failure in
			// lookup, query, parsing or object building.
			throw new RuntimeException("Report objects could not be built", e);
		}

	}
	
	public void executeCompany(CATSession session,PortalUID[] iUids)
	{
		trace.traceText("CES Specific GenericReportController executeCompany");
		_session = session;
		try{

			// Build session token for web service API calls within this class
			sdmservices = (ISDMWebServices) CATServiceManager.getInstance ().findService ("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
			sdmSessionToken = WSRegisterManager.getRegisterManager (_session).getSessionToken( "SDM" );

			CESENOVIDataObjectImpl[] _enoviDataObjects  = new CESENOVIDataObjectImpl[iUids.length];
			
			
			for (int i = 0; i < iUids.length; i++) 
			{
				
				 HashMap map = SDMUtil.parsePortalID(iUids[i].getID());
				 trace.traceText("CES Specific GenericReportController::iUids[i] "+iUids[i].getID());
				 
				 Hashtable hTable=iUids[i].extractParameters();
				 String strItemType= (String)hTable.get("itemType");
				 trace.traceText("CES Specific GenericReportController:: "+hTable);
				 
				 // Only item types that contain COMPANY trigger a new query; any other UID falls
				 // through with the previous document, as in execute.
				 if (strItemType.indexOf("COMPANY")!=-1)
				 {
					 _objectId=(String) map.get("SpecID");
					 trace.traceText("_objectId is "+this._objectId);
					 // The command takes three name-value parameters: the page, the load event,
					 // and the object id read from the SpecID key.
					 Parameter[] paraCompDetail = new Parameter[3];
						
						// General Information
						paraCompDetail[0] = new Parameter ( "page", "SDMCompanyDetailsPage" );
						paraCompDetail[1] = new Parameter ( "EVENT", "loadGeneral" );
						paraCompDetail[2] = new Parameter ( "objectId", _objectId );
					 String companyDetailsXML = sdmservices.executeCommand(sdmSessionToken, paraCompDetail);	
					 trace.traceText("xmlResult ="+companyDetailsXML);
					 _document = SDMWebServiceUtil.parseXml (companyDetailsXML);
					 
				 }
				
				 
				 Vector<Element> vc=parseCompanyDetailDocument(_document);
				 
                 /**
				   *  Gets the logon token for building ENOVIDataObject
				   */
				   ENOVILogonToken iLogonToken;
				   iLogonToken=LCAJDialogUtils.getLogonToken (_session);
				   cesEnoviType=new CESENOVITypeImpl(vc,"Company",null,null);
				   _enoviDataObjects[i] = new CESENOVIDataObjectImpl (_document,"Company",iUids[i],null, "XDForm","NameValue",_objectId,iLogonToken,cesEnoviType);
				   trace.traceText("Generic Tab Controller:: webtype for ENOVIA object noun"+_enoviDataObjects[i].getWebType().getNoun ());
			}
			
			 _session.setProperty ("ReportObjects", _enoviDataObjects);	
			
		}
		catch (Exception e) 
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			throw new RuntimeException("Company report objects could not be built", e);
		}

	}
	
	/**
	 * Collects every Property element under the first HeaderItemInfo, in document order, and
	 * stores that header's ItemType attribute in the itemType field. The returned vector is empty
	 * when there are no properties and is never null.
	 */
	public Vector parseItemDetailDocument (Document doc)
	{
		Element docElement =doc.getDocumentElement();
		
		//Processing "HeaderItemInfo" elements
		Element headerItem= (Element)docElement.getElementsByTagName("HeaderItemInfo").item(0);
		itemType= headerItem.getAttribute("ItemType");
		trace.traceText("111111");
		String label=null;
	    
		//get NodeList of Property Rows
		NodeList properties = headerItem.getElementsByTagName("Property");
		Vector _attrObect=new Vector();
		
		if(properties!=null && properties.getLength ()>0)
		{
			trace.traceText("2222");
			for(int i=0; i<properties.getLength(); i++)
			{
				Element property = (Element)properties.item(i);
				
				//Get Value of Alias attribute
				String alias = property.getAttribute ("alias");
				// alias, value and label feed only the trace; the stored element is left
				// unchanged.
				String value = property.getAttribute ("value");
				label=property.getAttribute ("label");
				 trace.traceText("alias "+alias+"  value "+value+" label "+label);
				_attrObect.add(property);	
		
			}
			
		}
         return _attrObect;
		
	}
	/**
	 * Copies values from the first XDItemSet into the form properties, changing them in place and
	 * returning them in document order. Each XDFormProperty gets a value attribute from the Col
	 * whose alias matches its own, ignoring case. For example, a property with alias NAME and a
	 * column with alias name holding Foo ends up with value Foo.
	 */
	public Vector parseCompanyDetailDocument (Document doc)
	{
		trace.traceText("Generic Tab Controller:: parseCompanyDetailDocument"+doc);
		Element docElement =doc.getDocumentElement();
		//Processing "XDFormProperty" elements
		NodeList properties = docElement.getElementsByTagName("XDFormProperty");
		NodeList itemSets = docElement.getElementsByTagName("XDItemSet");
		Vector _attrObect=new Vector();
		if(properties!=null && properties.getLength ()>0)
		{
			
			for(int i=0; i<properties.getLength(); i++)
			{
				Element property = (Element)properties.item(i);
				//Get Value of Alias attribute
				String alias = property.getAttribute ("alias");
				String label=property.getAttribute ("label");
				trace.traceText("alias "+alias+" label "+label);
				
					// This is looked up inside the property loop, so a document with no XDItemSet
					// fails on the first property. The column list is rescanned for every
					// property.
					NodeList cols = ((Element)itemSets.item(0)).getElementsByTagName ("Col");
					
					for(int k = 0; k < cols.getLength (); k++)
					{
						Element col = (Element)cols.item(k);
						String aiyas = col.getAttribute ("alias");
		            
						// A matching column with no child sets the value to an empty string, and
						// if several columns match, the last one wins. Properties with no matching
						// column keep their original value attribute.
						if(aiyas.equalsIgnoreCase(alias))
						{
							String nodeVal="";
							Node nodeValue=col.getFirstChild ();
							if(nodeValue!=null){
								
								nodeVal=nodeValue.getNodeValue();
								if(nodeVal==null)
									nodeVal="";
								trace.traceText("alias "+alias+" label "+label+" nodeVal "+nodeVal);
							}
							
							property.setAttribute ("value",nodeVal);
						}
					}
					
					_attrObect.add(property);
				
				
			}	
			
		}
		return _attrObect;
		
	}
}
