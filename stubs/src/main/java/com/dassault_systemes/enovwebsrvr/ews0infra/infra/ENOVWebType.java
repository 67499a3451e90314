/* Stand-in for the host's web type of a data object: its noun is the type name. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebType {
    private final String noun;

    public ENOVWebType(String noun) { this.noun = noun; }
    public ENOVWebType() { this(null); }
    public Object getNoun() { return noun; }
}
