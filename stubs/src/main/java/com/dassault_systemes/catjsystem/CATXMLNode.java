/* Stand-in for the host's XML node: attributes and child elements of a DOM element. */
package com.dassault_systemes.catjsystem;

import java.util.Enumeration;
import java.util.Vector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CATXMLNode {
    private final Element element;

    public CATXMLNode(Element element) { this.element = element; }


    /** The attribute's value, or null when the element lacks it. */
    public String getAttributeValue(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public Enumeration getChildren() {
        Vector<CATXMLNode> children = new Vector<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) children.add(new CATXMLNode((Element) n));
        return children.elements();
    }
}
