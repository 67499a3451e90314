/* Stand-in for the host type com.dassault_systemes.catjsystem.CATXMLNode: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;

import java.util.Enumeration;

public class CATXMLNode {
    public String getAttributeValue(String a0) { return null; }
    public Enumeration getChildren() { return null; }
}
