/*
 * Creates and looks up records in a remote SDM service by sending its pages arrays of name/value
 * parameters. Each insert method loads an EditPage model for a class through getEditpageModel and
 * takes the STATE and the property aliases from it through NCIUtils. It then sends an 'insert'
 * event whose field names are 'EditComponent_e_' plus each alias, and passes the reply to
 * getEditStatus, which records editMessage. Lookups load a PowerSearchPage, run a search and take
 * obj_id from the first Row. The constructor binds the session, the service and the 'SDM' token
 * that most calls reuse.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps one session's view of the SDM service. The page state, the service handle, the token and
 * the results of the last edit (editMessage, ItemToConObjid, idvalue) are instance fields. Callers
 * therefore read a call's result back from the same instance through the getters.
 */
public class NCIResultModel extends SDMResultModel{

    /**
     * Shared by every instance and by the static getEditpageModel; request steps and raw reply XML
     * are written to it.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * The session current when this instance was built; getHazmatProperties,
	 * getSelectedClsAttributes and modifyoldSDMItem read it.
	 */
	public CATSession _session;

	public static String startCls;
 
    /**
     * Page state sent as STATE by getSelectedClsAttributes, the three item-page loaders and
     * getClsProperties. It is read from the session at construction and replaced by
     * initCatBrowser. The insert and mapping methods declare a local state taken from their own
     * edit model, so they never read or change this field.
     */
    public String state;

	/**
	 * Found once by its service URN in the constructor and used for every executeCommand call; the
	 * page to drive travels inside the parameters.
	 */
	private ISDMWebServices sdmservices;

	/**
	 * Helper that pulls the STATE and the field aliases out of returned page models.
	 */
	private NCIUtils nciUtils = new NCIUtils();

	/**
	 * The token registered under "SDM" for the session current at construction.
	 */
	private SessionToken sdmSessionToken;

    /**
     * Written only by getEditStatus when a reply is not judged false, where it ends up holding the
     * alert text plus the error page's stacktrace attribute. It stays null until that first
     * happens, and a later false result leaves the older message in place.
     */
    private String editMessage;

	    /**
	     * Filled by the five-argument checkItem from the CDM_ID column of the first search row and
	     * read through getIdvalue. It keeps its earlier value when no such column is found.
	     */
	    private String idvalue;

	    /**
	     * obj_id of the link record stored by getItemToConObjid(String) after
	     * mapItemToConsumerOrg, or set through the public setter. It is null when the reply could
	     * not be parsed or held no XDItem.
	     */
	    private String ItemToConObjid;
        public String getItemToConObjid() {
            return ItemToConObjid;
        }
        public void setItemToConObjid(String str) {
            ItemToConObjid = str;
        }

        public String getIdvalue() {
            return idvalue;
        }

	/**
	 * Needs a current CATSession. The session is fetched first because the STATE property, the
	 * register manager and so the token all come from it.
	 */
	public NCIResultModel() {

		trace.traceText("Constructor:: Creating NCIResult Model object" );    	
        _session=(CATSession)CATSession.getCurrentSession();
        // A session without a STATE property leaves state null, and later requests then pass null
        // as their STATE parameter.
        state = (String)_session.getProperty("STATE");
        
        trace.traceText("state::"+ state);

		// look up the SDM web services and the session token registered for the SDM adapter
		sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        WSRegisterManager manager = WSRegisterManager.getRegisterManager(_session);
        // Fetched once here and never replaced, so every later executeCommand uses the token of
        // the construction-time session.
        sdmSessionToken = manager.getSessionToken("SDM");

    }


	/* Reads the CESNCIHMMProperties.xml to get all the Hazmat properties
	*  This property list will be used while displaying NCI Properties for editing
	*/
	public Vector getHazmatProperties() {
		// Returns the dbname attribute of every attr element in the properties file, in document
		// order with duplicates kept. It returns null when the file is not found under the install
		// path or cannot be parsed, and an empty vector when the file has no attr elements.
		trace.traceText("in getHazmatProperties");		
		
		// CATInstallPath from the session environment, or '/' when unset, is the base under which
		// searchFile looks for the relative resource path.
		String env = _session.getEnv().getValue("CATInstallPath", "/");
		
		File file = null;
		Document document = null;

		if ((file = CATUtilities.searchFile(env, "/resources/sdm/CESNCIHMMProperties.xml"))!= null) {			
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// the properties file needs no external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				document = factory.newDocumentBuilder().parse(file);
				if (document != null) {
					Element root = document.getDocumentElement();
					if (root != null) {
						// getElementsByTagName searches the whole tree, so attr elements at any
						// depth count. An attr without dbname adds an empty string, which is what
						// DOM's getAttribute gives for a missing attribute.
						NodeList lst = root.getElementsByTagName("attr");
						if (lst != null) {
							int length = lst.getLength();
							Vector nciAttributes = new Vector();
							Element attribute = null;
							for (int i = 0 ; i <  length; i++) {
								attribute = (Element)lst.item(i);
								if (attribute != null) {
									String dbname = attribute.getAttribute("dbname");
									trace.traceText("dbname::" + dbname);
									nciAttributes.add(dbname);
								}
							}
							return nciAttributes;
						}
					}
				}
			} catch(Exception e) {
				// Parse or feature errors are printed and the method falls through to null, the
				// same result as a missing file.
				e.printStackTrace();
			}
		}		
		return null;
	}


	/** Returns an SDM Object , contains DBName and Label of an SDM class
	 */

	public SDMDBObject getSelectedClsAttributes(String clsLabel)  {
		// Sends the category browser's selectclassintreeview event with the label as both
		// START_CLASS and CLS_LABEL, then builds the result from the first CurrentClass element.
		// dbName stays empty and isBottomCls false unless the reply sets them.
		String dbName = "";
		String label = clsLabel;
		boolean  isBottomCls = false;		
		Parameter[] params = new Parameter[] { 
		new Parameter("page","CategoryBrowserPage"),
		new Parameter("EVENT", "selectclassintreeview"),
		new Parameter("STATE", state),
		new Parameter("START_CLASS", clsLabel),
		new Parameter("invokerPagepage", "CategoryBrowserPage"),
		new Parameter("CategoryBrowserComponent_CLS_LABEL", clsLabel) 
		};

		try { 
			Document result = SDMWebServiceUtil.execService(_session, "SDMAdapter", params);
			NodeList lst = result.getDocumentElement().getElementsByTagName("CurrentClass");
			if (lst == null)
				return null;
			
			Element classElement = (Element) lst.item(0);
			// With no CurrentClass element in the reply, item(0) gives null and the method returns
			// null rather than an empty object.
			if (classElement == null) {
				return null;
			}			
		
			dbName = classElement.getAttribute("dbname");
			String isBottomClass = classElement.getAttribute("isbottomclass");
			// Only a case-insensitive 'true' sets the flag: 'TRUE' gives true, while 'yes' or a
			// missing attribute leaves false.
			if (isBottomClass != null && !isBottomClass.equals("")) {
				if (isBottomClass.equalsIgnoreCase("true"))
					isBottomCls = true;
				else
					isBottomCls = false;
			}
		} catch (Exception e) {
			// Any failure, including a null reply document, ends here with null, so callers cannot
			// tell a service error from an unknown class.
			e.printStackTrace();  
			return null;
		}

		SDMDBObject finalResult = new SDMDBObject();
		finalResult.setDBName(dbName);
		// The label is the caller's input echoed back, not a value read from the reply.
		finalResult.setLabel(label);
		finalResult.setIsBottomCls(isBottomCls);
		return finalResult;
	}



	public void initCatBrowser() {
	 // Sends the category browser 'init' event and refreshes the state field from the reply
	 // through SDMWebServiceUtil.getState, which also receives the current state. On any exception
	 // the old state is kept and only a stack trace is printed.
	 try {
		Parameter[] params = new Parameter[] { 
		new Parameter("page","CategoryBrowserPage"),
		new Parameter("EVENT", "init")};
		String result  = sdmservices.executeCommand(sdmSessionToken, params);       	
		trace.traceText("After calling CategoryBrowserPage : " + result);
		state = SDMWebServiceUtil.getState(result, state);
	 }
	catch (Exception e) {
		e.printStackTrace();    
	  }
 	}

	


	     /**
     * Loads the page model of the Manufacturer Item create page.
     */
  public Document getManuItemAttr() {
    // The three item-page loaders differ only in the page name. Each sends the field state and
    // returns the parsed reply, or null when execService throws.
    Document dom = null;
    Parameter[] params = new Parameter[] {
            new Parameter("page", "MICreatePage"),
            new Parameter("EVENT", "load"),
            new Parameter("STATE", this.state),
            new Parameter("invokerPagepage", "MICreatePage") };
        try {
            dom = SDMWebServiceUtil.execService ( _session, "SDMAdapter", params);
            trace.traceText ("dom::" + dom);
        } catch(Exception e) {
            e.printStackTrace();
        } 
        return dom;       
    }
    
    
     /**
     * Loads the page model of the Supplier Item create page.
     */
  public Document getSuppItemAttr() {
    Document dom = null;
    Parameter[] params = new Parameter[] {
            new Parameter("page", "SICreatePage"),
            new Parameter("EVENT", "load"),
            new Parameter("STATE", this.state),
            new Parameter("invokerPagepage", "SICreatePage") };
        try {
            dom = SDMWebServiceUtil.execService ( _session, "SDMAdapter", params);
            trace.traceText ("dom::" + dom);
        } catch(Exception e) {
            e.printStackTrace();
        } 
        return dom;       
    }


 /**
     * Loads the page model of the Internal Item create page.
     */
   public Document getInternalItemAttr() {
    Document dom = null;
    Parameter[] params = new Parameter[] {
            new Parameter("page", "IICreatePage"),
            new Parameter("EVENT", "load"),
            new Parameter("STATE", this.state),
            new Parameter("invokerPagepage", "IICreatePage") };
         try {
            dom = SDMWebServiceUtil.execService ( _session, "SDMAdapter", params);
            trace.traceText ("dom::" + dom);
        } catch(Exception e) {
            e.printStackTrace();
        } 
        return dom;       
    }
    
    

/**
 * Removes Hazmat Properties before displaying the Properties for editing NCI classes
 */
	public Vector removeHazmatProp(Vector attributes) {
    	trace.traceText("in removeHazmatProp");
		// Keeps each non-null SDMAttribute whose dbname is not in the Hazmat list, in input order.
		// Example: inputs with dbnames X and Y and a Hazmat list [Y] give a vector holding only
		// the X attribute. When getHazmatProperties returns null, the loop is skipped and an empty
		// vector comes back rather than the input.
		Vector finalLst = new Vector();
		Vector hazmatProp = getHazmatProperties();
		trace.traceText("hazmatProp::" + hazmatProp);
		if (hazmatProp != null) {
			// The input must be non-null and hold SDMAttribute objects; any other element type
			// fails the cast and the exception reaches the caller.
			for (int i = 0 ; i <  attributes.size(); i++) {
				SDMAttribute obj = (SDMAttribute)attributes.get(i);
				if (obj != null) {
					String dbName = obj.getDBName();
					trace.traceText("dbname::" + dbName);
					if (!hazmatProp.contains(dbName)) {
						trace.traceText("adding obj::" + dbName);
						finalLst.add(obj);
					}
				}
			}
		}
		return finalLst;
	}



	/******
	Returns the properties of a class, read from its edit page model for the given form
	 *******/

	public Vector getClsProperties(String iCls,String iFormanem) {
		     // Loads the EditPage model of the class for the given form with the field state, then
		     // parses it through parseClsProperties. Null comes back only on a failure; a reply
		     // without XDItem gives an empty vector instead.
		     Vector nciAttributes=null;
		     trace.traceText("iFormanem::"+iFormanem);
			 try { 
				Parameter[] params = new Parameter[] { 
				new Parameter("page","EditPage"), 
				new Parameter("EVENT", "load"),
				new Parameter("STATE",state),
			    new Parameter("CLS_NAME", iCls),
			    new Parameter("invokerPagepage", "CategoryBrowserPage"),
				new Parameter("FORM_NAME",iFormanem)
				};
				
				String modelXml = sdmservices.executeCommand(sdmSessionToken,params);

			    trace.traceText("result xml in getClsProperties::" + modelXml);

               Document result = SDMWebServiceUtil.parseXml(modelXml);
			   
	            nciAttributes = parseClsProperties(result);

			 } catch (Exception e) {
				 trace.traceText("Exception is getClsProperties in NCIResultModel");
				 e.printStackTrace();
				 
			 }
			return nciAttributes;
		}




	  /**
	   * Creates an organization record through the CSM_EDIT_COMPANY form of CDM_ORGANIZATION.
	   * Input names are matched against fixed labels, each value is sent under the alias the form
	   * model gives that label, and getEditStatus decides the result from the reply.
	   */
	  public boolean inserCompany(Vector itmAttrVal) {
		
		 // The model is loaded outside the try, but getEditpageModel catches its own failures and
		 // gives null, which then goes on to the NCIUtils lookups.
		 Document dom = getEditpageModel("CDM_ORGANIZATION", "CSM_EDIT_COMPANY");		
			
		try {
			// STATE comes from the freshly loaded model, so the insert continues the page session
			// opened by that load; this local hides the state field.
			String state = nciUtils.getSession(dom);

			trace.traceText("STATE-->"+state);
			 
			 // Organization code and name use the InFirstLevel lookup and the other labels use
			 // getAliasForADBLabel. The belongs-to code passes CDM_BELONGS_TO_PTR as an extra
			 // argument beside CDM_ORGANIZATION_CODE.
			 String organizationCodeobj = nciUtils.getAliasForADBLabelInFirstLevel(dom,"CDM_ORGANIZATION_CODE","XDProperty");
			 
			 String nameobj = nciUtils.getAliasForADBLabelInFirstLevel(dom,"CDM_NAME","XDProperty");	 
			 
			 String uccNumberobj = nciUtils.getAliasForADBLabel(dom, "CDM_UCC_NUMBER", "XDProperty");
			 
			 String logoobj  = nciUtils.getAliasForADBLabel(dom, "CDM_LOGO", "XDProperty");
			 
			 String taxIdobj = nciUtils.getAliasForADBLabel(dom, "CDM_TAX_ID", "XDProperty");

			 String cageCodeobj = nciUtils.getAliasForADBLabel(dom, "CDM_CAGE_CODE", "XDProperty");
			 
			 String webSiteobj  = nciUtils.getAliasForADBLabel(dom, "CDM_WEBSITE", "XDProperty");
			 
			 String isSupplobj  = nciUtils.getAliasForADBLabel(dom,"CDM_IS_SUPPLIER","XDProperty"); 
			 
			 String dunsNumberobj = nciUtils.getAliasForADBLabel(dom, "CDM_DUNS_NUMBER", "XDProperty");
			 
			 String isInternalobj  = nciUtils.getAliasForADBLabel(dom, "CDM_IS_INTERNAL", "XDProperty");
			 
			 String isCustomerobj = nciUtils.getAliasForADBLabel(dom, "SS_IS_CUSTOMER", "XDProperty");

			 String belongsToCodeobj = nciUtils.getAliasForADBLabel(dom,"CDM_ORGANIZATION_CODE", "CDM_BELONGS_TO_PTR","XDProperty");
			 
			 String isManObj= nciUtils.getAliasForADBLabel(dom, "CDM_IS_MANUFACTURER", "XDProperty");
			 
			 String isDistributorobj = nciUtils.getAliasForADBLabel(dom, "SS_IS_DISTRIBUTOR", "XDProperty");	 
			 

			 // Every value starts empty, so a field missing from the input is still sent, as an
			 // empty string.
			 String organizationCodeVal="";
			 String nameVal="";
			 String uccNumberVal= "";
			 String logoVal= "";
			 String dunsNumberVal= "";
			 String taxIdVal= "";
			 String cageCodeVal= "";
			 String isInternalVal= "";
			 String isSupplVal= "";
			 String isCustomerVal= "";
			 String isManVal= "";
			 String webSiteVal= "";
			 String belongsToCodeVal= "";
			 String isDistributorVal= "";
			 
			 
			// Names are compared exactly, and a later pair with the same name overwrites an
			// earlier one. The flag fields skip the value 'None', so CDM_IS_SUPPLIER=None leaves
			// isSupplVal empty. The belongs-to value is read from the input name BELONGSTOORGCODE,
			// not from a CDM label, and unknown names are ignored.
			for (int i = 0; i < itmAttrVal.size() ; i++) {
				
				SDMNameValue  obj = (SDMNameValue)itmAttrVal.elementAt(i);
				// Every element must be an SDMNameValue. A null name, or a null value for a flag
				// field, makes equals throw, and the catch below turns that into a true result.
				String name =   obj.getName();
				String value =  obj.getValue();

				trace.traceText(name+"  "+value);
				if (name.equals("CDM_ORGANIZATION_CODE")) {
					organizationCodeVal=value;
				} else if (name.equals("CDM_NAME")) {
					nameVal=value;
				} else if (name.equals("CDM_UCC_NUMBER")) {
					uccNumberVal=value;
				} else if (name.equals("CDM_LOGO")) {
					logoVal=value;
				} else if (name.equals("CDM_DUNS_NUMBER")) {
					dunsNumberVal=value;
				} else if (name.equals("CDM_TAX_ID")) {
					taxIdVal=value;
				} else if (name.equals("CDM_CAGE_CODE")) {
					cageCodeVal=value;
				} else if (name.equals("CDM_IS_INTERNAL") && (!value.equals("None"))) {
					isInternalVal=value;
				} else if (name.equals("CDM_IS_SUPPLIER") && (!value.equals("None"))) {
					isSupplVal=value;
				} else if (name.equals("SS_IS_CUSTOMER") &&  (!value.equals("None"))) {
					isCustomerVal=value;
				} else if (name.equals("CDM_IS_MANUFACTURER")&& (!value.equals("None"))) {
					isManVal=value;
				} else if (name.equals("CDM_WEBSITE")) {
					 webSiteVal=value;
				} else if (name.equals("SS_IS_DISTRIBUTOR") && (!value.equals("None"))) {
					isDistributorVal=value;
				} else if (name.equals("BELONGSTOORGCODE")) {
					belongsToCodeVal=value;
				} 
			}

			trace.traceText("CDM_ORGANIZATION_CODE  "+ organizationCodeVal);
			trace.traceText("CDM_NAME  "+ nameVal);
			
			
 			// Each field parameter is named 'EditComponent_e_' plus its alias; string
 			// concatenation joins a null alias as the text 'null'. IS_ANY_EDITMODEL_MODIFIED is
 			// sent as 'false', with the 'insert' event on EditPage.
 			Parameter[] params = new Parameter[] {
 		    new Parameter("EditComponent_"+"e_"+isDistributorobj, isDistributorVal),
			new Parameter("STATE",state),
			new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),

			new Parameter("EditComponent_"+"e_"+organizationCodeobj, organizationCodeVal),
			new Parameter("EditComponent_"+"e_"+nameobj, nameVal), 			    
			new Parameter("EditComponent_"+"e_"+uccNumberobj, uccNumberVal),
			new Parameter("EditComponent_"+"e_"+logoobj, logoVal),
		    new Parameter("EditComponent_EVENT","insert"),
			new Parameter("EditComponent_"+"e_"+taxIdobj,  taxIdVal),
			new Parameter("EditComponent_"+"e_"+cageCodeobj, cageCodeVal), 

			new Parameter("EditComponent_"+"e_"+webSiteobj, webSiteVal), 
			new Parameter("EditComponent_"+"e_"+isSupplobj, isSupplVal),
			new Parameter("EditComponent_"+"e_"+dunsNumberobj, dunsNumberVal),

			new Parameter("EditComponent_"+"e_"+isInternalobj, isInternalVal),
			new Parameter("page","EditPage"),
			new Parameter("EditComponent_"+"e_"+isCustomerobj, isCustomerVal),   
			new Parameter("EditComponent_"+"e_"+belongsToCodeobj, belongsToCodeVal),
			new Parameter("EditComponent_"+"e_"+isManObj, isManVal)
			};

			
			
			String resultXml = sdmservices.executeCommand(sdmSessionToken,params);

			// getEditStatus returns false only when the reply's first Alert has iserror='false',
			// and true otherwise.
			return getEditStatus(resultXml);
			 
			} catch (Exception e) {
                trace.traceText("Exception is getClsProperties in NCIResultModel");
                e.printStackTrace();
            }
            // Any exception, including one thrown inside getEditStatus, also yields true, the same
            // value an alert with any other iserror gives.
            return true;
        }	
        
        
       /* insers a new Supplemental Information object 
        *  param iAttrVal  properties value..
	*  param ISupplierDbName dbname of the class provide by the user (Kind fBussiness)
	*  param itemId,orgCode id and creator org of an NCI item.
	*/
	public boolean inserSuppletlInfo(Vector iAttrVal, String iSupplierDbName, String itemId, String orgCode) {

		// A null form name makes getEditpageModel use the DETAIL form of the caller's class.
		Document dom = getEditpageModel(iSupplierDbName, null);

		try {
			 String state = nciUtils.getSession(dom);
			 
			 trace.traceText("STATE-->"+state);
			 
			 String itemIdobj = nciUtils.getAliasForADBLabel(dom, "CDM_ID", "XDProperty");
	 
			 // The creator organization alias is found through CDM_CREATOR_PTR and receives
			 // orgCode; the CDM_ID alias receives itemId.
			 String creatorOrgobj = nciUtils.getAliasForADBLabel(dom,"CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
			 
			 // Six slots follow the input pairs: item id, creator org, STATE, the modified flag,
			 // the event and the page. With three pairs the array has nine slots, 0 to 2 for the
			 // pairs and 3 to 8 for the fixed parameters.
			 Parameter[] compParams = new Parameter[iAttrVal.size()+6];
			 
			 int index = 0;
			 trace.traceText("itmAttrVal.size()  "+ iAttrVal.size());
			 for (; index < iAttrVal.size() ; index++) {
				 SDMNameValue  obj = (SDMNameValue)iAttrVal.elementAt(index); 	
				 String name =   obj.getName();
				 String value =  obj.getValue();
				 trace.traceText(name+"  "+value);
				 // Here the input name itself follows 'EditComponent_e_' with no alias lookup.
				 // Callers must therefore pass names already in the form the page expects, unlike
				 // inserCompany and inserItem, which match labels.
				 compParams[index] = new Parameter("EditComponent_"+"e_"+name, value);
			}
			
			compParams[index++] = new Parameter("EditComponent_"+"e_"+itemIdobj, itemId);
			 compParams[index++] = new Parameter("EditComponent_"+"e_"+creatorOrgobj, orgCode);
			 compParams[index++] = new Parameter("STATE",  state);
			 compParams[index++] = new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false");
			 compParams[index++] = new Parameter("EditComponent_EVENT", "insert");
			 // The last slot takes index without incrementing it; with n pairs index ends at n+5,
			 // the array's last slot.
			 compParams[index] = new Parameter("page",  "EditPage");
			 
			
			 String  editResult = sdmservices.executeCommand(sdmSessionToken,compParams);
			 trace.traceText("after editing the class Supplemental Info::"+editResult);
			
			 return getEditStatus(editResult);


		} catch ( Exception e) {
			trace.traceText("Exception on inserting to Supplemental Information class");
			e.printStackTrace();
		}

		return true;

	}
	     /* Inserts Items
	*/
	public boolean inserItem(Vector itmAttrVal, String iItemType, String creaerOrgCode) {
		
		// 'M' selects the manufacturer item class and 'I' the internal item class; any other code,
		// 'S' included, keeps the supplier item class. This runs outside the try, so a null
		// iItemType throws to the caller.
		String iItemTypeLabel = "CDM_SUPPLIER_ITEM";
		if (iItemType.equals("M")) {
			iItemTypeLabel = "CDM_MANUFACTURER_ITEM";
		} else if (iItemType.equals("I")) {
			iItemTypeLabel = "CDM_INTERNAL_ITEM";
		}

		Document dom = getEditpageModel(iItemTypeLabel, null);
		try {
			String state = nciUtils.getSession(dom);
			trace.traceText("STATE-->"+state);
			
			 // Id, type and revision use the InFirstLevel lookup. The creator org code is reached
			 // through CDM_CREATOR_PTR with the InSecondLevel lookup, and the CDM_ID alias through
			 // CDM_DEF_SPEC_PTR.
			 String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(dom, "CDM_ITEM_ID", "XDProperty");
			 
			 String itemTypeobj = nciUtils.getAliasForADBLabelInFirstLevel(dom, "CDM_ITEM_TYPE", "XDProperty");
			 
			 String revisionobj = nciUtils.getAliasForADBLabelInFirstLevel(dom, "CDM_REVISION", "XDProperty");
			 
			 String descriptionobj = nciUtils.getAliasForADBLabel(dom, "CDM_DESCRIPTION", "XDProperty");
			
			 String defSpecIdObj = nciUtils.getAliasForADBLabel(dom,"CDM_ID", "CDM_DEF_SPEC_PTR","XDProperty");

			 String creatororgCodeObj = nciUtils.getAliasForADBLabelInSecondLevel(dom,"CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR","XDProperty");
			 

			 String itemIdval="";
			 String creatororgCodeval="";
			 String revisionval= "";
			 String descriptionval= "";
		 
			// CDM_ORGANIZATION in the input supplies the creator org code. Revision and
			// description are taken only when non-empty, so an empty input leaves them empty too,
			// and other names are ignored.
			for (int i = 0; i < itmAttrVal.size() ; i++) {
				SDMNameValue  obj = (SDMNameValue) itmAttrVal.elementAt(i);
				String name =  obj.getName();
				String value =  obj.getValue();
				trace.traceText(name+"  "+value);
				if (name.equals("CDM_ORGANIZATION")) {
					creatororgCodeval=value;
				} 
				else if (name.equals("CDM_ITEM_ID")) {
					itemIdval=value;
				} else if (name.equals("CDM_REVISION") && (!value.equals(""))&& (value!=null)) {
					revisionval=value;
				} else if (name.equals("CDM_DESCRIPTION") && (!value.equals(""))&& (value!=null)) {
					descriptionval=value;
				}
			}

			trace.traceText("CDM_ORGANIZATION_CODE  "+ creatororgCodeval);
			trace.traceText("CDM_ITEM_ID  "+ itemIdval);
			trace.traceText("itemType  "+ iItemType);

	
			 Parameter[] params = new Parameter[] {  
                 new Parameter("STATE",state),
                 new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
                 new Parameter("EditComponent_EVENT", "insert"),
                 new Parameter("page", "EditPage"),
    	         new Parameter("EditComponent_"+"e_"+itemIdobj, itemIdval),
    	         new Parameter("EditComponent_"+"e_"+itemTypeobj, iItemType),    	         
				 new Parameter("EditComponent_"+"e_"+creatororgCodeObj, creatororgCodeval),
                 new Parameter("EditComponent_"+"e_"+defSpecIdObj,  creaerOrgCode),   
                 new Parameter("EditComponent_"+"e_"+revisionobj,  revisionval),
                 new Parameter("EditComponent_"+"e_"+descriptionobj, descriptionval) 
				};

			
			String resultXml = sdmservices.executeCommand(sdmSessionToken,params);
			trace.traceText("after editing the class Item::"+resultXml);
			
			// As in the other inserts, false means the first Alert had iserror='false', and
			// exceptions give true.
			return getEditStatus(resultXml);
			 
			} catch (Exception e) {
                trace.traceText("Exception on inserting to item class");
                e.printStackTrace();
            }
        return true;
    }



	/**
	 * Creates the link between an item and an organization; the type code selects the link class
	 * and the pointers through which every alias is resolved. 'S' uses CDM_SI_TO_SUPP_ORG with
	 * CDM_SI_PTR and CDM_SUPPLIER_PTR, 'M' uses CDM_MI_TO_MFR_ORG with CDM_MI_PTR and
	 * CDM_MANUFACTURER_PTR, and 'I' uses CDM_ITEM_TO_CONS_ORG with CDM_ITEM_PTR and
	 * CDM_CONSUMER_PTR. For any other code the model and all aliases stay null and are passed on
	 * as they are.
	 */
	public boolean mapItemToOrg(String itemId, String revision, String itemType, String PLMOrgCode, String creatorOrgCode) {
		
            Document domForITemToOrg = null;

			String edom_itemIdobj = null;
			String edom_typeobj = null;
			String edom_creatorObj = null;
			String edom_revisionobj = null;
			String edom_orgPlmobj = null;
			
			if (itemType.equals("S")) {
				domForITemToOrg = getEditpageModel("CDM_SI_TO_SUPP_ORG",null);
				
				  edom_itemIdobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_ID", "CDM_SI_PTR","XDProperty"); 
				  edom_typeobj =  nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_TYPE", "CDM_SI_PTR","XDProperty");
				  // The creator org alias is resolved through two pointers in turn, the item
				  // pointer and then CDM_CREATOR_PTR, and receives creatorOrgCode. PLMOrgCode goes
				  // to the code reached through the organization-side pointer.
				  edom_creatorObj =  nciUtils.getAliasForADBLabelForDoublePointer(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_SI_PTR","CDM_CREATOR_PTR","XDProperty");
				  edom_revisionobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_REVISION", "CDM_SI_PTR","XDProperty");	
				  edom_orgPlmobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_SUPPLIER_PTR","XDProperty");
        
				}  			
				
			else if (itemType.equals("M")) {	
				domForITemToOrg = getEditpageModel("CDM_MI_TO_MFR_ORG",null);
				
				  edom_itemIdobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_ID", "CDM_MI_PTR","XDProperty"); 
				  edom_typeobj =  nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_TYPE", "CDM_MI_PTR","XDProperty");
				  edom_creatorObj =  nciUtils.getAliasForADBLabelForDoublePointer(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_MI_PTR","CDM_CREATOR_PTR","XDProperty");
				  edom_revisionobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_REVISION", "CDM_MI_PTR","XDProperty");	
				  edom_orgPlmobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_MANUFACTURER_PTR","XDProperty");
        
				}

		else if (itemType.equals("I")) {
                domForITemToOrg = getEditpageModel("CDM_ITEM_TO_CONS_ORG",null);
				
				  edom_itemIdobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_ID", "CDM_ITEM_PTR","XDProperty"); 
				  edom_typeobj =  nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_TYPE", "CDM_ITEM_PTR","XDProperty");
				  edom_creatorObj =  nciUtils.getAliasForADBLabelForDoublePointer(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty");
				  edom_revisionobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_REVISION", "CDM_ITEM_PTR","XDProperty");	
				  edom_orgPlmobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ORGANIZATION_CODE","CDM_CONSUMER_PTR", "XDProperty");
        
				}


            try {
                // STATE comes from whichever model the type code loaded.
                String state =  nciUtils.getSession(domForITemToOrg);
                trace.traceText("STATE-->"+state);
                Parameter[] params = new Parameter[] { 
				 new Parameter("STATE",state),
				 new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
				 new Parameter("EditComponent_EVENT", "insert"),
				 new Parameter("page", "EditPage"),
				 new Parameter("EditComponent_"+"e_"+edom_itemIdobj, itemId),
				 new Parameter("EditComponent_"+"e_"+edom_typeobj,   itemType),
				 new Parameter("EditComponent_"+"e_"+edom_creatorObj,  creatorOrgCode),  
				 new Parameter("EditComponent_"+"e_"+edom_revisionobj, revision),
				 new Parameter("EditComponent_"+"e_"+edom_orgPlmobj,   PLMOrgCode) 
				};

			
			    String resultXml = sdmservices.executeCommand(sdmSessionToken,params);

				trace.traceText("after editing the class item to Org::"+resultXml);

                return getEditStatus(resultXml);

			} catch (Exception e) {
                trace.traceText("Exception on making itemto ItemOrg mapping");
                e.printStackTrace();
            }

            return true;
        }

     /*       
	 * Method to map internal Item to Consumer Organization
*/

	public boolean mapItemToConsumerOrg(String siId,String siType,String po_creatorOrgCode, String po_revision,String po) { 		
        
        // Same link class and aliases as the 'I' branch of mapItemToOrg. Here the model load and
        // alias lookups run outside the try, so an exception they throw reaches the caller.
        Document domForITemToOrg = null;
                
                domForITemToOrg = getEditpageModel("CDM_ITEM_TO_CONS_ORG",null);
                
                String edom_itemIdobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_ID", "CDM_ITEM_PTR","XDProperty"); 
                String edom_typeobj =  nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ITEM_TYPE", "CDM_ITEM_PTR","XDProperty");
                String edom_creatorObj =  nciUtils.getAliasForADBLabelForDoublePointer(domForITemToOrg,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty");
                String edom_revisionobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_REVISION", "CDM_ITEM_PTR","XDProperty");	
                String edom_orgPlmobj = nciUtils.getAliasForADBLabel(domForITemToOrg,"CDM_ORGANIZATION_CODE","CDM_CONSUMER_PTR", "XDProperty");
            try {
                String state =  nciUtils.getSession(domForITemToOrg);
                trace.traceText("STATE-->"+state);
                Parameter[] params = new Parameter[] { 
                 new Parameter("STATE",state),
                 new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
                 new Parameter("EditComponent_EVENT", "insert"),
                 new Parameter("page", "EditPage"),
                 new Parameter("EditComponent_"+"e_"+edom_itemIdobj, siId ),
                 new Parameter("EditComponent_"+"e_"+edom_typeobj,   siType  ),
                 new Parameter("EditComponent_"+"e_"+edom_revisionobj, po_revision ),
                 new Parameter("EditComponent_"+"e_"+edom_creatorObj,  po_creatorOrgCode ),  
                 new Parameter("EditComponent_"+"e_"+edom_orgPlmobj,   po )
                };
			
			    String resultXml = sdmservices.executeCommand(sdmSessionToken,params);

        trace.traceText("after editing the class mapItemToConsumerOrg::"+resultXml);
    
        // The obj_id of the reply's first XDItem is stored only when getEditStatus gives false,
        // meaning the first Alert had iserror='false'; callers read it with the no-argument
        // getItemToConObjid. A true result leaves the id from any earlier call in place.
        boolean mappingCheck =  getEditStatus(resultXml);
        
        if(mappingCheck == false){
            getItemToConObjid(resultXml);
        }

        return mappingCheck;
    
			} catch (Exception e) {
                trace.traceText("Exception on making itemto ItemOrg mapping");
                e.printStackTrace();
            }

            return true;
        }

	/*       
	 * Method to map  Item to PLM Item when project is attached
	*/
	public boolean mapItemToPLMItem(String iItemId, String iItemType, String iOrgCode,String iRevision,String iProject, Vector iPLMItemAttr, String iApprovalState, String iPLMDomain,String iMappingName) {		

        // Inserts an SDM_ITEM_TO_PLM_ITEM record for an item attached to a project. Defaults are
        // PLM revision '---', part family revision '1' and current-revision flag 'YES'. Other PLM
        // values start empty and are replaced by matching names in iPLMItemAttr.
        Document domForListOfMappedAttr = null;

		String mappingClaName = "SDM_ITEM_TO_PLM_ITEM";	

		String plmItemID ="";

		String plmRev = "---";
		
		String partFamRevValue  = "1";

        // The domain for the project list is fetched before the model load. It is null when the
        // service returns no DOMAIN, and is then passed on as null under the project-domain alias.
        String domain_name = getPLMDomainForProjects(iProject);

		String plmdomain=null;

		try {
			// The setting-derived id is sent under the SDM_PLM_DOM_TYPE alias; if reading it
			// throws, the exception is traced and null is sent instead.
			plmdomain=PLMAbstractionFactoryUtils.getIdFromSetting(_session);
		} catch (Exception ex) {
			trace.traceException("getPlmProfileAttribMapInfo:getIdFromSetting",ex);
		}
 
			   String dateLastModifiedValue ="";
			   String isResolved  ="";
			   String partFamNameValue  ="";
			   String plm_applicationValue ="";
			   String  plm_statusValue ="";
			   String  plm_syncTimeStampValue ="";
			   String partFamIDValue ="";
			   String sourceRevValue ="";
			   String progUsage ="";
			   String isCurRev = "YES";
	    
			   // This loop runs outside any try. An element that is not an SDMNameValue, or a date
			   // the Date(String) constructor cannot parse, throws straight to the caller.
			   for (int i = 0; i < iPLMItemAttr.size() ; i++) {
				   SDMNameValue  siAttrValue = (SDMNameValue) iPLMItemAttr.elementAt(i);
                   String dblabel =   siAttrValue.getName();
				   String value =  siAttrValue.getValue();
				   trace.traceText("PROJ_ATTR dblabel --->"+dblabel+"  value  "+value);
				   
				   if(dblabel.equals("SDM_PLM_ITEM_ID")){
					   plmItemID = value;
				   } else if(dblabel.equals("SDM_PLM_REV")){
					   plmRev = value;
				   } else if(dblabel.equals("SDM_PART_FAM_REV")){
					   partFamRevValue = value;
				   }else if(dblabel.equals("SDM_DATE_LAST_MODIFIED")){
					   // The last-modified value is parsed by Date(String) and rewritten with the
					   // pattern d.MM.yyyy: day without a leading zero, two-digit month,
					   // four-digit year, separated by dots.
					   Date date = new Date(value);
                       SimpleDateFormat sdf = new SimpleDateFormat("d.MM.yyyy");
					   dateLastModifiedValue = sdf.format(date);
				   }else if(dblabel.equals("SDM_IS_RESOLVED") && (!value.equals("None"))){
					   isResolved = value;
				   }else if(dblabel.equals("SDM_PART_FAM_NAME")){
					   partFamNameValue = value;
				   }else if(dblabel.equals("SDM_PLM_APPLIC")){
					   plm_applicationValue = value;
				   }else if(dblabel.equals("SDM_PLM_STATUS")){
					    
					   plm_statusValue = value;
				   }else if(dblabel.equals("SDM_SYNC_STAMP")){
					   plm_syncTimeStampValue = value;
				   }else if(dblabel.equals("SDM_PART_FAM_ID")){
					   partFamIDValue = value;
				   }else if(dblabel.equals("SDM_SOURCE_REV")){
					   sourceRevValue = value;
				   }else if(dblabel.equals("SDM_PROG_USAGE")){
					   progUsage = value;
				   }

			   }		   
		trace.traceText("PLM_Domain  -->"+iPLMDomain);
		trace.traceText("PLM_Item_ID  -->"+plmItemID);
		trace.traceText("PLM_Revision  -->"+plmRev);
		trace.traceText("Part_Family_Revision  -->"+partFamRevValue);
		trace.traceText("SDMDomain_Name  -->"+domain_name);

		// The model is loaded only after the input is read, so an input error throws before any
		// edit page is requested.
		domForListOfMappedAttr = getEditpageModel(mappingClaName,null);

	try {
		
		String state =  nciUtils.getSession(domForListOfMappedAttr);
		trace.traceText("STATE-->"+state);	

		

        String itemApprovaledobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_APPROVAL_STATUS","XDProperty");  
		
        String dateLastModifiedobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DATE_LAST_MODIFIED","XDProperty");
		
		String isCurRevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"ISCURRENTREVISION","XDProperty");
		
		String isResolvedobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_IS_RESOLVED","XDProperty");

		String itemIdobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_ID", "XDProperty");

		String orgCodeobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE", "XDProperty");

		String itemTypeobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_TYPE", "XDProperty");
		
		String revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_REVISION","XDProperty");	
           
		

		String partFamIdobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_ID","XDProperty");

		String partFamNameobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_NAME","XDProperty");
		
		String partFamRevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_REV","XDProperty");
		
		String plm_applicationobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_APPLIC","XDProperty");
		
		String plm_domainobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_DOMAIN","XDProperty");
		
		String plm_doctypeobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_DOM_TYPE","XDProperty");

		String plm_itemIdobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_ITEM_ID","XDProperty");
		
        // SDM_DOMAIN_NAME is resolved twice, through SDM_PLM_PROJ_DOMAIN and through
        // SDM_APPR_PROJ_DOMAIN; the first receives the project domain and the second the literal
        // '@'.
        String domain_nameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DOMAIN_NAME","SDM_PLM_PROJ_DOMAIN","XDProperty");

        String pend_domain_nameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DOMAIN_NAME","SDM_APPR_PROJ_DOMAIN","XDProperty");
		
			 trace.traceText("Domain_Name_UIS-->"+domain_nameobj);
			 trace.traceText("PENDING_APPROVAL_Domain_Name_UIS-->"+pend_domain_nameobj);



		String plm_revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_REV","XDProperty");
		
		String plm_statusobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_STATUS","XDProperty");
		
		String plm_sourcerevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_SOURCE_REV","XDProperty");
		
		String plm_SynTimeStmpobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_SYNC_STAMP","XDProperty");
		
		String progUsageobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PROG_USAGE","XDProperty");
        //get this property's alias which gives the Mapping Name of Item to PLMItem 
        String mapping_nameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_MAPPING_NAME","XDProperty");
        
        
		// iPLMDomain fills SDM_PLM_DOMAIN and the setting-derived id fills SDM_PLM_DOM_TYPE;
		// iApprovalState and iMappingName are sent unchanged.
		Parameter[] compParams = new Parameter[] { 
		new Parameter("STATE",state),
		new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
		new Parameter("EditComponent_EVENT", "insert"),
		new Parameter("page", "EditPage"),

		new Parameter("EditComponent_"+"e_"+itemIdobj, iItemId),
		new Parameter("EditComponent_"+"e_"+itemTypeobj,  iItemType),
		new Parameter("EditComponent_"+"e_"+revisionobj, iRevision),
		new Parameter("EditComponent_"+"e_"+orgCodeobj, iOrgCode),

		new Parameter("EditComponent_"+"e_"+plm_domainobj, iPLMDomain),
		new Parameter("EditComponent_"+"e_"+plm_itemIdobj, plmItemID),
		new Parameter("EditComponent_"+"e_"+domain_nameobj, domain_name),
		new Parameter("EditComponent_"+"e_"+plm_revisionobj, plmRev),

		new Parameter("EditComponent_"+"e_"+partFamRevobj, partFamRevValue),
		new Parameter("EditComponent_"+"e_"+dateLastModifiedobj, dateLastModifiedValue),
		new Parameter("EditComponent_"+"e_"+isResolvedobj, isResolved),
		new Parameter("EditComponent_"+"e_"+partFamNameobj, partFamNameValue),
				
		new Parameter("EditComponent_"+"e_"+plm_applicationobj , plm_applicationValue),
	    new Parameter("EditComponent_"+"e_"+plm_doctypeobj , plmdomain),
		new Parameter("EditComponent_"+"e_"+plm_statusobj , plm_statusValue),
		new Parameter("EditComponent_"+"e_"+plm_SynTimeStmpobj , plm_syncTimeStampValue),

		new Parameter("EditComponent_"+"e_"+partFamIdobj , partFamIDValue),
		new Parameter("EditComponent_"+"e_"+plm_sourcerevobj , sourceRevValue),
		new Parameter("EditComponent_"+"e_"+progUsageobj , progUsage),
				
        new Parameter("EditComponent_"+"e_"+isCurRevobj , isCurRev),
        new Parameter("EditComponent_"+"e_"+itemApprovaledobj , iApprovalState),
        new Parameter("EditComponent_"+"e_"+pend_domain_nameobj , "@"),
        
        new Parameter("EditComponent_"+"e_"+mapping_nameobj , iMappingName)    
		};	  
			
		String mapResultXml =  sdmservices.executeCommand(sdmSessionToken,compParams);

		trace.traceText("after editing the class mapItemToPLMItem::"+mapResultXml);

		return getEditStatus(mapResultXml);

	  } catch (Exception e) {
		  trace.traceText("Exception on making itemto ItemOrg mapping");
		  e.printStackTrace();
	   }

        return true;
    }	

	/*       
	 * Method to map  Item to PLM Item
	*/
	public boolean mapItemToPLMItem(String iItemId, String iItemType, String iOrgCode,String iRevision,String iApprovalStatus) {		

        Document domForListOfMappedAttr = null;

		// Inserts the same SDM_ITEM_TO_PLM_ITEM record with no PLM data. The PLM domain, item id,
		// revision, part family revision, domain type and pending domain are all '@', the other
		// PLM fields stay empty, and no mapping name is sent.
		String mappingClaName = "SDM_ITEM_TO_PLM_ITEM";

		String plmdomain="@";

			   String dateLastModifiedValue ="";
			   String isResolved  ="";
			   String partFamNameValue  ="";
			   String plm_applicationValue ="";
			   String  plm_statusValue ="";
			   String  plm_syncTimeStampValue ="";
			   String partFamIDValue ="";
			   String sourceRevValue ="";
			   String progUsage ="";
			   String isCurRev = "YES";

        // The domain comes from the single project name 'ALL'; StringTokenizer gives it back as
        // one token, so exactly one SDMPROJECT parameter is sent.
        String domain_name = getPLMDomainForProjects("ALL");

		domForListOfMappedAttr = getEditpageModel(mappingClaName,null);

	try {
		
		String state =  nciUtils.getSession(domForListOfMappedAttr);
		trace.traceText("STATE-->"+state);	
		
        String itemApprovaledobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_APPROVAL_STATUS","XDProperty");  
		
        String dateLastModifiedobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DATE_LAST_MODIFIED","XDProperty");
		
		String isCurRevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"ISCURRENTREVISION","XDProperty");
		
		String isResolvedobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_IS_RESOLVED","XDProperty");

		String itemIdobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_ID", "XDProperty");

		String orgCodeobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE", "XDProperty");

		String itemTypeobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_TYPE", "XDProperty");
		
		String revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_REVISION","XDProperty");	
           
		String partFamIdobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_ID","XDProperty");

		String partFamNameobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_NAME","XDProperty");
		
		String partFamRevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PART_FAM_REV","XDProperty");
		
		String plm_applicationobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_APPLIC","XDProperty");
		
		String plm_domainobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_DOMAIN","XDProperty");
		
		String plm_doctypeobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_DOM_TYPE","XDProperty");

		String plm_itemIdobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_ITEM_ID","XDProperty");
		
        String domain_nameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DOMAIN_NAME","SDM_PLM_PROJ_DOMAIN","XDProperty");

        String pend_domain_nameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_DOMAIN_NAME","SDM_APPR_PROJ_DOMAIN","XDProperty");
		
			 trace.traceText("Domain_Name_UIS-->"+domain_nameobj);
			 trace.traceText("PENDING_APPROVAL_Domain_Name_UIS-->"+pend_domain_nameobj);

		String plm_revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_REV","XDProperty");
		
		String plm_statusobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_STATUS","XDProperty");
		
		String plm_sourcerevobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_SOURCE_REV","XDProperty");
		
		String plm_SynTimeStmpobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_SYNC_STAMP","XDProperty");
		
		String progUsageobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PROG_USAGE","XDProperty");

		Parameter[] compParams = new Parameter[] { 
		new Parameter("STATE",state),
		new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
		new Parameter("EditComponent_EVENT", "insert"),
		new Parameter("page", "EditPage"),

		new Parameter("EditComponent_"+"e_"+itemIdobj, iItemId),
		new Parameter("EditComponent_"+"e_"+itemTypeobj,  iItemType),
		new Parameter("EditComponent_"+"e_"+revisionobj, iRevision),
		new Parameter("EditComponent_"+"e_"+orgCodeobj, iOrgCode),

		new Parameter("EditComponent_"+"e_"+plm_domainobj, "@"),
		new Parameter("EditComponent_"+"e_"+plm_itemIdobj, "@"),
		new Parameter("EditComponent_"+"e_"+domain_nameobj, domain_name),
		new Parameter("EditComponent_"+"e_"+plm_revisionobj, "@"),

		new Parameter("EditComponent_"+"e_"+partFamRevobj, "@"),
		new Parameter("EditComponent_"+"e_"+dateLastModifiedobj, dateLastModifiedValue),
		new Parameter("EditComponent_"+"e_"+isResolvedobj, isResolved),
		new Parameter("EditComponent_"+"e_"+partFamNameobj, partFamNameValue),
				
		new Parameter("EditComponent_"+"e_"+plm_applicationobj , plm_applicationValue),
	    new Parameter("EditComponent_"+"e_"+plm_doctypeobj , plmdomain),
		new Parameter("EditComponent_"+"e_"+plm_statusobj , plm_statusValue),
		new Parameter("EditComponent_"+"e_"+plm_SynTimeStmpobj , plm_syncTimeStampValue),

		new Parameter("EditComponent_"+"e_"+partFamIdobj , partFamIDValue),
		new Parameter("EditComponent_"+"e_"+plm_sourcerevobj , sourceRevValue),
		new Parameter("EditComponent_"+"e_"+progUsageobj , progUsage),
				
        new Parameter("EditComponent_"+"e_"+isCurRevobj , isCurRev),
        new Parameter("EditComponent_"+"e_"+itemApprovaledobj , iApprovalStatus),
        new Parameter("EditComponent_"+"e_"+pend_domain_nameobj , "@")
		};	  

		String mapResultXml =  sdmservices.executeCommand(sdmSessionToken,compParams);

		trace.traceText("after editing the class mapItemToPLMItem for in Internal Item::"+mapResultXml);

		return getEditStatus(mapResultXml);

	  } catch (Exception e) {
		  trace.traceText("Exception on making itemto ItemOrg mapping");
		  e.printStackTrace();
	   }

        return true;
    }	

	
	/*       
	 * Method to map  Project to PLMItem
	*/
	public boolean mapProjtoPLMItem(String iItemId, String iItemType, String iOrgCode,String iRevision,String iApprovalStatus) {
						
        Document domForListOfMappedAttr = null;
		
		// Inserts a PLM_LINK_TO_PLM_PROJECT record. Item id, type and revision aliases are
		// resolved through SDM_ITEM_PTR and the project name through PLM_PROJECT_PTR. The model
		// load and every lookup before the try throw straight to the caller.
		String mappingClaname = "PLM_LINK_TO_PLM_PROJECT";

		trace.traceText("Before calling get edit for PLM_LINK_TO_PLM_PROJECT");

		domForListOfMappedAttr = getEditpageModel(mappingClaname,null);

		//get the Item id attribute 

		String itemIdobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_ID", "SDM_ITEM_PTR","XDProperty");

		trace.traceText("Itemid alias :"+itemIdobj);

	    //get the creator Organization code

		String creatorOrgobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_CREATOR_PTR", "SDM_ITEM_PTR","XDProperty");

		trace.traceText("CDM_ORGANIZATION alias :"+creatorOrgobj);
	
		//get the Itemtype attribute 

		String itemTypeobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_ITEM_TYPE", "SDM_ITEM_PTR","XDProperty");

		trace.traceText("CDM_ITEM_TYPE alias :"+itemTypeobj);

		//get the revision attribute 
		
		String revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"CDM_REVISION","SDM_ITEM_PTR","XDProperty");

		trace.traceText("CDM_REVISION alias :"+revisionobj);

		String plm_itemIdobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_ITEM_ID","XDProperty");

		trace.traceText("SDM_PLM_ITEM_ID alias :"+plm_itemIdobj);

		String plm_revisionobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_REV","XDProperty");

		trace.traceText("SDM_PLM_REV alias :"+plm_revisionobj);

		String plm_projectNameobj =  nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_PLM_PROJ_NAME","PLM_PROJECT_PTR","XDProperty");

		trace.traceText("SDM_PLM_PROJ_NAME alias :"+plm_projectNameobj);

		String approvalStatusobj = nciUtils.getAliasForADBLabel(domForListOfMappedAttr,"SDM_APPROVAL_STATUS","XDProperty");

		trace.traceText("SDM_APPROVAL_STATUS alias :"+approvalStatusobj);
				
		// getOrgobjId runs its own load, model and search calls before this insert; it gives null
		// when no organization row matches, and null is then sent.
		String  creatorObjid =  getOrgobjId(iOrgCode);
		trace.traceText("creatorObjid :"+creatorObjid);
				
		trace.traceText("After calling get edit for PLM_LINK_TO_PLM_PROJECT");  
		try {

			String state =  nciUtils.getSession(domForListOfMappedAttr);		
			Parameter[] compParams = new Parameter[] { 
			new Parameter("STATE",state),
			new Parameter("EditComponent_IS_ANY_EDITMODEL_MODIFIED","false"),
			new Parameter("EditComponent_EVENT", "insert"),
			new Parameter("page", "EditPage"),

			new Parameter("EditComponent_"+"e_"+itemIdobj, iItemId),
			new Parameter("EditComponent_"+"e_"+itemTypeobj,  iItemType),
			new Parameter("EditComponent_"+"e_"+revisionobj, iRevision),
			new Parameter("EditComponent_"+"e_"+creatorOrgobj, creatorObjid),
			
		    new Parameter("EditComponent_"+"e_"+plm_itemIdobj, "@"),
			new Parameter("EditComponent_"+"e_"+plm_revisionobj, "@"),
			new Parameter("EditComponent_"+"e_"+plm_projectNameobj, "ALL"),
			new Parameter("EditComponent_"+"e_"+approvalStatusobj, iApprovalStatus)
			};
				
					 
			String mapResultXml =  sdmservices.executeCommand(sdmSessionToken,compParams);
				
			trace.traceText("after editing the class PLM_LINK_TO_PLM_PROJECT for in Internal Item::"+mapResultXml);
				 
			return getEditStatus(mapResultXml);

		  } catch (Exception e) {
			  trace.traceText("Exception on making project to PLM mapping");
			  e.printStackTrace();
			}
		return true;
	}


	/*
        * This Method will return an Edit-XML  of an SDM Class
	 * Param is className   -  for which the edit-xml is returned
	 */


	public Document getEditpageModel(String iCls, String iFormName) {
		// Loads the EditPage model for a class; a null form name selects DETAIL. No STATE is sent,
		// and the insert methods take the STATE for their next request from this reply.
		String formName = "DETAIL" ;
		if (iFormName != null)
			formName = iFormName;
		
		Document result = null; 
		
		try {

			Parameter[] params = new Parameter[] { 
			new Parameter("page","EditPage"),
			new Parameter("EVENT", "load"),
		    new Parameter("CLS_NAME", iCls),
		    new Parameter("invokerPagepage", "CategoryBrowserPage"),
			new Parameter("FORM_NAME", formName)};
				
			String modelXml = sdmservices.executeCommand(sdmSessionToken,params);
			
			trace.traceText("after calling edit model::" + modelXml);
			
			result = SDMWebServiceUtil.parseXml(modelXml);

		} catch (Exception e) {
		   trace.traceText("Exception in getting EditPage");
			e.printStackTrace();
		}
		// Null when the call or the parse fails; callers hand that null on to the NCIUtils
		// lookups.
		return result;
	}


	
	/**
	 * Static twin of getEditpageModel for callers without an instance. It sends the request with
	 * the "SDM" token of the current session.
	 */
	public static Document getEditpageModel(String iCls, String iFormName, boolean i) {
		String formName = "DETAIL" ;
		if (iFormName != null)
			formName = iFormName;
		
		Document result = null; 
		
		try {

			Parameter[] params = new Parameter[] { 
			new Parameter("page","EditPage"),
			new Parameter("EVENT", "load"),
		    new Parameter("CLS_NAME", iCls),
		    new Parameter("invokerPagepage", "CategoryBrowserPage"),
			new Parameter("FORM_NAME", formName)};
				
			String modelXml = SDMWebServiceUtil.executeService(CATSession.getCurrentSession(), "SDM", params);
			
			trace.traceText("after calling edit model::" + modelXml);
			
			// Service or parse failures are traced and give null, as in the instance version.
			result = SDMWebServiceUtil.parseXml(modelXml);

		} catch (Exception e) {
		   trace.traceText("Exception in getting EditPage");
			e.printStackTrace();
		}
		return result;
	}




	/**
	 * to get the edit action status and exception details for user defined Exception
	 * @param editResponse
	 * @return result 
	 * @throws Exception
	 */
	private boolean getEditStatus(String editResponse)throws Exception {

		// Decides the outcome from the first Alert of the reply. Status starts as 'true', and only
		// an Alert whose iserror attribute is exactly 'false' turns the result false. Every other
		// case, no Alert included, keeps true, stores the alert text in editMessage, then fetches
		// the error page and appends its stacktrace.
		Element root = null;
		String status = "true"
		;

		String message = "Item Successfully Inserted";

		boolean result = true; 

		try {

			// An unparsable reply leaves root null, so the default status and message stand and
			// the method takes the true branch.
			root = SDMWebServiceUtil.parseXml(editResponse).getDocumentElement();
        } catch (Exception e) {
			e.printStackTrace();
        }
		
		if (root != null) {
			
			NodeList errorlist = root.getElementsByTagName("Alert");

     		if (errorlist != null) {

				// Only the first Alert is read. A missing iserror attribute gives an empty string,
				// which is not 'false', so it also leads to true.
				Element error = (Element) errorlist.item(0);

                Node node_message = errorlist.item(0);
				
				if (node_message != null) {

					status = error.getAttribute("iserror");

					trace.traceText("iserror  : " + status );
					
					// The message is the value of the first child of the Alert's first child. If
					// that structure is missing, the resulting NullPointerException leaves the
					// method and the caller's catch turns it into true.
					message = node_message.getFirstChild().getFirstChild().getNodeValue();
					
					trace.traceText("message  : " + message );

				}
			}
		} 
		

		// Example: iserror='false' returns false and skips the error page; iserror='true' or ''
		// returns true after one more service call.
		if (status.equals("false")) {

				result = false;

		} else {
			// keep this message for later
			
			editMessage = message;
			

			// get exception details
			
		String erroeMessage =  getEditException("10");

		String stackTrace = null;

				Element rootval = SDMWebServiceUtil.parseXml(erroeMessage).getDocumentElement(); 

				NodeList errorlist = rootval.getElementsByTagName("Error");

				if (errorlist != null) {

        Element error = (Element) errorlist.item(0);

		// Only the first Error element's stacktrace attribute is used. With no Error element,
		// item(0) is null and the NullPointerException leaves the method, after editMessage has
		// taken the alert text alone.
		stackTrace = error.getAttribute("stacktrace");

		}
				
         // The two parts are joined without a separator: 'Item Successfully Inserted' and a
         // stacktrace 'X' give 'Item Successfully InsertedX'.
         editMessage =  message+ stackTrace;
		
		trace.traceText("editMessage  : " + editMessage );
		}
		
		return result;
	}



	/**
	 * Fetches the error page detail for the given state
	 * @return the raw error page response
	 */

	private String getEditException(String iState) throws Exception {

        String actualError = "";

		// Requests ErrorPageDetail for the given STATE with the instance token and returns the raw
		// reply. Service errors propagate to getEditStatus and on to its caller.
		Parameter[] params = new Parameter[] {
		new Parameter("STATE", iState),
		new Parameter("page", "ErrorPageDetail")
		};

		String errorResult =  sdmservices.executeCommand(sdmSessionToken,params);

		trace.traceText("The error message is the following ..." + errorResult);

		return errorResult;	
	}


	/**
	 * Last message stored by getEditStatus; null before any true result and left unchanged by
	 * false ones.
	 */
	public String getEditMessage() {

		return editMessage;
		
	}

	
	/**
	 * Stores the obj_id of the reply's first XDItem through setItemToConObjid. A parse failure or
	 * a reply with no XDItem stores null, replacing any earlier id, and an XDItem without obj_id
	 * stores an empty string.
	 */
	void getItemToConObjid(String resultXml) {

		Element root = null;
		String status = null;
		try {
			root = SDMWebServiceUtil.parseXml(resultXml).getDocumentElement();
        } catch (Exception e) {
			e.printStackTrace();
        }
		
		if (root != null) {
			
			NodeList errorlist = root.getElementsByTagName("XDItem");

     		if (errorlist != null) {
				Element error = (Element) errorlist.item(0);

				if (errorlist.item(0) != null) {
					status = error.getAttribute("obj_id");
					trace.traceText("obj_id  : " + status );
				}
			}
		} 
		
		
		this.setItemToConObjid(status);	
	}
		
	public String getItemObjId(String itemId,String itemType,String orgCode, String revision,String state) {

		// The type code picks the class and search form: 'M' manufacturer, 'S' supplier, and
		// anything else the internal item class with CSM_INT_CONTENT_II. The lookup makes four
		// service calls: load the search page, load the edit model for aliases, run the search,
		// then open ResultsPage from that search and read the first Row's obj_id.
		String itemClaLabel = "CDM_INTERNAL_ITEM";
		String formName = "CSM_INT_CONTENT_II";
		if (itemType.equals("M")) {
			itemClaLabel = "CDM_MANUFACTURER_ITEM";
			formName = "CSM_MANU_CONTENT_MI";
		} else if ((itemType.equals("S"))) {
			itemClaLabel = "CDM_SUPPLIER_ITEM";
			formName = "CSM_SUPP_CONTENT_SI";
		}

		Document dom = null;
		String itemID = null;
		
		try {

			Parameter[] params = new Parameter[] { 
				new Parameter("page","PowerSearchPage"),				
				new Parameter("STATE", state),
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME", itemClaLabel),
				new Parameter("FORM_NAME",formName),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken,params);

			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			// The state in the loaded page is only traced; both later requests send the caller's
			// state argument.
			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

			Document domForListOfMappedAttr = getEditpageModel(itemClaLabel,null);

			String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_ID","XDProperty");

			String itemTypeobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_TYPE","XDProperty");

		    String revisionobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_REVISION","XDProperty");

			String orgCodeobj = nciUtils.getAliasForADBLabelInSecondLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");			
			
			
			// Item id and org code are escaped with NCIUtils.escapeString, while type and revision
			// are sent raw; the org code field is reached through CDM_CREATOR_PTR.
			Parameter[] searchitemParams = new Parameter[] { 
				new Parameter("STATE", state),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME", itemClaLabel),
				new Parameter("page", "PowerSearchPage"),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("TARGET_PAGE", "PowerSearchPage"),
				new Parameter("PowerSearchComponent_"+"s_"+itemIdobj, NCIUtils.escapeString(itemId)),
				new Parameter("PowerSearchComponent_"+"s_"+itemTypeobj, itemType),
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(orgCode) ),
				new Parameter("PowerSearchComponent_"+"s_"+revisionobj, revision)
				};
				
			String resultXml =  sdmservices.executeCommand(sdmSessionToken, searchitemParams);

			trace.traceText("after calling search in item class::"+resultXml);

			// The search reply itself is only traced; rows are read from the ResultsPage reply
			// that this request builds from that search.
			Parameter[] searchItemResultParams = new Parameter[] { 
				new Parameter("STATE",state),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("page", "ResultsPage"),				
				new Parameter("invokerPage","PowerSearchPage"),
				new Parameter("EVENT", "initializefrompowersearch")
			};
			
			String searchitemResultDom =  sdmservices.executeCommand(sdmSessionToken,searchItemResultParams);

		    trace.traceText("after calling search result in item class::"+searchitemResultDom);

			Element root = SDMWebServiceUtil.parseXml(searchitemResultDom).getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
				}
				else {
					return null;
				}
				// With several matches the first row wins; no rows leaves itemID null, and so does
				// any failure caught below.
				if (lst.getLength() > 0) {
					Element firstrowElement = (Element) lst.item(0);
					itemID = firstrowElement.getAttribute("obj_id");
					trace.traceText("internal item obj_id  --> "+ itemID );
				} 
			}

		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return itemID;

	}



	
	public String getItemObjIdForPortalUID(String iItemId,String iItemType,String iCreatorOrg, String iRevision,String iState) {

		// Same four-call lookup as getItemObjId, but every item type is searched with the DEFAULT
		// form.
		String itemClaLabel = "CDM_INTERNAL_ITEM";
		String formName = "DEFAULT";
		if (iItemType.equals("M")) {
			itemClaLabel = "CDM_MANUFACTURER_ITEM";
		} else if ((iItemType.equals("S"))) {
			itemClaLabel = "CDM_SUPPLIER_ITEM";
		}

		Document dom = null;
		String itemID = null;
		
		try {

			Parameter[] params = new Parameter[] { 
				new Parameter("page","PowerSearchPage"),				
				new Parameter("STATE", iState),
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME", itemClaLabel),
				new Parameter("FORM_NAME",formName),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken,params);

			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

			Document domForListOfMappedAttr = getEditpageModel(itemClaLabel,null);

			String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_ID","XDProperty");

			String itemTypeobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_TYPE","XDProperty");

		    String revisionobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_REVISION","XDProperty");

			String orgCodeobj = nciUtils.getAliasForADBLabelInSecondLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");			
			
			
			Parameter[] searchitemParams = new Parameter[] { 
				new Parameter("STATE", iState),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME", itemClaLabel),
				new Parameter("page", "PowerSearchPage"),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("TARGET_PAGE", "PowerSearchPage"),
				new Parameter("PowerSearchComponent_"+"s_"+itemIdobj, NCIUtils.escapeString(iItemId)),
				new Parameter("PowerSearchComponent_"+"s_"+itemTypeobj, iItemType),
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(iCreatorOrg) ),
				new Parameter("PowerSearchComponent_"+"s_"+revisionobj, iRevision)
				};
				
			String resultXml =  sdmservices.executeCommand(sdmSessionToken, searchitemParams);

			trace.traceText("after calling search in item class::"+resultXml);

			Parameter[] searchItemResultParams = new Parameter[] { 
				new Parameter("STATE",iState),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("page", "ResultsPage"),				
				new Parameter("invokerPage","PowerSearchPage"),
				new Parameter("EVENT", "initializefrompowersearch")
			};
			
			String searchitemResultDom =  sdmservices.executeCommand(sdmSessionToken,searchItemResultParams);

		    trace.traceText("after calling search result in item class::"+searchitemResultDom);

			Element root = SDMWebServiceUtil.parseXml(searchitemResultDom).getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
				}
				else {
					return null;
				}
				if (lst.getLength() > 0) {
					Element firstrowElement = (Element) lst.item(0);
					itemID = firstrowElement.getAttribute("obj_id");
					trace.traceText("internal item obj_id  --> "+ itemID );
				} 
			}

		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return itemID;

	}


    public String getSupplInofObjId(String iItemId,String iCreatorOrg, String iCls, String iState) {

		// Loads the search page without a STATE and runs the search with the STATE found in that
		// reply. The Row is read directly from the search reply, with no ResultsPage step. Only
		// item id and creator org are searched, both escaped, and the result is the first row's
		// obj_id or null.
		Document dom = null;
		String objId = null;
		
		try {
			
			Parameter[] minParams = new Parameter[] {
				new Parameter("page", "PowerSearchPage"),				
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME",iCls),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken, minParams);
			
			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

		    Document domForListOfMappedAttr = getEditpageModel(iCls,null);

			String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_ID","XDProperty");

			String orgCodeobj = nciUtils.getAliasForADBLabelInSecondLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");

			Parameter[] searchParams = new Parameter[] { 
				new Parameter("STATE", edom_state),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME",iCls),
				new Parameter("page", "PowerSearchPage"),
				new Parameter("PowerSearchComponent_"+"s_"+itemIdobj, NCIUtils.escapeString(iItemId)),				
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(iCreatorOrg))
				};

				String resultXml =  sdmservices.executeCommand(sdmSessionToken,searchParams);

			    trace.traceText("after calling search result::"+resultXml);

			    Element root = SDMWebServiceUtil.parseXml(resultXml).getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
				}
				else {
					return null;
				}
				if (lst.getLength() > 0) {
					Element firstrowElement = (Element) lst.item(0);
					objId = firstrowElement.getAttribute("obj_id");
					trace.traceText("supplemental Information obj_id  --> "+ objId );
				} 
			}

		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return objId;
	}
	   
	   
	   	/**
	 * gets the Org object id for a given orgCode
	 */

	public String getOrgobjId(String iOrgCode) {

		// Searches CDM_ORGANIZATION by code alone, with the alias taken from the CSM_EDIT_COMPANY
		// form, in the same three-call pattern as getSupplInofObjId. It returns the first row's
		// obj_id, or null when no row matches or a call fails.
		String cls = "CDM_ORGANIZATION";
		Document dom = null;
		String objId = null;
		
		try {
			
			Parameter[] minParams = new Parameter[] {
				new Parameter("page", "PowerSearchPage"),				
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME", cls),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken, minParams);
			
			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

		    Document domForListOfMappedAttr = getEditpageModel("CDM_ORGANIZATION","CSM_EDIT_COMPANY");

			String orgCodeobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","XDProperty");

			Parameter[] searchParams = new Parameter[] { 
				new Parameter("STATE", edom_state),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME",cls),
				new Parameter("page", "PowerSearchPage"),			
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(iOrgCode))
				};

				String resultXml =  sdmservices.executeCommand(sdmSessionToken,searchParams);

			    trace.traceText("after calling search result::"+resultXml);

			    Element root = SDMWebServiceUtil.parseXml(resultXml).getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
				}
				else {
					return null;
				}
				if (lst.getLength() > 0) {
					Element firstrowElement = (Element) lst.item(0);
					objId = firstrowElement.getAttribute("obj_id");
					trace.traceText("Organization obj_id  --> "+ objId );
				} 
			}
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return objId;
	}

	 /**
	 * checks for an existence of an item
	 */


	public boolean checkItem(String iItemId,String iCreatorOrg, String iItemType, String iItemClsLabel) {
		// True only when the search reply holds at least one Row for this id, type and creator
		// org. Revision is not a criterion, so a match in any revision counts, and every failure
		// gives false.
		trace.traceText("inside checkItem");
		Document dom = null;
		try {
			
			Parameter[] minParams = new Parameter[] {
				new Parameter("page", "PowerSearchPage"),				
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME",iItemClsLabel),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken, minParams);
			
			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

		    Document domForListOfMappedAttr = getEditpageModel(iItemClsLabel,null);

			String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_ID","XDProperty");

			String itemTypeobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_TYPE","XDProperty");

			String orgCodeobj = nciUtils.getAliasForADBLabelInSecondLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");

			Parameter[] searchParams = new Parameter[] { 
				new Parameter("STATE", edom_state),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME",iItemClsLabel),
				new Parameter("page", "PowerSearchPage"),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("TARGET_PAGE", "PowerSearchPage"),
				new Parameter("PowerSearchComponent_"+"s_"+itemIdobj, NCIUtils.escapeString(iItemId)),
				new Parameter("PowerSearchComponent_"+"s_"+itemTypeobj, iItemType),
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(iCreatorOrg))
				};

				String resultXml =  sdmservices.executeCommand(sdmSessionToken,searchParams);

			    trace.traceText("after calling search result::"+resultXml);

			    Element root = SDMWebServiceUtil.parseXml(resultXml).getDocumentElement();

			if (root != null) {

				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
				}
				else {
					return false;
				}
				if (lst.getLength() > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return false;
	}

	 /**
	 * checks for an existence of an item with the given revision
	 */

	
	public boolean checkItem(String iItemId,String iCreatorOrg, String iItemType,String iRevision, String iItemClsLabel) {
		// Adds the revision to the criteria. When rows exist, the first row's children are scanned
		// for dbname CDM_ID and its text goes to idvalue; true is returned whether or not that
		// column is found.
		trace.traceText("inside checkItem with revision");
		Document dom = null;
		
		try {
			
			Parameter[] minParams = new Parameter[] {
				new Parameter("page", "PowerSearchPage"),				
				new Parameter("EVENT", "load"),
				new Parameter("CLS_NAME",iItemClsLabel),
				new Parameter("invokerPagepage", "CategoryBrowserPage")
			};
			
			String modelXml = sdmservices.executeCommand(sdmSessionToken, minParams);
			
			trace.traceText("after calling powersearch result::" + modelXml);
			
		    dom = SDMWebServiceUtil.parseXml(modelXml);

			String edom_state = nciUtils.getSession(dom);
		
			trace.traceText("STATE-->"+edom_state);

		    Document domForListOfMappedAttr = getEditpageModel(iItemClsLabel,null);

			String itemIdobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_ID","XDProperty");

			String itemTypeobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_ITEM_TYPE","XDProperty");

			String orgCodeobj = nciUtils.getAliasForADBLabelInSecondLevel(domForListOfMappedAttr,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");

			String revisionobj = nciUtils.getAliasForADBLabelInFirstLevel(domForListOfMappedAttr,"CDM_REVISION","XDProperty");

			Parameter[] searchParams = new Parameter[] { 
				new Parameter("STATE", edom_state),	
				new Parameter("PowerSearchComponent_EVENT","search"),
				new Parameter("PowerSearchComponent_CLS_NAME",iItemClsLabel),
				new Parameter("page", "PowerSearchPage"),
				new Parameter("invokedComponent", "PowerSearchComponent"),
				new Parameter("TARGET_PAGE", "PowerSearchPage"),
				new Parameter("PowerSearchComponent_"+"s_"+itemIdobj, NCIUtils.escapeString(iItemId)),
				new Parameter("PowerSearchComponent_"+"s_"+itemTypeobj, iItemType),
				new Parameter("PowerSearchComponent_"+"s_"+revisionobj, iRevision),
				new Parameter("PowerSearchComponent_"+"s_"+orgCodeobj, NCIUtils.escapeString(iCreatorOrg))
				};

				String resultXml =  sdmservices.executeCommand(sdmSessionToken,searchParams);

			    trace.traceText("after calling search result::"+resultXml);
				
				Document searchResultDom = SDMWebServiceUtil.parseXml(resultXml);
							

			Element root = searchResultDom.getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("Row");
				trace.traceText("value of the lst is ..... " + lst);
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if (lst.getLength() > 0) {
						
						NodeList lst1 = lst.item(0).getChildNodes();
					     trace.traceText("number of col " +  lst1.getLength());
						 
						 for (int i =0; i < lst1.getLength(); i++) {
							 Element er = null;
							 Node el = lst1.item(i);
							 er = (Element)lst1.item(i);
							 String dbName = er.getAttribute("dbname");
							 trace.traceText("dbname " + dbName);
							 if (dbName.equals("CDM_ID")) {
								 // The text of the column's first child, kept in idvalue for
								 // getIdvalue.
								 idvalue = el.getFirstChild().getNodeValue();  
	                             trace.traceText("idvalue " + idvalue);
								   return true;
							 }
						 }
						return true;
					} 
					else
						return false;
				}
			}
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return false;
	}



	
	/**
	 * gets the PLM domain name for the given '|'-separated project names
	 */
	public String getPLMDomainForProjects(String iProject) {

		// Sends one SDMPROJECT parameter per token of the '|'-separated list after the page and
		// event, so 'P1|P2' yields four parameters. StringTokenizer drops empty tokens, so
		// 'P1||P2' sends the same two projects. The text of the first DOMAIN element is returned;
		// it is null when there is none, when the call fails or when iProject is null.
		String plmDomain = null;		
		
		try {
			ArrayList args = new ArrayList();
			args.add(new Parameter("page","SDMProjectPage"));
			args.add(new Parameter("EVENT", "domainforProjects"));

			StringTokenizer strToken = new StringTokenizer(iProject,"|");
			while (strToken.hasMoreElements()) {
				String aProject = strToken.nextToken();
				args.add(new Parameter("SDMPROJECT", aProject));
			}
			
			Parameter orgs[] = new Parameter[args.size()];
			args.toArray(orgs);

			trace.traceText("In getPLMDomainForProjects:" + orgs.length);
			for (int i =0; i < orgs.length; i++) {
				trace.traceText(orgs[i]+"");
			}
			
			String resultXml = sdmservices.executeCommand(sdmSessionToken,orgs);
			
			trace.traceText("after calling domainforProjects result::" + resultXml);

			Element root = SDMWebServiceUtil.parseXml(resultXml).getDocumentElement();

			if (root != null) {
				trace.traceText("root is not null ");

				NodeList lst = root.getElementsByTagName("DOMAIN");
				if (lst != null) {
					trace.traceText("lst is not null " + lst.getLength());
					if (lst.getLength() > 0) {
						Node el = lst.item(0);						
						if (el != null) {
							trace.traceText("node is not null " + el);
							plmDomain = el.getFirstChild().getNodeValue();   
							trace.traceText("domain--> "+ plmDomain );
						}
					}
				} 
			}
		} catch (Exception e) {
			trace.traceText("Exception in getting PLMDomain");
			e.printStackTrace();
		}
		return plmDomain;
	}
	

	/**
	 *  Updates the item id, revision and creator organization of an existing SDM NCI Item;
	 *  the old values are read from the "olditemdetails" table stored in the CATSession.
	 */
	
	public void modifyoldSDMItem( String newItemId, String newRevision,String newCreatorOrg) {

		// The old id, revision and creator org come from the Hashtable stored under
		// 'olditemdetails' with keys itemId, revision and creatorOrg, so it must be in the session
		// before this call. Without it ht is null and the first get throws inside the try, which
		// only logs the error. The reply is traced and no outcome is returned.
		Hashtable ht = (Hashtable) _session.getProperty("olditemdetails");

		try {
			Parameter[] minParams = new Parameter[] {
				new Parameter("page", "SDMNCIPage"),				
				new Parameter("EVENT", "modifyoldSDMItem"),
				new Parameter("old_itemid", (String) ht.get("itemId")),
				new Parameter("old_revision", (String) ht.get("revision")),
				new Parameter("old_creatorOrg", (String) ht.get("creatorOrg")),
				new Parameter("new_itemid", newItemId),
				new Parameter("new_revision", newRevision),
				new Parameter("new_creatorOrg", newCreatorOrg)
			};
			
            String resultXml = sdmservices.executeCommand(sdmSessionToken, minParams);			
			
			trace.traceText("result after modifyoldSDMItem " + resultXml);

		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}

	

	}

	 //parse item properties 
	public Vector parseItemAttr(Document iDom) {
		// Builds one SDMAttribute per direct XDProperty child of the first ItemInfo element from
		// dbname, label, alias, displayType and isPrimaryKey. Nested properties are not visited,
		// and a null document or one without ItemInfo gives an empty vector.
		Vector paredAttr = new Vector();
	
		String dbName = "";
		String label = "";
		String atDisplayType ="";
		String isPrimary = "";
		String atAlias = "";

		trace.traceText("in parse item properties --nci model");

		if (iDom != null) {
			Element root = iDom.getDocumentElement();
			if (root != null) {
				NodeList lst = root.getElementsByTagName("ItemInfo");
				if (lst != null) {
					Element items = (Element) lst.item(0);
					if (items != null) {
						NodeList xdprops = items.getChildNodes();
						if (xdprops != null) {
							for (int i = 0; i < xdprops.getLength(); i++) {
								Element xdprop = (Element) xdprops.item(i);
								if (xdprop != null && xdprop.getNodeName().equalsIgnoreCase("XDProperty")) {
									dbName = xdprop.getAttribute("dbname");
									label = xdprop.getAttribute("label");
									atDisplayType = xdprop.getAttribute("displayType");
									atAlias = xdprop.getAttribute("alias");
									isPrimary = xdprop.getAttribute("isPrimaryKey");
									paredAttr.add(new SDMAttribute(dbName, label,atAlias,atDisplayType,isPrimary));                                   
								}
							}
						}
					}
				}
			}
		}

		return paredAttr;
	}

	/**
	 * Turns the direct XDProperty children of the first XDItem into SDMAttribute objects in
	 * document order. A property without children becomes a plain attribute carrying its value and
	 * isEditable. A property with children is expanded: a POINTER parent gathers its children into
	 * one pointer attribute, while under any other type each child goes straight into the top
	 * list. A property flagged isSystem='true', in any case, is dropped at every level.
	 */
	public Vector parseClsProperties(Document iDom) {
		Vector paredAttr = new Vector();
		String attClsName = "";
		String atLabel = "";
		String atDisplayType ="";
		String atIsMandatory = "false";
		String atIsEVV = "" ;
		String atIsSystem = "false";
		boolean valuePresent = true;
		String atPointerClsLabel = "";
		String atPointerClsDbName = "";
		String atAlias = "";
		String atValue = "";
		String atIsEditable = "";
		trace.traceText("in parse cls properties --nci model");

		if (iDom != null) {
			Element root = iDom.getDocumentElement();
			if (root != null) {
				NodeList lst = root.getElementsByTagName("XDItem");
				if (lst != null) {
					Element items = (Element) lst.item(0);
					if (items != null) {
						NodeList xdprops = items.getChildNodes();
						if (xdprops != null) {
							for (int i = 0; i < xdprops.getLength(); i++) {
								Element xdprop = (Element) xdprops.item(i);
								if (xdprop != null && xdprop.getNodeName().equalsIgnoreCase("XDProperty")) {
									attClsName = xdprop.getAttribute("dbname");
									atLabel = xdprop.getAttribute("label");
									atDisplayType = xdprop.getAttribute("displayType");
									atAlias = xdprop.getAttribute("alias");
									atIsMandatory = xdprop.getAttribute("isRequired");
									atIsSystem = xdprop.getAttribute("isSystem");
									atIsEVV = xdprop.getAttribute("isEVV");
									// valuePresent is true for every top-level property, while
									// child and grandchild entries are built with false.
									valuePresent = true;
									atPointerClsDbName = xdprop.getAttribute("pointedClassDBName");
									atPointerClsLabel = xdprop.getAttribute("pointedClass");
									atValue = xdprop.getAttribute("value");
									atIsEditable = xdprop.getAttribute("isEditable");
								    NodeList detailNavigation = null;
									detailNavigation = xdprop.getChildNodes();
								 // Properties with children are expanded here; childless ones go
								 // to the else branch at the end.
								 if(detailNavigation!= null &&  detailNavigation.getLength() != 0) {
									String classname = "";
									String clsLabel = "";
									String atributeLabel = "";
									String fullLabel = "";
									String attdisplayType = "";
									String attalias = "";
									String attisRequired = "";
									String attisSystem = "false";
									String attisEVV = "";
									boolean attValuePresent = false;
									String attPointerClsDbName = "";
									int attCount = 1;
									String attDBName = "";
									trace.traceText("the dbname is ::" + attClsName);
									Vector pointers = new Vector();
									
									for (int j = 0; j < detailNavigation.getLength(); j++) {
										Element xdproperties = (Element) detailNavigation.item(j);
										if (xdproperties != null && xdproperties.getNodeName().equalsIgnoreCase("XDProperty")) {
									
									    atributeLabel =  xdproperties.getAttribute("label");
									    attDBName =  xdproperties.getAttribute("dbname");
									    // Child labels are prefixed with the parent's: a parent
									    // 'Supplier' with child 'Code' gives 'Supplier-Code', and
									    // a grandchild 'Name' under that child gives
									    // 'Supplier-Code-Name'.
									    fullLabel = atLabel+"-"+atributeLabel;
									    attdisplayType = xdproperties.getAttribute("displayType");
                                        attalias =  xdproperties.getAttribute("alias");
										attisRequired = xdprop.getAttribute("isRequired");
										attisSystem = xdproperties.getAttribute("isSystem");
										attisEVV = xdproperties.getAttribute("isEVV");
										attValuePresent = false;
                                        attPointerClsDbName = xdproperties.getAttribute("pointedClassDBName");
									    trace.traceText("No of times got it..."+j+" and dbname is ::"+ attDBName);
										// for a pointer property, its sub-properties are collected in the pointer list
										if (atDisplayType.equals("POINTER")) {
										NodeList pNavigation = null;
									    pNavigation = xdproperties.getChildNodes();
									 // A child with its own children gets a nested list built from
									 // them. Grandchildren are added only when the child's
									 // displayType is POINTER, and they carry the child's
									 // pointedClassDBName.
									 if(pNavigation!= null &&  pNavigation.getLength() != 0) {
										 String attclsLabel = "";
										 String atributeLabel1 = "";
										 String fullLabel1 = "";
										 String atdisplayType = "";
										 String atalias = "";
										 String atisRequired = "";
										 String atisSystem = "false";
										 String atisEVV = "";
										 boolean atValuePresent = false;
									     String atDBName = ""; 
										 int childCount  =1 ;
										 Vector ppointers = new Vector();


										for (int k = 0; k < pNavigation.getLength(); k++) {
												 trace.traceText("inside the second loop...... ");
											 Element xdpointer = (Element) pNavigation.item(k);
											 if (xdpointer != null && xdpointer.getNodeName().equalsIgnoreCase("XDProperty")) {
												trace.traceText("inside the if block.... ");
												
									     atributeLabel1 =  xdpointer.getAttribute("label");
										 atDBName =  xdpointer.getAttribute("dbname");
									     fullLabel1 = atLabel + "-"+atributeLabel+"-"+atributeLabel1;
									     atdisplayType = xdpointer.getAttribute("displayType");
										 atalias = xdpointer.getAttribute("alias");
										 atisRequired = xdpointer.getAttribute("isRequired");
										 atisSystem = xdpointer.getAttribute("isSystem");
										 atisEVV = xdpointer.getAttribute("isEVV");
										 atValuePresent = false;
										 trace.traceText("no of times is ..... and dbname is ::"+ atDBName);
											   
										if (attdisplayType.equals("POINTER")) {
											trace.traceText("adding the pointer..... ");
                                            SDMAttribute cpt  = new SDMAttribute(atDBName,  fullLabel1, atalias, atdisplayType, atisRequired, atisEVV, atValuePresent, attPointerClsDbName);
											   if (!attisSystem.equalsIgnoreCase("true"))
											           ppointers.add(cpt);
										 }
										 

										 }
									  }

										// The child joins the parent's list with its nested list
										// attached, even when that list is empty.
										SDMAttribute cpt  = new SDMAttribute(attDBName, fullLabel, attalias, attdisplayType, attisRequired, attisEVV, attValuePresent, ppointers);
										if (!attisSystem.equalsIgnoreCase("true"))
											pointers.add(cpt);
									} else {
										// A childless child under a POINTER parent joins the
										// parent's list as a plain attribute.
										SDMAttribute cpt  = new SDMAttribute(attDBName, fullLabel, attalias, attdisplayType, attisRequired, attisEVV, attValuePresent);
										if (!attisSystem.equalsIgnoreCase("true"))
											pointers.add(cpt);
									}
								  } else {
									// Under a non-POINTER parent each child is added to the
									// top-level list itself, and the parent gets no entry of its
									// own.
									SDMAttribute cpt  = new SDMAttribute(attDBName, fullLabel, attalias, attdisplayType, attisRequired, attisEVV, attValuePresent);
									if (!attisSystem.equalsIgnoreCase("true"))
										paredAttr.add(cpt);
								  }

										   
									}									
                                  }
									// After all children are read, a non-system POINTER parent is
									// added once with the collected list and its pointed class
									// label and db name. The list is never null here, so a parent
									// whose children were all system ones is still added, with an
									// empty list.
									if (atDisplayType.equals("POINTER") && pointers != null ) {	
										if (!atIsSystem.equalsIgnoreCase("true")) {
                                  trace.traceText("Following are the pointers that are "+ atLabel+"and size of the pointerProperties is :: "+pointers.size());
                                   paredAttr.add(new SDMAttribute(attClsName, atLabel, atAlias, atDisplayType,atIsMandatory,atIsEVV, valuePresent, atPointerClsLabel,pointers,atPointerClsDbName ));
									}
								
								 }  
								 }
								 
							 else {
								     SDMAttribute cpt;
									 // This constructor call also passes the property's value, its
									 // isEditable attribute and true.
									 cpt  = new SDMAttribute(attClsName, atLabel, atAlias, atDisplayType, atIsMandatory, atIsEVV, valuePresent, atValue,atIsEditable,true);
								     if (!atIsSystem.equalsIgnoreCase("true"))
								         paredAttr.add(cpt);
									} 
								 
								 }
								}		
							}
						}
					}   
				}
			}
		return paredAttr;      
	}
}
