/* Stand-in for the host type com.dassault_systemes.PPRNBbase.attributes.PPRAttributes: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.attributes;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttributes {
    public static String getAttributeNlsValue(CATSession a0, PPRAttributesDefinitionIF a1, int a2, String a3) { return null; }
}
