/*
 * Rule predicate that needs both a role and a license. A user passes the role test when
 * checkDesignAdmin, or failing that checkAdmin, returns true. Only a user who passes has the
 * cached "SCI.prd" license checked, and that check's result is the rule's answer.
 */
package com.gardalor.ENOVSDMWebClient.adapter.rule;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

public class CheckAdminRule extends PPRCommandRulePredicate  {
    private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
     public CheckAdminRule()
      {
      }

	public boolean evaluate(PortalUID contextUid, PPRRuleContext rulectx, PPRObjectContext objectctx)
	{
		boolean bIsDesAdmin = SDMUtil.checkDesignAdmin(rulectx.getSession(),true);
		_trace.traceText("\n\n CheckAdminRule.evaluate() bIsDesAdmin:"+ bIsDesAdmin);
		// checkAdmin runs only when the design-admin check fails, so a design admin never reaches
		// it.
		if(!bIsDesAdmin) {
			boolean bIsAdmin = SDMUtil.checkAdmin(rulectx.getSession(),true);
			_trace.traceText("CheckAdminRule.evaluate():bIsAdmin:"+ bIsAdmin);
			if(!bIsAdmin){
				return false;
			}
		}

		 // Reached only after one of the role checks passes; a user with either role but no cached
		 // license still gets false.
		 boolean bReturn = SDMUtil.checkCachedLicense(rulectx.getSession() ,"SCI.prd");
		 if (bReturn) {
			    return true;
		  }else{
			  	return false;
		  }
	}
}
