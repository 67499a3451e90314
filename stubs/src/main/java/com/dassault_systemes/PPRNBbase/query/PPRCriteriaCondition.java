/* Stand-in for the host's search condition: attribute, operator and operand. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaCondition {
    private final String attribute, operator, operand;

    public PPRCriteriaCondition(String attribute, String operator, String operand) {
        this.attribute = attribute; this.operator = operator; this.operand = operand;
    }

    public String getAttributeName() { return attribute; }
    public String getOperand() { return operand; }
    public String toString() { return attribute + " " + operator + " " + operand; }
}
