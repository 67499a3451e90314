/*
 * Runs item, organisation and project lookups against a remote SDM web service, using one service
 * handle and one session token taken from the current session when the object is built. Most
 * lookups follow a page conversation. A PowerSearchPage "load" reply carries a STATE value, later
 * search and ResultsPage calls send that STATE back, and the answer is the presence or content of
 * "Row" elements in the parsed XML reply. Search criteria are keyed by field aliases that NCIUtils
 * finds either in an edit-page model from NCIResultModel or in the load reply itself. The
 * remaining lookups send a single SDMNCIPage or SDMProjectPage event and read named tags.
 * Exceptions inside these lookups are traced, printed and turned into false or null instead of
 * being thrown.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every remote call goes through the sdmservices handle with the sdmSessionToken, and both are set
 * once in the constructor, so one instance stays bound to the session that was current when it was
 * created.
 */
public class NCIClientServices extends  SDMResultModel
{
	/**
	 * One static monitor shared by all instances, and every method writes its progress and raw
	 * service replies to it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	/**
	 * Set by the constructor and read again by getItemDetails, which takes its STATE from this
	 * session's "STATE" property rather than from a load reply.
	 */
	public CATSession _session = null;
	
	public static String startCls = null;
	
	/**
	 * Resolved once by service name in the constructor, and each executeCommand call in this class
	 * goes through it.
	 */
	private ISDMWebServices sdmservices = null;
		

	
	private NCIUtils nciUtils = new NCIUtils();

	private NCIResultModel nciresult_model = new NCIResultModel();
	
	/**
	 * Holds the STATE property captured at construction. The PowerSearch-based methods declare a
	 * local variable with the same name and use the STATE from their own load reply instead.
	 */
	public String state;

	/**
	 * Passed as the first argument to every executeCommand call, so all calls from one instance
	 * run under the same registered session.
	 */
	private SessionToken sdmSessionToken = null;
	
	/**
	 * Assigned only in getPLMItemId's no-row branch, from the dialog's session, just before the
	 * status message is shown.
	 */
	private CATMessageCatalog messageCatalog;
	
	/**
	 * Session, service and token are taken per instance from the session current at construction.
	 * The constructor fails with NullPointerException when there is no current session.
	 */
	public NCIClientServices()
	{		
		trace.traceText("Constructor:: Creating NCIResult Model object");
		_session = CATSession.getCurrentSession();
		// The STATE property is read right after the session is fetched, so a missing current
		// session fails here, before the service lookup.
		state = (String)_session.getProperty("STATE");
		trace.traceText("state::" + state);
		
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		
		// The token is looked up under the "SDMAdapter" key in the register for this same session.
		sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
		
	}
	/**
	 * Returns true when at least one item-to-organisation link matches the item, organisation,
	 * revision and partner organisation given in extraPowerSearchFields. assocNCI picks the link
	 * class: "M" gives CDM_MI_TO_MFR_ORG, "I" gives CDM_ITEM_TO_CONS_ORG, and any other value
	 * keeps the supplier class. assocNCI is compared before the try block, so a null value throws
	 * to the caller instead of returning false.
	 */
	public boolean checkItemToOrgCombination(Vector extraPowerSearchFields,String assocNCI)
	{
		trace.traceText("inside checkItemOrgCombination");
		
		String className = "CDM_SI_TO_SUPP_ORG";
		String document = null;
        if(assocNCI.equals("M"))//manufacturer
            className = "CDM_MI_TO_MFR_ORG";
        else if(assocNCI.equals("I"))//consumer
            className = "CDM_ITEM_TO_CONS_ORG"; 
		
		// The edit-page model is used only to resolve the aliases under which the search criteria
		// must be sent.
		Document odoc = nciresult_model.getEditpageModel(className, document);
		
		
		// orgStr is also the name a pair in extraPowerSearchFields must carry to supply the
		// partner organisation. For example, with "M" a pair named "Manufacturer" fills orgValue.
		String orgStr = "Supplier";
		// These supplier-pointer aliases are the defaults. For "M" and "I" they are computed first
		// and then replaced in the branch below.
		String itemToOrgIdStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_ID", "CDM_SI_PTR", "XDProperty");
		String itemToOrgTypeStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_TYPE", "CDM_SI_PTR", "XDProperty");
		// The creator organisation sits two pointers away, first through the link's item pointer
		// and then through CDM_CREATOR_PTR, so the double-pointer lookup is used here.
		String itemToOrgOrgStr = nciUtils.getAliasForADBLabelForDoublePointer(odoc,"CDM_ORGANIZATION_CODE","CDM_SI_PTR","CDM_CREATOR_PTR", "XDProperty");
		String itemToOrgRevStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_REVISION", "CDM_SI_PTR", "XDProperty");
		// The partner organisation's code is reached through the link's organisation-side pointer,
		// not through the item.
		String itemToOrgOrgHrchyvalStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ORGANIZATION_CODE", "CDM_SUPPLIER_PTR", "XDProperty");
		
		if(assocNCI.equals("M"))//manufacturer
		{
			orgStr = "Manufacturer";
			itemToOrgIdStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_ID", "CDM_MI_PTR", "XDProperty");
			itemToOrgTypeStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_TYPE", "CDM_MI_PTR", "XDProperty");
			itemToOrgOrgStr = nciUtils.getAliasForADBLabelForDoublePointer(odoc,"CDM_ORGANIZATION_CODE","CDM_MI_PTR","CDM_CREATOR_PTR", "XDProperty");
			itemToOrgRevStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_REVISION", "CDM_MI_PTR", "XDProperty");
			itemToOrgOrgHrchyvalStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ORGANIZATION_CODE", "CDM_MANUFACTURER_PTR", "XDProperty");
		}
			else if(assocNCI.equals("I"))//consumer
			{
				orgStr = "Consumer Organisation";
				itemToOrgIdStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_ID", "CDM_ITEM_PTR", "XDProperty");
				itemToOrgTypeStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ITEM_TYPE", "CDM_ITEM_PTR", "XDProperty");
				itemToOrgOrgStr = nciUtils.getAliasForADBLabelForDoublePointer(odoc,"CDM_ORGANIZATION_CODE","CDM_ITEM_PTR","CDM_CREATOR_PTR", "XDProperty");
				itemToOrgRevStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_REVISION", "CDM_ITEM_PTR", "XDProperty");
				itemToOrgOrgHrchyvalStr = nciUtils.getAliasForADBLabelInSecondLevel(odoc, "CDM_ORGANIZATION_CODE", "CDM_CONSUMER_PTR", "XDProperty");
			}
		
		// Every criterion starts as an empty string, so a field missing from the vector is still
		// sent, with an empty value.
		String attrValue ="";
		String itemCode = "";
		String itemOrganization = "";
		String orgValue = "";
		String value = "";
		String itemRevision = "";
		
		//extracting values
		for (int i =0 ; i < extraPowerSearchFields.size(); i++){				
			// Each element must be an SDMNameValue. This loop runs before the try block, so a
			// wrong element type throws to the caller. Names that match none of the four cases are
			// ignored, and a repeated name keeps its last value.
			SDMNameValue pair = (SDMNameValue) extraPowerSearchFields.elementAt(i);
			attrValue = pair.getName();
			value = pair.getValue();
			trace.traceText("alias --->"+attrValue+"   value --> "+value);
			
			if(attrValue.equals("CDM_ITEM_ID")){
				itemCode = value;
			}
			else if (attrValue.equals("CDM_ORGANIZATION")) {
				itemOrganization = value;
			} 
			else if (attrValue.equals("CDM_REVISION")) {
				itemRevision = value;
			} 
			else if (attrValue.equals(orgStr)) {
				orgValue = value;
			}
		}
		
		try {
			// The load reply is parsed only to get the STATE that ties the next three calls to the
			// same server-side search.
			Parameter[] inputPS = new Parameter[]{
					 new Parameter("page", "PowerSearchPage"), new Parameter("EVENT",
						"load"), new Parameter("CLS_NAME", className), 
					 new Parameter("invokerPagepage", "CategoryBrowserPage")	
					};		

			String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
			trace.traceText("after calling powersearch result::" + psResult);
			// prepare dom object for search result
			Document psResult_doc = SDMWebServiceUtil.parseXml(psResult);
				
			//Extract STATE
			String state = nciUtils.getSession(psResult_doc);
			trace.traceText("STATE-->" + state);
			
						
					// The reply to this search call is only traced. The call has to come before
					// the ResultsPage initialisation, which builds its results from this power
					// search.
					Parameter[] inputBrowse = new Parameter[] { 
						 new Parameter("STATE", state),
						 new Parameter("PowerSearchComponent_EVENT", "search"),
						 new Parameter("PowerSearchComponent_CLS_NAME", className),
						 new Parameter("page", "PowerSearchPage"),
					};					
					
					String result2 = sdmservices.executeCommand(sdmSessionToken, inputBrowse);
					trace.traceText("after calling search result::" + result2);
									
			// This step moves the conversation to ResultsPage, and the criteria search that
			// follows runs on the ResultsComponent.
			Parameter[] inputQuery = new Parameter[] {
					new Parameter("STATE",state),
					new Parameter("invokedComponent", "PowerSearchComponent"), 
					new Parameter("page", "ResultsPage"),
					new Parameter("invokerPage", "PowerSearchPage"),
					new Parameter("EVENT", "initializefrompowersearch")};

			String result3 = sdmservices.executeCommand(sdmSessionToken, inputQuery);
			trace.traceText(
							"after calling search result in item class::" + result3);
		
			    Parameter[] inputString ;
		     		// Each criterion key is "ResultsComponent_s_" followed by a resolved alias.
		     		// The item type criterion is assocNCI itself, and only the item code goes
		     		// through NCIUtils.escapeString, while the other values are sent unchanged.
		     		inputString = new Parameter[]{
		    			 new Parameter("STATE", state),
		    			 new Parameter("invokedComponent", "ResultsComponent"),
		    			 new Parameter("page", "ResultsPage"),
		    			 new Parameter("ResultsComponent_EVENT", "search"),
		    			 new Parameter("ResultsComponent_s_"+itemToOrgOrgHrchyvalStr, orgValue),
		    			 new Parameter("ResultsComponent_CLS_DBNAME", className),
		    			 new Parameter("ResultsComponent_s_"+itemToOrgOrgStr, itemOrganization),
		    			 new Parameter("ResultsComponent_s_"+itemToOrgTypeStr, assocNCI),
		    			 new Parameter("ResultsComponent_s_"+itemToOrgIdStr, NCIUtils.escapeString(itemCode)),
		    			 new Parameter("ResultsComponent_s_"+itemToOrgRevStr, itemRevision)
		     		};
		     			
		     			
		     		String result = sdmservices.executeCommand(sdmSessionToken, inputString);
		     		
				trace.traceText("after calling searchonresult in item class::" + result);

				// prepare dom object for search result
				Document orgDoc = SDMWebServiceUtil.parseXml(result);

				//Extract all nodes of type 'Row'
				Element root = orgDoc.getDocumentElement();
				// A reply without a root element counts as no match.
				if (root == null) 					
						return false;
				
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("Row");

				if (lst == null) 					
						return false;
					
				trace.traceText("lst is not null " + lst.getLength());
				// Any Row at all counts as a match, and the content of the rows is not inspected.
				if (lst.getLength() > 0) {
					return true;					
				}
				else{					
					return false;
				}									
			} catch (Exception e) {
				// Any failure, from the remote calls or from XML parsing, falls through to the
				// final return of false, so it cannot be told apart from a search that found
				// nothing.
				trace.traceText("Exception in getting domain");
				e.printStackTrace();
			}
			
			return false;
	}
	
	/**
	 * Sends one SDMProjectPage "allProjects" event and returns the text of each PROJECT element,
	 * in document order. A reply with no root or no PROJECT elements gives an empty vector, while
	 * an exception gives null, so callers must handle both results.
	 */
	public Vector getAllProjects()
	{
		Document orgDoc = null;
		
		
		
		Vector projList = new Vector(); 
			try {
				Parameter[] inputPS = new Parameter[]{
						 new Parameter("page", "SDMProjectPage"), new Parameter("EVENT",
							"allProjects")}; 
				String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
				trace.traceText("after calling allProjects result::" + psResult);
				
				
			// prepare dom object for search result
			orgDoc = SDMWebServiceUtil.parseXml(psResult);
			
			//Extract all nodes of type 'PROJECT'
			Element root = orgDoc.getDocumentElement();
			if (root == null) 					
					return projList;
			
			
			trace.traceText("root is not null ");
			NodeList lst = root.getElementsByTagName("PROJECT");

			if (lst == null) 					
					return projList;
				
			trace.traceText("lst is not null " + lst.getLength());
			if (lst.getLength() > 0) {
				//reading all the project elements					
				for (int i = 0; i < lst.getLength(); i++) {
					Node project = lst.item(i);
					if(project != null){
						trace.traceText("node is not null " + project);
						// The project text is the value of the element's first child. A PROJECT
						// element with no child makes getFirstChild() null, and the catch below
						// then returns null for the whole call instead of a partial list.
						String projText = project.getFirstChild().getNodeValue();
						trace.traceText("project--> "+projText);
						projList.add(projText);
					}
				}				
			}
											
		} catch (Exception e) {
			trace.traceText("Exception in getting all projects");
			e.printStackTrace();
			// Returning null here, rather than the partly filled list, discards any projects
			// already collected.
			return null;
		}
		
		return projList;
	}
	
	
	/**
	 * Asks the SDMNCIPage "SDMItemWithHighestRevision" event for the SDM item linked to one PLM
	 * item id, which is escaped before sending. The result is a table of eleven values read from
	 * named tags in the reply. The method returns null when the reply has no root, no
	 * NUMBEROFITEMS tag, a count that is zero or not a number, or when an exception occurs.
	 */
	public Hashtable getSDMItemwithHighestRevision(String PLM_item_id){
		
		Hashtable attrsValueList = new Hashtable();
		
		trace.traceText("inside getSDMItemwithHighestRevision");
		Document orgDoc = null;
		
		String creatorOrg = null;
		String creatorName = null;
		String itemId = null;
		String revision = null;
		String itemTOConOrgObjid = null;
		String itemToPLMItemObjid = null;
		String itemobjid = null;
		String consumerOrgName = null;
		String consumerOrgid = null;
		String consumerOrgObjid = null;
		String itemCreatorOrgObjid = null;
		
		try {
			Parameter[] inputPS = new Parameter[]{
					 new Parameter("page", "SDMNCIPage"), new Parameter("EVENT",
						"SDMItemWithHighestRevision"),
						new Parameter("PLMITEMID",NCIUtils.escapeString(PLM_item_id))	 
						};	
			

			// Only this one remote call is needed, because the reply already contains the count
			// and all the values read below.
			String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
			trace.traceText("after calling powersearch result::" + psResult);
					
			// prepare dom object for search result
			orgDoc = SDMWebServiceUtil.parseXml(psResult);
			
			//Extract the item count node
			Element root = orgDoc.getDocumentElement();
			if (root == null) 					
					return null;
			
			
			trace.traceText("root is not null ");
			NodeList lst = root.getElementsByTagName("NUMBEROFITEMS");

			if (lst == null) 					
					return null;
				
			trace.traceText("lst is not null " + lst.getLength());
			// Only the first NUMBEROFITEMS element is read.
			if (lst.getLength() > 0) {
				
				Element elm = (Element)lst.item(0);
					if(elm == null){
						return null;
					
					}
					String nodestringval = elm.getFirstChild().getNodeValue();
					
					int numberofRows = 0;
					 try{
				         // A count that is not a number leaves numberofRows at 0, which leads to a
				         // null result. For example, "3" gives 3 and the tags are read, while
				         // "n/a" gives 0 and the method returns null.
				         numberofRows = (new Integer(nodestringval)).intValue();
				        } catch (NumberFormatException ex){
							trace.traceText(
									"numberofRows is not a number ");
						
				        }
					 // Each getNodeValue call takes the first element with that tag anywhere under
					 // the root, so these values do not need to share a parent element in the
					 // reply.
					 if(numberofRows > 0){
						 itemTOConOrgObjid = getNodeValue("itemTOConOrgObjid", root);
						 itemToPLMItemObjid = getNodeValue("itemToPLMItemObjid", root);
						 itemobjid = getNodeValue("itemobjid", root);
						 itemId = getNodeValue("itemid", root);
						 revision = getNodeValue("revision", root);
						 creatorOrg = getNodeValue("orgid", root);
						 creatorName = getNodeValue("orgName", root);
						 consumerOrgName = getNodeValue("consumerOrgName", root);
						 consumerOrgid = getNodeValue("consumerOrgid", root);
						 itemCreatorOrgObjid = getNodeValue("itemCreatorOrgObjid", root);
						 consumerOrgObjid = getNodeValue("consumerOrgObjid", root);
						 
						 
						 trace.traceText(" itemTOConOrgObjid :"+itemTOConOrgObjid);
						 trace.traceText(" itemToPLMItemObjid :"+itemToPLMItemObjid);
						 trace.traceText(" itemCreatorOrgObjid :"+itemCreatorOrgObjid);
						 trace.traceText(" itemobjid :"+itemobjid);
						 trace.traceText(" itemId :"+itemId);
						 trace.traceText(" creatorOrg :"+creatorOrg);
						 trace.traceText(" creatorName :"+creatorName);
						 trace.traceText(" revision :"+revision);
						 trace.traceText(" consumerOrgName :"+consumerOrgName);
						 trace.traceText(" consumerOrgid :"+consumerOrgid);
						 trace.traceText(" consumerOrgObjid :"+consumerOrgObjid);
						 
						 // Hashtable.put throws on a null value, so if any of the eleven tags is
						 // missing, the catch below makes the whole method return null. The value
						 // read from the "itemCreatorOrgObjid" tag is stored under the key
						 // "creatorOrgObjid", while every other key matches its tag name.
						 attrsValueList.put("itemTOConOrgObjid",itemTOConOrgObjid);
						 attrsValueList.put("itemToPLMItemObjid",itemToPLMItemObjid);
						 attrsValueList.put("creatorOrgObjid",itemCreatorOrgObjid);
						 attrsValueList.put("itemobjid",itemobjid);
						 attrsValueList.put("itemId",itemId);
						 attrsValueList.put("creatorOrg",creatorOrg);
						 attrsValueList.put("creatorName",creatorName);
						 attrsValueList.put("revision",revision);
						 attrsValueList.put("consumerOrgName",consumerOrgName);
						 attrsValueList.put("consumerOrgid",consumerOrgid);
						 attrsValueList.put("consumerOrgObjid",consumerOrgObjid);
					 }
					 else {
						 return null;
					 }
			
			}
			else {
				return null;
			}
			return 	attrsValueList;
								
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns the value of the first child node of the first element named tagname, searched at
	 * any depth under root in document order, or null when there is no such element. A matching
	 * element that has no child makes node null, and the resulting exception reaches the caller.
	 */
	private String getNodeValue(String tagname,Element root)
	{
		String nodeValue = null;
		NodeList  lst = root.getElementsByTagName(tagname);
		Element elmt = null;
		Node node = null;

		if (lst == null) 					
				return null;
			
		trace.traceText("lst is not null " + lst.getLength());
		if (lst.getLength() > 0) {
			
			elmt = (Element)lst.item(0);
				if(elmt == null){
					return null;
				
				}
				
				// Per DOM, getNodeValue gives the text for a text or CDATA child but null when the
				// first child is an element.
				node = elmt.getFirstChild();
				nodeValue = node.getNodeValue();
				
		}	
		
		return nodeValue;
		
	}	
	
	
	/**
	 * Returns true when a CDM_INTERNAL_ITEM with the given item code, item type "I" and creator
	 * organisation is found through the DEFAULT form. Unlike checkItemToOrgCombination, the
	 * criteria go with the PowerSearchComponent search call, and the rows are read from the
	 * ResultsPage initialisation reply.
	 */
	public boolean checkitemStatus(String divItemCode, String  divOrganization)
	{
		String className = "CDM_INTERNAL_ITEM";
        
		String formName = "DEFAULT";

	
		
		try {
			Parameter[] inputPS = new Parameter[]{
					 new Parameter("page", "PowerSearchPage"), new Parameter("EVENT",
						"load"), new Parameter("CLS_NAME", className),
						new Parameter("FORM_NAME", formName), 
					 new Parameter("invokerPagepage", "CategoryBrowserPage")	
					};		

			String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
			trace.traceText("after calling powersearch result::" + psResult);
			// prepare dom object for search result
			Document psResult_doc = SDMWebServiceUtil.parseXml(psResult);
				
			//Extract STATE
			String state = nciUtils.getSession(psResult_doc);
			trace.traceText("STATE-->" + state);
			
			
			String aliasItemId = "";
			String aliasItemType = "";
			String aliasItemOrg = "";
			// The item id and type aliases are direct fields of the internal item, while the
			// organisation alias is found one level down through CDM_CREATOR_PTR.
			Document internalItemDoc = nciresult_model.getEditpageModel(className, null);
			aliasItemId = nciUtils.getAliasForADBLabelInFirstLevel(internalItemDoc, "CDM_ITEM_ID", "XDProperty");
			aliasItemType = nciUtils.getAliasForADBLabelInFirstLevel(internalItemDoc, "CDM_ITEM_TYPE", "XDProperty");
			aliasItemOrg = nciUtils.getAliasForADBLabelInSecondLevel(internalItemDoc,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR", "XDProperty");
				
					
			// TARGET_PAGE and invokedComponent are sent together with the criteria, and only the
			// item code is escaped.
			Parameter[] inputBrowse = new Parameter[] { 
					 new Parameter("STATE", state),
					 new Parameter("PowerSearchComponent_EVENT", "search"),
					 new Parameter("PowerSearchComponent_CLS_NAME", className), 
					 new Parameter("page", "PowerSearchPage"),
					 new Parameter("invokedComponent", "PowerSearchComponent"),
					 new Parameter("TARGET_PAGE", "PowerSearchPage"),
					 new Parameter("PowerSearchComponent_s_"+aliasItemId, NCIUtils.escapeString(divItemCode)), 
					 new Parameter("PowerSearchComponent_s_"+aliasItemType, "I"),
					 new Parameter("PowerSearchComponent_s_"+aliasItemOrg, divOrganization)
					 };					
			
			String result2 = sdmservices.executeCommand(sdmSessionToken, inputBrowse);
			trace.traceText("after calling search in item class::" + result2);
							
		Parameter[] inputQuery = new Parameter[] {
				new Parameter("STATE",state),
				new Parameter("invokedComponent", "PowerSearchComponent"), 
				new Parameter("page", "ResultsPage"),
				new Parameter("invokerPage", "PowerSearchPage"),
				new Parameter("EVENT", "initializefrompowersearch")};

		
		String result3 = sdmservices.executeCommand(sdmSessionToken, inputQuery);
		trace.traceText(
						"after calling search result in item class::" + result3);
			

			// prepare dom object for search result
			Document orgDoc = SDMWebServiceUtil.parseXml(result3);

			// Extract all nodes of type 'Row'
			Element root = orgDoc.getDocumentElement();
			// The rows are taken from the initialisation reply, and the reply of the search call
			// above is only traced.
			if (root == null) {				
					return false;
			}

			
			trace.traceText("root is not null ");
			NodeList lst = root.getElementsByTagName("Row");

			if (lst == null) 					
					return false;
				
			trace.traceText("lst is not null " + lst.getLength());
			// A reply with zero rows falls through to the final return of false.
			if (lst.getLength() > 0) {
				return true;
													
			}				
			
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Returns true when an SDM_ITEM_TO_PLM_ITEM link exists for the given PLM item id and
	 * revision. Here the aliases come from the load reply itself, read as DBProperty entries, not
	 * from an edit-page model. The rows are read straight from the search reply, with no
	 * ResultsPage step.
	 */
	public boolean checkPLMItemPresence(String PLM_item_id, String PLM_revision){
		
		
		trace.traceText("inside checkPLMItemPresence");
		String className = "SDM_ITEM_TO_PLM_ITEM";

	
		
		
			
		
			try {
				Parameter[] inputPS = new Parameter[]{
						 new Parameter("page", "PowerSearchPage"), new Parameter("EVENT",
							"load"), new Parameter("CLS_NAME", className),
						 new Parameter("invokerPagepage", "CategoryBrowserPage")	
						};		
				

				String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
				trace.traceText("after calling powersearch result::" + psResult);
				
				// prepare dom object for search result
				Document psResult_doc = SDMWebServiceUtil.parseXml(psResult);
					
				//Extract STATE
				String state = nciUtils.getSession(psResult_doc);
				trace.traceText("STATE-->" + state);
				
				
				
				// These aliases are resolved from the same load reply that supplied STATE, so they
				// must be looked up before that document is dropped.
				String PLM_item_id_UIS = nciUtils.getAliasForADBLabel(psResult_doc,"SDM_PLM_ITEM_ID","DBProperty");
				String PLM_Revision_UIS = nciUtils.getAliasForADBLabel(psResult_doc,"SDM_PLM_REV","DBProperty");
				
				trace.traceText("PLM_Item_ID_UIS "+PLM_item_id_UIS);
				trace.traceText("PLM_Revision_UIS "+PLM_Revision_UIS);
				trace.traceText("PLMItemid "+PLM_item_id);
				trace.traceText("PLMRevision "+PLM_revision);
				
				
				
					// Only the PLM item id is escaped, and the revision is sent as given.
					Parameter[] inputBrowseSearch = new Parameter[] { 					
						 new Parameter("STATE", state),
						 new Parameter("PowerSearchComponent_EVENT", "search"),
						 new Parameter("PowerSearchComponent_CLS_NAME", className), 
						 new Parameter("page", "PowerSearchPage"),
	
						 new Parameter("PowerSearchComponent_s_"+PLM_item_id_UIS, NCIUtils.escapeString(PLM_item_id)),
						 new Parameter("PowerSearchComponent_s_"+PLM_Revision_UIS, PLM_revision)	 
					     
						};					
											
					String searchResult = sdmservices.executeCommand(sdmSessionToken, inputBrowseSearch);
					trace.traceText("after calling paramSearch result::" + searchResult);
					
					// prepare dom object for search result
					Document orgDoc = SDMWebServiceUtil.parseXml(searchResult);
				
				//Extract all nodes of type 'Row'
				Element root = orgDoc.getDocumentElement();
				// A missing root, no rows and any exception all return false, so callers cannot
				// tell them apart.
				if (root == null) 					
						return false;
				
				
				trace.traceText("root is not null ");
				NodeList lst1 = root.getElementsByTagName("Row");

				if (lst1 == null) 					
						return false;
					
				trace.traceText("lst is not null " + lst1.getLength());
				if (lst1.getLength() > 0) 
					return true;
						
				else 
					return false;
								
			} catch (Exception e) {
				trace.traceText("Exception in getting domain");
				e.printStackTrace();
			}
			
			
			return false;
	}
	
	
	/**
	 * Runs the same PLM link search as checkPLMItemPresence, reads the linked internal item's
	 * object id, code, organisation, type and revision from the first Row, and then lets
	 * getItemDetails add its ids to hashD. It returns hashD, which may be empty when the reply has
	 * no root. It returns null, after showing a status message on cattest, when no row matches,
	 * and also returns null on any exception.
	 */
	public Hashtable getPLMItemId(String PLM_item_id, String PLM_revision,CATDialog cattest) {
		
		Hashtable hashD = new Hashtable();
		trace.traceText("inside getPLMItemId");
		String className = "SDM_ITEM_TO_PLM_ITEM";
        
	
		
		
			try {
				Parameter[] inputPS = new Parameter[]{
						 new Parameter("page", "PowerSearchPage"), new Parameter("EVENT",
							"load"), new Parameter("CLS_NAME", className),
						 new Parameter("invokerPagepage", "CategoryBrowserPage")	
						};		
				

				String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
				trace.traceText("after calling powersearch result::" + psResult);
				
				// prepare dom object for search result
				Document psResult_doc = SDMWebServiceUtil.parseXml(psResult);
					
				//Extract STATE
				String state = nciUtils.getSession(psResult_doc);
				trace.traceText("STATE-->" + state);
				
				
				 String internalItemObjid = null;
				 String internalItemId = null;
				 String internalOrg = null;
				 String internalItemRevision = null;
				 String internalItemType = null;
				
				
				// The id and revision aliases are read from the load reply as DBProperty entries,
				// the same way as in checkPLMItemPresence.
				String PLM_item_id_UIS = nciUtils.getAliasForADBLabel(psResult_doc,"SDM_PLM_ITEM_ID","DBProperty");
				String PLM_Revision_UIS = nciUtils.getAliasForADBLabel(psResult_doc,"SDM_PLM_REV","DBProperty");
				
					Parameter[] inputBrowseSearch = new Parameter[] { 					
						 new Parameter("STATE", state),
						 new Parameter("PowerSearchComponent_EVENT", "search"),
						 new Parameter("PowerSearchComponent_CLS_NAME", className), 
						 new Parameter("page", "PowerSearchPage"),
	
						 new Parameter("PowerSearchComponent_s_"+PLM_item_id_UIS, NCIUtils.escapeString(PLM_item_id)),
						 new Parameter("PowerSearchComponent_s_"+PLM_Revision_UIS, PLM_revision)	 
					     
						};					
											
					String searchResult = sdmservices.executeCommand(sdmSessionToken, inputBrowseSearch);
					trace.traceText("after calling search result::" + searchResult);
					
					// prepare dom object for search result
					Document orgDoc = SDMWebServiceUtil.parseXml(searchResult);
				
				//Extract all nodes of type 'Row'
				Element root = orgDoc.getDocumentElement();
				if (root == null) 					
						return hashD;
				
				
				trace.traceText("root is not null ");
				NodeList lst1 = root.getElementsByTagName("Row");

				if (lst1 == null) 					
						return hashD;
					
				trace.traceText("lst is not null " + lst1.getLength());
				if (lst1.getLength() > 0) {
					
					// Only the first matching row is used, even if the PLM item is linked more
					// than once.
					Element node = (Element)lst1.item(0);
					if(node!=null){
						Element elem = null;
						Node n = null;
						NodeList elemList = node.getChildNodes();
							for(int j=0; j<elemList.getLength();j++)	{
								// Each child node of the Row is cast to Element, so the reply must
								// carry no text nodes between the cells. Otherwise the cast fails
								// and the catch returns null.
								elem = (Element)elemList.item(j);											
							    n = elemList.item(j);						
								String dbname = elem.getAttribute("dbname");
								trace.traceText("dbname  -->"+dbname);
								// Cells are told apart by their dbname attribute. The CDM_ITEM_ID
								// cell supplies both the pointer value, which becomes the object
								// id, and the displayed code, while the other three cells supply
								// only their text.
								if(dbname.equals("CDM_ITEM_ID"))
								{
									internalItemObjid =  elem.getAttribute("topPointerValue");	
									internalItemId = n.getFirstChild().getNodeValue();
								}
								else if(dbname.equals("CDM_ORGANIZATION_CODE"))
								{
									internalOrg = n.getFirstChild().getNodeValue();
								}
								else if(dbname.equals("CDM_ITEM_TYPE"))
								{
									internalItemType = n.getFirstChild().getNodeValue();
								}
								else if(dbname.equals("CDM_REVISION"))
								{
									internalItemRevision = n.getFirstChild().getNodeValue();
								}
							}
							
						
					}						
					
					// The return value of getItemDetails is ignored and hashD is read in place, so
					// if that call fails, this method still returns hashD without the detail keys.
					trace.traceText(" itemObjid :"+internalItemObjid);
					trace.traceText(" itemId :"+internalItemId);
					trace.traceText(" creatorOrg :"+internalOrg);
					trace.traceText(" itemType :"+internalItemType);
					trace.traceText(" revision :"+internalItemRevision);
					
					// fills hashD with the internal item details
					getItemDetails(internalItemId,internalItemType,internalOrg,internalItemRevision,cattest,hashD);  
					
				}
				else{
					
					
					// cattest must be non-null in this branch, because it supplies both the
					// session whose message catalog gives the text and the dialog the message is
					// shown on.
					messageCatalog = cattest.getSession().getMessageCatalog();
					String errorMessage = messageCatalog.get("SDMPromptMsg", "SDMPromptMsg.SDMItemLoadNOT_OK");
					LCAJDialogUtils.showStatusMessage(cattest, new Message(errorMessage,
							4));
					
					// The null here separates "no link found" from the empty table returned when
					// the reply has no root.
					return null;
				}
				
				return hashD;												
			} catch (Exception e) {
				trace.traceText("Exception in getting domain");
				e.printStackTrace();
			}
		
		return null;
		}
	
	/**
	 * Looks up a CDM_INTERNAL_ITEM by code, type, organisation and revision. From the first result
	 * row it records the row's obj_id and the CDM_SUPPLEMENTAL_INFO pointer, and it also records
	 * the consumer organisation id, all into the table passed in. It returns that same table, or
	 * null if an exception occurs inside the try block.
	 */
	private Hashtable getItemDetails(String internalItemId, String internalItemType,String internalOrg,String internalItemRevision,CATDialog dialog,Hashtable hashtable)
	{
		String className = "CDM_INTERNAL_ITEM";
		
		String suppleInfoObjId = null;
		String consumberOrgobj = "";
		
		// Runs its own PowerSearch round trip before this method starts its own. A null result
		// leaves "consumberOrgobj" out of the table.
		consumberOrgobj = getConsumerOrgDetails(internalItemId,  internalItemType, internalOrg, internalItemRevision);
		
	
		
		// STATE comes from the session property here, not from a load reply. This line is outside
		// the try block, so a missing property throws to getPLMItemId, whose catch then returns
		// null.
		String state = _session.getProperty("STATE").toString();
		
		try {
			
			Parameter[] inputNciItemTab = new Parameter[] {
					new Parameter("page", "PowerSearchPage"),
					new Parameter("EVENT", "load"), 
					
					new Parameter("CLS_NAME", className),
					
					new Parameter("FORM_NAME", "DEFAULT"),
					new Parameter("STATE", state),
					new Parameter("invokerPagepage", "CategoryBrowserPage") };
			
			// The reply to this load is not read. Only the call itself is needed before the search
			// below.
			sdmservices.executeCommand(sdmSessionToken, inputNciItemTab);
					
			
			String idStr = "";
			String typeStr = "";
			String revStr = "";
			String orgStr = "";
			
			// id, type and revision are direct fields of the internal item, while the organisation
			// is reached through CDM_CREATOR_PTR.
			Document internalItemDoc = nciresult_model.getEditpageModel(className, null);
			
			
			
			idStr = nciUtils.getAliasForADBLabelInFirstLevel(internalItemDoc, "CDM_ITEM_ID", "XDProperty");
			typeStr = nciUtils.getAliasForADBLabelInFirstLevel(internalItemDoc, "CDM_ITEM_TYPE", "XDProperty");
			revStr = nciUtils.getAliasForADBLabelInFirstLevel(internalItemDoc, "CDM_REVISION", "XDProperty");
			orgStr = nciUtils.getAliasForADBLabelInSecondLevel(internalItemDoc,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR", "XDProperty");
				

			// Only the item code is escaped, and the type, organisation and revision are sent
			// unchanged.
			Parameter[] inputNciItemInstance = new Parameter[] {
					 new Parameter("STATE", state),
					 new Parameter("PowerSearchComponent_EVENT", "search"),
					 new Parameter("PowerSearchComponent_CLS_NAME", className), 
					 new Parameter("page", "PowerSearchPage"),
					 new Parameter("invokedComponent", "PowerSearchComponent"),
					 new Parameter("TARGET_PAGE", "PowerSearchPage"),
					 new Parameter("PowerSearchComponent_s_"+idStr, NCIUtils.escapeString(internalItemId)), 
					 new Parameter("PowerSearchComponent_s_"+typeStr, internalItemType),
					 new Parameter("PowerSearchComponent_s_"+orgStr, internalOrg),
					 new Parameter("PowerSearchComponent_s_"+revStr, internalItemRevision)
					 };					
					
				String nciInstance = sdmservices.executeCommand(sdmSessionToken, inputNciItemInstance);
				trace.traceText("after calling search in item class::" + nciInstance);
				
				Parameter[] inputNciItemDom = new Parameter[] {
					new Parameter("STATE", state),
					new Parameter("invokedComponent", "PowerSearchComponent"),
					new Parameter("page", "ResultsPage"),
					new Parameter("invokerPage", "PowerSearchPage"),
					new Parameter("EVENT", "initializefrompowersearch")};

				
				String dom = sdmservices.executeCommand(sdmSessionToken, inputNciItemDom);
				trace.traceText("after calling search result in item class::" + dom);
				
				// Rows are taken from the ResultsPage initialisation reply, and the search reply
				// is only traced.
				Document orgDoc = SDMWebServiceUtil.parseXml(dom);
				
				
				//Extract all nodes of type 'Row'
				Element root = orgDoc.getDocumentElement();
				if (root == null) 					
						return hashtable;
										
				trace.traceText("root is not null ");
				NodeList lst1 = root.getElementsByTagName("Row");

				if (lst1 == null) 					
						return hashtable;
					
				trace.traceText("lst is not null " + lst1.getLength());
				if (lst1.getLength() > 0) {
					
					Element node = (Element)lst1.item(0);
					// DOM getAttribute returns an empty string for a missing attribute, so objId
					// is never null and "internalItemId" is always stored once a row exists.
					String objId = (((Element)lst1.item(0)).getAttribute("obj_id"));
					trace.traceText("internal item obj_id  --> "+objId);
					if(node!=null){
						Element elem = null;
						NodeList elemList = node.getChildNodes();

						for(int j=0; j<elemList.getLength();j++)	{

							
							// As in getPLMItemId, every child of the row must be an Element, or
							// the cast throws and the method returns null.
							elem = (Element)elemList.item(j);											
							String dbname = elem.getAttribute("dbname");
							trace.traceText("dbname  -->"+dbname);
							// Only a CDM_ID cell that points to CDM_SUPPLEMENTAL_INFO counts. If
							// several such cells exist, the last one wins.
							if(dbname.equals("CDM_ID"))
							{
								String poitedClsDbname = elem.getAttribute("pointedClassDBName");
								if(poitedClsDbname.equals("CDM_SUPPLEMENTAL_INFO"))
									suppleInfoObjId =  elem.getAttribute("topPointerValue");
							}							
						}	
						trace.traceText("suppleInfoObjId  --> "+suppleInfoObjId);
						
						trace.traceText("consumberOrgobj  --> "+consumberOrgobj);
						
						
						// A second load of the same class with the CSM_INT_CONTENT_II form is
						// followed by the same search and initialisation. None of these three
						// replies is read.
						Parameter[] inputNciItemsupInfo = new Parameter[] {
								new Parameter("page", "PowerSearchPage"),
								new Parameter("EVENT", "load"), 
								
								new Parameter("CLS_NAME", className),
								
								new Parameter("FORM_NAME", "CSM_INT_CONTENT_II"),
								new Parameter("STATE", state),
								new Parameter("invokerPagepage", "CategoryBrowserPage") };
						
						sdmservices.executeCommand(sdmSessionToken, inputNciItemsupInfo);
						
				    	Parameter[] inputNciItemInstancefinal = new Parameter[] {
								 new Parameter("STATE", state),
								 new Parameter("PowerSearchComponent_EVENT", "search"),
								 new Parameter("PowerSearchComponent_CLS_NAME", className), 
						 						 new Parameter("page", "PowerSearchPage"),
								 new Parameter("invokedComponent", "PowerSearchComponent"),
								 new Parameter("TARGET_PAGE", "PowerSearchPage"),
								 new Parameter("PowerSearchComponent_s_"+idStr, NCIUtils.escapeString(internalItemId)), 
								 new Parameter("PowerSearchComponent_s_"+typeStr, internalItemType),
								 new Parameter("PowerSearchComponent_s_"+orgStr, internalOrg),
					        new Parameter("PowerSearchComponent_s_"+revStr, internalItemRevision)
								 };					
								
							// The criteria repeat the earlier search exactly, so that this search
							// runs against the newly loaded form.
							sdmservices.executeCommand(sdmSessionToken, inputNciItemInstancefinal);
							
							Parameter[] inputNciItemDomfinal = new Parameter[] {
								new Parameter("STATE", state),
								new Parameter("invokedComponent", "PowerSearchComponent"),
								new Parameter("page", "ResultsPage"),
								new Parameter("invokerPage", "PowerSearchPage"),
								new Parameter("EVENT", "initializefrompowersearch")};

							
							sdmservices.executeCommand(sdmSessionToken, inputNciItemDomfinal);
					
					// The keys are added only when a row was found. Otherwise the caller's
					// table comes back unchanged. A Hashtable takes no null, so an id that was
					// not found is left out and reads back as null.
					hashtable.put("internalItemId", objId);
					if(suppleInfoObjId != null)
						hashtable.put("suppleInfoObjId", suppleInfoObjId);
					if(consumberOrgobj != null)
						hashtable.put("consumberOrgobj", consumberOrgobj);
					}						
						
												
				}   
				
				// This same table is returned when the reply has no root or no rows, with none of
				// the detail keys added.
				return hashtable;
		
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		
		
	
	// This null is reached only through the catch block above. getPLMItemId ignores it and returns
	// its own table.
	return null;
	
	}
	
	/**
	 * Finds the CDM_ITEM_TO_CONS_ORG link for one internal item and returns the object id of the
	 * linked CDM_ORGANIZATION, taken from the first result row. It returns null when the reply has
	 * no root, no rows, no matching cell, or when an exception occurs.
	 */
	String getConsumerOrgDetails(String internalItemId,String internalItemType, String internalOrg, String internalItemRevision)
	{
		try {
			// This method runs its own load, so the STATE used below comes from this reply and not
			// from the session property that getItemDetails uses.
			Parameter[] inputPS = new Parameter[]{
					 new Parameter("page", "PowerSearchPage"), new Parameter("EVENT",
						"load"), new Parameter("CLS_NAME", "CDM_ITEM_TO_CONS_ORG"), 
							new Parameter("FORM_NAME", "DEFAULT"),
					 new Parameter("invokerPagepage", "CategoryBrowserPage")	
					};		

			String psResult = sdmservices.executeCommand(sdmSessionToken, inputPS);
			trace.traceText("after calling powersearch result::" + psResult);
			// prepare dom object for search result
			Document psResult_doc = SDMWebServiceUtil.parseXml(psResult);
				
			//Extract STATE
			String state = nciUtils.getSession(psResult_doc);
			trace.traceText("STATE-->" + state);
			
			
			
			
			String aliasItemId = "";
			String aliasItemType = "";
			String aliasItemOrg = "";
			String aliasItemRevision = "";
			
			// All four aliases are reached through CDM_ITEM_PTR. The organisation alias goes one
			// pointer further, through CDM_CREATOR_PTR, so it is the item's creator organisation
			// and not the consumer organisation that is returned.
			Document internalItemDoc = nciresult_model.getEditpageModel("CDM_ITEM_TO_CONS_ORG", null);
			aliasItemId = nciUtils.getAliasForADBLabelInSecondLevel(internalItemDoc,"CDM_ITEM_ID","CDM_ITEM_PTR", "XDProperty");
			aliasItemType = nciUtils.getAliasForADBLabelInSecondLevel(internalItemDoc,"CDM_ITEM_TYPE","CDM_ITEM_PTR", "XDProperty");
			aliasItemOrg = nciUtils.getAliasForADBLabelForDoublePointer(internalItemDoc,"CDM_ORGANIZATION_CODE","CDM_ITEM_PTR","CDM_CREATOR_PTR", "XDProperty");
			aliasItemRevision = nciUtils.getAliasForADBLabelInSecondLevel(internalItemDoc,"CDM_REVISION","CDM_ITEM_PTR", "XDProperty");
				
					
			// Only the item code is escaped, and the other three values are sent as given.
			Parameter[] inputBrowse = new Parameter[] { 
					 new Parameter("STATE", state),
					 new Parameter("PowerSearchComponent_EVENT", "search"),
					 new Parameter("PowerSearchComponent_CLS_NAME", "CDM_ITEM_TO_CONS_ORG"), 
					 new Parameter("page", "PowerSearchPage"),
					 new Parameter("invokedComponent", "PowerSearchComponent"),
				 new Parameter("TARGET_PAGE", "PowerSearchPage"),
					 new Parameter("PowerSearchComponent_s_"+aliasItemId, NCIUtils.escapeString(internalItemId)), 
					 new Parameter("PowerSearchComponent_s_"+aliasItemType, internalItemType),
					 new Parameter("PowerSearchComponent_s_"+aliasItemOrg, internalOrg),
					 new Parameter("PowerSearchComponent_s_"+aliasItemRevision, internalItemRevision)

					};					
			
			String result2 = sdmservices.executeCommand(sdmSessionToken, inputBrowse);
			trace.traceText("after calling search in item class::" + result2);
							
		Parameter[] inputQuery = new Parameter[] {
				new Parameter("STATE",state),
				new Parameter("invokedComponent", "PowerSearchComponent"), 
				new Parameter("page", "ResultsPage"),
				new Parameter("invokerPage", "PowerSearchPage"),
				new Parameter("EVENT", "initializefrompowersearch")};

		
		String result3 = sdmservices.executeCommand(sdmSessionToken, inputQuery);
		trace.traceText(
						"after calling search result in item class::" + result3);
		
		// The rows are read from the ResultsPage initialisation reply, not from the search reply.
		Document orgDoc = SDMWebServiceUtil.parseXml(result3);
		
		
		 String creatorOrgItemObjid = null;
		
		
		//Extract all nodes of type 'Row'
		Element root = orgDoc.getDocumentElement();
		if (root == null) 					
				return null;
								
		trace.traceText("root is not null ");
		NodeList lst1 = root.getElementsByTagName("Row");

		if (lst1 == null) 					
				return null;
			
		trace.traceText("lst is not null " + lst1.getLength());
		if (lst1.getLength() > 0) {
			
			// Only the first row is used, even if the item is linked to several consumer
			// organisations.
			Element node = (Element)lst1.item(0);
			
			if(node!=null){
				Element elem = null;
				NodeList elemList = node.getChildNodes();
				
					for(int j=0; j<elemList.getLength();j++)	{
					
						
							elem = (Element)elemList.item(j);											
							String dbname = elem.getAttribute("dbname");
							trace.traceText("dbname  -->"+dbname);
							// A CDM_ORGANIZATION_CODE cell counts only when it points to
							// CDM_ORGANIZATION. If several cells match, the last one wins.
							if(dbname.equals("CDM_ORGANIZATION_CODE"))
							{
								String pointedClsDbname = elem.getAttribute("pointedClassDBName");
								trace.traceText("pointedClassDBName  -->"+pointedClsDbname);
								if(pointedClsDbname.equals("CDM_ORGANIZATION"))
								{
									creatorOrgItemObjid =  elem.getAttribute("topPointerValue");	
									trace.traceText("creatorOrgItemObjid  -->"+creatorOrgItemObjid);
								}
							}							
							// This trace runs once for every cell, so it also shows the value
							// still null before a match is found.
							trace.traceText("creatorOrgItemObjid  --> "+creatorOrgItemObjid);
						}
			}   
				
		}
		
		// This is null when the row has no matching cell, the same result as when no row is found.
		return creatorOrgItemObjid;
		
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Sends all PLM item ids in one SDMNCIPage "SDMItemsWithHighestRevision" call and returns one
	 * Hashtable per PLMITEM element, in document order. The id string is sent exactly as given,
	 * without the escaping that the single-item method applies. The method returns null when the
	 * reply has no root or no PLMITEM element, or when an exception occurs.
	 */
	public LinkedHashSet getSDMItemsWithHighestRevision(StringBuffer PLMItemIds){
		
		trace.traceText("inside getSDMItemsWithHighestRevision");
		
		
		Document orgDoc = null;
		
		
		LinkedHashSet filepaths = null;
		
		
			
		
			
			try {
			Parameter[] inputNCI = new Parameter[]{
					 new Parameter("page", "SDMNCIPage"), new Parameter("EVENT",
						"SDMItemsWithHighestRevision"),
						new Parameter("PLMITEMIDS",PLMItemIds.toString())	 
						};	
			

			String psResult = sdmservices.executeCommand(sdmSessionToken, inputNCI);
				
				trace.traceText("result for SDMItemsWithHighestRevision :"+psResult);
			
			// prepare dom object for search result
			orgDoc = SDMWebServiceUtil.parseXml(psResult);

			//Extract all nodes of type 'PLMITEM'
			Element root = orgDoc.getDocumentElement();
			// A missing root, no PLMITEM elements and exceptions all give null, never an empty
			// set.
			if (root == null) 					
					return null;
			
			
			trace.traceText("root is not null ");
			NodeList lst = root.getElementsByTagName("PLMITEM");

			if (lst == null) 					
					return null;
				
			trace.traceText("lst is not null " + lst.getLength());
			if (lst.getLength() > 0) {								
				// The set is created only once at least one PLMITEM is found. It can still come
				// back empty if every PLMITEM has no child nodes.
				filepaths = new LinkedHashSet();
				Node node = null;
				Element elm = null;
				Hashtable returnObj = null;
				String plmID = null;
				String plmVersion = null;
				
				//reading all the PLM item elements
				for(int i=0; i<lst.getLength();i++)	{
					
					// A new table is made for every PLMITEM, so the entries never share state.
					returnObj = new Hashtable();
					
					node = lst.item(i);
					elm = (Element)lst.item(i);
					plmID = elm.getAttribute("id");	
					plmVersion = elm.getAttribute("version");
					
					
										
					returnObj.put("PLMID", plmID);							
					returnObj.put("PLMVERSION",plmVersion);								
					// "key" holds the element's position as a string and keeps equal-looking
					// tables distinct in the set. For example, the second PLMITEM gets key "1". A
					// skipped element still uses up its index, so keys can have gaps.
					returnObj.put("key", new Integer(i).toString());
					
					NodeList lst1 = node.getChildNodes();
					// A PLMITEM with no child nodes is not added. Only the tables of elements that
					// have children reach the set.
					if(lst1!=null)								
					{
						trace.traceText("lst1 is not null " + lst1.getLength());
						if (lst1.getLength() > 0) {			
							Node node2 = null;
							for(int j=0; j<lst1.getLength();j++)	{
								
								node2 = lst1.item(j);
								// Each child becomes an entry from its tag name to its text. Given
								// a child such as <revision>B</revision>, the table gains
								// revision=B. A child named PLMID, PLMVERSION or key overwrites
								// that entry. A child that is not an element, or that has no text,
								// throws, and the whole method then returns null.
								returnObj.put(((Element)lst1.item(j)).getNodeName(), node2.getFirstChild().getNodeValue()); 			
							}
							// LinkedHashSet keeps the reply order, and tables with equal content
							// are merged only if every entry matches, which the distinct "key"
							// value prevents.
							filepaths.add(returnObj);
							
						}
					}
				}
				
				// The set is returned from inside the try block. The null at the end is reached
				// only when the method exits the try in another way.
				return filepaths;

			}
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
	
		return null;
		
	}
	
	/**
	 * Sends all PLM item ids, unescaped, to the "checkPLMItemPresence" event and returns the raw
	 * reply for the caller to parse. It returns null when the call fails or PLMItemIds is null.
	 */
	public String checkPLMItemPresence(StringBuffer PLMItemIds){
		
		trace.traceText("inside getSDMItemsWithHighestRevision");
		
				
			
			try {
				Parameter[] inputNCI = new Parameter[]{
						 new Parameter("page", "SDMNCIPage"), new Parameter("EVENT",
							"checkPLMItemPresence"),
							new Parameter("PLMITEMIDS",PLMItemIds.toString())	 
							};
				// No STATE or load step is needed, because this event is answered in a single
				// call.
				String psResult = sdmservices.executeCommand(sdmSessionToken, inputNCI);
			
			// The reply is returned as text and is not parsed here.
			return psResult;
			} catch (Exception e) {
				trace.traceText("Exception in getting domain");
				e.printStackTrace();
			}
			return null;
	}
	
	/**
	 * Asks the "checkPropertyRVVStatus" event about one property of a selected class and returns
	 * true only when the first VVTYPE value equals "R", ignoring case. For example, "r" gives
	 * true, while "V" or a missing value gives false.
	 */
	public boolean isRVVProperty(String selectedDbName,String propertyDbname){
		
		trace.traceText("inside isRVVProperty");
		Document orgDoc = null;
		
				
			
			try {
		
				
				Parameter[] input = new Parameter[]{
						 new Parameter("page", "SDMNCIPage"), new Parameter("EVENT",
							"checkPropertyRVVStatus"),
							new Parameter("SELECTEDDBNAME",selectedDbName),
							new Parameter("PROPERTYDBNAME",propertyDbname)
							};
				// The two database names are sent without escaping.
				String result = sdmservices.executeCommand(sdmSessionToken, input);
			
				// prepare dom object for result
				orgDoc = SDMWebServiceUtil.parseXml(result);
				
				Element root = orgDoc.getDocumentElement();
				if (root == null) 					
						return false;
				
				trace.traceText("root is not null ");
				NodeList lst = root.getElementsByTagName("VVTYPE");

				// If there is no VVTYPE element, item(0) is null and the exception is caught, so
				// the method returns false. The same happens when the element has no text child.
				String vvType = lst.item(0).getFirstChild().getNodeValue();
				if(vvType.equalsIgnoreCase("R"))
				{
					return true;
				}
			
			} catch (Exception e) {
				trace.traceText("Exception in getting domain");
				e.printStackTrace();
			}
			
			// Failure, a missing root and any VVTYPE value other than "R" all give false.
			return false;
	}
	}
