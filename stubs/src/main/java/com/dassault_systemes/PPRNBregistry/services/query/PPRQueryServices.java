/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.query;

import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRQueryServices {
    public static PPRCriteriaModelIF getCriteriaModel(CATSession a0, String a1) { return null; }
    public static PPRQueryResultModelIF getQueryResultModel(CATSession a0, String a1) { return null; }
}
