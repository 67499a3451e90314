/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.HashMap;

public interface PPRCriteriaModelCaseSensitiveIF {
    default boolean isCaseSensitive(CATSession a0, String a1, String a2, String a3) throws CATPPRAccessError { return false; }
    default boolean supportsCaseSensitivitySetting(CATSession a0, String a1, String a2, String a3) throws CATPPRAccessError { return false; }
    default boolean supportsCount(CATSession a0, String a1, String a2, String a3) throws CATPPRAccessError { return false; }
    default PPRCriteria getCriteria() { return null; }
    default void setCriteria(PPRCriteria a0) {}
    default PPRNLSStringArrayIF getEnvironmentList(CATSession a0) throws CATPPRAccessError { return null; }
    default PPRNLSStringArrayIF getTypeList(CATSession a0, String a1) throws CATPPRAccessError { return null; }
    default PPRNLSStringArrayIF getQuickSearchTypeList(CATSession a0) throws CATPPRAccessError { return null; }
    default String[] getQuickSearchEnvironmentAndType(CATSession a0, String a1) throws CATPPRAccessError { return null; }
    default PPRNLSStringArray getForms(String a0) { return null; }
    default HashMap getAttributeUOMs() { return null; }
    default HashMap getAttributeSelectedUOM() { return null; }
}
