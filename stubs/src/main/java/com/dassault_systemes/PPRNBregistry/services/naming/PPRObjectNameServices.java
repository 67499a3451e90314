/* Stand-in for the host's object naming: an object is named by its portal id's nickname, else its id, and typed by its type. */
package com.dassault_systemes.PPRNBregistry.services.naming;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectNameServices {
    public static PPRObjectNameModelIF getObjectNameModel(CATSession session, String adapter) throws CATPPRAccessError {
        return new PPRObjectNameModelIF() {
            public String getObjectName(CATSession s, PortalUID uid) {
                Object nickname = uid.extractParameters().get("Nickname");
                return nickname != null ? nickname.toString() : uid.getID();
            }
            public String getTypeName(CATSession s, PortalUID uid) { return uid.getType(); }
        };
    }
}
