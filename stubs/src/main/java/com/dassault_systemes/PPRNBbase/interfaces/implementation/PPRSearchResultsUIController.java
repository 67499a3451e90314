/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRSearchResultsUIController: the dialog the results page shows above its rows. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRSearchResultsUIController {
    public PPRSearchResultsUIController() { }

    /** The dialog shown above the results of these criteria; none by default. */
    public String getTopWidgetCommand(CATSession session, PPRCriteria criteria) { return null; }
}
