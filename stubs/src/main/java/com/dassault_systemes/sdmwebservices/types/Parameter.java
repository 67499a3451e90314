/* Stand-in for the web-service parameter type: a name/value pair. */
package com.dassault_systemes.sdmwebservices.types;

public class Parameter {
    private String name;
    private String value;

    public Parameter(String name, String value) { this.name = name; this.value = value; }
    public Parameter() { }
    public String getName() { return name; }
    public String getValue() { return value; }
    public String toString() { return name + "=" + value; }
}
