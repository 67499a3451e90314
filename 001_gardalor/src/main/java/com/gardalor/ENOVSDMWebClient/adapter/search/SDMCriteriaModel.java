/*
 * Feeds a search criteria form with environments, content types and attribute definitions,
 * obtained by sending named events to a search web service and parsing its XML replies with a
 * shared SearchHelper. getEnvironmentList offers ITEM and, when licensed, COMPANY. getTypeList
 * clears per-search session flags, loads the page for the current category and stores the selected
 * content type and keyword config in the session. getAttributesDefinition reads those session
 * values and the change flags set elsewhere, picks the web-service event to send, and returns the
 * attributes parsed from the reply. State passes between calls through CATSession properties, the
 * TypeChangedFlag field and searchHelper, whose parsed content each parseString call replaces.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelWidgetIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRCriteriaModel;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

import java.util.HashMap;
import java.util.Vector;

public class SDMCriteriaModel extends PPRCriteriaModel implements PPRCriteriaModelCaseSensitiveIF, PPRCriteriaModelCountIF, PPRCriteriaModelIF, ParametricSearchIF, PPRCriteriaModelWidgetIF
{
  /**
   * Holds only the most recently parsed reply, so every getter here must be called after the
   * parseString whose result it is meant to read.
   */
  SearchHelper       searchHelper      = new SearchHelper();
  /**
   * Client for the search web service; every getSearchXML call below passes the page name
   * "SDMExSearchPage" plus an event name and positional arguments.
   */
  SearchWebservices  searchWebservices = new SearchWebservices();
  /**
   * Shared by all instances. isTracing(1) gates the detailed output, but many traceText calls run
   * unconditionally.
   */
  public static CATIMonitor _trace            = CATMonitorManager.get("SDMLog");
  /**
   * Overwritten by the AdvancedSearch SEL_CONFIG of each parsed PARAM reply, and by the
   * SmartSearch SEL_CONFIG after a keyword type change; it becomes null whenever the helper
   * returns null.
   */
  String             selectedConfig    = "";
  String             selectedContentTypeId = "";
  /**
   * Stays null until setCriteria is called; it is passed to
   * SearchHelper.getCurrentSelectedCategory to resolve the current category.
   */
  PPRCriteria        pprCriteria       = null;
  /**
   * Set to "true" by the KEYWORD branch when the type changed, then reset to "" by the next PARAM
   * call that sends SDM_ADVANCE_CLICK. Because it is an instance field, it links only calls made
   * on the same model object.
   */
  String             TypeChangedFlag   = "";
public SDMCriteriaModel()
{
	super();
		if (_trace.isTracing(1))
		{
			 _trace.traceText("in SDMCriteriaModel contructor*********");
		}
	
}
/**
 * Starts from the superclass choice and replaces it only for search types 2 and 6. For example,
 * getSearchType() == 6 yields "ParametricSearch"; a null criteria or any other type keeps the
 * superclass value.
 */
public String getPreferredWidgetFor(CATSession iSession,PPRCriteria iCrit)
{
	 _trace.traceText("in getPreferredWidgetFor*********");

	 String strKeywordWidgetName = "KeywordSearch";
	 String strParametricWidgetName = "ParametricSearch";
	 
	 String strPred = super.getPreferredWidgetFor(iSession,iCrit);
	 if (iCrit != null)
	 {
		 switch (iCrit.getSearchType())
		 {
			 // keyword search type
			 case 2:
			 {
				 strPred = strKeywordWidgetName;
				 break;
			 }
			 // parametric search type
			 case 6:
			 {
				 strPred = strParametricWidgetName;
				 break;
			 }
		 }
	 }
	return strPred;
}
/**
 * Reports case-insensitive matching for every environment, type and mask, whatever the inputs.
 */
public boolean isCaseSensitive(CATSession session, String iSelectedEnvironment, String iSelectedType, String iMaskID) throws CATPPRAccessError
{
	return false;
}


/**
 * Always false, so the case-sensitivity option is offered for no combination of inputs.
 */
public boolean supportsCaseSensitivitySetting(CATSession session, String iSelectedEnvironment, String iSelectedType, String iMaskID) throws CATPPRAccessError
{
	return false;
}

/**
 * Counting is reported as supported for every environment, type and mask.
 */
public boolean supportsCount(CATSession session, String iSelectedEnvironment, String iSelectedType, String iMaskID) throws CATPPRAccessError
{

	return true;
}
/**
 * Returns the criteria last passed to setCriteria, or null if it was never called.
 */
public PPRCriteria getCriteria()
{
	 _trace.traceText("in getCriteria*********");
	 _trace.traceText("pprCriteria::"+pprCriteria);
	return pprCriteria;
}
public void setCriteria(PPRCriteria iCriteria)
{
   pprCriteria = iCriteria;
}

/**
 * Builds two parallel vectors, internal codes and localized labels, so index i of one matches
 * index i of the other. For example, with the license present the result pairs ITEM with its Item
 * label and COMPANY with its Company label.
 */
public PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError
{
	_trace.traceText("in SDMCriteriaModel::getEnvironmentList*********");
	if (_trace.isTracing(1)){
		_trace.traceText("SDMCriteriaModel::getEnvironmentList");
	}

	Vector environmentVector = new Vector();
	Vector localizedEnvironmentVector = new Vector();
	
	
	CATMessageCatalog msgCat = session.getMessageCatalog();
	// Without a message catalog, both vectors stay empty and an empty list is returned.
	if (msgCat != null)
	{

		String itemLabel = msgCat.get("ParametricSearchCriteriaForm", "Environment.Item");
		String companyLabel = msgCat.get("ParametricSearchCriteriaForm", "Environment.Company");

		

		environmentVector.addElement("ITEM");
		localizedEnvironmentVector.addElement(itemLabel);
		// Both COMPANY additions sit inside the license check, so the two vectors always keep the
		// same length.
		if(SDMUtil.checkCachedLicense(session, "SSG.prd")){
		environmentVector.addElement("COMPANY");
		localizedEnvironmentVector.addElement(companyLabel);
		}
	}
	return new PPRNLSStringArray(environmentVector, localizedEnvironmentVector);
}

/**
 * Resolves the category, asks the service for the page and returns the content types for the
 * selected environment. The selected type and keyword config are stored in the session for
 * getAttributesDefinition, and the result is cached per environment.
 */
public PPRNLSStringArrayIF getTypeList(CATSession session, String iSelectedEnvironment) throws CATPPRAccessError
{
	_trace.traceText("in SDMCriteriaModel::getTypeList*********");
	if (_trace.isTracing(1)){
		_trace.traceText("SDMCriteriaModel::getTypeList");
	}
	
	// Clears the previous selections and one-shot change flags so the attribute lookup that
	// follows does not act on stale values. This runs even when a cached list is returned below.
	session.removeProperty("selectedContentTypeId");
	session.removeProperty("KeySelectedConfig");
	session.removeProperty("selectedConfig");
	
	
	session.removeProperty("HAS_KEY_FORM_CHANGED");
	session.removeProperty("HAS_TYPE_CHANGED");
	session.removeProperty("HAS_FORM_CHANGED");
	
	// Resolves the starting class in this order: session property, then the property file, then
	// the literal default. It is used only on the saved-search path below.
	Object route_catObj = session.getProperty("StartingClassName");
	Object defaultRouteObj = null;
	String startingClassNameStr = null;
	if(route_catObj==null){
		startingClassNameStr = SDMPropertyManager.getString("StartingClassName");
		if(startingClassNameStr==null){
			startingClassNameStr = "Supplemental Information";
		}
	}else{
		startingClassNameStr = (String)route_catObj;
	}
	String catObj = SearchHelper.getCurrentSelectedCategory(session, pprCriteria);
	Object org_catObj = session.getProperty("ORG_CATEGORY_SELECTED");
	// When ORG_CATEGORY_SELECTED is set and a list was cached for this environment, that list is
	// returned without calling the service. The cache key is the environment plus
	// "selectedpprnlStr", for example "ITEMselectedpprnlStr".
	if(org_catObj!=null)
	{
		PPRNLSStringArrayIF pprnlStr = (PPRNLSStringArrayIF)session.getProperty(iSelectedEnvironment + "selectedpprnlStr");
		if (pprnlStr != null)
		{
			return pprnlStr;
		}
	}
	Object saveObj = session.getProperty("IS_FROM_SAVE");
	if (_trace.isTracing(1))
	{
		_trace.traceText("SDMCriteriaModel::getTypeList: catNameStr=" + catObj);
		_trace.traceText("SDMCriteriaModel::getTypeList: IS_FROM_SAVE=" + saveObj);		
	}
	Object fsObj = session.getProperty("IS_FIND_SIMILAR");
	_trace.traceText("fsObj new " + fsObj);
	// In find-similar mode, the subclass name replaces the category; "" + converts any object into
	// a string.
	if (fsObj != null)
	{
		Object subcls = session.getProperty("FS_subClassName");
		if (subcls != null)
		{
			catObj =  "" + subcls;
		}
	}
	
	// A saved-search load takes priority over find-similar because it runs afterwards and
	// overwrites catObj. IS_FROM_SAVE is removed, so the override applies to one call only.
	if(saveObj!=null)
	{
		catObj = startingClassNameStr;
		session.setProperty("searchable_node",catObj);
		session.setProperty("IS_FROM_SAVE_RES","TRUE");	
		session.removeProperty("IS_FROM_SAVE");
	}

	// The "load" reply is parsed before SEL_CONFIG is read. If the environment is unchanged, this
	// same parsed reply also supplies the content types.
	String paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "load", "1", null, null, null, null, null,
			null, null, catObj);

	searchHelper.parseString(paramArr);
	searchHelper.setCategoryNameInSession();
	
	String selected_config = searchHelper.getStringValueKey("SmartSearch","ConfigList","SEL_CONFIG");
	
	if(selected_config!=null)
	{
		session.setProperty("KeySelectedConfig", selected_config);
	}
	
	
	//  ******** get the content types ************
	
	Vector envVector = new Vector();
	Vector envLocalizedVector = new Vector();
	PPRNLSStringArray typeList = null;
	// A missing currentEnvironment or a blank selection leaves envChangedflag false. For example,
	// currentEnvironment "ITEM" with selection "COMPANY" sets it to true, while "ITEM" with "ITEM"
	// leaves it false.
	Object currEnvObj = session.getProperty("currentEnvironment");
	String currEnvStr = "";
	boolean envChangedflag = false;
	_trace.traceText("currEnvObj::"+currEnvObj);
	if (currEnvObj==null)
	{
		envChangedflag = false;
	}
	else
	{
		currEnvStr = (String)currEnvObj;
		if (_trace.isTracing(1))
		{
			_trace.traceText("currEnvStr "+currEnvStr);
			_trace.traceText("iSelectedEnvironment "+iSelectedEnvironment);
		}
		
		if( iSelectedEnvironment.trim().length()            > 0    )    
		{
			_trace.traceText("currEnvStr "+currEnvStr.length());
			_trace.traceText("iSelectedEnvironment "+iSelectedEnvironment.length());
			if (currEnvStr.equals(iSelectedEnvironment))
			{
				envChangedflag = false;
			}
			else
			{
				if(iSelectedEnvironment.trim().length() <= 0)
				{
					iSelectedEnvironment = currEnvStr;
				}
				envChangedflag = true;
			}
		}
	}
	// Unchanged environment: records the selection and reads the types from the "load" reply
	// already held by searchHelper.
	if (envChangedflag == false)
	{		
		session.setProperty("currentEnvironment",iSelectedEnvironment);	
		typeList = searchHelper.getContentTypes("SearchFor","SDMCatalog",session);
		session.setProperty("selectedContentTypeId", searchHelper.getSelectedContentTypeId());
		
		
	}
	else
	{
		// Changed environment: flags HAS_ENV_CHANGED and sends SDM_CHANGE_SEARCH_TYPE with the
		// environment in upper case. It then reparses, so the types come from the new reply rather
		// than the "load" one.
		session.setProperty("HAS_ENV_CHANGED", "TRUE");
		session.setProperty("currentEnvironment",iSelectedEnvironment);
		try{
			paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_CHANGE_SEARCH_TYPE", "1", "4", "NO", null, null, null,
					iSelectedEnvironment.toUpperCase(), null, catObj);
			if(_trace.isTracing(1)){
			_trace.traceText("result in env changed "+paramArr);
			}
			searchHelper.parseString(paramArr);
			searchHelper.setCategoryNameInSession();
			
			// Only the Item environment refreshes the keyword config; a Company config is removed
			// further down.
			if(iSelectedEnvironment.equalsIgnoreCase("Item"))
			{

				//********code need for smartSearch items********
				String selected_configq = searchHelper.getStringValueKey("SmartSearch","ConfigList","SEL_CONFIG");
				if(selected_configq!=null)
				{
					session.setProperty("KeySelectedConfig", selected_configq);
				}

			}
			
			typeList = searchHelper.getContentTypes("SearchFor","SDMCatalog",session);
			session.setProperty("selectedContentTypeId", searchHelper.getSelectedContentTypeId());
			
				
		}
		catch (Exception err)
		{
			
			// If the service call or parsing throws, typeList stays null. The method still
			// continues, so null is cached and returned.
			if (_trace.isTracing(1))
			{
				_trace.traceText("in exception");
			}
			 
			err.printStackTrace();
		}
		
	}

	//for cmpany remove configuration property
	if(iSelectedEnvironment.equalsIgnoreCase("Company"))
	{
		
		// The Company environment carries no configuration, so both the keyword and the parametric
		// config are removed whichever branch ran.
		session.removeProperty("KeySelectedConfig");
		session.removeProperty("selectedConfig");
		
	}
	// This is the cache read back by the ORG_CATEGORY_SELECTED shortcut near the top of this
	// method.
	session.setProperty(iSelectedEnvironment+"selectedpprnlStr", typeList);
	return typeList;
}


/**
 * Dispatches on the mask: PARAM for the parametric form, KEYWORD for the keyword form. Any other
 * mask returns null. Each branch sends one or more events, parses the last reply and returns its
 * DBProperty or OtherDBProperty attributes. Any exception is printed and turned into a null
 * result.
 */
public PPRAttributesDefinitionIF getAttributesDefinition
(CATSession session, String iSelectedEnvironment, String iSelectedType, String iMaskID) throws CATPPRAccessError
{
	try
	{
		_trace.traceText("SDMCriteriaModel::getAttributesDefinition: iSelectedEnvironment=" + iSelectedEnvironment + " iSelectedType=" + iSelectedType + " iMaskID=" + iMaskID +" pprCriteria:"+pprCriteria);
		String catNameStr = SearchHelper.getCurrentSelectedCategory(session, pprCriteria);
		_trace.traceText("SDMCriteriaModel::getAttributesDefinition: catNameStr=" + catNameStr);

		// Marks that a full search form, not a quick search, is active; the quick-search methods
		// below set it to "true".
		session.setProperty("QUICKSearch","false");
		Object fsObj = session.getProperty("IS_FIND_SIMILAR");
		_trace.traceText("fsObj new " + fsObj);
		if (fsObj != null)
		{
			Object subcls = session.getProperty("FS_subClassName");
			if (subcls != null)
			{
				catNameStr =  "" + subcls;
			}
		}
		
		// The starting class is sent as the category for every "categorychange" event, while all
		// other events use catNameStr.
		Object route_catObj = session.getProperty("StartingClassName");
		Object defaultRouteObj = null;
		String startingClassNameStr = null;
		if(route_catObj==null){
			startingClassNameStr = SDMPropertyManager.getString("StartingClassName");
			if(startingClassNameStr==null){
				startingClassNameStr = "Supplemental Information";
			}
		}else{
			startingClassNameStr = (String)route_catObj;
		}
		
		
		if (iMaskID.equals("PARAM"))
		{
			String selectedContentTypeId_local = (String)session.getProperty("selectedContentTypeId");
			String selectedConfig_local = (String)session.getProperty("selectedConfig");
			String hasFormChanged_temp = (String)session.getProperty("HAS_FORM_CHANGED");
			String isExtra = (String)session.getProperty("IS_EXTRA");
			String isMinus = (String)session.getProperty("IS_MINUS");
			String isCatChange = (String)session.getProperty("HAS_CAT_CHANGED");
			
			String hasFormChanged="";
			String type_temp = "";
			String form_temp = "";
			String eventName="";
			String isCatChanged = "";

			// The stored type id is translated for ADVANCED mode before being sent; a null id is
			// passed on as null.
			if(selectedContentTypeId_local!=null)
			{
			  selectedContentTypeId_local = searchHelper.getActualContentTypeId(iSelectedEnvironment.toUpperCase(), "ADVANCED", selectedContentTypeId_local,
						session);
			}

			// Null flags are normalized to "" so that the equals("TRUE") tests below cannot throw.
			if(hasFormChanged_temp==null || hasFormChanged_temp.equals(""))
			{
				hasFormChanged = "";
			}
			else
			{
				hasFormChanged = hasFormChanged_temp;
			}

			if(isExtra==null || isExtra.equals(""))
			{
				isExtra = "";
			}
			else
			{
				isExtra = isExtra;
			}

			if(isMinus==null || isMinus.equals(""))
			{
				isMinus = "";
			}
			else
			{
				isMinus = isMinus;
			}

			if(isCatChange==null || isCatChange.equals(""))
			{
				isCatChanged = "";
			}
			else
			{
				isCatChanged = isCatChange;
			}
			
			String paramArr = "";
			if (_trace.isTracing(1))
			{
			 _trace.traceText("form" + selectedConfig_local);
			 _trace.traceText("type" + selectedContentTypeId_local);
			 _trace.traceText("hasFormChanged " + hasFormChanged);
			 _trace.traceText("isExtra " + isExtra);
			 _trace.traceText("isMinus " + isMinus);
			 _trace.traceText("isCatChanged " + isCatChanged);	
			}
			// In the Item environment the event depends on two flags. With both the form and the
			// category changed, categorychange is sent and then a field change. With only the form
			// changed, just the field change is sent. With neither, the event depends on IS_EXTRA
			// and on whether a config is selected.
			if (iSelectedEnvironment.equalsIgnoreCase("Item"))
			{   
				_trace.traceText("11111111111111111111111");
				if (hasFormChanged.equals("TRUE") && isCatChanged.equals("TRUE"))
				{
					_trace.traceText("222222222222222222");
					// The categorychange reply is discarded; only the SDM_SEARCHABLE_FIELD_CHANGE
					// reply that follows is parsed. PARAM_EVENT ends up naming that second event.
					searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
							null, null, startingClassNameStr);

					session.setProperty("PARAM_EVENT","categorychange");
					session.removeProperty("HAS_CAT_CHANGED");
					paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_SEARCHABLE_FIELD_CHANGE", "1", "5", "YES", selectedContentTypeId_local, selectedConfig_local,
							null, null, null, catNameStr);
					session.setProperty("PARAM_EVENT","SDM_SEARCHABLE_FIELD_CHANGE");	
					searchHelper.parseString(paramArr);
					searchHelper.setCategoryNameInSession();
					// selectedConfig is written to the session only when non-null, so the previous
					// session value survives a reply without SEL_CONFIG.
					selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");					
					if(selectedConfig!=null)
					{
						session.setProperty("selectedConfig",selectedConfig);
					}
					//plus minus handling
					if(isExtra.equals("TRUE"))
					{
						_trace.traceText("3333333333333333");
						if (_trace.isTracing(1))
						{
						 _trace.traceText("FORM CHANGED, IS EXTRA TRUE");
						}
						// OtherDBProperty is read from the field-change reply before
						// isExtraPresent is checked. When extra fields are already present, that
						// result is returned and no further request is made. Otherwise
						// OTHER_COL_DISP_CLICK is sent and the attributes come from its reply.
						PPRAttributesDefinition  attr2 =   searchHelper.getSearchAttributes("OtherDBProperty");
						boolean bisExtraPresent = searchHelper.isExtraPresent();
                        _trace.traceText("isExtraPresent "+bisExtraPresent);
						if(bisExtraPresent)
						{
							_trace.traceText("44444444444444");
							return attr2;
						}
						else
						{
							_trace.traceText("5555555555");
							paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "OTHER_COL_DISP_CLICK", "1", "5", "YES", selectedContentTypeId_local,
									selectedConfig_local, "YES", null, null, catNameStr);
							session.setProperty("PARAM_EVENT","OTHER_COL_DISP_CLICK");	
							searchHelper.parseString(paramArr);
							searchHelper.setCategoryNameInSession();
							selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");	
							if(selectedConfig!=null)
							{
								session.setProperty("selectedConfig",selectedConfig);
							}
							return searchHelper.getSearchAttributes("OtherDBProperty");
						}
					}
					else
					{
						_trace.traceText("6666666666666");
						if (_trace.isTracing(1))
						{
							_trace.traceText("FORM CHANGED, IS EXTRA NOT TRUE");
						}
						// Without the extra-columns flag, the standard DBProperty attributes of
						// the field-change reply are returned.
						return searchHelper.getSearchAttributes("DBProperty");
					}
				}
				else if (hasFormChanged.equals("TRUE"))
				{
					if (_trace.isTracing(1))
					{	
					 _trace.traceText("FORM CHANGED");
					}
					_trace.traceText("77777777777777777");
					// HAS_FORM_CHANGED is removed here, so the form-change handling runs once per
					// flag set.
					session.removeProperty("HAS_FORM_CHANGED");
					paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_SEARCHABLE_FIELD_CHANGE", "1", "5", "YES", selectedContentTypeId_local,
							selectedConfig_local, null, null, null, catNameStr);
					session.setProperty("PARAM_EVENT","SDM_SEARCHABLE_FIELD_CHANGE");	
					searchHelper.parseString(paramArr);
					searchHelper.setCategoryNameInSession();	
					selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");					
					if(selectedConfig!=null)
					{
						session.setProperty("selectedConfig",selectedConfig);
					}
					//plus minus handling

					if(isExtra.equals("TRUE"))
					{
						_trace.traceText("88888888888888");
						if (_trace.isTracing(1))
						{
							_trace.traceText("FORM CHANGED, IS EXTRA TRUE");
						}
						// This follows the same present-or-fetch rule as the combined form and
						// category branch above.
						PPRAttributesDefinition  attr2 =   searchHelper.getSearchAttributes("OtherDBProperty");
						boolean bisExtraPresent = searchHelper.isExtraPresent();
                        _trace.traceText("isExtraPresent "+bisExtraPresent);
						if(bisExtraPresent)
						{
							return attr2;
						}
						else
						{
							_trace.traceText("999999999999");
							paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "OTHER_COL_DISP_CLICK", "1", "5", "YES", selectedContentTypeId_local,
									selectedConfig_local, "YES", null, null, catNameStr);
							session.setProperty("PARAM_EVENT","OTHER_COL_DISP_CLICK");	
							searchHelper.parseString(paramArr);
							searchHelper.setCategoryNameInSession();
							selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");	
							if(selectedConfig!=null)
							{
								session.setProperty("selectedConfig",selectedConfig);
							}
							return searchHelper.getSearchAttributes("OtherDBProperty");
						}
					}
					else
					{
						_trace.traceText("10101010101010");
						if (_trace.isTracing(1))
						{
							_trace.traceText("FORM CHANGED, IS EXTRA NOT TRUE");
						}
						return searchHelper.getSearchAttributes("DBProperty");
					}
				}
				else
				{
					_trace.traceText("011111111111111111111111");
					if (_trace.isTracing(1))
					{
					 _trace.traceText("FORM NOT CHANGED");
					}
					String event = "";
					// With neither change flag set and extra columns requested, a category change
					// still wins. Otherwise, a selected config sends SDM_OTHER_COL_DISP_CLICK with
					// the type and config, and no config sends OTHER_COL_DISP_CLICK without them.
					if(isExtra.equals("TRUE"))
					{
						_trace.traceText("12121212121");
						if (_trace.isTracing(1))
						{
							_trace.traceText("FORM NOT CHANGED IS EXTRA TRUE");
						}
						String paramr = "";
						if(selectedConfig_local!=null)
						{   if(_trace.isTracing(1))
						  {
							_trace.traceText(" FORM NOT CHANGED IS EXTRA TRUE form not null");
						  }
							if(isCatChanged.equals("TRUE"))
							{
								_trace.traceText("IN 3 CAT CHANEG");
								paramr = searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
										null, null, startingClassNameStr); 
								session.setProperty("PARAM_EVENT","categorychange");
								session.removeProperty("HAS_CAT_CHANGED");
								
							}
						else
							{_trace.traceText("131321313131");
							paramr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_OTHER_COL_DISP_CLICK", "1", "5", "YES", selectedContentTypeId_local,
									selectedConfig_local, "YES", null, null, catNameStr);
							session.setProperty("PARAM_EVENT","SDM_OTHER_COL_DISP_CLICK");	
							}
						}    		

						else	
					    {
							if(_trace.isTracing(1))
							{
								_trace.traceText("FORM NOT CHANGED IS EXTRA TRUE form null");
							}
							
							if (isCatChanged.equals("TRUE"))
							{
							 _trace.traceText("IN 3 CAT CHANEG");
								paramr = searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
										null, null, startingClassNameStr); 
								session.setProperty("PARAM_EVENT","categorychange");
								session.removeProperty("HAS_CAT_CHANGED");
								
							}
						   else
						   {	
						     paramr = searchWebservices.getSearchXML("SDMExSearchPage", "OTHER_COL_DISP_CLICK", "1", "5", null, null, null, "YES", null, null, catNameStr);
						     session.setProperty("PARAM_EVENT","OTHER_COL_DISP_CLICK");	
							   }
									}
						_trace.traceText("14141414144");
						// Each of the four paths above fills paramr, so exactly one reply is
						// parsed here.
						searchHelper.parseString(paramr);
						searchHelper.setCategoryNameInSession();
						selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");	
						if(selectedConfig!=null)
						{
							session.setProperty("selectedConfig",selectedConfig);

						}
						return searchHelper.getSearchAttributes("OtherDBProperty");
					}
					else
					{
						if (_trace.isTracing(1))
						{
						 _trace.traceText("FORM NOT CHANGED, IS EXTRA NOT TRUE");
						}
						// Without extra columns and with a config selected, a pending keyword type
						// change (TypeChangedFlag) sends SDM_ADVANCE_CLICK. Otherwise a category
						// change or SDM_OTHER_COL_DISP_CLICK is sent.
						String paramrr = "";
						if(selectedConfig_local!=null)
						{    if(_trace.isTracing(1))
							{
								
								_trace.traceText("FORM NOT CHANGED, IS EXTRA NOT TRUE form not null");
							}
							if(TypeChangedFlag.equals("true"))
							{
								
								if(_trace.isTracing(1))
								{
									_trace.traceText("FORM NOT CHANGED, IS EXTRA NOT TRUE form not null type changed");
								}
								// The flag is cleared before sending, so only the first PARAM call
								// after a keyword type change takes this path.
								TypeChangedFlag ="";
								paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_ADVANCE_CLICK", "1", "5", "YES",
										selectedContentTypeId_local, selectedConfig_local, null, null, null, catNameStr);
								session.setProperty("PARAM_EVENT","SDM_ADVANCE_CLICK");	
							}
							else
							{
								if(_trace.isTracing(1))
								{
									_trace.traceText("FORM NOT CHANGED, IS EXTRA NOT TRUE form not null type not changed");
								}
								if (isCatChanged.equals("TRUE"))
								{
									_trace.traceText("IN 6 CAT CHANEG");
										paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
												null, null, startingClassNameStr);
										session.setProperty("PARAM_EVENT","categorychange");
										session.removeProperty("HAS_CAT_CHANGED");
										
								}
								else 
								{
									// This is the same event as the extra-columns path, but with
									// "NO" instead of "YES" in the eighth argument.
									paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_OTHER_COL_DISP_CLICK", "1", "5", "YES",
										selectedContentTypeId_local, selectedConfig_local, "NO", null, null, catNameStr);
									
								}
									session.setProperty("PARAM_EVENT","SDM_OTHER_COL_DISP_CLICK");
								}
						}
						else
						{
							if(_trace.isTracing(1))
							{
								_trace.traceText("FORM NOT CHANGED, IS EXTRA NOT TRUE form null");
							}
							// With no config selected, SDM_ADVANCE_CLICK is sent without a type or
							// config, leaving the choice to the reply.
							paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_ADVANCE_CLICK", "1", "5", "YES", null, null, null,
									null, null, catNameStr);
							session.setProperty("PARAM_EVENT","SDM_ADVANCE_CLICK");	
						}
						_trace.traceText("15155151515");
						searchHelper.parseString(paramrr);
						searchHelper.setCategoryNameInSession();						
						selectedConfig = searchHelper.getStringValue("AdvancedSearch","ConfigList","SEL_CONFIG");	
						if(selectedConfig!=null)
						{
							session.setProperty("selectedConfig",selectedConfig);
						}
						// Each path above assigns paramrr, and its parsed DBProperty attributes
						// are returned.
						return searchHelper.getSearchAttributes("DBProperty");
					}
				}
			}
			else
			{
				// For environments other than Item, such as Company, only categorychange sends a
				// type and config, and selectedConfig is not refreshed from the reply.
				_trace.traceText("1161616161616166");
				String Keyevent = "";
				if(isExtra.equals("TRUE"))
				{   
				String	paramr = "";
					if (isCatChanged.equals("TRUE"))
					{
					 _trace.traceText("IN 3 CAT CHANEG");
						paramr = searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
								null, null,startingClassNameStr); 
						session.setProperty("PARAM_EVENT","categorychange");
						session.removeProperty("HAS_CAT_CHANGED");
							
					}
				else
				{_trace.traceText("1717171717");
				// The extra-columns request for this environment uses COMP_OTHER_COL_DISP_CLICK,
				// and its OtherDBProperty attributes are returned.
				paramr = searchWebservices.getSearchXML("SDMExSearchPage", "COMP_OTHER_COL_DISP_CLICK", "1", "5", "YES", null, null, "YES", null, null, catNameStr);
				session.setProperty("PARAM_EVENT","COMP_OTHER_COL_DISP_CLICK");	
				}
							
					searchHelper.parseString(paramr);
					searchHelper.setCategoryNameInSession();					
					return searchHelper.getSearchAttributes("OtherDBProperty");
				}
				else
				{
					String paramrr = "";
					// After a category change, the reply is parsed and control falls through to
					// the DBProperty return at the end of this block.
					if (isCatChanged.equals("TRUE"))
						{
						 _trace.traceText("IN 3 CAT CHANEG");
							paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "categorychange",null,null,null,selectedContentTypeId_local,selectedConfig_local, null,
									null, null, startingClassNameStr);
							session.setProperty("PARAM_EVENT","categorychange");
							session.removeProperty("HAS_CAT_CHANGED");
							searchHelper.parseString(paramrr);
							searchHelper.setCategoryNameInSession();
							new PPRAttributesDefinition();
								
						}
					else
					{_trace.traceText("18181818181");	
					// After SDM_ADVANCE_CLICK, if the reply already has extra fields set,
					// UNSET_PLUS_SIGN is flagged. Each OtherDBProperty attribute is then rebuilt
					// with its internal name, its label resolved for this session and its type.
					// For example, three extra attributes give three copies in the same order.
					paramrr = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_ADVANCE_CLICK", "1", "5", "YES", null, null, null,
							null, null, catNameStr);
					session.setProperty("PARAM_EVENT","SDM_ADVANCE_CLICK");	
					searchHelper.parseString(paramrr);
					searchHelper.setCategoryNameInSession();					
					if(searchHelper.isExtraFieldsSet("OtherDBProperty"))
					{
						_trace.traceText("191919191");
						PPRAttributesDefinition pprattributesdefinition2 = new PPRAttributesDefinition();
						session.setProperty("UNSET_PLUS_SIGN","true");
						PPRAttributesDefinition  attr2 =   searchHelper.getSearchAttributes("OtherDBProperty");
						for (int k=0;k<attr2.getAttributesCount();k++)
						{
							_trace.traceText("OtherDBProperty alias::" + attr2.getAttributeInternalName(k));
							_trace.traceText("OtherDBProperty label::" + attr2.getAttributeName(k).getNLSName(session));
							PPRAttributeDefinition pprattributedefinition = new PPRAttributeDefinition(new PPRNLSString(attr2.getAttributeInternalName(k),attr2.getAttributeName(k).getNLSName(session)), attr2.getAttributeType(k));
							pprattributesdefinition2.add(pprattributedefinition);
						}
						return pprattributesdefinition2;
					}
					}
					_trace.traceText("20202020");
					// This is reached after a category change, or when the reply has no extra
					// fields set.
					return searchHelper.getSearchAttributes("DBProperty");
				}
			}
		}
		else if (iMaskID.equals("KEYWORD"))
		{
			if (_trace.isTracing(1))
			{
			 _trace.traceText("SDMCriteriaModel::getAttributesDefinition: KEYWORD");
			 _trace.traceText("SDMCriteriaModel::getAttributesDefinition: catNameStr " + catNameStr);
			}
			
			String type = "";
			String hasTypeChanged_temp = "";
			String hasFormChanged_temp = "";
			String hasFormChangedNew_temp = "";
			String form_temp = "";
			type =(String)session.getProperty("selectedContentTypeId");
			if(type!=null)
			{
			   // As in the PARAM branch, a null stored type id is passed on untranslated.
			   type = searchHelper.getActualContentTypeId(iSelectedEnvironment.toUpperCase(), "SIMPLE", type,
					session);
			}
			
			 hasTypeChanged_temp = (String)session.getProperty("HAS_TYPE_CHANGED");
			String hasTypeChanged = "";
			 
			if(hasTypeChanged_temp==null || hasTypeChanged_temp.equals(""))
			{
				hasTypeChanged = "";
			}
			else
			{
				hasTypeChanged = hasTypeChanged_temp;
			}
			_trace.traceText("SDMCriteriaModel::getAttributesDefinition: hasTypeChanged" + hasTypeChanged);
			
			
			hasFormChanged_temp = (String)session.getProperty("HAS_KEY_FORM_CHANGED");
			String hasFormChanged = "";
			 
			if(hasFormChanged_temp==null || hasFormChanged_temp.equals(""))
			{
				hasFormChanged = "";
			}
			else
			{
				hasFormChanged = hasFormChanged_temp;
			}
			_trace.traceText("SDMCriteriaModel::getAttributesDefinition: hasFormChanged" + hasFormChanged);
			    
			hasFormChangedNew_temp = (String)session.getProperty("HAS_KEY_FORM_CHANGED_NEW");
			String hasFormChangedNew = "";
			 
			if(hasFormChangedNew_temp==null || hasFormChangedNew_temp.equals(""))
			{
				hasFormChangedNew = "";
			}
			else
			{
				hasFormChangedNew = hasFormChangedNew_temp;
			}

			if (_trace.isTracing(1))
			{
			 _trace.traceText("SDMCriteriaModel::getAttributesDefinition: hasTypeChanged "+hasTypeChanged);
			}
			String param = "";
			// This request is always sent, but its reply is parsed only by the branches below.
			// param may later be replaced by the SEARCH_TYPE_CHANGE reply.
			param = searchWebservices.getSearchXML("SDMExSearchPage", "SDM_ADVANCE_CLICK", "1", "4", "NO", null, null, null, null, null, catNameStr);
			session.setProperty("KEY_EVENT","SDM_ADVANCE_CLICK");	
			
			  Object keyObj = session.getProperty("KeySelectedConfig");
			  _trace.traceText("hasFormChangedNew "+hasFormChangedNew);
			  // KeySelectedConfig is captured before any update in this call, so the form-change
			  // branch below can restore the value the user had selected.
			  form_temp = (String)session.getProperty("KeySelectedConfig");
			  _trace.traceText("form "+ form_temp);

			  // In Item, when no keyword config is stored yet, the SDM_ADVANCE_CLICK reply seeds
			  // KeySelectedConfig from its SmartSearch SEL_CONFIG.
			  if ((keyObj == null || keyObj.equals("")) && iSelectedEnvironment.equalsIgnoreCase("Item"))
			  {
			      searchHelper.parseString(param);
			      searchHelper.setCategoryNameInSession();
			      String sel_config = searchHelper.getStringValueKey("SmartSearch","ConfigList","SEL_CONFIG");
			
			      if(sel_config!=null)
			      {
			    	 session.setProperty("KeySelectedConfig", sel_config);
			      }
			      _trace.traceText("formfdhs "+ session.getProperty("KeySelectedConfig"));
			  }
			  if(hasTypeChanged.equals("TRUE")){
			   	   if (_trace.isTracing(1))
				   {
					_trace.traceText("In keyword TYPE changed");
				   }
			      	// HAS_TYPE_CHANGED is consumed, and TypeChangedFlag tells the next PARAM call
			      	// to send SDM_ADVANCE_CLICK. The reply to SEARCH_TYPE_CHANGE for the
			      	// translated type is parsed, and selectedConfig takes its SmartSearch
			      	// SEL_CONFIG.
			      	session.removeProperty("HAS_TYPE_CHANGED");
			      	TypeChangedFlag ="true";
			      	param = searchWebservices.getSearchXML("SDMExSearchPage", "SEARCH_TYPE_CHANGE", null, null, null, type, null,
					null, null, null, catNameStr);
			      	session.setProperty("KEY_EVENT","SEARCH_TYPE_CHANGE");
			              searchHelper.parseString(param);
			              searchHelper.setCategoryNameInSession();
			              selectedConfig=searchHelper.getStringValueKey("SmartSearch","ConfigList","SEL_CONFIG");
			  }
			  // After a type change without a new form, the Item config follows the reply. When a
			  // new form is flagged, the config captured earlier is kept, falling back to the
			  // reply's SEL_CONFIG. The reply parsed here is whichever one param holds last.
			  if(hasTypeChanged.equals("TRUE")   && !hasFormChangedNew.equals("TRUE") ){
			
			    	  if(iSelectedEnvironment.equalsIgnoreCase("Item"))
			    	  {
			    		  if(selectedConfig!=null)
			    		  {
			    			  session.setProperty("KeySelectedConfig", selectedConfig);
			    		  }
			    	  }
			  } 
			  else if(hasFormChangedNew.equals("TRUE")){
			
			    	 searchHelper.parseString(param);
			         searchHelper.setCategoryNameInSession();
			         String sel_config = searchHelper.getStringValueKey("SmartSearch","ConfigList","SEL_CONFIG");
			         if(form_temp!=null)
			         {
			        	 session.setProperty("KeySelectedConfig", form_temp);
			         }
			         else 
			         {
			        	  if(sel_config!=null)
			              {
			                  session.setProperty("KeySelectedConfig", sel_config);
			              }
			         }
			
			         _trace.traceText("formfdhs "+ session.getProperty("KeySelectedConfig"));
			  }
			  // When no branch above parsed a reply, searchHelper still holds whatever an earlier
			  // call parsed, and the DBProperty attributes come from that.
			  return searchHelper.getSearchAttributes("DBProperty");
	}
		// Masks other than PARAM and KEYWORD produce no definition.
		return null;
	}

	catch (Exception err)
	{
		// Every exception in this method ends here and turns into a null result; none is rethrown
		// as CATPPRAccessError.
		err.printStackTrace();
    }
	return null;
}


/**
 * Sends "load" with no category and returns the DefaultTypes list. The InitialSearchForList
 * ITEM_TYPE map is also registered with the session before quick-search mode is flagged.
 */
public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession iSession) throws CATPPRAccessError
{
	_trace.traceText("SDMCriteriaModel::getQuickSearchTypeList");
	if (_trace.isTracing(1)){
		_trace.traceText("SDMCriteriaModel::getQuickSearchTypeList");
	}
	Vector envVector = new Vector();
	Vector envLocalizedVector = new Vector();
	PPRNLSStringArray typeList = null;
	String paramArr = searchWebservices.getSearchXML("SDMExSearchPage", "load", "1", null, null, null, null, null, null, null, null);
	searchHelper.parseString(paramArr);                                         
	searchHelper.setCategoryNameInSession(); 

        typeList = searchHelper.getContentTypes("DefaultTypes","SDMCatalog",iSession);
        searchHelper.setContentTypesHM("InitialSearchForList","ITEM_TYPE","SDMCatalog",iSession);
        iSession.setProperty("QUICKSearch","true");
	return typeList;
}

/**
 * Returns a two-element array: the environment mapped from iEnvType in QUICK_MAP, then iEnvType
 * itself. Index 0 stays "" when there is no map and becomes null when the map lacks the key.
 */
public String []  getQuickSearchEnvironmentAndType(CATSession session, String iEnvType) throws CATPPRAccessError
{
	_trace.traceText("SDMCriteriaModel::getQuickSearchEnvironmentAndType:iEnvType" + iEnvType);
	if (_trace.isTracing(1)){
		_trace.traceText("SDMCriteriaModel::getQuickSearchEnvironmentAndType:" + iEnvType);
	}
	session.setProperty("QUICKSearch","true");
	String envTypeVect[] = new String[2];
	envTypeVect[0] = "";
	envTypeVect[1] = iEnvType;
	Object quickSearchObj;
	boolean hasQuickTypeChanged = false;
	quickSearchObj = session.getProperty("QUICK_OBJ");
	
	_trace.traceText("SDMCriteriaModel::getQuickSearchEnvironmentAndType: quickSearchObj " +quickSearchObj);
	// A missing QUICK_OBJ counts as no change, so no service call is made in that case.
	if(quickSearchObj==null)
	{
		hasQuickTypeChanged = false;
	}
	else
	{
		String quickSearch = (String)quickSearchObj;
		 _trace.traceText("SDMCriteriaModel::getQuickSearchEnvironmentAndType: quickSearch " +quickSearch);
		 if(quickSearch.equals(iEnvType))
		 {
			 hasQuickTypeChanged = false;
		 }
		 else
		 {
			 hasQuickTypeChanged = true;
		 }
	}
	_trace.traceText("SDMCriteriaModel::getQuickSearchEnvironmentAndType: hasQuickTypeChanged " + hasQuickTypeChanged);
	Object hmObj = session.getProperty("QUICK_MAP");
		if(hmObj!=null)
		{
			String env = ""; 
			
			HashMap hm = (HashMap)hmObj;
			env =  (String)hm.get(iEnvType);
			if (_trace.isTracing(1))
			{
				_trace.traceText("hm is "+ hm);
				_trace.traceText("env is "+ env);
			}
			envTypeVect[0] = env;
			if(hasQuickTypeChanged)
			{
				session.setProperty("QUICK_OBJ", iEnvType);
				// Only the Item and Company environments notify the service; the constant-first
				// equalsIgnoreCase also tolerates a null env. For example, QUICK_OBJ "A", iEnvType
				// "B" and a map entry B→Item send SDM_CHANGE_SEARCH_TYPE with "ITEM" and return
				// {"Item","B"}.
				if("Item".equalsIgnoreCase(env) || "Company".equalsIgnoreCase(env)){

					searchWebservices.getSearchXML("SDMExSearchPage", "SDM_CHANGE_SEARCH_TYPE", "1", "4", "NO", null, null, null, env.toUpperCase(), null, null);
					// Updating currentEnvironment keeps getTypeList's change detection in step
					// with the quick-search choice.
					session.setProperty("currentEnvironment",env);
				}
			}
		}
	_trace.traceText("done success");
	return envTypeVect;
}


/**
 * Delegates to searchHelper for the form names of the given type.
 */
public PPRNLSStringArray getForms(String type)
{
	if (_trace.isTracing(1))
	{ 	
		_trace.traceText("SDMCriteriaModel::getForms:" ); 
	}
	PPRNLSStringArray formarr = searchHelper.getFormNames(type);
	return formarr;
}

/**
 * Returns the helper's unit-of-measure map as it stands, without filtering it or checking for
 * null.
 */
public HashMap getAttributeUOMs() 
{
	 return searchHelper.getAttributeUOMs();
}

/**
 * Returns the helper's map of selected units as it stands, without filtering it or checking for
 * null.
 */
public HashMap getAttributeSelectedUOM() 
{
	  return searchHelper.getAttributeSelectedUOM();
}

}
