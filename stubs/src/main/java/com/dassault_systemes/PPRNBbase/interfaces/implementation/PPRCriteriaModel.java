/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRCriteriaModel: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRCriteriaModel implements PPRCriteriaModelIF {
    public PPRCriteriaModel() { }
    /** The base model prefers no widget: null, and the host offers its own choice. */
    public String getPreferredWidgetFor(CATSession session, PPRCriteria criteria) { return null; }
}
