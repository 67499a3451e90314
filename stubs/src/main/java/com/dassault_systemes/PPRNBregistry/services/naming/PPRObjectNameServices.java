/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.naming.PPRObjectNameServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.naming;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRObjectNameServices {
    public static PPRObjectNameModelIF getObjectNameModel(CATSession a0, String a1) throws CATPPRAccessError { return null; }
}
