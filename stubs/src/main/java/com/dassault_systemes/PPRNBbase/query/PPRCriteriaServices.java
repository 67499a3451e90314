/* Stand-in for the host's criteria services. */
package com.dassault_systemes.PPRNBbase.query;

import java.util.Hashtable;

public class PPRCriteriaServices {
    /** A condition value as text; null stays null. */
    public static String convertAttributeValueToString(Object value) { return value == null ? null : value.toString(); }

    /** Attribute name to operand of each condition (the last one wins). */
    public static Hashtable getAttributeValues(PPRCriteria criteria) {
        Hashtable<String, String> values = new Hashtable<>();
        if (criteria != null)
            for (int i = 0; i < criteria.getNumConditions(); i++) {
                PPRCriteriaCondition c = criteria.getConditionAt(i);
                if (c.getAttributeName() != null && c.getOperand() != null) values.put(c.getAttributeName(), c.getOperand());
            }
        return values;
    }
}
