/* Stand-in for the host's rule context: the session a command rule is asked in. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.catjsystem.CATSession;

public class PPRRuleContext {
    private final CATSession session;

    public PPRRuleContext(CATSession session) { this.session = session; }
    public CATSession getSession() { return session; }
}
