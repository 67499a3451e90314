/*
 * Turns a supplier item query result into one data object per returned row. getSupplierItem runs
 * the query through executeQuery and reads the row count from NumberOfItems with getCountOfItems.
 * parseItemDetailDocument then refreshes the shared static property list and item type, and the
 * loop walks the XDItemSet rows. Each row's CDM_ITEM_ID column becomes the id in a SupplierItem
 * portal UID, and the row element, the shared property vector and the parsed document go to the
 * type and data object constructors. The document and property vector live in static fields, so
 * they always hold the most recent call's values.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds one data object per supplier item row. All state is static and shared by all callers, so
 * getSupplierItem runs one call at a time.
 */
public class ENOVWebObjectSupplierItem 
{
	public static CATIMonitor trace 		= CATMonitorManager.get ( "SDMLog" );	
	/**
	 * Overwritten on each query; every data object built in a call receives this same document
	 * instance.
	 */
	public static Document _document=null;
	/**
	 * Holds the property elements from the latest parse and is passed by reference into each row's
	 * type object.
	 */
	public static Vector _attrObect=null; 
	CESENOVITypeImpl cesEnoviType=null;
	public static String itemType=null;
	public static CATSession _session;
	private static ISDMWebServices sdmservices=null;
	private static ReportUtils nciUtils;
	private static SessionToken sdmSessionToken;

	static
	{
		// Set once at class load, so later calls use the session that was current at
		// initialization, while executeQuery fetches the current session on its own.
		_session = CATSession.getCurrentSession ();
	}
	
	public  static synchronized ENOVIDataObject[] getSupplierItem (ENOVIDataObject iDataObj,ENOVILogonToken iLogonToken) 
	{
		nciUtils = new ReportUtils();
		trace.traceText("ENOVWebObjectInternalItem getSupplierItem : Data Object"+iDataObj);
		trace.traceText("ENOVWebObjectInternalItem getSupplierItem : Logon Token Object"+iLogonToken);
		
		CESENOVIDataObjectImpl[] interlItem_dobject_array = null;
		
		sdmSessionToken = WSRegisterManager.getRegisterManager (_session).getSessionToken( "SDMAdapter" );
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService ("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		
		_document=executeQuery(iDataObj);
		// A failed query yields an empty array, not null.
		if(_document==null)
		{
			return new CESENOVIDataObjectImpl[0];
		}
		int noOfItems;
		// The array length comes from the NumberOfItems count, not from the number of Row
		// elements. If there are fewer rows, rows.item(i) is null and that slot still gets an
		// object with an empty item id and a null row element. If there are more rows, the extras
		// are ignored.
		noOfItems=getCountOfItems(_document);
		interlItem_dobject_array = new CESENOVIDataObjectImpl[noOfItems];
		PortalUID ivPortalUID=null;
		// This must run before the loop, because it refreshes _attrObect, which each row's type
		// object receives.
		parseItemDetailDocument(_document);
		/**
		 * get NodeList of all Supplier Item Rows
		 */
		Element docElement =_document.getDocumentElement();
		// Uses only the first SDMMSIInfoComponent and its first XDItemSet; a document lacking
		// either throws a NullPointerException here.
		Element headerItem = (Element)docElement.getElementsByTagName("SDMMSIInfoComponent").item(0);
		Element xdElement = (Element)headerItem.getElementsByTagName("XDItemSet").item(0);
		NodeList rows = xdElement.getElementsByTagName("Row");
		for(int i=0;i<noOfItems;i++)
		{
			trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
			String itemName="";
			// Scans the row's Col elements for the first CDM_ITEM_ID column that has a child node.
			// A matching column with no text is passed over and the search continues.
			if(((Element)rows.item(i) )!=null)
			{
				NodeList cols = ((Element)rows.item(i)).getElementsByTagName("Col");
				trace.traceText("333");
				for(int k = 0; k < cols.getLength(); k++)
					{
						Element col = (Element)cols.item(k);
						String alias = col.getAttribute ("dbname");
						if(alias.equalsIgnoreCase("CDM_ITEM_ID"))
						{
							Node nodeValue=col.getFirstChild ();
							if(nodeValue!=null)
							{
								itemName=nodeValue.getNodeValue();
								trace.traceText("CESENOVIDataObjectImpl:: value"+itemName);
								break;
							}
						}
					}
			}
			
			// For example, a row whose CDM_ITEM_ID column holds X123 yields a UID built from SDM,
			// an empty second argument, X123 and SupplierItem.
			ivPortalUID = PortalUID.getPortalUID("SDM","",itemName,"SupplierItem"); 
			CESENOVITypeImpl cesEnoviType = new CESENOVITypeImpl(_attrObect,"SupplierItem", "ItemSet",(Element)rows.item(i));
			interlItem_dobject_array[i] = new CESENOVIDataObjectImpl (_document,"SupplierItem",ivPortalUID,(Element)rows.item(i),"SDMMSIInfoComponent","ItemSet",null,iLogonToken,cesEnoviType);
			trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
		}
		return interlItem_dobject_array;
	}
	
	
	public static int getCountOfItems(Document doc)
	{
		// The count stays 0 when NumberOfItems has no text node. A missing NumberOfItems element
		// leaves elem null, and Integer.parseInt throws on non-numeric text, including text with
		// surrounding spaces such as " 3".
		String strCount = "0";
		int count = 0;
		//get the NumberOfItems element
		Element docElement = doc.getDocumentElement();
		Element headerItem= (Element) docElement.getElementsByTagName("SDMMSIInfoComponent").item(0);

		NodeList noOfItems = headerItem.getElementsByTagName("NumberOfItems");
		if(noOfItems!=null){
			Element elem = (Element)noOfItems.item(0);
			Node nodeValue=elem.getFirstChild ();
			if(nodeValue!=null){
			strCount = nodeValue.getNodeValue ();
			}
			trace.traceText("getTotalNoOfItems:: :No of Items :"+strCount);
		}
		count = Integer.parseInt(strCount);
		return count;
		}

	
	/**
	 * Runs the supplier item query for the object's id. The cast means the input must be a
	 * CESENOVIDataObjectImpl. Any failure yields null.
	 */
	public static Document executeQuery(ENOVIDataObject iDataObj)
	{
		
		try{
		
		String objectID=((CESENOVIDataObjectImpl)iDataObj).getItemObjectId();
		trace.traceText("objectID is::"+objectID);

		String xmlData = "";

		// All query arguments except the object id are fixed codes, and the session here is
		// fetched fresh rather than taken from the static field.
		xmlData = SDMItemDetails.execQuery(CATSession.getCurrentSession(), 0,objectID, "II","SDMMSIInfoComponent", "tabClicked", "load","ItemDetailsPage",
				"SDMResultsPage", "SDMResultsComponent", "SI","ASI");

		trace.traceText("executeRelationShipQuery After ExecQuery, Xml = "+xmlData);
		return SDMWebServiceUtil.parseXml (xmlData);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		trace.traceText("executeRelationShipQuery: "+e);
		return null;
	}
	}
	
	
	public static Document readFromFile()
	{
    	// Searches under the install path, with "/" passed as the fallback value, for a fixed
    	// resource file; the result is null if the file is not found or fails to parse.
    	String installPath = _session.getEnv().getValue ("CATInstallPath","/");
    	String fileName = "/resources/sdm/2.xml"; 
		File cmdFile = CATUtilities.searchFile (installPath, fileName);
		
		Document _document=null;
		
		if(cmdFile!= null)
		{
			try{
			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    // do not resolve external entities
			    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    DocumentBuilder db = dbf.newDocumentBuilder();
			    _document = db.parse(cmdFile);

			
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _document;
	}
	
	public static void parseItemDetailDocument (Document doc)
	{
		Element docElement =doc.getDocumentElement();
		trace.traceText("Generic Tab Controller:: parseItemDetailDocument"+doc);
		
		//Processing "SDMMSIInfoComponent" elements
		Element headerItem= (Element)docElement.getElementsByTagName("SDMMSIInfoComponent").item(0);
		// itemType is static, so it always reflects the header of the latest parsed document.
		itemType= headerItem.getAttribute("ItemType");
		trace.traceText("111111");
		String label=null;
				
		//get NodeList of XDFormProperty Rows
		NodeList properties = headerItem.getElementsByTagName("XDFormProperty");
		
		if(properties!=null && properties.getLength ()>0)
		{
			trace.traceText("2222");
			// A new vector is made for each call, so type objects built from an earlier call keep
			// their contents. If no properties are found, the previous contents stay.
			_attrObect=new Vector();
			for(int i=0; i<properties.getLength(); i++)
			{
				Element property = (Element)properties.item(i);
				
				//Get Value of Alias attribute
				String alias = property.getAttribute ("alias");
				// alias, value and label feed only the trace line; the whole element is what gets
				// stored.
				String value = property.getAttribute ("value");
				label=property.getAttribute ("label");
				 trace.traceText("alias "+alias+"  value"+value+" label "+label);
				 _attrObect.add(property);
				
			}
			trace.traceText("length of the vector is"+_attrObect.size());
		}

		
		
	}
	
}
