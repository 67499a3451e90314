/*
 * Holds the per-request settings of a valid-values query (selected property, event, search text,
 * sort flags and query type) as plain strings that SDMValidValuesResultModel reads when it builds
 * web-service parameters.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

public class SDMValidValueParameter {

  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

  String _selectedProp   = "";
  /**
   * The default "noop" sends executeQueryValidValues down its initial-query path, with form, class
   * and criteria parameters.
   */
  String _event          = "noop";
  String _searchValue    = "";
  /**
   * While this stays null, the search and sort requests built by executeQueryValidValues leave out
   * SORT_UNIQUE entirely.
   */
  String _sortUnique     = null;
  String _validValueQueryType  = "E";
  String _sortCondition = "value";
  
  /**
   * Package-private, so only classes in the validvalues package can create instances.
   */
  SDMValidValueParameter() {
  }

  public void setSelectedProp(String iObject) {
    _selectedProp = iObject;
  }
  public String getSelectedProp() {
      return _selectedProp;
  }
  public void setEvent(String iObject) {
    _event = iObject;
  }
  public String getEvent() {
      return _event;
  }  
  
  public void setSortUnique(String sortUnique) {
      _sortUnique = sortUnique;
    }
    public String getSortUnique() {
        return _sortUnique;
    }

  public void setSearchValue(String iObject) {
    _searchValue = iObject;
  }
  public String getSearchValue() {
      return _searchValue;
  }

  public void setValidValueQueryType(String queryType) {
      _validValueQueryType = queryType;
  }

  public String getValidValueQueryType() {
      return _validValueQueryType;
  }

  public void setSortCondition(String sortCondition) {
      _sortCondition = sortCondition;
  } 

  public String getSortCondition() {
      return _sortCondition;
  }
}
