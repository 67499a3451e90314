/* Stand-in for the host type com.dassault_systemes.PPRNBbase.query.PPRCriteria: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.query;

import java.util.Vector;

public class PPRCriteria {
    public PPRCriteria(int a0) { }
    public PPRCriteria() { }
    public void addCondition(PPRCriteriaCondition a0) {}
    public void addContext(PPRCriteriaContext a0) {}
    public String getAdapter() { return null; }
    public PPRCriteriaCondition getConditionAt(int a0) { return null; }
    public String getConditionAttributeAt(int a0) { return null; }
    public String getConditionOperandAt(int a0) { return null; }
    public Vector getConditionsOn(String a0) { return null; }
    public PPRCriteriaContext getContextAt(int a0) { return null; }
    public String getEnvironment() { return null; }
    public String getName() { return null; }
    public int getNumConditions() { return 0; }
    public int getNumContexts() { return 0; }
    public String getSearchString() { return null; }
    public int getSearchType() { return 0; }
    public PPRCriteriaSort getSortAt(int a0) { return null; }
    public String getTypeName() { return null; }
    public void optimize() {}
    public void removeConditionAt(int a0) {}
    public void setAdapter(String a0) {}
    public void setEnvironment(String a0) {}
    public void setMultiOperator(String a0) {}
    public void setSearchString(String a0) {}
    public void setTypeName(String a0) {}
}
