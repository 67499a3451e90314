/*
 * Drives the SDM web service through the pages of a power search as a fixed sequence of stateful
 * requests. getClassByDB must run first: it opens the category browser, keeps the server state
 * string and loads the search page for a class. applyConfig then selects a configuration and
 * records the searchable attributes, setSearchCriteria stores name/value pairs, and executeQuery
 * sends them and records the result columns from the first reply. All requests share the state,
 * class name, service and session token fields. Each request method returns the reply XML, or null
 * after printing the stack trace of any failure.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The SDMExcaliburHelper defines the pseudo excalibur search.
 */
public class SDMExcaliburHelper {

	private CATSession	iSession = null;
	/**
	 * Server state string taken from the first getClassByDB reply and sent as STATE with every
	 * later request; empty until then.
	 */
	private String state = "";
	/**
	 * Class name given to getClassByDB, reused as the PowerSearchComponent_CLS_NAME parameter by
	 * applyConfig and executeQuery.
	 */
	private String dbName = "";
	/**
	 * Elements are read as SDMNameValue by executeQuery; any other element type makes that call
	 * fail and return null.
	 */
	private List criteria = null;
	ISDMWebServices sdmservices= null; 
	SessionToken sdmSessionToken =null;
	
	/**
	 * Replaced with a fresh list by every applyConfig call, so it holds only the attributes of the
	 * last configuration applied; null before the first call.
	 */
	List searchAttributes = null;
	/**
	 * Filled from the first successfully parsed query reply and then kept, because executeQuery
	 * only parses when it is still null.
	 */
	List resultAttributes = null;

	public SDMExcaliburHelper(CATSession iSession) {
		this.iSession = iSession;
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		// The register name SDMAdapter is used literally here, whereas SearchWebservices reads the
		// register name from the SDMAdapter property key.
		sdmSessionToken = WSRegisterManager.getRegisterManager(iSession).getSessionToken("SDMAdapter");
	}

	/**
	 * Initialize the helper, passing the name of the classifier
	 */
	public String getClassByDB (String name) {
		// Stored before any request, so dbName changes even if the requests below fail.
		this.dbName = name;
		String resultXML = "";
		Parameter[] params = null;
		try {
			params = new Parameter[] {
								new Parameter("page", "CategoryBrowserPage"),
					};
			// The first request carries no STATE; its reply supplies the state used by every later
			// call.
			resultXML = sdmservices.executeCommand(sdmSessionToken, params);
			
			// SDMWebServiceUtil.getState receives the reply and the previous state, and its result
			// is kept as the state for all later requests.
			state = SDMWebServiceUtil.getState(resultXML, state);
			params = new Parameter[] {
								new Parameter("STATE", state),
								new Parameter("page", "PowerSearchPage"),
								new Parameter("invokerPagepage", "CategoryBrowserPage"),
								new Parameter("EVENT", "load"),
								new Parameter("CLS_NAME", name)
					};
			// This second reply, the power search page loaded for the class name, is what the
			// method returns.
			resultXML = sdmservices.executeCommand(sdmSessionToken, params);
			
		
		} catch (Exception e) {
					e.printStackTrace();
					resultXML = null;
		}

		return resultXML;		

	}


	/**
	 *  Applies the selected configuration
	 */
	public String applyConfig(String config, String name) {
		// Reset before the requests, so a failure leaves no attributes from a previous
		// configuration.
		searchAttributes = new ArrayList();
		String resultXML = "";
		Parameter[] params = null;
		try {
			// Four requests run in order: load the configurations list, expand the config page,
			// reload it with the chosen config, then apply it on the search page. The replies of
			// the first three are not read, and only the fourth is parsed and returned.
			params = new Parameter[] {
					new Parameter("STATE", state),
					new Parameter("PowerSearchComponent_SELECTED_PATTERN_NAME",""),
					new Parameter("PowerSearchComponent_SHORTCUT_NAME",""),
					new Parameter("PowerSearchComponent_SELECTED_CONFIG_NAME",""),
					new Parameter("invokedComponent","PowerSearchComponent"),
					new Parameter("PowerSearchComponent_DEST_FORM_ID",""),
					new Parameter("PowerSearchComponent_TEXT_FIELD",""),
					new Parameter("PowerSearchComponent_EVENT","loadconfigs"),
					new Parameter("PowerSearchComponent_SELECTED_PROP",""),
					new Parameter("PowerSearchComponent_NEXT_STATE",""),
					new Parameter("PowerSearchComponent_CLS_NAME",dbName),
					new Parameter("page","PowerSearchPage"),
					new Parameter("TARGET_PAGE","PowerSearchPage"),
					};
			String resp = sdmservices.executeCommand(sdmSessionToken, params);
			
			params = new Parameter[] {
					new Parameter("STATE", state),
					new Parameter("page", "ConfigPage"),
					new Parameter("EVENT","expand"),
					new Parameter("ConfigComponent_changedform",""),
					new Parameter("invokedComponent","ConfigComponent")
					};
			String dummy = sdmservices.executeCommand(sdmSessionToken, params);
			
			
			// Uses the name argument as the class, whereas the first request used the dbName
			// stored by getClassByDB.
			params = new Parameter[] {
					new Parameter("STATE", state),
					new Parameter("page", "ConfigPage"),
					new Parameter("ConfigComponent_CLS_NAME",name),
					new Parameter("EVENT", "reload"),
					new Parameter("ConfigComponent_changedform", config),
					new Parameter("invokedComponent", "ConfigComponent")
					};
			dummy = sdmservices.executeCommand(sdmSessionToken, params);
			
			
			params = new Parameter[] {
					new Parameter("STATE", state),
					new Parameter("page", "PowerSearchPage"),
					new Parameter("EVENT", "applyconfig"),
					new Parameter("invokedComponent", "PowerSearchComponent")
					};
			// The DBProperty elements of this reply become the searchAttributes list.
			resultXML = sdmservices.executeCommand(sdmSessionToken, params);
			//Getting the attribute list
			getSearchAttributes(resultXML);
		} catch (Exception e) {
					e.printStackTrace();
					resultXML = null;
		}
		return resultXML;		

	}

	/**
	 *  Set the criteria for the search as a List of SDMNameValue
	 */
	public void setSearchCriteria (List criteria) {
		// The list is kept by reference, so changes the caller makes later affect the next
		// executeQuery.
		this.criteria = criteria;
	}

	/**
	 *  Execute the search
	 */
	public String  executeQuery( ) {
		String resultXML = "";
		Parameter[] params = null;
		try {
			Parameter query[] = null;

			// Thirteen fixed parameters come first, then one per criterion; for example, two
			// criteria give an array of 15 with the criteria at indexes 13 and 14.
			if (criteria == null)
			{
				params = new Parameter[13];
			}
			else
			{
				params = new Parameter[13+criteria.size()];
			}
			params[0] = new Parameter("STATE", state);
			params[1] = new Parameter("PowerSearchComponent_SELECTED_PATTERN_NAME","");
			params[2] = new Parameter("PowerSearchComponent_EVENT", "search");
			params[3] = new Parameter("PowerSearchComponent_TEXT_FIELD", "");
			params[4] = new Parameter("PowerSearchComponent_DEST_FORM_ID", "");
			params[5] = new Parameter("PowerSearchComponent_CLS_NAME", dbName);
			params[6] = new Parameter("page", "PowerSearchPage");
			params[7] = new Parameter("PowerSearchComponent_SHORTCUT_NAME", "");
			params[8] = new Parameter("PowerSearchComponent_SELECTED_PROP","");
			params[9] = new Parameter("PowerSearchComponent_NEXT_STATE", "");
			params[10] = new Parameter("PowerSearchComponent_SELECTED_CONFIG_NAME","");
			params[11] = new Parameter("invokedComponent", "PowerSearchComponent");
			params[12] = new Parameter("TARGET_PAGE", "PowerSearchPage");

			if (criteria != null) {
				for (int q = 0; q < criteria.size(); q++) {  //Add queries
				SDMNameValue val = (SDMNameValue) criteria.get(q);
				// Each criterion name is prefixed with PowerSearchComponent_s_, so a criterion
				// named X is sent as PowerSearchComponent_s_X with its value.
				params[13+q] = new Parameter("PowerSearchComponent_s_"+val.name, val.value);
				}
			}

			resultXML = sdmservices.executeCommand(sdmSessionToken, params);
			
			//Getting the Result column Attribute list
			if (resultAttributes == null)
				getResultAttributes(resultXML);
		} catch (Exception e) {
					e.printStackTrace();
					resultXML = null;
		}
		return resultXML;		

	}
	
	
	/**
	 * Null until applyConfig has run once.
	 */
	public List getSearchAttributes()
	{
		return searchAttributes;
	}
	
	
	/**
	 * When no result columns are known yet, this runs a search with the current state and criteria
	 * to obtain them, so a plain getter call can send a request. It may still return null if the
	 * search or parsing fails.
	 */
	public List getResultAttributes()
	{
		if (resultAttributes == null)
			getResultAttributes(executeQuery());
		return resultAttributes;
	}

	
	/**
	 * Builds the result-column list from every XDFormProperty element in document order, wherever
	 * it sits in the tree; a missing attribute reads as an empty string.
	 */
	private void getResultAttributes(String resultXML)
	{
		try
		 {
			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			 // the response comes from the server; external entities are not resolved
			 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 factory.setExpandEntityReferences(false);
			 DocumentBuilder builder = factory.newDocumentBuilder();
			 // A null resultXML throws here.
			 Document document = builder.parse(new InputSource(new StringReader(resultXML)));
			 
			 // Created only after parsing succeeds, so a reply that cannot be parsed leaves the
			 // previous list, possibly null, in place.
			 resultAttributes = new ArrayList();

			 Element docEle = document.getDocumentElement();
			 NodeList nlResultShorts = docEle.getElementsByTagName("XDFormProperty");
			 String dbName = "";
			 int count = nlResultShorts.getLength();
			 for(int i=0;i<count;i++)
			 {
				Element elmResult = (Element)nlResultShorts.item(i);
				
				 String label = elmResult.getAttribute("label");
				 String alias = elmResult.getAttribute("alias");
				 dbName = elmResult.getAttribute("dbname");
				
				 SDMAttribute sdmAttribute= new SDMAttribute(dbName,label,alias);
				 resultAttributes.add(sdmAttribute);
			 }
		 }
		 catch(Exception pce) {
			 pce.printStackTrace();
		 }
	}
	
	/**
	 * Appends one SDMAttribute per DBProperty element to searchAttributes, which applyConfig must
	 * have created first.
	 */
	private void getSearchAttributes(String resultXML)
	{
		
		 try
		 {
			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			 // the response comes from the server; external entities are not resolved
			 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 factory.setExpandEntityReferences(false);
			 DocumentBuilder builder = factory.newDocumentBuilder();
			 Document document = builder.parse(new InputSource(new StringReader(resultXML)));
		
			 Element docEle = document.getDocumentElement();
			 NodeList nlSearchShorts = docEle.getElementsByTagName("DBProperty");
			 
			 String dbName = "";
			 int count = nlSearchShorts.getLength();
			 for(int i=0;i<count;i++)
			 {
				Element elmSearch = (Element)nlSearchShorts.item(i);
				
				 String label = elmSearch.getAttribute("label");
				 String alias = elmSearch.getAttribute("alias");
				 dbName = elmSearch.getAttribute("dbname");
				   
				 SDMAttribute sdmSearchAttributes = new SDMAttribute(dbName,label,alias);
				 searchAttributes.add(sdmSearchAttributes);
			 }
		 }
		 catch(Exception pce) {
			 pce.printStackTrace();
		 }
	}
	
}
