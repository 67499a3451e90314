/* Stand-in for the host type com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.adapter.PPRAccessActionController: only the members the adapter calls. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.adapter;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAccessActionController {
    public static PPRCriteria getCriteria(CATSession a0, PortalUID a1) { return null; }
}
