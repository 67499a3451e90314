/* Stand-in for the host's contract of a criteria model with case-sensitive search. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRCriteriaModelCaseSensitiveIF {
    boolean isCaseSensitive(CATSession session, String adapter, String environment, String type) throws CATPPRAccessError;
    boolean supportsCaseSensitivitySetting(CATSession session, String adapter, String environment, String type) throws CATPPRAccessError;
}
