/*
 * Decides which contextual commands the navigator offers for a selection of portal objects.
 * getActionsOn reads the type, adapter, environment and parameters only from the first selected
 * UID. It combines these with the selection size, admin checks, licenses and session properties,
 * and appends one ActionRep per applicable command, each labelled from the message catalog. For a
 * single item it hands off to updateItemOrganizationCommands, which adds item and organization
 * property views based on the parsed portal ID. Some branches also write session properties
 * (IS_FROM_SAVE, SAVE_PPRCRITERIA, iURIs, EDIT_QML_PARAM) while building the menu, so a call to
 * getActionsOn also changes session state.
 */
package com.gardalor.ENOVSDMWebClient.adapter.command;

import com.dassault_systemes.PPRNBbase.favorites.FavoritesUIDManager;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRep;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.adapter.PPRAccessActionController;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.HashMap;
import java.util.Hashtable;

public class SDMActionAdapter implements PPRContextualActionAdapterIF {
    /**
     * The constant for the full qualified name of the Bulk Update Command Property.
     */
    public static final String BULK_UPDATE_CMD_PROP = "Command.BulkUpdate";

    /**
     * The constant for the Bulk Update Action ID.
     */
    public static final String BULK_UPDATE_ACTION_ID = "CESBulkUpdateCommand";

    /**
     * The constant for the Bulk Update Icon.
     */
    public static final String BULK_UPDATE_ICON = "$/I_CMD_wfrespond.gif";

    /**
     * The constant for the full qualified name of the Edit CES Object Command Property.
     */
    public static final String EDIT_CES_OBJECT_CMD_PROP = "Command.EditCESObject";

    /**
     * The constant for the Edit CES Object Action ID.
     */
    public static final String EDIT_CES_OBJECT_ACTION_ID = "CESEditObjectCommand";

    /**
     * The constant for the Edit CES Object Icon.
     */
    public static final String EDIT_CES_OBJECT_ICON = "$/I_CMD_lcaedit.gif";

    /**
     * The constant for the Search Category Icon.
     */
    public static final String SEARCH_CATEGORY_ICON = "$/I_CMD_PNRSearch.gif";

    /**
     * The Monitor for the Trace File.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * This is captured once from the current session when the adapter object is created.
     * updateItemOrganizationCommands uses it for its SLC.prd license checks, while getActionsOn
     * uses the session passed to it and CATSession.getCurrentSession() for volatile properties.
     */
    CATSession _session = CATSession.getCurrentSession();

    /**
     * Checks the runtime system's status in order to enable a command.
     *
     * @param session                   The current session
     * @param iWidgetContext            The Widget context containing the necessary informations
     *                                  to perform the command.
     * @param iURIs                     The current selection of objects.
     * @return The set of available actions.
     */
    public ActionRepSet getActionsOn(CATSession session, PPRWidgetDialogContextIF iWidgetContext, PortalUID[] iURIs) {

	// Worked case: two selected UIDs whose type contains ITEM but not INT_ITEM, an admin user,
	// invokerComponent SDMResultsComponent, a widget other than Properties, no
	// IS_COMPANY_PROPERTIES, no relation navigation, an environment other than SDMAdmin and
	// CES_EPM_PLUGINS unset. This yields five actions: CESBulkUpdateCommand, CESReports,
	// ExportResultsCommand, SDMCompareCommand and SDMCheckPricesCmd.
	trace.traceText("SDMActionAdapter::getActionsOn  " + iURIs);
	ActionRepSet actSet = new ActionRepSet();

       // iURIs must not be null. An empty array returns an empty set before any catalog, admin or
       // session access.
       if(iURIs.length == 0)
       {
          return(actSet);
       }
	
	trace.traceText("SDMActionAdapters::getActionsOn  " + iURIs[0].toString());
        //getting the adapter name from the properties file
        String adapterName = SDMPropertyManager.getString("SDMAdapter");
		
		PortalUID uid = iURIs[0];
        trace.traceText("uid.extractParameters() ::" + uid.extractParameters());
        // portalIDType and the later uidType both come from iURIs[0].getType(), so they hold the
        // same value; the types of the other selected UIDs are never examined.
        String portalIDType = uid.getType();
		trace.traceText("SDMActionAdapter::getActionsOn uid iURIs.getType " + portalIDType);
		
		CATMessageCatalog catalog = session.getMessageCatalog();

		String invokerComponent = null;
		Hashtable puidparams = uid.extractParameters();
		// This flag becomes 1 only when the Context parameter equals ItemInRelNav, ignoring case.
		// A value of 1 suppresses Edit Item, Find Similar, Export Results, Request Part Promote
		// and all item organization commands.
		int isItemInRelNav = 0;

		// Each lookup tolerates a null parameter table. invokerComponent stays null when absent,
		// and then fails every test that requires SDMResultsComponent.
		if((puidparams != null) && puidparams.containsKey("invokerComponent"))
			invokerComponent = (String)puidparams.get("invokerComponent");

		// Checking whether the item is shown in the relation navigation context
		if((puidparams != null) && puidparams.containsKey("Context")
		   && ((String)puidparams.get("Context")).equalsIgnoreCase("ItemInRelNav"))
		   isItemInRelNav = 1;

		// This is computed once and reused by every admin-only branch; the POSync branch also
		// requires isAdminCheck.
		boolean isSdmAdmin = SDMUtil.checkAdmin(session, true);
		trace.traceText("bIsAdmin:" + isSdmAdmin);					

		//Save button 
		if (portalIDType != null && portalIDType.equals("QUERYPERSIST"))
		{
           // For a saved-query UID, the current session records that the request comes from a
           // save, along with the PPRCriteria rebuilt from the original favorite UID. This runs
           // before the adapter filter, so it applies whichever adapter owns the UID.
           CATSession.getCurrentSession().setProperty( "IS_FROM_SAVE", "TRUE");
  		   PPRCriteria criteria = PPRAccessActionController.getCriteria(session, FavoritesUIDManager.getOriginalPortalUID(uid));
		   CATSession.getCurrentSession().setProperty( "SAVE_PPRCRITERIA", criteria);
		   trace.traceText("criteria  "  + criteria);
		}
		
		// POsync command - only for ADMIN

		if (uid.getAdapter().equalsIgnoreCase("Workspace") && uid.getType().equals("SDMPOSYNC"))
		{
		    // POSync needs both the SDM admin check and edit authorization on the part
		    // implementation. Like the save branch, it runs before the adapter filter, so unless
		    // the configured adapter is Workspace the method returns right after with at most this
		    // action.
		    boolean bIsAdmin = isAdminCheck(session);

			  if (isSdmAdmin && bIsAdmin)
			  {
			     trace.traceText("User is ADMIN");
			     String value = catalog.get(adapterName, "Command.SDMPOSyncCommand");
			     actSet.addActionRep( new ActionRep("SDMPOSyncCommand",value,"",BULK_UPDATE_ICON, true));
			  }
		}
		
		//Checking whether command is from this particular adapter
		if (!iURIs[0].getAdapter().equals(adapterName))
		{
		   // Every command from here on requires the first UID to belong to the configured
		   // adapter. This comparison is case-sensitive, unlike the Workspace test above.
		   return actSet;
		}

		// get the widget id
		String widgetID = null;
		trace.traceText("SDMActionAdapter getActionsOn iWidgetContext : " + iWidgetContext );
		// Without a dialog context, widgetID stays null. Null is not equal to Properties, so the
		// Properties exclusions below then let their commands through.
		if (iWidgetContext != null)
		    widgetID = iWidgetContext.getWidgetName();
			
		trace.traceText("SDMActionAdapter::getActionsOn: iURIs[0] String UID: widgetID:" + widgetID);
		String env = uid.getEnvironment();
		trace.traceText("SDMActionAdapter::getActionsOn: env:" + env);
        String uidType =  iURIs[0].getType();
		trace.traceText("SDMActionAdapter::getActionsOn: uidType:" + uidType);
        	
        //Check for EditItem command...
		trace.traceText("Checking for EditItem command...");
		// This branch handles a single item. Edit Item needs admin rights, no
		// IS_COMPANY_PROPERTIES volatile property, a caller other than the MSI info component, no
		// relation navigation context, the results component as caller and an SCG.prd license.
		if(uidType.indexOf("ITEM") != -1 && iURIs.length == 1)
		{
			// Remove Edit Item for company properties page
			CATSession currentSession = CATSession.getCurrentSession();
			trace.traceText("_session = " + currentSession);
			
			//Edit Item Information - only for ADMIN
			trace.traceText("IS_COMPANY_PROPERTIES = " + currentSession.getVolatileProperty("IS_COMPANY_PROPERTIES"));
			  if (isSdmAdmin) {
				  if ((currentSession.getVolatileProperty("IS_COMPANY_PROPERTIES") == null) && !"SDMMSIInfoComponent".equals(invokerComponent)  && (isItemInRelNav == 0)) {
					if( ((invokerComponent != null) && (invokerComponent.equals("SDMResultsComponent")))) {
					    trace.traceText("User is ADMIN");
			  			String value = catalog.get(adapterName, "Command.EditItem");
						if (SDMUtil.checkCachedLicense(session, "SCG.prd") == true)
						   actSet.addActionRep(new ActionRep("SDMEditItemCommand", value, "","$/I_CMD_lcaedit.gif",true));					
					}
			  	    } else trace.traceText("Edit Item Icon is removed");
			  }			  

	  	  // Find Similar uses the same context tests as Edit Item but has no admin or license
	  	  // check. The catch prints the stack trace and lets the method continue, so an error here
	  	  // only drops this command.
	  	  try {	
	  	     if(currentSession.getVolatileProperty("IS_COMPANY_PROPERTIES") == null && !"SDMMSIInfoComponent".equals(invokerComponent) && (isItemInRelNav == 0)) {
	  	    	 trace.traceText("Inside the FindSimilar:" + invokerComponent + " widgetID:" + widgetID);
				 if((invokerComponent != null) && (invokerComponent.equals("SDMResultsComponent")))
				 {
		        		 String value = catalog.get(adapterName, "Command.FindSimilar");			             
		                 actSet.addActionRep(new ActionRep("FindSimilarCommand", value, "","$/I_CMD_sdmfindsimilar.gif",true));
				 }
		     }
	  	  } //end try		     
		  catch(Exception e) {
			  e.printStackTrace();
		  }
		}

		//Check for BULK_UPDATE command...
		trace.traceText("Checking for BULK_UPDATE command...");
		// Bulk Update needs two or more UIDs of an ITEM type, admin rights and any caller except
		// the MSI info component; it needs no license and no results-component caller.
		if(uidType.indexOf("ITEM") != -1 && iURIs.length > 1 && isSdmAdmin && !"SDMMSIInfoComponent".equals(invokerComponent)) {
		    String value = catalog.get(adapterName, "Command.BulkUpdate");
		    actSet.addActionRep(new ActionRep("CESBulkUpdateCommand", value,"", BULK_UPDATE_ICON,true));
		}


		//Check for Generate Reports command...
		trace.traceText("Checking for Generate Reports command...");

		// The length test is always true here because the selection is not empty.
		if ((uidType.indexOf("ITEM") != -1 || 
			((uidType.indexOf("COMPANY") != -1) && iURIs.length >= 1))	&& CATSession.getCurrentSession().getVolatileProperty("IS_COMPANY_PROPERTIES") == null 
		     && !"SDMMSIInfoComponent".equals(invokerComponent)
		     && (invokerComponent != null) && (invokerComponent.equals("SDMResultsComponent"))) {
			    // Generate Reports does not check admin status, and any selection size qualifies
			    // once the type contains ITEM or COMPANY.
			    String value = catalog.get(adapterName, "Command.GenerateReports");
		    	actSet.addActionRep(new ActionRep("CESReports", value,"", "$/I_CMD_sdmreport.gif",true));
		}

		//Check ExportResultsCommand command...
		trace.traceText("Checking for ExportResultsCommand command...");
		trace.traceText("invokerComponent = " + invokerComponent);
		trace.traceText("widgetID = " + widgetID);
		if(portalIDType != null)
		   trace.traceText("portalIDType::" + portalIDType); 

		//Check for command for attribute sync
		if((portalIDType != null) && (portalIDType.indexOf("INT_ITEM") != -1))
		{
		   // Sync needs INT_ITEM in both the UID type and its itemType parameter; puidparams must
		   // be non-null when the type contains INT_ITEM.
		   String itemType = (String)puidparams.get("itemType");
		   if((itemType != null) && (itemType.indexOf("INT_ITEM") != -1))
		   {
		      trace.traceText("command for attribute sync");

		      String value = catalog.get(adapterName, "Command.Sync");
		      // The whole selection is stored in the passed session under iURIs. Export Results
		      // below writes the same key with the same array, so when both commands apply the
		      // stored value is unchanged.
		      session.setProperty("iURIs", iURIs);
        	  actSet.addActionRep(new ActionRep("Sync", value,"", "$/I_CESSyncPF.gif",true));
		   }		
		}

		
		if ((invokerComponent != null) && invokerComponent.equals("SDMResultsComponent") && !"Properties".equals(widgetID)
		    && (uidType.indexOf("ITEM") != -1 || uidType.indexOf("COMPANY") != -1)
			&& (isItemInRelNav == 0))
		{
			trace.traceText("SDMActionAdapter invokerComponent : " + invokerComponent );
			// Export Results needs the results component as caller, a widget other than
			// Properties, an ITEM or COMPANY type and no relation navigation context. It needs no
			// admin rights and accepts any selection size.
			String value = catalog.get(adapterName, "Command.ExportResults");
			session.setProperty("iURIs", iURIs);
        	actSet.addActionRep(new ActionRep("ExportResultsCommand", value,"", "$/I_CMD_sdmexport.gif",true));
		}

		//Check for RequestPartPromote command...
		trace.traceText("Checking for RequestPartPromote command...");
		// Request Part Promote depends on a JVM system property whose value must be exactly true,
		// case included; it then needs an ITEM type and no relation navigation context.
		String CESEPMPlugins = System.getProperty("CES_EPM_PLUGINS");
		trace.traceText("Test trace...");
		if (CESEPMPlugins != null && CESEPMPlugins.equals("true")) {
			if ((portalIDType.indexOf("ITEM") != -1 ) && (isItemInRelNav == 0)) {
					String value = catalog.get(adapterName, "Command.RequestPartPromote");
					actSet.addActionRep(new ActionRep("NCICommand", value,"", "$/I_ENOVIA_WFSubflowActivity.gif", true));
			}
		}


		//Check for SearchCategory command...
		trace.traceText("Check for SearchCategory command... " + "uidType = " + uidType);
		// Search Category requires exactly one UID whose type equals CATEGORY, ignoring case.
		if (iURIs.length == 1 && uidType.equalsIgnoreCase("CATEGORY")) {
			trace.traceText("SDMActionAdapter::SearchCategory cmd");
			String value = catalog.get(adapterName, "Command.SearchCategory");
			actSet.addActionRep(new ActionRep("SDMSearchCategoryCommand", value,"", SEARCH_CATEGORY_ICON, true));
		}

		//Check for SearchCategory - Admin Browser command...
		trace.traceText("Check for SearchAdminCategory command... " + "uidType = " + uidType);
		if (uidType.equalsIgnoreCase("Explore")) {
			trace.traceText("SDMActionAdapter::SearchAdminCategory cmd");
			// Explore is matched as a whole word ignoring case, so EXPLORE_CLASS types never get
			// here. clsType is dereferenced directly, so Explore UIDs must carry it, and a FOLDER
			// class (any case) gets no command.
			String clsType = (String) uid.extractParameters().get("clsType");
			  if(!clsType.equalsIgnoreCase("FOLDER")) {
				String value = catalog.get(adapterName, "Command.SearchAdminCategory");
				actSet.addActionRep(new ActionRep("SDMSearchAdminCategoryCommand", value,"", SEARCH_CATEGORY_ICON, true));
			  }
		}


		
		// compare - only for 2 or more items selected
		if (iURIs.length > 1 && (portalIDType.indexOf("ITEM") != -1 || portalIDType.indexOf("COMPANY") != -1)) {
			// Compare needs at least two UIDs of an ITEM or COMPANY type and has no admin, caller
			// or widget test.
			String value = catalog.get(adapterName, "Command.Compare");
			trace.traceText("SDMActionAdapter::Inside the click compare :" + iURIs.length);
			actSet.addActionRep(new ActionRep("SDMCompareCommand", value, "","$/I_CMD_sdmcmpitemsparametric.gif",true));
		}

		//SDM Admin
		//If user navigated to CES Adminstraion category ,the enviornment name will be SDMAdmin
		if(uid.getEnvironment().equals("SDMAdmin")) {
			// Any type and any selection size qualify here; the environment comparison is
			// case-sensitive.
			String value = catalog.get(adapterName, "Command.SDMAdmin.ChangeLogOption");
			actSet.addActionRep(new ActionRep("SDMAdminLogOption", value, "","$/I_CMD_wfrespond.gif",true));
		}
		
		//Check for admin browser command...
		trace.traceText("Check for admin browser command... " + "uidType = " + uidType);
		if (uidType.indexOf("EXPLORE_CLASS") != -1 && iURIs.length == 1)
		{
			trace.traceText("In admin browser");
	  	    if(isSdmAdmin) {
        	      // This label comes from the CESAdminUtil catalog section instead of the
        	      // adapter's. The command needs admin rights plus the SCG.prd license, the same
        	      // as Edit Item.
        	      String value = catalog.get("CESAdminUtil", "Command.EditCESObject");
			  	  if (SDMUtil.checkCachedLicense(session, "SCG.prd") == true)
		              actSet.addActionRep(new ActionRep("CESEditObjectCommand", value, "","$/I_CMD_lcaedit.gif",true));
	  	    }
		}

        //CES Edit Company, Only for Admin
		trace.traceText("Check for Edit Company command ");
		
		if (uidType.indexOf("COMPANY") != -1 && iURIs.length < 2 && isSdmAdmin && !"SDMMSIInfoComponent".equals(invokerComponent)
           && ((invokerComponent != null) && (invokerComponent.equals("SDMResultsComponent")))) {
		    trace.traceText("User is ADMIN");

			// Because an empty selection returns at the start, the test iURIs.length < 2 means
			// exactly one company UID. Admin rights and the results component as caller are also
			// required.
			String value = catalog.get(adapterName, "Command.EditCompany");
		    actSet.addActionRep(new ActionRep("SDMEditCompanyCommand", value, "","$/I_CMD_wfrespond.gif",true));
		}

		if ((portalIDType != null) && (portalIDType.indexOf("ITEM") != -1) && (isItemInRelNav == 0))
		{
			// A single item is handed to updateItemOrganizationCommands, which adds its own Check
			// Prices. Several items get Check Prices here, and unlike the single-item case this
			// also requires the results component as caller and a widget other than Properties.
			trace.traceText("Selected iURIs length in action adapter" + iURIs.length);
			if (iURIs.length == 1)
			   updateItemOrganizationCommands(actSet, catalog, iURIs[0]);
			else 
			{
			   //Checking Prices
			   if(CATSession.getCurrentSession().getVolatileProperty("IS_COMPANY_PROPERTIES") == null && !"SDMMSIInfoComponent".equals(invokerComponent)) {
				   if((invokerComponent != null) && (invokerComponent.equals("SDMResultsComponent")) && !"Properties".equals(widgetID)) {
					   String value = catalog.get(adapterName, "Command.CheckPrices");
				       actSet.addActionRep(new ActionRep("SDMCheckPricesCmd",value, "","$/I_CMD_sdmpricinginfo.gif",true));
				   }
			   } else trace.traceText("Check Prices icon is removed");
			}
		}          

		trace.traceText("SDM getActionsOn sucessfull " + actSet.getRowCount());
		return actSet;
    }

	/**
	 * Adds commands to ActionRepSet object. These will be commands for either Manufacturer Item, Supplier Item or
	 * Engineering Part.  These commands will specific to the indicated item, and will be used to view the
	 * properties for the organizations associated with the indicated item.
	 * @param actSet
	 * @param catalog
	 * @param puid
     */
	protected void updateItemOrganizationCommands(ActionRepSet actSet, CATMessageCatalog catalog, PortalUID puid)
	{
		//avoid update when called from the Company Property page
		if((CATSession.getCurrentSession().getVolatileProperty("IS_COMPANY_PROPERTIES"))!= null)
		{
			// On the company properties page nothing is added and EDIT_QML_PARAM is left as it
			// was. This test matters because getActionsOn calls this method without checking that
			// property first.
			trace.traceText("updateItemOrganizationCommands, Company Properties Page: return...");
			return;
		}
		String portalID = puid.getID();
		String portalIDType = puid.getType();
		trace.traceText("updateItemOrganizationCommands, puid:" + puid);
		trace.traceText("updateItemOrganizationCommands, portalID:" + portalID);
		trace.traceText("updateItemOrganizationCommands, portalIDType:" + portalIDType);

		// The parsed portal ID decides which groups follow. The keys MI, SI and II select item
		// property commands, and MOrg, SOrg and COrg select organization property commands; a key
		// counts as present when its value is non-null.
		HashMap map = SDMUtil.parsePortalID(portalID);
		HashMap editcompmap = new HashMap();
        String ii = (String)map.get("II");
        String coorg = (String)map.get("COrg");
        editcompmap.put("II", ii);
        editcompmap.put("COrg", coorg);
        // Every single-item call overwrites EDIT_QML_PARAM in the current session with this item's
        // II and COrg values, either of which may be null, before any command is chosen.
        CATSession.getCurrentSession().setProperty("EDIT_QML_PARAM", editcompmap);

        Object obj = null;
        String adapterName = SDMPropertyManager.getString("SDMAdapter");

		Hashtable puidparams = puid.extractParameters();
		// newType and itemType are optional UID parameters. When present, they take the place of
		// the substring tests on the portal type when deciding what kind of item the UID already
		// is.
		String newType = null;
		if((puidparams != null) && puidparams.containsKey("newType"))
		{
			newType = (String)puidparams.get("newType");
		}
		String itemType = null;
		if((puidparams != null) && puidparams.containsKey("itemType"))
		{
			itemType = (String)puidparams.get("itemType");
		}

		//get the invoker component
		String invokerComponent = null;
		if((puidparams != null) && puidparams.containsKey("invokerComponent"))
		    invokerComponent = (String)puidparams.get("invokerComponent");

		trace.traceText("updateItemOrganizationCommands, newType = " + newType);
		trace.traceText("updateItemOrganizationCommands, itemType = " + itemType);
		trace.traceText("updateItemOrganizationCommands, portalIDType = " + portalIDType);

		// Manufacturer item properties are offered unless the UID is itself a manufacturer item.
		// An itemType of MANU suppresses them; otherwise newType decides if given (anything except
		// M adds them), and if not, a portal type without MANU adds them. Example: with no
		// itemType and newType S, the command is added when SLC.prd is licensed.
		if(map.get("MI") != null)
		{
            trace.traceText("updateItemOrganizationCommands, MI NOT NULL ");
            trace.traceText("in mi...");  
			if(itemType != null)
			{
			    if(!itemType.equalsIgnoreCase("MANU"))
                {				       
				   if(newType != null)
				   {
				      if(!newType.equalsIgnoreCase("M"))
	                  {				       
				         trace.traceText("updateItemOrganizationCommands, Adding MI props cmd... ");					     
					     // License checks in this part use the _session field captured at
					     // construction, not the session passed to getActionsOn.
					     if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
						 {
				            String value = catalog.get(adapterName, "Command.ManufacturerItemProperties");
					        actSet.addActionRep(new ActionRep("SDMManufacturerItemProperty", value, "", "$/I_CMD_sdmviewmanufactureritem.gif", true));
						 }
	                  } 
				   }		
				   else
				   {
					  if(portalIDType.indexOf("MANU") == -1)		   
				      {	  
					     trace.traceText("updateItemOrganizationCommands, Adding MI props cmd... ");					     
					     if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
						 {
				            String value = catalog.get(adapterName, "Command.ManufacturerItemProperties");
					        actSet.addActionRep(new ActionRep("SDMManufacturerItemProperty", value, "", "$/I_CMD_sdmviewmanufactureritem.gif", true));
						 }
				      }					  
	               }		  				   
			    }
				
			}
			
			else 
			{
				if(newType != null)
				{
				   if(!newType.equalsIgnoreCase("M"))
	               {
				      trace.traceText("updateItemOrganizationCommands, Adding MI props cmd... ");					     
					  if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					  {
				         String value = catalog.get(adapterName, "Command.ManufacturerItemProperties");
					     actSet.addActionRep(new ActionRep("SDMManufacturerItemProperty", value, "", "$/I_CMD_sdmviewmanufactureritem.gif", true));
					  }	
	               }		  					
				}		
				else			
				{	
				   if(portalIDType.indexOf("MANU") == -1)
				   {	  
				      trace.traceText("updateItemOrganizationCommands, Adding MI props cmd... ");					     
				      if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					  {
				         String value = catalog.get(adapterName, "Command.ManufacturerItemProperties");
					     actSet.addActionRep(new ActionRep("SDMManufacturerItemProperty", value, "", "$/I_CMD_sdmviewmanufactureritem.gif", true));
					  }	
				   }					 
				} 
			}
			trace.traceText("out of mi...");
		}
		// Supplier item properties follow the same scheme, using itemType SUP, newType S and the
		// portal type substring SUPP.
		if(map.get("SI") != null)
		{
	        trace.traceText("updateItemOrganizationCommands, SI NOT NULL ");
            trace.traceText("in si...");			
		    if(itemType != null)
			{
	           if(!itemType.equalsIgnoreCase("SUP"))
               {			  
                  if(newType != null)
			      {
			         if(!newType.equalsIgnoreCase("S"))
	                 {			  
	                    trace.traceText("updateItemOrganizationCommands, Adding SI props cmd... ");					     
						if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
						{
					       String value = catalog.get(adapterName, "Command.SupplierItemProperties");
					       actSet.addActionRep(new ActionRep("SDMSupplierItemProperty", value, "", "$/I_CMD_sdmviewsupplieritem.gif", true));
						}	
	                 }	
				  }					 		
				  else 
				  {
                     if(portalIDType.indexOf("SUPP") == -1)
					 {						  
				        trace.traceText("updateItemOrganizationCommands, Adding SI props cmd... ");					     
					    if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
						{
					      String value = catalog.get(adapterName, "Command.SupplierItemProperties");
					      actSet.addActionRep(new ActionRep("SDMSupplierItemProperty", value, "", "$/I_CMD_sdmviewsupplieritem.gif", true));
						}	
					 }	  
	              }					 
				}				
			}	
			else
			{
				if(newType != null)
				{
				   if(!newType.equalsIgnoreCase("S"))
	               {
				     trace.traceText("updateItemOrganizationCommands, Adding SI props cmd... ");					     
				     if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					 {
			    	    String value = catalog.get(adapterName, "Command.SupplierItemProperties");
					    actSet.addActionRep(new ActionRep("SDMSupplierItemProperty", value, "", "$/I_CMD_sdmviewsupplieritem.gif", true));
					 }	
	               }							    
				}				
				else 
				{
					if(portalIDType.indexOf("SUPP") == -1)
					{  
					   trace.traceText("updateItemOrganizationCommands, Adding SI props cmd... ");					     
				       if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					   {
			    	      String value = catalog.get(adapterName, "Command.SupplierItemProperties");
					      actSet.addActionRep(new ActionRep("SDMSupplierItemProperty", value, "", "$/I_CMD_sdmviewsupplieritem.gif", true));
					   }	
					}	
				}
			}				
		    trace.traceText("out of si...");
		}	

		if(map.get("II") != null)
		{
	        trace.traceText("updateItemOrganizationCommands, II NOT NULL ");
            String value1 = "";
			String value2 = "";
			// The CAD and Engineering Part labels come from the SDM catalog section and stay empty
			// strings when catalog is null.
			if (catalog != null)
			{
			    value1 = catalog.get("SDM", "Command.ViewCADInfo");
		        value2 = catalog.get("SDM", "Command.ViewEngineeringPartInfo");
			}

			// CAD and Engineering Part Info are added without a license check when newType is I,
			// or, if there is no newType, when the portal type contains INT.
			if(newType != null)
			{
			   if(newType.equalsIgnoreCase("I"))
			   {       
			      // Add CAD and Engineering Part only for Internal Items, skip for Supplier Items
			      trace.traceText("updateItemOrganizationCommands, Adding CAD and EPI cmd... ");
				  actSet.addActionRep(new ActionRep("LaunchGeometry", value1, "", "$/I_CMD_PNRLoad3DViewer.gif", true));  
				  actSet.addActionRep(new ActionRep("SDMViewEnggPartInfo", value2, "", "$/I_ENOVIA_Part.gif", true));
			   } 
			} 
			else			
			{						
	           if (portalIDType.indexOf("INT") != -1)
			   {       
			      // Add CAD and Engineering Part only for Internal Items, skip for Supplier Items
			      trace.traceText("updateItemOrganizationCommands, Adding CAD and EPI cmd... ");
				  actSet.addActionRep(new ActionRep("LaunchGeometry", value1, "", "$/I_CMD_PNRLoad3DViewer.gif", true));  
				  actSet.addActionRep(new ActionRep("SDMViewEnggPartInfo", value2, "", "$/I_ENOVIA_Part.gif", true));
               }
			}
            trace.traceText("in ii...");

			if(itemType != null)
			{
			   if(!itemType.equalsIgnoreCase("INT"))
               {	   
				  if(newType != null)
				  {
				     if(!newType.equalsIgnoreCase("I"))
	                 {		   
					    trace.traceText("updateItemOrganizationCommands, Adding II props cmd... ");
	                    if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					    {
			               String value = catalog.get(adapterName, "Command.InternalItemProperties");
						   actSet.addActionRep(new ActionRep("SDMInternalItemProperty", value, "", "$/I_SDM_InternalItem.gif", true));
					    }	
                     } 
				  }				
				  else
				  {
					 if(portalIDType.indexOf("INT") == -1)
					 {					
					    trace.traceText("updateItemOrganizationCommands, Adding II props cmd... ");
			            if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					    {
			               String value = catalog.get(adapterName, "Command.InternalItemProperties");
					       actSet.addActionRep(new ActionRep("SDMInternalItemProperty", value, "", "$/I_SDM_InternalItem.gif", true));
					    }	
					 }	
				  }
               }
			}   
			else   
			{				    
				if(newType != null)					
				{ 
				   if(!newType.equalsIgnoreCase("I"))
	               {   
					  trace.traceText("updateItemOrganizationCommands, Adding II props cmd... ");
					  if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true) 
					  {     
			             String value = catalog.get(adapterName, "Command.InternalItemProperties");
					     actSet.addActionRep(new ActionRep("SDMInternalItemProperty", value, "", "$/I_SDM_InternalItem.gif", true));
	                  }
				   }				  					
				}	
				else				
				{					
					if(portalIDType.indexOf("INT") == -1)
					{					
					   trace.traceText("updateItemOrganizationCommands, Adding II props cmd... ");
			           if(SDMUtil.checkCachedLicense(_session, "SLC.prd") == true)
					   {
			              String value = catalog.get(adapterName, "Command.InternalItemProperties");
					      actSet.addActionRep(new ActionRep("SDMInternalItemProperty", value, "", "$/I_SDM_InternalItem.gif", true));
					   }	
					}	
				}
			}
			trace.traceText("out of ii...");
		}	
        		
        String value;


	    // This local variable shadows the _session field, so from here on the license and property
	    // checks use the current session.
	    CATSession _session = CATSession.getCurrentSession();
		trace.traceText("_session = " + _session);
		trace.traceText("IS_COMPANY_PROPERTIES = " + _session.getVolatileProperty("IS_COMPANY_PROPERTIES"));
		
		// Check Prices for a single item only excludes the company properties page and the MSI
		// info caller; it does not require the results component as caller.
		if (_session.getVolatileProperty("IS_COMPANY_PROPERTIES") == null && !"SDMMSIInfoComponent".equals(invokerComponent)) {
			value = catalog.get(adapterName, "Command.CheckPrices");
			actSet.addActionRep(new ActionRep("SDMCheckPricesCmd",value, "","$/I_CMD_sdmpricinginfo.gif",true));
		} else trace.traceText("Check Prices icon is removed");		
		
		// A single SSG.prd license check covers all three organization property commands, and each
		// is added when its key in the parsed portal ID is non-null.
		if (SDMUtil.checkCachedLicense(_session, "SSG.prd") == true)
		{
			if(map.get("MOrg") != null)
			{
		       value = catalog.get(adapterName, "Command.ManufacturerProperties");
		       actSet.addActionRep(new ActionRep("SDMManufacturer", value, "", "$/I_CMD_sdmviewmanufacturer.gif", true));
			}
			
			if(map.get("SOrg") != null)
			{
		       value = catalog.get(adapterName, "Command.SupplierProperties");
		       actSet.addActionRep(new ActionRep("SDMSupplier", value, "", "$/I_CMD_sdmviewsupplier.gif", true));
			}
			
			if(map.get("COrg") != null)
			{
		       value = catalog.get(adapterName, "Command.ConsumerProperties");
		       actSet.addActionRep(new ActionRep("SDMConsumer", value, "", "$/I_SDM_ConsumerOrg.gif", true));
			}
		}
	}

	/**
	 * Returns edit authorization from the part implementation, requested with no object and a
	 * parameter map holding the session under CATSESSION_OBJ. Any exception is printed and gives
	 * false, which hides the POSync command.
	 */
	private boolean isAdminCheck(CATSession aSession) {
        boolean bIsAdmin = false; 
		try
		{ // check the edit authorization of the part implementation
		  HashMap param = new HashMap();
		  param.put("CATSESSION_OBJ", aSession);
		  bIsAdmin = PLMAbstractionFactory.getPLMPartImpl(aSession, null).getAuthorizationForEdit(null, param);	
		}  catch(Exception e)
		{
			e.printStackTrace();
		}
 	    return(bIsAdmin);
	}	


}
