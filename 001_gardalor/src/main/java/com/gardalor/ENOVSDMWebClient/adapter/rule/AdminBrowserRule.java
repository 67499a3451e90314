/*
 * Rule predicate that lets a command through only when SDMUtil.checkAdmin accepts the rule
 * context's session. It logs its entry to the SDMLog monitor and returns that check's result. The
 * context UID and object context are not used.
 */
package com.gardalor.ENOVSDMWebClient.adapter.rule;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

public class AdminBrowserRule extends PPRCommandRulePredicate  {
    private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
     public AdminBrowserRule()
      {
      }

	public boolean evaluate(PortalUID contextUid, PPRRuleContext rulectx, PPRObjectContext objectctx)
	{
		_trace.traceText("\n\n ADMINBROWSERRULE:: AdminBrowserRule.evaluate()... \n\n");	   
	    // The second argument, true, is passed to SDMUtil unchanged, and SDMUtil decides what it
	    // does.
	    boolean bIsAdmin = SDMUtil.checkAdmin(rulectx.getSession(),true);	    
		return bIsAdmin;
	}
}
