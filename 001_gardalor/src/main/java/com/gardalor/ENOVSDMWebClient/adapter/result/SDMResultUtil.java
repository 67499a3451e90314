/*
 * Builds requests to the "SDM" web service from PPR search criteria and session properties, sends
 * them through SDMWebServiceUtil.executeService, and reads counts and item types back out of the
 * XML replies. queryItems and getFormInformation both read criteria conditions such as PPR_ID, the
 * selected config and CURRENT_CLASS_NAME through getConditionValue. They also look up a
 * per-criteria STATE string in the session map "CES_PPR_STATE_MAP", which
 * savePPRCriteriaObjStateInfo fills, so a state must be saved under a criteria's PPR_ID before
 * later requests can send it. Most service failures are caught and reported as a null reply, a
 * null Document or -1. The session is shared state: several methods read keys from it, and
 * getFormInformation also writes config and type keys into it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaSort;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMResultUtil
{
	/**
	 * The values 1 and 2 match the case labels in queryItems, which switches on the literal
	 * numbers rather than these names.
	 */
	public final static int QUERY_OBJECT_EVENT  = 1;
	public final static int QUERY_BOTTOM_CLASSES_EVENT  = 2;
	/**
	 * The shared monitor "SDMLog.Results" is assigned once in the static block, and each method
	 * writes its trace text through it.
	 */
	public static CATIMonitor _trace;
	
	/**
	 * Trace monitor for this class
	 */
	static 
	{
	    _trace = CATMonitorManager.get ("SDMLog.Results");
	}
	
    /**
     * The session is not used; the definitions come only from SDMXmlServiceUtil by item name.
     */
    public PPRAttributesDefinitionIF getAttributesDefItemDetails(CATSession session,String itemName) throws CATPPRAccessError
    {
        return SDMXmlServiceUtil.getAttributeDefinitions(itemName);
    }	

    /**
     * Returns the operand of the first condition on the given attribute, or null.
     */
    public static String getConditionValue(PPRCriteria pprCriteria, String attrName) 
    {
        if (pprCriteria == null)
            return null;
        String conditionValue = null;
        // The cast assumes getConditionsOn returns a Vector. Only the first condition is read, so
        // when two conditions exist on the same attribute, the second one's operand is ignored.
        Vector <PPRCriteriaCondition> conditionVector = (Vector <PPRCriteriaCondition>) pprCriteria.getConditionsOn(attrName);
        if (conditionVector != null && (!conditionVector.isEmpty())) 
        {
            PPRCriteriaCondition firstPPRCriteriaCondition = conditionVector.get(0);
            conditionValue = firstPPRCriteriaCondition.getOperand();
        }
        return conditionValue;
    }
    
    /**
     * Sends two requests in order, an "init" event and then a "find" event with the pattern. Only
     * the find reply is returned, and if the init call throws, the find is never sent.
     */
    public static String queryCategories(CATSession session, String findPattern)
    {
        String findCategoryReply = null;
        
        // Start Find Category Initialisation
        Parameter findCategoryParam[] = { new Parameter("page", "CSMExCategoryBrowserPage"), new Parameter("CURRENT_SCREEN", "1"), new Parameter("EVENT", "init") };
        
        try
        {
            findCategoryReply = SDMWebServiceUtil.executeService(session, "SDM", findCategoryParam);
            
            // Start Find Category Execute
            Parameter findCategoryParam2[] = { new Parameter("page", "CSMExCategoryBrowserPage"), new Parameter("CSMExCategoryBrowserComponent_FIND_PATTERN", findPattern), new Parameter("EVENT", "find") };
            
            findCategoryReply = SDMWebServiceUtil.executeService(session, "SDM", findCategoryParam2);
        }
        catch (CATServiceException e)
        {
            // On failure null is returned instead of throwing.
            findCategoryReply = null;
            e.printStackTrace();
        }
         
        // On failure this traces and returns null.
        _trace.traceText("SDMResultModelUtil ::Inside executeQueryCategories find category xml " + findCategoryReply);
        return findCategoryReply;
    }
    
    /**
     * A single SearchByAttributeNames request is sent; if it throws, the reply stays null and null
     * is returned.
     */
    public static String queryCategoryForAttributeNames(CATSession session, String searchString) 
    {
        String findCategoryReply = null;
        try 
        {
        // Start Find Category Execute
            
            Parameter findCategoryParam[] = { new Parameter("page", "SDMCategorySearchPage"), new Parameter("SearchStringForAttributeName", searchString), new Parameter("EVENT", "SearchByAttributeNames") };
            findCategoryReply = SDMWebServiceUtil.executeService(session, "SDM", findCategoryParam);
        } 
        catch (CATServiceException e) 
        {
            e.printStackTrace();
        }
        _trace.traceText("SDMResultModelUtil ::Inside queryCategoryForAttributeNames:: " + findCategoryReply);
        return findCategoryReply;
    }  
    
    /**
     * The result defaults to -1 when there is no NumberOfItems element or it has no text child.
     * For example, <NumberOfItems>42</NumberOfItems> gives 42. Non-numeric text makes
     * Integer.parseInt throw NumberFormatException, and a null doc fails at getDocumentElement.
     */
    public static int getTotalNoOfItems(Document doc) 
    {
        int totalNoOfItemsInt = -1;
        String totalNoOfItems = "-1";
        // getElementsByTagName searches all descendants of the root, and only the first match is
        // read.
        NodeList totalNoOfItemsNL = doc.getDocumentElement().getElementsByTagName("NumberOfItems");
        if (totalNoOfItemsNL != null) 
        {
            Element totalNoOfItemsElm = (Element) totalNoOfItemsNL.item(0);
            if (totalNoOfItemsElm != null) 
            {
                 Node node = totalNoOfItemsElm.getFirstChild();
                 if (node != null)
                     totalNoOfItems = node.getNodeValue();
            }
            _trace.traceText("getTotalNoOfItems:: :No of Items :"+ totalNoOfItems);
        }
        totalNoOfItemsInt = Integer.parseInt(totalNoOfItems);
        return totalNoOfItemsInt;
    }    
    
    /**
     * returns to total number of items which we get on the screen as
     * Displaying n items.
     */
    public static int getResultsCount(CATSession session, PPRCriteria pprCriteria) throws CATPPRAccessError 
    {
    	// Every exception is caught below and becomes -1, including a missing "STATE" session
    	// property, whose toString call fails. A returned -1 therefore covers both a failed
    	// request and a reply without a count.
    	_trace.traceText("getQueryObjectsCount&&&&&&&&&&&&&&&&&&&&&& ");
        try {
        String pprObjState = "";
        ArrayList list = new ArrayList();

        list.add(new Parameter("invokerPage", "CSMExSearchPage"));
        list.add(new Parameter("page", "SDMResultsPage"));
        list.add(new Parameter("EVENT", "count"));
        list.add(new Parameter("STATE", session.getProperty("STATE").toString()));

        String result = SDMWebServiceUtil.executeService(
                session,
                "SDM",
                list);
        _trace.traceText("getQueryObjectsCount result xml:: " + result);

        Document doc = SDMWebServiceUtil.parseXml(result);

        result = null;

        int totalCount = getTotalNoOfItems(doc);
        doc = null;

        return totalCount;
        } catch (Exception ex) {
            return -1;
        }

    }
    
    /**
     * This method will call on search event
     * It is common for bottom class query and query objects query
     * If it is query event then it will pass queryEventType QUERY_OBJECT_EVENT
     * If it is for finding bootom classes then it will pass QUERY_BOTTOM_CLASSES_EVENT 
     * @param session
     * @param pprCriteria
     * @param prevItemNum where cursor is
     * @param nextItemNum how many items wants
     * @param queryEventType
     * @return
     * @throws CATPPRAccessError
     */
    public static String queryItems(CATSession session,
                                    PPRCriteria pprCriteria,
                                    int prevItemNum,
                                    int nextItemNum,
                                    int queryEventType) throws CATPPRAccessError {
                                                
        // pprCriteria must not be null here because it is dereferenced at once. The null check
        // further down never protects this call.
        _trace.traceText("SDMResultModel::query criteria type ="+pprCriteria.getSearchType());
        String searchString = null;
        String sortAttribute = null;
        String sortOrder = null;
        // Only the sort at index 0 is sent: ascending maps to "ascsort", otherwise "dscsort".
        PPRCriteriaSort pprCriteriaSort = pprCriteria.getSortAt(0);
        if (pprCriteriaSort != null) {
                sortAttribute = pprCriteriaSort.getAttributeName();
                if (pprCriteriaSort.getAscending()) {
                        sortOrder = "ascsort";
                } else {
                        sortOrder = "dscsort";
                }
        }
        searchString = pprCriteria.getSearchString();
        // The marker "NULL_VALUE" counts as having no search text.
        if("NULL_VALUE".equals(searchString))
            searchString = null;
        // The range is inclusive: prevItemNum 1 and nextItemNum 50 give BATCH_SIZE 50, and
        // DESTINATION_ITEM_NUMBER is sent as 1.
        int batchSize = nextItemNum - prevItemNum + 1;
        String part_action_info = "queryItems";

        String selectedCategory = getConditionValue(pprCriteria, "CURRENT_CLASS_NAME");
        
      //Change EVENT_TYPE according to the search Type
        String eventType = null;
        // Any event type other than 2, including an unknown one, falls back to "queryItems".
        switch(queryEventType){
        case 1: eventType = "queryItems";
        break;
        
        case 2:eventType = "queryBottomClasses";
        break;
        
        default:
            eventType = "queryItems";
        break;
        }
        
        
        ArrayList parameters = new ArrayList();
        
        parameters.add(new Parameter("page","SDMResultsPage"));
        parameters.add(new Parameter("EVENT",eventType));
        parameters.add(new Parameter("DESTINATION_ITEM_NUMBER", String.valueOf(prevItemNum)));
        parameters.add(new Parameter("BATCH_SIZE", String.valueOf(batchSize)));
        // The sort column and order are sent together and only when a sort key exists.
        if (sortAttribute != null) {
                parameters.add(new Parameter("SORT_COLUMN_ALIAS", sortAttribute));
                parameters.add(new Parameter("SORT_ORDER", sortOrder));
        }
        // STATE is added only when one was saved earlier under this criteria's PPR_ID.
        String state = getPPRCriteriaObjState(session, pprCriteria);
        if( state != null)
            parameters.add(new Parameter("STATE",state));
        if (selectedCategory != null) 
        {
                parameters.add(new Parameter("CURRENT_CLASS_NAME", selectedCategory));
        }
        // Search types 1 and 2 send the free text as a non-advanced search, and types 4 and 6 are
        // marked advanced. Any other type sends neither flag.
        if(pprCriteria.getSearchType()==2 || pprCriteria.getSearchType()==1)
        {
            	parameters.add(new Parameter("isAdvanced",  "NO"));
            	parameters.add(new Parameter("SMART_SEARCH_TEXTFIELD", searchString));
        }
        else if(pprCriteria.getSearchType()==6 || pprCriteria.getSearchType()==4)
        {
        	parameters.add(new Parameter("isAdvanced",  "YES"));
        }
        
         String contentType = pprCriteria.getTypeName();
        if (contentType != null) 
        {
            parameters.add(new Parameter("CONTENT_TYPE", contentType));
            // When the criteria has a type name, the session must hold the
            // "CES_CONTENTTYPE_OBJID_MAP" map, or get fails on null. An unmapped type sends a null
            // SEARCH_FORM_OBJID.
            HashMap contentTypeObjectMap = (HashMap) session.getProperty("CES_CONTENTTYPE_OBJID_MAP");
            String objId = (String) contentTypeObjectMap.get(contentType);       
            parameters.add(new Parameter("SEARCH_FORM_OBJID", objId));
        }
        
        
        //Config value 
        String selectedConfig = SDMResultUtil.getConditionValue(pprCriteria, "selectedConfig");
        // "selectedConfig" takes priority, and "KeySelectedConfig" is only a fallback. SEL_CONFIG
        // is added even when both are null.
        if(selectedConfig == null) {
            selectedConfig = SDMResultUtil.getConditionValue(pprCriteria, "KeySelectedConfig");
        }
        parameters.add(new Parameter("SEL_CONFIG", selectedConfig));	
  		
        String projRevOption = (String)session.getProperty("PROJ_REV_OPTION");
        // In "PROJ_COMB" mode the access lists are joined with "|": {"A","B","C"} becomes "A|B|C",
        // and a missing or empty array gives "". PROJ_COMB_REV is sent only for the
        // "INT_ITEM_WITH_SPEC" content type.
        if( null !=  projRevOption && "PROJ_COMB".equals(projRevOption)) {
              String projectAccessLists[] = (String[]) session.getProperty("PLM_PROJECT_ACCESS_LIST");
              String projectAccessList = "";
              if( null != projectAccessLists && projectAccessLists.length > 0 ) {
                projectAccessList = projectAccessLists[0];
                for(int i=1; i<projectAccessLists.length; i++ )
                  projectAccessList += "|"+projectAccessLists[i] ;
              }

              String projCombRev = (String)session.getProperty("PROJ_COMB_REV");
              parameters.add(new Parameter("CURRENT_USR_PROJECT", projectAccessList));
              if( null != contentType && contentType.equals("INT_ITEM_WITH_SPEC"))        {
                parameters.add(new Parameter("PROJ_COMB_REV", projCombRev));
              }
        }
        else {
           // In other modes the current project comes from the PLM abstraction and may be null if
           // that lookup fails.
           String projectInfo = SDMResultUtil.getCurrentPLMProject(session);
           parameters.add(new Parameter("CURRENT_USR_PROJECT", projectInfo));	
        }
        
        if (pprCriteria != null) 
        {
            int i = pprCriteria.getNumConditions();
            // Every condition is also forwarded as a raw parameter named after its attribute. This
            // includes PPR_ID and CURRENT_CLASS_NAME, so those are sent again alongside the
            // parameters added above.
            for (int j = 0; j < i; j++) 
            {
                PPRCriteriaCondition pprCriteriaCondition = (PPRCriteriaCondition) pprCriteria.getConditionAt(j);
                _trace.traceText("SDMResultModel::Inside executeStdSearch Name: "+pprCriteriaCondition.getAttributeName()+"Value :"+ pprCriteriaCondition.getOperand());
                parameters.add(new Parameter(pprCriteriaCondition.getAttributeName(),pprCriteriaCondition.getOperand()));
            }
        } 
         String result = null;
        try 
        {                
             // A service failure leaves result null, and the caller receives null instead of an
             // exception.
             result = SDMWebServiceUtil.executeService(session,"SDM",parameters);
        } 
        catch (CATServiceException e) 
        {           
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * The session is passed to the PLM implementation under "CATSESSION_OBJ". Any exception is
     * traced and turned into null.
     */
    private static String getCurrentPLMProject(CATSession session) 
    {
    	try
		{
			HashMap criteriaHash = new HashMap();
			criteriaHash.put("CATSESSION_OBJ", session);

			String currentPLMProject = PLMAbstractionFactory.getPLMPartImpl(session, null).getCurrentPLMProject(
			    null, criteriaHash);
			_trace.traceText("SDMResultModel::Inside executeQuery project:" + currentPLMProject);
			return currentPLMProject;
		}
		catch (Exception e)
		{
			_trace.traceException("getLogonToken", e);
			return null;
		}
	}
    
    /**
     * Stores the given state under the criteria's PPR_ID in the session's state map.
     */
    public static void savePPRCriteriaObjStateInfo(CATSession session, String pprSearchID,PPRCriteria pprCriteria){
        // The map is created lazily and stored in the session so later calls share it. A criteria
        // without a PPR_ID stores nothing, and saving again under the same PPR_ID replaces the
        // earlier state.
        HashMap pprObjStateMap = (HashMap)session.getProperty("CES_PPR_STATE_MAP");
        if(pprObjStateMap == null) {
            pprObjStateMap = new HashMap();
            session.setProperty("CES_PPR_STATE_MAP",pprObjStateMap);
        }
        String strPPR_ID = getConditionValue(pprCriteria, "PPR_ID");
        if(strPPR_ID != null){
            pprObjStateMap.put(strPPR_ID,pprSearchID);
        }
      
    }
    
    /**
     * This also creates the shared map if it is absent. It returns null when the criteria has no
     * PPR_ID or no state was saved for it.
     */
    public static String getPPRCriteriaObjState(CATSession session,PPRCriteria pprCriteria){
        HashMap pprObjStateMap = (HashMap)session.getProperty("CES_PPR_STATE_MAP");
        if(pprObjStateMap == null) {
            pprObjStateMap = new HashMap();
            session.setProperty("CES_PPR_STATE_MAP",pprObjStateMap);
        }
        String strPPR_ID = getConditionValue(pprCriteria, "PPR_ID");
        String strPPRState = null;
        
        if(strPPR_ID != null){
            strPPRState = (String)pprObjStateMap.get(strPPR_ID);
        }
        return strPPRState;        
    }
    
	/**
	 * Always uses the "getformpropertiesNew" event and never sends STATE.
	 */
	public static Document getHeaderProperties(	CATSession session,
			String strActualContentType, String strVisibilityType)
	{
		return getFormInformation(	session,
									strActualContentType,
									strVisibilityType,
									"getformpropertiesNew",
									true);
	}
	
	/**
	 * Same request as the five-argument form, with STATE included whenever one is saved.
	 */
	public static Document getFormInformation(	CATSession session,
			String strContentType, String strVisibilityType , String evenType)
{
		return getFormInformation(	session,
									strContentType,
									strVisibilityType,
									evenType,
									false);
	}
    
    public static Document getFormInformation(	CATSession session,
                                     String actualType,
                                     String environment,
                                     String event,
                                     boolean omitState)
    {
        Document docItemDetails = null;
        // The criteria comes from the volatile session property "AttrDef_PPRCriteria" and must be
        // set, since it is dereferenced below.
        PPRCriteria attrDefPPRCriteria= (PPRCriteria)session.getVolatileProperty("AttrDef_PPRCriteria");
        // assert propery PPR_ID
        String strPRR_ID = SDMResultUtil.getConditionValue(attrDefPPRCriteria, "PPR_ID");
        if (strPRR_ID == null) 
        {
            _trace.traceText("PPR_ID not found int this object..");
            // A criteria without a PPR_ID is given one built from the current time in
            // milliseconds. This changes the session's criteria object, so later calls reuse the
            // same key, and a new key has no saved state yet.
            attrDefPPRCriteria.addCondition(new PPRCriteriaCondition("PPR_ID", "=", "" + System.currentTimeMillis()));
        }
        String selectConfig = SDMResultUtil.getConditionValue(attrDefPPRCriteria, "selectedConfig");
        if(selectConfig == null) {
            selectConfig = SDMResultUtil.getConditionValue(attrDefPPRCriteria, "KeySelectedConfig");
        }
        
        String strSelectedCategory = SDMResultUtil.getConditionValue(attrDefPPRCriteria, "CURRENT_CLASS_NAME");
        _trace.traceText("strSelectedCategory " + strSelectedCategory);
        _trace.traceText("selectedConfig " + selectConfig);
        
        ArrayList parameters = new ArrayList();
        
        parameters.add(new Parameter("invokerPage", "CSMExSearchPage")); 
        parameters.add(new Parameter("page", "SDMResultsPage"));
        parameters.add(new Parameter("EVENT", event));	
        // environment must not be null because it is upper-cased.
        parameters.add(new Parameter("ENVIRONMENT", environment.toUpperCase()));	
        parameters.add(new Parameter("SEL_CONFIG", selectConfig));
        String state = getPPRCriteriaObjState(session, attrDefPPRCriteria);
        if( !omitState && (state != null) )
        {
          parameters.add(new Parameter("STATE",state));
        }
        // A non-null config is copied into five session keys, and later code can read any of these
        // names.
        if( selectConfig != null )
        {
          session.setProperty("KeySelectedConfigPassed", selectConfig);
          session.setProperty("KeySelectedConfig", selectConfig);
          session.setProperty("selectedConfigPassed", selectConfig);
          session.setProperty("selectedConfig", selectConfig);
          session.setProperty("selectedConfigForResults", selectConfig);
        }
        // CURRENT_ACTUAL_TYPE is always overwritten, even if the request below fails.
        session.setProperty("CURRENT_ACTUAL_TYPE", actualType);
        String contentType = attrDefPPRCriteria.getTypeName();
        if (contentType != null) 
        {
            parameters.add(new Parameter("CONTENT_TYPE", contentType));
            HashMap contentTypeObjectMap = (HashMap) session.getProperty("CES_CONTENTTYPE_OBJID_MAP");
            String objId = (String) contentTypeObjectMap.get(contentType);
            parameters.add(new Parameter("SEARCH_FORM_OBJID", objId));
        }
        // currentSelectedCategory is sent even when null. For CURRENT_CLASS_NAME, a value of null
        // or "-1" falls back to the criteria's CURRENT_CLASS_NAME condition. For example, "-1"
        // with a class "Bolts" sends "Bolts".
        String currentCategory = SDMResultUtil.getConditionValue(attrDefPPRCriteria, "currentSelectedCategory");
        parameters.add(new Parameter("currentSelectedCategory",currentCategory));
        if(currentCategory == null || "-1".equals(currentCategory))
        	currentCategory = strSelectedCategory;
        	 
        if (currentCategory != null) 
        {
            parameters.add(new Parameter("CURRENT_CLASS_NAME", currentCategory));
        }
        
       String result = null;
        try
        {
            result = SDMWebServiceUtil.executeService(session,"SDM",parameters);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // No reply means a null Document is returned without parsing.
        if(result!=null){
            docItemDetails = SDMWebServiceUtil.parseXml(result);
            result = null;
        }
        return docItemDetails;
    } 
    
    /**
     * Method used for getting the Item Type value from the result XML.
     * @param docXML
     *            - input result XML
     * @return - Item Type as a String
     */
    
    public static String getItemType(Document docXML)
    {
    	String itemType = null;
    	if(docXML!=null)
    	{
    		//Getting Component Name from the document 
    		 Element root 	= 	docXML.getDocumentElement();
    		_trace.traceText("SDMResultModel getItemType root.getNodeName() : "+root.getNodeName());
    		 // The component name is the node name of the root's first child, so the reply must
    		 // have that element as its first child. A root without children fails here.
    		 Node componentNode = root.getFirstChild();
    		 String componentName 	= 	componentNode.getNodeName();
    		 _trace.traceText("SDMResultModel getItemType ComponentName : "+componentName);
    		 
    		 
    		//Getting Item Type from the document using the Dom and Xml 
    		String srchAtts[] = {"CSMConfigData", "searchType", "contentType"};
    		// The searchType and contentType attributes of the CSMConfigData element are selected
    		// under that component. The internal name of the first entry becomes the item type,
    		// and the type stays null when nothing is returned.
    		PPRNLSStringArray srchTypes = SDMXmlServiceUtil.getSelectAttributes(docXML,componentName,srchAtts[0], srchAtts[1], srchAtts[2]);
    		if (srchTypes != null)
    		{
    			itemType = srchTypes.getInternalName(0);
    		}
    	}
    	_trace.traceText("SDMResultModel: getItemType itemType : "+itemType);
    	return itemType;
    }
    
    
    
    
}
