/* Stand-in for the host's query services: the criteria and result models registered for an adapter. */
package com.dassault_systemes.PPRNBregistry.services.query;

import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.catjsystem.CATSession;
import stubhost.Registration;

public class PPRQueryServices {
    public static PPRCriteriaModelIF getCriteriaModel(CATSession session, String adapter) {
        return (PPRCriteriaModelIF) Registration.instance(adapter + ".CriteriaModel");
    }

    public static PPRQueryResultModelIF getQueryResultModel(CATSession session, String adapter) {
        return (PPRQueryResultModelIF) Registration.instance(adapter + ".QueryResultModel");
    }
}
