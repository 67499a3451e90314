/*
 * Builds a single report data object for an internal item from the SDM adapter. getInternalItem
 * checks that an adapter session exists and maps the object's V_ID and V_version to an SDM item id
 * with the two-step power search in getPLMItemId. It then fetches that item's detail XML with
 * getCESItemDetailsForMappedInternalItem and collects header, category and specification elements
 * into the _attrObect vector with parseItemDetailDocument. The vector becomes the attribute set of
 * the item type, and the parsed document backs the data object. Instance fields carry state
 * between these steps, so getPLMItemId depends on sdmservices and nciUtils being assigned before
 * it runs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ENOVWebObjectInternalItem 
{
	/**
	 * Monitor shared by every instance; the class writes all of its tracing to the SDMLog channel.
	 */
	private static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	private Document _document;
	/**
	 * Holds DOM elements in the order parseItemDetailDocument finds them: header properties, then
	 * the category, then specification properties; it is passed as the attribute list to
	 * CESENOVITypeImpl.
	 */
	private Vector _attrObect;
	private CESENOVITypeImpl cesEnoviType = null;
	private String itemType = null;
	/**
	 * Captured when the instance is created, so token lookups use the session that was current at
	 * construction, not the one current at call time.
	 */
	private CATSession _session = CATSession.getCurrentSession();
	private ISDMWebServices sdmservices;
	private ReportUtils nciUtils;
	private SessionToken sdmSessionToken;
	private CATFrame _frame;

	/**
	 * gets the Internal Item
	 * 
	 * @param iObjectId
	 * @param ens
	 * @return
	 */
	public ENOVIDataObject[] getInternalItem(ENOVIDataObject iObjectId, ENOVILogonToken ens) 
	{
		// Must be assigned before getPLMItemId runs, because that method reads nciUtils and
		// sdmservices from the fields.
		nciUtils = new ReportUtils();
		CESENOVIDataObjectImpl[] dataObj = null;

		trace.traceText("ENOVWebObjectInternalItem getInternalItem : Data Object"+ iObjectId);
		trace.traceText("ENOVWebObjectInternalItem getInternalItem : Logon Token Object"+ ens);

		// The register key for the login check comes from a property, while getPLMItemId looks up
		// its token under the fixed key SDM.
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		trace.traceText(" ENOVWebObjectInternalItem adapter::"+ adapterName);

		SessionToken adapterToken = WSRegisterManager.getRegisterManager(_session).getSessionToken(adapterName);

		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

		trace.traceText("ENOVWebObjectInternalItem getInternalItem sdmSessionToken is "+adapterToken);

		// Without an adapter session no search is attempted; the user gets a status message and
		// the caller gets an empty array rather than null.
		if(adapterToken == null)
		{
			trace.traceText("Not logged into CES ");
			CATDocumentManager docManager = new CATDocumentManager(null,"reportDocManager",_session);
			trace.traceText("ENOVWebObjectInternalItem getInternalItem docManager is "+docManager);

			LCAJDialogUtils.showStatusMessage(docManager, new Message ("You need to login to SDM adapter to view CES specific information. " , 4));
			return new ENOVIDataObject[0];

		}

		String strV_Id = (String)iObjectId.getAttrValue("V_ID"); 
		String strV_version = (String)iObjectId.getAttrValue("V_version");

		// plmId is null when the search returns no row or no CDM_ITEM_ID column, or when any step
		// throws; it is passed on unchanged.
		String plmId = getPLMItemId(strV_Id, strV_version);
		
		this._document = getCESItemDetailsForMappedInternalItem(plmId);

		// Must run before the type object is built, since CESENOVITypeImpl receives _attrObect as
		// it is filled here.
		parseItemDetailDocument(_document);
		
		// The parts are joined with no separator: for V_ID X12 and version B the id becomes
		// InternalItemX12B.
		String uniqueObjectId = "InternalItem"+strV_Id+strV_version;

		PortalUID oUID = PortalUID.getPortalUID("SDM","",uniqueObjectId, "InternalItem");

		trace.traceText("%%%%%%%%%%%%%%%%%%%%%%%% calling CESENOVITypeImpl %%%%%%%%%%%%%%%%%%%%%%");

		CESENOVITypeImpl enoviType = new CESENOVITypeImpl(_attrObect, "InternalItem", null , null);

		trace.traceText("%%%%%%%%%%%%%%%%%%%%%%%% end calling CESENOVITypeImpl %%%%%%%%%%%%%%%%%%%%%%");


		// docElem stays null, so this data object gets no row element, unlike the manufacturer
		// items, which pass one row each.
		Element docElem = null;

		dataObj = new CESENOVIDataObjectImpl[1];
		trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");

		dataObj[0] = new CESENOVIDataObjectImpl(_document, "InternalItem",
				oUID, docElem, "HeaderItemInfo",
				"NameValue", plmId, ens, enoviType);

		trace.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");

		trace.traceText("ENOVWebObjectInternalItem getInternalItem : returning ENOVIobject"+ dataObj[0]);

		return dataObj;     
	}

	/**
	 * gets the Internal Item
	 * 
	 * @param iObjectId
	 * @param ens
	 * @return
	 */
	public ENOVIDataObject[] getInternalItemObjId(ENOVIDataObject iObjectId, ENOVILogonToken ens) 
	{

		// Only stores the adapter token and the service in the fields; the one-slot array is
		// returned with its slot unfilled.
		nciUtils = new ReportUtils();
		CESENOVIDataObjectImpl[] dataObj = null;

		trace.traceText("ENOVWebObjectInternalItem getInternalItemObjId : Data Object"+ iObjectId);
		trace.traceText("ENOVWebObjectInternalItem getInternalItemObjId : Logon Token Object"+ ens);

		sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");

		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");


		dataObj = new CESENOVIDataObjectImpl[1];

		return dataObj;
	}


     /**
	 * gets the item details of the mapped internal item from SDM
	 * and returns them as a DOM object
	 * @param nciObjectId
	 * @return
	 */
	public Document getCESItemDetailsForMappedInternalItem(String nciObjectId) 
	{
		// Requests the SDMSpecificationsComponent of an item of kind II on ItemDetailsPage with
		// the load event; the XML text that comes back is parsed into a DOM, kept in _document and
		// returned.
		String xml = SDMItemDetails.execQuery(CATSession.getCurrentSession(), 0x0,nciObjectId, "II", "SDMSpecificationsComponent", "load",
				"load", "ItemDetailsPage", null, null,"0", "","false");

		trace.traceText("ENOVWebObjectInternalItem : After ExecQuery, xml : " +xml);  
		
		this._document= SDMWebServiceUtil.parseXml(xml);
		return this._document;
	}

	

	
	/**
	 * parse the resultant DOM object and collect the property elements of the item and its specifications.
	 * 
	 * @param report
	 */
	
	public void parseItemDetailDocument(Document report) 
	{
		// Reads the first HeaderItemInfo element, stores its ItemType attribute in itemType and
		// appends its Property descendants. It then appends the document's first Category and the
		// Property elements of the first SDMSpecificationsComponent. With 3 header properties, one
		// category and 2 specification properties, the vector gains 6 elements in that order.
		Element itemDetails = report.getDocumentElement();

		
		
		
		Element basicAttributes;
		NodeList nl;
		Element s;
		String strAlias = "";
		String strValue = "";
		String strLabel = "";
		trace.traceText("Generic Tab Controller:: parseItemDetailDocument" +report);
		 basicAttributes = (Element) itemDetails.getElementsByTagName("HeaderItemInfo").item(0);
		 itemType = basicAttributes.getAttribute("ItemType");
		
		trace.traceText("111111");
		nl = basicAttributes.getElementsByTagName("Property");
	    
		if (nl != null && nl.getLength() > 0)
	    {
	    	trace.traceText("2222");
		
		    // The vector is created only when it is null, so parsing again on the same instance
		    // appends to the elements it already holds.
		    if(_attrObect==null)
		    {
		    	_attrObect = new Vector();
		    }
		    
		     for (int i=0;i<nl.getLength();i++)
		     {
		     s = (Element) nl.item(i);
		     strAlias=s.getAttribute("alias");
		     strValue=s.getAttribute("value");
		     strLabel =s.getAttribute("label");
		     trace.traceText("alias "+strAlias +"  value"+strValue+" label "+strLabel);   
		     _attrObect.add(s);
		    }
		    
		    
		   }
		   
		   trace.traceText("Parsing Item details doc to get specs"+ report);
			Element specifications = report.getDocumentElement();

			NodeList specifications_nl = specifications.getElementsByTagName("SDMSpecificationsComponent");
			Element specs = null;

			// getElementsByTagName never returns null, so this block always runs; with no Category
			// element s_catt is null and no category is read or added.
			if (specifications_nl != null) 
			{
				// Category is searched from the document root, not only inside the specifications
				// component, and only the first match is kept.
				Element s_catt = (Element) specifications.getElementsByTagName("Category").item(0);
				strAlias = "";
				strValue = "";
				strLabel = "";
				if (s_catt != null)
				{
					strValue=s_catt.getAttribute("value");
					strAlias = s_catt.getAttribute("alias");
					strLabel = s_catt.getAttribute("label");
				}

				trace.traceText("Category details to be added for the vector :"+ "alias "+strAlias +"  value"+strValue+" label "+strLabel);   
				if(_attrObect==null)
				{
					_attrObect = new Vector();
				}
				if (s_catt != null)
					_attrObect.add(s_catt);
				// Only the first specifications component is read; getElementsByTagName finds its
				// Property elements at any depth below it.
				specs =(Element) specifications_nl.item(0);
				nl = specs.getElementsByTagName("Property");
				if (nl != null && nl.getLength() > 0)
				{
					for (int i=0;i<nl.getLength();i++)
					{
						s = (Element) nl.item(i);
						strAlias="";
						strValue="";
						strAlias=s.getAttribute("alias");
						strValue=s.getAttribute("value");
						strLabel =s.getAttribute("label");
						trace.traceText("Category Specification details to be added for the vector :"+ "alias "+strAlias +"  value"+strValue+" label "+strLabel);   
						_attrObect.add(s);
					}
				}
			}
	}
	public void onAfterCESInitAdaptersOK(String[] arg0) {
	}
	
	public void onAfterCESInitAdaptersKO(String[] arg0, CATPPRCtrlError arg1) {
	}
	
	
	/**
	 * Maps an SDM item id and version to the CDM_ITEM_ID of the matching SDM_ITEM_TO_PLM_ITEM
	 * record with two power-search commands. The first is a load that returns the search state and
	 * the aliases of the DB labels; the second is a search on those aliases. The method returns
	 * that column's topPointerValue from the first row, or null when there is no row or any step
	 * throws.
	 */
	public String getPLMItemId( String v_Id, String v_version) {

		String xApp_ItemObjid = null;
		trace.traceText("inside getPLMItemId");
		String domainClassName = "SDM_ITEM_TO_PLM_ITEM";
		String attrPathValue = null;
		Object AttrPathAlias = null;
		try{
			Parameter[] pmLogin = new Parameter[4];
			pmLogin[0] = new Parameter("page", "PowerSearchPage");
			pmLogin[1] = new Parameter("EVENT", "load");
			pmLogin[2] = new Parameter("CLS_NAME", domainClassName);
			pmLogin[3] = new Parameter("invokerPagepage", "CategoryBrowserPage");

			// Uses the token registered under SDM, a different key from the one used for the
			// adapter check in getInternalItem.
			sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDM");

			String state;
			String powerSearchResult = sdmservices.executeCommand(
					sdmSessionToken, pmLogin);
			trace.traceText("after calling powersearch result::"	+ powerSearchResult);
			Document _report = SDMWebServiceUtil.parseXml(powerSearchResult);

			// The state and the two aliases taken from the load response are needed to build the
			// search request below.
			state = nciUtils.getSession(_report);
			trace.traceText("STATE-->" + state);

			String refID = nciUtils.getAliasForADBLabel(_report,"SDM_PLM_ITEM_ID", "DBProperty");
			
			String refVer = nciUtils.getAliasForADBLabel(_report, "SDM_PLM_REV","DBProperty");

			
			Parameter[] parameterValues = new Parameter[6];
			parameterValues[0] = new Parameter("STATE", state);
			parameterValues[1] = new Parameter("EVENT", "search");
			parameterValues[2] = new Parameter("PowerSearchComponent_CLS_NAME",domainClassName);
			parameterValues[3] = new Parameter("page", "PowerSearchPage");
			// Search fields are named by the alias returned for each DB label, so an alias A7
			// gives the field PowerSearchComponent_s_A7; both values are escaped with
			// ReportUtils.escapeString before they are sent.
			parameterValues[4] = new Parameter("PowerSearchComponent_s_"+ refID, ReportUtils.escapeString(v_Id));
			parameterValues[5] = new Parameter("PowerSearchComponent_s_"+ refVer, ReportUtils.escapeString(v_version));

			String searchResult = sdmservices.executeCommand(sdmSessionToken, parameterValues);
			trace.traceText("after calling search result::" + searchResult);
			Document reportDoc = SDMWebServiceUtil.parseXml(searchResult);

			Element root = reportDoc.getDocumentElement();

			if (root == null) {
				return xApp_ItemObjid;
			}

			trace.traceText("root is not null ");

			NodeList lst = root.getElementsByTagName("Row");

			if (lst == null) {
				return xApp_ItemObjid;
			}

			trace.traceText("lst is not null " + lst.getLength());

			// Only the first row is read; if several of its columns have dbname CDM_ITEM_ID, the
			// topPointerValue of the last one wins.
			if (lst.getLength() > 0) {

				Element col1 = (Element) lst.item(0);

				if (col1 != null) {
					Element col2 = null;
					NodeList colList = col1.getChildNodes();
					for (int i = 0; i < colList.getLength(); i++) {
						col2 = (Element) colList.item(i);
						String dbname = col2.getAttribute("dbname");

						trace.traceText("dbname  -->" + dbname);

						if (dbname.equals("CDM_ITEM_ID"))
							xApp_ItemObjid = col2.getAttribute("topPointerValue");
					}
				}

				trace.traceText(" itemObjid :" + xApp_ItemObjid);

				return xApp_ItemObjid;
			}

		}

		catch(Exception e)
		{
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			return null;
		}
		// Reached when the search result contains no Row elements.
		return null;

	}
}
