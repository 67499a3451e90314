/* Stand-in for the host's attribute services. */
package com.dassault_systemes.PPRNBbase.attributes;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttributes {
    /** The text shown for an internal value of the attribute: its authorized value's text, else the value. */
    public static String getAttributeNlsValue(CATSession session, PPRAttributesDefinitionIF def, int index, String value) {
        PPRNLSStringArrayIF values = def == null ? null : def.getAttributeAuthorizedValues(index);
        if (values != null)
            for (int i = 0; i < values.getNameCount(); i++)
                if (values.getInternalName(i).equals(value)) return values.getNLSName(session, i);
        return value;
    }
}
