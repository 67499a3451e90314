/*
 * Lays out a dialog whose tab page offers a ValidValues tab and a QueryBuilder tab. When the tab
 * page is created, onCreateTabPage titles both tabs from the "QueryBuilder" message catalog,
 * selects ValidValues, and drops the QueryBuilder tab when the session's volatile IS_EDIT_IC
 * property is exactly "TRUE". Each later tab switch reaches onTabActivate, which reads the current
 * selection and constructs a new controller for whichever of the two tabs is shown.
 */
package com.gardalor.ENOVSDMWebInfra.component.queryvalid;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebInfra.component.querybuilder.QueryBuilderController;
import com.gardalor.ENOVSDMWebInfra.component.validvalues.SDMValidValues;

public class QueryValid extends CATUserDialog {

    public CATTabPage tabPage1;
    public CATFrame validValues, queryBuilder;

    public String objectId = "";

    public QueryValid(CATDialog iParentDialog, String iName) {
        super(iParentDialog, iName, "MainController");
    }

    /**
     * One static monitor under the "SDMLog" name is shared by every instance, and the other
     * classes here log to the same name.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

    public QueryValid(){
    };

    public void onCreateTabPage(CATDialog iWinTab, CATNotification iNotification, Object iDate) {
        _trace.traceText("Inside the onCreateTabPage");
        CATTabPage theTabPage = null;
        // The notifying dialog must be the CATTabPage itself; any other dialog type makes this
        // cast throw ClassCastException.
        theTabPage = (CATTabPage) iWinTab;
        
        theTabPage.setTabTitle("ValidValues", iWinTab.getSession().getMessageCatalog().get("QueryBuilder", "ValidValues.Title"));
        theTabPage.setTabTitle("QueryBuilder", iWinTab.getSession().getMessageCatalog().get("QueryBuilder", "QueryBuilder.Title"));
        theTabPage.setSelection("ValidValues");
        _trace.traceText("The tab page:selected " + theTabPage.getSelection());

        // The comparison below is case sensitive, so "true" or "True" keep the QueryBuilder tab,
        // and a missing property (null) keeps it too.
        String isEditIC = (String) iWinTab.getSession().getVolatileProperty("IS_EDIT_IC");
        _trace.traceText("onCreateTabPage IS_EDIT_IC : "+ isEditIC);

        // The query builder tab is not offered while editing
        if(isEditIC != null && isEditIC.equals("TRUE") )
        {
            theTabPage.removeTab("QueryBuilder");
        }
     
        if (theTabPage.getSelection().equals("ValidValues"))
        {
            SDMValidValues validValuesController = null;
            CATFrame validValuesFrame = (CATFrame)iWinTab.getChild("ValidValues");
            validValuesController = new SDMValidValues();
          
        }
        
    }

    public void onTabActivate(CATDialog iWinTab, CATNotification iNotification, Object obj) {
        _trace.traceText("Inside onTabActivate ");
        CATTabPage theTabPage = null;
        theTabPage = (CATTabPage) iWinTab;
        _trace.traceText("The tab page:selected " + theTabPage.getSelection());
        // Each of the two checks runs on its own; a selection named neither ValidValues nor
        // QueryBuilder creates no controller.
        if (theTabPage.getSelection().equals("ValidValues"))
        {
            SDMValidValues validValuesController = null;
            CATFrame validValuesFrame = (CATFrame)iWinTab.getChild("ValidValues");
            validValuesController = new SDMValidValues();
            
        }
        if (theTabPage.getSelection().equals("QueryBuilder")) {
            QueryBuilderController queryBuilderController = null;
            CATFrame queryBuilderFrame = (CATFrame)iWinTab.getChild("QueryBuilder");
            queryBuilderController = new QueryBuilderController();
           
        }

    }
}
