/* Stand-in for the host's contract of a criteria model that feeds the search page's environment and type lists and the quick-search bar. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRCriteriaModelWidgetIF {
    PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError;
    PPRNLSStringArrayIF getTypeList(CATSession session, String environment) throws CATPPRAccessError;
    PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError;
    String[] getQuickSearchEnvironmentAndType(CATSession session, String type) throws CATPPRAccessError;
}
