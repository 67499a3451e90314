/* Stand-in for the host's search-access controller: the saved search (favourite) a portal id names. */
package com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.adapter;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.Map;

public class PPRAccessActionController {
    /** The criteria saved under the id's name by the host's save dialog (session "Favorites"), or null. */
    public static PPRCriteria getCriteria(CATSession session, PortalUID uid) {
        Object favorites = session.getProperty("Favorites");
        return favorites instanceof Map && uid != null ? (PPRCriteria) ((Map<?, ?>) favorites).get(uid.getID()) : null;
    }
}
