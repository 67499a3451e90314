/*
 * Shows the results of an admin power search in a dialog and lets the user re-run them with
 * another form, sort order, column filter or page through the SDM adapter web service. onCreate
 * reads the search criteria, chosen form and class name from the session and sends them as one
 * search request. It then builds the header and hands the returned XML to a nested table model.
 * The controller and that model share man_results, searchAttrs and _searchCriteria: getKeys
 * gathers column filters into searchAttrs, execQueryForNextNPrev sends and then clears them, and
 * each reply replaces man_results. Every request is an array of name/value Parameter objects, and
 * each reply received is logged to the SDMLog monitor.
 */
package com.gardalor.ENOVSDMWebClient.adapter.adminsearch;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The callbacks onClickNew, onComboChange and onPopUpDestroy are registered by method name in
 * drawHeader and onClickNew, so renaming any of them breaks those registrations without a compile
 * error.
 */
public class AdminSearchResultsController extends CATUserDialog 
{


	// Below is the Top level frame
	public CATFrame _rootFrame; 


	/**
	 * Titled panel at the top of the root frame, created by drawHeader; its title is the session's
	 * AdminClassLabel value.
	 */
	private CATWebPartFrame _webFrame;
    /**
     * Holds only the results table, so onComboChange can empty and refill it without touching the
     * header.
     */
    public CATFrame _tableframe;

    /**
     * Read from the session in onCreate and may be null; its conditions become search parameters,
     * and setSortCriteria edits them in place.
     */
    public PPRCriteria _searchCriteria;
    /**
     * Static and shared, so the nested table model writes to the same SDMLog monitor.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	// att def from session
    private  PPRAttributesDefinition _attrDef;
    /**
     * Loaded by getAdminSearchResultsXML from the session's volatile property
     * CURRENT_ADMINSEARCH_ATTRIBUTES; getAttributeType reads it.
     */
    private  PPRAttributesDefinition _attdefFromSession;

    private Hashtable _ht = new Hashtable();
    public String  objectId = "";
    private Document _doc = null;
    /**
     * Adapter name read once in onCreate and passed to executeService by the controller's own
     * builders; execQueryForNextNPrev reads the SDMAdapter property again itself.
     */
    private String _adapter = "";
    /**
     * Class name taken from the session's subClassName property and sent as the CLS_NAME or
     * CLS_DBNAME parameter of every search and configuration request.
     */
    private String _selectedClassName = "";

    /**
     * Recreated by every drawResultsTable call and bound to the table current at that moment.
     */
    private AdminSearchResultsTableModel myModel = null;
	/**
	 * Row data currently shown. drawResultsTable sets it through the model's init, getKeys
	 * replaces it after each query, and the model reads cells from it.
	 */
	private PPRQueryObjectsIF man_results = null;
    /**
     * Starts as "" and is sent as PowerSearchComponent_SELECTED_PROP by both search builders.
     */
    private String _selectedProp = "";
    /**
     * Form name read from the session's selectedConfig property in onCreate and sent as the
     * selected config name in the search requests.
     */
    private String _selectedConfig = "";


 	// Table  to display list of  results

    private CATTable _tblAdminSearchResults;
    /**
     * List of String[3] entries {internal attribute name, filter value, attribute type as a
     * string}, one per table column; getKeys builds it and execQueryForNextNPrev consumes it and
     * sets it back to null.
     */
    protected ArrayList searchAttrs = null;
    protected CATSession _session = null;
    /**
     * Form selector in the header; it is filled from CONFIGS_LIST and its activation calls
     * onComboChange.
     */
    public CATComboBox _configList;
    /**
     * Form chosen in the combo; loadConfigResultsXML sends it as ConfigComponent_changedform.
     */
    private String _configSelected = "";

    /**
     * Only attaches the dialog to iParent; every widget is built later, in onCreate.
     */
    public AdminSearchResultsController(CATDialog iParent, String iName)

	{

		super(iParent, iName, "AdminSearchResultsController");
	}

    /**
     * default constructor .
     */
    public AdminSearchResultsController(){}

    /**
     * Runs the initial search and builds the whole dialog. Session values are read first because
     * getAdminSearchResultsXML sends them, and the header is drawn before the table because
     * drawHeader creates the CATTable that drawResultsTable configures.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iData) throws Exception
    {
        _trace.traceText("In on create of AdminSearchResultsController");

		// The second assignment wins, so _session is the current session, and later calls that use
		// _session go through it.
		_session = iDialog.getSession();
        _session = CATSession.getCurrentSession();

	   
        // May be null when no criteria were stored; both search builders then send only their
        // fixed parameters.
        _searchCriteria = (PPRCriteria) _session.getProperty("CURRENT_PPR_CRITERIA");
        _trace.traceText("onCreate::_searchCriteria" +  _searchCriteria);

	   	_selectedConfig = (String) _session.getProperty("selectedConfig");
	   	_trace.traceText("onCreate _selectedConfig" +  _selectedConfig);

        _selectedClassName = (String)_session.getProperty("subClassName");
        _trace.traceText("onCreate _selectedClassName" +  _selectedClassName);
     
        _adapter = SDMPropertyManager.getString("SDMAdapter");

		_session = iDialog.getSession();

        _session = CATSession.getCurrentSession();


        // Removes any children left in the root frame, so a repeated onCreate starts from an empty
        // frame instead of stacking a second header and table.
        LCAJDialogUtils.removeAllKids(_rootFrame);


         // Must come after the session reads above, because the request carries _searchCriteria,
         // _selectedConfig and _selectedClassName; a failed request returns null.
         String xmlResult = getAdminSearchResultsXML(iDialog.getSession());

        _doc = SDMWebServiceUtil.parseXml(xmlResult);

        // drawHeader creates _tblAdminSearchResults, so drawResultsTable, which binds the model to
        // that table, can only run after it.
        drawHeader(iDialog);
        drawResultsTable(iDialog, xmlResult);
		// Sends an initializefrompowersearch event to AdminSearchResultsPage with PowerSearchPage
		// as invoker. The reply is only logged, and a CATServiceException is caught and ignored,
		// so the dialog stays as drawn.
		Parameter parameters[] = { new Parameter("page", "AdminSearchResultsPage"),
        					   new Parameter("EVENT", "initializefrompowersearch"),
                               new Parameter("invokerPage", "PowerSearchPage"),
                               new Parameter("STATE", "1"),
	    						new Parameter("invokerComponent", "PowerSearchComponent"), 
                              	new Parameter("removeInvokerPageFromHistory","true")
                                };

        try
                 {
                 	String result = SDMWebServiceUtil.executeService(_session, _adapter, parameters);
                     _trace.traceText("AdminSearchController:: initilize results XMLresult:" +  result);

                  }
                 catch (CATServiceException serviceException)
                 {
                 }



	}

	/**
	 * Binds a new model to the current table: the column definition comes from the XML's item
	 * selector and the rows from an AdminSearchRowResults built on the same XML. Any exception is
	 * printed and the table keeps whatever model it had before.
	 */
	public void drawResultsTable(CATDialog iDialog, String iXMLResult)
    {
    	_trace.traceText("in  AdminSearchResultsController::drawAddCompanyTable");

		myModel = null;
        myModel = new AdminSearchResultsTableModel(this, _tblAdminSearchResults);
      
        try
		{
             // getKeys checks this flag: while it is set, a getKeys call with filters does not
             // re-run the search, and getKeys then removes it, so only the first call after a
             // redraw is spared.
             _session.setProperty("IS_TABLE_LOADED_FIRST_TIME", "true");
		    PPRAttributesDefinitionIF attrDef = SDMXmlServiceUtil.getItemSelectorAttrDef(iXMLResult);
            man_results = new AdminSearchRowResults(iXMLResult);
  		    // init stores the rows in the controller's man_results, so the field set on the line
  		    // above and the model's data are the same object.
  		    myModel.init(attrDef, man_results);
            _tblAdminSearchResults.setKeyModel(myModel);
            // Ten rows per page; checkForLastPage divides the item count by this height, so
            // changing it changes the last-page test.
            _tblAdminSearchResults.setHeight(10);
            _tblAdminSearchResults.setSelectionMode(1);


            
        }

		catch(Exception e)
		{
        		e.printStackTrace();
        }
    }



    /**
     * Builds the top panel, a header row with the FORM label, the form combo and the New button,
     * and below them a table frame holding an empty CATTable. The table gets its model later from
     * drawResultsTable.
     */
    public void	drawHeader(CATDialog iDialog)
    {
        _trace.traceText("AdminSearchController::drawHeader");

        CATMessageCatalog catalog = iDialog.getSession().getMessageCatalog();
        _webFrame = new CATWebPartFrame(_rootFrame, "webframe");
        _rootFrame.setConstraints(_webFrame, new GC(0, 0, 1, 1, 1, 1));
        String className = null;
        // When AdminClassLabel is absent from the session, className stays null and that null
        // becomes the panel title.
        if(iDialog.getSession().getCurrentSession().getProperty("AdminClassLabel") != null)
        {
            className = iDialog.getSession().getCurrentSession().getProperty("AdminClassLabel").toString();
        }

        _webFrame.setTitle(className);
      	_webFrame.setBorder(true);
       	CATFrame header = new CATFrame(_rootFrame,"headerframe");
        _rootFrame.setConstraints(header, new GC(0, 1, 1, 1, 1, 0));

		CATLabel formlabel = new CATLabel(header,"formlabel");
    	header.setConstraints(formlabel, new GC(0, 0, 1, 1, 1, 0));
        formlabel.setTitle("FORM:");

		_configList = new CATComboBox(header,"configlist");
    	header.setConstraints(_configList, new GC(1, 0, 1, 1, 1, 0));


        // The title comes from the CESAdminUtil message catalog, and activation calls onClickNew
        // on this controller.
        CATButton new_button = new CATButton(header,"New");
        new_button.setTitle(catalog.get("CESAdminUtil", "newButton.Title"));
        new_button.addCallback(new_button.getButtonActivatedNotification(), this, "onClickNew", null);
    	header.setConstraints(new_button, new GC(3, 0, 1, 1, 1, 0));

         // Each entry of the session's CONFIGS_LIST becomes a combo item through toString; when
         // the list is null the combo stays empty.
         ArrayList list = (ArrayList)iDialog.getSession().getCurrentSession().getProperty("CONFIGS_LIST");

         if(list != null)
         {
                for (int i = 0; i < list.size(); i++)

                {
                    _trace.traceText("configList" +  list.get(i));
                    _configList.addItem(list.get(i).toString());
	    		}



           }
	   _configList.addCallback(_configList.getComboActivatedNotification(), this, "onComboChange", null);

       _tableframe = new CATFrame(_rootFrame,"tableframe");
       _rootFrame.setConstraints(_tableframe, new GC(0, 2, 1, 1, 4, 1));


       // Created empty here; onComboChange replaces it with a new CATTable under the same name.
       _tblAdminSearchResults = new CATTable(_tableframe, "tblAdminSearchResults");
       _tableframe.setConstraints(_tblAdminSearchResults, new GC(0, 0, 1, 1, 4, 1));
       _rootFrame.setRowResizable(2, 1);

	}

   /**
    * Opens the EditCESObject dialog on the document manager's stack for a new item. The volatile
    * NEW_CES_ITEM property is set before the popup is stacked and stays set until onPopUpDestroy
    * removes it.
    */
   public void onClickNew(CATDialog iDialog, CATNotification iNotif, Object iData)
   {
        _trace.traceText("AdminSearchResultsController::onClickNew");

        CATDocumentManager _docMngr =  CATDocumentManager.getDocumentManager(iDialog);

        iDialog.getSession().getCurrentSession().setVolatileProperty("NEW_CES_ITEM", "TRUE");

        CATDialog popup = _docMngr.stack("EditCESObject", iDialog.getName());
	    // Hooks the popup's destroy notification, so the flag is cleared however the popup closes.
	    popup.addCallback(popup.getDestroyNotification(), this, "onPopUpDestroy", this);

  }

   /**
    * Clears the NEW_CES_ITEM flag set by onClickNew, so it holds only while the edit popup exists.
    */
   public void onPopUpDestroy(CATDialog iDialog, CATNotification iNotif, Object iData)
   {
       _trace.traceText("In AdminSearchResultsController::onPopUpDestroy");
       iDialog.getSession().getCurrentSession().removeVolatileProperty("NEW_CES_ITEM");

	}

    /**
     * Handles a new form choice: it records the choice, pushes it to the server through
     * loadConfigResultsXML, then rebuilds the table from the returned XML.
     */
    public void onComboChange(CATDialog iDialog, CATNotification iNotif, Object iData) throws Exception
    {
        // iDialog is the combo that fired the notification, so its selection is the new form name.
        _configSelected = ((CATComboBox)iDialog).getSelection();
        _trace.traceText("AdminSearchController: DropDown Change :" +_configSelected);
    	_configList.setSelection(_configSelected);
        // Stores the choice in the session as selectedConfig, the same key onCreate reads.
        iDialog.getSession().getCurrentSession().setProperty("selectedConfig",_configSelected);
        String configResultsXml = "";

        // Any exception here is caught and dropped, so the combo and the session keep the new
        // selection even if the table is not redrawn.
        try
        {
             // Has to run after _configSelected is assigned above, because the reload step sends
             // that value.
             configResultsXml = loadConfigResultsXML(iDialog.getSession().getCurrentSession());

        	// The old table is removed and a new one is created in the same frame, so
        	// drawResultsTable binds its model to a fresh table.
        	LCAJDialogUtils.removeAllKids(_tableframe);
        	_tblAdminSearchResults = new CATTable(_tableframe, "tblAdminSearchResults");
        	_tableframe.setConstraints(_tblAdminSearchResults, new GC(0, 0, 1, 1, 4, 1));
        	_rootFrame.setRowResizable(2, 1);

            drawResultsTable(iDialog, configResultsXml);
        }
        catch(Exception e)
        {

        }
    }





    /**
     * Applies _configSelected to the results page through five requests in a fixed order:
     * loadconfiguration on the results page, open ConfigPage, reload it with the class and chosen
     * form, apply, then applyconfig. Every request goes through the _session field. Only the last
     * reply is returned; the earlier ones are just logged, and their CATServiceExceptions are
     * ignored so the sequence continues.
     */
    public String  loadConfigResultsXML(CATSession iSession)
    {
        _trace.traceText("getAdminSearchResultsXML _selectedClassName" +  _selectedClassName);

       	// First step: loadconfiguration on AdminSearchResultsPage.
       	Parameter parameters[] = { new Parameter("page", "AdminSearchResultsPage"),
							   new Parameter("EVENT", "loadconfiguration"),
                               new Parameter("STATE", "1"),
	    						new Parameter("invokedComponent", "CESAdminResultsComponent")  };

        try
                 {
                	String result = SDMWebServiceUtil.executeService(_session, _adapter, parameters);

                     _trace.traceText("AdminSearchController:: loadconfiguration  XMLresult:" +  result);

                  }
                 catch (CATServiceException serviceException)
                 {

                 }

       	// Second step: opens ConfigPage with AdminSearchResultsPage as its invoker.
       	Parameter parameters_1[] = { new Parameter("page", "ConfigPage"),
                               new Parameter("STATE", "1"),
	    						new Parameter("invokerPage", "AdminSearchResultsPage")  };

        try
                 {
                 	String result_1 = SDMWebServiceUtil.executeService(_session, _adapter, parameters_1);

                     _trace.traceText("AdminSearchController:: ConfigPage XMLresult:" +  result_1);

                  }
                 catch (CATServiceException serviceException)
                 {

                 }

		// Third step: reload carries the class name and the chosen form name.
		Parameter parameters_2[] = { 
		                    new Parameter("page", "ConfigPage"),
                        	new Parameter("EVENT","reload"),
                            new Parameter("ConfigComponent_CLS_NAME",_selectedClassName),
                            new Parameter("STATE", "1"),
                            new Parameter("ConfigComponent_changedform",_configSelected),
	    					new Parameter("invokedComponent", "ConfigComponent")    };

        try
                 {
                  	String result_2 = SDMWebServiceUtil.executeService(_session, _adapter, parameters_2);

                     _trace.traceText("AdminSearchController:: reload XMLresult:" + result_2);

                  }
                 catch (CATServiceException serviceException)
                 {

                 }

		// Fourth step: apply on ConfigComponent.
		Parameter parameters_3[] = { 
		                    new Parameter("page", "ConfigPage"),
                        	new Parameter("EVENT","apply"),
                            new Parameter("STATE", "1"),
	    					new Parameter("invokedComponent", "ConfigComponent") };

        try
                 {
                  	String result_3 = SDMWebServiceUtil.executeService(_session, _adapter, parameters_3);

                     _trace.traceText("AdminSearchController:: apply XMLresult:" + result_3);

                   }
                 catch (CATServiceException serviceException)
                 {

                 }


		// Final step: applyconfig on the results page. Its reply is the method's result, or null
		// if this call throws CATServiceException.
		Parameter parameters_4[] = { new Parameter("page", "AdminSearchResultsPage"),
        					   new Parameter("EVENT", "applyconfig"),
                               new Parameter("STATE", "1"),
	    					   new Parameter("invokedComponent", "CESAdminResultsComponent") };

        try
                 {
                  	String result_4 = SDMWebServiceUtil.executeService(_session, _adapter, parameters_4);

                     _trace.traceText("AdminSearchController:: applyconfig XMLresult:" +  result_4);

                    return   result_4;
                 }
                 catch (CATServiceException serviceException)
                 {
                      return null;
                 }

	}

    /**
     * Finds the first attribute in _attdefFromSession whose internal name equals iValue and
     * returns its type, or 0 if none matches. It relies on getAdminSearchResultsXML having loaded
     * _attdefFromSession.
     */
    public int getAttributeType(String iValue)
    {
        for (int i=0; i < _attdefFromSession.getAttributesCount() ; i++)
        {
            if (_attdefFromSession.getAttributeInternalName(i).equals(iValue))
                return _attdefFromSession.getAttributeType(i);
        }
        return 0;
    }

    /**
     * Sends one PowerSearchPage search built from the criteria and returns the reply XML, or null
     * on CATServiceException. A u_ name is sent as is, type 3 gets the b_ prefix, and any other
     * type gets the s_ prefix with its value cleaned.
     */
    public String  getAdminSearchResultsXML(CATSession iSession)
    {
		String strPropValue = "";
        String strPropName = "";
        _trace.traceText("AdminSearchController::getAdminSearchResultsXML");
        _trace.traceText("AdminSearchController::_searchCriteria" +  _searchCriteria);
        _trace.traceText("getAdminSearchResultsXML _selectedConfig" +  _selectedConfig);
        _trace.traceText("getAdminSearchResultsXML _selectedClassName" +  _selectedClassName);

    	// Sized for eight fixed parameters plus one per criteria condition, so condition i lands
    	// at index i+8; with 3 conditions the array holds 11 entries. A null criteria counts as
    	// no conditions.
    	Parameter parameters[] = new Parameter[(_searchCriteria == null ? 0 : _searchCriteria.getNumConditions()) + 8];
        parameters[0] = new Parameter("page", "PowerSearchPage");
        parameters[1] = new Parameter("PowerSearchComponent_EVENT", "search");
        parameters[2] = new Parameter("PowerSearchComponent_SELECTED_CONFIG_NAME", _selectedConfig);
        parameters[3] = new Parameter("invokedComponent", "PowerSearchComponent");
        parameters[4] = new Parameter("PowerSearchComponent_DEST_FORM_ID", "PowerSearchComponent");
        parameters[5] = new Parameter("PowerSearchComponent_SELECTED_PROP", _selectedProp);
        parameters[6] = new Parameter("PowerSearchComponent_CLS_NAME", _selectedClassName);
        parameters[7] = new Parameter("STATE", "1");
    	_trace.traceText("iSearchCriteria::" + _searchCriteria);


            // Loaded before the loop because getAttributeType, called for every condition, reads
            // this field.
            _attdefFromSession = (PPRAttributesDefinition) (iSession.getVolatileProperty("CURRENT_ADMINSEARCH_ATTRIBUTES"));

 		if(_searchCriteria != null)
       	{
            for(int i=0; i < _searchCriteria.getNumConditions(); i++)
             {

                 strPropName = _searchCriteria.getConditionAttributeAt(i);
                 strPropValue= _searchCriteria.getConditionOperandAt(i);
                 _trace.traceText("propValue::" + strPropValue);
                 _trace.traceText("propName new ::" + strPropName);
                 // A name starting with "u_" takes this branch and is sent as is.
                 boolean userDefined = strPropName.startsWith("u_");//user-defined attribute, sent without type prefix
                 // The type is looked up for every condition, but it decides the prefix only when
                 // the name does not start with "u_".
                 int type = getAttributeType( strPropName);
                 _trace.traceText("Attribute Type ::" + String.valueOf(type));

                if (userDefined) {
                    parameters[i+8] = new Parameter("PowerSearchComponent_"+strPropName, strPropValue);
                    }
                else if (type == 3)//boolean
                    parameters[i+8] = new Parameter("PowerSearchComponent_"+"b_"+strPropName, strPropValue);
                else
                {

                    // Each double quote becomes a space, so the operand "\"abc\"" is sent as " abc
                    // ".
                    String value = strPropValue.replace('\"',' ');
                    parameters[i+8] = new Parameter("PowerSearchComponent_"+"s_"+strPropName, value);
                    }
			}
	     }


                 // A null return reaches onCreate, which passes it straight to parseXml.
                 try
                 {
                 	String result = SDMWebServiceUtil.executeService(iSession, _adapter, parameters);
                     _trace.traceText("AdminSearchController:: getAdminSearchResultsXML XMLresult:" +  result);
                     return  result;
                 }
                 catch (CATServiceException serviceException)
                 {
                     return null;
                 }
	}


    /**
     * Re-runs the search from scratch in three steps: load PowerSearchPage for the class and form,
     * send the criteria search, then initialize the results page from it. Any CATServiceException
     * at any step stops the sequence and returns null; otherwise the third reply is returned.
     */
    public String  initAdminSearchResultsXML(CATSession iSession)
    {
       try
        {
            String strPropValue = "";
            String strPropName = "";

		_trace.traceText("AdminSearchController::initAdminSearchResultsXML");
        _trace.traceText("AdminSearchController::_searchCriteria" +  _searchCriteria);
        _trace.traceText("initAdminSearchResultsXML _selectedConfig" +  _selectedConfig);
        _trace.traceText("initAdminSearchResultsXML _selectedClassName" +  _selectedClassName);

        // First step: loads the power search page with the class name and form name.
        Parameter parameters[] = { new Parameter("page", "PowerSearchPage"),
                               new Parameter("EVENT", "load"),
                               new Parameter("invokerPage", "CategoryBrowserPage"),
                               new Parameter("STATE", "1"),
                               new Parameter("CLS_NAME", _selectedClassName),
                               new Parameter("FORM_NAME", _selectedConfig)
                               };

        String result = SDMWebServiceUtil.executeService(iSession, _adapter, parameters);
            	_trace.traceText("AdminSearchController:: initAdminSearchResultsXML after load:" +  result);

       	// Same layout as getAdminSearchResultsXML: eight fixed parameters, then condition i at
       	// index i+8.
       	Parameter parameters_1[] = new Parameter[(_searchCriteria == null ? 0 : _searchCriteria.getNumConditions()) + 8];
        parameters_1[0] = new Parameter("page", "PowerSearchPage");
        parameters_1[1] = new Parameter("PowerSearchComponent_EVENT", "search");
        parameters_1[2] = new Parameter("PowerSearchComponent_SELECTED_CONFIG_NAME", _selectedConfig);
        parameters_1[3] = new Parameter("invokedComponent", "PowerSearchComponent");
        parameters_1[4] = new Parameter("PowerSearchComponent_DEST_FORM_ID", "PowerSearchComponent");
        parameters_1[5] = new Parameter("PowerSearchComponent_SELECTED_PROP", _selectedProp);
        parameters_1[6] = new Parameter("PowerSearchComponent_CLS_NAME", _selectedClassName);
        parameters_1[7] = new Parameter("STATE", "1");
    	_trace.traceText("iSearchCriteria::" + _searchCriteria);

 		if(_searchCriteria != null)
       	{
            for(int i=0; i < _searchCriteria.getNumConditions(); i++)
             {

                 strPropName = _searchCriteria.getConditionAttributeAt(i);
                 strPropValue= _searchCriteria.getConditionOperandAt(i);
                 _trace.traceText("propValue::" + strPropValue);
                 _trace.traceText("propName new ::" + strPropName);
                 // Same prefix rules as getAdminSearchResultsXML; condition names follow the same
                 // u_, b_ and s_ scheme in both builders.
                 boolean userDefined = strPropName.startsWith("u_");//user-defined attribute, sent without type prefix
                 int type = getAttributeType( strPropName);
                 _trace.traceText("Attribute Type ::" + String.valueOf(type));

                if (userDefined) {
                    parameters_1[i+8] = new Parameter("PowerSearchComponent_"+strPropName, strPropValue);
                    }
                else if (type == 3)//boolean
                    parameters_1[i+8] = new Parameter("PowerSearchComponent_"+"b_"+strPropName, strPropValue);
                else
                {

                    String value = strPropValue.replace('\"',' ');
                    parameters_1[i+8] = new Parameter("PowerSearchComponent_"+"s_"+strPropName, value);
                    }
			}
	     }
                 // Second step; its reply replaces the load reply in result.
                 result = SDMWebServiceUtil.executeService(iSession, _adapter, parameters_1);
                 _trace.traceText("AdminSearchController:: getAdminSearchResultsXML after search:" +  result);

     	// Third step: the same initializefrompowersearch event onCreate sends.
     	Parameter parameters_2[] = { new Parameter("page", "AdminSearchResultsPage"),
        					   new Parameter("EVENT", "initializefrompowersearch"),
                               new Parameter("invokerPage", "PowerSearchPage"),
                               new Parameter("STATE", "1"),
	    						new Parameter("invokerComponent", "PowerSearchComponent"), 
                              	new Parameter("removeInvokerPageFromHistory","true")
                                };

 
                 	// This step goes through the _session field, while the two before it use
                 	// iSession.
                 	result = SDMWebServiceUtil.executeService(_session, _adapter, parameters_2);

                     _trace.traceText("AdminSearchController getKeys:: initilize results after initfrompowersearch:" +  result);

                     return   result;

			  } //end of try
                 catch (CATServiceException serviceException)

                 {

                     return null;

                }
	}

    /**
     * Replaces the first condition whose attribute matches iAlias, ignoring case, with a new "="
     * condition holding iValue, added through addCondition. It returns right after that, so later
     * matches stay as they were; with null criteria or no match nothing changes.
     */
    public void setSortCriteria(String iAlias,String iValue )
    {
        String sort = "";
        if(_searchCriteria != null)
        {
			 for(int i=0; i < _searchCriteria.getNumConditions(); i++)
             {
                 String alias = _searchCriteria.getConditionAttributeAt(i);
                 if (alias.equalsIgnoreCase(iAlias))
                   {

                        // The old condition is removed before the new one is added, so the alias
                        // still appears once but moves to where addCondition puts it.
                        _searchCriteria.removeConditionAt(i);
                        PPRCriteriaCondition condInvisible = new PPRCriteriaCondition(iAlias,"=",iValue);
                        _searchCriteria.addCondition(condInvisible);
                        return ;

                    }
			}
         }
    }
    /**
     * Returns the operand of the first condition whose attribute matches iAlias, ignoring case, or
     * "" when the criteria are null or nothing matches.
     */
    public String getSortCriteria(String iAlias)
    {
        String sort = "";
        String value = "";
        if(_searchCriteria != null)
        {
			 for(int i=0; i < _searchCriteria.getNumConditions(); i++)
             {
                 String alias = _searchCriteria.getConditionAttributeAt(i);
                 if (alias.equalsIgnoreCase(iAlias))
                   {
                       value = _searchCriteria.getConditionOperandAt(i);
                        _trace.traceText("AdminSearchController:: getSortCriteria:: alias:: "+ iAlias +" value::"+ value);
                       return value;

                    }
			}

        }
        return value;
	}


	/**
	 * Adds a backslash before each of > < & ( ) $ @ !, and writes > and < as escaped entities. For
	 * example "a(b)" becomes "a\(b\)" and "x>1" becomes "x\&gt;1".
	 */
	public String escapeString(String iValue)
	{
		StringBuffer sb = new StringBuffer();
        for (int i = 0; i < iValue.length(); ++i)
		{
           	// An ampersand only gets a backslash and is not turned into an entity, so "a&b"
           	// becomes "a\&b". execQueryForNextNPrev replaces a null filter with "" before calling
           	// this.
           	if (iValue.charAt(i) == '>')
  				sb.append("\\&gt;");
  			else if (iValue.charAt(i) == '<')
  				sb.append("\\&lt;");
  			else if (iValue.charAt(i) == '&')
  				sb.append("\\&");
    		else if (iValue.charAt(i) == '(')
  				sb.append("\\(");
  			else if (iValue.charAt(i) == ')')
  				sb.append("\\)");
          	else if (iValue.charAt(i) == '$')
    			sb.append("\\$");
      		else if (iValue.charAt(i) == '@')
    			sb.append("\\@");
            else if (iValue.charAt(i) == '!')
      			sb.append("\\!");

  			else
    			sb.append(iValue.charAt(i));
          }
    	return sb.toString();
      }

	/**
	 * Sends a results-page request: a sort (ascsort or dscsort), a jump to the next item, or a
	 * search. The request carries the column alias, the destination item number and, when getKeys
	 * has gathered them, every column's filter. It returns the reply XML, or null on
	 * CATServiceException.
	 */
	public String  execQueryForNextNPrev(CATSession iSession,String iEvent, String iColumnAlias,int iDestinationItemNumber)
         {
            _trace.traceText("AdminSearchController:: execQueryForNextNPrev ");


        Parameter parameters[] =null;

        try
                 {
                  	int qty = 0;
                    String result=null;

                   // With gathered filters, seven fixed parameters are followed by one parameter
                   // per column; with none, eight fixed parameters are sent, including
                   // invokedComponent.
                   if ((searchAttrs != null) && (searchAttrs.size()!= 0))
                    {
                         qty = searchAttrs.size();
                         qty = qty + 7;
		                 parameters = new Parameter[qty];

                        parameters[0] = new Parameter("page", "AdminSearchResultsPage");
                        parameters[1] = new Parameter("ResultsComponent_EVENT", iEvent);
                    	parameters[2] = new Parameter("STATE", "1");
                        parameters[3] = new Parameter("ResultsComponent_CLS_DBNAME", _selectedClassName);
	                    parameters[4] = new Parameter("ResultsComponent_CLS_NAME", "");
                        parameters[5] = new Parameter("SELECTED_COLUMN_ALIAS", iColumnAlias);
                        parameters[6] = new Parameter("DESTINATION_ITEM_NUMBER", String.valueOf(iDestinationItemNumber));

                        String[] nodes;
                        String alias = "";
                   		String filterValue="";
                        String type = "";

                        // Entry j of searchAttrs goes to index j+7; with three columns qty is 10
                        // and the entries fill indices 7 to 9.
                        for(int i = 7; i < qty; i++ )
                        {
                            nodes = (String[])searchAttrs.get(i-7);
                            alias = nodes[0];
                            filterValue = nodes[1];
                            if(filterValue == null)
                              filterValue = "";

                            type = nodes[2];

                            _trace.traceText(
                                   "alias:  " + alias + "   filervalue:" + filterValue + "  type:" + type);
                            // Type "3" sends the raw value with a b_ prefix; any other type sends
                            // the escapeString form with an s_ prefix, so "x>1" goes out as
                            // "x\&gt;1".
                            if (type.equals("3"))
                                parameters[i] = new Parameter("ResultsComponent_" + "b_" + alias, filterValue);
                            else

		                        parameters[i] = new Parameter("ResultsComponent_" + "s_" + alias, escapeString(filterValue));
				        }//end of for
					 }
                      else
               {

		                 parameters = new Parameter[8];
                        parameters[0] = new Parameter("page", "AdminSearchResultsPage");
        				parameters[1] = new Parameter("ResultsComponent_EVENT", iEvent);
                    	parameters[2] = new Parameter("STATE", "1");
                        parameters[3] = new Parameter("ResultsComponent_CLS_DBNAME", _selectedClassName);
	                    parameters[4] = new Parameter("ResultsComponent_CLS_NAME", "");
	    				parameters[5] = new Parameter("invokedComponent", "ResultsComponent");
                        parameters[6] = new Parameter("SELECTED_COLUMN_ALIAS", iColumnAlias);
                        parameters[7] = new Parameter("DESTINATION_ITEM_NUMBER", String.valueOf(iDestinationItemNumber));

                 }//end of else

		         // Cleared once the parameters are built, so a later call sends only the fixed
		         // parameters unless getKeys has gathered the filters again.
		         searchAttrs = null;

                 result = SDMWebServiceUtil.executeService(iSession, SDMPropertyManager.getString("SDMAdapter"), parameters);
                 _trace.traceText("AdminSearchController:: execQueryForFilter XMLresult:" + result);
                 return result;
              }//end of try
                 catch (CATServiceException serviceException)
                 {
                 return null;
                 }
         }

/**
 * Tells whether the reply shows the last full page. It reads the first element named
 * tButtonClicked, the text of its NumberOfItems and the currentpagenumber attribute of its
 * NumberOfPages.
 */
public boolean checkForLastPage(String iXMLResult, String tButtonClicked)
	{
           Document doc = SDMWebServiceUtil.parseXml(iXMLResult);
           Element element = doc.getDocumentElement();
           Element list = (Element)element.getElementsByTagName(tButtonClicked).item(0);
           Element nItemselement = (Element) list.getElementsByTagName("NumberOfItems").item(0);
           Node n_items = nItemselement.getFirstChild();

           String noOfItems = "";

           if ( n_items != null)
               noOfItems = n_items.getNodeValue();

               _trace.traceText("AdminSearchController:: checkForLastPage:No of Items :" +noOfItems);

           Element numofpages = (Element)list.getElementsByTagName("NumberOfPages").item(0);
           String currentPageNo = numofpages.getAttribute("currentpagenumber");
           _trace.traceText("AdminSearchController:: checkForLastPage:currentpageNo:" +currentPageNo);

            // With a table height of 10, 20 items on page 2 gives 20 % 10 == 0 and 20 / 10 == 2,
            // so true. 25 items gives a remainder of 5, so false whatever the page.
            if (  ((Integer.parseInt(noOfItems) % _tblAdminSearchResults.getHeight()) == 0)
                &&  ((Integer.parseInt(noOfItems) / _tblAdminSearchResults.getHeight()) == Integer.parseInt(currentPageNo)) )

				return true;

			return false;

     }

    /**
     * Table model behind the results table. It answers cell, column and key requests from the
     * controller's man_results, and in getKeys it turns the table's sort, filter and scroll state
     * into new server queries.
     */
    private static class AdminSearchResultsTableModel extends SDMResultsTableModel
    {
		private CATTable _table;
		protected PPRAttributesDefinitionIF _definition;
		/**
		 * Holds the last sort direction sent, ascsort or dscsort; together with _prevSortColumn it
		 * decides whether a sort query is sent again.
		 */
		private String _sortCol;
    	/**
    	 * Internal name of the last column a sort query was sent for.
    	 */
    	private String _prevSortColumn;
	    /**
	     * Table first line recorded at the end of each getKeys call; an offset equal to it is
	     * handled like offset 0 instead of as a jump.
	     */
	    private int _minState;
        /**
         * Owning controller; the model reads and replaces the controller's man_results and
         * searchAttrs.
         */
        private final AdminSearchResultsController _controller;

        public AdminSearchResultsTableModel(AdminSearchResultsController iController, CATTable iTable)
        {
            super(iTable);
            _controller = iController;
			_definition = null;

            _sortCol = "";
            _prevSortColumn = "";

            _minState =0;
            _table = iTable;


        }

        /**
         * Same setup as the other constructor, except that iProgressionMessage is passed on to
         * SDMResultsTableModel.
         */
        public AdminSearchResultsTableModel(AdminSearchResultsController iController, CATTable iTable, boolean iProgressionMessage)
        {
            super(iTable, iProgressionMessage);
            _controller = iController;
			_definition = null;

            _sortCol = "";
            _prevSortColumn = "";

            _minState =0;
            _table = iTable;


        }

 		/**
 		 * The rows are kept on the controller, not in the model, so the controller and getKeys
 		 * work on the same result object.
 		 */
 		public void init(PPRAttributesDefinitionIF iDefinition, PPRQueryObjectsIF iResults)
        {
            _definition = iDefinition;
            _controller.man_results = iResults;
        }

 		public PPRQueryObjectsIF getResultRow()
        {
             return _controller.man_results;
	    }

    	/**
    	 * Fills oKeys with object IDs for the rows from iOffset. It gathers column filters, sends
    	 * a sort query when the sort changed, then re-runs the filtered search or jumps to the
    	 * offset, and copies IDs from the newest result.
    	 */
    	public void getKeys(int iOffset, String[] oKeys)
        {
              _trace.traceText("AdminSearchResultsTableModel::getKeys");
            _trace.traceText("AdminSearchResultsTableModel::iOffset" +iOffset);
             _trace.traceText("AdminSearchResultsTableModel::oKeys " +oKeys.length);

			boolean lastPage = false;

            _trace.traceText("List of  Columns::");


            // A new list on every call, one entry per column in column order, which
            // execQueryForNextNPrev relies on.
            _controller.searchAttrs = new ArrayList();
            String[] nodes;
            for ( int i = 0; i < this.getColumnCount(); i++ )

            {
                _trace.traceText("Col::" +_table.getFilter(i));

                if(_table.getFilter(i)!= null)
                {

                    nodes = new String[3];
                    nodes[0] = _definition.getAttributeName(i).getInternalName();
                    nodes[1] = _table.getFilter(i);
                    nodes[2] = String.valueOf( _definition.getAttributeType(i));
                     // A filtered column resets its matching criterion to "", so the filter takes
                     // the place of the original search value.
                     _controller.setSortCriteria(nodes[0], "");//reset the criteria
                    _controller.searchAttrs.add(nodes);
                }
                else
                {
                    nodes = new String[3];
                    nodes[0] = _definition.getAttributeName(i).getInternalName();
			        // An unfiltered column carries its criterion value, or "" when no condition
			        // names it.
			        nodes[1] =  _controller.getSortCriteria(nodes[0]);
			        nodes[2] = String.valueOf( _definition.getAttributeType(i));
			        _controller.searchAttrs.add(nodes);

                }

             }


            // The table's last sort request; null when the user has not sorted, which skips the
            // sort query.
            CATColumnSort cs = (CATColumnSort)_table.getLastSort();
            _trace.traceText("AdminSearchResultsTableModel::_minState" +_minState);

            String sort_state = null;
            String xmlResult = "";
            	String sort_col= "";
            if (cs != null)
            {
            	 	_trace.traceText("AdminSearchResultsTableModel:: ascending" + cs._ascending);
                    sort_col = getAttributeName(cs._col);

                    _trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :"+ sort_col);

			        sort_state ="";

                if( cs._ascending)
                    sort_state = "ascsort";
                else
                    sort_state = "dscsort";

                _trace.traceText("AdminSearchResultsTableModel:: _sortState" +sort_state);

              	// A query goes out only when the column or direction differs from the last one
              	// sent; sorting the same column ascending twice sends it once.
              	if (!_prevSortColumn.equalsIgnoreCase(sort_col) || !_sortCol.equalsIgnoreCase(sort_state))
               {
              		// This call consumes and clears searchAttrs, so after a sort query the filter
              		// branch below finds no filters to send.
              		xmlResult  =_controller.execQueryForNextNPrev(_controller._session.getCurrentSession(),sort_state, sort_col,iOffset);
                	 _controller.man_results = 
		                        new AdminSearchRowResults(xmlResult);
                  	AdminSearchRowResults dblResult = (AdminSearchRowResults)_controller.man_results;

                    _prevSortColumn = sort_col;
		            _sortCol = sort_state;
                    // A new sort restarts the view at the first line.
                    _table.setFirstLine(0);

         		}

           	}


             // This part of the code for the next Page and Prev Page, above for sorting.
            String event = "";

             // Offset 0, or an offset equal to the last recorded first line, is treated as a
             // refresh of the current page; any other offset is treated as a jump.
             if ((iOffset ==0 ) || (iOffset == _minState))
           {
              if((_controller.searchAttrs != null) && (_controller.searchAttrs.size() != 0))
              {
   				  // Null means this is not the first call after drawResultsTable, so the filters
   				  // are applied by a full re-run of the search.
   				  if (_controller._session.getProperty("IS_TABLE_LOADED_FIRST_TIME") == null)
                  {
					  // This is a call for filtering

                    event = "search";
                    // Re-runs the whole search before the filtered search event, so the filters
                    // apply to fresh results.
                    xmlResult = _controller.initAdminSearchResultsXML(_controller._session);
                	_trace.traceText("xmlResult after getAdminResultSearchResult in get Keys::" +xmlResult);

       	      		xmlResult  =_controller.execQueryForNextNPrev(_controller._session.getCurrentSession(),event,"", iOffset);
                	  _controller.man_results = new AdminSearchRowResults(xmlResult);
                      // The column definition is re-read from the filtered reply so that column
                      // indices match its rows.
                      _definition = SDMXmlServiceUtil.getItemSelectorAttrDef(xmlResult);
                      _table.setFirstLine(0);

				 }

               }

            	// Removing the flag here means only the first getKeys after a redraw skips the
            	// filtered re-run.
            	if (_controller._session.getProperty("IS_TABLE_LOADED_FIRST_TIME") != null)
                _controller._session.removeProperty("IS_TABLE_LOADED_FIRST_TIME");

          }
           else
           {
                event = "doJumpToNextItem";

           		xmlResult  =_controller.execQueryForNextNPrev(_controller._session.getCurrentSession(),event,"", iOffset);
                // The last-page test reads the CESAdminResultsComponent element of the jump reply.
                lastPage = _controller.checkForLastPage(xmlResult,  "CESAdminResultsComponent");

                 _controller.man_results = new AdminSearchRowResults(xmlResult);
           		  _trace.traceText("$$$$$$$$$$$$$$$$$$ calling updateKeys from next /prev $$$$$$$$$$$$");

            }//end of else

			// When there are more objects than key slots, IDs are read from iOffset onward;
			// otherwise from 0.
			if( _controller.man_results != null)
	         {
                int newindxval;
                int number_of_items=0;
   				number_of_items=_controller.man_results.getObjectsCount();

				// If there are more items than keys, start from the offset
				if(number_of_items > oKeys.length)
					newindxval=iOffset;
				else
					newindxval=0;

                // With 25 objects, 10 slots and offset 10, reading starts at 10 and copies min(10,
                // 15) = 10 IDs; with 8 objects it starts at 0 and copies 8.
                int nStopCount=Math.min( oKeys.length,number_of_items - newindxval);// fewer of key slots and objects count
                String key = null;
                int  keyValue=0;

                // On a detected last full page no key is written.
                if (!lastPage)
                {
                for (int i=0; i<nStopCount; i++)
                {

                    keyValue = i;

					key = _controller.man_results.getObjectID( keyValue+newindxval );
					// A null ID leaves that slot as the caller passed it.
					if(key != null)
					oKeys[i] = key;
				}
                }

         }//end of Result != null

        		// Records where the table now starts, for the offset comparison on the next call.
        		_minState = _table.getFirstLine();
  	}




        public void stop(CATSession mySession) {

             super.stop(mySession);
        }

        // Returns the type of a column
	    protected int getValueType(int iCol)
        {

            // 0 when no definition has been set yet.
            int vt = 0;
            if (_definition != null)
	            vt = _definition.getAttributeType(iCol);

            return vt;
	    }

        // Returns the internal name of the attribute in def
	    private String getAttributeName(int iCol)
	    {
            // Null when there is no definition or no name for the column; the internal name is
            // both the lookup key for row values and the sort column sent to the server.
            String name = null;
            if (_definition != null)
            {
                PPRNLSStringIF pprNLSString = _definition.getAttributeName(iCol);
                name = (pprNLSString == null) ? null : pprNLSString.getInternalName();
            }
            return name;
        }




	    private String getAttributeAlias(int iCol)
        {
            // Display name in the table's session, used for column titles.
            String name = null;
            if (_definition != null)
            {
                PPRNLSStringIF pprNLSString = _definition.getAttributeName(iCol);
                name = (pprNLSString == null) ? null : pprNLSString.getNLSName(_table.getSession());
            }
            return name;
        }


        // Returns the object corresponding to the key iKey and attribute iCol
        protected Object getValue(String iKey, int iCol)
        {
            // Looks up the attribute value of object iKey by the column's internal name; null
            // until results exist.
            Object value = null;

            if(_controller.man_results != null){

            value =  _controller.man_results.getObjectAttributeValue(iKey, getAttributeName(iCol));

            }

            return value;

        }


        public String getCell(String iKey, int iCol)

        {
            // Shows a null value as an empty cell.
            Object value = getValue(iKey, iCol);
            return (value == null) ? "" : value.toString();
        }


        /**
        * getColumnCount
        *
        * Get the number of columns displayed by the table model.
        * @return The number of columns.
        */
        public int getColumnCount()

        {
            // 0 until init supplies a definition, so getKeys gathers no filters before that.
            int count = 0;
            if (_definition != null)

		        count =_definition.getAttributesCount();

            return count;

        }

        public String getColumnTitle(int iCol)

        {
            // Falls back to "Undefined" when there is no definition or no name for the column.
            String name = getAttributeAlias(iCol);

    	    if(name == null) name = "Undefined";
            return name;

        }

        public boolean isColumnSortable(int iCol)

        {
            // Every column can be sorted, and getKeys turns each sort into a server query.
            return true;
        }

     	public int getKeyCount(){
          return -1;
        }


        public int getColumnAlignment(int iCol)

        {
            int alignment = 0;

            // Value types 5 and 1 get alignment 2; every other type, and every column before a
            // definition is set (type 0), gets 0.
            int valueType = getValueType(iCol);

            if (valueType == 5 || valueType == 1)
                alignment = 2;

            return alignment;

		}

    	public boolean isColumnFilterable(int iCol)

        {

                   // Every column can be filtered; getKeys reads each column's filter into
                   // searchAttrs.
                   return true;

        }
	}

}
