/*
 * Shows the manufacturer and supplier information of an item as a tab with a selector drop-down, a
 * results table and two action buttons. renderTab builds the widgets, fills the drop-down by item
 * type and calls drawTab once. drawTab turns the current selection into a query code, runs the
 * item-details query, keeps the parsed XML in `document` and loads the rows into the table model.
 * The drop-down and column-sort callbacks redraw the table; the two button callbacks read the
 * selected row and the kept XML, put values into the session and stack another page. Because of
 * this, drawTab must have run before either button handler reads `document`.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMTranslator;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tab view for the item-details page; callers set the session and properties model before calling
 * isTabDisplayed, getTitle or renderTab, because each of them reads those fields.
 */
public class ManufacturerInfoTab implements TabViewIF
{
	/**
	 * Tag names used to walk the query XML: the item set holds Row elements, and each Row holds
	 * Col elements.
	 */
	public static final String XDITEMSET =	"XDItemSet";
    public static final String XDROW = "Row";
    public static final String COL = "Col";
	
	private CATSession 						        _session;
	protected SDMPropertiesModel 		            _model;
	/**
	 * Builds attribute definitions from the query XML on each redraw.
	 */
	private SDMResultModel 		 		            result_model = null;
	/**
	 * Table model that is re-initialised on every redraw and set as the key model of ManTable.
	 */
	private SDMResultsTableModel 	                myModel = null;
    private CATTable 				                ManTable;    
    
    private CATFrame 					            attrFrame1;
   	/**
   	 * Parsed XML from the last drawTab; onChangeManufacturerClick searches its rows, so it stays
   	 * null until a query has run.
   	 */
   	private Document						        document;   
    /**
     * Settings loaded by initFile; the two show flags below are read from it.
     */
    private Properties 						        _fileProperty; 
    /**
     * Holds the raw SHOW_ATTACHMENT_BUTTON setting; only a case-insensitive "TRUE" lets drawTab
     * show the attachments button.
     */
    private String						            showButtonFrame;
    /**
     * Holds the raw SHOW_MANUFACTURER_ITEM_BUTTON setting; only a case-insensitive "TRUE" lets
     * drawTab show the change-manufacturer button.
     */
    private String						            showManufacturerButton;
    
    public CATButton				                viewAttachmentsButton;
    public CATButton				                changeManufacturerButton;
    /**
     * Selector whose chosen entry decides which relation the query returns and which buttons may
     * appear.
     */
    CATComboBox				 			            lstManProperties;
	/**
	 * Shared trace monitor that every method of the tab writes its progress and errors to.
	 */
	public static CATIMonitor  trace = CATMonitorManager.get("SDMLog");

	/**
	 * Starts with no parsed XML and empty button flags, so both flag buttons stay hidden until
	 * initFile supplies values.
	 */
	public ManufacturerInfoTab()
	{
		document = null;
		_fileProperty = new Properties();
		showButtonFrame = "";
		showManufacturerButton = "";
	}

	 public void setSession(CATSession session)
	 {
		 _session = session;
	 }

	 public void setSDMPropertiesModel(SDMPropertiesModel model)
	 {
		 _model = model;
	 }

     /**
      * Left empty; the tab takes its object id and item type from _model, not from a data object.
      */
     public void setDataObject(ENOVIDataObject dataObject)
     {
     	
     }

     /**
      * Fixed key for this tab, separate from the translated title returned by getTitle.
      */
     public String getName()
     {
		 return "ManufacturerInfo";
	 }

     public void setName(String name)
     {

     }

     public void setMessageCatalog(String catalogName)
     {

     }

     /**
      * Looks up the translated tab title in the session message catalog, so _session must be set
      * first.
      */
     public String getTitle()
     {
    	 CATMessageCatalog catMessageCatal = null;
    	 catMessageCatal =   _session.getMessageCatalog();
    	 trace.traceText("In Mfr Info Tab, getTitle()... Title = " + catMessageCatal.get("SDMItemDetails", "Tabs.ManufacturerInfo"));
		 return catMessageCatal.get("SDMItemDetails", "Tabs.ManufacturerInfo");
	 }

     /**
      * Hides the tab for "MI" items, and for "II" or "SI" items whose parsed portal id has no
      * entry under that same type key; every other case shows it.
      */
     public boolean isTabDisplayed()
     {
     	
    	// Splits the model's portal id into a map keyed by item type; only the "II" and "SI" keys
    	// are checked below.
    	HashMap macroListRev = SDMUtil.parsePortalID(_model.getPortalUID().getID());
    	trace.traceText("In Mfr Info Tab, isTabDisplayed, _model.getItemType() = +"+_model.getItemType()+"+");
        	if (_model.getItemType().equals("MI"))
    		{
    			trace.traceText("MfrInfoTab : IsTabDisplayed : false");
            	return false;
            }
     		// Because && binds tighter than ||, this reads as (II with no II entry) or (SI with no
     		// SI entry); for example an "SI" item whose map holds only "II" is hidden.
     		if(_model.getItemType().equals("II") && macroListRev.get("II") == null || _model.getItemType().equals("SI") && macroListRev.get("SI") == null)
     		{
     			trace.traceText("MfrInfoTab : IsTabDisplayed : false");
	    		return false;
    		}
     		else
     			{
     			trace.traceText("MfrInfoTab : IsTabDisplayed : true");
     			return true;
     			}
     			
        }
     
     /**
      * Builds the tab inside the given frame in a fixed order: frames, drop-down, table, buttons,
      * models, drop-down entries, then the first drawTab. Any exception is printed and traced,
      * which leaves whatever was built so far.
      */
     public void renderTab(CATFrame frame)
     {
         try
         {
        	 trace.traceText("ManufacturerInfo : RenderTab");
        	 
        	 // Two holder frames are laid out in rows 0 and 1 of the parent frame; the visible
        	 // content goes into attrFrame1 below.
        	 CATFrame basePropFrame = new CATFrame(frame, "GeneralAttrs1");
        	 frame.setConstraints(basePropFrame, new GC(0, 0, 1, 1, 4, 1));
			
			CATFrame scrollframe = new CATFrame(frame,"GeneralAttrs2");
	         frame.setConstraints(scrollframe,new GC(0,1,1,1,4,1));
				
			 
			 this.attrFrame1 = new CATFrame(frame,"ManTabFrame");
             frame.setConstraints(this.attrFrame1,new GC(0,0,1,1,4,1));
             
             // A manufacturer item has no manufacturer tab, so an error box is shown and the
             // method returns before any widget that drawTab needs is created.
             if(_model.getItemType() != null && _model.getItemType().equalsIgnoreCase("MI"))
             {
                trace.traceText("ManufacturerInfo : RenderTab... ERROR!!!");
                CATPPRWidgetError error = 
                new CATPPRWidgetError("Error","StackError");
                CATDocumentManager.getDocumentManager(frame).errorBox(error, "CES", 2);
                 return;   
             }

             lstManProperties = new CATComboBox(attrFrame1,"Properties");
             attrFrame1.setConstraints(lstManProperties, new GC(1, 0, 1, 1, 2, 0));
			 // Each new drop-down choice calls onDropDownchange, which redraws the table without a
			 // sort.
			 lstManProperties.addCallback( lstManProperties.getComboActivatedNotification(), this, "onDropDownchange", null);

			 //Resources related to a manufacturer item
			 ManTable = new CATTable(attrFrame1, "manTable");
			 attrFrame1.setConstraints(ManTable, new GC(0,1, 2,2, 4,1));

			 _session.setProperty("editPage", "false");
			 // If the settings file cannot be read, the flags keep their empty start value; if it
			 // is read but lacks a key, getProperty gives null. In both cases the compare with
			 // "TRUE" fails and the buttons stay hidden.
			 if(initFile())
			 {
			 	showButtonFrame = _fileProperty.getProperty("SHOW_ATTACHMENT_BUTTON");
				showManufacturerButton = _fileProperty.getProperty("SHOW_MANUFACTURER_ITEM_BUTTON");
			 }
			 CATMessageCatalog tabCatalog = _session.getMessageCatalog();
			 CATFrame buttonFrame1 = new CATFrame(attrFrame1,"ButtonFrame");
			 attrFrame1.setConstraints(buttonFrame1,new GC(0,3,1,1,1,0));
             // Both buttons start hidden; drawTab makes them visible only for the qualified
             // choices and only when the matching flag is "TRUE".
             viewAttachmentsButton = new CATButton(buttonFrame1,"ViewAttachments");
             viewAttachmentsButton.setTitle(tabCatalog.get("CESAttach","attachmentButton.Title"));
	         buttonFrame1.setConstraints(viewAttachmentsButton,new GC(0,0,1,1,1,0));
	         // The button frame is passed as callback data, but the handlers work from the dialog
	         // and table instead.
	         viewAttachmentsButton.addCallback(viewAttachmentsButton.getButtonActivatedNotification(), this,"onViewAttachmentsClick", buttonFrame1);
			 viewAttachmentsButton.setVisibility(false);

             changeManufacturerButton = new CATButton(buttonFrame1,"ChangeManufacturer");
             changeManufacturerButton.setTitle(tabCatalog.get("QMLRecords","qmlButton.Title"));
	         buttonFrame1.setConstraints(changeManufacturerButton,new GC(1,0,1,1,1,0));
	         changeManufacturerButton.addCallback(changeManufacturerButton.getButtonActivatedNotification(), this,"onChangeManufacturerClick", buttonFrame1);
			 changeManufacturerButton.setVisibility(false);

			 //Model to control the information to an object
			 myModel = new SDMResultsTableModel(ManTable);
			 // Sorting a column re-runs the query with a sort clause through onColumnSort.
			 ManTable.addCallback( ManTable.getColumnSortNotification(), this, "onColumnSort", null );		 
			 result_model = new SDMResultModel();
			 
			 lstManProperties.setEnable(true);
			 lstManProperties.setVisibility(true);
			 trace.traceText("ManufacturerInfo : Selection of DropDown: " +lstManProperties.getSelection());
			 _session.getMessageCatalog();
             // Entries depend on item type: "SI" gets two choices and "II" gets four; the raw keys
             // are stored and shown through the translator set below.
             if(_model.getItemType().equals("SI"))
			 {
				 lstManProperties.addItem("ManufacturerItems");
                 lstManProperties.addItem("Manufacturers");
			 }
			 if(_model.getItemType().equals("II"))
			 {
				 lstManProperties.addItem("QualifiedManufacturerItems");
                 lstManProperties.addItem("QualifiedManufacturers");
			 	 lstManProperties.addItem("AllManufacturers");
			 	 lstManProperties.addItem("AllManufacturerItems");
			 }
             // Displayed labels come from the "DropDown" entries of the SDMItemDetails catalog,
             // while getSelection still returns the raw keys that drawTab compares.
             lstManProperties.setItemTranslator(new SDMTranslator("SDMItemDetails","DropDown"));

			 // First load with no sort alias or direction, so drawTab uses the plain query.
			 drawTab(null, null);
			 
			 trace.traceText("ManufacturerInfo : End of DrawTab & RenderTab ");

         }

         catch(Exception e)
         {
         	e.printStackTrace();
         	trace.traceText("The Error in renderTab :"+ e);
         }

     }
	
	/**
	 * Opens the attachments page for exactly one selected row. No selection or several selected
	 * rows only show a status message. The selection is cleared in every case.
	 */
	public void onViewAttachmentsClick(CATDialog catdialog, CATNotification catnotification, Object obj)
	{
		trace.traceText("in event onViewAttachmentsClick of ManufacturerInfoTab...");
		
        String as[] = ManTable.getSelectedKeys();
        String s = "";
		CATMessageCatalog tab_catalog = _session.getMessageCatalog();
		if(as != null)
		{			
		    if(as.length>1)
		    { 
		    	s = tab_catalog.get("CESAttach", "isMultipleRowsSelectedForView");
		    	LCAJDialogUtils.showStatusMessage(catdialog, new Message(s, 0));			        
		    } 
			else
			{
          	    // The table key is a portal id string whose parameters carry the row's object id
          	    // under "RowObjectId".
          	    PortalUID selectedUid = PortalUID.getPortalUID(as[0]);
          	    Hashtable selectedUidHashtable = selectedUid.extractParameters();

				String s1 = (String)selectedUidHashtable.get("RowObjectId");
				trace.traceText("value of the row id is :"+s1);
				
				// The id is passed to the stacked page through a volatile session property, so it
				// has to be set before the stack call.
				_session.setVolatileProperty("obj_Id",s1);
				CATDocumentManager.getDocumentManager(catdialog).stack("ViewAttachments", catdialog.getName());
				trace.traceText("exiting the event onViewAttachmentsClick of ManufacturerInfoTab...");
			}
		}
		else
		{
			s = tab_catalog.get("CESAttach", "isRowSelectedForThisOperation");
			LCAJDialogUtils.showStatusMessage(catdialog, new Message(s, 0));
		}	
		ManTable.setSelectedKeys(null);
	}

     /**
      * Prepares the change-manufacturer page for one selected row. It puts the row's name and
      * organization code into the session as "searchAttributes", and the name and code pairs of
      * all rows as "companyDetail". It needs the `document` from the last drawTab.
      */
     public void onChangeManufacturerClick(CATDialog catdialog, CATNotification catnotification, Object obj)
     {
         trace.traceText("in event onChangeManufacturerClick of ManufacturerInfoTab...");
         String as1[] = ManTable.getSelectedKeys();
         trace.traceText("value of the selected row is :"+as1);
         String returnval = "";

         CATMessageCatalog tab_catalog = _session.getMessageCatalog();

         if(as1 != null)
         {
             if(as1.length>1)
         	{
                 returnval = tab_catalog.get("CESAttach", "isMultipleRowsSelectedForView");
                 LCAJDialogUtils.showStatusMessage(catdialog, new Message(returnval, 0));
             }
         	else
         	{
                PortalUID selectedUid = PortalUID.getPortalUID(as1[0]);
                Hashtable selectedUidHashtable = selectedUid.extractParameters();
 	          
 	            String objId = (String)selectedUidHashtable.get("RowObjectId");
 	            String objDBName   = (String)selectedUidHashtable.get(XDROW);

	            // Takes only the first item-set element of the last query result and lists its Row
	            // elements.
	            NodeList rowNodes = ((Element)document.getDocumentElement().getElementsByTagName(XDITEMSET).item(0)).getElementsByTagName(XDROW);

	            for(int i = 0; i < rowNodes.getLength(); i++)
	            {
	            	final Element rowNode = (Element) rowNodes.item(i);

	            	// Only the row whose obj_id attribute matches the selected object id fills the
	            	// search map; if no row matches, "searchAttributes" is not written on this
	            	// click.
	            	if(objId.equals(rowNode.getAttribute("obj_id")))
	            	{
	            		NodeList colNodes = rowNode.getElementsByTagName(COL);


						HashMap searchAttributeMap = new HashMap();

	            		for(int j = 0; j < colNodes.getLength(); j++)
	            		{
	            			final Element colNode = (Element) colNodes.item(j);

	            			// Columns are matched by their dbname attribute; a row missing one of
	            			// the two columns leaves that key out of the map.
	            			if(colNode.getAttribute("dbname").equals("CDM_NAME"))
	            				searchAttributeMap.put("orgName", SDMXmlServiceUtil.getTagValue(colNodes.item(j)));
	            			else if(colNode.getAttribute("dbname").equals("CDM_ORGANIZATION_CODE"))
	            				searchAttributeMap.put("orgCode", SDMXmlServiceUtil.getTagValue(colNodes.item(j)));
	            		}
	            		// Written once for the matching row.
	            		_session.setProperty("searchAttributes", searchAttributeMap);
	            	}
	            }

	            // Column aliases used to pick the organization name and code out of each row
	            // below.
	            String nameAttr = "C1558958827";
	            String codeAttr = "C3525458466";

	            //get alias of Organization name and organization code from XML...
	            int length = rowNodes.getLength();
	            // Parallel arrays sized to the row count; index i holds row i, and a row without a
	            // matching alias leaves null at that index. For example, 3 rows where the second
	            // has no code give orgCode = {a, null, c}.
	            String[] orgName = new String[length];
	            String[] orgCode = new String[length];
	            for(int i = 0; i < rowNodes.getLength(); i++)
	            {
	            	final Element rowNode = (Element) rowNodes.item(i);
	            	NodeList colNodes = rowNode.getElementsByTagName(COL);
	            	for(int j = 0; j < colNodes.getLength(); j++)
	            	{
	            		final Element colNode = (Element) colNodes.item(j);
	            		final Node col = colNodes.item(j);
	            		if(nameAttr.equals(colNode.getAttribute("alias")))
	            		{
	            			orgName[i] = SDMXmlServiceUtil.getTagValue(col);
	            		}
	            		if(codeAttr.equals(colNode.getAttribute("alias")))
	            		{
	            			orgCode[i] = SDMXmlServiceUtil.getTagValue(col);
	            		}
	            	}
	            }
	            
	            // Codes are the first argument and names the second, so each code lines up with
	            // its name by index.
	            PPRNLSStringArray companyDetErrParser = new PPRNLSStringArray(orgCode, orgName);
	            _session.setProperty("companyDetail",companyDetErrParser);

             	// Both session properties are set before stacking, so the QML records page can
             	// read them when it opens.
             	CATDocumentManager.getDocumentManager(catdialog).stack("QMLRecords", catdialog.getName());
             	trace.traceText("exiting the event onChangeManufacturerClick of ManufacturerInfoTab...");
             }
         }
         else
         {
             returnval = tab_catalog.get("CESAttach", "isRowSelectedForThisOperation");
             LCAJDialogUtils.showStatusMessage(catdialog, new Message(returnval, 0));
         }
         ManTable.setSelectedKeys(null);
     }

    /**
     * Loads CESProperties.properties, found under the install path given by the CATInstallPath
     * variable ("/" when unset), into _fileProperty. It returns false only when an exception
     * occurs, so a file that is not found still returns true with no properties loaded.
     */
    private boolean initFile()
	{
		try
		{
	 		// Relative file path is resolved under this root by the search call below.
	 		String filesFoundPath = _session.getEnv().getValue("CATInstallPath", "/");
	 		File file = CATUtilities.searchFile(filesFoundPath, "/resources/sdm/CESProperties.properties");		
			trace.traceText("CESProperties found=" +file);
			if(file != null)
			{
				try
 				{
					InputStream fileStream = new FileInputStream(file);
					_fileProperty.load(fileStream);
					fileStream.close(); 
 				}				
				catch(IOException e)
				{
					e.printStackTrace();
					return false;
				}										
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}	
		// Reached both when the file was loaded and when it was not found.
		trace.traceText("_fileProperty :"+_fileProperty);
		return true;
   	}


    /**
     * Runs the query for the current drop-down choice and reloads the table. A null alias or sort
     * means the plain query; both non-null means the sort query. Exceptions are printed and
     * traced, which leaves the previous table contents.
     */
    public void drawTab(String sCustomAlias, String sCustomSort)
	{
		 String dropDownValue = lstManProperties.getSelection();
		 // Keeps the original choice, because dropDownValue is replaced by a short code below and
		 // the unique identifier is picked from the full name.
		 String dropDownValueConst = (dropDownValue == null) ? "" : dropDownValue;
		 
		 if(dropDownValue != null)
		 {
		
			 //Control mancodes to obtain list of correct
			  if(dropDownValue.equalsIgnoreCase("SupplierItems") || dropDownValue.equalsIgnoreCase("ManufacturerItems"))
			  {
				 dropDownValue = "N";
				 viewAttachmentsButton.setVisibility(false);			 
				 changeManufacturerButton.setVisibility(false);
			  }
			  if(dropDownValue.equalsIgnoreCase("Suppliers") || dropDownValue.equalsIgnoreCase("Manufacturers"))
			  {
				 dropDownValue = "Y";
				 viewAttachmentsButton.setVisibility(false);			 
				 changeManufacturerButton.setVisibility(false);
			  }
			  if(dropDownValue.equalsIgnoreCase("AllManufacturers"))
			  {
				 dropDownValue = "AM";
				 viewAttachmentsButton.setVisibility(false);			 
				 changeManufacturerButton.setVisibility(false);
			  }
			  if(dropDownValue.equalsIgnoreCase("AllManufacturerItems"))
			  {
				 dropDownValue = "AMI";
				 viewAttachmentsButton.setVisibility(false);			 
				 changeManufacturerButton.setVisibility(false);
			  }
			  if(dropDownValue.equalsIgnoreCase("QualifiedManufacturers"))
			  {
				 dropDownValue = "QM";
				 // Button visibility depends both on the choice and on the settings flags; a
				 // missing flag (null) never matches.
				 if("TRUE".equalsIgnoreCase(showButtonFrame))
					viewAttachmentsButton.setVisibility(true);
				 if("TRUE".equalsIgnoreCase(showManufacturerButton))
					changeManufacturerButton.setVisibility(true);
			  } 
			  if(dropDownValue.equalsIgnoreCase("QualifiedManufacturerItems"))
			  {
				 dropDownValue = "QMI";
				 if("TRUE".equalsIgnoreCase(showButtonFrame))
					viewAttachmentsButton.setVisibility(true);				
				 changeManufacturerButton.setVisibility(false);				
			  } 		   
			  trace.traceText("ManufacturerInfo : dropDownValue : "+dropDownValue);
		 }

		 	// Obtain information based on the number of rows in the table				
		 	try
		     {
			 	 String sExecQuery = null;
				 // Return XML data
				 if((sCustomAlias  != null) && (sCustomSort != null))
				 {
					// Both queries take the short code, for example "AMI" for
					// AllManufacturerItems, as the relation filter; the sort variant also takes
					// the column alias and "ascsort" or "dscsort".
					sExecQuery = SDMItemDetails.execQueryForSort(_session, 0, _model.getObjectId(), _model.getItemType(), "SDMMSIInfoComponent", "tabClicked", "SDMMSIInfoComponent_sort","ItemDetailsPage",   "SDMResultsPage", "SDMResultsComponent",  "MI", dropDownValue, sCustomAlias, sCustomSort);
				 } 				
				 else
				 {
					sExecQuery = SDMItemDetails.execQuery(_session, 0, _model.getObjectId(), _model.getItemType(), "SDMMSIInfoComponent", "tabClicked", "load","ItemDetailsPage",   "SDMResultsPage", "SDMResultsComponent",  "MI", dropDownValue);		
				 }		

				 trace.traceText("ManufacturerInfo : After ExecQuery, xml = "+ sExecQuery);
	
				 // Kept in the field so that the change-manufacturer handler can look up rows
				 // later.
				 document = SDMWebServiceUtil.parseXml(sExecQuery);

				 // Reads the result count from the first NumberOfItems element; this drives enable
				 // and disable, while visibility was decided above.
				 String NumberOfResults  = ItemXmlServiceUtil.getTagValue(document.getDocumentElement().getElementsByTagName("NumberOfItems").item(0));

				 trace.traceText("Number of rows for the given record :"+NumberOfResults);
	
				 try 
				 {
					 // Zero rows disables both buttons; a count that is not a number is ignored,
					 // which leaves their enable state as it was.
					 if(Integer.parseInt(NumberOfResults) == 0)
					 {
						 viewAttachmentsButton.setEnable(false);
						 changeManufacturerButton.setEnable(false);
					 }
					 else
					 {
						 viewAttachmentsButton.setEnable(true);
						 changeManufacturerButton.setEnable(true);
					 }
				 } 
				 catch(NumberFormatException e) 
				 {
				 
				 }	
				 
				 PPRAttributesDefinitionIF  attributesDefinition = null;							
				 // Column definitions come from the same XML that feeds the row result.
				 attributesDefinition = result_model.getAttributesDefItemDetails(_session, sExecQuery);
	
				SDMRowResult rowResult;
				// Item-style choices (N, AMI, QMI) use the "MANU_ITEM_WITH_SPEC" row layout; Y,
				// AM, QM and any other value use "COMPANY_M".
				if(!dropDownValue.equalsIgnoreCase("N") && !dropDownValue.equalsIgnoreCase("AMI") && !dropDownValue.equalsIgnoreCase("QMI"))
				{
					rowResult = new SDMRowResult(sExecQuery, "SDMMSIInfoComponent", "COMPANY_M", false);
				}
				else
				{
					rowResult = new SDMRowResult(sExecQuery, "SDMMSIInfoComponent", "MANU_ITEM_WITH_SPEC", false);
				}
				rowResult.setEnv("ITEM");  
				
				//Initialise the result model
							
				myModel.init(attributesDefinition, rowResult);
				myModel.setServerPaginationEnabled(false);
				myModel.setIsColumnSortable(true);
				// Picks the identifier from the full choice name, one per choice; a choice that
				// matches none of them leaves the identifier unchanged.
				if(dropDownValueConst.equalsIgnoreCase("SupplierItems"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_SupplierItems");
				else if(dropDownValueConst.equalsIgnoreCase("ManufacturerItems"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_ManufacturerItems");
				else if(dropDownValueConst.equalsIgnoreCase("Suppliers"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_Suppliers");
				else if(dropDownValueConst.equalsIgnoreCase("Manufacturers"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_Manufacturers");
				else if(dropDownValueConst.equalsIgnoreCase("AllManufacturers"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_AllManufacturers");
				else if(dropDownValueConst.equalsIgnoreCase("AllManufacturerItems"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_AllManufacturerItems");
				else if(dropDownValueConst.equalsIgnoreCase("QualifiedManufacturers"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_QualifiedManufacturers");
				else if(dropDownValueConst.equalsIgnoreCase("QualifiedManufacturerItems"))
					myModel.setUniqueIdentifier("ManufacturerInfoTab_QualifiedManufacturerItems");
				// Re-binding the key model and single selection mode after init makes the table
				// show the new rows.
				ManTable.setKeyModel(myModel);
				ManTable.setSelectionMode(1);
				trace.traceText("ManufacturerInfo : Selected mode" +ManTable.getSelectionMode());
		     }
		 	catch(Exception e)
		 	{
		 		e.printStackTrace();
		 		trace.traceText("ManufacturerInfo : Error in DrawTab"+e);
		 	}
	 }


     /**
      * The combo that fired is passed as the dialog; its selection is written back to
      * lstManProperties before the redraw, so drawTab reads that value.
      */
     public void onDropDownchange(CATDialog catdialog, CATNotification catnotification, Object obj)
     {
         String errMsg = ((CATComboBox)catdialog).getSelection();
         trace.traceText("ManufacturerInfo : DropDown Change :"+errMsg);
         trace.traceText("ManufacturerInfo : DropDown Change : " +lstManProperties.getSelection());
         lstManProperties.setSelection(errMsg);
         drawTab(null, null);
     }

	 /**
	  * Runs after a header sort on ManTable. It turns the last sort into an alias and a direction,
	  * redraws with them, then runs the sort query again and reloads the table through
	  * refreshTable.
	  */
	 public void onColumnSort(CATDialog catdialog, CATNotification catnotification, Object obj)
     {
	    // The column sort notification.
	    // Data is the CATColumnSort that specifies which column was sorted.
	    if( catdialog instanceof CATTable  )
	    {
			String sCustomAlias = null;
			String sCustomSort = null;
			CATColumnSort cmd = ( (CATTable) catdialog ).getLastSort();
			if( cmd != null )
			{
			    try
			    {
        	  		// Defaults to ascending and switches to "dscsort" only when the sort reports
        	  		// that it is not ascending.
        	  		sCustomSort = "ascsort";
					if( ! (cmd._ascending) )
	    	      		sCustomSort = "dscsort";
					 // Converts the sorted column index into the query alias the server sorts on.
					 sCustomAlias = myModel.getColumnAlias(cmd._col);
				
					// reset criteria value to the comboBox values as drawTab will use this value only
					String dropDownValue = lstManProperties.getSelection();
					if(dropDownValue != null)
					{
						//Control mancodes to obtain list of correct
						if(dropDownValue.equalsIgnoreCase("SupplierItems") || dropDownValue.equalsIgnoreCase("ManufacturerItems"))
						{
							dropDownValue = "N";
						}
                        if(dropDownValue.equalsIgnoreCase("Suppliers") || dropDownValue.equalsIgnoreCase("Manufacturers"))
						{
							dropDownValue = "Y";
						}
						if(dropDownValue.equalsIgnoreCase("AllManufacturers"))
						{
							dropDownValue = "AM";
						}
						if(dropDownValue.equalsIgnoreCase("AllManufacturerItems"))
						{
							dropDownValue = "AMI";
						} 
						if(dropDownValue.equalsIgnoreCase("QualifiedManufacturers"))
						{
							dropDownValue = "QM";
						} 
            if(dropDownValue.equalsIgnoreCase("QualifiedManufacturerItems"))
			{
				 dropDownValue = "QMI";
			} 
						trace.traceText("ManufacturerInfo : dropDownValue : "+dropDownValue);
					}

					// drawTab maps the selection to a short code itself, so this call gets only
					// the alias and direction.
					drawTab(sCustomAlias, sCustomSort);

					// Obtain information for table refresh based on the new sort column
				 	String sCustomQuery = SDMItemDetails.execQueryForSort(_session, 0, _model.getObjectId(), _model.getItemType(), "SDMMSIInfoComponent", "tabClicked", "SDMMSIInfoComponent_sort","ItemDetailsPage",   "SDMResultsPage", "SDMResultsComponent",  "MI", dropDownValue, sCustomAlias, sCustomSort);
					refreshTable(sCustomQuery, dropDownValue);				
				}
			    catch(Exception e)
			    {
			    	e.printStackTrace();						
			    }
		   	}
		}
    }

     /**
      * Reloads the table from an already built query using the same row layout choice as drawTab,
      * but with the fixed identifier "ManufacturerInfoTab" and without touching the buttons or
      * `document`.
      */
     public void refreshTable(String sCustomQuery, String dropDownValue)
     {
     	try
     	{
 		 	PPRAttributesDefinitionIF  attributesDefinition = null;
 			attributesDefinition = result_model.getAttributesDefItemDetails(_session, sCustomQuery);

     		SDMRowResult rowResult;
			
			if(!dropDownValue.equalsIgnoreCase("N") && !dropDownValue.equalsIgnoreCase("AMI") && !dropDownValue.equalsIgnoreCase("QMI"))
			{
				rowResult = new SDMRowResult(sCustomQuery, "SDMMSIInfoComponent", "COMPANY_M", false);
			}
			else
			{
				rowResult = new SDMRowResult(sCustomQuery, "SDMMSIInfoComponent", "MANU_ITEM_WITH_SPEC", false);
			}
			rowResult.setEnv("ITEM");

	        //Initialise the result model
			myModel.init(attributesDefinition, rowResult);
			// Unlike drawTab, this identifier does not depend on the drop-down choice.
			myModel.setUniqueIdentifier("ManufacturerInfoTab");
			myModel.setServerPaginationEnabled(false);
			myModel.setIsColumnSortable(true);
     		
			ManTable.setKeyModel(myModel);
	        ManTable.setSelectionMode(1);
	        trace.traceText("ManufacturerInfo : Selected mode" +ManTable.getSelectionMode());
     	}
     	catch(Exception e)
     	{
     		e.printStackTrace();
     		trace.traceText("ManufacturerInfo : Error in DrawTab"+e);
     	}
     }
     
}
