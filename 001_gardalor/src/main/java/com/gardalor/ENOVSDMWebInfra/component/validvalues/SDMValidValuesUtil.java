/*
 * Builds the column definitions and sends the valid-value queries behind a property picker that
 * talks to an SDM web service. Each of the three query methods looks up the web service by its
 * URN, gets a session token for the adapter named by the "SDMAdapter" property, and fills a
 * Parameter array that always targets ValidValuesCompPage. It then calls executeCommand and runs
 * the reply through SDMWebServiceUtil.getState. A state string is shared between calls: it is read
 * from the current session's VVSTATE property before each request and written back after the
 * reply, so each request carries the state the previous reply left. Any exception inside a query
 * ends with a printed stack trace and a null result; the definition methods return one or two
 * localized columns taken from the QueryBuilder message catalog.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

public class SDMValidValuesUtil
{
    /**
     * Debug trace CATIMonitor.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * Last known server state. It is replaced from VVSTATE only when that property is set;
     * otherwise the value from an earlier call on this same instance is sent (null before any
     * call).
     */
    private String state;

    /**
     * Passes straight through to getAttributeDefValidValues. That method catches its own
     * exceptions and returns null, so a failure reaches the caller as a null result, not as the
     * declared CATPPRAccessError.
     */
    public PPRAttributesDefinitionIF getAttributesDefValidValues(CATSession session, boolean limited, boolean rvvMode) throws CATPPRAccessError
    {
        trace.traceText(" in SDMValidValuesUtil ::getAttributesDefValidValues");
        PPRAttributesDefinitionIF attributeDef = null;
        attributeDef = getAttributeDefValidValues(session, limited, rvvMode);
        return attributeDef;
    }

    public String executeQueryValidValues(CATSession session, SDMValidValueParameter objParams, PPRCriteria iSearchCriteria, String iPropName, String _dbFormName, String _iEnvironment)
    {
        // The lookup runs before the try block, so an exception thrown here is not caught by this
        // method's handler.
        ISDMWebServices wsCmd = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

        try
        {
            trace.traceText(" in SDMValidValuesUtil ::executeQueryValidValues where iPropName::" + iPropName + "objParams.getEvent()::" + objParams.getEvent());
            Parameter[] params = null;
            String results_comp = "";
            String sdm_adapter_key = "SDMAdapter";
            // The adapter name read from configuration selects which registered session token
            // authenticates the command.
            String adapterName = SDMPropertyManager.getString(sdm_adapter_key);
            WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(session);
            com.dassault_systemes.catjwsinfra.SessionToken sdmSessionToken = registerManager.getSessionToken(adapterName);
            trace.traceText("sdmSessionToken" + sdmSessionToken);

            trace.traceText("SEARCH_VALUE::" + objParams.getSearchValue());
            trace.traceText("VALID_VALUE_QUERY_TYPE::" + objParams.getValidValueQueryType());
            trace.traceText("SORTCONDITION::" + objParams.getSortCondition());
            trace.traceText("SORT_UNIQUE::" + objParams.getSortUnique());
            // These session properties are cast to String. A value of another type throws
            // ClassCastException, which the catch below turns into a null result.
            String searchableNode = (String) session.getProperty("searchable_node");
            String queryXDClass = (String) session.getProperty("queryXDClass");
            String baseXDClass = (String) session.getProperty("baseXDClass");
            String owningXDClass = (String) session.getProperty("owningXDClass");
            Object obj = session.getProperty("IS_FROM_EDIT_ITEM");
            Object obj1 = session.getProperty("selectedConfig_edit");
            // FROM_EDIT is sent as "true" by default. When IS_FROM_EDIT_ITEM is "TRUE" (any case),
            // the session gets FROM_EDIT="true" and the parameter's value becomes null instead.
            String fromEdit = "true";
            if (obj != null && obj.toString().equalsIgnoreCase("TRUE"))
            {
                session.setProperty("FROM_EDIT", "true");
                fromEdit = null;
            }

            trace.traceText("propName obj ::" + obj);
            trace.traceText("propName obj1 ::" + obj1);
            trace.traceText("seleceted class OWNING_CLS_DBNAME::" + owningXDClass);
            trace.traceText("seleceted class queryClsName::" + queryXDClass);
            trace.traceText("seleceted class baseXDClass::" + baseXDClass);
            // Picks up state saved by an earlier query in this session, so this request continues
            // that server-side context.
            if (CATSession.getCurrentSession().getProperty("VVSTATE") != null)
            {
                state = (String) CATSession.getCurrentSession().getProperty("VVSTATE");
            }

            trace.traceText("state::" + state);
            trace.traceText("_iEnvironment::" + _iEnvironment);
            // Form name resolution: a null argument becomes "DEFAULT". When both IS_FROM_EDIT_ITEM
            // and selectedConfig_edit are set, the edit configuration overrides whatever was
            // passed.
            if (_dbFormName == null)
                _dbFormName = "DEFAULT";
            if (obj != null && obj1 != null)
                _dbFormName = (String) obj1;
            // A null event throws here inside the try, so the method returns null. An event
            // matching neither branch leaves params null, and that null array is what reaches
            // executeCommand.
            if (objParams.getEvent().equals("noop"))
            {
                // Eleven fixed slots plus one per search condition. For example, two conditions
                // give 13 slots, with the conditions placed at indexes 11 and 12 by the loop
                // below.
                params = new Parameter[11 + (iSearchCriteria != null ? iSearchCriteria.getNumConditions() : 0)];
                params[0] = new Parameter("page", "ValidValuesCompPage");
                params[1] = new Parameter("EVENT", objParams.getEvent());
                params[2] = new Parameter("SELECTED_PROP", iPropName);
                params[3] = new Parameter("DEST_FORM_ID", _dbFormName);
                params[4] = new Parameter("CLS_DBNAME", queryXDClass);
                // CLS_NAME is always sent with a null value; only the database class name is
                // filled.
                params[5] = new Parameter("CLS_NAME", null);
                params[6] = new Parameter("SORT_UNIQUE", objParams.getSortUnique());
                params[7] = new Parameter("FORM_NAME", _dbFormName);
                params[8] = new Parameter("OWNING_CLS_DBNAME", owningXDClass);
                params[9] = new Parameter("TEXT_FIELD", iPropName);
                params[10] = new Parameter("FROM_EDIT", fromEdit);
                trace.traceText("iSearchCriteria::" + iSearchCriteria);
                if (iSearchCriteria != null)
                {
                    for (int nIndex = 0; nIndex < iSearchCriteria.getNumConditions(); nIndex++)
                    {

                        String propName = iSearchCriteria.getConditionAttributeAt(nIndex);
                        String propValue = iSearchCriteria.getConditionOperandAt(nIndex);
                        trace.traceText("propValue::" + propValue);
                        // The edit-mode test uses the local obj, so every condition takes this
                        // path even after the session property is removed on the first pass.
                        if (obj != null)
                        {
                            session.removeProperty("IS_FROM_EDIT_ITEM");
                            // Edit-mode names are cut after the first "Component_", then after the
                            // first "e_", or failing that after the first "b_". For example,
                            // "Part_Component_Type_Width" becomes "Type_Width" and then "Width",
                            // because "e_" is first found inside "Type_". Names without
                            // "Component_" pass through unchanged.
                            int index = propName.indexOf("Component_");
                            if (index != -1)
                            {
                                propName = propName.substring(index + "Component_".length());
                                int index1 = propName.indexOf("e_");
                                if (index1 != -1)
                                    propName = propName.substring(index1 + "e_".length());
                                else if (propName.indexOf("b_") != -1)
                                    propName = propName.substring(propName.indexOf("b_") + "b_".length());
                            }
                        }
                        else
                        {
                            // Outside edit mode the name is cut after the first "s_", or failing
                            // that after the first "b_". For example, "Parts_Length" becomes
                            // "Length". Only the first occurrence counts, so an earlier "s_" in
                            // the name decides where the cut falls.
                            int index = propName.indexOf("s_");
                            if (index != -1)
                                propName = propName.substring(index + "s_".length());
                            else if (propName.indexOf("b_") != -1)
                                propName = propName.substring(propName.indexOf("b_") + "b_".length());
                            trace.traceText("propName::" + propName);
                        }
                        trace.traceText("propName new ::" + propName);
                        // The stripped name becomes the parameter key and the condition operand
                        // its value, appended after the eleven fixed slots.
                        params[11 + nIndex] = new Parameter(propName, propValue);
                    }

                }

            }
            else if (objParams.getEvent().equals("search") || objParams.getEvent().equals("ascsort") || objParams.getEvent().equals("dscsort") || objParams.getEvent().equals("nosort"))
            {
                trace.traceText("in else if block EVENT is" + objParams.getEvent() + "and state is " + state + "and sort unique" + objParams.getSortUnique());
                // With SORT_UNIQUE "ON" (any case), eight parameters are sent including
                // SORT_UNIQUE. Otherwise seven are sent and that key is left out entirely. The
                // check uses toString, so a non-null value of any type is compared by its text.
                if (objParams.getSortUnique() != null && ((objParams.getSortUnique().toString()).equalsIgnoreCase("ON")))
                {
                    params = new Parameter[8];
                    params[0] = new Parameter("page", "ValidValuesCompPage");
                    params[1] = new Parameter("EVENT", objParams.getEvent());
                    params[2] = new Parameter("SELECTED_PROP", iPropName);
                    params[3] = new Parameter("STATE", state);
                    params[4] = new Parameter("SEARCH_VALUE", objParams.getSearchValue());
                    params[5] = new Parameter("SORT_UNIQUE", objParams.getSortUnique());
                    params[6] = new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType());
                    params[7] = new Parameter("SORTCONDITION", objParams.getSortCondition());

                }
                else
                {
                    params = new Parameter[7];
                    params[0] = new Parameter("page", "ValidValuesCompPage");
                    params[1] = new Parameter("EVENT", objParams.getEvent());
                    params[2] = new Parameter("SELECTED_PROP", iPropName);
                    params[3] = new Parameter("STATE", state);
                    params[4] = new Parameter("SEARCH_VALUE", objParams.getSearchValue());
                    params[5] = new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType());
                    params[6] = new Parameter("SORTCONDITION", objParams.getSortCondition());

                }

            }

            // One round trip to the server; the reply is the raw result string returned to the
            // caller.
            results_comp = wsCmd.executeCommand(sdmSessionToken, params);

            // The new state is derived from the reply, with the previous state also passed in.
            state = SDMWebServiceUtil.getState(results_comp, state);

            trace.traceText("results_comp::" + results_comp);
            trace.traceText("state retrievd::" + state);
            // Storing the state in the session lets the sorting and jump-to methods, or a later
            // instance of this class, continue from this reply.
            CATSession.getCurrentSession().setProperty("VVSTATE", state);
            return results_comp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a sort or paging command named by strESPCommand, not by objParams' event. It reuses
     * the saved state, search value and query type, but sends no class, form or criteria
     * parameters. Those are left to the state established by an earlier query.
     */
    public String executeQueryValidValuesForSorting(CATSession session, String strESPCommand, String iPropName, SDMValidValueParameter objParams)
    {
        trace.traceText(" in SDMValidValuesUtil ::executeQueryValidValuesForSorting" + session + strESPCommand + iPropName + objParams);
        trace.traceText(" sort unique" + objParams.getSortUnique());
        ISDMWebServices wsCmd = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

        try
        {
            trace.traceText(" in SDMValidValuesUtil ::executeQueryValidValues where iPropName::" + iPropName + "objParams.getEvent()::" + objParams.getEvent());
            String sdm_adapter_key = "SDMAdapter";
            String adapterName = SDMPropertyManager.getString(sdm_adapter_key);
            WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(session);
            com.dassault_systemes.catjwsinfra.SessionToken sdmSessionToken = registerManager.getSessionToken(adapterName);
            Parameter[] params = null;
            String results_comp = "";
            if (CATSession.getCurrentSession().getProperty("VVSTATE") != null)
            {
                state = (String) CATSession.getCurrentSession().getProperty("VVSTATE");
            }
            trace.traceText("state::" + state);
            // Same SORT_UNIQUE rule as the search branch: nine parameters when it is "ON", eight
            // without it. selectedValidValues is always sent empty.
            if (objParams.getSortUnique() != null && ((objParams.getSortUnique().toString()).equalsIgnoreCase("ON")))
            {
                params = new Parameter[9];
                params[0] = new Parameter("page", "ValidValuesCompPage");
                params[1] = new Parameter("EVENT", strESPCommand);
                params[2] = new Parameter("selectedValidValues", "");
                params[3] = new Parameter("SELECTED_PROP", iPropName);
                params[4] = new Parameter("STATE", state);
                params[5] = new Parameter("SEARCH_VALUE", objParams.getSearchValue());
                params[6] = new Parameter("SORT_UNIQUE", objParams.getSortUnique());
                params[7] = new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType());
                params[8] = new Parameter("SORTCONDITION", objParams.getSortCondition());
            }
            else
            {
                params = new Parameter[8];
                params[0] = new Parameter("page", "ValidValuesCompPage");
                params[1] = new Parameter("EVENT", strESPCommand);
                params[2] = new Parameter("selectedValidValues", "");
                params[3] = new Parameter("SELECTED_PROP", iPropName);
                params[4] = new Parameter("STATE", state);
                params[5] = new Parameter("SEARCH_VALUE", objParams.getSearchValue());
                params[6] = new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType());
                params[7] = new Parameter("SORTCONDITION", objParams.getSortCondition());
            }
            // The reply and its derived state are handled exactly as in executeQueryValidValues,
            // so the VVSTATE chain stays unbroken across sorting.
            results_comp = wsCmd.executeCommand(sdmSessionToken, params);
            state = SDMWebServiceUtil.getState(results_comp, state);

            trace.traceText("results_comp::" + results_comp);
            trace.traceText("state retrievd::" + state);
            CATSession.getCurrentSession().setProperty("VVSTATE", state);
            return results_comp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves to a given item number in the current result list. Only four parameters are sent
     * (page, command, state and destination item), so the server must identify the list from the
     * state alone. This depends on an earlier query having stored VVSTATE.
     */
    public String executeQueryJumpTo(CATSession session, String strESPCommand, String iPropName, SDMValidValueParameter objParams, String itemNumber)
    {
        trace.traceText(" in SDMValidValuesUtil ::executeQueryValidValuesForSorting" + session + strESPCommand + iPropName + objParams);
        trace.traceText(" sort unique" + objParams.getSortUnique());
        ISDMWebServices wsCmd = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

        try
        {
            trace.traceText(" in SDMValidValuesUtil ::executeQueryValidValues where iPropName::" + iPropName + "objParams.getEvent()::" + objParams.getEvent());
            String sdm_adapter_key = "SDMAdapter";
            String adapterName = SDMPropertyManager.getString(sdm_adapter_key);
            WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(session);
            com.dassault_systemes.catjwsinfra.SessionToken sdmSessionToken = registerManager.getSessionToken(adapterName);
            Parameter[] params = null;
            String results_comp = "";
            if (CATSession.getCurrentSession().getProperty("VVSTATE") != null)
            {
                state = (String) CATSession.getCurrentSession().getProperty("VVSTATE");
            }
            trace.traceText("state::" + state);
            params = new Parameter[4];
            params[0] = new Parameter("page", "ValidValuesCompPage");
            params[1] = new Parameter("EVENT", strESPCommand);
            params[2] = new Parameter("STATE", state);
            params[3] = new Parameter("DESTINATION_ITEM_NUMBER", itemNumber);

            results_comp = wsCmd.executeCommand(sdmSessionToken, params);
            // Without the state update here, a later sort or search would resend the state from
            // before the jump.
            state = SDMWebServiceUtil.getState(results_comp, state);

            trace.traceText("results_comp::" + results_comp);
            trace.traceText("state retrievd::" + state);
            CATSession.getCurrentSession().setProperty("VVSTATE", state);
            return results_comp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns PPRAttributesDefinition implementation corresponding to the attributes of the entities displayed in the list.
     * 
     * @param session
     *            the current session
     * @return PPRAttributesDefinition
     */
    public PPRAttributesDefinitionIF getAttributeDefRvvValues(CATSession session) throws CATPPRAccessError
    {
        trace.traceText(" in SDMValidValuesUtil ::getAttributeDefRvvValues");
        PPRAttributeDefinition attDefinition = null;
        PPRAttributesDefinition attributeDef = new PPRAttributesDefinition();

        attDefinition = new PPRAttributeDefinition(new PPRNLSString("Range", session.getMessageCatalog().get("QueryBuilder", "Range")), 0);
        attributeDef.add(attDefinition);
        return attributeDef;
    }

    /**
     * Returns PPRAttributesDefinition implementation corresponding to the attributes of the entities displayed in the list.
     * 
     * @param session
     *            the current session
     * @return PPRAttributesDefinition
     */
    public PPRAttributesDefinitionIF getAttributeDefValidValues(CATSession session, boolean limited, boolean rvvmode)
    {
        try
        {
            trace.traceText(" in SDMValidValuesUtil :: getAttributeDefValidValues");
            PPRAttributeDefinition attDefinition = null;
            PPRAttributesDefinition attributeDef = new PPRAttributesDefinition();

            // Column choice: limited with rvvmode gives "Valid Values" plus "Description"; limited
            // alone gives only "Valid Values"; not limited gives "Selected Items". The columns are
            // added in that order, so Description follows Valid Values in the two-column case.
            if (limited)
            {
                if (rvvmode)
                {
                    // Valid values with their descriptions
                    attDefinition = new PPRAttributeDefinition(new PPRNLSString("Valid Values", session.getMessageCatalog().get("QueryBuilder", "ValidValues")), 0);
                    PPRAttributeDefinition attDefinition2 = new PPRAttributeDefinition(new PPRNLSString("Description", session.getMessageCatalog().get("QueryBuilder", "ValidValuesDesc")), 0);
                    attributeDef.add(attDefinition);
                    attributeDef.add(attDefinition2);
                }
                else
                {
                    attDefinition = new PPRAttributeDefinition(new PPRNLSString("Valid Values", session.getMessageCatalog().get("QueryBuilder", "ValidValues")), 0);
                    attributeDef.add(attDefinition);
                }
            }
            else
            {
                attDefinition = new PPRAttributeDefinition(new PPRNLSString("Selected Items", session.getMessageCatalog().get("QueryBuilder", "ValidValuesSelectedItems")), 0);
                attributeDef.add(attDefinition);
            }
            return attributeDef;
        }
        catch (Exception e)
        {
            // Any failure, such as a missing message catalog, is printed and ends with a null
            // return, which getAttributesDefValidValues passes on unchanged.
            e.printStackTrace();
        }
        return null;
    }
}
