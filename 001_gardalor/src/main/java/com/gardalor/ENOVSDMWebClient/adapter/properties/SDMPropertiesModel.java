/*
 * Backs a properties view for one result row, identified by a portal UID string. The constructor
 * reads the UID parameters to get the row object id, then acts on the type in turn. Explore stops
 * at once. xPLM_FILE stores the UID parts in a map. Categories do nothing. Companies fetch a
 * profile document. All other types run an item-details query and cache its header properties.
 * getAttributesDefinition and getTabRendering read the resulting _document.
 * getObjectAttributeValue answers from the file map, the ht cache or the document. For Explore and
 * category types _document stays null.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.gardalor.ENOVSDMWebClient.adapter.companydetails.SDMCompanyDetailsService;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetailsService;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;

public class SDMPropertiesModel implements PPRObjectModelIF {

	private CATSession _session	= null;
	private String _portalUID = null;
	private Document _document = null;
	/**
	 * Static, so it is shared by every instance, and each setResultModel call replaces it for all
	 * of them.
	 */
	private static SDMResultModel	_resultModel = null;
	/**
	 * Alias-to-value cache. It is filled from HeaderItemInfo after an item query, can be replaced
	 * by setValues, and grows on lookup misses in getObjectAttributeValue.
	 */
	public Hashtable ht = new Hashtable();
	public String objectId = "";
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	private String type = null;
	String itemType = null;
	/**
	 * Filled only for xPLM_FILE with the keys ID, Extension, Type and UID. Its keys become the
	 * READ attribute definitions and its values are returned directly as attribute values.
	 */
	private HashMap _pprModelForFileAdapter = new HashMap();

	public SDMPropertiesModel (CATSession session, String portalUID, String xml, String type) {
		
		trace.traceText("SDMPropertiesModel : Constructor");
		_session = session;
		_portalUID = portalUID;
		this.type = type;
		trace.traceText("SDMPropertiesModel :PortalUID is :" + _portalUID);
		PortalUID puid = PortalUID.getPortalUID(_portalUID);
		Hashtable h1 = puid.extractParameters();
		// Default object id. The item and company loaders may replace it with an id parsed from
		// the portal ID.
		objectId = (String)h1.get("RowObjectId");
		trace.traceText("SDMPropertiesModel :Row obj id : "+ objectId + " Item type:"+type);
		// Checks run in this order: Explore, file, category, company, and item as the fallback.
		// The comparisons ignore case only for Explore and xPLM_FILE.
		if(type.equalsIgnoreCase("Explore")){
			return;
		}else if(type.equalsIgnoreCase("xPLM_FILE")){

			_pprModelForFileAdapter.put("ID",puid.getID());
			_pprModelForFileAdapter.put("Extension",puid.getExtension());
			_pprModelForFileAdapter.put("Type",puid.getType());
			_pprModelForFileAdapter.put("UID",puid.getUID());
		} else if(SDMUtil.isCategory(type)){
			// Categories need no details document
		}else{
			if(SDMUtil.isCompany(type)) {
				updateCompanyDetailsDocument(h1,puid);
			} else {
				updateItemDetailsDocument(xml,h1,puid);
			}
		}
	}

	public void setValues(Hashtable ht) {
		this.ht = ht;
	}
	/**
	 * Loads the item details document for the row described by the
	 * portal UID parameters.
	 */
	private void updateItemDetailsDocument(String xml,Hashtable h,PortalUID puid) {
		
		int rowNumber = 0;
		trace.traceText("SDMPropertiesModel :Row number : "+h.get("Row"));
		// A missing Row parameter defaults to row 0. A non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		String strRow = (String)h.get("Row");
		if(strRow == null) {
			strRow = "0";
		}
		rowNumber = Integer.parseInt(strRow);
		String invokerComponent = (String)h.get("invokerComponent");
		itemType = (String)h.get("itemType");
		h.keys();

		String withItemSpec = null;
		if((String)h.get("isWithSpec") == null) {
			if("CrossRef".equals(puid.getType())) {
				withItemSpec = "false";
			} else {
				withItemSpec = "true";	
			}
		}
		
		if(itemType == null) {
			// Without an itemType parameter, the type is taken from the first internal name that
			// getSelectAttributes returns from the passed XML, or the empty string if it returns
			// null.
			PPRNLSStringArray attrsVals = SDMXmlServiceUtil.getSelectAttributes(SDMWebServiceUtil.parseXml(xml),"SDMResultsComponent" ,"CSMConfigData","searchType" ,"contentType");
			if(attrsVals!=null) { 
				itemType = attrsVals.getInternalName(0);
			}
			else {
				itemType = "";
			}	
		}
		
		// newType, when present, overrides both itemType and the XML-derived type.
		if (h.get("newType")!=null) {
			itemType = h.get("newType").toString();
		}
		
		trace.traceText("SDMPropertiesModel :SearchType Working");
		trace.traceText("SDMPropertiesModel :itemType="+itemType);

		if(itemType.indexOf("MANU") != -1 || itemType.equals("M")) {
			itemType = "MI";
		} else if(itemType.indexOf("SUP") != -1 || itemType.equals("S") ) {
			itemType = "SI";
		} else if(itemType.indexOf("INT") != -1 || itemType.equals("I") )  {
			itemType = "II";
		} else {
			itemType = "MI";
		}

		trace.traceText("SDMPropertiesModel :rowNumber : " + rowNumber);
		trace.traceText("SDMPropertiesModel :objectId : " + objectId);
		trace.traceText("SDMPropertiesModel :itemType : " + itemType);
		trace.traceText("SDMPropertiesModel :invokerComponent parameter : " + invokerComponent);
		
		
		trace.traceText("\n\n\n ###################################################");
		trace.traceText("SDMPropertiesModel, updateItemDetailsDocument...");
		trace.traceText("puid.getID() = " + puid.getID());
		// The portal ID is split into keyed ids. The id matching the normalised type replaces
		// objectId. If that key is absent, the row object id is kept.
		HashMap hm = SDMUtil.parsePortalID(puid.getID());
		String mi = (String)hm.get("MI");
		String si = (String)hm.get("SI");
		String ii = (String)hm.get("II");
		trace.traceText("MI = " + mi);
		trace.traceText("SI = " + si);
		trace.traceText("II = " + ii);
		trace.traceText("itemType = " + itemType);
		if("MI".equals(itemType) && mi != null) {
			objectId = mi;
		} else if("SI".equals(itemType) && si  != null) {
			objectId = si;
		} else if("II".equals(itemType) && ii  != null) {
			objectId = ii;
		}
		// Replaces the value computed above. It is true only when the portal ID lacked an id for
		// the normalised type, that is, when objectId is still the row object id.
		withItemSpec = "false";
		if(("MI".equals(itemType)) && (mi == null)) {
			withItemSpec = "true";
		}
		if(("SI".equals(itemType)) && (si == null)) {
			withItemSpec = "true";
		}
		if(("II".equals(itemType)) && (ii == null)) {
			withItemSpec = "true";
		}
		
		trace.traceText("Setting objectId = " + objectId);
		trace.traceText("Setting withItemSpec = " + withItemSpec);
		trace.traceText("################################################### \n\n");
		
		// Fixed page and component names are passed to the query. The returned XML string is
		// parsed into _document, and its HeaderItemInfo Property alias/value pairs are merged into
		// ht.
		String ret = SDMItemDetails.execQuery(_session,  rowNumber, objectId, itemType,
			"SDMSpecificationsComponent", "load",
			"load",  "ItemDetailsPage",
			"SDMResultsPage", invokerComponent,"0",
			"",withItemSpec );
		
		trace.traceText("SDMPropertiesModel : After ExecQuery, xml : " + ret);
		_document = SDMWebServiceUtil.parseXml(ret);
		ht = SDMXmlServiceUtil.getAttributePairs(_document,"HeaderItemInfo","Property","alias","value",ht);
	}

	/**
	 * Sets itemType only from parameters. If neither "itemType" nor "newType" is present, itemType
	 * stays null and the row object id is kept.
	 */
	public void updateCompanyDetailsDocument(Hashtable h,PortalUID puid) {
		if (h.get("itemType")!=null) {
			itemType = (String)h.get("itemType");
			trace.traceText("updateCompanyDetailsDocument, itemType NOT NULL, itemType = " + itemType);
		}
		
		if (h.get("newType")!=null) {
			itemType = h.get("newType").toString();
			trace.traceText("updateCompanyDetailsDocument, newType NOT NULL, itemType = " + itemType);
		}
		
		HashMap hm = SDMUtil.parsePortalID(puid.getID());
		String morg = (String)hm.get("MOrg");
		trace.traceText("MOrg = " + morg);
		String sorg = (String)hm.get("SOrg");
		trace.traceText("SOrg = " + sorg);
		String corg = (String)hm.get("COrg");
		trace.traceText("COrg = " + corg);
		// Unlike the item path, the full type names are matched as they stand here, with no
		// normalisation. Any other itemType keeps the row object id.
		if("MANU_ITEM_WITH_SPEC".equals(itemType) && morg != null) {
			objectId = morg.toString();
		} else if("SUPP_ITEM_WITH_SPEC".equals(itemType) && sorg != null) {
			objectId = sorg.toString();
		} else if("INT_ITEM_WITH_SPEC".equals(itemType) && corg!= null) {
			objectId = corg.toString();
		}
		trace.traceText("Setting objectId = " + objectId);
		// The session property STATE is passed along. On CATServiceException the error is only
		// traced, and _document keeps its earlier value, null when called from the constructor.
		try {
			_document = SDMCompanyDetailsService.getCompanyProfile(_session, objectId, (String)_session.getProperty("STATE"));
		}catch(CATServiceException e) {
			trace.traceException("SDMPropertiesModel::method:updateCompanyDetailsDocument", e);
		}
	}

	public boolean isObjectValid () {
		trace.traceText("SDMPropertiesModel : isObjectValid");
		return true;
	}

	/**
	 * Always returns null.
	 */
	public String getObjectID () {
		trace.traceText("SDMPropertiesModel : getObjectID");
		return null;
	}

	/**
	 * Returns the model attributes according to a sub set mask. Masks starting
	 * with 'FOCAL' and the 'READ' mask are handled; any other mask yields an
	 * empty definition.
	 * 
	 *@param subSetMask
	 *            The sub set mask to filter returned attributes
	 */
	public PPRAttributesDefinitionIF getAttributesDefinition (CATSession session, String subSetMask) throws CATPPRAccessError {
		PPRAttributesDefinitionIF attributeDefn = null;
		trace.traceText("SDMPropertiesModel : getAttributesDefinition mask:" + subSetMask);
		// For FOCAL masks, items take their header definitions from the document and companies
		// from ht plus the document. Any other type gets an empty definition.
		if(subSetMask.startsWith("FOCAL")){
			trace.traceText("SDMPropertiesModel : Is FOCAL");
			if (SDMUtil.isItem(type)) {
				attributeDefn = SDMItemDetailsService.getItemDetailsHeaderAttributeDefinitions(_document.getDocumentElement());
			} else if (SDMUtil.isCompany(type)) {
				attributeDefn = SDMCompanyDetailsService.getCompanyHeaderAttributeDefinitions(ht,_document.getDocumentElement());
			} else {
				attributeDefn = new PPRAttributesDefinition();
			}
			trace.traceText("SDMPropertiesModel :attributeDefn:"+attributeDefn);
		} else if (subSetMask.equals("READ")) {
			attributeDefn = new PPRAttributesDefinition();
			// Builds one definition per file-map key, with attribute type 0 and the same internal
			// and NLS name. The order follows HashMap iteration, which is unspecified. Non-file
			// types get an empty definition.
			if ("xPLM_FILE".equals(type)) {
				Set set = _pprModelForFileAdapter.keySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					String attrName = (String) it.next();
					PPRAttributeDefinition attrDef = new PPRAttributeDefinition(new PPRNLSString(attrName, attrName),0);
					((PPRAttributesDefinition)attributeDefn).add(attrDef);
				}
			}
		} else {
			trace.traceText("SDMPropertiesModel :attributeDefn mask:"+subSetMask);
	    	attributeDefn = new PPRAttributesDefinition();
		}
		return attributeDefn;
	}

	/**
	 * Not supported; always returns null.
	 * 
	 *@param alias
	 *            The attribute Internal Name
	 */
	public Object getObjectAttributeInternalValue (String alias) {
		trace.traceText("SDMPropertiesModel::getObjectAttributeInternalValue:");
		return null;
	}

	/**
	 * Returns an object attribute value, looked up in the cached pairs and
	 * then in the details document.
	 * 
	 *@param attrName
	 *            The attribute Name
	 * @return The attribute value, or an empty string if it is not found.
	 */
	public Object getObjectAttributeValue (String attrName ) {
		Object val = null;
		trace.traceText("SDMPropertiesModel : getObjectAttributeValue of"+attrName);
		String temp = null;
		// File objects answer straight from the UID map, so an unknown name returns null rather
		// than the empty string.
		if("xPLM_FILE".equals(type) ){
			return _pprModelForFileAdapter.get(attrName);
		}else if ((temp = (String)ht.get(attrName)) != null) {
			return temp;
		}

		// On a cache miss, three document sections are merged into ht so later lookups hit the
		// cache. A name found in none of them yields the empty string, and the document is read
		// again on every such call.
		ht = SDMXmlServiceUtil.getAttributePairs(_document,"HeaderItemInfo","Property","alias","value",ht);
		ht = SDMXmlServiceUtil.getAttributePairs(_document,"SDMSpecificationsComponent","Property","alias","value",ht);
		ht = SDMXmlServiceUtil.getAttributePairs(_document,"SDMSpecificationsComponent","Category","alias","value",ht);

		val = (String)ht.get(attrName);
		if(val == null) {
			val = "";
		}
		return val;
	}
    /**
     * Items get a rendering built with the flag true and companies with false. All other types
     * return null.
     */
    public PPRTabRenderingIF getTabRendering(CATSession session) {
		trace.traceText("SDMPropertiesModel : getTabRendering method" + type);
	 	SDMTabRenderingImpl pprtabimpl = null;
		if (SDMUtil.isItem(type)) {
			pprtabimpl = new SDMTabRenderingImpl(session,_document,this,true);
		} else if (SDMUtil.isCompany(type)) {
	      	pprtabimpl = new SDMTabRenderingImpl(session,_document,this,false);
	    }
	      	return pprtabimpl;
    }

    /**
     * Returns the item OrgType if the current object is an ENOVIA ITEM, null otherwise.
     */
	public String getItemType() {
		return itemType;
	}
	/**
	 * Returns the object id of the current object.
     */
     public String getObjectId() {
		return objectId;
	}
	/**
	 * Helper method - Set the result page model for Properties model
	 */
	 public void setResultModel(SDMResultModel rm) {
		_resultModel = rm;
	}

	  /**
	   * Helper method - Get the result XML page used to parse Properties page (result item)
	   */
	 public Document getResultXml() {
		return _document;
	}
	/**
	 * Helper method - Get the UID of the object which Properties info are requested for.
	 */
	 public PortalUID getPortalUID() {
		// The portal UID is rebuilt from the stored string on each call rather than cached.
		PortalUID puid = PortalUID.getPortalUID(_portalUID);
		return puid;
	}
}
