/* Stand-in for the host's simple XML node: a tag with attribute values. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleXmlNode {
    private final String tag;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public SimpleXmlNode(String tag) { this.tag = tag; }
    public void setAttrValue(String name, String value) { attributes.put(name, value); }
    public String getAttrValue(String name) { return attributes.get(name); }
}
