/* Stand-in for the host's data object over a simple XML node: its attributes are the node's. */
package com.dassault_systemes.enovwebsrvr.ews0wrapper;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVSimpleDataObject implements ENOVIDataObject {
    private final SimpleXmlNode node;

    public ENOVSimpleDataObject(SimpleXmlNode node, ENOVILogonToken token) { this.node = node; }
    public Object getAttrValue(String name) { return node.getAttrValue(name); }
}
