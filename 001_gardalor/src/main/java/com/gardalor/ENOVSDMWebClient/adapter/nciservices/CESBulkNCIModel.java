/*
 * Builds an XML request that creates new internal items in bulk, one per entry of the item
 * attribute list, and sends it to the SDM web service through executeCommand. Callers first fill
 * the per-item vectors and settings through the setters, then call GetPFDocumentObject to fetch
 * the property definitions into _propertyListXml, then toXML, then pass its result to
 * syncNCIsToCES. toXML writes an EditSettings element and then one SDMItems element holding, in
 * order, the selected-class items, the "Internal Item" items, the "Item To PLM Item Entity" items
 * and the revision info. The per-item vectors are read by position, so index l means the same item
 * in each of them. buildSupplInfoTags must run before the other builders because it creates
 * SDMItems and sets _itemsize and _newItemids. After a sync without rollback, syncNCIsToCES can
 * also send revision-copy data and attribute mappings, and it shows a status message.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CESBulkNCIModel
{
	/**
	 * Static monitor named "SDMLog", shared by every instance; all tracing in this class goes
	 * through it.
	 */
	public static CATIMonitor			trace = CATMonitorManager.get("SDMLog");
	final String XML_TAG_INPUTXML	=	"Input_xml";
	
	final String XML_TAG_SDMCATEGORIES =	"SDMCategories";
	final String XML_TAG_SDMCATEGORY  =   "SDMCategory";
	final String XML_TAG_ATTRIBUTES =    "attributes";
	final String XML_TAG_ATTRIBUTE  =   "attribute";
	final String XML_TAG_SDMITEMS = "SDMItems";
	final String XML_TAG_SDMITEM =  "SDMItem";
	
	final String XML_ATTR_CATEGORY_NAME =	"name";
	final String ML_ATTR_CATEGORY_TYPE = "type";	
	final String XML_ATTR_CATEGORY_PARENTCLASS = "parentClass";	
	
	final String XML_ATTR_ATTRIBUTE_NAME =	"name"; 
	final String XML_ATTR_ATTRIBUTE_TYPE = "type";
	final String XML_ATTR_ATTRIBUTE_VALUE = "value";
	
	
	final String XML_ATTR_SDMITEM_TARGETCLASS ="TargetClass";
	
	final String XML_ATTR_ATTRIBUTE_INHERITED="InHeritedFromParent";
	
	final String XML_TAG_ATTRIBUTES_MAPPING_INFO = "AttributesMappingInfo";
	
	final String XML_TAG_MAPPED_ATTRIBUTE = "MappedAttribute";
	final String XML_ATTR_ATTRIBUTE_MAP_NAME = "MapName";
	
	final String XML_TAG_SETTINGS_ED = "EditSettings";
	final String XML_ATTR_SETTINGS_EDIT_OPERATION = "EditOperation";
	final String XML_ATTR_SETTINGS_INTRODUCEDBY = "IntroducedBy";
	final String XML_ATTR_SETTINGS_CREATE_NEW_REVISION = "CreateNewRevision";
	final String XML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMNUMBER_FROM_PLMITEMNUMBER = "DeriveInternalItemNoFromPLMItem";
	final String XML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMDESC_FROM_PLMITEMDESC = "DeriveInternalItemDescriptionFromPLMItem";
	
	/**
	 * Element and attribute names for the revision-info block written by buildRevisionInfoTags;
	 * SELECTED_PROJECTS is instead an attribute of EditSettings.
	 */
	final String PFALLINTERNALITEMSREVISIONINFO = "PFAllInternalItemsRevisionInfo";
	final String SELECTED_PROJECTS	=	"SelectedProjects";	
	
	final String PFINTERNALITEM = "PFInternalItem";
	final String ITEMID	="ItemId";
	final String REVISIONNO = "RevisionNo";
	final String INTERNALITEMOBJECTID = "InternalItemObjectID";
	final String ITEMTOPLMITEMOBJECTID = "ItemToPLMItemObjectId";
	final String INTERNALITEMSCREATORORGID = "InternalItemsCreatorOrgID";
	
	

	final String XML_ATTR_SETTINGS_CREATOR_ORGANIZATION = "CreatorOrganization";
	final String XML_ATTR_SETTINGS_CONSUMER_ORGANIZATION = "ConsumerOrganization";
	final String XML_ATTR_SETTINGS_APPROVAL_STATUS = "ApprovalStauts";
	
	/**
	 * Session that is current when the object is constructed; it is later passed to the PLM
	 * abstraction calls and to getIdFromSetting.
	 */
	public CATSession _session;
	
	/**
	 * Both are looked up once in the constructor, and every executeCommand call in this class uses
	 * this service with this token.
	 */
	private ISDMWebServices sdmservices = null;
	private  SessionToken sdmSessionToken = null;
	
	/**
	 * Entries are cast to CESItemRevisionInfo; the insertion order of the LinkedHashSet fixes the
	 * order of the PFInternalItem and SDMITEM elements. toXML needs this set to be non-null, and
	 * syncNCIsToCES needs it when revisionsToCopyFrom is true.
	 */
	private LinkedHashSet _itemRevisionInfo;
	
	
	
	
	
	
	
	/**
	 * Defaults written into EditSettings unless a setter replaces them; _IntroducedBy has no
	 * setter and is always "NCI".
	 */
	String _EditOperation ="NEW";
	
	String _IntroducedBy ="NCI";
	
	/**
	 * toXML changes this field to PENDING_APPROVAL in the pending cases, but the attribute it
	 * writes comes from a local variable, so this field never feeds the XML.
	 */
	String _ApprovalStauts ="APPROVED";
	
	String _CreateNewRevision ="FALSE";
	
	/**
	 * toXML writes organization object ids resolved from NCI.properties, not these two fields.
	 */
	String _CreatorOrganization;
	
	String _ConsumerOrganization;
	
	String _DeriveInternalItemNoFromPLMItem ="FALSE";
	
	String _DeriveInternalItemDescriptionFromPLMItem ="FALSE";
	
	/**
	 * Vector of HashMap, one per item, with keys such as CDM_ITEM_ID, CDM_REVISION,
	 * CDM_ORGANIZATION_OBJ_ID and "Consumer Organisation Objid"; its size becomes _itemsize.
	 */
	Vector _intItemAttr;
	
	/**
	 * Rebuilt from scratch by every toXML call; the build methods append nodes to this document.
	 */
	Document _xmldocument = null;
	
	/**
	 * Raw getpropdbnames response, parsed again by each builder for its XDFormProperties elements.
	 */
	String _propertyListXml;
	
	/**
	 * Class database name that is requested from the service and matched against clsdbname; the
	 * label below becomes the TargetClass of the selected-class items.
	 */
	String _dbNameSelectedCls;
	
	String _dbLabelSelectedCls;
	
	/**
	 * Set from _intItemAttr.size() in buildSupplInfoTags and reused as the loop bound by the later
	 * builders.
	 */
	int _itemsize;
	
	/**
	 * Vector of HashMap, one per item at the same index as _intItemAttr, with keys such as
	 * SDM_PLM_STATUS, SDM_PLM_ITEM_ID, SDM_PLM_REV, IsCurrentRevision and OWNER_PROJECT_NAME.
	 */
	Vector _projAttr;
	
	/**
	 * Generated item ids, appended in buildSupplInfoTags and read back by index in
	 * buildInternalItemInfoTags.
	 */
	Vector _newItemids;
	
	private String _domainName;
	
	private String _domainType;
	
	/**
	 * Indexed by item position in buildItemtoPLMItemInfoTags, so it must be non-null and hold at
	 * least _itemsize entries.
	 */
	private PortalUID [] _plmObjects = null;
	
	/**
	 * Vector of HashMap, one per item, keyed by the alias values of _aliastoDBlabelmapping; they
	 * supply the selected-class attribute values.
	 */
	private Vector _clsSpecs;
	
	/**
	 * Maps a property label of the selected class to the alias key used in the _clsSpecs maps.
	 */
	private HashMap _aliastoDBlabelmapping;
	
	/**
	 * Compared with equalsIgnoreCase("true") in toXML; a match forces PENDING_APPROVAL whatever
	 * CES_NCI_AUTOAPPROVE says.
	 */
	private String _WORKFLOW_START_STATUS = "false";
	
	private String _mappingName;
	
	/**
	 * After a sync without rollback, size() is called on this map, so it must be non-null by then;
	 * a non-empty map triggers mapAttributes unless an existing mapping was selected.
	 */
	private HashMap _AttrMappingWithDbnameAlias;
	
	public void set_AttrMappingWithDbnameAlias(HashMap attrMappingWithDbnameAlias) {
		_AttrMappingWithDbnameAlias = attrMappingWithDbnameAlias;
	}

	public void set_mappingName(String name) {
		this._mappingName = name;
	}

	private boolean existingMappingSelected;
	

	boolean isExistingMappingSelected() {
		return existingMappingSelected;
	}

	public void setExistingMappingSelected(boolean existingMappingSelected) {
		this.existingMappingSelected = existingMappingSelected;
	}

	/**
	 * Written verbatim as the SelectedProjects attribute of EditSettings.
	 */
	private String _projects;
	
	/**
	 * Stored before the response is parsed, so getSyncResult returns the raw reply even when
	 * parsing or a later step fails.
	 */
	private String syncresult;
	
	/**
	 * initFile loads into this same object on every toXML call, so keys from an earlier load stay
	 * unless the file overwrites them.
	 */
	Properties _fileProperty = new  Properties();
	
	/**
	 * Catalog of the session current at construction; supplies the CESBulkNCI success and failure
	 * texts.
	 */
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
	
	
	/**
	 * Binds the instance to whatever session is current when it is created; the service URN and
	 * the "SDMAdapter" token name are fixed here.
	 */
	public CESBulkNCIModel()
	{ 
	  this._session = CATSession.getCurrentSession();
	  sdmservices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
	 	sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
	}

	public String getWORKFLOW_START_STATUS() {
		return _WORKFLOW_START_STATUS;
	}

	public void setWORKFLOW_START_STATUS(String wORKFLOW_START_STATUS) {
		_WORKFLOW_START_STATUS = wORKFLOW_START_STATUS;
	}
	
	public  String getdbNameSelectedCls() {
		
	     return _dbNameSelectedCls;
	}
	
	public  void  setdbNameSelectedCls(String  dbname) {
		
		_dbNameSelectedCls = dbname;
		
	}
	
	public  String  getdbLabelSelectedCls() {
		
		return _dbLabelSelectedCls;
	}
	
	public  void  setdbLabelSelectedCls(String  dblabel) {
		_dbLabelSelectedCls = dblabel;
	}

	public String get_ConsumerOrganization() {
		return _ConsumerOrganization;
	}

	public void set_ConsumerOrganization(String consumerOrganization) {
		_ConsumerOrganization = consumerOrganization;
	}

	public String get_CreateNewRevision() {
		return _CreateNewRevision;
	}

	public void set_CreateNewRevision(String createNewRevision) {
		_CreateNewRevision = createNewRevision;
	}

	public String get_CreatorOrganization() {
		return _CreatorOrganization;
	}

	public void set_CreatorOrganization(String creatorOrganization) {
		_CreatorOrganization = creatorOrganization;
	}

	public String get_DeriveInternalItemDescriptionFromPLMItem() {
		return _DeriveInternalItemDescriptionFromPLMItem;
	}

	public void set_DeriveInternalItemDescriptionFromPLMItem(
			String deriveInternalItemDescriptionFromPLMItem) {
		_DeriveInternalItemDescriptionFromPLMItem = deriveInternalItemDescriptionFromPLMItem;
	}

	public String get_DeriveInternalItemNoFromPLMItem() {
		return _DeriveInternalItemNoFromPLMItem;
	}

	public void set_DeriveInternalItemNoFromPLMItem(
			String deriveInternalItemNoFromPLMItem) {
		_DeriveInternalItemNoFromPLMItem = deriveInternalItemNoFromPLMItem;
	}

	public String get_EditOperation() {
		return _EditOperation;
	}

	public void set_EditOperation(String editOperation) {
		_EditOperation = editOperation;
	}
	
	public  String   getProjectsForAllItems(){
		return _projects ;
	}

	public  void  setProjectsForAllItems(String projects){
		_projects = projects ;
	}
	
	public String getSyncResult(){
		return syncresult ;
	}
	/**
	 * Fetches the property definitions for the internal item, item-to-PLM-item and selected
	 * classes into _propertyListXml. On service failure the field is set to null, so no earlier
	 * property list is reused by the later XML builders.
	 */
	public void GetPFDocumentObject()
	{
			// The array holds exactly six parameters; CLSDBNAMES appears three times so that one
			// call returns the definitions of all three classes, so _dbNameSelectedCls must be set
			// first.
			Parameter[] params = new Parameter[6];
			
			int i=0;
			params[i++] =	new Parameter("page", "SDMFamilyPartsPage");
			params[i++] =	new Parameter("EVENT", "getpropdbnames");
			params[i++] =	new Parameter("CLSDBNAMES", "CDM_INTERNAL_ITEM");
			params[i++] =	new Parameter("CLSDBNAMES", "SDM_ITEM_TO_PLM_ITEM");
			params[i++] =	new Parameter("CLSDBNAMES", _dbNameSelectedCls);
			params[i++] =	new Parameter("invokedComponent", "SDMFamilyPartsComponent");
			
			try
			{
				
				// The builders expect this reply to contain XDFormProperties elements, each with a
				// clsdbname attribute and child property elements that carry a label attribute.
				_propertyListXml	=	sdmservices.executeCommand(sdmSessionToken, params);
				trace.traceText("after calling getpropdbnames::"+_propertyListXml);
			}
			catch (CATServiceException e) 
			{
				_propertyListXml = null;
				e.printStackTrace();
			}
	}//GetPFDocumentObject
	
	/**
	 * Loads resources/sdm/NCI.properties, searched under CATInstallPath (default "/"). Returns
	 * false only when an exception occurs. If no file is found it still returns true and the
	 * properties stay as they were, so the lookups in toXML return null.
	 */
	private boolean initFile()
	{
		//	Read the file
		try
		{
			File file = CATUtilities.searchFile(this._session.getEnv().getValue("CATInstallPath", "/"), "/resources/sdm/NCI.properties");
			System.out.println("NCI proeprties found=" + file);
			if (file != null)
			{
				InputStream ip = null;
				try
				{
					ip = new FileInputStream(file);
					_fileProperty.load(ip);
					ip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println("_fileProperty :"+ _fileProperty);
		
		return true;
	}
	
	/**
	 * Builds the whole request document and returns it serialized as a UTF-8 string. The defaults
	 * are resolved, EditSettings is written, then the SDMItems children are added in a fixed
	 * order. ParserConfigurationException and the transformer exceptions are only printed.
	 */
	public String toXML() 
	{
		
	
		DocumentBuilder builder = null;
		
		DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
		
		Transformer trans = null;
		ByteArrayOutputStream baout  = null;
		
		try{
			
			// These empty defaults survive only when initFile returns false; a loaded file without
			// the key makes getProperty return null instead.
			String defaultCreatorOrg = "";
			String defaultConsumerOrg = "";
			
			if (initFile())
			{
				defaultCreatorOrg = this._fileProperty.getProperty("DEFAULT_CREATOR_ORG_ID");
				defaultConsumerOrg = this._fileProperty.getProperty("DEFAULT_CONSUMER_ORG_ID");
			}			
			
			trace.traceText("method toXML() in CESBulkNCIModel");
			trace.traceText("defaultOrgId::"+defaultCreatorOrg);
			trace.traceText("defaultConsumerOrgId::"+defaultConsumerOrg);
			builder = factory.newDocumentBuilder();
			
			_xmldocument = builder.newDocument();
			
			//Input_xml
			Element input_xmlElement = _xmldocument.createElement(XML_TAG_INPUTXML);
			
			_xmldocument.appendChild(input_xmlElement);
			
		    //attach EditSettings
			Element editElement  = _xmldocument.createElement(XML_TAG_SETTINGS_ED);
		
			// getOrgobjId turns the configured organization ids into the object ids that are
			// written as CreatorOrganization and ConsumerOrganization.
			NCIResultModel nIsdmactImpl = new NCIResultModel();
			
            editElement.setAttribute(XML_ATTR_SETTINGS_EDIT_OPERATION, _EditOperation);
			
			editElement.setAttribute(XML_ATTR_SETTINGS_INTRODUCEDBY, _IntroducedBy);
			
			editElement.setAttribute(XML_ATTR_SETTINGS_CREATE_NEW_REVISION, _CreateNewRevision);

			String CDM_ORGANIZATION_OBJ_ID = nIsdmactImpl.getOrgobjId(defaultCreatorOrg);
			
			editElement.setAttribute(XML_ATTR_SETTINGS_CREATOR_ORGANIZATION,
					CDM_ORGANIZATION_OBJ_ID);
			
			String CDM_CONSUMER_ORG_OBJ_ID = nIsdmactImpl.getOrgobjId(defaultConsumerOrg); 
			
			editElement.setAttribute(XML_ATTR_SETTINGS_CONSUMER_ORGANIZATION, CDM_CONSUMER_ORG_OBJ_ID);
			
			editElement.setAttribute(XML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMNUMBER_FROM_PLMITEMNUMBER,_DeriveInternalItemNoFromPLMItem);
			
			editElement.setAttribute(XML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMDESC_FROM_PLMITEMDESC,_DeriveInternalItemDescriptionFromPLMItem);
			
            // Approval rule: a workflow start flag of "true" gives PENDING_APPROVAL; otherwise
            // CES_NCI_AUTOAPPROVE decides, defaulting to "true". Only "false" in any case gives
            // pending. For example, flag "false" with property "FALSE" gives PENDING_APPROVAL, and
            // property "no" gives APPROVED.
            String autoApprove = "true";
            
            String _approvalStatus = "APPROVED";
			
            if (_WORKFLOW_START_STATUS.equalsIgnoreCase("true"))
			{
            	_approvalStatus = "PENDING_APPROVAL";
            	_ApprovalStauts = "PENDING_APPROVAL";
			}
			else
			{
				String ces_auto_approve = System.getProperty("CES_NCI_AUTOAPPROVE");
				if (ces_auto_approve != null)
					autoApprove = ces_auto_approve;
				
				if (autoApprove.equalsIgnoreCase("false"))
				{
					_approvalStatus = "PENDING_APPROVAL";
					_ApprovalStauts = "PENDING_APPROVAL";
				}					
			}

			editElement.setAttribute(XML_ATTR_SETTINGS_APPROVAL_STATUS, _approvalStatus);
			editElement.setAttribute(SELECTED_PROJECTS, _projects);
			
			input_xmlElement.appendChild(editElement);
		
			// Must come first: it appends the SDMItems element looked up next and sets _itemsize
			// and _newItemids, which the following builders depend on.
			buildSupplInfoTags(input_xmlElement);

			// Takes the SDMItems element just created, so all three item groups and the revision
			// info end up under the same parent.
			Node sdmItemslement = input_xmlElement.getElementsByTagName("SDMItems").item(0);
			
			trace.traceText("sdmItemslement local name "+ sdmItemslement.getLocalName());
			
			// Each builder appends its own group of _itemsize SDMItem elements, so with 2 items
			// the order is 2 selected-class items, 2 internal items, 2 item-to-PLM items, then the
			// revision block.
			buildInternalItemInfoTags(sdmItemslement);
			
			buildItemtoPLMItemInfoTags(sdmItemslement);
			
			buildRevisionInfoTags(sdmItemslement);
		
			// The default transformer copies the DOM unchanged into the byte stream.
			TransformerFactory trFactory =  TransformerFactory.newInstance();

			try {
				trans = trFactory.newTransformer();

			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			}

			DOMSource docsource = new DOMSource(_xmldocument);

			 baout = new ByteArrayOutputStream();

			StreamResult stresult = new StreamResult(baout);

			try {
				trans.transform(docsource, stresult);
			} catch (TransformerException e) {
				e.printStackTrace();
			}
			
			
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
				
			
		// Decodes as UTF-8, matching the default output encoding of the identity transformer.
		return new String(baout.toByteArray(), Charset.forName("UTF-8"));  	
	
    }
	/**
	 * Sends inputXML with the "sync" event and returns true only if the reply has no "TRUE"
	 * rollback flag and every later step finishes without an exception. Every exception is printed
	 * and leads to false with no status message shown.
	 */
	public boolean syncNCIsToCES(String inputXML,CATFrame frame,boolean revisionsToCopyFrom)
	{
	
		Parameter[] params = new Parameter[4];
		
		int i	=	0 ;
		
		params[i++] =	new Parameter("page", "SDMFamilyPartsPage");
		
		params[i++] =	new Parameter("EVENT", "sync");

		params[i++] =	new Parameter("FAMILYPARTSXML", inputXML);

		params[i++] =	new Parameter("invokedComponent", "SDMFamilyPartsComponent");
		
		
		
		boolean  creationStatus = false;
		
		
		try
		{
			
			 syncresult = sdmservices.executeCommand(sdmSessionToken, params);
			 
			
			 trace.traceText("after calling sync::"+syncresult);
			 
		     Document doc = SDMWebServiceUtil.parseXml(syncresult);
			 
		     // Reads the text of the first ROLLBACK_FLAG element; only the exact, case-sensitive
		     // value "TRUE" counts as failure, and any other text is treated as success.
		     String rollBack =doc.getDocumentElement().getElementsByTagName("ROLLBACK_FLAG").item(0).getFirstChild().getNodeValue();
		 		
		     
		     trace.traceText("ROLLBACK->"+rollBack);
		     
		     Message M=null;
		     
		     if(rollBack.equals("TRUE"))
		     {
		    	   String resource = this.messageCatalog.get("CESBulkNCI", "CESBulkNCI.FAILURE");
		    	   
		           M=new Message(resource, 4);
		     }
		     else
		     {
		    	    // When requested, builds a separate SDMITEMS document with one SDMITEM per
		    	    // revision-info entry, pairing the old item object ids with the new id,
		    	    // revision and organization ids.
		    	    if(revisionsToCopyFrom)
		    	    {
		    	    	 DocumentBuilder builder;

		    	    	 Document xmldoc;
		    	    	 
						DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
						
						 builder	 =	factory.newDocumentBuilder();
						
						 xmldoc = builder.newDocument();
						
						
						  Element rootelemt = xmldoc.createElement("SDMITEMS");
							
						  xmldoc.appendChild(rootelemt);
							
						  
						  Element sdmItemsElement = null;
						  
						  Iterator itersdm  = _itemRevisionInfo.iterator();
						
						CESItemRevisionInfo oldVsnewLoaded = null;
						trace.traceText("_itemRevisionInfo size in syncNCIsToCES"+_itemRevisionInfo.size());
						while(itersdm.hasNext())
						{
						  oldVsnewLoaded =	(CESItemRevisionInfo)itersdm.next();
						  
						  sdmItemsElement = xmldoc.createElement("SDMITEM");
						  
						  rootelemt.appendChild(sdmItemsElement);
						  
						  Element oldItemElement  = xmldoc.createElement("OLD_ITEM");
						  
						  sdmItemsElement.appendChild(oldItemElement);
						  
						  oldItemElement.setAttribute("item_obj_id", oldVsnewLoaded.getOld_itemObjid());
						  
						  oldItemElement.setAttribute("item_to_con_obj_id", oldVsnewLoaded.getItemTOConOrgObjid());
						  
						 Element newItemIdElement  = xmldoc.createElement("NEW_ITEM");
							
							 Element  new_itemElement = xmldoc.createElement("attribute");
							 new_itemElement.setAttribute("name", "CDM_ITEM_ID");
							 new_itemElement.setAttribute("value", oldVsnewLoaded.getNew_itemid());
							 newItemIdElement.appendChild(new_itemElement);
							 
							 
							
							 new_itemElement = xmldoc.createElement("attribute");
							 new_itemElement.setAttribute("name", "CDM_REVISION");
							 new_itemElement.setAttribute("value", oldVsnewLoaded.getNew_item_revision());
							 newItemIdElement.appendChild(new_itemElement);
						  
						  		Element creatorOrgObjId = xmldoc.createElement("attribute");
						  		creatorOrgObjId.setAttribute("name", "CDM_CREATOR_ORG_OBJID");
						  		creatorOrgObjId.setAttribute("value", oldVsnewLoaded.getCreatorOrgObjid());
						  		// Appending the same NEW_ITEM again in the consumer block moves it
						  		// rather than copying it, so each SDMITEM ends up with one
						  		// OLD_ITEM followed by one NEW_ITEM.
						  		sdmItemsElement.appendChild(newItemIdElement);
						  		newItemIdElement.appendChild(creatorOrgObjId);

						  		Element consumerOrgObjId = xmldoc.createElement("attribute");
						  		consumerOrgObjId.setAttribute("name", "CDM_CONSUMER_ORG_OBJID");
						  		consumerOrgObjId.setAttribute("value", oldVsnewLoaded.getConsumerOrgObjid());
						  		sdmItemsElement.appendChild(newItemIdElement);
						  		newItemIdElement.appendChild(consumerOrgObjId);
					
							
							
						
						}
						
						TransformerFactory trFactory =  TransformerFactory.newInstance();
						
						
							
							
							Transformer trans = null;

							try {
								trans = trFactory.newTransformer();

							} catch (TransformerConfigurationException e) {
								e.printStackTrace();
							}

							DOMSource docsource = new DOMSource(xmldoc);
							
							ByteArrayOutputStream baout  = null;
							
							 baout = new ByteArrayOutputStream();

							StreamResult stresult = new StreamResult(baout);

							try {
								trans.transform(docsource, stresult);
							} catch (TransformerException e) {
								e.printStackTrace();
							}
							
							
							
								// getString throws MissingResourceException when CopyItemsFrom is
								// absent; the generic catch then makes the method return false. An
								// empty value is replaced by the literal text "NULL".
								java.util.ResourceBundle bundle = java.util.ResourceBundle
								.getBundle("CESNCIRevisionConfig",
										java.util.Locale.getDefault());

								String copyItemsFrom = bundle.getString("CopyItemsFrom");
						

								trace.traceText("CopyItemsFrom   "+ copyItemsFrom);

								if (copyItemsFrom == null || copyItemsFrom.length() == 0) {
									copyItemsFrom = "NULL";
								}

								trace.traceText("CopyItemsFrom :"+copyItemsFrom);
								
								//call copyItemRevisionInfo service
								trace.traceText("bulkNIC revision xml: "+baout.toString());

								Parameter[] params2 = new Parameter[4];
								
								int j	=	0 ;
								
								params2[j++] =	new Parameter("page", "SDMNCICopyRevisionInfoPage");
								
								params2[j++] =	new Parameter("EVENT", "copyItemRevisionInfo");

								params2[j++] =	new Parameter("INPUTXML", new String(baout.toByteArray(), Charset.forName("UTF-8")));

								params2[j++] =	new Parameter("COPYITEMSFROM", copyItemsFrom);

								// The copy result is only traced; its content does not affect
								// creationStatus.
								String copyItemRevisionInfo = sdmservices.executeCommand(sdmSessionToken, params2);
								
								trace.traceText("after calling copyItemRevisionInfo result::"+copyItemRevisionInfo);
						
		    	    }
		    	    
		    	    // Mapping runs only for a non-empty map and a mapping that was not chosen from
		    	    // the existing ones.
		    	    if(_AttrMappingWithDbnameAlias.size()>0)
		    	    {
		    	    	if(!existingMappingSelected){
		    	    	NCESyncModel syncModel = new NCESyncModel();
		    	    	
		    	    	// The PLM adapter is chosen by _domainType, and the server is passed as
		    	    	// "name:port", for example "plmhost:8080".
		    	    	CESPLMAdapterIF PlmAdaptImpl = PLMAbstractionFactory.getPLMPartImpl(this._session,this._domainType);
		    	    	 
				    	HashMap paramap = new HashMap();
				 		paramap.put("CATSESSION_OBJ", this._session);
				 		
						String plmServer = PlmAdaptImpl.getPLMServerName(paramap);
				    	
						String server_2 = plmServer + ":" + PlmAdaptImpl.getPLMServerPort(paramap);
				    	
						boolean val = syncModel.mapAttributes(_mappingName,_AttrMappingWithDbnameAlias,_dbNameSelectedCls,server_2);
	
		    	    	// A failed mapping is only traced. The sync status is not affected.
		    	    	if(!val)
		    	    		trace.traceText("Mapping attribute failed");						
		    	    	}
					}
		    	    
                    // Reached after rollback is ruled out, even if the revision copy or the
                    // mapping reported a problem.
                    creationStatus = true;
                    
                    String resource = this.messageCatalog.get("CESBulkNCI", "CESBulkNCI.SUCCESS");
                    
		    	    M = new Message(resource, 3);
		    	    
		     }
		    LCAJDialogUtils.showStatusMessage(frame, M);
		 }
		 catch (CATServiceException e)
		
		 {
			e.printStackTrace();
		 }
		 catch (ParserConfigurationException e)
		 {
			 e.printStackTrace();
		 }
		 catch (SAXException e)
		 {
			e.printStackTrace();
		 }
		 catch (IOException e)
		 {
			e.printStackTrace();
		 }
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }
		
		 return creationStatus;
		
	  }
	
	/**
	 * Writes one PFInternalItem per revision-info entry in set order; the count follows the set,
	 * not _itemsize.
	 */
	private void buildRevisionInfoTags(Node sdmItemslement) {
		
		Element pFAllInternalItemsRevisionInfoElement = _xmldocument.createElement(PFALLINTERNALITEMSREVISIONINFO);
		
		sdmItemslement.appendChild(pFAllInternalItemsRevisionInfoElement);
		
		Element pFInternalItemElement = null;
		
		Iterator iter  = _itemRevisionInfo.iterator();
		
		CESItemRevisionInfo cesItemRevisionInfo = null;
		
		trace.traceText("_itemRevisionInfo size in buildRevisionInfoTags"+_itemRevisionInfo.size());
		
		while(iter.hasNext())
		{
			cesItemRevisionInfo = (CESItemRevisionInfo)iter.next();
			
			 pFInternalItemElement = _xmldocument.createElement(PFINTERNALITEM);
			 
			 pFAllInternalItemsRevisionInfoElement.appendChild(pFInternalItemElement);
			 
			 pFInternalItemElement.setAttribute(ITEMID, cesItemRevisionInfo.getOld_itemid());
			 
			 pFInternalItemElement.setAttribute(REVISIONNO, cesItemRevisionInfo.getOld_item_revision());
			 
			 pFInternalItemElement.setAttribute(INTERNALITEMOBJECTID, cesItemRevisionInfo.getOld_itemObjid());
			 
			 pFInternalItemElement.setAttribute(ITEMTOPLMITEMOBJECTID, cesItemRevisionInfo.getItemToPLMObjid());
			 
			 pFInternalItemElement.setAttribute(INTERNALITEMSCREATORORGID, cesItemRevisionInfo.getCreatorOrgObjid());
		 }
	}
	/**
	 * Adds one "Item To PLM Item Entity" SDMItem per item, using the SDM_ITEM_TO_PLM_ITEM
	 * properties. Values come from the item map, the _projAttr entry with the same index, and the
	 * domain settings. Any exception is printed and rethrown to toXML.
	 */
	private void buildItemtoPLMItemInfoTags(Node sdmItemslement) 
	{
		
		try
		{
			
		Document xmlDoc = SDMWebServiceUtil.parseXml(_propertyListXml);
		
		
		NodeList  xdFormPropertiesList =	xmlDoc.getDocumentElement().getElementsByTagName("XDFormProperties");
		
		trace.traceText("XDFormProperties length "+xdFormPropertiesList.getLength());

		Element rootEle = null;
		HashMap itemmap = null;
		String Item_id = null;
		String rev_id = null;
		// The defaults here, along with the id and org variables, are declared outside the item
		// loop, so an item whose map lacks a key keeps the previous item's value; a default
		// applies only until some item sets that key.
		String OWNER_PROJECT_NAME = "DEFAULT";
		String domainType_plmitem = null;
		try{
			// A failure is traced and leaves the domain type null, which then goes into the PLM
			// Domain Type and PLM_DOMAIN_TYPE values.
			domainType_plmitem =	PLMAbstractionFactoryUtils.getIdFromSetting(_session);
			}catch (Exception e){
			trace.traceException("getPlmProfileAttribMapInfo:getIdFromSetting", e);
			}
		String Org_id_plmitem  = null;
		if(xdFormPropertiesList != null)
		{
			
			NodeList  propertyList = null;
			Element  nodeEle = null;
			Element  proplistelem = null;
			String  label = null;
			String  clsdbvalue = null;
			Element  attRibElement = null;
			String  plmstatus = null;
			String  plmitemptr = null;
			String  plmitemrev = "---";
			String isCurrentRev = "YES";
			

			
			for(int l=0;l<_itemsize;l++)
			{
				 rootEle = _xmldocument.createElement(XML_TAG_SDMITEM);
								
				 sdmItemslement.appendChild(rootEle);
						
			     rootEle.setAttribute(XML_ATTR_SDMITEM_TARGETCLASS, "Item To PLM Item Entity");
						
						
						itemmap  = (HashMap)_intItemAttr.elementAt(l);
						
						Iterator keyiter = itemmap.keySet().iterator();
						
						if(_plmObjects[l]!= null)
						{
							
						  HashMap parambo= new HashMap();
					  	  parambo.put("CATSESSION_OBJ", this._session);
						
						}
						
						while (keyiter.hasNext())
						{
							
							Object key = keyiter.next();
							
						 // Only three keys are taken from the item map; the others are ignored
						 // here.
						 if(key.equals("CDM_ITEM_ID"))
						 {
							 Item_id = (String)itemmap.get(key);
						 }
						 else if (key.equals("CDM_REVISION"))
						 {
							 rev_id = (String)itemmap.get(key);
						 }
						 else if (key.equals("CDM_ORGANIZATION_OBJ_ID"))
						 {
							 Org_id_plmitem = (String)itemmap.get(key);
						 }
						}
						
						HashMap plprojAttr =  (HashMap)_projAttr.elementAt(l);
						
						Iterator projiter =  plprojAttr.keySet().iterator();
						
						Object proObj = null;
						
						while(projiter.hasNext())
						{
							 proObj = projiter.next();
							 
							 trace.traceText("key "+ proObj +"   value "+ plprojAttr.get(proObj));
							 
							 if(proObj.equals("SDM_PLM_STATUS"))
							 {
								 plmstatus = (String)plprojAttr.get(proObj);
							 }
							 else if(proObj.equals("SDM_PLM_ITEM_ID"))
							 {
								 plmitemptr= (String)plprojAttr.get(proObj);
							 }
							 else if(proObj.equals("SDM_PLM_REV"))
							 {
								 plmitemrev= (String)plprojAttr.get(proObj);
							 }
							 else if(proObj.equals("IsCurrentRevision")) {
								 isCurrentRev= (String)plprojAttr.get(proObj);
							 }
							 else if(proObj.equals("OWNER_PROJECT_NAME"))
							 {
								 OWNER_PROJECT_NAME = (String)plprojAttr.get(proObj);
							 }
						}
						
				// Among the property groups, only the one with clsdbname SDM_ITEM_TO_PLM_ITEM
				// produces attributes, one per child property in document order.
				for(int i=0;i<xdFormPropertiesList.getLength();i++)
				{
								
					nodeEle  = (Element)xdFormPropertiesList.item(i);
							
					if(nodeEle != null)
					{
						
					 trace.traceText("nodeEle name  "+nodeEle.getNodeName());
					 							 
					 clsdbvalue = nodeEle.getAttribute("clsdbname");
					 
					 trace.traceText("clsdbname "+ clsdbvalue);
					 
					 if(clsdbvalue.equals("SDM_ITEM_TO_PLM_ITEM"))
					 {
						
						 propertyList = nodeEle.getChildNodes();
						 
						 trace.traceText("propList length "+ propertyList.getLength());
					  
					  if(propertyList != null)
					  {
							for(int j=0;j<propertyList.getLength();j++)
							{
								   // Each child is cast to Element, so every child of the property
								   // group must be an element; any other node type throws
								   // ClassCastException, which the outer catch wraps and rethrows.
								   proplistelem  = (Element)propertyList.item(j);
								   
								   trace.traceText("proplistelem name  "+proplistelem.getNodeName());
								 
								   trace.traceText("proplistelem.getAttribute  "+proplistelem.getAttribute("label"));
								   
								   attRibElement = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
								 
								   attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_NAME, proplistelem.getAttribute("label"));
																
								   label = proplistelem.getAttribute("label");
								
							
								   // "Item Ptr" becomes a POINTER whose nested attributes identify
								   // the internal item by id, revision and organization; the
								   // organization value comes from CDM_ORGANIZATION_OBJ_ID.
								   if(label.equals("Item Ptr"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_TYPE,"POINTER");

									
									Element oldItemPtr = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
									oldItemPtr.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "CDM_ITEM_ID");
									oldItemPtr.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, Item_id);
									attRibElement.appendChild(oldItemPtr);

									Element rev = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
									rev.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "CDM_REVISION");
									rev.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, rev_id);

									attRibElement.appendChild(rev);
									
									Element CDM_ORGANIZATION_CODE = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
									CDM_ORGANIZATION_CODE.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "CDM_ORGANIZATION_CODE");
									CDM_ORGANIZATION_CODE.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, Org_id_plmitem);

									attRibElement.appendChild(CDM_ORGANIZATION_CODE);

								   }
								   else if(label.equals("Item Owned By Project Ptr"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, OWNER_PROJECT_NAME);
								    
								   
								   }
								   else if(label.equals("Item Owned By Instance Ptr"))
								   {
								    // The owning instance is identified by the PLM domain type and
								    // by the domain name passed to setdomainName.
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_TYPE,"POINTER");

									
									Element domainTypePtr = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
									domainTypePtr.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "PLM_DOMAIN_TYPE");
									domainTypePtr.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, domainType_plmitem);
									attRibElement.appendChild(domainTypePtr);

									Element connectionInfoPtr = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
									connectionInfoPtr.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "PLM_CONNECTION_INFO");
									connectionInfoPtr.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, this.getdomainName());
									attRibElement.appendChild(connectionInfoPtr);
								   }
								   else if(label.equals("PLM Item ID"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, plmitemptr);
								   }
								   else if(label.equals("PLM Revision"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, plmitemrev);
								   }
								   else if(label.equals("Part Family Revision"))
								   {
								    // Part Family Revision is always written as "1".
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, "1");
								   }
								   else if(label.equals("PLM Domain Type"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, domainType_plmitem);
								   }
								   else if(label.equals("PLM Status"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, plmstatus);
								   }
								   else if(label.equals("Mapping Name"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, _mappingName);
								   }
								   else if(label.equals("IsCurrentRevision"))
								   {
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, isCurrentRev);
								   }
								   else
								   {
								    // Labels not handled above get an empty value, so every
								    // property of the class still appears as an attribute.
								    attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE,"");
								   }
								   
								   	
								   rootEle.appendChild(attRibElement);
									
								   	
								
									
							}//for(int j=0;j<propertyList.getLength();j++)
							
					  }//if(propertyList != null)
					
					 }//if(clsdbvalue.equals("SDM_ITEM_TO_PLM_ITEM"))
							
					}//if(nodeEle != null)
							
				}//for
		   }
		
		}//if(xdFormPropertiesList != null)
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		}//method
	
	/**
	 * Adds one "Internal Item" SDMItem per item using the CDM_INTERNAL_ITEM properties, followed
	 * by its creator and consumer organization attributes. Exceptions propagate to toXML.
	 */
	private void buildInternalItemInfoTags(Node sdmItemslement) 
	{
	
		// _propertyListXml must already hold the getpropdbnames reply; this method has no catch of
		// its own.
		Document xmlDoc = SDMWebServiceUtil.parseXml(_propertyListXml);

		NodeList  xdFormPropertiesList =	xmlDoc.getDocumentElement().getElementsByTagName("XDFormProperties");

		trace.traceText("XDFormProperties length "+xdFormPropertiesList.getLength());
	
		Element rootEle = null;
		HashMap itemmap = null;
		// Declared outside the item loop, so a missing key in one item's map leaves the previous
		// item's value in place.
		String Item_id = null;
		String rev_id = null;
		String consumerorgobjid = null;
		String creatororgobjid =null;
		
		
		if(xdFormPropertiesList != null)
		{
		
			  NodeList  propertyList = null;
			  Element  nodeEle = null;
			  Element  proplistelem = null;
			  String  label = null;
			  String  clsdbvalue = null;
			  Element  attRibElement = null;
		
		
			trace.traceText("inside buildInternalItemInfoTags");
			for(int l=0;l<_itemsize;l++)
			{
				 rootEle = _xmldocument.createElement(XML_TAG_SDMITEM);
								
				 sdmItemslement.appendChild(rootEle);
						
			    rootEle.setAttribute(XML_ATTR_SDMITEM_TARGETCLASS, "Internal Item");
						
						
						itemmap  = (HashMap)_intItemAttr.elementAt(l);
						
						trace.traceText("itemmap "+itemmap);
						
						Iterator keyiter = itemmap.keySet().iterator();
						
						while (keyiter.hasNext())
						{
							
							Object key  = keyiter.next();
							
							trace.traceText("key "+key);
							
							
						 if(key.equals("CDM_ITEM_ID"))
						 {
							 Item_id = (String)itemmap.get(key);
						 }
						 else if (key.equals("CDM_REVISION"))
						 {
							 rev_id = (String)itemmap.get(key);
						 }else if (key.equals("Consumer Organisation Objid"))
						 {
							 consumerorgobjid = (String)itemmap.get(key);
						 }else if (key.equals("CDM_ORGANIZATION_OBJ_ID"))
						 {
							 creatororgobjid = (String)itemmap.get(key);
						 }
						
						}
					
			for(int i=0;i<xdFormPropertiesList.getLength();i++)
			{
								
					nodeEle  = (Element)xdFormPropertiesList.item(i);
							
					if(nodeEle != null)
					{
							
						
						 trace.traceText("nodeEle name  "+nodeEle.getNodeName());
						
						 clsdbvalue = nodeEle.getAttribute("clsdbname");
					 
						 trace.traceText("clsdbname "+ clsdbvalue);
					 
					 // Only the CDM_INTERNAL_ITEM property group produces attributes for the
					 // internal item.
					 if(clsdbvalue.equals("CDM_INTERNAL_ITEM"))
					 {
						
						 propertyList = nodeEle.getChildNodes();
						
						trace.traceText("propList length "+propertyList.getLength());
					  
					  if(propertyList != null)
					  {
					   	
						for(int j=0;j<propertyList.getLength();j++)
						{
                            proplistelem  = (Element)propertyList.item(j);
								   
					        trace.traceText("proplistelem name  "+proplistelem.getNodeName());
								 
						    trace.traceText("proplistelem.getAttribute  "+proplistelem.getAttribute("label"));
								   
							attRibElement = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
								 
							attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_NAME, proplistelem.getAttribute("label"));
																
							label = proplistelem.getAttribute("label");
								
							if(label.equals("Item ID"))
							{
								attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, Item_id);
							}
							else if(label.equals("Revision"))
							{
								attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, rev_id);
							}
							else if(label.equals("Defining Specification Ptr"))
							{
								// Links the internal item to the selected-class item built for the
								// same index. This needs buildSupplInfoTags to have added an id
								// for every item; otherwise elementAt throws.
								attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, (String)_newItemids.elementAt(l));
							}
							else if(label.equals("Creator Ptr"))
							{
								attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, creatororgobjid);
							}
							else
							{
								attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE,"");
							}
							
							rootEle.appendChild(attRibElement);
							
						}//for
						
							// Both organization attributes follow the class properties and are
							// written once for each CDM_INTERNAL_ITEM group found.
							Element CreatorOraganization = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
							CreatorOraganization.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "CreatorOrganization");
							CreatorOraganization.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, creatororgobjid);
							rootEle.appendChild(CreatorOraganization);
							
							Element ConsumerOrganization = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
							ConsumerOrganization.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "ConsumerOrganization");
							ConsumerOrganization.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, consumerorgobjid);
							rootEle.appendChild(ConsumerOrganization);
					  }
					
					}
							
					}
							
				}//for
		   }
		
		}
	
	
	}

	/**
	 * Creates the SDMItems element, fixes _itemsize, starts a new _newItemids and writes one
	 * SDMItem per item whose TargetClass is the selected class label.
	 */
	private void buildSupplInfoTags(Element rootElement) 
	{

		trace.traceText("in buildSupplInfoTags ");
		
		Element sdmItemslement = _xmldocument.createElement(XML_TAG_SDMITEMS);
		
		rootElement.appendChild(sdmItemslement);
		
		_itemsize = _intItemAttr.size();
		
		Document xmlDoc = SDMWebServiceUtil.parseXml(_propertyListXml);

		NodeList  xdFormPropertiesList =	xmlDoc.getDocumentElement().getElementsByTagName("XDFormProperties");

		trace.traceText("XDFormProperties length "+xdFormPropertiesList.getLength());
	
		Element rootEle = null;
		HashMap itemmap = null;
		HashMap suppleInfomap = null;
		String Item_id = null;
		String creatororgobjid =null;
		
		String seqItem_id = null;
		
		_newItemids = new Vector();
		
		
		if(xdFormPropertiesList != null)
		{
		
			  NodeList  propertyList = null;
			  Element  nodeEle = null;
			  Element  proplistelem = null;
			  String  label = null;
			  String  clsdbvalue = null;
			  // The suffix is drawn from 0 to 99, so an item id "ABC" becomes for example "ABC7"
			  // or "ABC42".
			  Random rand = new Random();
			  int  val = 100;
		
			
			for(int l=0;l<_itemsize;l++)
			{
				 rootEle = _xmldocument.createElement(XML_TAG_SDMITEM);
								
				 sdmItemslement.appendChild(rootEle);
						
			    rootEle.setAttribute(XML_ATTR_SDMITEM_TARGETCLASS, this._dbLabelSelectedCls);
						
						
						itemmap  = (HashMap)_intItemAttr.elementAt(l);
						
						suppleInfomap  = (HashMap)_clsSpecs.elementAt(l);
						
						trace.traceText("suppleInfomap "+suppleInfomap);
						
						Iterator keyiter = itemmap.keySet().iterator();
						
						Object  value  = null;
						
						// Reset for each item so that the ID attribute never shows another item's
						// generated id; the creator org variable is not reset.
						seqItem_id = null;
						
						while (keyiter.hasNext())
						{
							
							Object key  = keyiter.next();
							
							value  = itemmap.get(key);
							
							
						 if(key.equals("CDM_ITEM_ID"))
						 {
							  // new item id is the old one with a random numeric suffix
							  int random = rand.nextInt(val);
							  
							   String seqNum = new Integer(random).toString(); 
							  
							   seqItem_id=Item_id= value+seqNum;
							   
							   // Each item map must contain CDM_ITEM_ID exactly once, or
							   // _newItemids no longer lines up with the item index.
							   _newItemids.add(Item_id);
						 }
						 else if (key.equals("CDM_ORGANIZATION_OBJ_ID"))
						 {
							 creatororgobjid = (String)itemmap.get(key);
						 }
						}
					
					Set keySet =  suppleInfomap.keySet();
					
					Iterator suppleKeyIter = null;
				for(int i=0;i<xdFormPropertiesList.getLength();i++)
				{
								
					nodeEle  = (Element)xdFormPropertiesList.item(i);
							
					if(nodeEle != null)
					{
							
						
						 trace.traceText("nodeEle name  "+nodeEle.getNodeName());
						
						 clsdbvalue = nodeEle.getAttribute("clsdbname");
					 
						 trace.traceText("clsdbname "+ clsdbvalue);
					 
					 // Only the property group of the selected class is turned into attributes.
					 if(clsdbvalue.equals(this._dbNameSelectedCls))
					 {
						
						 propertyList = nodeEle.getChildNodes();
						
						trace.traceText("propList length "+propertyList.getLength());
					  

						  if(propertyList != null)
						  {
								for(int k=0;k<propertyList.getLength();k++)
								{
								   	Element attRibElement = null;
									
									proplistelem  = (Element)propertyList.item(k);
								   
								   trace.traceText("proplistelem name  "+proplistelem.getNodeName());
								 
								   trace.traceText("proplistelem.getAttribute  "+proplistelem.getAttribute("label"));
								   
									attRibElement = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
								 
									attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_NAME, proplistelem.getAttribute("label"));
																
									label = proplistelem.getAttribute("label");
								
									trace.traceText("label "+label);
									
									
									// ID takes the generated id, Creator Ptr the creator
									// organization, and mapped labels take their value from this
									// item's _clsSpecs map through the alias. A mapped label whose
									// alias is missing from that map gets no value attribute at
									// all, while an unmapped label gets an empty one.
									if(label.equals("ID"))
									{
										attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, seqItem_id);
									}
									else if(label.equals("Creator Ptr"))
									{
										attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, creatororgobjid);
									}
									else if(_aliastoDBlabelmapping.containsKey(label))
									{
									  Object	alias = _aliastoDBlabelmapping.get(label);
									  
									  trace.traceText("alias "+alias);
									  
									  suppleKeyIter = keySet.iterator();
									  
									  
									  Object suppleobjKey = null;
									  
									  Object suppleValue = null;
									  
									  while(suppleKeyIter.hasNext())
									  {
										   suppleobjKey  = suppleKeyIter.next();
										
										   suppleValue = suppleInfomap.get(suppleobjKey);
										   
										   trace.traceText("key "+ suppleobjKey );
										   
										   trace.traceText("value "+ suppleValue);

										   // The keys are scanned with equals against the alias,
										   // and the scan stops at the first match.
										   if(suppleobjKey.equals(alias))
										   {
											   attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, (String)suppleValue);
											   
											   break;
										   }
									  }
									  
									}
									 else
									 {
							       	  attRibElement.setAttribute(XML_ATTR_ATTRIBUTE_VALUE,"");
									 }
										rootEle.appendChild(attRibElement);
									
								}//for
								
								// Appended after all class properties, once per matching property
								// group.
								Element CreatorOraganization = _xmldocument.createElement(XML_TAG_ATTRIBUTE);
								CreatorOraganization.setAttribute(XML_ATTR_ATTRIBUTE_NAME, "CreatorOrganization");
								CreatorOraganization.setAttribute(XML_ATTR_ATTRIBUTE_VALUE, creatororgobjid);
								rootEle.appendChild(CreatorOraganization);
								
								
						  }//if(propertyList != null)
					
					 }//if(clsdbvalue.equals(this._dbNameSelectedCls))
							
					}//if(nodeEle != null)
							
				}//for
		   }
		
		}
		
		 
		
	}
	
	public Vector getIntItemAttr() {
		return _intItemAttr;
	}

	/**
	 * Element order defines the item index used across _projAttr, _clsSpecs, _plmObjects and
	 * _newItemids.
	 */
	public void setIntItemAttr(Vector intItemAttr) {
		_intItemAttr = intItemAttr;
	}
	
	public  Vector getprojAttr() {
		return _projAttr;
	}
	
	/**
	 * Must hold one HashMap per item, at the same positions as the internal item vector.
	 */
	public void setprojAttr(Vector plProjAttr) {
		_projAttr = plProjAttr;
	}
	
	public  String getdomainName() {
		return _domainName;
	}
	
	public void setdomainName(String domainName) {
		_domainName = domainName;
	}
	
	public PortalUID[] getplmObjects() {
		return _plmObjects;
	}

	public void setplmObjects(PortalUID[] objArray) {
		_plmObjects = objArray;
	}

	
	public  Vector getclsSpecs() {
		return _clsSpecs;
	}
	
	/**
	 * Must hold one HashMap per item; buildSupplInfoTags reads it with elementAt for every item
	 * index.
	 */
	public void setclsSpecs(Vector cls) {
		_clsSpecs = cls;
	}
	
	public  HashMap getaliastoDBlabelmapping() 
	{
		return _aliastoDBlabelmapping;
	}
	
	public void setaliastoDBlabelmapping(HashMap aliastoDBLabel) 
	{
		_aliastoDBlabelmapping = aliastoDBLabel;
	}
	
	LinkedHashSet get_itemRevisionInfo(){
		return _itemRevisionInfo;
	}

	/**
	 * Every entry is cast to CESItemRevisionInfo when the revision XML is built.
	 */
	public void set_itemRevisionInfo(LinkedHashSet iteminfo){
		_itemRevisionInfo = iteminfo;
	}
	
	String getXML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMDESC_FROM_PLMITEMDESC() {
		return XML_ATTR_SETTINGS_DERIVE_INTERNAL_ITEMDESC_FROM_PLMITEMDESC;
	}

	String get_domainType() {
		return _domainType;
	}

	/**
	 * Chooses the PLM adapter that supplies the server name and port for attribute mapping.
	 */
	public void set_domainType(String domainType) {
		_domainType = domainType;
	}
	
	
}
