/* Stand-in for the host type com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.query;


public class PPRCriteriaCondition {
    public PPRCriteriaCondition(String a0, String a1, String a2) { }
    public PPRCriteriaCondition() { }
    public String getAttributeName() { return null; }
    public String getOperand() { return null; }
}
