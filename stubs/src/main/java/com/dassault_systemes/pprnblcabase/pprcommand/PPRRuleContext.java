/* Stand-in for the host type com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.catjsystem.CATSession;

public class PPRRuleContext {
    public CATSession getSession() { return null; }
}
