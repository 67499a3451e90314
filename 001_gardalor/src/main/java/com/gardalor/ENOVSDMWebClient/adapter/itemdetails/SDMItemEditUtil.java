/*
 * Builds named Parameter arrays for item-detail, item-edit, re-classify and pricing requests,
 * sends them through SDMWebServiceUtil.executeService to the adapter named by the "SDMAdapter"
 * property, and returns the service's result string, which is traced as XML. Shorter overloads
 * only fill in defaults and delegate: withItemSpec becomes "true" and the bulk-update flag becomes
 * false. The edit and re-classify methods ignore the caller's page for item types MI, SI and II
 * and choose a fixed edit page, with a "BulkUpdate" variant when the flag is set. Every request
 * except the pricing one sends the session's "STATE" property. A caught CATServiceException makes
 * each method return null.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SDMItemEditUtil {

  /**
   * Shared "SDMLog" monitor that every method writes its trace lines to.
   */
  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

  /**
   * Read once when the class is initialized, so a later change to the property is not seen by
   * these methods.
   */
  static String adapter = SDMPropertyManager.getString("SDMAdapter");

  public SDMItemEditUtil() {
  }

  /**
   * Sends a detail query with 13 parameters, including invokedComponent, and returns the raw
   * service result or null on a service error.
   */
  public static String execQuery(
    CATSession csession,
    int iIndex,
    String iObjectId,
    String iItemType,
    String iComponentName,
    String iEvent,
    String iEventValue,
    String iPage,
    String iInvokerPage,
    String iInvokerComponent,
    String iTabSelected,
    String iIsOrg,
    String iWithItemSpec) {

    // Stays empty when no component name is given, so the service then receives an empty
    // invokedComponent value.
    String invokedComponent = "";

    trace.traceText("SDMItemEditUtil : execQuery Method state " + csession.getProperty("STATE").toString());

    if(iComponentName!=null)
      invokedComponent = "SDMItemDetailsHeaderComponent|" + iComponentName;

    // ROWID is the index turned into text, for example 3 becomes "3". The event value is keyed by
    // the component name, for example "Header" gives "Header_EVENT". A null component name gives
    // the key "null_EVENT" by string concatenation.
    Parameter[] parameters = { new Parameter("ROWID",""+iIndex),
                                  new Parameter("OBJID", iObjectId),
                                  new Parameter("ITEM_TYPE", iItemType),
                                  new Parameter("STATE", csession.getProperty("STATE").toString()),
                                  new Parameter("EVENT",iEvent),
                                  new Parameter(iComponentName+"_EVENT",iEventValue),
                                  new Parameter("page",iPage),
                                  new Parameter("invokedComponent",invokedComponent),
                                  new Parameter("invokerComponent",iInvokerComponent),
                                  new Parameter("invokerPage",iInvokerPage),
                                  new Parameter("tabCode",iTabSelected),
                        new Parameter("IS_ORG",iIsOrg),
                        new Parameter("withItemSpec",iWithItemSpec)
    };

    String result = null;

    try {

      trace.traceText("SDMItemDetails : WebService is being called");
      // The adapter name and the session go along with the parameters, and the returned string is
      // passed back unchanged.
      result = SDMWebServiceUtil.executeService(csession, adapter, parameters);

      trace.traceText("SDMItemDetails : Returning result xml after webservice call  : " + result);

    } catch (CATServiceException ex) {

        // The exception is only traced, so result stays null and callers must handle a null
        // return.
        trace.traceText("SDMItemDetails : CatServiceException in SDMItemDetails.java" + ex );
    }

    return result;

  }

    /**
     * To launch a edit query for SDM Item/NonArtwork/Artwork
     *
     * @param csession
     * @param iIndex
     * @param iObjectId
     * @param iItemType
     * @param iComponentName
     * @param iEvent
     * @param iEventValue
     * @param iPage
     * @param iInvokerPage
     * @param iInvokerComponent
     * @param iTabSelected
     * @param iIsOrg
     * @param iWithItemSpec
     * @param iOrgObjectId
     * @return String
     */

    public static String execEditQuery(
        CATSession csession,
        int iIndex,
        String iObjectId,
        String iItemType,
        String iComponentName,
        String iEvent,
        String iEventValue,
        String iPage,
        String iInvokerPage,
        String iInvokerComponent,
        String iTabSelected,
        String iIsOrg,
        String iWithItemSpec,
        String iOrgObjectId) {

        // Non-bulk edit request: the flag is fixed to false, so MI, SI and II items get their
        // normal edit pages.
        return execEditQuery(csession, iIndex, iObjectId, iItemType, iComponentName, iEvent,
          iEventValue, iPage, iInvokerPage, iInvokerComponent, iTabSelected, iIsOrg,
          iWithItemSpec, iOrgObjectId, false);

    }


    /**
     * Full edit request without extra attributes. Compared with execQuery it also sends
     * ITEM_OBJID, which has the same value as OBJID, plus ORG_OBJID and a component-specific tab
     * id.
     */
    public static String execEditQuery(
        CATSession csession,
        int iIndex,
        String iObjectId,
        String iItemType,
        String iComponentName,
        String iEvent,
        String iEventValue,
        String iPage,
        String iInvokerPage,
        String iInvokerComponent,
        String iTabSelected,
        String iIsOrg,
        String iWithItemSpec,
        String iOrgObjectId,
        boolean isBulkUpatedItemEditRequest)
    {

        trace.traceText("SDMItemEditUtil : execEditQuery Method");


        String invokedComponent =  "";
        // Keeps the caller's page unless the item type is one of the three codes tested below.
        String page = iPage;
        if (iComponentName!=null)
        {
            invokedComponent =  "SDMItemDetailsHeaderComponent" +"|"  + iComponentName;
        }
        trace.traceText("itemType is " + iItemType);

        // The item type must not be null, because equals is called on it. For "MI" with the bulk
        // flag true, page becomes "BulkUpdateMIEditPage"; with the flag false it becomes
        // "MIEditPage".
        if (iItemType.equals("MI") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateMIEditPage";
            else
                page = "MIEditPage";
        }
        // The same choice for "SI": "BulkUpdateSIEditPage" or "SIEditPage".
        if (iItemType.equals("SI") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateSIEditPage";
            else
                page = "SIEditPage";
        }
        if (iItemType.equals("II") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateIIEditPage";
            else
                page = "IIEditPage" ;

            iItemType = "II";
        }

        trace.traceText("page is " + page);
        // The selected tab is sent twice, as "tabCode" and under the component name plus "TABID".
        // For example, "Header" gives "HeaderTABID".
        Parameter[] parameters = { new Parameter("ROWID",""+iIndex),
                                  new Parameter("OBJID", iObjectId),
                                  new Parameter("ITEM_OBJID", iObjectId),
                                  new Parameter("ORG_OBJID", iOrgObjectId),
                                  new Parameter("ITEM_TYPE", iItemType),
                                  new Parameter("STATE", csession.getProperty("STATE").toString()),
                                  new Parameter("EVENT",iEvent),
                                  new Parameter(iComponentName+"_EVENT",iEventValue),
                                  new Parameter("page",page),
                                  new Parameter("invokerComponent",iInvokerComponent),
                                  new Parameter("invokerPage",iInvokerPage),

                                  new Parameter("tabCode",iTabSelected),
                                  new Parameter(iComponentName+"TABID",iTabSelected),
                                  new Parameter("IS_ORG",iIsOrg),
                                  new Parameter("withItemSpec",iWithItemSpec)
        };

        String result = null;

        try {

            trace.traceText("SDMItemDetails : WebService is being called");
            // Same service call as the other overloads. On CATServiceException the null result is
            // returned.
            result = SDMWebServiceUtil.executeService(csession, adapter, parameters);

            trace.traceText("SDMItemDetails : Returning result xml after webservice call  : " + result);

        }catch (CATServiceException ex)
        {
            trace.traceText("SDMItemDetails : CatServiceException in SDMItemDetails.java" + ex);
        }

        return result;
    }

    /**
     * To launch a edit query for SDM Item/NonArtwork/Artwork
     *
     * @param csession
     * @param iIndex
     * @param iObjectId
     * @param iItemType
     * @param iComponentName
     * @param iEvent
     * @param iEventValue
     * @param iPage
     * @param iInvokerPage
     * @param iInvokerComponent
     * @param iTabSelected
     * @param iIsOrg
     * @param iWithItemSpec
     * @param iOrgObjectId
     * @param iAttDetails
     * @return String
     */
    public static String execEditQuery(
        CATSession csession,
        int iIndex,
        String iObjectId,
        String iItemType,
        String iComponentName,
        String iEvent,
        String iEventValue,
        String iPage,
        String iInvokerPage,
        String iInvokerComponent,
        String iTabSelected,
        String iIsOrg,
        String iWithItemSpec,
        String iOrgObjectId,
        Vector iAttDetails)
      {
        // Non-bulk edit request with attributes: it forwards the attribute vector and fixes the
        // bulk flag to false.
        return execEditQuery(csession, iIndex, iObjectId, iItemType, iComponentName, iEvent, iEventValue,
          iPage,iInvokerPage, iInvokerComponent, iTabSelected, iIsOrg, iWithItemSpec, iOrgObjectId, iAttDetails, false);
      }

    /**
     * Edit request that adds one name/value parameter per criteria condition in iAttDetails after
     * the fixed parameters. It uses the same page selection as the overload without attributes.
     */
    public static String execEditQuery(
        CATSession csession,
        int iIndex,
        String iObjectId,
        String iItemType,
        String iComponentName,
        String iEvent,
        String iEventValue,
        String iPage,
        String iInvokerPage,
        String iInvokerComponent,
        String iTabSelected,
        String iIsOrg,
        String iWithItemSpec,
        String iOrgObjectId,
        Vector iAttDetails,
        boolean isBulkUpatedItemEditRequest)
      {
        trace.traceText("SDMItemEditUtil : execEditQuery Method" );

        String page = iPage;
        String invokedComponent =  "";
        if (iComponentName!=null)
        {
            invokedComponent =  "SDMItemDetailsHeaderComponent" +"|"  + iComponentName;
        }
        // These hold only the latest attribute read in the loop and are used for tracing and for
        // building that attribute's parameter.
        String userselectedAttName = "";
        String userselectedAttValue = "";
        trace.traceText("itemType is " + iItemType);
        if (iItemType.equals("MI") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateMIEditPage";
            else
                page = "MIEditPage";
        }
        if (iItemType.equals("SI") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateSIEditPage";
            else
                page = "SIEditPage";
        }
        if (iItemType.equals("II") )
        {
            if (isBulkUpatedItemEditRequest)
                page = "BulkUpdateIIEditPage";
            else
                page = "IIEditPage" ;

            iItemType = "II";
        }

        trace.traceText("page is " + page);
        // 14 fixed parameters followed by one per user-selected attribute
        Parameter[] parameters = new Parameter[14+(iAttDetails != null ? iAttDetails.size() : 0)];
                // Slots 0 to 13 must all be filled here, because the attribute loop starts writing
                // at slot 14.
                parameters[0] =  new Parameter("ROWID",""+iIndex);
                parameters[1] =  new Parameter("OBJID", iObjectId);
                parameters[2] =  new Parameter("ITEM_OBJID", iObjectId);
                parameters[3] =  new Parameter("ORG_OBJID", iOrgObjectId);
                parameters[4] =  new Parameter("ITEM_TYPE", iItemType);
                parameters[5] =  new Parameter("STATE", csession.getProperty("STATE").toString());
                parameters[6] =  new Parameter("EVENT",iEvent);
                parameters[7] =  new Parameter(iComponentName+"_EVENT",iEventValue);
                parameters[8] =  new Parameter("page",page);
                parameters[9] =  new Parameter("invokerComponent",iInvokerComponent);
                parameters[10] =  new Parameter("invokerPage",iInvokerPage);
                parameters[11] =  new Parameter("tabCode",iTabSelected);
                parameters[12] = new Parameter("IS_ORG",iIsOrg);
                parameters[13] = new Parameter("withItemSpec",iWithItemSpec);
                // With a null vector the array holds exactly the 14 fixed parameters and nothing
                // more is added.
                if (iAttDetails != null)
                {
                    int iFieldCounter = 0;
                    Enumeration attributes = iAttDetails.elements();
                    while (attributes.hasMoreElements())
                    {
                        // Each element must be a PPRCriteriaCondition or the cast throws. The
                        // parameter name comes from getAttributeName and the value from
                        // getOperand.
                        PPRCriteriaCondition cc = (PPRCriteriaCondition)attributes.nextElement();
                        userselectedAttName = cc.getAttributeName();
                        userselectedAttValue = cc.getOperand();
                        trace.traceText("attname "+userselectedAttName + " value " + userselectedAttValue);
                        // The slot is 14 plus the loop count, so with two conditions they land in
                        // slots 14 and 15. This fits the array length of 14 plus size. Repeated
                        // attribute names produce repeated parameters.
                        parameters[13+iFieldCounter+1] =  new Parameter(userselectedAttName ,userselectedAttValue);
                        iFieldCounter++;
                    }
            }
            String result = null;

      try {

        trace.traceText("SDMItemDetails : WebService is being called");
        result = SDMWebServiceUtil.executeService(csession, adapter, parameters);

        trace.traceText("SDMItemDetails : Returning result xml after webservice call  : " + result);

      }catch (CATServiceException ex)
      {
        trace.traceText("SDMItemDetails : CatServiceException in SDMItemDetails.java" + ex);
      }

      // Either the service result or null after a traced CATServiceException.
      return result;
    }

    /*
     *   Invoked when Re-Classify Item Operation being performed
     */
	public static String execEditQueryForReClassifyItem(
		CATSession csession,
		int iIndex,
		String iObjectId,
		String iItemType,
		String iEvent,
		String iTabSelected,
		String iOrgObjectId,
		String isdbClassName){

		// Re-classify request: it has no bulk variant and no component event or invoker
		// parameters. It sends the chosen class's database name instead.
		trace.traceText("SDMItemEditUtil : execEditQueryForReClassifyItem Method" );

		trace.traceText("itemType is " + iItemType);

		// Stays empty for any item type other than MI, SI or II, because the caller's page is not
		// used here.
		String page = "";

		if (iItemType.equals("MI") ){

			page = "MIEditPage";

		}else if (iItemType.equals("SI") ){

				page = "SIEditPage";
		}else if (iItemType.equals("II") ) {

				page = "IIEditPage" ;
		}

		trace.traceText("page =" + page);

		// invokedComponent is built from the item type, for example "SI" gives "SIEditComponent".
		Parameter[] parameters = {
			new Parameter("ROWID",""+iIndex),
			new Parameter("OBJID", iObjectId),
			new Parameter("ITEM_OBJID", iObjectId),
			new Parameter("ORG_OBJID", iOrgObjectId),
			new Parameter("ITEM_TYPE", iItemType),
			new Parameter("STATE", csession.getProperty("STATE").toString()),
			new Parameter("EVENT",iEvent),
			new Parameter("page",page),
			new Parameter("tabCode",iTabSelected),
			new Parameter("SELECTED_CLS_DB_NAME",isdbClassName),
			new Parameter("invokedComponent",iItemType+"EditComponent")};

			String result = null;

		try {

			trace.traceText("SDMEditItemDetails Re-Classify Item: WebService is being called");

			result = SDMWebServiceUtil.executeService(csession, adapter, parameters);

			trace.traceText("SDMEditItemDetails Re-Classify Item: Returning result xml after webservice call  : " + result);

		}catch (CATServiceException ex)	{
		  trace.traceText("SDMItemDetails : CatServiceException in SDMItemEditUtil.java" + ex);
		}
		// Null if the service threw CATServiceException, otherwise the service's result.
		return result;
	}

  /**
   * Same query with withItemSpec fixed to "true".
   */
  public static String execQuery(
    CATSession csession,
    int iIndex,
    String iObjectId,
    String iItemType,
    String iComponentName,
    String iEvent,
    String iEventValue,
    String iPage,
    String iInvokerPage,
    String iInvokerComponent,
    String iTabSelected,
    String iIsOrg) {

    return execQuery(csession, iIndex, iObjectId, iItemType, iComponentName, iEvent, iEventValue,
                     iPage, iInvokerPage, iInvokerComponent, iTabSelected, iIsOrg,"true");

  }

  /**
   * Instance method, unlike the others. STATE is sent as the constant "1" rather than the session
   * property, and no object id or row index is sent.
   */
  public String execPricingQuery(
		  CATSession session, String iComponentName, String iEvent,
		  String iEventValue,   String iPage,
		  String iInvokerPage, String iInvokerComponent,
		  String iTabSelected,  Hashtable hashitems) {

	  String invokedComponent =  "";

	  if (iComponentName!=null) {
		  invokedComponent =  "SDMItemDetailsHeaderComponent" +"|"  + iComponentName;
	  }
	  String result = "";
	  // A list is used because the number of extra parameters depends on the hashtable size.
	  ArrayList ar = new ArrayList();
	  ar.add(new Parameter("STATE", "1"));
	  ar.add(new Parameter("EVENT", iEvent));
	  ar.add(new Parameter(iComponentName +"_EVENT", iEventValue));
	  ar.add(new Parameter("page", iPage));
	  ar.add(new Parameter("invokedComponent", invokedComponent));
	  ar.add(new Parameter("invokerComponent", iInvokerComponent));
	  ar.add(new Parameter("invokerPage", iInvokerPage));
	  ar.add(new Parameter("tabCode", iTabSelected));

		// Each hashtable entry becomes one parameter in the order the keys are enumerated. Keys
		// and values must be Strings or the casts throw. A null table adds nothing.
		if (hashitems != null) {
			Enumeration e = hashitems.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				String value = (String) hashitems.get(key);
				ar.add(new Parameter(key, value));
			}
		}

	  // Copies the list into an array of exactly its size, in insertion order.
	  Parameter[] pa = new Parameter[ar.size()];
	  ar.toArray(pa);
	  try {
		  result = SDMWebServiceUtil.executeService(
				  session, adapter, pa);
		  trace.traceText("After returning result " + result);
		  return result;

	  } catch (CATServiceException ex) {
		  // A service failure returns null here without any trace line.
		  return null;
	  }
  }

}
