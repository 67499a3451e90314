/*
 * Builds report data objects for the manufacturer items of an item, one for each row of the item's
 * SDMMSIInfoComponent. getManufacturerItem calls executeQuery to fetch and parse the details XML,
 * sizes the result with getCountOfItems and refills the shared _attrObect vector with the
 * component's form properties through parseItemDetailDocument. It then pairs each Row of the first
 * XDItemSet with a type object and a data object. Every field is static, so all callers share the
 * last document, vector and item type. readFromFile loads a DOM from a resource file under the
 * install path instead of calling the service.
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

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ENOVWebObjectManufacturerItem
{
  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
  private static ISDMWebServices sdmservices;
  public static Document _document;
  public static Vector _attrObect;
  public static CESENOVITypeImpl[] cesEnoviType = null;
  public static String itemType = null;
  public static CATSession _session = CATSession.getCurrentSession();
  private static SessionToken sdmSessionToken;
  private static ReportUtils nciUtils;

  
  /**
   * Synchronized on the class because the call rewrites the static fields _document, _attrObect,
   * itemType, sdmservices, sdmSessionToken and nciUtils; parseItemDetailDocument also writes
   * fields but is not synchronized itself.
   */
  public static synchronized ENOVIDataObject[] getManufacturerItem(ENOVIDataObject iObjectId, ENOVILogonToken ens)
  {
	  nciUtils = new ReportUtils();
	  
	  trace.traceText("*********************** ENOVWebObjectManufacturerItem getManufacturerItem ********************");
		
	  trace.traceText("ENOVWebObjectInternalItem getManufacturerItem : Data Object" + iObjectId);
	  
	  trace.traceText("ENOVWebObjectInternalItem getgetManufacturerItem Logon Token Object" + ens);

	  sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
	  sdmservices = (ISDMWebServices) CATServiceManager.getInstance()
			.findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

    // executeQuery returns null on failure; no items are returned in that case.
    _document = executeQuery(iObjectId);
    if (_document == null)
    {
      return new ENOVIDataObject[0];
    }
	  // The array length follows the NumberOfItems value, not the number of Row elements actually
	  // present.
	  int noItems = getCountOfItems(_document);
	  Element elemName = null;
	  
	  CESENOVIDataObjectImpl[] dataObj = new CESENOVIDataObjectImpl[noItems];
	  parseItemDetailDocument(_document);
	  Element elem = (Element)_document.getDocumentElement().getElementsByTagName("SDMMSIInfoComponent").item(0);
	  Element xDItemSet = (Element) elem.getElementsByTagName("XDItemSet").item(0);	  
	  NodeList node = xDItemSet.getElementsByTagName("Row");
	  
	  for (int i = 0; i < noItems; i++) 
	  {
	      trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
	      String uniqueID = "";
	      // When the count is larger than the number of rows, node.item(i) is null, uniqueID stays
	      // empty and a null row is passed to both constructors.
	      Element nodeRows=(Element)node.item(i);	        
	      if(nodeRows!=null)
	      {
			  NodeList colNL = nodeRows.getElementsByTagName("Col");
		      trace.traceText("333");

		      for (int j = 0; j < colNL.getLength(); j++)
			  {
			        Element colValues = (Element)colNL.item(j);
			        // dbname is compared without regard to case; the first CDM_ITEM_ID column that
			        // has a text child supplies the id and ends the scan, and a matching column
			        // without text is skipped.
			        if(colValues.getAttribute("dbname").equalsIgnoreCase("CDM_ITEM_ID"))
					{
			        	Node nodeValue=colValues.getFirstChild();
			        	if(nodeValue!=null)
						{
			        		uniqueID = nodeValue.getNodeValue();
					        trace.traceText("CESENOVIDataObjectImpl:: value" + uniqueID);
					        break;
			        	}
					}
				}
	    	}
	    PortalUID oUID = PortalUID.getPortalUID("SDM","",uniqueID, "ManufacturerItem");      
	    // Every type object receives the same _attrObect vector, each paired with its own row.
	    CESENOVITypeImpl enoviType = new CESENOVITypeImpl(_attrObect, "ManufacturerItem","ItemSet",(Element)node.item(i));
	    dataObj[i] = new CESENOVIDataObjectImpl(_document, "ManufacturerItem",
	    		oUID, (Element)node.item(i), "SDMMSIInfoComponent",
				"ItemSet", null, ens, enoviType);	
	    	    
	    trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
	  }

	return dataObj;
  }

  /**
   * Reads the text of the first NumberOfItems element inside the first SDMMSIInfoComponent. Text 3
   * gives 3, an empty element keeps the default 0, and non-numeric text makes Integer.parseInt
   * throw NumberFormatException to the caller.
   */
  public static int getCountOfItems(Document document)
  {
	    String noOfItems = "0";
	    Element elem = (Element)document.getDocumentElement().getElementsByTagName("SDMMSIInfoComponent").item(0);
	    Element noItemsNode = null;	
	    NodeList nodeList = elem.getElementsByTagName("NumberOfItems");
	    if (nodeList != null)
	    {	
					noItemsNode = (Element) nodeList.item(0);
					Node valueNode = noItemsNode.getFirstChild();
					if (valueNode != null)
					{
						noOfItems = valueNode.getNodeValue();
					}
					trace.traceText("getTotalNoOfItems:: :No of Items :" + noOfItems);
				}
			return Integer.parseInt(noOfItems);
   }

  /**
   * queries the manufacturer items of the given object from SDM
   * and returns the result as a DOM object
   *
   */
  public static Document executeQuery(ENOVIDataObject iObjectId)
  {
	  try
	  {
          String objectID = null;

          // The cast requires the caller's object to be a CESENOVIDataObjectImpl; any other type
          // throws ClassCastException, which the catch below turns into a null result.
          objectID = ((CESENOVIDataObjectImpl) iObjectId).getItemObjectId();
		  trace.traceText("objectID is::" + objectID);
		  String xml= SDMItemDetails.execQuery(CATSession.getCurrentSession(), 0x0,objectID, "II", "SDMMSIInfoComponent","tabClicked", "load", "ItemDetailsPage", "SDMResultsPage", "SDMResultsComponent", "MI", "AMI");
		  trace.traceText("executeRelationShipQuery After ExecQuery, Xml = " + xml);
	
		  return SDMWebServiceUtil.parseXml(xml);
	  }
	  catch(Exception ex)
	  {
	    ex.printStackTrace();
	    trace.traceText("executeRelationShipQuery: " + ex);
	  }
	  return null;
  }

  /**
   * Looks for /resources/sdm/2.xml under the CATInstallPath environment value, falling back to /,
   * and parses it with the standard DOM builder; returns null when the file is not found or
   * parsing fails.
   */
  public static Document readFromFile()
  {
	  File interfaceFile = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", "/"), "/resources/sdm/2.xml");
	  
	  Document root = null;

	  if (interfaceFile != null)
	  {
	    try
	    {
	      root= DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(interfaceFile);
	    }
		catch (Exception exception)
		{
	      exception.printStackTrace();
	    }
	  }
	  return root;
  }
  
  /**
   * parse the resultant DOM object and collect the form property elements of the items.
   *
   * @param report
   */
   public static void parseItemDetailDocument(Document report)
   {
	    Element itemDetails = report.getDocumentElement();
	    trace.traceText("Generic Tab Controller:: parseItemDetailDocument" + report);
	    Element basicAttributes = null;
	    // Only the first SDMMSIInfoComponent is read; its ItemType attribute goes to itemType, and
	    // its XDFormProperty elements are gathered at any depth below it.
	    basicAttributes = (Element)itemDetails.getElementsByTagName("SDMMSIInfoComponent").item(0);
	    itemType = basicAttributes.getAttribute("ItemType");
	    trace.traceText("111111");
	    NodeList eNodeList = basicAttributes.getElementsByTagName("XDFormProperty");
	    if ((eNodeList != null) && (eNodeList.getLength() > 0))
	    {
	      trace.traceText("2222");

	      // A new vector is made for each document, so it holds only the current document's form
	      // properties and type objects built from an earlier call keep theirs. If there are none,
	      // the previous contents are kept.
	      _attrObect = new Vector();
	      for (int i = 0; i < eNodeList.getLength(); i++)
			{
	        Element ele = (Element)eNodeList.item(i);
	        String strAlias=ele.getAttribute("alias");
	        String strValue=ele.getAttribute("value");
	        String strLabel =ele.getAttribute("label");
	        trace.traceText("alias "+strAlias +"  value"+strValue+" label "+strLabel);
	        _attrObect.add(ele);
		  }
	      trace.traceText("length of the vector is" + _attrObect.size());
	    }
   }
}
