/* Stand-in for the host's command rule: the host asks it whether a command may run; the base allows it. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;

public class PPRCommandRulePredicate {
    public PPRCommandRulePredicate() { }
    public boolean evaluate(PortalUID contextUid, PPRRuleContext ruleContext, PPRObjectContext objectContext) { return true; }
}
