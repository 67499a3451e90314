/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.icon;

import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectIconServices {
    public static PPRObjectIconModelIF getObjectIconModel(CATSession a0, String a1) { return null; }
}
