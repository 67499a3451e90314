/*
 * Serves the result side of a search adapter: it supplies column definitions, runs searches and
 * wraps the returned XML into row result sets, and builds property, edit or bulk-update models for
 * a chosen object. Two environments, "CATEGORY" and "Category Attribute", get a single fixed
 * column and their own category queries, while every other environment goes through an item query
 * whose parsed XML also yields a total count, an item type and a session state. State passes to
 * other code through CATSession properties such as IS_CATEGORY_SEARCH, ALREADY_GOT_THE_COUNT,
 * SDMCategoryPath, STATE and IS_EDIT, which getObject reads to pick its model.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.bulkupdate.SDMBulkUpdateItemModel;
import com.gardalor.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * Adapter Results Model.
 *
 */
public class SDMResultModel
implements PPRQueryResultModelIF
{

	/**
	 * Handed unchanged to every properties, edit or bulk-update model that getObject builds.
	 */
	protected String _xmlCurrentResult;
	/**
	 * One static trace monitor shared by all instances of this model.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog.Results"); 
	public SDMResultModel()
	{
	}
/**
 * This method gets the attribute definiitons from the attribute Definition xml.
 */
  public PPRAttributesDefinitionIF getAttributesDefinition(CATSession iSession, String iEnvironment, String iType, String iMask)
    throws CATPPRAccessError
  {
      _trace.traceText("iEnvironment="+iEnvironment+ " iType="+iType+" iMask="+iMask);
      // iEnvironment must be non-null, since equalsIgnoreCase is called on it directly.
      if (iEnvironment.equalsIgnoreCase("CATEGORY")) {
          PPRAttributesDefinition paList = new PPRAttributesDefinition();
          // Only this branch sets IS_CATEGORY_SEARCH; nothing in this class clears it again.
          iSession.setProperty("IS_CATEGORY_SEARCH", "TRUE");
          // A single column at index 0, keyed CATEGORY and labelled Category.
          PPRAttributeDefinition attrDef1 = new PPRAttributeDefinition(new PPRNLSString("CATEGORY", "Category"), 0);
          paList.add(attrDef1);
          return paList;
      }else if (iEnvironment.equalsIgnoreCase("Category Attribute")) {
    	  _trace.traceText("SDMResultModel CATEGORYATTRIBUTENAME");
          PPRAttributesDefinition paList = new PPRAttributesDefinition();
            
          PPRAttributeDefinition attrDef1 = new PPRAttributeDefinition(new PPRNLSString("CATEGORYATTRIBUTENAME", "Category Attribute"), 0);
          paList.add(attrDef1);
          return paList;
      }
        // For ordinary environments the header properties document for this type and environment
        // is fetched, and its root element is parsed into the column definitions.
        Document headerDoc = SDMResultUtil.getHeaderProperties(iSession, iType, iEnvironment);
        PPRAttributesDefinitionIF attributesDefinitionIF = 
                SDMXmlServiceUtil.readAttributeDefinition(headerDoc.getDocumentElement());       
        return attributesDefinitionIF;
  }
  
  public int getQueryObjectsCount(CATSession iSession, PPRCriteria iCriteria)
    throws CATPPRAccessError {
	    _trace.traceText("getQueryObjectsCount&&&&&&&&&&&&&&&&&&&&&& ");
	    // A count is computed only while the volatile GETCOUNT_EVENT property is present;
	    // otherwise -1 is returned and no query runs.
	    if( (String) iSession.getVolatileProperty("GETCOUNT_EVENT")!=null){ 
	    return SDMResultUtil.getResultsCount(iSession,iCriteria);
 }
 return -1;	  
  }
  
  public PPRAttributesDefinitionIF getAttributesDefItemDetails(CATSession iSession, String iRelationPortalUID)
		    throws CATPPRAccessError
  {
	  // The session is not used here; the definitions depend only on the relation portal UID.
	  return SDMXmlServiceUtil.getAttributeDefinitions(iRelationPortalUID);
  }
  
  public PPRQueryObjectsIF getQueryObjects(CATSession iSession, PPRCriteria iCriteria, int iMinIndex, int iMaxIndex)
    throws CATPPRAccessError
  {
      SDMRowResult resSet = null;
      _trace.traceText("SDMResultModel::getQueryObjects criteria "+iCriteria.toString()+"  Min Value = "+iMinIndex+" Max Value = " +iMaxIndex);
      
      // The constant-first equalsIgnoreCase comparisons below do not throw on a null environment,
      // which simply falls through to the item query.
      String env = iCriteria.getEnvironment();
      Document resultDossier =  null;
      String resultXML = null;
      String state = null;
      if("CATEGORY".equalsIgnoreCase(env))
      {	
    	  resultXML = SDMResultUtil.queryCategories(iSession, iCriteria.getSearchString());
    	  // Category rows and category-attribute rows are built from raw XML and differ only in
    	  // the boolean passed to SDMRowResult.
    	  resSet = new SDMRowResult(resultXML,true);
  	  	  resultDossier = null;
      }  
      else if("Category Attribute".equalsIgnoreCase(env))
      {		  
    	  resultXML = SDMResultUtil.queryCategoryForAttributeNames(iSession, iCriteria.getSearchString());
    	  resSet = new SDMRowResult(resultXML,false);
    	  resultDossier = null;
      }  
      else
      {
          resultXML = SDMResultUtil.queryItems(iSession, iCriteria, iMinIndex, iMaxIndex, 1);
          resultDossier =SDMWebServiceUtil.parseXml(resultXML);
          // Only the parsed document is used from here on, so the raw XML string is dropped.
          resultXML = null;
          int total 	= SDMResultUtil.getTotalNoOfItems(resultDossier);
          // Example: with iMinIndex 1 and iMaxIndex 25 a page holds 25 rows, so a total of 18 sets
          // ALREADY_GOT_THE_COUNT, while 40 does not; -1 means no total was found and is excluded.
          if(total<=(iMaxIndex-iMinIndex+1) && total !=-1)
        	  iSession.setProperty("ALREADY_GOT_THE_COUNT","true");// If the count is less than result row per page
          String itemType = SDMResultUtil.getItemType(resultDossier);
          resSet = new SDMRowResult(resultDossier, "SDMResultsComponent", itemType, true);
          // The state is read from the first SessionInfo element only.
          NodeList sessionInfoNodes =resultDossier.getElementsByTagName("SessionInfo");
          
          
          if(sessionInfoNodes!=null && sessionInfoNodes.getLength()>0)
          {
        	  Element element = (Element)sessionInfoNodes.item(0);
        	  state = element.getAttribute("State");
        	  
          }
      }
      // resSet is assigned in all three branches, so it is non-null here.
      resSet.setEnv(env);	
      iSession.setProperty("SDMCategoryPath",resSet.catPath);      
      _trace.traceText("*********** STATE :"+state);
      // Only the item branch can assign state, so category searches leave STATE and the saved
      // criteria state untouched.
      if (state != null)
      {
    	  SDMResultUtil.savePPRCriteriaObjStateInfo(iSession, state, iCriteria);
		  iSession.setProperty("STATE", state);
      }		  
  	  return resSet;
  }
  
  /**
   * This method returns an Object whose properties needs to be viewed/edited.
   */
  public PPRObjectModelIF getObject(CATSession iSession, String iPortalUID)
    throws CATPPRAccessError
  {
        _trace.traceText("SDMResultsEventHandler ::getObject");
        // A null IS_EDIT selects the view path; any other value selects an edit model further
        // down.
        String obj = (String) iSession.getProperty("IS_EDIT");
        _trace.traceText("SDMResultModel SDMResultModel::getObject OBJ "+obj);
        _trace.traceText("SDMResultModel SDMResultModel::iPortalUID "+iPortalUID);
        if(obj == null)
        {
	
			try{
				
				// The PLM-linked path runs only when a volatile PLMPortalUIDs value is present;
				// any exception inside it is printed and control falls through to the plain portal
				// UID path below.
				PortalUID portalID = (PortalUID) iSession.getVolatileProperty("PLMPortalUIDs"); 
				_trace.traceText("here  portalID :" + portalID);
				if(portalID != null){
					
				    portalID.getID();
				    HashMap contextParams = new HashMap();
				    
				    
				    // The adapter calls below receive the session through this map under
				    // CATSESSION_OBJ.
				    contextParams.put("CATSESSION_OBJ", iSession);
				    String domainType = PLMAbstractionFactoryUtils.getIdFromPortalID(iSession, portalID);
				    _trace.traceText("domainType :" + domainType);
				    CESPLMQueryAdapterIF implIF = PLMAbstractionFactory.getPLMNCIImpl(iSession, domainType);
				    String environment = portalID.getEnvironment();
				    String type = portalID.getType();
				    _trace.traceText("Environ :" + environment);
				    _trace.traceText("Type :" + type);
				    
				    // The identifier map names the PLM attributes that hold the item id
				    // (SDM_PLM_ITEM_ID) and the revision (SDM_PLM_REV); without it getObject
				    // returns null and skips the plain path.
				    HashMap plmIdentifiers = getPLMSystemIdentifiers(portalID, iSession, domainType);
				    _trace.traceText(" plmIdentifiers = " + plmIdentifiers);
				    if(plmIdentifiers == null)
					    	return null;
					    _trace.traceText("plmIdentifiers.size() :" + plmIdentifiers.size());
					    String objectID = null;
					    String attName = (String)plmIdentifiers.get("SDM_PLM_ITEM_ID");
					    String version = null;
					    String stateAttName = (String)plmIdentifiers.get("SDM_PLM_REV");
					    objectID = (String)implIF.getObjectAttributeValue(portalID, attName, contextParams);
					    version = (String)implIF.getObjectAttributeValue(portalID, stateAttName, contextParams);
					    _trace.traceText(" plmID " + objectID);
					    _trace.traceText(" plmVersion " + version);
				   			
					Hashtable itemobjids = null; 
					CATDialog dlg = (CATDialog) iSession.getVolatileProperty("ActiveDialog");
					NCIClientServices ns = new NCIClientServices();
					// The PLM id and version are mapped to internal object ids, using the active
					// dialog from the session.
					itemobjids = ns.getPLMItemId(objectID,version,dlg);
					
					// When no ids are found, the dialog stack is unstacked and an error box with
					// the SDMItemLoadNOT_OK catalog message is shown.
					if(itemobjids == null)
					{
							_trace.traceText(" In itemobjids null: " + itemobjids);
							_trace.traceText(" dlg ;" + dlg );
							CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dlg);
							_trace.traceText(" docManager :" + docManager );
							docManager.unstack();
				      String sMessage = iSession.getMessageCatalog().get("SDMPromptMsg","SDMPromptMsg.SDMItemLoadNOT_OK");
							
				      docManager.errorBox(new CATPPRWidgetError("pprObjectProperties",sMessage),"pprObjectProperties",2);
							
					}
					
					String spNo = (String)itemobjids.get("suppleInfoObjId");
					String cOrgObj = (String)itemobjids.get("consumberOrgobj");
					String iiI = (String)itemobjids.get("internalItemId");					
						
					// Example: spec id S1, internal item I7 and consumer org C3 give the key
					// "SpecID=S1|II=I7|COrg=C3".
					StringBuffer sbIidBuffer = new StringBuffer();
		  		sbIidBuffer.append("SpecID=");
		  		sbIidBuffer.append(spNo); 
		  		sbIidBuffer.append("|II=");
		  		sbIidBuffer.append(iiI);
		  		sbIidBuffer.append("|COrg=");
		  		sbIidBuffer.append(cOrgObj);
		  		// The new UID is typed INT_ITEM_WITH_SPEC, and its parameters give row 0 with the
		  		// internal item id as the row object id.
		  		PortalUID sdmPuid = PortalUID.getPortalUID("SDM", "ITEM", sbIidBuffer.toString(), "INT_ITEM_WITH_SPEC");
		  		sdmPuid.addParameter("Row","0");
		  		sdmPuid.addParameter("RowObjectId", iiI);
		  		sdmPuid.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
		  		sdmPuid.addParameter("itemType", "INT_ITEM_WITH_SPEC");    
		  		sdmPuid.addParameter("isWithSpec", String.valueOf(true));
		  		SDMPropertiesModel oSDMPropertiesModel = new SDMPropertiesModel(iSession,sdmPuid.toString(),_xmlCurrentResult,sdmPuid.getType());
		  		oSDMPropertiesModel.setResultModel(this);
		  		return oSDMPropertiesModel;
		  	}
			}catch(Exception e){
				e.printStackTrace();
			}
		  			// The plain view path parses the caller's portal UID and takes the type from
		  			// it or from its parameters.
		  			PortalUID puid= PortalUID.getPortalUID(iPortalUID);
		  			String type =  puid.getType();
		  			 _trace.traceText("SDMResultsEventHandler ::getObject puid = " + puid+ " type :"+type );
		  			Hashtable params = puid.extractParameters();
		  			if(params == null) {
                _trace.traceText(" ht is NULL");
		  				return null;
                        }
		  			String newType = (String)params.get("newType");
		  			// Type resolution: an empty or null type falls back to the itemType parameter,
		  			// and a newType parameter overrides both; for example type "", itemType PART
		  			// and newType DOC give DOC.
		  			if((type == null)||(type.equals("")))
		    					type = (String)params.get("itemType");
		  			if(newType != null)
		    				type = (String)params.get("newType");
            _trace.traceText("SDMResultModel SDMResultModel::getObject type:"+type);
				SDMPropertiesModel oSDMPropertiesModel = new SDMPropertiesModel(iSession,iPortalUID,_xmlCurrentResult,type);
				oSDMPropertiesModel.setResultModel(this);
			  return oSDMPropertiesModel;
/*
 * If IS_EDIT property is set, it may be a bulk edit with more than one object in iPortalUID. In that case take the Bulk edit 
 * path.
 */
        }else
        {		  
		  // IS_EDIT is removed on both branches, so the next getObject call returns to the view
		  // path unless the flag is set again.
		  if ("BULKEDIT".equals(obj))
		  {
			  iSession.removeProperty("IS_EDIT");
			  // A BULKEDIT flag may come with several objects in iPortalUID, which the bulk-update
			  // model receives as one string.
			  SDMBulkUpdateItemModel model = new SDMBulkUpdateItemModel(iSession,iPortalUID,_xmlCurrentResult);
			  model.setResultModel(this);
			  return model;
		  }else 
			  iSession.removeProperty("IS_EDIT");		  
		  // Any IS_EDIT value other than BULKEDIT yields a single-item edit model.
		  SDMEditItemModel model = new SDMEditItemModel(iSession, iPortalUID, _xmlCurrentResult);
		  model.setResultModel(this);
		  return model;		 		
        }
  }//getObject
 
 
 
 	
 		
 
/**
 * Looks up the attribute map string for this portal type and domain through the
 * loadPLMCESAttributes key and parses it; returns null when no map is found.
 */
private HashMap getPLMSystemIdentifiers(PortalUID portalUid, CATSession session, String domainType){
 		HashMap plmSystemIdentifiers=null;
		String plm_ces_attributes=SDMUtil.getAttributeMapForPLMType(session,portalUid, "loadPLMCESAttributes", portalUid.getType(), domainType);
		if(plm_ces_attributes!=null){
			plmSystemIdentifiers=SDMUtil.parsePlmCESAttribute(plm_ces_attributes,null,false);
		}
		return plmSystemIdentifiers;
 	}
 	/**
 	 * Returns the operand of the first PROJ_REV_OPTION condition in the criteria, or null when
 	 * there is no such condition.
 	 */
 	private String getProjectName(PPRCriteria iCriteria){
 			String projectName=null;
 			Vector criteriaConditions = iCriteria.getConditionsOn("PROJ_REV_OPTION");
  	    PPRCriteriaCondition condition = null;
  	    if((criteriaConditions!=null) && (!criteriaConditions.isEmpty()) )
  	    {
  	    	   condition = ((PPRCriteriaCondition)criteriaConditions.get(0));
  	    	   projectName = condition.getOperand();
  	    }
  	    return projectName;
 }
}
