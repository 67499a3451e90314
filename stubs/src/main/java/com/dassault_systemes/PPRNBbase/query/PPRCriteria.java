/* Stand-in for the host's search criteria: search type, adapter, environment, type, keyword, conditions and contexts; no sort order is given here. */
package com.dassault_systemes.PPRNBbase.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PPRCriteria {
    private final int searchType;
    private String adapter, environment, typeName, searchString, name;
    private final List<PPRCriteriaCondition> conditions = new ArrayList<>();
    private final List<PPRCriteriaContext> contexts = new ArrayList<>();

    public PPRCriteria(int searchType) { this.searchType = searchType; }

    public void addCondition(PPRCriteriaCondition c) { conditions.add(c); }
    public void addContext(PPRCriteriaContext c) { contexts.add(c); }
    public PPRCriteriaCondition getConditionAt(int i) { return conditions.get(i); }
    public String getConditionAttributeAt(int i) { return conditions.get(i).getAttributeName(); }
    public String getConditionOperandAt(int i) { return conditions.get(i).getOperand(); }

    public Vector getConditionsOn(String attribute) {
        Vector<PPRCriteriaCondition> v = new Vector<>();
        for (PPRCriteriaCondition c : conditions) if (attribute != null && attribute.equals(c.getAttributeName())) v.add(c);
        return v;
    }

    public PPRCriteriaContext getContextAt(int i) { return contexts.get(i); }
    public int getNumConditions() { return conditions.size(); }
    public int getNumContexts() { return contexts.size(); }
    public PPRCriteriaSort getSortAt(int i) { return null; }
    public void removeConditionAt(int i) { conditions.remove(i); }
    public int getSearchType() { return searchType; }
    public String getAdapter() { return adapter; }
    public void setAdapter(String adapter) { this.adapter = adapter; }
    public String getEnvironment() { return environment; }
    public void setEnvironment(String environment) { this.environment = environment; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getSearchString() { return searchString; }
    public void setSearchString(String searchString) { this.searchString = searchString; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setMultiOperator(String operator) { }

    /** Drops the conditions that carry no operand. */
    public void optimize() { conditions.removeIf(c -> c.getOperand() == null || c.getOperand().isEmpty()); }

    public String toString() { return "criteria " + adapter + "/" + environment + "/" + typeName + " '" + searchString + "' " + conditions; }
}
