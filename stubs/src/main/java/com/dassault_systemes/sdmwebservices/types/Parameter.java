/* Stand-in for the host type com.dassault_systemes.sdmwebservices.types.Parameter: only the members the adapter calls. */
package com.dassault_systemes.sdmwebservices.types;


public class Parameter {
    public Parameter(String a0, String a1) { }
    public Parameter() { }
    public String getName() { return null; }
    public String getValue() { return null; }
}
