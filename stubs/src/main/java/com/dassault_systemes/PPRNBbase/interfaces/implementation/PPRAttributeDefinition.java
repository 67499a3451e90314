/* Stand-in for the host's attribute definition: its name and its type. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;

public class PPRAttributeDefinition {
    final PPRNLSString name;
    final int type;

    public PPRAttributeDefinition(PPRNLSString name, int type) { this.name = name; this.type = type; }
}
