/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRInfoFormatPrefs {
    public static CATDate toCATDate(CATSession a0, String a1) { return null; }
}
