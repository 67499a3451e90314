/*
 * Builds an edit model for several items at once from a "|"-separated list of portal IDs. The
 * constructor splits the list, reads the item and org object ids out of each ID according to its
 * type, and joins them into "|"-separated objectId and orgObjId. The first portal ID supplies the
 * parameters that updateItemDetailsDocument uses to run a single edit query, whose parsed result
 * it keeps in _document. The other methods only read that document and the normalized itemType, so
 * they rely on the constructor having finished the query: attribute definitions, attribute values
 * and the tab set built by SDMBulkUpdateItemTabs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditService;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditUtil;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SDMBulkUpdateItemModel extends SDMEditItemModel {
 
	/**
	 * The raw "|"-separated list as passed in; _portalUID keeps only the first ID of it.
	 */
	protected String _portalUIDs = null;
	
	public SDMBulkUpdateItemModel(CATSession session,String pID,String itemDetailsDocument) {
		trace.traceText("SDMBulkUpdateItemModel : Constructor");
		_session = session;
		_portalUIDs = pID;

		// Collect the item and org ids of every "|" separated portal ID
		
			String miIDs = null;
			String morgIDs = null;
			PortalUID myPortalID = null;
			Hashtable extractParams = null;
			// StringTokenizer skips empty tokens, so "A||B" yields the two IDs A and B.
			StringTokenizer st = new StringTokenizer(_portalUIDs, "|");
			while (st.hasMoreTokens()) {
				String aPortalID = st.nextToken();
			    	PortalUID localPortalID = PortalUID.getPortalUID(aPortalID);
			    	// Only the first portal ID's parameters are kept; the parameters of later IDs
			    	// are never read.
			    	if(extractParams==null) extractParams = localPortalID.extractParameters();
			    	String pType = localPortalID.getType();
			    	String miID = null;
			    	String morgID = null;
			    	HashMap  samProps = SDMUtil.parsePortalID(localPortalID.getID());
			    	trace.traceText("SDMBulkUpdateItemModel :PortalUID :" + aPortalID + " is type:" + pType + " hashParams size:" + samProps.size());
				// Each type reads its own pair of keys from the parsed ID. A type matching none of
				// the three leaves both ids null, and they are still appended below.
				if("MANU_ITEM_WITH_SPEC".equals(pType)){
			    	morgID = (String)samProps.get("MOrg");
			    	miID = (String)samProps.get("MI");
			    	trace.traceText("SDMBulkUpdateItemModel :itemObjId:" + miID + " orgObjId:" + morgID);
				} else if("SUPP_ITEM_WITH_SPEC".equals(pType)){
					morgID = (String)samProps.get("SOrg");
					miID = (String)samProps.get("SI");
				} else if("INT_ITEM_WITH_SPEC".equals(pType)){
					morgID = (String)samProps.get("COrg");
					miID = (String)samProps.get("II");
				}
				// Example: IDs with item 11 and org 5, then item 12 and org 6, give miIDs "11|12"
				// and morgIDs "5|6", so positions match across the two strings.
				if(miIDs == null) { miIDs = miID; morgIDs = morgID; }
				else { morgIDs += "|"
						+ morgID; miIDs += "|"+ miID; }
				// The first ID becomes both _portalUID and myPortalID, the single ID whose type is
				// checked later.
				if(myPortalID == null) {
					_portalUID = aPortalID;
					myPortalID = localPortalID;
				}
			}
			
			trace.traceText("SDMBulkUpdateItemModel :PortalUID is :" + _portalUID);
			trace.traceText("SDMBulkUpdateItemModel :PortalUIDs is :" + _portalUIDs);
			trace.traceText("SDMBulkUpdateItemModel :Item OBJID:" + miIDs + " orgObjId:" + morgIDs);
			objectId = miIDs;	
			orgObjId = morgIDs;

			trace.traceText("SDMBulkUpdateItemModel :Row obj id : " + objectId);
			
			
		// This call needs extractParams and myPortalID as they were left by the loop above.
		updateItemDetailsDocument(itemDetailsDocument,extractParams,myPortalID);
	}

	/** 
	 * Resolves the row number, invoker component, item type and spec flag from the
	 * portal ID parameters, runs the edit query and stores the resulting document.
	 * Any error message of the query is stored in the current session.
	 */
	 protected void updateItemDetailsDocument(String itemDetailsDocument,Hashtable extractParams,PortalUID myPortalID) {
		trace.traceText("SDMBulkUpdateItemModel :Row number : " + extractParams.get("Row"));

	    // A missing Row parameter falls back to row 0. A non-numeric value makes parseInt throw
	    // NumberFormatException.
	    String tmpRowNumber = (String)extractParams.get("Row");
	    if(tmpRowNumber == null) tmpRowNumber = "0";
	    rowNumber = Integer.parseInt(tmpRowNumber);
   		invokerComponent = (String)extractParams.get("invokerComponent");
  		Object itemTypeParam = extractParams.get("itemType");
  		itemType = itemTypeParam != null ? itemTypeParam.toString() : null;
  		extractParams.keys();
  		withItemSpec = (String)extractParams.get("isWithSpec");
  		// When the spec flag is absent, it is derived from the first portal ID's type: "false" for
  		// CrossRef and "true" for any other type.
  		if (withItemSpec == null) {
  			if ("CrossRef".equals(myPortalID.getType())) {
  				withItemSpec = "false";
  			} else {
  				//Default itemSpec val to true for all search results except cross reference
  				withItemSpec = "true";
  			}
  		}

	    // Without an itemType parameter, the type is taken from the internal name of the first
	    // searchType contentType entry in the passed details document. If there is no such entry,
	    // it becomes "", which maps to MI below.
	    if(itemType == null) {
			//so we going to retrieve this from the xml
			PPRNLSStringArray srchTypeArray =
				ItemXmlServiceUtil.getSelectAttributes( 
				SDMWebServiceUtil.parseXml(itemDetailsDocument),
				"SDMResultsComponent",
				"CSMConfigData",
				"searchType",
				"contentType" );
			
			if(srchTypeArray != null) itemType = srchTypeArray.getInternalName(0);
			else itemType = "";
	    }
	    
	    trace.traceText("SDMBulkUpdateItemModel :SearchType Working" );
	    trace.traceText("SDMBulkUpdateItemModel :itemType="+itemType );
	    // The checks run in order and the first match wins. For example, "SUPP_ITEM" becomes "SI",
	    // "INT_ITEM" becomes "II", "M" becomes "MI", and "" or any unmatched value becomes "MI".
	    if(itemType.indexOf("MANU") != -1 ||
					itemType.equals("M")) {
	    		itemType = "MI";
		    } else if(itemType.indexOf("SUP") != -1 ||
				itemType.equals("S")) {
	    		itemType = "SI";
	    	} else if(itemType.indexOf("INT") != -1 ||
					itemType.equals("I")) {
	    		itemType = "II";
	    	} else {
	    		itemType = "MI";
	    	}

		trace.traceText("SDMBulkUpdateItemModel :rowNumber : " + rowNumber );
		trace.traceText("SDMBulkUpdateItemModel :objectId : " + objectId );
	    trace.traceText("SDMBulkUpdateItemModel :itemType : " + itemType );
	    trace.traceText("SDMBulkUpdateItemModel :invokerComponent : " + invokerComponent ); 

	    // Perform Exec Query
	    String xml = SDMItemEditUtil.execEditQuery(_session,
	    		 rowNumber,
	    		 objectId,
	    		 itemType,
	    		 "SDMSpecificationsComponent",
	    		 "load",
	    		 "load",
	    		 "ItemDetailsPage",
	    		 "SDMResultsPage",
	    		 invokerComponent,
	    		 "1", 
	    		 "", 
	    		 withItemSpec, 
	    		 orgObjId,true);
	    
        trace.traceText("SDMBulkUpdateItemModel : After ExecQuery, xml : " + xml );

		// One query covers all joined object and org ids. The returned XML is both parsed into
		// _document and scanned for an error message.
		_document = SDMWebServiceUtil.parseXml(xml);
		String errorMessage =ItemXmlServiceUtil.getErrorMessage(xml);
		trace.traceText("errorMessage "+errorMessage );
		if(null != errorMessage)
		{
			// Only the text after the first ":" is kept. For example, "E1: Locked" becomes "
			// Locked", with the leading space kept.
			int ind = errorMessage.indexOf(":");
			if(ind != -1)
			  errorMessage = errorMessage.substring(ind+1);
			_session.getCurrentSession().setProperty("BULKEDIT_ERROR_MESSAGE", errorMessage);
		}
		else
		{
			
			// The property is written on every run, so "NO_MSG" replaces a message left by an
			// earlier bulk edit.
			_session.getCurrentSession().setProperty("BULKEDIT_ERROR_MESSAGE", "NO_MSG");
		}
				
	}

	public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session,
			String iContext) throws CATPPRAccessError {
		// The definitions come from the root of the document that the constructor's query
		// produced.
		PPRAttributesDefinitionIF attributeDefn = SDMItemEditService.getBulkEditAttributeDefinitions(_document.getDocumentElement());
		trace.traceText("SDMBulkUpdateItemModel :attributeDefn:" + attributeDefn);
		return attributeDefn;
	}
	

	/**
	 * Returns the value of the given attribute from the edit document, looked up in the
	 * edit header, then the item, then the categories. For the item type attribute a
	 * display name of the item type is returned.
	 *  
	 * @param inAttributeIdentifier
	 * @return attribute value, never null
	 */		
	public Object getObjectAttributeValue(String inAttributeIdentifier) {
	    String strValue ="";
	    // The component name is itemType plus "EditComponent", for example "MIEditComponent". So
	    // the normalized item type decides which part of the document is searched.
	    strValue = ItemXmlServiceUtil.getAttributePairs(_document,
				itemType+"EditComponent",
				"EditHeader",
				"XDProperty",
				"alias",
				"value",
				inAttributeIdentifier);
	   
		if (strValue == null) {
			strValue = ItemXmlServiceUtil.getAttributePairs(_document,
				itemType+"EditComponent",
				"XDItem",
				"XDProperty",
				"alias",
				"value",
				inAttributeIdentifier);
		}
		if (strValue == null) {
			strValue = ItemXmlServiceUtil.getAttributePairs(_document,
					itemType+"EditComponent",
					"Category",
					inAttributeIdentifier);
		}
	    if(strValue == null) strValue ="";
	    // For both the "ITEM_TYPE" and "Item Type" identifiers, the document value is discarded
	    // and replaced by a fixed label. A code other than MI, SI or II is returned as it is.
	    if(inAttributeIdentifier.equals( "ITEM_TYPE") ||
		   inAttributeIdentifier.equals("Item Type") ) {
	    	strValue = "";
	    	if(itemType != null) {
	    		if(itemType.equals( "MI")) strValue = "Manufacturer Item";
	    		else if(itemType.equals( "SI")) strValue = "Supplier Item";
	    		else if(itemType.equals( "II")) strValue = "Internal Item";
	    		else strValue = itemType;
	    	}
	    }
	    return strValue;	
	}
	
	/**
	 * Gets the tab rendering to use to show the tabs for Item Edit.
	 * 
	 * @param session
	 * @return PPRTabRenderingIF
	 */
	public PPRTabRenderingIF getTabRendering(CATSession session) {
      	    
		trace.traceText("SDMBulkUpdateItemModel : getTabRendering method");
		// Each call builds a new tab set from the current document and this model.
		return new SDMBulkUpdateItemTabs(session,
				_document,this);
	}
	
}
