/* Stand-in for the host type com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.pprcommand;


public class PPRCommandRulePredicate {
    public PPRCommandRulePredicate() { }
}
