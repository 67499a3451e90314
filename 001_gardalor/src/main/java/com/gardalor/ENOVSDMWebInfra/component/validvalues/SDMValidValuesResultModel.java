/*
 * Builds column definitions for valid-values result tables and sends valid-values requests to the
 * SDM web service, which it finds by URN. executeQueryValidValues sends either an initial "noop"
 * request carrying form, class and criteria parameters, or a shorter search or sort request;
 * executeQueryValidValuesForSorting always sends the shorter set with an empty
 * selectedValidValues. Both read the prior conversation state from the current session's VVSTATE
 * property and pass it in the request. They then take the new state from the response through
 * SDMWebServiceUtil.getState and write it back to VVSTATE and to the state field. Failures are
 * printed and turned into a null result.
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
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

public class SDMValidValuesResultModel extends SDMResultModel {
    
     public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * Last conversation state known to this instance. It starts null, and when VVSTATE is absent
     * from the current session, the value left by an earlier call is sent again.
     */
    private String state;

    public SDMValidValuesResultModel() {
        super();
    }

    /**
     * Only delegates; its third flag arrives in getAttributeDefValidValues as isDescColumnPresent,
     * which adds the Description column.
     */
    public PPRAttributesDefinitionIF getAttributesDefValidValues(CATSession iSession, boolean iValidValuesMode, boolean iDuplicateComboCase) throws CATPPRAccessError {
        trace.traceText(" in SDMValidValuesResultModel ::getAttributesDefValidValues");
        return getAttributeDefValidValues(iSession, iValidValuesMode, iDuplicateComboCase);



    }  // getAttributesDefValidValues

    public String executeQueryValidValues(CATSession iSession, SDMValidValueParameter objParams, PPRCriteria iSearchCriteria, String iPropName,
                                          String lFormName, String iEnvironment) {
        // The service is looked up on every call. If the lookup yields null, the executeCommand
        // call further down throws NullPointerException, and the catch block turns that into a
        // null return.
        ISDMWebServices sdmWBServices = (ISDMWebServices) CATServiceManager.getInstance()
                .findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        try
        {
            trace.traceText(" in SDMValidValuesResultModel ::executeQueryValidValues where iPropName::"+iPropName+"objParams.getEvent()::"+objParams.getEvent());
            Parameter[] paramWB = null;
            String categoryVal = "";


            String lServiceName = SDMPropertyManager.getString(("SDMAdapter"));
             // The token comes from iSession's register manager, for the service name held in the
             // SDMAdapter property, while VVSTATE below is read from
             // CATSession.getCurrentSession(). So the token and the state come from different
             // sessions whenever iSession is not the current one.
             SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(iSession).getSessionToken(lServiceName);
            
            trace.traceText("sdmSessionToken"+sdmSessionToken);
            trace.traceText("SEARCH_VALUE::"+objParams.getSearchValue());
            trace.traceText("VALID_VALUE_QUERY_TYPE::"+objParams.getValidValueQueryType());
            trace.traceText("SORTCONDITION::"+objParams.getSortCondition());
            trace.traceText("SORT_UNIQUE::"+objParams.getSortUnique());

            String iSearchableNode = (String) iSession.getProperty("searchable_node");
            String iSelectedClassName = (String) iSession.getProperty("queryXDClass");
            String  iBaseclass = (String) iSession.getProperty("baseXDClass");
            String iOwnedClass = (String) iSession.getProperty("owningXDClass");
            Object IS_FROM_EDIT_ITEM = iSession.getProperty("IS_FROM_EDIT_ITEM");
            Object objSelectedConfigEdit = iSession.getProperty("selectedConfig_edit");
            // FROM_EDIT is set only for a case-insensitive "TRUE", yet the checks further down
            // test the flag only against null, so any non-null value takes the edit paths.
            if(IS_FROM_EDIT_ITEM != null && IS_FROM_EDIT_ITEM.toString().equalsIgnoreCase("TRUE"))
            {
                iSession.setProperty("FROM_EDIT", "true");
            }

            
            trace.traceText("propName obj ::"+IS_FROM_EDIT_ITEM);
            trace.traceText("propName obj1 ::"+objSelectedConfigEdit);
           
            trace.traceText("seleceted class OWNING_CLS_DBNAME::"+iOwnedClass);
           
            trace.traceText("seleceted class queryClsName::"+iSelectedClassName);
            trace.traceText("seleceted class baseXDClass::"+iBaseclass);
            if(CATSession.getCurrentSession().getProperty("VVSTATE")!=null)
            {
                state = (String) CATSession.getCurrentSession().getProperty("VVSTATE");
            }
            trace.traceText("state::"+state);
            trace.traceText("_iEnvironment::"+iEnvironment);

            // A null lFormName becomes "DEFAULT". When both IS_FROM_EDIT_ITEM and
            // selectedConfig_edit are set, selectedConfig_edit replaces whatever was chosen, and
            // the same value fills both DEST_FORM_ID and FORM_NAME.
            String form_or_config_name ="";
            if(lFormName == null) {
                form_or_config_name = "DEFAULT";
            }
            else {
                form_or_config_name = lFormName;
            }
            
            if(IS_FROM_EDIT_ITEM!=null && objSelectedConfigEdit!=null)
            {
                form_or_config_name = (String)objSelectedConfigEdit;
            }

          
            // Event names are matched exactly; an event outside "noop", "search", "ascsort",
            // "dscsort" and "nosort" leaves paramWB null when it is sent.
            if (objParams.getEvent().equals("noop")) {
                // Nine fixed slots come first, then one slot per criteria condition; with three
                // conditions the array has 12 entries and the conditions land at indices 9 to 11.
                paramWB = new Parameter[iSearchCriteria.getNumConditions()+9];
              
                paramWB[0] = new Parameter("page", "ValidValuesCompPage");
                paramWB[1] = new Parameter("EVENT", objParams.getEvent());                      
                paramWB[2] = new Parameter("SELECTED_PROP", iPropName );
                paramWB[3] = new Parameter("DEST_FORM_ID", form_or_config_name);    
                paramWB[4] = new Parameter("CLS_DBNAME", iSelectedClassName);
                // CLS_NAME is always sent with a null value, while CLS_DBNAME carries the
                // queryXDClass session property.
                paramWB[5] = new Parameter("CLS_NAME", null);
                paramWB[6] = new Parameter("SORT_UNIQUE",objParams.getSortUnique());
                paramWB[7] = new Parameter("FORM_NAME", form_or_config_name);                
                paramWB[8] = new Parameter("OWNING_CLS_DBNAME", iOwnedClass);
                trace.traceText("iSearchCriteria::"+iSearchCriteria);
                if(iSearchCriteria!=null)
                {
                    for(int iIndex = 0; iIndex < iSearchCriteria.getNumConditions(); iIndex++)
                    {
                        String propName = iSearchCriteria.getConditionAttributeAt(iIndex);
                        String propValue = iSearchCriteria.getConditionOperandAt(iIndex);
                        trace.traceText("propValue::"+propValue);
                        // IS_FROM_EDIT_ITEM is removed from the session on the first condition,
                        // but the local copy stays non-null. So every condition in this call is
                        // renamed the edit way, and only the next call sees the flag gone.
                        if(IS_FROM_EDIT_ITEM!=null)
                     {
                         // Strip the "Component_" prefix and anything up to "e_" from the attribute name
                         iSession.removeProperty("IS_FROM_EDIT_ITEM");
                         int ind =propName.indexOf("Component_");
                         if(ind!=-1)
                         {
                             // Example: "XComponent_Type_Name" becomes "Type_Name" once the 10
                             // characters of "Component_" are skipped; then "e_" is found at index
                             // 3 and substring(5) leaves "Name".
                             propName = propName.substring(ind+10);
                             int inde1 =propName.indexOf("e_");
                             if(inde1!=-1)
                             {
                                 propName = propName.substring(inde1+2);
                             }
                         }
                     }
                    else
                    {
                        // When "s_" is absent, the attribute name is kept as it is.
                        int sInd = propName.indexOf("s_");
                        if(sInd!=-1)
                        {
                            // Only the first "s_" counts: "attrs_Color" has it at index 4, so
                            // substring(6) leaves "Color".
                            propName = propName.substring(sInd+2);
                        }
                        
                        trace.traceText("propName::"+propName);
                    }
                        
                    trace.traceText("propName new ::"+propName);
                        
                        // The renamed attribute becomes the parameter name, and the condition
                        // operand becomes its value.
                        paramWB[iIndex+9] = new Parameter(propName, propValue);
                    
                        
                    }
                }
               
            }
            else if (objParams.getEvent().equals("search") || objParams.getEvent().equals("ascsort") || objParams.getEvent().equals("dscsort") || objParams.getEvent().equals("nosort")) {
                trace.traceText("in else if block EVENT is"+objParams.getEvent()+"and state is "+state+ "and sort unique" +objParams.getSortUnique());
                // With SORT_UNIQUE set the request carries eight parameters, without it seven, and
                // no form, class or criteria parameters are sent for these events.
                if(objParams.getSortUnique() != null){
                    paramWB = new Parameter[] { new Parameter("page", "ValidValuesCompPage"),
                                                new Parameter("EVENT", objParams.getEvent()), new Parameter("SELECTED_PROP", iPropName ), new Parameter("STATE",state),
                                                new Parameter("SEARCH_VALUE", objParams.getSearchValue()), new Parameter("SORT_UNIQUE",objParams.getSortUnique()),
                                                new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType()), new Parameter("SORTCONDITION", objParams.getSortCondition()) };
                    
                 }else{
                     paramWB = new Parameter[] { new Parameter("page", "ValidValuesCompPage"),
                                                 new Parameter("EVENT", objParams.getEvent()), new Parameter("SELECTED_PROP", iPropName ), new Parameter("STATE",state),
                                                 new Parameter("SEARCH_VALUE", objParams.getSearchValue()),
                                                 new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType()), new Parameter("SORTCONDITION", objParams.getSortCondition()) };
                    
                 }

                 
            }
           
             
            String results_comp = sdmWBServices.executeCommand(sdmSessionToken, paramWB);   
            // The new state is derived from the response, with the previous state also handed in,
            // then logged and stored before the result is returned.
            state = SDMWebServiceUtil.getState(results_comp, state);
            
            trace.traceText("results_comp::"+results_comp);
            trace.traceText("state retrievd::"+state);

            // Storing the state in VVSTATE lets the next search, sort or sorting call continue
            // from this response.
            CATSession.getCurrentSession().setProperty("VVSTATE", state);
           return results_comp;
        }
         catch (Exception e)
        {
            // Any failure, including a missing token or service, is printed, and the method
            // returns null without updating VVSTATE.
            e.printStackTrace();
        }
        return null;   
    } // executeQueryValidValues
    
    /**
     * Unlike executeQueryValidValues, the event comes from lEvent rather than objParams, and all
     * nine parameters are always sent, SORT_UNIQUE included even when it is null.
     */
    public String executeQueryValidValuesForSorting(CATSession iSession, String lEvent, String iPropName, SDMValidValueParameter objParams) {
        trace.traceText(" in SDMValidValuesResultModel ::executeQueryValidValuesForSorting" +iSession+ lEvent+iPropName+objParams);
        ISDMWebServices sdmWBServices = (ISDMWebServices) CATServiceManager.getInstance()
                .findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
        try
        {
            trace.traceText(" in SDMValidValuesResultModel ::executeQueryValidValues where iPropName::"+iPropName+"objParams.getEvent()::"+objParams.getEvent());
             
            String lServiceName = SDMPropertyManager.getString(("SDMAdapter"));
             SessionToken sdmSessionToken = WSRegisterManager.getRegisterManager(iSession).getSessionToken(lServiceName);
             

            Object iSearchableNode = null;
            
            if(CATSession.getCurrentSession().getProperty("VVSTATE")!=null)
            {
                // Same state hand-off as executeQueryValidValues: when VVSTATE is present in the
                // current session, it wins over the field.
                state = (String) CATSession.getCurrentSession().getProperty("VVSTATE");
            }
            trace.traceText("state::"+state);

            Parameter[] param1 = new Parameter[9];
           
            param1[0] = new Parameter("page", "ValidValuesCompPage");
            param1[1] = new Parameter("EVENT",lEvent);
            // This method always sends selectedValidValues empty.
            param1[2] = new Parameter("selectedValidValues", "");                      
            param1[3] = new Parameter("SELECTED_PROP", iPropName );
            param1[4] = new Parameter("STATE",state);
            param1[5] = new Parameter("SEARCH_VALUE", objParams.getSearchValue());
            param1[6] = new Parameter("SORT_UNIQUE",objParams.getSortUnique());
            param1[7] = new Parameter("VALID_VALUE_QUERY_TYPE", objParams.getValidValueQueryType());
            param1[8] = new Parameter("SORTCONDITION", objParams.getSortCondition());
            
            
            String results_comp = sdmWBServices.executeCommand(sdmSessionToken, param1);   
            state = SDMWebServiceUtil.getState(results_comp, state);
            
            trace.traceText("results_comp::"+results_comp);
            trace.traceText("state retrievd::"+state);

            CATSession.getCurrentSession().setProperty("VVSTATE", state);
           return results_comp;

        }
         catch (Exception e)
        {
            // Failures are printed and reported as null, and VVSTATE is left untouched.
            e.printStackTrace();
        }
        return null;   
    } // executeQueryValidValuesForSorting

    
    /**
     * Defines a single column keyed "Range", whose display text comes from the QueryBuilder
     * catalog entry of the same name.
     */
    public PPRAttributesDefinitionIF getAttributeDefRvvValues(CATSession iSession) throws CATPPRAccessError
    {
        trace.traceText(" in SDMValidValuesResultModel ::getAttributeDefRvvValues");
        PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
        attrDefs.add(new PPRAttributeDefinition(new PPRNLSString("Range",iSession.getMessageCatalog().get("QueryBuilder", "Range")),0));
        return attrDefs;
    }

    

    /**
     * Chooses columns by mode. Valid-values mode gives a "Valid Values" column, plus "Description"
     * when isDescColumnPresent is true; the other mode gives a single "Selected Items" column. The
     * keys stay fixed English strings, while the display texts come from the QueryBuilder message
     * catalog.
     */
    public PPRAttributesDefinitionIF getAttributeDefValidValues(CATSession iSession,boolean iValidValuesMode, boolean isDescColumnPresent) {
        try{
        trace.traceText(" in SDMValidValuesResultModel :: getAttributeDefValidValues");
        PPRAttributesDefinition attrDefs = new PPRAttributesDefinition();
        if (iValidValuesMode) {
            if(isDescColumnPresent)
            {
                PPRAttributeDefinition v_name = new PPRAttributeDefinition(new PPRNLSString("Valid Values", iSession.getMessageCatalog().get("QueryBuilder", "ValidValues")), 0);
                PPRAttributeDefinition d_name = new PPRAttributeDefinition(new PPRNLSString("Description", iSession.getMessageCatalog().get("QueryBuilder", "ValidValuesDesc")), 0);
                attrDefs.add(v_name);
                attrDefs.add(d_name);
            }
            else
            {
                PPRAttributeDefinition v_name = new PPRAttributeDefinition(new PPRNLSString("Valid Values", iSession.getMessageCatalog().get("QueryBuilder", "ValidValues")), 0);
                attrDefs.add(v_name);
            }

        }
        else {
            PPRAttributeDefinition s_Items = new PPRAttributeDefinition(new PPRNLSString("Selected Items", iSession.getMessageCatalog().get("QueryBuilder", "ValidValuesSelectedItems")), 0);
            attrDefs.add(s_Items);
        }
        return attrDefs;
        }catch(Exception e)
        {
            // Any exception while the definitions are built is printed and null is returned, so
            // callers must handle a null result.
            e.printStackTrace();
        }
        return null;
       
    } // getAttributeDefValidValues
  
}
