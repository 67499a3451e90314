/* Stand-in for the host's icon services: the icon model registered for an adapter (<adapter>.IconModel). */
package com.dassault_systemes.PPRNBregistry.services.icon;

import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.catjsystem.CATSession;
import stubhost.Registration;

public class PPRObjectIconServices {
    public static PPRObjectIconModelIF getObjectIconModel(CATSession session, String adapter) {
        return (PPRObjectIconModelIF) Registration.instance(adapter + ".IconModel");
    }
}
