/* Stand-in for the host's base data object: it keeps its name and type; its web type is named after the type. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class ENOVBaseDataObject {
    private final ENOVIType type;

    public ENOVBaseDataObject(String name, ENOVIType type, ENOVILogonToken token) { this.type = type; }
    public ENOVBaseDataObject() { this(null, null, null); }
    public ENOVWebType getWebType() { return new ENOVWebType(type == null ? null : type.getWebTypeName()); }
}
