/*
 * A type loader that resolves no types: getType returns null for every name, mask and logon token,
 * so callers always see the type as unknown.
 */
package com.gardalor.ENOVSDMWebClient.adapter.enovdata;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeLoader;

public class CESTypeLoader implements ENOVITypeLoader{
    /**
     * The category string under which this loader is presumably registered as a driver.
     */
    public static final String DRIVER_CATEGORY = "Type";
    public CESTypeLoader() { }

    public ENOVIType getType(String name, ENOVTypeMask mask, ENOVILogonToken is) {
        return null;
    }
}
