/* Stand-in for the host's contract of a criteria model that can count results. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRCriteriaModelCountIF {
    boolean supportsCount(CATSession session, String adapter, String environment, String type) throws CATPPRAccessError;
}
