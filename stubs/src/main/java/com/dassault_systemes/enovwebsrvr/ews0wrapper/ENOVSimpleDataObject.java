/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0wrapper.ENOVSimpleDataObject: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0wrapper;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVSimpleDataObject implements ENOVIDataObject {
    public ENOVSimpleDataObject(SimpleXmlNode a0, ENOVILogonToken a1) { }
    public ENOVSimpleDataObject() { }
}
