/*
 * Rule predicate that enables a command only when SDMUtil.checkCachedLicense reports the "SLC.prd"
 * license for the rule context's session. It makes no role check and ignores the context UID and
 * object context.
 */
package com.gardalor.ENOVSDMWebClient.adapter.rule;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;

public class CheckLicenseRule extends PPRCommandRulePredicate  {
    private CATIMonitor _trace = CATMonitorManager.get("SDMLog"); 
     public CheckLicenseRule()
      {
      }

	public boolean evaluate(PortalUID contextUid, PPRRuleContext rulectx, PPRObjectContext objectctx)
	{
		 boolean bReturn = SDMUtil.checkCachedLicense(rulectx.getSession() ,"SLC.prd");
		 // The if/else returns bReturn unchanged.
		 if (bReturn) {
			    return true;
		  }else{
			  	return false;
		  }
	}
}
