/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;


public class SimpleXmlNode {
    public SimpleXmlNode(String a0) { }
    public SimpleXmlNode() { }
    public void setAttrValue(String a0, String a1) {}
}
