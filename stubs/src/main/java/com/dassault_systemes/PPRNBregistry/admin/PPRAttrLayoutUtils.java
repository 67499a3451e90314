/* Stand-in for the host's attribute layout: one label per attribute of a definition, "label: value" read from the object model. */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRAttrLayoutUtils {
    /** Each label is named by the attribute's internal name; a null definition lays out nothing. */
    public static void renderAttrsInFrame(CATSession session, PPRObjectModelIF object, PPRAttributesDefinitionIF attrs, CATFrame frame) {
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributesCount(); i++) {
            Object value = object == null ? null : object.getObjectAttributeValue(attrs.getAttributeInternalName(i));
            new CATLabel(frame, attrs.getAttributeInternalName(i)).setTitle(attrs.getAttributeName(i).getNLSName(session) + ": " + (value == null ? "" : value));
        }
    }
}
