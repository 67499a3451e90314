/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;


public class ENOVAttributeType {
    public static ENOVAttributeType STRING_TYPE;
}
