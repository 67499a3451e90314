/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;


public interface ENOVIMasterVersionObject {
    default String getVersionUUID(ENOVIDataObject a0) { return null; }
}
